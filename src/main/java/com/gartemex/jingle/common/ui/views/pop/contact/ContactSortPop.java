/*
 * Offers two sort choices for the contact list, and each pick toggles the chosen sort between two
 * directions. The current sort key and the contact type filter are shared through SPTool under
 * "sptool_contact_sort" and "sptool_contact_type". ContactSortTypePop writes the type and reads
 * the same sort key, so both popups work on one shared state. After loading the re-sorted list
 * from RealmUtils, the popup sends it to the supplied handler as message 2110 and dismisses
 * itself.
 */
package com.gartemex.jingle.common.ui.views.pop.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gartemex.jingle.common.ui.views.pop.JinglePop;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.contact.Contact;

import java.util.List;

public class ContactSortPop extends JinglePop {
    private RealmUtils realmUtils = RealmUtils.getInstance();
    /**
     * Holds the last loaded list. It is replaced on every handled click and sent as the message
     * payload.
     */
    private List<Contact> contacts;
    public ContactSortPop(int backResourceId, int layoutId, int width, Handler handler, View view) {
        super(backResourceId, layoutId, width, handler, view);
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    @SuppressWarnings("ResourceType")
    protected void initList() {
        // The order of these entries fixes the positions handled in onItemClick: position 0 is the
        // last-contact-time sort and position 1 is the name sort.
        mDatas.add("根据最后联系时间排序");
        mDatas.add("根据联系人姓名排序");
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow =getPopupWindow();
        Message msg = Message.obtain();
        // With nothing saved, these defaults make the name sort count as ascending and the type
        // filter count as all contacts.
        String sort = SPTool.getString("sptool_contact_sort","sort_name_asc");
        String type = SPTool.getString("sptool_contact_type","all");
        switch (position){
            case 0:
                if ("all".equals(type)){
                    // Only a saved "sort_time_desc" leads to this branch; any other saved value,
                    // including every name sort, goes to the else branch. Example: the default
                    // "sort_name_asc" picks the else branch and stores "sort_time_desc", and a
                    // second tap then stores "sort_time_asc".
                    if ("sort_time_desc".equals(sort)){
                        //升序
                        contacts = realmUtils.getContactsSortTime();
                        SPTool.saveString("sptool_contact_sort","sort_time_asc");
                    }else {
                        //降序
                        contacts = realmUtils.getContactsSortTimeDESC();
                        SPTool.saveString("sptool_contact_sort","sort_time_desc");
                    }
                }else {
                    // This is the same toggle as above, but the saved type is passed on so that
                    // only contacts of that type are loaded.
                    if ("sort_time_desc".equals(sort)){
                        //升序
                        contacts = realmUtils.getContactsSortTime(type);
                        SPTool.saveString("sptool_contact_sort","sort_time_asc");
                    }else {
                        //降序
                        contacts = realmUtils.getContactsSortTimeDESC(type);
                        SPTool.saveString("sptool_contact_sort","sort_time_desc");
                    }
                }
                // The receiving handler must check this same what code to find the list in obj.
                msg.what= 2110;
                msg.obj = contacts;
                handler.sendMessage(msg);
                dismissPop();
                break;
            case 1:
                if ("all".equals(type)){
                    // Mirrors the time toggle: only a saved "sort_name_desc" switches to
                    // getContacts and "sort_name_asc". With the default "sort_name_asc", the first
                    // tap stores "sort_name_desc".
                    if ("sort_name_desc".equals(sort)){
                        //升序
                        contacts = realmUtils.getContacts();
                        SPTool.saveString("sptool_contact_sort","sort_name_asc");
                    }else {
                        //降序
                        contacts = realmUtils.getContactsDESC();
                        SPTool.saveString("sptool_contact_sort","sort_name_desc");
                    }
                }else {
                    if ("sort_name_desc".equals(sort)){
                        //升序
                        contacts = realmUtils.getContacts(type);
                        SPTool.saveString("sptool_contact_sort","sort_name_asc");
                    }else {
                        //降序
                        contacts = realmUtils.getContactsDESC(type);
                        SPTool.saveString("sptool_contact_sort","sort_name_desc");
                    }
                }
                msg.what= 2110;
                msg.obj = contacts;
                handler.sendMessage(msg);
                dismissPop();
                break;

            // Positions beyond the two entries close the popup without sending a message or
            // changing any saved state.
            default:
                dismissPop();
        }
    }
}
