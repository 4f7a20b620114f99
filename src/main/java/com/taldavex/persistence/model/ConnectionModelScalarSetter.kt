/*
 * Writes a ready-made RealmValue into one property of a managed Realm object, chosen by its
 * property key; invoke just forwards to setValue, which calls setValueTransportByKey.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

// Accessors
class ConnectionModelScalarSetter(private val obj: RealmObjectReference<BaseRealmObject>, private val key: PropertyKey): (RealmValue) -> Unit {
override fun invoke(realmValue: RealmValue) {
setValue(realmValue)
}
/**
 * Callable directly when a function-typed setter is not needed; the behaviour is the same as
 * invoke.
 */
fun setValue(realmValue: RealmValue) {
    RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
}
}
