/*
 * Shows one drug's details. It reads the drug id from the intent that started it, loads that row
 * from the database and fills five labelled text views. A proprietary name stored as "false" is
 * shown as "none".
 */
package com.pelrelio.android.dialysis;

import android.os.Bundle;
import android.widget.TextView;

// The searched drug; the search bar is the home screen's
public class SearchReturnActivity extends HomeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An intent without an id extra asks for drug 0; home's search puts the picked
		// suggestion's drug id here.
		Drug drug = db.getDrug(getIntent().getIntExtra("id", 0));
		((TextView) findViewById(R.id.name)).setText(drug.name);
		((TextView) findViewById(R.id.proprietary_name)).setText("Proprietary name(s): "
				+ (drug.proprietary_name.equals("false") ? "none" : drug.proprietary_name));
		((TextView) findViewById(R.id.conventional_hemodialysis)).setText("Conventional HD: " + drug.conventional_hemodialysis);
		((TextView) findViewById(R.id.high_permeability_hemodialysis)).setText("High Permeability HD: " + drug.high_permeability_hemodialysis);
		((TextView) findViewById(R.id.peritoneal_dialysis)).setText("PD: " + drug.peritoneal_dialysis);
	}

	/**
	 * Replaces the home layout with one that holds the detail text views filled in onCreate.
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_search_return;
	}
}
