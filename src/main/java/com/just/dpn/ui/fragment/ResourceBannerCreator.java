/*
 * Supplies ConvenientBanner with a new ResourceBannerHolder each time it asks, as an inner
 * instance bound to the given HomeFragment, for the placeholder drawable banner.
 */
package com.just.dpn.ui.fragment;

class ResourceBannerCreator  implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final HomeFragment fragment;

    ResourceBannerCreator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object createHolder() {
        return newResourceHolder();
    }

    public HomeFragment.ResourceBannerHolder newResourceHolder(){
        return fragment.new ResourceBannerHolder();
    }
}
