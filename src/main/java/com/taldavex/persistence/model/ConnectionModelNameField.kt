/*
 * Wraps ConnectionModel.name in a mutable property reference whose untyped get and set cast the
 * receiver to ConnectionModel and the value to String.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object ___ConnectionNameProxyProperty :
    MutablePropertyReference1Impl(ConnectionModel::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionModel).name
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionModel).name = value as String
    }
}
