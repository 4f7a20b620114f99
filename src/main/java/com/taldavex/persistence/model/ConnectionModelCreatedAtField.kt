/*
 * Exposes ConnectionModel.createdAt as a mutable property reference whose get and set cast the
 * untyped receiver to ConnectionModel and the value to RealmInstant; the third constructor
 * argument is the JVM getter signature.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmInstant

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object ___ConnectionCreatedAtProxyProperty :
    MutablePropertyReference1Impl(ConnectionModel::class.java, "createdAt", "getCreatedAt()Lio/realm/kotlin/types/RealmInstant;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionModel).createdAt
    }

    /**
     * A value that is not a RealmInstant, including null, makes the cast throw before anything is
     * written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionModel).createdAt = value as RealmInstant
    }
}
