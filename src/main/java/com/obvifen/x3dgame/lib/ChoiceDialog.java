/*
 * Shows a two-button agreement screen as a separate activity, with an optional toggle mark, and is
 * opened through the static start method. start stores the title, body, listener, launching
 * context and sign visibility in static fields before sending the intent, and onCreate reads them
 * from there. So start must run before each display, and a second call overwrites the first call's
 * values. Agreeing finishes the screen, sets resumeFromChoiceDialog and calls the listener.
 * Cancelling finishes this screen and the launching activity, then ends the process.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChoiceDialog extends Activity implements View.OnClickListener {
    /**
     * Set to true on agree, just before the listener runs; nothing in this class sets it back to
     * false.
     */
    public static boolean resumeFromChoiceDialog = false;
    private static String TAG = "Permissions";
    private static Context mContext;
    private static String TITLE;
    private static String CONTENT;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView textContent;
    private TextView textTitle;
    private static X3DListener mListener;
    private static boolean mShowSign = false;

    private boolean signFlag = false;
    private LinearLayout signLayout;
    private Button btnSign;

    /**
     * mContext must be an Activity if the cancel path is ever taken, because onClick casts it.
     * FLAG_ACTIVITY_NEW_TASK allows the start to come from a non-activity context.
     */
    public static void start(Context mContext, X3DListener mListener,
                             String title, String content, boolean showSign) {
        ChoiceDialog.mContext = mContext;
        TITLE = title;
        CONTENT = content;
        ChoiceDialog.mListener = mListener;
        mShowSign = showSign;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, ChoiceDialog.class);
        ChoiceDialog.mContext.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == X3DResUtil.getId(this, "x3d_choice_sign")) {
            // Each tap flips signFlag and swaps the button background between the selected and
            // normal drawables; within this class the flag only drives that background.
            signFlag = !signFlag;
            if (signFlag == true) {
                btnSign.setBackgroundResource(X3DResUtil.getDrawableId(mContext, "x3d_sign_selected"));
            } else {
                btnSign.setBackgroundResource(X3DResUtil.getDrawableId(mContext, "x3d_sign_normal"));
            }

        } else if (v.getId() == X3DResUtil.getId(this, "x3d_agree_btn")) {

            Log.e("choice-----------------------------", "onClick");
            this.finish();
            // finish() only schedules the close, so the flag is set and the callback still runs in
            // this same click.
            resumeFromChoiceDialog = true;
            mListener.x3dCallback();
        } else if (v.getId() == X3DResUtil.getId(this, "x3d_cancel_btn")) {
            Log.e("choice-----------------------------", "onClick");
            // Cancel closes this screen and then the launching activity, and System.exit(0) ends
            // the whole process, so nothing after it runs.
            finish();
            ((Activity) mContext).finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(X3DResUtil.getLayoutId(this, "x3dgame_choice_dialog"));

        btnSign = findViewById(X3DResUtil.getId(this, "x3d_choice_sign"));
        btnSign.setOnClickListener(this);

        btnConfirm = findViewById(X3DResUtil.getId(this, "x3d_agree_btn"));
        btnConfirm.setOnClickListener(this);

        btnCancel = findViewById(X3DResUtil.getId(this, "x3d_cancel_btn"));
        btnCancel.setOnClickListener(this);
        textTitle = findViewById(X3DResUtil.getId(this, "x3d_single_textbox_title"));
        textContent = findViewById(X3DResUtil.getId(this, "x3d_single_textbox"));
        textTitle.setText(TITLE);
        textContent.setText(CONTENT);

        signLayout = findViewById(X3DResUtil.getId(this, "x3d_sign_layout"));
        // Without the sign option the toggle row is taken out of the layout and the title is
        // forced visible.
        if (!mShowSign) {
            signLayout.setVisibility(View.GONE);
            textTitle.setVisibility(View.VISIBLE);
        }
    }
}
