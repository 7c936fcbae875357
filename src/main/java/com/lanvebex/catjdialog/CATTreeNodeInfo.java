/*
 * Carries what a tree shows of one node, filled in by a key tree model or by CATTreeModelWrapper.
 */
package com.lanvebex.catjdialog;

/**
 * What a key tree model tells about one node: its label, icon, whether it may have children
 * and, when known, the keys of its children.
 */
public class CATTreeNodeInfo {

    private String _label;
    private String _icon;
    private boolean _hasChildren;
    private String[] _childrenKeys;

    public CATTreeNodeInfo(boolean iHasChildren) {
        _hasChildren= iHasChildren;
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String iLabel) {
        _label= iLabel;
    }

    public String getIcon() {
        return _icon;
    }

    public void setIcon(String iIcon) {
        _icon= iIcon;
    }

    public boolean hasChildren() {
        // Known children keys take over from the constructor flag: an empty array means no
        // children even when the flag was true, and only null falls back to the flag.
        return _childrenKeys!= null ? _childrenKeys.length> 0 : _hasChildren;
    }

    /** The keys of the children, or null when they are not given with the node. */
    public String[] getChildrenKeys() {
        return _childrenKeys;
    }

    public void setChildrenKeys(String[] iKeys) {
        _childrenKeys= iKeys;
    }

}
