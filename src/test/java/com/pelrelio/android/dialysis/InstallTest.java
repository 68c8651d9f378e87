/*
 * Checks first-run setup. Install loads the shipped drug table, opens the disclaimer and finishes.
 * Accepting the disclaimer saves the flag and opens home.
 */
package com.pelrelio.android.dialysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class InstallTest extends AppTest {

	@Test
	public void installLoadsTheShippedTableOnceAndOpensTheDisclaimer() {
		InstallActivity install = Robolectric.setupActivity(InstallActivity.class);
		assertEquals(DisclaimerActivity.class, nextStarted(install));
		assertTrue(install.isFinishing());

		// A second install brings a changed row back to the shipped one and keeps one row per drug
		DatabaseHandler db = new DatabaseHandler(install);
		// Drug id 2 is Gentamicin in the shipped table, so the edit can also be read back by name.
		Drug drug = db.getDrug(2);
		drug.peritoneal_dialysis = "ND";
		assertEquals(1, db.updateDrug(drug));
		assertEquals("ND", db.getDrug("Gentamicin").peritoneal_dialysis);
		// Reinstalling updates rows that already exist instead of adding them, so the edit is
		// undone and the count stays 3.
		Robolectric.setupActivity(InstallActivity.class);
		assertEquals("D; dose by serum levels", db.getDrug(2).peritoneal_dialysis);
		assertEquals(3, db.getDrugsCount());
		// Each generic name is followed by one "Brand (Generic)" entry per proprietary name; the
		// French list keeps all brands in one entry.
		assertEquals(Arrays.asList("Acetaminophen", "Tylenol (Acetaminophen)", "Atasol (Acetaminophen)", "Gentamicin",
				"Metformin", "Glucophage (Metformin)"), db.getSearchSuggestions());
		assertEquals(Arrays.asList("Acétaminophène", "Tylenol, Atasol", "Gentamicine", "Metformine", "Glucophage"),
				db.getSearchSuggestions_FR());
	}

	@Test
	public void acceptSavesTheChoiceAndOpensHome() {
		DisclaimerActivity disclaimer = Robolectric.setupActivity(DisclaimerActivity.class);
		disclaimer.findViewById(R.id.accept_button).performClick();
		assertTrue(disclaimer.getSharedPreferences(BaseActivity.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("disclaimer_accepted", false));
		assertEquals(HomeActivity.class, nextStarted(disclaimer));
	}
}
