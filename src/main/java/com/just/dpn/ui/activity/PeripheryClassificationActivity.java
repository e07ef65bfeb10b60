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

import org.b.b_2;
import org.b.f_2;

@org.b.h.a.a_2(a = R.layout.ac_classification)
public class PeripheryClassificationActivity extends ToolbarMenuActivity implements cn.bingoogolapple.a.a.d, cn.bingoogolapple.a.a.f {
    boolean animating = false;
    @org.b.h.a.c(a = R.id.my_recyclerView)
    RecyclerView categoryRecycler;
    @org.b.h.a.c(a = R.id.more_recyclerView)
    RecyclerView moreRecycler;
    ClassificationAdapter categoryAdapter;
    ClassificationAdapter moreAdapter;
    private GridLayoutManager categoryLayoutManager;
    private GridLayoutManager moreLayoutManager;

    private b_2 database;

    private List<MerchantsTypeBean> selectedTypes;

    private List<MerchantsTypeBean> unselectedTypes;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        database = f_2.a(DatabaseManager.getInstance().getBuilder());
        try {
            selectedTypes = database.d(MerchantsTypeBean.class).a("selected", "is", true).g();
            unselectedTypes = database.d(MerchantsTypeBean.class).a("selected", "is", false).g();
        } catch (org.b.e.b ex) {
            ex.printStackTrace();
        }

    }

    private ArrayList<String> selectedNames;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveSelections();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.choose_category);
        categoryLayoutManager = new GridLayoutManager(this, 3);
        categoryAdapter = new ClassificationAdapter(categoryRecycler);
        categoryAdapter.a((cn.bingoogolapple.a.a.f) this);
        categoryAdapter.a((cn.bingoogolapple.a.a.d) this);
        categoryAdapter.c(selectedTypes);
        MerchantsTypeBean clear = new MerchantsTypeBean();
        clear.setName("清除全部");
        categoryAdapter.b(clear);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());

        moreLayoutManager = new GridLayoutManager(this, 3);
        moreAdapter = new ClassificationAdapter(moreRecycler);
        moreAdapter.a((cn.bingoogolapple.a.a.f) this);
        moreAdapter.a((cn.bingoogolapple.a.a.d) this);
        moreAdapter.c(unselectedTypes);
        MerchantsTypeBean select = new MerchantsTypeBean();
        select.setName("选择全部");
        moreAdapter.b(select);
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
        if (item.getItemId() == R.id.submmit && canSubmit()) {
            saveSelections();
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveSelections() {
        List<MerchantsTypeBean> all = categoryAdapter.b().subList(1, categoryAdapter.b().size());
        for (int i = 0; i < all.size(); i++) {
            try {
                all.get(i).setSelected(true);
                database.a(MerchantsTypeBean.class, org.b.d.c.e.a("name", "=", all.get(i).getName()));
                database.c(all.get(i));
            } catch (org.b.e.b ex) {
                ex.printStackTrace();
            }
        }

        List<MerchantsTypeBean> no = moreAdapter.b().subList(1, moreAdapter.b().size());
        for (int i = 0; i < no.size(); i++) {
            try {
                no.get(i).setSelected(false);
                database.a(MerchantsTypeBean.class, org.b.d.c.e.a("name", "=", no.get(i).getName()));
                database.c(no.get(i));
            } catch (org.b.e.b ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean canSubmit() {

        return true;
    }

    @Override
    public void b(ViewGroup parent, View itemView, int position) {
    }

    @Override
    public void a(ViewGroup parent, View itemView, int position) {
        if (!animating) {
            if (parent == categoryRecycler) {
                if (position == 0) {
                    moreAdapter.b(categoryAdapter.b().subList(1, categoryAdapter.b().size()));
                    categoryAdapter.c();
                    MerchantsTypeBean clear = new MerchantsTypeBean();
                    clear.setName("清除全部");
                    categoryAdapter.b(clear);
                } else {
                    animating = true;
                    MerchantsTypeBean target = categoryAdapter.f(position);
                    moreAdapter.c(target);
                    moreRecycler.postDelayed(new PeripheryExpandRunnable(this, position, parent, itemView), 50);
                }
            } else if (parent == moreRecycler) {
                if (position == 0) {
                    categoryAdapter.b(moreAdapter.b().subList(1, moreAdapter.b().size()));
                    moreAdapter.c();
                    MerchantsTypeBean select = new MerchantsTypeBean();
                    select.setName("选择全部");
                    moreAdapter.b(select);
                } else {
                    animating = true;
                    MerchantsTypeBean target = moreAdapter.f(position);
                    categoryAdapter.c(target);
                    categoryRecycler.postDelayed(new PeripheryCollapseRunnable(this, position, parent, itemView), 50);
                }
            }
        }
    }

    /**
     * 用条目的截图从起始位置移动到目标位置
     */
    private void animateMove(ViewGroup parent, View itemView, int[] startLocation, int[] endLocation, int position) {
        itemView.setPressed(false);
        ImageView snapshot = createSnapshot(itemView);
        snapshot.getLocationInWindow(new int[2]);
        ViewGroup overlayLayer = createOverlayLayer();
        View moveView = attachToOverlay(overlayLayer, snapshot, startLocation);
        moveView.animate().translationX(endLocation[0] - startLocation[0]).translationY(endLocation[1] - startLocation[1]).setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new PeripheryMoveAnimatorListener(this, overlayLayer, moveView, parent, position)).start();
    }

    private View attachToOverlay(ViewGroup overlayLayer, View child, int[] location) {
        int left = location[0];
        int top = location[1];

        overlayLayer.addView(child);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = left + 40;
        layoutParams.topMargin = top + 8;
        child.setLayoutParams(layoutParams);
        return child;
    }

    private ViewGroup createOverlayLayer() {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        LinearLayout overlayLayer = new LinearLayout(this);
        overlayLayer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        decor.addView(overlayLayer);
        return overlayLayer;
    }

    private ImageView createSnapshot(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // copy this bitmap to a ImageView
        ImageView snapshotView = new ImageView(this);
        snapshotView.setImageBitmap(bitmap);
        return snapshotView;
    }
}
