/*
 * Keeps the logged-in user id in memory, with -1 meaning none; login, initialize (from
 * DatabaseHelper) and logout each overwrite it.
 */
package com.example.myapplication

import android.content.Context

object SessionManager {

    private var loggedInUserId: Long = -1

    val loggedInUser: Long get() = loggedInUserId

    fun login(user: User) {
        loggedInUserId = user.id
    }


    fun initialize(context: Context) {
        val databaseHelper = DatabaseHelper(context)
        loggedInUserId = databaseHelper.loggedInUserId

    }

    fun logout() {
        loggedInUserId = -1
    }
}
