/*
 * Creates xUtils image options for thumbnails and opens a PhotoGallery over sibling image views.
 * showGalleryWithKey walks the children of the tapped view's parent. It snapshots each visible
 * child as a bitmap, pairs it with a URL from info, and starts the gallery at the tapped view.
 */
package com.just.dpn.ui.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.just.core.basic.widget.PhotoGallery;
import com.just.dpn.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class PhotoViewerHelper {
    /**
     * 创建图片展示配置
     */
    static public ImageOptions createImageOptions(int width, int height, int radius) {
        // Both scale types are FIT_XY, and one drawable serves for loading and for failure.
        return new ImageOptions.Builder()
                .setRadius(radius)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.ic_periphery_space_image)
                .setFailureDrawableId(R.drawable.ic_periphery_space_image)
                .build();
    }

    static public void showGallery(Context context, View initialView, final org.a.a.JSONObject info) {
        showGalleryWithKey(context, initialView, info, "img_url");
    }

    static public void showGalleryWithKey(Context context, View initialView, final org.a.a.JSONObject info, final String keyPrefix) {
        // The tapped view must sit directly inside a ViewGroup; its siblings become the gallery
        // pages.
        final ViewGroup group = (ViewGroup)initialView.getParent();
        List<PhotoGallery.PhotoItem> photos = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.buildDrawingCache();
                // Key numbers count every child, hidden ones included: with img_url, the third
                // child reads img_url3 even when the second is GONE.
                photos.add(new PhotoGallery.PhotoItem(info.optString(keyPrefix + (i + 1)), new BitmapDrawable(context.getResources(), child.getDrawingCache())));
                if (child == initialView) {
                    // The index counts only the visible children added so far, so in that example
                    // the third child opens at index 1.
                    index = photos.size() - 1;
                }
            }
        }
        PhotoGallery photoGallery = new PhotoGallery(context, photos);
        photoGallery.setCurrentIndex(index);
        photoGallery.show();
    }
}
