/*
 * Migration that goes straight from 3 to 5 in one step: it adds additionalFields to work_item and
 * creates the work_item_relation table.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_3_5_Impl extends Migration {
  public AgileRoom_AutoMigration_3_5_Impl() {
    super(3, 5);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // Adding a NOT NULL column needs a default, so existing rows receive '{}' here.
    db.execSQL("ALTER TABLE `work_item` ADD COLUMN `additionalFields` TEXT NOT NULL DEFAULT '{}'");
    db.execSQL("CREATE TABLE IF NOT EXISTS `work_item_relation` (`id` TEXT NOT NULL, `originId` TEXT NOT NULL, `targetId` TEXT NOT NULL, `relationType` INTEGER NOT NULL, PRIMARY KEY(`id`))");
  }
}
