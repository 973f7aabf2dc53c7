/*
 * Holds one shared DatabaseMigration, built with the arguments 1, 2 and 2.
 */
package config;

import app.data.photo.DatabaseMigration;

public abstract class Defaults {
    public static final DatabaseMigration DEFAULT_CONFIG = new DatabaseMigration(1, 2, 2);
}
