/*
 * Writes a RealmAny dictionary into a dictionary property of a managed realm object. It fetches
 * the native map at the property through RealmInternals, empties it, and refills it through a
 * RealmAny map operator. Kotlin callers enter through the generic Function1 invoke, which casts
 * its argument and delegates to the typed invoke. The typed invoke returns nothing, so callers get
 * Unit. The constructor captures every input.
 */
package com.taldavex.persistence.model;

import io.realm.kotlin.UpdatePolicy;
import io.realm.kotlin.internal.RealmAnyMapOperator;
import io.realm.kotlin.internal.RealmMapInternalKt;
import io.realm.kotlin.internal.RealmObjectReference;
import io.realm.kotlin.internal.interop.NativePointer;
import io.realm.kotlin.internal.interop.RealmInterop;
import io.realm.kotlin.types.RealmAny;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback that fills the dictionary property at key on obj from the captured value. Its own
 * argument goes unused.
 */
public final class KeyValueModelSetValueInlined4 implements Function1 {
    final RealmObjectReference obj;
    final long key;
    /**
     * Cast to RealmAny in the typed invoke, and its dictionary, not the invoke argument, is the
     * source of the entries.
     */
    final Object value;
    final UpdatePolicy updatePolicy;
    /**
     * Handed to putAll unchanged; this class neither reads nor fills it.
     */
    final Map cache;

    public KeyValueModelSetValueInlined4(RealmObjectReference obj, long key,
            Object value, UpdatePolicy updatePolicy, Map cache) {
        this.obj = obj;
        this.key = key;
        this.value = value;
        this.updatePolicy = updatePolicy;
        this.cache = cache;
    }

    // Replaces the dictionary stored at the property with the entries of the assigned RealmAny dictionary.
    public final void invoke(RealmAny realmValue) {
        // The map pointer is fetched from the object pointer again on each call, not cached.
        NativePointer nativePointer = RealmInternals.realmSetDictionary(obj.getObjectPointer(), key);
        // Cleared before putAll so entries missing from the assigned dictionary do not survive the
        // write.
        RealmInterop.INSTANCE.realm_dictionary_clear(nativePointer);
        RealmAnyMapOperator operator = RealmMapInternalKt.realmAnyMapOperator(obj.getMediator(), obj.getOwner(),
                nativePointer, false, false);
        // Entries are written with the captured updatePolicy, and cache is passed along to the
        // operator.
        operator.putAll(((RealmAny) value).asDictionary(), updatePolicy, cache);
    }

    /**
     * Generic entry point. A non-RealmAny argument throws ClassCastException, and the result is
     * always Unit.
     */
    @Override
    public Object invoke(Object realmValue) {
        invoke((RealmAny) realmValue);
        return Unit.INSTANCE;
    }
}
