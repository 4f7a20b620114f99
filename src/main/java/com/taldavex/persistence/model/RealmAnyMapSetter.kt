/*
 * Replaces the dictionary held in one property of a managed object with the entries of a RealmAny
 * value captured at construction. The given update policy and import cache are applied to the
 * write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * updatePolicy and cache are forwarded to putAll unchanged.
 */
class RealmAnyMapSetter(
        val obj: RealmObjectReference<*>,
        val key: PropertyKey,
        val value: Any?,
        val updatePolicy: UpdatePolicy,
        val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    /**
     * Entries come from the captured value, not from the argument, and nothing is returned.
     */
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing before putAll means old keys that are missing from the new dictionary are
        // removed rather than kept.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a RealmAny, otherwise the cast throws. An empty dictionary leaves the
        // property empty.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }

}
