/*
 * Shows a one-button notice activity whose title and content come from static fields that start
 * sets before the launch. The confirm button runs the stored listener and then closes the notice.
 * PermissionHelper.checkPermissions uses it to explain a permission before the listener makes the
 * actual system request.
 */
package com.obvifen.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.x3dgame.lib.X3DListener;
import com.obvifen.x3dgame.lib.X3DResUtil;

public class ConfirmDialog extends Activity implements View.OnClickListener {

    private static Context mContext;

    /**
     * Public and static, so it keeps its value after the dialog closes, until the next start
     * replaces it.
     */
    public static X3DListener mListener;

    private static String TITLE;

    private static String CONTENT;

    private TextView textTITLE;

    private TextView textContent;

    private static String TAG = ConfirmDialog.class.getSimpleName();

    private LinearLayout btnConfirm;

    public static void start(Context c, X3DListener l, String contentTitle, String content) {
        mContext = c;
        TITLE = contentTitle;
        CONTENT = content;
        mListener = l;

        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClass(mContext, ConfirmDialog.class);
        mContext.startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Returns false for every key without calling super, so none of Activity's default key
        // handling runs here.
        return false;
    }


    @Override
    public void onClick(View v) {
        // The title and content views share this listener, but only the confirm id acts. The null
        // check lets start be given no listener.
        if(v.getId() == X3DResUtil.getId(this,"x3d_confirm_btn")){
            if(mListener != null){
                mListener.x3dCallback();
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(X3DResUtil.getLayoutId(this,"x3dgame_confirm_dialog"));
        btnConfirm = (LinearLayout)findViewById(X3DResUtil.getId(this,"x3d_confirm_btn"));
        btnConfirm.setOnClickListener(this);
        textTITLE = (TextView)findViewById(X3DResUtil.getId(this,"x3d_textbox_title"));
        textTITLE.setText(TITLE);
        textTITLE.setOnClickListener(this);
        textContent = (TextView)findViewById(X3DResUtil.getId(this,"x3d_textbox_content"));
        textContent.setText(CONTENT);
        textContent.setOnClickListener(this);
    }
}
