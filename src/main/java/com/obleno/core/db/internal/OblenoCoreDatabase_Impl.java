/*
 * Sets up the Room-managed SQLite database that holds the single AWSPinpointTask table, and hands
 * out its DAO. Opening goes through a RoomOpenHelper whose anonymous delegate creates, drops and
 * validates that table's schema. Room compares the stored identity hash with the one given here.
 * analyticsDao builds at most one AnalyticsDao_Impl per database, using double-checked locking on
 * a volatile field.
 */
package com.obleno.core.db.internal;

import androidx.room.util.DBUtil;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import q8.AnalyticsDao;
import q8.AnalyticsDao_Impl;

public final class OblenoCoreDatabase_Impl
  extends OblenoCoreDatabase
{
  /**
   * Set only inside analyticsDao. Being volatile lets the unlocked first read there see a fully
   * built instance.
   */
  public volatile AnalyticsDao_Impl taskDao;
  
  @Override
  public InvalidationTracker d()
  {
    HashMap localHashMap = new HashMap(0);
    HashMap localHashMap2 = new HashMap(0);
    // Only AWSPinpointTask is named, and both maps are empty, so this is the only table the
    // tracker observes.
    return new InvalidationTracker(this, localHashMap, localHashMap2, new String[] { "AWSPinpointTask" });
  }
  
  @Override
  public SupportSQLiteOpenHelper e(DatabaseConfiguration paramDatabaseConfiguration)
  {
    RoomOpenHelper openHelper = new RoomOpenHelper(paramDatabaseConfiguration, new RoomOpenHelper.Delegate(1)
    {
      @Override
      public void a(SupportSQLiteDatabase paramAnonymousSupportSQLiteDatabase)
      {
        // payload is the only column that may hold NULL, and key is assigned automatically by
        // AUTOINCREMENT.
        paramAnonymousSupportSQLiteDatabase.D("CREATE TABLE IF NOT EXISTS `AWSPinpointTask` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `payload` TEXT)");
        paramAnonymousSupportSQLiteDatabase.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row, id 42, so re-running creation overwrites the
        // hash instead of adding a duplicate.
        paramAnonymousSupportSQLiteDatabase.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5967b44948d2ac0c0f76514065562865')");
      }
      
      @Override
      public void b(SupportSQLiteDatabase paramAnonymousSupportSQLiteDatabase)
      {
        // Only this table is dropped. room_master_table is left in place.
        paramAnonymousSupportSQLiteDatabase.D("DROP TABLE IF EXISTS `AWSPinpointTask`");
        if (OblenoCoreDatabase_Impl.this.g != null)
        {
          int i = 0;
          int k = OblenoCoreDatabase_Impl.this.g.size();
          while (i < k)
          {
            OblenoCoreDatabase_Impl.this.g.get(i).getClass();
            i += 1;
          }
        }
      }
      
      @Override
      public void c(SupportSQLiteDatabase paramAnonymousSupportSQLiteDatabase)
      {
        if (OblenoCoreDatabase_Impl.this.g != null)
        {
          int i = 0;
          int k = OblenoCoreDatabase_Impl.this.g.size();
          while (i < k)
          {
            OblenoCoreDatabase_Impl.this.g.get(i).getClass();
            i += 1;
          }
        }
      }
      
      @Override
      public void d(SupportSQLiteDatabase paramAnonymousSupportSQLiteDatabase)
      {
        // The database is stored and passed to k before each entry of g receives it, so all of
        // them see the same open database.
        OblenoCoreDatabase_Impl.this.a = paramAnonymousSupportSQLiteDatabase;
        OblenoCoreDatabase_Impl.this.k(paramAnonymousSupportSQLiteDatabase);
        if (OblenoCoreDatabase_Impl.this.g != null)
        {
          int i = 0;
          int k = OblenoCoreDatabase_Impl.this.g.size();
          while (i < k)
          {
            OblenoCoreDatabase_Impl.this.g.get(i).a(paramAnonymousSupportSQLiteDatabase);
            i += 1;
          }
        }
      }
      
      @Override
      public void e() {}
      
      @Override
      public void f(SupportSQLiteDatabase paramAnonymousSupportSQLiteDatabase)
      {
        DBUtil.A(paramAnonymousSupportSQLiteDatabase);
      }
      
      @Override
      public RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase paramAnonymousSupportSQLiteDatabase)
      {
        HashMap localHashMap = new HashMap(3);
        localHashMap.put("key", new TableInfo.Column(1, "key", "INTEGER", null, true, 1));
        localHashMap.put("uuid", new TableInfo.Column(0, "uuid", "TEXT", null, true, 1));
        localHashMap.put("payload", new TableInfo.Column(0, "payload", "TEXT", null, false, 1));
        HashSet localHashSet1 = new HashSet(0);
        HashSet localHashSet2 = new HashSet(0);
        TableInfo localObject = new TableInfo("AWSPinpointTask", localHashMap, localHashSet1, localHashSet2);
        // Reads the live table's schema, and equality with the expected TableInfo decides the
        // result. For example, dropping NOT NULL from uuid in the live table would make them
        // unequal.
        TableInfo localTableInfo = TableInfo.a(paramAnonymousSupportSQLiteDatabase, "AWSPinpointTask");
        if (!localObject.equals(localTableInfo))
        {
          // The failure message carries both the expected and the found table descriptions, for
          // diagnosing the mismatch.
          return new RoomOpenHelper.ValidationResult(false,
              "AWSPinpointTask(com.obleno.core.analytics.internal.model.AWSPinpointTask).\n Expected:\n"
              + localObject + "\n Found:\n" + localTableInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5967b44948d2ac0c0f76514065562865", "5edb9cb29cd9a168c3867b6fd7631c7f");
    Context context = paramDatabaseConfiguration.a;
    Intrinsics.f(context, "context");
    String name = paramDatabaseConfiguration.b;
    // The RoomOpenHelper built above is passed as the callback, so its delegate runs when the
    // returned helper opens the database.
    SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, name, openHelper, false, false);
    return paramDatabaseConfiguration.c.g(configuration);
  }
  
  @Override
  public Map<Class<?>, List<Class<?>>> i()
  {
    HashMap localHashMap = new HashMap();
    // AnalyticsDao is the only key, and it maps to an empty list.
    localHashMap.put(AnalyticsDao.class, Collections.emptyList());
    return localHashMap;
  }
  
  @Override
  public AnalyticsDao analyticsDao()
  {
    // Fast path that skips the lock once the DAO exists.
    if (taskDao != null) {
      return taskDao;
    }
    synchronized (this)
    {
      // Checked again under the lock, so two threads that both passed the first check still create
      // only one AnalyticsDao_Impl.
      if (taskDao == null) {
        taskDao = new AnalyticsDao_Impl(this);
      }
      AnalyticsDao_Impl localAnalyticsDao_Impl = taskDao;
      return localAnalyticsDao_Impl;
    }
  }
}
