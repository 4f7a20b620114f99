package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Accessor for createdAt; set accepts only a RealmInstant, anything else throws
 * ClassCastException.
 */
internal object CreatedAtFieldReference : MutablePropertyReference1Impl(SelfAccountModel::class.java, "createdAt", "getCreatedAt()Lio/realm/kotlin/types/RealmInstant;", 0) {
    override fun get(receiver: Any) = (receiver as SelfAccountModel).createdAt
    override fun set(receiver: Any, value: Any) { (receiver as SelfAccountModel).createdAt = value as RealmInstant }
}
