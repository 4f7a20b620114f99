/*
 * Gives reflective-style get and set access to the hashes dictionary of a SelfAccountModel,
 * casting the untyped receiver and value on each call.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmDictionary
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Casts the receiver to SelfAccountModel and reads its current dictionary.
 */
internal object HashesFieldReference : MutablePropertyReference1Impl(SelfAccountModel::class.java, "hashes", "getHashes()Lio/realm/kotlin/types/RealmDictionary;", 0) {
    override fun get(receiver: Any?) = (receiver as SelfAccountModel).hashes
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) { (receiver as SelfAccountModel).hashes = value as RealmDictionary<String?> }
}
