// Stand-in for XXPermissions: the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Called when at least one permission is granted; all is true when every one is. */
    void hasPermission(List<String> granted, boolean all);

    /** Called when at least one permission is denied; never is true when Android will not ask again. */
    void noPermission(List<String> denied, boolean never);
}
