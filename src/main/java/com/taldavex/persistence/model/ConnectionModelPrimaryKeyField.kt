package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reads and writes ConnectionModel.id under the property name "id", the same property
 * ___ConnectionIdProxyProperty handles, so a primary key read or write here shows up through that
 * object too.
 */
@Suppress("UNCHECKED_CAST")
internal object ___ConnectionPrimaryKeyProxyProperty :
    MutablePropertyReference1Impl(ConnectionModel::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionModel).id
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionModel).id = value as String
    }
}
