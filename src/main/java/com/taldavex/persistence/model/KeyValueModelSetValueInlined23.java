/*
 * Writes a RealmAny list into a list property of a managed realm object. It fetches the native
 * list at the property through RealmInternals, clears it, and refills it through a RealmAny list
 * operator that uses the captured update policy and cache. Because the constructor captures every
 * input, an instance performs only the write it was built for. invoke returns whatever insertAll
 * returns.
 */
package com.taldavex.persistence.model;

import io.realm.kotlin.UpdatePolicy;
import io.realm.kotlin.internal.RealmAnyListOperator;
import io.realm.kotlin.internal.RealmListInternalKt;
import io.realm.kotlin.internal.RealmObjectReference;
import io.realm.kotlin.internal.interop.NativePointer;
import io.realm.kotlin.internal.interop.RealmInterop;
import io.realm.kotlin.types.RealmAny;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Callback that fills the list property at key on obj. It reads the captured value, not its
 * argument; realmValue goes unused.
 */
public final class KeyValueModelSetValueInlined23
        implements Function1<RealmAny, Object> {
    final RealmObjectReference obj;
    /**
     * A raw long that RealmInternals wraps in PropertyKey before the native call.
     */
    final long key;
    /**
     * Cast to RealmAny in invoke, so any other type throws ClassCastException there.
     */
    final Object value;
    final UpdatePolicy updatePolicy;
    /**
     * Passed to insertAll unchanged; this class never reads it.
     */
    final Map cache;

    public KeyValueModelSetValueInlined23(RealmObjectReference obj, long key,
            Object value, UpdatePolicy updatePolicy, Map cache) {
        this.obj = obj;
        this.key = key;
        this.value = value;
        this.updatePolicy = updatePolicy;
        this.cache = cache;
    }

    // Replaces the list stored at the property with the elements of the assigned RealmAny list.
    @Override
    public final Object invoke(RealmAny realmValue) {
        // The list pointer is fetched from the object pointer again on each call, not cached.
        NativePointer nativePointer = RealmInternals.realmSetList(obj.getObjectPointer(), key);
        // The list is emptied first so it ends up holding only the assigned elements, not old ones
        // plus new.
        RealmInterop.INSTANCE.realm_list_clear(nativePointer);
        RealmAnyListOperator operator = RealmListInternalKt.realmAnyListOperator(obj.getMediator(), obj.getOwner(),
                nativePointer, false, false);
        // Insertion starts at index 0 of the empty list, so element order follows the source list.
        return operator.insertAll(0, ((RealmAny) value).asList(), updatePolicy, cache);
    }
}
