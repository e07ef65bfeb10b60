/*
 * Lists nearby merchants from the app01_merchants_list API in a RecyclerView with pull-to-refresh,
 * filtered by merchant types stored as selected rows in a local database. loadTypeTags reads those
 * types into selectedTypes and shows them as tags, or puts "全部" in the list and shows the all tab
 * when none are selected. filterItems keeps the items whose type is selected, unless "全部" is
 * present. Each list response goes unfiltered into dataList and is shown filtered, and refreshList
 * rebuilds the view from dataList. Praise and unpraise taps send app01_merchants_praise, and a
 * success bumps the matching count on the shown item.
 */
package com.just.dpn.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.GsonBuilder;
import com.just.core.basic.util.CallUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.callback.RefreshCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConstants;
import com.just.dpn.ui.adapter.PeripheryAdapter;
import com.just.dpn.ui.activity.PeripheryClassificationActivity;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.bean.MerchantsTypeBean;
import com.just.dpn.ui.util.DatabaseManager;
import com.just.dpn.ui.util.DashedPaintFactory;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fm_periphery)
public class PeripheryFragment extends InjectableFragment implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener,
        cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RefreshCallback {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;

    @ViewInject(R.id.iv_search)
    ImageView searchIcon;

    @ViewInject(R.id.tag_cloud_view)
    TagCloudView tagCloudView;

    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout noItemHolder;

    @ViewInject(R.id.tv_all)
    TextView allTab;

    /**
     * JSON text of the last pageinfo object. It is null until the first successful list response,
     * which makes the parsed JustPageInfo null.
     */
    private String pageInfoJson;
    private PeripheryAdapter adapter;

    private LinearLayoutManager layoutManager;
    /**
     * Every merchant received since the last refresh, before type filtering.
     */
    private org.a.a.JSONArray dataList;

    /**
     * The latest list request, cancelled in onDestroy.
     */
    private UploadRequest request;

    /**
     * Names of the selected merchant types, or only "全部" when none are selected; filterItems and
     * the tag cloud both read it.
     */
    public ArrayList<String> selectedTypes = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setupViews();
        // Starts the refreshing state on the layout right after setup.
        setRefreshState(true, true);
        loadTypeTags();
    }

    /**
     * Rebuilds selectedTypes from the stored selections. If the lookup throws, selectedBeans stays
     * null and is treated as no selection.
     */
    private void loadTypeTags() {
        // noinspection all
        DbManager db = x.getDb(DatabaseManager.getInstance().getBuilder());

        List<MerchantsTypeBean> selectedBeans = null;
        try {
            selectedBeans = db.selector(MerchantsTypeBean.class).where("selected", "is", true).findAll();
        } catch (org.xutils.ex.DbException e) {
            e.printStackTrace();
        }

        // Both branches clear the list first, so repeated calls rebuild it rather than adding to
        // it.
        if (selectedBeans == null || selectedBeans.size() == 0) {
            selectedTypes.clear();
        } else {
            selectedTypes.clear();
            for (int i=0; i<selectedBeans.size(); i++) {
                selectedTypes.add(selectedBeans.get(i).getName());
            }
        }

        // With nothing selected, the single "全部" entry makes filterItems keep everything, and the
        // all tab replaces the tag cloud.
        if (selectedTypes.size() == 0) {
            selectedTypes.add("全部");
            tagCloudView.setVisibility(View.GONE);
            allTab.setVisibility(View.VISIBLE);
        } else {
            tagCloudView.setVisibility(View.VISIBLE);
            allTab.setVisibility(View.GONE);
            // 选了其他类型时去掉"全部"
            if (selectedTypes.size() != 1 && selectedTypes.get(0).equals("全部")) {
                // For example, stored selections 全部 and A become just A, so filterItems keeps only
                // type A items.
                selectedTypes.remove("全部");
            }
        }

        tagCloudView.setTags(selectedTypes);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Sets up the vertical list, adapter and dashed dividers, and registers this fragment for row
     * clicks, child clicks and as the refresh delegate.
     */
    private void setupViews() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        adapter = new PeripheryAdapter(recyclerView);
        adapter.setItemClickListener(this);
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
        // A refresh, or no page info yet, sends page 1; load-more sends the stored page number
        // plus one.
        String nextPage = (pageInfo != null && !pullToRefresh) ? pageInfo.getPageno() + "" : "0";
        request = new UploadRequest("app01_merchants_list", PeripheryFragment.this);
        // Only the page number is sent; type filtering happens on the device in filterItems.
        request.addStringHeaders(
                "pageno", (Integer.parseInt(nextPage) + 1) + ""
        );
        // List requests carry a boolean tag while praise requests carry an int array.
        // onResponse checks the action name before casting.
        request.setTag(pullToRefresh);
        UploadManager.getInstance().upload(request);
    }


    @Override
    public void onLazyLoad() {
        // 按选中的类型重新过滤已加载的数据
        if (dataList == null) return;
        adapter.setItems(filterItems(new org.a.a.JSONArray(dataList.toString())));
    }

    /**
     * Returns the given array unchanged when "全部" is selected; otherwise it returns a new array of
     * the items whose type string is in selectedTypes. For example, with selectedTypes [A], a page
     * of types A, B, A keeps two items.
     */
    private org.a.a.JSONArray filterItems(org.a.a.JSONArray items) {
        if (selectedTypes == null || selectedTypes.contains("全部") == false) {
            org.a.a.JSONArray filteredItems = new org.a.a.JSONArray();
            for (int i = 0; i < items.length(); i++) {
                org.a.a.JSONObject object = items.optJSONObject(i);
                if (selectedTypes.contains(object.optString("type"))) {
                    filteredItems.put(object);
                }
            }
            items = filteredItems;
        }
        return items;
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

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestData(true);
    }

    /**
     * Stops once the server total is no larger than the number of items loaded, shown or filtered
     * out. For example, a total of 30 with 30 loaded returns false. Before a list response has
     * arrived nothing loads.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        JustPageInfo pageInfo = new GsonBuilder().create().fromJson(this.pageInfoJson, JustPageInfo.class);
        if (pageInfo == null) {
            return false;
        }

        // Logs the counts only; the stop check compares with dataList, which also holds items
        // filtered out of the adapter.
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
        // List and praise responses share this callback, and the API name decides which tag type
        // is cast.
        if ("app01_merchants_list".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                pageInfoJson = response.body.getJson().optJSONObject("pageinfo").toString();
                org.a.a.JSONArray page = response.body.getJson().optJSONArray("list");
                // dataList keeps every page loaded since the last refresh, unfiltered.
                if ((boolean) request.getTag() || dataList == null) dataList = new org.a.a.JSONArray();
                dataList.asList().addAll(page.asList());

                // Only this page is filtered and shown, from a copy parsed from its JSON text,
                // while dataList keeps the unfiltered items for refreshList and onLazyLoad.
                org.a.a.JSONArray filteredItems = filterItems(new org.a.a.JSONArray(page.toString()));

                if ((boolean) request.getTag()) {
                    adapter.setItems(filteredItems);
                } else {
                    adapter.addItemsLast(filteredItems);
                }
            } else {
                ToastUtil.show(getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }


            // Even when a whole page is filtered out, the empty holder shows only if the adapter
            // holds nothing at all.
            if (adapter.getDataSet().length() == 0) {
                noItemHolder.setVisibility(View.VISIBLE);
            } else {
                noItemHolder.setVisibility(View.GONE);
            }

            if ((boolean) request.getTag()) {
                setRefreshState(false, true);
            } else {
                setRefreshState(false, false);
            }
        } else if ("app01_merchants_praise".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                // The tag holds the row position and the praise flag that sendPraise stored.
                int[] positionArray = (int[]) request.getTag();
                org.a.a.JSONObject item = adapter.getItem(positionArray[0]);
                int position = positionArray[0];
                // Flag 1 adds one to praise_count and any other flag adds one to unpraise_count.
                // The count is parsed from its string form, so it must be an integer string: for
                // example, a praise_count of "7" becomes 8.
                if ((positionArray[1] + "").equals("1")) {
                    item.put("praise_count",
                            Integer.parseInt(item.optString("praise_count"))+1);
                } else {
                    item.put("unpraise_count",
                            Integer.parseInt(item.optString("unpraise_count"))+1);
                }
                // The edited item is put back at the same position, and only that row is
                // refreshed.
                adapter.getDataSet().asList().remove(position);
                adapter.getDataSet().asList().add(position, item);
                adapter.refreshItem(position);
            } else {
                ToastUtil.show(getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
        }
    }

    /**
     * Opens the type selection screen for a result with REQUEST_CODE_16; the empty bundle carries
     * no arguments.
     */
    @Event(R.id.llyt_btn_classification)
    private void onClassificationClick(View view) {
        Bundle bundle = new Bundle();
        getBaseActivity().openActivityForResult(PeripheryClassificationActivity.class, AppConstants.RequestCodes.REQUEST_CODE_16, bundle);
    }

    @Override
    public void onRequestEnd(UploadRequest request) {

    }

    @Override
    public void onProgress(UploadRequest request, long total, long current) {

    }

    /**
     * The phone button dials the item's tel value. The praise and unpraise areas send flag 1 or 0
     * with the item's id and its position, which comes back in the response tag.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.btn_tel:
                CallUtil.call(getActivity(), adapter.getItem(position).optString("tel"));
                break;
            case R.id.llyt_praise:
                sendPraise(adapter.getItem(position).optString("id"), "1", position);
                break;
            case R.id.llyt_unpraise:
                sendPraise(adapter.getItem(position).optString("id"), "0", position);
                break;
        }
    }

    /**
     * praiseFlag must parse as an integer because it is stored in the tag. The request is local
     * and not kept in the field, so onDestroy does not cancel it.
     */
    private void sendPraise(String id, String praiseFlag, int position) {
        UploadRequest request = new UploadRequest("app01_merchants_praise", PeripheryFragment.this);
        request.addStringHeaders(
                "id", id,
                "praise_flag", praiseFlag
        );
        request.setTag(new int[] { position, Integer.parseInt(praiseFlag) });
        UploadManager.getInstance().upload(request);
    }

    /**
     * Reloads the selected types, filters the loaded pages again and rebuilds the list. Then the
     * empty holder is updated. Before a list response there is nothing to filter.
     */
    public void refreshList() {
        loadTypeTags();
        if (dataList == null) return;
        org.a.a.JSONArray filteredItems = filterItems(new org.a.a.JSONArray(dataList.toString()));
        adapter.setItems(filteredItems);
        adapter.refreshItems();
        if (adapter.getDataSet().length() == 0) {
            noItemHolder.setVisibility(View.VISIBLE);
        } else {
            noItemHolder.setVisibility(View.GONE);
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
