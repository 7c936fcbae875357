/*
 * Callback that ArboTreeModel invokes through fireNoMoreObject with its flag event.
 */
package com.lanvebex.vpm.xswing;

import java.util.EventListener;

public interface ArboTreeModelListener extends EventListener {

    public void noMoreObject(ArboTreeModelEvent e);
}
