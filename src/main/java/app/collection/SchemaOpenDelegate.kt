/*
 * Holds the expected SQLite schema for five databases and creates, drops, opens and validates it
 * through one class that switches on databaseId in every override. Each public constructor binds
 * one generated database implementation to a fixed id, schema version and pair of hash strings,
 * and each later call runs only the branch for that id. createAllTables issues the DDL and stores
 * the identity hash in room_master_table. onValidateSchema rebuilds an expected TableInfo per
 * table and compares it with what CursorUtil reads from the live connection, stopping at the first
 * table that differs. onOpen turns on foreign keys where the schema uses them and starts the bound
 * implementation's invalidation tracker.
 */
package app.collection

import app.util.CollectionUtils

import app.schema.RoomDatabaseHolder
import app.schema.ValidationResult
import app.schema.OpenDelegate

import app.schema.info.IndexInfo

import app.schema.info.ColumnInfo
import app.schema.info.ForeignKeyInfo
import app.schema.info.TableInfo

import app.sqlite.SQLiteConnection

import androidx.room.util.dropFtsSyncTriggers

import androidx.sqlite.execSQL


import com.core.billing.localdb.LocalBillingDb_Impl
import com.core.database.article.ArticleDatabase_Impl
import com.core.database.collections.CollectionDatabase_Impl
import com.core.database.photo_recognition.DalriDexDatabase_Impl
import com.core.database.qa_service.QAWithCitationDatabase_Impl

import app.refresh.CursorUtil

/**
 * One instance serves one database. Both properties are val and are set only by the private
 * constructor, so the branch each override takes stays the same for the life of the object. The
 * DDL in createAllTables and the expected shapes in the validate methods describe the same tables
 * and must change together: a column added to one side only makes onValidateSchema report a
 * mismatch.
 */
public class SchemaOpenDelegate : OpenDelegate {
  // 0 collections, 1 photo recognition, 2 Q&A, 3 billing, anything else articles
  public val databaseId: Int

  /**
   * Typed only as RoomDatabaseHolder here; onOpen casts it back to the concrete implementation
   * that matches databaseId. The cast holds because every public constructor sets the id and the
   * holder together, and no other code can assign either one.
   */
  public val database: RoomDatabaseHolder

  /**
   * Collection database: id 0 and schema version 1. Its identityHash literal is the same string
   * that createAllTables writes into room_master_table for id 0, so a schema change has to update
   * both places at once.
   */
  public constructor(impl: CollectionDatabase_Impl) : this(
      databaseId = 0, database = impl, version = 1, identityHash =
      "d6f7d9e7f7eb2c2127e8d0ebbe79330f", legacyHash = "0fca76aba45780ea34c2c2f07ab3d14c"
  )

  /**
   * Billing database: id 3 and schema version 1. The ids do not follow the order in which the
   * constructors are declared, so read the id in each constructor rather than its position in the
   * class.
   */
  public constructor(impl: LocalBillingDb_Impl) : this(
      databaseId = 3, database = impl, version = 1, identityHash =
      "80e02389f226e914be5b6566c66c0304", legacyHash =
      "ce87f208b6679dad67ff42842a4ebd6e"
  )

  /**
   * Photo recognition database: id 1 and schema version 2. The identityHash here is the literal
   * that the id 1 branch of createAllTables inserts into room_master_table.
   */
  public constructor(impl: DalriDexDatabase_Impl) : this(
      databaseId = 1, database = impl, version = 2, identityHash =
      "75d3325cf740e8f10b8957ba76754556", legacyHash =
      "0adb04dceacb586c25575577751ae0a7"
  )

  /**
   * Article database: id 4 and schema version 2. No when in this class has a 4 case, so this id
   * selects every else branch, including the long nested validation chain in onValidateSchema.
   */
  public constructor(impl: ArticleDatabase_Impl) : this(
      databaseId = 4, database = impl, version = 2, identityHash =
      "2d8974ecfebc21cacde99ae5a4bf19aa", legacyHash =
      "c2936764f792be8162338b0ef02cdec0"
  )

  /**
   * Q&A database: id 2 and schema version 2. Its identityHash matches the literal that the id 2
   * branch of createAllTables writes.
   */
  public constructor(impl: QAWithCitationDatabase_Impl) : this(
      databaseId = 2, database = impl, version = 2, identityHash =
      "4e40ae8f87b7d9aa37dc43224d8fc5e3", legacyHash =
      "844cd77e226f341e1b018de636e62f53"
  )

  /**
   * The only way to build an instance, so databaseId and database can be set only in the pairs the
   * public constructors choose. The version and both hash strings go straight to the OpenDelegate
   * superclass and are not kept as fields here.
   */
  private constructor(
    databaseId: Int,
    database: RoomDatabaseHolder,
    version: Int,
    identityHash: String,
    legacyHash: String
  ) : super(version, identityHash, legacyHash) {
    // Assigned after the superclass call. Because both properties are val, nothing later can
    // rebind the id or the holder, and that keeps the casts in onOpen consistent.
    this.databaseId = databaseId
    this.database = database
  }

  /**
   * Validates the two tables of the id 0 schema in a fixed order: collection, then
   * collection_items. For each table it builds the expected TableInfo, reads the live one and
   * returns a failure at the first difference, so a broken parent table hides any problems in the
   * child table. A success result with a null message comes back only after both tables compare
   * equal.
   */
  private fun validateCollectionSchema(connection: SQLiteConnection): ValidationResult {
    // Keyed by column name. Matched against the DDL, the ColumnInfo arguments are: primary-key
    // position (0 when the column is not in the key), name, declared type, default value text
    // (null when there is none), whether the column is NOT NULL, and a trailing 1 that every
    // column in this class uses.
    val columns0 = mutableMapOf<String, ColumnInfo>()
    // Position 1 with notNull true mirrors `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL.
    // AUTOINCREMENT has no field of its own in ColumnInfo.
    columns0.put(
        "id",
        ColumnInfo(1, "id", "INTEGER", null, true, 1))
    columns0.put(
        "name",
        ColumnInfo(0, "name", "TEXT", null, true, 1))
    columns0.put(
        "definition",
        ColumnInfo(0, "definition", "TEXT", null, true, 1))
    // stores the last column and hands back a fresh foreign-key set
    val foreignKeys0 = CollectionUtils.putAndNewSet(columns0,
        "image_name",
        ColumnInfo(0, "image_name", "TEXT", null, true, 1))
    // Must list every index that SQLite reports for the live table. An index that exists in the
    // live table but is missing here, or the reverse, makes the whole TableInfo unequal.
    val indices0 = mutableSetOf<IndexInfo>()
    // unique is true here to mirror CREATE UNIQUE INDEX on name, so SQLite rejects a second
    // collection with the same name. The arguments are index name, indexed columns, their sort
    // orders and the unique flag.
    indices0.add(IndexInfo("index_collection_name", listOf("name"), listOf("ASC"), true))
    // Compared as a whole with the live table, so any difference in a column's type, nullability,
    // default or key position, or in a foreign key or an index, fails validation.
    val info0 = TableInfo("collection", columns0, foreignKeys0, indices0)
    // Reads the shape of the table as it actually exists on this connection, which is the value
    // that the expected info0 is compared against.
    val existing0 = CursorUtil.readTableInfo(connection, "collection")
    // This early return means collection_items is never read when collection already differs.
    if (info0 != existing0) {
      // The four %s slots simply join the parts. The message becomes
      // "collection(com.core.database.collections.CollectionEntity).\n Expected:\n", then info0's
      // text, then "\n Found:\n", then existing0's text, so the caller sees the table, its entity
      // class and both shapes on separate lines.
      return ValidationResult(false,
          String.format("%s%s%s%s", "collection(com.core.database.collections.CollectionEntity).\n Expected:\n", info0,
          "\n Found:\n", existing0))
    }
    // Columns of collection_items. There are nine in all: eight are put here and the ninth,
    // last_viewed_at, goes in through putAndNewSet.
    val columns1 = mutableMapOf<String, ColumnInfo>()
    columns1.put(
        "id",
        ColumnInfo(1, "id", "INTEGER", null, true, 1))
    columns1.put(
        "external_id",
        ColumnInfo(0, "external_id", "TEXT", null, true, 1))
    columns1.put(
        "collection_id",
        ColumnInfo(0, "collection_id", "INTEGER", null, true, 1))
    columns1.put(
        "type",
        ColumnInfo(0, "type", "INTEGER", null, true, 1))
    columns1.put(
        "name",
        ColumnInfo(0, "name", "TEXT", null, true, 1))
    columns1.put(
        "short_description",
        ColumnInfo(0, "short_description", "TEXT", null, true, 1))
    // notNull is false because the DDL declares `image_path` TEXT without NOT NULL. Changing only
    // one side breaks validation.
    columns1.put(
        "image_path",
        ColumnInfo(0, "image_path", "TEXT", null, false, 1))
    // created_at is NOT NULL, while last_viewed_at, added next, is nullable. This matches the two
    // INTEGER columns in the DDL.
    columns1.put(
        "created_at",
        ColumnInfo(0, "created_at", "INTEGER", null, true, 1))
    val foreignKeys1 = CollectionUtils.putAndNewSet(columns1,
        "last_viewed_at",
        ColumnInfo(0, "last_viewed_at", "INTEGER", null, false, 1))
    foreignKeys1.add(ForeignKeyInfo("collection", "CASCADE", "CASCADE", listOf("collection_id"),
        listOf("id")))
    // SQLite does not index a foreign-key child column on its own, so the index on collection_id
    // is declared both in the DDL and here. Without it, a cascade from collection would scan the
    // whole of collection_items.
    val indices1 = mutableSetOf<IndexInfo>()
    indices1.add(IndexInfo("index_collection_items_collection_id", listOf("collection_id"),
        listOf("ASC"), false))
    // The expected shape now carries nine columns, one foreign key and one non-unique index.
    val info1 = TableInfo("collection_items", columns1, foreignKeys1, indices1)
    val existing1 = CursorUtil.readTableInfo(connection, "collection_items")
    // A mismatch in the child table is reported only after the collection table has already
    // passed.
    if (info1 != existing1) {
      return ValidationResult(false,
          String.format("%s%s%s%s", "collection_items(com.core.database.collections.ItemEntity).\n Expected:\n", info1,
          "\n Found:\n", existing1))
    }
    // Reached only when both tables equal their expected shapes. A null message marks success.
    return ValidationResult(true, null)
  }

  /**
   * Validates the three tables of the id 1 schema in order: photo_recognition,
   * entity_classification, then user_feedback. It returns at the first mismatch, so the checks on
   * the two child tables run only after their parent passes.
   */
  private fun validateDalriDexSchema(connection: SQLiteConnection): ValidationResult {
    // photo_recognition has eight columns. Only id and the NOT NULL columns error and created_at
    // must hold a value; the text fields may be null.
    val columns0 = mutableMapOf<String, ColumnInfo>()
    columns0.put(
        "id",
        ColumnInfo(1, "id", "INTEGER", null, true, 1))
    columns0.put(
        "image_path",
        ColumnInfo(0, "image_path", "TEXT", null, false, 1))
    // state is nullable TEXT both here and in the DDL, so a row can exist before any state has
    // been written.
    columns0.put(
        "state",
        ColumnInfo(0, "state", "TEXT", null, false, 1))
    columns0.put(
        "task_id",
        ColumnInfo(0, "task_id", "TEXT", null, false, 1))
    // error is INTEGER NOT NULL, so every row must carry a value for it, unlike message and
    // improvement_suggestion.
    columns0.put(
        "error",
        ColumnInfo(0, "error", "INTEGER", null, true, 1))
    columns0.put(
        "message",
        ColumnInfo(0, "message", "TEXT", null, false, 1))
    columns0.put(
        "improvement_suggestion",
        ColumnInfo(0, "improvement_suggestion", "TEXT", null, false, 1))
    val foreignKeys0 = CollectionUtils.putAndNewSet(columns0,
        "created_at",
        ColumnInfo(0, "created_at", "INTEGER", null, true, 1))
    // This table has no indices and no foreign keys. The set stays empty and nothing is added to
    // the set returned by putAndNewSet, so the live table must have neither.
    val indices0 = mutableSetOf<IndexInfo>()
    val info0 = TableInfo("photo_recognition", columns0, foreignKeys0, indices0)
    val existing0 = CursorUtil.readTableInfo(connection, "photo_recognition")
    if (info0 != existing0) {
      return ValidationResult(false,
          String.format("%s%s%s%s", "photo_recognition(com.core.database.photo_recognition.DalriDexEntity).\n Expected:\n",
          info0, "\n Found:\n", existing0))
    }
    // entity_classification has seven columns, all NOT NULL, and each row points at one
    // photo_recognition row through photo_recognition_id.
    val columns1 = mutableMapOf<String, ColumnInfo>()
    columns1.put(
        "id",
        ColumnInfo(1, "id", "INTEGER", null, true, 1))
    columns1.put(
        "photo_recognition_id",
        ColumnInfo(0, "photo_recognition_id", "INTEGER", null, true, 1))
    columns1.put(
        "name",
        ColumnInfo(0, "name", "TEXT", null, true, 1))
    columns1.put(
        "name_en",
        ColumnInfo(0, "name_en", "TEXT", null, true, 1))
    columns1.put(
        "entity_id",
        ColumnInfo(0, "entity_id", "INTEGER", null, true, 1))
    // confidence is the only REAL column in this schema. Its declared type has to read back as
    // REAL for the comparison to pass.
    columns1.put(
        "confidence",
        ColumnInfo(0, "confidence", "REAL", null, true, 1))
    val foreignKeys1 = CollectionUtils.putAndNewSet(columns1,
        "description",
        ColumnInfo(0, "description", "TEXT", null, true, 1))
    // Removing or re-keying a photo_recognition row cascades to its classifications, but only
    // while the connection has foreign keys on.
    foreignKeys1.add(ForeignKeyInfo("photo_recognition", "CASCADE", "CASCADE",
        listOf("photo_recognition_id"), listOf("id")))
    val indices1 = mutableSetOf<IndexInfo>()
    // A non-unique index, because one recognition can have many classification rows.
    indices1.add(IndexInfo("index_entity_classification_photo_recognition_id",
        listOf("photo_recognition_id"), listOf("ASC"), false))
    val info1 = TableInfo("entity_classification", columns1, foreignKeys1, indices1)
    val existing1 = CursorUtil.readTableInfo(connection, "entity_classification")
    if (info1 != existing1) {
      return ValidationResult(false,
          String.format("%s%s%s%s", "entity_classification(com.core.database.photo_recognition.EntityClassificationEntity).\n Expected:\n",
          info1, "\n Found:\n", existing1))
    }
    // user_feedback rows also hang off photo_recognition. thumbs_up is required, while
    // report_reason and other_reason_details may be null.
    val columns2 = mutableMapOf<String, ColumnInfo>()
    columns2.put(
        "id",
        ColumnInfo(1, "id", "INTEGER", null, true, 1))
    columns2.put(
        "photo_recognition_id",
        ColumnInfo(0, "photo_recognition_id", "INTEGER", null, true, 1))
    columns2.put(
        "thumbs_up",
        ColumnInfo(0, "thumbs_up", "INTEGER", null, true, 1))
    columns2.put(
        "report_reason",
        ColumnInfo(0, "report_reason", "TEXT", null, false, 1))
    val foreignKeys2 = CollectionUtils.putAndNewSet(columns2,
        "other_reason_details",
        ColumnInfo(0, "other_reason_details", "TEXT", null, false, 1))
    // This is the same CASCADE rule as entity_classification, so deleting a recognition also
    // clears its feedback rows.
    foreignKeys2.add(ForeignKeyInfo("photo_recognition", "CASCADE", "CASCADE",
        listOf("photo_recognition_id"), listOf("id")))
    val indices2 = mutableSetOf<IndexInfo>()
    // Non-unique, so several feedback rows may reference the same recognition. Only the feedbacks
    // table of the Q&A schema limits this to one row.
    indices2.add(IndexInfo("index_user_feedback_photo_recognition_id",
        listOf("photo_recognition_id"), listOf("ASC"), false))
    val info2 = TableInfo("user_feedback", columns2, foreignKeys2, indices2)
    val existing2 = CursorUtil.readTableInfo(connection, "user_feedback")
    if (info2 != existing2) {
      return ValidationResult(false,
          String.format("%s%s%s%s", "user_feedback(com.core.database.photo_recognition.UserFeedbackEntity).\n Expected:\n", info2,
          "\n Found:\n", existing2))
    }
    // Reached only when all three tables match.
    return ValidationResult(true, null)
  }

  /**
   * Validates the Q&A schema in order: questions, citations, then feedbacks. Both child tables
   * name questions(id) as their parent, and the method returns at the first table that differs.
   */
  private fun validateQuestionSchema(connection: SQLiteConnection): ValidationResult {
    // The questions columns. date, question and lang_id are required, while task_id and answer are
    // nullable.
    val columns0 = mutableMapOf<String, ColumnInfo>()
    columns0.put(
        "id",
        ColumnInfo(1, "id", "INTEGER", null, true, 1))
    columns0.put(
        "date",
        ColumnInfo(0, "date", "INTEGER", null, true, 1))
    columns0.put(
        "question",
        ColumnInfo(0, "question", "TEXT", null, true, 1))
    columns0.put(
        "lang_id",
        ColumnInfo(0, "lang_id", "INTEGER", null, true, 1))
    // task_id is nullable TEXT, matching `task_id` TEXT in the DDL.
    columns0.put(
        "task_id",
        ColumnInfo(0, "task_id", "TEXT", null, false, 1))
    val foreignKeys0 = CollectionUtils.putAndNewSet(columns0,
        "answer",
        ColumnInfo(0, "answer", "TEXT", null, false, 1))
    // questions has no indices. Its only index-like structure is the primary key on id.
    val indices0 = mutableSetOf<IndexInfo>()
    val info0 = TableInfo("questions", columns0, foreignKeys0, indices0)
    val existing0 = CursorUtil.readTableInfo(connection, "questions")
    if (info0 != existing0) {
      return ValidationResult(false,
          String.format("%s%s%s%s", "questions(com.core.database.qa_service.Question).\n Expected:\n", info0, "\n Found:\n",
          existing0))
    }
    // Each citations row belongs to one question through question_id and carries an entity_id.
    val columns1 = mutableMapOf<String, ColumnInfo>()
    columns1.put(
        "id",
        ColumnInfo(1, "id", "INTEGER", null, true, 1))
    columns1.put(
        "question_id",
        ColumnInfo(0, "question_id", "INTEGER", null, true, 1))
    columns1.put(
        "entity_id",
        ColumnInfo(0, "entity_id", "INTEGER", null, true, 1))
    // Unlike questions.answer, citations.answer is NOT NULL, so the two columns with the same name
    // have different notNull flags.
    val foreignKeys1 = CollectionUtils.putAndNewSet(columns1,
        "answer",
        ColumnInfo(0, "answer", "TEXT", null, true, 1))
    // Matches FOREIGN KEY(question_id) REFERENCES questions(id) with CASCADE on update and delete.
    foreignKeys1.add(ForeignKeyInfo("questions", "CASCADE", "CASCADE", listOf("question_id"),
        listOf("id")))
    val indices1 = mutableSetOf<IndexInfo>()
    indices1.add(IndexInfo("index_citations_question_id", listOf("question_id"), listOf("ASC"), false))
    val info1 = TableInfo("citations", columns1, foreignKeys1, indices1)
    val existing1 = CursorUtil.readTableInfo(connection, "citations")
    if (info1 != existing1) {
      return ValidationResult(false,
          String.format("%s%s%s%s", "citations(com.core.database.qa_service.CitationEntity).\n Expected:\n", info1, "\n Found:\n",
          existing1))
    }
    // feedback_id is the sole primary key column and also the foreign key to questions(id). Each
    // question can therefore have at most one feedbacks row, and that row is removed with its
    // question when foreign keys are on.
    val columns2 = mutableMapOf<String, ColumnInfo>()
    columns2.put(
        "feedback_id",
        ColumnInfo(1, "feedback_id", "INTEGER", null, true, 1))
    columns2.put(
        "thumbs_up",
        ColumnInfo(0, "thumbs_up", "INTEGER", null, true, 1))
    columns2.put(
        "report_reason",
        ColumnInfo(0, "report_reason", "TEXT", null, false, 1))
    val foreignKeys2 = CollectionUtils.putAndNewSet(columns2,
        "other_reason_details",
        ColumnInfo(0, "other_reason_details", "TEXT", null, false, 1))
    // Here the foreign key column is the primary key itself, not a separate column as in
    // citations.
    foreignKeys2.add(ForeignKeyInfo("questions", "CASCADE", "CASCADE", listOf("feedback_id"),
        listOf("id")))
    val indices2 = mutableSetOf<IndexInfo>()
    // Declared unique both here and in the DDL. The live table must contain this index for
    // validation to pass, even though the primary key already keeps feedback_id unique.
    indices2.add(IndexInfo("index_feedbacks_feedback_id", listOf("feedback_id"), listOf("ASC"), true))
    val info2 = TableInfo("feedbacks", columns2, foreignKeys2, indices2)
    val existing2 = CursorUtil.readTableInfo(connection, "feedbacks")
    if (info2 != existing2) {
      return ValidationResult(false,
          String.format("%s%s%s%s", "feedbacks(com.core.database.qa_service.Feedback).\n Expected:\n", info2, "\n Found:\n",
          existing2))
    }
    // Reached only when questions, citations and feedbacks all match.
    return ValidationResult(true, null)
  }

  /**
   * Validates the billing schema: AugmentedSkuDetails, purchase_table and premium_info. None of
   * these tables has a foreign key or an index, so each comparison covers only the columns and the
   * primary key.
   */
  private fun validateBillingSchema(connection: SQLiteConnection): ValidationResult {
    val columns0 = mutableMapOf<String, ColumnInfo>()
    columns0.put(
        "canPurchase",
        ColumnInfo(0, "canPurchase", "INTEGER", null, true, 1))
    // sku is primary-key position 1 even though canPurchase is declared before it. The key
    // position depends on the PRIMARY KEY clause, not on the column order.
    columns0.put(
        "sku",
        ColumnInfo(1, "sku", "TEXT", null, true, 1))
    // All the descriptive text columns from type to originalJson are nullable. Only canPurchase
    // and sku are NOT NULL.
    columns0.put(
        "type",
        ColumnInfo(0, "type", "TEXT", null, false, 1))
    columns0.put(
        "price",
        ColumnInfo(0, "price", "TEXT", null, false, 1))
    columns0.put(
        "title",
        ColumnInfo(0, "title", "TEXT", null, false, 1))
    columns0.put(
        "description",
        ColumnInfo(0, "description", "TEXT", null, false, 1))
    val foreignKeys0 = CollectionUtils.putAndNewSet(columns0,
        "originalJson",
        ColumnInfo(0, "originalJson", "TEXT", null, false, 1))
    val indices0 = mutableSetOf<IndexInfo>()
    val info0 = TableInfo("AugmentedSkuDetails", columns0, foreignKeys0, indices0)
    val existing0 = CursorUtil.readTableInfo(connection, "AugmentedSkuDetails")
    if (info0 != existing0) {
      return ValidationResult(false,
          String.format("%s%s%s%s", "AugmentedSkuDetails(com.core.billing.localdb.AugmentedSkuDetails).\n Expected:\n", info0,
          "\n Found:\n", existing0))
    }
    // purchase_table declares data before id both here and in the DDL. id is the AUTOINCREMENT
    // key, and AUTOINCREMENT has no counterpart in ColumnInfo.
    val columns1 = mutableMapOf<String, ColumnInfo>()
    columns1.put(
        "data",
        ColumnInfo(0, "data", "TEXT", null, true, 1))
    val foreignKeys1 = CollectionUtils.putAndNewSet(columns1,
        "id",
        ColumnInfo(1, "id", "INTEGER", null, true, 1))
    val indices1 = mutableSetOf<IndexInfo>()
    val info1 = TableInfo("purchase_table", columns1, foreignKeys1, indices1)
    val existing1 = CursorUtil.readTableInfo(connection, "purchase_table")
    if (info1 != existing1) {
      return ValidationResult(false,
          String.format("%s%s%s%s", "purchase_table(com.core.billing.localdb.CachedPurchase).\n Expected:\n", info1, "\n Found:\n",
          existing1))
    }
    // premium_info keeps an INTEGER entitled flag keyed by id. That id has no AUTOINCREMENT,
    // unlike purchase_table.
    val columns2 = mutableMapOf<String, ColumnInfo>()
    columns2.put(
        "entitled",
        ColumnInfo(0, "entitled", "INTEGER", null, true, 1))
    val foreignKeys2 = CollectionUtils.putAndNewSet(columns2,
        "id",
        ColumnInfo(1, "id", "INTEGER", null, true, 1))
    val indices2 = mutableSetOf<IndexInfo>()
    // A table with just two columns still needs an exact match of both key position and
    // nullability.
    val info2 = TableInfo("premium_info", columns2, foreignKeys2, indices2)
    val existing2 = CursorUtil.readTableInfo(connection, "premium_info")
    if (info2 != existing2) {
      return ValidationResult(false,
          String.format("%s%s%s%s", "premium_info(com.core.billing.localdb.PremiumInfo).\n Expected:\n", info2, "\n Found:\n",
          existing2))
    }
    // Reached only when all three billing tables match.
    return ValidationResult(true, null)
  }

  /**
   * Runs the DDL for the bound database: each table followed by its indices, then
   * room_master_table and the identity hash. IF NOT EXISTS makes each statement do nothing for
   * objects already present, so a second call adds only what is missing and never changes the
   * shape of an existing table.
   */
  public override fun createAllTables(connection: SQLiteConnection) {
    when (databaseId) {
      0 -> {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted collections. The validation
        // side cannot see this, because ColumnInfo has no field for it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `definition` TEXT NOT NULL, `image_name` TEXT NOT NULL)")
        // Backs the unique=true IndexInfo in validateCollectionSchema. A duplicate name then fails
        // the insert at the SQL level.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_collection_name` ON `collection` (`name`)")
        // Created after collection, the table its foreign key names, with both ON UPDATE and ON
        // DELETE set to CASCADE.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `collection_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `external_id` TEXT NOT NULL, `collection_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `short_description` TEXT NOT NULL, `image_path` TEXT, `created_at` INTEGER NOT NULL, `last_viewed_at` INTEGER, FOREIGN KEY(`collection_id`) REFERENCES `collection`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_items_collection_id` ON `collection_items` (`collection_id`)")
        // Every branch creates room_master_table, and dropAllTables never drops it, so it survives
        // a drop-and-recreate cycle.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Every branch uses key 42. INSERT OR REPLACE overwrites that one row, so the table holds
        // one hash per database file, and this literal equals the identityHash passed by the
        // CollectionDatabase_Impl constructor.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd6f7d9e7f7eb2c2127e8d0ebbe79330f')")
      }
      1 -> {
        // photo_recognition is created first because both entity_classification and user_feedback
        // name it in their foreign keys.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `photo_recognition` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_path` TEXT, `state` TEXT, `task_id` TEXT, `error` INTEGER NOT NULL, `message` TEXT, `improvement_suggestion` TEXT, `created_at` INTEGER NOT NULL)")
        // The child table with a CASCADE foreign key to photo_recognition(id). Its index follows
        // in the next statement.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `entity_classification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photo_recognition_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `name_en` TEXT NOT NULL, `entity_id` INTEGER NOT NULL, `confidence` REAL NOT NULL, `description` TEXT NOT NULL, FOREIGN KEY(`photo_recognition_id`) REFERENCES `photo_recognition`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_entity_classification_photo_recognition_id` ON `entity_classification` (`photo_recognition_id`)")
        // Has the same parent and the same CASCADE rule as entity_classification.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photo_recognition_id` INTEGER NOT NULL, `thumbs_up` INTEGER NOT NULL, `report_reason` TEXT, `other_reason_details` TEXT, FOREIGN KEY(`photo_recognition_id`) REFERENCES `photo_recognition`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_user_feedback_photo_recognition_id` ON `user_feedback` (`photo_recognition_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The identityHash of the DalriDexDatabase_Impl constructor is written here.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '75d3325cf740e8f10b8957ba76754556')")
      }
      2 -> {
        // Created before citations and feedbacks, whose foreign keys both reference questions(id).
        connection.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `question` TEXT NOT NULL, `lang_id` INTEGER NOT NULL, `task_id` TEXT, `answer` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `citations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `question_id` INTEGER NOT NULL, `entity_id` INTEGER NOT NULL, `answer` TEXT NOT NULL, FOREIGN KEY(`question_id`) REFERENCES `questions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_citations_question_id` ON `citations` (`question_id`)")
        // The table-level PRIMARY KEY(feedback_id) together with the foreign key on the same
        // column gives each question at most one feedback.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `feedbacks` (`feedback_id` INTEGER NOT NULL, `thumbs_up` INTEGER NOT NULL, `report_reason` TEXT, `other_reason_details` TEXT, PRIMARY KEY(`feedback_id`), FOREIGN KEY(`feedback_id`) REFERENCES `questions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_feedbacks_feedback_id` ON `feedbacks` (`feedback_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This literal matches the QAWithCitationDatabase_Impl constructor's identityHash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e40ae8f87b7d9aa37dc43224d8fc5e3')")
      }
      3 -> {
        // sku is a TEXT primary key, so each SKU string identifies at most one row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // premium_info is keyed by id without AUTOINCREMENT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `premium_info` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This literal matches the LocalBillingDb_Impl constructor's identityHash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '80e02389f226e914be5b6566c66c0304')")
      }
      else -> {
        // The article schema runs through the else branch, so any id outside 0 to 3 creates these
        // 26 tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `alphabet_sections` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Lang` INTEGER NOT NULL, `OrderNum` INTEGER NOT NULL, `Letter` TEXT NOT NULL, `Position` INTEGER NOT NULL)")
        // blocks stores each block's Content as a required BLOB keyed by _id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `blocks` (`_id` INTEGER NOT NULL, `Content` BLOB NOT NULL, PRIMARY KEY(`_id`))")
        // dictionary is created before history, whose foreign key references dictionary(_id). Only
        // _id, Lang, Name and Ref are NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dictionary` (`_id` INTEGER NOT NULL, `Lang` INTEGER NOT NULL, `Url` TEXT, `Name` TEXT NOT NULL, `Ext` TEXT, `SmallId` INTEGER, `EntityId` INTEGER, `is_favorites` INTEGER, `Ref` INTEGER NOT NULL, `KwRef` INTEGER, PRIMARY KEY(`_id`))")
        // A non-unique index on the nullable EntityId. validateSchema expects it under the name
        // idx_entityids.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_entityids` ON `dictionary` (`EntityId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `article_data` (`entityId` INTEGER NOT NULL, `unitEmbedding` BLOB NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`entityId`))")
        // Removing a dictionary row removes its history rows, provided foreign keys are on, which
        // onOpen sets for this branch.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` INTEGER NOT NULL, FOREIGN KEY(`itemId`) REFERENCES `dictionary`(`_id`) ON UPDATE CASCADE ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_history` ON `history` (`itemId`)")
        // urlimage has an index on itemId but, unlike history, declares no foreign key, so its
        // rows are not cascaded.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `urlimage` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` INTEGER NOT NULL, `urlFull` TEXT, `urlSmall` TEXT, `urlDescription` TEXT)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_urlimage` ON `urlimage` (`itemId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `linksInfo` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LinkUrl` TEXT, `Type` INTEGER, `Abstract` TEXT, `MainImage` TEXT, `ExternalUrl` TEXT)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `linksInfo_url_idx` ON `linksInfo` (`LinkUrl`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `watchLater` (`Id` INTEGER NOT NULL, PRIMARY KEY(`Id`))")
        // A composite key (rowId, linkId), so the same pair cannot appear twice. The validation
        // code gives rowId position 1 and linkId position 2.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `videoToLink` (`rowId` INTEGER NOT NULL, `linkId` INTEGER NOT NULL, PRIMARY KEY(`rowId`, `linkId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dictionary_compression` (`_id` INTEGER NOT NULL, `Data` BLOB, PRIMARY KEY(`_id`))")
        // categories forms a tree through ParentId. The next statement adds an index on ParentId
        // for child lookups.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`Id` INTEGER NOT NULL, `ParentId` INTEGER NOT NULL, `Name` TEXT NOT NULL, `OrderNum` INTEGER NOT NULL, PRIMARY KEY(`Id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `categories_ind_parentid` ON `categories` (`ParentId`)")
        // A composite key ordered (EntityId, CategoryId). The extra index on CategoryId serves
        // lookups by the second key column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `entity2categories` (`EntityId` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, PRIMARY KEY(`EntityId`, `CategoryId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `entity2categories_ind` ON `entity2categories` (`CategoryId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `parameters` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ParameterName` TEXT NOT NULL, `ParameterValue` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `parameterTypeInfo` (`Id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT NOT NULL, `minValue` TEXT NOT NULL, `maxValue` TEXT NOT NULL, PRIMARY KEY(`Id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `parameterValueString` (`Id` INTEGER NOT NULL, `Value` TEXT NOT NULL, PRIMARY KEY(`Id`))")
        // Unique, so each string value is stored once. This matches unique=true for
        // parameterValueString_ind in validation.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `parameterValueString_ind` ON `parameterValueString` (`Value`)")
        // A three-column key: an entity can hold several values for one parameter type, but never
        // the same value twice.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `entity2parameters_value_string` (`EntityId` INTEGER NOT NULL, `TypeParameterId` INTEGER NOT NULL, `ParameterValueId` INTEGER NOT NULL, PRIMARY KEY(`EntityId`, `TypeParameterId`, `ParameterValueId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `entity2parameters_value_string_ind` ON `entity2parameters_value_string` (`ParameterValueId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `entity2parameters_value_string_ind_2` ON `entity2parameters_value_string` (`TypeParameterId`)")
        // This has the same layout as the string table, except that Value is a plain INTEGER
        // rather than a reference id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `entity2parameters_value_int` (`EntityId` INTEGER NOT NULL, `TypeParameterId` INTEGER NOT NULL, `Value` INTEGER NOT NULL, PRIMARY KEY(`EntityId`, `TypeParameterId`, `Value`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `entity2parameters_value_int_ind` ON `entity2parameters_value_int` (`Value`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `entity2parameters_value_int_ind_2` ON `entity2parameters_value_int` (`TypeParameterId`)")
        // Here Value is REAL and is still part of the primary key, so equality on floating-point
        // values decides duplicates.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `entity2parameters_value_float` (`EntityId` INTEGER NOT NULL, `TypeParameterId` INTEGER NOT NULL, `Value` REAL NOT NULL, PRIMARY KEY(`EntityId`, `TypeParameterId`, `Value`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `entity2parameters_value_float_ind` ON `entity2parameters_value_float` (`Value`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `entity2parameters_value_float_ind_2` ON `entity2parameters_value_float` (`TypeParameterId`)")
        // event_log rows use an AUTOINCREMENT id. readingTimeMillis and readPercentage are
        // nullable for events that carry neither value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` INTEGER NOT NULL, `eventType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `readingTimeMillis` INTEGER, `readPercentage` REAL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `content_interaction_stats` (`entityId` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `avgReadingTime` REAL NOT NULL, `avgReadPercentage` REAL NOT NULL, `insertedAt` INTEGER NOT NULL, PRIMARY KEY(`entityId`))")
        // DEFAULT 0 has to stay in step with the default "0" given for visitsCount in
        // onValidateSchema, or the user_profile check fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`userId` INTEGER NOT NULL, `embedding` BLOB NOT NULL, `visitsCount` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`userId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_recommendations` (`recommendedEntityId` INTEGER NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`recommendedEntityId`))")
        // A composite key (entityId, recommendedEntityId) holds one score per pair. The index that
        // follows supports lookups by recommendedEntityId alone.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `content_recommendations` (`entityId` INTEGER NOT NULL, `recommendedEntityId` INTEGER NOT NULL, `score` REAL NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`entityId`, `recommendedEntityId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_content_recommendations_recommendedEntityId` ON `content_recommendations` (`recommendedEntityId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `shown_recommendations` (`entity` INTEGER NOT NULL, `shownAt` INTEGER NOT NULL, PRIMARY KEY(`entity`))")
        // notification_attempts and notification_shown have identical shapes but are separate
        // tables. Each holds its own AUTOINCREMENT id and timestamp.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_attempts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_shown` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This literal matches the ArticleDatabase_Impl constructor's identityHash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2d8974ecfebc21cacde99ae5a4bf19aa')")
      }
    }
  }

  /**
   * Drops only the tables of the bound database. SQLite drops each table's indices with it, and
   * room_master_table is left in place, so createAllTables can run afterwards and replace the hash
   * row.
   */
  public override fun dropAllTables(connection: SQLiteConnection) {
    when (databaseId) {
      0 -> {
        // The parent is dropped before its child. With foreign keys on, SQLite's implicit delete
        // during DROP TABLE runs the ON DELETE CASCADE into collection_items before that table
        // itself is dropped.
        connection.execSQL("DROP TABLE IF EXISTS `collection`")
        connection.execSQL("DROP TABLE IF EXISTS `collection_items`")
      }
      1 -> {
        // photo_recognition goes first, ahead of both of its child tables.
        connection.execSQL("DROP TABLE IF EXISTS `photo_recognition`")
        connection.execSQL("DROP TABLE IF EXISTS `entity_classification`")
        connection.execSQL("DROP TABLE IF EXISTS `user_feedback`")
      }
      2 -> {
        // questions is dropped before citations and feedbacks, the two tables that reference it.
        connection.execSQL("DROP TABLE IF EXISTS `questions`")
        connection.execSQL("DROP TABLE IF EXISTS `citations`")
        connection.execSQL("DROP TABLE IF EXISTS `feedbacks`")
      }
      3 -> {
        // No foreign keys link the billing tables, so the order of these drops carries no
        // dependency.
        connection.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_table`")
        connection.execSQL("DROP TABLE IF EXISTS `premium_info`")
      }
      else -> {
        // The else branch drops the same 26 article tables that createAllTables creates.
        // dictionary comes before history, which references it.
        connection.execSQL("DROP TABLE IF EXISTS `alphabet_sections`")
        connection.execSQL("DROP TABLE IF EXISTS `blocks`")
        connection.execSQL("DROP TABLE IF EXISTS `dictionary`")
        connection.execSQL("DROP TABLE IF EXISTS `article_data`")
        connection.execSQL("DROP TABLE IF EXISTS `history`")
        connection.execSQL("DROP TABLE IF EXISTS `urlimage`")
        connection.execSQL("DROP TABLE IF EXISTS `linksInfo`")
        connection.execSQL("DROP TABLE IF EXISTS `watchLater`")
        connection.execSQL("DROP TABLE IF EXISTS `videoToLink`")
        connection.execSQL("DROP TABLE IF EXISTS `dictionary_compression`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `entity2categories`")
        connection.execSQL("DROP TABLE IF EXISTS `parameters`")
        connection.execSQL("DROP TABLE IF EXISTS `parameterTypeInfo`")
        connection.execSQL("DROP TABLE IF EXISTS `parameterValueString`")
        connection.execSQL("DROP TABLE IF EXISTS `entity2parameters_value_string`")
        connection.execSQL("DROP TABLE IF EXISTS `entity2parameters_value_int`")
        connection.execSQL("DROP TABLE IF EXISTS `entity2parameters_value_float`")
        connection.execSQL("DROP TABLE IF EXISTS `event_log`")
        connection.execSQL("DROP TABLE IF EXISTS `content_interaction_stats`")
        connection.execSQL("DROP TABLE IF EXISTS `user_profile`")
        connection.execSQL("DROP TABLE IF EXISTS `user_recommendations`")
        connection.execSQL("DROP TABLE IF EXISTS `content_recommendations`")
        connection.execSQL("DROP TABLE IF EXISTS `shown_recommendations`")
        connection.execSQL("DROP TABLE IF EXISTS `notification_attempts`")
        connection.execSQL("DROP TABLE IF EXISTS `notification_shown`")
      }
    }
  }

  /**
   * Does nothing for any id: the when has only an empty else. All table creation is left to
   * createAllTables.
   */
  public override fun onCreate(connection: SQLiteConnection) {
    when (databaseId) {
      else -> {
      }
    }
  }

  /**
   * Prepares each newly opened connection. The cast to the concrete implementation matches
   * databaseId because the constructors pair them, and initInvalidationTracker receives the same
   * connection.
   */
  public override fun onOpen(connection: SQLiteConnection) {
    when (databaseId) {
      0 -> {
        // SQLite keeps foreign-key enforcement off by default and sets it per connection, so it is
        // switched on at each open. Without it, the CASCADE clauses in the DDL have no effect.
        connection.execSQL("PRAGMA foreign_keys = ON")
        (database as CollectionDatabase_Impl).initInvalidationTracker(connection)
      }
      1 -> {
        connection.execSQL("PRAGMA foreign_keys = ON")
        (database as DalriDexDatabase_Impl).initInvalidationTracker(connection)
      }
      2 -> {
        connection.execSQL("PRAGMA foreign_keys = ON")
        (database as QAWithCitationDatabase_Impl).initInvalidationTracker(connection)
      }
      3 -> {
        (database as LocalBillingDb_Impl).initInvalidationTracker(connection)
      }
      else -> {
        connection.execSQL("PRAGMA foreign_keys = ON")
        (database as ArticleDatabase_Impl).initInvalidationTracker(connection)
      }
    }
  }

  /**
   * Does nothing for any id; its only branch is an empty else.
   */
  public override fun onPreMigrate(connection: SQLiteConnection) {
    when (databaseId) {
      else -> {
      }
    }
  }

  /**
   * Every branch makes the same call, so the outcome does not depend on databaseId. Only the bound
   * connection is passed in.
   */
  public override fun onPostMigrate(connection: SQLiteConnection) {
    when (databaseId) {
      0 -> {
        dropFtsSyncTriggers(connection)
      }
      1 -> {
        dropFtsSyncTriggers(connection)
      }
      2 -> {
        dropFtsSyncTriggers(connection)
      }
      3 -> {
        dropFtsSyncTriggers(connection)
      }
      else -> {
        dropFtsSyncTriggers(connection)
      }
    }
  }

  /**
   * Sends ids 0 to 3 to their helper methods and checks the article schema inline. The inline
   * check is a chain of nested if/else expressions with no return statements: each else holds the
   * next table's check, and the value of the when is the first failing ValidationResult, or
   * success once all 26 tables match.
   */
  public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = when
      (databaseId) {
    0 -> validateCollectionSchema(connection)
    1 -> validateDalriDexSchema(connection)
    2 -> validateQuestionSchema(connection)
    3 -> validateBillingSchema(connection)
    else -> {
      // alphabet_sections is checked first. Every other article table sits inside its else, so a
      // mismatch here skips all the remaining checks.
      val columns0 = mutableMapOf<String, ColumnInfo>()
      columns0.put(
          "_id",
          ColumnInfo(1, "_id", "INTEGER", null, true, 1))
      columns0.put(
          "Lang",
          ColumnInfo(0, "Lang", "INTEGER", null, true, 1))
      columns0.put(
          "OrderNum",
          ColumnInfo(0, "OrderNum", "INTEGER", null, true, 1))
      columns0.put(
          "Letter",
          ColumnInfo(0, "Letter", "TEXT", null, true, 1))
      val foreignKeys0 = CollectionUtils.putAndNewSet(columns0,
          "Position",
          ColumnInfo(0, "Position", "INTEGER", null, true, 1))
      val indices0 = mutableSetOf<IndexInfo>()
      val info0 = TableInfo("alphabet_sections", columns0, foreignKeys0, indices0)
      val existing0 = CursorUtil.readTableInfo(connection, "alphabet_sections")
      // There is no return here because the if/else is an expression. On a mismatch, this
      // ValidationResult becomes the value of the whole when.
      if (info0 != existing0) {
        ValidationResult(false,
            String.format("%s%s%s%s", "alphabet_sections(com.core.database.article.entity.AlphabetSections).\n Expected:\n",
            info0, "\n Found:\n", existing0))
      } else {
        // blocks has two columns: _id, which is primary-key position 1, and a required BLOB,
        // Content.
        val columns1 = mutableMapOf<String, ColumnInfo>()
        columns1.put(
            "_id",
            ColumnInfo(1, "_id", "INTEGER", null, true, 1))
        val foreignKeys1 = CollectionUtils.putAndNewSet(columns1,
            "Content",
            ColumnInfo(0, "Content", "BLOB", null, true, 1))
        val indices1 = mutableSetOf<IndexInfo>()
        val info1 = TableInfo("blocks", columns1, foreignKeys1, indices1)
        val existing1 = CursorUtil.readTableInfo(connection, "blocks")
        if (info1 != existing1) {
          ValidationResult(false,
              String.format("%s%s%s%s", "blocks(com.core.database.article.entity.Block).\n Expected:\n", info1,
              "\n Found:\n", existing1))
        } else {
          // dictionary has ten columns. Only _id, Lang, Name and Ref are required, and the six
          // nullable ones must read back with notNull false.
          val columns2 = mutableMapOf<String, ColumnInfo>()
          columns2.put(
              "_id",
              ColumnInfo(1, "_id", "INTEGER", null, true, 1))
          columns2.put(
              "Lang",
              ColumnInfo(0, "Lang", "INTEGER", null, true, 1))
          columns2.put(
              "Url",
              ColumnInfo(0, "Url", "TEXT", null, false, 1))
          columns2.put(
              "Name",
              ColumnInfo(0, "Name", "TEXT", null, true, 1))
          columns2.put(
              "Ext",
              ColumnInfo(0, "Ext", "TEXT", null, false, 1))
          columns2.put(
              "SmallId",
              ColumnInfo(0, "SmallId", "INTEGER", null, false, 1))
          columns2.put(
              "EntityId",
              ColumnInfo(0, "EntityId", "INTEGER", null, false, 1))
          columns2.put(
              "is_favorites",
              ColumnInfo(0, "is_favorites", "INTEGER", null, false, 1))
          columns2.put(
              "Ref",
              ColumnInfo(0, "Ref", "INTEGER", null, true, 1))
          val foreignKeys2 = CollectionUtils.putAndNewSet(columns2,
              "KwRef",
              ColumnInfo(0, "KwRef", "INTEGER", null, false, 1))
          val indices2 = mutableSetOf<IndexInfo>()
          // A non-unique index named idx_entityids on EntityId, the same name the DDL uses.
          indices2.add(IndexInfo("idx_entityids", listOf("EntityId"), listOf("ASC"), false))
          val info2 = TableInfo("dictionary", columns2, foreignKeys2, indices2)
          val existing2 = CursorUtil.readTableInfo(connection, "dictionary")
          if (info2 != existing2) {
            ValidationResult(false,
                String.format("%s%s%s%s", "dictionary(com.core.database.article.entity.Dictionary).\n Expected:\n",
                info2, "\n Found:\n", existing2))
          } else {
            // article_data is keyed by entityId, one row per entity, and holds a required BLOB
            // embedding with an updatedAt time.
            val columns3 = mutableMapOf<String, ColumnInfo>()
            columns3.put(
                "entityId",
                ColumnInfo(1, "entityId", "INTEGER", null, true, 1))
            columns3.put(
                "unitEmbedding",
                ColumnInfo(0, "unitEmbedding", "BLOB", null, true, 1))
            val foreignKeys3 = CollectionUtils.putAndNewSet(columns3,
                "updatedAt",
                ColumnInfo(0, "updatedAt", "INTEGER", null, true, 1))
            val indices3 = mutableSetOf<IndexInfo>()
            val info3 = TableInfo("article_data", columns3, foreignKeys3, indices3)
            val existing3 = CursorUtil.readTableInfo(connection, "article_data")
            if (info3 != existing3) {
              ValidationResult(false,
                  String.format("%s%s%s%s", "article_data(com.core.database.article.entity.ArticleData).\n Expected:\n",
                  info3, "\n Found:\n", existing3))
            } else {
              val columns4 = mutableMapOf<String, ColumnInfo>()
              columns4.put(
                  "_id",
                  ColumnInfo(1, "_id", "INTEGER", null, true, 1))
              val foreignKeys4 = CollectionUtils.putAndNewSet(columns4,
                  "itemId",
                  ColumnInfo(0, "itemId", "INTEGER", null, true, 1))
              // A foreign key from history.itemId to dictionary._id with CASCADE. This is the only
              // foreign key in the article schema.
              foreignKeys4.add(ForeignKeyInfo("dictionary", "CASCADE", "CASCADE", listOf("itemId"),
                  listOf("_id")))
              val indices4 = mutableSetOf<IndexInfo>()
              indices4.add(IndexInfo("idx_history", listOf("itemId"), listOf("ASC"), false))
              val info4 = TableInfo("history", columns4, foreignKeys4, indices4)
              val existing4 = CursorUtil.readTableInfo(connection, "history")
              if (info4 != existing4) {
                ValidationResult(false,
                    String.format("%s%s%s%s", "history(com.core.database.article.entity.History).\n Expected:\n",
                    info4, "\n Found:\n", existing4))
              } else {
                // urlimage has an index on itemId but no foreign key, so foreignKeys5 receives
                // nothing beyond what putAndNewSet returns.
                val columns5 = mutableMapOf<String, ColumnInfo>()
                columns5.put(
                    "_id",
                    ColumnInfo(1, "_id", "INTEGER", null, true, 1))
                columns5.put(
                    "itemId",
                    ColumnInfo(0, "itemId", "INTEGER", null, true, 1))
                columns5.put(
                    "urlFull",
                    ColumnInfo(0, "urlFull", "TEXT", null, false, 1))
                columns5.put(
                    "urlSmall",
                    ColumnInfo(0, "urlSmall", "TEXT", null, false, 1))
                val foreignKeys5 = CollectionUtils.putAndNewSet(columns5,
                    "urlDescription",
                    ColumnInfo(0, "urlDescription", "TEXT", null, false, 1))
                val indices5 = mutableSetOf<IndexInfo>()
                indices5.add(IndexInfo("idx_urlimage", listOf("itemId"), listOf("ASC"), false))
                val info5 = TableInfo("urlimage", columns5, foreignKeys5, indices5)
                val existing5 = CursorUtil.readTableInfo(connection, "urlimage")
                if (info5 != existing5) {
                  ValidationResult(false,
                      String.format("%s%s%s%s", "urlimage(com.core.database.article.entity.UrlImage).\n Expected:\n",
                      info5, "\n Found:\n", existing5))
                } else {
                  // linksInfo allows every column except _id to be null, including Type.
                  val columns6 = mutableMapOf<String, ColumnInfo>()
                  columns6.put(
                      "_id",
                      ColumnInfo(1, "_id", "INTEGER", null, true, 1))
                  columns6.put(
                      "LinkUrl",
                      ColumnInfo(0, "LinkUrl", "TEXT", null, false, 1))
                  columns6.put(
                      "Type",
                      ColumnInfo(0, "Type", "INTEGER", null, false, 1))
                  columns6.put(
                      "Abstract",
                      ColumnInfo(0, "Abstract", "TEXT", null, false, 1))
                  columns6.put(
                      "MainImage",
                      ColumnInfo(0, "MainImage", "TEXT", null, false, 1))
                  val foreignKeys6 = CollectionUtils.putAndNewSet(columns6,
                      "ExternalUrl",
                      ColumnInfo(0, "ExternalUrl", "TEXT", null, false, 1))
                  val indices6 = mutableSetOf<IndexInfo>()
                  // Non-unique, so several linksInfo rows may share one LinkUrl.
                  indices6.add(IndexInfo("linksInfo_url_idx", listOf("LinkUrl"), listOf("ASC"),
                      false))
                  val info6 = TableInfo("linksInfo", columns6, foreignKeys6, indices6)
                  val existing6 = CursorUtil.readTableInfo(connection, "linksInfo")
                  if (info6 != existing6) {
                    ValidationResult(false,
                        String.format("%s%s%s%s", "linksInfo(com.core.database.article.entity.LinksInfo).\n Expected:\n",
                        info6, "\n Found:\n", existing6))
                  } else {
                    // watchLater has a single column. Id is put in only through putAndNewSet,
                    // which is why columns7 starts out empty.
                    val columns7 = mutableMapOf<String, ColumnInfo>()
                    val foreignKeys7 = CollectionUtils.putAndNewSet(columns7,
                        "Id",
                        ColumnInfo(1, "Id", "INTEGER", null, true, 1))
                    val indices7 = mutableSetOf<IndexInfo>()
                    val info7 = TableInfo("watchLater", columns7, foreignKeys7, indices7)
                    val existing7 = CursorUtil.readTableInfo(connection, "watchLater")
                    if (info7 != existing7) {
                      ValidationResult(false,
                          String.format("%s%s%s%s", "watchLater(com.core.database.article.entity.WatchLater).\n Expected:\n",
                          info7, "\n Found:\n", existing7))
                    } else {
                      val columns8 = mutableMapOf<String, ColumnInfo>()
                      columns8.put(
                          "rowId",
                          ColumnInfo(1, "rowId", "INTEGER", null, true, 1))
                      // Position 2 makes linkId the second column of the composite key, in the
                      // same order as PRIMARY KEY(rowId, linkId) in the DDL. Swapping the
                      // positions would fail the check.
                      val foreignKeys8 = CollectionUtils.putAndNewSet(columns8,
                          "linkId",
                          ColumnInfo(2, "linkId", "INTEGER", null, true, 1))
                      val indices8 = mutableSetOf<IndexInfo>()
                      val info8 = TableInfo("videoToLink", columns8, foreignKeys8, indices8)
                      val existing8 = CursorUtil.readTableInfo(connection, "videoToLink")
                      if (info8 != existing8) {
                        ValidationResult(false,
                            String.format("%s%s%s%s", "videoToLink(com.core.database.article.entity.VideoToLink).\n Expected:\n",
                            info8, "\n Found:\n", existing8))
                      } else {
                        // dictionary_compression stores Data as a nullable BLOB keyed by _id.
                        val columns9 = mutableMapOf<String, ColumnInfo>()
                        columns9.put(
                            "_id",
                            ColumnInfo(1, "_id", "INTEGER", null, true, 1))
                        val foreignKeys9 = CollectionUtils.putAndNewSet(columns9,
                            "Data",
                            ColumnInfo(0, "Data", "BLOB", null, false, 1))
                        val indices9 = mutableSetOf<IndexInfo>()
                        val info9 = TableInfo("dictionary_compression", columns9, foreignKeys9, indices9)
                        val existing9 = CursorUtil.readTableInfo(connection, "dictionary_compression")
                        if (info9 != existing9) {
                          ValidationResult(false,
                              String.format("%s%s%s%s", "dictionary_compression(com.core.database.article.entity.DictionaryCompression).\n Expected:\n",
                              info9, "\n Found:\n", existing9))
                        } else {
                          // categories has four required columns, with Id as the key.
                          val columns10 = mutableMapOf<String, ColumnInfo>()
                          columns10.put(
                              "Id",
                              ColumnInfo(1, "Id", "INTEGER", null, true, 1))
                          columns10.put(
                              "ParentId",
                              ColumnInfo(0, "ParentId", "INTEGER", null, true, 1))
                          columns10.put(
                              "Name",
                              ColumnInfo(0, "Name", "TEXT", null, true, 1))
                          val foreignKeys10 = CollectionUtils.putAndNewSet(columns10,
                              "OrderNum",
                              ColumnInfo(0, "OrderNum", "INTEGER", null, true, 1))
                          val indices10 = mutableSetOf<IndexInfo>()
                          // The index on ParentId supports finding the children of a category.
                          indices10.add(IndexInfo("categories_ind_parentid",
                              listOf("ParentId"), listOf("ASC"), false))
                          val info10 = TableInfo("categories", columns10, foreignKeys10, indices10)
                          val existing10 = CursorUtil.readTableInfo(connection, "categories")
                          if (info10 != existing10) {
                            ValidationResult(false,
                                String.format("%s%s%s%s", "categories(com.core.database.article.entity.CategoryEntity).\n Expected:\n",
                                info10, "\n Found:\n", existing10))
                          } else {
                            val columns11 = mutableMapOf<String, ColumnInfo>()
                            columns11.put(
                                "EntityId",
                                ColumnInfo(1, "EntityId", "INTEGER", null, true, 1))
                            // CategoryId at position 2 pairs with EntityId at position 1 to form
                            // the composite key.
                            val foreignKeys11 = CollectionUtils.putAndNewSet(columns11,
                                "CategoryId",
                                ColumnInfo(2, "CategoryId", "INTEGER", null, true, 1))
                            val indices11 = mutableSetOf<IndexInfo>()
                            indices11.add(IndexInfo("entity2categories_ind",
                                listOf("CategoryId"), listOf("ASC"), false))
                            val info11 = TableInfo("entity2categories", columns11, foreignKeys11, indices11)
                            val existing11 = CursorUtil.readTableInfo(connection, "entity2categories")
                            if (info11 != existing11) {
                              ValidationResult(false,
                                  String.format("%s%s%s%s", "entity2categories(com.core.database.article.entity.EntityToCategories).\n Expected:\n",
                                  info11, "\n Found:\n", existing11))
                            } else {
                              // parameters allows a null ParameterValue but requires
                              // ParameterName.
                              val columns12 = mutableMapOf<String, ColumnInfo>()
                              columns12.put(
                                  "_id",
                                  ColumnInfo(1, "_id", "INTEGER", null, true, 1))
                              columns12.put(
                                  "ParameterName",
                                  ColumnInfo(0, "ParameterName", "TEXT", null, true, 1))
                              val foreignKeys12 = CollectionUtils.putAndNewSet(columns12,
                                  "ParameterValue",
                                  ColumnInfo(0, "ParameterValue", "TEXT", null, false, 1))
                              val indices12 = mutableSetOf<IndexInfo>()
                              val info12 = TableInfo("parameters", columns12, foreignKeys12, indices12)
                              val existing12 = CursorUtil.readTableInfo(connection, "parameters")
                              if (info12 != existing12) {
                                ValidationResult(false,
                                    String.format("%s%s%s%s", "parameters(com.core.database.article.entity.Parameter).\n Expected:\n",
                                    info12, "\n Found:\n", existing12))
                              } else {
                                // Every column of parameterTypeInfo is required TEXT, including
                                // minValue and maxValue.
                                val columns13 = mutableMapOf<String, ColumnInfo>()
                                columns13.put(
                                    "Id",
                                    ColumnInfo(1, "Id", "INTEGER", null, true, 1))
                                columns13.put(
                                    "title",
                                    ColumnInfo(0, "title", "TEXT", null, true, 1))
                                columns13.put(
                                    "description",
                                    ColumnInfo(0, "description", "TEXT", null, true, 1))
                                columns13.put(
                                    "type",
                                    ColumnInfo(0, "type", "TEXT", null, true, 1))
                                columns13.put(
                                    "minValue",
                                    ColumnInfo(0, "minValue", "TEXT", null, true, 1))
                                val foreignKeys13 = CollectionUtils.putAndNewSet(columns13,
                                    "maxValue",
                                    ColumnInfo(0, "maxValue", "TEXT", null, true, 1))
                                val indices13 = mutableSetOf<IndexInfo>()
                                val info13 = TableInfo("parameterTypeInfo", columns13, foreignKeys13, indices13)
                                val existing13 = CursorUtil.readTableInfo(connection, "parameterTypeInfo")
                                if (info13 != existing13) {
                                  ValidationResult(false,
                                      String.format("%s%s%s%s", "parameterTypeInfo(com.core.database.article.entity.ParameterTypeInfo).\n Expected:\n",
                                      info13, "\n Found:\n", existing13))
                                } else {
                                  val columns14 = mutableMapOf<String, ColumnInfo>()
                                  columns14.put(
                                      "Id",
                                      ColumnInfo(1, "Id", "INTEGER", null, true, 1))
                                  val foreignKeys14 = CollectionUtils.putAndNewSet(columns14,
                                      "Value",
                                      ColumnInfo(0, "Value", "TEXT", null, true, 1))
                                  val indices14 = mutableSetOf<IndexInfo>()
                                  // unique is true, matching CREATE UNIQUE INDEX
                                  // parameterValueString_ind in the DDL.
                                  indices14.add(IndexInfo("parameterValueString_ind",
                                      listOf("Value"), listOf("ASC"), true))
                                  val info14 = TableInfo("parameterValueString", columns14, foreignKeys14,
                                      indices14)
                                  val existing14 = CursorUtil.readTableInfo(connection, "parameterValueString")
                                  if (info14 != existing14) {
                                    ValidationResult(false,
                                        String.format("%s%s%s%s", "parameterValueString(com.core.database.article.entity.ParameterValueString).\n Expected:\n",
                                        info14, "\n Found:\n", existing14))
                                  } else {
                                    val columns15 = mutableMapOf<String, ColumnInfo>()
                                    columns15.put(
                                        "EntityId",
                                        ColumnInfo(1, "EntityId", "INTEGER", null, true, 1))
                                    columns15.put(
                                        "TypeParameterId",
                                        ColumnInfo(2, "TypeParameterId", "INTEGER", null, true, 1))
                                    // With positions 1, 2 and 3, all three columns together form
                                    // the key.
                                    val foreignKeys15 = CollectionUtils.putAndNewSet(columns15,
                                        "ParameterValueId",
                                        ColumnInfo(3, "ParameterValueId", "INTEGER", null, true, 1))
                                    val indices15 = mutableSetOf<IndexInfo>()
                                    // This table has two indices, and both have to be present in
                                    // the live table for the set comparison to pass.
                                    indices15.add(IndexInfo("entity2parameters_value_string_ind",
                                        listOf("ParameterValueId"), listOf("ASC"), false))
                                    indices15.add(IndexInfo("entity2parameters_value_string_ind_2",
                                        listOf("TypeParameterId"), listOf("ASC"), false))
                                    val info15 = TableInfo("entity2parameters_value_string", columns15,
                                        foreignKeys15, indices15)
                                    val existing15 = CursorUtil.readTableInfo(connection,
                                        "entity2parameters_value_string")
                                    if (info15 != existing15) {
                                      ValidationResult(false,
                                          String.format("%s%s%s%s", "entity2parameters_value_string(com.core.database.article.entity.EntityToParametersValueString).\n Expected:\n",
                                          info15, "\n Found:\n", existing15))
                                    } else {
                                      val columns16 = mutableMapOf<String, ColumnInfo>()
                                      columns16.put(
                                          "EntityId",
                                          ColumnInfo(1, "EntityId", "INTEGER", null, true, 1))
                                      columns16.put(
                                          "TypeParameterId",
                                          ColumnInfo(2, "TypeParameterId", "INTEGER", null, true, 1))
                                      // Value takes the third key position here, in the INTEGER
                                      // variant.
                                      val foreignKeys16 = CollectionUtils.putAndNewSet(columns16,
                                          "Value",
                                          ColumnInfo(3, "Value", "INTEGER", null, true, 1))
                                      val indices16 = mutableSetOf<IndexInfo>()
                                      indices16.add(IndexInfo("entity2parameters_value_int_ind",
                                          listOf("Value"), listOf("ASC"), false))
                                      indices16.add(IndexInfo("entity2parameters_value_int_ind_2",
                                          listOf("TypeParameterId"), listOf("ASC"), false))
                                      val info16 = TableInfo("entity2parameters_value_int", columns16,
                                          foreignKeys16, indices16)
                                      val existing16 = CursorUtil.readTableInfo(connection,
                                          "entity2parameters_value_int")
                                      if (info16 != existing16) {
                                        ValidationResult(false,
                                            String.format("%s%s%s%s", "entity2parameters_value_int(com.core.database.article.entity.EntityToParametersValueInt).\n Expected:\n",
                                            info16, "\n Found:\n", existing16))
                                      } else {
                                        val columns17 = mutableMapOf<String, ColumnInfo>()
                                        columns17.put(
                                            "EntityId",
                                            ColumnInfo(1, "EntityId", "INTEGER", null, true, 1))
                                        columns17.put(
                                            "TypeParameterId",
                                            ColumnInfo(2, "TypeParameterId", "INTEGER", null, true, 1))
                                        // Here Value is REAL at position 3, which is the only
                                        // difference from the INTEGER variant above.
                                        val foreignKeys17 = CollectionUtils.putAndNewSet(columns17,
                                            "Value",
                                            ColumnInfo(3, "Value", "REAL", null, true, 1))
                                        val indices17 = mutableSetOf<IndexInfo>()
                                        indices17.add(IndexInfo("entity2parameters_value_float_ind",
                                            listOf("Value"), listOf("ASC"), false))
                                        indices17.add(IndexInfo("entity2parameters_value_float_ind_2",
                                            listOf("TypeParameterId"), listOf("ASC"), false))
                                        val info17 = TableInfo("entity2parameters_value_float", columns17,
                                            foreignKeys17, indices17)
                                        val existing17 = CursorUtil.readTableInfo(connection,
                                            "entity2parameters_value_float")
                                        if (info17 != existing17) {
                                          ValidationResult(false,
                                              String.format("%s%s%s%s", "entity2parameters_value_float(com.core.database.article.entity.EntityToParametersValueFloat).\n Expected:\n",
                                              info17, "\n Found:\n", existing17))
                                        } else {
                                          // event_log: id is the key, readingTimeMillis and
                                          // readPercentage are nullable, and the other columns are
                                          // required.
                                          val columns18 = mutableMapOf<String, ColumnInfo>()
                                          columns18.put(
                                              "id",
                                              ColumnInfo(1, "id", "INTEGER", null, true, 1))
                                          columns18.put(
                                              "entityId",
                                              ColumnInfo(0, "entityId", "INTEGER", null, true, 1))
                                          columns18.put(
                                              "eventType",
                                              ColumnInfo(0, "eventType", "TEXT", null, true, 1))
                                          columns18.put(
                                              "timestamp",
                                              ColumnInfo(0, "timestamp", "INTEGER", null, true, 1))
                                          columns18.put(
                                              "readingTimeMillis",
                                              ColumnInfo(0, "readingTimeMillis", "INTEGER", null, false, 1))
                                          val foreignKeys18 = CollectionUtils.putAndNewSet(columns18,
                                              "readPercentage",
                                              ColumnInfo(0, "readPercentage", "REAL", null, false, 1))
                                          val indices18 = mutableSetOf<IndexInfo>()
                                          val info18 = TableInfo("event_log", columns18, foreignKeys18,
                                              indices18)
                                          val existing18 = CursorUtil.readTableInfo(connection, "event_log")
                                          if (info18 != existing18) {
                                            ValidationResult(false,
                                                String.format("%s%s%s%s", "event_log(com.core.database.article.event.entity.EventLog).\n Expected:\n",
                                                info18, "\n Found:\n", existing18))
                                          } else {
                                            // content_interaction_stats is keyed by entityId and
                                            // holds the read count, REAL averages and an
                                            // insertedAt time.
                                            val columns19 = mutableMapOf<String, ColumnInfo>()
                                            columns19.put(
                                                "entityId",
                                                ColumnInfo(1, "entityId", "INTEGER", null, true, 1))
                                            columns19.put(
                                                "readCount",
                                                ColumnInfo(0, "readCount", "INTEGER", null, true, 1))
                                            columns19.put(
                                                "avgReadingTime",
                                                ColumnInfo(0, "avgReadingTime", "REAL", null, true, 1))
                                            columns19.put(
                                                "avgReadPercentage",
                                                ColumnInfo(0, "avgReadPercentage", "REAL", null, true, 1))
                                            val foreignKeys19 = CollectionUtils.putAndNewSet(columns19,
                                                "insertedAt",
                                                ColumnInfo(0, "insertedAt", "INTEGER", null, true, 1))
                                            val indices19 = mutableSetOf<IndexInfo>()
                                            val info19 = TableInfo("content_interaction_stats", columns19,
                                                foreignKeys19, indices19)
                                            val existing19 = CursorUtil.readTableInfo(connection,
                                                "content_interaction_stats")
                                            if (info19 != existing19) {
                                              ValidationResult(false,
                                                  String.format("%s%s%s%s", "content_interaction_stats(com.core.database.article.event.entity.ContentInteractionStats).\n Expected:\n",
                                                  info19, "\n Found:\n", existing19))
                                            } else {
                                              val columns20 = mutableMapOf<String, ColumnInfo>()
                                              columns20.put(
                                                  "userId",
                                                  ColumnInfo(1, "userId", "INTEGER", null, true, 1))
                                              columns20.put(
                                                  "embedding",
                                                  ColumnInfo(0, "embedding", "BLOB", null, true, 1))
                                              // The default value "0" mirrors DEFAULT 0 on
                                              // visitsCount. This is the only ColumnInfo in the
                                              // class with a non-null default.
                                              val foreignKeys20 = CollectionUtils.putAndNewSet(columns20,
                                                  "visitsCount",
                                                  ColumnInfo(0, "visitsCount", "INTEGER", "0", true, 1))
                                              val indices20 = mutableSetOf<IndexInfo>()
                                              val info20 = TableInfo("user_profile", columns20, foreignKeys20,
                                                  indices20)
                                              val existing20 = CursorUtil.readTableInfo(connection, "user_profile")
                                              if (info20 != existing20) {
                                                ValidationResult(false,
                                                    String.format("%s%s%s%s", "user_profile(com.core.database.article.userprofile.UserProfileEntity).\n Expected:\n",
                                                    info20, "\n Found:\n", existing20))
                                              } else {
                                                // user_recommendations holds a single score per
                                                // recommended entity.
                                                val columns21 = mutableMapOf<String, ColumnInfo>()
                                                columns21.put(
                                                    "recommendedEntityId",
                                                    ColumnInfo(1, "recommendedEntityId", "INTEGER", null, true, 1))
                                                val foreignKeys21 = CollectionUtils.putAndNewSet(columns21,
                                                    "score",
                                                    ColumnInfo(0, "score", "REAL", null, true, 1))
                                                val indices21 = mutableSetOf<IndexInfo>()
                                                val info21 = TableInfo("user_recommendations", columns21,
                                                    foreignKeys21, indices21)
                                                val existing21 = CursorUtil.readTableInfo(connection,
                                                    "user_recommendations")
                                                if (info21 != existing21) {
                                                  ValidationResult(false,
                                                      String.format("%s%s%s%s", "user_recommendations(com.core.database.article.recommendation.entity.UserRecommendationEntity).\n Expected:\n",
                                                      info21, "\n Found:\n", existing21))
                                                } else {
                                                  // Key positions 1 and 2 go to entityId and
                                                  // recommendedEntityId, while score and updatedAt, at
                                                  // 0, are not part of the key.
                                                  val columns22 = mutableMapOf<String, ColumnInfo>()
                                                  columns22.put(
                                                      "entityId",
                                                      ColumnInfo(1, "entityId", "INTEGER", null, true, 1))
                                                  columns22.put(
                                                      "recommendedEntityId",
                                                      ColumnInfo(2, "recommendedEntityId", "INTEGER", null, true, 1))
                                                  columns22.put(
                                                      "score",
                                                      ColumnInfo(0, "score", "REAL", null, true, 1))
                                                  val foreignKeys22 = CollectionUtils.putAndNewSet(columns22,
                                                      "updatedAt",
                                                      ColumnInfo(0, "updatedAt", "INTEGER", null, true, 1))
                                                  val indices22 = mutableSetOf<IndexInfo>()
                                                  indices22.add(IndexInfo("index_content_recommendations_recommendedEntityId",
                                                      listOf("recommendedEntityId"), listOf("ASC"), false))
                                                  val info22 = TableInfo("content_recommendations", columns22,
                                                      foreignKeys22, indices22)
                                                  val existing22 = CursorUtil.readTableInfo(connection,
                                                      "content_recommendations")
                                                  if (info22 != existing22) {
                                                    ValidationResult(false,
                                                        String.format("%s%s%s%s", "content_recommendations(com.core.database.article.recommendation.entity.ContentRecommendationEntity).\n Expected:\n",
                                                        info22, "\n Found:\n", existing22))
                                                  } else {
                                                    // shown_recommendations records a shownAt time per
                                                    // entity, keyed by the entity column.
                                                    val columns23 = mutableMapOf<String, ColumnInfo>()
                                                    columns23.put(
                                                        "entity",
                                                        ColumnInfo(1, "entity", "INTEGER", null, true, 1))
                                                    val foreignKeys23 = CollectionUtils.putAndNewSet(columns23,
                                                        "shownAt",
                                                        ColumnInfo(0, "shownAt", "INTEGER", null, true, 1))
                                                    val indices23 = mutableSetOf<IndexInfo>()
                                                    val info23 = TableInfo("shown_recommendations", columns23,
                                                        foreignKeys23, indices23)
                                                    val existing23 = CursorUtil.readTableInfo(connection,
                                                        "shown_recommendations")
                                                    if (info23 != existing23) {
                                                      ValidationResult(false,
                                                          String.format("%s%s%s%s", "shown_recommendations(com.core.database.article.recommendation.entity.ShownRecommendation).\n Expected:\n",
                                                          info23, "\n Found:\n", existing23))
                                                    } else {
                                                      // notification_attempts and the notification_shown
                                                      // table that follows have identical column shapes,
                                                      // so only the table name tells the two checks apart.
                                                      val columns24 = mutableMapOf<String, ColumnInfo>()
                                                      columns24.put(
                                                          "id",
                                                          ColumnInfo(1, "id", "INTEGER", null, true, 1))
                                                      val foreignKeys24 = CollectionUtils.putAndNewSet(columns24,
                                                          "timestamp",
                                                          ColumnInfo(0, "timestamp", "INTEGER", null, true, 1))
                                                      val indices24 = mutableSetOf<IndexInfo>()
                                                      val info24 = TableInfo("notification_attempts", columns24,
                                                          foreignKeys24, indices24)
                                                      val existing24 = CursorUtil.readTableInfo(connection,
                                                          "notification_attempts")
                                                      if (info24 != existing24) {
                                                        ValidationResult(false,
                                                            String.format("%s%s%s%s", "notification_attempts(com.core.database.article.notification.NotificationAttempt).\n Expected:\n",
                                                            info24, "\n Found:\n", existing24))
                                                      } else {
                                                        val columns25 = mutableMapOf<String, ColumnInfo>()
                                                        columns25.put(
                                                            "id",
                                                            ColumnInfo(1, "id", "INTEGER", null, true, 1))
                                                        val foreignKeys25 = CollectionUtils.putAndNewSet(columns25,
                                                            "timestamp",
                                                            ColumnInfo(0, "timestamp", "INTEGER", null, true, 1))
                                                        val indices25 = mutableSetOf<IndexInfo>()
                                                        val info25 = TableInfo("notification_shown", columns25,
                                                            foreignKeys25, indices25)
                                                        val existing25 = CursorUtil.readTableInfo(connection,
                                                            "notification_shown")
                                                        if (info25 != existing25) {
                                                          ValidationResult(false,
                                                              String.format("%s%s%s%s", "notification_shown(com.core.database.article.notification.NotificationShown).\n Expected:\n",
                                                              info25, "\n Found:\n", existing25))
                                                        } else {
                                                          // Reached only when all 26 article tables match
                                                          // their expected shapes.
                                                          ValidationResult(true, null)
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
