/*
 * Works as a callback that rebuilds a dictionary property: it takes the property's native
 * dictionary, empties it, then puts all entries of the RealmAny dictionary captured at
 * construction. The argument passed to invoke is ignored.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.RealmAny

// Replaces the dictionary held by the property with the entries of the captured RealmAny dictionary
internal class SettingModelSetValue16(
    private val obj: RealmObjectReference<SettingModel>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictionary = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying first removes keys that the new dictionary lacks, rather than only replacing
        // shared keys.
        RealmInterop.realm_dictionary_clear(dictionary)
        val ops = realmAnyMapOperator(obj.mediator, obj.owner, dictionary, false, false)
        // Throws on the cast if value is null or not a RealmAny.
        ops.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
