package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartemex.imageselector.ImageLoader;

/**
 * Shows pictures with Glide: for the image picker's grid and for the title's avatar.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
