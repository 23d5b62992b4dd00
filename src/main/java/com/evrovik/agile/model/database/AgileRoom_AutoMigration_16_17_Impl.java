/*
 * Migration 16 to 17 that drops the phase table along with all of its rows. Afterwards it runs the
 * DeletePhaseAutoMigrationSpec post-migrate hook on the same database.
 */
package com.evrovik.agile.model.database;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unchecked")
class AgileRoom_AutoMigration_16_17_Impl extends Migration {
  private final AutoMigrationSpec callback = new AgileRoom.DeletePhaseAutoMigrationSpec();

  public AgileRoom_AutoMigration_16_17_Impl() {
    super(16, 17);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // There is no IF EXISTS here, so this statement throws if the phase table is already absent.
    db.execSQL("DROP TABLE `phase`");
    callback.onPostMigrate(db);
  }
}
