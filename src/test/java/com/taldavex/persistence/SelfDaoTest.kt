/*
 * Tests SelfDao, a Realm store for the account, connections, key-values, settings and signing
 * requests, kept either in memory or in an encrypted file under a directory. One shared routine
 * runs every save, update, lookup and removal and then deleteAllData against either store. Further
 * tests cover deleting the file, converting between kotlinx Instant and RealmInstant, and encoding
 * models to JSON through contextual serializers.
 */
package com.taldavex.persistence

import com.taldavex.persistence.model.ConnectionModel
import com.taldavex.persistence.model.DocumentOperationModel
import com.taldavex.persistence.model.KeyValueModel
import com.taldavex.persistence.model.SelfAccountModel
import com.taldavex.persistence.model.SettingModel
import com.taldavex.persistence.model.SigningRequestModel
import com.taldavex.persistence.model.toKeyValue
import com.taldavex.persistence.serializer.RealmInstantSerializer
import com.taldavex.persistence.serializer.RealmUUIDSerializer
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmUUID
import java.io.File
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class SelfDaoTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * 64 bytes, the length Realm requires for an encryption key. The bytes run from 0 to 63.
     */
    private val key = ByteArray(64) { it.toByte() }

    @Test
    fun storesEveryKindOfRecordInMemory() {
        // Uses an empty key and the :memory: path. deleteAllData comes first so that the routine
        // starts from an empty store.
        val dao = SelfDao(ByteArray(0), ":memory:")
        dao.deleteAllData()
        exercise(dao)
    }

    @Test
    fun storesEveryKindOfRecordInAnEncryptedFileThatOnlyItsKeyOpens() {
        val directory = folder.newFolder().absolutePath
        val dao = SelfDao(key, directory)
        exercise(dao)
        dao.saveSetting("kept", "yes")
        dao.getRealm().close()

        assertEquals("yes", SelfDao(key, directory).getSetting("kept"))
        // Opening the same file with any other key must fail, which shows the data is bound to
        // key.
        assertThrows(Exception::class.java) { SelfDao(ByteArray(64), directory) }
    }

    @Test
    fun cleanRealmFileDeletesTheClosedFile() {
        val directory = folder.newFolder()
        val dao = SelfDao(key, directory.absolutePath)
        dao.saveSetting("k", "v")
        dao.getRealm().close()

        // cleanRealmFile takes no path, yet it removes the file in this directory, the one the
        // last SelfDao opened. The store is closed first.
        SelfDao.cleanRealmFile()

        assertFalse(File(directory, "selfsdk.realm").exists())
        // Reopening with the same key then gives an empty store instead of failing.
        assertEquals(0, SelfDao(key, directory.absolutePath).getAllSettings().size)
    }

    private fun exercise(dao: SelfDao) {
        // hashes maps a key to null, to check that null values survive storage.
        val account = SelfAccountModel().apply { sdkStorageKey = "storage"; selfies["front"] = "s1"; hashes["h"] = null }
        dao.saveOrUpdateSelfAccount(account)
        // A second save of the same object acts as an update: the stored account keeps its id and
        // now has isVerified set.
        dao.saveOrUpdateSelfAccount(account.apply { isVerified = true })
        val storedAccount = dao.getSelfAccount()!!
        assertEquals(account.id, storedAccount.id)
        assertTrue(storedAccount.isVerified)
        assertEquals("s1", storedAccount.selfies["front"])
        assertTrue(storedAccount.hashes.containsKey("h"))

        val connection = ConnectionModel().apply { name = "peer"; groupAddress = "g1" }
        dao.saveConnection(connection)
        dao.saveConnection(connection.apply { groupAddress = "g2" })
        assertEquals(listOf("g2"), dao.getConnections().map { it.groupAddress })
        assertEquals("peer", dao.getConnection(connection.id)?.name)
        assertNull(dao.getConnection("missing"))

        dao.saveKeyValueModel(KeyValueModel().apply { key = "email"; value = "a@b.c"; mimeType = "text/plain" })
        // The same key replaces the first record. Only one record remains, it holds the new value,
        // and mimeType, which is not set here, reads back empty.
        dao.saveKeyValueModel(KeyValueModel().apply { key = "email"; value = "c@d.e"; sensitive = true })
        assertEquals(1, dao.getKeyValueModels().size)
        val keyValue = dao.getKeyValueModel("email")!!.toKeyValue()
        assertEquals(listOf("email", "c@d.e", ""), listOf(keyValue.key(), keyValue.value(), keyValue.mime()))
        assertTrue(keyValue.isSensitive())
        // Removal reports whether anything was deleted, so a second removal returns false.
        assertTrue(dao.removeKeyValueModel("email"))
        assertFalse(dao.removeKeyValueModel("email"))
        assertNull(dao.getKeyValueModel("email"))

        dao.saveSetting(SettingModel().apply { key = "a"; value = "1" })
        // A setting can be saved from a model or from a key and a value. Saving b twice keeps the
        // last value.
        dao.saveSetting("b", "2")
        dao.saveSetting("b", "3")
        assertEquals(mapOf("a" to "1", "b" to "3"), dao.getSettings())
        assertEquals("3", dao.getSetting("b"))
        assertTrue(dao.removeSetting("a"))
        assertFalse(dao.removeSetting("a"))
        assertNull(dao.getSetting("a"))

        val request = SigningRequestModel().apply {
            operations.add(DocumentOperationModel().apply { documentAddress = "d1"; operationHash = "h1"; operationHex = "00" })
        }
        dao.saveSigningRequest(request)
        assertEquals(listOf("d1" to "h1"), dao.getSigningRequest(request.id)!!.operations.map { it.documentAddress to it.operationHash })
        assertEquals(1, dao.getSigningRequests().size)

        dao.deleteAllData()
        assertNull(dao.getSelfAccount())
        assertTrue(dao.getConnections().isEmpty() && dao.getAllSettings().isEmpty() && dao.getSigningRequests().isEmpty())
    }

    @Test
    fun instantsConvertOnBothSidesOfTheEpoch() {
        // -1500 ms is 1.5 s before the epoch. RealmInstant stores it as -1 s and -500000000 ns, so
        // the seconds truncate toward zero and the nanoseconds carry the sign. kotlinx Instant
        // never has negative nanoseconds.
        val before = Instant.fromEpochMilliseconds(-1500)
        val realmBefore = before.toRealmInstant()
        assertEquals(-1L, realmBefore.epochSeconds)
        assertEquals(-500_000_000, realmBefore.nanosecondsOfSecond)
        assertEquals(before, realmBefore.toKotlinInstant())

        val after = Instant.fromEpochSeconds(100, 250)
        assertEquals(RealmInstant.from(100, 250), after.toRealmInstant())
        assertEquals(after, RealmInstant.from(100, 250).toKotlinInstant())
    }

    @Test
    fun modelsEncodeToJsonWithTheContextualSerializers() {
        val json = Json {
            serializersModule = SerializersModule {
                contextual(RealmInstantSerializer)
                contextual(RealmUUIDSerializer)
            }
        }
        val model = KeyValueModel().apply { key = "k"; createdAt = RealmInstant.from(100, 500) }

        val encoded = json.encodeToString(KeyValueModel.serializer(), model)
        // created_at is written as whole epoch seconds, so the 500 ns are lost. If the check
        // fails, the encoded text is shown.
        assertTrue(encoded, encoded.contains("\"key\":\"k\",\"created_at\":100"))
        // Decoding therefore gives back 100 s and 0 ns, not the original instant.
        assertEquals(RealmInstant.from(100, 0), json.decodeFromString(KeyValueModel.serializer(), encoded).createdAt)

        val uuid = RealmUUID.random()
        assertEquals(uuid, json.decodeFromString(RealmUUIDSerializer, json.encodeToString(RealmUUIDSerializer, uuid)))
    }
}
