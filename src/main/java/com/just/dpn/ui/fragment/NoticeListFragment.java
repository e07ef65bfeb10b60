/*
 * Shows a paged notice list from the "app01_notice_list" API in a pull-to-refresh RecyclerView.
 * Requests go out through UploadManager with the isRefresh flag as the request tag. onResponse
 * reads that tag back to either replace or append adapter items and to stop the matching
 * indicator. The latest page array and the paging JSON survive recreation through
 * onSaveInstanceState and restoreState. Tapping a row opens either a web view or a detail screen,
 * depending on the row's "is_url" field.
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.callback.RefreshCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.ui.activity.CommunityDynamicDetailsActivity;
import com.just.dpn.ui.adapter.RegulationsAdapter;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.just.dpn.ui.util.WebViewHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.a.a.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 法规知识
 */
@ContentView(R.layout.fm_regulations)
public class NoticeListFragment extends InjectableFragment implements cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {
    /**
     * RecyclerView
     */
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * 下拉刷新
     */
    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;
    /**
     * 没有数据
     */
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout noItemHolder;

    /**
     * Gson JSON of a JustPageInfo. Only restoreState assigns it here, so while it is null
     * requestData always asks for page "0".
     */
    private String savedInfo;
    private RegulationsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Raw "list" array of the latest successful response, kept for saving state; the adapter gets
     * its own parsed copy.
     */
    private JSONArray pageDataJson;

    /**
     * Starting the refresh indicator is what loads data: the layout hands the start to
     * onBGARefreshLayoutBeginRefreshing, which calls requestData(true). Nothing here calls
     * requestData directly.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化RecyclerView
        setupRecyclerView();
        //刷新
        setRefreshState(true, true);
    }

    /**
     * 在Activity中要保存的变量
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both keys must match the ones read in restoreState. pageDataJson is written as null
        // until a page has arrived, and restoreState then leaves it unset.
        super.onSaveInstanceState(outState);
        //分页信息
        outState.putString("online_repair_wait_info", savedInfo);
        //数据缓存
        outState.putString("online_repair_wait_dataj", pageDataJson != null ? pageDataJson.toString() : null);
    }

    /**
     * 恢复状态
     *
     * @param savedInstanceState
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // With no bundle, both savedInfo and pageDataJson stay null.
        if (savedInstanceState != null) {
            //分页信息
            savedInfo = savedInstanceState.getString("online_repair_wait_info");
            //数据源
            String data = savedInstanceState.getString("online_repair_wait_dataj");
            if (data != null) {
                // Parses back the array string written by onSaveInstanceState.
                pageDataJson = new JSONArray(data);
            }
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new RegulationsAdapter(recyclerView);
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Dividers are inset 10 dp on the left and 0 on the right, converted to pixels for the
        // screen density; showLastDivider also draws one under the final row.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin((int) DensityUtil.dpToPx(10.0F), 0)
                .showLastDivider()
                .build());
        // This fragment becomes the delegate, so pull-down gestures arrive in
        // onBGARefreshLayoutBeginRefreshing.
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(RefreshLayoutFactory.createRefreshHeader(getActivity()));
    }

    @Override
    public void requestData(boolean isRefresh) {
        setUserVisible(true);
        noItemHolder.setVisibility(View.GONE);
        //分页信息
        Gson gson = new GsonBuilder().create();
        // Gson returns null for a null savedInfo, which keeps start at "0".
        JustPageInfo pageInfo = gson.fromJson(savedInfo, JustPageInfo.class);
        String start = "0";
        // Example: a refresh always sends "0", while a load-more with a saved page number of 3
        // sends "3". The number is sent as stored, not incremented.
        if (pageInfo != null && !isRefresh) {
            start = pageInfo.getPageno() + "";
        }
        // Each call overwrites this field, so onDestroy can cancel only the most recent request.
        noticeRequest = new UploadRequest("app01_notice_list", this);
        noticeRequest.addStringParams("pageno", start, "type", "4");
        // The Boolean tag carries isRefresh to onResponse, which casts it back; it must stay a
        // Boolean or that cast fails.
        noticeRequest.setTag(isRefresh);
        UploadManager.getInstance().upload(noticeRequest);
    }

    @Override
    public void onLazyLoad() {
    }

    /**
     * Maps the two flags onto the four indicator calls (begin or end, refresh or load-more), and
     * does nothing while refreshLayout is not yet injected.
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
     * 条目点击事件
     *
     * @param parent
     * @param itemView
     * @param position
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // A row with is_url "1" opens its url in a web view titled by its title field. Any other
        // value, including a missing one, sends the whole row as a JSON string under
        // "JSON_STR_TYPE".
        if ("1".equals(adapter.getItem(position).optString("is_url"))) {
            WebViewHelper.openWebView(getActivity(), adapter.getItem(position).optString("url"), adapter.getItem(position).optString("title"));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("JSON_STR_TYPE", adapter.getItem(position).toString());
            getBaseActivity().openActivity(CommunityDynamicDetailsActivity.class, bundle);
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestData(true);
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load-more has started, so further pages are
        // never requested from a pull-up.
        return false;
    }

    UploadRequest noticeRequest;

    @Override
    public void onRequestStart(UploadRequest request) {
    }

    /**
     * Responses for any other API are ignored. On code "200" the list replaces or extends the
     * adapter, while any other code only shows the server message. In both cases the empty
     * placeholder and the indicator are updated afterwards.
     */
    @Override
    public void onResponse(UploadRequest request, Response response) {
        //公告列表
        if ("app01_notice_list".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                // The array is serialized and reparsed below so the adapter and pageDataJson never
                // share one instance.
                pageDataJson = response.body.getJson().optJSONArray("list");
                //刷新
                if ((boolean) request.getTag())
                    adapter.setItems(new JSONArray(pageDataJson.toString()));
                else //加载更多
                    adapter.addItemsLast(new JSONArray(pageDataJson.toString()));
            } else {
                ToastUtil.show(getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
            // This check also runs after an error, so a failed first load leaves the no-data view
            // showing.
            if (adapter.getDataSet().length() == 0) {
                noItemHolder.setVisibility(View.VISIBLE);
            } else {
                noItemHolder.setVisibility(View.GONE);
            }
            //更新刷新状态
            if ((boolean) request.getTag()) //刷新
                setRefreshState(false, true);
            else //加载更多
                setRefreshState(false, false);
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
        // Cancels the last request this fragment issued, if there was one.
        if (noticeRequest != null) {
            noticeRequest.cancel();
        }
    }
}
