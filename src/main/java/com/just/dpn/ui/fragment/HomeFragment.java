/*
 * Builds the home screen: an image banner, six service entries and two notice lists capped at five
 * items each. All three are fed by "app01_notice_list" requests, sent by loadHomeData or
 * loadNotices, whose type header ("1" banner, "2" latest news, "5" bulletin board) routes each
 * reply inside onResponse. Banner replies are cached in temp prefs and redrawn through
 * loadBanners, so the cached list shows at once on the next start. Red-dot badges on five entries
 * mirror per-user push markers in temp prefs; the receiver registered in onResume rechecks them,
 * and tapping an entry clears its marker.
 */
package com.just.dpn.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.callback.RefreshCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.activity.CollectionServicesActivity;
import com.just.dpn.ui.activity.CommunityDynamicActivity;
import com.just.dpn.ui.activity.CommunityDynamicDetailsActivity;
import com.just.dpn.ui.activity.OnlinePaymentActivity;
import com.just.dpn.ui.activity.OnlineRepairActivity;
import com.just.dpn.ui.activity.OwnerComplaintsActivity;
import com.just.dpn.ui.activity.OwnerRecommendationsActivity;
import com.just.dpn.ui.activity.OwnersPraiseActivity;
import com.just.dpn.ui.adapter.BaseRecyclerAdapter;
import com.just.dpn.ui.adapter.CommunityBulletinAdapter;
import com.just.dpn.ui.adapter.CommunityDynamicAdapter;
import com.just.dpn.ui.util.DatabaseManager;
import com.just.dpn.ui.util.PhotoViewerHelper;
import com.just.dpn.ui.util.WebViewHelper;
import com.just.dpn.ui.receiver.RefreshReceiver;
import com.just.dpn.ui.view.BadgeView;
import com.just.dpn.util.PrefsUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fm_main)
public class HomeFragment extends InjectableFragment implements RefreshCallback, RefreshReceiver.RefreshListener {
    /**
     * Values of the "type" header. onResponse compares the sent request's header against them to
     * decide which view a reply feeds.
     */
    public static final String TYPE_LATEST_NEWS = "2";
    public static final String TYPE_BULLETIN_BOARD = "5";
    public static final String TYPE_BANNER = "1";
    /**
     * newsAdapter fills newsList with the type "2" items, bulletinAdapter fills bulletinList with
     * the type "5" items. Each list's init method asks for the other list's notices.
     */
    CommunityBulletinAdapter  bulletinAdapter;
    CommunityDynamicAdapter newsAdapter;
    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner banner;
    @ViewInject(R.id.llyt_online_repair)
    private LinearLayout repairLayout;
    @ViewInject(R.id.llyt_online_payment)
    private LinearLayout paymentLayout;
    @ViewInject(R.id.llyt_collection_services)
    private LinearLayout collectionLayout;
    @ViewInject(R.id.llyt_owner_complaints)
    private LinearLayout complaintLayout;
    @ViewInject(R.id.llyt_owner_recommendations)
    private LinearLayout recommendationLayout;
    @ViewInject(R.id.llyt_owners_praise)
    private LinearLayout praiseLayout;
    @ViewInject(R.id.tv_community_bulletin_more)
    private TextView bulletinMoreText;
    @ViewInject(R.id.rcv_lates_news)
    private RecyclerView newsList;
    @ViewInject(R.id.llyt_no_item_holder)
    private LinearLayout newsEmptyView;
    @ViewInject(R.id.tv_bulletin_board_more)
    private TextView bulletinMoreButton;
    @ViewInject(R.id.rcv_bulletin_board)
    private RecyclerView bulletinList;
    @ViewInject(R.id.llyt_no_bulletin_board_holder)
    private LinearLayout bulletinEmptyView;
    @ViewInject(R.id.nestedScrollView)
    NestedScrollView scrollView;
    @ViewInject(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout refreshLayout;
    @ViewInject(R.id.rlyt_content)
    private RelativeLayout contentLayout;
    @ViewInject(R.id.llyt_lates_news_refresh)
    private LinearLayout newsRefreshLayout;
    @ViewInject(R.id.llyt_bulletin_board_refresh)
    private LinearLayout bulletinRefreshLayout;
    /**
     * Last banner list received, also written to temp prefs under banner_image_json.
     */
    private org.a.a.JSONArray bannerArray;
    /**
     * Badge dots for five of the service entries; the payment entry has none.
     */
    private BadgeView repairBadge;
    private BadgeView complaintBadge;
    private BadgeView adviceBadge;
    private BadgeView praiseBadge;
    private BadgeView collectionBadge;
    /**
     * Page-flip period in milliseconds, passed to ConvenientBanner.startTurning.
     */
    private final int bannerInterval = 5000;
    /**
     * Receiver for push and login broadcasts, kept so it can be unregistered before re-registering
     * and in onDestroy.
     */
    private RefreshReceiver pushReceiver;
    private DbManager database = x.getDb(DatabaseManager.getInstance().getBuilder());

    /**
     * Drawable resource ids shown by the placeholder banner.
     */
    private List bannerItems = new ArrayList();

    /**
     * Opens the repair screen. For a logged-in user it also deletes the push_repair marker keyed
     * by user number and hides the dot, so checkPushBadges won't show it again unless the marker
     * is stored anew.
     */
    @Event(R.id.llyt_online_repair)
    private void onRepairClick(View view) {
        getBaseActivity().openActivity(OnlineRepairActivity.class);
        if (AppConfigManager.getInstance().isLoggedIn()) {
            PrefsUtils.removeTempString(getActivity(), "push_repair" + AppConfigManager.getInstance().getUser().getUser_number());
            repairBadge.hide();
        }
    }

    /**
     * Payment has no badge, so nothing is cleared here.
     */
    @Event(R.id.llyt_online_payment)
    private void onPaymentClick(View view) {
        getBaseActivity().openActivity(OnlinePaymentActivity.class);
    }

    /**
     * Same pattern as onRepairClick, using the push_collection key and badge.
     */
    @Event(R.id.llyt_collection_services)
    private void onCollectionClick(View view) {
        getBaseActivity().openActivity(CollectionServicesActivity.class);
        if (AppConfigManager.getInstance().isLoggedIn()) {
            PrefsUtils.removeTempString(getActivity(), "push_collection" + AppConfigManager.getInstance().getUser().getUser_number());
            collectionBadge.hide();
        }
    }

    /**
     * Same pattern as onRepairClick, using the push_complaint key and badge.
     */
    @Event(R.id.llyt_owner_complaints)
    private void onComplaintsClick(View view) {
        getBaseActivity().openActivity(OwnerComplaintsActivity.class);
        if (AppConfigManager.getInstance().isLoggedIn()) {
            PrefsUtils.removeTempString(getActivity(), "push_complaint" + AppConfigManager.getInstance().getUser().getUser_number());
            complaintBadge.hide();
        }
    }

    /**
     * Same pattern as onRepairClick, using the push_praise key and badge.
     */
    @Event(R.id.llyt_owners_praise)
    private void onPraiseClick(View view) {
        getBaseActivity().openActivity(OwnersPraiseActivity.class);
        if (AppConfigManager.getInstance().isLoggedIn()) {
            PrefsUtils.removeTempString(getActivity(), "push_praise" + AppConfigManager.getInstance().getUser().getUser_number());
            praiseBadge.hide();
        }
    }

    /**
     * Same pattern as onRepairClick, using the push_advice key and badge.
     */
    @Event(R.id.llyt_owner_recommendations)
    private void onRecommendationsClick(View view) {
        getBaseActivity().openActivity(OwnerRecommendationsActivity.class);
        if (AppConfigManager.getInstance().isLoggedIn()) {
            PrefsUtils.removeTempString(getActivity(), "push_advice" + AppConfigManager.getInstance().getUser().getUser_number());
            adviceBadge.hide();
        }
    }

    /**
     * Opens CommunityDynamicActivity on tab 1; banner taps open tab 0 and the bulletin-board
     * "more" link opens tab 2.
     */
    @Event(R.id.tv_community_bulletin_more)
    private void onCommunityClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("community_dynamic_tab_index", 1);
        getBaseActivity().openActivity(CommunityDynamicActivity.class, bundle);
    }

    @Event(R.id.tv_bulletin_board_more)
    private void onBulletinMoreClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("community_dynamic_tab_index", 2);
        getBaseActivity().openActivity(CommunityDynamicActivity.class, bundle);
    }


    /**
     * The adapters are created before their lists' requests are sent, because onResponse writes
     * into newsAdapter and bulletinAdapter. The badges must exist before any entry click or push
     * broadcast, since those handlers call hide or show on them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initRefresh();
        initNewsList();
        initBulletinList();
        loadHomeData();
        initBadges();
        showListLoading();
    }

    /**
     * Puts both lists into the loading state by hiding the empty placeholders and showing the
     * refresh rows. onResponse hides each list's refresh row when that list's reply comes in.
     */
    final void showListLoading(){
        newsEmptyView.setVisibility(View.GONE);
        bulletinEmptyView.setVisibility(View.GONE);
        bulletinRefreshLayout.setVisibility(View.VISIBLE);
        newsRefreshLayout.setVisibility(View.VISIBLE);
    }

    private void initRefresh() {

        refreshLayout.setPtrHandler(new RefreshHandler(this));
        // Ties the header's stored last-update time to this fragment.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        // A refresh triggers once the pull passes 1.2 times the header height.
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);

        // With pull-to-refresh off, the refresh starts when the finger is released past that
        // point, not as soon as the point is reached.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Each badge attaches to the first child (index 0) of its entry layout, is 8 dp square and
     * starts hidden. checkPushBadges then shows those whose marker is already stored.
     */
    private void initBadges() {
        repairBadge = new BadgeView(getActivity(), repairLayout.getChildAt(0));
        repairBadge.setWidth((int) DensityUtil.dpToPx(8.0F));
        repairBadge.setHeight((int) DensityUtil.dpToPx(8.0F));
        complaintBadge = new BadgeView(getActivity(), complaintLayout.getChildAt(0));
        complaintBadge.setWidth((int) DensityUtil.dpToPx(8.0F));
        complaintBadge.setHeight((int) DensityUtil.dpToPx(8.0F));
        adviceBadge = new BadgeView(getActivity(), recommendationLayout.getChildAt(0));
        adviceBadge.setWidth((int) DensityUtil.dpToPx(8.0F));
        adviceBadge.setHeight((int) DensityUtil.dpToPx(8.0F));
        praiseBadge = new BadgeView(getActivity(), praiseLayout.getChildAt(0));
        praiseBadge.setWidth((int) DensityUtil.dpToPx(8.0F));
        praiseBadge.setHeight((int) DensityUtil.dpToPx(8.0F));
        collectionBadge = new BadgeView(getActivity(), collectionLayout.getChildAt(0));
        collectionBadge.setWidth((int) DensityUtil.dpToPx(8.0F));
        collectionBadge.setHeight((int) DensityUtil.dpToPx(8.0F));

        repairBadge.hide();
        complaintBadge.hide();
        adviceBadge.hide();
        praiseBadge.hide();
        collectionBadge.hide();

        checkPushBadges();
    }


    /**
     * Registering here, together with the unregister inside registerPushReceiver, keeps at most
     * one receiver live across resumes. The banner rotation that onPause stopped is restarted.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerPushReceiver();
        if (banner != null) {
            banner.startTurning(bannerInterval);
        }

    }

    private View createImageView(@android.support.annotation.DrawableRes int resourceId) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(resourceId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Fallback banner with a single local drawable page built by ResourceBannerCreator, using the
     * same indicator and interval as the URL banner. No click listener is set here.
     */
    private void initDefaultBanner() {
        bannerItems.add(R.drawable.ic_periphery_space_image);
        banner.setPages(new ResourceBannerCreator(this), bannerItems).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        banner.startTurning(bannerInterval);
    }

    /**
     * Shows the cached or placeholder banner first, then asks for page "0" of type "1" notices.
     * That reply refreshes the cache and redraws the banner.
     */
    private void loadHomeData() {
        loadBanners();
        UploadRequest request = new UploadRequest("app01_notice_list", this);
        request.addStringHeaders("pageno", "0", "type", TYPE_BANNER);
        UploadManager.getInstance().upload(request);
    }

    // Uses the cached banner list if present, otherwise a local placeholder image
    private void loadBanners() {
        String json = PrefsUtils.getTempString(getActivity(), "banner_image_json");
        if (!TextUtils.isEmpty(json)) {
            // Each element's image_file becomes a page URL and its title the tip at the same
            // index. For example, two objects give two pages with matching captions.
            org.a.a.JSONArray array = new org.a.a.JSONArray(json);
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<String> tips = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                org.a.a.JSONObject object = array.optJSONObject(i);
                urls.add(object.optString("image_file"));
                tips.add(object.optString("title"));
            }
            setupBanner(urls, tips);
        } else {
            initDefaultBanner();
        }
    }

    /**
     * Pages are built by UrlBannerCreator from the URLs, and tips must line up with urls by index.
     * A tap on any page opens community tab 0 through BannerClickListener.
     */
    private void setupBanner(ArrayList<String> urls, ArrayList<String> tips) {
        banner.setTips(tips);
        banner.setPages(new UrlBannerCreator(this), urls).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        banner.startTurning(bannerInterval);

        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        banner.setOnItemClickListener(new BannerClickListener(this));
    }

    /**
     * Drops any earlier receiver before registering a new one, so repeated calls never stack
     * listeners. The receiver calls onReceived, which rechecks the badges.
     */
    public void registerPushReceiver() {
        if (pushReceiver != null) {
            getActivity().unregisterReceiver(pushReceiver);
        }
        pushReceiver = new RefreshReceiver();
        pushReceiver.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.just.dpm.push.message");
        filter.addAction("com.just.dpm.login.success");
        getActivity().registerReceiver(pushReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        timber.log.Timber.i("EventBus.getDefault().register(this)");

        super.onCreate(savedInstanceState);
    }

    /**
     * Nulling the field after unregistering stops registerPushReceiver from unregistering the same
     * receiver a second time.
     */
    @Override
    public void onDestroy() {
        timber.log.Timber.i("EventBus.getDefault().unregister(this)");
        if (pushReceiver != null) {
            getActivity().unregisterReceiver(pushReceiver);
            pushReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Stops page flips while the fragment is paused; onResume restarts them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopTurning();
        }
    }

    private void initBulletinList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        bulletinAdapter = new CommunityBulletinAdapter(bulletinList);
        bulletinAdapter.setItemClickListener(new BulletinItemClickListener(this));
        bulletinList.setLayoutManager(layoutManager);
        bulletinList.setAdapter(bulletinAdapter);
        // Each divider has a 10 dp left margin and no right margin.
        bulletinList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).margin((int) DensityUtil.dpToPx(10.0F), 0).build());

        loadNotices(TYPE_LATEST_NEWS);
    }

    private void initNewsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        newsAdapter = new CommunityDynamicAdapter(newsList);
        newsAdapter.setItemClickListener(new NewsItemClickListener(this));
        newsList.setLayoutManager(layoutManager);
        newsList.setAdapter(newsAdapter);
        newsList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).margin((int) DensityUtil.dpToPx(10.0F), 0).build());
        loadNotices(TYPE_BULLETIN_BOARD);
    }

    /**
     * Asks for page "1" of one notice type, with this fragment as the callback; onResponse routes
     * the reply by the same type. The banner request uses page "0" instead.
     */
    void loadNotices(String type) {
        UploadRequest request = new UploadRequest("app01_notice_list", this);
        request.addStringHeaders("pageno", "1", "type", type);
        UploadManager.getInstance().upload(request);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Hides both empty placeholders and re-requests the two lists. isRefresh is not used and the
     * loading rows are not shown, unlike the pull path in RefreshHandler. No request is sent while
     * refreshLayout is null.
     */
    @Override
    public void requestData(boolean isRefresh) {
        bulletinEmptyView.setVisibility(View.GONE);
        newsEmptyView.setVisibility(View.GONE);
        if (refreshLayout != null) {
            loadNotices(TYPE_LATEST_NEWS);
            loadNotices(TYPE_BULLETIN_BOARD);
        }
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void setRefreshState(boolean begin, boolean refresh) {

    }

    /**
     * Shared by both lists, so the adapter passed in decides which dataset the position indexes.
     * An item whose is_url is "1" opens its url in a web view titled with its title. Otherwise the
     * whole item goes as JSON text under JSON_STR_TYPE to the details screen.
     */
    public void onNewsItemClick(BaseRecyclerAdapter adapter, ViewGroup parent, View itemView, int position) {
        if ("1".equals(adapter.getItem(position).optString("is_url"))) {
            WebViewHelper.openWebView(getActivity(), adapter.getItem(position).optString("url"), adapter.getItem(position).optString("title"));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("JSON_STR_TYPE", adapter.getItem(position).toString());
            getBaseActivity().openActivity(CommunityDynamicDetailsActivity.class,bundle);
        }
    }

    @Override
    public void onRequestStart(UploadRequest request) {

    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        // refreshLayout.refreshComplete() runs after every app01_notice_list reply, whatever its
        // type or code.
        if ("app01_notice_list".equals(response.status.getApiName())) {
            // Routing uses the type header of the request that was sent, not a field of the reply.
            if (request.getRequest().params.getParam("type").equals(HomeFragment.TYPE_LATEST_NEWS)) {
                if ("200".equals(response.status.getCode())) {
                    org.a.a.JSONArray dataset = response.body.getJson().optJSONArray("list");
                    // Show at most the first five items
                    if (dataset.length() > 5) {
                        // For example, a list of 8 is copied into a new array holding indexes 0 to
                        // 4, while a list of 5 or fewer is passed on unchanged.
                        org.a.a.JSONArray latestnews = new org.a.a.JSONArray();
                        for (int i = 0; i < 5; i++) {
                            latestnews.put(dataset.getJSONObject(i));
                        }
                        dataset = latestnews;
                    }
                    newsAdapter.setItems(dataset);
                }
                // Checks the adapter rather than the reply. A failed request leaves earlier items
                // in place, and the empty placeholder shows only if nothing was loaded before.
                if (newsAdapter.getDataSet().length() == 0) {
                    newsEmptyView.setVisibility(View.VISIBLE);
                } else {
                    newsEmptyView.setVisibility(View.GONE);
                }
                // The loading row is hidden whatever the reply code.
                newsRefreshLayout.setVisibility(View.GONE);

            } else if (request.getRequest().params.getParam("type").equals(HomeFragment.TYPE_BULLETIN_BOARD)) {
                if ("200".equals(response.status.getCode())) {
                    org.a.a.JSONArray dataset = response.body.getJson().optJSONArray("list");
                    // Show at most the first five items
                    if (dataset.length() > 5) {
                        org.a.a.JSONArray bulletinBoard = new org.a.a.JSONArray();
                        for (int i = 0; i < 5; i++) {
                            bulletinBoard.put(dataset.getJSONObject(i));
                        }
                        dataset = bulletinBoard;
                    }
                    bulletinAdapter.setItems(dataset);
                }
                // Same adapter-based empty check as for the latest-news list.
                if (bulletinAdapter.getDataSet().length() == 0) {
                    bulletinEmptyView.setVisibility(View.VISIBLE);
                } else {
                    bulletinEmptyView.setVisibility(View.GONE);
                }
                bulletinRefreshLayout.setVisibility(View.GONE);

            } else if (request.getRequest().params.getParam("type").equals(HomeFragment.TYPE_BANNER)) {
                if ("200".equals(response.status.getCode())) {
                    // The list is stored before loadBanners runs, because loadBanners reads it
                    // back from prefs rather than from bannerArray.
                    bannerArray = response.body.getJson().optJSONArray("list");
                    PrefsUtils.putTempString(getActivity(), "banner_image_json", bannerArray.toString());
                    loadBanners();
                } else {
                    // A failed banner reply leaves the current banner in place and shows the
                    // server message.
                    ToastUtil.show(getView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
                }

            }
            refreshLayout.refreshComplete();
        }


    }

    @Override
    public void onRequestEnd(UploadRequest request) {

    }

    @Override
    public void onProgress(UploadRequest request, long total, long current) {

    }

    /**
     * Called by pushReceiver on push and login broadcasts. It only shows badges and never hides
     * them.
     */
    @Override
    public void onReceived() {
        checkPushBadges();
    }

    /**
     * Each key is a fixed prefix plus the logged-in user's number, and the stored value must equal
     * the matching word. For example, "push_repair" plus the number holding "repair" shows the
     * repair dot. Nothing is shown while logged out.
     */
    private void checkPushBadges() {
        if (AppConfigManager.getInstance().isLoggedIn()) {
            if (PrefsUtils.getTempString(getActivity(), "push_repair" + AppConfigManager.getInstance().getUser().getUser_number()).equals("repair")) {
                repairBadge.show();
            }
            if (PrefsUtils.getTempString(getActivity(), "push_complaint" + AppConfigManager.getInstance().getUser().getUser_number()).equals("complaint")) {
                complaintBadge.show();
            }
            if (PrefsUtils.getTempString(getActivity(), "push_advice" + AppConfigManager.getInstance().getUser().getUser_number()).equals("advice")) {
                adviceBadge.show();
            }
            if (PrefsUtils.getTempString(getActivity(), "push_praise" + AppConfigManager.getInstance().getUser().getUser_number()).equals("praise")) {
                praiseBadge.show();
            }
            if (PrefsUtils.getTempString(getActivity(), "push_collection" + AppConfigManager.getInstance().getUser().getUser_number()).equals("collection")) {
                collectionBadge.show();
            }
        }
    }

    /**
     * Banner page built from a drawable resource id. The ImageView created in createView
     * is the one UpdateUI fills, so each holder keeps its own view.
     */
    public class ResourceBannerHolder implements com.bigkoo.convenientbanner.holder.Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }

    /**
     * Banner page for a URL. createView makes the ImageView that UpdateUI later binds to the
     * page's URL through the xUtils image loader.
     */
    public class UrlBannerHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            x.image().bind(imageView, data, PhotoViewerHelper.createImageOptions(0, 0, 0));
        }
    }
}
