/*
 * Plays a received voice clip and downloads it first when there is no local copy. A tap sets and
 * starts the sobot_voice_to_icon animation on the holder's icon, records the list's scroll state
 * and resolves contentPath under /sdcard/MyVoiceForder/Record/. If the path resolves outside that
 * folder, the animation stops and nothing else happens. An existing file plays at once through
 * playVoice. A missing one is downloaded from path to that location, and VoiceDownloadCallback
 * plays it when the download is done.
 */
package com.sobot.chat.adapter.base;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.utils.ResourceUtils;

import java.io.File;
import java.io.IOException;

/**
 * 收到的语音没有保存到本地的时候,点击下载并播放
 *
 */
class VoiceDownloadClickListener implements View.OnClickListener{
    final SobotMessageAdapter adapter;
    private final SobotMessageAdapter$VoiceMessageHolder voiceHolder;
    private final String path;
    /**
     * Package-visible so VoiceDownloadCallback can rebuild the same file path when a download
     * fails.
     */
    final   String contentPath;
    private final int position;
    private final String voidePath;

    VoiceDownloadClickListener(SobotMessageAdapter sobotMessageAdapter, SobotMessageAdapter$VoiceMessageHolder voiceHolder, String path, String contentPath, int position, String voidePath) {
        this.adapter = sobotMessageAdapter;

        this.voiceHolder = voiceHolder;

        this.path = path;
        this.contentPath = contentPath;
        this.position = position;
        this.voidePath = voidePath;
    }

    @Override
    public void onClick(View v) {
        voiceHolder.voice.setImageResource(ResourceUtils.getIdByName(adapter.context,"drawable","sobot_voice_to_icon"));//重新设置一下动画
        AnimationDrawable animationDrawable = (AnimationDrawable) voiceHolder.voice.getDrawable();
        //播放语音动画
        animationDrawable.start();
        LogUtils.i("下载语音动画的path:"+path);

        // The cast requires adapter.context to be a SobotChatActivity; the values are recorded now
        // and passed to playback or to the callback.
        int scrollPos = ((SobotChatActivity) adapter.context).getScrollPosString();//滚东listview的position
        int scrollTop = ((SobotChatActivity) adapter.context).getScrollTopString();//滚东listview的top
        //判断文件存不存在
        LogUtils.i("voice path:/sdcard/MyVoiceForder/Record/  " + path);

        File file = new File(("/sdcard/MyVoiceForder/Record/" + contentPath));
        // Example: contentPath ../x.amr resolves to /sdcard/MyVoiceForder/x.amr, which lacks the
        // Record/ prefix, so the tap ends here.
        if (!isInsideFolder(new File("/sdcard/MyVoiceForder/Record/"), file)) {
            animationDrawable.stop();
            return;
        }
        if (!file.exists()) {
            //下载之后再播放
            adapter.httpUtils.download(path, ("/sdcard/MyVoiceForder/Record/" + contentPath), true, new VoiceDownloadCallback(this,scrollPos, scrollTop, voidePath, position, animationDrawable, voiceHolder));
        } else {
            //直接播放
            adapter.playVoice(position, "/sdcard/MyVoiceForder/Record/" + contentPath, animationDrawable, voiceHolder.voice, 0, scrollPos, scrollTop);
        }


    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator stops a sibling folder such as Record2 from counting as
            // inside Record; an IOException while resolving counts as outside.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
