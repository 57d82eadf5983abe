/*
 * Runs the picker screen. onCreate reads the config extra, copies its preselected paths into the
 * result list, and styles the title bar from the config. On first creation only, it puts
 * ImageSelectorFragment into the grid container. The grid reads the config and result list from
 * this activity and calls back into onSingleImageSelected, openCamera and init. Picks, camera
 * shots and crops all finish through exit(), which returns the list as EXTRA_RESULT with
 * RESULT_OK. A back press goes once to a registered OnCodeBack before it closes the screen.
 */
package com.gartemex.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker screen: a title bar (back, title, submit) over the image grid. It keeps the chosen
 * paths and hands them back as the EXTRA_RESULT list. A single pick is cropped first when the
 * config asks for it; a camera shot counts as a pick.
 */
public class ImageSelectorActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * onActivityResult uses these codes to tell a camera result from a crop result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * The picker that is open, for the fragments it shows.
     */
    public static Activity activity;

    /**
     * A one-shot back handler: onBackPressed clears it before calling it, so a handler must
     * register again to catch a later back press.
     */
    public interface OnCodeBack {
        void onCodeBack();
    }

    private ImageConfig config;
    /**
     * The one list every pick changes; the grid fragment edits it directly through
     * getResultList().
     */
    private ArrayList<String> resultList;
    private TextView submitButton;
    private TextView previewButton;
    private OnCodeBack codeBack;
    /**
     * These files are kept so onActivityResult knows which file the camera or crop screen was told
     * to write.
     */
    private File cameraFile;
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The screen must be started with the config extra, as ImageSelector does. The result list
        // below is a copy of the config's path list.
        config = (ImageConfig) getIntent().getSerializableExtra(ImageSelector.EXTRA_CONFIG);
        resultList = new ArrayList<String>(config.getPathList());
        setContentView(R.layout.activity_imageselector);

        View titleBar = findViewById(R.id.imageselector_title_bar_layout);
        titleBar.setBackgroundColor(config.getTitleBgColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(config.getSteepToolBarColor());
        }
        ((TextView) findViewById(R.id.imageselector_title_text)).setTextColor(config.getTitleTextColor());
        TextView backText = (TextView) findViewById(R.id.imageselector_back_text);
        backText.setTextColor(config.getTitleLeftTextColor());
        if (config.getTitleLeftText() != 0) {
            backText.setText(config.getTitleLeftText());
        }
        ImageView backImage = (ImageView) findViewById(R.id.imageselector_back_image);
        if (config.getTitleLeftImage() != 0) {
            backImage.setImageResource(config.getTitleLeftImage());
        } else {
            backImage.setVisibility(View.GONE);
        }
        submitButton = (TextView) findViewById(R.id.imageselector_submit);
        submitButton.setTextColor(config.getTitleSubmitTextColor());
        submitButton.setOnClickListener(this);
        previewButton = (TextView) findViewById(R.id.imageselector_preview);
        previewButton.setTextColor(config.getTitleSubmitTextColor());
        previewButton.setOnClickListener(this);
        findViewById(R.id.imageselector_back).setOnClickListener(this);

        // On recreation the fragment manager restores the grid fragment itself, so adding it again
        // would stack a second grid.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.image_grid, new ImageSelectorFragment()).commit();
        }
        // init must come after the button lookups above, because it uses submitButton and
        // previewButton.
        init();
    }

    /**
     * Shows the submit button with the count chosen so far (multiple choice only).
     */
    public void init() {
        if (config.isMutiSelect()) {
            submitButton.setVisibility(View.VISIBLE);
            // For example, with 2 of 9 chosen the text is formatted from (2, 9). With none chosen
            // the button is disabled and the preview button is hidden.
            submitButton.setText(getString(R.string.imageselector_submit, resultList.size(), config.getMaxSize()));
            submitButton.setEnabled(!resultList.isEmpty());
            previewButton.setVisibility(resultList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the chosen pictures large; one deleted there is no longer chosen.
     */
    private void preview() {
        Bundle args = new Bundle();
        args.putStringArrayList("params", resultList);
        args.putInt("image_index", 1);
        GalleryFragment gallery = new GalleryFragment();
        gallery.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.image_grid, gallery).commit();
    }

    public void setCodeBack(OnCodeBack codeBack) {
        this.codeBack = codeBack;
    }

    public ImageConfig getConfig() {
        return config;
    }

    public ArrayList<String> getResultList() {
        return resultList;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageselector_back) {
            onBackPressed();
        } else if (v.getId() == R.id.imageselector_submit) {
            exit();
        } else if (v.getId() == R.id.imageselector_preview) {
            preview();
        }
    }

    @Override
    public void onBackPressed() {
        // A shown preview goes back to the grid first.
        if (codeBack != null) {
            // The handler is cleared before the call, so onCodeBack can register a new one without
            // it being wiped.
            OnCodeBack back = codeBack;
            codeBack = null;
            back.onCodeBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A single choice: cropped first when the config asks, else handed back at once.
     */
    public void onSingleImageSelected(String path) {
        if (config.isCrop()) {
            crop(path);
        } else {
            resultList.clear();
            resultList.add(path);
            exit();
        }
    }

    public void openCamera() {
        // The file name comes from the current millisecond time. The camera app creates the file;
        // this code does not.
        cameraFile = new File(getSaveDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // If no app can take the intent, nothing happens.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    private void crop(String path) {
        cropFile = new File(getSaveDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(toUri(new File(path)), "image/*");
        // These extras ask for a square 300 by 300 crop written to cropFile, not returned inside
        // the result intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        Uri outputUri = toUri(cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, the URI grant flags cover the intent's data and its clip data URIs.
            // Putting the output URI in the clip data extends the write grant to it.
            intent.setClipData(ClipData.newRawUri(null, outputUri));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            // Without a crop screen the picture is taken as it is.
            resultList.clear();
            resultList.add(path);
            exit();
        }
    }

    private File getSaveDir() {
        // The folder is chosen in this order: the config's folder, then the external cache, then
        // the internal cache when external storage is absent.
        File dir = config.getFilePath() != null ? new File(config.getFilePath()) : getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    private Uri toUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared in the manifest, or getUriForFile throws.
            return FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the screen open and the result list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            // The scan broadcast lets the media store list the new shot.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
            if (config.isMutiSelect()) {
                // At the cap the shot is not added, but the screen still closes. For example, with
                // a cap of 9 and 9 chosen, the same 9 paths are returned.
                if (resultList.size() < config.getMaxSize()) {
                    resultList.add(cameraFile.getAbsolutePath());
                }
                exit();
            } else {
                // In single choice the shot goes through the same crop-or-return path as a grid
                // pick.
                onSingleImageSelected(cameraFile.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_CROP && cropFile != null) {
            // A crop replaces whatever was chosen with the cropped file's path.
            resultList.clear();
            resultList.add(cropFile.getAbsolutePath());
            exit();
        }
    }

    private void exit() {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if no newer picker has replaced it.
        if (activity == this) {
            activity = null;
        }
    }
}
