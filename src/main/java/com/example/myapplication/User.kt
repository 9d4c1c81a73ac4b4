/*
 * One account as getUser reads it, in column order.
 */
package com.example.myapplication

data class User(val id: Long, val username: String, val password: String, val email: String)
