// Stand-in for Realm's RealmQuery (Realm's native core can't run on the JVM that Robolectric
// uses): conditions on the Java fields of one model class, all of which a row must meet. A
// condition on a field the class doesn't have matches nothing.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private boolean negateNext;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v instanceof String && (casing == Case.SENSITIVE
                ? ((String) v).contains(value)
                : ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> allowed = java.util.Arrays.asList(values);
        return add(fieldName, allowed::contains);
    }

    // Negates the condition that follows.
    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public long count() {
        return evaluate(Integer.MAX_VALUE).size();
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, this, evaluate(Integer.MAX_VALUE), true);
        Realm.track(results);
        return results;
    }

    // Not loaded yet: filled on the main looper, then its change listeners are told.
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(realm, this, new ArrayList<>(), false);
        Realm.track(results);
        synchronized (Realm.LOCK) {
            results.reloadLater();
        }
        return results;
    }

    public E findFirst() {
        List<E> rows = evaluate(1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Field field = Realm.field(clazz, fieldName);
        boolean negated = negateNext;
        negateNext = false;
        conditions.add(row -> field != null && negated != test.test(Realm.read(field, row)));
        return this;
    }

    // The matching stored objects in insertion order, at most limit of them.
    List<E> evaluate(int limit) {
        List<E> rows = new ArrayList<>();
        synchronized (Realm.LOCK) {
            for (RealmModel row : Realm.table(clazz)) {
                if (rows.size() == limit) {
                    break;
                }
                if (conditions.stream().allMatch(c -> c.test(row))) {
                    rows.add(clazz.cast(row));
                }
            }
        }
        return rows;
    }
}
