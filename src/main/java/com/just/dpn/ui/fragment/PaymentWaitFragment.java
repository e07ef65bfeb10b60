/*
 * Shows a pull-to-refresh list fetched with the app01_charging_list request for the logged-in
 * user, and opens PaymentSummaryActivity for a tapped row. initView builds the list and begins a
 * refresh. The refresh layout then calls requestData, and onResponse fills the adapter, toggles
 * the empty placeholder and stops the spinner. The refresh flag travels as the request's tag, so
 * the response knows whether to replace or append rows and which spinner to end. The latest list
 * and the page info are written to, and read back from, the instance-state bundle.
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
import com.just.dpn.ui.activity.PaymentSummaryActivity;
import com.just.dpn.ui.adapter.OnlinePaymentWaitAdapter;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fm_online_payment_wait)
public class PaymentWaitFragment extends InjectableFragment
        implements cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;

    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyHolder;

    /**
     * JSON text that requestData hands to Gson as JustPageInfo; Gson returns null for a null
     * string, and then the page string stays "0".
     */
    private String infoJson;
    private OnlinePaymentWaitAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Newest list received in onResponse, kept so onSaveInstanceState can store it as JSON text.
     */
    private org.a.a.JSONArray dataList;
    /**
     * Latest list request, held so onDestroy can cancel it; each requestData call overwrites it.
     */
    private UploadRequest request;
    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();

        // No requestData call follows here; the first load comes from
        // onBGARefreshLayoutBeginRefreshing once the layout, whose delegate initViews set, begins
        // refreshing.
        setRefreshState(true, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("online_repair_wait_info", infoJson);
        // dataList stays null until a successful response, so it is only written once set.
        if (dataList != null) {
            outState.putString("online_repair_wait_dataj", dataList.toString());
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            infoJson = savedInstanceState.getString("online_repair_wait_info");
            String data = savedInstanceState.getString("online_repair_wait_dataj");
            // The key is missing when nothing had arrived before the save, and dataList then stays
            // null.
            if (data != null) {
                dataList = new org.a.a.JSONArray(data);
            }
        }
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new OnlinePaymentWaitAdapter(recyclerView);
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // margin takes left and right insets, here 12 dp on the left and 0 on the right;
        // showLastDivider also draws a line under the final row.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                        .margin((int) DensityUtil.dpToPx(12f), 0)
                        .showLastDivider().build()
        );

        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(RefreshLayoutFactory.createRefreshHeader(getActivity()));
    }

    @Override
    public void requestData(boolean refresh) {
        setUserVisible(true);
        // Hides the placeholder while a request is out; onResponse shows it again if the adapter
        // is still empty.
        emptyHolder.setVisibility(View.GONE);

        String pagenoStr = "0";

        JustPageInfo info = new GsonBuilder().create().fromJson(infoJson, JustPageInfo.class);
        if (info != null && !refresh) pagenoStr = info.getPageno() + "";

        request = new UploadRequest("app01_charging_list", this);
        // The request carries only the user_number header.
        request.addStringHeaders(
                "user_number", AppConfigManager.getInstance().getUser().getUser_number()
        );
        // The refresh flag rides as the tag, and onResponse casts it back to boolean to choose
        // setItems or addItemsLast and the matching spinner.
        request.setTag(refresh);
        UploadManager.getInstance().upload(request);

    }

    @Override
    public void onLazyLoad() {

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
        // The next screen receives the tapped row as JSON text under the key JSON_STR_TYPE.
        bundle.putString("JSON_STR_TYPE", adapter.getItem(position).toString());
        getBaseActivity().openActivity(PaymentSummaryActivity.class, bundle);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestData(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load-more runs, so new rows arrive only through
        // a refresh.
        return false;
    }

    @Override
    public void onRequestStart(UploadRequest request) {

    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        // Responses for any other API name are ignored entirely, spinner included.
        if ("app01_charging_list".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {

                // dataList keeps only the newest page; the adapter gets an array parsed from its
                // JSON text, a separate object from the one saved for state.
                dataList = response.body.getJson().optJSONArray("list");

                if ((boolean) request.getTag()) {
                    adapter.setItems(new org.a.a.JSONArray(dataList.toString()));
                } else {
                    adapter.addItemsLast(new org.a.a.JSONArray(dataList.toString()));
                }

            } else {
                // On any other code the server message is shown and the rows stay as they were.
                ToastUtil.show(getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }

            // This runs after failures too, so a failed first load shows the empty placeholder.
            if (adapter.getDataSet().length() == 0) {
                emptyHolder.setVisibility(View.VISIBLE);
            } else {
                emptyHolder.setVisibility(View.GONE);
            }

            // Ends the same kind of spinner that the request began with.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest list request is cancelled, since earlier ones were overwritten in the
        // field.
        if (request != null) request.getCancelable().cancel();
    }
}
