/*
 * Base Swing panel for sub views: it holds the sub model it shows and a non-null title, answers as
 * its own GUI component, and ignores model events unless a subclass overrides propertyChange. Its
 * state is saved and restored as a sequence of objects starting with the visibility flag, so
 * subclass writeObject and readObject must call these first and keep the same order.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import javax.swing.JPanel;

/**
 * Base panel of the sub views of a VPM application. A sub view shows one sub model
 * (myModelInstance) and listens to its property changes; it has a title, used in the
 * view menu, and saves its state in the application context (see VpmApplicationView).
 */
public class vpmApplicationSubView extends JPanel implements PropertyChangeListener, ViewInterface
{
    /** Model shown by this sub view */
    protected vpmApplicationSubModel myModelInstance = null;

    /** Title of the sub view */
    private String title = "";

    public vpmApplicationSubView()
    {
        super();
    }

    public void setSubModel(vpmApplicationSubModel subModel)
    {
        myModelInstance = subModel;
    }

    public vpmApplicationSubModel getSubModel()
    {
        return myModelInstance;
    }

    public void setTitle(String title)
    {
        // A null title is stored as an empty string, so getTitle never returns null.
        this.title = (title == null) ? "" : title;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * The sub view is its own component; commands keep it as the view of their CATlet.
     */
    public Component getGUI()
    {
        return this;
    }

    /**
     * Model notifications; a sub view that shows changes of its model overrides it.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
    }

    /**
     * Saves the state of the sub view: its visibility. Sub classes write their own data after it,
     * and readObject must read everything back in the same order.
     */
    public void writeObject(ObjectOutputStream os) throws IOException, ClassNotFoundException
    {
        os.writeObject(Boolean.valueOf(isVisible()));
    }

    /**
     * Restores the state written by writeObject.
     */
    public void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException
    {
        // The first object is always consumed, even when it is not a Boolean; the visibility is
        // then left unchanged, but the stream has still moved on.
        Object visible = is.readObject();
        if (visible instanceof Boolean)
            setVisible(((Boolean) visible).booleanValue());
    }
}
