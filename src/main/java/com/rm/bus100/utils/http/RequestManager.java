package com.rm.bus100.utils.http;

import com.rm.bus100.entity.request.BaseRequestBean;
import com.rm.bus100.entity.response.BaseResponseBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络请求管理
 * <p>
 * Runs each request as an HttpRequestTask on a small pool of background threads. Nothing is
 * returned: the task posts the parsed response bean (its currentClass set to the caller's class)
 * on EventBus, where the caller's onEventMainThread picks it up.
 */
public class RequestManager {

    private static final int POOL_SIZE = 4;

    private static RequestManager instance;

    private final ExecutorService executor;

    private RequestManager() {
        executor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "RequestManager-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * @param method HttpRequestTask.METHOD_GET (0) or HttpRequestTask.METHOD_POST (2, RSA envelope)
     * @param url 请求地址（ApiUrls）
     * @param requestBean 请求参数，可为null
     * @param beanClass 响应实体类
     * @param caller 调用者，结果按其类型分发
     */
    public void request(int method, String url, BaseRequestBean requestBean,
                        Class<? extends BaseResponseBean> beanClass, Object caller) {
        executor.execute(new HttpRequestTask(method, url, requestBean, beanClass, caller));
    }
}
