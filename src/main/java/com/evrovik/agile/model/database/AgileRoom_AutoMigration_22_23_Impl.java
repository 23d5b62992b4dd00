/*
 * Migration 22 to 23 that rebuilds work_item by copying it into a new table and renaming that into
 * place. Both sides of the copy name the same nineteen columns, so any column of the old table not
 * named there is lost. After the swap the table has a primary key over id and location.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_22_23_Impl extends Migration {
  public AgileRoom_AutoMigration_22_23_Impl() {
    super(22, 23);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // The key is the pair id and location, so one id may appear once per location. childIds is the
    // only column left nullable, and additionalFields falls back to '{}' when an insert omits it.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_work_item` (`id` TEXT NOT NULL, `location` TEXT NOT NULL, `teamId` TEXT NOT NULL, `projectId` TEXT NOT NULL, `permissions` TEXT NOT NULL, `position` INTEGER NOT NULL, `importedAt` INTEGER NOT NULL, `importedBy` TEXT NOT NULL, `sortedPropertyKey` TEXT NOT NULL, `wholeIdentifier` TEXT NOT NULL, `childIds` TEXT, `attachmentCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `isArchived` INTEGER NOT NULL, `childCount` INTEGER NOT NULL, `childCompletedCount` INTEGER NOT NULL, `additionalFields` TEXT NOT NULL DEFAULT '{}', `propertyKeys` TEXT NOT NULL, PRIMARY KEY(`id`, `location`))");
    // Columns pair by name, so their order does not matter. The copy fails if a source row holds
    // NULL in a NOT NULL column or repeats an id and location pair.
    db.execSQL("INSERT INTO `_new_work_item` (`sortedPropertyKey`,`childCompletedCount`,`importedAt`,`additionalFields`,`isArchived`,`childCount`,`wholeIdentifier`,`importedBy`,`commentCount`,`isDeleted`,`childIds`,`permissions`,`teamId`,`location`,`attachmentCount`,`id`,`position`,`projectId`,`propertyKeys`) SELECT `sortedPropertyKey`,`childCompletedCount`,`importedAt`,`additionalFields`,`isArchived`,`childCount`,`wholeIdentifier`,`importedBy`,`commentCount`,`isDeleted`,`childIds`,`permissions`,`teamId`,`location`,`attachmentCount`,`id`,`position`,`projectId`,`propertyKeys` FROM `work_item`");
    // The drop and rename come only after the copy succeeds, so the old table is still present
    // while its rows are read.
    db.execSQL("DROP TABLE `work_item`");
    db.execSQL("ALTER TABLE `_new_work_item` RENAME TO `work_item`");
  }
}
