// Stand-in for ConvenientBanner's Holder<T> (com.bigkoo:convenientbanner, not served):
// a(Context) = createView, a(Context, int, T) = UpdateUI.
package com.bigkoo.convenientbanner.b;

import android.content.Context;
import android.view.View;

public interface b<T> {
    View a(Context context);

    void a(Context context, int position, T data);
}
