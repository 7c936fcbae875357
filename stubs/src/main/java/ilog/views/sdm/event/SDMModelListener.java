/*
 * Stand-in for ilog.views.sdm.event.SDMModelListener of the ILOG JViews Diagrammer (SDM): told of the
 * structural changes of an SDM model.
 */
package ilog.views.sdm.event;

import java.util.EventListener;

public interface SDMModelListener extends EventListener {

    /** An object was added. */
    void objectAdded(SDMModelEvent event);

    /** An object was removed. */
    void objectRemoved(SDMModelEvent event);

    /** The origin of a link changed. */
    void linkSourceChanged(SDMModelEvent event);

    /** The destination of a link changed. */
    void linkDestinationChanged(SDMModelEvent event);

    /** The whole contents changed (cleared). */
    void dataChanged(SDMModelEvent event);

    /** A series of changes made in adjusting mode is finished. */
    void adjustmentFinished(SDMModelEvent event);
}
