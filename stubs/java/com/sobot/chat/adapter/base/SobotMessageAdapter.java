// Stand-in for the Sobot chat SDK (not served by any registry): the chat message list adapter whose
// listeners are in the tree. Each row shows the message text; it sends text through the chat
// broadcast, plays voice files with MediaPlayer and downloads them with xUtils' HttpUtils.
package com.sobot.chat.adapter.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.model.SobotMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SobotMessageAdapter extends BaseAdapter {

    private static final String TAG = "SobotMessageAdapter";

    final Context context;
    final List<SobotMessage> list;
    final HttpUtils httpUtils = new HttpUtils();

    private MediaPlayer player;
    private AnimationDrawable playingAnimation;
    private int playingPosition = -1;

    public SobotMessageAdapter(Context context, List<SobotMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(list.get(position).getContent());
        return view;
    }

    /** Asks the chat screen to send the text (again) as message id. */
    void sendTextBrocast(Context context, String id, String msgContext, boolean isTimeNull) {
        JSONObject content = new JSONObject();
        try {
            content.put("context", msgContext);
            if (id != null) {
                content.put("id", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent("com.sobot.chat.activity.MainActivity.sendMyMessageBrocast");
        intent.putExtra("msgContent", content.toString());
        intent.putExtra("isTimeNull", isTimeNull);
        context.sendBroadcast(intent);
    }

    /**
     * Plays the voice file at path for the message at position (type 0 = sent, 1 = received),
     * stopping any voice already playing. When it ends, the animation stops on its first frame,
     * the message is marked not playing and the list is redrawn at scrollPos/scrollTop.
     */
    void playVoice(final int position, String path, final AnimationDrawable animation, ImageView view, int type,
            final int scrollPos, final int scrollTop) {
        stopVoice();
        Log.i(TAG, "play " + (type == 0 ? "sent" : "received") + " voice " + path);
        playingPosition = position;
        playingAnimation = animation;
        player = new MediaPlayer();
        MediaPlayer.OnCompletionListener done = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoice();
                notifyDataSetChanged();
                if (context instanceof SobotChatActivity) {
                    ((SobotChatActivity) context).restoreScroll(scrollPos, scrollTop);
                }
            }
        };
        player.setOnCompletionListener(done);
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + path + ": " + e);
            done.onCompletion(player);
        }
    }

    private void stopVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playingAnimation != null) {
            playingAnimation.stop();
            playingAnimation.selectDrawable(0);
            playingAnimation = null;
        }
        if (playingPosition >= 0 && playingPosition < list.size()) {
            list.get(playingPosition).setVoideIsPlaying(false);
        }
        playingPosition = -1;
    }
}
