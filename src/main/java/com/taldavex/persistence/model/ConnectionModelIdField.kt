/*
 * Gives read and write access to ConnectionModel.id through a property reference object whose get
 * and set cast the receiver and the String value.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object ___ConnectionIdProxyProperty :
    MutablePropertyReference1Impl(ConnectionModel::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionModel).id
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionModel).id = value as String
    }
}
