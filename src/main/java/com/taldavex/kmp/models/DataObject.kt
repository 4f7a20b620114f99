/*
 * Holds raw content bytes with a content type and a hash, all read through accessors and written
 * only by subclasses or the nested Builder.
 */
package com.taldavex.kmp.models

open class DataObject() {
    /**
     * Protected so that subclasses such as Document can assign it from their own init blocks.
     */
    protected var data: ByteArray = byteArrayOf()

    protected var contentType: String = ""

    protected var hash: String = ""

    fun content(): ByteArray {
        return this.data
    }

    fun contentType(): String {
        return this.contentType
    }

    fun hash(): String {
        return this.hash
    }

    class Builder {
        private var _data: ByteArray = byteArrayOf()
        private var _contentType: String = ""

        fun setData(data: ByteArray): Builder {
            this._data = data
            return this
        }

        fun setContentType(contentType: String): Builder {
            this._contentType = contentType
            return this
        }

        /**
         * Sets only the data and content type, so hash keeps its empty default. The byte array is
         * stored as given.
         */
        fun build(): DataObject {
            val dataObject = DataObject()
            dataObject.data = this._data
            dataObject.contentType = this._contentType
            return dataObject
        }
    }

}
