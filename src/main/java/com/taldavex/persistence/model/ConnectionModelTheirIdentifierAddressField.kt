/*
 * Gives untyped read and write access to ConnectionModel.theirIdentifierAddress through a mutable
 * property reference that casts the receiver to ConnectionModel and values to String.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object ___ConnectionTheirIdentifierAddressProxyProperty :
    MutablePropertyReference1Impl(ConnectionModel::class.java, "theirIdentifierAddress", "getTheirIdentifierAddress()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionModel).theirIdentifierAddress
    }

    /**
     * A null or non-String value fails at the cast, so nothing is assigned.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionModel).theirIdentifierAddress = value as String
    }
}
