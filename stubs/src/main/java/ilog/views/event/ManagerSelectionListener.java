/*
 * Stand-in for ilog.views.event.ManagerSelectionListener of the ILOG JViews graph library: told when
 * an object of a manager is selected or deselected.
 */
package ilog.views.event;

import java.util.EventListener;

public interface ManagerSelectionListener extends EventListener {

    void selectionChanged(ManagerSelectionChangedEvent event);
}
