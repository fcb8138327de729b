/*
 * Implements IPay by passing each payment request, together with the activity given at
 * construction, to the LehihiSDK instance; it claims support for every method name.
 */
package com.u8.sdk;

import android.app.Activity;

public class LehihiPay implements IPay {

	private Activity context;
	
	public LehihiPay(Activity context){
		this.context = context;
	}
	
	@Override
	public void pay(PayParams data) {
		LehihiSDK.getInstance().pay(data, context);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

}
