/*
 * Stores work items, their properties, the links between the two, and per-property option lists in
 * a Room-managed SQLite database, and reads them back as model objects. Writes go through four
 * insertion adapters that use INSERT OR REPLACE, plus six reusable update or delete statements,
 * all set up in the constructor. Reads bind arguments to pooled queries and copy each cursor row,
 * column by column, into WorkItem, WorkItemProperty or PropertyOptions. Multi-step operations are
 * implemented in the WorkItemDao superclass. The overrides here only wrap those calls in a
 * database transaction, so all their steps commit or roll back together. The two JSON converter
 * fields turn property options and additional info into text on the way in and back into JSON on
 * the way out.
 */
package com.evrovik.agile.model.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evrovik.agile.model.data.FullWorkItem;
import com.evrovik.agile.model.data.WorkItem;
import com.evrovik.agile.model.data.WorkItemProperty;
import com.evrovik.agile.model.data.WorkItemPropertyRelation;
import com.evrovik.agile.model.data.WorkItemWithProps;
import com.evrovik.base.model.JsonArrayConverters;
import com.evrovik.base.model.JsonObjectConverters;
import com.evrovik.base.model.data.PropertyOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Concrete WorkItemDao. Every single-statement method opens its own transaction on the shared
 * database. A call made while a superclass composite already holds a transaction joins that outer
 * transaction instead of committing on its own.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkItemDao_Impl extends WorkItemDao {
  // Shared database handle behind every adapter, statement and query in this class. Transactions
  // begun on it nest, so a failure in an inner step makes the whole outer transaction roll back.
  private final RoomDatabase __db;

  // Writes complete work_item rows. The bind indices in its bind method must stay in the same
  // order as the column list in its createQuery, because placeholders are matched by position, not
  // by name.
  private final EntityInsertionAdapter<WorkItem> __insertionAdapterOfWorkItem;

  // Writes property rows. Its options and additionalInfo values are converted to text by the JSON
  // converter fields before binding.
  private final EntityInsertionAdapter<WorkItemProperty> __insertionAdapterOfWorkItemProperty;

  // Writes link rows that tie a work item, identified by id plus location, to one property key.
  private final EntityInsertionAdapter<WorkItemPropertyRelation> __insertionAdapterOfWorkItemPropertyRelation;

  // Writes one options row per property id. Unlike the property adapter, it stores the options
  // string as given, without any converter.
  private final EntityInsertionAdapter<PropertyOptions> __insertionAdapterOfPropertyOptions;

  // Reusable delete-by-id statement. Each call acquires it, binds the id and releases it, so it
  // must not be held across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkItem;

  // Reusable statement that removes every work_item row in one location.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkItems;

  // Reusable statement that removes the link rows of one work item within one location.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkItemPropertyRelations;

  // Location-only counterpart of the previous statement. It backs the one-argument overload of
  // deleteWorkItemPropertyRelations.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkItemPropertyRelations_1;

  // Reusable statement that changes only valueString on property rows matching both key and
  // foreignItemId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProperty;

  // Reusable statement that overwrites the childIds text of every work_item row with a given id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateWorkItemChildIds;

  // Serialises the JSON array in the options column to text and parses it back. It is created here
  // rather than registered with the database.
  private final JsonArrayConverters __jsonArrayConverters = new JsonArrayConverters();

  // Same role as the array converter, but for the JSON object held in additionalInfo.
  private final JsonObjectConverters __jsonObjectConverters = new JsonObjectConverters();

  // Only builds statement wrappers here; no SQL runs in the constructor. A wrapper's SQL is
  // compiled when it is first acquired for use.
  public WorkItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkItem = new EntityInsertionAdapter<WorkItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing key in work_item is deleted and the
        // new row inserted. Saving the same item twice therefore leaves one row holding the latest
        // values, not an error.
        return "INSERT OR REPLACE INTO `work_item` (`id`,`location`,`teamId`,`projectId`,`permissions`,`position`,`importedAt`,`importedBy`,`sortedPropertyKey`,`wholeIdentifier`,`childIds`,`attachmentCount`,`commentCount`,`isDeleted`,`isArchived`,`childCount`,`childCompletedCount`,`additionalFields`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkItem value) {
        // Every nullable String is checked first because SQLite's bindString rejects null. A null
        // getter value is written as SQL NULL instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocation());
        }
        if (value.getTeamId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTeamId());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProjectId());
        }
        if (value.getPermissions() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPermissions());
        }
        // position and importedAt are primitives, so they are bound directly with no null branch.
        // Their indices 6 and 7 follow the column list order.
        stmt.bindLong(6, value.getPosition());
        stmt.bindLong(7, value.getImportedAt());
        if (value.getImportedBy() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImportedBy());
        }
        if (value.getSortedPropertyKey() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSortedPropertyKey());
        }
        if (value.getWholeIdentifier() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWholeIdentifier());
        }
        if (value.getChildIds() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChildIds());
        }
        stmt.bindLong(12, value.getAttachmentCount());
        stmt.bindLong(13, value.getCommentCount());
        // Booleans are stored as integers. For example, isDeleted true binds 1 and false binds 0,
        // and the read methods map any non-zero value back to true.
        final int _tmp;
        _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isArchived() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        stmt.bindLong(16, value.getChildCount());
        stmt.bindLong(17, value.getChildCompletedCount());
        if (value.getAdditionalFields() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAdditionalFields());
        }
      }
    };
    this.__insertionAdapterOfWorkItemProperty = new EntityInsertionAdapter<WorkItemProperty>(__db) {
      @Override
      public String createQuery() {
        // The property table's column list. The twelve placeholders are filled in the same order
        // by the bind method below, from key at 1 to additionalInfo at 12.
        return "INSERT OR REPLACE INTO `property` (`key`,`name`,`propertyKey`,`rawKey`,`type`,`id`,`foreignItemId`,`valueString`,`permission`,`optionStyle`,`options`,`additionalInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkItemProperty value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPropertyKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPropertyKey());
        }
        if (value.getRawKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRawKey());
        }
        // type is a primitive int, so it is bound without a null check.
        stmt.bindLong(5, value.getType());
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
        if (value.getForeignItemId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getForeignItemId());
        }
        if (value.getValueString() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getValueString());
        }
        // permission is a nullable Boolean kept in three states: null binds NULL, true binds 1 and
        // false binds 0. The read methods restore exactly these three states.
        final Integer _tmp;
        final Boolean _tmpPermission = value.getPermission();
        if (_tmpPermission == null) {
          _tmp = null;
        } else {
          _tmp = _tmpPermission ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // optionStyle is a nullable Integer, so NULL is preserved rather than being collapsed to a
        // number.
        if (value.getOptionStyle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getOptionStyle());
        }
        // The options JSON array is turned into text by the array converter. If the converter
        // returns null, the column gets SQL NULL.
        final String _tmp_1 = __jsonArrayConverters.jsonArrayToString(value.getOptions());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        // additionalInfo goes through the object converter the same way. A null result from the
        // converter binds NULL at index 12.
        final String _tmp_2 = __jsonObjectConverters.jsonObjectToString(value.getAdditionalInfo());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
      }
    };
    this.__insertionAdapterOfWorkItemPropertyRelation = new EntityInsertionAdapter<WorkItemPropertyRelation>(__db) {
      @Override
      public String createQuery() {
        // A link row is just the triple (workItemId, workItemLocation, keyForProperty). With OR
        // REPLACE, inserting a link that already exists replaces it instead of failing.
        return "INSERT OR REPLACE INTO `work_item_property` (`workItemId`,`workItemLocation`,`keyForProperty`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkItemPropertyRelation value) {
        if (value.getWorkItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWorkItemId());
        }
        if (value.getWorkItemLocation() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWorkItemLocation());
        }
        if (value.getKeyForProperty() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeyForProperty());
        }
      }
    };
    this.__insertionAdapterOfPropertyOptions = new EntityInsertionAdapter<PropertyOptions>(__db) {
      @Override
      public String createQuery() {
        // Options are keyed by propertyId. Saving options for an id that is already stored
        // replaces the earlier row, if propertyId is the table's key.
        return "INSERT OR REPLACE INTO `property_options` (`propertyId`,`options`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyOptions value) {
        if (value.getPropertyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPropertyId());
        }
        if (value.getOptions() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOptions());
        }
      }
    };
    this.__preparedStmtOfDeleteWorkItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If the id is bound as NULL, id=NULL never matches in SQL, so deleteWorkItem(null)
        // removes nothing.
        final String _query = "delete from work_item where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWorkItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only work_item rows. Link rows in work_item_property for those items are left in
        // place by this statement.
        final String _query = "delete from work_item where location=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWorkItemPropertyRelations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must match, so the same work item id in another location keeps its
        // links.
        final String _query = "delete from work_item_property where workItemId=? and workItemLocation=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWorkItemPropertyRelations_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from work_item_property where workItemLocation=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProperty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Updates existing rows only. When no property has this key and foreignItemId, nothing
        // changes and no row is created.
        final String _query = "update property set valueString=? where `key`=? and foreignItemId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWorkItemChildIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The where clause filters on id alone. An id stored under several locations has childIds
        // overwritten in all of them.
        final String _query = "update work_item set childIds=? where id=?";
        return _query;
      }
    };
  }

  // Order of steps: begin, insert, mark success, then end in the finally block. If the insert
  // throws, success is never marked and endTransaction discards the write.
  @Override
  public void insertWorkItem(final WorkItem workItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkItem.insert(workItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is written in one transaction. If any item fails partway through, none of the
  // list is kept.
  @Override
  public void insertWorkItems(final List<WorkItem> workItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkItem.insert(workItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single property write. Other rows with the same key are replaced, as described for the
  // property adapter.
  @Override
  public void insertProperty(final WorkItemProperty property) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkItemProperty.insert(property);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Batch property write in one transaction. It is all-or-nothing, like insertWorkItems.
  @Override
  public void insertProperties(final List<WorkItemProperty> properties) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkItemProperty.insert(properties);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes all the given links in one transaction. Links already stored for the item are not
  // removed first; that takes one of the deleteWorkItemPropertyRelations calls.
  @Override
  public void insertWorkItemPropertyRelations(final List<WorkItemPropertyRelation> relations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkItemPropertyRelation.insert(relations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Stores one options row, replacing any earlier row with the same key.
  @Override
  public void savePropertyOptions(final PropertyOptions propertyOptions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPropertyOptions.insert(propertyOptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Batch form of savePropertyOptions. The list is written atomically in one transaction.
  @Override
  public void savePropertyOptionsList(final List<PropertyOptions> propertyOptionsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPropertyOptions.insert(propertyOptionsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The superclass body runs inside the transaction, and the continuation is passed through
  // unchanged. Whatever the superclass returns is handed back after the transaction ends. Unlike
  // the single-statement writes, this method does not call assertNotSuspendingTransaction.
  @Override
  public Object saveFullWorkItem(final FullWorkItem fullWorkItem,
      final Continuation<? super Unit> continuation) {
    __db.beginTransaction();
    try {
      Object _result = super.saveFullWorkItem(fullWorkItem,continuation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass logic in one transaction, so any statements it issues either all commit
  // or all roll back.
  @Override
  public void updateWorkItemByChildIds(final String parentWholeIdentifier,
      final List<String> childWholeIdentifiers) {
    __db.beginTransaction();
    try {
      super.updateWorkItemByChildIds(parentWholeIdentifier,childWholeIdentifiers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Bulk save of many full items for one location. The superclass decides what isRebuild changes;
  // this override only adds the enclosing transaction.
  @Override
  public void saveFullWorkItems(final List<FullWorkItem> fullWorkItems, final String itemLocation,
      final boolean isRebuild) {
    __db.beginTransaction();
    try {
      super.saveFullWorkItems(fullWorkItems,itemLocation,isRebuild);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A read wrapped in a transaction, so the superclass's several queries see one consistent state
  // of the tables even if other writes happen meanwhile.
  @Override
  protected WorkItemWithProps getWorkItemWithProps(final String id, final String location) {
    __db.beginTransaction();
    try {
      WorkItemWithProps _result = super.getWorkItemWithProps(id,location);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same transactional wrapper for the list form. The superclass's queries for every item in the
  // location run under one transaction.
  @Override
  public List<WorkItemWithProps> getWorkItemWithPropsList(final String location) {
    __db.beginTransaction();
    try {
      List<WorkItemWithProps> _result = super.getWorkItemWithPropsList(location);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The chosen strategy is interpreted by the superclass. Here the whole save, however many
  // statements it takes, becomes one atomic unit.
  @Override
  public void saveProperties(final String itemId, final String itemLocation,
      final List<WorkItemProperty> properties,
      final SavePropertiesStrategy savePropertiesStrategy) {
    __db.beginTransaction();
    try {
      super.saveProperties(itemId,itemLocation,properties,savePropertiesStrategy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes cache data for several locations at once. A failure while handling any of them rolls
  // back the changes for all of them.
  @Override
  public void deleteWorkItemsCacheByLocations(final List<String> filteredLocations) {
    __db.beginTransaction();
    try {
      super.deleteWorkItemsCacheByLocations(filteredLocations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The id is bound before the transaction opens. The statement is released after endTransaction
  // inside finally, so it goes back for reuse even when the delete throws.
  @Override
  public void deleteWorkItem(final String workItemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkItem.acquire();
    int _argIndex = 1;
    if (workItemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workItemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkItem.release(_stmt);
    }
  }

  // Removes every work item in the location with one statement. Null binds NULL, which matches no
  // row.
  @Override
  public void deleteWorkItems(final String location) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkItems.acquire();
    int _argIndex = 1;
    if (location == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, location);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkItems.release(_stmt);
    }
  }

  // Clears links for one item in one location. The property rows they pointed to stay in the
  // property table.
  @Override
  public void deleteWorkItemPropertyRelations(final String workItemId,
      final String workItemLocation) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkItemPropertyRelations.acquire();
    int _argIndex = 1;
    if (workItemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workItemId);
    }
    _argIndex = 2;
    if (workItemLocation == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workItemLocation);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkItemPropertyRelations.release(_stmt);
    }
  }

  // Removes every link row in the location, whatever the work item id.
  @Override
  public void deleteWorkItemPropertyRelations(final String workItemLocation) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkItemPropertyRelations_1.acquire();
    int _argIndex = 1;
    if (workItemLocation == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workItemLocation);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkItemPropertyRelations_1.release(_stmt);
    }
  }

  // Bind order follows the placeholders in the SQL, not a naming scheme: valueString at 1, key at
  // 2, foreignItemId at 3. A null valueString binds NULL and so clears the stored value.
  @Override
  public void updateProperty(final String valueString, final String propertyKey,
      final String foreignItemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProperty.acquire();
    int _argIndex = 1;
    if (valueString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, valueString);
    }
    _argIndex = 2;
    if (propertyKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, propertyKey);
    }
    _argIndex = 3;
    if (foreignItemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, foreignItemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProperty.release(_stmt);
    }
  }

  // The parameters arrive as (workItemId, newChildIds) but are bound the other way round, because
  // the SQL has childIds=? before id=?. For example, updateWorkItemChildIds("A", "x") binds "x" at
  // 1 and "A" at 2.
  @Override
  public void updateWorkItemChildIds(final String workItemId, final String newChildIds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkItemChildIds.acquire();
    int _argIndex = 1;
    if (newChildIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newChildIds);
    }
    _argIndex = 2;
    if (workItemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workItemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWorkItemChildIds.release(_stmt);
    }
  }

  // Looks up one row by id plus location. The query is taken from Room's pool with two argument
  // slots and is released in finally.
  @Override
  public WorkItem getWorkItem(final String id, final String location) {
    final String _sql = "select * from work_item where id=? and location=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (location == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, location);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly on the calling thread, without copying it and without a
    // cancellation signal. It must be closed on every path, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the row loop. If the table lacks any
      // named column, the lookup throws instead of returning a partly filled item.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfImportedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "importedBy");
      final int _cursorIndexOfSortedPropertyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sortedPropertyKey");
      final int _cursorIndexOfWholeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "wholeIdentifier");
      final int _cursorIndexOfChildIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childIds");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
      final int _cursorIndexOfChildCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCount");
      final int _cursorIndexOfChildCompletedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCompletedCount");
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final WorkItem _result;
      // Only the first row is read. When nothing matches, the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmpPermissions;
        if (_cursor.isNull(_cursorIndexOfPermissions)) {
          _tmpPermissions = null;
        } else {
          _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
        }
        // Primitive fields such as position and importedAt are read with getInt or getLong and no
        // NULL check, because the WorkItem constructor takes primitives.
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        final String _tmpImportedBy;
        if (_cursor.isNull(_cursorIndexOfImportedBy)) {
          _tmpImportedBy = null;
        } else {
          _tmpImportedBy = _cursor.getString(_cursorIndexOfImportedBy);
        }
        final String _tmpSortedPropertyKey;
        if (_cursor.isNull(_cursorIndexOfSortedPropertyKey)) {
          _tmpSortedPropertyKey = null;
        } else {
          _tmpSortedPropertyKey = _cursor.getString(_cursorIndexOfSortedPropertyKey);
        }
        final String _tmpWholeIdentifier;
        if (_cursor.isNull(_cursorIndexOfWholeIdentifier)) {
          _tmpWholeIdentifier = null;
        } else {
          _tmpWholeIdentifier = _cursor.getString(_cursorIndexOfWholeIdentifier);
        }
        final String _tmpChildIds;
        if (_cursor.isNull(_cursorIndexOfChildIds)) {
          _tmpChildIds = null;
        } else {
          _tmpChildIds = _cursor.getString(_cursorIndexOfChildIds);
        }
        final int _tmpAttachmentCount;
        _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        final boolean _tmpIsDeleted;
        // The reverse of the bind mapping: 0 becomes false and any other stored integer becomes
        // true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final boolean _tmpIsArchived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
        _tmpIsArchived = _tmp_1 != 0;
        final int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        final int _tmpChildCompletedCount;
        _tmpChildCompletedCount = _cursor.getInt(_cursorIndexOfChildCompletedCount);
        final String _tmpAdditionalFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalFields)) {
          _tmpAdditionalFields = null;
        } else {
          _tmpAdditionalFields = _cursor.getString(_cursorIndexOfAdditionalFields);
        }
        _result = new WorkItem(_tmpId,_tmpLocation,_tmpTeamId,_tmpProjectId,_tmpPermissions,_tmpPosition,_tmpImportedAt,_tmpImportedBy,_tmpSortedPropertyKey,_tmpWholeIdentifier,_tmpChildIds,_tmpAttachmentCount,_tmpCommentCount,_tmpIsDeleted,_tmpIsArchived,_tmpChildCount,_tmpChildCompletedCount,_tmpAdditionalFields);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even when
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Matches on id alone, so the same id may exist in several locations. With no order by in the
  // query, which of those rows comes first is not fixed by the SQL.
  @Override
  public WorkItem getFirstWorkItemById(final String workItemId) {
    final String _sql = "select * from work_item where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workItemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfImportedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "importedBy");
      final int _cursorIndexOfSortedPropertyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sortedPropertyKey");
      final int _cursorIndexOfWholeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "wholeIdentifier");
      final int _cursorIndexOfChildIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childIds");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
      final int _cursorIndexOfChildCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCount");
      final int _cursorIndexOfChildCompletedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCompletedCount");
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final WorkItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmpPermissions;
        if (_cursor.isNull(_cursorIndexOfPermissions)) {
          _tmpPermissions = null;
        } else {
          _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
        }
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        final String _tmpImportedBy;
        if (_cursor.isNull(_cursorIndexOfImportedBy)) {
          _tmpImportedBy = null;
        } else {
          _tmpImportedBy = _cursor.getString(_cursorIndexOfImportedBy);
        }
        final String _tmpSortedPropertyKey;
        if (_cursor.isNull(_cursorIndexOfSortedPropertyKey)) {
          _tmpSortedPropertyKey = null;
        } else {
          _tmpSortedPropertyKey = _cursor.getString(_cursorIndexOfSortedPropertyKey);
        }
        final String _tmpWholeIdentifier;
        if (_cursor.isNull(_cursorIndexOfWholeIdentifier)) {
          _tmpWholeIdentifier = null;
        } else {
          _tmpWholeIdentifier = _cursor.getString(_cursorIndexOfWholeIdentifier);
        }
        final String _tmpChildIds;
        if (_cursor.isNull(_cursorIndexOfChildIds)) {
          _tmpChildIds = null;
        } else {
          _tmpChildIds = _cursor.getString(_cursorIndexOfChildIds);
        }
        final int _tmpAttachmentCount;
        _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final boolean _tmpIsArchived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
        _tmpIsArchived = _tmp_1 != 0;
        final int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        final int _tmpChildCompletedCount;
        _tmpChildCompletedCount = _cursor.getInt(_cursorIndexOfChildCompletedCount);
        final String _tmpAdditionalFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalFields)) {
          _tmpAdditionalFields = null;
        } else {
          _tmpAdditionalFields = _cursor.getString(_cursorIndexOfAdditionalFields);
        }
        _result = new WorkItem(_tmpId,_tmpLocation,_tmpTeamId,_tmpProjectId,_tmpPermissions,_tmpPosition,_tmpImportedAt,_tmpImportedBy,_tmpSortedPropertyKey,_tmpWholeIdentifier,_tmpChildIds,_tmpAttachmentCount,_tmpCommentCount,_tmpIsDeleted,_tmpIsArchived,_tmpChildCount,_tmpChildCompletedCount,_tmpAdditionalFields);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkItem> getWorkItems(final String location) {
    // Ordering by rowid gives insertion order. Because OR REPLACE deletes and re-inserts a
    // clashing row, a re-saved item gets a new rowid and moves toward the end.
    final String _sql = "select * from work_item where location=? order by rowid asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (location == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, location);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfImportedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "importedBy");
      final int _cursorIndexOfSortedPropertyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sortedPropertyKey");
      final int _cursorIndexOfWholeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "wholeIdentifier");
      final int _cursorIndexOfChildIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childIds");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
      final int _cursorIndexOfChildCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCount");
      final int _cursorIndexOfChildCompletedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCompletedCount");
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      // The list is pre-sized to the cursor's row count. It comes back empty, not null, when the
      // location has no items.
      final List<WorkItem> _result = new ArrayList<WorkItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkItem _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmpPermissions;
        if (_cursor.isNull(_cursorIndexOfPermissions)) {
          _tmpPermissions = null;
        } else {
          _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
        }
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        final String _tmpImportedBy;
        if (_cursor.isNull(_cursorIndexOfImportedBy)) {
          _tmpImportedBy = null;
        } else {
          _tmpImportedBy = _cursor.getString(_cursorIndexOfImportedBy);
        }
        final String _tmpSortedPropertyKey;
        if (_cursor.isNull(_cursorIndexOfSortedPropertyKey)) {
          _tmpSortedPropertyKey = null;
        } else {
          _tmpSortedPropertyKey = _cursor.getString(_cursorIndexOfSortedPropertyKey);
        }
        final String _tmpWholeIdentifier;
        if (_cursor.isNull(_cursorIndexOfWholeIdentifier)) {
          _tmpWholeIdentifier = null;
        } else {
          _tmpWholeIdentifier = _cursor.getString(_cursorIndexOfWholeIdentifier);
        }
        final String _tmpChildIds;
        if (_cursor.isNull(_cursorIndexOfChildIds)) {
          _tmpChildIds = null;
        } else {
          _tmpChildIds = _cursor.getString(_cursorIndexOfChildIds);
        }
        final int _tmpAttachmentCount;
        _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final boolean _tmpIsArchived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
        _tmpIsArchived = _tmp_1 != 0;
        final int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        final int _tmpChildCompletedCount;
        _tmpChildCompletedCount = _cursor.getInt(_cursorIndexOfChildCompletedCount);
        final String _tmpAdditionalFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalFields)) {
          _tmpAdditionalFields = null;
        } else {
          _tmpAdditionalFields = _cursor.getString(_cursorIndexOfAdditionalFields);
        }
        _item = new WorkItem(_tmpId,_tmpLocation,_tmpTeamId,_tmpProjectId,_tmpPermissions,_tmpPosition,_tmpImportedAt,_tmpImportedBy,_tmpSortedPropertyKey,_tmpWholeIdentifier,_tmpChildIds,_tmpAttachmentCount,_tmpCommentCount,_tmpIsDeleted,_tmpIsArchived,_tmpChildCount,_tmpChildCompletedCount,_tmpAdditionalFields);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkItemProperty> getProperties(final String workItemId,
      final String workItemLocation) {
    // Properties are found through link rows. A property row is joined when its foreignItemId
    // equals the link's workItemId and its key equals keyForProperty. Location is checked only on
    // the link row, so without a matching link a property is not returned, even if its
    // foreignItemId matches.
    final String _sql = "select property.* from work_item_property inner join property on work_item_property.workItemId=property.foreignItemId and work_item_property.keyForProperty=property.`key` where work_item_property.workItemId=? and work_item_property.workItemLocation=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (workItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workItemId);
    }
    _argIndex = 2;
    if (workItemLocation == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workItemLocation);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPropertyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyKey");
      final int _cursorIndexOfRawKey = CursorUtil.getColumnIndexOrThrow(_cursor, "rawKey");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfForeignItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreignItemId");
      final int _cursorIndexOfValueString = CursorUtil.getColumnIndexOrThrow(_cursor, "valueString");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
      final int _cursorIndexOfOptionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "optionStyle");
      final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
      final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo");
      final List<WorkItemProperty> _result = new ArrayList<WorkItemProperty>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkItemProperty _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPropertyKey;
        if (_cursor.isNull(_cursorIndexOfPropertyKey)) {
          _tmpPropertyKey = null;
        } else {
          _tmpPropertyKey = _cursor.getString(_cursorIndexOfPropertyKey);
        }
        final String _tmpRawKey;
        if (_cursor.isNull(_cursorIndexOfRawKey)) {
          _tmpRawKey = null;
        } else {
          _tmpRawKey = _cursor.getString(_cursorIndexOfRawKey);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpForeignItemId;
        if (_cursor.isNull(_cursorIndexOfForeignItemId)) {
          _tmpForeignItemId = null;
        } else {
          _tmpForeignItemId = _cursor.getString(_cursorIndexOfForeignItemId);
        }
        // The constructor takes only the seven identifying fields. valueString, permission,
        // optionStyle, options and additionalInfo are set afterwards through setters.
        _item = new WorkItemProperty(_tmpKey,_tmpName,_tmpPropertyKey,_tmpRawKey,_tmpType,_tmpId,_tmpForeignItemId);
        final String _tmpValueString;
        if (_cursor.isNull(_cursorIndexOfValueString)) {
          _tmpValueString = null;
        } else {
          _tmpValueString = _cursor.getString(_cursorIndexOfValueString);
        }
        _item.setValueString(_tmpValueString);
        // Restores the three-state permission: NULL gives null, 0 gives false, and any other
        // integer gives true.
        final Boolean _tmpPermission;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPermission);
        }
        if (_tmp == null) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _tmp != 0;
        }
        _item.setPermission(_tmpPermission);
        final Integer _tmpOptionStyle;
        if (_cursor.isNull(_cursorIndexOfOptionStyle)) {
          _tmpOptionStyle = null;
        } else {
          _tmpOptionStyle = _cursor.getInt(_cursorIndexOfOptionStyle);
        }
        _item.setOptionStyle(_tmpOptionStyle);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOptions)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfOptions);
        }
        // The stored text is turned back into a JSON array. A NULL column passes null to the
        // converter, and whatever it returns for null is what the item holds.
        _item.setOptions(__jsonArrayConverters.stringToJsonArray(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAdditionalInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfAdditionalInfo);
        }
        // additionalInfo is rebuilt as a JSON object by the object converter, the reverse of the
        // conversion done when binding.
        _item.setAdditionalInfo(__jsonObjectConverters.stringToJsonObject(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkItemProperty> getProperties(final String foreignItemId) {
    // Unlike the two-argument overload, this reads the property table directly. It returns every
    // row whose foreignItemId matches, whether or not any link row or location points to it.
    final String _sql = "select * from property where foreignItemId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (foreignItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foreignItemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPropertyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyKey");
      final int _cursorIndexOfRawKey = CursorUtil.getColumnIndexOrThrow(_cursor, "rawKey");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfForeignItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreignItemId");
      final int _cursorIndexOfValueString = CursorUtil.getColumnIndexOrThrow(_cursor, "valueString");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
      final int _cursorIndexOfOptionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "optionStyle");
      final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
      final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo");
      final List<WorkItemProperty> _result = new ArrayList<WorkItemProperty>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkItemProperty _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPropertyKey;
        if (_cursor.isNull(_cursorIndexOfPropertyKey)) {
          _tmpPropertyKey = null;
        } else {
          _tmpPropertyKey = _cursor.getString(_cursorIndexOfPropertyKey);
        }
        final String _tmpRawKey;
        if (_cursor.isNull(_cursorIndexOfRawKey)) {
          _tmpRawKey = null;
        } else {
          _tmpRawKey = _cursor.getString(_cursorIndexOfRawKey);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpForeignItemId;
        if (_cursor.isNull(_cursorIndexOfForeignItemId)) {
          _tmpForeignItemId = null;
        } else {
          _tmpForeignItemId = _cursor.getString(_cursorIndexOfForeignItemId);
        }
        _item = new WorkItemProperty(_tmpKey,_tmpName,_tmpPropertyKey,_tmpRawKey,_tmpType,_tmpId,_tmpForeignItemId);
        final String _tmpValueString;
        if (_cursor.isNull(_cursorIndexOfValueString)) {
          _tmpValueString = null;
        } else {
          _tmpValueString = _cursor.getString(_cursorIndexOfValueString);
        }
        _item.setValueString(_tmpValueString);
        final Boolean _tmpPermission;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPermission);
        }
        if (_tmp == null) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _tmp != 0;
        }
        _item.setPermission(_tmpPermission);
        final Integer _tmpOptionStyle;
        if (_cursor.isNull(_cursorIndexOfOptionStyle)) {
          _tmpOptionStyle = null;
        } else {
          _tmpOptionStyle = _cursor.getInt(_cursorIndexOfOptionStyle);
        }
        _item.setOptionStyle(_tmpOptionStyle);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOptions)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfOptions);
        }
        _item.setOptions(__jsonArrayConverters.stringToJsonArray(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAdditionalInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfAdditionalInfo);
        }
        _item.setAdditionalInfo(__jsonObjectConverters.stringToJsonObject(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WorkItemProperty getProperty(final String key, final String foreignItemId) {
    // Reads the property for one key and owning item. Only the first row of the result is used,
    // and null is returned if there is none.
    final String _sql = "select * from property where `key`=? and foreignItemId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    if (foreignItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foreignItemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPropertyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyKey");
      final int _cursorIndexOfRawKey = CursorUtil.getColumnIndexOrThrow(_cursor, "rawKey");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfForeignItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreignItemId");
      final int _cursorIndexOfValueString = CursorUtil.getColumnIndexOrThrow(_cursor, "valueString");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
      final int _cursorIndexOfOptionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "optionStyle");
      final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
      final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo");
      final WorkItemProperty _result;
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPropertyKey;
        if (_cursor.isNull(_cursorIndexOfPropertyKey)) {
          _tmpPropertyKey = null;
        } else {
          _tmpPropertyKey = _cursor.getString(_cursorIndexOfPropertyKey);
        }
        final String _tmpRawKey;
        if (_cursor.isNull(_cursorIndexOfRawKey)) {
          _tmpRawKey = null;
        } else {
          _tmpRawKey = _cursor.getString(_cursorIndexOfRawKey);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpForeignItemId;
        if (_cursor.isNull(_cursorIndexOfForeignItemId)) {
          _tmpForeignItemId = null;
        } else {
          _tmpForeignItemId = _cursor.getString(_cursorIndexOfForeignItemId);
        }
        _result = new WorkItemProperty(_tmpKey,_tmpName,_tmpPropertyKey,_tmpRawKey,_tmpType,_tmpId,_tmpForeignItemId);
        final String _tmpValueString;
        if (_cursor.isNull(_cursorIndexOfValueString)) {
          _tmpValueString = null;
        } else {
          _tmpValueString = _cursor.getString(_cursorIndexOfValueString);
        }
        _result.setValueString(_tmpValueString);
        final Boolean _tmpPermission;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPermission);
        }
        if (_tmp == null) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _tmp != 0;
        }
        _result.setPermission(_tmpPermission);
        final Integer _tmpOptionStyle;
        if (_cursor.isNull(_cursorIndexOfOptionStyle)) {
          _tmpOptionStyle = null;
        } else {
          _tmpOptionStyle = _cursor.getInt(_cursorIndexOfOptionStyle);
        }
        _result.setOptionStyle(_tmpOptionStyle);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOptions)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfOptions);
        }
        _result.setOptions(__jsonArrayConverters.stringToJsonArray(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAdditionalInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfAdditionalInfo);
        }
        _result.setAdditionalInfo(__jsonObjectConverters.stringToJsonObject(_tmp_2));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PropertyOptions getPropertyOptions(final String propertyId) {
    // Returns the stored options text exactly as saved, with no JSON conversion. It returns null
    // when no row exists for the id.
    final String _sql = "select * from property_options where propertyId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (propertyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, propertyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyId");
      final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
      final PropertyOptions _result;
      if(_cursor.moveToFirst()) {
        final String _tmpPropertyId;
        if (_cursor.isNull(_cursorIndexOfPropertyId)) {
          _tmpPropertyId = null;
        } else {
          _tmpPropertyId = _cursor.getString(_cursorIndexOfPropertyId);
        }
        final String _tmpOptions;
        if (_cursor.isNull(_cursorIndexOfOptions)) {
          _tmpOptions = null;
        } else {
          _tmpOptions = _cursor.getString(_cursorIndexOfOptions);
        }
        _result = new PropertyOptions(_tmpPropertyId,_tmpOptions);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getSize() {
    // count(*) always yields exactly one row, 0 for an empty table. The else branch below is
    // therefore only a fallback.
    final String _sql = "select count(*) from work_item";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The IN list is built to fit the argument: three ids produce "delete from work_item where id in
  // (?,?,?)". The statement is compiled on each call, because its text changes with the list size.
  @Override
  public void deleteWorkItemsById(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from work_item where id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Each id is bound at the next 1-based position, in list order. A null entry binds NULL, which
    // matches no row.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs a caller-supplied query and returns the first column of the first row as an int, or 0
  // when there are no rows. The query object is not released here, because the caller built it and
  // keeps ownership of it.
  @Override
  public int _closeSynchronous(final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list because this class declares no converter classes that must be supplied
  // from outside. The two JSON converters are created directly as fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
