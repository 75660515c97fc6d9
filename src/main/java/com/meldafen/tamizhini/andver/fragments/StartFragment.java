/*
 * Shows a start screen where the user swipes across four letter cells in a grid, and the right
 * order opens the board list screen. onCreate gets the host activity and reads the stored screen
 * name and email from its session. If the email is empty, it asks the Graph API for them and
 * writes the answer back to that session asynchronously. onCreateView builds the views, hides
 * purchase buttons and prompts according to the activity's state, sizes the cells from the screen
 * width and shows the profile picture for the current token, which the token tracker keeps
 * updated. onResume attaches the touch listener that builds the word, and onDestroy stops the
 * tracker.
 */
package com.meldafen.tamizhini.andver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.widget.ProfilePictureView;
import com.meldafen.tamizhini.andver.ListBoardActivity;
import com.meldafen.tamizhini.andver.R;
import com.meldafen.tamizhini.andver.StartScreenActivity;
import com.meldafen.tamizhini.andver.adapter.GameBoardAdapter;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.CellModel;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartFragment extends Fragment implements IMyGameConsts {

    private static final String TAG = "StartFragment";

    /**
     * Set in onCreate by casting the host, so the fragment can only be attached to a
     * StartScreenActivity (any other host throws ClassCastException); every later method relies on
     * it being set first.
     */
    private StartScreenActivity mActivity;
    /**
     * The texts of the cells touched in the current gesture, joined in the order the finger first
     * reached each one; cleared on every release or cancel.
     */
    private String start = "";
    /**
     * Cell texts already added to start during this gesture, so a cell passed over again by the
     * same swipe is not appended twice.
     */
    private List<String> startCharList= new ArrayList<>();

    private ProfilePictureView profilePictureView;
    private GridView startPlayGrid;
    private TextView updateAppText;
    /**
     * Side length in pixels given to each cell, derived from the screen width in onCreateView.
     */
    private int buttonWidth;
    /**
     * Read once from the session in onCreate; the Graph request's answer goes to the session but
     * does not update this field, so the prompt check in onCreateView sees the value read at
     * creation.
     */
    private String userEmail;
    private String userName;

    private AccessTokenTracker accessTokenTracker;
    private CallbackManager callbackManager;

    /**
     * Executed as soon as the fragment is created. Good place to initialize
     * variables and settings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Initialize facebook callback manager and access token tracker
         */
        mActivity = (StartScreenActivity) getActivity();
        // The callback manager is created here but not used elsewhere in this class.
        callbackManager = CallbackManager.Factory.create();

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                // The tracker can fire before onCreateView has set profilePictureView; the
                // picture is then set from the current token when the view is created.
                if (profilePictureView != null) {
                    updateWithToken(currentAccessToken);
                }
            }
        };

        /**
         * Read user details from session data
         */
        userName = mActivity.getCurSession().getSessionOrEmpty("screen_name");
        // An empty email is what triggers the Graph lookup below; the name alone does not.
        userEmail = mActivity.getCurSession().getSessionOrEmpty("email");
        OLog.v(TAG, "userName: " + userName + ", userEmail: " + userEmail);

        if (TextUtils.isEmpty(userEmail)) {
            /**
             * Query for facebook name, Email etc
             */
            OLog.v(TAG, "Query facebook name, Email: ");
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                // Runs only when a token is already present; with no token the session stays
                // without name and email until a later screen fills it.
                GraphRequest request = GraphRequest.newMeRequest(
                        accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject user,
                                    GraphResponse response) {
                                OLog.v(TAG, "LoginActivity: " + response.toString());
                                try {
                                    String fbName, fbEmail;
                                    fbName = user.getString("name");
                                    // Both fields are read before either is stored, so if email is
                                    // missing getString throws, the catch logs it, and neither
                                    // value is written to the session.
                                    fbEmail = user.getString("email");
                                    mActivity.getCurSession().putSession("screen_name", fbName);
                                    mActivity.getCurSession().putSession("email", fbEmail);
                                    OLog.d(TAG, "Name: " + fbName + ", Email: " + fbEmail);
                                } catch (JSONException ex) {
                                    OLog.printStkTrace(ex);
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                // Asks for these fields explicitly; only name and email are read back.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }
        }
    }

    /**
     * Shows the picture for the token's user id, or clears it with null when there is no token,
     * such as after logout.
     */
    private void updateWithToken(AccessToken currentAccessToken) {
        if (currentAccessToken != null) {
            profilePictureView.setProfileId(currentAccessToken.getUserId());
        } else {
            profilePictureView.setProfileId(null);
        }
    }

    /**
     * Called to have fragment instantiate its user interface view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_startscreen, container, false);

        // Assigned before updateWithToken can run, which is why the tracker callback checks it for
        // null.
        profilePictureView = (ProfilePictureView) rootView.findViewById(R.id.selection_profile_pic);
        profilePictureView.setCropped(true);

        if (mActivity.IsDeveloper()) {
            // Developer builds get is_premium stored in the session each time the view is created.
            mActivity.getCurSession().putBoolean("is_premium", true);
        }

        if (mActivity.isAdFreeUser()) {
            rootView.findViewById(R.id.buyAdFreeBtn).setVisibility(View.GONE);
        }

        if (mActivity.isTimerFreeUser()) {
            rootView.findViewById(R.id.buyTimerFreezeBtn).setVisibility(View.GONE);
        }

        //To reset the navigation drawer learned flag
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean("navigation_drawer_learned", false).commit();

        startPlayGrid = (GridView) rootView.findViewById(R.id.startPlayGridView);
        updateAppText = (TextView) rootView.findViewById(R.id.textViewUpdateApp);

        // A known email means the name/email prompts are hidden; with an empty email they stay
        // visible.
        if (!TextUtils.isEmpty(userEmail)) {
            OLog.i(TAG, "Read user progress for: " + TamilGameUtil.getCurUserEmail(mActivity));
            rootView.findViewById(R.id.textViewSetNameEmail).setVisibility(View.GONE);
            rootView.findViewById(R.id.textViewSetNameEmail1).setVisibility(View.GONE);
        }

        if(updateAppText != null) {
            //To make the text blink
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            // With REVERSE and repeat count 5 the animation runs six times, alternating fade in
            // and fade out, about six seconds in all after a 20 ms delay.
            anim.setDuration(1000);
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(5);
            updateAppText.startAnimation(anim);
        }

        List<CellModel> list = new ArrayList<>();
        list.add(new CellModel(0, 0, getString(R.string.tho)));
        list.add(new CellModel(0, 0, getString(R.string.da)));
        list.add(new CellModel(0, 0, getString(R.string.ing)));
        list.add(new CellModel(0, 0, getString(R.string.ku)));

        // One more than BOARD_CELLS_X divides the width, so with 6 cells across a 1080-pixel-wide
        // screen gives 1080 / 7 = 154 pixels by integer division.
        buttonWidth = TamilGameUtil.getScreenWidth(mActivity) / (BOARD_CELLS_X + 1);
        startPlayGrid.setAdapter(new GameBoardAdapter(
                mActivity.getApplicationContext(),
                list,
                null,
                buttonWidth,
                mActivity.getCurSession().getInt("pref_font_size", DEFAULT_CELL_FONT_SIZE)));

        for (int i = 0; i < startPlayGrid.getChildCount(); i++) {
            View v = startPlayGrid.getChildAt(i);
            if (v instanceof TextView) {
                OLog.e(TAG, "CellWidthNew: " + String.valueOf(v.getWidth()));
                TextView cell = ((TextView)v);
                cell.setWidth(buttonWidth);
                cell.setHeight(buttonWidth);
            }
        }

        // upload unknown words to server
        TamilGameUtil.uploadUserWords(mActivity.getBaseContext());

        init(savedInstanceState);

        // Sets the picture from the token current at view creation, covering any change the
        // tracker skipped while the view did not exist.
        updateWithToken(AccessToken.getCurrentAccessToken());
        return rootView;
    }

    private void init(final Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops tracker callbacks that would otherwise still reach the profile view after the
        // fragment is destroyed.
        accessTokenTracker.stopTracking();
    }

    @Override
    public void onResume() {
        OLog.v(TAG, "onResume()");
        super.onResume();
        /*
          Returning TRUE to consume each MotionEvent.
          Returning FALSE makes ACTION_UP or ACTION_CANCEL never return
         */
        startPlayGrid.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to the grid and truncated to whole pixels, matching the
                // cell bounds compared below.
                int sx = (int) event.getX();
                int sy = (int) event.getY();

                // The masked action strips the pointer index, so the switch sees the plain action
                // codes.
                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        OLog.w(TAG, start.toString());
                        // The swipe only counts when it is released, not cancelled, and the joined
                        // cells spell the thodangku string exactly. Cells are appended in the order
                        // the finger first reaches them, so any other order fails.
                        if (action == MotionEvent.ACTION_UP && start.equals(getString(R.string.thodangku))) {
                            Intent nextScreen = new Intent();
                            nextScreen.setClass(mActivity.getBaseContext(), ListBoardActivity.class);
                            startActivity(nextScreen);
                        }
                        // The selection is reset on every release or cancel, success or not, so the
                        // next gesture starts from an empty word.
                        mActivity.deSelectAllCells(startPlayGrid);
                        start = "";
                        startCharList.clear();
                        return true;

                    // Down and move events, and any other action, fall here, so a cell is picked
                    // up as soon as the finger is inside it.
                    default:
                        // Select every cell under the touch point
                        for (int i = 0; i < startPlayGrid.getChildCount(); i++) {
                            View view = startPlayGrid.getChildAt(i);

                            if (view instanceof TextView) {
                                TextView txtView = (TextView) view;
                                if (StartScreenActivity.isPointWithin(sx, sy,
                                        txtView.getLeft(), txtView.getRight(),
                                        txtView.getTop(), txtView.getBottom(),
                                        true, txtView.getWidth(), txtView.getHeight())) {
                                    // The cell is highlighted on every event inside it, but its
                                    // text is appended only the first time in the gesture.
                                    txtView.setBackgroundResource(R.drawable.custom_btn_orange);
                                    String inputChar = txtView.getText().toString();
                                    if (!startCharList.contains(inputChar)) {
                                        startCharList.add(inputChar);
                                        start = start + inputChar;
                                    }
                                }
                            }
                        }
                        break;
                }
                // Consuming every event, including the first down, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
        });
    }
}
