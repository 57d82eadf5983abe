package com.gartemex.jingle.module.call;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.Contacts;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.andview.refreshview.XRefreshView;
import com.google.gson.GsonBuilder;
import com.igexin.sdk.PushManager;
import com.gartemex.base.ServiceLocator;
import com.gartemex.base.permission.PermissionCallback;
import com.gartemex.base.permission.PermissionUtil;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.file.FileConverterFactory;
import com.gartemex.jingle.common.ui.views.PageLoadCallback;
import com.gartemex.jingle.common.ui.views.refresh.LoadingFooter;
import com.gartemex.jingle.common.ui.views.refresh.LoadingHeader;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ILocationBusiness;
import com.gartemex.jingle.module.business.imp.LocationBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.RealmExclusionStrategy;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.event.ConsumerListEvent;
import com.gartemex.jingle.module.entity.event.HeartEvent;
import com.gartemex.jingle.module.entity.event.PhoneContactsEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.receiver.HeartService;
import com.gartemex.lib_amap.AmapLocationReceiver;
import com.gartemex.lib_amap.LocationCallback;
import com.gartemex.lib_amap.utils.AMapUtil;
import com.gartemex.media.CallRecordHelper;
import com.gartemex.upload2.UuidGenerator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class SalesClueManager {
    public static final String CLUE_LOG_PATH = AppConfig.LOG_PATH + "/clue.log";
    private AlertDialog dialog;


    public static SalesClueManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on first use, so INSTANCE is created lazily and exactly once; the
     * JVM's class initialization makes this thread-safe.
     */
    private static final class SingletonHolder {
        private static final SalesClueManager INSTANCE = new SalesClueManager();
    }

    public Converter.Factory getDefaultConverterFactory() {
        // With no output directory, the result is the Gson converter rather than the file
        // converter.
        return createConverterFactory((File) null);
    }

    public Converter.Factory createConverterFactory(File outputDir) {
        // 4 = protected modifier: such fields are left out of JSON
        return outputDir == null
                ? GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithModifiers(4).setExclusionStrategies(new RealmExclusionStrategy()).create())
                : FileConverterFactory.create(outputDir);
    }

    public boolean checkAgentStatus(Context context) {
        String msg = "";
        // Without a stored user id, the lookup uses "".
        ProfileInfo profileInfo = BusinessDatabase.getInstance().getProfileById(PreferenceUtils.getString("user_id", ""));
        if (profileInfo == null || StringUtils.isEmpty(profileInfo.getAgentNumber())) {
            msg = context.getString(R.string.data_clue_error_dialog_agent_none);
        } else {
            // A null expiry means the agent number never expires. Expiry is compared in epoch
            // milliseconds.
            if (profileInfo.getAgentExpiredAt() != null && profileInfo.getAgentExpiredAt() < System.currentTimeMillis()) {
                msg = context.getString(R.string.data_clue_error_dialog_agent_expired);
            }
        }
        return showErrorDialog(context, msg);
    }

    public boolean showErrorDialog(Context context, String msg) {
        // The result is true only when msg is empty, meaning nothing blocks the caller. A
        // non-empty msg shows the dialog and returns false.
        boolean isArgeeLimit = false;
        if (StringUtils.isEmpty(msg)) {
            isArgeeLimit = true;
        } else {
            // All dialogs here share one field. A dialog still on screen is dismissed before it is
            // replaced, so only one is shown at a time.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(msg)
                    .setPositiveButton(R.string.data_clue_error_i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            if (!dialog.isShowing())
                dialog.show();
        }
        return isArgeeLimit;
    }

    public boolean showAiProcessingDialog(Context context, Integer aiProcessStatus, final ApkInstallCallback apkInstallCallback) {
        boolean isArgeeLimit = false;
        // Only statuses 2 and 3 show the dialog and return true. null or any other value returns
        // false and shows nothing.
        if (aiProcessStatus != null && (aiProcessStatus == 2 || aiProcessStatus == 3)) {
            String msg = context.getString(R.string.data_clue_error_dialog_ai_ing);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(msg)
                    .setPositiveButton(R.string.data_clue_error_i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (apkInstallCallback != null) {
                                // The callback gets an empty version string.
                                apkInstallCallback.install("");
                            }
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            if (!dialog.isShowing())
                dialog.show();
            isArgeeLimit = true;
        }
        return isArgeeLimit;
    }

    public boolean checkPermissions() {
        String[] checkPers = new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.RECORD_AUDIO};
        boolean noPermission = true;
        for (int i = 0; i < checkPers.length; i++) {
            // The loop stops at the first permission that is not held, so the result is true only
            // when all seven are held. Despite its name, noPermission is true when everything is
            // granted.
            noPermission = AppContext.hasPermission(checkPers[i]);

            if (!noPermission) {
                break;
            }
        }

        if (!noPermission) {
            // The whole set is requested again, not just the missing one. The method still returns
            // false at once, and the caller must try again after the user answers.
            AppContext.requestPermissions(checkPers);
        }
        return noPermission;
    }

    public void startSalesClueCall(Context context, String phone) {
        // agent accounts need a valid agent number, others are checked against the trial limit
        boolean canCall;
        // A stored value of exactly 1 takes the agent check. Any other value, including the
        // default 0 when nothing is stored, takes the trial check.
        if (PreferenceUtils.getInt(AppConfig.PUSH_MESSAGE_TYPES[14], 0) == 1) {
            canCall = getInstance().checkAgentStatus(context);
        } else {
            // checkTrialLimit returns true when calling is blocked, so it is negated here.
            canCall = !getInstance().checkTrialLimit(context);
        }
        if (canCall) {
            UuidGenerator generator = new UuidGenerator();
            // The recording file name is the dialed number, a 14-digit local timestamp and a fresh
            // UUID joined by "_". The year prints in full because SimpleDateFormat gives the full
            // year for any count of 'y' other than two.
            String fileName = phone + "_" + new SimpleDateFormat("yyyMMddHHmmss").format(Calendar.getInstance().getTime()) + "_" + generator.generateUuid();
            CallRecordHelper.setFileName(ViewUtils.getContext(), fileName);
            String thisNumber = PreferenceUtils.getString("user_phone", "");
            // The start time and the recorder setup are stored before dialing, so the call-state
            // receiver already has them when the call begins.
            PreferenceUtils.putLong("sptool_call_sale_clue_start_time", System.currentTimeMillis());
            CallRecordHelper.registerReceiver(context);
            CallRecordHelper.setThisNumber(context, thisNumber);
            CallRecordHelper.setOtherNumber(context, phone);
            Logger.logDebug("thisNumber[" + thisNumber + "] called:[" + phone + "] is saved");
            dialPhone(context, phone);
        }
    }


    public boolean checkTrialLimit(Context context) {
        boolean flag = true;
        // A missing preference counts as 1 and allows the call. Any other stored value blocks the
        // call and shows the dialog.
        if (PreferenceUtils.getInt("allowSalesclueCall", 1) != 1) {
            showCallConfirmDialog(context, context.getString(R.string.data_clue_error_dialog_trial_tenant_100max));
        } else {
            flag = false;
        }
        return flag;
    }

    public void showCallConfirmDialog(Context context, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton(R.string.data_clue_error_i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                })
                .setNegativeButton("致电", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialPhone(AppContext.getContext(), ViewUtils.getString(R.string.tel));
                    }
                }).create();
        // The dialog was created just above and is not showing yet, so show() runs.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            alertDialog.show();
        }
    }

    /*
     * 展示消息提示框(无回调)
     * */
    public boolean showMessage(Context context, String message) {
        // No callback is passed, so the button only closes the dialog. The method always returns
        // true.
        return showMessageWithCallback(context, message, null, "");
    }

    /*
     * 展示消息提示框(带回调的)
     * */
    public boolean showMessageWithCallback(Context context, String message, final ApkInstallCallback apkInstallCallback, final String version) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.data_clue_error_i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The login state is read when the button is clicked, not when the dialog
                        // is built.
                        boolean isLogin = PreferenceUtils.getBoolean("sptool_is_login", false);
                        if (isLogin && apkInstallCallback != null) {
                            apkInstallCallback.install(version);
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing())
            dialog.show();
        return true;
    }

    public void callPhone(Context context, String phone, String name) {
        AppContext.requestPermission(Manifest.permission.CALL_PHONE);
        // The permission request does not block this line. If it is not granted yet, dialPhone
        // falls back to the dialer.
        dialPhone(AppContext.getContext(), phone);
    }

    /**
     * This tries ACTION_CALL first, which places the call directly. If that throws, for example
     * because CALL_PHONE is not granted, it falls back to ACTION_DIAL, which only opens the
     * dialer. If both fail, a toast is shown. FLAG_ACTIVITY_NEW_TASK is needed because callers
     * pass the application context, not an Activity.
     */
    public void dialPhone(Context context, String phone) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                ToastUtils.showLong(context, "抱歉呼叫失败");
            }
        }
    }

    public void setupRefreshView(final PtrClassicFrameLayout frameLayout, final PageLoadCallback pl) {
        final PageLoadCallback callback = pl;
        // header
        frameLayout.setLastUpdateTimeRelateObject(this);
        // With these values, a pull must reach 1.2 times the header height to trigger. Because
        // pull-to-refresh is off, the refresh starts on release, and the header stays visible
        // while refreshing.
        frameLayout.setResistance(1.7f);
        frameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        frameLayout.setDurationToClose(200);
        frameLayout.setDurationToCloseHeader(1000);
        frameLayout.setPullToRefresh(false);
        frameLayout.setKeepHeaderWhenRefresh(true);
        frameLayout.disableWhenHorizontalMove(false);
        frameLayout.setEnabled(true);
        frameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh always ends after a fixed 1800 ms, whatever the callback is doing.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReset();
                        frameLayout.refreshComplete();
                    }
                }, 1800);
            }
        });
    }

    /**
     * 设置X刷新控件
     */
    public void setupXRefreshView(XRefreshView refreshView, final XRefreshView.XRefreshViewListener listener) {
        //自定义页眉
        final LoadingHeader header = new LoadingHeader(ViewUtils.getContext());
        refreshView.setCustomHeaderView(header);
        //自定义页脚
        final LoadingFooter footer = new LoadingFooter(ViewUtils.getContext());
        refreshView.setCustomFooterView(footer);
        // More items load automatically when the list reaches the footer.
        refreshView.setAutoLoadMore(true);
        refreshView.setXRefreshViewListener(listener);
    }

    /*
     * 加载电话列表
     * */
    public void loadConsumerContacts(final Context context) {
        searchConsumerContacts(context, "");
    }

    /*
     * 搜索电话列表
     * */
    public void searchConsumerContacts(final Context context, final String key) {
        if (!PermissionUtil.isGranted(context, Manifest.permission.READ_CONTACTS)) {
            // The context must be an Activity, or this cast throws before any request is made.
            PermissionUtil.with((Activity) context).runtime().permission(Manifest.permission.READ_CONTACTS).request(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(List<String> grantedPermissions, boolean all) {
                    Logger.logWarn("read contacts hasPermission");
                    // After the grant, the same key is searched again, and this time the query
                    // branch runs.
                    searchConsumerContacts(context, key);
                }

                @Override
                public void onPermissionsDenied(List<String> deniedPermissions, boolean never) {
                    Logger.logWarn("read contacts noPermission");
                    // On denial, listeners get an empty ConsumerListEvent.
                    ConsumerListEvent event = new ConsumerListEvent();
                    event.setConsumerBeans(new ArrayList<ConsumerBean>());
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            ArrayList<ConsumerBean> consumerBeans = new ArrayList<>();
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                // This excludes contacts whose display name equals the given string. Under SQL's
                // "<>", rows with a null display_name are excluded as well.
                cursor = resolver.query(Contacts.CONTENT_URI, null, "display_name <> ?", new String[]{"钉铛小号"}, null);
                // For an empty result, the cursor is closed and the thread pauses 100 ms. The
                // finally block still posts an empty list. Closing the cursor again in finally is
                // harmless.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    Thread.sleep(100);
                } else if (cursor.moveToFirst()) {
                    int sumConut = 0;
                    for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                        sumConut++;
                        int idIndex = cursor.getColumnIndex(Contacts._ID);
                        int nameIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
                        int numberIndex = cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
                        String contactId = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        int phoneNumber = cursor.getInt(numberIndex);
                        // HAS_PHONE_NUMBER is 0 for contacts without numbers, which are skipped
                        // without a second query.
                        if (phoneNumber > 0) {
                            //根据contactId查询对应的电话号码
                            Cursor numberCursor = resolver.query(Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
                            if (numberCursor.moveToFirst()) {
                                for (; !numberCursor.isAfterLast(); numberCursor.moveToNext()) {
                                    int typeIndex = numberCursor.getColumnIndex(Phone.DATA);
                                    String number = numberCursor.getString(typeIndex);
                                    // Spaces and dashes are stripped, so "138 0013-8000" becomes
                                    // "13800138000".
                                    if (number.contains(" ")) {
                                        number = number.replaceAll(" ", "");
                                    }
                                    if (number.contains("-")) {
                                        number = number.replaceAll("-", "");
                                    }
                                    ConsumerBean phoneContacts = new ConsumerBean();
                                    phoneContacts.setName(name);
                                    phoneContacts.setPhone(number);
                                    // If the normalized name is empty, substring throws and the
                                    // outer catch ends the whole scan. The beans gathered up to
                                    // that point are still posted.
                                    char head = PinyinUtils.normalize(name).substring(0, 1).toLowerCase().toCharArray()[0];
                                    // Only a first letter a–z counts as a letter; digits, symbols
                                    // and anything else are grouped under "#". The letter stored
                                    // is taken from the normalized name before lowercasing.
                                    if (head <= 'z' && head >= 'a') {
                                        phoneContacts.setFirstLetter(PinyinUtils.normalize(name).substring(0, 1));
                                    } else {
                                        phoneContacts.setFirstLetter("#");
                                    }
                                    // An empty key matches every contact, because contains("") is
                                    // always true. loadConsumerContacts relies on this.
                                    if (phoneContacts.getName().contains(key) || phoneContacts.getPhone().contains(key)) {
                                        consumerBeans.add(phoneContacts);
                                    }
                                }
                                if (!numberCursor.isClosed()) {
                                    numberCursor.close();
                                }
                            }
                        }
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The event is posted from finally, so listeners get a list even after an
                // exception; it may be partial or empty.
                ConsumerListEvent event = new ConsumerListEvent();
                event.setConsumerBeans(consumerBeans);
                EventBus.getDefault().post(event);
            }
        }
    }

    public void syncPhoneContacts(final Context context) {
        if (!PermissionUtil.isGranted(context, Manifest.permission.READ_CONTACTS)) {
            PermissionUtil.with((Activity) context).runtime().permission(Manifest.permission.READ_CONTACTS).request(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(List<String> grantedPermissions, boolean all) {
                    Logger.logWarn("read contacts hasPermission");
                    syncPhoneContacts(context);
                }

                @Override
                public void onPermissionsDenied(List<String> deniedPermissions, boolean never) {
                    Logger.logWarn("read contacts noPermission");
                    PhoneContactsEvent event = new PhoneContactsEvent();
                    event.setPhoneContactsList(new ArrayList<PhoneContacts>());
                    EventBus.getDefault().post(event);
                }
            });
            return;
        }
        ArrayList<PhoneContacts> phoneContactsList = new ArrayList<>();
        Cursor cursor = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            //查询联系人数据
            cursor = resolver.query(Contacts.CONTENT_URI, null, "display_name <> ?", new String[]{"钉铛小号"}, null);
            if (cursor.getCount() == 0) {
                cursor.close();
                Thread.sleep(100);
            } else if (cursor.moveToFirst()) {
                int sumConut = 0;
                while (!cursor.isAfterLast()) {
                    sumConut++;
                    int idIndex = cursor.getColumnIndex(Contacts._ID);
                    int nameIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
                    int numberIndex = cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
                    String contactId = cursor.getString(idIndex);
                    String name = cursor.getString(nameIndex);
                    int phoneNumber = cursor.getInt(numberIndex);
                    if (phoneNumber > 0) {
                        Cursor numberCursor = resolver.query(Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
                        if (numberCursor.moveToFirst()) {
                            while (!numberCursor.isAfterLast()) {
                                int typeIndex = numberCursor.getColumnIndex(Phone.DATA);
                                String number = numberCursor.getString(typeIndex);
                                if (number.contains(" ")) {
                                    number = number.replaceAll(" ", "");
                                }
                                if (number.contains("-")) {
                                    number = number.replaceAll("-", "");
                                }
                                // Here '+' is stripped too, so "+86 138-0013-8000" is saved as
                                // "8613800138000".
                                if (number.contains("+")) {
                                    number = number.replaceAll("[+]", "");
                                }
                                PhoneContacts phoneContacts = new PhoneContacts();
                                phoneContacts.setName(name);
                                phoneContacts.setPhone(number);
                                phoneContactsList.add(phoneContacts);
                                numberCursor.moveToNext();
                            }
                            if (!numberCursor.isClosed()) {
                                numberCursor.close();
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            // The contacts are saved only when the scan finishes without an exception. The event
            // in finally is posted either way.
            BusinessDatabase.getInstance().saveContacts(phoneContactsList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            PhoneContactsEvent event = new PhoneContactsEvent();
            event.setPhoneContactsList(phoneContactsList);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 通讯录中是否已有该号码
     */
    public boolean hasNumber(String number) {
        Cursor cursor = ViewUtils.getContext().getContentResolver().query(
                Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(number)), null, null, null, null);
        if (cursor == null) {
            return false;
        }
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * 通讯录中是否已有该名字的联系人
     */
    public boolean hasContact(String name) {
        Cursor cursor = ViewUtils.getContext().getContentResolver().query(
                Contacts.CONTENT_URI, null, Contacts.DISPLAY_NAME + " = ?", new String[]{name}, null);
        if (cursor == null) {
            return false;
        }
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * 新建联系人
     */
    public void addContact(String name, String number) {
        ContentResolver resolver = ViewUtils.getContext().getContentResolver();
        long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.GIVEN_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        values.clear();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Data.CONTENT_URI, values);
    }

    /*
     * 获取坐标地址信息
     * */
    public void startLocationUpdate() {
        AppContext.requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean isLogin = PreferenceUtils.getBoolean("sptool_is_login", false);
        boolean uploadLocation = PreferenceUtils.getBoolean("sptool_is_user_location", false);
        // Location tracking starts only when the user is logged in and upload is enabled. The
        // permission request above is made either way.
        if (isLogin && uploadLocation) {
            // An array is used because the anonymous callback cannot reassign a captured local.
            // Index 0 holds the longitude and index 1 the latitude.
            final double[] coordinates = new double[2];
            AmapLocationReceiver amapLocationReceiver = new AmapLocationReceiver();
            amapLocationReceiver.setLocationCallback(new LocationCallback() {
                @Override
                public void onLocationResult(AMapLocation aMapLocation) {
                    coordinates[0] = aMapLocation.getLongitude();
                    coordinates[1] = aMapLocation.getLatitude();
                    uploadLocation(aMapLocation);
                    Logger.logInfo("location-", "上传");
                }
            });
            AMapLocationClient client = AMapUtil.getInstance().statementLocationClient(AppContext.getContext(), amapLocationReceiver);
            AMapUtil.getInstance().startLocation(client);
        }
    }

    /*
     * 上传坐标地址信息
     * */
    public void uploadLocation(AMapLocation aMapLocation) {
        LocationBean dcLocation = new LocationBean();
        dcLocation.setX(aMapLocation.getLongitude());
        dcLocation.setY(aMapLocation.getLatitude());
        // Empty or null fields are stored as "", so the bean never carries null for province, city
        // or county.
        dcLocation.setProvince(!StringUtils.isEmpty(aMapLocation.getProvince()) ? aMapLocation.getProvince() : "");
        dcLocation.setCity(!StringUtils.isEmpty(aMapLocation.getCity()) ? aMapLocation.getCity() : "");
        dcLocation.setCounty(!StringUtils.isEmpty(aMapLocation.getDistrict()) ? aMapLocation.getDistrict() : "");
        StringBuilder address = new StringBuilder();
        // The address joins district, road and POI name with no separator, so "Haidian", "Main Rd"
        // and "Tower" give "HaidianMain RdTower".
        address.append(!StringUtils.isEmpty(aMapLocation.getDistrict()) ? aMapLocation.getDistrict() : "");
        address.append(!StringUtils.isEmpty(aMapLocation.getRoad()) ? aMapLocation.getRoad() : "");
        address.append(!StringUtils.isEmpty(aMapLocation.getPoiName()) ? aMapLocation.getPoiName() : "");
        dcLocation.setAddress(address.toString());
        dcLocation.setCreatedAt(System.currentTimeMillis());
        //uploadLocation
        ServiceLocator.getInstance().createService(LocationBusiness.class, ILocationBusiness.class).locationUpload(dcLocation);
    }

    public void refreshWorksRemindCount() {
        WorksBusiness worksBusiness = ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class);
        worksBusiness.worksRemindCount();
    }

    /**
     * This returns null when the file does not exist, and "" for an empty file. Every line, the
     * last one included, gets a trailing '\n'. On an IOException, the text read so far is
     * returned.
     */
    public static String readFileToString(File file) {
        String result = null;
        if (file.exists()) {
            StringBuilder fileContents = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String text;
                while ((text = reader.readLine()) != null) {
                    fileContents.append(text).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            result = fileContents.toString();
        }
        return result;
    }

    public void saveLoginInfo(Context context, ProfileInfo data) {
        PreferenceUtils.putString("token", data.getToken());
        PreferenceUtils.putString("user_id", data.getId());
        //保存用户姓名
        PreferenceUtils.putString("user_name", data.getFullName());
        PreferenceUtils.putString("sptool_tenant_id", data.getTenantId());
        //保存用户状态
        PreferenceUtils.putInt(AppConfig.PUSH_MESSAGE_TYPES[14], data.getStatus());
        // MainActivity.instance must already exist. If it is null, this throws after the token and
        // user id are stored, but before the login flag is set.
        MainActivity.instance.findViewById(R.id.tv_first).setSelected(true);
        //保存登录状态
        PreferenceUtils.putBoolean("sptool_is_login", true);
        //设为不是第一次
        PreferenceUtils.putBoolean("sptool_is_first", false);
        //保存是否上传地址到服务端
        PreferenceUtils.putBoolean("sptool_is_user_location", data.getAutoUploadLocation() == 0);
        BusinessDatabase.getInstance().saveProfile(data);
        // A heartbeat service that is not running is started with the extra. One that is running
        // gets a heartbeat event instead.
        if (!AppContext.isServiceRunning(AppContext.getContext(), HeartService.class.getName())) {
            try {
                Intent serviceIntent = new Intent(AppContext.getContext(), HeartService.class);
                serviceIntent.putExtra("fragment_params", true);
                context.startService(serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HeartEvent heartEvent = new HeartEvent("constants_heart_beat");
            EventBus.getDefault().post(heartEvent);
        }

        // Push is switched on only when it is off, so a repeated login does not call turnOnPush
        // again.
        if (!PushManager.getInstance().isPushTurnedOn(AppContext.getContext())) {
            PushManager.getInstance().turnOnPush(AppContext.getContext());
        }
    }
}
