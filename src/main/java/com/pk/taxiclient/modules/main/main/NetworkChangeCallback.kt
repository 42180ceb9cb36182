/*
 * Passes default network changes to MainActivity. A regained network asks the presenter for state
 * on the UI thread, and a lost one shows the no-connection dialog.
 */
package com.pk.taxiclient.modules.main.main

import android.net.ConnectivityManager
import android.net.Network

class NetworkChangeCallback(private val activity: MainActivity) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        activity.runOnUiThread { activity.presenter.getState() }
    }

    override fun onLost(network: Network) {
        if (!activity.isFinishing) {
            activity.showNoConnectionDialog()
        }
    }
}
