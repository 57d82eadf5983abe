/*
 * Backs an image grid for a house listing in which existing album entries and local paths form one
 * list, followed by an add tile while fewer than nine images are held. The HousesBean constructor
 * copies the house's album array and local path list into that list through loadAlbum. Later
 * edits, such as the per-cell delete button, change only the adapter's list. getView binds each
 * cell through a recycled ViewHolder and loads images only when a house was given.
 */
package com.gartemex.jingle.common.ui.adapters.realty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.ScreenInfo;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.module.entity.realty.HousesBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>发布房源时上传和展示图片的 Adapter</p>
 */
public class RealtyUploadImgageAdapter extends BaseAdapter {

    //选择的位置
    private int selectedPosition = -1;
    //封装图片路径的集合
    private List<String> images = new ArrayList<>();
    private LayoutInflater listContainer;           //视图容器
    private boolean shape;

    private HousesBean house;
    private String[] alums;
    private List<String> localImagePaths = null;

    private int gridWidthHeight = 0;

    public RealtyUploadImgageAdapter() {
        listContainer = LayoutInflater.from(UIUtils.getContext());
    }

    /**
     * gridWidthHeight is a quarter of the screen width less 40 dp, e.g. a 1080 px screen where 40
     * dp is 120 px gives (1080 - 120) / 4 = 240.
     */
    public RealtyUploadImgageAdapter(HousesBean house) {
        this.house = house;
        loadAlbum();
        listContainer = LayoutInflater.from(UIUtils.getContext());
        gridWidthHeight = (int) Math.floor((ScreenInfo.getInstance(UIUtils.getContext()).screenWidth - UIUtils.dip2px
                (40)) / 4);
    }

    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    /**
     * Rebuilds the list from scratch, album entries first and local paths after, so calling it
     * again does not duplicate entries; without a house it leaves the list untouched.
     */
    public void loadAlbum() {
        if (house != null) {
            images.clear();
            alums = house.getAlbum();

            if (alums != null && alums.length > 0) {
                ArrayList<String> albums = new ArrayList<>(Arrays.asList(alums));
                if (albums != null && albums.size() > 0) {
                    images.addAll(albums);
                }
            }
            localImagePaths = house.getLocalImagePaths();
            if (localImagePaths != null && localImagePaths.size() > 0) {
                images.addAll(localImagePaths);
            }
        }
    }

    public void update() {

    }

    /**
     * Returns the live list, so changes made through it show in the grid after the next redraw.
     */
    public List<String> getAllImagePaths() {
        return images;
    }

    public void setAllImagePaths(List<String> localImagePaths) {
        images.clear();
        images.addAll(localImagePaths);
    }

    @Override
    public int getCount() {
        // Adds one cell for the add tile below the limit of nine, e.g. 3 images give 4 cells with
        // the tile at position 3, while 9 images give exactly 9 cells and no tile.
        return (images.size() < 9 ? images.size() + 1 : images.size());
    }

    @Override
    public Object getItem(int item) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int sign = position;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = listContainer.inflate(R.layout.item_published_grida, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cell right after the last image is the add tile and has no delete button.
        if (position == images.size()) {
            holder.image.setImageResource(R.mipmap.fy_jiahao);
            holder.bt.setVisibility(View.GONE);
            if (position == 9) {
                holder.image.setVisibility(View.GONE);
            }
        } else if (house != null && images.size() > 0) {
            holder.bt.setVisibility(View.VISIBLE);
            UIUtils.getWith().load(images.get(sign)).into(holder.image);
            // The delete listener removes the position the cell was bound at, then redraws so
            // later images move back one place and get listeners for their new positions.
            holder.bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    images.remove(position);
                    notifyDataSetChanged();
                }
            });
        }


        return convertView;
    }



    public class ViewHolder {
        public ImageView image;
        public Button bt;
    }
}
