/*
 * Shows the registration form, hands the entered username, password and email to
 * DatabaseHelper.insertUser, and replaces itself with LoginActivity after a successful insert or
 * when the sign-in button is pressed.
 */
package com.example.myapplication

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.myapplication.databinding.ActivityRegisterBinding

class RegisterActivity: AppCompatActivity() {
    private lateinit var binding: ActivityRegisterBinding
    private lateinit var databaseHelper: DatabaseHelper

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)

        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        databaseHelper = DatabaseHelper(this)

        binding.rpRegisterBtn.setOnClickListener{

            // Field text is read when the button is pressed and passed along as entered, whether
            // empty or not.
            registerDatabase(binding.rpUsrname.text.toString(), binding.rpPassword.text.toString(), binding.rpEmail.text.toString())

        }

        binding.rpSignInBtn.setOnClickListener {

            startActivity(Intent(this, LoginActivity::class.java))
            finish()

        }

    }

    private fun registerDatabase(username: String, password: String, email: String){

        // Only -1L counts as failure; any other id, such as 5L, shows the success toast and opens
        // the login screen.
        if(databaseHelper.insertUser(username, password, email) != -1L){

            Toast.makeText(this,"Registering was successful", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, LoginActivity::class.java))
            // finish() drops this screen so that Back from LoginActivity does not return to the
            // form.
            finish()

        }
        else{

            Toast.makeText(this, "Registering failed", Toast.LENGTH_SHORT).show()

        }

    }

}

private fun isEmailValid(email: String): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
