// Stand-in for the Umeng OPPO push channel (not served here): there is no push service, so
// register does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
