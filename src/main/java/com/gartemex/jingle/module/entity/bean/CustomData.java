/*
 * Holds the settings of one custom field and maps them to a row of the customData table through
 * ORMLite annotations. The settings are its name and type, category, whether it is required, date
 * type, decimal places and currency flag for real numbers, status and update time. Each stored
 * value is a column read back by its getter. The checkbox choices exist twice, as an in-memory
 * list that is never stored and as a stored string, and nothing here keeps the two in step.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.ArrayList;

@DatabaseTable(tableName = "customData")
public class CustomData extends BaseBean {

    @DatabaseField
    private int category;

    /**
     * Not annotated, so ORMLite neither writes nor reads it; on objects loaded from the table it
     * stays null.
     */
    private ArrayList<String> checkBoxValues;

    @DatabaseField
    private String checkValues;

    @DatabaseField
    private int dateType;

    @DatabaseField
    private String fieldName;

    @DatabaseField
    private String fieldType;

    @DatabaseField
    private boolean realNumCurrency;

    @DatabaseField
    private int realNumDecimal;

    @DatabaseField
    private boolean required;

    @DatabaseField
    private int status;

    @DatabaseField
    private long updatedAt;

    /**
     * Key of the stored row; not read by the app.
     */
    @DatabaseField(id = true)
    private String id;

    /**
     * The module the field belongs to; the store looks fields up by it.
     */
    @DatabaseField
    private String module;

    public int getCategory() {
        return category;
    }

    public ArrayList<String> getCheckBoxValues() {
        return checkBoxValues;
    }

    public String getCheckValues() {
        return checkValues;
    }

    public void setCheckValues(String checkValues) {
        this.checkValues = checkValues;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public boolean getRealNumCurrency() {
        return realNumCurrency;
    }

    public int getRealNumDecimal() {
        return realNumDecimal;
    }

    public boolean getRequired() {
        return required;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
