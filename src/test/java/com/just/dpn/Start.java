/*
 * Starts the launcher MainActivity in Robolectric with native graphics, so drawing produces real
 * pixels. It waits until both home lists have items and the banner's first page holds a bitmap. It
 * then prints each non-blank text on the screen and saves a PNG of the drawn window. The only
 * checks are the waits, which throw after 15 seconds.
 */
package com.just.dpn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.just.dpn.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the backend stand-in on 127.0.0.1, then the App from the manifest and the
 * launcher MainActivity in Robolectric; prints what the home screen shows and saves its picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = activity.findViewById(R.id.rcv_lates_news);
        RecyclerView bulletin = activity.findViewById(R.id.rcv_bulletin_board);
        waitFor(() -> news.getAdapter().getItemCount() > 0 && bulletin.getAdapter().getItemCount() > 0);
        // The banner's child 0 is cast to a ViewGroup and used as the container of its pages.
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.convenientBanner)).getChildAt(0);
        // The wait is for a BitmapDrawable, not just a child page, so the banner image has loaded
        // before the picture is drawn.
        waitFor(() -> bannerPages.getChildCount() > 0
                && ((ImageView) bannerPages.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        System.out.println("== " + activity.getString(R.string.app_name) + ": the home screen shows");
        for (String text : texts(activity)) {
            if (!text.trim().isEmpty()) System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view; Bitmap.createBitmap throws if the width or height
        // is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/home.png");
    }
}
