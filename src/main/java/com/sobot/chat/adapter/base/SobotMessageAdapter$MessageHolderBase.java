/*
 * Holds the name, imgHead and center_Remind_Info views that every message row holder extends.
 */
package com.sobot.chat.adapter.base;

import android.widget.ImageView;
import android.widget.TextView;

    class SobotMessageAdapter$MessageHolderBase {
        TextView name;
        ImageView imgHead;
        TextView center_Remind_Info;
    }
