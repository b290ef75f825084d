/*
 * Runs one HTTP request on whichever thread executes it and delivers the outcome as a response
 * bean posted on the default EventBus. run() first checks connectivity, then execute2() chooses
 * GET, with parameters appended to the URL, or POST, with the parameter string RSA-encrypted into
 * a form field. Both flatten parameters from the pair list, the map or the request bean, checked
 * in that order. The reply is parsed into BaseResponse, its result field decrypted with the
 * private key, and the decrypted JSON's response part deserialized into beanClass. Failure paths
 * post a new beanClass instance with is_success 0, the caller's class and the URL, so subscribers
 * can match results to their request.
 */
package com.rm.bus100.utils.http;

import com.google.gson.Gson;
import com.rm.bus100.app.BusApplication;
import com.rm.bus100.entity.request.BaseRequestBean;
import com.rm.bus100.entity.response.BaseResponse;
import com.rm.bus100.entity.response.BaseResponseBean;
import com.rm.bus100.utils.AppConstants;
import com.rm.bus100.utils.CallUtil;
import com.rm.bus100.utils.CompressionUtil;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.JsonUtil;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.crypto.RsaCipher;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * @FileName: HttpRequestTask.java
 * @Description: 异步执行Http请求操作
 */
public class HttpRequestTask implements Runnable {

    /**
     * Method codes read by execute2; any other value makes execute2 return null, which run()
     * handles as an empty reply.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 2;

    private int method = METHOD_GET;
    private String url;

    /**
     * Used both as the deserialization target and, through newInstance, for error results, so it
     * needs an accessible no-argument constructor.
     */
    private Class<? extends BaseResponseBean> beanClass;
    private BaseRequestBean requestBean; // 请求参数对象
    private List<BasicNameValuePair> params;
    private Map<String, Object> paramMap; // 混合参数的情况
    /**
     * Copied into each posted bean as currentClass so subscribers can tell which requester an
     * event belongs to.
     */
    private Class<?> callerClass;

    public HttpRequestTask(int method, String url,BaseRequestBean requestBean, Class<? extends BaseResponseBean> beanClass,  Object caller) {
        this.method = method;
        this.url = url;
        // Only the caller's class is kept; a null caller throws a NullPointerException here.
        this.callerClass = caller.getClass();
        this.beanClass = beanClass;
        this.requestBean = requestBean;   // 请求参数
    }

    /**
     * Each query builder prefixes every pair with '&', and the result is concatenated straight
     * onto this.url, for example url + "&uid=8".
     */
    private String doGet() throws IOException {
    	String params = null;
    	// 第一步:将属性参数进行处理
        if (this.params != null) {   // 包含arraylist的
        	params = buildQueryFromParams();
        } else if (this.paramMap != null) { // 包含map的
        	params = buildQueryFromMap();
        } else if (this.requestBean != null) { // 包含实体对象的
        	params = buildQueryFromBean();  // uid=8&query_date=2015-12-20    
        }
        // 对无参数情况的处理   (判断之后拼接的为空串)
        if (params == null) {
        	params = "";
        }
        // 第二步:拼接请求路径url  第三步:获取请求对象，并且发出请求
        String uri = this.url + params;
        Logger.debug("doGet request url : " + uri); 
        // 这里对请求设置了包含超时时间 的链接配置
        HttpClient client = createHttpClient();
        try {
        HttpResponse httpResponse = client.execute(new HttpGet(uri));
        
        // 第四步:对后台响应结果进行处理
        if (httpResponse.getStatusLine().getStatusCode()
                == HttpStatus.SC_OK) {
            // A status other than 200 yields null, which run() treats the same as an empty reply.
            String data = EntityUtils.toString(httpResponse.getEntity());
            return data;
        } else {
            return null;
        }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
    
    /**
     * 获取Post实体数据（参数经RSA加密）
     * @return
     * @throws IOException
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws InvalidKeySpecException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    private String doAdtPost() throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,NoSuchPaddingException {
    	// Flattens parameters the same way as doGet, but the string is sent encrypted in the body
    	// rather than appended to the URL.
    	String params = null;
        if (this.params != null) {
        	params = buildQueryFromParams();
        } else if (this.paramMap != null) {
        	params = buildQueryFromMap();
        } else if (this.requestBean != null) {
        	params = buildQueryFromBean();
        }

        if (params == null) {
        	params = "";
        }
        // This combined URL is used only for logging; the POST itself goes to this.url.
        String uri = this.url + params;
        Logger.debug(" doAdtPost request url : " + uri); 
        // The whole query string, including its leading '&', is encrypted with the public key and
        // sent as the "param" form field beside the fixed encrypt_type and terminalType fields.
        String data=RsaCipher.encrypt(params, AppConstants.PUBLIC_KEY);
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("param", data));
        nameValuePairs.add(new BasicNameValuePair("encrypt_type", "RSA"));
        nameValuePairs.add(new BasicNameValuePair("terminalType", "1"));
        HttpClient client = createHttpClient();
        HttpPost post = new HttpPost(this.url);
        UrlEncodedFormEntity formEntiry=new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
       
        post.setEntity(formEntiry);
        try {
        HttpResponse httpResponse=client.execute(post);
       
        Logger.debug("response getStatusCode() :"+httpResponse.getStatusLine().getStatusCode());
        // 第四步:对后台响应结果进行处理
        if (httpResponse.getStatusLine().getStatusCode()
                == HttpStatus.SC_OK) {
            // The body is decoded explicitly as UTF-8, whereas doGet uses the entity's declared or
            // default charset.
            String resultStr = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
            return resultStr;
        } else {
            return null;
        }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Replaces each "{}" outside string literals with null.
     */
    private static String emptyObjectsToNull(String text) {
        // Tracks whether the scan is inside a string literal, so {"a":{},"b":"{}"} becomes
        // {"a":null,"b":"{}"}.
        StringBuilder sb = new StringBuilder(text.length());
        boolean inString = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString) {
                // An escape and the character after it are copied as a pair, so an escaped quote
                // does not end the literal.
                if (c == '\\' && i + 1 < text.length()) {
                    sb.append(c).append(text.charAt(++i));
                    continue;
                }
                if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' && i + 1 < text.length() && text.charAt(i + 1) == '}') {
                sb.append("null");
                i++;
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }
    
    /**
     * Sets 15-second connect and socket timeouts, HTTP/1.1 and UTF-8 content for each new client.
     */
    private static synchronized HttpClient createHttpClient() {
    	final HttpParams httpParams = new BasicHttpParams();
    	
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 15000);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
        return new DefaultHttpClient(httpParams);
    }

    /**
     * 根据请求参数对象拼接参数字符串
     */
    @SuppressWarnings("unchecked")
    private String buildQueryFromBean() {
        // The bean goes through JSON into a string map; Gson leaves null fields out of its output
        // by default, and any null values that remain are skipped below.
        Gson gson = new Gson();
        String json = gson.toJson(requestBean);  // 把请求参数转换为json字符串
        // The TypeToken subclass captures the generic type Map<String, String>, which the raw
        // class literal cannot express.
        Map<String, String> map= (Map<String, String>) JsonUtil.fromJson( json, new StringMapTypeToken(this).getType());
        StringBuffer paramStr = new StringBuffer();
        
        // Pairs follow the map's iteration order, and each gains a leading '&', so uid 8 becomes
        // "&uid=8".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                paramStr.append("&");
                paramStr.append(entry.getKey() + "=" + entry.getValue());
            }
        }
        return paramStr.toString();
    }

    /**
     * 根据请求参数的Map集合拼接参数字符串（&uid=8&query_date=2015-12-20）
     */
    private String buildQueryFromMap() {
        StringBuffer paramStr = new StringBuffer();
        // A null or empty map yields an empty string, so the URL is left unchanged.
        if (paramMap != null && !paramMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                paramStr.append("&");
                paramStr.append((entry.getKey() + "=" + entry.getValue()));
            }
        }
        return paramStr.toString();
    }

    /**
     * 根据请求参数的ArrayList集合拼接参数字符串
     */
    private String buildQueryFromParams() {
        StringBuffer paramStr = new StringBuffer();
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                paramStr.append("&");
                paramStr.append(params.get(i).getName() + "=" + params.get(i).getValue());
            }
        }
        return paramStr.toString();
    }

    /**
     * Any exception from either request path is printed and turned into null, so run() cannot tell
     * a network failure from an empty or non-200 reply.
     */
    public String execute2() {
        try {
            if (this.method == METHOD_GET) {
                return doGet();
            }else if (this.method == METHOD_POST) {
            	return doAdtPost();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void run() {
        BaseResponseBean bean = null;
        // Connectivity is checked before any request; when offline, an error bean carrying
        // response "1" is posted and no request is sent.
        boolean isconnected = DeviceUtils.isNetworkConnected(BusApplication.appInstance);
        if (!isconnected) {
            try {
                bean = beanClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.currentClass = this.callerClass;
            bean.is_success = 0;
            bean.requestUrl = this.url;
            bean.error = "网络无连接";
            bean.response="1";
            EventBus.getDefault().post(bean);
            return;
        }

        // A blocking network call on the current thread.
        String json = execute2();  // 真实开始请求网络

        // 第五步:对响应的后台数据进行解析处理，得到对应的实体类返回数据
        // 请求返回数据处理和解析过程：json --》gson解析 --》response --》 decodestring 解密 -->gzip解压 --》data数据返回
        if (StringUtils.isEmpty(json)) { // 获取数据为空的情况处理
        	// An empty or null reply posts a failure bean with an empty error string.
        	Logger.error("返回数据为空 \n" + url);
            try {
                bean = beanClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.currentClass = this.callerClass;   // 传递
            bean.is_success = 0;
            bean.requestUrl = this.url;
            bean.error = "";
            EventBus.getDefault().post(bean);    // 事件传递
        } else {
            BaseResponse response = null;
            try { 
                // 将响应字符串解析为BaseResponse对象（result字段仍为密文）
                response = JsonUtil.fromJson(json, BaseResponse.class);  
            } catch (Exception e) {
                // Returns after posting, so the final else does not post a second
                // "response   error" bean.
                Logger.error(e.getMessage() + "\n" + url);
                try {
                    bean = beanClass.newInstance();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                bean.currentClass = this.callerClass;
                bean.is_success = 0;
                bean.requestUrl = url;
                bean.error = "result  is error";
                EventBus.getDefault().post(bean);
                return;
            }
  
            // A missing BaseResponse or result field falls through to the final else, which posts
            // "response   error".
            if (response != null && response.result != null) {
                String DecString="";
                try {
                    // The result field holds ciphertext; decrypting it with the private key gives
                    // the JSON text parsed below.
                    DecString= RsaCipher.decrypt(response.result, AppConstants.PRIVATE_KEY);   // 对response中的result字段进行解密
                    Logger.debug("解密后eventbus result:"+DecString);
                } catch (Exception e2) {
                    Logger.error(e2.getMessage() + "\n" + url);
                    try {
                        bean = beanClass.newInstance();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    bean.currentClass = this.callerClass;
                    bean.is_success = 0;
                    bean.requestUrl = url;
                    bean.error = "result decrypt is error";
                    EventBus.getDefault().post(bean);
                    return;
                }   
                
                // 此步是对解密后的数据进行解析
                try {
                    // 解析获取到数据
                    JSONObject jsondata = new JSONObject(DecString);
                    if (jsondata != null) {
                        JSONObject varjson  = jsondata.optJSONObject("response");   // 获取响应对象
                        // A plain intermediate bean that holds is_success, error and the raw
                        // response text before the typed parse.
                        bean = new BaseResponseBean();
                        // For URLs that CallUtil.isStartOrEndCity flags, response is a compressed
                        // string; ISO-8859-1 maps each char back to one byte before decompressing.
                        if (CallUtil.isStartOrEndCity(url)) { // 压缩块处理
                            String strBase = jsondata.optString("response");
                            if (!StringUtils.isEmpty(strBase)) {
                                bean.response = new String(CompressionUtil.decompress(strBase.getBytes("ISO-8859-1")));
                            }
                        }
                        // getInt throws when is_success is missing or not numeric, which leads to
                        // the "result parse is error" post in the catch block.
                        bean.is_success = jsondata.getInt("is_success");
                        bean.error = jsondata.optString("error", "");
                        
                        // response为JSON对象时，使用其字符串形式
                        if (varjson != null) {
                            // A response that is a JSON object replaces any decompressed text set
                            // above.
                            bean.response = varjson.toString();
                        }
                        // A response that is exactly "{}" is left as it is, while empty objects
                        // nested inside it become null.
                        if (!StringUtils.isEmpty(bean.response) && !"{}".equals(bean.response.trim())) {
                            // Replaces each nested "{}" outside string values, so empty objects
                            // become null after parsing.
                            bean.response = emptyObjectsToNull(bean.response);  // 空对象替换为null
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(ex.getMessage() + "\n" + url);
                    try {
                        bean = beanClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    bean.currentClass = this.callerClass;
                    bean.is_success = 0;
                    bean.requestUrl = url;
                    bean.error = "result parse is error";
                    EventBus.getDefault().post(bean);
                    return;
                }
                // 第六步:根据返回的状态 1或者0 发送处理结果
			if (bean != null && bean.is_success == 1) {
                if (!StringUtils.isEmpty(bean.response)) {
                    BaseResponseBean responseBean = null;
                    try {
                        // The response text is parsed into the caller's bean type, and the routing
                        // fields are then set on that new object.
                        responseBean = JsonUtil.fromJson(bean.response, beanClass);  // 使用gson解析成对应的数据
                    } catch (Exception exc) {
                        Logger.error(exc.getMessage() + "\n" + url);
                        try {
                            bean = beanClass.newInstance();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                        bean.currentClass = this.callerClass;
                        bean.is_success = 0;
                        bean.requestUrl = url;
                        bean.error = "result parse is error";
                        EventBus.getDefault().post(bean);
                        return;
                    }

                    if (responseBean != null) { // 解析成功则将结果传递到事件处理中去
                        responseBean.requestUrl = url;
                        responseBean.currentClass = this.callerClass;
                        responseBean.is_success = 1;
                        EventBus.getDefault().post(responseBean);
                    } else {
                        try {
                            bean = beanClass.newInstance();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        bean.currentClass = this.callerClass;
                        bean.is_success = 0;
                        bean.requestUrl = url;
                        bean.error = "result parse is error";
                        EventBus.getDefault().post(bean);
                    }
                } else {
                    // Success without a response body still posts a new instance marked is_success
                    // 1 with an empty error.
                    try {
                        bean = beanClass.newInstance();
                    } catch (Exception e) {
                        Logger.error(e.getMessage() + "\n" + url);
                    }
                    bean.currentClass = this.callerClass;
                    bean.is_success = 1;
                    bean.requestUrl = url;
                    bean.error = "";
                    EventBus.getDefault().post(bean);
                }
            } else {
                // On failure, response text is still parsed so subscribers get its typed fields
                // together with the server's error message.
                if (!StringUtils.isEmpty(bean.response)) {
                    BaseResponseBean responseBean = null;
                    try {
                        responseBean = JsonUtil.fromJson(bean.response, beanClass);  // 将bean中的数据转换为对应的beanClass
                    } catch (Exception exc) {
                        Logger.error(exc.getMessage() + "\n" + url);
                        try {
                            bean = beanClass.newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        bean.currentClass = this.callerClass;
                        bean.is_success = 0;
                        bean.requestUrl = url;
                        bean.error = "result parse is error";
                        EventBus.getDefault().post(bean);
                        return;
                    }

                    if (responseBean != null) {
                        responseBean.requestUrl = url;
                        responseBean.currentClass = this.callerClass;
                        responseBean.is_success = 0;
                        responseBean.error = bean.error;
                        EventBus.getDefault().post(responseBean);
                    } else {
                        try {
                            bean = beanClass.newInstance();
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }

                        bean.currentClass = this.callerClass;
                        bean.is_success = 0;
                        bean.requestUrl = url;
                        bean.error = "result parse is error";
                        EventBus.getDefault().post(bean);
                    }
                } else {
                    // With nothing to parse, a new instance carries the server's error text, or a
                    // generic message when that is null.
                    BaseResponseBean responseBean = null;
                    try {
                        responseBean = beanClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    responseBean.currentClass = this.callerClass;
                    responseBean.is_success = 0;
                    responseBean.requestUrl = url;
                    if (bean != null && bean.error != null) {
                        responseBean.error = bean.error;
                    } else {
                        responseBean.error = "result parse is error";
                    }
                    EventBus.getDefault().post(responseBean);
                }
            }
        } else {
            // Reached when the reply parsed but had no result field to decrypt.
            try {
                bean = beanClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            bean.currentClass = this.callerClass;
            bean.is_success = 0;
            bean.requestUrl = url;
            bean.error = "response   error";
            EventBus.getDefault().post(bean);
            }
        }
    }
}
