/*
 * Shows a two-button choice screen as its own activity, fed through static fields that start()
 * fills before launching it, so start must run before onCreate reads them and a second start
 * overwrites the first caller's values. The sign button toggles signFlag. Leaving by agree, cancel
 * or back stores the inverse of that flag as a YES/NO preference through PermissionHelper, keyed
 * by the title string. Agree closes the screen, raises resumeFromChoiceDialog and runs the
 * listener. Cancel closes this screen and the launching activity, then exits the process.
 */
package com.obvifen.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.x3dgame.lib.X3DListener;
import com.obvifen.x3dgame.lib.X3DResUtil;

public class ChoiceDialog extends Activity implements View.OnClickListener {

    /**
     * Cast to Activity when cancel is pressed, so start must be given an Activity.
     */
    private static Context mContext;

    private static X3DListener mListener;

    /**
     * Used only as the preference key. PermissionHelper.permissionDenied passes "all_items" here.
     */
    private static String TITLE;

    private static String CONTENT;

    private boolean signFlag = false;

    /**
     * Set on agree, then read and cleared by PermissionHelper.permissionResumeInit, which re-runs
     * init.
     */
    public static boolean resumeFromChoiceDialog = false;

    private Button btnConfirm;

    private Button btnCancel;

    private Button btnSign;

    private TextView textTitle;

    private TextView textContent;

    private LinearLayout signLayout;

    private static boolean mShowSign = false;

    public static void start(Context c, X3DListener l, String title, String content, boolean cShowSign) {
        mContext = c;
        TITLE = title;
        CONTENT = content;
        mListener = l;
        mShowSign = cShowSign;

        Intent i = new Intent();
        // NEW_TASK lets start launch the activity from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClass(mContext, ChoiceDialog.class);
        mContext.startActivity(i);
    }

    public void onBackPressed() {
        // A set sign flag stores NO, otherwise YES, under TITLE. For "all_items", a NO makes
        // PermissionHelper.init return early once count_items has reached "0".
        if (signFlag) {
            PermissionHelper.setPreferenceStatus(mContext, TITLE, false);
        } else {
            PermissionHelper.setPreferenceStatus(mContext, TITLE, true);
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == X3DResUtil.getId(this, "x3d_choice_sign")) {
            // This only toggles the flag and swaps the drawable; nothing is stored until the
            // dialog closes.
            signFlag = !signFlag;
            if (signFlag) {
                btnSign.setBackgroundResource(X3DResUtil.getDrawableId(mContext, "x3d_sign_selected"));
            } else {
                btnSign.setBackgroundResource(X3DResUtil.getDrawableId(mContext, "x3d_sign_normal"));
            }
        } else {
            if (signFlag) {
                PermissionHelper.setPreferenceStatus(mContext, TITLE, false);
            } else {
                PermissionHelper.setPreferenceStatus(mContext, TITLE, true);
            }

            if (v.getId() == X3DResUtil.getId(this, "x3d_agree_btn")) {
                finish();
                // finish only schedules teardown, so the flag and listener still run here. When
                // launched by permissionDenied, the listener opens the app settings page.
                resumeFromChoiceDialog = true;
                mListener.x3dCallback();
            } else if (v.getId() == X3DResUtil.getId(this, "x3d_cancel_btn")) {
                finish();
                ((Activity) mContext).finish();
                // Ends the whole process after both activities have been asked to finish.
                System.exit(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(X3DResUtil.getLayoutId(this, "x3dgame_choice_dialog"));

        btnSign = (Button) findViewById(X3DResUtil.getId(this, "x3d_choice_sign"));
        btnSign.setOnClickListener(this);
        btnConfirm = (Button) findViewById(X3DResUtil.getId(this, "x3d_agree_btn"));
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button) findViewById(X3DResUtil.getId(this, "x3d_cancel_btn"));
        btnCancel.setOnClickListener(this);

        textTitle = (TextView) findViewById(X3DResUtil.getId(this, "x3d_single_textbox_title"));
        textContent = (TextView) findViewById(X3DResUtil.getId(this, "x3d_single_textbox"));
        textContent.setText(CONTENT);

        signLayout = (LinearLayout) findViewById(X3DResUtil.getId(this, "x3d_sign_layout"));

        // Without the sign option, the sign row is removed and the title view is made visible.
        if (!mShowSign) {

            signLayout.setVisibility(View.GONE);
            textTitle.setVisibility(View.VISIBLE);
        }
    }

}
