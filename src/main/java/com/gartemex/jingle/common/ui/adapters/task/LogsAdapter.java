/*
 * Renders a task's change log as list rows, one Logs entry per row. Each row shows the entry's
 * creation time. It adds one line with the new value for each field the entry's changes carry:
 * contact, subject, type, tag, remark, house or planned completion. Lines for unchanged fields are
 * hidden. Contact ids are resolved to names through RealmUtils, and type and tag codes are turned
 * into labels through two dictionaries loaded from DictionariesTool when the adapter is built. An
 * entry with no changes shows only a creation note, and only when its action is create.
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
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.task.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Per-row scratch state. holder and the value fields down to plannedcompletion are overwritten
     * on each getView call and hold only the values of the row bound last.
     */
    private Holder holder;
    private String contact_id;
    private Context context;
    private List<Logs> list = new ArrayList<>();
    private Contact contact;
    private List<Contact> contacts;
    private String subject;
    private String type;
    private String phase;
    private String remark;
    private String house;
    private long plannedcompletion;
    /**
     * Map raw type codes and tag codes to display text; each is looked up with the stringified new
     * value from a change.
     */
    private Map<String,String> dictionariesTaskTypeData;
    private Map<String,String> dictionariesTaskTagData;
    private final RealmUtils realmUtils;

    /**
     * The list is stored by reference, so changes the caller later makes to it are seen by
     * getCount and getView.
     */
    public LogsAdapter(Context context,List list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;

        if (dictionariesTaskTypeData == null) {
            dictionariesTaskTypeData = DictionariesTool.getInstance().getTaskTypeData(context);
        }
        if (dictionariesTaskTagData == null) {
            dictionariesTaskTagData = DictionariesTool.getInstance().getTaskTagData(context);
        }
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
     * item_task_logs against parent without attaching it, then fills a new Holder from its views.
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
        holder.item_tasklogs_time.setText(time);
        Gson gson = new Gson();
        Logs itemData = list.get(position);
        // A log without changes only sets text for the "create" action. The other lines are
        // hidden in this branch.
        if (itemData.getChanges() == null) {
            holder.item_tasklogs_subject.setVisibility(View.GONE);
            holder.item_tasklogs_type.setVisibility(View.GONE);
            holder.item_tasklogs_status.setVisibility(View.GONE);
            holder.item_tasklogs_remark.setVisibility(View.GONE);
            holder.item_tasklogs_house.setVisibility(View.GONE);
            holder.item_tasklogs_pc.setVisibility(View.GONE);
            if ("create".equals(itemData.getAction()))
            {
                holder.item_tasklogs_contant.setVisibility(View.VISIBLE);
                holder.item_tasklogs_contant.setText("创建了此记录");
            } else {
                // Any other action without changes leaves the row showing only its time.
                holder.item_tasklogs_contant.setVisibility(View.GONE);
            }
        }
        else {
            // Each changed field is checked on its own, and its line is made visible or gone on
            // every bind. This matters because a recycled row may still carry lines from the entry
            // it showed before.
            if (itemData.getChanges().getContact_id() != null) {
                // Prefixing with an empty string turns the new value into a String; a null value
                // becomes the text null.
                contact_id = "" + itemData.getChanges().getContact_id().get$to();
                holder.item_tasklogs_contant.setVisibility(View.VISIBLE);
                contacts = realmUtils.getContacts();
                // With no contacts stored locally, the raw id is shown. Otherwise the id is looked
                // up, and text is set only when a contact matches.
                if (contacts.size() == 0) {
                    holder.item_tasklogs_contant.setText("将联系人改成：" + contact_id);
                }
                else {
                    contact = realmUtils.findContactById(contact_id);
                    if (contact != null) {
                        holder.item_tasklogs_contant.setText("将联系人改成：" + contact.getName());
                    }
                }
            } else {
                holder.item_tasklogs_contant.setVisibility(View.GONE);
            }
            if (itemData.getChanges().getSubject() != null) {
                subject = "" + itemData.getChanges().getSubject().get$to();
                holder.item_tasklogs_subject.setVisibility(View.VISIBLE);
                holder.item_tasklogs_subject.setText("将主题改成：" + subject);
            } else {
                holder.item_tasklogs_subject.setVisibility(View.GONE);
            }
            if (itemData.getChanges().getType() != null) {
                type = "" + itemData.getChanges().getType().get$to();
                holder.item_tasklogs_type.setVisibility(View.VISIBLE);
                // Only the dictionary label is shown, not the code itself; the tag line below does
                // the same with the tag dictionary.
                String typeStr =  dictionariesTaskTypeData.get(type);
                holder.item_tasklogs_type.setText("将类型改成：" + typeStr);
            } else {
                holder.item_tasklogs_type.setVisibility(View.GONE);
            }
            if (itemData.getChanges().getPhase() != null) {
                phase = "" + itemData.getChanges().getPhase().get$to();
                holder.item_tasklogs_status.setVisibility(View.VISIBLE);
                String phaseStr = dictionariesTaskTagData.get(phase);
                holder.item_tasklogs_status.setText("将标记改成：" + phaseStr);
            } else {
                holder.item_tasklogs_status.setVisibility(View.GONE);
            }
            if (itemData.getChanges().getRemark() != null) {
                remark = "" + itemData.getChanges().getRemark().get$to();
                holder.item_tasklogs_remark.setVisibility(View.VISIBLE);
                holder.item_tasklogs_remark.setText("将备注改成：" + remark);
            } else {
                holder.item_tasklogs_remark.setVisibility(View.GONE);
            }
            if (itemData.getChanges().getHouse_id() != null) {
                house = "" + itemData.getChanges().getHouse_id().get$to();
                holder.item_tasklogs_house.setVisibility(View.VISIBLE);
                holder.item_tasklogs_house.setText("将房源改成：" + house);
            } else {
                holder.item_tasklogs_house.setVisibility(View.GONE);
            }
            if (itemData.getChanges().getPlannedCompletion() != null) {
                // The new planned completion is read as a long and formatted with
                // TimeUtils.getDateEN, the same formatter used for the row's creation time.
                plannedcompletion = itemData.getChanges().getPlannedCompletion().get$to();
                holder.item_tasklogs_pc.setVisibility(View.VISIBLE);
                String times = TimeUtils.getDateEN(plannedcompletion);
                holder.item_tasklogs_pc.setText("将完成时间改成：" + times);
            } else {
                holder.item_tasklogs_pc.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Views of one item_task_logs row, kept as the row's tag.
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
