/*
 * Migration 4 to 5 that adds only additionalFields to work_item, defaulting to '{}'; unlike the
 * 3-to-5 path, it creates no work_item_relation table.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_4_5_Impl extends Migration {
  public AgileRoom_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `work_item` ADD COLUMN `additionalFields` TEXT NOT NULL DEFAULT '{}'");
  }
}
