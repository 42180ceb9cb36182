package com.pk.taxiclient.libs.network;

import android.content.BroadcastReceiver;

/**
 * Receives connectivity change broadcasts; subclasses decide what a change means to them.
 */
public abstract class NetworkChangeReceiver extends BroadcastReceiver {
}
