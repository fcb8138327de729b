/*
 * Drives one shared iFlytek speech recognizer to record the player's speech, turn it into text,
 * and report volume and results to the Unity object GameMain. init must run first, with an
 * Activity, because it builds the recognizer and the voice methods cast the context to Activity.
 * Once SetPath succeeds the helper is in record mode: the audio is also saved as PCM, each final
 * result becomes a numbered AMR file, and the IflytekVoiceHelper messages are used. Otherwise only
 * text goes out, through the WXVoiceHelper messages. Partial results are stored by their sn field
 * and joined in arrival order.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AmrInputStream;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IflytekSoundRecorderHelper {
	
	 protected final static String TAG = IflytekSoundRecorderHelper.class.getName();
	 private static Context sContext = null;
	 public static SpeechRecognizer mIat = null;
	 public static void init(Context context) {
		sContext = context;
		try {
			String packageName = sContext.getPackageName();
			PackageManager packageManager = sContext.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// The key comes from the XF_KEY meta-data entry, so a value K gives the string
			// "appid=K".
			String xfKey = "=" + applicationInfo.metaData.getString("XF_KEY");
			SpeechUtility.createUtility(sContext, "appid"+xfKey);
			mIat = SpeechRecognizer.createRecognizer(sContext, null);
			mIat.setParameter("params", null);
			mIat.setParameter("engine_type", "cloud");
			mIat.setParameter("result_type", "json");
			mIat.setParameter("language", "zh_cn");
			mIat.setParameter("accent", "mandarin");
			mIat.setParameter("vad_bos", "4000");
			mIat.setParameter("vad_eos", "1000");
			mIat.setParameter("asr_ptt", "1");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Can't Read the xf key from mainfest");
			e.printStackTrace();
		}
	 }

	 /**
	  * Chooses which family of Unity messages the listener sends. Only SetPath sets it, and
	  * nothing resets it.
	  */
	 private static boolean mIsRecord = false;
	 private static String pathName = null;
	 /**
	  * Numbers the AMR files from 0 within a process, so a new process writes record_android_0.amr
	  * again.
	  */
	 private static int mRecordCount = 0;
	 private static int mLastStartSecond = 0;
	 private static int mLastStopSecond = 0;
	 private static String mCurPath = "";
	 public static boolean isUseOpencore = false;
	 /**
	  * A LinkedHashMap keeps its keys in insertion order, which is the order GetResult joins the
	  * text in.
	  */
	 public static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	 public static void SetPath( String path ) {
		 // Only the first call does any work. If mkdirs fails, pathName is still set, so the
		 // helper stays out of record mode and later calls with other paths are ignored as well.
		 if(pathName == null) {
			pathName =  path + File.separator + "record" + File.separator + "local";
			File pathFile = new File(pathName);
			if (!pathFile.exists()) {
				if (pathFile.mkdirs()==false) {
					return;
				}
			}
			mIat.setParameter("audio_format", "pcm");
			// Every session writes to the same PCM file, and the numbered AMR copy is what keeps
			// each recording.
			mIat.setParameter("asr_audio_path", pathName + File.separator + "record_android.pcm");
			// 8000 Hz suits AmrInputStream, which encodes 8 kHz 16-bit mono PCM to AMR-NB.
			mIat.setParameter("sample_rate", "8000");
			mIsRecord = true;
		}
	 }
	 
	 public static RecognizerListener mRecoListener = new RecognizerListener(){  
			@Override  
			public void onBeginOfSpeech() {
			}  
			@Override  
	        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {    
	       	}
			@Override  
			public void onEndOfSpeech() {
			}
			@Override  
			public void onError(SpeechError error) {
				// In record mode Unity is told "error", while the other mode sends an empty text.
				if( mIsRecord ) {
					UnityPlayer.UnitySendMessage("GameMain", "IflytekVoiceHelper_OnVoiceFinish", "error");
				}
				else {
					UnityPlayer.UnitySendMessage("GameMain", "WXVoiceHelper_OnVoiceFinish", "");
				}
			}  
			@Override  
			public void onResult(RecognizerResult results, boolean isLast) {
				// GetResult returns all the text so far in this session, not just this piece.
				String text = IflytekSoundRecorderHelper.GetResult(results);
				if (isLast) {
					mLastStopSecond = (int)Calendar.getInstance().getTimeInMillis()/1000;
					int duringSecond = mLastStopSecond-mLastStartSecond;
					// The counter advances on every final result, even outside record mode: the
					// first result gives record_android_0.amr and the next gives
					// record_android_1.amr.
					mCurPath = String.format("record_android_%s.amr", mRecordCount++);
					if( mIsRecord ) {
						try {
							if( isUseOpencore==false)
							{
								PcmToAmr(pathName + File.separator+"record_android.pcm", pathName + File.separator + mCurPath);				
							}
							else
							{
								PcmToAmr2(pathName + File.separator+"record_android.pcm", pathName + File.separator + mCurPath);
							}
						} catch (Exception e) {
							Log.e(TAG, "pcm2amr failed.");
							e.printStackTrace();
						}
						// The message has the form file@seconds@text, for example
						// record_android_0.amr@3@hello.
						UnityPlayer.UnitySendMessage("GameMain", "IflytekVoiceHelper_OnVoiceFinish", mCurPath+"@"+duringSecond+"@"+text);
						
					}
					else {
						UnityPlayer.UnitySendMessage("GameMain", "WXVoiceHelper_OnVoiceFinish", text);
					}
				}
			}
			@Override  
			public void onVolumeChanged(int v, byte[] data) {
				if( mIsRecord ) {
					UnityPlayer.UnitySendMessage("GameMain", "IflytekVoiceHelper_OnVolumeChange", String.valueOf(v));
				}
				else {
					UnityPlayer.UnitySendMessage("GameMain", "WXVoiceHelper_OnVolumeChange", String.valueOf(v) );
				}
			}
	 };
	 
	 public static void VoiceStart() {
		Activity ac = (Activity)sContext;
		Runnable run = new Runnable(){
				@Override
				public void run() {
					try {
						// Clearing first keeps text from an earlier session out of this session's
						// results.
						mIatResults.clear();
						mLastStartSecond = (int)Calendar.getInstance().getTimeInMillis()/1000;
						int ret = mIat.startListening(mRecoListener);
			           if(ret != 0) 
			           {  
			        	   Log.d(TAG, "xfvoice fail at start");			               
			           }   
			        }  
					catch(Exception e)
					{
				           Log.d(TAG, "xfvoice exception at start");  
					}
			        
				}	
		};
		
		// startListening runs on the UI thread, and when this is called from that thread the
		// runnable runs at once.
		ac.runOnUiThread(run);
		
	 }

	 
	 public static void VoiceStop() {
		 Activity ac = (Activity)sContext;
	
		 Runnable run = new Runnable(){
			@Override  
			public void run() {
				try 
				{ 
					mIat.stopListening();           
				}
				catch(Exception e)
				{  
		           Log.d(TAG, "xfvoice exception at stop");  
				}
			}
				
		};
			
		ac.runOnUiThread(run);		 
		 
		 }	 
		 
	 /**
	  * Unlike start and stop, cancel runs on the caller's thread.
	  */
	 public static void VoiceCancel() {
		   try
		   {
			mIat.cancel();
		   }
		   catch(Exception e)
		   {
			   Log.d(TAG, "xfvoice exception at cancel");
		   }
	}
	 
	 public static void PcmToAmr(String PcmPath, String AmrPath) throws IOException {
			FileInputStream fis = new FileInputStream(PcmPath);
			AmrInputStream ais = new AmrInputStream(fis);
	
			File file = new File(AmrPath);
			file.createNewFile();
			OutputStream os = new FileOutputStream(file);
			
			byte[] buffer = new byte[4096];
			int len = 0;
			// AMR file header "#!AMR\n"
			os.write('#');
			os.write('!');
			os.write('A');
			os.write('M');
			os.write('R');
			os.write('\n');
			// Reads AMR frames until read returns 0 or less, so every byte written follows the
			// six-byte header.
			while ( (len=ais.read(buffer)) > 0 ) {
			  os.write(buffer, 0, len);
			}
			os.close();
			ais.close();
	 
	 }
	 
	 public static void PcmToAmr2(String PcmPath, String AmrPath) throws Exception {
			// The encoder's return code is only logged and is never checked.
			int ret = AmrEncoder.Pcm2Amr(PcmPath, AmrPath);
			Log.d(TAG, "AmrEncoder.Pcm2Amr2 return:"+ret );
		}
	 
	 /**
		 * 解析音频流JSON
		 */
		public static String parseIatResult(String json) {
			StringBuffer ret = new StringBuffer();
			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject joResult = new JSONObject(tokener);
	
				// For example, {"ws":[{"cw":[{"w":"ni"}]},{"cw":[{"w":"hao"}]}]} gives "nihao". On
				// bad JSON the words read so far are returned.
				JSONArray words = joResult.getJSONArray("ws");
				for (int i = 0; i < words.length(); i++) {
					// 转写结果词，默认使用第一个结果
					JSONArray items = words.getJSONObject(i).getJSONArray("cw");
					JSONObject obj = items.getJSONObject(0);
					ret.append(obj.getString("w"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return ret.toString();
		}
		
		/**
		 * 根据音频识别结果
		 * 分词识别结果可能有多次,依次将识别结果的文字拼凑起来
		 * listener onResult接口返回的RecognizerResult参数
		 * 
		 */
		public static String GetResult(RecognizerResult results) {
			String text = IflytekSoundRecorderHelper.parseIatResult(results.getResultString());
			String sn = null;
			// 读取json结果中的sn字段
			try {
			    JSONObject resultJson = new JSONObject(results.getResultString());
			    // optString gives an empty string when sn is absent. If parsing fails, sn stays
			    // null, which a LinkedHashMap also accepts as a key.
			    sn = resultJson.optString("sn");
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}

			// A repeated sn replaces that piece's text but keeps its first position.
			mIatResults.put(sn, text);
			StringBuffer resultBuffer = new StringBuffer();
			for (String key : mIatResults.keySet()) {
				resultBuffer.append(mIatResults.get(key));
			}
					
			return resultBuffer.toString();
		}
}
