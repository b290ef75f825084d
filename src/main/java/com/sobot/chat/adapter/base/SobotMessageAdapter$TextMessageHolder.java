/*
 * Row holder for text-style rows. On top of the base views it holds the sent-message layout,
 * picture views, the read-all text, the send status and progress bar, the voice length, icon and
 * layout, an answer list, the picture send status, a stripe and a frame.
 */
package com.sobot.chat.adapter.base;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

    class SobotMessageAdapter$TextMessageHolder extends SobotMessageAdapter$MessageHolderBase {

        LinearLayout my_msg;
        LinearLayout ll_content;

        ImageView simple_picture;
        ImageView bigPicImage;

        TextView rendAllText;
        TextView msg;

        ImageView msgStatus;
        ProgressBar msgProgressBar;
        TextView voiceTimeLong;
        ImageView audio_picture;
        LinearLayout ll_voice_layout;

        LinearLayout answersList;

        TextView pic_send_status;
        TextView stripe;

        FrameLayout frameLayout;

        SobotMessageAdapter$TextMessageHolder() {
        }

        SobotMessageAdapter$TextMessageHolder(SobotMessageAdapter$TextMessageHolder first, SobotMessageAdapter$TextMessageHolder second) {
            this();
        }

    }
