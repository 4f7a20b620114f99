/*
 * Overwrites a dictionary-valued ConnectionModel property with the entries of a new RealmAny
 * dictionary by going through Realm's internal interop. Clearing the native dictionary comes
 * before the putAll done by a managed map operator over it, so only the new entries remain.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class ConnectionModelSetValueInlined20(
  private val obj: RealmObjectReference<ConnectionModel>,
  private val key: Long,
  private val value: Any,
  private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
  public override fun invoke(realmValue: RealmAny) {
    // Wipe old dictionary and replace with new key/values
    val realmMapPointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
    RealmInterop.realm_dictionary_clear(realmMapPointer)
    val managedValue = realmAnyMapOperator(obj.mediator, obj.owner, realmMapPointer, false, false)
    // The cast requires the value to be a RealmAny dictionary, and updatePolicy and cache govern
    // how any object values inside it are imported.
    managedValue.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
  }
}
