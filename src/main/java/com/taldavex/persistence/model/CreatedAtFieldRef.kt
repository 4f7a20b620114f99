/*
 * Gives reflective get and set access to DocumentOperationModel.createdAt as a mutable Kotlin
 * property reference, working on the field directly.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [DocumentOperationModel.createdAt].
 */
internal object CreatedAtFieldRef : MutablePropertyReference1Impl(
    DocumentOperationModel::class.java,
    "createdAt",
    "getCreatedAt()Lio/realm/kotlin/types/RealmInstant;",
    0
) {

    /**
     * Any receiver that is not a DocumentOperationModel throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as DocumentOperationModel).createdAt

    /**
     * A null or non-RealmInstant value fails at the cast, so the field is not changed.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DocumentOperationModel).createdAt = value as RealmInstant
    }
}
