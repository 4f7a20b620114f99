package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to KeyValueModel.mimeType for the Realm companion's field list
internal object MimeTypeFieldReference : MutablePropertyReference1Impl(
    KeyValueModel::class.java,
    "mimeType",
    "getMimeType()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as KeyValueModel).mimeType
    /**
     * Only a String is accepted; a null or non-String value throws rather than clearing the mime
     * type.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as KeyValueModel).mimeType = value as String }
}
