/*
 * Full-screen picker, shown from the bottom, for a room layout: four wheels choose counts from 0
 * to 5 for the 室, 厅, 厨 and 卫 parts. The constructor builds and shows the pop at once, so the
 * caller passes the anchor view and the EditText to fill. On confirm, the chosen counts are
 * written into the EditText as text and handed as a four-byte array to the HouseType callback.
 * Cancel only closes the pop.
 */
package com.gartemex.jingle.common.ui.views.pop.contact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.time.ArrayWheelAdapter;
import com.gartemex.jingle.common.ui.views.time.WheelView;

/**
 * 新增联系人下, 选择房型的滚轮pop
 */
public class ContactSelectHousePop extends PopupWindow implements View.OnClickListener{
    private View pop_popview;
    private WheelView popup_contact_select_house_shi;
    private WheelView popup_contact_select_house_ting;
    private WheelView popup_contact_select_house_chu;
    private WheelView popup_contact_select_house_wei;

    private RelativeLayout popup_contact_select_house_confirm;
    private Button popup_contact_select_house_cancel;
    private EditText editText;

    //房型接口回调
    private HouseType houseTypeImpl;

    //创建滚轮对象所用的数据
    final String unitsValues[] = {"0","1","2","3","4","5"};

    /**
     * 房型接口
     */
    public interface HouseType{
        /**
         * Receives the counts in the order 室, 厅, 厨, 卫, each from 0 to 5.
         */
        void getHouseType(byte[] houseType);
    }

    public ContactSelectHousePop(Context context, View parent,EditText editText) {
        this.editText = editText;
        //pop布局创建, 根据xml文件
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pop_popview = inflater.inflate(R.layout.popup_contact_select_house, null);

        //控件实例化
        popup_contact_select_house_shi = (WheelView) pop_popview.findViewById(R.id.popup_contact_select_house_shi);
        popup_contact_select_house_ting = (WheelView) pop_popview.findViewById(R.id.popup_contact_select_house_ting);
        popup_contact_select_house_chu = (WheelView) pop_popview.findViewById(R.id.popup_contact_select_house_chu);
        popup_contact_select_house_wei = (WheelView) pop_popview.findViewById(R.id.popup_contact_select_house_wei);

        popup_contact_select_house_confirm = (RelativeLayout) pop_popview.findViewById(R.id.popup_contact_select_house_confirm);
        popup_contact_select_house_cancel = (Button) pop_popview.findViewById(R.id.popup_contact_select_house_cancel);

        //设置适配器
        ArrayWheelAdapter<String> unitsAdapter = new ArrayWheelAdapter<String>(context, unitsValues);

        unitsAdapter.setItemResource(R.layout.item_pop_wheel);
        unitsAdapter.setItemTextResource(R.id.item_pop_wheel_text);
        unitsAdapter.setEmptyItemResource(R.layout.item_pop_wheel);

        //设置监听事件
        popup_contact_select_house_confirm.setOnClickListener(this);
        popup_contact_select_house_cancel.setOnClickListener(this);

        popup_contact_select_house_shi.setViewAdapter(unitsAdapter);
        popup_contact_select_house_ting.setViewAdapter(unitsAdapter);
        popup_contact_select_house_chu.setViewAdapter(unitsAdapter);
        popup_contact_select_house_wei.setViewAdapter(unitsAdapter);

        // The wheels start at 2, 1, 1, 1. Confirming without turning them yields the text 2室1厅1厨1卫
        // and the array {2, 1, 1, 1}.
        popup_contact_select_house_shi.setCurrentItem(2);
        popup_contact_select_house_ting.setCurrentItem(1);
        popup_contact_select_house_chu.setCurrentItem(1);
        popup_contact_select_house_wei.setCurrentItem(1);

        popup_contact_select_house_shi.setShadowColor(0x33ffffff, 0x00ffffff, 0x33ffffff);
        popup_contact_select_house_ting.setShadowColor(0x33ffffff, 0x00ffffff, 0x33ffffff);
        popup_contact_select_house_chu.setShadowColor(0x33ffffff, 0x00ffffff, 0x33ffffff);
        popup_contact_select_house_wei.setShadowColor(0x33ffffff, 0x00ffffff, 0x33ffffff);

        //设置pop
        setContentView(pop_popview);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //pop设置入场动画
        setAnimationStyle(R.style.AnimBottom);
        //pop设置显示的背景颜色
        ColorDrawable dw = new ColorDrawable(0x7f000000);
        setBackgroundDrawable(dw);

        // Shown as soon as the pop is constructed, at the bottom of the window that holds parent.
        showAtLocation(parent, Gravity.BOTTOM,0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.popup_contact_select_house_confirm:
                // Indices from 0 to 5 fit in a byte without loss.
                byte s = (byte)popup_contact_select_house_shi.getCurrentItem();
                byte t = (byte)popup_contact_select_house_ting.getCurrentItem();
                byte c = (byte)popup_contact_select_house_chu.getCurrentItem();
                byte w = (byte)popup_contact_select_house_wei.getCurrentItem();
                // The text is built from the same four values as the byte array, so the field and
                // the callback always agree.
                editText.setText(s + "室" + t + "厅" + c + "厨" + w + "卫");
                byte[] houseType = new byte[]{s,t,c,w};
                // houseTypeImpl must already be set through setHouseTypeImpl. It is called after
                // the EditText is updated and before the pop closes.
                houseTypeImpl.getHouseType(houseType);
                dismiss();
                break;
            case R.id.popup_contact_select_house_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Called after construction while the pop is already visible. The callback is only needed once
     * confirm is tapped.
     */
    public void setHouseTypeImpl(HouseType houseTypeImpl) {
        this.houseTypeImpl = houseTypeImpl;
    }
}
