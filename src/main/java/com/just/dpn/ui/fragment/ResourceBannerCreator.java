package com.just.dpn.ui.fragment;

/**
 * Every call creates a new ResourceBannerHolder bound to the fragment.
 */
class ResourceBannerCreator  implements com.bigkoo.convenientbanner.b.a_2 {
    final HomeFragment fragment;

    ResourceBannerCreator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object a() {
        return newResourceHolder();
    }

    public HomeFragment.ResourceBannerHolder newResourceHolder(){
        return fragment.new ResourceBannerHolder();
    }
}
