package com.lanvebex.catweb.tree.whereusedgraph;

import com.lanvebex.catweb.tree.graph.VPMTreeNode;

import java.awt.Color;

/**
 * 
 * Special {@link VPMTreeNode} for the where-used graph.
 * 
 */
public class WhereUsedVpmTreeNode extends VPMTreeNode {

    /**
     * Object bound to the node
     */
    Object UserObject = null;

    /**
     * Type entered when creating the node
     */
    String Type = null;

    /**
     * State entered when creating the node
     */
    String State = null;

    /**
     * Node custom label
     */
    String label = null;

    /**
     * Tooltip
     */
    String tooltip = null;

    /**
     * Convenience constructor with node full label
     * 
     * @param f_strLabel
     * @param IUserObject
     * @param strType
     * @param strState
     */
    public WhereUsedVpmTreeNode(String f_strLabel, Object IUserObject, String strType, String strState) {
        super();
        // Set through the parent so the node displays the label from construction onward.
        setLabel(f_strLabel);
        // The label is kept in this class's own field as well as handed to the parent, so changing
        // it through the parent later does not update this copy.
        label = f_strLabel;
        UserObject = IUserObject;
        Type = strType;
        State = strState;
    }

    /**
     * Get the IUserObject
     * 
     * @return IUserObject
     */
    public Object getUserObject() {
        return UserObject;
    }

    /**
     * Set the IUserObject
     * 
     * @param IUserObject
     */
    public void setUserObject(Object IUserObject) {
        // The user object may be replaced at any time, and null is accepted.
        UserObject = IUserObject;
    }

    /**
     * Get type of node
     * 
     * @return Type
     */
    public String getType() {
        return Type;
    }

    /**
     * Sets the type of node
     * 
     * @param Type
     */
    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * Get State of node
     * 
     * @return State
     */
    public String getState() {
        return State;
    }

    /**
     * Sets the State of node
     * 
     * @param State
     */
    public void setState(String State) {
        this.State = State;
    }

    /**
     * Set tooltip
     * 
     * @param tooltip
     */
    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * Overridden to use the tooltip set with setTooltip
     */
    @Override
    protected void computeTooltipContent() {
        // Replaces the parent's tooltip computation with the text stored by setTooltip; if
        // setTooltip was never called, strTooltipContent becomes null.
        strTooltipContent = tooltip;
    }

    /**
     * Delegates to the parent implementation
     */
    @Override
    public void setColor(Color color) {
        // Adds no behaviour; the parent's colour handling applies unchanged.
        super.setColor(color);

    }

}
