/*
 * Reads an Intent action from the "permission_name" extra and opens that settings screen. The
 * activity finishes when the screen returns or when launching fails.
 */
package com.caldazo.walkr.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.FragmentActivity

class PermissionActivity : FragmentActivity() {
    private var permissionName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            permissionName = intent.getStringExtra("permission_name")
            // Usage-access settings open without data; any other action gets a "package:<this
            // app>" URI.
            if (permissionName == Settings.ACTION_USAGE_ACCESS_SETTINGS) {
                startActivityForResult(Intent(permissionName), REQUEST_CODE)
            } else {
                val uri = Uri.parse("package:$packageName")
                startActivityForResult(Intent(permissionName, uri), REQUEST_CODE)
            }
        } catch (e: Exception) {
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity finishes whatever the request or result code.
        finish()
    }

    companion object {
        private val REQUEST_CODE = 1024
    }
}
