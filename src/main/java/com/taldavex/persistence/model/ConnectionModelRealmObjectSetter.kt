/*
 * Writes a link to another Realm object into a property of a managed object. invoke takes the
 * object out of the RealmAny, checks the target is valid, uses a managed object as is or copies an
 * unmanaged one into the realm, then hands its reference to the native setter in a transport
 * allocated just for that call.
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

class ConnectionModelRealmObjectSetter(private val obj: RealmObjectReference<BaseRealmObject>, private val key: PropertyKey, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // When this yields null, imported stays null and the setter writes a transport built from
        // a null reference.
        val realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
// Checking validity before the import means an invalid target fails before copyToRealm can add
// anything to the realm.
obj.checkValid()
val mediator = obj.mediator
val realmReference = obj.owner
// Objects already managed must belong to this realm version; unmanaged ones are copied in
val imported = if (realmObject != null) {
    val existingReference = realmObject.realmObjectReference
    if (existingReference != null) {
        // An object managed by a different owner reference is rejected rather than copied, so only
        // objects from this exact realm reference are linked.
        if (existingReference.owner != realmReference) {
            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
        realmObject
    } else {
        // The copy is made in the live realm of the target object, with the caller's update policy
        // and cache handed on.
        copyToRealm(mediator, realmReference.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
    }
} else null
// The allocator owns the native memory behind the transport; it must stay alive until
// setValueTransportByKey returns.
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
// Freeing in finally releases that memory even when the setter throws.
allocator.free()
}
}
}
