/*
 * Gathers app-wide helpers behind one lazily created singleton: placing calls (SIP registration
 * then dial, a server-side call business, or the system dialer), pull-to-refresh setup,
 * empty-state views, and location sampling that decides whether a fix is uploaded. A second group
 * reads and writes the device contacts provider. It keeps one contact with a fixed display name,
 * adds incoming numbers from a fixed list to that contact on a background task, and turns
 * address-book rows into beans that are posted on EventBus. The largest group builds custom-field
 * rows: refreshContactDBCustomData asks InitCustomDataItemParams.invoke for each field's input
 * settings, builds an editable or read-only row, and adds it to one of three layouts. In edit mode
 * each value view is stored in the caller's ets map under its field key, and the same map is
 * handed to the picker listeners.
 */
package com.gartemex.jingle.module.pub;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.http.file.FileConverterFactory;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.pop.BottomIconPopup;
import com.gartemex.jingle.common.ui.views.pop.DialingPop;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.ui.views.pop.SipDialingPop;
import com.gartemex.jingle.common.ui.views.select.OnMultiSelectListener;
import com.gartemex.jingle.common.ui.views.select.OnSingleSelectListener;
import com.gartemex.jingle.common.ui.views.select.OnTextAreaListener;
import com.gartemex.jingle.common.ui.views.select.OnTimeChooseListener;
import com.gartemex.jingle.common.ui.views.widget.RealNumberEditText;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConnectCallBusiness;
import com.gartemex.jingle.module.business.imp.LocationBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.RealmExclusionStrategy;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.event.ConsumerListEvent;
import com.gartemex.jingle.module.entity.event.PhoneContactsEvent;
import com.gartemex.jingle.module.entity.realm.FollowupBean;
import com.gartemex.lib_amap.LocationCallback;
import com.gartemex.lib_amap.AmapLocationReceiver;
import com.gartemex.lib_amap.utils.AMapUtil;
import com.gartemex.sip.ISipCallBack;
import com.gartemex.sip.JinglePhone;
import com.gartemex.sip.RegisterParam;
import com.gartemex.sip.SipOption;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @ Description   公共模块方法
 */
public class PubModuleMethod {

    /**
     * Log tag used by queryContacts when it logs the raw contact id and name it found.
     */
    private static final String TAG = "PUBLIC_METHOD";
    // 记录本地‘接通到’的 呼叫类型
    public static int CALL_TYPE = 0;

    /**
     * 获取唯一实例
     */
    public static PubModuleMethod getInstance() {
        // Holder-class idiom: the JVM initializes PubBusinessHolder on first access, so the single
        // instance is built lazily, exactly once, without explicit locking.
        return PubBusinessHolder.INSTANCE;
    }

    /**
     * 获取Retrofit转换工厂
     */
    public Converter.Factory getConverterFactory() {
        // Passing null selects the JSON branch of the overload below, so callers with no file
        // always get the Gson converter.
        return getConverterFactory(null);
    }

    /**
     * 获取Retrofit转换工厂，file不为空时使用文件转换
     */
    public Converter.Factory getConverterFactory(File file) {
        Converter.Factory converterFactory;
        // A null file selects JSON conversion; any non-null file selects FileConverterFactory,
        // which is created with that file.
        if (file == null) {
            Gson customGson = new GsonBuilder()
                    // 序列化时忽略 protected 修饰的字段
                    .excludeFieldsWithModifiers(Modifier.PROTECTED)
                    // 设置Realm排除策略
                    .setExclusionStrategies(new RealmExclusionStrategy())
                    .create();
            // The Gson built above drops protected fields and whatever RealmExclusionStrategy
            // rejects, on both serialization and parsing through this converter.
            converterFactory = GsonConverterFactory.create(customGson);
        } else {
            converterFactory = FileConverterFactory.create(file);
        }
        return converterFactory;
    }

    /**
     * 拨打电话，号码为空时提示
     */
    public void makeCall(Context mContext, String otherDN, String id, View v) {
        // Only the empty check happens here: an empty number shows a toast, and a non-empty number
        // returns with no further action; mContext, id and v are not read.
        if (StringUtil.isEmpty(otherDN)) {
            ToastUtil.makeShortText(Utils.getContext(), "电话号码不能为空！");
        }
    }

    /**
     * 显示呼叫方式选择弹窗
     */
    public void showCallModePop(final Context mContext, View v) {
        // Labels come from the call_popup_items resource array and are paired with the icon list
        // by index; the third entry is given icon 0.
        String[] categorys = mContext.getResources().getStringArray(R.array.call_popup_items);
        Integer[] tempIcons = {R.mipmap.ic_call_mode_select_sip,
                R.mipmap.ic_call_mode_select_jingle,
                0};

        List<String> items = new ArrayList<>(Arrays.asList(categorys));
        List<Integer> icons = new ArrayList<>(Arrays.asList(tempIcons));
        // The first getTextView overload has an empty body, so only the indexed overload reacts to
        // a selection.
        new BottomIconPopup(mContext, v, items, icons, new PullDownPopListener() {
            @Override
            public void getTextView(String s) throws ParseException {
            }

            @Override
            public void getTextView(String s, int index) throws ParseException {
                // 记录本地‘接通到’的 呼叫类型
                if (index == 0) {
                    // Index 0 and 1 store the chosen type in the static CALL_TYPE before callState
                    // runs, so CALL_TYPE is already updated when the business executes; any other
                    // index changes nothing and starts no business.
                    CALL_TYPE = 0;
                    callState();
                } else if (index == 1) {
                    CALL_TYPE = 1;
                    callState();
                }
            }
        });
    }

    /**
     * callState
     */
    public void callState() {
        // Pattern shared with jingleCall and uploadLocation: fetch the business object from
        // BusinessFactory by class, hand it an Object[] whose first element is a command string,
        // then call doBusiness; the parameters are set first so doBusiness runs with them.
        BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(ConnectCallBusiness.class);
        Object[] params = new Object[]{"call_state"};
        businessInstance.setParameters(params);
        businessInstance.doBusiness();
    }

    /**
     * SIP注册并呼叫
     */
    public void sipMakeCall(Context context, String otherDN, JinglePhone mPhoneInstance, ISipCallBack callback) {
        try {
            RegisterParam mRegParam = new RegisterParam();
            // Username is the stored tenant id followed directly by the stored user phone with no
            // separator: tenant "t7" and phone "555" give "t7555". Missing preferences default to
            // empty strings, so both missing gives an empty username.
            StringBuilder usernameBuilder = new StringBuilder()
                    .append(SPTool.getString("sptool_tenant_id", ""))
                    .append(SPTool.getString("user_phone", ""));
            String username = usernameBuilder.toString();
            String password = SPTool.getString("sip_pwd", "");
            mRegParam.setIp("sip.server.example");
            mRegParam.setUsername(username);
            mRegParam.setPassword(password);
            // SipOption values are in milliseconds: a 5000 ms registration retry interval and a
            // 30000 ms heartbeat interval.
            SipOption sipOption = new SipOption();
            sipOption.setRegRetryInterval(5000);
            sipOption.setHeartBeatInterval(30000);
            mPhoneInstance.register(context, mRegParam, callback, sipOption);
        } catch (Exception e) {
            ToastUtil.makeShortText(UIUtils.getContext(), "机型不支持");
            e.printStackTrace();
        } catch (Error r) {
            ToastUtil.makeShortText(UIUtils.getContext(), "机型不支持");
            r.printStackTrace();
        }

        // The dial has its own try and runs even when registration above threw; its exceptions are
        // only printed, and no toast is shown for them.
        try {
            mPhoneInstance.makeCall(otherDN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * jingle呼叫
     *
     * @param otherDN
     * @param id
     */
    public void jingleCall(String otherDN, String id) {
        BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(ConnectCallBusiness.class);
        // Parameters are the command "connect_call_call", the number to call and the id passed in,
        // in that order.
        Object[] params = new Object[]{"connect_call_call", otherDN, id};
        businessInstance.setParameters(params);
        businessInstance.doBusiness();
    }

    /**
     * 系统呼叫
     */
    public void systemCall(Context mContext, String otherDN) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application
        // context, start the activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + otherDN));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 呼叫底部拨打提示
     *
     * @param otherDN
     */
    public void showDialingPop(String otherDN, View v, String id, String nameOrPhone) {
        // DialingPop is a shared instance, so each call overwrites its phone and location text
        // before showing; the location label is the fixed string set here rather than a looked-up
        // value.
        DialingPop dialingPop = DialingPop.getInstance();
        dialingPop.setPhone(otherDN);
        dialingPop.setLocation("归属地");
        dialingPop.showDialing(v, id, nameOrPhone);
    }

    /**
     * sip呼叫底部拨打提示
     */
    public void showSipDialingPop(String otherDN, View v, String id, String nameOrPhone) {
        // Same flow as showDialingPop on the SIP popup instance, except showDialing also receives
        // the number again as its own argument.
        SipDialingPop dialingPop = SipDialingPop.getInstance();
        dialingPop.setPhone(otherDN);
        dialingPop.setLocation("归属地");
        dialingPop.showDialing(v, id, otherDN, nameOrPhone);
    }

    /**
     * unregister
     */
    public void unregister(JinglePhone mPhoneInstance) {
        // Null-safe; hangup calls this before hanging up, so the device is unregistered first.
        if (mPhoneInstance != null) {
            mPhoneInstance.unregister();
        }
    }

    /**
     * hangup
     */
    public void hangup(JinglePhone jinglePhone, String otherDN) {
        LogUtil.i("SIP_HANGUP", "hangup");
        //挂断之前先注销设备
        unregister(jinglePhone);
        //挂断电话
        jinglePhone.hangup(otherDN);
    }

    /**
     * 清除本地保存的联系人信息
     *
     * @return
     */
    public boolean clearContact() {
        // Returns the result of commit: false when the shared preferences are unavailable or the
        // write fails, true when both contact keys were removed and written synchronously.
        boolean bRet = false;
        if (SPTool.getSP() != null) {
            SharedPreferences.Editor editor = SPTool.getSP().edit();
            editor.remove("contact_id");
            editor.remove("contact_name");
            bRet = editor.commit();
        }
        return bRet;
    }

    public boolean clearHouse() {
        // Same pattern as clearContact, for the stored house id and house name; returns false when
        // the preferences are unavailable.
        boolean bRet = false;
        if (SPTool.getSP() != null) {
            SharedPreferences.Editor editor = SPTool.getSP().edit();
            editor.remove("sptool_house_id");
            editor.remove("sptool_house_name");
            bRet = editor.commit();
        }
        return bRet;
    }

    /**
     * 设置Ptr下拉刷新
     */
    public void setPtrFrameLayout(final PtrClassicFrameLayout ptr, final PtrFrameLayoutCallback call) {
        final PtrClassicFrameLayout currPtr = ptr;
        // The settings below tune the pull feel: resistance 1.7, a pull of 1.2 times the header
        // height to trigger, 200 ms to close, 1000 ms for the header to return, header kept while
        // refreshing, refresh on release rather than during the pull.
        ptr.setLastUpdateTimeRelateObject(this);
        //阻尼系数,越大,下拉感觉越重
        ptr.setResistance(1.7f);
        //触发刷新时移动的位置比例,值越大,需要移动更多的距离才可以触发刷新
        ptr.setRatioOfHeaderHeightToRefresh(1.2f);
        //回弹延时
        ptr.setDurationToClose(200);
        //头部回弹时间
        ptr.setDurationToCloseHeader(1000);
        //刷新是否保持头部
        ptr.setKeepHeaderWhenRefresh(true);
        //表示列表是否在拉开下拉刷新中水平滚动
        ptr.disableWhenHorizontalMove(false);
        // 释放时刷新
        ptr.setPullToRefresh(false);
        ptr.setEnabled(true);
        // The handler decides when a pull may start and what happens after release; it holds the
        // callback and the layout so refreshComplete reaches the same layout.
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the content view cannot scroll further up, as judged by
                // the library's default check on the content and header views.
                boolean isCanDoRefresh = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                return isCanDoRefresh;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After an 1800 ms delay posted on the frame, the callback runs and the header
                // closes right after it returns; any work the callback starts asynchronously may
                // still be running when the header closes.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        call.refreshCall();
                        currPtr.refreshComplete();
                    }
                }, 1800);
            }
        });
    }

    /**
     * 来电时为钉铛联系人补充号码
     */
    public void onCallRinging(final String phoneNumber) {
        // The lookups and inserts run as a ThreadPools task rather than on the caller's thread,
        // since they query and write the contacts provider.
        ThreadPools pools = ThreadPools.getInstance();
        pools.addTask(new ThreadPools.CallBusiness() {
            @Override
            public void call() {
                // Only numbers in the fixed list are handled. If a contact with that number
                // already carries the fixed name nothing happens; otherwise the fixed-name contact
                // is created when absent and the number is then added to it.
                if (isJingleCall(phoneNumber)) {
                    if (!hasContactsByNumber(phoneNumber)) {
                        if (!hasContact()) {
                            createContact();
                        }
                        // queryContacts catches its own exceptions; this catch covers anything it
                        // still lets through so the task does not end with an exception.
                        try {
                            queryContacts(phoneNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * 初始化联系人
     */
    public void initContact() {
        // Creates the fixed-name contact only when none exists, so repeated calls after the first
        // insert nothing.
        if (!hasContact()) createContact();
    }

    private boolean isJingleCall(String number) {
        boolean ret = false;
        // Matching is exact string equality: a number written with a country prefix, spaces or
        // dashes does not match any entry, and a null number matches none.
        String[] numbers = {"010000000001", "010000000002", "13800000000"};
        for (String phone : numbers) {
            if (phone.equals(number)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private boolean hasContactsByNumber(String number) {
        boolean ret = false;
        // The phones filter URI returns contacts whose number matches the given one; only the
        // first row's display name is compared with the fixed name, and an empty result returns
        // false.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
        ContentResolver resolver = Utils.getContext().getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{"display_name"}, null, null, null);
        if (cursor.moveToFirst() && "钉铛".equals(cursor.getString(0))) {
            ret = true;
        }
        return ret;
    }

    private boolean hasContact() {
        boolean hasContact = false;
        ContentResolver cr = Utils.getContext().getContentResolver();
        // Full scan of every contact, stopping at the first display name equal to the fixed name;
        // an empty table or no match returns false.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if ("钉铛".equals(name)) {
                    hasContact = true;
                    break;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hasContact;
    }

    private void addPhoneToContact(long rawContactsId, String phone) {
        // values.clear() runs before the insert, so the row written holds only the raw contact id,
        // the phone MIME type and the number.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactsId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.clear();
        values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactsId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        Utils.getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /**
     * 为钉铛联系人添加号码
     *
     * @param phone
     */
    public void queryContacts(String phone) {
        Cursor cursor = null;
        Cursor rawContactCur = null;
        try {
            ContentResolver cr = Utils.getContext().getContentResolver();
            // Walks every contact and, for each one, asks RawContacts for rows of that contact
            // whose primary display name is the fixed name. The first such raw contact of each
            // contact gets the phone added, so several matching contacts would each receive it.
            cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            String id, rawContactId;
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    rawContactCur = cr.query(ContactsContract.RawContacts.CONTENT_URI, null,
                            ContactsContract.RawContacts.CONTACT_ID + "=? and " + ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + "=?",
                            new String[]{id, "钉铛"}, null);
                    if (rawContactCur.moveToFirst()) {
                        rawContactId = rawContactCur.getString(rawContactCur.getColumnIndex(ContactsContract.RawContacts._ID));
                        LogUtil.i(TAG, "rawContactID" + rawContactId);
                        LogUtil.i(TAG, "name: " + rawContactCur.getString(rawContactCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                        // The raw contact id comes back as text and is parsed with Long.valueOf;
                        // an empty id skips the insert for that contact.
                        if (!StringUtil.isEmpty(rawContactId)) {
                            addPhoneToContact(Long.valueOf(rawContactId), phone);
                        }
                    }
                    rawContactCur.close();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes both cursors again, so an exception in the middle of the
            // loop does not leave them open.
            if (rawContactCur != null) rawContactCur.close();
            if (cursor != null) cursor.close();
        }
    }


    /**
     * 创建默认联系信到本地通讯录
     */
    private void createContact() {
        try {
            ContentValues values = new ContentValues();
            // 首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
            Uri rawContactUri = Utils.getContext().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            // parseId takes the new raw contact id from the last path segment of the URI returned
            // by the empty insert; the name row below needs it.
            long rawContactId = ContentUris.parseId(rawContactUri);
            values.clear();

            // 往data表入姓名数据
            values.put(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);// 內容类型
            // The fixed name goes in as the given name; the provider derives the display name from
            // it, which is what hasContact, hasContactsByNumber and queryContacts compare against.
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "钉铛");
            Utils.getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地通讯录
     *
     * @param context
     */
    public void getLocalContacts(Context context) {
        // An empty filter makes the contains test below true for every name, so every contact
        // phone is collected.
        getLocalContacts(context, "");
    }

    /**
     * 获取本地通讯录
     *
     * @param context
     * @param value
     */
    public void getLocalContacts(Context context, String value) {
        ArrayList<ConsumerBean> customers = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // Contacts whose display name equals the fixed name are left out by the query's
            // selection, so that contact never appears in the list.
            cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.Contacts.DISPLAY_NAME + " <> ?", new String[]{"钉铛"},
                    null);
            int count = cursor.getCount();
            // With no rows the cursor is closed and the thread pauses 100 ms; the finally block
            // still posts an event, carrying an empty list.
            if (count == 0) {
                cursor.close();
                Thread.sleep(100);
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count++;
                    int indexId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    int indexDisplayName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    int indexHasPhoneNumber = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

                    String contactId = cursor.getString(indexId);
                    String disPlayName = cursor.getString(indexDisplayName);
                    int hasNumber = cursor.getInt(indexHasPhoneNumber);
                    // Contacts without a phone number produce no bean; a contact with several
                    // numbers produces one bean per number, all with the same name.
                    if (hasNumber > 0) {
                        // The contact id is concatenated into the selection as text rather than
                        // passed as a bound argument.
                        Cursor phoneNumberCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                                null, null);
                        if (phoneNumberCursor.moveToFirst()) {
                            while (!phoneNumberCursor.isAfterLast()) {
                                int numberIndexKey = phoneNumberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                String phoneNumber = phoneNumberCursor.getString(numberIndexKey);
                                // Spaces, dashes and plus signs are stripped: "+1 23-45" becomes
                                // "12345". The cleaned number is used for the bean, the Realm
                                // lookup and the filter.
                                if (phoneNumber.contains(" ")) {
                                    phoneNumber = phoneNumber.replaceAll(" ", "");
                                }
                                if (phoneNumber.contains("-")) {
                                    phoneNumber = phoneNumber.replaceAll("-", "");
                                }
                                if (phoneNumber.contains("+")) {
                                    phoneNumber = phoneNumber.replaceAll("[+]", "");
                                }

                                ConsumerBean customer = new ConsumerBean();
                                customer.setFirstLinkmanName(disPlayName);
                                customer.setFirstLinkmanPhone(phoneNumber);
                                // isLocal is set to 1 when the Realm store already holds a connect
                                // contact with this cleaned number; otherwise the bean keeps its
                                // default.
                                if (RealmBusiness.getInstance().getConnectContactByPhone(phoneNumber) != null) {
                                    customer.setIsLocal(1);
                                }
                                // Index letter: the first character of the pinyin first spell,
                                // lowercased for the range test. If it falls in a–z (codes 97–122)
                                // the first character is kept as returned; anything else, such as
                                // a digit, files the entry under "#".
                                String firstLetter = PinYinUtils.cn2FirstSpell(disPlayName).substring(0, 1).toLowerCase();
                                char lower = firstLetter.toCharArray()[0];
                                if (lower <= 122 && lower >= 97) {
                                    customer.setFirstLinkmanFirstLetter(PinYinUtils.cn2FirstSpell(disPlayName).substring(0, 1));
                                } else {
                                    customer.setFirstLinkmanFirstLetter("#");
                                }
                                // The filter is a plain substring match on the name or the cleaned
                                // number; an empty value matches every entry, and a partial number
                                // such as "138" keeps any phone containing it.
                                if (customer.getFirstLinkmanName().contains(value) || customer.getFirstLinkmanPhone().contains(value)) {
                                    customers.add(customer);
                                }
                                phoneNumberCursor.moveToNext();
                            }
                            if (!phoneNumberCursor.isClosed()) {
                                phoneNumberCursor.close();
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The event is posted from finally, so listeners always receive code 1 with whatever
            // was collected, even when an exception ended the scan early.
            ConsumerListEvent event = new ConsumerListEvent();
            event.setConsumerBeans(customers);
            event.setCode(1);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 获取手机联系人
     *
     * @param context
     */
    public void getPhoneContacts(Context context) {
        ArrayList<PhoneContacts> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // Same traversal and number cleanup as getLocalContacts, without the value filter, the
            // Realm lookup or index letters.
            cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.Contacts.DISPLAY_NAME + " <> ?", new String[]{"钉铛"},
                    null);
            int count = cursor.getCount();
            if (count == 0) {
                cursor.close();
                Thread.sleep(100);
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count++;
                    int indexId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    int indexDisplayName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    int indexHasPhoneNumber = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

                    String contactId = cursor.getString(indexId);
                    String disPlayName = cursor.getString(indexDisplayName);
                    int hasNumber = cursor.getInt(indexHasPhoneNumber);
                    if (hasNumber > 0) {
                        Cursor phoneNumberCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                                null, null);
                        if (phoneNumberCursor.moveToFirst()) {
                            while (!phoneNumberCursor.isAfterLast()) {
                                int numberIndexKey = phoneNumberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                String phoneNumber = phoneNumberCursor.getString(numberIndexKey);
                                if (phoneNumber.contains(" ")) {
                                    phoneNumber = phoneNumber.replaceAll(" ", "");
                                }
                                if (phoneNumber.contains("-")) {
                                    phoneNumber = phoneNumber.replaceAll("-", "");
                                }
                                if (phoneNumber.contains("+")) {
                                    phoneNumber = phoneNumber.replaceAll("[+]", "");
                                }
                                PhoneContacts info = new PhoneContacts();
                                info.setName(disPlayName);
                                info.setPhone(phoneNumber);
                                contacts.add(info);
                                phoneNumberCursor.moveToNext();
                            }
                            if (!phoneNumberCursor.isClosed()) {
                                phoneNumberCursor.close();
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                if (!cursor.isClosed()) cursor.close();
            }
            // The list is saved through DBBusiness only when the whole scan finished without an
            // exception; an exception skips the save, but the event below is still posted.
            DBBusiness.getInstance().updatePhoneContacts(contacts);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            PhoneContactsEvent event = new PhoneContactsEvent();
            event.setPhoneContactsList(contacts);
            event.setCode(1);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 绘制前记录View的高度
     */
    class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        /**
         * The view whose height is sampled before each draw.
         */
        private View view;
        private int height;

        public PreDrawListener(View v) {
            this.view = v;
        }

        @Override
        public boolean onPreDraw() {
            // Stores the view's current height before each draw; returning true lets the draw go
            // ahead instead of cancelling it.
            height = view.getHeight();
            return true;
        }
    }

    /**
     * 暂无数据界面填充
     */
    public void fillNoDataView(View mFrameLayout, int type) {
        // Each NO_DATA_TYPE entry selects the message for the shared empty-state layout; types 1
        // and 7 show the same two texts, and type 8 leaves everything unchanged.
        RelativeLayout rl_public_no_data = (RelativeLayout) mFrameLayout.findViewById(R.id.rl_public_no_data);
        TextView tv_public_no_data = (TextView) mFrameLayout.findViewById(R.id.tv_public_no_data);
        TextView tv_public_no_data_add = (TextView) mFrameLayout.findViewById(R.id.tv_public_no_data_add);
        if (Constants.NO_DATA_TYPE[1] == type) {
            tv_public_no_data.setText(R.string.customer_main_no_data);
            tv_public_no_data_add.setText(R.string.customer_main_no_data_add);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[2] == type) {
            tv_public_no_data.setText(R.string.followup_main_no_data);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[3] == type) {
            tv_public_no_data.setText(R.string.record_main_no_data);
            // This method only ever hides the add text and never makes it visible, so on a reused
            // frame an add text hidden by an earlier call stays hidden.
            tv_public_no_data_add.setVisibility(View.GONE);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[4] == type) {
            tv_public_no_data.setText(R.string.work_main_no_data);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[5] == type) {
            tv_public_no_data.setText(R.string.connect_contact_main_no_data);
            tv_public_no_data_add.setVisibility(View.GONE);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[6] == type) {
            tv_public_no_data.setText(R.string.customer_detail_no_record);
            tv_public_no_data_add.setVisibility(View.GONE);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[7] == type) {
            tv_public_no_data.setText(R.string.customer_main_no_data);
            tv_public_no_data_add.setText(R.string.customer_main_no_data_add);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[8] == type) {
            // 此类型不做处理
        } else if (Constants.NO_DATA_TYPE[9] == type) {
            tv_public_no_data.setText(R.string.mine_message_no_data);
            tv_public_no_data_add.setVisibility(View.GONE);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[10] == type) {
            tv_public_no_data.setText(R.string.public_no_data_net);
            tv_public_no_data_add.setVisibility(View.GONE);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[11] == type) {
            tv_public_no_data.setText(R.string.public_no_data_permission);
            tv_public_no_data_add.setVisibility(View.GONE);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[12] == type) {
            tv_public_no_data.setText(R.string.customer_create_import_pool_no_data);
            tv_public_no_data_add.setVisibility(View.GONE);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else if (Constants.NO_DATA_TYPE[0] == type) {
            // Type 0 hides the empty-state layout; a type matching no entry leaves all three views
            // as they were.
            rl_public_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * 跟进列表项填充：日期标题只在 isTitle 不为 0 的行显示
     */
    public void fillFollowupListItemData(Context mContext, BaseListAdapter.ViewHolder viewHolder, FollowupBean bean, int position) {
        TextView tv_listitem_followup_head = viewHolder.findView(R.id.tv_listitem_followup_head);
        TextView tv_listitem_followup_time = viewHolder.findView(R.id.tv_listitem_followup_time);
        TextView tv_listitem_followup_title = viewHolder.findView(R.id.tv_listitem_followup_title);
        TextView tv_listitem_followup_saleman = viewHolder.findView(R.id.tv_listitem_followup_saleman);
        // The date header appears only on rows whose isTitle is non-zero and whose startAtShort
        // has at least ten characters, of which the first ten are shown; every other row hides it.
        if (bean.getIsTitle() != 0 && !StringUtil.isEmpty(bean.getStartAtShort()) && bean.getStartAtShort().length() > 9) {
            tv_listitem_followup_head.setText(bean.getStartAtShort().substring(0, 10));
            tv_listitem_followup_head.setVisibility(View.VISIBLE);
        } else {
            tv_listitem_followup_head.setVisibility(View.GONE);
        }
        // The time line is formatted from the full startAt value by TimeUtils.getShowTime,
        // independent of the header.
        tv_listitem_followup_time.setText(TimeUtils.getShowTime(bean.getStartAt()));
        tv_listitem_followup_title.setText(bean.getSubject());
        tv_listitem_followup_saleman.setText(bean.getResourceName());
    }

    /**
     * 自定义项初始化
     */
    public int[] refreshContactDBCustomData(int mode, Activity activity, Fragment fragment, int basicTop, int connectTop,
                                            int otherTop, int itemHeight, int margin, int keyWidth, int valueWidth, BaseBean bean,
                                            ArrayList<CustomData> customData, HashMap<String, TextView> ets,
                                            LinearLayout topLayout, LinearLayout connectLayout, LinearLayout otherLayout) {
        int[] count = new int[3];
        HashMap<String, Object> custom;
        // Values come from the bean's custom map; a null bean or a bean of another type gets an
        // empty map, so every lookup below yields null.
        if (bean != null && bean instanceof ConsumerBean) {
            custom = ((ConsumerBean) bean).getCustomData();
        } else if (bean != null && bean instanceof ContactBean) {
            custom = ((ContactBean) bean).getCustomData();
        } else {
            custom = new HashMap<>();
        }
        count[0] = 0;
        count[1] = 0;
        count[2] = 0;
        // Only fields whose status equals AppConfig.BOOLEAN_FLAGS[0] are shown. The returned array
        // counts the added items per category: [top, connect, other].
        for (CustomData cd : customData) {
            if (AppConfig.BOOLEAN_FLAGS[0] == cd.getStatus()) {
                Object value = null;
                boolean skip = false;
                View item = null;
                String key = cd.getFieldName();
                // custom is null only when a bean's getCustomData returned null; then a field of
                // FIELD_TYPES[2] starts with an empty list and every other field with null.
                if (custom != null) {
                    value = custom.get(key);
                } else if (AppConfig.FIELD_TYPES[2].equals(cd.getFieldType())) {
                    value = new ArrayList<>();
                }

                // invoke computes the per-type settings; a skipped field adds no row and is not
                // counted in the returned array.
                InitCustomDataItemParams initCustomDataItemParams = new InitCustomDataItemParams(activity, fragment, bean, ets, key, cd, value).invoke();
                skip = initCustomDataItemParams.shouldSkip();
                if (skip) continue;

                // The key is read back because a currency field gets "(元)" appended, and that
                // suffixed key is used both as the row label and as the ets key.
                key = initCustomDataItemParams.getKey();
                String hint = initCustomDataItemParams.getHint();
                int orientation = initCustomDataItemParams.getOrientation();
                boolean isSingle = initCustomDataItemParams.isSingle();
                int inputType = initCustomDataItemParams.getInputType();
                boolean isRealNum = initCustomDataItemParams.isRealNum();
                int decimal = initCustomDataItemParams.getDecimal();
                View.OnClickListener listener = initCustomDataItemParams.getListener();

                // Edit mode builds input rows, defaulting valueWidth to 160 dp when 0 is passed;
                // show mode builds read-only rows and uses margin as the value's left offset.
                if (AppConfig.ENABLE_FLAGS[0] == mode) {
                    if (0 == valueWidth) {
                        valueWidth = UIUtils.dip2px(160);
                    }
                    item = initCustomDataItem(Utils.getContext(), cd, key, value, hint, orientation, isSingle,
                            cd.getRequired(), inputType, isRealNum, decimal, ets, listener, keyWidth, valueWidth);
                } else if (AppConfig.ENABLE_FLAGS[1] == mode) {
                    item = initCustomDataItem(Utils.getContext(), cd, key, value, margin, isSingle, orientation, keyWidth, valueWidth);
                }
                // Each row goes to the layout matching its category; a row whose category is none
                // of the three ROLE_TYPES is built but neither added nor counted. Show mode puts
                // 10 dp above each row, edit mode none.
                LinearLayout.LayoutParams params_item = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (cd.getCategory() == AppConfig.ROLE_TYPES[0]) {
                    count[0]++;
                    if (AppConfig.ENABLE_FLAGS[0] == mode) {
                        params_item.setMargins(0, 0, 0, 0);
                    } else if (AppConfig.ENABLE_FLAGS[1] == mode) {
                        params_item.setMargins(0, UIUtils.dip2px(10),
                                0, 0);
                    }
                    topLayout.addView(item, params_item);
                } else if (cd.getCategory() == AppConfig.ROLE_TYPES[1]) {
                    count[1]++;
                    if (AppConfig.ENABLE_FLAGS[0] == mode) {
                        params_item.setMargins(0, 0, 0, 0);
                    } else if (AppConfig.ENABLE_FLAGS[1] == mode) {
                        params_item.setMargins(0, UIUtils.dip2px(10),
                                0, 0);
                    }
                    connectLayout.addView(item, params_item);
                } else if (cd.getCategory() == AppConfig.ROLE_TYPES[2]) {
                    count[2]++;
                    if (AppConfig.ENABLE_FLAGS[0] == mode) {
                        params_item.setMargins(0, 0, 0, 0);
                    } else if (AppConfig.ENABLE_FLAGS[1] == mode) {
                        params_item.setMargins(0, UIUtils.dip2px(10),
                                0, 0);
                    }
                    otherLayout.addView(item, params_item);
                }
            }
        }
        return count;
    }

    /**
     * view Mode Edit
     */
    @SuppressWarnings("deprecation")
    public View initCustomDataItem(Context mContext, CustomData cd, String key, Object value,
                                   String hint, int orientation, boolean isSingle, boolean required, int inputType,
                                   boolean isRealNum, int decimal, HashMap<String, TextView> ets,
                                   View.OnClickListener listener, int keyWidth, int valueWidth) {
        // Edit row layout: a 1-pixel divider, the field label, then the value view chosen by
        // listener and isRealNum, all inside one RelativeLayout with 50 dp left, 15 dp top and 16
        // dp right margins.
        RelativeLayout item = new RelativeLayout(Utils.getContext());
        RelativeLayout.LayoutParams params_item = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_item.setMargins(UIUtils.dip2px(50), UIUtils.dip2px(15),
                UIUtils.dip2px(16), 0);
        item.setLayoutParams(params_item);
        RelativeLayout.LayoutParams params_view = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
        // The divider starts 50 dp from the left and is one pixel high, drawn in color_dedede.
        params_view.setMargins(UIUtils.dip2px(50), 0, 0, 0);
        View view = new View(Utils.getContext());
        view.setLayoutParams(params_view);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.color_dedede));
        item.addView(view, params_view);

        TextView fieldName_item = new TextView(Utils.getContext());
        RelativeLayout.LayoutParams params_tv = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(44));
        params_tv.setMargins(UIUtils.dip2px(50), 1, 0, 1);
        if (keyWidth != 0) {
            params_tv.width = keyWidth;
        }
        fieldName_item.setLayoutParams(params_tv);
        // A TextView applies its filters to setText too, so the label is cut to 6 characters; a
        // key ending in "(元)" gets maxEms 9 instead of 6.
        fieldName_item.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        if (key.endsWith("(元)")) {
            fieldName_item.setMaxEms(9);
        } else {
            fieldName_item.setMaxEms(6);
        }
        fieldName_item.setText(key);
        fieldName_item.setSingleLine();
        fieldName_item.setGravity(Gravity.CENTER_VERTICAL);
        fieldName_item.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
        fieldName_item.setTextSize(12);
        item.addView(fieldName_item, params_tv);

        // Without a listener the value is typed in: a RealNumberEditText set to the field's
        // decimal places for real-number fields, otherwise a plain EditText. With a listener the
        // value is a TextView driven only by that click listener.
        if (listener == null) {
            if (isRealNum) {
                RealNumberEditText fieldValue_item = new RealNumberEditText(Utils.getContext(), 9, decimal);
                fieldValue_item.setDecimal(decimal);
                addValueView(mContext, cd, key, value, hint, orientation, isSingle, required, inputType, ets, listener, item, fieldValue_item, valueWidth);
            } else {
                EditText fieldValue_item = new EditText(Utils.getContext());
                addValueView(mContext, cd, key, value, hint, orientation, isSingle, required, inputType, ets, listener, item, fieldValue_item, valueWidth);
            }
        } else {
            TextView fieldValue_item = new TextView(Utils.getContext());
            addValueView(mContext, cd, key, value, hint, orientation, isSingle, required, inputType, ets, listener, item, fieldValue_item, valueWidth);
        }
        return item;
    }

    private void addValueView(Context mContext, CustomData cd, String key, Object value, String hint, int orientation, boolean isSingle, boolean required, int inputType, HashMap<String, TextView> ets, View.OnClickListener listener, RelativeLayout item, TextView fieldValue_item, int valueWidth) {
        // Orientation 1 places the value 20 dp below the label at full width, left-aligned;
        // orientation 2 keeps it on the label's row, 160 dp from the left, right-aligned, at
        // valueWidth. Any other value keeps the default margins and width.
        RelativeLayout.LayoutParams params_et = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(44));
        if (orientation == 1) {
            params_et.setMargins(UIUtils.dip2px(50), UIUtils.dip2px(20), UIUtils.dip2px(16), 1);
            fieldValue_item.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (orientation == 2) {
            params_et.setMargins(UIUtils.dip2px(160), 1, UIUtils.dip2px(16), 1);
            fieldValue_item.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        if (isSingle) {
            fieldValue_item.setSingleLine();
        }
        if (orientation == 2) {
            params_et.width = valueWidth;
        } else if (orientation == 1) {
            params_et.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        fieldValue_item.setLayoutParams(params_et);
        // Date fields (FIELD_TYPES[6]) expect a string of epoch milliseconds; the date type picks
        // getNianyueri or getShowTime, and a non-numeric string is caught, leaving the text unset.
        if (AppConfig.FIELD_TYPES[6].equals(cd.getFieldType())) {
            if (value == null) {
                fieldValue_item.setText(null);
            } else {
                try {
                    if (AppConfig.SEX_TYPES[0] == cd.getDateType()) {
                        fieldValue_item.setText(TimeUtils.getNianyueri(Long.valueOf((String) value)));
                    } else if (AppConfig.SEX_TYPES[1] == cd.getDateType()) {
                        fieldValue_item.setText(TimeUtils.getShowTime(Long.valueOf((String) value)));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (value == null) {
                fieldValue_item.setText(null);
            } else if (value instanceof String) {
                // An empty string is shown as null so that the hint appears instead of blank text.
                if (StringUtil.isEmpty((String) value)) {
                    fieldValue_item.setText(null);
                } else {
                    fieldValue_item.setText((String) value);
                }
            } else if (value instanceof List) {
                // List values are joined with commas: ["a","b","c"] becomes "a,b,c", and an empty
                // list becomes "".
                String showValue = "";
                for (int i = 0; i < ((List) value).size(); i++) {
                    if (i == 0) {
                        showValue = (String) ((List) value).get(i);
                    } else {
                        showValue += ("," + (String) ((List) value).get(i));
                    }
                }
                fieldValue_item.setText(showValue);
            }
        }
        fieldValue_item.setHint(hint);
        fieldValue_item.setHintTextColor(mContext
                .getResources().getColor(R.color.color_999999));
        fieldValue_item.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
        fieldValue_item.setBackgroundColor(mContext.getResources().getColor(R.color.transparency));
        fieldValue_item.setTextSize(12);
        if (listener != null) {
            fieldValue_item.setOnClickListener(listener);
        }
        // Picker fields pass TYPE_NULL, so their view takes no typed input and reacts only to the
        // click listener set above.
        fieldValue_item.setInputType(inputType);
        item.addView(fieldValue_item, params_et);

        // The view is stored under the possibly suffixed key, replacing any earlier view stored
        // with the same key.
        ets.put(key, fieldValue_item);
    }

    /**
     * view Mode Show
     */
    @SuppressWarnings("deprecation")
    private View initCustomDataItem(Context mContext, CustomData cd, String key, Object value, int margin, boolean isSingle, int orientation, int keyWidth, int valueWidth) {
        // Show row: label and value TextViews with no divider, hint, input type or listener, and
        // the value view is not added to any map.
        RelativeLayout item = new RelativeLayout(Utils.getContext());
        RelativeLayout.LayoutParams params_item = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_item.setMargins(UIUtils.dip2px(50), UIUtils.dip2px(15), 0, 0);
        item.setLayoutParams(params_item);

        TextView fieldName_item = new TextView(Utils.getContext());
        RelativeLayout.LayoutParams params_textview = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_textview.setMargins(UIUtils.dip2px(50), 0,  0, 1);
        params_textview.width = keyWidth;
        fieldName_item.setLayoutParams(params_textview);
        fieldName_item.getPaint().setFakeBoldText(false);
        fieldName_item.setText(key);
        if (key.endsWith("(元)")) {
            fieldName_item.setMaxEms(9);
        } else {
            fieldName_item.setMaxEms(6);
        }
        fieldName_item.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        fieldName_item.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
        fieldName_item.setTextSize(12);
        fieldName_item.setSingleLine();
        item.addView(fieldName_item);

        TextView fieldValue_item = new TextView(Utils.getContext());
        RelativeLayout.LayoutParams params_et = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (orientation == 1) {
            params_et.setMargins(UIUtils.dip2px(50), UIUtils.dip2px(20), 0, 1);
        } else if (orientation == 2) {
            // In orientation 2 the value's left offset comes from the margin argument rather than
            // the fixed 160 dp used in edit mode.
            params_et.setMargins(margin, 0, 0, 1);
        }
        if (isSingle) {
            fieldValue_item.setSingleLine();
        }
        if (orientation == 2) {
            params_et.width = valueWidth;
        } else if (orientation == 1) {
            params_et.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        fieldValue_item.getPaint().setFakeBoldText(false);
        fieldValue_item.setLayoutParams(params_et);
        if (AppConfig.FIELD_TYPES[6].equals(cd.getFieldType())) {
            if (value == null) {
                fieldValue_item.setText(null);
            } else {
                // The value is cast to String and parsed as milliseconds. A non-numeric string is
                // caught, leaving the field empty.
                try {
                    if (AppConfig.SEX_TYPES[0] == cd.getDateType()) {
                        fieldValue_item.setText(TimeUtils.getNianyueri(Long.valueOf((String) value)));
                    } else if (AppConfig.SEX_TYPES[1] == cd.getDateType()) {
                        fieldValue_item.setText(TimeUtils.getShowTime(Long.valueOf((String) value)));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (value == null) {
                fieldValue_item.setText(null);
            } else if (value instanceof String) {
                // Unlike edit mode, an empty string is set as is, since no hint is shown here.
                fieldValue_item.setText((String) value);
            } else if (value instanceof List) {
                String showValue = "";
                for (int i = 0; i < ((List) value).size(); i++) {
                    if (i == 0) {
                        showValue = (String) ((List) value).get(i);
                    } else {
                        showValue += ("," + (String) ((List) value).get(i));
                    }
                }
                fieldValue_item.setText(showValue);
            }
        }
        // The value text is drawn in color_999999, lighter than the color_4e4e4e label.
        fieldValue_item.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        fieldValue_item.setTextSize(12);
        item.addView(fieldValue_item);

        return item;
    }

    /**
     * 判断是否需要上传地址
     */
    public boolean isLocation(double[] location) {
        // Upload requires the stored login flag and the user-location flag, then passes the
        // time-of-day and time/distance rules below; each check can only turn the result to false.
        boolean isLocation = true;
        if (!SPTool.getBoolean("sptool_is_login", false))
            isLocation = false;
        else if (!SPTool.getBoolean("sptool_is_user_location", false))
            isLocation = false;
        else {
            long loocalTime = System.currentTimeMillis();
            long lastTime = SPTool.getLong("sptool_last_location_time", 0);
            float lastLongitude = SPTool.getFloat("sptool_last_location_longitude", 0f);
            float lastLatitude = SPTool.getFloat("sptool_last_location_latitude", 0f);
            double mLastLocation[] = new double[2];
            mLastLocation[0] = lastLongitude;
            mLastLocation[1] = lastLatitude;
            // Distance runs from the stored last coordinates, which are 0,0 when none are stored,
            // to the current fix. AMapUtil receives latitude before longitude for each point,
            // while both arrays hold longitude at index 0 and latitude at index 1.
            final float distance = AMapUtil.getInstance().distance(mLastLocation[1], mLastLocation[0], location[1], location[0]);
            LogUtil.i("PATH_LOCATION", "latitude = " + location[1] + "\nlongitude = " + location[0] + "\ndistance = " + distance);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(loocalTime);
            int localHour = calendar.get(Calendar.HOUR_OF_DAY);
            // Local hours 2 through 7 never upload: a fix at 03:xx returns false, while 01:xx and
            // 08:xx pass this check.
            if (localHour < 8 && localHour > 1) {
                isLocation = false;
            } else if (lastTime != 0) {
                // A lastTime of 0, meaning none stored, uploads. Otherwise: 4 hours later and 300
                // m away does not upload; 45 minutes later (2700000 ms, inside the 30 minute to 3
                // hour band) and 12 km away does. This method only reads the stored time and
                // position and never writes them.
                long mCurrTimep = loocalTime - lastTime;
                // 距上次超过3小时，距离小于500米不上传
                if (mCurrTimep >= 10800000L) {
                    if (distance < 500) isLocation = false;
                }
                // 距上次30分钟到3小时，距离小于10公里不上传
                else if (mCurrTimep >= 1800000L) {
                    if (distance < 10000) isLocation = false;
                }
                // 距上次不足30分钟不上传
                else {
                    isLocation = false;
                }
            }
        }
        return isLocation;
    }

    /**
     * 定位
     */
    public void location() {
        // The array is shared with the callback: index 0 holds longitude and index 1 latitude, the
        // order isLocation expects.
        final double[] location = new double[2];
        AmapLocationReceiver mLocationListener = new AmapLocationReceiver();
        mLocationListener.setLocationCallback(new LocationCallback() {
            @Override
            public void onLocationResult(AMapLocation aMapLocation) {
                location[0] = aMapLocation.getLongitude();
                location[1] = aMapLocation.getLatitude();
                if (isLocation(location)) {
                    // 上传位置到后台
                    uploadLocation(aMapLocation);
                }
            }
        });
        // The client is created with the receiver and then started; results arrive through the
        // callback above, which runs the upload check for each fix.
        AMapLocationClient locationClient = AMapUtil.getInstance().statementLocationClient(Utils.getContext(), mLocationListener);
        AMapUtil.getInstance().startLocation(locationClient);
    }

    /**
     * 上传地址
     */
    public void uploadLocation(AMapLocation aMapLocation) {
        // X takes the longitude and Y the latitude; missing province, city, district, road or POI
        // names become empty strings instead of null.
        LocationBean bean = new LocationBean();
        bean.setX(aMapLocation.getLongitude());
        bean.setY(aMapLocation.getLatitude());
        String province = "";
        if (!StringUtil.isEmpty(aMapLocation.getProvince())) {
            province = aMapLocation.getProvince();
        }
        bean.setProvince(province);
        String city = "";
        if (!StringUtil.isEmpty(aMapLocation.getCity())) {
            city = aMapLocation.getCity();
        }
        bean.setCity(city);
        String district = "";
        if (!StringUtil.isEmpty(aMapLocation.getDistrict())) {
            district = aMapLocation.getDistrict();
        }
        bean.setCounty(district);
        String poiName = "";
        if (!StringUtil.isEmpty(aMapLocation.getPoiName())) {
            poiName = aMapLocation.getPoiName();
        }
        String road = "";
        if (!StringUtil.isEmpty(aMapLocation.getRoad())) {
            road = aMapLocation.getRoad();
        }
        // Address parts are joined without separators: district "D", road "" and POI "P" give
        // "DP".
        bean.setAddress(district + road + poiName);
        // The bean is stamped with the device time of the upload, not the time of the fix, and
        // sent with the command "location_upload".
        bean.setCreatedAt(System.currentTimeMillis());
        BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(LocationBusiness.class);
        Object[] params = new Object[]{"location_upload", bean};
        businessInstance.setParameters(params);
        businessInstance.doBusiness();
    }

    /**
     * 单例持有者
     */
    private static final class PubBusinessHolder {
        private static final PubModuleMethod INSTANCE = new PubModuleMethod();
    }

    /**
     * 自定义项初始化的参数集合
     */
    private class InitCustomDataItemParams {
        private Activity activity;
        private Fragment fragment;
        private BaseBean bean;
        private HashMap<String, TextView> ets;
        private String key;
        private CustomData customData;
        private Object value;
        /**
         * Stays false unless invoke finds a single-select field with no choices.
         */
        private boolean skip;
        private boolean isSingle;
        private String hint;
        private int decimal;
        private int orientation;
        private View.OnClickListener listener;
        private int inputType;
        private boolean isRealNum;

        /**
         * Only stores the inputs; nothing is computed until invoke runs.
         */
        public InitCustomDataItemParams(Activity activity, Fragment fragment, BaseBean bean, HashMap<String, TextView> ets, String key, CustomData customData, Object value) {
            this.activity = activity;
            this.fragment = fragment;
            this.bean = bean;
            this.ets = ets;
            this.key = key;
            this.customData = customData;
            this.value = value;
        }

        boolean shouldSkip() {
            return skip;
        }

        public String getKey() {
            return key;
        }

        public boolean isSingle() {
            return isSingle;
        }

        public int getDecimal() {
            return decimal;
        }

        public int getOrientation() {
            return orientation;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public String getHint() {
            return hint;
        }

        public int getInputType() {
            return inputType;
        }

        public boolean isRealNum() {
            return isRealNum;
        }

        /**
         * Sets the row settings by field type, checked against FIELD_TYPES in order. Fields not
         * set in a branch keep Java defaults (false, 0, null), so the fallback branch leaves hint
         * null and inputType 0.
         */
        public InitCustomDataItemParams invoke() {
            if (AppConfig.FIELD_TYPES[0].equals(customData.getFieldType())) {
                isSingle = false;
                decimal = 0;
                isRealNum = false;
                orientation = 2;
                listener = null;
                inputType = InputType.TYPE_CLASS_TEXT;
                if (customData.getRequired()) {
                    hint = "必填";
                } else {
                    hint = "点击填写";
                }
            } else if (AppConfig.FIELD_TYPES[1].equals(customData.getFieldType())) {
                // A single-select field with no choices is skipped; the early return also bypasses
                // the currency suffix below.
                if (StringUtil.isEmpty(customData.getCheckValues())) {
                    skip = true;
                    return this;
                }
                inputType = InputType.TYPE_NULL;
                LogUtil.i("CUSTOM_DATA", customData.getCheckValues());
                // Choices are separated by ":::": "A:::B" gives ["A","B"], and the listener gets
                // them with the shared ets map and this field's key.
                String[] values = customData.getCheckValues().split(":::");
                listener = new OnSingleSelectListener(customData, values, ets, key);
                decimal = 0;
                isRealNum = false;
                orientation = 2;
                hint = "点击选择";
            } else if (AppConfig.FIELD_TYPES[2].equals(customData.getFieldType())) {
                inputType = InputType.TYPE_NULL;
                // A null choice list gives an empty list; an empty string splits into a single
                // empty choice.
                List<String> values = customData.getCheckValues() == null
                        ? new ArrayList<String>()
                        : Arrays.asList(customData.getCheckValues().split(":::"));
                // The bean's custom map is created only when absent, and only then is an empty
                // list stored for this key; an existing map is left as is even when this key is
                // missing.
                if (bean != null) {
                    if (bean instanceof ConsumerBean) {
                        if (((ConsumerBean) bean).getCustomData() == null) {
                            ((ConsumerBean) bean).setCustomData(new HashMap<String, Object>());
                            if (((ConsumerBean) bean).getCustomData().get(key) == null) {
                                ((ConsumerBean) bean).getCustomData().put(key, new ArrayList<String>());
                            }
                        }
                    } else if (bean instanceof ContactBean) {
                        if (((ContactBean) bean).getCustomData() == null) {
                            ((ContactBean) bean).setCustomData(new HashMap<String, Object>());
                            if (((ContactBean) bean).getCustomData().get(key) == null) {
                                ((ContactBean) bean).getCustomData().put(key, new ArrayList<String>());
                            }
                        }
                    }
                }
                listener = new OnMultiSelectListener(customData, key, values, ets, bean);
                decimal = 0;
                isRealNum = false;
                orientation = 2;
                hint = "点击选择";
            } else if (AppConfig.FIELD_TYPES[3].equals(customData.getFieldType())) {
                isSingle = false;
                decimal = 0;
                isRealNum = false;
                orientation = 1;
                inputType = InputType.TYPE_NULL;
                // Text-area fields show the value below the label and pass it to the listener as a
                // String, so the value here must be a String or null.
                listener = new OnTextAreaListener(key, (String) value, fragment, bean);
                if (customData.getRequired()) {
                    hint = "必填";
                } else {
                    hint = "点击填写";
                }
            } else if (AppConfig.FIELD_TYPES[4].equals(customData.getFieldType())) {
                inputType = InputType.TYPE_CLASS_NUMBER;
                decimal = 0;
                isRealNum = false;
                orientation = 2;
                listener = null;
                if (customData.getRequired()) {
                    hint = "必填";
                } else {
                    hint = "点击填写";
                }
            } else if (AppConfig.FIELD_TYPES[5].equals(customData.getFieldType())) {
                // Decimal fields take numbers with a decimal point and set isRealNum, which makes
                // edit mode build a RealNumberEditText with getRealNumDecimal places.
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                decimal = customData.getRealNumDecimal();
                isRealNum = true;
                orientation = 2;
                listener = null;
                if (customData.getRequired()) {
                    hint = "必填";
                } else {
                    hint = "点击填写";
                }
            } else if (AppConfig.FIELD_TYPES[6].equals(customData.getFieldType())) {
                inputType = InputType.TYPE_NULL;
                // Date fields open through OnTimeChooseListener, which receives the activity, the
                // shared ets map and the bean.
                listener = new OnTimeChooseListener(activity, customData, ets, bean);
                decimal = 0;
                isRealNum = false;
                orientation = 2;
                hint = "点击选择";
            } else {
                decimal = 0;
                isRealNum = false;
                orientation = 2;
                listener = null;
            }
            // Any field type not skipped above gets "(元)" appended when the field is flagged as
            // currency, which widens its label to 9 ems when the row is built.
            if (customData.getRealNumCurrency()) {
                key += ("(元)");
            }
            skip = false;
            return this;
        }
    }
}
