/*
 * Writes an already-built RealmValue transport into one property of a managed object, with no
 * conversion or import step.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class ConnectionModelSetTransport5(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey
) : (RealmValue) -> Unit {
    override operator fun invoke(realmValue: RealmValue) {
        // The caller must supply a value that matches the property's type, because it is passed
        // through unchanged.
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
