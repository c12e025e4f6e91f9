/*
 * Receives the need_update value that PrefsChangeListener reads after that stored key changes.
 */
package com.draberen.update;

/**
 * 升级状态监听器。升级扫描完毕后返回的结果通过该接口通知。
 */
public interface UpdateStateListener {

	public void onNeedUpdateChanged(boolean needUpdate);
}
