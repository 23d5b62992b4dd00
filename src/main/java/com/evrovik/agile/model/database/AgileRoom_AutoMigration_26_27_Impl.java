/*
 * Migration 26 to 27 that rebuilds the component table with a primary key over id, key and
 * projectId. Rows are copied into a new table, the old one is dropped, and the new one is renamed
 * into its place.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_26_27_Impl extends Migration {
  public AgileRoom_AutoMigration_26_27_Impl() {
    super(26, 27);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // workItemTypeIds defaults to the text '[]' for inserts that omit it, so the column is never
    // NULL.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_component` (`id` TEXT NOT NULL, `key` TEXT NOT NULL, `name` TEXT NOT NULL, `workItemTypeIds` TEXT NOT NULL DEFAULT '[]', `projectId` TEXT NOT NULL, PRIMARY KEY(`id`, `key`, `projectId`))");
    // Rows repeating an id, key and projectId triple would violate the new key and make this copy
    // fail.
    db.execSQL("INSERT INTO `_new_component` (`workItemTypeIds`,`name`,`id`,`projectId`,`key`) SELECT `workItemTypeIds`,`name`,`id`,`projectId`,`key` FROM `component`");
    db.execSQL("DROP TABLE `component`");
    db.execSQL("ALTER TABLE `_new_component` RENAME TO `component`");
  }
}
