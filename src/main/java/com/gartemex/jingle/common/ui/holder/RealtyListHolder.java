/*
 * Binds one property listing row. The row serves either in a plain list that opens a detail screen
 * on tap, or as a picker with a radio button. refreshView hides the row for a null item. Otherwise
 * it fills the image, title, type with its price unit, room counts and area, plot and price.
 * setSelect must be called before binding to choose picker mode.
 */
package com.gartemex.jingle.common.ui.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.realty.HousesBean;
import com.gartemex.jingle.module.fragments.availability.RealtyDetailFragment;

/**
 * 房源条目显示的holder
 */

public class RealtyListHolder extends BaseHolder {
	private View view;
    // 图片
    private ImageView iv_realtyImg;
    // 标题
    private TextView tv_realtyTitle;
    // 楼盘
    private TextView realty_plot;
    // 户型
    private TextView house_type;
    // 租卖
    private TextView tv_realty_type;
    // 价格
    private TextView tv_price;
    private TextView tv_price_unit;

    private HousesBean houses;

    /**
     * When true the row acts as a picker, and taps are not handled here.
     */
    private boolean isSelect = false;

    private RadioButton radio_select;

    public void setSelect(boolean b){
        isSelect = b;
    }

    public RadioButton getSelectView(){
        return radio_select;
    }

	@Override
	protected View initView() {
		view = View.inflate(Utils.getContext(), R.layout.realty_item, null);

		iv_realtyImg = (ImageView) view.findViewById(R.id.iv_realtyImg);
        radio_select = (RadioButton) view.findViewById(R.id.radio_select);
		tv_realtyTitle = (TextView) view.findViewById(R.id.tv_realtyTitle);
		realty_plot = (TextView) view.findViewById(R.id.tv_realty_plot);
		house_type = (TextView) view.findViewById(R.id.tv_realty_house_type);
		tv_realty_type = (TextView) view.findViewById(R.id.tv_realty_type);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_price_unit = (TextView) view.findViewById(R.id.tv_price_unit);

		return view;
	}

	@Override
	public void refreshView() {
		houses = (HousesBean) getData();

		// A null item hides the whole row; any later non-null bind makes it visible again.
		if(houses == null){
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);

		String[] album = houses.getAlbum();
		// Only the first album image is loaded; with no images the view keeps whatever it showed
		// before.
		if (album != null && album.length > 0) {
			UIUtils.getWith().load(album[0]).into(iv_realtyImg);
		}
		if (!StringUtil.isEmpty(houses.getTitle())) {
			tv_realtyTitle.setText(houses.getTitle());
		}
		String type = houses.getType();
		if (!StringUtil.isEmpty(type)) {
			tv_realty_type.setText(type);
            String[] stringType = UIUtils.getStringArray(R.array.realty_type);
            // The unit is yuan when the type equals the second entry of the realty_type array,
            // ignoring case, and wan for any other type. An empty type leaves both views
            // unchanged.
            if(stringType[1].equalsIgnoreCase(type)){
                tv_price_unit.setText(R.string.yuan);
            }else{
                tv_price_unit.setText(R.string.wan);
            }
		}
		int[] houseType = houses.getHouseType();

		String houseTypeStr;
		// Only the first two counts are shown, e.g. {3,2,1,1} with area 89 gives 3室2厅 89㎡; a
		// missing array falls back to 1 and 1.
		if (null != houseType) {
			houseTypeStr = String.format("%d室%d厅 %s㎡", houseType[0], houseType[1],
					houses.getArea());
		} else {
			houseTypeStr = String.format("%d室%d厅 %s㎡", 1, 1, houses.getArea());
		}
		house_type.setText(houseTypeStr);
		if (!StringUtil.isEmpty(houses.getPlot())) {
			realty_plot.setText(houses.getPlot());
		}
		if (!StringUtil.isEmpty(houses.getPrice())){
			tv_price.setText(houses.getPrice());
		}
		if(isSelect){
            radio_select.setVisibility(View.VISIBLE);
			// The radio is checked when this house's id matches the id saved under
			// sptool_house_id, ignoring case.
			String id = SPTool.getString("sptool_house_id", "");
			if(id.equalsIgnoreCase(houses.getId())){
                radio_select.setChecked(true);
			}else{
                radio_select.setChecked(false);
			}
        }else {
            radio_select.setVisibility(View.GONE);
            // Outside picker mode, a tap passes the house bean with fragment_logo 3 to the detail
            // fragment and replaces the content container with it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RealtyDetailFragment realtyDetailFragment = (RealtyDetailFragment) FragmentFactory.getFragment(37);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("house_bean", houses);
                    bundle.putInt("fragment_logo", 3);
                    realtyDetailFragment.setArguments(bundle);
                    // 跳转到房源详情fragment
                    FragmentFactory.getTransaction(MainActivity.instance).replace(R.id.content, realtyDetailFragment).commit();

                }
            });
        }
	}
}
