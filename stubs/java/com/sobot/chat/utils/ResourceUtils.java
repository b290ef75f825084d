// Stand-in for the Sobot chat SDK class the in-tree com.sobot.chat files call (not served by any
// registry): looks a resource id up by type and name in the app's package (0 when there is none).
package com.sobot.chat.utils;

import android.content.Context;

public class ResourceUtils {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
