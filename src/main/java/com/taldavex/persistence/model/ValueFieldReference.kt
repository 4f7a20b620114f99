package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to KeyValueModel.value for the Realm companion's field list
internal object ValueFieldReference : MutablePropertyReference1Impl(
    KeyValueModel::class.java,
    "value",
    "getValue()Ljava/lang/String;",
    0
) {
    /**
     * Receiver must be a KeyValueModel; any other type throws ClassCastException from the
     * unchecked cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as KeyValueModel).value
    /**
     * Only a String is accepted; a null or non-String value throws instead of being stored.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as KeyValueModel).value = value as String }
}
