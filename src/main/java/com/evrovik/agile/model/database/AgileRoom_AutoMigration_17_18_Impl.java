/*
 * Migration 17 to 18 that adds a nullable text column, workItemJson, to deliverable; existing rows
 * keep NULL there and are not otherwise changed.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_17_18_Impl extends Migration {
  public AgileRoom_AutoMigration_17_18_Impl() {
    super(17, 18);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `deliverable` ADD COLUMN `workItemJson` TEXT DEFAULT NULL");
  }
}
