/*
 * Mutable property reference for DocumentOperationModel.operationHash. Its get and set cast the
 * receiver to the model and access the field with no further checks.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [DocumentOperationModel.operationHash].
 */
internal object OperationHashFieldRef : MutablePropertyReference1Impl(
    DocumentOperationModel::class.java,
    "operationHash",
    "getOperationHash()Ljava/lang/String;",
    0
) {

    /**
     * Any receiver other than a DocumentOperationModel throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as DocumentOperationModel).operationHash

    /**
     * Null or non-String values fail at the cast, so the stored hash stays as it was.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DocumentOperationModel).operationHash = value as String
    }
}
