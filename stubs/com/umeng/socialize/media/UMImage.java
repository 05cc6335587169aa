// Stand-in for Umeng share (not served here): an image to share, from a URL, a file or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    private final Object source;

    public UMImage(Context context, String url) {
        super(url);
        source = url;
    }

    public UMImage(Context context, File file) {
        super(null);
        source = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        source = bitmap;
    }

    public Object getSource() {
        return source;
    }
}
