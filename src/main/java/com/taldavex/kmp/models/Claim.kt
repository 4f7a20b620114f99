/*
 * Describes one claim as a subject with a value, a list of types and a comparison operator. Only
 * the subject is validated, and the Builder passes its fields straight to the constructor.
 */
package com.taldavex.kmp.models

class Claim(
    private val types: List<String>,
    private val subject: String,
    private val value: String,
    private var comparisonOperator:String,
) {
    init {
        // isBlank also rejects a subject made only of whitespace, such as " ".
        // Credential.fromVerifiableCredential passes a map key as the subject.
        if (subject.isBlank())
            throw IllegalArgumentException("key is required")
    }

    fun subject(): String {
        return subject
    }

    fun types(): List<String> {
        return types
    }

    fun value(): String {
        return value
    }

    fun comparisonOperator(): String {
        return comparisonOperator
    }

    class Builder {
        private var types = listOf<String>()
        private var subject: String = ""
        private var value: String = ""
        /**
         * Every Builder field defaults to empty, so setSubject is the only call needed for build()
         * to succeed.
         */
        private var comparisonOperator: String = ""


        fun setTypes(types: List<String>): Builder {
            this.types = types

            return this
        }

        fun setSubject(subject: String): Builder {
            this.subject = subject

            return this
        }

        fun setValue(value: String): Builder {
            this.value = value

            return this
        }

        fun setComparisonOperator(cOperator: String): Builder {
            this.comparisonOperator = cOperator

            return this
        }
        fun build(): Claim {
            return Claim(types, subject, value, comparisonOperator)
        }
    }
}
