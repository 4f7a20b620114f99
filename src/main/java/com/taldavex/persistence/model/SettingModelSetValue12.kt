/*
 * Works as a callback that resets a dictionary property: it fetches the property's native
 * dictionary, clears it, then puts every entry of the RealmAny dictionary captured at
 * construction. The invoke argument is never read.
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
internal class SettingModelSetValue12(
    private val obj: RealmObjectReference<SettingModel>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictionary = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first drops keys that are absent from the new dictionary, not only overwriting
        // matching ones.
        RealmInterop.realm_dictionary_clear(dictionary)
        val ops = realmAnyMapOperator(obj.mediator, obj.owner, dictionary, false, false)
        // The cast throws if value is null or not a RealmAny.
        ops.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
