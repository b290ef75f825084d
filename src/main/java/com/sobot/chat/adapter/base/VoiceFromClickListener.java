/*
 * Plays a received voice clip that is already at voidePath when its icon is tapped. It sets the
 * sobot_voice_from_icon animation and marks the list entry at position as playing. It then starts
 * the animation and calls playVoice with type 1 and scroll values 0 and 0. The other voice
 * listeners here read the list's scroll state first instead.
 */
package com.sobot.chat.adapter.base;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.sobot.chat.utils.ResourceUtils;

/**
 * 收到的语音的点击事件
 *
 */
class VoiceFromClickListener  implements View.OnClickListener{
    final SobotMessageAdapter adapter;
    private final int position;
    private final SobotMessageAdapter$VoiceMessageHolder voiceHolder;
    private final String voidePath;

    VoiceFromClickListener(SobotMessageAdapter sobotMessageAdapter, SobotMessageAdapter$VoiceMessageHolder voiceHolder, int position, String voidePath) {
        this.adapter = sobotMessageAdapter;
        this.voiceHolder = voiceHolder;
        this.position = position;
        this.voidePath = voidePath;
    }

    @Override
    public void onClick(View v) {

        voiceHolder.voice.setImageResource(ResourceUtils.getIdByName(adapter.context,"drawable","sobot_voice_from_icon"));
        // The cast holds only if the named drawable resource is an animation list.
        AnimationDrawable animationDrawable = (AnimationDrawable) voiceHolder.voice.getDrawable();
        // The playing flag is set on the list entry before playback starts.
        adapter.list.get(position).setVoideIsPlaying(true);
        //播放语音动画
        animationDrawable.start();
        LogUtils.i("sobot---222"+voidePath);
        /**播放*/
        adapter.playVoice(position, voidePath, animationDrawable, voiceHolder.voice, 1, 0, 0);

    }
}
