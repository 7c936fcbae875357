/*
 * Stand-in for ilog.views.event.ManagerSelectionChangedEvent of the ILOG JViews graph library: the
 * object whose selection state changed in a manager.
 */
package ilog.views.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

import java.util.EventObject;

public class ManagerSelectionChangedEvent extends EventObject {

    private final IlvGraphic graphic;

    public ManagerSelectionChangedEvent(IlvManager manager, IlvGraphic graphic) {
        super(manager);
        this.graphic = graphic;
    }

    public IlvManager getManager() {
        return (IlvManager) getSource();
    }

    /** The object that was selected or deselected. */
    public IlvGraphic getGraphic() {
        return graphic;
    }
}
