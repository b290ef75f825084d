/*
 * Sends a tapped answer text as the user's own message. The click hides the optional image and
 * closes the soft keyboard for the tapped view's window. It then broadcasts a JSON msgContent to
 * the sendMyMessageBrocast action for whichever receiver listens on it.
 */
package com.sobot.chat.adapter.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import org.json.JSONObject;

    public   class SobotMessageAdapter$AnsWerClickLisenter implements View.OnClickListener {
        final SobotMessageAdapter adapter;

        private String msgContext;
        private String id;
        private ImageView img;

        public SobotMessageAdapter$AnsWerClickLisenter(SobotMessageAdapter sobotMessageAdapter, String id, String msgContext, ImageView img) {
            this.adapter = sobotMessageAdapter;

            this.msgContext = msgContext;
            this.id = id;
            this.img=img;

        }

        @Override
        public void onClick(View v) {
            // img may be null; in that case only the keyboard and broadcast steps run.
            if(img!=null){
                img.setVisibility(View.GONE);
            }

            InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 put no restriction on hiding, so the keyboard closes however it was opened.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            Intent intent = new Intent();
            intent.setAction("com.sobot.chat.activity.MainActivity.sendMyMessageBrocast");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // id is added only when non-null. Without it the JSON carries only context. Both are
            // quoted as JSON strings, so quotes, backslashes and line breaks in them stay text.
            if (id == null )
                intent.putExtra("msgContent", "{\"context\":" + JSONObject.quote(msgContext) + "}");
            else
                intent.putExtra("msgContent", "{\"context\":" + JSONObject.quote(msgContext) + ",\"id\":" + JSONObject.quote(id) + "}");
            // Example: text hi with id 5 gives {"context":"hi","id":"5"}; with a null id it gives
            // {"context":"hi"}.
            adapter.context.sendBroadcast(intent);

        }
    }
