/*
 * Shows a single-button notice as its own activity. start hands over the title and content through
 * static fields before sending the intent. Taps on the confirm button, title or content all reach
 * onClick, but only the confirm button's id calls the listener, when set, and finishes the screen.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Activity implements View.OnClickListener {
    private static String TAG = ConfirmDialog.class.getSimpleName();
    private static Context mContext;
    private static String TITLE;
    private static String CONTENT;
    private LinearLayout btnConfirm;
    private TextView textContent;
    private TextView textTITLE;
    public static X3DListener mListener;

    public static void start(Context mContext, X3DListener mListener,
                             String title, String content){
        ConfirmDialog.mContext = mContext;
        TITLE = title;
        CONTENT = content;
        ConfirmDialog.mListener = mListener;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, ConfirmDialog.class);
        ConfirmDialog.mContext.startActivity(intent);
    }
    /**
     * Reports every key press as unhandled without calling the base class, so its default key
     * handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == X3DResUtil.getId(this, "x3d_confirm_btn")){
            // The listener is a public static field that can be null or replaced between start and
            // the click, so it is checked first.
            if(mListener!=null){
                mListener.x3dCallback();
            }
            Log.e("ConfirmDialog-----------------------------", "onClick");
           this.finish();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(X3DResUtil.getLayoutId(this, "x3dgame_confirm_dialog"));

        btnConfirm = findViewById(X3DResUtil.getId(this, "x3d_confirm_btn"));
        btnConfirm.setOnClickListener(this);

        textTITLE = findViewById(X3DResUtil.getId(this, "x3d_textbox_title"));
        textTITLE.setText(TITLE);
        // Title and content share this listener, but onClick ignores their ids, so tapping them
        // does nothing.
        textTITLE.setOnClickListener(this);

        textContent = findViewById(X3DResUtil.getId(this, "x3d_textbox_content"));
        textContent.setText(CONTENT);
        textContent.setOnClickListener(this);
    }
}
