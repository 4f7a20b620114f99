/*
 * Two singleton property references give untyped get and set access to createdAt on KeyValueModel
 * and on SelfAccountModel, casting receiver and value before touching the real property.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to KeyValueModel.createdAt for the Realm companion's field list
internal object CreatedAtFieldReference : MutablePropertyReference1Impl(
    KeyValueModel::class.java,
    "createdAt",
    "getCreatedAt()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as KeyValueModel).createdAt
    /**
     * A receiver of another class, or a value that is null or not a RealmInstant, makes the cast
     * throw.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as KeyValueModel).createdAt = value as RealmInstant }
}

internal object SelfAccountCreatedAtFieldReference : MutablePropertyReference1Impl(SelfAccountModel::class.java, "createdAt", "getCreatedAt()Lio/realm/kotlin/types/RealmInstant;", 0) {
    override fun get(receiver: Any?) = (receiver as SelfAccountModel).createdAt
    override fun set(receiver: Any?, value: Any?) { (receiver as SelfAccountModel).createdAt = value as RealmInstant }
}
