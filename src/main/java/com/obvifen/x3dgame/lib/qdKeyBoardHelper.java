/*
 * Tracks one text-input session and the soft keyboard height for a single host activity, through a
 * lazily created shared instance. init must receive an Activity before qdKeyBoardOpen runs,
 * because both methods cast the stored context. Opening a session stores the text, picks
 * SoftInputDialog or Cocos2dxEditBoxDialog, shows it on the UI thread, and then installs a layout
 * listener on the window's decor view. The listener measures how much of the screen is covered.
 * When the keyboard goes from shown to hidden, it resets the height, clears the active flag and
 * dismisses whichever dialog the static fields hold.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class qdKeyBoardHelper {
    private static qdKeyBoardHelper instance = null;
    public static SoftInputDialog mSoftInputDialog = null;
    public static Cocos2dxEditBoxDialog cocosDialog = null;

    /**
     * The field is static, so every instance shares it, along with the listener and the getter and
     * setter methods.
     */
    public static boolean mactive = false;
    private String mtext = "";

    private Context mContext = null;
    private int mkeybardType = 0;

    /**
     * Height of the keyboard in pixels. It updates only when the covered area is more than 20% of
     * the screen, and it returns to 0 when the keyboard hides.
     */
    public int mkeyboardHeight = 0;
    /**
     * Package names of input methods for which the Cocos2dxEditBoxDialog is forced. The match uses
     * a substring check on this whole string.
     */
    public String inputmethod_list = "";
    /** The one layout listener on the decor view, replaced on each open so listeners don't pile up. */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = null;

    public qdKeyBoardHelper() {
        this.mtext = "";
        this.mactive = false;
    }

    public static qdKeyBoardHelper getInstance() {

        if (instance == null) {
            instance = new qdKeyBoardHelper();
        }

        return instance;
    }

    public int GetHeight() {
        return this.mkeyboardHeight;
    }

    public String GetText() {
        return this.mtext;
    }

    public boolean IsActive() {
        return this.mactive;
    }

    public void SetActive(boolean b) {
        this.mactive = b;
    }

    public void SetText(String v) {
        this.mtext = v;
    }

    public void getkeyboardheight() {
        // 获取到activity的根视图
        final View decorView = ((Activity) mContext).getWindow().getDecorView();
        // Removing the earlier listener means that repeated opens never stack listeners, so a hide
        // never triggers a dismissal more than once.
        if (mLayoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        // 给decorView的视图树对象ViewTreeObserver加一个全局布局变化的监听
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 创建一个rect用来计算显示区域
                Rect rect = new Rect();
                // 获取到activity的显示区域
                decorView.getWindowVisibleDisplayFrame(rect);
                // rect.bottom相当于显示区域的底部，底部控件坐标比较大，所以rect中的top,bottom都是值都是距离0坐标的偏移量比较大的
                int rectHeight = rect.bottom - rect.top;
                int screenHeight = decorView.getHeight();
                int softInputHeight = screenHeight - rectHeight;// 计算键盘的偏移量

                // A hide counts only when a height was recorded before and nothing is covered now,
                // so a layout pass before the keyboard first appears does not dismiss the new
                // dialog.
                if (mkeyboardHeight != 0 && softInputHeight == 0) {
                    mkeyboardHeight = 0;
                    mactive = false;

                    // mkeybardType picks which of the two dialogs the open method created, so only
                    // that dialog is dismissed and cleared.
                    if (mkeybardType == 0) {
                        if (mSoftInputDialog != null) {
                            mSoftInputDialog.dismiss();
                            mSoftInputDialog = null;
                        }
                    } else {
                        if (cocosDialog != null) {
                            cocosDialog.dismiss();
                            cocosDialog = null;
                        }
                    }

                }
                // 被遮挡部分超过屏幕高度的20%时才视为键盘高度
                if ((double) softInputHeight / screenHeight <= 0.20) {
                } else {
                    // Example: on a screen 2000 pixels tall with 1200 visible, 800/2000 = 0.4 is
                    // over 0.20, so 800 is stored. A cover of 100 pixels (0.05) is ignored and
                    // keeps the previous height.
                    mkeyboardHeight = softInputHeight;
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void init(Context context) {
        mContext = context;
    }

    public void qdKeyBoardOpen(final String initialText, int inputMode, final boolean correction, final boolean multiline, final boolean secure, final boolean alert, final String placeholder, int keybardType) {
        this.mtext = initialText;
        this.mkeybardType = keybardType;
        this.mactive = true;
        Activity activity = (Activity) mContext;

        // The default input method setting has the form "package/class". The substring keeps the
        // part before "/", so the check below compares package names only.
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        id = id.substring(0, id.indexOf("/"));

        Log.e("qdKeyBoardOpen", inputmethod_list + "  " + id);
        // A listed input method overrides the type passed by the caller and forces the Cocos
        // dialog.
        if (this.inputmethod_list != null && inputmethod_list.contains(id)) {
            this.mkeybardType = 1;
        } else {
            this.mkeybardType = keybardType;
        }

        // The dialogs are views and have to be built on the UI thread. The caller may be on
        // another thread, so the work is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mkeybardType == 0) {
                    mSoftInputDialog = new SoftInputDialog(mContext, initialText, 0, correction, multiline, secure, alert, placeholder);
                    mSoftInputDialog.show();
                } else {
                    cocosDialog = new Cocos2dxEditBoxDialog(mContext, "", initialText, 0, 4, 1, 1024);
                    cocosDialog.show();
                }
            }
        });

        // The listener is attached right after the dialog is posted, so the first keyboard
        // appearance is measured.
        getkeyboardheight();
    }
}
