/*
 * Wraps DocumentOperationModel.documentAddress in a mutable property reference. It has the same
 * name and getter signature as DocumentAddressFieldRef and reads and writes the field directly.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [DocumentOperationModel.documentAddress], used as the primary key.
 */
internal object DocumentAddressPrimaryKeyRef : MutablePropertyReference1Impl(
    DocumentOperationModel::class.java,
    "documentAddress",
    "getDocumentAddress()Ljava/lang/String;",
    0
) {

    /**
     * Returns the address of the given model; receivers of other types fail the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as DocumentOperationModel).documentAddress

    /**
     * Needs a non-null String, otherwise the cast throws before anything is assigned.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DocumentOperationModel).documentAddress = value as String
    }
}
