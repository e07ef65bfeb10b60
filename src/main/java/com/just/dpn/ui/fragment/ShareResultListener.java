/*
 * Receives the outcome of a share started by ShareBoardClickListener; success, error and cancel
 * are all accepted without any action.
 */
package com.just.dpn.ui.fragment;

import com.umeng.socialize.UMShareListener;

class ShareResultListener implements UMShareListener {
  final PersonalCenterFragment fragment;

  ShareResultListener(PersonalCenterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(com.umeng.socialize.bean.SHARE_MEDIA media) {
  }

  @Override
  public void onError(com.umeng.socialize.bean.SHARE_MEDIA media, Throwable throwable) {
  }

  @Override
  public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA media) {
  }
}
