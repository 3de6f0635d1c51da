/*
 * Shows a dialog that cannot be cancelled, so the user must tap agree or refuse. Either button
 * dismisses it and then calls the optional Listener. Only agree first writes a true flag to
 * SharedPreferences with apply, which saves it in the background. If no listener was set, a tap
 * only dismisses the dialog.
 */
package com.evtatra.enamo

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button

class PrivacyDialog(context: Context) : Dialog(context) {

    interface Listener {
        fun onAgree()
        fun onRefuse()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        setCancelable(false)
        findViewById<Button>(R.id.privacy_agree).setOnClickListener {
            // 记录同意，SplashActivity 据此直接进入主页
            context.getSharedPreferences(Strings.decode(""), Context.MODE_PRIVATE).edit()
                .putBoolean(Strings.decode(""), true).apply()
            dismiss()
            listener?.onAgree()
        }
        findViewById<Button>(R.id.privacy_refuse).setOnClickListener {
            dismiss()
            listener?.onRefuse()
        }
    }
}
