/*
 * Room database over the Message and Sender tables at schema version 6, handing out their DAOs
 * from one lazily built instance. getInstance builds it on the first call under a lock and returns
 * the cached object afterwards, so every caller shares the same DAOs and data.
 */
package com.mivenia.app.im.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.mivenia.app.im.db.bean.Message
import com.mivenia.app.im.db.bean.Sender
import com.mivenia.app.im.db.dao.MessageDao
import com.mivenia.app.im.db.dao.SenderDao
import com.sylatro.library.base.BaseApp
import obfuse.NPStringFog

/**
 * Changing an entity or table calls for a higher version plus a Migration ending at it;
 * exportSchema false stops Room writing a schema file.
 */
@Database(entities = [
    Message::class,
    Sender::class
], version = 6, exportSchema = false)
abstract class ImDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao

    abstract fun senderDao(): SenderDao

    companion object {
        /**
         * Null until the first getInstance call assigns it.
         */
        private var instance: ImDatabase? = null

        /**
         * Each Migration runs its statements in order when Room moves from its first version to
         * its second; the five chain from 1 up to 6.
         */
        private val MIGRATION_1_2: Migration = object: Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(NPStringFog.decode(""))
            }
        }

        private val MIGRATION_2_3: Migration = object: Migration(2,3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(NPStringFog.decode(""))
                database.execSQL(NPStringFog.decode(""))
                database.execSQL(NPStringFog.decode(""))
            }
        }

        private val MIGRATION_3_4: Migration = object: Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(NPStringFog.decode(""))
            }
        }

        private val MIGRATION_4_5: Migration = object: Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(NPStringFog.decode(""))
                database.execSQL(NPStringFog.decode(""))
            }
        }

        private val MIGRATION_5_6: Migration = object: Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(NPStringFog.decode(""))
                database.execSQL(NPStringFog.decode(""))
            }
        }

        /**
         * The outer null check skips the lock once built; the inner one stops a thread that waited
         * on the lock from building a second instance.
         */
        fun getInstance(context: Context): ImDatabase {
            if (instance == null) {
                synchronized(ImDatabase::class) {
                    if (instance == null) {
                        // An in-memory database keeps nothing on disk, so its rows last only as
                        // long as the process.
                        instance = Room.inMemoryDatabaseBuilder(BaseApp.context,
                                ImDatabase::class.java
                        )
                                .addMigrations(MIGRATION_1_2,MIGRATION_2_3,MIGRATION_3_4, MIGRATION_4_5,  MIGRATION_5_6)
                                .build()
                    }
                }
            }
            return instance!!
        }
    }
}
