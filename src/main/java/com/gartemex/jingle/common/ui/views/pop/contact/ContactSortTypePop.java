/*
 * Lets the user filter the contact list by type while keeping whatever sort order is already
 * saved. A click stores the type key under "sptool_contact_type" and reloads contacts from
 * RealmUtils using the saved "sptool_contact_sort" value. It then sends the list to the handler as
 * message 2110 and posts the type string on the default EventBus. The sort key it reads is the one
 * ContactSortPop toggles, so the two popups stay in step through SPTool.
 */
package com.gartemex.jingle.common.ui.views.pop.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gartemex.jingle.common.ui.views.pop.JinglePop;
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.contact.Contact;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class ContactSortTypePop extends JinglePop {
    private RealmUtils realmUtils = RealmUtils.getInstance();
    private List<Contact> contacts;
    public ContactSortTypePop(int backResourceId, int layoutId, int width, Handler handler, View view) {
        super(backResourceId, layoutId, width, handler, view);
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    private DictionariesTool dict = DictionariesTool.getInstance();
    private Map<String, String> mapDict;

    @Override
    @SuppressWarnings("ResourceType")
    protected void initList() {
        mapDict = dict.getContactTypeData(Utils.getContext());
        // Positions 0 to 4 in onItemClick follow this order. The label at index 3 maps to
        // "house-sale" and the one at index 4 maps to "house-lease", so reordering these entries
        // requires matching changes to the switch.
        mDatas.add("全部");
        mDatas.add("租房");
        mDatas.add("买房");
        mDatas.add("卖房");
        mDatas.add("出租");
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow =getPopupWindow();
        Message msg = Message.obtain();
        // With nothing saved, the name-ascending order is used.
        String sort = SPTool.getString("sptool_contact_sort","sort_name_asc");
        String type = "";
        switch (position){
            // The first entry uses the one-argument overload, so no type filter is applied. The
            // stored "all" is also the value ContactSortPop checks to skip filtering.
            case 0:
                type = "all";
                SPTool.saveString("sptool_contact_type",type);
                getContactsBySort(sort);
                msg.what= 2110;
                msg.obj = contacts;
                handler.sendMessage(msg);
                dismissPop();
                break;
            case 1:
                // The type keys stored here are the same strings passed to RealmUtils and later
                // read back by ContactSortPop.
                type = "house-rent";
                SPTool.saveString("sptool_contact_type",type);
                getContactsBySort(sort,type);
                msg.what= 2110;
                msg.obj = contacts;
                handler.sendMessage(msg);
                dismissPop();
                break;
            case 2:
                type = "house-purchase";
                SPTool.saveString("sptool_contact_type",type);
                getContactsBySort(sort,type);
                msg.what= 2110;
                msg.obj = contacts;
                handler.sendMessage(msg);
                dismissPop();
                break;
            case 3:
                type = "house-sale";
                SPTool.saveString("sptool_contact_type",type);
                getContactsBySort(sort,type);
                msg.what= 2110;
                msg.obj = contacts;
                handler.sendMessage(msg);
                dismissPop();
                break;
            case 4:
                type = "house-lease";
                SPTool.saveString("sptool_contact_type",type);
                getContactsBySort(sort,type);
                msg.what= 2110;
                msg.obj = contacts;
                handler.sendMessage(msg);
                dismissPop();
                break;

            default:
                dismissPop();
        }
        // This runs after the switch for every position. The default branch therefore posts the
        // still-empty type while sending no handler message.
        EventBus.getDefault().post(type);
    }

    /**
     * Maps the saved sort key to the matching RealmUtils query filtered by type. A key that
     * matches no case leaves contacts as it was, so the earlier list, or the one given to
     * setContacts, is what gets sent.
     */
    private void getContactsBySort(String sort,String type){
        switch (sort){
            case "sort_name_asc":
                contacts = realmUtils.getContacts(type);
                break;
            case "sort_name_desc":
                contacts = realmUtils.getContactsDESC(type);
                break;
            case "sort_time_asc":
                contacts = realmUtils.getContactsSortTime(type);
                break;
            case "sort_time_desc":
                contacts = realmUtils.getContactsSortTimeDESC(type);
                break;
        }
    }

    /**
     * Performs the same mapping without a type filter; it serves the first entry only.
     */
    private void getContactsBySort(String sort){
        switch (sort){
            case "sort_name_asc":
                contacts = realmUtils.getContacts();
                break;
            case "sort_name_desc":
                contacts = realmUtils.getContactsDESC();
                break;
            case "sort_time_asc":
                contacts = realmUtils.getContactsSortTime();
                break;
            case "sort_time_desc":
                contacts = realmUtils.getContactsSortTimeDESC();
                break;
        }
    }
}
