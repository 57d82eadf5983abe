/*
 * Feeds a list of Contact rows, each with a coloured initial badge, name, last contact time, phone
 * and a radio button, and keeps a map of checked contacts keyed by phone number. getView recycles
 * rows through a ViewCache stored as the row's tag. It then sets the radio state from whether the
 * row's phone is a key in checkLocalContacts. Clicking the row or its radio button toggles the
 * button and the map entry, and callers read that map back with getCheckLocalContacts. Replacing
 * the map through setCheckLocalContacts redraws every visible row against the new selection.
 */
package com.gartemex.jingle.common.ui.adapters.contact;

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
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.module.entity.contact.Contact;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录的适配器
 */

public class LocalContactAdapter extends BaseAdapter {
    private Context context;
    private List<Contact> contacts;
    private int selectID;
    /**
     * Selected contacts keyed by phone; two contacts with the same phone share one key, so
     * checking the second replaces the first.
     */
    private HashMap<String, Contact> checkLocalContacts = new HashMap<String, Contact>();

    public LocalContactAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public HashMap<String, Contact> getCheckLocalContacts() {
        return checkLocalContacts;
    }

    public void setCheckLocalContacts(HashMap<String, Contact> checkLocalContacts) {
        this.checkLocalContacts = checkLocalContacts;
        // Redraws so visible radio buttons match the new map; getView treats a null map as no
        // selection and shows every row unchecked.
        notifyDataSetChanged();
    }

    /**
     * Only swaps the list reference and does not redraw, so notifyDataSetChanged must be called
     * afterwards for the rows to change.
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
        // The position doubles as the id, so ids do not stay with a contact when the list changes.
        return position;
    }

    public void setSelectID(int selectID) {
        this.selectID = selectID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        // A new row is inflated and its views cached in the tag only when there is nothing to
        // recycle; recycled rows keep their old contents, so every field below is reset on each
        // call.
        if (convertView == null) {
            viewCache = new ViewCache();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_choicecontact, null);

            viewCache.linearLayout = (RelativeLayout) convertView.findViewById(R.id.item_task_list_base);
            viewCache.item_task_list_acatar = (TextView) convertView.findViewById(R.id.item_task_list_acatar);
            viewCache.item_task_list_name = (TextView) convertView.findViewById(R.id.item_task_list_name);
            viewCache.item_task_list_time = (TextView) convertView.findViewById(R.id.item_task_list_time);
            viewCache.item_task_list_info = (TextView) convertView.findViewById(R.id.item_task_list_info);
            viewCache.radioBtn = (RadioButton) convertView.findViewById(R.id.radioBtn);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // The badge text is the first character of the name's spelling from PinYinUtils; an empty
        // result is kept as an empty badge, since cutting it would throw.
        String firstLetter = PinYinUtils.cn2FirstSpell(contacts.get(position).getName());
        if (firstLetter.length() > 0) {
            firstLetter = firstLetter.substring(0, 1);
        }
        // Badge colour cycles every five rows by position, e.g. position 7 gives 7 % 5 = 2,
        // purple; the default case is not reached for the non-negative positions a list asks for.
        switch (position % 5) {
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
            default:
                break;
        }
        viewCache.item_task_list_acatar.setText(firstLetter);
        viewCache.item_task_list_name.setText(contacts.get(position).getName());
        viewCache.item_task_list_time.setText(contacts.get(position).getLastContactDateTime());
        viewCache.item_task_list_info.setText(contacts.get(position).getPhone());

        final String phone = contacts.get(position).getPhone();

        // A row with no phone is shown unchecked, since the phone is the map key; otherwise the
        // row is checked only when the map holds an entry for this phone whose own phone matches
        // it ignoring case.
        if (StringUtil.isEmpty(phone)) {
            viewCache.radioBtn.setChecked(false);
        } else if (checkLocalContacts != null) {
            if (checkLocalContacts.get(phone) != null && checkLocalContacts.get(phone).getPhone().equalsIgnoreCase(phone)) {
                viewCache.radioBtn.setChecked(true);
            } else {
                viewCache.radioBtn.setChecked(false);
            }

        } else {
            viewCache.radioBtn.setChecked(false);
        }
        final RadioButton radioBtn = viewCache.radioBtn;
        // One listener serves both the row and the radio button; it reads the button's current
        // state to decide whether to uncheck it and remove this phone, or check it and store this
        // row's contact under the phone.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioBtn.isChecked()) {
                    radioBtn.setChecked(false);
                    checkLocalContacts.remove(phone);
                } else {
                    radioBtn.setChecked(true);
                    checkLocalContacts.put(phone, contacts.get(position));
                }
            }
        };
        viewCache.linearLayout.setOnClickListener(itemClickListener);
        viewCache.radioBtn.setOnClickListener(itemClickListener);
        return convertView;
    }

    /**
     * Holds the row's views and is stored as the row tag so recycled rows skip findViewById.
     */
    class ViewCache {
        RelativeLayout linearLayout;
        private TextView item_task_list_acatar;
        private TextView item_task_list_name;
        private TextView item_task_list_time;
        private TextView item_task_list_info;
        RadioButton radioBtn;
    }
}
