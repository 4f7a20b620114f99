/*
 * Provides mutable property-reference access to the selfies dictionary of a SelfAccountModel,
 * casting the receiver and the assigned value on every call.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmDictionary
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SelfiesFieldReference : MutablePropertyReference1Impl(SelfAccountModel::class.java, "selfies", "getSelfies()Lio/realm/kotlin/types/RealmDictionary;", 0) {
    override fun get(receiver: Any?) = (receiver as SelfAccountModel).selfies
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) { (receiver as SelfAccountModel).selfies = value as RealmDictionary<String?> }
}
