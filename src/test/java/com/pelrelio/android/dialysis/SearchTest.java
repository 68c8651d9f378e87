/*
 * Installs the shipped table, opens home and exercises the search. Typing text, the test waits
 * until the dropdown's filter leaves one suggestion, then clicks it and builds the result screen
 * from the intent home started. ArrayAdapter filters off the main thread and publishes on it, so
 * results appear only after the looper idles.
 */
package com.pelrelio.android.dialysis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTest {

	HomeActivity home;

	@Before
	public void installAndOpenHome() {
		Robolectric.setupActivity(InstallActivity.class);
		home = Robolectric.setupActivity(HomeActivity.class);
		// Discards any intent queued during setup, so the next one read belongs to the search.
		shadowOf(home).getNextStartedActivity();
	}

	// Types into the search field and picks the one suggestion left; answers the screen that opens
	SearchReturnActivity search(String text) throws Exception {
		home.searchView.setText(text);
		// Exactly one match is required, so position 0 is the wanted drug.
		waitFor(() -> home.searchView.getAdapter().getCount() == 1);
		// Calls the listener directly with position 0 instead of tapping a dropdown row.
		home.searchView.getOnItemClickListener().onItemClick(null, null, 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchReturnActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric does not start the next screen by itself, so the test builds it with that
		// intent.
		return Robolectric.buildActivity(SearchReturnActivity.class, intent).setup().get();
	}

	static String text(SearchReturnActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void proprietaryNameOpensItsDrug() throws Exception {
		// "Glu" matches only the Glucophage suggestion, yet the screen shows Metformin, so a brand
		// suggestion opens its generic drug.
		SearchReturnActivity result = search("Glu");
		assertEquals("Metformin", text(result, R.id.name));
		assertEquals("Proprietary name(s): Glucophage", text(result, R.id.proprietary_name));
		assertEquals("Conventional HD: D; avoid", text(result, R.id.conventional_hemodialysis));
		assertEquals("High Permeability HD: D; avoid", text(result, R.id.high_permeability_hemodialysis));
		assertEquals("PD: U; avoid", text(result, R.id.peritoneal_dialysis));
	}

	@Test
	public void genericNameOpensItsDrug() throws Exception {
		// Gentamicin's stored proprietary name is shown as "none".
		SearchReturnActivity result = search("Gent");
		assertEquals("Gentamicin", text(result, R.id.name));
		assertEquals("Proprietary name(s): none", text(result, R.id.proprietary_name));
	}

	@Test
	public void keyAndHelpOpenFromTheMenu() {
		// Menu items 1 and 2 open the key and help screens. Both are then created to check that
		// their layouts load.
		shadowOf(home).clickMenuItem(1);
		assertEquals(KeyActivity.class, nextStarted(home));
		shadowOf(home).clickMenuItem(2);
		assertEquals(HelpActivity.class, nextStarted(home));
		Robolectric.setupActivity(KeyActivity.class);
		Robolectric.setupActivity(HelpActivity.class);
	}
}
