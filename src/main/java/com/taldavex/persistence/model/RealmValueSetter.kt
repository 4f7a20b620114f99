/*
 * Writes an already-built native RealmValue into one property of a managed object, chosen by its
 * key, with no conversion or allocation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class RealmValueSetter(val obj: RealmObjectReference<*>, val key: PropertyKey) :
        Function1<RealmValue, Unit> {
    /**
     * realmValue is passed straight through and is not freed here, so whoever built it still owns
     * its memory.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
