package com.obvifen.x3dgame.lib;

/**
 * 由游戏脚本设置：exit_flag为true时退出界面由脚本显示
 */
public class PlatformInterfaceDelegation {
	/**
	 * Static flag. PlatformSdkTest shows that true sends exit_game to the script instead of
	 * showing the confirm dialog.
	 */
	public static boolean exit_flag = false;
}
