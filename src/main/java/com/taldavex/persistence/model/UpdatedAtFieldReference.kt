/*
 * A singleton property reference gives untyped get and set access to KeyValueModel.updatedAt by
 * casting its arguments.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to KeyValueModel.updatedAt for the Realm companion's field list
internal object UpdatedAtFieldReference : MutablePropertyReference1Impl(
    KeyValueModel::class.java,
    "updatedAt",
    "getUpdatedAt()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as KeyValueModel).updatedAt
    /**
     * Passing another receiver type, or a null or non-RealmInstant value, makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as KeyValueModel).updatedAt = value as RealmInstant }
}
