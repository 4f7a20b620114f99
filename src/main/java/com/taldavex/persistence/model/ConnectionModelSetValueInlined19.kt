/*
 * Replaces the list stored in a ConnectionModel property with the elements of a new RealmAny list
 * through Realm's internal interop. The native list is cleared first, and then a managed list
 * operator built over it inserts every element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class ConnectionModelSetValueInlined19(
  private val obj: RealmObjectReference<ConnectionModel>,
  private val key: Long,
  private val value: Any,
  private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Any> {
  public override fun invoke(realmValue: RealmAny): Any {
    // Wipe old list and insert all new elements directly
    val realmList = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
    RealmInterop.realm_list_clear(realmList)
    val managedValue = realmAnyListOperator(obj.mediator, obj.owner, realmList, false, false)
    // Inserting from index 0 into the just-cleared list keeps the source order, and the result of
    // insertAll is returned unchanged; a value that is not a RealmAny makes the cast throw.
    return managedValue.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
  }
}
