/*
 * Reads and writes the isVerified flag of a SelfAccountModel through its boolean getter, where a
 * non-Boolean value makes the set cast throw.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsVerifiedFieldReference : MutablePropertyReference1Impl(SelfAccountModel::class.java, "isVerified", "isVerified()Z", 0) {
    override fun get(receiver: Any?) = (receiver as SelfAccountModel).isVerified
    override fun set(receiver: Any?, value: Any?) { (receiver as SelfAccountModel).isVerified = value as Boolean }
}
