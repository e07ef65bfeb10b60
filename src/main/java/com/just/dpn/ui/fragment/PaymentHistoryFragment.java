/*
 * Lists the logged-in user's charged payments from the "app01_charged_list" request, with
 * pull-down refresh and a tap that opens a record's details. A refresh from BGARefreshLayout calls
 * requestData(true), which tags the request with that flag. onResponse reads the tag back to
 * replace or append rows and to end the matching refresh state. The last reply's list and waitInfo
 * survive recreation through onSaveInstanceState and restoreState, and the pending request is
 * cancelled in onDestroy.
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
import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.callback.RefreshCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.activity.PaymentSummaryDetailCompleteActivity;
import com.just.dpn.ui.adapter.OnlinePaymentCompleteAdapter;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fm_online_payment_complete)
public class PaymentHistoryFragment extends InjectableFragment implements cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyView;
    private LinearLayoutManager layoutManager;
    private OnlinePaymentCompleteAdapter adapter;

    /**
     * Raw list from the last successful reply, kept so it can be saved with the state.
     */
    private org.a.a.JSONArray dataArray;
    private UploadRequest request;
    /**
     * JSON text that requestData parses as JustPageInfo; it is saved and restored with the state.
     */
    private String waitInfo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("online_repair_wait_info", waitInfo);
        // A null array is saved as "[]" so that restoreState can always parse the string back.
        outState.putString("online_repair_wait_dataj", dataArray == null ? "[]" : dataArray.toString());
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Runs only when state was saved; otherwise both fields keep their current values.
        if (savedInstanceState != null) {
            waitInfo = savedInstanceState.getString("online_repair_wait_info");
            dataArray = new org.a.a.JSONArray(savedInstanceState.getString("online_repair_wait_dataj"));
        }
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new OnlinePaymentCompleteAdapter(recyclerView);
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each divider has a 12 dp left margin, and a divider is drawn after the last row too.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).margin((int) DensityUtil.dpToPx(12.0F), 0).showLastDivider().build());
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(RefreshLayoutFactory.createRefreshHeader(getActivity()));
    }




    /**
     * Sends only the user number. The Boolean tag lets onResponse tell a refresh reply from a
     * load-more reply, and the field keeps the latest request for onDestroy to cancel.
     */
    @Override
    public void requestData(boolean isRefresh) {
        setUserVisible(true);
        emptyView.setVisibility(View.GONE);
        JustPageInfo info = new GsonBuilder()
                .create()
                .fromJson(waitInfo, JustPageInfo.class);

        String pageNo = "";
        if (info != null && !isRefresh)
            pageNo += info.getPageno();

        request = new UploadRequest("app01_charged_list", this);
        request.addStringHeaders("user_number", AppConfigManager.getInstance().getUser().getUser_number());
        request.setTag(isRefresh);
        UploadManager.getInstance().upload(request);
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Each of the four flag combinations calls a different refreshLayout method. Nothing happens
     * while the layout is null, and onResponse always passes begin false.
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
     * Passes the tapped row's JSON text to the detail screen under JSON_STR_TYPE.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("JSON_STR_TYPE", adapter.getItem(position).toString());
        getBaseActivity().openActivity(PaymentSummaryDetailCompleteActivity.class, bundle);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        requestData(true);
    }

    /**
     * Returning false means the layout starts no load-more, so only the pull-down refresh triggers
     * requests.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    @Override
    public void onRequestStart(UploadRequest request) {

    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        if ("app01_charged_list".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                dataArray = response.body.getJson().optJSONArray("list");
                // The array is copied through its JSON text, so the adapter holds an array
                // separate from dataArray. A true tag replaces the rows and a false tag appends
                // them.
                if ((Boolean) request.getTag()) {
                    adapter.setItems(new org.a.a.JSONArray(dataArray.toString()));
                } else {
                    adapter.addItemsLast(new org.a.a.JSONArray(dataArray.toString()));
                }
            } else {
                // The server message is shown and the rows are left unchanged.
                ToastUtil.show(getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
            if (adapter.getDataSet().length() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // Ends the refresh or load-more that matches the tag, whether the reply succeeded or
            // not.
            if ((Boolean) request.getTag()) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the most recent request, the one held in the field.
        if (request != null) {
            request.getCancelable().cancel();
        }
    }

}
