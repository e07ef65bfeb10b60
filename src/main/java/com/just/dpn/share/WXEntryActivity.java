package com.just.dpn.share;

import com.umeng.socialize.k.b.a_2;

public class WXEntryActivity extends a_2 {
}
