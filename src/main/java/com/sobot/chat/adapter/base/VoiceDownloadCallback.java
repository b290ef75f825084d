/*
 * Receives the result of a voice download started by VoiceDownloadClickListener. On success it
 * plays the downloaded file through the adapter's playVoice, with type 0 and the scroll position
 * recorded at the click. On failure it stops the animation the click started and deletes any file
 * left at the target path. The scroll values, position, animation and holder are all fixed at
 * construction.
 */
package com.sobot.chat.adapter.base;

import android.graphics.drawable.AnimationDrawable;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class VoiceDownloadCallback extends RequestCallBack<File> {
    final VoiceDownloadClickListener clickListener;
    private final int scrollPos;
    private final int scrollTop;
    private final String voidePath;
    private final int position;
    private final AnimationDrawable animationDrawable;
    private final SobotMessageAdapter$VoiceMessageHolder voiceHolder;

    VoiceDownloadCallback(VoiceDownloadClickListener clickListener, int scrollPos, int scrollTop, String voidePath, int position, AnimationDrawable animationDrawable, SobotMessageAdapter$VoiceMessageHolder voiceHolder) {
        this.clickListener = clickListener;
        this.scrollPos = scrollPos;
        this.scrollTop = scrollTop;
        this.voidePath = voidePath;
        this.position = position;
        this.animationDrawable = animationDrawable;
        this.voiceHolder = voiceHolder;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.i(" 收到的语音的操作： fail    " + error + "---arg1:" + msg);
        // The null check keeps a callback built with no animation from failing here.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // Removes the partial download, which a later tap would otherwise play as complete.
        File partial = new File("/sdcard/MyVoiceForder/Record/" + clickListener.contentPath);
        if (partial.exists()) {
            partial.delete();
        }


    }



    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        LogUtils.i("下载语音的位置：" + responseInfo.result);
        LogUtils.i("scrollPos:我点击的位置" + scrollPos + "---scrollTop:" + scrollTop);
        //下载好之后播放
        LogUtils.i("sobot---555" + voidePath);
        LogUtils.i("播放 我接受的语音文件的路径：" + responseInfo.result.toString());

        // Playback uses the file returned by the download, and the animation runs on
        // voiceHolder.voice, the same icon the click started it on.
        clickListener.adapter.playVoice(position, responseInfo.result.toString(), animationDrawable, voiceHolder.voice, 0, scrollPos, scrollTop);


    }
}
