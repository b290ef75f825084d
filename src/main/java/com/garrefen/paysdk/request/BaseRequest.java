/*
 * Posts form parameters to a URL through HttpRequester and passes the response text to
 * parseResult. It returns null when the post yields no text.
 */
package com.garrefen.paysdk.request;

import com.garrefen.paysdk.activity.BaseActivity;
import com.garrefen.paysdk.http.HttpRequester;
import com.garrefen.paysdk.listener.ApiRequest;

import java.util.Map;

/**
 * 基本请求处理类，用于请求网络，返回一个对象，不解析结果
 *
 */
public class BaseRequest implements ApiRequest {

    @Override
    public Object request(String url, Map<String, String> param, BaseActivity activity) {
        String result = new HttpRequester().postForm(url, param, activity);
        if (result == null) {
            return null;
        } else {
            return parseResult(result);
        }
    }

    /**
     * Returns null here, so request yields a non-null object only when a subclass overrides this.
     */
    @Override
    public Object parseResult(String result) {
        return null;
    }
}
