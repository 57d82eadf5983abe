// Stand-in for Realm 0.8x io.realm.RealmQuery (not served by a registry): conditions on fields of
// the stored objects, AND-ed in order; or() joins the conditions either side of it.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object object);
    }

    private final Realm realm;

    private final Class<E> clazz;

    /**
     * Each entry is one AND term; a term holds the conditions or() joined.
     */
    private final List<List<Condition>> terms = new ArrayList<>();

    private boolean orNext;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> contains(String fieldName, final String value) {
        final Field field = field(fieldName);
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object fieldValue = valueOf(object, field);
                // Any field type is matched through its text, unlike Realm, which allows contains
                // only on string fields.
                return fieldValue != null && value != null && fieldValue.toString().contains(value);
            }
        });
    }

    public RealmQuery<E> or() {
        if (terms.isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        orNext = true;
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : realm.snapshot(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> findAllSorted(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return findAllSorted(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        RealmResults<E> results = findAll();
        results.sort(fieldNames, sortOrders);
        return results;
    }

    /**
     * A field of another type simply fails to match here, unlike Realm, which throws for a type
     * mismatch.
     */
    private RealmQuery<E> add(String fieldName, final Object value, final boolean equal) {
        final Field field = field(fieldName);
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return same(valueOf(object, field), value) == equal;
            }
        });
    }

    private RealmQuery<E> add(Condition condition) {
        if (orNext) {
            terms.get(terms.size() - 1).add(condition);
            orNext = false;
        } else {
            List<Condition> term = new ArrayList<>();
            term.add(condition);
            terms.add(term);
        }
        return this;
    }

    private boolean matches(Object object) {
        for (List<Condition> term : terms) {
            boolean any = false;
            for (Condition condition : term) {
                if (condition.matches(object)) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object fieldValue, Object value) {
        if (fieldValue == null || value == null) {
            return fieldValue == value;
        }
        if (fieldValue instanceof Number && value instanceof Number) {
            return ((Number) fieldValue).longValue() == ((Number) value).longValue();
        }
        return fieldValue.equals(value);
    }

    Field field(String fieldName) {
        return field(clazz, fieldName);
    }

    /**
     * Only a field declared on the class or a superclass is found, so a dotted path into a linked
     * object, which Realm accepts, throws here.
     */
    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
    }

    static Object valueOf(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
