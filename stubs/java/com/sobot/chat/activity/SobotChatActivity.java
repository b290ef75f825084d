// Stand-in for the Sobot chat SDK (not served by any registry): the chat screen, a list of
// messages. It tells its list's scroll position (first visible row and that row's top) and can
// return to one.
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sobot.chat.adapter.base.SobotMessageAdapter;
import com.sobot.chat.model.SobotMessage;

import java.util.ArrayList;

public class SobotChatActivity extends Activity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setAdapter(new SobotMessageAdapter(this, new ArrayList<SobotMessage>()));
        setContentView(listView);
    }

    public int getScrollPosString() {
        return listView.getFirstVisiblePosition();
    }

    public int getScrollTopString() {
        View first = listView.getChildAt(0);
        return first == null ? 0 : first.getTop();
    }

    public void restoreScroll(int position, int top) {
        listView.setSelectionFromTop(position, top);
    }
}
