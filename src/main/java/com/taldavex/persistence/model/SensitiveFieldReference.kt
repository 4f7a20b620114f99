package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to KeyValueModel.sensitive for the Realm companion's field list
internal object SensitiveFieldReference : MutablePropertyReference1Impl(
    KeyValueModel::class.java,
    "sensitive",
    "getSensitive()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as KeyValueModel).sensitive
    /**
     * The cast unboxes to a primitive Boolean, so a null or non-Boolean value throws rather than
     * becoming false.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as KeyValueModel).sensitive = value as Boolean }
}
