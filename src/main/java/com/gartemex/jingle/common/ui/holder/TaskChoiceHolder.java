/*
 * Binds a Contact to one row of a selectable contact list. initView inflates the row layout and
 * looks up its views once. refreshView then fills the row from the holder's current data and
 * position: the avatar letter and its coloured background, the name, the last contact time and the
 * demand text.
 */
package com.gartemex.jingle.common.ui.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.SwipeLayout;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.fragments.BaseFragment;

public class TaskChoiceHolder extends BaseHolder{

    private BaseFragment fragment;
    private static final String TAG = "taskHolder";
    private View view;
    private TextView item_task_list_info;
    private TextView item_task_list_acatar;
    private TextView item_task_list_name;
    private TextView item_task_list_time;



    private Contact contact;
    private RadioButton radioBtn;
    private RelativeLayout item_task_list_base;
    private SwipeLayout item_task_list_show_rl;

    public TaskChoiceHolder(BaseFragment fragment) {
        super();
        this.fragment=fragment;
    }

    @Override
    protected View initView() {
        view=View.inflate(Utils.getContext(), R.layout.item_task_choicecontact,null);
        item_task_list_acatar=(TextView)view.findViewById(R.id.item_task_list_acatar);
        item_task_list_name=(TextView)view.findViewById(R.id.item_task_list_name);
        item_task_list_time=(TextView)view.findViewById(R.id.item_task_list_time);
        item_task_list_info=(TextView)view.findViewById(R.id.item_task_list_info);
        radioBtn=(RadioButton)view.findViewById(R.id.radioBtn);

        item_task_list_base=(RelativeLayout) view.findViewById(R.id.item_task_list_base);

        return view;
    }

    @Override
    public void refreshView() {
        // getData() must hold a Contact here; any other type makes this cast fail.
        contact=(Contact)getData();
        String text=contact.getName();
        // The name goes through PinYinUtils.cn2FirstSpell, and only the first character of the
        // result is kept as the avatar letter. An empty result skips the substring and leaves the
        // avatar text empty.
        text=PinYinUtils.cn2FirstSpell(text);
        if(text.length()>0)
            text=text.substring(0, 1);
        // The avatar colour cycles through five shapes by list position; for example, position 7
        // gives 7 % 5 = 2, which is purple. A negative position gives a negative remainder,
        // matches no case and keeps whatever background the view already had.
        switch (position%5) {
            case 0:
                item_task_list_acatar.setBackgroundResource(R.drawable.shape_contact_blue);
                break;
            case 1:
                item_task_list_acatar.setBackgroundResource(R.drawable.shape_contact_red);
                break;
            case 2:
                item_task_list_acatar.setBackgroundResource(R.drawable.shape_contact_purple);
                break;
            case 3:
                item_task_list_acatar.setBackgroundResource(R.drawable.shape_contact_orange);
                break;
            case 4:
                item_task_list_acatar.setBackgroundResource(R.drawable.shape_contact_blueness);
                break;

            default:
                break;
        }
        item_task_list_acatar.setText(text);
        item_task_list_name.setText(contact.getName());
        item_task_list_time.setText(contact.getLastContactDateTime());
        item_task_list_info.setText(contact.getDemand());
    }


}
