package com.obvifen.platform;

import java.util.HashMap;

/**
 * _QdSendStatistic的action名 → 处理分支
 */
public class PlatformSdkAction {
	/**
	 * Looking up an unlisted action name returns null. PlatformSdkTest shows that such a name
	 * triggers no SDK call.
	 */
	public static HashMap<String, Integer> sHashMap = new HashMap<String, Integer>();

	static {
		sHashMap.put("Role_Create_Time_Action", 4);	//	记录角色创建时间
		sHashMap.put("Ques_Page_Action", 5);			//	问卷页面
		sHashMap.put("SVIP_Page_Action", 6);			//	SVIP页面
		sHashMap.put("Webus_Switch_Action", 7);		//	客服开关
		sHashMap.put("Chat_View_Action", 8);			//	客服聊天界面
		// The 400x numbers in these comments are SDK call codes. PlatformSdkTest expects 4002,
		// 4003, 4001 for these three actions.
		sHashMap.put("Anti_Addiction_Action", 9);		//	防沉迷查询 4002
		sHashMap.put("Anti_Addiction_Query_Action", 10);	//	防沉迷查询 4003
		sHashMap.put("Anti_Addiction_State_Action", 11);	//	防沉迷查询 4001
		sHashMap.put("Level_Change_Action", 12);		//	创建角色/等级变化
	}
}
