/*
 * Rebuilds a list property of a managed object from a RealmAny list value. It sets a new native
 * list on the property, clears it, and fills it at index 0 through a RealmAny list operator bound
 * to the object's mediator and owning Realm.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmAnyListOperator
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ConnectionModelSetList3(
    private val obj: RealmObjectReference<*>,
    private val key: io.realm.kotlin.internal.interop.PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any {
    override operator fun invoke(realmValue: RealmAny): Any {
        // Replace the whole list with the elements of the RealmAny list value
        val listPtr =
            RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(listPtr)
        val operator: RealmAnyListOperator =
            realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
        // The data comes from the stored value, which must be a RealmAny holding a list; the
        // invoke argument is not read. The update policy and cache are handed to insertAll, and
        // its result is returned.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
