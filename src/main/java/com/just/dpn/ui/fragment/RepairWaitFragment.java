/*
 * Lists the user's repair requests of type "0" from app01_repair_list, with the same paging and
 * filtering flow as RepairCompleteFragment but using the host OnlineRepairActivity's waitFilter.
 * requestData sends the request, and onResponse stores the page info, collects the raw rows in
 * dataList and gives the adapter the rows that pass the filter. onLazyLoad re-filters the
 * collected rows. Load-more stops by comparing the collected row count with totalcount rather than
 * by page number. Row taps open the detail screen, and image taps open a gallery.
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
import com.just.dpn.ui.adapter.OnlineRepairAcceptedWaitHolder;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.util.DashedPaintFactory;
import com.just.dpn.ui.util.PhotoViewerHelper;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fm_online_repair_wait)
public class RepairWaitFragment extends InjectableFragment
        implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener, cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;

    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyHolder;

    /**
     * Page info JSON from the latest successful response; while it is null, requestData asks for
     * page 1 and load-more does nothing.
     */
    private String infoJson;
    private OnlineRepairAcceptedWaitHolder adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Raw rows of every page since the last refresh, read by onLazyLoad and by the load-more row
     * count.
     */
    private org.a.a.JSONArray dataList;
    /**
     * Latest list request, held so onDestroy can cancel it.
     */
    private UploadRequest request;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // No refresh is begun here, so the list stays empty until requestData runs, for example
        // from a pull to refresh.
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so infoJson and dataList start null after recreation.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new OnlineRepairAcceptedWaitHolder(recyclerView);
        adapter.setItemClickListener(this);
        adapter.setItemChildClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Dashed dividers, with one drawn under the last row as well.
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
        // The next page is the stored pageno + 1: with pageno 2, load-more asks for "3", while a
        // refresh or missing info asks for "1".
        if (info != null && !refresh) pagenoStr = info.getPageno() + "";

        request = new UploadRequest("app01_repair_list", this);
        // The request has the same API and headers as the completed list; only the type value
        // differs.
        request.addStringHeaders(
                "pageno", (Integer.parseInt(pagenoStr) + 1) + "",
                "user_number", AppConfigManager.getInstance().getUser().getUser_number(),
                "type", "0" // 等待中
        );
        // onResponse casts this tag back to boolean to choose replace or append and the spinner to
        // stop.
        request.setTag(refresh);
        UploadManager.getInstance().upload(request);

    }

    @Override
    public void onLazyLoad() {
        // Re-filters the unfiltered pages in dataList, so a new filter shows without a request.
        // Before the first response there is nothing to re-filter.
        if (dataList == null) return;
        adapter.setItems(filterList(new org.a.a.JSONArray(dataList.toString())));
        updateEmptyView();
    }

    // Keeps only the items whose values match every entry of the activity's filter.
    private org.a.a.JSONArray filterList(org.a.a.JSONArray resultList) {
        // The host must be an OnlineRepairActivity or the cast throws; waitFilter is read on each
        // call.
        OnlineRepairActivity parentActivity = (OnlineRepairActivity) getActivity();

        org.a.a.JSONArray showList = new org.a.a.JSONArray();

        for (int i = 0; i < resultList.length(); i++) {
            // matches stays true only if every key in waitFilter matched, and true keeps the
            // item. An empty filter keeps all.
            boolean matches = true;
            org.a.a.JSONObject item = resultList.optJSONObject(i);

            for (String key : parentActivity.waitFilter.keySet()){
                // String.equals means a filter value held as a non-String type never matches.
                if (!(item.optString(key).equals(parentActivity.waitFilter.opt(key)))){
                    matches = false;
                    break;
                }
            }

            if (matches) showList.put(item);
        }

        return showList;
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
        // infoJson is only set in onResponse; before a pageinfo has been received nothing loads.
        JustPageInfo info = new GsonBuilder().create().fromJson(infoJson, JustPageInfo.class);
        // Stops once at least totalcount rows were loaded, for example 25 of 25. dataList counts
        // the rows an active filter keeps out of the adapter too.
        if (info == null || info.getTotalcount() <= dataList.length()) {
            return false;
        } else {
            // Appends the next page; true keeps the load-more indicator running until onResponse
            // ends it.
            requestData(false);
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
                // Stored before dataList is updated; both are read together by the next load-more
                // check.
                infoJson = response.body.getJson().optJSONObject("pageinfo").toString();

                org.a.a.JSONArray page = response.body.getJson().optJSONArray("list");
                // Filtering works on a copy; dataList keeps every unfiltered page since the last
                // refresh for onLazyLoad.
                if ((boolean) request.getTag() || dataList == null) dataList = new org.a.a.JSONArray();
                dataList.asList().addAll(page.asList());
                // For example, a 10-row page with 4 matches adds 4 rows to the adapter while
                // dataList grows by 10, which is the count load-more compares with totalcount.
                org.a.a.JSONArray filteredItems = filterList(new org.a.a.JSONArray(page.toString()));

                if ((boolean) request.getTag()) {
                    adapter.setItems(filteredItems);
                } else {
                    adapter.addItemsLast(filteredItems);
                }

            } else {
                ToastUtil.show(getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }

            // This also runs after a failure, so an empty adapter shows the placeholder.
            updateEmptyView();

            if ((boolean) request.getTag()) {
                setRefreshState(false, true);
            } else {
                setRefreshState(false, false);
            }
        }
    }

    private void updateEmptyView() {
        // The placeholder follows the filtered rows, so it shows when the filter drops every
        // loaded row.
        if (adapter.getDataSet().length() == 0) {
            emptyHolder.setVisibility(View.VISIBLE);
        } else {
            emptyHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestEnd(UploadRequest request) {

    }

    @Override
    public void onProgress(UploadRequest request, long total, long current) {

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View clickedView, int position) {
        // Only image taps are handled; this list has no rating buttons.
        switch (clickedView.getId()) {
            case R.id.iv_image1:
            case R.id.iv_image2:
            case R.id.iv_image3:
                PhotoViewerHelper.showGallery(getActivity(), clickedView, adapter.getItem(position));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest list request is cancelled, since the field holds just that one.
        if (request != null) request.getCancelable().cancel();
    }
}
