/*
 * Renders a task's change log like LogsAdapter, but with its label tables written into the code
 * instead of loaded from dictionaries. Each Logs entry gets one row with its creation time. The
 * row has one line per changed field (contact, subject, type, tag, remark, house, planned
 * completion), and lines for unchanged fields are hidden. Contact ids become names through
 * RealmUtils, and type and tag codes become fixed labels chosen by string comparison. Every entry
 * must carry a changes object, since getChanges() is dereferenced without a null check.
 */
package com.gartemex.jingle.common.ui.adapters.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.task.Logs;

import java.util.List;

public class LogslistAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Per-row scratch state. holder and the value fields below are overwritten on each getView
     * call and hold only the values of the row bound last.
     */
    private Holder holder;
    private String contact_id;
    private Context context;
    private List<Logs> list;
    private Contact contact;
    private List<Contact> contacts;
    private String subject;
    private String type;
    private String phase;
    private String remark;
    private String house;
    private long plannedcompletion;
    private final RealmUtils realmUtils;

    /**
     * The list is stored by reference, so getCount and getView see the caller's later changes to
     * it.
     */
    public LogslistAdapter(Context context,List list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        realmUtils = RealmUtils.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView and its Holder tag when one is given. Otherwise it inflates
     * item_task_logs against parent without attaching it and fills a new Holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_logs, parent, false);
            holder = new Holder();
            holder.item_tasklogs_status = (TextView) convertView.findViewById(R.id.item_tasklogs_status);
            holder.item_tasklogs_subject = (TextView) convertView.findViewById(R.id.item_tasklogs_subject);
            holder.item_tasklogs_house = (TextView) convertView.findViewById(R.id.item_tasklogs_house);
            holder.item_tasklogs_pc = (TextView) convertView.findViewById(R.id.item_tasklogs_pc);
            holder.item_tasklogs_contant = (TextView) convertView.findViewById(R.id.item_tasklogs_contant);
            holder.item_tasklogs_type = (TextView) convertView.findViewById(R.id.item_tasklogs_type);
            holder.item_tasklogs_remark = (TextView) convertView.findViewById(R.id.item_tasklogs_remark);
            holder.item_tasklogs_time = (TextView) convertView.findViewById(R.id.item_tasklogs_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
            // Logs数据
            String time = TimeUtils.getDateEN(list.get(position).getCreatedAt());
            // The creation time is set on every row, formatted by TimeUtils.getDateEN, whatever
            // the entry's changes hold.
            holder.item_tasklogs_time.setText(time);
            Gson gson = new Gson();
            gson.toJson(list);
        // Visibility is set in both branches for every field because rows are recycled and may
        // still carry lines from an earlier entry.
        if (list.get(position).getChanges().getContact_id() != null) {
            // Prefixing with an empty string turns the new value into a String; a null value
            // becomes the text null.
            contact_id = "" + list.get(position).getChanges().getContact_id().get$to();
            holder.item_tasklogs_contant.setVisibility(View.VISIBLE);
            contacts = realmUtils.getContacts();
            // With no contacts stored locally, the raw id is shown. Otherwise the id is looked up,
            // and text is set only when a contact matches.
            if (contacts.size() == 0) {
                holder.item_tasklogs_contant.setText("将联系人改成：" + contact_id);
            }
            else {
                contact = realmUtils.findContactById(contact_id);
                if (contact != null) {
                    holder.item_tasklogs_contant.setText("将联系人改成：" + contact.getName());
                }
            }
        }else {
            holder.item_tasklogs_contant.setVisibility(View.GONE);
        }
        if (list.get(position).getChanges().getSubject() != null) {
                subject = "" + list.get(position).getChanges().getSubject().get$to();
                holder.item_tasklogs_subject.setVisibility(View.VISIBLE);
                holder.item_tasklogs_subject.setText("将主题改成：" + subject);
        }else {
            holder.item_tasklogs_subject.setVisibility(View.GONE);
        }
        if (list.get(position).getChanges().getType() != null) {
                type = "" + list.get(position).getChanges().getType().get$to();
                holder.item_tasklogs_type.setVisibility(View.VISIBLE);
                // Each of the seven known type codes sets one fixed label; for example, sign-bill
                // sets the sign-bill label. The checks are independent ifs, so a code matching
                // none sets no text.
                if(type.equals("early-stage")){
                    holder.item_tasklogs_type.setText("将类型改成：前期接触");
                }
                if(type.equals("requirements-communication")){
                    holder.item_tasklogs_type.setText("将类型改成：需求沟通");
                }
                if(type.equals("house-inspecting")){
                    holder.item_tasklogs_type.setText("将类型改成：现场看房");
                }
                if(type.equals("price-negotiation")){
                    holder.item_tasklogs_type.setText("将类型改成：商议价格");
                }
                if(type.equals("pay-deposit")){
                    holder.item_tasklogs_type.setText("将类型改成：交定金");
                }
                if(type.equals("sign-bill")){
                    holder.item_tasklogs_type.setText("将类型改成：签单");
                }
                if(type.equals("after-sale")){
                    holder.item_tasklogs_type.setText("将类型改成：售后");
                }
        }else {
            holder.item_tasklogs_type.setVisibility(View.GONE);
        }
        if (list.get(position).getChanges().getPhase() != null) {
                phase = "" + list.get(position).getChanges().getPhase().get$to();
                holder.item_tasklogs_status.setVisibility(View.VISIBLE);
                // The phase codes normal, important, done and deserted undone each set one label.
                // The last is matched as a single string containing a space.
                if(phase.equals("normal")){
                    holder.item_tasklogs_status.setText("将标记改成：正常任务");
                }
                if(phase.equals("important")){
                    holder.item_tasklogs_status.setText("将标记改成：重点任务");
                }
                if(phase.equals("done")){
                    holder.item_tasklogs_status.setText("将标记改成：已完成");
                }
                if(phase.equals("deserted undone")){
                    holder.item_tasklogs_status.setText("将标记改成：已放弃");
                }
        }else {
            holder.item_tasklogs_status.setVisibility(View.GONE);
        }
        if (list.get(position).getChanges().getRemark() != null) {
                remark = "" + list.get(position).getChanges().getRemark().get$to();
                holder.item_tasklogs_remark.setVisibility(View.VISIBLE);
                holder.item_tasklogs_remark.setText("将备注改成：" + remark);
        }else {
            holder.item_tasklogs_remark.setVisibility(View.GONE);
        }
        if (list.get(position).getChanges().getHouse_id() != null) {
                house = "" + list.get(position).getChanges().getHouse_id().get$to();
                holder.item_tasklogs_house.setVisibility(View.VISIBLE);
                holder.item_tasklogs_house.setText("将房源改成：" + house);
        }else {
            holder.item_tasklogs_house.setVisibility(View.GONE);
        }
        if (list.get(position).getChanges().getPlannedCompletion() != null) {
            // The new planned completion is read as a long and formatted with TimeUtils.getDateEN,
            // like the creation time.
            plannedcompletion = list.get(position).getChanges().getPlannedCompletion().get$to();
            holder.item_tasklogs_pc.setVisibility(View.VISIBLE);
            String times =TimeUtils.getDateEN(plannedcompletion);
            holder.item_tasklogs_pc.setText("将完成时间改成：" + times);
        }else {
            holder.item_tasklogs_pc.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Views of one item_task_logs row, kept as the row's tag so findViewById runs once per
     * inflated row.
     */
    class Holder {
        TextView item_tasklogs_status;
        TextView item_tasklogs_subject;
        TextView item_tasklogs_house;
        TextView item_tasklogs_pc;
        TextView item_tasklogs_contant;
        TextView item_tasklogs_type;
        TextView item_tasklogs_remark;
        TextView item_tasklogs_time;
    }
}
