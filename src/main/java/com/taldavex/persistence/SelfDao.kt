/*
 * Keeps one Realm database of account, connection, key-value, setting, signing-request and
 * document-operation models, opened in the constructor from a configuration held in the companion
 * object. Reads query the live realm and return detached copies through copyFromRealm, so callers
 * get plain objects that are not tied to the realm. Writes run in writeBlocking transactions with
 * UpdatePolicy.ALL, so an object whose primary key already exists is updated in place.
 * RealmException from writes is logged and swallowed rather than thrown.
 */
package com.taldavex.persistence

import com.taldavex.common.Logger
import com.taldavex.persistence.model.ConnectionModel
import com.taldavex.persistence.model.DocumentOperationModel
import com.taldavex.persistence.model.KeyValueModel
import com.taldavex.persistence.model.SelfAccountModel
import com.taldavex.persistence.model.SettingModel
import com.taldavex.persistence.model.SigningRequestModel
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.exceptions.RealmException
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.migration.AutomaticSchemaMigration
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

internal class SelfDao(key: ByteArray, storagePath: String) {

    /**
     * The Realm schema: a model class must be listed here before it can be stored or queried.
     */
    private val realmClasses: Set<KClass<out RealmObject>> = setOf(
        SelfAccountModel::class,
        ConnectionModel::class,
        KeyValueModel::class,
        SettingModel::class,
        SigningRequestModel::class,
        DocumentOperationModel::class
    )

    private var realm: Realm

    /**
     * Bounds forceDbClose retries and is never reset: old values 3, 2 and 1 allow a retry, and 0
     * stops it, so there are at most three retries over the instance's lifetime.
     */
    private var forceDbCloseCounter = 3

    init {
        // Schema version 1 with an automatic migration whose callback does nothing, so Realm
        // applies model changes itself.
        val defaultConfigBuilder = RealmConfiguration.Builder(realmClasses)
            .name("selfsdk.realm")
            .schemaVersion(1)
            .migration(AutomaticSchemaMigration { migrationContext -> /* Nothing to do */ })

        // Any path containing ":memory:" selects an in-memory realm, and key and directory are not
        // used. Otherwise "selfsdk.realm" is created under storagePath and encrypted with key.
        if (storagePath.contains(":memory:")) {
            defaultConfigBuilder.inMemory()
        } else {
            defaultConfigBuilder.encryptionKey(key)
            defaultConfigBuilder.directory(storagePath)
        }

        // The configuration is stored in the companion, so a newly constructed instance replaces
        // the one used by getRealm and cleanRealmFile.
        defaultConfig = defaultConfigBuilder.build()

        Logger.d("realm path: ${defaultConfig.path}")

        realm = Realm.open(defaultConfig)
    }

    /**
     * Closes the realm and calls itself again while the realm still reports open and the counter
     * allows. It returns true once the realm is closed and false when retries run out.
     */
    private fun forceDbClose(realm: Realm): Boolean {
        if (realm.isClosed()) return true
        realm.close()

        if (forceDbCloseCounter-- > 0) {
            return forceDbClose(realm)
        }

        return false
    }

    /**
     * Stores the reopened instance in the field, so every later DAO method also uses it.
     */
    fun getRealm(forceRefreshing: Boolean = true): Realm {
        if (realm.isClosed()) {
            realm = Realm.open(defaultConfig)
        }

        return realm
    }

    /**
     * Close failures are logged instead of propagated.
     */
    private fun closeDb(db: Realm) {
        try {
            db.close()
        } catch (e: Exception) {
            Logger.e("close db error", e)
        }
    }

    fun deleteAllData() {
        Logger.d("delete all realm data")

        try {
            // Removes every object of every schema class in one transaction.
            realm.writeBlocking { deleteAll() }
        } catch (e: RealmException) {
            Logger.e("Delete data error", e)
        }
    }

    fun getSelfAccount(): SelfAccountModel? {
        // TRUEPREDICATE matches all objects, so this returns the first stored account, or null
        // when there is none.
        return realm.query<SelfAccountModel>("TRUEPREDICATE").first().find()?.copyFromRealm()
    }

    fun saveOrUpdateSelfAccount(selfAccountModel: SelfAccountModel) {
        try {
            realm.writeBlocking { copyToRealm(selfAccountModel, UpdatePolicy.ALL) }
        } catch (e: RealmException) {
            Logger.e("update self data", e)
        }
    }

    fun saveConnection(connection: ConnectionModel) {
        try {
            realm.writeBlocking { copyToRealm(connection, UpdatePolicy.ALL) }
        } catch (e: RealmException) {
            Logger.e("saveConnection", e)
        }
    }

    fun getConnection(id: String): ConnectionModel? {
        // $0 binds id as a query argument. first() gives null when no connection matches.
        return realm.query<ConnectionModel>("id == $0", id).first().find()?.copyFromRealm()
    }

    fun getConnections(): List<ConnectionModel> {
        return realm.query<ConnectionModel>("TRUEPREDICATE").find().copyFromRealm()
    }

    fun getKeyValueModels(): List<KeyValueModel> {
        val whereCriteria = "TRUEPREDICATE"

        val keyValues = realm.query<KeyValueModel>(whereCriteria).find()

        return keyValues.copyFromRealm()
    }

    fun getKeyValueModel(key: String): KeyValueModel? {
        return realm.query<KeyValueModel>("key == $0", key).first().find()?.copyFromRealm()
    }

    fun saveKeyValueModel(keyValue: KeyValueModel) {
        try {
            realm.writeBlocking { copyToRealm(keyValue, UpdatePolicy.ALL) }
        } catch (e: RealmException) {
            Logger.e("saveKeyValueModel", e)
        }
    }

    /** @return true if value is removed, false - other */
    fun removeKeyValueModel(key: String): Boolean {
        // Becomes true only if the query inside the transaction found at least one match.
        var removed = false

        try {
            realm.writeBlocking {
                val items = query<KeyValueModel>("key == $0 ", key).find()
                if (items.isNotEmpty()) {
                    removed = true
                }
                // Deletes every object with this key, duplicates included. An empty result deletes
                // nothing and leaves removed false.
                delete(items)
            }
        } catch (e: RealmException) {
            Logger.e("removeKeyValueModel", e)
        }

        return removed
    }

    fun getAllSettings(): List<SettingModel> {
        return realm.query<SettingModel>("TRUEPREDICATE").find().copyFromRealm()
    }

    fun getSettings(): Map<String, String> {
        // When keys repeat, toMap keeps the last value.
        return getAllSettings().map { it.key to it.value }.toMap()
    }

    fun getSetting(key: String): String? {
        return realm.query<SettingModel>("key == $0", key).first().find()?.copyFromRealm()?.value
    }

    fun saveSetting(setting: SettingModel) {
        try {
            realm.writeBlocking { copyToRealm(setting, UpdatePolicy.ALL) }
        } catch (e: RealmException) {
            Logger.e("saveSetting", e)
        }
    }

    fun saveSetting(key: String, value: String) {
        try {
            realm.writeBlocking {
                // Built inside the transaction and copied in with UpdatePolicy.ALL, so a stored
                // setting with the same primary key is overwritten.
                val settingModel = SettingModel()
                settingModel.key = key
                settingModel.value = value
                copyToRealm(settingModel, UpdatePolicy.ALL)
            }
        } catch (e: RealmException) {
            Logger.e("saveSetting", e)
        }
    }

    /** @return true if value is removed, false - other */
    fun removeSetting(key: String): Boolean {
        var removed = false

        try {
            realm.writeBlocking {
                // Works like removeKeyValueModel: all matches are deleted, and the result is true
                // only if at least one was found.
                val items = query<SettingModel>("key == $0 ", key).find()
                if (items.isNotEmpty()) {
                    removed = true
                }
                delete(items)
            }
        } catch (e: RealmException) {
            Logger.e("removeSetting", e)
        }

        return removed
    }

    fun saveSigningRequest(signingRequest: SigningRequestModel) {
        try {
            realm.writeBlocking { copyToRealm(signingRequest, UpdatePolicy.ALL) }
        } catch (e: RealmException) {
            Logger.e("saveSigningRequest", e)
        }
    }

    fun getSigningRequest(id: String): SigningRequestModel? {
        return realm.query<SigningRequestModel>("id == $0", id).first().find()?.copyFromRealm()
    }

    fun getSigningRequests(): List<SigningRequestModel> {
        return realm.query<SigningRequestModel>("TRUEPREDICATE").find().copyFromRealm()
    }

    companion object {
        /**
         * lateinit: set only by the SelfDao constructor.
         */
        private lateinit var defaultConfig: RealmConfiguration

        /**
         * If no SelfDao has been constructed, reading the lateinit defaultConfig throws
         * UninitializedPropertyAccessException.
         */
        fun cleanRealmFile() {
            Realm.deleteRealm(defaultConfig)
        }
    }

}
