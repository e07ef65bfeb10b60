/*
 * Pages through photos in a full-screen black dialog. The constructor gives a ViewPager a
 * PhotoAdapter tied to the dialog. The adapter makes one ImageView per page, starts an xUtils load
 * for it and removes it when the pager drops the page. A tap on any page dismisses the dialog.
 * setCurrentIndex jumps to a page without animation.
 */
package com.just.core.basic.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * Full-screen dialog that pages through photos. Each page shows its placeholder, then the image
 * loaded from its url. A tap closes the dialog.
 */
public class PhotoGallery extends Dialog {
    private final ViewPager pager;

    public PhotoGallery(Context context, List<PhotoItem> items) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        // The adapter keeps this list itself, so its size sets the page count.
        pager.setAdapter(new PhotoAdapter(this, items));
        setContentView(pager);
    }

    public void setCurrentIndex(int index) {
        // Passing false turns off smooth scrolling. ViewPager clamps an index past either end,
        // e.g. 7 with 5 items shows the last page.
        pager.setCurrentItem(index, false);
    }

    /**
     * A null or empty url leaves only the placeholder on the page.
     */
    public static class PhotoItem {
        private final String url;
        private final Drawable placeholder;

        public PhotoItem(String url, Drawable placeholder) {
            this.url = url;
            this.placeholder = placeholder;
        }
    }

    /**
     * One listener serves every page, since a tap anywhere has the same effect.
     */
    private static class PhotoAdapter extends PagerAdapter implements View.OnClickListener {
        private final Dialog dialog;
        private final List<PhotoItem> items;

        PhotoAdapter(Dialog dialog, List<PhotoItem> items) {
            this.dialog = dialog;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoItem item = items.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Set before any load, so the page shows something at once, even when no load starts.
            imageView.setImageDrawable(item.placeholder);
            imageView.setOnClickListener(this);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(item.url)) {
                // The placeholder doubles as the loading and failure image. Using FIT_CENTER for
                // both keeps it and the photo whole and centred.
                ImageOptions options = new ImageOptions.Builder()
                        .setLoadingDrawable(item.placeholder)
                        .setFailureDrawable(item.placeholder)
                        .setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                        .build();
                x.image().bind(imageView, item.url, options);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem for this position.
            container.removeView((View) object);
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
