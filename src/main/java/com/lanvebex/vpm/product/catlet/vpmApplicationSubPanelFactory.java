/*
 * Abstract, serializable factory that a VPM application uses to build one sub panel: subclasses
 * create the model and view in createSubView, wire and unwire them, and report a layout slot. The
 * view, model and owning application are transient, so after deserialization they are null until
 * setVpmApplicationCATlet and createSubView run again.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.io.Serializable;

/**
 * Factory of a sub panel of the VPM application: creates the sub model and the sub view
 * (createSubView), subscribes the view to the model and gives the position of the view in
 * the application layout.
 */
public abstract class vpmApplicationSubPanelFactory implements Serializable
{
    /** Created by createSubView; transient, so rebuilt after serialization. */
    protected transient vpmApplicationSubView subView = null;

    protected transient vpmApplicationSubModel subModel = null;

    protected transient VpmApplicationCATlet vpmApplicationCATlet = null;

    /**
     * Used when the factory class is read from the customisation properties;
     * the application is given afterwards through setVpmApplicationCATlet.
     */
    public vpmApplicationSubPanelFactory()
    {
    }

    public vpmApplicationSubPanelFactory(VpmApplicationCATlet vpmApplicationCATlet)
    {
        // Same effect as the no-argument constructor followed by setVpmApplicationCATlet.
        this.vpmApplicationCATlet = vpmApplicationCATlet;
    }

    public void setVpmApplicationCATlet(VpmApplicationCATlet vpmApplicationCATlet)
    {
        this.vpmApplicationCATlet = vpmApplicationCATlet;
    }

    public VpmApplicationCATlet getVpmApplicationCATlet()
    {
        return vpmApplicationCATlet;
    }

    /**
     * Must run before subscribe, unsubscribe, dispose or getGUI, which otherwise see null.
     */
    public abstract void createSubView();

    public abstract void disposeSubView();

    public abstract void subscribeSubView();

    public abstract void unsubscribeSubView();

    /**
     * Layout slot of the view in the application view.
     */
    public abstract int getViewPosition();

    public vpmApplicationSubView getGUI()
    {
        // Null until createSubView has set subView.
        return subView;
    }

    public vpmApplicationSubModel getSubModel()
    {
        // Null until a subclass sets subModel.
        return subModel;
    }
}
