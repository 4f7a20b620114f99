/*
 * Exposes the credentials dictionary of a SelfAccountModel as a mutable property reference,
 * casting the untyped receiver and value on every get and set, so a receiver of another type makes
 * the cast throw.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmDictionary
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CredentialsFieldReference : MutablePropertyReference1Impl(SelfAccountModel::class.java, "credentials", "getCredentials()Lio/realm/kotlin/types/RealmDictionary;", 0) {
    override fun get(receiver: Any?) = (receiver as SelfAccountModel).credentials
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) { (receiver as SelfAccountModel).credentials = value as RealmDictionary<String?> }
}
