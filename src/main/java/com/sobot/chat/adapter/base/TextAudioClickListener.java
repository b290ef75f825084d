/*
 * Plays the audio attached to a received rich-text message when tapped. It reads the list's
 * current scroll position and top from SobotChatActivity, then swaps in the sobot_voice_from_icon
 * animation and starts it. Finally it passes the path, the animation, the icon and those scroll
 * values to the adapter's playVoice with type 1.
 */
package com.sobot.chat.adapter.base;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.utils.ResourceUtils;

/**
 * 收到的富文本点击播放语音
 *
 */
class TextAudioClickListener implements View.OnClickListener {
    final SobotMessageAdapter adapter;
    private final SobotMessageAdapter$TextMessageHolder textHolder;
    private final String audioPath;
    private final int position;

    TextAudioClickListener(SobotMessageAdapter sobotMessageAdapter, SobotMessageAdapter$TextMessageHolder textHolder, String audioPath, int position) {
        this.adapter = sobotMessageAdapter;

        this.textHolder = textHolder;
        this.audioPath = audioPath;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The cast requires adapter.context to be a SobotChatActivity; any other context throws
        // ClassCastException.
        int scrollPos = ((SobotChatActivity) adapter.context).getScrollPosString();//滚东listview的position
        int scrollTop = ((SobotChatActivity) adapter.context).getScrollTopString();//滚东listview的top
        /**播放语音动画*/
        textHolder.audio_picture.setImageResource(ResourceUtils.getIdByName(adapter.context,"drawable","sobot_voice_from_icon"));
        // The cast holds only if the named drawable resource is an animation list.
        AnimationDrawable animationDrawable = (AnimationDrawable) textHolder.audio_picture.getDrawable();
        // 开始动画
        animationDrawable.start();
        LogUtils.i("sobot---222" + audioPath);
        //播放
        adapter.playVoice(position, audioPath, animationDrawable, textHolder.audio_picture, 1, scrollPos, scrollTop);

    }
}
