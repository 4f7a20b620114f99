/*
 * Writes a plain value into a property of a managed realm object. The generic invoke unboxes a
 * RealmValue, and setValue passes the raw realm_value_t with the captured key to
 * RealmInternals.setValueTransportByKey. There is no update policy or cache, so only values
 * already in transport form can be written.
 */
package com.taldavex.persistence.model;

import io.realm.kotlin.internal.RealmObjectHelper;
import io.realm.kotlin.internal.RealmObjectReference;
import io.realm.kotlin.internal.interop.RealmValue;
import io.realm.kotlin.internal.interop.realm_value_t;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback for values that need no list, dictionary or object handling. It keeps only the target
 * object and the property key.
 */
public final class KeyValueModelSetValueInlined5 implements Function1 {
    final RealmObjectReference obj;
    final long key;

    public KeyValueModelSetValueInlined5(RealmObjectReference obj, long key) {
        this.obj = obj;
        this.key = key;
    }

    // Writes the already converted transport value straight into the property.
    public final void setValue(realm_value_t realmValue) {
        RealmInternals.setValueTransportByKey(obj, key, realmValue);
    }

    @Override
    public Object invoke(Object realmValue) {
        // Unboxes the RealmValue to its realm_value_t. Any other argument type throws
        // ClassCastException.
        setValue(((RealmValue) realmValue).getValue());
        // Any result of the write is dropped, and callers get Unit.
        return Unit.INSTANCE;
    }
}
