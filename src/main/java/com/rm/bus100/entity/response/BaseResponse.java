package com.rm.bus100.entity.response;

/**
 * 服务器响应外层
 * <p>
 * Every answer of the app server and the channel host is the JSON object {"result": "..."}, where
 * result is the RSA cipher text (Base64, see RsaCipher) of the JSON
 * {"is_success": 0|1, "error": "...", "response": {...}}. HttpRequestTask decrypts it.
 */
public class BaseResponse {
    public String result;// 密文
}
