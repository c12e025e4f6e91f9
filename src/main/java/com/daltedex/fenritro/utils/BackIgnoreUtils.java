/*
 * Holds a lazily filled, process-wide list of URL strings exempted from back handling.
 */
package com.daltedex.fenritro.utils;

import java.util.ArrayList;

public class BackIgnoreUtils
{
	private static ArrayList backIgnoreList = new ArrayList(10);

	public static ArrayList getBackIgnoreList()
	{
		// The live static list is returned, so if a caller empties it, the next call refills it
		// with the five defaults.
		if (backIgnoreList.isEmpty())
		{
			backIgnoreList.add("https://oauth.taobao.com/authorize");
			backIgnoreList.add("http://wap.icbc.com.cn");
			backIgnoreList.add("http://chubao.wy.guahao.com/my/order/list");
			backIgnoreList.add("http://chubao.wy.guahao.com/chubao/login?");
			backIgnoreList.add("http://m.500.com/user/index.php?c=cb&a=main");
		}
		return backIgnoreList;
	}
}
