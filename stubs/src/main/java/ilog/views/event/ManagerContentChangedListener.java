/*
 * Stand-in for ilog.views.event.ManagerContentChangedListener of the ILOG JViews graph library: told
 * when objects are added to, removed from, moved or hidden in a manager.
 */
package ilog.views.event;

import java.util.EventListener;

public interface ManagerContentChangedListener extends EventListener {

    void contentsChanged(ManagerContentChangedEvent event);
}
