/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.media.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zeus.core.utils.IoUtils;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Loads the image over HTTP, on the calling (background) thread; null when it can't. */
    public Bitmap loadBitmap(String url) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
    }
}
