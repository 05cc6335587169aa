// Stand-in for NineGridImageView (com.jaeger, not served here): the image view of one grid cell.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

public class GridImageView extends ImageView {
    public GridImageView(Context context) {
        super(context);
    }
}
