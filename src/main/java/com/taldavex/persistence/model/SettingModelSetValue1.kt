package com.taldavex.persistence.model

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

// Writes a primitive transport value to the property with the given column key
internal class SettingModelSetValue1(
    private val obj: RealmObjectReference<SettingModel>,
    private val key: Long,
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        // The transport value is written as given; PropertyKey only wraps the raw column key.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
