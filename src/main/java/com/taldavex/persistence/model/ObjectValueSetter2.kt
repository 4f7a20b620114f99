/*
 * Links a managed realm object's property to the object held in a RealmAny, with the same steps as
 * ObjectValueSetter. Managed objects must share the target's owner, unmanaged ones are copied in
 * with the update policy and cache, and null clears the link. The write uses a native transport
 * whose memory is freed once the call ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.ext.asRealmObject
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ObjectValueSetter2(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: io.realm.kotlin.internal.interop.PropertyKey,
    private val updatePolicy: io.realm.kotlin.UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<BaseRealmObject, BaseRealmObject>,
) : kotlin.jvm.functions.Function1<RealmAny, kotlin.Unit> {
        override operator fun invoke(realmValue: RealmAny) {
            val value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
            // The target's validity is checked before any mediator or owner lookup and before any
            // copy is made.
            obj.checkValid()
            val mediator = obj.mediator
            val realm = obj.owner
            // Objects already managed must belong to this realm version; unmanaged ones are copied in first
            val managed = if (value != null) {
                val reference = value.realmObjectReference
                if (reference != null) {
                    // Owner inequality means the object comes from another realm reference, so an
                    // IllegalArgumentException is thrown before anything is written.
                    if (reference.owner != realm) {
                        throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                    }
                    value
                } else {
                    // The cache passed here lets repeated unmanaged objects within one write map
                    // to a single managed copy.
                    copyToRealm(mediator, realm.asValidLiveRealmReference(), value, updatePolicy, cache)
                }
            } else {
                null
            }
            // managed is null only when the RealmAny held no object, and that gives a null link.
            val objRef = managed?.realmObjectReference
            // A fresh allocator is used on each invocation, so no native memory is shared between
            // calls.
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            try {
                RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objRef))
            } finally {
                // The finally block frees the memory even if setValueTransportByKey throws.
                allocator.free()
            }
        }
}
