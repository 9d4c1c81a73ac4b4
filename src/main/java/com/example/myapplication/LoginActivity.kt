/*
 * Runs the login screen: it inflates the view binding, opens DatabaseHelper and, on the login
 * button, looks up the typed username and password. A match is stored both as the database session
 * id and in SessionManager before MainActivity starts; no match only shows a toast. The register
 * button swaps this screen for RegisterActivity.
 */
package com.example.myapplication

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.myapplication.databinding.ActivityLoginBinding

class LoginActivity: AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    private lateinit var databaseHelper: DatabaseHelper

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        databaseHelper = DatabaseHelper(this)

        binding.lpLoginBtn.setOnClickListener {
            loginDatabase(binding.lpUsrname.text.toString(), binding.lpPassword.text.toString())
        }

        binding.lpRegisterBtn.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
            finish()
        }
    }

    private fun loginDatabase(username: String, password: String) {
        val user = databaseHelper.getUser(username, password)
        if (user != null) {
            databaseHelper.loggedInUserId = user.id
            SessionManager.login(user)
            Toast.makeText(this, "Login was successful", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, MainActivity::class.java))
            // finish takes the login screen off the back stack, so Back from the main screen does
            // not return here.
            finish()
        } else {
            Toast.makeText(this, "Login failed", Toast.LENGTH_SHORT).show()
        }
    }
}
