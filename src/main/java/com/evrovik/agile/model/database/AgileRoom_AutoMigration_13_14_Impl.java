/*
 * Migration from schema 13 to 14 that only creates five project-related tables; no existing table
 * or row is touched. Every statement uses IF NOT EXISTS, so a table already present under one of
 * these names is kept as is, with no check that its columns match. Flags such as isArchived and
 * timestamps such as createdAt are stored as INTEGER columns.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_13_14_Impl extends Migration {
  public AgileRoom_AutoMigration_13_14_Impl() {
    super(13, 14);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // project_widget is keyed on id alone, so one project can own many widget rows.
    db.execSQL("CREATE TABLE IF NOT EXISTS `project_widget` (`id` TEXT NOT NULL, `projectId` TEXT NOT NULL, `principalId` TEXT NOT NULL, `isArchived` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `name` TEXT NOT NULL, `position` TEXT NOT NULL, `size` TEXT NOT NULL, `type` TEXT NOT NULL, `config` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `createdBy` TEXT NOT NULL, `team` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `updateBy` TEXT NOT NULL, `uuid` TEXT NOT NULL, PRIMARY KEY(`id`))");
    // project_trend, project_general and project_basic_widget are each keyed on projectId, so each
    // holds at most one row per project; inserting a second row for a project violates that key.
    db.execSQL("CREATE TABLE IF NOT EXISTS `project_trend` (`projectId` TEXT NOT NULL, `completeCount` INTEGER NOT NULL, `date` TEXT NOT NULL, `incompleteCount` INTEGER NOT NULL, PRIMARY KEY(`projectId`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `project_general` (`projectId` TEXT NOT NULL, `text` TEXT, PRIMARY KEY(`projectId`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `project_basic_widget` (`projectId` TEXT NOT NULL, `state` INTEGER NOT NULL, `assignee` TEXT NOT NULL, `progress` TEXT NOT NULL, `startdate` INTEGER NOT NULL, `startwithTime` INTEGER NOT NULL, `duedate` INTEGER NOT NULL, `duewithTime` INTEGER NOT NULL, PRIMARY KEY(`projectId`))");
    // project_statistic is keyed on id rather than projectId, so a project can have several
    // statistic rows.
    db.execSQL("CREATE TABLE IF NOT EXISTS `project_statistic` (`projectId` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `pendingCount` INTEGER NOT NULL, `completeCount` INTEGER NOT NULL, `inProgressCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
  }
}
