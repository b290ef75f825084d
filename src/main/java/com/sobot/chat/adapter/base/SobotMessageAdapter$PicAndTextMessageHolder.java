/*
 * Row holder for a message with a picture, an answer text, a stripe and an answer list layout,
 * added to the base name and head views.
 */
package com.sobot.chat.adapter.base;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

    class SobotMessageAdapter$PicAndTextMessageHolder extends SobotMessageAdapter$MessageHolderBase {
        ImageView picImage;
        TextView text_answer;
        TextView stripe;

        LinearLayout ll_answerList;

        private SobotMessageAdapter$PicAndTextMessageHolder() {
        }
    }
