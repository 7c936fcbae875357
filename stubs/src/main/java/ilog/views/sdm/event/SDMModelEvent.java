/*
 * Stand-in for ilog.views.sdm.event.SDMModelEvent of the ILOG JViews Diagrammer (SDM): a structural
 * change of an SDM model, with the object concerned (null for whole-model changes).
 */
package ilog.views.sdm.event;

import ilog.views.sdm.IlvSDMModel;

import java.util.EventObject;

public class SDMModelEvent extends EventObject {

    private final Object object;

    public SDMModelEvent(IlvSDMModel model, Object object) {
        super(model);
        this.object = object;
    }

    public IlvSDMModel getModel() {
        return (IlvSDMModel) getSource();
    }

    public Object getObject() {
        return object;
    }
}
