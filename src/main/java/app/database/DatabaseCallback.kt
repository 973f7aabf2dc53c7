package app.database

import persistence.TaskCreated
import sqlite.CitationEntry

class DatabaseCallback : TaskCreated() {
    /**
     * Creating or opening the database runs no extra step here.
     */
    override fun onCreate(db: CitationEntry) {}
    override fun onOpen(db: CitationEntry) {}
}
