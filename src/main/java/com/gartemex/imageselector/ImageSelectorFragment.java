/*
 * Shows the picker's grid. onCreateView builds a three-column GridView in code and takes the
 * config from the host activity. onActivityCreated then fills the path list from the media store,
 * newest first. A tap is first shifted past the camera cell when one is shown. In single choice it
 * goes to the host as a pick; in multiple choice it toggles the path in the host's result list,
 * and the grid and the host's buttons are then refreshed. The host must be ImageSelectorActivity,
 * because it is cast without a check.
 */
package com.gartemex.imageselector;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartemex.jingle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the device's pictures (newest first), after a camera cell when the config asks.
 * In single choice a tap picks the picture; in multiple choice it marks or unmarks it, up to the
 * maximum.
 */
public class ImageSelectorFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final int COLUMNS = 3;

    private ImageSelectorActivity host;
    private ImageConfig config;
    private List<String> images = new ArrayList<String>();
    private ImageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = (ImageSelectorActivity) getActivity();
        config = host.getConfig();
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(COLUMNS);
        // The spacing is 2dp converted to pixels; at density 3 that is 6 pixels.
        int spacing = (int) (2 * getResources().getDisplayMetrics().density);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setBackgroundColor(Color.BLACK);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This needs the adapter created in onCreateView, which runs first.
        loadImages();
    }

    private void loadImages() {
        images.clear();
        // Only the file path column is requested, so getString(0) reads the path. A null cursor
        // leaves the list empty.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (config.isShowCamera()) {
            if (position == 0) {
                host.openCamera();
                return;
            }
            // With the camera cell shown, tapped position 1 maps to images index 0.
            position--;
        }
        String path = images.get(position);
        if (!config.isMutiSelect()) {
            host.onSingleImageSelected(path);
            return;
        }
        List<String> result = host.getResultList();
        // Tapping a chosen path always unchooses it, even at the cap; only new picks are refused
        // there. For example, with a cap of 9 and 9 chosen, tapping an unchosen picture shows the
        // toast and changes nothing.
        if (result.contains(path)) {
            result.remove(path);
        } else if (result.size() >= config.getMaxSize()) {
            Toast.makeText(getActivity(), getString(R.string.imageselector_max, config.getMaxSize()), Toast.LENGTH_SHORT).show();
            return;
        } else {
            result.add(path);
        }
        adapter.notifyDataSetChanged();
        // init brings the host's submit count and preview button in line with the new list.
        host.init();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell is counted for the camera when it is shown.
            return images.size() + (config.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cell height is the screen width divided by 3, so a 1080-pixel screen gives 360;
            // the column sets the width.
            int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            // A new cell is built on every call; convertView is not reused.
            FrameLayout cell = new FrameLayout(getActivity());
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            if (config.isShowCamera() && position == 0) {
                TextView camera = new TextView(getActivity());
                camera.setText(R.string.imageselector_camera);
                camera.setTextColor(Color.WHITE);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                cell.addView(camera, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return cell;
            }
            // This uses the same offset as onItemClick: with the camera cell, position 1 shows
            // images index 0.
            String path = images.get(config.isShowCamera() ? position - 1 : position);
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            config.getLoader().displayImage(getActivity(), path, image);
            if (config.isMutiSelect()) {
                // The mark is read from the host's result list, so the notifyDataSetChanged after
                // a toggle redraws it.
                boolean checked = host.getResultList().contains(path);
                TextView mark = new TextView(getActivity());
                mark.setText(checked ? "✓" : "");
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(checked ? 0xff33bbff : 0x66000000);
                // The mark is a quarter of the cell height, in the top right corner; a 360-pixel
                // cell gives a 90-pixel mark.
                int markSize = size / 4;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.RIGHT);
                cell.addView(mark, lp);
            }
            return cell;
        }
    }
}
