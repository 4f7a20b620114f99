/*
 * Passes a prepared RealmValue straight to RealmObjectHelper, which stores it in the
 * ConnectionModel property identified by key; no conversion happens here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

public class ConnectionModelSetValueInlined21(
  private val obj: RealmObjectReference<ConnectionModel>,
  private val key: Long,
) :
    Function1<RealmValue, Unit> {
  public override fun invoke(realmValue: RealmValue) {
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
  }
}
