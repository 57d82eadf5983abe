/*
 * Shows one map fragment chosen by the shared MapConfig and returns a picked location to the
 * caller. onCreate reads MapConfig.getMapConfig first, because initViews styles the title bar from
 * it and uses its type to pick SignFragment, ShowLocationFragment or TrackFragment with their
 * arguments. SignFragment reports back through Callback2: onLocationSelected stores the pick and
 * onLocationAvailable shows or hides the confirm area. Confirm finishes with RESULT_OK and the
 * stored location under select_location; back finishes with RESULT_CANCELED.
 */
package com.gartemex.lib_amap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.lib_amap.entity.LocationBean;
import com.gartemex.lib_amap.fragment.TrackFragment;
import com.gartemex.lib_amap.location.ShowLocationFragment;
import com.gartemex.lib_amap.location.SignFragment;

public class AmapActivity extends FragmentActivity implements SignFragment.Callback2 {

    /**
     * The fragment currently shown; it stays null when the config type matches none of the three
     * cases.
     */
    private Fragment fragment;
    private MapConfig mapConfig;
    // 选择的地点
    private LocationBean selectedLocation;
    private RelativeLayout titleRightLayout;
    private TextView backButton;
    private TextView titleRightText;
    private ImageView titleRightImage;
    private TextView titleText;
    private LinearLayout titleBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads the config; the value is the static one stored by
        // MapConfig.open, so this activity relies on being started through open.
        mapConfig = MapConfig.getMapConfig();
        setContentView(R.layout.activity_amap);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (TextView) super.findViewById(R.id.back);
        titleText = (TextView) super.findViewById(R.id.title_text);
        titleRightLayout = (RelativeLayout) super.findViewById(R.id.rl_title_right);
        titleRightText = (TextView) super.findViewById(R.id.title_right_tv);
        titleRightImage = (ImageView) super.findViewById(R.id.title_right_img);
        titleBarLayout = (LinearLayout) super.findViewById(R.id.map_title_bar_layout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmapActivity.this.setResult(Activity.RESULT_CANCELED);
                AmapActivity.this.finish();
            }
        });

        titleRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("select_location", selectedLocation);
                setResult(Activity.RESULT_OK, intent);
                selectedLocation = null;
                AmapActivity.this.finish();
                fragment = null;
            }
        });

        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        Drawable drawable= this.getResources().getDrawable(mapConfig.getTitleLeftImage());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBarLayout.setBackgroundResource(mapConfig.getTitleBgColor());
        backButton.setCompoundDrawables(drawable, null, null, null);
        titleText.setText(mapConfig.getTitleText());
        titleText.setTextColor(getResources().getColor(mapConfig.getTitleTextColor()));
        titleRightText.setText(mapConfig.getTitleRightText());
        titleRightText.setTextColor(getResources().getColor(mapConfig.getTitleRightColor()));
        // INVISIBLE keeps the layout's space in the title bar; onLocationAvailable can later
        // change this choice.
        if (mapConfig.getRightTextShow()) {
            titleRightLayout.setVisibility(View.VISIBLE);
        } else {
            titleRightLayout.setVisibility(View.INVISIBLE);
        }

        // The cases are MapConfig's type constants; each one replaces the config title text with
        // its own string, and an unknown type adds no fragment.
        switch (mapConfig.getType()) {
            case MapConfig.SIGN:
                titleRightText.setVisibility(View.VISIBLE);
                titleRightImage.setVisibility(View.GONE);
                titleText.setText(R.string.title_map);
                fragment = Fragment.instantiate(this, SignFragment.class.getName(), null);
                Bundle signBundle = new Bundle();
                // Both location modes pass the LatLonPoint under location, which is null when the
                // builder never set one.
                signBundle.putParcelable("location", mapConfig.getLatLonPoint());
                fragment.setArguments(signBundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_map_content, fragment).commit();
                break;
            case MapConfig.SHOW_LOCATION:
                titleRightText.setVisibility(View.VISIBLE);
                titleRightImage.setVisibility(View.GONE);
                titleText.setText(R.string.title_map);
                fragment = Fragment.instantiate(this, ShowLocationFragment.class.getName(), null);
                Bundle locationBundle = new Bundle();
                locationBundle.putParcelable("location", mapConfig.getLatLonPoint());
                locationBundle.putString("customer", mapConfig.getCustomer());
                fragment.setArguments(locationBundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_map_content, fragment).commit();
                break;
            case MapConfig.SHOW_TRACK:
                // Track mode swaps the confirm text for the image and passes the location list,
                // bean and customer as arguments.
                titleRightText.setVisibility(View.GONE);
                titleRightImage.setVisibility(View.VISIBLE);
                titleText.setText(R.string.title_track);
                fragment = Fragment.instantiate(this, TrackFragment.class.getName(), null);
                Bundle trackBundle = new Bundle();
                trackBundle.putSerializable("track", mapConfig.getLocations());
                trackBundle.putSerializable("bean", mapConfig.getBean());
                trackBundle.putString("customer", mapConfig.getCustomer());
                fragment.setArguments(trackBundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_map_content, fragment).commit();
                break;
        }
    }

    private void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLocationSelected(LocationBean bean) {
        selectedLocation = bean;
    }

    @Override
    public void onLocationAvailable(boolean available) {
        if (available) {
            titleRightLayout.setVisibility(View.VISIBLE);
        } else {
            titleRightLayout.setVisibility(View.INVISIBLE);
        }
    }
}
