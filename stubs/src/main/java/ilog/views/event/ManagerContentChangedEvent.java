/*
 * Stand-in for ilog.views.event.ManagerContentChangedEvent of the ILOG JViews graph library: a change
 * of the contents of a manager, with its kind.
 */
package ilog.views.event;

import ilog.views.IlvManager;

import java.util.EventObject;

public class ManagerContentChangedEvent extends EventObject {

    public static final int OBJECT_ADDED = 1;
    public static final int OBJECT_REMOVED = 2;
    public static final int OBJECT_BBOX_CHANGED = 4;
    public static final int OBJECT_VISIBILITY_CHANGED = 8;

    private final int type;
    private final boolean adjusting;

    public ManagerContentChangedEvent(IlvManager manager, int type, boolean adjusting) {
        super(manager);
        this.type = type;
        this.adjusting = adjusting;
    }

    public IlvManager getManager() {
        return (IlvManager) getSource();
    }

    /** The kind of change (OBJECT_ADDED ...). */
    public int getType() {
        return type;
    }

    /** True while this change is one of a series that is not finished yet. */
    public boolean isAdjusting() {
        return adjusting;
    }
}
