/*
 * Idea submission screen. A click reads the input and rejects text under ten characters with a
 * toast. Otherwise it wraps the text in an ActionRequest and enqueues it through the Retrofit
 * ApiService. The result comes back to a local Function1 callback, which shows a thank-you dialog
 * and clears the input on success, and shows a toast on error. The request names its sender with a
 * prefix, the device id and the app info read from the app's preferences.
 */
package com.pk.taxiclient.modules.help.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.pk.taxiclient.App;
import com.pk.taxiclient.R;
import com.pk.taxiclient.libs.network.retrofit.ApiService;

import app.api.ActionRequest;
import app.api.GenericResponse;
import app.network.ApiCall;
import app.network.ApiResult;
import app.address.AddressConstants;

import kotlin.jvm.functions.Function1;

import app.resources.ViewIds;

import app.client.ApiClient;

import retrofit2.Call;

import kotlin.Unit;

public final class IdeaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea);

        setSupportActionBar(findViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.str_nav_feedback));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds a request with action "feedback" and the message as data. The sender string is the
     * prefix followed by the device id and the app info, each in square brackets. For prefix P,
     * device id 42 and app info A it reads P[42][A].
     */
    public final ActionRequest buildFeedbackBody(String message) {
        Intrinsics.checkNotNullParameter(message, "message");

        ActionRequest request = new ActionRequest();
        request.setAction("feedback");
        request.setData(message);

        request.setWho(AddressConstants.prefix
                + "[" + App.Companion.getPrefs().getDeviceId() + "]" +
                String.format("[%s]", App.Companion.getPrefs().getAppInfo()));
        return request;
    }

    public final void sendFeedback(ActionRequest message, Function1<? super ApiResult<GenericResponse>, Unit> complete) {
        Intrinsics.checkNotNullParameter(message, "body");
        Intrinsics.checkNotNullParameter(complete, "complete");

        // A new ApiService is created on each call. The Retrofit Call is then wrapped in ApiCall,
        // whose enqueue passes an ApiResult to complete.
        Call call = ApiClient.getClient().create(ApiService.class).sendFeedback(message);
        Intrinsics.checkNotNullExpressionValue(call, "call");
        new ApiCall<GenericResponse>(call).enqueue(complete);
    }

    public final void showMessage(String text) {
        Intrinsics.checkNotNullParameter(text, "text");

        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public final void ideaButtonClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        String idea = ((EditText) findViewById(ViewIds.feedbackInput)).getText().toString();
        // Length counts every character, spaces included: "hello" (5) is rejected, while "short
        // idea" (10) is sent.
        if (idea.length() < 10) {
            String string = getString(R.string.feedback_length);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.feedback_length)");
            showMessage(string);
            return;
        }

        // Extends the Kotlin Lambda base with arity 1 and implements Function1, so it fits the
        // callback parameter of sendFeedback. Its invoke casts the result to ApiResult and returns
        // Unit.
        class FeedbackSendCallback extends Lambda implements Function1 {
            FeedbackSendCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object object) {
                handleResponse((ApiResult) object);
                return Unit.INSTANCE;
            }

            public final void handleResponse(ApiResult<GenericResponse> response) {
                Intrinsics.checkNotNullParameter(response, "response");

                // Statuses other than SUCCESS and ERROR fall through with no effect. The input is
                // cleared only on success, so a failed send keeps the typed text.
                switch (response.getStatus()) {
                    case SUCCESS: {
                        IdeaActivity.showThankYouDialog(IdeaActivity.this);
                        ((EditText)IdeaActivity.this.findViewById(ViewIds.feedbackInput))
                                .setText("");
                        break;
                    }
                    case ERROR: {
                        String string = App.Companion.getInstance().getString(R.string.feedback_error);
                        Intrinsics.checkNotNullExpressionValue(string, "App.instance.getString(R.string.feedback_error)");
                        IdeaActivity.this.showMessage(string);
                        break;
                    }
                }
            }
        }

        sendFeedback(buildFeedbackBody(idea), new FeedbackSendCallback());
    }

    /**
     * Delegates to the private showGotItDialog of the given activity.
     */
    public static final void showThankYouDialog(IdeaActivity ideaActivity) {
        ideaActivity.showGotItDialog();
    }

    private final void showGotItDialog(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.got_it_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // show() both displays the dialog and returns it. That reference is captured so the button
        // can dismiss it, and the views are looked up afterwards in the inflated layout held by
        // dialogView.
        final AlertDialog dialog = builder.show();

        TextView mainTitle = dialogView.findViewById(ViewIds.dialogTitle);
        mainTitle.setText(getString(R.string.idea_dialog_title));

        dialogView.findViewById(ViewIds.dialogButton).setOnClickListener((view) -> {
            IdeaActivity.dismissDialog(dialog, view);
        });
    }

    private static final void dismissDialog(final AlertDialog dialog, View view) {
        dialog.dismiss();
    }
}
