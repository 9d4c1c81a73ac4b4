/*
 * Keeps accounts in a SQLite file: onCreate makes a users table with a unique username and a
 * session table that this class writes only at id 0. insertUser adds an account, getUser returns
 * the row whose username and password both match, and loggedInUserId reads or replaces the session
 * row, so a login first finds the user and then stores its id.
 */
package com.example.myapplication

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The registered users, and the id of the one who logged in last.
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "users.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL UNIQUE, password TEXT NOT NULL, email TEXT NOT NULL)")
        db.execSQL("CREATE TABLE session (id INTEGER PRIMARY KEY, user_id INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Returns the new row id, or -1 when the insert is refused (a username that is taken).
     */
    fun insertUser(username: String, password: String, email: String): Long {
        val values = ContentValues().apply {
            put("username", username)
            put("password", password)
            put("email", email)
        }
        return writableDatabase.insert("users", null, values)
    }

    /**
     * Both values are bound as arguments; use closes the cursor on either path, and no matching
     * row gives null.
     */
    fun getUser(username: String, password: String): User? =
        readableDatabase.rawQuery(
            "SELECT id, username, password, email FROM users WHERE username = ? AND password = ?",
            arrayOf(username, password)
        ).use { if (it.moveToFirst()) User(it.getLong(0), it.getString(1), it.getString(2), it.getString(3)) else null }

    /**
     * -1 before anyone has logged in.
     */
    var loggedInUserId: Long
        get() = readableDatabase.rawQuery("SELECT user_id FROM session WHERE id = 0", null)
            .use { if (it.moveToFirst()) it.getLong(0) else -1 }
        set(userId) {
            val values = ContentValues().apply {
                put("id", 0)
                put("user_id", userId)
            }
            // CONFLICT_REPLACE overwrites the row at id 0 if it is present, so two logins leave
            // one row holding the later id.
            writableDatabase.insertWithOnConflict("session", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
}
