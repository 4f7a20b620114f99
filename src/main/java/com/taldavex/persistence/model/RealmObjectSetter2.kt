/*
 * Writes the Realm object inside a RealmAny into a link property of a managed object. An object
 * that is already managed must share the target's owner. An unmanaged object is first copied in
 * using the stored update policy and cache. The final reference goes to native code through a
 * temporary transport value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * cache only reaches copyToRealm and so is used only for unmanaged sources.
 */
class RealmObjectSetter2(
        val obj: RealmObjectReference<*>,
        val key: PropertyKey,
        val updatePolicy: UpdatePolicy,
        val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // When the RealmAny yields null, no check or copy happens and objRef below stays null.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)

        // The target is validated before mediator and owner are taken from it and before any copy
        // happens.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        val realmObject: BaseRealmObject? = value?.let {
            val objectRef = it.realmObjectReference
            if (objectRef != null) {
                // Mismatched owners raise IllegalArgumentException from require, and the property
                // is not touched.
                require(objectRef.owner == realmReference) {
                    "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                            "up-to-date version of the object in the given context before importing\n" +
                            "it."
                }
                it
            } else {
                // Copying through the owner's live reference places the new object in obj's realm.
                // updatePolicy governs clashes with an existing primary key.
                copyToRealm(
                        mediator,
                        realmReference.asValidLiveRealmReference(),
                        it,
                        updatePolicy,
                        cache
                )
            }
        }
        // After either branch the object is managed, so objRef is null only for an empty link.
        val objRef: RealmObjectReference<*>? = realmObject?.realmObjectReference
        // The transport value lives in native memory until the allocator is freed
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            // The transport wrapping objRef, or null, is stored in the property at key.
            RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objRef))
        } finally {
            // In finally, so the native transport is released whether or not the write succeeds.
            allocator.free()
        }
    }

}
