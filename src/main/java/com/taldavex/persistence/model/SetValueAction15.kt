/*
 * Overwrites a list property of a managed KeyValueModel with the list held by the constructor's
 * value, not by the invoke argument, and returns what insertAll returns.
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

internal class SetValueAction15(private val obj: RealmObjectReference<KeyValueModel>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        // Replaces the stored list with the elements of the given RealmAny list
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without this clear, the new elements would be inserted ahead of the old ones at index 0
        // instead of replacing them.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(
                        obj.mediator,
                        obj.owner,
                        nativePointer,
                        false,
                        false
                    )
        // updatePolicy and cache are handed to insertAll unchanged; value must be a RealmAny or
        // the cast throws.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
