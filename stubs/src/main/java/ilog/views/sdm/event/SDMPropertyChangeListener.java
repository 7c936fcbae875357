/*
 * Stand-in for ilog.views.sdm.event.SDMPropertyChangeListener of the ILOG JViews Diagrammer (SDM):
 * told when a property of an object of an SDM model changes.
 */
package ilog.views.sdm.event;

import java.util.EventListener;

public interface SDMPropertyChangeListener extends EventListener {

    void propertyChanged(SDMPropertyChangeEvent event);
}
