package com.jalvero.gamesdk.constants;

/**
 * SDKActivity 每次显示界面时新建，销毁时 clear()；目前没有需要登记的回调。
 */
public class ActivityCallbackManager {

	public void clear() {
	}
}
