/*
 * Binds the Record type to rows of the Realm table "class_Record": each getter and setter reads or
 * writes one column of the row the proxy holds, using column indices that RecordColumnInfo
 * resolves once per table. The static methods create that table when it is missing, check an
 * existing table against the five expected fields, and build or refresh rows from a JSONObject, a
 * JsonReader stream or an unmanaged Record. A proxy's realm and row fields must be set before any
 * accessor runs, as createOrUpdateUsingJsonObject and copyOrUpdate do right after constructing
 * one. Equality and hashing depend on which row is held, not on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.gartemex.jingle.module.entity.contact.Record;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordRealmProxy extends Record implements RealmObjectProxy {

    /**
     * Holds the column index of each Record field for one table, looked up by field name through
     * getValidColumnIndex, so accessors index the row directly instead of resolving names on every
     * call.
     */
    static final class RecordColumnInfo extends ColumnInfo {

        public final long callIdIndex;
        public final long recordURLIndex;
        public final long recordDurationIndex;
        public final long otherDNIndex;
        public final long createTimestampIndex;

        RecordColumnInfo(String path, Table table) {
            // Sized for the five fields; the map goes to setIndicesMap keyed by field name.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(5);
            this.callIdIndex = getValidColumnIndex(path, table, "Record", "callId");
            indicesMap.put("callId", this.callIdIndex);
            
            this.recordURLIndex = getValidColumnIndex(path, table, "Record", "recordURL");
            indicesMap.put("recordURL", this.recordURLIndex);
            
            this.recordDurationIndex = getValidColumnIndex(path, table, "Record", "recordDuration");
            indicesMap.put("recordDuration", this.recordDurationIndex);
            
            this.otherDNIndex = getValidColumnIndex(path, table, "Record", "otherDN");
            indicesMap.put("otherDN", this.otherDNIndex);
            
            this.createTimestampIndex = getValidColumnIndex(path, table, "Record", "createTimestamp");
            indicesMap.put("createTimestamp", this.createTimestampIndex);
            
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Always a RecordColumnInfo, because the constructor casts whatever ColumnInfo it is given.
     */
    private final RecordColumnInfo columnInfo;
    /**
     * Lists the fields in the same order initTable adds their columns.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("callId");
		fieldNames.add("recordURL");
		fieldNames.add("recordDuration");
		fieldNames.add("otherDN");
		fieldNames.add("createTimestamp");
        // Wrapped as unmodifiable so getFieldNames can hand out this one shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Sets neither realm nor row; the caller assigns both before any accessor is used. A
     * ColumnInfo of another class fails here with ClassCastException.
     */
    RecordRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RecordColumnInfo)columnInfo;
    }

    @Override
    public String getCallId() {
        // Every accessor first checks that the owning Realm is still usable, before touching the
        // row.
        realm.checkIfValid();
        return row.getString(columnInfo.callIdIndex);
    }

    @Override
    public void setCallId(String value) {
        realm.checkIfValid();
        // callId is the primary key and is stored in a non-nullable column, so null is rejected
        // here, while the other String setters store it as a null cell.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field callId to null.");
        }
        row.setString(columnInfo.callIdIndex, value);
    }

    @Override
    public String getRecordURL() {
        realm.checkIfValid();
        return row.getString(columnInfo.recordURLIndex);
    }

    @Override
    public void setRecordURL(String value) {
        realm.checkIfValid();
        if (value == null) {
            // recordURL's column is nullable, so null becomes a null cell and the string write is
            // skipped.
            row.setNull(columnInfo.recordURLIndex);
            return;
        }
        row.setString(columnInfo.recordURLIndex, value);
    }

    @Override
    public int getRecordDuration() {
        realm.checkIfValid();
        // The column holds a long and the cast keeps its low 32 bits; 4294967297 would come back
        // as 1. Values written through setRecordDuration always fit in an int.
        return (int) row.getLong(columnInfo.recordDurationIndex);
    }

    @Override
    public void setRecordDuration(int value) {
        realm.checkIfValid();
        // The int is widened to long for the INTEGER column, so the value round-trips unchanged
        // through getRecordDuration.
        row.setLong(columnInfo.recordDurationIndex, value);
    }

    @Override
    public String getOtherDN() {
        realm.checkIfValid();
        return row.getString(columnInfo.otherDNIndex);
    }

    @Override
    public void setOtherDN(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.otherDNIndex);
            return;
        }
        row.setString(columnInfo.otherDNIndex, value);
    }

    @Override
    public String getCreateTimestamp() {
        realm.checkIfValid();
        return row.getString(columnInfo.createTimestampIndex);
    }

    @Override
    public void setCreateTimestamp(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.createTimestampIndex);
            return;
        }
        row.setString(columnInfo.createTimestampIndex, value);
    }

    /**
     * Creates the table and its columns only when absent; an existing table is returned with no
     * checks, since validateTable does the checking.
     */
    public static Table initTable(ImplicitTransaction transaction) {

        Table table;

        if (!transaction.hasTable("class_Record")) {
            table = transaction.getTable("class_Record");
            // The third argument marks nullability: callId and recordDuration get false and the
            // three other columns get true, which is exactly what validateTable later requires.
            table.addColumn(RealmFieldType.STRING, "callId", false);
            table.addColumn(RealmFieldType.STRING, "recordURL", true);
            table.addColumn(RealmFieldType.INTEGER, "recordDuration", false);
            table.addColumn(RealmFieldType.STRING, "otherDN", true);
            table.addColumn(RealmFieldType.STRING, "createTimestamp", true);
            // The search index is added and then callId is made the primary key; validateTable
            // rejects a table that lacks either one.
            table.addSearchIndex(table.getColumnIndex("callId"));
            table.setPrimaryKey("callId");
        } else {
             table = transaction.getTable("class_Record");
        }

        return table;
    }

    /**
     * Checks the column count first, then for each field its presence, its type and its
     * nullability, plus the primary key and search index on callId. The first mismatch throws
     * RealmMigrationNeededException carrying the file path; if all pass, the resolved indices are
     * returned.
     */
    public static RecordColumnInfo validateTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_Record")){
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "The Record class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Record");
        // The count must be exactly five, so an extra column fails just as a missing one does.
        if(table.getColumnCount() != 5) {
            throw new RealmMigrationNeededException(transaction.getPath(), 
                    "Field count does not match - expected 5 but was " + table.getColumnCount());
        }
        final Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects the name and type of columns 0 to 4, so the checks below find each field by
        // name no matter which position it holds.
        for (long i = 0; i < 5; ++i) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved here, before the per-field checks, because the nullability checks
        // below read them.
        final RecordColumnInfo columnInfo = new RecordColumnInfo(transaction.getPath(), table);
        if (!columnTypes.containsKey("callId")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                     "Missing field 'callId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."); 
        }
        if (columnTypes.get("callId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'callId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.callIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'callId' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'callId' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // The table's primary key must be the very column named callId, compared by column index.
        if (table.getPrimaryKey() != table.getColumnIndex("callId")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Primary key not defined for field 'callId' in existing Realm file. Add @PrimaryKey."); 
        }
        if (!table.hasSearchIndex(table.getColumnIndex("callId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Index not defined for field 'callId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("recordURL")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                     "Missing field 'recordURL' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."); 
        }
        if (columnTypes.get("recordURL") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'recordURL' in existing Realm file.");
        }
        // The recordURL column must accept null, matching setRecordURL, which stores null.
        if (!table.isColumnNullable(columnInfo.recordURLIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'recordURL' is required. Either set @Required to field 'recordURL' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("recordDuration")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                     "Missing field 'recordDuration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."); 
        }
        if (columnTypes.get("recordDuration") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'int' for field 'recordDuration' in existing Realm file.");
        }
        // recordDuration is a primitive int, so a nullable column is rejected here.
        if (table.isColumnNullable(columnInfo.recordDurationIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'recordDuration' does support null values in the existing Realm file. Use corresponding boxed type for field 'recordDuration' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("otherDN")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                     "Missing field 'otherDN' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."); 
        }
        if (columnTypes.get("otherDN") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'otherDN' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.otherDNIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'otherDN' is required. Either set @Required to field 'otherDN' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("createTimestamp")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                     "Missing field 'createTimestamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."); 
        }
        if (columnTypes.get("createTimestamp") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'createTimestamp' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.createTimestampIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'createTimestamp' is required. Either set @Required to field 'createTimestamp' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    /**
     * The same name initTable and validateTable use for this table.
     */
    public static String getTableName() {
        return "class_Record";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, looks for an existing row whose primary key equals json's callId and wraps
     * it; otherwise creates a new row keyed by that callId. Only keys present in json are then
     * written, so an update leaves other columns as they were: {"callId":"a","recordDuration":30}
     * on an existing row "a" changes only the duration.
     */
    public static Record createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Record obj = null;
        if (update) {
            Table table = realm.getTable(Record.class);
            long pkColumnIndex = table.getPrimaryKey();
            // -1 stands for no matching row, and stays so when callId is absent or null.
            long rowIndex = -1L;
            // org.json's isNull is also true when the key is absent, so a missing callId skips the
            // lookup and a new row is created.
            if (!json.isNull("callId")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("callId"));
            }
            if (rowIndex != -1L) {
                obj = new RecordRealmProxy(realm.schema.getColumnInfo(Record.class));
                obj.realm = realm;
                obj.row = table.getUncheckedRow(rowIndex);
            }
        }
        if (obj == null) {
            if (json.has("callId")) {
                if (json.isNull("callId")) {
                    obj = realm.createObject(Record.class, null);
                } else {
                    obj = realm.createObject(Record.class, json.getString("callId"));
                }
            } else {
                obj = realm.createObject(Record.class);
            }
        }
        // callId is written again even though it was given when the row was created; a null value
        // throws from setCallId.
        if (json.has("callId")) {
            if (json.isNull("callId")) {
                obj.setCallId(null);
            } else {
                obj.setCallId(json.getString("callId"));
            }
        }
        if (json.has("recordURL")) {
            if (json.isNull("recordURL")) {
                obj.setRecordURL(null);
            } else {
                obj.setRecordURL(json.getString("recordURL"));
            }
        }
        if (json.has("recordDuration")) {
            if (json.isNull("recordDuration")) {
                // This throws after obj has already been found or created, so earlier keys may
                // have been handled first.
                throw new IllegalArgumentException("Trying to set non-nullable field recordDuration to null.");
            } else {
                obj.setRecordDuration(json.getInt("recordDuration"));
            }
        }
        if (json.has("otherDN")) {
            if (json.isNull("otherDN")) {
                obj.setOtherDN(null);
            } else {
                obj.setOtherDN(json.getString("otherDN"));
            }
        }
        if (json.has("createTimestamp")) {
            if (json.isNull("createTimestamp")) {
                obj.setCreateTimestamp(null);
            } else {
                obj.setCreateTimestamp(json.getString("createTimestamp"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new row without a primary key value, then sets fields in the order the
     * stream lists them.
     */
    public static Record createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Record obj = realm.createObject(Record.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("callId")) {
                // The null token is consumed before calling the setter so the reader stays
                // positioned on the next name; setCallId(null) then throws.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCallId(null);
                } else {
                    obj.setCallId(reader.nextString());
                }
            } else if (name.equals("recordURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRecordURL(null);
                } else {
                    obj.setRecordURL(reader.nextString());
                }
            } else if (name.equals("recordDuration")) {
                // The null is skipped and then the call throws, since recordDuration cannot hold
                // null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field recordDuration to null.");
                } else {
                    obj.setRecordDuration(reader.nextInt());
                }
            } else if (name.equals("otherDN")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setOtherDN(null);
                } else {
                    obj.setOtherDN(reader.nextString());
                }
            } else if (name.equals("createTimestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCreateTimestamp(null);
                } else {
                    obj.setCreateTimestamp(reader.nextString());
                }
            } else {
                // Unknown names have their values skipped, including nested objects or arrays, so
                // the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader after this object.
        reader.endObject();
        return obj;
    }

    /**
     * An object already held by a Realm with the same path is returned unchanged. With update
     * true, the row matching its callId is wrapped and refreshed through update; if no row
     * matches, or update is false, copy inserts a new one. The cache maps each source object to
     * its managed proxy.
     */
    public static Record copyOrUpdate(Realm realm, Record object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Record realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Record.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            Object primaryKeyValue = object.getCallId();
            // A null key is rejected only on this update path; copy passes it straight to
            // createObject.
            if (primaryKeyValue == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            rowIndex = table.findFirstString(pkColumnIndex, (String) primaryKeyValue);
            if (rowIndex != -1L) {
                realmObject = new RecordRealmProxy(realm.schema.getColumnInfo(Record.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Recorded before the fields are written, so the cache already holds the managed
                // object once update runs.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No matching row, so this falls through to copy and inserts a new row.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row with its primary key, records it in the cache, then copies every field,
     * callId included.
     */
    public static Record copy(Realm realm, Record newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        Record realmObject = realm.createObject(Record.class, newObject.getCallId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setCallId(newObject.getCallId());
        realmObject.setRecordURL(newObject.getRecordURL());
        realmObject.setRecordDuration(newObject.getRecordDuration());
        realmObject.setOtherDN(newObject.getOtherDN());
        realmObject.setCreateTimestamp(newObject.getCreateTimestamp());
        return realmObject;
    }

    /**
     * Writes every field except callId, because the row was found by that same key; the managed
     * object passed in is returned.
     */
    static Record update(Realm realm, Record realmObject, Record newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setRecordURL(newObject.getRecordURL());
        realmObject.setRecordDuration(newObject.getRecordDuration());
        realmObject.setOtherDN(newObject.getOtherDN());
        realmObject.setCreateTimestamp(newObject.getCreateTimestamp());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object is summarised without reading its row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Record = [");
        stringBuilder.append("{callId:");
        stringBuilder.append(getCallId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recordURL:");
        // The nullable String columns print as the word null when empty, so each field keeps its
        // {name:value} shape.
        stringBuilder.append(getRecordURL() != null ? getRecordURL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recordDuration:");
        stringBuilder.append(getRecordDuration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{otherDN:");
        stringBuilder.append(getOtherDN() != null ? getOtherDN() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createTimestamp:");
        stringBuilder.append(getCreateTimestamp() != null ? getCreateTimestamp() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, table name and row index in the usual 31-multiplier pattern, so two
     * proxies on the same row hash alike, as equals requires.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its high and low halves; for index 5
        // the high half is 0, so it adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share the class, Realm path, table name and row index, even
     * if they are different instances.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecordRealmProxy aRecord = (RecordRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRecord.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRecord.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRecord.row.getIndex()) return false;

        return true;
    }
}
