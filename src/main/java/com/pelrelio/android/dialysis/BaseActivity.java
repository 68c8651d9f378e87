/*
 * Base for screens that share an action bar with a drug search field and an overflow menu leading
 * to the key and help screens. onCreate loads the shared preferences and inflates the layout a
 * subclass names. onCreateOptionsMenu builds the search view, hangs it on a collapsible menu item,
 * then calls the subclass hook setSearchBar. Picking a suggestion resolves its display name to a
 * row id through DatabaseHandler.getDrug(String) and opens SearchReturnActivity with that id.
 */
package com.pelrelio.android.dialysis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Selection;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

public abstract class BaseActivity extends SherlockActivity {
	
	private static final int KEY_MENU_ITEM = 1;
	private static final int HELP_MENU_ITEM = 2;
	public static final String PREFS_NAME = "Preferences";
	public static final String PREFS_USER_ID = "prefs_user_id";
	
	// Settings
	static SharedPreferences settings;
    SharedPreferences.Editor editor;
    AutoCompleteTextView searchView;
    boolean key = false;			// Key is not displayed
    boolean help = false;			// Help is not displayed
    
    DatabaseHandler db = new DatabaseHandler(this);
	
	@Override
	   protected void onCreate(Bundle savedInstanceState) {
		
		// The preferences go into a static field before super.onCreate, so every subclass instance
		// sees the last one loaded.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		
	    super.onCreate(savedInstanceState);
	    setContentView(getLayoutResourceId());
	}

	protected abstract int getLayoutResourceId();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The search view must exist before the menu item below takes it as its action view, and
		// before setSearchBar runs.
		createSearchBar();
				
		// Create Search MenuItem
		menu.add("Search")
	            .setIcon(R.drawable.ic_search_inverse)
	            .setActionView(searchView)
		        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		// Create Overflow MenuItem
		SubMenu subMenu = menu.addSubMenu("");
		subMenu.add(0, KEY_MENU_ITEM, 0, "Key");
		subMenu.add(0, HELP_MENU_ITEM, 0, "Help");
		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setIcon(R.drawable.abs__ic_menu_moreoverflow_normal_holo_light);
		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		setSearchBar();
		
		return true;
	}
	
	public void createSearchBar(){
		
		// Set Autocompletetextview for search
		searchView = new AutoCompleteTextView(getSupportActionBar().getThemedContext());
		searchView.setHint("Search by Drug Name");
		searchView.setWidth(getApplicationContext().getResources().getDisplayMetrics().widthPixels);
		// Android treats a threshold of zero or less as one, so suggestions appear after the first
		// typed character.
		searchView.setThreshold(0);
		
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
	        public void onItemClick(AdapterView<?> parent, View view, int pos,
	                long id) {

	        	// The adapter set by the subclass must hold FilterableDrug items, or this cast
	        	// fails.
	        	FilterableDrug drugFilterWrapper = (FilterableDrug)searchView.getAdapter().getItem(pos);
	            String selectedItem = drugFilterWrapper.getName();
	            Selection.setSelection(new SpannableString(selectedItem), 0);
	            
				// Generate an intent for searched drug
				Intent intent = new Intent(BaseActivity.this, SearchReturnActivity.class);
				// The display name may carry a generic name in parentheses; getDrug(String) splits
				// on them and retries until it finds a row.
				intent.putExtra("id", db.getDrug(selectedItem).id);

				// Start the result activity
				startActivity(intent);
			}
	    });
	}
	
	protected abstract void setSearchBar();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case KEY_MENU_ITEM:
	        	startActivity(new Intent(this, KeyActivity.class));
	            break;
	        case HELP_MENU_ITEM:
	        	startActivity(new Intent(this, HelpActivity.class));
	            break;
	    }
	    // Returns true for every item, so items with other ids are also reported as handled here.
	    return true;
	}

}
