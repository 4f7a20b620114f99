/*
 * Provides get and set access to the id string of a SelfAccountModel, where a null or non-String
 * value makes the cast throw.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdFieldReference : MutablePropertyReference1Impl(SelfAccountModel::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?) = (receiver as SelfAccountModel).id
    override fun set(receiver: Any?, value: Any?) { (receiver as SelfAccountModel).id = value as String }
}
