/*
 * Works as a callback that takes a RealmAny, pulls out the object it holds and stores a link to it
 * in the SettingModel property named by the column key. An object already managed by the same
 * Realm is linked as it is. An unmanaged object is first copied in with the captured update policy
 * and cache, and a null object is written as a null link.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Writes the Realm object held by a RealmAny to the property, importing unmanaged objects first
internal class SettingModelSetValue10(
    private val obj: RealmObjectReference<SettingModel>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // The held object may be null, which leads to a null link below.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Fails before any import when the target object is no longer valid.
        obj.checkValid()
        val mediator = obj.mediator
        val realmReference = obj.owner
        val managedObject: BaseRealmObject? =
            if (value != null) {
                val reference = value.realmObjectReference
                if (reference != null) {
                    // Owners are compared by equality, so a managed object tied to another Realm
                    // instance or version is rejected instead of linked.
                    if (reference.owner != realmReference) {
                        throw IllegalArgumentException(
                            "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.",
                        )
                    }
                    value
                } else {
                    // An unmanaged object is copied into the live Realm, and the update policy
                    // decides what happens on a primary-key clash.
                    copyToRealm(mediator, realmReference.asValidLiveRealmReference(), value, updatePolicy, cache)
                }
            } else {
                null
            }
        val objRef = managedObject?.realmObjectReference
        // The allocator owns the native memory behind the transport value, and the finally block
        // frees it even when the write throws.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objRef))
        } finally {
            allocator.free()
        }
    }
}
