/*
 * Replaces a dictionary property of a managed Realm object with the entries of a RealmAny. invoke
 * opens the native dictionary for the key, clears it, and puts every entry through a RealmAny map
 * operator, passing on the update policy and cache.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ConnectionModelRealmAnyMapSetter(private val obj: RealmObjectReference<BaseRealmObject>, private val key: PropertyKey, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
/**
 * realmValue is ignored. The entries come from value, which must be a RealmAny, or the cast throws.
 */
override fun invoke(realmValue: RealmAny) {
val nativePointer = RealmInterop.realm_set_dictionary(
obj.objectPointer,
key
)
// Without this clear, keys missing from the new dictionary would survive next to the new entries.
RealmInterop.realm_dictionary_clear(nativePointer)
val operator = realmAnyMapOperator(
obj.mediator,
obj.owner,
nativePointer,
false,
false
)
// Unlike the list setters, invoke returns nothing, so putAll's result is dropped.
operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
}
}
