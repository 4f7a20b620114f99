/*
 * Wraps ConnectionModel.groupAddress as a mutable property reference, so generic callers can read
 * and write it through untyped get and set that cast receiver and value.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object ___ConnectionGroupAddressProxyProperty :
    MutablePropertyReference1Impl(ConnectionModel::class.java, "groupAddress", "getGroupAddress()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionModel).groupAddress
    }

    /**
     * Passing null or a non-String value fails at the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionModel).groupAddress = value as String
    }
}
