/*
 * Full-screen checklist popup for editing one multi-valued custom-data entry of a bean; the
 * constructor opens it at once. Options come from selectitems and start checked when present in
 * strings. Tapping a row toggles it in selectItems and in selectedValues, a working copy of the
 * list the bean stores under key. Confirm writes that copy back into the bean's custom data and
 * passes the checked options, comma-joined in list order, to the SelectCallback. The mask and
 * cancel close the popup without touching the bean.
 */
package com.gartemex.jingle.common.ui.views.callback;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.bean.SelectBean;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *customData selectPop
 */
public class MultiSelectPopup extends PopupWindow {

    private View contentView;
    private TextView titleLine;
    private TextView cancelView;
    private TextView confirmView;
    private ListView listView;
    private View maskView;
    private SelectCallback callback;
    private List<SelectBean> selectItems;
    private SelectItemAdapter adapter;
    private BaseBean bean;
    private List<String> selectedValues;
    private String key;
    
    /**
     * strings holds the options to show as checked, key names the custom-data entry, and baseBean
     * may be null.
     */
    public MultiSelectPopup(Context context, View view, String key, List<String> selectitems, List<String> strings, BaseBean baseBean, SelectCallback callback) {
        if (selectItems == null) {
            selectItems = new ArrayList<>();
        } else {
            selectItems.clear();
        }
        // The checked state comes from strings, not from the bean's stored list, so the rows and
        // selectedValues start from separate sources.
        for(String item : selectitems){
            if (strings.contains(item)) {
                selectItems.add(new SelectBean(item, true));
            } else {
                selectItems.add(new SelectBean(item, false));
            }
        }

        this.key = key;

        // Any exception while reading the stored value leaves selectedValues empty.
        try {
            if(baseBean != null && baseBean instanceof ConsumerBean) {
                Logger.logInfo("POPUP", ((ConsumerBean)baseBean).getCustomData().get(key).toString());
                selectedValues = (List<String>) ((ConsumerBean)baseBean).getCustomData().get(key);
            }else if(baseBean != null && baseBean instanceof ContactBean){
                selectedValues = (List<String>) ((ContactBean)baseBean).getCustomData().get(key);
            }else{
                selectedValues = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            selectedValues = new ArrayList<>();
        }


        // Copying means toggles change only this popup's list, and the bean sees them only when
        // confirm puts the list back; a null entry starts as an empty list.
        if(selectedValues == null){
            selectedValues = new ArrayList<>();
        } else {
            selectedValues = new ArrayList<>(selectedValues);
        }

        this.bean = baseBean;

        this.callback = callback;

        show(context, view);
    }

    private void show(Context context, View view) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_bottom_multi_select, null);
        cancelView = (TextView) contentView.findViewById(R.id.tv_popup_bottom_multi_select_cancel);
        confirmView = (TextView) contentView.findViewById(R.id.tv_popup_bottom_multi_select_confirm);
        titleLine = (TextView)contentView.findViewById(R.id.tv_popup_bottom_title_line);
        titleLine.setVisibility(View.GONE);
        listView = (ListView) contentView.findViewById(R.id.listView2);
        maskView = contentView.findViewById(R.id.view_bg);

        adapter = new SelectItemAdapter(context, selectItems);
        listView.setAdapter(adapter);
        // set listeners
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the row; remove drops only the first equal string, so a value stored
                // twice keeps one copy.
                if(selectItems.get(position).getSelect()){
                    selectItems.get(position).setSelect(false);
                    selectedValues.remove(selectItems.get(position).getValue());
                }else{
                    selectItems.get(position).setSelect(true);

                    selectedValues.add(selectItems.get(position).getValue());
                }
                // Hands the changed list to the adapter so the rows can refresh.
                adapter.setItems(selectItems);
            }
        });
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only ConsumerBean and ContactBean get their custom data updated here; any other
                // bean, or no bean, is left unchanged, and the callback still runs.
                if(bean!=null){
                    if(bean instanceof ConsumerBean){
                        ((ConsumerBean)bean).getCustomData().put(key,selectedValues);
                    }else if(bean instanceof ContactBean){
                        ((ContactBean)bean).getCustomData().put(key,selectedValues);
                    }
                }
                // The bean is updated before confirm runs, so the callback can already read the
                // new values.
                confirm();
            }
        });

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.setHeight(wm.getDefaultDisplay().getHeight());
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

    }

    private void confirm(){
        // The popup closes before the callback runs, even if the callback then throws.
        dismiss();
        try {
            ArrayList<String> selectList = new ArrayList<>();
            // The result lists checked rows in option order, not in the order they were tapped.
            for(int i = 0;i<selectItems.size();i++){
                if(selectItems.get(i).getSelect()){
                    selectList.add(selectItems.get(i).getValue());
                }
            }

           String result = "";
            // Joins with commas and no trailing comma: [A, B] gives "A,B", a single A gives "A",
            // and no selection gives an empty string.
            for(int i = 0; i < selectList.size(); i++){
                if(i == selectList.size() - 1){
                    result += selectList.get(i);
                }else {
                    result += selectList.get(i) + ",";
                }
            }

            callback.onSelect(result);
        } catch (ParseException e) {
            // The exception is only printed; the popup is already closed.
            e.printStackTrace();
        }
    }
}
