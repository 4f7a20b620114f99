/*
 * Sets an object-link property from a RealmAny holding a Realm object. It takes the object out of
 * the RealmAny and checks that the owning object is valid. Managed targets must belong to the same
 * Realm reference; unmanaged targets are copied in first. The resulting reference is then written
 * through a native transport whose memory is released afterwards.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ConnectionModelSetObject6(
    private val obj: RealmObjectReference<*>,
    private val key: io.realm.kotlin.internal.interop.PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        val target: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The check runs before any import, so an invalid owner fails before anything is copied
        // into the Realm.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner

        // Operation is needed to import object to this Realm
        val importedRealmObject: BaseRealmObject? = target?.let {
            val objectReference = it.realmObjectReference
            if (objectReference != null) {
                // A managed object tied to another Realm reference is rejected rather than linked.
                // The caller has to fetch the latest version in this context first.
                if (objectReference.owner != realmReference) {
                    throw IllegalArgumentException(
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                    )
                }
                // An object that is already managed in this Realm is linked as it is, with no
                // copy.
                it
            } else {
                // An unmanaged object is copied into the live Realm under the update policy. The
                // cache maps objects already copied during this import to their managed copies.
                copyToRealm(
                    mediator,
                    realmReference.asValidLiveRealmReference(),
                    it,
                    updatePolicy,
                    cache
                )
            }
        }

        // Set reference
        val importedReference = importedRealmObject?.realmObjectReference
        // A null target gives a null reference here, so the transport carries an empty link and
        // the property is cleared.
        val transport: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                key,
                transport.realmObjectTransport(importedReference)
            )
        } finally {
            // The transport is freed in finally, so the native memory is released even when
            // writing the value throws.
            transport.free()
        }
    }
}
