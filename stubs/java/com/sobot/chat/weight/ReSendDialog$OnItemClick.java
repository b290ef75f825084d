// Stand-in for the Sobot chat SDK (not served by any registry): ReSendDialog.OnItemClick, written
// under the name the decompiled callers import. Told which item of the resend dialog was clicked
// (0 = resend, 1 = cancel).
package com.sobot.chat.weight;

public interface ReSendDialog$OnItemClick {

    void OnClick(int position);
}
