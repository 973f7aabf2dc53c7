-- The bundled article database (English), built into the raw resource `dict` by db.py:
-- this script runs on an empty SQLite file, each blocks.Content is then gzip-compressed (the form
-- app.article2.DictionaryTextDecoder reads) and the file zstd-compressed (FtsDatabaseManager
-- unpacks it as base_<langId>.db). The schema is the article database's (SchemaOpenDelegate).
PRAGMA user_version = 2;
CREATE TABLE IF NOT EXISTS `alphabet_sections` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Lang` INTEGER NOT NULL, `OrderNum` INTEGER NOT NULL, `Letter` TEXT NOT NULL, `Position` INTEGER NOT NULL);
CREATE TABLE IF NOT EXISTS `blocks` (`_id` INTEGER NOT NULL, `Content` BLOB NOT NULL, PRIMARY KEY(`_id`));
CREATE TABLE IF NOT EXISTS `dictionary` (`_id` INTEGER NOT NULL, `Lang` INTEGER NOT NULL, `Url` TEXT, `Name` TEXT NOT NULL, `Ext` TEXT, `SmallId` INTEGER, `EntityId` INTEGER, `is_favorites` INTEGER, `Ref` INTEGER NOT NULL, `KwRef` INTEGER, PRIMARY KEY(`_id`));
CREATE INDEX IF NOT EXISTS `idx_entityids` ON `dictionary` (`EntityId`);
CREATE TABLE IF NOT EXISTS `article_data` (`entityId` INTEGER NOT NULL, `unitEmbedding` BLOB NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`entityId`));
CREATE TABLE IF NOT EXISTS `history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` INTEGER NOT NULL, FOREIGN KEY(`itemId`) REFERENCES `dictionary`(`_id`) ON UPDATE CASCADE ON DELETE CASCADE );
CREATE INDEX IF NOT EXISTS `idx_history` ON `history` (`itemId`);
CREATE TABLE IF NOT EXISTS `urlimage` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` INTEGER NOT NULL, `urlFull` TEXT, `urlSmall` TEXT, `urlDescription` TEXT);
CREATE INDEX IF NOT EXISTS `idx_urlimage` ON `urlimage` (`itemId`);
CREATE TABLE IF NOT EXISTS `linksInfo` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LinkUrl` TEXT, `Type` INTEGER, `Abstract` TEXT, `MainImage` TEXT, `ExternalUrl` TEXT);
CREATE INDEX IF NOT EXISTS `linksInfo_url_idx` ON `linksInfo` (`LinkUrl`);
CREATE TABLE IF NOT EXISTS `watchLater` (`Id` INTEGER NOT NULL, PRIMARY KEY(`Id`));
CREATE TABLE IF NOT EXISTS `videoToLink` (`rowId` INTEGER NOT NULL, `linkId` INTEGER NOT NULL, PRIMARY KEY(`rowId`, `linkId`));
CREATE TABLE IF NOT EXISTS `dictionary_compression` (`_id` INTEGER NOT NULL, `Data` BLOB, PRIMARY KEY(`_id`));
CREATE TABLE IF NOT EXISTS `categories` (`Id` INTEGER NOT NULL, `ParentId` INTEGER NOT NULL, `Name` TEXT NOT NULL, `OrderNum` INTEGER NOT NULL, PRIMARY KEY(`Id`));
CREATE INDEX IF NOT EXISTS `categories_ind_parentid` ON `categories` (`ParentId`);
CREATE TABLE IF NOT EXISTS `entity2categories` (`EntityId` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, PRIMARY KEY(`EntityId`, `CategoryId`));
CREATE INDEX IF NOT EXISTS `entity2categories_ind` ON `entity2categories` (`CategoryId`);
CREATE TABLE IF NOT EXISTS `parameters` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ParameterName` TEXT NOT NULL, `ParameterValue` TEXT);
CREATE TABLE IF NOT EXISTS `parameterTypeInfo` (`Id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT NOT NULL, `minValue` TEXT NOT NULL, `maxValue` TEXT NOT NULL, PRIMARY KEY(`Id`));
CREATE TABLE IF NOT EXISTS `parameterValueString` (`Id` INTEGER NOT NULL, `Value` TEXT NOT NULL, PRIMARY KEY(`Id`));
CREATE UNIQUE INDEX IF NOT EXISTS `parameterValueString_ind` ON `parameterValueString` (`Value`);
CREATE TABLE IF NOT EXISTS `entity2parameters_value_string` (`EntityId` INTEGER NOT NULL, `TypeParameterId` INTEGER NOT NULL, `ParameterValueId` INTEGER NOT NULL, PRIMARY KEY(`EntityId`, `TypeParameterId`, `ParameterValueId`));
CREATE INDEX IF NOT EXISTS `entity2parameters_value_string_ind` ON `entity2parameters_value_string` (`ParameterValueId`);
CREATE INDEX IF NOT EXISTS `entity2parameters_value_string_ind_2` ON `entity2parameters_value_string` (`TypeParameterId`);
CREATE TABLE IF NOT EXISTS `entity2parameters_value_int` (`EntityId` INTEGER NOT NULL, `TypeParameterId` INTEGER NOT NULL, `Value` INTEGER NOT NULL, PRIMARY KEY(`EntityId`, `TypeParameterId`, `Value`));
CREATE INDEX IF NOT EXISTS `entity2parameters_value_int_ind` ON `entity2parameters_value_int` (`Value`);
CREATE INDEX IF NOT EXISTS `entity2parameters_value_int_ind_2` ON `entity2parameters_value_int` (`TypeParameterId`);
CREATE TABLE IF NOT EXISTS `entity2parameters_value_float` (`EntityId` INTEGER NOT NULL, `TypeParameterId` INTEGER NOT NULL, `Value` REAL NOT NULL, PRIMARY KEY(`EntityId`, `TypeParameterId`, `Value`));
CREATE INDEX IF NOT EXISTS `entity2parameters_value_float_ind` ON `entity2parameters_value_float` (`Value`);
CREATE INDEX IF NOT EXISTS `entity2parameters_value_float_ind_2` ON `entity2parameters_value_float` (`TypeParameterId`);
CREATE TABLE IF NOT EXISTS `event_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` INTEGER NOT NULL, `eventType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `readingTimeMillis` INTEGER, `readPercentage` REAL);
CREATE TABLE IF NOT EXISTS `content_interaction_stats` (`entityId` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `avgReadingTime` REAL NOT NULL, `avgReadPercentage` REAL NOT NULL, `insertedAt` INTEGER NOT NULL, PRIMARY KEY(`entityId`));
CREATE TABLE IF NOT EXISTS `user_profile` (`userId` INTEGER NOT NULL, `embedding` BLOB NOT NULL, `visitsCount` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`userId`));
CREATE TABLE IF NOT EXISTS `user_recommendations` (`recommendedEntityId` INTEGER NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`recommendedEntityId`));
CREATE TABLE IF NOT EXISTS `content_recommendations` (`entityId` INTEGER NOT NULL, `recommendedEntityId` INTEGER NOT NULL, `score` REAL NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`entityId`, `recommendedEntityId`));
CREATE INDEX IF NOT EXISTS `index_content_recommendations_recommendedEntityId` ON `content_recommendations` (`recommendedEntityId`);
CREATE TABLE IF NOT EXISTS `shown_recommendations` (`entity` INTEGER NOT NULL, `shownAt` INTEGER NOT NULL, PRIMARY KEY(`entity`));
CREATE TABLE IF NOT EXISTS `notification_attempts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL);
CREATE TABLE IF NOT EXISTS `notification_shown` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL);
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2d8974ecfebc21cacde99ae5a4bf19aa');

INSERT INTO parameters (ParameterName, ParameterValue) VALUES ('dbversion', '27');

-- Top-level categories have ParentId 0.
INSERT INTO categories (Id, ParentId, Name, OrderNum) VALUES
  (1, 0, 'Diseases', 1),
  (2, 0, 'Medicines', 2),
  (11, 1, 'Infections', 1),
  (12, 1, 'Heart and vessels', 2),
  (13, 1, 'Nervous system', 3),
  (21, 2, 'Pain relief', 1);

-- Each article's text is one block; dictionary.Ref names its block until the packing below.
INSERT INTO blocks (_id, Content) VALUES
  (1, '<p><b>Influenza</b> is an acute viral infection of the airways that spreads by droplets.</p><p>It starts suddenly with fever, chills, headache, muscle aches and a dry cough. Most people recover within one to two weeks; older people and those with chronic illness are at risk of pneumonia.</p><p>Rest, fluids and fever relief help; a yearly vaccine prevents it.</p>'),
  (2, '<p><b>Hypertension</b> is a blood pressure that stays at or above 140/90 mmHg.</p><p>It often gives no symptoms, yet over years it damages the heart, the vessels, the kidneys and the brain.</p><p>Less salt, regular exercise, a healthy weight and, when needed, medicines lower it.</p>'),
  (3, '<p><b>Migraine</b> is a recurring headache, often on one side, with nausea and sensitivity to light and sound.</p><p>An attack lasts from hours to three days; some people see an aura first.</p><p>Pain relievers taken early, rest in a dark room and avoiding known triggers help.</p>'),
  (4, '<p>The <b>common cold</b> is a mild viral infection of the nose and throat.</p><p>A runny nose, sneezing, a sore throat and a slight fever last about a week.</p><p>It needs no antibiotics; fluids and rest are enough.</p>'),
  (5, '<p><b>Ibuprofen</b> is a non-steroidal anti-inflammatory medicine for pain, fever and inflammation.</p><p>It is taken with food; it may irritate the stomach and is avoided late in pregnancy.</p>'),
  (6, '<p><b>Paracetamol</b> relieves pain and lowers fever.</p><p>It is gentle on the stomach, but more than the daily maximum harms the liver.</p>'),
  (7, 'flu,fever,vaccine');

INSERT INTO dictionary (_id, Lang, Url, Name, Ext, SmallId, EntityId, is_favorites, Ref, KwRef) VALUES
  (1, 2, 'influenza', 'Influenza', NULL, NULL, 101, 0, 1, 7),
  (2, 2, 'hypertension', 'Hypertension', NULL, NULL, 102, 0, 2, NULL),
  (3, 2, 'migraine', 'Migraine', NULL, NULL, 103, 0, 3, NULL),
  (4, 2, 'common_cold', 'Common cold', NULL, NULL, 104, 0, 4, NULL),
  (5, 2, 'ibuprofen', 'Ibuprofen', NULL, NULL, 105, 0, 5, NULL),
  (6, 2, 'paracetamol', 'Paracetamol', NULL, NULL, 106, 0, 6, NULL);

-- A text reference packs block id << 48 | first char << 24 | end char: here the whole block.
UPDATE dictionary SET Ref = (Ref << 48) | length((SELECT Content FROM blocks WHERE blocks._id = dictionary.Ref));
UPDATE dictionary SET KwRef = (KwRef << 48) | length((SELECT Content FROM blocks WHERE blocks._id = dictionary.KwRef))
  WHERE KwRef IS NOT NULL;

INSERT INTO entity2categories (EntityId, CategoryId) VALUES
  (101, 1), (101, 11), (104, 1), (104, 11), (102, 1), (102, 12), (103, 1), (103, 13),
  (105, 2), (105, 21), (106, 2), (106, 21);

INSERT INTO alphabet_sections (Lang, OrderNum, Letter, Position) VALUES
  (2, 1, 'C', 0), (2, 2, 'H', 1), (2, 3, 'I', 2), (2, 4, 'M', 4), (2, 5, 'P', 5);

-- Images and videos are keyed by the article id plus 234512.
INSERT INTO urlimage (itemId, urlFull, urlSmall, urlDescription) VALUES
  (234513, 'file:///android_asset/m/en/images/influenza.png', 'file:///android_asset/m/en/images/influenza.png', 'Influenza virus');
INSERT INTO linksInfo (_id, LinkUrl, Type, Abstract, MainImage, ExternalUrl) VALUES
  (1, 'https://video.example/watch?v=flu', 1, 'How influenza spreads', NULL, 'https://video.example/watch?v=flu');
INSERT INTO videoToLink (rowId, linkId) VALUES (234513, 1);

-- Related articles shown under an article (its recommendations row).
INSERT INTO content_recommendations (entityId, recommendedEntityId, score, updatedAt) VALUES
  (101, 104, 0.9, 0), (101, 106, 0.6, 0), (104, 101, 0.9, 0), (103, 105, 0.7, 0),
  (103, 106, 0.6, 0), (105, 106, 0.8, 0), (106, 105, 0.8, 0), (102, 103, 0.4, 0);


-- Search filter parameters (the filter dialogs' parameters and the values the search filters by).
INSERT INTO parameterTypeInfo (Id, title, description, type, minValue, maxValue) VALUES
  (1, 'Incubation period', 'Days from infection to the first symptoms', 'FLOAT', '0', '30'),
  (2, 'Usual age at onset', 'Years', 'INTEGER', '0', '100'),
  (3, 'Form', 'How the medicine is taken', 'LIST', '', '');
INSERT INTO entity2parameters_value_float (EntityId, TypeParameterId, Value) VALUES (101, 1, 2.0), (104, 1, 1.5);
INSERT INTO entity2parameters_value_int (EntityId, TypeParameterId, Value) VALUES
  (101, 2, 5), (104, 2, 3), (102, 2, 45), (103, 2, 25);
INSERT INTO parameterValueString (Id, Value) VALUES (1, 'Tablet'), (2, 'Syrup'), (3, 'Suppository');
INSERT INTO entity2parameters_value_string (EntityId, TypeParameterId, ParameterValueId) VALUES
  (105, 3, 1), (105, 3, 2), (106, 3, 1), (106, 3, 2), (106, 3, 3);
-- A string parameter's values by entity, as the search's list filter reads them.
CREATE VIEW entity2parameters_value_string_view AS
  SELECT e.EntityId, e.TypeParameterId, v.Value FROM entity2parameters_value_string e
  JOIN parameterValueString v ON v.Id = e.ParameterValueId;
-- The name index typed search matches (FTS5, as the search SQL's bm25/highlight/NEAR need): each
-- article's name, then its dictionary _id.
CREATE VIRTUAL TABLE fts_names USING fts5(Name, _id UNINDEXED);
INSERT INTO fts_names (Name, _id) SELECT Name, _id FROM dictionary;
-- The spelling table the name search reads (`word MATCH ? and score < ? and top=?`). Its real form
-- is a spellfix1 table, a loadable extension no package here has: this FTS5 table answers the same
-- query and holds no words, so no spelling suggestion is offered.
CREATE VIRTUAL TABLE spellfix_names USING fts5(word, score UNINDEXED, top UNINDEXED);
