/*
 * Drives the account creation screen against the account server that AppTest starts. Each test
 * types an email and password, clicks, and idles the main looper until a new toast or dialog
 * appears. It then checks the saved user id, the request that was sent, the toast text, and which
 * screens are finishing. Registering accounts directly over HTTP beforehand sets up the
 * known-email cases.
 */
package com.pelrelio.android.dialysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.android.volley.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AccountTest extends AppTest {

	/**
	 * The menu is set up first, with no saved user id, so it stays open and is the screen a
	 * successful signup must finish.
	 */
	MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
	CreateAccountActivity activity = Robolectric.setupActivity(CreateAccountActivity.class);

	void signUp(String email, String password) throws Exception {
		activity.usernameET.setText(email);
		activity.passwordET.setText(password);
		int toasts = ShadowToast.shownToastCount();
		activity.createAccountButton.performClick();
		// Counts toasts before the click and waits for one more; waitFor gives up after 250 polls,
		// so a missing toast fails an assertion instead of hanging.
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	String savedUserId() {
		return activity.getSharedPreferences(BaseActivity.PREFS_NAME, Context.MODE_PRIVATE).getString(BaseActivity.PREFS_USER_ID, null);
	}

	/**
	 * Creates the account on the server with a plain GET, bypassing the app; the server stores the
	 * first password seen for an email.
	 */
	static void register(String email, String password) throws Exception {
		new URL(CreateAccountActivity.apiUrl() + "user_log_subscription.php?email=" + email + "&password=" + password).openStream().close();
	}

	@Test
	public void signUpSavesTheIdAndOpensTheInstallScreen() throws Exception {
		List<Request<?>> sent = new ArrayList<>();
		// Records each request the Volley queue reports, so the test can inspect the sent URL and
		// body.
		activity.queue.addRequestEventListener((request, event) -> sent.add(request));
		signUp("new@example.com", "secret");
		// The password must travel in the form body, not in the query string.
		assertFalse(sent.get(0).getUrl().contains("secret"));
		assertTrue(new String(sent.get(0).getBody(), "UTF-8").contains("password=secret"));
		// For a new email the server answers a numeric id, which the screen saves in the
		// preferences.
		assertTrue(savedUserId().matches("\\d+"));
		assertEquals(InstallActivity.class, nextStarted(activity));
		assertTrue(activity.isFinishing());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void wrongPasswordForAKnownEmailSavesNothing() throws Exception {
		// The email is registered first, so the sign-up's differing password makes the server
		// answer "false".
		register("known@example.com", "right");
		signUp("known@example.com", "wrong");
		assertEquals("Incorrect password combination with existing account.", ShadowToast.getTextOfLatestToast());
		assertNull(savedUserId());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void badInputSendsNoRequest() throws Exception {
		// An empty email, a malformed email and a password with a space each get the same toast.
		for (String[] input : new String[][] { { "", "secret" }, { "not-an-email", "secret" }, { "a@example.com", "two words" } }) {
			signUp(input[0], input[1]);
			assertEquals("Please enter a valid email, password, and access code.", ShadowToast.getTextOfLatestToast());
		}
		// The progress dialog is still null, so none of the three inputs reached the request step.
		assertNull(activity.pd);

		// Back is refused while no account exists.
		activity.onBackPressed();
		assertEquals("Don't leave until you've created your account!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void networkErrorShowsItsToast() throws Exception {
		String api = CreateAccountActivity.apiUrl();
		// Points the app at a port the server does not use, so the request fails; finally restores
		// the address for later tests.
		System.setProperty("dialysis.api", "http://127.0.0.1:1/");
		try {
			signUp("new@example.com", "secret");
		} finally {
			System.setProperty("dialysis.api", api);
		}
		assertEquals("There was a network issue. Please try again.", ShadowToast.getTextOfLatestToast());
		assertNull(savedUserId());
	}

	/**
	 * Opens the forgot-password dialog, types the email, presses the positive button and returns
	 * whatever dialog is newest after the wait.
	 */
	AlertDialog forgotPassword(String email) throws Exception {
		activity.findViewById(R.id.forgot_password_text).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(email);
		int toasts = ShadowToast.shownToastCount();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A toast, or a dialog that is neither this one nor the progress dialog shown while the request runs
		waitFor(() -> ShadowToast.shownToastCount() > toasts
				|| ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog() != activity.pd);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void forgotPasswordAnswersForKnownAndUnknownEmails() throws Exception {
		// The server answers true only for stored emails, so the unknown email gets the no-account
		// toast and the registered one gets the Email Sent dialog.
		forgotPassword("not-an-email");
		assertEquals("Please input a valid email.", ShadowToast.getTextOfLatestToast());

		forgotPassword("nobody@example.com");
		assertEquals("An account with this email does not exist.", ShadowToast.getTextOfLatestToast());

		register("known@example.com", "right");
		assertEquals("Email Sent", shadowOf(forgotPassword("known@example.com")).getTitle());
	}
}
