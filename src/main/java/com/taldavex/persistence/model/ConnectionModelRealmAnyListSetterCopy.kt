/*
 * Does the same steps as ConnectionModelRealmAnyListSetter: it opens the native list for the
 * property key on the target object, empties it, and fills it from the RealmAny's list. The update
 * policy and cache reach insertAll unchanged.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ConnectionModelRealmAnyListSetterCopy(private val obj: RealmObjectReference<BaseRealmObject>, private val key: PropertyKey, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any {
    /**
     * The argument realmValue is ignored. value supplies the elements and must be a RealmAny, or the cast
     * throws.
     */
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(
                obj.objectPointer,
                key
        )
        // Emptying the list before inserting means that, for example, an old list of five elements
        // replaced by two leaves exactly those two.
        RealmInterop.realm_list_clear(nativePointer)
        // insertAll starts at index 0 of the now empty list, so the elements keep the order of
        // value's list; its result is returned as invoke's result.
        return realmAnyListOperator(
                obj.mediator,
                obj.owner,
                nativePointer,
                false,
                false
        ).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
