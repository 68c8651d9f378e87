/*
 * Shows the disclaimer; pressing the accept button records disclaimer_accepted as true in the
 * shared preferences and then opens HomeActivity.
 */
package com.pelrelio.android.dialysis;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class DisclaimerActivity extends Activity {
	
	@Override
	   public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	settings = getSharedPreferences(BaseActivity.PREFS_NAME, MODE_PRIVATE);
			editor = settings.edit();		
			
			setContentView(R.layout.disclaimer_activity_en);
			
			final Button accept = (Button) findViewById(R.id.accept_button);
	        accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// commit writes the flag synchronously, so it is saved before HomeActivity
					// starts.
					editor.putBoolean("disclaimer_accepted", true);
					editor.commit();
					startActivity(new Intent(DisclaimerActivity.this, HomeActivity.class));
				}
			});

	 }
	  
	  static SharedPreferences settings;
      SharedPreferences.Editor editor;
}
