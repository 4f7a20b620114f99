package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to KeyValueModel.key used as the Realm companion's primary key
internal object PrimaryKeyFieldReference : MutablePropertyReference1Impl(
    KeyValueModel::class.java,
    "key",
    "getKey()Ljava/lang/String;",
    0
) {
    /**
     * Reads and writes the same key property as KeyFieldReference, so both references always see
     * one value.
     */
    override fun get(receiver: Any?): Any? = (receiver as KeyValueModel).key
    override fun set(receiver: Any?, value: Any?) { (receiver as KeyValueModel).key = value as String }
}
