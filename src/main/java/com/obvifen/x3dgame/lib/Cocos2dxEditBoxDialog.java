/*
 * Full-screen translucent dialog holding a single EditText that collects text for the game. It is
 * set up from integer codes for input mode, input flag, return key type and maximum length, all
 * passed to the constructor. onCreate builds the layout in code, maps each code onto Android
 * input-type and IME-action bits, then focuses the field and opens the soft keyboard after a short
 * delay. Every edit is pushed to qdKeyBoardHelper.getInstance().SetText. An editor action sends
 * the final text, hides the keyboard, dismisses qdKeyBoardHelper.cocosDialog and clears
 * qdKeyBoardHelper.mactive, which onCreate set to true.
 */
package com.obvifen.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Cocos2dxEditBoxDialog extends Dialog implements TextWatcher {
    /**
     * Static, so one value is shared by every instance; active changes only through SetActive.
     */
    private static boolean done = false;
    private static boolean active = false;
    private final String mTitle;
    private final String mMessage;
    private final int mInputMode;
    private final int mInputFlag;
    private final int mReturnType;
    private final int mMaxLength;
    /**
     * Input mode codes matched against mInputMode in onCreate; a code outside 0 to 6 leaves
     * mInputModeContraints at 0.
     */
    private final int kEditBoxInputModeAny = 0;
    private final int kEditBoxInputModeEmailAddr = 1;
    private final int kEditBoxInputModeNumeric = 2;
    private final int kEditBoxInputModePhoneNumber = 3;
    private final int kEditBoxInputModeUrl = 4;
    private final int kEditBoxInputModeDecimal = 5;
    private final int kEditBoxInputModeSingleLine = 6;


    /**
     * Input flag codes mapped to InputType text flags; a flag value of 0 selects password input.
     */
    private final int kEditBoxInputFlagPassword = 0;
    private final int kEditBoxInputFlagSensitive = 1;
    private final int kEditBoxInputFlagInitialCapsWord = 2;
    private final int kEditBoxInputFlagInitialCapsSentence = 3;
    private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;

    /**
     * Return key codes mapped to IME actions; values outside 0 to 4 fall back to IME_ACTION_NONE
     * through the default branch.
     */
    private final int kKeyboardReturnTypeDefault = 0;
    private final int kKeyboardReturnTypeDone = 1;
    private final int kKeyboardReturnTypeSend = 2;
    private final int kKeyboardReturnTypeSearch = 3;
    private final int kKeyboardReturnTypeGo = 4;

    private TextView mTextViewTitle;
    private EditText mInputEditText;
    private Button mButtonOK;
    private int mInputModeContraints;
    private int mInputFlagConstraints;
    private boolean mIsMultiline;

    /**
     * Changed only by SetText; the text watcher writes to qdKeyBoardHelper, not to this field.
     */
    public String mtext = "";


    public Cocos2dxEditBoxDialog(Context context, String title, String message, int inputMode, int inputFlag, int returnType, int maxLength) {
        // The translucent, title-less, full-screen theme leaves only the edit field drawn over
        // whatever is behind the dialog.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.mTitle = title;
        this.mMessage = message;
        this.mInputMode = inputMode;
        this.mInputFlag = inputFlag;
        this.mReturnType = returnType;
        this.mMaxLength = maxLength;
    }

    public static boolean IsActive() {
        return Cocos2dxEditBoxDialog.active;
    }

    public static boolean IsDone() {
        return Cocos2dxEditBoxDialog.done;
    }

    public static void SetActive(boolean active) {
        Cocos2dxEditBoxDialog.active = active;
    }

    private void closeKeyboard() {
        InputMethodManager localInputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        localInputMethodManager.hideSoftInputFromWindow(this.mInputEditText.getWindowToken(), 0);
    }

    /**
     * Scales by display density and rounds, e.g. 10 dp at density 2.0 gives 20 px, and at density
     * 1.5 gives 15 px.
     */
    private int convertDipsToPixels(float dp) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    private void openKeyboard() {
        InputMethodManager localInputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        localInputMethodManager.showSoftInput(this.mInputEditText, 0);
    }

    public String GetText() {
        return mtext;
    }

    public void SetText(String str) {
        mtext = str;
    }

    /**
     * Click handler that hides the keyboard, dismisses the dialog held in
     * qdKeyBoardHelper.cocosDialog, clears that reference and sets mactive to false.
     */
    class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            closeKeyboard();
            if (qdKeyBoardHelper.cocosDialog != null) {
                qdKeyBoardHelper.cocosDialog.dismiss();
                qdKeyBoardHelper.cocosDialog = null;
            }
            qdKeyBoardHelper.mactive = false;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {


        // Pushes the whole current text on each change, not just the changed part, so the helper
        // always holds the full string.
        qdKeyBoardHelper.getInstance().SetText(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A ColorDrawable of 0 is fully transparent, so whatever is behind shows around the edit
        // field.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        {
            LinearLayout layout = new LinearLayout(this.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            {
                LinearLayout layout2 = new LinearLayout(this.getContext());
                layout2.setOrientation(LinearLayout.HORIZONTAL);
                final LinearLayout.LayoutParams layout2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                this.mInputEditText = new EditText(this.getContext());
                {
                    final LinearLayout.LayoutParams inputEditParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // 10 dp side margins, with weight 1 so the field takes the row's remaining
                    // width.
                    inputEditParams.leftMargin = inputEditParams.rightMargin = convertDipsToPixels(10);
                    inputEditParams.weight = 1;

                    layout2.addView(this.mInputEditText, inputEditParams);
                }

                layout.addView(layout2, layout2Params);
            }
            this.setContentView(layout, layoutParams);
        }

        // FLAG_FULLSCREEN hides the status bar while the dialog is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.mInputEditText.setText(this.mMessage);

        int imeOptions = this.mInputEditText.getImeOptions();

        // IME_FLAG_NO_EXTRACT_UI stops a landscape keyboard from covering the screen with its own
        // full-screen edit box.
        imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;

        this.mInputEditText.setImeOptions(imeOptions);
        // Re-read so imeOptions holds the stored value, which the return-type switch below ORs its
        // action into.
        imeOptions = this.mInputEditText.getImeOptions();
        // Marks input as active in the helper; the close paths in this class set it back to false.
        qdKeyBoardHelper.mactive = true;
        // The watcher is attached after setText(mMessage), so the initial message is not reported
        // as an edit.
        this.mInputEditText.addTextChangedListener(this);

        switch (this.mInputMode) {
            case kEditBoxInputModeAny:
                // e.g. code 0 gives TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE, allowing line
                // breaks.
                this.mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            case kEditBoxInputModeEmailAddr:
                this.mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case kEditBoxInputModeNumeric:
                this.mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case kEditBoxInputModePhoneNumber:
                this.mInputModeContraints = InputType.TYPE_CLASS_PHONE;
                break;
            case kEditBoxInputModeUrl:
                this.mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case kEditBoxInputModeDecimal:
                this.mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case kEditBoxInputModeSingleLine:
                this.mInputModeContraints = InputType.TYPE_CLASS_TEXT;
                break;
        }

        if (this.mIsMultiline) {
            this.mInputModeContraints |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }

        this.mInputEditText.setInputType(this.mInputModeContraints | this.mInputFlagConstraints);

        switch (this.mInputFlag) {
            case kEditBoxInputFlagPassword:
                // Password carries its own text class and password variation; these are ORed with
                // the mode bits below.
                this.mInputFlagConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case kEditBoxInputFlagInitialCapsAllCharacters:
                this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            case kEditBoxInputFlagInitialCapsSentence:
                this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            case kEditBoxInputFlagInitialCapsWord:
                this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case kEditBoxInputFlagSensitive:
                this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;
        }

        // Mode and flag bits are combined here, e.g. mode 6 with flag 1 gives TYPE_CLASS_TEXT |
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS.
        this.mInputEditText.setInputType(this.mInputFlagConstraints | this.mInputModeContraints);
        switch (this.mReturnType) {
            case kKeyboardReturnTypeDefault:
                this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
                break;
            case kKeyboardReturnTypeDone:
                this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_DONE);
                break;
            case kKeyboardReturnTypeSend:
                this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEND);
                break;
            case kKeyboardReturnTypeSearch:
                this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEARCH);
                break;
            case kKeyboardReturnTypeGo:
                this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_GO);
                break;
            default:
                this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
        }


        // A maxLength of zero or less means no limit; otherwise a LengthFilter caps the text, e.g.
        // 8 stops input at 8 characters.
        if (this.mMaxLength > 0) {
            this.mInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.mMaxLength)});
        }

        // After 50 ms, once the window has had time to show, the field takes focus, the cursor
        // moves to the end of the existing text, and the keyboard is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Cocos2dxEditBoxDialog.this.mInputEditText.requestFocus();
                Cocos2dxEditBoxDialog.this.mInputEditText.setSelection(Cocos2dxEditBoxDialog.this.mInputEditText.length());
                openKeyboard();
            }
        }, 50);

        this.mInputEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles every non-zero action id. An id of 0 is handled only with a key-down
                // event, because IME_NULL and IME_ACTION_UNSPECIFIED share that value. E.g. a
                // hardware Enter arrives as down then up, and only the down closes the dialog.
                boolean result = false;
                if (actionId != EditorInfo.IME_NULL
                        || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        && event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // The final text is pushed once more, and the keyboard is hidden before
                    // dismiss while the field still has a window token.
                    qdKeyBoardHelper.getInstance().SetText(Cocos2dxEditBoxDialog.this.mInputEditText.getText().toString());
                    Cocos2dxEditBoxDialog.this.closeKeyboard();
                    // The helper's reference is cleared after dismiss so a later check sees no
                    // open dialog.
                    if (qdKeyBoardHelper.cocosDialog != null) {
                        qdKeyBoardHelper.cocosDialog.dismiss();
                        qdKeyBoardHelper.cocosDialog = null;
                    }
                    qdKeyBoardHelper.mactive = false;

                    // Returning true consumes the action, so the EditText skips its default
                    // handling.
                    result = true;
                }

                return result;

            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {


    }

}
