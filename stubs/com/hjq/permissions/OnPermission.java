// Stand-in for XXPermissions (the OnPermission form is not served here): the outcome of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /**
     * Some or all permissions are granted; all is true when every one is.
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * Some permissions are denied; never is true when Android will no longer ask for one of them.
     */
    void noPermission(List<String> denied, boolean never);
}
