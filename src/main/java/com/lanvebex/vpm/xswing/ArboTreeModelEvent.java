/*
 * Event from ArboTreeModel with one flag, which is false for instance once every leaf is selected
 * and true when that ends.
 */
package com.lanvebex.vpm.xswing;

import java.util.EventObject;

public class ArboTreeModelEvent extends EventObject {

    boolean isEnabled;

    public ArboTreeModelEvent( Object src, boolean ena) {
        super( src);
        isEnabled = ena;
    }
    public boolean isEnabled() {
        return isEnabled;
    }
}
