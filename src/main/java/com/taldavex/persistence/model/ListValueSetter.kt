/*
 * Replaces a list property on a managed realm object with the elements of the RealmAny value
 * captured at construction. It fetches the property's native list, clears it, and then inserts the
 * new elements through the realm's list operator, returning that operator's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ListValueSetter(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: io.realm.kotlin.internal.interop.PropertyKey,
    private val value: Any?,
    private val updatePolicy: io.realm.kotlin.UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<BaseRealmObject, BaseRealmObject>,
) : kotlin.jvm.functions.Function1<RealmAny, kotlin.Any> {
        override operator fun invoke(realmValue: RealmAny): Any {
            val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, key)
            // Without this clear, the new elements would be added to the old ones instead of
            // replacing them.
            RealmInterop.realm_list_clear(nativePointer)
            val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
            // Inserting at index 0 into the now empty list keeps the source order, so a source of
            // [a, b] is stored as [a, b].
            return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
        }
}
