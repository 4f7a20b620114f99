/*
 * Writes a realm object reference held in a RealmAny into an object property of a managed realm
 * object. The typed invoke extracts the object and checks that the target is still valid. It then
 * resolves a managed object in the target's realm, reusing one that is already there or copying an
 * unmanaged one in. Finally it passes that object's reference, inside a memory-tracked transport
 * value, to RealmInternals.setValueTransportByKey. The generic Function1 invoke casts its argument
 * and returns Unit.
 */
package com.taldavex.persistence.model;

import io.realm.kotlin.UpdatePolicy;
import io.realm.kotlin.internal.Mediator;
import io.realm.kotlin.internal.RealmObjectHelper;
import io.realm.kotlin.internal.RealmObjectReference;
import io.realm.kotlin.internal.RealmObjectUtilKt;
import io.realm.kotlin.internal.RealmReference;
import io.realm.kotlin.internal.RealmUtilsKt;
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator;
import io.realm.kotlin.internal.interop.MemTrackingAllocator;
import io.realm.kotlin.types.BaseRealmObject;
import io.realm.kotlin.types.RealmAny;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Callback that links a realm object held in a RealmAny into the property at key on obj.
 */
public final class KeyValueModelSetValueInlined6 implements Function1 {
    final RealmObjectReference obj;
    final long key;
    /**
     * Used only when an unmanaged object is copied in; linking an object that is already managed
     * ignores it.
     */
    final UpdatePolicy updatePolicy;
    /**
     * Like updatePolicy, this reaches only copyToRealm.
     */
    final Map cache;

    public KeyValueModelSetValueInlined6(RealmObjectReference obj, long key,
            UpdatePolicy updatePolicy, Map cache) {
        this.obj = obj;
        this.key = key;
        this.updatePolicy = updatePolicy;
        this.cache = cache;
    }

    // Stores the realm object held by the RealmAny, importing it into the realm first if it is unmanaged.
    public final void invoke(RealmAny realmValue) {
        // asRealmObject is asked for the common supertype BaseRealmObject, so any realm object
        // class is accepted.
        BaseRealmObject value = realmValue.asRealmObject(Reflection.getOrCreateKotlinClass(BaseRealmObject.class));
        // The target is checked before any copy, so an invalid target fails without importing
        // value into the realm.
        obj.checkValid$io_realm_kotlin_library();
        Mediator mediator = obj.getMediator();
        // The target's owner serves both as the reference that managed objects must match and as
        // the live realm that copies go into.
        RealmReference realmReference = obj.getOwner();
        BaseRealmObject managedObject;
        if (value != null) {
            // A null reference here is what marks value as unmanaged.
            RealmObjectReference valueReference = RealmObjectUtilKt.getRealmObjectReference(value);
            if (valueReference != null) {
                // A managed object is linked only if it belongs to the same realm reference as the
                // target. Otherwise the write is rejected.
                if (!Intrinsics.areEqual(valueReference.getOwner(), realmReference)) {
                    throw new IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.");
                }
                managedObject = value;
            } else {
                // An unmanaged object is first copied into the live realm with updatePolicy and
                // cache. The copy, not the original, gets linked.
                managedObject = RealmUtilsKt.copyToRealm(mediator, realmReference.asValidLiveRealmReference(),
                        value, updatePolicy, cache);
            }
        } else {
            // A null object leaves objectReference null, so a null reference reaches the
            // transport.
            managedObject = null;
        }
        RealmObjectReference objectReference = managedObject != null
                ? RealmObjectUtilKt.getRealmObjectReference(managedObject) : null;
        // A fresh allocator on each call keeps the transport memory scoped to this one write.
        MemTrackingAllocator allocator = new JvmMemTrackingAllocator();
        try {
            RealmInternals.setValueTransportByKey(obj, key,
                    RealmInternals.realmObjectTransport(allocator, objectReference));
        } finally {
            // Transport memory is freed only after setValueTransportByKey has consumed the value.
            allocator.free();
        }
    }

    @Override
    public Object invoke(Object realmValue) {
        // Any argument other than a RealmAny throws ClassCastException before any realm work.
        invoke((RealmAny) realmValue);
        return Unit.INSTANCE;
    }
}
