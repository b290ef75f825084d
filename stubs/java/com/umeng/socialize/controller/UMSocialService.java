// Stand-in for UMeng social SDK 4.x (not served by any registry): the share service. There is no
// network or platform client here: postShare records the share in POSTS (which a test can read)
// and reports a plain result to the listener on the main looper: STATUS_OK when a handler for the
// platform was added (addToSocialSDK) and content was set, STATUS_FAILED otherwise.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners$SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMSocialService {

    public static final int STATUS_OK = 200;
    public static final int STATUS_FAILED = 40000;

    /** One recorded share. */
    public static class Post {
        public final SHARE_MEDIA platform;
        public final BaseShareContent content;
        public final int status;

        Post(SHARE_MEDIA platform, BaseShareContent content, int status) {
            this.platform = platform;
            this.content = content;
            this.status = status;
        }
    }

    /** Every share posted, oldest first. */
    public static final List<Post> POSTS = Collections.synchronizedList(new ArrayList<Post>());

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor, RequestType type) {
        entity = new SocializeEntity(descriptor, type);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public void postShare(final Context context, final SHARE_MEDIA platform, final SocializeListeners$SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        final int status = shareMedia != null && UMSsoHandler.isAdded(platform) ? STATUS_OK : STATUS_FAILED;
        POSTS.add(new Post(platform, shareMedia, status));
        Log.i("UMSocialService", "share to " + platform + ": " + status);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.isShowToast()) {
                    Toast.makeText(context, status == STATUS_OK ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onComplete(platform, status, entity);
                }
            }
        });
    }
}
