/*
 * Collects the life-service network calls behind static methods that forward to the Cmd classes,
 * and builds the server base URL from preferences. The express manager and search detail manager
 * call through here instead of the commands directly. Only queryExpressHistory declares the
 * checked NetException.
 */
package com.daltedex.fenritro.lifeservice;

import com.daltedex.fenritro.lifeservice.cmd.CmdBase;
import com.daltedex.fenritro.lifeservice.cmd.CmdExpressDelete;
import com.daltedex.fenritro.lifeservice.cmd.CmdExpressDetail;
import com.daltedex.fenritro.lifeservice.cmd.CmdExpressHistory;
import com.daltedex.fenritro.lifeservice.cmd.CmdFlight;
import com.daltedex.fenritro.lifeservice.cmd.CmdKeywordTips;
import com.daltedex.fenritro.lifeservice.cmd.CmdTradeHistory;
import com.daltedex.fenritro.lifeservice.cmd.CmdWebSearchResult;
import com.daltedex.fenritro.lifeservice.cmd.CmdWebShopComment;
import com.daltedex.fenritro.lifeservice.cmd.CmdWebShopDetail;
import com.daltedex.fenritro.lifeservice.cmd.CmdWebShopNews;
import com.daltedex.fenritro.lifeservice.element.ExpressDetail;
import com.daltedex.fenritro.lifeservice.element.ExpressHistory;
import com.daltedex.fenritro.lifeservice.element.FlightInfo;
import com.daltedex.fenritro.lifeservice.element.TradeHistory;
import com.daltedex.fenritro.lifeservice.element.WebShopComment;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro_oem_module.sdk.element.WebShopDetail;

import java.util.ArrayList;
import java.util.List;

public class LifeServiceRequestParser {

    public static String getUrlRoot() {
        final StringBuffer sb = new StringBuffer();
        boolean isDebugServer = PrefUtil.getKeyBoolean("ENABLE_DEBUG_SERVER");
        boolean isOnlineTest = PrefUtil.getKeyBoolean("ENABLE_ONLINE_SERVER");

        if (isDebugServer) {
            sb.append("http://");
            sb.append(PrefUtil.getKeyString("TEST_SERVER"));
            sb.append(":");
            sb.append(PrefUtil.getKeyInt("TEST_SERVER_PORT"));
        } else if (isOnlineTest) {
            sb.append("http://search.online-service.example");
        } else {
            sb.append("http://search.oem-service.example");
        }
        return sb.toString();
    }

    public static boolean deleteExpressHistory(ExpressHistory history) {
        return CmdExpressDelete.delSingle(history);
    }

    /**
     * Forwards to the same command as queryExpressDetail2; the two methods behave identically.
     */
    public static ExpressDetail queryExpressDetail(String expressId, String companyCode, String usefor) {
    	return CmdExpressDetail.execute(expressId, companyCode, usefor);
    }

    public static ExpressDetail queryExpressDetail2(String expressId, String companyCode, String usefor) {
        return CmdExpressDetail.execute(expressId, companyCode, usefor);
    }


    /**
     * Lets NetException propagate so that callers such as queryOnline can keep their current list.
     */
    public static ArrayList queryExpressHistory() throws CmdBase.NetException {
    	return CmdExpressHistory.execute();
    }

    public static FlightInfo[] queryFlightInfo(String flightDate, String flightNo) {
    	return CmdFlight.execute(flightDate, flightNo);
    }

    public static List queryKeywordTips(String keyword) {
    	return CmdKeywordTips.execute(keyword);
    }

    /**
     * The arguments are reordered: index, count, type here become type, count, index in the
     * command call.
     */
    public static TradeHistory[] queryTradeHistory(int index, int count, int type) {
    	return CmdTradeHistory.execute(type, count, index);
    }

    public static List queryWebSearchResult(String keyword, String provider, int from, int count, double latitude, double longitude) {
    	return CmdWebSearchResult.execute(keyword, provider, from, count, latitude, longitude);
    }

    public static WebShopComment queryWebShopComment(String webShopId) {
        return CmdWebShopComment.execute(webShopId);
    }

    public static WebShopDetail queryWebShopDetail(String webShopId) {
    	return CmdWebShopDetail.execute(webShopId);
    }

    public static List queryWebShopNews(String webShopId) {
        return CmdWebShopNews.execute(webShopId);
    }


    /**
     * Batch overload: deletes every history in the list with one call.
     */
    public static boolean deleteExpressHistory(ArrayList list) {
        return CmdExpressDelete.deleteMulti(list);
    }

    /**
     * Deletes a single entry given its post id and company code instead of an ExpressHistory.
     */
    public static boolean deleteExpressHistory(String postid, String company_code) {
        return CmdExpressDelete.delSingle(postid, company_code);
    }

}
