/*
 * Plays a voice clip the user sent when its icon is tapped. It records the list's scroll position
 * and top from SobotChatActivity and sets the sobot_voice_to_icon animation. It marks the entry at
 * position as playing, starts the animation, and passes all of these to playVoice with type 0.
 */
package com.sobot.chat.adapter.base;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.utils.ResourceUtils;

/**
 * 发送的语音的点击事件
 *
 */
class VoiceToClickListener implements View.OnClickListener{
    final SobotMessageAdapter adapter;


    private final int position;
    private final SobotMessageAdapter$VoiceMessageHolder voiceHolder;
    private final String voidePath;
    VoiceToClickListener(SobotMessageAdapter sobotMessageAdapter, SobotMessageAdapter$VoiceMessageHolder voiceHolder, int position, String voidePath) {
        this.adapter = sobotMessageAdapter;

        this.voiceHolder = voiceHolder;
        this.position = position;
        this.voidePath = voidePath;
    }

    @Override
    public void onClick(View v) {
        // Read before playback starts, so playVoice gets the scroll state at the moment of the
        // tap; adapter.context must be a SobotChatActivity.
        int scrollPos = ((SobotChatActivity) adapter.context).getScrollPosString();//滚东listview的position
        int scrollTop = ((SobotChatActivity) adapter.context).getScrollTopString();//滚东listview的top
        voiceHolder.voice.setImageResource(ResourceUtils.getIdByName(adapter.context,"drawable","sobot_voice_to_icon"));
        adapter.list.get(position).setVoideIsPlaying(true);
        // The cast holds only if the named drawable resource is an animation list.
        AnimationDrawable animationDrawable = (AnimationDrawable) voiceHolder.voice.getDrawable();
        //播放语音动画
        animationDrawable.start();
        LogUtils.i("sobot---222" + voidePath);
        //播放
        adapter.playVoice(position, voidePath, animationDrawable, voiceHolder.voice, 0, scrollPos, scrollTop);

    }
}
