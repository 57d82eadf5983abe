/*
 * Builds one row view for each active custom field definition and appends it to one of three
 * LinearLayout containers, chosen by the field's category. addFieldViews reads existing values
 * from the bean's custom-data map. The inner FieldSetup derives the hint, input type, numeric
 * settings and click listener for each field type. Depending on viewType, either an editable
 * label/value row or a read-only row is built. Editable value views are recorded in the shared
 * fieldViews map, keyed by display name; that same map is handed to the select, date and
 * text-input listeners. The Builder collects the required collaborators in its constructor and
 * optional widths and view type through chained setters before build.
 */
package com.gartemex.jingle.module.call;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.listener.DateTimeClickListener;
import com.gartemex.jingle.common.ui.views.listener.MultiSelectClickListener;
import com.gartemex.jingle.common.ui.views.listener.SingleSelectClickListener;
import com.gartemex.jingle.common.ui.views.listener.TextInputClickListener;
import com.gartemex.jingle.common.ui.views.widget.RealNumberEditText;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 创建自定义字段视图,按类别添加到三个容器中
 */
public class CustomFieldRows {
    /**
     * Compared with AppConfig.ENABLE_FLAGS[0] to build editable rows and with ENABLE_FLAGS[1] to
     * build read-only rows; a value matching neither builds no row view.
     */
    private int viewType;
    private Activity context;
    private Fragment fragment;
    private int labelWidth;
    private int valueWidth;
    private int columnWidth;
    /**
     * Source of existing custom values; only ConsumerBean and ContactBean are read, and any other
     * type or null gives an empty value map.
     */
    private BaseBean bean;
    private ArrayList<CustomData> fields;
    /**
     * Keyed by the display field name, which may carry the appended (元) suffix; only editable rows
     * add entries, and the same map is passed to the click listeners.
     */
    private HashMap<String, TextView> fieldViews;
    /**
     * Receives rows whose category equals AppConfig.ROLE_TYPES[0]; the secondary and tertiary
     * containers take ROLE_TYPES[1] and ROLE_TYPES[2].
     */
    private LinearLayout primaryContainer;
    private LinearLayout secondaryContainer;
    private LinearLayout tertiaryContainer;

    /**
     * Copies every Builder value by reference, so the fields list, the fieldViews map and the
     * containers stay shared with the caller.
     */
    private CustomFieldRows(Builder builder) {
        this.viewType = builder.viewType;
        this.context = builder.context;
        this.fragment = builder.fragment;
        this.labelWidth = builder.labelWidth;
        this.valueWidth = builder.valueWidth;
        this.columnWidth = builder.columnWidth;
        this.bean = builder.bean;
        this.fields = builder.fields;
        this.fieldViews = builder.fieldViews;
        this.primaryContainer = builder.primaryContainer;
        this.secondaryContainer = builder.secondaryContainer;
        this.tertiaryContainer = builder.tertiaryContainer;
    }

    /**
     * Returns the number of rows added to the primary, secondary and tertiary containers, in that
     * order. For example, two fields of ROLE_TYPES[0] and one of ROLE_TYPES[2] give {2, 0, 1}.
     * Fields whose status differs from BOOLEAN_FLAGS[0] and single-select fields with no options
     * add nothing.
     */
    public int[] addFieldViews() {
        HashMap<String, Object> customData = null;
        if (bean != null && bean instanceof ConsumerBean) {
            customData = ((ConsumerBean) bean).getCustomData();
        } else if (bean != null && bean instanceof ContactBean) {
            customData = ((ContactBean) bean).getCustomData();
        } else {
            // Any other bean, including null, gets an empty map, so each lookup below simply
            // returns null.
            customData = new HashMap<String, Object>();
        }
        int[] field_counts = new int[] { 0, 0, 0 };
        for (CustomData data : fields) {
            if (AppConfig.BOOLEAN_FLAGS[0] == data.getStatus()) {
                String fieldName = data.getFieldName();
                Object value = null;
                // The map is null only when the bean returned none; then a FIELD_TYPES[2] field
                // starts with an empty list so its row shows an empty selection, while other types
                // stay null.
                if (customData != null) {
                    value = customData.get(fieldName);
                } else if (AppConfig.FIELD_TYPES[2].equals(data.getFieldType())) {
                    value = new ArrayList<String>();
                }
                FieldSetup setup = new FieldSetup(fragment, bean, fieldViews,
                        fieldName, data, value);
                // prepare fills the hint, input settings and listener for the field type, or sets
                // skipped, and returns the same object.
                setup = setup.prepare();
                if (setup.isSkipped()) {
                    continue;
                }
                // Re-read the name because prepare may have appended the (元) suffix, which later
                // drives widths, number-editor arguments and grouping.
                fieldName = setup.getFieldName();
                String hint = setup.getHint();
                // readOnly is assigned only in the FIELD_TYPES[0] and FIELD_TYPES[3] branches,
                // both to false, so every other type keeps the fresh object's default of false.
                boolean singleLine = setup.isReadOnly();
                int inputType = setup.getInputType();
                boolean numeric = setup.isNumeric();
                int decimalCount = setup.getDecimals();
                View.OnClickListener clickListener = setup.getClickListener();

                View view = null;
                if (AppConfig.ENABLE_FLAGS[0] == viewType) {
                    // 可编辑视图 -> 左右结构
                    if (columnWidth == 0) {
                        // A zero column width falls back to 160 dp, and the value stays in the
                        // field for later calls.
                        columnWidth = ViewUtils.dpToPx(160);
                    }
                    view = createEditableRow(data, fieldName, value, hint,
                            singleLine, inputType, numeric, decimalCount,
                            clickListener);
                } else if (AppConfig.ENABLE_FLAGS[1] == viewType) {
                    view = createReadOnlyRow(data, fieldName, value, singleLine);
                }

                // Only a category equal to one of the three ROLE_TYPES places the row; a row for
                // any other category is built but neither added nor counted.
                if (data.getCategory() == AppConfig.ROLE_TYPES[0]) {
                    field_counts[0]++;
                    primaryContainer.addView(view);
                } else if (data.getCategory() == AppConfig.ROLE_TYPES[1]) {
                    field_counts[1]++;
                    secondaryContainer.addView(view);
                } else if (data.getCategory() == AppConfig.ROLE_TYPES[2]) {
                    field_counts[2]++;
                    tertiaryContainer.addView(view);
                }

            }
        }
        return field_counts;
    }

    /**
     * Builds a vertical wrapper holding a hairline divider above a horizontal label/value row,
     * registers the value view in fieldViews and returns the wrapper. The value view is an editor
     * only when there is no click listener; listener-driven fields get a plain TextView and the
     * whole row takes the tap.
     */
    private View createEditableRow(CustomData data, String fieldName,
            Object value, String hint, boolean singleLine, int inputType,
            boolean numeric, int decimalCount, View.OnClickListener clickListener) {
        LinearLayout outerLayout = new LinearLayout(context);
        outerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        // 添加一个分割线
        View divideral = new View(context);
        // The divider is 0.5 dp high and inset 50 dp on the left, the same as the label's left
        // margin below, so it lines up with the label text.
        LinearLayout.LayoutParams divider_lps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(0.5f));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 1 dp top margin keeps the row clear of the divider above it.
        lp.setMargins(0, ViewUtils.dpToPx(1), 0, 0);
        divider_lps.setMargins(ViewUtils.dpToPx(50), 0, 0, 0);
        divideral.setLayoutParams(divider_lps);
        divideral.setBackgroundResource(R.color.color_dedede);
        outerLayout.addView(divideral);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // 字段名称
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ViewUtils.dpToPx(45));
        lp_tv.setMargins(ViewUtils.dpToPx(50), 0, 0, 0);
        // A non-zero valueWidth replaces the label's wrap-content width.
        if (valueWidth != 0) {
            lp_tv.width = valueWidth;
        }
        textView.setLayoutParams(lp_tv);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setTextColor(context.getResources().getColor(
                R.color.color_4e4e4e));
        textView.setTextSize(12);
        // The length filter trims the displayed label to at most six characters, whatever maxEms
        // allows.
        textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        // Names ending in the currency suffix get a 9-em cap and all others 6 em.
        if (fieldName.endsWith("(元)"))
            textView.setMaxEms(9);
        else
            textView.setMaxEms(6);
        textView.setText(fieldName);
        layout.addView(textView);
        // 字段值
        TextView valueView = null;
        // No listener means the value is typed in place: numeric fields get a RealNumberEditText,
        // and all others get an EditText with the setup's input type.
        if (clickListener == null) {
            if (numeric) {
                // Currency fields pass 9 to RealNumberEditText with the field's decimals; other
                // numeric fields pass 15 and also turn formatting off.
                if (fieldName.endsWith("(元)"))
                    valueView = new RealNumberEditText(context, 9, decimalCount);
                else {
                    valueView = new RealNumberEditText(context, 15, decimalCount);
                    ((RealNumberEditText) valueView).setFormated(false);
                }
            } else {
                valueView = new EditText(context);
                ((EditText) valueView).setInputType(inputType);
            }

        } else {
            // Listener-driven fields show a non-editable TextView, which is also reachable by the
            // listeners through the shared fieldViews map.
            valueView = new TextView(context);
        }
        LinearLayout.LayoutParams lp_vtv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(45));
        lp_vtv.setMargins(0, 0, ViewUtils.dpToPx(16), 0);
        valueView.setLayoutParams(lp_vtv);
        valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        valueView.setSingleLine(singleLine);
        valueView.setHintTextColor(context.getResources().getColor(
                R.color.color_999999));
        valueView.setTextColor(context.getResources().getColor(
                R.color.color_4e4e4e));
        valueView.setTextSize(12);
        valueView.setHint(hint);
        valueView.setBackgroundResource(R.color.white);
        // 针对日期类型需要特殊处理
        if (AppConfig.FIELD_TYPES[6].equals(data.getFieldType())) {
            if (value == null) {
                valueView.setText(null);
            } else {
                try {
                    if (AppConfig.SEX_TYPES[0] == data.getDateType()) {
                        valueView.setText(DateUtils
                                .formatDate(Long.valueOf((String) value)));
                    } else if (AppConfig.SEX_TYPES[1] == data.getDateType()) {
                        valueView.setText(DateUtils
                                .formatDateTime(Long.valueOf((String) value)));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (value == null) {
                valueView.setText(null);
            } else if (value instanceof String) {
                // An empty string is set as null text so the hint shows instead.
                if (StringUtils.isEmpty((CharSequence) value)) {
                    valueView.setText(null);
                } else {
                    valueView.setText((String) value);
                }
            } else if (value instanceof List<?>) {
                // A list value is joined with commas: ["A", "B", "C"] shows as A,B,C, and an empty
                // list shows empty text.
                String checks = "";
                for (int i = 0; i < ((List<String>) value).size(); i++) {
                    if (i == 0) {
                        checks = ((List<String>) value).get(0);
                    } else {
                        checks += "," + ((List<String>) value).get(i);
                    }
                }
                valueView.setText(checks);
            }
        }
        layout.addView(valueView);
        // The listener goes on the whole row so its full width is tappable; for typed fields it is
        // null.
        layout.setOnClickListener(clickListener);
        // Keyed by the possibly suffixed name, so two fields with the same display name leave only
        // the later view in the map.
        fieldViews.put(fieldName, valueView);
        outerLayout.addView(layout);
        return outerLayout;
    }

    /**
     * Builds a single horizontal label/value row of plain text with no listener and no fieldViews
     * entry, so its value cannot be changed from this screen.
     */
    private View createReadOnlyRow(CustomData data, String fieldName,
            Object value, boolean singleLine) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp top margin spaces read-only rows apart, since they have no divider.
        lp.setMargins(0, ViewUtils.dpToPx(10), 0, 0);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(R.color.white);
        layout.setLayoutParams(lp);
        // 字段名称
        TextView tv_fieldName = new TextView(context);
        LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_tv.setMargins(ViewUtils.dpToPx(25), 0, 0, 0);
        if (valueWidth != 0) {
            lp_tv.width = valueWidth;
        }
        tv_fieldName.setLayoutParams(lp_tv);
        if (fieldName.endsWith("(元)"))
            tv_fieldName.setMaxEms(9);
        else
            tv_fieldName.setMaxEms(6);
        tv_fieldName
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        tv_fieldName.setTextColor(context.getResources().getColor(
                R.color.color_3e3e3e));
        tv_fieldName.setTextSize(15);
        tv_fieldName.setIncludeFontPadding(false);
        tv_fieldName.setSingleLine();
        tv_fieldName.setText(fieldName);
        layout.addView(tv_fieldName);
        // 字段值
        TextView tv_value = new TextView(context);
        LinearLayout.LayoutParams ptv_flp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ptv_flp.setMargins(ViewUtils.dpToPx(10), 0, ViewUtils.dpToPx(20), 0);
        tv_value.setIncludeFontPadding(false);
        tv_value.getPaint().setFakeBoldText(false);
        tv_value.setLayoutParams(ptv_flp);
        // 针对日期类型需要特殊处理
        if (AppConfig.FIELD_TYPES[6].equals(data.getFieldType())) {
            // Unlike the editable row, an empty date string is treated like null here and is never
            // parsed.
            if (value != null && !StringUtils.isEmpty((String) value)) {
                try {
                    if (AppConfig.SEX_TYPES[0] == data.getDateType()) {
                        tv_value.setText(DateUtils.formatDate(Long.valueOf((String) value)));
                    } else if (AppConfig.SEX_TYPES[1] == data.getDateType()) {
                        tv_value.setText(DateUtils.formatDateTime(Long.valueOf((String) value)));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                tv_value.setText(null);
            }
        } else {
            if (value == null) {
                tv_value.setText(null);
            } else if (value instanceof String) {
                // Currency values are regrouped: existing commas are stripped, then StringUtils
                // formats the integer and decimal parts separately with "," and they are joined
                // with a dot. For example, "12,345.60" becomes "12345.60" and splits into "12345"
                // and "60".
                if (fieldName.endsWith("(元)")) {
                    String str = ((String) value).replace(",", "");
                    if (str.contains(".")) {
                        // The -1 limit keeps a trailing empty piece, so "12." still yields a
                        // decimal part "" instead of an index error.
                        tv_value.setText(StringUtils.formatIntegerPart(str.split("[\\.]")[0], ",")
                                + "."
                                + StringUtils.formatDecimalPart(str.split("[\\.]", -1)[1], ","));
                    } else {
                        tv_value.setText(StringUtils.formatIntegerPart(str, ","));
                    }
                } else {
                    tv_value.setText((String) value);
                }
            } else if (value instanceof List<?>) {
                // Joined with commas the same way as in the editable row: ["A", "B"] shows as A,B.
                String checks = "";
                for (int i = 0; i < ((List<String>) value).size(); i++) {
                    if (i == 0) {
                        checks = ((List<String>) value).get(0);
                    } else {
                        checks += "," + ((List<String>) value).get(i);
                    }
                }
                tv_value.setText(checks);
            }
        }
        tv_value.setTextColor(context.getResources().getColor(
                R.color.color_999999));
        tv_value.setTextSize(15);
        layout.addView(tv_value);
        return layout;
    }

    /**
     * Required collaborators go through the constructor, and each setter overrides a default and
     * returns the builder for chaining.
     */
    public static class Builder {
        /**
         * Defaults to the editable row style.
         */
        private int viewType = AppConfig.ENABLE_FLAGS[0];
        private Activity context;
        private Fragment fragment;
        /**
         * Defaults to 50 dp.
         */
        private int labelWidth = ViewUtils.dpToPx(50);
        private int valueWidth;
        private int columnWidth;
        private BaseBean bean;
        private ArrayList<CustomData> fields;
        /**
         * Defaults to a fresh map; setFieldViews lets the caller supply its own map and keep a
         * reference to the value views after addFieldViews.
         */
        private HashMap<String, TextView> fieldViews = new HashMap<>();
        private LinearLayout primaryContainer;
        private LinearLayout secondaryContainer;
        private LinearLayout tertiaryContainer;

        // 必备要素
        public Builder(Activity context, Fragment fragment, BaseBean bean,
                ArrayList<CustomData> fields, LinearLayout primaryContainer,
                LinearLayout secondaryContainer, LinearLayout tertiaryContainer) {
            this.context = context;
            this.fragment = fragment;
            this.bean = bean;
            this.fields = fields;
            this.primaryContainer = primaryContainer;
            this.secondaryContainer = secondaryContainer;
            this.tertiaryContainer = tertiaryContainer;
        }

        public Builder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public Builder setLabelWidth(int labelWidth) {
            this.labelWidth = labelWidth;
            return this;
        }

        public Builder setValueWidth(int valueWidth) {
            this.valueWidth = valueWidth;
            return this;
        }

        public Builder setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
            return this;
        }

        public Builder setFieldViews(HashMap<String, TextView> fieldViews) {
            this.fieldViews = fieldViews;
            return this;
        }

        public CustomFieldRows build() {
            return new CustomFieldRows(this);
        }
    }

    /**
     * Maps one CustomData definition to the hint, input type, numeric settings and click listener
     * that createEditableRow needs. As an inner class it can read the outer context, which the
     * date listener uses.
     */
    private class FieldSetup {
        private Fragment fragment;
        private BaseBean bean;
        private HashMap<String, TextView> fieldViews;
        private String fieldName;
        private CustomData data;
        private Object value;

        private String hint;
        private boolean readOnly;
        private boolean numeric;
        private int decimals;
        private int inputType;
        private View.OnClickListener clickListener;
        /**
         * Set only when a single-select field has no options; addFieldViews then drops the field.
         */
        private boolean skipped;

        public FieldSetup(Fragment fragment, BaseBean bean,
                HashMap<String, TextView> fieldViews, String fieldName,
                CustomData data, Object value) {
            this.fragment = fragment;
            this.bean = bean;
            this.fieldViews = fieldViews;
            this.fieldName = fieldName;
            this.data = data;
            this.value = value;
        }

        boolean isSkipped() {
            return this.skipped;
        }

        public String getFieldName() {
            return fieldName;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        public int getDecimals() {
            return decimals;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getHint() {
            return hint;
        }

        public int getInputType() {
            return inputType;
        }

        public boolean isNumeric() {
            return numeric;
        }

        /**
         * Branches on the field type string, FIELD_TYPES[0] to FIELD_TYPES[6], and each branch
         * sets what that kind of row needs. For example, a FIELD_TYPES[5] field with
         * getRealNumDecimal 2 and getRealNumCurrency true gets numeric true, decimals 2, the
         * decimal input type and no listener, and its name changes from "Price" to "Price(元)".
         */
        public FieldSetup prepare() {
            if (AppConfig.FIELD_TYPES[0].equals(data.getFieldType())) {
                readOnly = false;
                decimals = 0;
                numeric = false;
                clickListener = null;
                inputType = InputType.TYPE_CLASS_TEXT;
                // Required fields show the required hint, and all others show the tap-to-fill
                // hint.
                if (data.getRequired())
                    hint = "必填";
                else
                    hint = "点击填写";
            } else if (AppConfig.FIELD_TYPES[1].equals(data.getFieldType())) {
                // A single-select field without options returns early: no row, no count, no
                // fieldViews entry and no suffix.
                if (StringUtils.isEmpty(data.getCheckValues())) {
                    skipped = true;
                    return this;
                }
                inputType = InputType.TYPE_NULL;
                decimals = 0;
                numeric = false;
                Logger.logInfo("CUSTOM_DATA", data.getCheckValues());
                // Options are separated by ":::", so "A:::B" gives the two choices A and B.
                String[] singleCheckVals = data.getCheckValues().split(":::");
                clickListener = new SingleSelectClickListener(data,
                        singleCheckVals, fieldViews, fieldName);
                hint = "点击选择";
            } else if (AppConfig.FIELD_TYPES[2].equals(data.getFieldType())) {
                inputType = InputType.TYPE_NULL;
                // A null option string gives an empty choice list rather than skipping the field.
                List<String> multiCheckVals = data.getCheckValues() == null
                        ? new ArrayList<String>()
                        : Arrays.asList(data.getCheckValues().split(":::"));
                // 联系人/客户没有自定义数据时, 新建并放入该字段的空列表
                if (this.bean != null) {
                    // The new map and empty list are created only when the bean had no map at all;
                    // a bean whose existing map lacks this field gets no list here.
                    if (this.bean instanceof ConsumerBean) {
                        if (((ConsumerBean) this.bean).getCustomData() == null) {
                            ((ConsumerBean) this.bean)
                                    .setCustomData(new HashMap<String, Object>());
                            if (((ConsumerBean) this.bean).getCustomData().get(
                                    fieldName) == null)
                                ((ConsumerBean) this.bean).getCustomData().put(
                                        fieldName, new ArrayList<String>());
                        }
                    } else if (this.bean instanceof ContactBean) {
                        if (((ContactBean) this.bean).getCustomData() == null) {
                            ((ContactBean) this.bean)
                                    .setCustomData(new HashMap<String, Object>());
                            if (((ContactBean) this.bean).getCustomData().get(
                                    fieldName) == null)
                                ((ContactBean) this.bean).getCustomData().put(
                                        fieldName, new ArrayList<String>());
                        }
                    }
                }
                // This listener receives the bean as well as fieldViews.
                clickListener = new MultiSelectClickListener(data, fieldName,
                        multiCheckVals, fieldViews, this.bean);
                decimals = 0;
                numeric = false;
                hint = "点击选择";
            } else if (AppConfig.FIELD_TYPES[3].equals(data.getFieldType())) {
                readOnly = false;
                decimals = 0;
                numeric = false;
                inputType = InputType.TYPE_NULL;
                // The stored value is cast to String, so this type expects a String or null.
                clickListener = new TextInputClickListener(fieldName,
                        (String) value, fragment, bean);
                if (data.getRequired())
                    hint = "必填";
                else
                    hint = "点击填写";
            } else if (AppConfig.FIELD_TYPES[4].equals(data.getFieldType())) {
                // Integer entry uses an EditText with the platform number input type, because
                // numeric stays false.
                inputType = InputType.TYPE_CLASS_NUMBER;
                decimals = 0;
                numeric = false;
                clickListener = null;
                if (data.getRequired())
                    hint = "必填";
                else
                    hint = "点击填写";
            } else if (AppConfig.FIELD_TYPES[5].equals(data.getFieldType())) {
                // Only this branch sets numeric true, so only this type gets a RealNumberEditText,
                // using the definition's decimal count.
                inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL;
                decimals = data.getRealNumDecimal();
                numeric = true;
                clickListener = null;
                if (data.getRequired())
                    hint = "必填";
                else
                    hint = "点击填写";
            } else if (AppConfig.FIELD_TYPES[6].equals(data.getFieldType())) {
                inputType = InputType.TYPE_NULL;
                // context here is the outer class's Activity.
                clickListener = new DateTimeClickListener(context, data,
                        fieldViews, this.bean);
                decimals = 0;
                numeric = false;
                hint = "点击选择";
            } else {
                // Any other type keeps the fresh object's defaults: null hint, input type 0 and
                // readOnly false.
                decimals = 0;
                numeric = false;
                clickListener = null;
            }

            // The suffix is added after the type branch for any field that was not skipped. It is
            // what later switches label widths, number-editor arguments and the read-only
            // grouping.
            if (data.getRealNumCurrency()) {
                fieldName += "(元)";
            }
            skipped = false;
            return this;
        }

    }
}
