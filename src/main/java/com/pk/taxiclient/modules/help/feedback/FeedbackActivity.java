/*
 * Feedback screen that acts as an ItemsView for a FeedbackPresenter. onCreate builds the presenter
 * over a new FeedbackRepository and asks it to show feedbacks, and a send click passes the input
 * text to the presenter. The presenter reports back through showMessage, which shows a short
 * toast, and refresh, which clears the input. showItems ignores its list.
 */
package com.pk.taxiclient.modules.help.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.feedback.FeedbackPresenter;
import app.feedback.FeedbackRepository;

import kotlin.jvm.internal.Intrinsics;

import com.pk.taxiclient.R;

import app.resources.ViewIds;

import java.util.ArrayList;

import app.address.FeedbackItem;

import ui.items.Initializable;
import ui.items.ItemsView;

public final class FeedbackActivity extends AppCompatActivity implements ItemsView {

    /**
     * Set only by initPresenter in onCreate, so any call that reaches it earlier would hit null.
     */
    private Initializable presenter;

    private void initPresenter() {
        presenter = new FeedbackPresenter(this, new FeedbackRepository());
    }

    private void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.str_nav_help));
        }
    }

    @Override
    public void showMessage(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // This screen shows no list.
    @Override
    public void showItems(ArrayList<FeedbackItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
    }

    @Override
    public void refresh() {
        ((EditText) findViewById(ViewIds.feedbackInput)).getText().clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The toolbar is set first so that setupActionBar finds a non-null action bar, and
        // initPresenter must run before showFeedbacks.
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        initPresenter();
        setupActionBar();
        presenter.showFeedbacks();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public final void sendClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Sends the raw input text with no length check, so it may be empty, together with this
        // activity as the view to report back to.
        presenter.sendFeedback(((EditText) findViewById(ViewIds.feedbackInput)).getText().toString(), this);
    }
}
