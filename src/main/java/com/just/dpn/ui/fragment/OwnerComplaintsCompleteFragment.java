/*
 * Pages through completed complaints from the app01_complaint_list API (type 1) and shows them in
 * a RecyclerView inside a BGARefreshLayout. A pull or a load-more gesture calls requestData, which
 * works out the next page number from the stored page info. onResponse saves the new page info and
 * adds the page to dataList. It then replaces or appends the adapter items, chosen by the
 * request's boolean tag, and ends the matching refresh state. onLazyLoad filters dataList again
 * with the host activity's completeFilter, child clicks open image galleries or the reply screen,
 * and updateFeedback patches one shown item by id.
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
import com.just.dpn.app.AppConstants;
import com.just.dpn.ui.activity.OnlineRepairActivity;
import com.just.dpn.ui.activity.OwnerComplaintsActivity;
import com.just.dpn.ui.activity.OwnerComplaintsReplyCommentActivity;
import com.just.dpn.ui.adapter.OwnerComplaintsCompleteHolder;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.util.DashedPaintFactory;
import com.just.dpn.ui.util.PhotoViewerHelper;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 已完成的列表
 */
@ContentView(R.layout.fm_owner_complaints_complete)
public class OwnerComplaintsCompleteFragment extends InjectableFragment implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;

    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout noItemHolder;


    /**
     * JSON text of the last pageinfo object, parsed again with Gson whenever a page number is
     * needed. It is null until the first successful list response, and Gson then gives a null
     * JustPageInfo.
     */
    private String pageInfoJson;
    private OwnerComplaintsCompleteHolder adapter;

    private LinearLayoutManager layoutManager;
    /**
     * Every list item received since the last refresh, unfiltered; null until the first successful
     * list response.
     */
    private org.a.a.JSONArray dataList;

    /**
     * The most recent list request, kept so onDestroy can cancel it.
     */
    private UploadRequest request;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Sets up the vertical list, its adapter and the dashed dividers. This fragment becomes both
     * the child-click listener and the refresh delegate, so pull and load-more gestures come back
     * to the methods below.
     */
    private void setupViews() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        adapter = new OwnerComplaintsCompleteHolder(recyclerView);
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
        JustPageInfo pageInfo = new GsonBuilder().create().fromJson(this.pageInfoJson, JustPageInfo.class);
        // A refresh, or a state with no page info yet, starts from "0", so page 1 is sent.
        // Otherwise the stored page number is used: a stored pageno of 2 gives nextPage "2" and a
        // header of 3.
        String nextPage = (pageInfo != null && !pullToRefresh) ? pageInfo.getPageno() + "" : "0";
        request = new UploadRequest("app01_complaint_list", OwnerComplaintsCompleteFragment.this);
        // The page number travels as a header together with the current user's number and the type
        // flag.
        request.addStringHeaders(
                "pageno", (Integer.parseInt(nextPage) + 1) + "",
                "user_number", AppConfigManager.getInstance().getUser().getUser_number(),
                "type", "1" // 完成
        );
        // The tag records whether this is a pull-to-refresh. onResponse casts it back to
        // boolean to choose between replacing and appending the items.
        request.setTag(pullToRefresh);
        UploadManager.getInstance().upload(request);
    }


    /**
     * dataList holds every page received since the last refresh, so all of them are filtered again
     * and shown. Before the first response there is nothing to filter.
     */
    @Override
    public void onLazyLoad() {
        // 用 Activity 中的筛选条件重新过滤已加载的数据
        if (dataList == null) return;
        adapter.setItems(filterItems(new org.a.a.JSONArray(dataList.toString())));
    }

    /**
     * Maps the two flags onto the layout: begin or end, and refresh or load-more. Nothing happens
     * while the layout field is null.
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestData(true);
    }

    /**
     * Stops only when the stored page number equals the page count: pageno 3 of pagecount 3
     * returns false, while 2 of 3 requests page 3. Without page info the request still goes out,
     * for page 1. Returning true means a request was sent, and onResponse later ends the loading
     * state.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        JustPageInfo pageInfo = new GsonBuilder().create().fromJson(this.pageInfoJson, JustPageInfo.class);

        if (pageInfo != null) {
            // Logs the counts only; the stop check below compares page numbers, not item counts.
            timber.log.Timber.i("info.getTotalcount() " + pageInfo.getTotalcount() + "adapter.getItemCount() " + adapter.getItemCount());
        }
        if (pageInfo != null && pageInfo.getPagecount() == pageInfo.getPageno()) {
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
        // Responses for any other API are ignored, including their refresh state.
        if ("app01_complaint_list".equals(response.status.getApiName())) {
            // Only a 200 code updates the page info and items; other codes show the server message
            // and leave the data as it was.
            if ("200".equals(response.status.getCode())) {
                pageInfoJson = response.body.getJson().optJSONObject("pageinfo").toString();
                org.a.a.JSONArray page = response.body.getJson().optJSONArray("list");
                // dataList keeps every page loaded since the last refresh, for onLazyLoad.
                if ((boolean) request.getTag() || dataList == null) dataList = new org.a.a.JSONArray();
                dataList.asList().addAll(page.asList());

                // A refresh replaces the shown items with this page, and load-more appends it. The
                // page is shown unfiltered here, unlike in onLazyLoad.
                if ((boolean) request.getTag()) {
                    adapter.setItems(page);
                } else {
                    adapter.addItemsLast(page);
                }
            } else {
                ToastUtil.show(getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }


            // Runs after both success and failure, so a failed first load still shows the empty
            // holder.
            if (adapter.getDataSet().length() == 0) {
                noItemHolder.setVisibility(View.VISIBLE);
            } else {
                noItemHolder.setVisibility(View.GONE);
            }

            // Ends whichever gesture started this request, read from the same boolean tag.
            if ((boolean) request.getTag()) {
                setRefreshState(false, true);
            } else {
                setRefreshState(false, false);
            }

        }
    }

    /**
     * Keeps an item only when, for every key the complete filter yields, the item's string value
     * equals the filter's value for that key. A filter with no keys keeps every item. The host
     * activity must be an OwnerComplaintsActivity, or the cast fails.
     */
    private org.a.a.JSONArray filterItems(org.a.a.JSONArray items) {
        OwnerComplaintsActivity activity = (OwnerComplaintsActivity) getActivity();
        org.a.a.JSONArray filteredItems = new org.a.a.JSONArray();
        for (int i = 0; i < items.length(); i++) {
            org.a.a.JSONObject object = items.optJSONObject(i);

            boolean passed = true;
            for (String key : activity.completeFilter.keySet()) {
                if (!object.optString(key).equals(activity.completeFilter.opt(key))) {
                    passed = false;
                    break;
                }
            }

            if (passed) filteredItems.put(object);
        }

        return filteredItems;
    }

    @Override
    public void onRequestEnd(UploadRequest request) {

    }

    @Override
    public void onProgress(UploadRequest request, long total, long current) {

    }

    public void onItemClick(View itemView, int position) {

    }

    /**
     * The three image views open the gallery for the tapped item, and the processing-instruction
     * images use the item's complete_url key instead. The comment button passes the item's JSON
     * under JSON_STR_TYPE and opens the reply screen for a result with REQUEST_CODE_8. Other child
     * ids do nothing.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.iv_image1:
            case R.id.iv_image2:
            case R.id.iv_image3:
                PhotoViewerHelper.showGallery(getActivity(), childView, adapter.getItem(position));
                break;
            case R.id.iv_processing_instructions_image1:
            case R.id.iv_processing_instructions_image2:
            case R.id.iv_processing_instructions_image3:
                PhotoViewerHelper.showGalleryWithKey(getActivity(), childView, adapter.getItem(position), "complete_url");
                break;
            case R.id.llyt_btn_comment:
                Bundle bundle = new Bundle();
                bundle.putString("JSON_STR_TYPE", adapter.getItem(position).toString());
                getBaseActivity().openActivityForResult(OwnerComplaintsReplyCommentActivity.class, AppConstants.RequestCodes.REQUEST_CODE_8, bundle);
                break;
        }
    }



    /**
     * Cancels only the last list request held in the field; earlier requests are not tracked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Expects the JSON text of one item with id, feedback and satisfaction. The first shown item
     * with the same id gets those two values, and the adapter is then reset with its own data set.
     * With no matching id nothing changes.
     */
    public void updateFeedback(String feedback) {
        org.a.a.JSONObject itemUpdated = new org.a.a.JSONObject(feedback);

        org.a.a.JSONArray data = adapter.getDataSet();
        for (int i=0; i<data.length(); i++) {
            org.a.a.JSONObject item = data.getJSONObject(i);
            // 通过id判断是同一个条目
            if (item.optString("id").equals(itemUpdated.optString("id"))) {
                item.put("feedback", itemUpdated.optString("feedback"));
                item.put("satisfaction", itemUpdated.optString("satisfaction"));
                adapter.setItems(data);
                break;
            }
        }
    }
}
