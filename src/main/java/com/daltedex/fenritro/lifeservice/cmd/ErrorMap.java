/*
 * Maps server error codes, held as string keys, to the user-facing messages that CmdBase exposes
 * as ERROR_MAP.
 */
package com.daltedex.fenritro.lifeservice.cmd;

import java.util.HashMap;

final class ErrorMap extends HashMap
{
    ErrorMap()
    {
        put("4001", "缺少签名");
        put("4002", "签名无效");
        put("4003", "Token无效");
        put("4004", "帐号未登录");
        put("4006", "本地时间错误，请校准时间后再试");
        put("4031", "客户端访问过频");
        put("5001", "服务器内部错误");
    }
}
