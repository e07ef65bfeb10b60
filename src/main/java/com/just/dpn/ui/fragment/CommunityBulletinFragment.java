/*
 * Shows a paged list of notices from the app01_notice_list API with type "2", drawn by
 * CommunityBulletinAdapter under a BGARefreshLayout. initView starts the first refresh. After
 * that, pull-down reaches requestData(true) and load-more reaches requestData(false) through the
 * layout's delegate. The refresh flag rides on each request as its tag, so onResponse knows
 * whether to replace or append and which indicator to stop. pageInfoJson and dataArray are written
 * to the saved-state bundle and read back in restoreState, which InjectableFragment calls after
 * initView, and tapping an item opens a web view or the details screen.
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
import com.just.dpn.ui.activity.CommunityDynamicDetailsActivity;
import com.just.dpn.ui.adapter.CommunityBulletinAdapter;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.just.dpn.ui.util.WebViewHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 社区公告
 */
@ContentView(R.layout.fm_community_bulletin)
public class CommunityBulletinFragment extends InjectableFragment implements cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyHolder;

    private CommunityBulletinAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page info JSON from the last successful reply. It sets the next page number and survives
     * recreation through the saved-state bundle.
     */
    private String pageInfoJson;
    /**
     * List from the most recent successful reply. restoreState refills this field but not the
     * adapter, so rows reappear only after a new request.
     */
    private org.a.a.JSONArray dataArray;
    private UploadRequest request;

    public CommunityBulletinFragment() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.initRecyclerView();
        // Begins with a pull-down refresh, which asks for page 0 whatever pageInfoJson holds.
        this.setRefreshState(true, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These bundle keys must match the ones read in restoreState; a null pageInfoJson is
        // stored as null.
        outState.putString("online_repair_wait_info", this.pageInfoJson);
        // dataArray stays null until the first successful reply or a restore sets it.
        if (dataArray != null)
            outState.putString("online_repair_wait_dataj", this.dataArray.toString());

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // savedInstanceState is null on first creation, so nothing is restored then.
        if (savedInstanceState != null) {
            this.pageInfoJson = savedInstanceState.getString("online_repair_wait_info");
            String data = savedInstanceState.getString("online_repair_wait_dataj");
            // The array is rebuilt from its string form only when one was saved.
            if (data != null)
                this.dataArray = new org.a.a.JSONArray(data);

        }
    }

    private void initRecyclerView() {
        this.layoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        this.adapter = new CommunityBulletinAdapter(this.recyclerView);
        this.adapter.setItemClickListener(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // Dividers are inset 10 dp on the left and 0 on the right, with one after the last item as
        // well.
        this.recyclerView.addItemDecoration((new HorizontalDividerItemDecoration.Builder(this.getActivity())).margin((int) DensityUtil.dpToPx(10.0F), 0).showLastDivider().build());
        this.refreshLayout.setDelegate(this);
        this.refreshLayout.setRefreshViewHolder(RefreshLayoutFactory.createRefreshHeader(this.getActivity()));
    }

    @Override
    public void requestData(boolean refresh) {
        this.setUserVisible(true);
        // Guarded so the holder is touched only when it is present.
        if (emptyHolder != null) {
            emptyHolder.setVisibility(View.GONE);
        }
        // pageInfoJson is the last reply's pageinfo (or the value restoreState read back); Gson
        // gives null for a null string.
        JustPageInfo info = (new GsonBuilder()).create().fromJson(this.pageInfoJson, JustPageInfo.class);
        // A refresh always starts at page 0; otherwise the stored page is used, e.g. pageno 2
        // gives "3", the page after it.
        String pageno = info != null && !refresh ? (info.getPageno() + 1) + "" : "0";
        this.request = new UploadRequest("app01_notice_list", this);
        // Same API as the other notice lists; they differ only in the type header, here "2".
        this.request.addStringHeaders("pageno", pageno, "type", "2");
        // Read back as boolean in onResponse to choose between replacing and appending.
        this.request.setTag(Boolean.valueOf(refresh));
        UploadManager.getInstance().upload(request);
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void setRefreshState(boolean begin, boolean refresh) {
        if (this.refreshLayout != null) {
            if (begin) {
                if (refresh) {
                    this.refreshLayout.beginRefreshing();
                } else {
                    this.refreshLayout.beginLoadingMore();
                }
            } else if (refresh) {
                this.refreshLayout.endRefreshing();
            } else {
                this.refreshLayout.endLoadingMore();
            }

        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {


        // If is_url is "1", the url opens in a web view with the item's title. Otherwise the
        // item's JSON string goes to the details screen under JSON_STR_TYPE.
        if ("1".equals(adapter.getItem(position).optString("is_url"))) {
            WebViewHelper.openWebView(getActivity(), adapter.getItem(position).optString("url"), adapter.getItem(position).optString("title"));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("JSON_STR_TYPE", adapter.getItem(position).toString());
            getBaseActivity().startActivity(CommunityDynamicDetailsActivity.class, bundle);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down always reloads from page 0 and replaces the adapter's items.
        this.requestData(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        JustPageInfo info = (new GsonBuilder()).create().fromJson(this.pageInfoJson, JustPageInfo.class);
        // Example: pageno 1 with pagecount 3 calls requestData(false), which asks for page 2.
        // Before any page info exists, info is null and nothing loads.
        if (info != null && info.getPageno() < info.getPagecount()) {
            this.requestData(false);
            return true;
        }
        // The last page is shown: nothing more to load.
        return false;
    }

    @Override
    public void onRequestStart(UploadRequest uploadRequest) {

    }

    @Override
    public void onResponse(UploadRequest uploadRequest, Response response) {
        // Only replies from app01_notice_list are handled; any other reply changes nothing.
        if ("app01_notice_list".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                this.dataArray = response.body.getJson().optJSONArray("list");
                // Stored only on code "200", so after a failed load-more the next attempt asks for
                // the same page again.
                this.pageInfoJson = response.body.getJson().optJSONObject("pageinfo").toString();
                if ((boolean) uploadRequest.getTag()) {
                    // A new array parsed from dataArray's string is handed to the adapter, not
                    // dataArray itself.
                    adapter.setItems(new org.a.a.JSONArray(this.dataArray.toString()));
                } else {
                    adapter.addItemsLast(new org.a.a.JSONArray(this.dataArray.toString()));
                }
            } else if (getActivity() != null) {
                // The server message is shown only while an activity is attached.
                ToastUtil.show(this.getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
            // Checked after both outcomes, so a failed first refresh leaves the empty holder
            // visible.
            if (adapter.getDataSet().length() == 0) {
                emptyHolder.setVisibility(View.VISIBLE);
            } else {
                emptyHolder.setVisibility(View.GONE);
            }

            // The tag set in requestData picks the indicator to stop, so each reply ends only its
            // own kind of loading.
            if ((boolean) uploadRequest.getTag()) {
                setRefreshState(false, true);
            } else {
                setRefreshState(false, false);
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
            // Only the request most recently sent is cancelled.
            request.getCancelable().cancel();
        }
    }

}
