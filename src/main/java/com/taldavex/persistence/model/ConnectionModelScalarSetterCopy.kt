/*
 * Sets one property of a managed Realm object, given by its property key, from a RealmValue;
 * invoke delegates to setValue, which hands the value to setValueTransportByKey.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

// Accessors
class ConnectionModelScalarSetterCopy(private val obj: RealmObjectReference<BaseRealmObject>, private val key: PropertyKey): (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
setValue(realmValue)
    }
    /**
     * No conversion or validation happens here; the RealmValue is passed on unchanged.
     */
    fun setValue(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
