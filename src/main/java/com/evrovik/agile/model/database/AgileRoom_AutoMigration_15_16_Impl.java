/*
 * Migration 15 to 16 that adds a nullable integer optionStyle column to property; existing rows
 * keep NULL in it until a later write sets it.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_15_16_Impl extends Migration {
  public AgileRoom_AutoMigration_15_16_Impl() {
    super(15, 16);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `property` ADD COLUMN `optionStyle` INTEGER DEFAULT NULL");
  }
}
