/*
 * Gives instance-method access to the shop comment, detail and news lookups by shop id, each
 * forwarding directly to LifeServiceRequestParser and returning its result unchanged.
 */
package com.daltedex.fenritro.lifeservice;

import com.daltedex.fenritro.lifeservice.element.WebShopComment;
import com.daltedex.fenritro_oem_module.sdk.element.WebShopDetail;

import java.util.List;

public class LifeServiceSearchDetailManager {
	
	public WebShopComment getWebShopComment(String webShopId) {
		return LifeServiceRequestParser.queryWebShopComment(webShopId);
	}
	public WebShopDetail getWebShopDetail(String webShopId) {
		return LifeServiceRequestParser.queryWebShopDetail(webShopId);
	}
	public List getWebShopNews(String webShopId) {
		return LifeServiceRequestParser.queryWebShopNews(webShopId);
	}
}
