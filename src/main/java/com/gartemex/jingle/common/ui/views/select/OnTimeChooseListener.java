/*
 * Date or date-time picker for a custom field. customData's date type, checked against the first
 * two entries of AppConfig.SEX_TYPES, decides which picker is used. Both pickers start at the
 * current time shifted by JingleApplication's time delta. A pick parses the chosen text into the
 * shared timestamp field. Dismissing the picker restores the window brightness, writes the
 * formatted time into the field's TextView, and stores the timestamp as a millisecond string in
 * the bean's customData map. The dismiss step reads whatever timestamp holds at that point, so
 * closing without a pick saves the start time. A date type matching neither entry makes the click
 * do nothing.
 */
package com.gartemex.jingle.common.ui.views.select;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.ui.views.time.DatePickerPopWindow;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopWindow;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OnTimeChooseListener implements android.view.View.OnClickListener {

    private CustomData customData;
    private HashMap<String, TextView> ets;
    /**
     * Milliseconds shared by the picker callback, which writes it, and the dismiss listener, which
     * reads it; reset on every click.
     */
    private long timestamp;
    private BaseBean bean;

    public OnTimeChooseListener() {
        super();
    }

    /**
     * The activity hosts the pickers and provides the window whose alpha is dimmed and restored.
     */
    public OnTimeChooseListener(Activity activity, CustomData customData, HashMap<String, TextView> ets, BaseBean bean) {
        super();
        this.activity = activity;
        this.customData = customData;
        this.ets = ets;
        this.bean = bean;
    }

    /**
     * Declared after the constructors; the no-arg constructor needs setActivity, setCustomData and
     * setEts before a click, and it leaves bean null, so nothing is stored.
     */
    private Activity activity;

    @Override
    public void onClick(View v) {
        // A date type equal to the first entry opens a date-only picker; one equal to the second
        // entry opens a date-time picker.
        if (customData.getDateType() == AppConfig.SEX_TYPES[0]) {
            // Starts from device time corrected by the application's time delta rather than raw
            // System.currentTimeMillis.
            timestamp = System.currentTimeMillis() + JingleApplication.getTimeDelta();
            Date date = new Date(timestamp);
            // The date picker gets its start as an eight-digit year-month-day string.
            DateFormat df = new SimpleDateFormat("yyyyMMdd");
            DatePickerPopWindow dp = new DatePickerPopWindow(activity, df.format(date), new PullDownPopListener() {

                @Override
                public void getTextView(String tv) {
                    try {
                        // Appending " 23:59" moves the parsed timestamp to the last minute of the
                        // chosen day; if parsing fails, the exception is printed and timestamp
                        // keeps its previous value.
                        tv = tv + " 23:59";
                        timestamp = TimeUtils.getStringToDate(tv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void getTextView(String tv, int position) throws ParseException {

                }

            });

            // Dims the activity to half alpha while the picker is open; onDismiss sets it back to
            // 1.0.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
            dp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            dp.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                    // The text shows the end value that calcToday returns for the chosen date,
                    // while the value stored in the bean is the raw timestamp.
                    DateUtils.TimeBetweenVo vo = DateUtils.getInstance().calcToday(new Date(timestamp));
                    ets.get(customData.getFieldName()).setText(TimeUtils.getNianyueri(vo.getEnd()));
                    // Expects the bean's customData map to exist already; unlike the text-area
                    // listener, a null map here throws NullPointerException.
                    if (bean != null && bean instanceof ConsumerBean) {
                        ((ConsumerBean) bean).getCustomData().put(customData.getFieldName(), String.valueOf(timestamp));
                    } else if (bean != null && bean instanceof ContactBean) {
                        ((ContactBean) bean).getCustomData().put(customData.getFieldName(), String.valueOf(timestamp));

                    }
                }
            });

        } else if (customData.getDateType() == AppConfig.SEX_TYPES[1]) {
            // The date-time branch uses the same corrected start time as the date branch.
            timestamp = System.currentTimeMillis()  + JingleApplication.getTimeDelta();
            Date date = new Date(timestamp);
            // The start time goes to the time picker as a fourteen-digit year-to-second string.
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            TimePickerPopWindow dp = new TimePickerPopWindow(activity, df.format(date), new PullDownPopListener() {

                @Override
                public void getTextView(String tv) {
                    try {
                        // Parsed without a suffix, so the stored time is exactly the picked date
                        // and time.
                        timestamp = TimeUtils.getStringToDate(tv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void getTextView(String tv, int position) throws ParseException {

                }

            });

            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
            dp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            dp.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                    // Formats the timestamp with getShowTime, which differs from the date branch's
                    // getNianyueri display.
                    ets.get(customData.getFieldName()).setText(TimeUtils.getShowTime(timestamp));
                    // Stores milliseconds as a decimal string keyed by the field name; other bean
                    // types and a null bean store nothing.
                    if (bean != null && bean instanceof ConsumerBean) {
                        ((ConsumerBean) bean).getCustomData().put(customData.getFieldName(), String.valueOf(timestamp));
                    } else if (bean != null && bean instanceof ContactBean) {
                        ((ContactBean) bean).getCustomData().put(customData.getFieldName(), String.valueOf(timestamp));
                    }

                }
            });
        }

    }

    /**
     * Exposes the activity used for dimming and hosting the pickers, so a listener built with the
     * no-arg constructor can be set up.
     */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public CustomData getCustomData() {
        return customData;
    }

    public void setCustomData(CustomData customData) {
        this.customData = customData;
    }

    public HashMap<String, TextView> getEts() {
        return ets;
    }

    public void setEts(HashMap<String, TextView> ets) {
        this.ets = ets;
    }

}
