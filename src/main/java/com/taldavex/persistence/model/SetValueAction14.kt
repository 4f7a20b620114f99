/*
 * Sets a link property of a managed KeyValueModel to the object inside a RealmAny. After
 * validating the target, it keeps a managed object only if that object shares the target's realm
 * reference. An unmanaged object is imported with copyToRealm instead. The resulting reference
 * goes to the native setter through a temporarily allocated transport.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class SetValueAction14(private val obj: RealmObjectReference<KeyValueModel>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // A null here skips both branches below and leaves objectReference null.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validation runs before any copy, so an invalid target fails without importing anything.
        obj.checkValid()
        val mediator = obj.mediator
        val realmReference = obj.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        val objectReference = value
                    ?.let { item ->
                        val itemReference = item.realmObjectReference
                        if (itemReference != null) {
                            // Objects from another realm reference, such as an older version, are
                            // refused instead of being linked across versions.
                            if (itemReference.owner != realmReference) {
                                throw IllegalArgumentException(
                                    "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                            "up-to-date version of the object in the given context before importing\n" +
                                            "it."
                                )
                            }
                            item
                        } else {
                            // updatePolicy and cache apply only on this path, when the incoming
                            // object has no realm reference yet.
                            copyToRealm(
                                mediator,
                                realmReference.asValidLiveRealmReference(),
                                item,
                                updatePolicy,
                                cache
                            )
                        }
                    }
                    ?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
        } finally {
            // The finally block frees the allocator's native memory whether or not the write
            // succeeds.
            allocator.free()
        }
    }
}
