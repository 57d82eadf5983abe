package com.gartemex.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the picker. The caller gets the chosen paths in onActivityResult with request code
 * IMAGE_REQUEST_CODE, as the string list extra EXTRA_RESULT.
 */
public class ImageSelector {

    public static final int IMAGE_REQUEST_CODE = 1002;
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_CONFIG = "image_config";

    public static void open(Fragment fragment, ImageConfig config) {
        fragment.startActivityForResult(createIntent(fragment.getActivity(), config), IMAGE_REQUEST_CODE);
    }

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(createIntent(activity, config), IMAGE_REQUEST_CODE);
    }

    /**
     * For a config built with an activity (Builder(Context, ImageLoader)).
     */
    public static void open(ImageConfig config) {
        open(config.getActivity(), config);
    }

    private static Intent createIntent(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        return intent;
    }
}
