/*
 * Keeps the state of a tree dialog: one model, held either by node objects or by keys, wrapped in
 * a CATTreeModelWrapper that names nodes by key paths, plus the expanded nodes, the selected key
 * paths and the display options. Public setters change the state and send private refresh
 * notifications. The _internal setters take a notification list and queue the selection
 * notification there instead. Replacing the model clears both selection and expansion, so a caller
 * sets the model before selecting or expanding.
 */
package com.lanvebex.catjdialog;

import java.util.Vector;

/**
 * A tree showing a model by node objects (CATTreeModel) or by keys (CATKeyTreeModel). Selected
 * nodes are given by their key paths, each an array of keys from the root down; in key path
 * mode the selection notification reports whole paths, else only the last keys.
 */
public class CATTree extends CATDialog implements CATIMenuProvider {

    /**
     * Static, so one selection notification object is shared by every tree; the sender is given
     * with it, as in iEvents.add(this, ...).
     */
    private static CATNotification _selection= new CATNotification("TreeSelection");

    private CATTreeModel _model;
    private CATKeyTreeModel _keyModel;
    private CATTreeModelWrapper _wrapper;
    private boolean _multipleSelection;
    private boolean _keyPathMode;
    private boolean _displayRoot= true;
    private boolean _scrollable= true;
    private int _minWidth= 20;
    private int _minRows= 10;
    /**
     * Each element is a String[] key path from the root down; the first one is the single
     * selection returned by getSelectedKeyPath.
     */
    private Vector _selectedPaths= new Vector();
    /**
     * Holds node objects or keys, whichever expand was given, compared with equals through
     * Vector.contains; entries are only dropped when the model changes.
     */
    private Vector _expanded= new Vector();
    private CATMenuNotification _menuNotification= new CATMenuNotification("TreeMenu");

    public CATTree(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public CATNotification getSelectionNotification() {
        return _selection;
    }

    public CATMenuNotification getMenuNotification() {
        return _menuNotification;
    }

    //**** model                      **** //
    public CATTreeModel getModel() {
        return _model;
    }

    public void setModel(CATTreeModel iModel) {
        _model= iModel;
        _keyModel= null;
        // Only one of _model and _keyModel is set at a time; the wrapper is rebuilt so
        // getSelection and getKeyPathModel follow the new model, and a null model leaves no
        // wrapper.
        _wrapper= iModel== null ? null : new CATTreeModelWrapper(iModel);
        _modelChanged();
    }

    public CATKeyTreeModel getKeyModel() {
        return _keyModel;
    }

    public void setKeyModel(CATKeyTreeModel iModel) {
        _keyModel= iModel;
        _model= null;
        _wrapper= iModel== null ? null : new CATTreeModelWrapper(iModel);
        _modelChanged();
    }

    /** The model seen as keys, or null when there is none. */
    public CATTreeModelWrapper getKeyPathModel() {
        return _wrapper;
    }

    private void _modelChanged() {
        // Old keys need not name the same nodes in a new model, so selection and expansion are
        // dropped before the refresh is sent.
        _selectedPaths.removeAllElements();
        _expanded.removeAllElements();
        sendNotification(CATPrivate._refreshModel);
    }

    /** Whether the model gives contextual menus. */
    public boolean hasMenu() {
        // A model by node objects never gives menus, since setModel leaves _keyModel null.
        return _keyModel instanceof CATKeyTreeModelCtxMenuEx;
    }

    /** Asks the node iNode of a model by node objects to be shown expanded. */
    public void expand(Object iNode) {
        // A node already expanded is not added twice, but the refresh is still sent.
        if (!_expanded.contains(iNode))
            _expanded.addElement(iNode);
        sendNotification(CATPrivate._refreshTree);
    }

    /** Asks the node of key iKey of a model by keys to be shown expanded. */
    public void expandKey(String iKey) {
        // Keys go into the same vector as node objects, so isExpanded(iKey) answers for keys too.
        expand(iKey);
    }

    public boolean isExpanded(Object iNode) {
        return _expanded.contains(iNode);
    }

    //**** options                    **** //
    public boolean getMultipleSelection() {
        return _multipleSelection;
    }

    public void setMultipleSelection(boolean iMultiple) {
        _multipleSelection= iMultiple;
    }

    public boolean isKeyPathMode() {
        return _keyPathMode;
    }

    public void setKeyPathMode(boolean iMode) {
        _keyPathMode= iMode;
    }

    public boolean getDisplayRoot() {
        return _displayRoot;
    }

    public void setDisplayRoot(boolean iDisplay) {
        _displayRoot= iDisplay;
        sendNotification(CATPrivate._refreshTree);
    }

    public boolean getScrollable() {
        return _scrollable;
    }

    public void setScrollable(boolean iScrollable) {
        _scrollable= iScrollable;
        sendNotification(CATPrivate._refreshLayout);
    }

    public int getMinWidth() {
        return _minWidth;
    }

    public void setMinWidth(int iWidth) {
        _minWidth= iWidth;
    }

    public int getMinRows() {
        return _minRows;
    }

    public void setMinRows(int iRows) {
        _minRows= iRows;
    }

    //**** selection                  **** //
    public String[][] getSelectedKeyPaths() {
        String[][] paths= new String[_selectedPaths.size()][];
        // copyInto copies references only: the inner arrays returned are the stored paths, and an
        // empty selection gives an empty array rather than null.
        _selectedPaths.copyInto(paths);
        return paths;
    }

    public String[] getSelectedKeyPath() {
        return _selectedPaths.isEmpty() ? null : (String[])_selectedPaths.elementAt(0);
    }

    public String[] getSelectedKeys() {
        String[] keys= new String[_selectedPaths.size()];
        for (int i= 0; i< keys.length; i++) {
            String[] path= (String[])_selectedPaths.elementAt(i);
            // Takes the last key of each path; the path {"0","2","1"} gives "1".
            keys[i]= path[path.length- 1];
        }
        return keys;
    }

    public String getSelectedKey() {
        String[] path= getSelectedKeyPath();
        return path== null ? null : path[path.length- 1];
    }

    /** The selected node of a model by node objects, or null. */
    public Object getSelection() {
        String[] path= getSelectedKeyPath();
        if (path== null || _wrapper== null)
            return null;
        // Joins the keys with '/', e.g. {"0","2","1"} gives "0/2/1", the form the wrapper stores;
        // for a key model key2Node then returns just "1".
        StringBuffer keyPath= new StringBuffer();
        for (int i= 0; i< path.length; i++)
            keyPath.append(i== 0 ? "" : "/").append(path[i]);
        return _wrapper.key2Node(keyPath.toString());
    }

    public void setSelectedKeyPaths(String[][] iPaths) {
        _selectedPaths.removeAllElements();
        // Every path given is kept, whatever the multiple selection option; null clears the
        // selection, and only the display refresh is sent.
        for (int i= 0; iPaths!= null && i< iPaths.length; i++)
            _selectedPaths.addElement(iPaths[i]);
        sendNotification(CATPrivate._refreshSelection);
    }

    public void _internalSetSelectedKeyPaths(CATNotificationList iEvents, String[][] iPaths) {
        _selectedPaths.removeAllElements();
        // Without multiple selection only the first path is kept; the selection notification is
        // queued even when the selection ends up empty.
        for (int i= 0; iPaths!= null && i< iPaths.length && (_multipleSelection || i< 1); i++)
            _selectedPaths.addElement(iPaths[i]);
        iEvents.add(this, getSelectionNotification());
    }

    public void _internalSetSelectedKeyPath(CATNotificationList iEvents, String[] iPath) {
        _internalSetSelectedKeyPaths(iEvents, iPath== null ? null : new String[][] { iPath });
    }

    /** Selects nodes given by their last keys only. */
    public void _internalSetSelectedKeys(CATNotificationList iEvents, String[] iKeys) {
        String[][] paths= null;
        if (iKeys!= null) {
            paths= new String[iKeys.length][];
            for (int i= 0; i< iKeys.length; i++)
                paths[i]= new String[] { iKeys[i] };
        }
        _internalSetSelectedKeyPaths(iEvents, paths);
    }

    public void _internalSetSelectedKey(CATNotificationList iEvents, String iKey) {
        _internalSetSelectedKeys(iEvents, iKey== null ? null : new String[] { iKey });
    }

}
