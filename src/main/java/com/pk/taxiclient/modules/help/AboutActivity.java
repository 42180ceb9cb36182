/*
 * Shows the About screen: a toolbar with an up arrow and title, a text line built from a fixed
 * label and the build's version name, and a link that opens the idea feedback screen. Up
 * navigation behaves like the back key.
 */
package com.pk.taxiclient.modules.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import com.pk.taxiclient.R;
import com.pk.taxiclient.modules.help.feedback.IdeaActivity;

import app.resources.BuildInfo;
import app.resources.ViewIds;

public final class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The toolbar must be installed before getSupportActionBar is read. Otherwise the null
        // check below skips the title and up arrow.
        setSupportActionBar(findViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.str_nav_about));
        }

        showVersion();

        findViewById(ViewIds.ideaLink).setOnClickListener(view -> openFeedback(this, view));
    }

    private static void openFeedback(AboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.startActivity(new Intent(activity, IdeaActivity.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Joins the fixed label, BuildInfo.versionName and a fixed build suffix into one string for
     * the version text view.
     */
    private final void showVersion() {
        String verStr = "Bерсія 3.0.2 від "
                        + BuildInfo.versionName +
                        " збірка 92";
        ((TextView) findViewById(ViewIds.versionText)).setText(verStr);
    }
}
