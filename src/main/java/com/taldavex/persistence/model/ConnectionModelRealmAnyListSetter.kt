/*
 * Replaces a list property of a managed Realm object with the list held in a RealmAny. invoke
 * opens the native list for the property key, clears it, then inserts the elements from index 0
 * through a RealmAny list operator that carries the update policy and cache.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ConnectionModelRealmAnyListSetter(private val obj: RealmObjectReference<BaseRealmObject>, private val key: PropertyKey, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any {
/**
 * realmValue is not used. The new contents come from value, which must be a RealmAny, or the cast throws.
 */
override fun invoke(realmValue: RealmAny): Any {
val nativePointer = RealmInterop.realm_set_list(
obj.objectPointer,
key
)
// Clearing first makes this a full replacement; without it insertAll at index 0 would put the new
// elements in front of the old ones.
RealmInterop.realm_list_clear(nativePointer)
// The Any result of invoke is whatever insertAll returns.
return realmAnyListOperator(
obj.mediator,
obj.owner,
nativePointer,
false,
false
).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
}
}
