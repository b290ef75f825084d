// Stand-in for the Sobot chat SDK (not served by any registry): the dialog asking whether to send
// a failed message again. Item 0 is "resend", item 1 "cancel"; the listener decides what to do and
// dismisses the dialog.
package com.sobot.chat.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ReSendDialog extends Dialog {

    private ReSendDialog$OnItemClick onItemClick;

    public ReSendDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] items = {"重新发送", "取消"};
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            Button button = new Button(context);
            button.setText(items[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.OnClick(position);
                    } else {
                        dismiss();
                    }
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
    }

    public void setOnItemClick(ReSendDialog$OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
