/*
 * Opens a date or date-time picker popup for one custom field and dims the activity while the
 * popup shows. When the popup is dismissed, the chosen moment is written to the field's TextView.
 * For a ConsumerBean or ContactBean it is also stored in the bean's custom data as epoch
 * milliseconds in string form. The mode comes from comparing customData's date type with the
 * entries of AppConfig.SEX_TYPES. lastTime is shared between the picker callback and the dismiss
 * listener. It starts at the adjusted current time, so dismissing without a pick stores that time.
 */
package com.gartemex.jingle.common.ui.views.listener;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.DatePickerPopup;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopup;
import com.gartemex.jingle.common.util.DateHelper;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DateTimeClickListener implements View.OnClickListener {

    private Activity activity;
    private CustomData customData;
    private HashMap<String, TextView> fieldViews;
    /**
     * Epoch milliseconds of the current choice. It is reset to the adjusted current time on each
     * click and overwritten by the picker callback.
     */
    private long lastTime;
    private BaseBean bean;

    /**
     * Leaves every field null. onClick reads activity, customData and fieldViews, so it needs the
     * four-argument constructor.
     */
    public DateTimeClickListener() {
        super();
    }

    public DateTimeClickListener(Activity activity, CustomData customData,
                                 HashMap<String, TextView> fieldViews, BaseBean bean) {
        super();
        this.activity = activity;
        this.customData = customData;
        this.fieldViews = fieldViews;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // A date type of 0 counts as unset. It is saved back to customData as the first SEX_TYPES
        // entry, so this and later clicks take the date branch.
        if (customData.getDateType() == 0) {
            customData.setDateType(AppConfig.SEX_TYPES[0]);
        }
        if (customData.getDateType() == AppConfig.SEX_TYPES[0]) {
            // The device clock is offset by JingleApplication.getTimeDelta() before it seeds the
            // picker and lastTime.
            lastTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
            Date now = new Date(lastTime);
            // The date picker receives its starting day as an eight-digit yyyyMMdd string.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String timeStr = formatter.format(now);
            DatePickerPopup popup = new DatePickerPopup(activity, timeStr, new SelectCallback() {
                @Override
                public void onSelect(String select) {
                    try {
                        // The picked date is pinned to 23:59 before parsing, so the stored moment
                        // is the last minute of that day. If parsing fails, lastTime keeps its
                        // previous value.
                        select += " 23:59";
                        lastTime = DateUtils.parseDateTime(select);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSelectAt(String select, int index) throws ParseException {
                }
            });

            // Setting the window alpha to 0.5 dims the activity behind the popup. Each dismiss
            // listener restores it to 1.0.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
            popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            // The dismiss listener is attached after showAtLocation. It still runs when the popup
            // is later dismissed.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                    // For display, the stored milliseconds go through DateHelper and formatDate.
                    // The bean receives lastTime unchanged.
                    DateHelper.Result result = DateHelper.getInstance().parse(new Date(lastTime));
                    fieldViews.get(customData.getFieldName()).setText(DateUtils.formatDate(result.getDate()));
                    // Only ConsumerBean and ContactBean are written. ConsumerBean's map is used as
                    // returned, while ContactBean's map is created first when it is null.
                    if (bean != null && bean instanceof ConsumerBean) {
                        ((ConsumerBean) bean).getCustomData().put(customData.getFieldName(), String.valueOf
                                (lastTime));
                    } else if (bean != null && bean instanceof ContactBean) {
                        if (((ContactBean) bean).getCustomData() == null) {
                            ((ContactBean) bean).setCustomData(new HashMap<>());
                        }
                        ((ContactBean) bean).getCustomData().put(customData.getFieldName(), String.valueOf
                                (lastTime));
                    }
                }
            });
        } else if (customData.getDateType() == AppConfig.SEX_TYPES[1]) {
            lastTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();

            Date now = new Date(lastTime);
            // The time picker gets a fourteen-character yyyyMMddHHmmss start string that includes
            // the clock time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStr = formatter.format(now);
            TimePickerPopup popup = new TimePickerPopup(activity, timeStr, new SelectCallback() {
                @Override
                public void onSelect(String select) {
                }

                // In this branch only onSelectAt carries the picker's result, and onSelect is
                // empty. The string is parsed as is, and lastTime stays unchanged if parsing
                // throws.
                @Override
                public void onSelectAt(String select, int index) throws ParseException {
                    try {
                        lastTime = DateUtils.parseDateTime(select);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
            popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                    // Formats lastTime directly with date and time. The date branch instead goes
                    // through DateHelper.
                    fieldViews.get(customData.getFieldName()).setText(DateUtils.formatDateTime(lastTime));
                    if (bean != null && bean instanceof ConsumerBean) {
                        ((ConsumerBean) bean).getCustomData().put(customData.getFieldName(), String.valueOf
                                (lastTime));
                    } else if (bean != null && bean instanceof ContactBean) {
                        if (((ContactBean) bean).getCustomData() == null) {
                            ((ContactBean) bean).setCustomData(new HashMap<>());
                        }
                        ((ContactBean) bean).getCustomData().put(customData.getFieldName(), String.valueOf
                                (lastTime));
                    }
                }
            });
        }
    }

}
