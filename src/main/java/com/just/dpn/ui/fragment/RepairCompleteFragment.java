/*
 * Lists the user's repair requests of type "1" from app01_repair_list page by page, narrowed by
 * the completeFilter map of the hosting OnlineRepairActivity. initView begins a refresh, and
 * pull-to-refresh and load-more both go through requestData. onResponse stores the page info, adds
 * the raw rows to dataList and gives the adapter only the rows that pass the filter; onLazyLoad
 * re-filters dataList without a new request. The rating buttons on a row call submitFeedback,
 * whose FeedbackCallback calls onFeedbackSelected after a 200 reply to write the value into the
 * row. Image taps open a gallery built from the row's JSON.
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
import com.just.dpn.ui.adapter.OnlineRepairAcceptedAdapter;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.util.DashedPaintFactory;
import com.just.dpn.ui.util.PhotoViewerHelper;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import app.log.Logger;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fm_online_repair_complete)
public class RepairCompleteFragment extends InjectableFragment
        implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener, cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyHolder;

    /**
     * Page info JSON from the latest successful list response. While it is null, requestData asks
     * for page 1 and load-more always proceeds.
     */
    private String infoJson;
    private OnlineRepairAcceptedAdapter adapter;
    private LinearLayoutManager layoutManager;
    private org.a.a.JSONArray dataList;
    /**
     * Latest list request, cancelled in onDestroy; feedback requests use a local variable and are
     * not held here.
     */
    private UploadRequest request;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();

        // The first load comes through the layout delegate's onBGARefreshLayoutBeginRefreshing,
        // which calls requestData(true).
        setRefreshState(true, true);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Nothing beyond the base state is saved, so after recreation infoJson and dataList start null
     * and the refresh begun in initView fetches the list again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new OnlineRepairAcceptedAdapter(recyclerView);
        adapter.setItemClickListener(this);
        adapter.setItemChildClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Dashed dividers come from DashedPaintFactory, with one drawn under the last row as well.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                        .paint(DashedPaintFactory.createDashedPaint(getActivity()))
                        .showLastDivider().build()
        );

        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(RefreshLayoutFactory.createRefreshHeader(getActivity()));
    }

    @Override
    public void requestData(boolean refresh) {
        setUserVisible(true);
        emptyHolder.setVisibility(View.GONE);

        String pagenoStr = "0";

        JustPageInfo info = new GsonBuilder().create().fromJson(infoJson, JustPageInfo.class);
        // The server's pageno is taken as the last page loaded, so the next page is pageno + 1.
        // With pageno 3, load-more asks for "4", while a refresh or missing info asks for "1".
        if (info != null && !refresh) pagenoStr = info.getPageno() + "";


        request = new UploadRequest("app01_repair_list", this);
        request.addStringHeaders(
                "pageno", (Integer.parseInt(pagenoStr) + 1) + "",
                "user_number", AppConfigManager.getInstance().getUser().getUser_number(),
                "type", "1" // 已完成
        );
        // onResponse reads this boolean back to decide between replacing and appending rows, and
        // which spinner to end.
        request.setTag(refresh);
        UploadManager.getInstance().upload(request);

    }

    @Override
    public void onLazyLoad() {
        // Re-filters the unfiltered pages kept in dataList, so a changed filter applies without a
        // new request. dataList is only set in onResponse; before the first response there is
        // nothing to re-filter.
        if (dataList == null) return;
        adapter.setItems(filterList(new org.a.a.JSONArray(dataList.toString())));
        updateEmptyView();
    }

    @Override
    public void setRefreshState(boolean begin, boolean refresh) {
        if (refreshLayout != null) {
            if (begin) {
                if (refresh) refreshLayout.beginRefreshing();
                else refreshLayout.beginLoadingMore();
            } else {
                if (refresh) refreshLayout.endRefreshing();
                else refreshLayout.endLoadingMore();
            }
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Bundle bundle = new Bundle();
        // The detail screen receives the tapped row as JSON text under JSON_STR_TYPE.
        bundle.putString("JSON_STR_TYPE", adapter.getItem(position).toString());
        getBaseActivity().openActivity(OnlineRepairDetailActivity.class, bundle);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestData(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        JustPageInfo info = new GsonBuilder().create().fromJson(infoJson, JustPageInfo.class);
        if (info != null) {
            Logger.d("info.getTotalcount() " + info.getTotalcount() + "adapter.getItemCount() " + adapter.getItemCount());
        }

        // Load-more stops when the last page received is the final one, for example pageno 5 of
        // pagecount 5. With no page info yet it still requests, and then asks for page 1 and
        // appends.
        if (info != null && info.getPagecount() == info.getPageno()){
            return false;
        }else {
            requestData(false);
            // true tells the layout that a load is running; onResponse ends it through
            // setRefreshState(false, false).
            return true;
        }
    }

    @Override
    public void onRequestStart(UploadRequest request) {

    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        if ("app01_repair_list".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                // The saved page info drives the next page number in requestData and the stop
                // check in load-more.
                infoJson = response.body.getJson().optJSONObject("pageinfo").toString();

                org.a.a.JSONArray page = response.body.getJson().optJSONArray("list");
                // The filter runs on a copy, so dataList keeps every unfiltered page since the last
                // refresh for onLazyLoad. A filtered page can contribute fewer rows than the server
                // sent.
                if ((boolean) request.getTag() || dataList == null) dataList = new org.a.a.JSONArray();
                dataList.asList().addAll(page.asList());
                org.a.a.JSONArray filteredItems = filterList(new org.a.a.JSONArray(page.toString()));

                if ((boolean) request.getTag()) {
                    adapter.setItems(filteredItems);
                } else {
                    adapter.addItemsLast(filteredItems);
                }

            } else {
                ToastUtil.show(getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }

            // This also runs after a failure, so an empty adapter shows the placeholder even when
            // the request itself failed.
            updateEmptyView();

            if ((boolean) request.getTag()) {
                setRefreshState(false, true);
            } else {
                setRefreshState(false, false);
            }

        }
    }

    /**
     * The placeholder follows the adapter's filtered rows, not dataList, so a filter that drops
     * every loaded row also shows it.
     */
    private void updateEmptyView() {
        if (adapter.getDataSet().length() == 0) {
            emptyHolder.setVisibility(View.VISIBLE);
        } else {
            emptyHolder.setVisibility(View.GONE);
        }
    }

    // Keeps only the items whose values match every entry of the activity's filter.
    private org.a.a.JSONArray filterList(org.a.a.JSONArray resultList) {
        // The host must be an OnlineRepairActivity or the cast throws; completeFilter is read
        // afresh on each call, so onLazyLoad picks up its current entries.
        OnlineRepairActivity parentActivity = (OnlineRepairActivity) getActivity();

        org.a.a.JSONArray showList = new org.a.a.JSONArray();

        for (int i = 0; i < resultList.length(); i++) {
            // matches stays true only when every filter key matched, and true means the item is
            // kept. An empty filter keeps every item.
            boolean matches = true;
            org.a.a.JSONObject item = resultList.optJSONObject(i);

            for (String key : parentActivity.completeFilter.keySet()){
                // The item's value is compared as a string through String.equals, so a filter
                // value stored as another type, such as a number, never matches.
                if (!(item.optString(key).equals(parentActivity.completeFilter.opt(key)))){
                    matches = false;
                    break;
                }
            }

            if (matches) showList.put(item);
        }

        return showList;
    }

    @Override
    public void onRequestEnd(UploadRequest request) {

    }

    @Override
    public void onProgress(UploadRequest request, long total, long current) {

    }

    /**
     * Runs only after the server answered 200 to a rating. The old "feedback" value is removed
     * before the new one is set, then the row at the same position is refreshed.
     */
    final void onFeedbackSelected(ViewGroup parent, View itemView, int position, String feedback) {
        adapter.getItem(position).remove("feedback");
        adapter.getItem(position).put("feedback", feedback);
        Logger.d("selectFeedback()" + adapter.getItem(position).toString());
        adapter.refreshItem(position);
    }

    /**
     * Sends the rating for the row's id. The row changes only later, when FeedbackCallback sees
     * code 200, so a failed request leaves the old rating on screen.
     */
    public void submitFeedback(ViewGroup parent, View itemView, int position, String feedback) {
        // A local variable is used, so the list request in the field is not replaced and remains
        // the one onDestroy cancels.
        UploadRequest request = new UploadRequest(
                "app01_repair_feedback",
                new FeedbackCallback(RepairCompleteFragment.this, parent, itemView, position, feedback));
        request.addStringHeaders(
                "id", adapter.getItem(position).optString("id"),
                "feedback", feedback);
        request.setTag(itemView);
        UploadManager.getInstance().upload(request);
    }

    public void onItemSelected(View itemView, int position) {

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View clickedView, int position) {
        // The three rating areas send fixed string resources as the feedback value. The first
        // image set opens the row's gallery, and the completion images read their URLs under
        // "complete_url".
        switch (clickedView.getId()) {
            case R.id.llyt_dissatisfied:
                submitFeedback(parent, clickedView, position, getString(R.string.dissatisfied));
                break;
            case R.id.llyt_general:
                submitFeedback(parent, clickedView, position, getString(R.string.general));
                break;
            case R.id.llyt_satisfaction:
                submitFeedback(parent, clickedView, position, getString(R.string.satisfaction));
                break;
            case R.id.iv_image1:
            case R.id.iv_image2:
            case R.id.iv_image3:
                PhotoViewerHelper.showGallery(getActivity(), clickedView, adapter.getItem(position));
                break;
            case R.id.iv_completion_image1:
            case R.id.iv_completion_image2:
            case R.id.iv_completion_image3:
                PhotoViewerHelper.showGalleryWithKey(getActivity(), clickedView, adapter.getItem(position), "complete_url");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the latest list request; rating requests already sent are left running.
        if (request != null) request.getCancelable().cancel();
    }

}
