// Stand-in for the Sobot chat SDK (not served by any registry): SobotMessageAdapter.VoiceMessageHolder,
// written under the name the decompiled callers use. Holds the view of a voice message's icon.
package com.sobot.chat.adapter.base;

import android.widget.ImageView;

class SobotMessageAdapter$VoiceMessageHolder {
    ImageView voice;
}
