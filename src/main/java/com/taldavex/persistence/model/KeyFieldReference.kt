package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to KeyValueModel.key for the Realm companion's field list
internal object KeyFieldReference : MutablePropertyReference1Impl(
    KeyValueModel::class.java,
    "key",
    "getKey()Ljava/lang/String;",
    0
) {
    /**
     * Receiver must be a KeyValueModel; any other type throws ClassCastException from the
     * unchecked cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as KeyValueModel).key
    /**
     * Only a String is accepted; a null or non-String value throws instead of being stored.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as KeyValueModel).key = value as String }
}
