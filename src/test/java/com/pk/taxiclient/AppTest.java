/*
 * Starts the manifest's App under Robolectric and checks that it set itself as the instance and
 * that prefs are usable. It also checks that the remote config flag reads true.
 */
package com.pk.taxiclient;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.RemoteConfigManager;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The manifest's application starts: prefs and instance set, remote config answers from its XML defaults. */
    @Test
    public void onCreateSetsUpPrefsAndRemoteConfig() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Runs tasks queued on the main looper, so work posted during onCreate has finished before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(app, App.Companion.getInstance());
        App.prefs.setPhoneNumber("+380501234567");
        // Written through App.prefs and read through Companion.getPrefs, so both must reach the
        // same stored phone; only the suffix is compared.
        assertTrue(App.Companion.getPrefs().getPhoneNumber().endsWith("501234567"));
        assertTrue(RemoteConfigManager.INSTANCE.isTarifEnabled());
    }
}
