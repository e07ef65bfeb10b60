// Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo:convenientbanner, not served): a(int) = onItemClick.
package com.bigkoo.convenientbanner.c;

public interface b {
    void a(int position);
}
