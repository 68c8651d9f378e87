/*
 * Checks the menu screen's launch routing from saved preferences. With no user id, it goes to
 * account creation and the menu stays open. With a saved id, it goes to the disclaimer and
 * finishes. Once the acceptance flag is set, it goes home.
 */
package com.pelrelio.android.dialysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	@Test
	public void newUserIsSentToAccountCreationAndMenuStaysBeneath() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		assertEquals(CreateAccountActivity.class, nextStarted(menu));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void signedUpUserGetsDisclaimerUntilAcceptedThenHome() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the menu created next reads the id.
		prefs.edit().putString(BaseActivity.PREFS_USER_ID, "7").commit();
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		assertEquals(DisclaimerActivity.class, nextStarted(menu));
		assertTrue(menu.isFinishing());

		prefs.edit().putBoolean("disclaimer_accepted", true).commit();
		// A fresh menu screen rereads the preferences and now skips the disclaimer.
		assertEquals(HomeActivity.class, nextStarted(Robolectric.setupActivity(MenuActivity.class)));
	}
}
