/*
 * Pages through complaints awaiting acceptance from the app01_complaint_list API (type 0) into a
 * RecyclerView inside a BGARefreshLayout, entering the refreshing state as soon as the view is set
 * up. requestData works out the next page from the stored page info. onResponse saves the new page
 * info, collects each page into dataList, and replaces or appends the adapter items according to
 * the request's boolean tag. Load-more stops once dataList reaches the server total. The page info
 * and dataList are written to the saved state and read back by restoreState, and onLazyLoad
 * filters dataList with the host activity's waitFilter.
 */
package com.just.dpn.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.GsonBuilder;
import com.just.core.basic.util.ToastUtil;
import com.just.core.callback.RefreshCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.activity.OnlineRepairActivity;
import com.just.dpn.ui.activity.OnlineRepairDetailActivity;
import com.just.dpn.ui.activity.OwnerComplaintsActivity;
import com.just.dpn.ui.adapter.OwnerComplaintsWaitHolder;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.util.DashedPaintFactory;
import com.just.dpn.ui.util.PhotoViewerHelper;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fm_owner_complaints_wait)
public class OwnerComplaintsWaitFragment extends InjectableFragment implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener,
        cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;

    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout noItemHolder;

    /**
     * JSON text of the last pageinfo object. It is null until a successful list response or a
     * restore, and Gson then gives a null JustPageInfo.
     */
    private String pageInfoJson;
    private OwnerComplaintsWaitHolder adapter;

    private LinearLayoutManager layoutManager;
    /**
     * Every item received since the last refresh, unfiltered; its length is what load-more
     * compares with the server total.
     */
    private org.a.a.JSONArray dataList;

    private UploadRequest request;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setupViews();
        // Puts the layout into its refreshing state right after setup, without waiting for a pull.
        setRefreshState(true, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("online_repair_wait_info", pageInfoJson);
        // dataList is saved only once a response has created it; restoreState then falls back to
        // an empty array.
        if (dataList != null) {
            outState.putString("online_repair_wait_dataj", dataList.toString());
        }
    }

    /**
     * Restores the page info and the loaded items. Nothing is read when there is no saved state.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.pageInfoJson = savedInstanceState.getString("online_repair_wait_info");
            // A missing entry parses as "[]", so dataList is non-null after any restore from a
            // saved state.
            this.dataList = new org.a.a.JSONArray(savedInstanceState.getString("online_repair_wait_dataj", "[]"));
        }
    }

    /**
     * Sets up the vertical list, its adapter and the dashed dividers, and makes this fragment the
     * adapter's child-click listener and the refresh delegate.
     */
    private void setupViews() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        adapter = new OwnerComplaintsWaitHolder(recyclerView);
        adapter.setItemChildClickListener(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).paint(DashedPaintFactory.createDashedPaint(getActivity())).showLastDivider().build());

        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(RefreshLayoutFactory.createRefreshHeader(getActivity()));
    }


    @Override
    public void requestData(boolean pullToRefresh) {
        setUserVisible(true);
        noItemHolder.setVisibility(View.GONE);
        // Parsed fresh from pageInfoJson on each call; Gson returns null for a null string, which
        // the next line treats as no page info.
        JustPageInfo pageInfo = new GsonBuilder().create().fromJson(this.pageInfoJson, JustPageInfo.class);
        // A refresh, or no page info yet, sends page 1. Otherwise the stored page number plus one
        // is sent, so a stored pageno of 4 asks for page 5.
        String nextPage = (pageInfo != null && !pullToRefresh) ? pageInfo.getPageno() + "" : "0";
        request = new UploadRequest("app01_complaint_list", this);
        request.addStringHeaders(
                "pageno", (Integer.parseInt(nextPage) + 1) + "",
                "user_number", AppConfigManager.getInstance().getUser().getUser_number(),
                "type", "0" // 待受理
        );
        // onResponse reads this tag back as a boolean: true replaces the items, false appends
        // them.
        request.setTag(pullToRefresh);
        UploadManager.getInstance().upload(request);
    }


    @Override
    public void onLazyLoad() {
        // 用 Activity 中的筛选条件重新过滤已加载的数据
        if (dataList == null) return;
        adapter.setItems(filterItems(new org.a.a.JSONArray(dataList.toString())));
    }

    /**
     * An item stays only when, for every key in waitFilter, its string value equals the filter's
     * value, and an empty filter keeps every item. The host activity must be an
     * OwnerComplaintsActivity or the cast fails.
     */
    private org.a.a.JSONArray filterItems(org.a.a.JSONArray items) {
        OwnerComplaintsActivity activity = (OwnerComplaintsActivity) getActivity();
        org.a.a.JSONArray filteredItems = new org.a.a.JSONArray();
        for (int i = 0; i < items.length(); i++) {
            org.a.a.JSONObject object = items.optJSONObject(i);

            boolean passed = true;
            for (String key : activity.waitFilter.keySet()) {
                if (!object.optString(key).equals(activity.waitFilter.opt(key))) {
                    passed = false;
                    break;
                }
            }

            if (passed) filteredItems.put(object);
        }

        return filteredItems;
    }

    /**
     * Begins or ends refresh or load-more on the layout, as the two flags choose; skipped while
     * the layout field is null.
     */
    @Override
    public void setRefreshState(boolean begin, boolean refresh) {
        if (refreshLayout != null) {
            if (begin) {
                if (refresh) {
                    refreshLayout.beginRefreshing();
                } else {
                    refreshLayout.beginLoadingMore();
                }
            } else {
                if (refresh) {
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                }
            }
        }
    }

    /**
     * Opens OnlineRepairDetailActivity with the tapped item's JSON under JSON_STR_TYPE.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("JSON_STR_TYPE", adapter.getItem(position).toString());
        getBaseActivity().openActivity(OnlineRepairDetailActivity.class, bundle);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestData(true);
    }

    /**
     * Stops once the server total is no larger than the number of items loaded. For example, a
     * total of 25 with 20 loaded requests the next page, while 25 loaded returns false. Before a
     * list response has arrived nothing loads.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        JustPageInfo pageInfo = new GsonBuilder().create().fromJson(this.pageInfoJson, JustPageInfo.class);
        if (pageInfo == null) {
            return false;
        }

        timber.log.Timber.i("info.getTotalcount() " + pageInfo.getTotalcount() + "adapter.getItemCount() " + adapter.getItemCount());
        if (pageInfo.getTotalcount() <= dataList.length()) {
            return false;
        }

        requestData(false);
        return true;
    }

    @Override
    public void onRequestStart(UploadRequest request) {

    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        // Only app01_complaint_list responses are handled, and only they end the refresh state.
        if ("app01_complaint_list".equals(response.status.getApiName())) {
            // A non-200 code shows the server message and leaves the page info, dataList and the
            // shown items as they were.
            if ("200".equals(response.status.getCode())) {
                pageInfoJson = response.body.getJson().optJSONObject("pageinfo").toString();
                org.a.a.JSONArray page = response.body.getJson().optJSONArray("list");
                // dataList keeps every page loaded since the last refresh, for onLazyLoad.
                if ((boolean) request.getTag() || dataList == null) dataList = new org.a.a.JSONArray();
                dataList.asList().addAll(page.asList());

                // A refresh replaces the shown items with this page, and load-more appends it,
                // unfiltered.
                if ((boolean) request.getTag()) {
                    adapter.setItems(page);
                } else {
                    adapter.addItemsLast(page);
                }
            } else {
                ToastUtil.show(getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }


            // Checked after both outcomes, so the holder shows whenever the adapter ends up empty.
            if (adapter.getDataSet().length() == 0) {
                noItemHolder.setVisibility(View.VISIBLE);
            } else {
                noItemHolder.setVisibility(View.GONE);
            }

            // Ends the gesture this request began, read from the same tag.
            if ((boolean) request.getTag()) {
                setRefreshState(false, true);
            } else {
                setRefreshState(false, false);
            }
        }
    }

    @Override
    public void onRequestEnd(UploadRequest request) {

    }

    @Override
    public void onProgress(UploadRequest request, long total, long current) {

    }

    /**
     * Only the three image views react, opening the gallery for the tapped item.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.iv_image1:
            case R.id.iv_image2:
            case R.id.iv_image3:
                PhotoViewerHelper.showGallery(getActivity(), childView, adapter.getItem(position));
                break;
        }
    }



    /**
     * Cancels the last list request held in the field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }
}
