package com.pelrelio.android.dialysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Scanner;

public class InstallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Load the drug table that ships with the app: a header, then one tab-separated row per drug
		DatabaseHandler db = new DatabaseHandler(this);
		Scanner scanner = new Scanner(getResources().openRawResource(R.raw.drugs), "UTF-8");
		scanner.nextLine();
		while (scanner.hasNextLine()) {
			String[] f = scanner.nextLine().split("\t");
			Drug drug = new Drug(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11]);
			if (db.updateDrug(drug) == 0) {
				db.addDrug(drug);
			}
		}
		scanner.close();
		db.close();

		startActivity(new Intent(this, DisclaimerActivity.class));
		finish();
	}
}
