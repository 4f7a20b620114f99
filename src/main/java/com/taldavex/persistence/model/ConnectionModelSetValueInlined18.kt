/*
 * Sets a ConnectionModel link property from a RealmAny that may hold a Realm object. The target is
 * validated first, and then the value is resolved to a managed object: an already managed one is
 * accepted only if it shares the target's owner, and an unmanaged one is copied in. Its reference,
 * or null, is packed into a native transport and written by key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.asRealmObject
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class ConnectionModelSetValueInlined18(
  private val obj: RealmObjectReference<ConnectionModel>,
  private val key: Long,
  private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) :
    Function1<RealmAny, Unit> {
  public override fun invoke(realmValue: RealmAny) {
    val managed: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
    // This runs before any copy, so an invalid target fails before anything new is written.
    obj.checkValid()
    val mediator = obj.mediator
    val owner = obj.owner
    // Objects already managed must belong to this realm version; unmanaged ones are copied in
    val realmObject = if (managed != null) {
      val objRef = managed.realmObjectReference
      if (objRef != null) {
        if (objRef.owner != owner) {
          // A managed object whose owner differs from the target's is rejected rather than copied.
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
        managed
      } else {
        copyToRealm(mediator, owner.asValidLiveRealmReference(), managed, updatePolicy, cache)
      }
    } else {
      null
    }
    val objRef = realmObject?.realmObjectReference
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    try {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objRef))
    } finally {
        // The free call sits in finally, so the transport's native memory is released even when
        // the write throws.
        allocator.free()
    }
  }
}
