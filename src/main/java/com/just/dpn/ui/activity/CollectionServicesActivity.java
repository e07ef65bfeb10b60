/*
 * Paged list of the current user's collection services, with pull-to-refresh and load-more.
 * initView clears a temporary preference for this user, sets up the list and starts refreshing;
 * the refresh layout then calls onBGARefreshLayoutBeginRefreshing, which calls loadPage(true).
 * loadPage takes the page number from savedPageInfo, the JSON of the last "pageinfo", and requests
 * the page after it. The reset flag travels on the request tag. onResponse stores the new
 * pageinfo, then replaces or appends the rows, ends the matching refresh state and toggles the
 * empty placeholder. Tapping a row opens the detail screen with that row's JSON.
 */
package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.callback.RefreshCallback;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.core.http.Response;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.adapter.CollectionServicesAdapter;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.just.dpn.util.PrefsUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import timber.log.Timber;

@ContentView(R.layout.ac_collection_services)
public class CollectionServicesActivity extends ToolbarMenuActivity implements BGAOnRVItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyHolder;

    /**
     * JSON string of the "pageinfo" from the last successful list reply. It stays null until the
     * first one arrives.
     */
    private String savedPageInfo;
    private CollectionServicesAdapter adapter;
    private LinearLayoutManager layoutManager;
    private org.a.a.JSONArray listData;
    /**
     * The most recent list request, kept so onDestroy can cancel it.
     */
    private UploadRequest request;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.collection_services));

        // The removed preference key is "push_collection" followed by the user number.
        PrefsUtils.removeTempString(this, "push_collection" + AppConfigManager.getInstance().getUser().getUser_number());

        initView();
        updateRefreshState(true, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("online_repair_wait_info", savedPageInfo);
        outState.putString("online_repair_wait_dataj", listData == null ? null : listData.toString());
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new CollectionServicesAdapter(recyclerView);
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The dividers have a 10dp left inset and no right inset, and one is also drawn after the
        // last row.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).margin((int) DensityUtil.dpToPx(10.0F), 0).showLastDivider().build());
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(RefreshLayoutFactory.createRefreshHeader(this));
    }

    public void loadPage(boolean isReset) {
        emptyHolder.setVisibility(View.GONE);
        // A reset, or a missing pageinfo, asks for page 1. Otherwise the next page is requested: a
        // saved pageno of 2 leads to a request for page 3.
        String pageno = "0";

        Gson gson = new GsonBuilder().create();
        JustPageInfo pageInfo = gson.fromJson(savedPageInfo, JustPageInfo.class);
        if (pageInfo != null && !isReset) {
            pageno = pageInfo.getPageno() + "";
        }

        request = new UploadRequest("app01_collection_list", this);
        request.addStringHeaders("pageno", String.valueOf(Integer.parseInt(pageno) + 1), "user_number", AppConfigManager.getInstance().getUser().getUser_number());
        // onResponse reads this flag to decide between replacing the rows and appending them, and
        // which indicator to end.
        request.setTag(isReset);
        UploadManager.getInstance().upload(request);
    }

    /**
     * The first flag chooses between starting and ending; the second chooses refresh (true) or
     * load-more (false). For example, (false, true) ends refreshing and (false, false) ends
     * loading more.
     */
    public void updateRefreshState(boolean isReset, boolean isEnable) {
        if (refreshLayout != null) {
            if (isReset) {
                if (isEnable) {
                    refreshLayout.beginRefreshing();
                } else {
                    refreshLayout.beginLoadingMore();
                }
            } else {
                if (isEnable) {
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                }
            }
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("JSON_STR_TYPE", adapter.getItem(position).toString());
        openActivity(CollectionServicesDetailActivity.class, bundle);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadPage(true);
    }

    /**
     * This depends on savedPageInfo from an earlier successful list response; without one nothing
     * loads. Loading stops once the adapter holds totalcount items: with 25 total and 20 shown, the
     * next page loads; with 25 shown, it returns false.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean isHasLoadMore = true;
        Gson gson = new GsonBuilder().create();
        JustPageInfo pageInfo = gson.fromJson(savedPageInfo, JustPageInfo.class);
        if (pageInfo == null) {
            return false;
        }
        Timber.i("info.getTotalcount() " + pageInfo.getTotalcount() + "adapter.getItemCount() " + adapter.getItemCount());

        if (pageInfo.getTotalcount() <= adapter.getItemCount()) {
            isHasLoadMore = false;
        } else {
            loadPage(false);
        }
        return isHasLoadMore;
    }

    @Override
    public void onRequestStart(UploadRequest uploadRequest) {

    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        if ("app01_collection_list".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                savedPageInfo = response.body.getJson().optJSONObject("pageinfo").toString();
                listData = response.body.getJson().optJSONArray("list");

                // true means the reply belongs to a refresh.
                boolean isRefresh = (Boolean) request.getTag();
                if (isRefresh) {
                    // The adapter gets its own array, parsed again from the text, rather than the
                    // listData instance.
                    adapter.setItems(new org.a.a.JSONArray(listData.toString()));
                    updateRefreshState(false, true);
                } else {
                    adapter.addItemsLast(new org.a.a.JSONArray(listData.toString()));
                    updateRefreshState(false, false);
                }
            } else {
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
                // On failure the same tag decides which indicator to stop.
                updateRefreshState(false, (Boolean) request.getTag());
            }

            // The placeholder is re-evaluated after success and after failure alike.
            if (adapter.getDataSet().length() == 0) {
                emptyHolder.setVisibility(View.VISIBLE);
            } else {
                emptyHolder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestEnd(UploadRequest uploadRequest) {

    }

    @Override
    public void onProgress(UploadRequest uploadRequest, long total, long current) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            // Cancels the last request so no reply is handled after the screen is gone.
            request.cancel();
        }
    }
}
