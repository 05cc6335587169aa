// Stand-in for the Umeng Huawei push channel (not served here): there is no push service, so
// register does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
