/*
 * Carries the picker's options. Its final fields are filled only by the nested Builder, and
 * ImageSelector passes it to the picker screen as a Serializable intent extra. The Builder's
 * defaults are black status bar and title texts on a white title bar, multiple choice up to 9, no
 * camera cell, no crop and no preselection. build() copies every builder value across. The
 * activity field is transient, so any serialized copy, such as the one read from the intent extra,
 * no longer has it.
 */
package com.gartemex.imageselector;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the picker shows and allows: the title bar's colours and texts, single or multiple
 * choice (with a maximum), the camera cell, cropping, the paths chosen before and the folder
 * for camera shots and crops.
 */
public class ImageConfig implements Serializable {

    /**
     * ImageLoader extends Serializable, so the loader is written out with the rest of the config.
     */
    private final ImageLoader loader;
    /**
     * An ARGB colour that the picker applies to the status bar only on Lollipop and later.
     */
    private final int steepToolBarColor;
    private final int titleBgColor;
    private final int titleTextColor;
    private final int titleSubmitTextColor;
    /**
     * A string resource id for the back text; 0 keeps the layout's own text.
     */
    private final int titleLeftText;
    private final int titleLeftTextColor;
    /**
     * A drawable resource id for the back image; 0 hides the image.
     */
    private final int titleLeftImage;
    private final boolean mutiSelect;
    /**
     * Used only in multiple choice, as the cap on chosen paths and as the second number in the
     * submit text.
     */
    private final int maxSize;
    private final boolean showCamera;
    private final boolean crop;
    /**
     * Paths chosen before opening; the picker starts its result list as a copy of them.
     */
    private final ArrayList<String> pathList;
    /**
     * Folder for camera shots and crops. When it is null, the picker uses the app's external cache
     * folder, or the internal cache when external storage is missing.
     */
    private final String filePath;
    /**
     * Null after deserialization, so only a config used as the same in-memory object, as in
     * ImageSelector.open(config), still holds the activity.
     */
    private transient Activity activity;

    private ImageConfig(Builder builder) {
        this.loader = builder.loader;
        this.steepToolBarColor = builder.steepToolBarColor;
        this.titleBgColor = builder.titleBgColor;
        this.titleTextColor = builder.titleTextColor;
        this.titleSubmitTextColor = builder.titleSubmitTextColor;
        this.titleLeftText = builder.titleLeftText;
        this.titleLeftTextColor = builder.titleLeftTextColor;
        this.titleLeftImage = builder.titleLeftImage;
        this.mutiSelect = builder.mutiSelect;
        this.maxSize = builder.maxSize;
        this.showCamera = builder.showCamera;
        this.crop = builder.crop;
        this.pathList = builder.pathList;
        this.filePath = builder.filePath;
        this.activity = builder.activity;
    }

    public ImageLoader getLoader() {
        return loader;
    }

    public int getSteepToolBarColor() {
        return steepToolBarColor;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleSubmitTextColor() {
        return titleSubmitTextColor;
    }

    public int getTitleLeftText() {
        return titleLeftText;
    }

    public int getTitleLeftTextColor() {
        return titleLeftTextColor;
    }

    public int getTitleLeftImage() {
        return titleLeftImage;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public String getFilePath() {
        return filePath;
    }

    public Activity getActivity() {
        return activity;
    }

    public static class Builder {
        private ImageLoader loader;
        /**
         * The colour defaults are opaque ARGB: 0xff000000 is black and 0xffffffff is white.
         */
        private int steepToolBarColor = 0xff000000;
        private int titleBgColor = 0xffffffff;
        private int titleTextColor = 0xff000000;
        private int titleSubmitTextColor = 0xff000000;
        /**
         * 0 means no text resource was given.
         */
        private int titleLeftText;
        private int titleLeftTextColor = 0xff000000;
        private int titleLeftImage;
        private boolean mutiSelect = true;
        /**
         * The default cap is 9 paths in multiple choice.
         */
        private int maxSize = 9;
        private boolean showCamera = false;
        private boolean crop = false;
        private ArrayList<String> pathList = new ArrayList<String>();
        private String filePath;
        private Activity activity;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder(Context context, ImageLoader loader) {
            this(loader);
            // Only an Activity is kept; with any other context getActivity() returns null.
            if (context instanceof Activity) {
                this.activity = (Activity) context;
            }
        }

        public Builder steepToolBarColor(int color) {
            this.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            this.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleLeftText(int textRes) {
            this.titleLeftText = textRes;
            return this;
        }

        public Builder titleLeftTextColor(int color) {
            this.titleLeftTextColor = color;
            return this;
        }

        public Builder titleLeftImage(int imageRes) {
            this.titleLeftImage = imageRes;
            return this;
        }

        /**
         * Whichever of singleSelect() and mutiSelect() is called last decides the mode.
         */
        public Builder singleSelect() {
            this.mutiSelect = false;
            return this;
        }

        public Builder mutiSelect() {
            this.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder showCamera() {
            this.showCamera = true;
            return this;
        }

        public Builder crop() {
            this.crop = true;
            return this;
        }

        public Builder pathList(List<String> pathList) {
            // The list is copied, so later changes to the caller's list do not reach the config. A
            // null argument throws in the ArrayList constructor.
            this.pathList = new ArrayList<String>(pathList);
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values. Configs built from one
         * builder share the same path list object.
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
