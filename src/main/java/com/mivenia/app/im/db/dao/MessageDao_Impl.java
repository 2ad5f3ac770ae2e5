/*
 * Stores Message rows in a Room database and reads them back, either as lists, as a single
 * Message, as one int value, or as LiveData that refreshes when the data changes. Writes go
 * through three helpers that the constructor builds once and that are bound to the same
 * RoomDatabase: an insertion adapter that binds 21 fields by position, and two shared statements
 * for an update and a removal. Each write runs inside a begin / mark-successful / end transaction,
 * so a thrown exception rolls it back. Each read takes a pooled RoomSQLiteQuery, binds its
 * arguments, runs it, maps the cursor columns into Message constructor arguments, and closes the
 * cursor and releases the query in finally. The exception is getAllMessage, which keeps its query
 * alive across re-runs and releases it only from finalize.
 */
package com.mivenia.app.im.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mivenia.app.im.db.bean.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import obfuse.NPStringFog;

/**
 * Implements MessageDao on top of one RoomDatabase. The insert, update and remove helpers are held
 * for the life of the object and reused on every call. Each read method builds and releases its
 * own RoomSQLiteQuery per call instead.
 */
@SuppressWarnings("unchecked")
public final class MessageDao_Impl implements MessageDao {
  /**
   * Every method uses this instance for transactions, for queries and for the invalidation tracker
   * that drives getAllMessage. The three helpers below are created against it and so share its
   * connection.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insertMessage. It compiles the text from createQuery and then fills that
   * statement once per entity through bind, so the query text and the bind indices must agree.
   */
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  /**
   * Shared compiled statement behind updateMessageState. Each acquire must be paired with a
   * release. While the statement is checked out, another acquire gets a freshly compiled statement
   * instead of the cached one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageState;

  /**
   * Shared compiled statement behind removeMessageByUserId. It uses the same acquire and release
   * pairing as the update helper above.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveMessageByUserId;

  /**
   * Only constructs the helpers. Nothing is compiled here, because a helper asks for its
   * createQuery text when its statement is first acquired, not at construction.
   */
  public MessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      // Supplies the insert SQL. It must hold exactly 21 placeholders, in the same order bind
      // fills them, because binding is purely positional and nothing checks names.
      @Override
      @NonNull
      protected String createQuery() {
        return NPStringFog.decode("");
      }

      // Called once per entity before that entity's insert executes. Indices are 1-based and run
      // from 1 to 21 without gaps. Reordering these calls without changing the query text would
      // store fields in the wrong columns with no error.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Message value) {
        // A primitive int is widened to long for bindLong. A linkseq of 7, for example, is stored
        // as the integer 7 in placeholder 1.
        stmt.bindLong(1, value.getLinkseq());
        stmt.bindLong(2, value.getReceivertype());
        stmt.bindLong(3, value.getReceiverid());
        stmt.bindLong(4, value.getMsgtype());
        // A reference-typed field gets an explicit bindNull when it is null, so a missing content
        // is stored as SQL NULL rather than being handed to bindString.
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        stmt.bindLong(6, value.getInnerseq());
        stmt.bindLong(7, value.getSendtime());
        stmt.bindLong(8, value.getMsgstatus());
        // senderid is the only numeric field that may be null. The == null test only compiles
        // because getSenderid returns a reference type. Binding a null value directly would
        // auto-unbox it and throw NullPointerException, so the check must stay before bindLong.
        if (value.getSenderid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSenderid());
        }
        stmt.bindLong(10, value.getSendtype());
        if (value.getAvatar() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAvatar());
        }
        if (value.getInnername() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInnername());
        }
        stmt.bindLong(13, value.getLevel());
        if (value.getRankcolor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRankcolor());
        }
        if (value.getRankname() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRankname());
        }
        if (value.getRankimg() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRankimg());
        }
        stmt.bindLong(17, value.getMembertype());
        stmt.bindLong(18, value.getState());
        if (value.getLinkname() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLinkname());
        }
        if (value.getLinkcontent() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLinkcontent());
        }
        stmt.bindLong(21, value.getLinktime());
      }
    };
    // The statement is compiled on first acquire. updateMessageState binds two arguments to it, so
    // its text needs two placeholders, with seqid first and state second.
    this.__preparedStmtOfUpdateMessageState = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        return NPStringFog.decode("");
      }
    };
    // removeMessageByUserId binds exactly one argument to this statement, at index 1, so its text
    // needs a single placeholder.
    this.__preparedStmtOfRemoveMessageByUserId = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        return NPStringFog.decode("");
      }
    };
  }

  /**
   * Returns an empty list because every field is handled by plain bindLong and bindString and by
   * getInt, getLong and getString. No type-converter class has to be supplied.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts all given messages in one transaction. Either every row is written, or, if any insert
   * throws, setTransactionSuccessful is skipped and endTransaction rolls back the rows already
   * inserted in this call. An empty array opens and commits a transaction that does nothing.
   */
  @Override
  public void insertMessage(final Message... messages) {
    // Room's guard throws IllegalStateException when the calling coroutine context carries a
    // suspending Room transaction that this thread is not inside. This stops a blocking call from
    // escaping that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, then binds and executes it once per element in array
      // order, and finally releases it.
      __insertionAdapterOfMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, even after an exception. It commits if the transaction was marked successful
      // and rolls back otherwise. Without it the transaction would stay open on the connection.
      __db.endTransaction();
    }
  }

  /**
   * Binds seqid to placeholder 1 and state to placeholder 2 on the shared statement, then executes
   * it in its own transaction. The affected-row count from executeUpdateDelete is discarded, so a
   * seqid that matches no row passes silently.
   */
  @Override
  public void updateMessageState(final int seqid, final int state) {
    __db.assertNotSuspendingTransaction();
    // acquire sits before the try so that the outer finally only releases a statement that was
    // actually obtained.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageState.acquire();
    int _argIndex = 1;
    // Both ints are widened to long. For seqid 12 and state 3, placeholder 1 receives 12 and
    // placeholder 2 receives 3.
    _stmt.bindLong(_argIndex, seqid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, state);
    // The outer try/finally returns the statement even when the transaction or the execution
    // throws. If release were skipped, every later call would compile a new statement instead of
    // reusing the cached one.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing also frees the cached statement for the next acquire.
      __preparedStmtOfUpdateMessageState.release(_stmt);
    }
  }

  /**
   * Has the same structure as updateMessageState but with a single argument, userId at index 1.
   * The number of removed rows is not returned, and zero matches is not an error.
   */
  @Override
  public void removeMessageByUserId(final int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMessageByUserId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the shared statement whether or not the execution succeeded.
      __preparedStmtOfRemoveMessageByUserId.release(_stmt);
    }
  }

  /**
   * Returns LiveData rather than a list. The query runs on Room's background executor when the
   * LiveData becomes active, and again whenever a write invalidates a watched table. Each run
   * delivers a newly built list.
   */
  @Override
  public LiveData<List<Message>> getAllMessage() {
    final String _sql = NPStringFog.decode("");
    // Takes zero bind arguments. The callable below captures this object and reuses it on every
    // re-run, so it cannot be released when this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The string array names the tables whose changes trigger a re-query. The false argument means
    // each run is not wrapped in a database transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{NPStringFog.decode("")}, false, new Callable<List<Message>>() {
      // Rebuilds the whole list from scratch on each invocation. It keeps no state between runs
      // except the captured statement.
      @Override
      @Nullable
      public List<Message> call() throws Exception {
        // Runs the captured query. false tells DBUtil not to copy the cursor into memory, and null
        // passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once per run, not once per row.
          // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks that column,
          // so the query and these names must stay in step with the Message fields.
          final int _cursorIndexOfLinkseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfReceivertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfReceiverid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfMsgtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfInnerseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfSendtime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfMsgstatus = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfSenderid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfSendtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfInnername = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfRankcolor = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfRankname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfRankimg = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfMembertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfLinkname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfLinkcontent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          final int _cursorIndexOfLinktime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
          // getCount sizes the list to the row count. Zero rows give an empty list, so this
          // callable returns an empty list rather than null.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // stops after the last.
          while (_cursor.moveToNext()) {
            final Message _item;
            final int _tmpLinkseq;
            _tmpLinkseq = _cursor.getInt(_cursorIndexOfLinkseq);
            final int _tmpReceivertype;
            _tmpReceivertype = _cursor.getInt(_cursorIndexOfReceivertype);
            final int _tmpReceiverid;
            _tmpReceiverid = _cursor.getInt(_cursorIndexOfReceiverid);
            final int _tmpMsgtype;
            _tmpMsgtype = _cursor.getInt(_cursorIndexOfMsgtype);
            final String _tmpContent;
            // A reference-typed column is tested with isNull first, so SQL NULL becomes Java null.
            // Primitive int and long fields are read directly without that test.
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final int _tmpInnerseq;
            _tmpInnerseq = _cursor.getInt(_cursorIndexOfInnerseq);
            // sendtime and linktime are the two fields read with getLong. Every other numeric
            // column goes through getInt.
            final long _tmpSendtime;
            _tmpSendtime = _cursor.getLong(_cursorIndexOfSendtime);
            final int _tmpMsgstatus;
            _tmpMsgstatus = _cursor.getInt(_cursorIndexOfMsgstatus);
            // senderid stays a boxed Integer, so a NULL column comes back as null. This mirrors
            // the null check in bind.
            final Integer _tmpSenderid;
            if (_cursor.isNull(_cursorIndexOfSenderid)) {
              _tmpSenderid = null;
            } else {
              _tmpSenderid = _cursor.getInt(_cursorIndexOfSenderid);
            }
            final int _tmpSendtype;
            _tmpSendtype = _cursor.getInt(_cursorIndexOfSendtype);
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
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final String _tmpLinkname;
            if (_cursor.isNull(_cursorIndexOfLinkname)) {
              _tmpLinkname = null;
            } else {
              _tmpLinkname = _cursor.getString(_cursorIndexOfLinkname);
            }
            final String _tmpLinkcontent;
            if (_cursor.isNull(_cursorIndexOfLinkcontent)) {
              _tmpLinkcontent = null;
            } else {
              _tmpLinkcontent = _cursor.getString(_cursorIndexOfLinkcontent);
            }
            final long _tmpLinktime;
            _tmpLinktime = _cursor.getLong(_cursorIndexOfLinktime);
            // The 21 constructor arguments are positional and follow the same field order as bind
            // indices 1 to 21. Swapping two arguments of the same type would still compile but
            // would silently mix up the fields.
            _item = new Message(_tmpLinkseq,_tmpReceivertype,_tmpReceiverid,_tmpMsgtype,_tmpContent,_tmpInnerseq,_tmpSendtime,_tmpMsgstatus,_tmpSenderid,_tmpSendtype,_tmpAvatar,_tmpInnername,_tmpLevel,_tmpRankcolor,_tmpRankname,_tmpRankimg,_tmpMembertype,_tmpState,_tmpLinkname,_tmpLinkcontent,_tmpLinktime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on every run, even if mapping throws. The statement stays held
          // because later runs need it.
          _cursor.close();
        }
      }

      // Releases the pooled query only once the garbage collector finalizes this callable, after
      // the LiveData no longer references it. When that happens depends on the collector, not on
      // observers leaving.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A blocking, one-shot read that runs on the calling thread and returns a plain list. Unlike
   * getAllMessage, it checks for a suspending transaction and releases its query in finally.
   */
  @Override
  public List<Message> getAllMessage2() {
    final String _sql = NPStringFog.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Room's query entry point throws IllegalStateException on the main thread unless the database
    // was built to allow main-thread queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Uses the same name-to-index lookup and row mapping as getAllMessage. A change to the
      // Message fields has to be made in every one of these mapping blocks.
      final int _cursorIndexOfLinkseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfReceivertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfReceiverid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMsgtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnerseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSendtime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMsgstatus = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSenderid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSendtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnername = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankcolor = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankimg = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMembertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinkname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinkcontent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinktime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      // An empty result gives an empty list, never null.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message _item;
        final int _tmpLinkseq;
        _tmpLinkseq = _cursor.getInt(_cursorIndexOfLinkseq);
        final int _tmpReceivertype;
        _tmpReceivertype = _cursor.getInt(_cursorIndexOfReceivertype);
        final int _tmpReceiverid;
        _tmpReceiverid = _cursor.getInt(_cursorIndexOfReceiverid);
        final int _tmpMsgtype;
        _tmpMsgtype = _cursor.getInt(_cursorIndexOfMsgtype);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpInnerseq;
        _tmpInnerseq = _cursor.getInt(_cursorIndexOfInnerseq);
        final long _tmpSendtime;
        _tmpSendtime = _cursor.getLong(_cursorIndexOfSendtime);
        final int _tmpMsgstatus;
        _tmpMsgstatus = _cursor.getInt(_cursorIndexOfMsgstatus);
        final Integer _tmpSenderid;
        if (_cursor.isNull(_cursorIndexOfSenderid)) {
          _tmpSenderid = null;
        } else {
          _tmpSenderid = _cursor.getInt(_cursorIndexOfSenderid);
        }
        final int _tmpSendtype;
        _tmpSendtype = _cursor.getInt(_cursorIndexOfSendtype);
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
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpLinkname;
        if (_cursor.isNull(_cursorIndexOfLinkname)) {
          _tmpLinkname = null;
        } else {
          _tmpLinkname = _cursor.getString(_cursorIndexOfLinkname);
        }
        final String _tmpLinkcontent;
        if (_cursor.isNull(_cursorIndexOfLinkcontent)) {
          _tmpLinkcontent = null;
        } else {
          _tmpLinkcontent = _cursor.getString(_cursorIndexOfLinkcontent);
        }
        final long _tmpLinktime;
        _tmpLinktime = _cursor.getLong(_cursorIndexOfLinktime);
        _item = new Message(_tmpLinkseq,_tmpReceivertype,_tmpReceiverid,_tmpMsgtype,_tmpContent,_tmpInnerseq,_tmpSendtime,_tmpMsgstatus,_tmpSenderid,_tmpSendtype,_tmpAvatar,_tmpInnername,_tmpLevel,_tmpRankcolor,_tmpRankname,_tmpRankimg,_tmpMembertype,_tmpState,_tmpLinkname,_tmpLinkcontent,_tmpLinktime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool. Both steps run even if a
      // column lookup or the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds limit to placeholder 1 and pageNo to placeholder 2, each passed through unchanged. Which
   * rows those two values select, and in what order, is decided by the query text. No matching
   * rows give an empty list.
   */
  @Override
  public List<Message> getMessageWithLimit(final int limit, final int pageNo) {
    final String _sql = NPStringFog.decode("");
    // The 2 is the number of bind arguments and must equal the number of bindLong calls that
    // follow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    // pageNo is bound exactly as received. The method does not multiply or offset it.
    _statement.bindLong(_argIndex, pageNo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolves the column indexes once before the loop, exactly as the other list reads do.
      final int _cursorIndexOfLinkseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfReceivertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfReceiverid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMsgtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnerseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSendtime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMsgstatus = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSenderid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSendtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnername = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankcolor = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankimg = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMembertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinkname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinkcontent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinktime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message _item;
        final int _tmpLinkseq;
        _tmpLinkseq = _cursor.getInt(_cursorIndexOfLinkseq);
        final int _tmpReceivertype;
        _tmpReceivertype = _cursor.getInt(_cursorIndexOfReceivertype);
        final int _tmpReceiverid;
        _tmpReceiverid = _cursor.getInt(_cursorIndexOfReceiverid);
        final int _tmpMsgtype;
        _tmpMsgtype = _cursor.getInt(_cursorIndexOfMsgtype);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpInnerseq;
        _tmpInnerseq = _cursor.getInt(_cursorIndexOfInnerseq);
        final long _tmpSendtime;
        _tmpSendtime = _cursor.getLong(_cursorIndexOfSendtime);
        final int _tmpMsgstatus;
        _tmpMsgstatus = _cursor.getInt(_cursorIndexOfMsgstatus);
        final Integer _tmpSenderid;
        if (_cursor.isNull(_cursorIndexOfSenderid)) {
          _tmpSenderid = null;
        } else {
          _tmpSenderid = _cursor.getInt(_cursorIndexOfSenderid);
        }
        final int _tmpSendtype;
        _tmpSendtype = _cursor.getInt(_cursorIndexOfSendtype);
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
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpLinkname;
        if (_cursor.isNull(_cursorIndexOfLinkname)) {
          _tmpLinkname = null;
        } else {
          _tmpLinkname = _cursor.getString(_cursorIndexOfLinkname);
        }
        final String _tmpLinkcontent;
        if (_cursor.isNull(_cursorIndexOfLinkcontent)) {
          _tmpLinkcontent = null;
        } else {
          _tmpLinkcontent = _cursor.getString(_cursorIndexOfLinkcontent);
        }
        final long _tmpLinktime;
        _tmpLinktime = _cursor.getLong(_cursorIndexOfLinktime);
        // Each row produces a new Message. Nothing is cached between calls, so two calls return
        // distinct objects for the same row.
        _item = new Message(_tmpLinkseq,_tmpReceivertype,_tmpReceiverid,_tmpMsgtype,_tmpContent,_tmpInnerseq,_tmpSendtime,_tmpMsgstatus,_tmpSenderid,_tmpSendtype,_tmpAvatar,_tmpInnername,_tmpLevel,_tmpRankcolor,_tmpRankname,_tmpRankimg,_tmpMembertype,_tmpState,_tmpLinkname,_tmpLinkcontent,_tmpLinktime);
        _result.add(_item);
      }
      // The list order is the order in which the cursor returned the rows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds the single innerseq argument at index 1. How rows compare against that value, and in
   * which order they return, is set by the query text. The result may be empty but is never null.
   */
  @Override
  public List<Message> getMessageAfterSeq(final int innerseq) {
    final String _sql = NPStringFog.decode("");
    // The 1 must match the single bindLong call below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, innerseq);
    __db.assertNotSuspendingTransaction();
    // Runs immediately on the calling thread, under the same main-thread rule as the other
    // blocking reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Any mismatch between these names and the query's result columns throws here, before a
      // single row is read.
      final int _cursorIndexOfLinkseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfReceivertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfReceiverid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMsgtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnerseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSendtime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMsgstatus = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSenderid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSendtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnername = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankcolor = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankimg = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMembertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinkname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinkcontent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinktime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message _item;
        final int _tmpLinkseq;
        _tmpLinkseq = _cursor.getInt(_cursorIndexOfLinkseq);
        final int _tmpReceivertype;
        _tmpReceivertype = _cursor.getInt(_cursorIndexOfReceivertype);
        final int _tmpReceiverid;
        _tmpReceiverid = _cursor.getInt(_cursorIndexOfReceiverid);
        final int _tmpMsgtype;
        _tmpMsgtype = _cursor.getInt(_cursorIndexOfMsgtype);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpInnerseq;
        _tmpInnerseq = _cursor.getInt(_cursorIndexOfInnerseq);
        final long _tmpSendtime;
        _tmpSendtime = _cursor.getLong(_cursorIndexOfSendtime);
        final int _tmpMsgstatus;
        _tmpMsgstatus = _cursor.getInt(_cursorIndexOfMsgstatus);
        final Integer _tmpSenderid;
        if (_cursor.isNull(_cursorIndexOfSenderid)) {
          _tmpSenderid = null;
        } else {
          _tmpSenderid = _cursor.getInt(_cursorIndexOfSenderid);
        }
        final int _tmpSendtype;
        _tmpSendtype = _cursor.getInt(_cursorIndexOfSendtype);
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
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpLinkname;
        if (_cursor.isNull(_cursorIndexOfLinkname)) {
          _tmpLinkname = null;
        } else {
          _tmpLinkname = _cursor.getString(_cursorIndexOfLinkname);
        }
        final String _tmpLinkcontent;
        if (_cursor.isNull(_cursorIndexOfLinkcontent)) {
          _tmpLinkcontent = null;
        } else {
          _tmpLinkcontent = _cursor.getString(_cursorIndexOfLinkcontent);
        }
        final long _tmpLinktime;
        _tmpLinktime = _cursor.getLong(_cursorIndexOfLinktime);
        _item = new Message(_tmpLinkseq,_tmpReceivertype,_tmpReceiverid,_tmpMsgtype,_tmpContent,_tmpInnerseq,_tmpSendtime,_tmpMsgstatus,_tmpSenderid,_tmpSendtype,_tmpAvatar,_tmpInnername,_tmpLevel,_tmpRankcolor,_tmpRankname,_tmpRankimg,_tmpMembertype,_tmpState,_tmpLinkname,_tmpLinkcontent,_tmpLinktime);
        _result.add(_item);
      }
      // A caller can check for an empty list to tell whether no row matched the given innerseq.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds innerseq at index 1, just as getMessageAfterSeq does. The only difference between the
   * two methods is their query text, which sets which rows relative to innerseq are returned and
   * in what order.
   */
  @Override
  public List<Message> getMessageBeforeSeq(final int innerseq) {
    final String _sql = NPStringFog.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is widened to long. An innerseq of 40 is bound as 40.
    _statement.bindLong(_argIndex, innerseq);
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread, and the cursor is closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLinkseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfReceivertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfReceiverid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMsgtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnerseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSendtime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMsgstatus = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSenderid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSendtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnername = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankcolor = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankimg = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMembertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinkname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinkcontent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinktime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      // Pre-sizes the list to the row count. An empty result gives an empty list.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message _item;
        final int _tmpLinkseq;
        _tmpLinkseq = _cursor.getInt(_cursorIndexOfLinkseq);
        final int _tmpReceivertype;
        _tmpReceivertype = _cursor.getInt(_cursorIndexOfReceivertype);
        final int _tmpReceiverid;
        _tmpReceiverid = _cursor.getInt(_cursorIndexOfReceiverid);
        final int _tmpMsgtype;
        _tmpMsgtype = _cursor.getInt(_cursorIndexOfMsgtype);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpInnerseq;
        _tmpInnerseq = _cursor.getInt(_cursorIndexOfInnerseq);
        final long _tmpSendtime;
        _tmpSendtime = _cursor.getLong(_cursorIndexOfSendtime);
        final int _tmpMsgstatus;
        _tmpMsgstatus = _cursor.getInt(_cursorIndexOfMsgstatus);
        final Integer _tmpSenderid;
        if (_cursor.isNull(_cursorIndexOfSenderid)) {
          _tmpSenderid = null;
        } else {
          _tmpSenderid = _cursor.getInt(_cursorIndexOfSenderid);
        }
        final int _tmpSendtype;
        _tmpSendtype = _cursor.getInt(_cursorIndexOfSendtype);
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
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpLinkname;
        if (_cursor.isNull(_cursorIndexOfLinkname)) {
          _tmpLinkname = null;
        } else {
          _tmpLinkname = _cursor.getString(_cursorIndexOfLinkname);
        }
        final String _tmpLinkcontent;
        if (_cursor.isNull(_cursorIndexOfLinkcontent)) {
          _tmpLinkcontent = null;
        } else {
          _tmpLinkcontent = _cursor.getString(_cursorIndexOfLinkcontent);
        }
        final long _tmpLinktime;
        _tmpLinktime = _cursor.getLong(_cursorIndexOfLinktime);
        _item = new Message(_tmpLinkseq,_tmpReceivertype,_tmpReceiverid,_tmpMsgtype,_tmpContent,_tmpInnerseq,_tmpSendtime,_tmpMsgstatus,_tmpSenderid,_tmpSendtype,_tmpAvatar,_tmpInnername,_tmpLevel,_tmpRankcolor,_tmpRankname,_tmpRankimg,_tmpMembertype,_tmpState,_tmpLinkname,_tmpLinkcontent,_tmpLinktime);
        _result.add(_item);
      }
      // Returns a fully materialized list, so the cursor can be closed safely in finally.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only column 0 of the first row, as an int. When the query returns no row the method
   * returns 0, so callers cannot tell "no row" apart from a stored 0.
   */
  @Override
  public int getLastestSeq() {
    final String _sql = NPStringFog.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Takes no arguments. The query is acquired with zero bind slots and run as is.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst is false only for an empty result. Any rows after the first are ignored.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // The fallback when no row is returned.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Follows the same single-value pattern as getLastestSeq, reading column 0 of the first row as
   * an int. It likewise returns 0 when the query yields no row.
   */
  @Override
  public int getOldestSeq() {
    final String _sql = NPStringFog.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only the first column of the first row counts. Its column name is never looked up.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Again, an empty result is reported as 0, not as an exception.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up rows with seqid bound at index 1. If several rows come back, only the first is
   * mapped, and if none comes back the method returns null, so callers must check for null.
   */
  @Override
  public Message getMessageBySeqid(final int seqid) {
    final String _sql = NPStringFog.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // seqid is widened to long before it is bound.
    _statement.bindLong(_argIndex, seqid);
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread. The cursor and the statement are both released in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLinkseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfReceivertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfReceiverid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMsgtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnerseq = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSendtime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMsgstatus = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSenderid = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfSendtype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfInnername = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankcolor = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfRankimg = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfMembertype = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinkname = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinkcontent = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final int _cursorIndexOfLinktime = CursorUtil.getColumnIndexOrThrow(_cursor, NPStringFog.decode(""));
      final Message _result;
      // There is no loop here, unlike the list reads, because only the first row is read.
      if(_cursor.moveToFirst()) {
        final int _tmpLinkseq;
        _tmpLinkseq = _cursor.getInt(_cursorIndexOfLinkseq);
        final int _tmpReceivertype;
        _tmpReceivertype = _cursor.getInt(_cursorIndexOfReceivertype);
        final int _tmpReceiverid;
        _tmpReceiverid = _cursor.getInt(_cursorIndexOfReceiverid);
        final int _tmpMsgtype;
        _tmpMsgtype = _cursor.getInt(_cursorIndexOfMsgtype);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpInnerseq;
        _tmpInnerseq = _cursor.getInt(_cursorIndexOfInnerseq);
        final long _tmpSendtime;
        _tmpSendtime = _cursor.getLong(_cursorIndexOfSendtime);
        final int _tmpMsgstatus;
        _tmpMsgstatus = _cursor.getInt(_cursorIndexOfMsgstatus);
        final Integer _tmpSenderid;
        if (_cursor.isNull(_cursorIndexOfSenderid)) {
          _tmpSenderid = null;
        } else {
          _tmpSenderid = _cursor.getInt(_cursorIndexOfSenderid);
        }
        final int _tmpSendtype;
        _tmpSendtype = _cursor.getInt(_cursorIndexOfSendtype);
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
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpLinkname;
        if (_cursor.isNull(_cursorIndexOfLinkname)) {
          _tmpLinkname = null;
        } else {
          _tmpLinkname = _cursor.getString(_cursorIndexOfLinkname);
        }
        final String _tmpLinkcontent;
        if (_cursor.isNull(_cursorIndexOfLinkcontent)) {
          _tmpLinkcontent = null;
        } else {
          _tmpLinkcontent = _cursor.getString(_cursorIndexOfLinkcontent);
        }
        final long _tmpLinktime;
        _tmpLinktime = _cursor.getLong(_cursorIndexOfLinktime);
        // The constructor takes the same positional argument order as every list mapping block.
        _result = new Message(_tmpLinkseq,_tmpReceivertype,_tmpReceiverid,_tmpMsgtype,_tmpContent,_tmpInnerseq,_tmpSendtime,_tmpMsgstatus,_tmpSenderid,_tmpSendtype,_tmpAvatar,_tmpInnername,_tmpLevel,_tmpRankcolor,_tmpRankname,_tmpRankimg,_tmpMembertype,_tmpState,_tmpLinkname,_tmpLinkcontent,_tmpLinktime);
      } else {
        // No row matched.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the int in column 0 of the first row, or 0 when there is no row. The value is not
   * turned into a boolean, so the caller decides what a nonzero result means.
   */
  @Override
  public int isRecordExist(final int seq) {
    final String _sql = NPStringFog.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // seq is bound unchanged as the query's only argument.
    _statement.bindLong(_argIndex, seq);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Any rows after the first are ignored.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // An empty result counts as 0, which a caller comparing against zero reads the same as a
        // returned 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
