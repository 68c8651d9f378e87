/*
 * Routes each launch by saved preferences. With no saved user id, it opens account creation and
 * stays open beneath it. Otherwise it opens the disclaimer until that is accepted, then home, and
 * closes itself.
 */
package com.pelrelio.android.dialysis;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class MenuActivity extends Activity {

	// Finished by CreateAccountActivity once the account exists
	static Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		SharedPreferences settings = getSharedPreferences(BaseActivity.PREFS_NAME, MODE_PRIVATE);
		if (settings.getString(BaseActivity.PREFS_USER_ID, null) == null) {
			// New user: stay beneath account creation
			startActivity(new Intent(this, CreateAccountActivity.class));
			return;
		}

		// The disclaimer's accept button writes this flag; when it is absent, the default false
		// sends the user to the disclaimer.
		Class<?> next = settings.getBoolean("disclaimer_accepted", false) ? HomeActivity.class : DisclaimerActivity.class;
		startActivity(new Intent(this, next));
		finish();
	}
}
