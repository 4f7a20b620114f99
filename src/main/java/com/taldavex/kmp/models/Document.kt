/*
 * Wraps a non-empty byte array as DataObject content, built directly or through its Builder.
 */
package com.taldavex.kmp.models

/**
 * A document
 */
class Document(
    document: ByteArray
) : DataObject() {

    init {
        this.data = document
        // The bytes are assigned before the check, but an empty array still throws. Builder.build
        // without a setDocument call therefore always throws.
        if (document.isEmpty()) {
            throw IllegalArgumentException("document is required")
        }
    }

    class Builder {

        private var document: ByteArray = byteArrayOf()

        fun setDocument(document: ByteArray): Builder {
            this.document = document
            return this
        }

        fun build(): Document {
            return Document(document);
        }
    }
}
