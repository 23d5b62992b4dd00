/*
 * Defines the Room database for nine tables: ticket, idea and their property and relation tables,
 * plus product, component and scene. createOpenHelper builds the SQLite open helper, and its
 * delegate creates, drops and validates the schema at version 10. The same nine table names appear
 * in createAllTables, dropAllTables, onValidateSchema, the invalidation tracker and
 * clearAllTables. Changing one table means keeping all five lists in step. The three DAO getters
 * create each DAO lazily, once per database instance, and share the instance's monitor.
 */
package com.evrovik.ship.model.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked warnings are suppressed class-wide because the type-converter map and the
 * auto-migration list are built from raw class and array literals.
 */
@SuppressWarnings("unchecked")
public final class ShipRoom_Impl extends ShipRoom {
  /**
   * Created on the first productDao call and then reused. It is volatile so the unsynchronized
   * null check in the getter sees a fully constructed instance once another thread has published
   * it.
   */
  private volatile ProductDao _productDao;

  /**
   * Lazily created TicketDao, published the same way as _productDao.
   */
  private volatile TicketDao _ticketDao;

  /**
   * Lazily created IdeaDao, published the same way as _productDao.
   */
  private volatile IdeaDao _ideaDao;

  /**
   * Wraps the schema delegate in a RoomOpenHelper callback and asks the configured factory for the
   * SupportSQLiteOpenHelper. No database is opened here; the delegate methods run later, when a
   * connection is first requested.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // 10 is the schema version RoomOpenHelper compares with the stored database version to decide
    // between creating, migrating or just opening. The first hash passed after the delegate must
    // equal the one createAllTables writes into room_master_table, because RoomOpenHelper checks
    // the stored hash against it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      // Runs on a fresh database, or after dropAllTables during a destructive fallback. Every
      // statement uses IF NOT EXISTS, so re-running it over existing tables leaves them and their
      // rows untouched.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // The key is the pair (id, location), so two tickets may share an id if their location
        // differs. Inserting a second row with the same id and location conflicts. relationData
        // defaults to '{}' when an insert omits it, and onValidateSchema expects exactly that
        // default.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `location` TEXT NOT NULL, `team` TEXT NOT NULL, `productId` TEXT NOT NULL, `permissions` TEXT NOT NULL, `wholeIdentifier` TEXT NOT NULL, `attachmentCount` INTEGER NOT NULL, `innerCommentCount` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `relationData` TEXT NOT NULL DEFAULT '{}', `deletedAt` INTEGER NOT NULL, `deletedBy` TEXT NOT NULL, PRIMARY KEY(`id`, `location`))");
        // These three index names and their column lists must stay identical to the
        // TableInfo.Index entries in onValidateSchema, or validation of an existing database
        // fails.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_id_location` ON `ticket` (`id`, `location`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_location` ON `ticket` (`location`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_id` ON `ticket` (`id`)");
        // Rows are keyed by (key, foreignItemId), so the same property key can appear once per
        // foreign item. The last five columns are nullable, which matches the false notNull flags
        // in the validation map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_property` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `propertyKey` TEXT NOT NULL, `rawKey` TEXT NOT NULL, `type` INTEGER NOT NULL, `id` TEXT NOT NULL, `foreignItemId` TEXT NOT NULL, `valueString` TEXT, `permission` INTEGER, `optionStyle` INTEGER, `options` TEXT, `additionalInfo` TEXT, PRIMARY KEY(`key`, `foreignItemId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_property_key` ON `ticket_property` (`key`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_property_foreignItemId` ON `ticket_property` (`foreignItemId`)");
        // Every column is part of the three-column primary key, so each (ticketId, ticketLocation,
        // keyForProperty) triple can be stored once; a duplicate insert conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_property_relation` (`ticketId` TEXT NOT NULL, `ticketLocation` TEXT NOT NULL, `keyForProperty` TEXT NOT NULL, PRIMARY KEY(`ticketId`, `ticketLocation`, `keyForProperty`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_property_relation_ticketId_ticketLocation_keyForProperty` ON `ticket_property_relation` (`ticketId`, `ticketLocation`, `keyForProperty`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_property_relation_ticketId_keyForProperty` ON `ticket_property_relation` (`ticketId`, `keyForProperty`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_property_relation_ticketId` ON `ticket_property_relation` (`ticketId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_property_relation_ticketLocation` ON `ticket_property_relation` (`ticketLocation`)");
        // Same key and index layout as ticket, but with no innerCommentCount and with deletedAt
        // and deletedBy declared before relationData. Column order does not affect validation
        // because expected columns are held in a map keyed by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `idea` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `location` TEXT NOT NULL, `team` TEXT NOT NULL, `productId` TEXT NOT NULL, `permissions` TEXT NOT NULL, `wholeIdentifier` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL, `deletedBy` TEXT NOT NULL, `relationData` TEXT NOT NULL DEFAULT '{}', `attachmentCount` INTEGER NOT NULL, PRIMARY KEY(`id`, `location`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_idea_id_location` ON `idea` (`id`, `location`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_idea_location` ON `idea` (`location`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_idea_id` ON `idea` (`id`)");
        // Mirrors ticket_property column for column, including the (key, foreignItemId) key and
        // the two single-column indexes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `idea_property` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `propertyKey` TEXT NOT NULL, `rawKey` TEXT NOT NULL, `type` INTEGER NOT NULL, `id` TEXT NOT NULL, `foreignItemId` TEXT NOT NULL, `valueString` TEXT, `permission` INTEGER, `optionStyle` INTEGER, `options` TEXT, `additionalInfo` TEXT, PRIMARY KEY(`key`, `foreignItemId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_idea_property_key` ON `idea_property` (`key`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_idea_property_foreignItemId` ON `idea_property` (`foreignItemId`)");
        // Mirrors ticket_property_relation, with ideaId and ideaLocation in place of ticketId and
        // ticketLocation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `idea_property_relation` (`ideaId` TEXT NOT NULL, `ideaLocation` TEXT NOT NULL, `keyForProperty` TEXT NOT NULL, PRIMARY KEY(`ideaId`, `ideaLocation`, `keyForProperty`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_idea_property_relation_ideaId_ideaLocation_keyForProperty` ON `idea_property_relation` (`ideaId`, `ideaLocation`, `keyForProperty`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_idea_property_relation_ideaId_keyForProperty` ON `idea_property_relation` (`ideaId`, `keyForProperty`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_idea_property_relation_ideaId` ON `idea_property_relation` (`ideaId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_idea_property_relation_ideaLocation` ON `idea_property_relation` (`ideaLocation`)");
        // Keyed by (id, identifier) and created without indexes, so the validation step expects an
        // empty index set for this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `namePinyin` TEXT NOT NULL, `permissions` TEXT NOT NULL, `identifier` TEXT NOT NULL, `description` TEXT NOT NULL, `color` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `localPosition` INTEGER NOT NULL, PRIMARY KEY(`id`, `identifier`))");
        // Keyed by (key, identifier). isEnabled and id are the only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `component` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `identifier` TEXT NOT NULL, `isEnabled` INTEGER, `id` TEXT, PRIMARY KEY(`key`, `identifier`))");
        // Keyed by (id, componentKey). identifier is NOT NULL but outside the key, and parentId,
        // emojiIcon and icon may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scene` (`id` TEXT NOT NULL, `description` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `name` TEXT NOT NULL, `permissions` TEXT NOT NULL, `type` INTEGER NOT NULL, `componentKey` TEXT NOT NULL, `identifier` TEXT NOT NULL, `parentId` TEXT, `emojiIcon` TEXT, `icon` TEXT, PRIMARY KEY(`id`, `componentKey`))");
        // room_master_table holds the schema identity hash that RoomOpenHelper reads back on later
        // opens. INSERT OR REPLACE overwrites the single fixed row instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9c346886a4fdaab3a54b7d7dc0a6cd10')");
      }

      // Used when RoomOpenHelper falls back to a destructive migration. It drops the nine data
      // tables, but not room_master_table, and then tells each registered callback. The same table
      // list must be kept here when a table is added.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ticket`");
        _db.execSQL("DROP TABLE IF EXISTS `ticket_property`");
        _db.execSQL("DROP TABLE IF EXISTS `ticket_property_relation`");
        _db.execSQL("DROP TABLE IF EXISTS `idea`");
        _db.execSQL("DROP TABLE IF EXISTS `idea_property`");
        _db.execSQL("DROP TABLE IF EXISTS `idea_property_relation`");
        _db.execSQL("DROP TABLE IF EXISTS `product`");
        _db.execSQL("DROP TABLE IF EXISTS `component`");
        _db.execSQL("DROP TABLE IF EXISTS `scene`");
        // mCallbacks is null when no callbacks were registered. The index loop reads the size once
        // and calls each callback in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a brand-new database. It only forwards the event to
      // registered callbacks in registration order.
      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The connection is stored and the invalidation tracker initialized before any user callback
      // runs. A callback that queries or observes tables in onOpen therefore finds the database
      // already wired up.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any FTS content-sync triggers before migration steps run, so table changes made by
      // migrations are not blocked or duplicated by those triggers.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after migrations for this schema, so the hook is left empty.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table in turn and compares it with what
      // TableInfo.read finds in the open database. It returns a failing result at the first
      // mismatch, so tables after that one are not checked. If all nine match, it reaches the
      // final valid result.
      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase _db) {
        // The initial capacity 13 equals the number of ticket columns in the CREATE statement.
        // Capacity only sizes the map; adding a column means adding another put line, not changing
        // this number.
        final HashMap<String, TableInfo.Column> _columnsTicket = new HashMap<String, TableInfo.Column>(13);
        // The arguments are name, SQL type affinity, notNull, primary key position (0 when outside
        // the key) and default value. Here id is position 1 and location is position 2, matching
        // PRIMARY KEY(`id`, `location`).
        _columnsTicket.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("location", new TableInfo.Column("location", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("team", new TableInfo.Column("team", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("wholeIdentifier", new TableInfo.Column("wholeIdentifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("attachmentCount", new TableInfo.Column("attachmentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("innerCommentCount", new TableInfo.Column("innerCommentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is stored as the SQL literal including quotes, '{}', because TableInfo.read
        // reports the default text as written in the DDL. A column created without this default
        // would fail the comparison.
        _columnsTicket.put("relationData", new TableInfo.Column("relationData", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("deletedAt", new TableInfo.Column("deletedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("deletedBy", new TableInfo.Column("deletedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table in this schema declares foreign keys, so each expected foreign-key set is empty
        // and an existing table with any foreign key fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicket = new HashSet<TableInfo.ForeignKey>(0);
        // Every expected index is non-unique and ascending. A name, column list, order or
        // uniqueness that differs from the CREATE INDEX statements makes the sets unequal.
        final HashSet<TableInfo.Index> _indicesTicket = new HashSet<TableInfo.Index>(3);
        _indicesTicket.add(new TableInfo.Index("index_ticket_id_location", false, Arrays.asList("id", "location"), Arrays.asList("ASC", "ASC")));
        _indicesTicket.add(new TableInfo.Index("index_ticket_location", false, Arrays.asList("location"), Arrays.asList("ASC")));
        _indicesTicket.add(new TableInfo.Index("index_ticket_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoTicket = new TableInfo("ticket", _columnsTicket, _foreignKeysTicket, _indicesTicket);
        // Reads the live columns, foreign keys and indexes of the ticket table from the database.
        // A missing table yields info that cannot equal the expected one.
        final TableInfo _existingTicket = TableInfo.read(_db, "ticket");
        // The failure message carries the table name, the entity class, and both the expected and
        // found descriptions. RoomOpenHelper uses it when reporting the invalid schema.
        if (!_infoTicket.equals(_existingTicket)) {
          return new RoomOpenHelper.ValidationResult(false, "ticket(com.evrovik.ship.model.data.Ticket).\n"
                  + " Expected:\n" + _infoTicket + "\n"
                  + " Found:\n" + _existingTicket);
        }
        // Twelve columns. Only key (position 1) and foreignItemId (position 2) are in the primary
        // key, and the last five are nullable.
        final HashMap<String, TableInfo.Column> _columnsTicketProperty = new HashMap<String, TableInfo.Column>(12);
        _columnsTicketProperty.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("propertyKey", new TableInfo.Column("propertyKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("rawKey", new TableInfo.Column("rawKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("foreignItemId", new TableInfo.Column("foreignItemId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("valueString", new TableInfo.Column("valueString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("permission", new TableInfo.Column("permission", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("optionStyle", new TableInfo.Column("optionStyle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("options", new TableInfo.Column("options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketProperty.put("additionalInfo", new TableInfo.Column("additionalInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketProperty = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketProperty = new HashSet<TableInfo.Index>(2);
        _indicesTicketProperty.add(new TableInfo.Index("index_ticket_property_key", false, Arrays.asList("key"), Arrays.asList("ASC")));
        _indicesTicketProperty.add(new TableInfo.Index("index_ticket_property_foreignItemId", false, Arrays.asList("foreignItemId"), Arrays.asList("ASC")));
        final TableInfo _infoTicketProperty = new TableInfo("ticket_property", _columnsTicketProperty, _foreignKeysTicketProperty, _indicesTicketProperty);
        final TableInfo _existingTicketProperty = TableInfo.read(_db, "ticket_property");
        if (!_infoTicketProperty.equals(_existingTicketProperty)) {
          return new RoomOpenHelper.ValidationResult(false, "ticket_property(com.evrovik.ship.model.data.TicketProperty).\n"
                  + " Expected:\n" + _infoTicketProperty + "\n"
                  + " Found:\n" + _existingTicketProperty);
        }
        // All three columns are NOT NULL and carry primary key positions 1 to 3, in the same order
        // as the PRIMARY KEY clause.
        final HashMap<String, TableInfo.Column> _columnsTicketPropertyRelation = new HashMap<String, TableInfo.Column>(3);
        _columnsTicketPropertyRelation.put("ticketId", new TableInfo.Column("ticketId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketPropertyRelation.put("ticketLocation", new TableInfo.Column("ticketLocation", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketPropertyRelation.put("keyForProperty", new TableInfo.Column("keyForProperty", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketPropertyRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketPropertyRelation = new HashSet<TableInfo.Index>(4);
        // Four non-unique indexes are expected, including one that repeats the full primary key
        // column list. All four must exist in the database for the set comparison to pass.
        _indicesTicketPropertyRelation.add(new TableInfo.Index("index_ticket_property_relation_ticketId_ticketLocation_keyForProperty", false, Arrays.asList("ticketId", "ticketLocation", "keyForProperty"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesTicketPropertyRelation.add(new TableInfo.Index("index_ticket_property_relation_ticketId_keyForProperty", false, Arrays.asList("ticketId", "keyForProperty"), Arrays.asList("ASC", "ASC")));
        _indicesTicketPropertyRelation.add(new TableInfo.Index("index_ticket_property_relation_ticketId", false, Arrays.asList("ticketId"), Arrays.asList("ASC")));
        _indicesTicketPropertyRelation.add(new TableInfo.Index("index_ticket_property_relation_ticketLocation", false, Arrays.asList("ticketLocation"), Arrays.asList("ASC")));
        final TableInfo _infoTicketPropertyRelation = new TableInfo("ticket_property_relation", _columnsTicketPropertyRelation, _foreignKeysTicketPropertyRelation, _indicesTicketPropertyRelation);
        final TableInfo _existingTicketPropertyRelation = TableInfo.read(_db, "ticket_property_relation");
        if (!_infoTicketPropertyRelation.equals(_existingTicketPropertyRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "ticket_property_relation(com.evrovik.ship.model.data.TicketPropertyRelation).\n"
                  + " Expected:\n" + _infoTicketPropertyRelation + "\n"
                  + " Found:\n" + _existingTicketPropertyRelation);
        }
        // Twelve idea columns. Put order follows the CREATE statement but does not matter, because
        // HashMap equality ignores insertion order.
        final HashMap<String, TableInfo.Column> _columnsIdea = new HashMap<String, TableInfo.Column>(12);
        _columnsIdea.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("location", new TableInfo.Column("location", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("team", new TableInfo.Column("team", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("wholeIdentifier", new TableInfo.Column("wholeIdentifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("deletedAt", new TableInfo.Column("deletedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("deletedBy", new TableInfo.Column("deletedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("relationData", new TableInfo.Column("relationData", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY));
        _columnsIdea.put("attachmentCount", new TableInfo.Column("attachmentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdea = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdea = new HashSet<TableInfo.Index>(3);
        _indicesIdea.add(new TableInfo.Index("index_idea_id_location", false, Arrays.asList("id", "location"), Arrays.asList("ASC", "ASC")));
        _indicesIdea.add(new TableInfo.Index("index_idea_location", false, Arrays.asList("location"), Arrays.asList("ASC")));
        _indicesIdea.add(new TableInfo.Index("index_idea_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoIdea = new TableInfo("idea", _columnsIdea, _foreignKeysIdea, _indicesIdea);
        final TableInfo _existingIdea = TableInfo.read(_db, "idea");
        if (!_infoIdea.equals(_existingIdea)) {
          return new RoomOpenHelper.ValidationResult(false, "idea(com.evrovik.ship.model.data.Idea).\n"
                  + " Expected:\n" + _infoIdea + "\n"
                  + " Found:\n" + _existingIdea);
        }
        // Same expected shape as ticket_property, checked against the idea_property table.
        final HashMap<String, TableInfo.Column> _columnsIdeaProperty = new HashMap<String, TableInfo.Column>(12);
        _columnsIdeaProperty.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("propertyKey", new TableInfo.Column("propertyKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("rawKey", new TableInfo.Column("rawKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("foreignItemId", new TableInfo.Column("foreignItemId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("valueString", new TableInfo.Column("valueString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("permission", new TableInfo.Column("permission", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("optionStyle", new TableInfo.Column("optionStyle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("options", new TableInfo.Column("options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaProperty.put("additionalInfo", new TableInfo.Column("additionalInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdeaProperty = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdeaProperty = new HashSet<TableInfo.Index>(2);
        _indicesIdeaProperty.add(new TableInfo.Index("index_idea_property_key", false, Arrays.asList("key"), Arrays.asList("ASC")));
        _indicesIdeaProperty.add(new TableInfo.Index("index_idea_property_foreignItemId", false, Arrays.asList("foreignItemId"), Arrays.asList("ASC")));
        final TableInfo _infoIdeaProperty = new TableInfo("idea_property", _columnsIdeaProperty, _foreignKeysIdeaProperty, _indicesIdeaProperty);
        final TableInfo _existingIdeaProperty = TableInfo.read(_db, "idea_property");
        if (!_infoIdeaProperty.equals(_existingIdeaProperty)) {
          return new RoomOpenHelper.ValidationResult(false, "idea_property(com.evrovik.ship.model.data.IdeaProperty).\n"
                  + " Expected:\n" + _infoIdeaProperty + "\n"
                  + " Found:\n" + _existingIdeaProperty);
        }
        // Same expected shape as ticket_property_relation, using ideaId and ideaLocation at key
        // positions 1 and 2.
        final HashMap<String, TableInfo.Column> _columnsIdeaPropertyRelation = new HashMap<String, TableInfo.Column>(3);
        _columnsIdeaPropertyRelation.put("ideaId", new TableInfo.Column("ideaId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaPropertyRelation.put("ideaLocation", new TableInfo.Column("ideaLocation", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdeaPropertyRelation.put("keyForProperty", new TableInfo.Column("keyForProperty", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdeaPropertyRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdeaPropertyRelation = new HashSet<TableInfo.Index>(4);
        _indicesIdeaPropertyRelation.add(new TableInfo.Index("index_idea_property_relation_ideaId_ideaLocation_keyForProperty", false, Arrays.asList("ideaId", "ideaLocation", "keyForProperty"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesIdeaPropertyRelation.add(new TableInfo.Index("index_idea_property_relation_ideaId_keyForProperty", false, Arrays.asList("ideaId", "keyForProperty"), Arrays.asList("ASC", "ASC")));
        _indicesIdeaPropertyRelation.add(new TableInfo.Index("index_idea_property_relation_ideaId", false, Arrays.asList("ideaId"), Arrays.asList("ASC")));
        _indicesIdeaPropertyRelation.add(new TableInfo.Index("index_idea_property_relation_ideaLocation", false, Arrays.asList("ideaLocation"), Arrays.asList("ASC")));
        final TableInfo _infoIdeaPropertyRelation = new TableInfo("idea_property_relation", _columnsIdeaPropertyRelation, _foreignKeysIdeaPropertyRelation, _indicesIdeaPropertyRelation);
        final TableInfo _existingIdeaPropertyRelation = TableInfo.read(_db, "idea_property_relation");
        if (!_infoIdeaPropertyRelation.equals(_existingIdeaPropertyRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "idea_property_relation(com.evrovik.ship.model.data.IdeaPropertyRelation).\n"
                  + " Expected:\n" + _infoIdeaPropertyRelation + "\n"
                  + " Found:\n" + _existingIdeaPropertyRelation);
        }
        // Eleven columns, all NOT NULL. id and identifier hold key positions 1 and 2, matching
        // PRIMARY KEY(`id`, `identifier`).
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(11);
        _columnsProduct.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("namePinyin", new TableInfo.Column("namePinyin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("localPosition", new TableInfo.Column("localPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        // product has no CREATE INDEX statements, so an empty index set is expected; adding an
        // index to the table without adding it here would fail validation.
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(_db, "product");
        if (!_infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "product(com.evrovik.ship.model.data.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // Five columns. key and identifier form the primary key at positions 1 and 2.
        final HashMap<String, TableInfo.Column> _columnsComponent = new HashMap<String, TableInfo.Column>(5);
        _columnsComponent.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComponent.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComponent.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // isEnabled and id are expected to be nullable, because their DDL has no NOT NULL.
        _columnsComponent.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComponent.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComponent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComponent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComponent = new TableInfo("component", _columnsComponent, _foreignKeysComponent, _indicesComponent);
        final TableInfo _existingComponent = TableInfo.read(_db, "component");
        if (!_infoComponent.equals(_existingComponent)) {
          return new RoomOpenHelper.ValidationResult(false, "component(com.evrovik.ship.model.data.Component).\n"
                  + " Expected:\n" + _infoComponent + "\n"
                  + " Found:\n" + _existingComponent);
        }
        // Eleven columns. id and componentKey are key positions 1 and 2, while identifier stays at
        // position 0 even though it is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsScene = new HashMap<String, TableInfo.Column>(11);
        _columnsScene.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("componentKey", new TableInfo.Column("componentKey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("emojiIcon", new TableInfo.Column("emojiIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScene.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScene = new HashSet<TableInfo.ForeignKey>(0);
        // Like product and component, scene is created without indexes, so none are expected.
        final HashSet<TableInfo.Index> _indicesScene = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScene = new TableInfo("scene", _columnsScene, _foreignKeysScene, _indicesScene);
        final TableInfo _existingScene = TableInfo.read(_db, "scene");
        if (!_infoScene.equals(_existingScene)) {
          return new RoomOpenHelper.ValidationResult(false, "scene(com.evrovik.ship.model.data.Scene).\n"
                  + " Expected:\n" + _infoScene + "\n"
                  + " Found:\n" + _existingScene);
        }
        // Reached only when all nine tables matched. A null message accompanies a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9c346886a4fdaab3a54b7d7dc0a6cd10", "a64fa288a7567e55af2f4e5a10a4e101");
    // Uses the context and database name from the Room configuration and installs the
    // RoomOpenHelper callback, so the delegate above receives create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite implementation backs the helper;
    // this method returns whatever helper it creates.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes the tracker follows. Observers and invalidating queries can
   * only refer to these nine names. A new table must be added to this list.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no database views exist in this schema, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ticket","ticket_property","ticket_property_relation","idea","idea_property","idea_property_relation","product","component","scene");
  }

  /**
   * Empties all nine data tables while keeping their structure. It then tries to shrink the
   * database file.
   */
  @Override
  public void clearAllTables() {
    // Deleting every row and vacuuming can take long, so calling this on the main thread is
    // rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All nine DELETE statements run in one transaction. If any of them throws,
    // setTransactionSuccessful is never reached and endTransaction rolls back every delete.
    try {
      super.beginTransaction();
      // DELETE without WHERE clears the rows but keeps the tables, indexes and room_master_table,
      // so the schema hash and version survive.
      _db.execSQL("DELETE FROM `ticket`");
      _db.execSQL("DELETE FROM `ticket_property`");
      _db.execSQL("DELETE FROM `ticket_property_relation`");
      _db.execSQL("DELETE FROM `idea`");
      _db.execSQL("DELETE FROM `idea_property`");
      _db.execSQL("DELETE FROM `idea_property_relation`");
      _db.execSQL("DELETE FROM `product`");
      _db.execSQL("DELETE FROM `component`");
      _db.execSQL("DELETE FROM `scene`");
      // Marks the transaction for commit. The commit itself happens in endTransaction inside
      // finally.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction opened above is always closed before
      // the cleanup steps.
      super.endTransaction();
      // The FULL checkpoint copies write-ahead log content back into the main database file so
      // VACUUM can reclaim its space. The returned cursor is closed at once because only the side
      // effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller wrapped this call in an outer
      // transaction, the database is still in one here, and the vacuum is skipped instead of
      // failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the type-converter classes its implementation declares. Room can
   * then check that the required converters were supplied before handing out the DAOs.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProductDao.class, ProductDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TicketDao.class, TicketDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IdeaDao.class, IdeaDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration needs a spec object, so an empty set is returned and the spec map passed to
   * getAutoMigrations goes unused.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns the auto migrations Room can chain when upgrading. Together they carry a database from
   * version 1 to version 4, one step at a time.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The list is ordered 1 to 2, 2 to 3, 3 to 4. Each object handles exactly one version step, so
    // a version-1 database runs all three in sequence.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[]{
        new ShipRoom_AutoMigration_1_2_Impl(),
        new ShipRoom_AutoMigration_2_3_Impl(),
        new ShipRoom_AutoMigration_3_4_Impl()});
    return _autoMigrations;
  }

  /**
   * Double-checked lazy creation. Once the field is set, the fast path returns without locking;
   * only the first callers contend for the lock.
   */
  @Override
  public ProductDao productDao() {
    // Reading the volatile field once without a lock is enough after publication, because the
    // field is never reset to null.
    if (_productDao != null) {
      return _productDao;
    } else {
      // All three getters lock on the database instance. Two threads first asking for different
      // DAOs at the same moment therefore wait on each other briefly.
      synchronized(this) {
        // Checked again under the lock. If threads A and B both saw null, A creates the DAO, and B
        // then finds it set and returns the same instance.
        if(_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation as productDao, for TicketDao.
   */
  @Override
  public TicketDao ticketDao() {
    if (_ticketDao != null) {
      return _ticketDao;
    } else {
      synchronized(this) {
        if(_ticketDao == null) {
          _ticketDao = new TicketDao_Impl(this);
        }
        return _ticketDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation as productDao, for IdeaDao.
   */
  @Override
  public IdeaDao ideaDao() {
    if (_ideaDao != null) {
      return _ideaDao;
    } else {
      synchronized(this) {
        if(_ideaDao == null) {
          _ideaDao = new IdeaDao_Impl(this);
        }
        return _ideaDao;
      }
    }
  }
}
