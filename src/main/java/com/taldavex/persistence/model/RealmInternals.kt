/*
 * A thin static bridge from the Java property setters to Realm's Kotlin interop. Each function
 * wraps the raw long key in PropertyKey before delegating, and the value setter also wraps the
 * realm_value_t in RealmValue. @JvmStatic lets Java call these as static methods without going
 * through INSTANCE.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListPointer
import io.realm.kotlin.internal.interop.RealmMapPointer
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.interop.RealmObjectPointer
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realm_value_t

/**
 * The Realm internals that the Java setters call, whose JVM names hold a '-' that Java can't name.
 */
object RealmInternals {
    @JvmStatic
    fun realmSetList(obj: RealmObjectPointer, key: Long): RealmListPointer =
        RealmInterop.realm_set_list(obj, PropertyKey(key))

    @JvmStatic
    fun realmSetDictionary(obj: RealmObjectPointer, key: Long): RealmMapPointer =
        RealmInterop.realm_set_dictionary(obj, PropertyKey(key))

    /**
     * The object reference is passed through unchanged; only the key and value get wrapped.
     */
    @JvmStatic
    fun setValueTransportByKey(obj: RealmObjectReference<*>, key: Long, value: realm_value_t) =
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), RealmValue(value))

    /**
     * Unwraps the allocator's RealmValue so that Java receives the raw realm_value_t. The
     * allocator owns that memory, so the value must be used before the allocator is freed, as the
     * object setter does.
     */
    @JvmStatic
    fun realmObjectTransport(allocator: MemTrackingAllocator, value: RealmObjectInterop?): realm_value_t =
        allocator.realmObjectTransport(value).value
}
