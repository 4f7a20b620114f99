/*
 * Replaces a dictionary property of a managed KeyValueModel with the entries of the RealmAny
 * dictionary given at construction; the invoke argument itself is not read.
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

internal class SetValueAction12(private val obj: RealmObjectReference<KeyValueModel>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // Replaces the stored dictionary with the entries of the given RealmAny dictionary
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing before putAll drops keys that are absent from the new dictionary, so the stored
        // map ends with exactly the given entries.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator(
                        obj.mediator,
                        obj.owner,
                        nativePointer,
                        false,
                        false
                    )
        // updatePolicy and cache pass through to putAll unchanged; a value that is not a RealmAny
        // makes the cast throw.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
