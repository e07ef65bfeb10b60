/*
 * Handles a platform chosen on the share board. It reads the share text and link from the
 * fragment's global-settings database and stops with a message if either is missing. Otherwise it
 * shares to the chosen platform with a fixed title and the app image, and results go to the
 * fragment's shareListener.
 */
package com.just.dpn.ui.fragment;

import android.support.design.widget.Snackbar;

import com.just.core.basic.util.ToastUtil;
import com.just.dpn.R;
import com.just.dpn.ui.bean.GlobalCfgBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.utils.ShareBoardlistener;

class ShareBoardClickListener implements ShareBoardlistener {
  final PersonalCenterFragment fragment;

  ShareBoardClickListener(PersonalCenterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onclick(com.umeng.socialize.shareboard.SnsPlatform platform, com.umeng.socialize.bean.SHARE_MEDIA media) {
    GlobalCfgBean cfgBeanShareContent = null;
    GlobalCfgBean cfgBeanShareUrl = null;
    try {
      cfgBeanShareContent = fragment.database.selector(GlobalCfgBean.class)
        .where("paraname", "is", "app01_shared_content").findFirst();
      cfgBeanShareUrl = fragment.database.selector(GlobalCfgBean.class)
        .where("paraname", "is", "app01_share_url").findFirst();
    } catch (org.xutils.ex.DbException e) {
      e.printStackTrace();
    }
    // A DbException leaves both values null, so that case also ends here with the content message.
    if (cfgBeanShareContent == null) {
      ToastUtil.show(fragment.getView(), "获取分享内容失败!", Snackbar.LENGTH_SHORT);
      return;
    }
    if (cfgBeanShareUrl == null) {
      ToastUtil.show(fragment.getView(), "获取分享链接失败!", Snackbar.LENGTH_SHORT);
      return;
    }
    new ShareAction(fragment.getActivity()).setPlatform(media)
      .setCallback(fragment.shareListener).withTitle("阳光社区")
      .withTargetUrl(cfgBeanShareUrl.getParavalue()).withText(cfgBeanShareContent.getParavalue())
      .withMedia(new com.umeng.socialize.media.UMImage(fragment.getActivity(), R.drawable.ic_share_pic)).share();
  }
}
