// Stand-in for ShareBoardlistener of the Umeng share SDK (an outside service, not served):
// a(platform, media) = onclick, told the platform chosen on the share board.
package com.umeng.socialize.utils;

import com.umeng.socialize.c.c;
import com.umeng.socialize.g.a_2;

public interface ShareBoardlistener {
    void a(a_2 platform, c media);
}
