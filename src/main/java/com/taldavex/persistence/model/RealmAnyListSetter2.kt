/*
 * Overwrites a list property of a managed object with the elements of a RealmAny list captured at
 * construction. The object reference, key, update policy and import cache are also fixed when the
 * setter is built.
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

/**
 * updatePolicy and cache pass straight through to insertAll.
 */
class RealmAnyListSetter2(
        val obj: RealmObjectReference<*>,
        val key: PropertyKey,
        val value: Any?,
        val updatePolicy: UpdatePolicy,
        val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    /**
     * The list written is the captured value; the argument does not affect the result.
     */
    override fun invoke(realmValue: RealmAny) : Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Without this clear, the new elements would be added to the old ones. With an empty
        // source, the property ends up as an empty list.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // Inserting at position 0 preserves source order. If value is not a RealmAny, the cast
        // throws ClassCastException. The return value is whatever insertAll returns.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }

}
