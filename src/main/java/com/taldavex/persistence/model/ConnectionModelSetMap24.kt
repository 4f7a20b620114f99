/*
 * Replaces a dictionary property of a managed object with the entries of a RealmAny dictionary. It
 * sets a new native dictionary on the property, clears it, then writes every entry through a
 * RealmAny map operator bound to the object's mediator and owning Realm.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmAnyMapOperator
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ConnectionModelSetMap24(
    private val obj: RealmObjectReference<*>,
    private val key: io.realm.kotlin.internal.interop.PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        // Replace the whole dictionary with the entries of the RealmAny dictionary value
        val mapPtr =
            RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(mapPtr)
        val operator =
            realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
        // Entries come from the constructor's value rather than the invoke argument, and that
        // value must be a RealmAny holding a dictionary. The update policy and the shared cache
        // govern how object values are imported.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
