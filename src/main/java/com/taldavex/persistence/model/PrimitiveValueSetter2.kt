/*
 * Sets one property of a managed realm object, selected by property key, to a prepared RealmValue,
 * handing it unchanged to RealmObjectHelper.setValueTransportByKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.interop.RealmValue

class PrimitiveValueSetter2(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: io.realm.kotlin.internal.interop.PropertyKey,
) : kotlin.jvm.functions.Function1<RealmValue, kotlin.Unit> {
    override operator fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
