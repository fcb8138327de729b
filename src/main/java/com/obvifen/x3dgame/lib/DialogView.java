/*
 * Builds a full-screen waiting dialog whose layout, style and spinning-image animation are found
 * by resource name at run time, and passes every key event the dialog sees back to the activity
 * that created it. The constructor does all the setup. showWaitingDialog then shows the dialog as
 * cancelable, and cancelDialog dismisses it and drops it, so showWaitingDialog may only be called
 * before cancelDialog.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DialogView {
	private Dialog waitingDialog;
	
	public DialogView(final Activity context) {
		LayoutInflater inflater = LayoutInflater.from(context);        
        Resources currentRes = context.getResources();		
		// getIdentifier looks each name up in the app's own package, and a name not present there
		// yields 0, which is not a valid id.
		View view = inflater.inflate(currentRes.getIdentifier("x3dgame_waiting_dialog", "layout", context.getPackageName()), null);  
		final LinearLayout layout = (LinearLayout) view.findViewById(currentRes.getIdentifier("x3dgame_waiting_dialog_layout", "id", context.getPackageName()));
		ImageView imageView = (ImageView) view.findViewById(currentRes.getIdentifier("x3dgame_waiting_img", "id", context.getPackageName()));
        imageView.startAnimation(AnimationUtils.loadAnimation(context, currentRes.getIdentifier("x3dgame_waiting_anim", "anim", context.getPackageName())));  
		waitingDialog = new Dialog(context, currentRes.getIdentifier("x3dgame_waiting_dialog", "style", context.getPackageName())); 
		// Only the inner layout is used as the content, not the inflated root view, and it fills
		// the dialog window.
		waitingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // Forward key events from the dialog to the owning activity
        waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){  
        	@Override  
         	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent key) {  
         		switch(key.getAction()){
         	        case KeyEvent.ACTION_DOWN:
         	        	context.onKeyDown(keyCode, key);
         	            break;
         	        case KeyEvent.ACTION_UP:
         	        	context.onKeyUp(keyCode, key);
         	            break;
         	        case KeyEvent.ACTION_MULTIPLE:
         	        	context.onKeyMultiple(keyCode, key.getRepeatCount(), key);
         	        	break;
         		}
             	// Returning false leaves the event unhandled, so the dialog still acts on it as
             	// well; because the dialog is cancelable, Back both reaches the activity and
             	// closes the dialog.
             	return false;  
         	}    
         });          
	}
	public void cancelDialog() {
		if (waitingDialog  != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		waitingDialog = null;
	}
    public void showWaitingDialog() {
    	waitingDialog.setCancelable(true);
    	waitingDialog.show();
    }
}
