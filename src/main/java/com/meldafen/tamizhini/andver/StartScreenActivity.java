package com.meldafen.tamizhini.andver;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MotionEventCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldafen.tamizhini.andver.adapter.GameBoardAdapter;
import com.meldafen.tamizhini.andver.model.CellModel;
import com.meldafen.tamizhini.andver.model.LevelLeadModel;
import com.meldafen.tamizhini.andver.model.UserBoardAttemptModel;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * tdb, getCurSession, the purchase checks and constants such as UNKNOWN_USER_ID are inherited from
 * MyBaseSalesActivity and its ancestors.
 */
public class StartScreenActivity extends MyBaseSalesActivity {
    static final String TAG = "StartScreenActivity";
    private ProfilePictureView currentUserProfilePictureView;
    private TextView emperorNameTextView, greeting;
    private LoginButton loginButton;
    private ProfileTracker profileTracker;
    private String userName, userEmail;
    private GridView startPlayGrid;
    private TextView updateAppText;
    private TamilGameUtil myUtil = null;
    /**
     * Letters collected from the current swipe, in first-touch order; reset to empty on every
     * release or cancel.
     */
    private String start = "";
    /**
     * Holds the same letters as start and is used to skip a cell already counted, so sliding back
     * over a cell does not append its text again.
     */
    private List<String> startCharList = new ArrayList<String>();
    /**
     * Side of each start cell in pixels, a seventh of the screen width.
     */
    private int buttonWidth;
    private ProfilePictureView gameLeadProfilePictureView;
    private CallbackManager mCallbackManager;
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    /**
     * Kept across recreation via PENDING_ACTION_BUNDLE_KEY; a login cancel, an authorization error
     * and handlePendingAction reset it to NONE.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    private final String PENDING_ACTION_BUNDLE_KEY = "com.meldafen.tamizhini.andver:PendingAction";
    private static final String PERMISSION = "publish_actions";
    private static final String EMAIL = "email";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OLog.v(TAG, ".onCreate()");
        // requestWindowFeature must run before any content is set, so the title bar is dropped and
        // full screen is set before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        myUtil = new TamilGameUtil();

        // The callback manager receives login results forwarded from onActivityResult; without
        // that forwarding none of the callbacks below would run.
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Toast.makeText(StartScreenActivity.this, "Login successful", Toast.LENGTH_SHORT).show();
                // The Graph request fills in name and email and leads to local storage and server
                // registration.
                makeGraphRequest(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // The cancel toast shows only when an action was waiting; the UI is refreshed
                // either way.
                if (pendingAction != PendingAction.NONE) {
                    Toast.makeText(StartScreenActivity.this, "Login canceled", Toast.LENGTH_SHORT).show();
                    pendingAction = PendingAction.NONE;
                }
                updateUI();
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(StartScreenActivity.this, "Login error", Toast.LENGTH_SHORT).show();
                // Only an authorization failure drops a waiting action; other errors keep it.
                if (pendingAction != PendingAction.NONE
                        && exception instanceof FacebookAuthorizationException) {
                    pendingAction = PendingAction.NONE;
                }
                updateUI();
            }

        });

        // Restores the value written by onSaveInstanceState under the same key.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            pendingAction = PendingAction.valueOf(name);
        }
        setContentView(R.layout.activity_start);

        loginButton = (LoginButton) findViewById(R.id.facebookLoginButton);
        // Asks for the email and public profile permissions that the Graph fields id,name,email
        // depend on.
        loginButton.setPermissions("email", "public_profile");

        // Developers get the premium flag written into the session on every start.
        if (IsDeveloper()) {
            getCurSession().putBoolean("is_premium", true);
        }

        // A purchase button is hidden only when the user already owns the item and the layout
        // contains the button.
        if (isAdFreeUser() && findViewById(R.id.buyAdFreeBtn) != null) {
            findViewById(R.id.buyAdFreeBtn).setVisibility(View.GONE);
        }

        if (isTimerFreeUser() && findViewById(R.id.buyTimerFreezeBtn) != null) {
            findViewById(R.id.buyTimerFreezeBtn).setVisibility(View.GONE);
        }

        startPlayGrid = (GridView) findViewById(R.id.startPlayGridView);
        updateAppText = (TextView) findViewById(R.id.textViewUpdateApp);

        currentUserProfilePictureView = (ProfilePictureView) findViewById(R.id.profilePictureViewCurrentUser);
        greeting = (TextView) findViewById(R.id.textUserScreenName);

        gameLeadProfilePictureView = (ProfilePictureView) findViewById(R.id.profilePictureViewGameLead);
        emperorNameTextView = (TextView) findViewById(R.id.textViewGameEmperorName);

        // An empty Facebook id for the leader hides the picture rather than loading a profile.
        LevelLeadModel mUser = tdb.getEmperor();
        if (mUser.getFbId().equals("")) {
            gameLeadProfilePictureView.setVisibility(View.GONE);
        } else {
            gameLeadProfilePictureView.setProfileId(mUser.getFbId());
        }

        if (updateAppText != null) {
            // Fades the update text in over 1000 ms after a 20 ms offset; REVERSE with a repeat
            // count of 5 gives six passes, alternating fade in and fade out, about six seconds in
            // all.
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(1000);
            animation.setStartOffset(20);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(5);
            updateAppText.startAnimation(animation);
        }

        // The four start cells, in this order; their texts, swiped in order, must join to
        // R.string.thodangku for the levels screen to open.
        List<CellModel> startItemList = new ArrayList<CellModel>();
        startItemList.add(new CellModel(0, 0, getString(R.string.tho)));
        startItemList.add(new CellModel(0, 0, getString(R.string.da)));
        startItemList.add(new CellModel(0, 0, getString(R.string.ing)));
        startItemList.add(new CellModel(0, 0, getString(R.string.ku)));

        // For example, a 1080 pixel wide screen gives 1080 / 7 = 154 pixel cells.
        buttonWidth = TamilGameUtil.getScreenWidth(this) / 7;

        startPlayGrid.setAdapter(new GameBoardAdapter(getApplicationContext(), startItemList,
                null, buttonWidth, getCurSession().getInt("pref_font_size", DEFAULT_CELL_FONT_SIZE)));

        // Resizes any cell views the grid already holds to buttonWidth square.
        for (int k = 0; k < startPlayGrid.getChildCount(); k++) {
            View v1 = startPlayGrid.getChildAt(k);
            if (v1 instanceof TextView) {
                OLog.e(TAG, "CellWidthNew: " + String.valueOf(v1.getWidth()));
                TextView cellText = (TextView) v1;
                cellText.setWidth(buttonWidth);
                cellText.setHeight(buttonWidth);
            }
        }

        TamilGameUtil.uploadUserWords(this);

        // A ProfileTracker listens from the moment it is created, so profile changes after login
        // refresh the UI; onDestroy stops it.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                OLog.v(TAG, ".ProfileTracker.onCurrentProfileChanged()");
                updateUI();
                handlePendingAction();
            }
        };
    }

    @Override
    public void onBackPressed() {
        OLog.e(TAG, "User wish to quit");
        // On API levels above 16, finishAffinity closes this activity and the ones below it in the
        // task that share its affinity, so back leaves the app; otherwise only this screen
        // finishes.
        if (Build.VERSION.SDK_INT > 16) {
            finishAffinity();
        } else {
            finish();
        }
    }

    private void updateUI() {
        OLog.v(TAG, ".updateUI()");

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out.
        boolean loggedIn = accessToken != null && !accessToken.isExpired();

        String userFBEmail = TamilGameUtil.getCurUserEmail(StartScreenActivity.this);
        if (loggedIn && userFBEmail.equals("test@test.com")) {
            makeGraphRequest(accessToken);
        }

        Profile profile = Profile.getCurrentProfile();
        if (loggedIn && profile != null) {
            currentUserProfilePictureView.setProfileId(profile.getId());
            greeting.setText(profile.getName());
            findViewById(R.id.facebookLoginButton).setVisibility(View.GONE);
        } else {
            currentUserProfilePictureView.setProfileId(null);
            greeting.setText(getString(R.string.guest));

            OLog.i(TAG, ".updateUI(): Creating temp user.");
            getCurSession().putSession("email", "test@test.com");
        }
    }

    public void onResume() {
        OLog.v(TAG, "onResume()");
        super.onResume();
        // Refreshing on resume picks up a login state that changed while the screen was away.
        updateUI();

        // The listener is set on each resume and replaces the previous one; start and
        // startCharList carry over between the events of one gesture.
        startPlayGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Cells swiped over are collected; releasing on the start word opens the levels screen

                int x = (int) event.getX();
                int y = (int) event.getY();
                // DOWN, MOVE and every other action fall to the default branch, so the cell under
                // the first touch counts too.
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        OLog.w(TAG, "start: " + start);
                        // The swiped letters are compared with the full start word only on
                        // release; any other word, or a gesture the system cancels, just clears
                        // the selection.
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP
                                && start.equals(getString(R.string.thodangku))) {
                            Intent mIntent = new Intent();
                            mIntent.setClass(StartScreenActivity.this,
                                    ViewLevelsActivity.class);
                            startActivity(mIntent);
                        }
                        // Selection and collected letters are reset on every release or cancel so
                        // the next swipe starts empty.
                        deSelectAllCells(startPlayGrid);
                        start = "";
                        startCharList.clear();
                        break;
                    default:
                        for (int i = 0; i < startPlayGrid.getChildCount(); i++) {
                            View v1 = startPlayGrid.getChildAt(i);
                            if (v1 instanceof TextView) {
                                TextView cellText = (TextView) v1;
                                // Hit test against each cell's bounds inside the grid; the event's
                                // x and y are relative to the grid, like getLeft and getTop of its
                                // children.
                                if (MyBaseActivity.isPointWithin(x, y, cellText.getLeft(),
                                        cellText.getRight(), cellText.getTop(),
                                        cellText.getBottom(), true,
                                        cellText.getWidth(), cellText.getHeight())) {
                                    cellText.setBackgroundResource(R.drawable.custom_btn_orange);
                                    String curCell = cellText.getText().toString();
                                    // Each cell text is added once per swipe; two cells with equal
                                    // text would count as one.
                                    if (!startCharList.contains(curCell)) {
                                        startCharList.add(curCell);
                                        start += curCell;
                                    }
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        OLog.v(TAG, ".onSaveInstanceState()");
        // Saved by name; onCreate turns it back into the enum with PendingAction.valueOf.
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes login results to the callback manager so the LoginManager callbacks registered in
        // onCreate fire.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        super.onDestroy();
        OLog.v(TAG, ".onDestroy()");
        profileTracker.stopTracking();
    }

    private void handlePendingAction() {
        // Reads the waiting action and resets it to NONE before acting on it, so it is handled at
        // most once; NONE does nothing.
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
        }
    }

    private void processFBGraphResult(final AccessToken accessToken, JSONObject object, GraphResponse response) throws JSONException {
        OLog.v(TAG, ".processFBGraphResult()");
        // name and id are required; if either is missing, a JSONException is thrown and logged by
        // makeGraphRequest's callback.
        final String name = object.getString("name");
        String fb_email;
        if (object.has("email")) {
            fb_email = object.getString("email");
        } else {
            String emailPrefix = name.replaceAll(" ", "");
            fb_email = emailPrefix.toLowerCase() + "@facebook.com";
        }
        String gender = "U";
        // The request asks only for id,name,email, so gender is read only if the response still
        // carries it; otherwise it stays U.
        if (object.has("gender")) {
            gender = object.getString("gender");
        }

        // Store facebook details
        int uId = tdb.getUserLocalIdByEmail(fb_email);
        if (uId == UNKNOWN_USER_ID) {
            uId = tdb.getUserLocalIdByEmail("test@test.com");
            if (uId != UNKNOWN_USER_ID) {
                tdb.updateUserEmail(uId, fb_email);
                tdb.storeUser(NOT_REGISTERED_USER_ID, fb_email, object.getString("name"),
                        object.getString("id"), gender,
                        accessToken.getToken());
            }
        }

        // The session email is set before updateUI, which would otherwise still see the placeholder
        // email and run the Graph request (and this registration) again.
        getCurSession().putSession("email", fb_email);

        // Clears any waiting action, then refreshes; updateUI now sees the Facebook email and does
        // not request again.
        handlePendingAction();
        updateUI();

        // Register the user with the game server
        JSONObject userSignupInfo = new JSONObject();
        userSignupInfo.put("email", fb_email);
        userSignupInfo.put("fb_id", object.getString("id").toString());
        userSignupInfo.put("screen_name", object.getString("name").toString());
        userSignupInfo.put("user_gender", "U");
        userSignupInfo.put("fb_access_token", accessToken.getToken().toString());
        String url = myUtil.getRestServiceUrl(StartScreenActivity.this);
        // Without a service URL the local updates above stand and no server call is made.
        if (url == null) {
            return;
        }
        url += "/rregister";
        OLog.i(TAG, "Url found: " + url);
        JsonObjectRequest apiUserRequest = new JsonObjectRequest
                (Request.Method.POST, url, userSignupInfo, new Response
                        .Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        OLog.v(TAG, "response: " + response.toString());
                        // A reply lacking data is ignored, so the user stays without a
                        // registration id.
                        if (!response.has("data")) {
                            return;
                        }

                        // Any failure is logged and dropped; attempts stored before it stay
                        // stored.
                        try {
                            JSONObject userInfo = response.getJSONObject("data");
                            // The server's twg_user_id becomes the registration id of the user
                            // with this email; the local id is then looked up again to key the
                            // stored attempts.
                            tdb.updateUserRegIdByEmail(fb_email, userInfo.getInt("twg_user_id"));
                            int user_id = tdb.getUserLocalIdByEmail(fb_email);
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<UserBoardAttemptModel>>(){}.getType();
                            // user_attempts arrives as a JSON string holding a list, parsed by
                            // Gson with a TypeToken so the element type survives erasure.
                            List<UserBoardAttemptModel> userAttempts = gson.fromJson(
                                    userInfo.getString("user_attempts"), listType);
                            for (UserBoardAttemptModel eachAttempt : userAttempts) {
                                tdb.storeAttempt(user_id, eachAttempt.getAttemptPk(),
                                        eachAttempt.getBoardFk(), String.valueOf(eachAttempt.getAttemptedOn()),
                                        eachAttempt.getStar(), eachAttempt.getScore());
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
                        OLog.e(TAG, "VolleyError: " + error.toString());
                        if (OLog.DO_LOG)
                            error.getCause();
                        OLog.printStkTrace(error);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added; the request goes out with Volley's defaults.
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        // Sent asynchronously through the queue from AppController; the listeners above run when
        // it completes.
        AppController.getInstance().addToRequestQueue(apiUserRequest);
        OLog.d(TAG, "Name: " + name + ", Email: " + fb_email);
    }
    private void makeGraphRequest(final AccessToken accessToken) {
        OLog.v(TAG, ".onFacebookLoginSuccess()");
        // Asks the Graph API for the current user's id, name and email with the given token.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        OLog.v(TAG, ".GraphRequest(): " + response.toString());
                        // A failed request, e.g. with no network, passes no object
                        if (object == null) {
                            return;
                        }

                        try {
                            // JSON errors from a missing name or id are logged, and the login is
                            // simply not stored.
                            processFBGraphResult(accessToken, object, response);
                        } catch (JSONException e) {
                            OLog.printStkTrace(e);
                        }
                    }
                });

        // Add fields param if needed
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        // Execute Async
        request.executeAsync();
    }

    public void onHelpButtonClicked(View v) {
        OLog.v(TAG, ".onHelpButtonClicked()");
        Intent intent = new Intent();
        intent.setClass(StartScreenActivity.this, HelpActivity.class);
        startActivity(intent);
    }
}
