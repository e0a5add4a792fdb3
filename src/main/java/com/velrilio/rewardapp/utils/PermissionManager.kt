/*
 * Wraps runtime permission checks and requests for a context that must be an Activity, since every
 * request casts it. checkStoragePermission reports the write-storage grant and starts a request
 * under code 106 when it is missing. requestPermission sends a caller's list under code 1 on API
 * 23 and above. The activity must pass its results to permissionResult. On the first denied
 * permission that still allows a rationale, that method opens a dialog which requests
 * permissionList again.
 */
package com.velrilio.rewardapp.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velrilio.rewardapp.R

class PermissionManager(private val context: Context) {
    /**
     * Used by requestPermission and matched in permissionResult; storage requests use 106, so
     * their results are ignored there.
     */
    private val REQUEST_PERMISSIONS = 1
    private val CREDENTIAL_PICKER_REQUEST = 1
    /**
     * Holds the last array given to requestPermission, set only when the device check passes.
     */
    private var PERMISSIONSLIST: Array<String>? = null
    /**
     * Public so the activity can recognise storage results in its own handler.
     */
    val STORAGE_PERMISSION_REQUEST_CODE = 106

    /**
     * Requested again from the rationale dialog's OK button, whatever list the caller first asked
     * for.
     */
    private val permissionList = arrayOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECEIVE_SMS,
        Manifest.permission.READ_SMS
    )

    /**
    >checks if the the device os support runtime permissions
     */
    fun checkDeviceOS(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }


    /**
    > Checks storage permission, requesting it if not granted
     */
    fun checkStoragePermission(): Boolean {
        var granted = false
        val storagePermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        if (storagePermission == PackageManager.PERMISSION_GRANTED) {
            granted = true
        } else
            requestPermissionForStorage()

        // Returns false while a request is pending; the grant arrives later in the activity
        // callback, so callers must check again then.
        return granted
    }

    /**
    >Requests permission for storage
     */
    private fun requestPermissionForStorage() {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ActivityCompat.requestPermissions(
            context as Activity,
            permissions,
            STORAGE_PERMISSION_REQUEST_CODE
        )
    }


    /**
     * Requests permission for and array of permission
     */
    fun requestPermission(permissions: Array<String>?) {
        // Below API 23 nothing is requested and PERMISSIONSLIST keeps its old value.
        if (checkDeviceOS()) {
            PERMISSIONSLIST = permissions
            ActivityCompat.requestPermissions(
                context as Activity,
                permissions!!,
                REQUEST_PERMISSIONS
            )
        }
    }

    /**
     * Checks if user granting permission
     */
    fun permissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Reads grantResults at the same index as permissions. For example, [READ_SMS,
            // READ_CONTACTS] with [DENIED, GRANTED] stops at READ_SMS.
            for (k in 0 until permissions.size) {
                if (grantResults[k] != PackageManager.PERMISSION_GRANTED) {
                    // This returns false once the user picked "don't ask again", so permanently
                    // denied permissions bring no dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            context as Activity,
                            permissions[k]
                        )
                    ) {

                        popup()

                        // Stops after the first dialog, so one result shows at most one popup.
                        break
                    }
                }
            }
        }
    }


    private fun popup() {
        val alertDialogBuilder = android.app.AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(R.string.need)
        alertDialogBuilder.setMessage(R.string.dialogMessage1)
        // Its result comes back under code 1, so a denial that still allows a rationale can open
        // this dialog again.
        alertDialogBuilder.setPositiveButton(R.string.ok,
            DialogInterface.OnClickListener { dialog, id ->
                requestPermission(permissionList)
            })

        val alertDialog = alertDialogBuilder.create()
        // Back presses and outside taps don't dismiss it; only OK closes it.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
}
