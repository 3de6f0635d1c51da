/*
 * Acts as a launch gate that reads a boolean agreement flag from private SharedPreferences. If the
 * flag is set, it opens MainActivity directly; otherwise it shows PrivacyDialog first.
 */
package com.evtatra.enamo

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences(Strings.decode(""), MODE_PRIVATE)
        // Defaults to false, so a missing flag shows the dialog.
        val agreed = prefs.getBoolean(Strings.decode(""), false)
        if (!agreed) {
            val dialog = PrivacyDialog(this)
            dialog.setListener(object : PrivacyDialog.Listener {
                override fun onAgree() {
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    // Finishing removes the splash, so Back from MainActivity does not return
                    // here.
                    finish()
                }
                override fun onRefuse() {
                    // Refusing closes the splash without opening MainActivity.
                    finish()
                }
            })
            dialog.show()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
