/*
 * Supplies ConvenientBanner with a new UrlBannerHolder each time it asks, bound to the given
 * HomeFragment, for banners built from cached image URLs.
 */
package com.just.dpn.ui.fragment;

class UrlBannerCreator implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final HomeFragment fragment;

    UrlBannerCreator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object createHolder() {
        return newUrlHolder();
    }
    public HomeFragment.UrlBannerHolder newUrlHolder(){
        return fragment.new UrlBannerHolder();
    }
}
