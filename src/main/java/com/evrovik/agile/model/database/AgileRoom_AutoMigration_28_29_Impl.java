/*
 * Migration 28 to 29 whose body runs no SQL, so only the stored schema version moves forward and
 * all tables stay as they are.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_28_29_Impl extends Migration {
  public AgileRoom_AutoMigration_28_29_Impl() {
    super(28, 29);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
  }
}
