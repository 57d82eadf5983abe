// Stand-in for Realm 0.8x io.realm.RealmResults (not served by a registry): the objects a query
// found. Removing from the results deletes the objects from the Realm, as Realm does.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The list is filled once by the query and is not live, so unlike Realm's results it does not
 * re-run the query when the Realm later changes.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;

    private final Class<E> clazz;

    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    @Override
    public E remove(int location) {
        E removed = objects.get(location);
        realm.remove(clazz, removed);
        objects.remove(location);
        return removed;
    }

    @Override
    public void clear() {
        for (E object : objects) {
            realm.remove(clazz, object);
        }
        objects.clear();
    }

    public void sort(String fieldName) {
        sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    void sort(String[] fieldNames, final Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of field names and sort orders must match");
        }
        final Field[] fields = new Field[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            fields[i] = RealmQuery.field(clazz, fieldNames[i]);
        }
        Collections.sort(objects, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E left, E right) {
                for (int i = 0; i < fields.length; i++) {
                    Comparable<Object> a = (Comparable<Object>) RealmQuery.valueOf(left, fields[i]);
                    Object b = RealmQuery.valueOf(right, fields[i]);
                    int result = a == null ? (b == null ? 0 : -1) : (b == null ? 1 : a.compareTo(b));
                    if (result != 0) {
                        return sortOrders[i] == Sort.ASCENDING ? result : -result;
                    }
                }
                return 0;
            }
        });
    }
}
