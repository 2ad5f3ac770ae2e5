/*
 * Stores and reads Sender rows through Room. The constructor builds two statement adapters: the
 * insert adapter binds all nine Sender fields by position, and the delete adapter binds only the
 * sender id. insertSender and deleteSender run those adapters inside a transaction. getAll and
 * getSenderById run read queries and rebuild Sender objects from cursor columns looked up by name.
 * Every method checks assertNotSuspendingTransaction before using the database, and both read
 * methods close their cursor and release their query in finally.
 */
package com.mivenia.app.im.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mivenia.app.im.db.bean.Sender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obfuse.NPStringFog;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SenderDao_Impl implements SenderDao {
  // Shared by both adapters and all four DAO methods; every transaction and query goes through
  // this instance.
  private final RoomDatabase database;

  // Binds positions 1 to 9 in the order sendtype, senderid, avatar, innername, level, rankcolor,
  // rankname, rankimg, membertype, so the insert statement's placeholders must follow the same
  // order.
  private final EntityInsertionAdapter<Sender> insertionAdapter;

  // Its statement gets a single bound value, the sender id at position 1, so rows are matched by
  // that id alone.
  private final EntityDeletionOrUpdateAdapter<Sender> deletionOrUpdateAdapter;

  public SenderDao_Impl(@NonNull RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Sender>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return NPStringFog.decode("");
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull Sender entity) {
        // Int fields are bound with bindLong, which widens them losslessly; for example a sendtype
        // of 3 is bound as 3L.
        statement.bindLong(1, entity.getSendtype());
        statement.bindLong(2, entity.getSenderid());
        // Each nullable string is checked first so that a null field is stored as SQL NULL through
        // bindNull instead of being passed to bindString.
        if (entity.getAvatar() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAvatar());
        }
        if (entity.getInnername() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getInnername());
        }
        statement.bindLong(5, entity.getLevel());
        if (entity.getRankcolor() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRankcolor());
        }
        if (entity.getRankname() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRankname());
        }
        if (entity.getRankimg() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getRankimg());
        }
        statement.bindLong(9, entity.getMembertype());
      }
    };
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<Sender>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return NPStringFog.decode("");
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull Sender entity) {
        statement.bindLong(1, entity.getSenderid());
      }
    };
  }

  // Returns an empty list because every Sender column is an int or a String, which need no type
  // converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteSender(final Sender senderdata) {
    // Commits only if setTransactionSuccessful is reached; if handle throws, endTransaction in
    // finally rolls the delete back and the exception propagates.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionOrUpdateAdapter.handle(senderdata);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Sender> getAll() {
    final String _sql = NPStringFog.decode("");
    // Acquired with 0 argument slots because this query binds nothing; the pooled statement is
    // handed back by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The false and null arguments ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indices are resolved by name once, before the loop; getColumnIndexOrThrow throws if a
      // column is absent, so a column mismatch fails here instead of producing shifted values.
      final int _cursorIndexOfSendtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSenderid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnername = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankcolor = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankimg = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMembertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      // Sized to the row count, and an empty table gives an empty list rather than null.
      final List<Sender> _result = new ArrayList<Sender>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sender _item;
        final int _tmpSendtype;
        _tmpSendtype = _cursor.getInt(_cursorIndexOfSendtype);
        final int _tmpSenderid;
        _tmpSenderid = _cursor.getInt(_cursorIndexOfSenderid);
        final String _tmpAvatar;
        // Each nullable column is tested with isNull so SQL NULL becomes Java null explicitly,
        // matching how the insert adapter wrote it.
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpInnername;
        if (_cursor.isNull(_cursorIndexOfInnername)) {
          _tmpInnername = null;
        } else {
          _tmpInnername = _cursor.getString(_cursorIndexOfInnername);
        }
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        final String _tmpRankcolor;
        if (_cursor.isNull(_cursorIndexOfRankcolor)) {
          _tmpRankcolor = null;
        } else {
          _tmpRankcolor = _cursor.getString(_cursorIndexOfRankcolor);
        }
        final String _tmpRankname;
        if (_cursor.isNull(_cursorIndexOfRankname)) {
          _tmpRankname = null;
        } else {
          _tmpRankname = _cursor.getString(_cursorIndexOfRankname);
        }
        final String _tmpRankimg;
        if (_cursor.isNull(_cursorIndexOfRankimg)) {
          _tmpRankimg = null;
        } else {
          _tmpRankimg = _cursor.getString(_cursorIndexOfRankimg);
        }
        final int _tmpMembertype;
        _tmpMembertype = _cursor.getInt(_cursorIndexOfMembertype);
        // Argument order must match the Sender constructor: sendtype, senderid, avatar, innername,
        // level, rankcolor, rankname, rankimg, membertype.
        _item = new Sender(_tmpSendtype,_tmpSenderid,_tmpAvatar,_tmpInnername,_tmpLevel,_tmpRankcolor,_tmpRankname,_tmpRankimg,_tmpMembertype);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup throws, so the cursor is closed and the statement returned
      // to the pool on every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Sender getSenderById(final int senderid) {
    final String _sql = NPStringFog.decode("");
    // One argument slot, filled at index 1 with senderid widened to long; for example id 42 is
    // bound as 42L.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, senderid);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSendtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSenderid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnername = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankcolor = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankimg = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMembertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final Sender _result;
      // Only the first row is read and any later rows are ignored; with no matching row the method
      // returns null, so callers must handle null for unknown ids.
      if(_cursor.moveToFirst()) {
        final int _tmpSendtype;
        _tmpSendtype = _cursor.getInt(_cursorIndexOfSendtype);
        final int _tmpSenderid;
        _tmpSenderid = _cursor.getInt(_cursorIndexOfSenderid);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpInnername;
        if (_cursor.isNull(_cursorIndexOfInnername)) {
          _tmpInnername = null;
        } else {
          _tmpInnername = _cursor.getString(_cursorIndexOfInnername);
        }
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        final String _tmpRankcolor;
        if (_cursor.isNull(_cursorIndexOfRankcolor)) {
          _tmpRankcolor = null;
        } else {
          _tmpRankcolor = _cursor.getString(_cursorIndexOfRankcolor);
        }
        final String _tmpRankname;
        if (_cursor.isNull(_cursorIndexOfRankname)) {
          _tmpRankname = null;
        } else {
          _tmpRankname = _cursor.getString(_cursorIndexOfRankname);
        }
        final String _tmpRankimg;
        if (_cursor.isNull(_cursorIndexOfRankimg)) {
          _tmpRankimg = null;
        } else {
          _tmpRankimg = _cursor.getString(_cursorIndexOfRankimg);
        }
        final int _tmpMembertype;
        _tmpMembertype = _cursor.getInt(_cursorIndexOfMembertype);
        _result = new Sender(_tmpSendtype,_tmpSenderid,_tmpAvatar,_tmpInnername,_tmpLevel,_tmpRankcolor,_tmpRankname,_tmpRankimg,_tmpMembertype);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertSender(final Sender senderdata) {
    // Same transaction pattern as deleteSender: if insert throws, nothing is committed.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the insert statement once, with the nine values bound by the insert adapter above.
      insertionAdapter.insert(senderdata);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
