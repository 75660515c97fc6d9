/*
 * Shows the game levels as a two-column grid and opens the board list of the level the user taps.
 * onCreate sets a full-screen window and builds the grid, with spacing from
 * GridSpacingItemDecoration. It then copies the levels from TamilGameUtil.getGameLevels into
 * mLevels and hands that same list to LevelRecyclerListAdapter. MyRecyclerTouchListener reports
 * the position of a tapped item to a MyClickListener, and the activity's listener passes it to
 * loadLevelBoards. loadLevelBoards reads mLevels at that position, so the grid and mLevels must
 * keep the same order.
 */
package com.meldafen.tamizhini.andver;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldafen.tamizhini.andver.adapter.LevelRecyclerListAdapter;
import com.meldafen.tamizhini.andver.model.LevelModel;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.ArrayList;

public class ViewLevelsActivity extends MyBaseSalesActivity {
    private RecyclerView mLevelsRecyclerView;
	/**
	 * Backing list shared with the grid adapter; loadLevelBoards indexes it by grid position, so
	 * it holds the levels in display order.
	 */
	private ArrayList<LevelModel> mLevels = new ArrayList<LevelModel>();

    static final String TAG = "ViewLevelsActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // Android rejects window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_levels);

        mLevelsRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewLevels);
        // Two columns; the same span count goes to the spacing decoration, which works out each
        // item's column from it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mLevelsRecyclerView.setLayoutManager(gridLayoutManager);
        // 10 dp is converted to pixels for this screen before use, e.g. 30 px at a density of 3.
        mLevelsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        mLevelsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Grid touches go through this one listener instead of per-item click handlers; a tap
        // calls loadLevelBoards with the tapped item's position, and a long press does nothing.
        mLevelsRecyclerView.addOnItemTouchListener(new MyRecyclerTouchListener(getApplicationContext(), mLevelsRecyclerView, new MyClickListener() {
            @Override
            public void onClick(View view, final int position) {
                loadLevelBoards(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // Levels are copied into mLevels before the adapter is created, so the first layout
        // already sees them.
        ArrayList<LevelModel> levels = TamilGameUtil.getGameLevels(this);
        for (LevelModel level : levels) {
            mLevels.add(level);
        }

        LevelRecyclerListAdapter mAdapter = new LevelRecyclerListAdapter(this, mLevels);
        mLevelsRecyclerView.setAdapter(mAdapter);
    }

    private void loadLevelBoards(int position) {
        OLog.e(TAG, "Level to be loaded: " + mLevels.get(position).getLevelName());

        Intent intent = new Intent();
        intent.setClass(ViewLevelsActivity.this, ViewBoardsActivity.class);
        // The extra named level_id carries the grid position rather than getLevelID(), so its
        // value is an index in the order getGameLevels returned.
        intent.putExtra("level_id", position);
        startActivity(intent);

        // Called right after startActivity so the slide animations replace the default transition
        // for that launch.
        this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension scales dp by the display density and Math.round takes the nearest pixel,
        // e.g. 10 dp at density 1.5 gives 15 px.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

    /**
     * Spreads a fixed spacing across the columns so that every column gets the same total
     * horizontal inset, whatever its place in the row.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 30, column 0 gets left 30 and right 15, and column
                // 1 gets left 15 and right 30, so outer edges get the full spacing and the two
                // inner halves add to 30; with spacing 25, integer division gives 12 and 13, which
                // still sum to 25.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset, while every row gets a bottom one, so one
                // spacing separates the rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0 and the inner sides share the spacing: with
                // spanCount 2 and spacing 30, column 0 gets left 0 and right 15, and column 1 gets
                // left 15 and right 0; rows after the first get a top inset.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }

        }
    }

    /**
     * Turns raw touch events on a RecyclerView into item click and long-press callbacks that carry
     * the touched child's position.
     */
    public static class MyRecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private MyClickListener clickListener;

        public MyRecyclerTouchListener(Context context, final RecyclerView recyclerView, final MyClickListener clickListener){
            this.clickListener = clickListener;
            // onSingleTapUp returns true so the detector's onTouchEvent reports true when a tap
            // ends; a long press arrives through onLongPress, which finds the item under the press
            // point by itself.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
               @Override
               public boolean onSingleTapUp(MotionEvent e) {
                  return true;
               }

               @Override
               public void onLongPress(MotionEvent e) {
                  View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                  if(child!=null && clickListener!=null){
                     clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                  }
               }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event is fed to the detector; onClick fires when the detector reports the end
            // of a tap over an item, and a tap that lands between items finds no child and is
            // ignored.
            View child =  rv.findChildViewUnder(e.getX(), e.getY());

            if(child!=null && clickListener!=null && gestureDetector.onTouchEvent(e)){
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView still scrolls and its
            // children still receive their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback pair used by MyRecyclerTouchListener; position is the touched child's position in
     * the RecyclerView.
     */
    public static interface MyClickListener{
        public void onClick(View view, int position);
        public void onLongClick(View view, int position);
    }

}
