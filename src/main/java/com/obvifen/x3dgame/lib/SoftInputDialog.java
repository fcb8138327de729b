package com.obvifen.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 全屏透明对话框，只有一个输入框；输入内容实时写入qdKeyBoardHelper
 */
public class SoftInputDialog extends Dialog implements TextWatcher {
    private final String mInitialText;
    private final boolean mCorrection;
    private final boolean mMultiline;
    private final boolean mSecure;
    private final String mPlaceholder;
    private EditText mInputEditText;

    public SoftInputDialog(Context context, String initialText, int inputMode, boolean correction, boolean multiline, boolean secure, boolean alert, String placeholder) {
        // The translucent full-screen theme keeps the game visible behind the input box.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mInitialText = initialText;
        this.mCorrection = correction;
        this.mMultiline = multiline;
        this.mSecure = secure;
        this.mPlaceholder = placeholder;
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.mInputEditText.getWindowToken(), 0);
    }

    private void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.mInputEditText, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background means only the EditText is drawn over the game.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        this.mInputEditText = new EditText(this.getContext());
        layout.addView(this.mInputEditText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setContentView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hides the status bar while the dialog is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Example: secure, single-line, without correction gives TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_NO_SUGGESTIONS.
        int inputType = InputType.TYPE_CLASS_TEXT;
        if (mSecure) {
            inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        if (mMultiline) {
            inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        if (!mCorrection) {
            inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
        this.mInputEditText.setInputType(inputType);
        // NO_EXTRACT_UI stops the IME from covering the screen with its own editor in landscape.
        // ACTION_DONE provides the done key handled below.
        this.mInputEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        this.mInputEditText.setHint(mPlaceholder);
        // The text is set before the listener is added, so the initial text is not pushed to
        // qdKeyBoardHelper at creation.
        this.mInputEditText.setText(mInitialText);
        this.mInputEditText.addTextChangedListener(this);

        // The 50 ms delay lets the window attach first, since showSoftInput on a view not yet
        // focused in a window may show no keyboard. Handler() binds to the looper of this onCreate
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputEditText.requestFocus();
                // Places the cursor after the initial text.
                mInputEditText.setSelection(mInputEditText.length());
                openKeyboard();
            }
        }, 50);

        this.mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Any editor action, whatever its actionId, commits and closes the dialog. With
            // multiline, Enter inserts a newline instead.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                qdKeyBoardHelper.getInstance().SetText(mInputEditText.getText().toString());
                closeKeyboard();
                dismiss();
                // Clears the helper's static reference only if it still points here, so a newer
                // dialog stays registered.
                if (qdKeyBoardHelper.mSoftInputDialog == SoftInputDialog.this) {
                    qdKeyBoardHelper.mSoftInputDialog = null;
                }
                qdKeyBoardHelper.mactive = false;
                return true;
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit is copied, so qdKeyBoardHelper always mirrors the field.
        qdKeyBoardHelper.getInstance().SetText(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
