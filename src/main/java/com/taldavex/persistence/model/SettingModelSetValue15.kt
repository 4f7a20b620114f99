/*
 * Works as a callback that rebuilds a list property: it takes the property's native list, empties
 * it, then inserts all elements of the RealmAny list captured at construction from index 0. The
 * argument passed to invoke is ignored.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.RealmAny

// Replaces the list held by the property with the elements of the captured RealmAny list
internal class SettingModelSetValue15(
    private val obj: RealmObjectReference<SettingModel>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val list = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying first keeps old elements from staying ahead of the new ones.
        RealmInterop.realm_list_clear(list)
        val ops = realmAnyListOperator(obj.mediator, obj.owner, list, false, false)
        // Throws on the cast if value is null or not a RealmAny, and returns insertAll's result.
        return ops.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
