/*
 * Renders the personal-center menu: the logged-in user's avatar and name, plus rows opening
 * account, password, family, hotline, regulations, about, profile and share screens. Rows are
 * wired through xUtils @Event annotations. The avatar uses a plain click listener that starts
 * either image selection or login. A CallbackReceiver, re-registered on each resume, listens for
 * the login-success broadcast and reruns the header setup from initView. The DbManager opened in
 * initView supplies global settings to onProfileClick and to ShareBoardClickListener.
 */
package com.just.dpn.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.core.basic.activity.BaseActivity;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.app.AppConstants;
import com.just.dpn.ui.activity.AboutUsActivity;
import com.just.dpn.ui.activity.CustomerServiceHotlineActivity;
import com.just.dpn.ui.activity.KnowledgeRegulationsActivity;
import com.just.dpn.ui.activity.LoginActivity;
import com.just.dpn.ui.activity.ModifyPasswordActivity;
import com.just.dpn.ui.activity.MyAccountActivity;
import com.just.dpn.ui.activity.RelativesAccountActivity;
import com.just.dpn.ui.bean.GlobalCfgBean;
import com.just.dpn.ui.receiver.CallbackReceiver;
import com.just.dpn.ui.util.DatabaseManager;
import com.just.dpn.ui.util.WebViewHelper;
import com.just.dpn.util.PrefsUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.utils.ShareBoardlistener;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人中心
 */
@ContentView(R.layout.fm_personal_center)
public class PersonalCenterFragment extends InjectableFragment implements View.OnClickListener,
        CallbackReceiver.ReceiverListener {
    /**
     * 个人信息
     */
    @ViewInject(R.id.im_residential_icon)
    ImageView residentialIcon;
    @ViewInject(R.id.tv_residential_name)
    TextView residentialName;
    @ViewInject(R.id.llyt_residential)
    LinearLayout residentialLayout;
    /**
     * 个人账户
     */
    @ViewInject(R.id.llyt_myaccount)
    LinearLayout myAccountLayout;
    /**
     * 修改密码
     */
    @ViewInject(R.id.llyt_modify_password)
    LinearLayout modifyPasswordLayout;
    /**
     * 家属账户
     */
    @ViewInject(R.id.llyt_families_account)
    LinearLayout familiesAccountLayout;

    /**
     * 社区简介
     */
    @ViewInject(R.id.llyt_yanqiao_hotel)
    private LinearLayout communityProfileLayout;

    /**
     * 法规知识
     */
    @ViewInject(R.id.llyt_regulatory_knowledge)
    private LinearLayout regulatoryKnowledgeLayout;

    /**
     * 客服热线电话
     */
    @ViewInject(R.id.llyt_customer_service_hotline)
    LinearLayout customerServiceLayout;
    /**
     * 应用分享到
     */
    @ViewInject(R.id.llyt_application_sharing)
    LinearLayout applicationSharingLayout;
    /**
     * 关于我们
     */
    @ViewInject(R.id.llyt_about_us)
    LinearLayout aboutUsLayout;
    /**
     * 最底层的容器
     */
    @ViewInject(R.id.rlyt_content)
    RelativeLayout contentLayout;

    /**
     * Holds at most one registered receiver; registerLoginReceiver swaps it, and onDestroy
     * unregisters and clears it.
     */
    private CallbackReceiver loginReceiver;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Registering on every resume replaces the earlier receiver, so coming back to this screen
        // does not stack registrations.
        super.onResume();
        //注册登录成功广播接收器
        registerLoginReceiver();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除广播接收器
        if (loginReceiver != null) {
            // Unregistering must follow a registerReceiver call; the null check together with the
            // reset below keeps it from running twice.
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Package-private so ShareBoardClickListener can query settings; it stays null until initView
     * runs.
     */
    DbManager database;

    @Override
    protected void initView(Bundle savedInstanceState) {
        //获取数据库
        database = x.getDb(DatabaseManager.getInstance().getBuilder());
        //用户信息
        if (AppConfigManager.getInstance().isLoggedIn()) {
            // The avatar URL is cached in prefs per user number; for example, user "1001" uses the
            // key "1001_head_portrait". An empty value leaves the default icon in place.
            String headPortrait = PrefsUtils.getTempString(getActivity(), AppConfigManager.getInstance().getUser().getUser_number() +
                    "_head_portrait");
            if (!TextUtils.isEmpty(headPortrait)) {
                loadHeadPortrait(headPortrait);
            }
            residentialName.setText(AppConfigManager.getInstance().getUser().getUsername());
        }

        //非业主账户，隐藏个人中心人员管理
        if (AppConfigManager.getInstance().isLoggedIn() &&
                AppConfigManager.getInstance().getUser().getIs_main() == 0) {
            // Accounts with is_main 0 lose the family row, and no code here makes it visible
            // again.
            familiesAccountLayout.setVisibility(View.GONE);
        }

        //用户信息
        residentialIcon.setOnClickListener(this);
    }

    @Override
    public void requestData(boolean isRefresh) {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void setRefreshState(boolean begin, boolean refresh) {

    }

    /**
     * 注册登录成功广播接收器
     */
    public void registerLoginReceiver() {
        //先移除已注册的接收器，避免重复注册
        if (loginReceiver != null) {
            // Dropping the old receiver first keeps at most one registration alive.
            getActivity().unregisterReceiver(loginReceiver);
        }
        loginReceiver = new CallbackReceiver();
        loginReceiver.setListener(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only this action reaches the receiver, and it reports back through onReceived.
        intentFilter.addAction("com.just.dpm.login.success");
        getActivity().registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * 业主账号
     *
     * @param view
     */
    @Event(R.id.llyt_myaccount)
    private void onMyAccountClick(View view) {
        getBaseActivity().openActivity(MyAccountActivity.class);
    }

    /**
     * 修改密码
     *
     * @param view
     */
    @Event(R.id.llyt_modify_password)
    private void onModifyPasswordClick(View view) {
        getBaseActivity().openActivity(ModifyPasswordActivity.class);
    }

    /**
     * 人员管理
     *
     * @param view
     */
    @Event(R.id.llyt_families_account)
    private void onRelativesAccountClick(View view) {
        getBaseActivity().openActivity(RelativesAccountActivity.class);
    }

    /**
     * 客服热线电话
     *
     * @param view
     */
    @Event(R.id.llyt_customer_service_hotline)
    private void onCustomerServiceClick(View view) {
        getBaseActivity().openActivity(CustomerServiceHotlineActivity.class);
    }

    /**
     * 应用分享到
     *
     * @param view
     */
    @Event(R.id.llyt_application_sharing)
    private void onShareClick(View view) {
        //友盟分享
        com.umeng.socialize.bean.SHARE_MEDIA[] displaylist = new com.umeng.socialize.bean.SHARE_MEDIA[]
                {
                        com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,
                        com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                        com.umeng.socialize.bean.SHARE_MEDIA.SINA,
                        com.umeng.socialize.bean.SHARE_MEDIA.QQ,
                        com.umeng.socialize.bean.SHARE_MEDIA.QZONE
                };
        // Opens the share board with the five listed platforms. The chosen platform goes to
        // shareBoardListener, which builds the actual share.
        new ShareAction(getActivity()).setDisplayList(displaylist)
                .setShareboardclickCallback(shareBoardListener)
                .open();
    }

    /**
     * Both listeners receive the fragment itself so they can reach its database, view and
     * activity.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardClickListener(this);
    UMShareListener shareListener = new ShareResultListener(this);

    /**
     * 关于我们
     *
     * @param view
     */
    @Event(R.id.llyt_about_us)
    private void onAboutUsClick(View view) {
        getBaseActivity().openActivity(AboutUsActivity.class);
    }

    //加载頭像
    public void loadHeadPortrait(String headPortraitUrl) {
        //本地化临时头像地址
        PrefsUtils.putTempString(getActivity(), AppConfigManager.getInstance().getUser().getUser_number() + "_head_portrait",
                headPortraitUrl);
        //加载头像图片
        org.xutils.image.ImageOptions options = new org.xutils.image.ImageOptions.Builder()
                .setCircular(true)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.ic_periphery_space_image)
                .setFailureDrawableId(R.drawable.ic_periphery_space_image)
                .build();
        // Binds asynchronously, showing the placeholder drawable while loading and on failure. The
        // URL has already been written to prefs above, which needs a logged-in user to build the
        // key.
        x.image().bind(residentialIcon, headPortraitUrl, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_residential_icon://用户头像
                if (AppConfigManager.getInstance().isLoggedIn()) {
                    // The extras ask the selector for a camera option, at most one image and
                    // selection mode 0.
                    Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                    // 是否显示拍摄图片
                    intent.putExtra("show_camera", true);
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", 1);
                    // 选择模式
                    intent.putExtra("select_count_mode", 0);
                    // The host activity starts the selector, so the result returns to the
                    // activity's onActivityResult under REQUEST_CODE_4, not to this fragment.
                    getActivity().startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_CODE_4);
                } else {
                    ((BaseActivity) getActivity()).openActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * 法规知识
     *
     * @param view
     */
    @Event(R.id.llyt_regulatory_knowledge)
    private void onRegulationsClick(View view) {
        getBaseActivity().openActivity(KnowledgeRegulationsActivity.class);
    }

    /**
     * 社区简介
     *
     * @param view
     */
    @Event(R.id.llyt_yanqiao_hotel)
    private void onProfileClick(View view) {
        //获取系统参数
        String profileUrl = "";
        // If no row named app01_profile_url exists or the query throws, profileUrl stays empty and
        // the web view is still opened with it.
        try {
            //获取全局参数
            GlobalCfgBean globalCfgBean = database.selector(GlobalCfgBean.class)
                    .where("paraname", "is", "app01_profile_url")
                    .findFirst();
            if (globalCfgBean != null) {
                profileUrl = globalCfgBean.getParavalue();
            }
        } catch (org.xutils.ex.DbException e) {
            e.printStackTrace();
        }
        //通过链接打开webview
        WebViewHelper.openWebView(getActivity(), profileUrl, "阳光社区");
    }

    /**
     * 登录回调
     */
    @Override
    public void onReceived() {
        //用户信息
        if (AppConfigManager.getInstance().isLoggedIn()) {
            // Repeats the header setup from initView once a login broadcast arrives, since the
            // fragment may have been built while logged out.
            String headPortrait = PrefsUtils.getTempString(getActivity(), AppConfigManager.getInstance().getUser().getUser_number() +
                    "_head_portrait");
            if (!TextUtils.isEmpty(headPortrait)) {
                loadHeadPortrait(headPortrait);
            }
            residentialName.setText(AppConfigManager.getInstance().getUser().getUsername());
        }
        //非业主账户，隐藏个人中心人员管理
        if (AppConfigManager.getInstance().isLoggedIn() &&
                AppConfigManager.getInstance().getUser().getIs_main() == 0) {
            familiesAccountLayout.setVisibility(View.GONE);
        }

    }
}
