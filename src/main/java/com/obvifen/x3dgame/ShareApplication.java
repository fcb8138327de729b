/*
 * Application subclass that runs the base SDK application setup first, then initializes sharing
 * through ShareHelper.
 */
package com.obvifen.x3dgame;

import com.obvifen.platinfo.api.QdCommonSDKApplication;
import com.obvifen.x3dgame.lib.ShareHelper;

public  class ShareApplication extends QdCommonSDKApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化极光分享
        ShareHelper.InitJShare(this);
    }
}
