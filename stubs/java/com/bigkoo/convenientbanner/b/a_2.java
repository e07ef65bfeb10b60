// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo:convenientbanner, not served):
// a() = createHolder(), returning a com.bigkoo.convenientbanner.b.b holder.
package com.bigkoo.convenientbanner.b;

public interface a_2 {
    Object a();
}
