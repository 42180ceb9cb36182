/*
 * Comment editor for an ExtraOption. It inflates extra_option_comment into itself, and a text
 * watcher and a clear button keep the option's checked flag and comment matched to the typed text.
 * setExtraOption must be called before any typing or clear tap, because both listeners throw an
 * uninitialized-property exception while the option is null. Non-empty text checks the option and
 * stores the text, and empty text unchecks it and sets the comment to null.
 */
package app.card;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.options.ExtraOption;
import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import com.pk.taxiclient.R;

public final class ExtraCommentView extends LinearLayout {

    /**
     * Stays null until setExtraOption. The listeners read this field only when an event fires, not
     * when they are created.
     */
    private ExtraOption extraOption;

    public ExtraCommentView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with this view as the root adds the layout's children directly to this
        // LinearLayout, so the findViewById calls on this view find them.
        inflate(context, R.layout.extra_option_comment, this);
        ((EditText) findViewById(ViewIds.commentEditTxt)).addTextChangedListener(createTextWatcher());
        ((ImageButton) findViewById(ViewIds.clearCommentBtn)).setOnClickListener(createClearListener());
    }



    /**
     * Unchecks the option and drops its comment, then empties the field. If the field held text,
     * emptying it fires the watcher, which resets the counter to 120.
     */
    private final View.OnClickListener createClearListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExtraOption extraOption2 = extraOption;
                if (extraOption2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                    throw null;
                }
                extraOption2.setChecked(false);
                ExtraOption extraOption3 = extraOption;
                if (extraOption3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                    throw null;
                }
                extraOption3.setComment(null);
                ((EditText) findViewById(ViewIds.commentEditTxt)).getText().clear();

            }
        };
    }

    private final TextWatcher createTextWatcher() {
        return new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Example: typing "abc" gives length 3, so the option becomes checked with comment
            // "abc" and the counter shows 117. Deleting back to "" unchecks the option, nulls the
            // comment and shows 120.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                EditText editText = (EditText) findViewById(ViewIds.commentEditTxt);
                Intrinsics.checkNotNullExpressionValue(editText.getText(), "commentEditTxt.text");
                boolean isEmpty = false;
                // Emptiness is read from the EditText itself rather than from the s argument.
                if(editText.getText().length() == 0){
                    isEmpty = true;
                }
                if (!isEmpty) {
                    ExtraOption extraOption2 = extraOption;
                    if (extraOption2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                        throw null;
                    }
                    extraOption2.setChecked(true);
                    ExtraOption extraOption3 = extraOption;
                    if (extraOption3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                        throw null;
                    }
                    extraOption3.setComment(((EditText) findViewById(ViewIds.commentEditTxt)).getText().toString());
                } else {
                    ExtraOption extraOption4 = extraOption;
                    if (extraOption4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                        throw null;
                    }
                    extraOption4.setChecked(false);
                    ExtraOption extraOption5 = extraOption;
                    if (extraOption5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
                        throw null;
                    }
                    extraOption5.setComment(null);
                }
                // Remaining characters out of 120
                ((TextView) findViewById(ViewIds.commentCounterTxt)).setText(String.valueOf(120 - ((EditText) findViewById(ViewIds.commentEditTxt)).getText().length()));
            }
        };
    }

    /**
     * A null comment is shown as an empty field.
     */
    private final void refreshCommentText() {
        EditText editText = (EditText) findViewById(ViewIds.commentEditTxt);
        if (extraOption == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExtraOption");
            throw null;
        }
        editText.setText(extraOption.getComment() != null ? extraOption.getComment() : "");
    }

    /**
     * The field is assigned before the refresh because setText fires the text watcher, which needs
     * the option. That watcher then recomputes the option from its own comment: null or empty
     * unchecks it, and non-empty checks it.
     */
    public final void setExtraOption(ExtraOption extraOption) {
        Intrinsics.checkNotNullParameter(extraOption, "extraOption");
        this.extraOption = extraOption;
        refreshCommentText();
    }
}
