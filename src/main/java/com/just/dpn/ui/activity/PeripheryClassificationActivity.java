/*
 * Lets the user split merchant types into a chosen grid and a remaining grid, and stores the split
 * in the local database. Both lists are loaded by their selected flag and shown in three-column
 * grids, each with a pseudo item at position 0 that moves all of its entries to the other grid.
 * Tapping a real item appends it to the other grid and starts a delayed move that flies a bitmap
 * snapshot of the tapped cell across a window overlay. The animating flag blocks further taps
 * during a move, and saveSelections writes every real entry back with its new flag on submit and
 * when state is saved.
 */
package com.just.dpn.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.just.dpn.R;
import com.just.dpn.ui.adapter.ClassificationAdapter;
import com.just.dpn.ui.bean.MerchantsTypeBean;
import com.just.dpn.ui.util.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.ex.DbException;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

@ContentView(R.layout.ac_classification)
public class PeripheryClassificationActivity extends ToolbarMenuActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener {
    /**
     * Set when a single-item move starts; while true, every item tap is ignored.
     */
    boolean animating = false;
    @ViewInject(R.id.my_recyclerView)
    RecyclerView categoryRecycler;
    @ViewInject(R.id.more_recyclerView)
    RecyclerView moreRecycler;
    ClassificationAdapter categoryAdapter;
    ClassificationAdapter moreAdapter;
    private GridLayoutManager categoryLayoutManager;
    private GridLayoutManager moreLayoutManager;

    private DbManager database;

    /**
     * Rows stored with selected true, shown in the top grid; left null if the query throws.
     */
    private List<MerchantsTypeBean> selectedTypes;

    /**
     * Rows stored with selected false, shown in the bottom grid.
     */
    private List<MerchantsTypeBean> unselectedTypes;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The database comes from the shared builder, so these reads and the later writes use the
        // same store.
        database = x.getDb(DatabaseManager.getInstance().getBuilder());
        try {
            selectedTypes = database.selector(MerchantsTypeBean.class).where("selected", "is", true).findAll();
            unselectedTypes = database.selector(MerchantsTypeBean.class).where("selected", "is", false).findAll();
        } catch (DbException ex) {
            ex.printStackTrace();
        }

    }

    private ArrayList<String> selectedNames;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving state also persists the current split, so it reaches the database even if the
        // user never submits.
        saveSelections();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.choose_category);
        categoryLayoutManager = new GridLayoutManager(this, 3);
        categoryAdapter = new ClassificationAdapter(categoryRecycler);
        categoryAdapter.setOnRVItemClickListener(this);
        categoryAdapter.setOnItemChildClickListener(this);
        categoryAdapter.setDatas(selectedTypes);
        // Header pseudo item at position 0; every method that reads the real entries skips index 0
        // because of it.
        MerchantsTypeBean clear = new MerchantsTypeBean();
        clear.setName("清除全部");
        categoryAdapter.addFirstItem(clear);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());

        moreLayoutManager = new GridLayoutManager(this, 3);
        moreAdapter = new ClassificationAdapter(moreRecycler);
        moreAdapter.setOnRVItemClickListener(this);
        moreAdapter.setOnItemChildClickListener(this);
        moreAdapter.setDatas(unselectedTypes);
        MerchantsTypeBean select = new MerchantsTypeBean();
        select.setName("选择全部");
        moreAdapter.addFirstItem(select);
        moreRecycler.setLayoutManager(moreLayoutManager);
        moreRecycler.setAdapter(moreAdapter);
        moreRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.submmit).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // canSubmit is checked before saving; on success the caller gets RESULT_OK and the screen
        // closes, and the super call runs in every case.
        if (item.getItemId() == R.id.submmit && canSubmit()) {
            saveSelections();
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveSelections() {
        // subList(1, size) skips the header, e.g. [header, A, B] writes A and B with selected set
        // to true.
        List<MerchantsTypeBean> selected = categoryAdapter.getDatas().subList(1, categoryAdapter.getDatas().size());
        for (int i = 0; i < selected.size(); i++) {
            try {
                selected.get(i).setSelected(true);
                // Deleting by name before saving leaves one row per name, whatever key the bean
                // holds.
                database.delete(MerchantsTypeBean.class, WhereBuilder.b("name", "=", selected.get(i).getName()));
                database.save(selected.get(i));
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }

        // The same delete-then-save pass marks every remaining entry as not selected.
        List<MerchantsTypeBean> unselected = moreAdapter.getDatas().subList(1, moreAdapter.getDatas().size());
        for (int i = 0; i < unselected.size(); i++) {
            try {
                unselected.get(i).setSelected(false);
                database.delete(MerchantsTypeBean.class, WhereBuilder.b("name", "=", unselected.get(i).getName()));
                database.save(unselected.get(i));
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean canSubmit() {

        return true;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
        // Both grids share this handler; parent tells which one was tapped.
        if (!animating) {
            if (parent == categoryRecycler) {
                if (position == 0) {
                    // Position 0 is the clear-all header: every real entry goes to the bottom
                    // grid, then clear empties the top one, so a new header has to be added back.
                    moreAdapter.addMoreDatas(categoryAdapter.getDatas().subList(1, categoryAdapter.getDatas().size()));
                    categoryAdapter.clear();
                    MerchantsTypeBean clear = new MerchantsTypeBean();
                    clear.setName("清除全部");
                    categoryAdapter.addFirstItem(clear);
                } else {
                    // Set before the posted runnable runs, so taps during the move are dropped.
                    animating = true;
                    MerchantsTypeBean target = categoryAdapter.getItem(position);
                    moreAdapter.addLastItem(target);
                    // The tapped entry is already appended to the other grid; the runnable posted
                    // 50 ms later receives the position, grid and cell view.
                    moreRecycler.postDelayed(new PeripheryExpandRunnable(this, position, parent, itemView), 50);
                }
            } else if (parent == moreRecycler) {
                if (position == 0) {
                    // Select-all header: the mirror of the clear-all case, moving every real entry
                    // to the top grid and re-adding the header.
                    categoryAdapter.addMoreDatas(moreAdapter.getDatas().subList(1, moreAdapter.getDatas().size()));
                    moreAdapter.clear();
                    MerchantsTypeBean select = new MerchantsTypeBean();
                    select.setName("选择全部");
                    moreAdapter.addFirstItem(select);
                } else {
                    animating = true;
                    MerchantsTypeBean target = moreAdapter.getItem(position);
                    categoryAdapter.addLastItem(target);
                    categoryRecycler.postDelayed(new PeripheryCollapseRunnable(this, position, parent, itemView), 50);
                }
            }
        }
    }

    /**
     * 用条目的截图从起始位置移动到目标位置
     */
    private void animateMove(ViewGroup parent, View itemView, int[] startLocation, int[] endLocation, int position) {
        // The cell is unpressed first so the snapshot does not capture its pressed look.
        itemView.setPressed(false);
        ImageView snapshot = createSnapshot(itemView);
        snapshot.getLocationInWindow(new int[2]);
        ViewGroup overlayLayer = createOverlayLayer();
        View moveView = attachToOverlay(overlayLayer, snapshot, startLocation);
        // Moves by the difference of the two points over 300 ms, e.g. from (100, 200) to (300,
        // 500) is a shift of (200, 300); the listener receives the overlay, moving view, grid and
        // position.
        moveView.animate().translationX(endLocation[0] - startLocation[0]).translationY(endLocation[1] - startLocation[1]).setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new PeripheryAnimationListener(this, overlayLayer, moveView, parent, position)).start();
    }

    /**
     * Package-visible static entry so other classes in this package can start the private move on
     * this activity.
     */
    static void animateToTarget(PeripheryClassificationActivity activity, ViewGroup parent, View child, int[] startLocation, int[] endLocation, int position) {
        activity.animateMove(parent, child, startLocation, endLocation, position);
    }

    private View attachToOverlay(ViewGroup overlayLayer, View child, int[] location) {
        int left = location[0];
        int top = location[1];

        overlayLayer.addView(child);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The snapshot is placed by margins in the full-window overlay: the start x plus 40 and
        // the start y plus 8.
        layoutParams.leftMargin = left + 40;
        layoutParams.topMargin = top + 8;
        child.setLayoutParams(layoutParams);
        return child;
    }

    private ViewGroup createOverlayLayer() {
        // Added to the window's decor view so the snapshot can travel over both grids; each call
        // adds a new layer.
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        LinearLayout overlayLayer = new LinearLayout(this);
        overlayLayer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        decor.addView(overlayLayer);
        return overlayLayer;
    }

    private ImageView createSnapshot(View view) {
        // Any old cache is dropped first so the snapshot reflects the cell as it is now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The bitmap is taken before the cache is disabled, because disabling the drawing cache
        // releases the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // copy this bitmap to a ImageView
        ImageView snapshotView = new ImageView(this);
        snapshotView.setImageBitmap(bitmap);
        return snapshotView;
    }
}
