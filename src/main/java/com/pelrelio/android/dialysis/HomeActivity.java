/*
 * Gives the home screen its layout and a search dropdown that lists the database's search
 * suggestions.
 */
package com.pelrelio.android.dialysis;

import android.widget.ArrayAdapter;

public class HomeActivity extends BaseActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_home;
	}

	@Override
	protected void setSearchBar() {
		// ArrayAdapter shows and filters each entry by its toString, which is the suggestion's
		// display name.
		searchView.setAdapter(new ArrayAdapter<FilterableDrug>(searchView.getContext(),
				android.R.layout.simple_dropdown_item_1line, db.getFilterableSearchSuggestions()));
	}
}
