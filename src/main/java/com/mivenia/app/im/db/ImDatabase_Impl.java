/*
 * Supplies the concrete Room database behind ImDatabase, at schema version 6, exposing a
 * MessageDao and a SenderDao. Room calls createOpenHelper to get the SQLite helper; its delegate
 * runs the creation, destructive-drop, pre-migration and schema-validation steps when the file is
 * opened. Room calls createInvalidationTracker to set up change notification for the tables it
 * names. onOpen must store the opened database and start that tracker before the lazily built
 * DAOs, which share this instance, can run queries. clearAllTables runs two statements in one
 * transaction and refuses to run on the main thread.
 */
package com.mivenia.app.im.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mivenia.app.im.db.dao.MessageDao;
import com.mivenia.app.im.db.dao.MessageDao_Impl;
import com.mivenia.app.im.db.dao.SenderDao;
import com.mivenia.app.im.db.dao.SenderDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obfuse.NPStringFog;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImDatabase_Impl extends ImDatabase {
  // Built on first use by messageDao(); volatile so another thread never sees a reference to a
  // partly constructed MessageDao_Impl.
  private volatile MessageDao _messageDao;

  // Built on first use by senderDao(), under the same double-checked scheme as _messageDao.
  private volatile SenderDao _senderDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 6 passed to the delegate is the schema version that RoomOpenHelper compares with the
    // stored file version to choose between creating, migrating or just opening. The two strings
    // after the delegate are the identity and legacy hashes it records and checks against the
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs five statements when the database file is first created, before onCreate notifies
        // the callbacks.
        db.execSQL(NPStringFog.decode(""));
        db.execSQL(NPStringFog.decode(""));
        db.execSQL(NPStringFog.decode(""));
        db.execSQL(NPStringFog.decode(""));
        db.execSQL(NPStringFog.decode(""));
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs two statements; Room takes this path when it falls back to a destructive migration
        // instead of a defined Migration.
        db.execSQL(NPStringFog.decode(""));
        db.execSQL(NPStringFog.decode(""));
        // Registered callbacks are told of the destructive migration only after both statements
        // have run, so they see the dropped state.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // mCallbacks may be null when no callbacks were added on the builder, so every loop here
        // checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase has to be set and the invalidation tracker started before user callbacks run,
        // so a callback that queries through this database finds it open and observed.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Sync triggers are dropped before migrations run so they do not fire on, or block, the
        // table changes a migration makes.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing runs after migration; validation follows in onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected layout of the first table, with room for the 21 put calls below. Each Column
        // gives name, type, not-null flag, primary-key position, default value and origin.
        final HashMap<String, TableInfo.Column> _columnsImMessage = new HashMap<String, TableInfo.Column>(21);
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 marks this column as the first, and here the only, part of the
        // table's primary key; every other column uses 0.
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only entry in this table built with the not-null flag false, so the stored column
        // must allow NULL for validation to pass.
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the expected table has no foreign keys and no indices, so any present in the
        // file make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImMessage = new TableInfo(NPStringFog.decode(""), _columnsImMessage, _foreignKeysImMessage, _indicesImMessage);
        // TableInfo.read reads the table as it actually exists in the open file; equals compares
        // columns, foreign keys and indices against the expected description.
        final TableInfo _existingImMessage = TableInfo.read(db, NPStringFog.decode(""));
        if (! _infoImMessage.equals(_existingImMessage)) {
          // Returning at the first mismatch means the second table is not checked. RoomOpenHelper
          // treats a false result as a failed open, and the message joins the expected and found
          // descriptions.
          return new RoomOpenHelper.ValidationResult(false, NPStringFog.decode("") + _infoImMessage + NPStringFog.decode("") + _existingImMessage);
        }
        // Expected layout of the second table, with room for nine put calls; again one column has
        // primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsImSender = new HashMap<String, TableInfo.Column>(9);
        _columnsImSender.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSender.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSender.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSender.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSender.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSender.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSender.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSender.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSender.put(NPStringFog.decode(""), new TableInfo.Column(NPStringFog.decode(""), "", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImSender = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImSender = new HashSet<TableInfo.Index>(1);
        // The second table must also carry one unique index over a single column with one sort
        // order; a missing index or one that is not unique fails validation.
        _indicesImSender.add(new TableInfo.Index(NPStringFog.decode(""), true, Arrays.asList(NPStringFog.decode("")), Arrays.asList(NPStringFog.decode(""))));
        final TableInfo _infoImSender = new TableInfo(NPStringFog.decode(""), _columnsImSender, _foreignKeysImSender, _indicesImSender);
        final TableInfo _existingImSender = TableInfo.read(db, NPStringFog.decode(""));
        if (! _infoImSender.equals(_existingImSender)) {
          return new RoomOpenHelper.ValidationResult(false, NPStringFog.decode("") + _infoImSender + NPStringFog.decode("") + _existingImSender);
        }
        // Reached only when both tables match, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, NPStringFog.decode(""), "");
    // The helper gets the context and file name from Room's configuration and the callback built
    // above, so every open goes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table is shadowed by an FTS table and no view depends on tables, so
    // only the named tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, NPStringFog.decode(""), "");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If either statement throws, the finally block still ends the transaction; since
      // setTransactionSuccessful was not reached, it is rolled back.
      super.beginTransaction();
      _db.execSQL(NPStringFog.decode(""));
      _db.execSQL(NPStringFog.decode(""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("").close();
      // endTransaction may only have closed a nested transaction, so the last statement runs only
      // once no transaction remains open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL(NPStringFog.decode(""));
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that each of them has been supplied on the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SenderDao.class, SenderDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so the set is always empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Always empty and the argument is ignored; version changes rely on migrations given on the
    // builder, or on destructive fallback.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public MessageDao messageDao() {
    // Fast path without locking once the field is set; the volatile read shows a fully built DAO.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads arriving together still create only one
        // MessageDao_Impl for this database.
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public SenderDao senderDao() {
    // Same double-checked pattern as messageDao(), locking on this database instance, so each
    // database holds at most one SenderDao_Impl.
    if (_senderDao != null) {
      return _senderDao;
    } else {
      synchronized(this) {
        if(_senderDao == null) {
          _senderDao = new SenderDao_Impl(this);
        }
        return _senderDao;
      }
    }
  }
}
