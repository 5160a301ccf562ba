/*
 * Builds the Room database for one SoundMixed table and hands out its DAO. h wraps an open
 * callback into the helper configuration. The callback creates the SoundMixed and
 * room_master_table tables, drops SoundMixed and notifies the listeners in h_4, records the opened
 * handle, and checks the live table against an expected column set. Schema checking compares an
 * f_2 built here with one read from the open database. The DAO is created once, on first request,
 * under a lock.
 */
package com.caldazo.player.database;

import androidx.room.RoomDatabase;
import androidx.room.a0_2;
import androidx.room.m_2;
import androidx.room.u_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.SoundMixedDao;
import dao.SoundMixedDao_Impl;

import n0.f_2;

import o0.j_2;
import o0.k_2;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile lets the lock-free first read in soundMixedDao see a fully built instance.
   */
  private volatile SoundMixedDao soundMixedDao;

  @Override
  protected u_2 g() {
    // Both maps are empty: there are no shadow tables or views, and only SoundMixed is named.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new u_2(this, shadowTablesMap, _viewTables, "SoundMixed");
  }

  @Override
  protected k_2 h(m_2 configuration) {
    final a0_2 _openCallback = new a0_2(configuration, new a0_2.a_2(1) {
      @Override
      public void a(j_2 _db) {
        // id is the only key and autoincrements; the three text columns reject nulls.
        _db.h("CREATE TABLE IF NOT EXISTS `SoundMixed` (`mixed_name` TEXT NOT NULL, `mixed_files` TEXT NOT NULL, `mixed_volumes` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row 42 holds the same string passed as the first of the two strings after this
        // callback. OR REPLACE keeps it a single row.
        _db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37ea22c95c11b0888f3aa7d93430eef1')");
      }

      @Override
      public void b(j_2 _db) {
        // After the drop, each listener in h_4 gets its b call; the loop is skipped when h_4 is
        // null.
        _db.h("DROP TABLE IF EXISTS `SoundMixed`");
        if (h_4 != null) {
          for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) h_4.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void c(j_2 _db) {
        if (h_4 != null) {
          for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) h_4.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(j_2 _db) {
        // The handle is stored in field a before v and the listeners run, so they can use it.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.v(_db);
        if (h_4 != null) {
          for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) h_4.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(j_2 _db) {
      }

      @Override
      public void f(j_2 _db) {
        n0.c_2.a(_db);
      }

      @Override
      protected a0_2.b_2 g(j_2 _db) {
        // The expected columns mirror the CREATE statement; id alone carries 1 in the fourth
        // argument, matching its primary key.
        final HashMap<String, f_2.a_2> _columnsSoundMixed = new HashMap<String, f_2.a_2>(4);
        _columnsSoundMixed.put("mixed_name", new f_2.a_2("mixed_name", "TEXT", true, 0, null, 1));
        _columnsSoundMixed.put("mixed_files", new f_2.a_2("mixed_files", "TEXT", true, 0, null, 1));
        _columnsSoundMixed.put("mixed_volumes", new f_2.a_2("mixed_volumes", "TEXT", true, 0, null, 1));
        _columnsSoundMixed.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        // No foreign keys or indices are expected.
        final HashSet<f_2.b_2> _foreignKeysSoundMixed = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesSoundMixed = new HashSet<f_2.d_2>(0);
        final f_2 _infoSoundMixed = new f_2("SoundMixed", _columnsSoundMixed, _foreignKeysSoundMixed, _indicesSoundMixed);
        final f_2 _existingSoundMixed = f_2.a(_db, "SoundMixed");
        // On a mismatch the result carries false and a message with the expected and found
        // descriptions, naming the table and entity class.
        if (! _infoSoundMixed.equals(_existingSoundMixed)) {
          return new a0_2.b_2(false, "SoundMixed(com.caldazo.player.database.SoundMixed).\n"
                  + " Expected:\n" + _infoSoundMixed + "\n"
                  + " Found:\n" + _existingSoundMixed);
        }
        return new a0_2.b_2(true, null);
      }
    }, "37ea22c95c11b0888f3aa7d93430eef1", "5690d59ab86fd5155484f5a3d6f07f77");
    // The open callback is attached to a config built from the b and c values of configuration,
    // and configuration.a creates the helper from it.
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public List<m0.b_2> j(Map<Class<? extends m0.a_2>, m0.a_2> autoMigrationSpecs) {
    // No automatic migrations: the list is empty whatever specs are passed.
    return Arrays.asList(new m0.b_2[0]);
  }

  @Override
  public Set<Class<? extends m0.a_2>> o() {
    return new HashSet<Class<? extends m0.a_2>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Only the SoundMixed DAO's required converters are registered.
    _typeConvertersMap.put(SoundMixedDao.class, SoundMixedDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public SoundMixedDao soundMixedDao() {
    // Lock-free fast path. Inside the lock the null check runs again, so two threads racing on the
    // first call still create one DAO.
    if (soundMixedDao != null) {
      return soundMixedDao;
    } else {
      synchronized(this) {
        if(soundMixedDao == null) {
          soundMixedDao = new SoundMixedDao_Impl(this);
        }
        return soundMixedDao;
      }
    }
  }
}
