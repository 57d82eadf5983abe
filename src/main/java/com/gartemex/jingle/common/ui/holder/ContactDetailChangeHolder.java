/*
 * Renders one entry of a contact's change log: the operator's name, the creation time and a text
 * summary of the change. refreshView reads the bound Log. initChanges then chooses between a
 * creation notice and getChanges, which builds one line per changed field. Type and status codes
 * are translated through the contact dictionaries in transType and transStatus.
 */
package com.gartemex.jingle.common.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.entity.contact.Change;
import com.gartemex.jingle.module.entity.login.Log;

import java.util.List;
import java.util.Map;

/**
 * 联系人变更界面
 */
public class ContactDetailChangeHolder extends BaseHolder{
    private  List<Log> logs;
    private Log log;
    private TextView item_contact_detail_change_name;
    private TextView item_contact_detail_change_time;
    private TextView item_contact_detail_change_detail;

    private View view;

    public ContactDetailChangeHolder(List<Log> logs){
        this.logs=logs;
    }

    @Override
    protected View initView() {
        view = View.inflate(Utils.getContext(), R.layout.item_contact_detail_change, null);
        item_contact_detail_change_name= (TextView) view.findViewById(R.id.item_contact_detail_change_name);
        item_contact_detail_change_time= (TextView) view.findViewById(R.id.item_contact_detail_change_time);
        item_contact_detail_change_detail= (TextView) view.findViewById(R.id.item_contact_detail_change_detail);

        return view;
    }

    @Override
    public void refreshView() {
        // The item is cast to Log, so this holder must only be bound to Log entries.
        log = (Log) getData();

        String name = log.getOperator().getName();
        // A missing operator name shows the anonymous-user label instead of empty text.
        if (name == null) {
            name = "匿名用户";
        }
        item_contact_detail_change_name.setText(name);
        item_contact_detail_change_time.setText(TimeUtils.getDateEN(new Long(log.getCreatedAt())));
        String content = initChanges();
        // When no recognised field produced a line, the summary falls back to the back-end
        // modification label, for example when a change set has null old values for every field.
        item_contact_detail_change_detail.setText(StringUtil.isEmpty(content) ? "后台数据修改\n" : content);
    }


    private String initChanges() {
        // A log without a change set is treated as the contact's creation.
        if (log.getChanges() == null) {
            return "创建联系人\n";
        } else {
            return getChanges(log.getChanges());
        }
    }

    private String getChanges(Change changes) {
        StringBuilder sb = new StringBuilder();
        // Each field is reported only when both its change object and its old value exist, giving
        // a line such as 修改姓名：由A修改为B.
        if (changes.getName() != null && changes.getName().getFrom() != null) {
            sb.append("修改姓名：由" + changes.getName().getFrom() + "修改为" + changes.getName().getTo() + "\n");
        }
        if (changes.getPhone() != null && changes.getPhone().getFrom() != null) {
            sb.append("修改电话：由" + changes.getPhone().getFrom() + "修改为" + changes.getPhone().getTo() + "\n");
        }
        if (changes.getType() != null && changes.getType().getFrom() != null) {
            sb.append("修改类型：由" + transType(changes.getType().getFrom()) + "修改为" + transType(changes.getType().getTo()) + "\n");
        }
        if (changes.getStatus() != null && changes.getStatus().getFrom() != null) {
            sb.append("修改状态：由" + transStatus(changes.getStatus().getFrom()) + "修改为" + transStatus(changes.getStatus().getTo()) + "\n");
        }
        // house_type
        if (changes.getHouseType() != null && changes.getHouseType().getFrom() != null) {
            // A non-empty house type array is printed as its first four entries, each followed by
            // its unit label, e.g. {3,2,1,2} gives 3室2厅1厨2卫; an empty array prints two spaces.
            sb.append("修改房屋类型：由");
            byte[] from = changes.getHouseType().getFrom();
            if (from.length > 0) {
                sb.append(from[0] + "室" + from[1] + "厅" + from[2] + "厨" + from[3] + "卫");
            } else {
                sb.append("  ");
            }
            sb.append("修改为");
            byte[] to = changes.getHouseType().getTo();
            if (to.length > 0) {
                sb.append(to[0] + "室" + to[1] + "厅" + to[2] + "厨" + to[3] + "卫" + "\n");
            } else {
                sb.append("  " + "\n");
            }
        }
        if (changes.getAddress() != null && changes.getAddress().getFrom() != null) {
            sb.append("修改地址：由" + changes.getAddress().getFrom() + "修改为" + changes.getAddress().getTo() + "\n");
        }
        // Unlike the other fields, the remark is keyed on its new value, so a remark added where
        // none existed is reported with an empty old value.
        if (changes.getRemark() != null && changes.getRemark().getTo() != null) {
            String from = "";
            if (changes.getRemark().getFrom() != null) {
                from = changes.getRemark().getFrom();
            }
            sb.append("修改备注：由" + from + "修改为" + changes.getRemark().getTo() + "\n");
        }
        if (changes.getStarred() != null && changes.getStarred().getFrom() != null) {
            // An old starred value of "1" means the star was removed; any other old value reports
            // a star added. These lines end without a newline.
            if ("1".equals(changes.getStarred().getFrom())) {
                sb.append("联系人取消了星标");
            } else {
                sb.append("联系人添加了星标");
            }
        }
        return sb.toString();
    }

    /**
     * Looks the status code up in the contact tag dictionary; a code missing from it yields null.
     */
    private String transStatus(String status) {
        DictionariesTool dict = DictionariesTool.getInstance();
        Map<String, String> mapDict = dict.getContactTagData(Utils.getContext());
        String name = mapDict.get(status);
        return name;
    }

    private String transType(String type) {
        DictionariesTool dict = DictionariesTool.getInstance();
        Map<String, String> mapDict = dict.getContactTypeData(Utils.getContext());
        // 去字典查找信息
        String name = mapDict.get(type);
        return name;
    }
}
