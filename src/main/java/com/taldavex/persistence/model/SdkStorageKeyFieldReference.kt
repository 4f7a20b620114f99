/*
 * Reads and writes the sdkStorageKey string of a SelfAccountModel through a property reference,
 * where a null or non-String value makes the set cast throw.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SdkStorageKeyFieldReference : MutablePropertyReference1Impl(SelfAccountModel::class.java, "sdkStorageKey", "getSdkStorageKey()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?) = (receiver as SelfAccountModel).sdkStorageKey
    override fun set(receiver: Any?, value: Any?) { (receiver as SelfAccountModel).sdkStorageKey = value as String }
}
