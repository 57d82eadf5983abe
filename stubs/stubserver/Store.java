/*
 * Part of the stand-in for the app's REST server (see StubServer): the in-memory tables, kept for
 * the run. Rows are JSON objects whose keys are the app's entity field names; keys starting with
 * "_" are the server's own and never sent.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Store {

    private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>();
    private long nextId = 1000;

    /** Query keys that page, sort, scope or search rather than filter on a field. */
    static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList("offset", "limit", "keyword",
            "nameLike", "orderBy", "member", "platform", "info", "isAll", "isContainsGroupRole",
            "isPool", "activedAt", "updatedAt", "createdAt", "timestampAt", "ordCreatedAt", "dealAt",
            "dealMoney", "saleMoney", "overOrdersAt", "createdTimeRange", "scheduleAtStart",
            "scheduleAtEnd", "tenantId", "userId", "preversion", "commentIds", "participantUserId",
            "workTypes", "userIds", "salesclueIds", "ownerIds", "ids", "excludeIds", "saleStages",
            "callNumber", "active", "module", "date", "queryId", "id"));
    /** Query keys that, when not 0, sort the list by that field, newest first. */
    static final List<String> SORT_KEYS = Arrays.asList("activedAt", "updatedAt", "createdAt",
            "timestampAt", "ordCreatedAt", "dealAt", "dealMoney", "saleMoney", "overOrdersAt");

    Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                JsonObject obj = row.getAsJsonObject();
                if (!obj.has("id")) {
                    obj.addProperty("id", newId());
                }
                try {
                    nextId = Math.max(nextId, Long.parseLong(str(obj, "id")) + 1);
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers don't move the counter
                }
                table(t.getKey()).put(str(obj, "id"), obj);
            }
        }
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    JsonObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    /** Stores a new row: a fresh id, createdAt and updatedAt now. */
    JsonObject insert(String table, JsonObject row) {
        String id = newId();
        row.addProperty("id", id);
        long now = System.currentTimeMillis();
        row.addProperty("createdAt", now);
        row.addProperty("updatedAt", now);
        table(table).put(id, row);
        return row;
    }

    /** Copies the fields of a body over a row (id, owner and "_" keys stay) and touches it. */
    JsonObject merge(JsonObject row, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String key = e.getKey();
            if (!key.equals("id") && !key.startsWith("_") && !key.equals("createdAt")
                    && !key.equals("tenantId") && !e.getValue().isJsonNull()) {
                row.add(key, e.getValue().deepCopy());
            }
        }
        row.addProperty("updatedAt", System.currentTimeMillis());
        return row;
    }

    JsonObject remove(String table, String id) {
        return table(table).remove(id);
    }

    List<JsonObject> select(String table, Predicate<JsonObject> where) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table).values()) {
            if (where.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    int count(String table, Predicate<JsonObject> where) {
        return select(table, where).size();
    }

    /**
     * Filters rows by the query keys that name one of their fields (empty, "-1" and absent values
     * don't filter; a comma list or repeated key matches any of its values), by keyword / nameLike
     * over their text fields, and sorts them: by orderBy or a non-zero time key, else newest first.
     */
    static List<JsonObject> query(List<JsonObject> rows, Map<String, List<String>> q) {
        List<JsonObject> out = new ArrayList<>();
        String keyword = first(q, "keyword");
        if (keyword == null || keyword.isEmpty()) {
            keyword = first(q, "nameLike");
        }
        for (JsonObject row : rows) {
            boolean keep = true;
            for (Map.Entry<String, List<String>> e : q.entrySet()) {
                // a row without an AI category matches no aiCategory value
                if (NOT_FILTERS.contains(e.getKey()) || !row.has(e.getKey()) && !"aiCategory".equals(e.getKey())) {
                    continue;
                }
                List<String> wanted = values(e.getValue());
                if (!wanted.isEmpty() && !wanted.contains(str(row, e.getKey()))) {
                    keep = false;
                    break;
                }
            }
            if (keep && keyword != null && !keyword.isEmpty() && !mentions(row, keyword)) {
                keep = false;
            }
            if (keep) {
                out.add(row);
            }
        }
        String sortKey = first(q, "orderBy");
        if (sortKey == null || sortKey.isEmpty()) {
            for (String key : SORT_KEYS) {
                String v = first(q, key);
                if (v != null && !v.isEmpty() && !v.equals("0")) {
                    sortKey = key;
                    break;
                }
            }
        }
        final String by = sortKey == null || sortKey.isEmpty() ? "createdAt" : sortKey;
        Comparator<JsonObject> order = Comparator.comparingDouble(row -> num(row, by));
        out.sort(order.thenComparingDouble(row -> num(row, "id")).reversed());
        return out;
    }

    /** The values of a query key: repeated keys and comma lists, without empties and "-1". */
    static List<String> values(List<String> raw) {
        List<String> out = new ArrayList<>();
        if (raw == null) {
            return out;
        }
        for (String v : raw) {
            for (String part : v.split(",")) {
                String s = part.trim();
                if (!s.isEmpty() && !s.equals("-1")) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    static String first(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static boolean mentions(JsonObject row, String keyword) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_") && e.getValue().isJsonPrimitive()
                    && e.getValue().getAsJsonPrimitive().isString()
                    && e.getValue().getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject row, String key) {
        if (row == null) {
            return null;
        }
        JsonElement e = row.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble())) {
                return String.valueOf(p.getAsLong());
            }
            return p.getAsString();
        }
        return e.toString();
    }

    static double num(JsonObject row, String key) {
        try {
            String s = str(row, key);
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean flag(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }

    static List<String> strings(JsonObject row, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = row == null ? null : row.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(item.isJsonObject() ? str(item.getAsJsonObject(), "id") : item.getAsString());
            }
        } else if (e != null && !e.isJsonNull()) {
            out.addAll(values(Arrays.asList(str(row, key))));
        }
        return out;
    }

    static JsonArray array(List<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }
}
