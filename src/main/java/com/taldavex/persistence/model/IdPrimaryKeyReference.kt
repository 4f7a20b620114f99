/*
 * Serves as the primary-key reference for SelfAccountModel, reading and writing the same id getter
 * and setter as the plain id field reference.
 */
package com.taldavex.persistence.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdPrimaryKeyReference : MutablePropertyReference1Impl(SelfAccountModel::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?) = (receiver as SelfAccountModel).id
    override fun set(receiver: Any?, value: Any?) { (receiver as SelfAccountModel).id = value as String }
}
