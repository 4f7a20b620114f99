/*
 * Writes an already converted RealmValue straight into one property of a managed realm object,
 * located by its property key, without any conversion of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.interop.RealmValue

class PrimitiveValueSetter(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: io.realm.kotlin.internal.interop.PropertyKey,
) : kotlin.jvm.functions.Function1<RealmValue, kotlin.Unit> {
    override operator fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
