/*
 * Form for sending a comment together with the sender's email. On a button tap both fields are
 * checked. If they pass, a JSON body with the email and the comment is POSTed to the REST
 * service's "/rtwg_comment" path through the Volley queue held by AppController. The reply comes
 * back on a callback: a non-failure status shows the server's message, and a timeout shows a
 * connection alert.
 */
package com.meldafen.tamizhini.andver;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.OLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCommentActivity extends MyBaseActivity {
	static final String TAG = "ShareCommentActivity";
	
	private Button mSendBtn;
	/**
	 * Filled by validateComment and validateEmail, then read when the request body is built. The
	 * validators must run first.
	 */
	private String comment;
	private String email;
	private EditText emailEdit;
	private EditText commentEdit;
	private TextInputLayout emailInputLayout;
	private TextInputLayout commentInputLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_comment);
		emailInputLayout = (TextInputLayout) findViewById(R.id.inputLayoutEmail);
		commentInputLayout = (TextInputLayout) findViewById(R.id.inputLayoutComment);
        emailEdit = (EditText) findViewById(R.id.editEmail);
        commentEdit = (EditText) findViewById(R.id.editComment);
		mSendBtn = (Button) findViewById(R.id.btnSendComment);
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSendComment();
			}
		});
		// Dev builds prefill both fields to speed up testing.
		if (IS_DEV) {
			emailEdit.setText("tester@demo.example");
			commentEdit.setText("Test Comment");
		}
	}

	
	private void doSendComment() {
		OLog.w(TAG, "showFoundWordList()");
		// The email is checked before the comment, and failing returns at once. So only one field
		// shows an error at a time, and the focus goes to the first bad field.
		if (!validateEmail()) {
			return;
		}
		if (!validateComment()) {
			return;
		}

		String svc = myUtils.getRestServiceUrl(this);
		// A null service URL means the request cannot be built. The user sees the network-required
		// message and nothing is sent.
		if (svc == null) {
			alert(getString(R.string.err_req_net));
			return;
		} else {
			svc += "/rtwg_comment";
		}
		OLog.i(TAG, "svc: " + svc);
		JSONObject mcJsonObj = new JSONObject();
		try {
			mcJsonObj.put("email", email);
			mcJsonObj.put("comment", comment);

			JsonObjectRequest postReq = new JsonObjectRequest(Method.POST, svc,
					mcJsonObj, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							OLog.w(TAG, "response: " + response.toString());
							try {
								// A status of "unknown" or "failure", in any letter case, shows
								// nothing. Any other status shows the server's "message". A
								// missing key throws, and the exception is logged and swallowed.
								String apiStatus = response.getString("status");
								if (apiStatus.compareToIgnoreCase("unknown") == 0
										|| apiStatus
												.compareToIgnoreCase("failure") == 0) {
								} else {
									// everything ok.
									alert(response.getString("message"));
								}
							} catch (JSONException e) {
								OLog.printStkTrace(e);
							} catch (Exception e) {
								OLog.printStkTrace(e);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Only timeouts reach the user; every other Volley error is just
							// logged.
							if (error instanceof TimeoutError) {
								alert("Test you connection");
							}
							OLog.e(TAG, "error: " + error.toString());
							OLog.printStkTrace(error);
							if (OLog.DO_LOG)
								error.getCause();
						}
					}) {
				/**
				 * No extra request headers
				 * */
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					return headers;
				}
			};

			// The request runs asynchronously, so this method returns before any reply arrives.
			AppController.getInstance().addToRequestQueue(postReq);
		} catch (JSONException e) {
			OLog.printStkTrace(e);
		}
	}
	private boolean validateComment() {
		// Trimmed first, so a comment made only of whitespace counts as empty.
		comment = commentEdit.getText().toString().trim();
		if (comment.isEmpty()) {
			commentInputLayout.setError(getString(R.string.err_req_comment));
			requestFocus(commentEdit);
			return false;
		} else {
			// Turning error display off clears any message left from an earlier failed attempt.
			commentInputLayout.setErrorEnabled(false);
		}
		return true;
	}

	private boolean validateEmail() {
		email = emailEdit.getText().toString().trim();
		// Rejects an empty value or one that does not match Patterns.EMAIL_ADDRESS.
		if (email.isEmpty() || !isValidEmail(email)) {
			emailInputLayout.setError(getString(R.string.err_req_email));
			requestFocus(emailEdit);
			return false;
		} else {
			emailInputLayout.setErrorEnabled(false);
		}
		return true;
	}
	
	private void requestFocus(View view) {
		// The keyboard is forced visible only when the view actually took focus.
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	private static boolean isValidEmail(String email) {
		return !TextUtils.isEmpty(email)
				&& android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
