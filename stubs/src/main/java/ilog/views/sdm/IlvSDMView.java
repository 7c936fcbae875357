/*
 * Stand-in for ilog.views.sdm.IlvSDMView of the ILOG JViews Diagrammer (SDM): the manager view that
 * shows the grapher of an SDM engine.
 */
package ilog.views.sdm;

import ilog.views.IlvManagerView;

public class IlvSDMView extends IlvManagerView {

    private final IlvSDMEngine engine;

    public IlvSDMView(IlvSDMEngine engine) {
        super(engine.getGrapher(), null);
        this.engine = engine;
    }

    public IlvSDMEngine getEngine() {
        return engine;
    }

    /**
     * Whether link ends may be dragged to other nodes. The interactors of this stand-in never
     * drag link ends, so links stay connected as the model says either way.
     */
    public void setLinkReconnectionEnabled(boolean enabled) {
    }
}
