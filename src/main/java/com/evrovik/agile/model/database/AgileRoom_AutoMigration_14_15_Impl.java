/*
 * Migration 14 to 15 that adds a nullable integer permission column to property; existing rows
 * read NULL there, and no data is rewritten.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_14_15_Impl extends Migration {
  public AgileRoom_AutoMigration_14_15_Impl() {
    super(14, 15);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `property` ADD COLUMN `permission` INTEGER DEFAULT NULL");
  }
}
