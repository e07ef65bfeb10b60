// Stand-in for UMShareListener of the Umeng share SDK (an outside service, not served): the result of a share.
package com.umeng.socialize;

import com.umeng.socialize.c.c;

public interface UMShareListener {
    void onResult(c media);

    void onError(c media, Throwable throwable);

    void onCancel(c media);
}
