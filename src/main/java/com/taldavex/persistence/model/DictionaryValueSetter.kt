/*
 * Replaces the contents of a dictionary property on a managed realm object. On invocation it
 * fetches the property's native dictionary, clears it, and copies in every entry of the RealmAny
 * value captured at construction through the realm's map operator, using the given update policy
 * and object cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldavex.persistence.model

import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class DictionaryValueSetter(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: io.realm.kotlin.internal.interop.PropertyKey,
    private val value: Any?,
    private val updatePolicy: io.realm.kotlin.UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<BaseRealmObject, BaseRealmObject>,
) : kotlin.jvm.functions.Function1<RealmAny, kotlin.Unit> {
        override operator fun invoke(realmValue: RealmAny) {
            RealmInterop.realm_set_dictionary(obj.objectPointer, key).also {
        			// Clearing first makes this a full replacement, so keys missing from the new
        			// value do not remain.
        			RealmInterop.realm_dictionary_clear(it)
        			val operator = realmAnyMapOperator(obj.mediator, obj.owner, it, false, false)
        			val dictionary = (value as RealmAny).asDictionary()
        			operator.putAll(dictionary, updatePolicy, cache)
        		}
        }
}
