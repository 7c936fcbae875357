/*
 * Holds the node the properties panel shows and announces it to its listeners. setDisplayNode and
 * cancelUpdate fire with an old value of null. PropertyChangeSupport then never suppresses them as
 * unchanged, so listeners redraw even when the node is the same. createPart and selectObject pass
 * straight to the partEditorModel given at construction.
 */
package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Model of the properties panel of the part editor: the node whose attributes are shown.
 * The panel follows it through the property changes "displayNode" (new value: the node, null
 * when none) and "cancelUpdate" (an edition was cancelled: the node is shown again as it is).
 * The creations and selections asked by the panel go to the part editor model.
 */
public class partPropertiesSubModel
{
    private partEditorModel model;
    private partTreeNode displayNode = null;
    private PropertyChangeSupport support = new PropertyChangeSupport(this);

    public partPropertiesSubModel(partEditorModel model)
    {
        this.model = model;
    }

    public partEditorModel getModel()
    {
        return model;
    }

    /**
     * Shows the attributes of the node
     */
    public void setDisplayNode(partTreeNode node)
    {
        partEditorModel.partEditorTrace.println("partPropertiesSubModel::setDisplayNode()", 5);
        displayNode = node;
        // Setting node N while N is already displayed still notifies, and so does setting null
        // twice, because the old value given is always null.
        support.firePropertyChange("displayNode", null, node);
    }

    public partTreeNode getDisplayNode()
    {
        return displayNode;
    }

    /**
     * Gives up the current edition: the display node is shown again
     */
    public void cancelUpdate()
    {
        partEditorModel.partEditorTrace.println("partPropertiesSubModel::cancelUpdate()", 5);
        support.firePropertyChange("cancelUpdate", null, displayNode);
    }

    /**
     * Creates the part filled in the panel; false when it was refused
     */
    public boolean createPart(partTreeNode node)
    {
        return model.createPart(node);
    }

    /**
     * Selects the node in the tree
     */
    public void selectObject(partTreeNode node)
    {
        model.setSelectedObject(node);
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        support.removePropertyChangeListener(l);
    }
}
