package com.just.dpn.share;

import com.umeng.socialize.media.y;

public class WBShareActivity extends y {

}
