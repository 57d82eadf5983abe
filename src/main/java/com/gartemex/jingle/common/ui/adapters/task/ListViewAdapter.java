/*
 * Backs a single-choice contact picker, one row per Contact, with a radio button on each row. Each
 * row shows the contact's initial on one of five rotating backgrounds, the name, the last contact
 * time and the demand. The checked position is held in selectID, and a tap on a row or its radio
 * button records that position and passes it to OnMyCheckChangedListener. Whenever the checked row
 * is drawn, its name and id are written through SPTool under contact_name and contact_id.
 * setmDatas swaps the backing list by reference.
 */
package com.gartemex.jingle.common.ui.adapters.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.module.entity.contact.Contact;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private List<Contact> contacts;
    private Context context;
    /**
     * Position of the checked row, compared with row positions rather than contact ids. It starts
     * at 0, so the first row renders checked until setSelectID or a tap changes it.
     */
    private int selectID;

    public ListViewAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts =contacts;
    }
    /**
     * 设置新数据
     * @param contacts
     */
    public void setmDatas(List<Contact> contacts) {
        this.contacts = contacts;
    }
    @Override
    public int getCount() {
        return contacts.size();
    }
    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Sets the checked position from outside without calling the listener; rows reflect it the
     * next time getView binds them.
     */
    public void setSelectID(int position){
        this.selectID =position;
    }
    /**
     * Reuses convertView and reads its ViewCache from the tag when one is given. Otherwise it
     * inflates item_task_choicecontact and caches its child views in a new ViewCache stored as the
     * tag, so findViewById runs once per inflated row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        if (convertView == null) {
            viewCache = new ViewCache();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_task_choicecontact, null);

            viewCache.linearLayout = (RelativeLayout) convertView.findViewById(R.id.item_task_list_base);
            viewCache.item_task_list_acatar = (TextView) convertView.findViewById(R.id.item_task_list_acatar);
            viewCache.item_task_list_name = (TextView) convertView.findViewById(R.id.item_task_list_name);
            viewCache.item_task_list_time = (TextView) convertView.findViewById(R.id.item_task_list_time);
            viewCache.item_task_list_info = (TextView) convertView.findViewById(R.id.item_task_list_info);
            viewCache.radioBtn=(RadioButton)convertView.findViewById(R.id.radioBtn);

            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // The avatar text is the first character of whatever cn2FirstSpell returns for the name.
        // An empty result skips substring and stays empty.
        String strPin = PinYinUtils.cn2FirstSpell(contacts.get(position).getName());
        if (strPin.length() > 0){
            strPin = strPin.substring(0,1);
        }
        // The background cycles through five shapes by position. For example, position 7 gives 7 %
        // 5 = 2, which selects shape_contact_purple.
        switch (position%5){
            case 0:
                viewCache.item_task_list_acatar.setBackgroundResource(R.drawable.shape_contact_blue);
                break;
            case 1:
                viewCache.item_task_list_acatar.setBackgroundResource(R.drawable.shape_contact_red);
                break;
            case 2:
                viewCache.item_task_list_acatar.setBackgroundResource(R.drawable.shape_contact_purple);
                break;
            case 3:
                viewCache.item_task_list_acatar.setBackgroundResource(R.drawable.shape_contact_orange);
                break;
            case 4:
                viewCache.item_task_list_acatar.setBackgroundResource(R.drawable.shape_contact_blueness);
                break;
        }
        viewCache.item_task_list_acatar.setText(strPin);

        viewCache.item_task_list_name.setText(contacts.get(position).getName());
        viewCache.item_task_list_time.setText(contacts.get(position).getLastContactDateTime());
        viewCache.item_task_list_info.setText(contacts.get(position).getDemand());

        // Drawing the checked row also saves its name and id through SPTool, so the stored pair
        // follows whichever row was last drawn as checked.
        if (selectID == position){
            viewCache.radioBtn.setChecked(true);
            SPTool.saveString("contact_name",contacts.get(position).getName());
            SPTool.saveString("contact_id",contacts.get(position).getId());
        }else {
            viewCache.radioBtn.setChecked(false);
        }

            // A new listener is attached on every bind because rows are recycled. It captures this
            // call's position, so a tap records the row now shown. The row layout and the radio
            // button share it.
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectID = position;
                    if (mCheckChange != null) {
                        mCheckChange.setSelectID(selectID);
                    }
                }
            };
            viewCache.linearLayout.setOnClickListener(itemClickListener);
            viewCache.radioBtn.setOnClickListener(itemClickListener);

        return convertView;
    }
    class ViewCache {
        RelativeLayout linearLayout;
        private TextView item_task_list_acatar;
        private TextView item_task_list_name;
        private TextView item_task_list_time;
        private TextView item_task_list_info;
        RadioButton radioBtn;
    }
    /**
     * 单选按钮点击接口
     */
    public interface OnMyCheckChangedListener {
        void setSelectID(int position);
    }
    private ListViewAdapter.OnMyCheckChangedListener mCheckChange;
    public void setOncheckChanged(ListViewAdapter.OnMyCheckChangedListener listener) {
        mCheckChange = listener;
    }
}
