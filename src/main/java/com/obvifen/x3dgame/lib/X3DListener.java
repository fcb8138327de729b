package com.obvifen.x3dgame.lib;

/**
 * 对话框与权限流程的回调接口
 */
public interface X3DListener {
	/**
	 * Takes no arguments, so any outcome has to reach the implementer some other way.
	 */
	public void x3dCallback();
}
