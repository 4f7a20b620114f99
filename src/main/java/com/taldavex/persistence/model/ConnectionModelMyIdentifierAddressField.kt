/*
 * Exposes ConnectionModel.myIdentifierAddress as a mutable property reference; get casts the
 * receiver to ConnectionModel and set also casts the value to a non-null String.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object ___ConnectionMyIdentifierAddressProxyProperty :
    MutablePropertyReference1Impl(ConnectionModel::class.java, "myIdentifierAddress", "getMyIdentifierAddress()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionModel).myIdentifierAddress
    }

    /**
     * A null or non-String value throws at the cast instead of being stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionModel).myIdentifierAddress = value as String
    }
}
