/*
 * Matches ConnectionModelRealmObjectSetter step for step: it sets an object-link property from a
 * RealmAny. The object is unpacked, the target is checked, a managed object is reused if its owner
 * matches and an unmanaged one is copied in, and the resulting reference is written through a
 * short-lived allocator.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ConnectionModelRealmObjectSetterCopy(private val obj: RealmObjectReference<BaseRealmObject>, private val key: PropertyKey, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // A RealmAny holding no object leads to a null import, and the link is then written from a
        // null reference.
        val realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // This check comes before the import, so an invalid target stops the call before any copy
        // into the realm is made.
        obj.checkValid()
        val mediator = obj.mediator
        val realmReference = obj.owner
        // Objects already managed must belong to this realm version; unmanaged ones are copied in
        val imported = if (realmObject != null) {
            val existingReference = realmObject.realmObjectReference
            if (existingReference != null) {
                // For example, an object whose reference owner is not this object's owner throws
                // here, and nothing is written to the property.
                if (existingReference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                realmObject
            } else {
                // Only unmanaged objects reach this branch; copyToRealm needs a live realm
                // reference and receives the same update policy and cache the setter was built
                // with.
                copyToRealm(mediator, realmReference.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        } else null
        // The transport below lives in this allocator's memory, which is why the allocator is
        // created before the native call and not freed until after it.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                    obj,
                    key,
                    allocator.realmObjectTransport(
                imported?.realmObjectReference
            )
            )
        } finally {
            // Runs whether or not setValueTransportByKey throws, so the allocator's memory is
            // never kept after invoke.
            allocator.free()
        }
    }
}
