/*
 * Shows a paged list fetched with the app01_repair_list request in a RecyclerView inside a
 * pull-to-refresh layout. Pulling down or reaching the end makes the layout call its delegate,
 * which runs requestRepairList; the upload callback onResponse then replaces or appends rows and
 * ends the refresh state. The boolean tag on each request carries whether it was a refresh from
 * send to reply, and responseJson keeps the last page info so load-more can ask for the following
 * page.
 */
package com.just.dpn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.google.gson.GsonBuilder;
import com.just.core.callback.RefreshCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.adapter.OnlineRepairAcceptedWaitHolder;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.util.RefreshLayoutFactory;

public class OnlineRepairWaitActivity extends Activity
        implements BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {

    RecyclerView recyclerView;
    BGARefreshLayout refreshLayout;
    private OnlineRepairAcceptedWaitHolder adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page info JSON from the last reply with code "200"; null until one arrives and unchanged by
     * failed replies, so a failed load-more asks for the same page again.
     */
    private String responseJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_online_repair_wait);

        initViews();
    }

    private void initViews() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The holder serves as the RecyclerView adapter, and this activity receives its item
        // clicks.
        adapter = new OnlineRepairAcceptedWaitHolder(recyclerView);
        adapter.setItemClickListener(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The delegate sends the layout's refresh and load-more callbacks here to start requests.
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(RefreshLayoutFactory.createRefreshHeader(this));
    }

    public void requestRepairList(boolean isRefresh) {
        // A refresh asks for page 1; loading more asks for the page after the pageinfo of the last
        // successful response. Before any response, responseJson is null, Gson returns null, and
        // "1" is used.
        JustPageInfo pageinfo = new GsonBuilder().create().fromJson(responseJson, JustPageInfo.class);
        String pageno = pageinfo == null || isRefresh ? "1" : (pageinfo.getPageno() + 1) + "";
        UploadRequest request = new UploadRequest("app01_repair_list", this);
        // Headers go as name/value pairs: pageno, the current user's user_number from
        // AppConfigManager, and type "0".
        request.addStringHeaders("pageno", pageno, "user_number", AppConfigManager.getInstance().getUser().getUser_number(), "type", "0");
        // The boxed flag is read back in onResponse to choose between replacing and appending
        // rows.
        request.setTag(isRefresh);
        UploadManager.getInstance().upload(request);
    }

    /**
     * With needInfinity true the layout enters refreshing or loading-more state; with false it
     * leaves it. Before initViews sets refreshLayout, this does nothing.
     */
    public void finishRefresh(boolean needInfinity, boolean isRefresh) {
        if (refreshLayout != null) {
            if (needInfinity) {
                if (isRefresh) {
                    refreshLayout.beginRefreshing();
                } else {
                    refreshLayout.beginLoadingMore();
                }
            } else {
                if (isRefresh) {
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                }
            }
        }
    }

    @Override
    public void onRequestStart(UploadRequest request) {

    }

    @Override
    public void onResponse(UploadRequest request, Response result) {
        // Only a 200 reply from app01_repair_list changes the list. Any other app01_repair_list
        // reply leaves it and only ends the refresh or load-more.
        if ("app01_repair_list".equals(result.status.getApiName()) && "200".equals(result.status.getCode())) {
            // Saving the page info here sets the base for the next load-more; a refresh reply
            // resets it to the page that reply returned.
            responseJson = result.body.getJson().optJSONObject("pageinfo").toString();
            JustPageInfo pageinfo = new GsonBuilder().create().fromJson(responseJson, JustPageInfo.class);
            boolean isRefresh = (Boolean) request.getTag();
            if (isRefresh) {
                // A refresh swaps in the new list; load-more keeps the existing rows and adds the
                // new ones after them.
                adapter.setItems(result.body.getJson().optJSONArray("list"));
                finishRefresh(false, true);
            } else {
                adapter.addItemsLast(result.body.getJson().optJSONArray("list"));
                finishRefresh(false, false);
            }
        } else if ("app01_repair_list".equals(result.status.getApiName())) {
            // The tag unboxes to the request's refresh flag, so the matching refresh or load-more
            // state is ended.
            finishRefresh(false, (Boolean) request.getTag());
        }
    }

    @Override
    public void onRequestEnd(UploadRequest request) {
    }

    @Override
    public void onProgress(UploadRequest request, long total, long current) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRepairList(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the layout in load-more state until finishRefresh(false, false)
        // ends it.
        requestRepairList(false);
        return true;
    }
}
