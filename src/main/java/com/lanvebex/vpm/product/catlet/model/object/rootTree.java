/*
 * Holds the display settings of one model's instance tree as plain fields with getters and
 * setters: the active sheet, a registry of type names to type numbers, a set of disabled type
 * numbers, the view type and several flags. Nothing here triggers a redraw; callers read the
 * values when they rebuild.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * State of the instance tree of one model, kept by CellTreeMaster: the sheet shown, the object
 * types met (name to type number), the types disabled, the view type and the display modes.
 */
public class rootTree
{
    /**
     * Source of getSheetActif; null until setSheetActif is called and again after
     * removeAllElements.
     */
    private defaultTreeRepresentation sheet = null;

    // type name -> Integer type number
    private Hashtable types = new Hashtable();

    // Integer type numbers disabled
    private Vector disabledTypes = new Vector();

    private int typeView = 0;

    private boolean collapseInstance = false;

    private boolean enableNode = true;

    private boolean treeStructure = true;

    private boolean filterMode = false;

    /**
     * Set by setDefaultXNodeTree and only stored here.
     */
    private XNode[] defaultXNodeTree = null;

    public void setSheetActif(defaultTreeRepresentation p_tree)
    {
        sheet = p_tree;
    }

    /** Table tree of the active sheet, null when none is set. */
    public CATTableTree getSheetActif()
    {
        return (sheet == null) ? null : sheet.getTreeSheet();
    }

    public void add(int p_type, String type)
    {
        // A null name is ignored; registering a name again replaces its number.
        if (type != null)
            types.put(type, Integer.valueOf(p_type));
    }

    /** Type number registered for the name, -1 when unknown. */
    public int getType(String type)
    {
        Integer t = (type == null) ? null : (Integer) types.get(type);
        return (t == null) ? -1 : t.intValue();
    }

    public int getTypeView()
    {
        return typeView;
    }

    public void setTypeView(int p_type)
    {
        typeView = p_type;
    }

    public void setCollapseInstance(boolean b)
    {
        collapseInstance = b;
    }

    public boolean isCollapseInstance()
    {
        return collapseInstance;
    }

    public void setEnableNode(boolean b)
    {
        enableNode = b;
    }

    public boolean isEnableNode()
    {
        return enableNode;
    }

    public boolean isEnableType(int p_t)
    {
        // Every type number counts as enabled until disableType is called for it.
        return !disabledTypes.contains(Integer.valueOf(p_t));
    }

    public void disableType(int p_t)
    {
        // Checked first so a number is stored only once, and a single enableType call enables it
        // again.
        if (isEnableType(p_t))
            disabledTypes.addElement(Integer.valueOf(p_t));
    }

    public void enableType(int p_t)
    {
        disabledTypes.removeElement(Integer.valueOf(p_t));
    }

    public void setTreeStructure(boolean isTree)
    {
        treeStructure = isTree;
    }

    public boolean getTreeStructure()
    {
        return treeStructure;
    }

    public void setDefaultXNodeTree(XNode[] p_root)
    {
        defaultXNodeTree = p_root;
    }

    public XNode[] getDefaultXNodeTree()
    {
        return defaultXNodeTree;
    }

    public void setFilterMode(boolean isFilterMode)
    {
        filterMode = isFilterMode;
    }

    public boolean isFilterMode()
    {
        return filterMode;
    }

    /** Forgets everything kept for the model. */
    public void removeAllElements()
    {
        // The view type and the flags are not reset; they keep their values.
        sheet = null;
        types.clear();
        disabledTypes.removeAllElements();
        defaultXNodeTree = null;
    }
}
