/*
 * Fetches a URL with an HTTP GET on a new thread and passes the whole response body, as one
 * string, to the Unity object GameMain through its HttpGetResponse method. DoGetRequest returns at
 * once, while doGetTrans does the blocking work. I/O errors are only printed, so in that case
 * Unity gets no reply at all.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DoNetRequest {
	
	public static void DoGetRequest(final String request_url){
        //需要开一个线程来处理网络连接的问题
        new Thread(new Runnable() {
 
            @Override
            public void run() {
                 Log.e("x3dgame", "void run begin");
                 try {
					doGetTrans(request_url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }).start();
 
    }
   public static void doGetTrans(String urlString) throws IOException  
   {  
       URL url;  
       StringBuilder stringBuilder = new StringBuilder(); 
	   Log.e("x3dgame", "doGetTrans begin");
       url = new URL(urlString);  
       HttpURLConnection conn = (HttpURLConnection)url.openConnection();  
       conn.connect();  

       BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
       String s;
       // readLine strips line breaks, so a body of "a", newline, "b" reaches Unity as "ab".
       while((s = reader.readLine()) != null )
       {
    	   	stringBuilder.append(s);  
       }

       reader.close();
       conn.disconnect();

       Log.e("x3dgame", "android call GameMain->HttpGetResponse");
       // This call is made from the worker thread, not from the main thread.
       UnityPlayer.UnitySendMessage("GameMain", "HttpGetResponse", stringBuilder.toString());  
   }  
   private static Context mContext = null;
   
   public static void init(Context context){
	   mContext = context;	   
   }
}
