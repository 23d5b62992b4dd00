/*
 * Room migration from schema 12 to 13 that rebuilds the property table. Rows are copied into a new
 * table whose foreignItemId column takes the old workItemId values, with a primary key over key
 * and foreignItemId. The old table is dropped, the new one is renamed into its place, and indexes
 * are recreated. Finally the WorkItemPropertyAutoMigration spec runs its post-migrate hook on the
 * same database.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_12_13_Impl extends Migration {
  /**
   * The spec runs only through onPostMigrate, after every SQL step, so it sees the rebuilt
   * property table and its indexes.
   */
  private final AutoMigrationSpec callback = new AgileRoom.WorkItemPropertyAutoMigration();

  public AgileRoom_AutoMigration_12_13_Impl() {
    super(12, 13);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_property` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `propertyKey` TEXT NOT NULL, `rawKey` TEXT NOT NULL, `type` INTEGER NOT NULL, `id` TEXT NOT NULL, `foreignItemId` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`, `foreignItemId`))");
    // Pairs columns by name, mapping old workItemId to foreignItemId. Two rows with the same key
    // and workItemId would break the new primary key and make this insert fail.
    db.execSQL("INSERT INTO `_new_property` (`propertyKey`,`rawKey`,`name`,`foreignItemId`,`id`,`type`,`value`,`key`) SELECT `propertyKey`,`rawKey`,`name`,`workItemId`,`id`,`type`,`value`,`key` FROM `property`");
    db.execSQL("DROP TABLE `property`");
    // The rename must come after the drop, since the name property is still taken until then.
    db.execSQL("ALTER TABLE `_new_property` RENAME TO `property`");
    // Indexes are created after the rename so they attach to the final table name.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_property_key` ON `property` (`key`)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_property_foreignItemId` ON `property` (`foreignItemId`)");
    callback.onPostMigrate(db);
  }
}
