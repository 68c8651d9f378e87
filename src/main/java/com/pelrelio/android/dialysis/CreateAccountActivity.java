/*
 * Signs the user up by posting an email and password to the account server. On success it stores
 * the returned user id in the shared preferences and moves on to InstallActivity. Input is checked
 * locally first: the email must pass isEmailValid and the password must be non-empty with no
 * whitespace. One Volley queue made in onCreate carries both this request and the forgot-password
 * lookup. The single ProgressDialog field pd is shown before each request is queued and dismissed
 * in its success and error listeners.
 */
package com.pelrelio.android.dialysis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateAccountActivity extends Activity {
	
	EditText usernameET;
	EditText passwordET;
	Button createAccountButton;
	
	Activity mActivity;
	ProgressDialog pd;
	SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);
		
		mActivity = this;
		sp = getSharedPreferences(BaseActivity.PREFS_NAME, MODE_PRIVATE);
		
		// Grab references to UI elements
		usernameET = (EditText) findViewById(R.id.username_et);
		passwordET = (EditText) findViewById(R.id.password_et);
		createAccountButton = (Button) findViewById(R.id.sign_up_button);
		
		final TextView forgotPassword = (TextView) findViewById(R.id.forgot_password_text);
		// The forgot-password link starts hidden; its click handler stays wired below, so making
		// the view visible is all it takes to reach the dialog.
		forgotPassword.setVisibility(View.GONE);
		
		// The link text is rebuilt as a spannable with an underline across its whole length.
		SpannableString ss =  new SpannableString(forgotPassword.getText().toString());
		ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		forgotPassword.setText(ss);
		
		forgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showForgotPasswordDialog();
			}
		});
		
		// The queue must exist before either click handler can run, since both add requests to it.
		queue = Volley.newRequestQueue(mActivity);
		
		// Add click listener to create account button
		createAccountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final String username = usernameET.getText().toString();
				final String password = passwordET.getText().toString();
				
				// Reject passwords containing whitespace
				Pattern pattern = Pattern.compile("\\s");
				Matcher matcher = pattern.matcher(password);
				boolean found = matcher.find();
				
				// Any of four conditions shows the same toast: empty email, empty password, email
				// failing the pattern, or a whitespace character anywhere in the password.
				if(username.equals("") || password.equals("") || !isEmailValid(username) || found) {
					Toast.makeText(mActivity, "Please enter a valid email, password, and access code.", Toast.LENGTH_SHORT).show();
				} else {
					
					String url = apiUrl() + "user_log_subscription.php";
					
					StringRequest strReq = new StringRequest(Request.Method.POST, url,
					        new Response.Listener<String>() {
					            @Override
					            public void onResponse(String response) {
					            	pd.dismiss();
					            	// The server answers with the literal text false on a failed
					            	// login; any other body is taken as the user id.
					            	if(response.equals("false")) {
					            		Toast.makeText(mActivity, "Incorrect password combination with existing account.", Toast.LENGTH_LONG).show();
					            	} else {
					            		Toast.makeText(mActivity, "Your access code has been redeemed!", Toast.LENGTH_LONG).show();
					            		
					            		// Save user id using SharedPreferences
						            	SharedPreferences.Editor editor = sp.edit();
						    			editor.putString(BaseActivity.PREFS_USER_ID, response);
						    			
						    			// commit writes synchronously, so the id is on disk before
						    			// the next screen starts.
						    			editor.commit();
						    			
						    			// Go to install screen
						            	Intent intent = new Intent(mActivity, InstallActivity.class);
						    			startActivity(intent);
						    			mActivity.finish();
						    			// Both this screen and the activity held in MenuActivity's
						    			// static mActivity field are closed, leaving
						    			// InstallActivity on top.
						    			MenuActivity.mActivity.finish();
					            	}
					            }
					        }, new Response.ErrorListener() {
					            @Override
					            public void onErrorResponse(VolleyError error) {
					            	pd.dismiss();
					            	Toast.makeText(mActivity, "There was a network issue. Please try again.", Toast.LENGTH_LONG).show();
					            }
					        }) {
						// The email and password go in the POST body, not the address
						@Override
						protected Map<String, String> getParams() {
							Map<String, String> params = new HashMap<String, String>();
							params.put("email", username);
							params.put("password", password);
							return params;
						}
					};
					
					// The dialog is shown before queuing, so pd is set by the time either listener
					// dismisses it.
					pd = ProgressDialog.show(mActivity, "", "Creating Account...");
					queue.add(strReq);

				}
								
			}
		});
		
	}
	
	RequestQueue queue;
	
	// The account server's base address; the system property "dialysis.api" points it elsewhere
	static String apiUrl() {
		return System.getProperty("dialysis.api", "https://api.example/iap/");
	}
	
	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
	
	@Override
	public void onBackPressed() {
		// No super call, so the back key only shows this toast and never closes the screen.
		Toast.makeText(mActivity, "Don't leave until you've created your account!", Toast.LENGTH_LONG).show();
	}
	
	private void showForgotPasswordDialog() {
    	
    	final EditText input = new EditText(this);
    	input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    	
    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
    	dialogBuilder.setTitle("Forgot Password?")
    	.setMessage("Instructions will be sent to the email address associated with the account. Please type your email below.")
    	.setView(input)
    	.setPositiveButton("Send Email", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				final String email = input.getText().toString();
				
				if(!isEmailValid(email)) {
					Toast.makeText(mActivity, "Please input a valid email.", Toast.LENGTH_SHORT).show();
				} else {
					
					// Unlike sign-up, this lookup is a GET with the email percent-encoded into the
					// query string.
					String url = apiUrl() + "user_forgot_password.php?email=" + Uri.encode(email);
					
					StringRequest strReq = new StringRequest(Request.Method.GET, url,
					        new Response.Listener<String>() {
					            @Override
					            public void onResponse(String response) {
					            	pd.dismiss();
					            	// Same convention as sign-up: the text false means no matching
					            	// account.
					            	if(response.equals("false")) {
					            		Toast.makeText(mActivity, "An account with this email does not exist.", Toast.LENGTH_LONG).show();
					            	} else {
					            		new AlertDialog.Builder(mActivity)
										.setTitle("Email Sent")
								    	.setMessage("The instructions to reset your password have been sent to your email.")
								    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											} })
								    	.show();
					            	}
					            }
					        }, new Response.ErrorListener() {
					            @Override
					            public void onErrorResponse(VolleyError error) {
					            	pd.dismiss();
					            	Toast.makeText(mActivity, "There was a network issue. Please try again.", Toast.LENGTH_LONG).show();
					            }
					        });
					
					pd = ProgressDialog.show(mActivity, "", "Checking for email...");
					queue.add(strReq);

				}
				
			} })
    	.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			} })
    	.show();
    }
	
}
