/*
 * Runs LoopView work on the handler's thread by message code: 1000 redraws the view, 2000 passes
 * it to LoopView.smoothScroll, and 3000 calls its itemSelected; other codes only reach the base
 * Handler.
 */
package com.rm.bus100.view.loopview;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
    final LoopView loopview;

    MessageHandler(LoopView loopview)
    {
        this.loopview = loopview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 1000)
            loopview.invalidate();
        if(message.what == 2000)
        {
            LoopView.smoothScroll(loopview);
        } else
        if(message.what == 3000)
            loopview.itemSelected();
        super.handleMessage(message);
    }
}
