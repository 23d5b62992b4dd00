/*
 * Migration 23 to 24 with an empty body: it only moves the schema version forward and leaves every
 * table and row untouched.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_23_24_Impl extends Migration {
  public AgileRoom_AutoMigration_23_24_Impl() {
    super(23, 24);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
  }
}
