/*
 * Answers a tree's questions in keys, either by passing them to a key model or by making keys for
 * a model by node objects. In the second case _nodes caches node objects by full key path:
 * getRootKey resets it to the root alone, and each getNodeInfo call registers the children of the
 * node it describes. So key2Node and getNodeInfo only find paths reached by walking down from the
 * root since the last getRootKey; any other path gives null.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Shows the model of a tree as a tree of keys. A key model is used as it is; for a model by
 * node objects each node gets a key, its position under its father ("0", "1" ...), so that a
 * key path from the root names one node.
 */
public class CATTreeModelWrapper {

    private CATTreeModel _model;
    private CATKeyTreeModel _keyModel;
    /**
     * Maps full key paths such as "0/1/2" to node objects; filled only by getRootKey and
     * getNodeInfo.
     */
    private Hashtable _nodes= new Hashtable();

    public CATTreeModelWrapper(CATTreeModel iModel) {
        _model= iModel;
    }

    public CATTreeModelWrapper(CATKeyTreeModel iModel) {
        _keyModel= iModel;
    }

    public String getRootKey(CATTree iTree) {
        if (_keyModel!= null)
            return _keyModel.getRootKey();
        _nodes.clear();
        _nodes.put("0", _model.getRoot());
        return "0";
    }

    /** The node of a key path (a key model's last key), or null when it is not known. */
    public Object key2Node(String iKeyPath) {
        if (_keyModel!= null)
            return iKeyPath.substring(iKeyPath.lastIndexOf('/')+ 1);
        return _nodes.get(iKeyPath);
    }

    /** Describes the node of iKeyPath, with the keys of its children. */
    public CATTreeNodeInfo getNodeInfo(String iKeyPath) {
        if (_keyModel!= null)
            return _keyModel.getNodeInfo(iKeyPath.substring(iKeyPath.lastIndexOf('/')+ 1), true);
        Object node= _nodes.get(iKeyPath);
        if (node== null)
            return null;
        CATTreeNodeInfo info= new CATTreeNodeInfo(_model.hasChildren(node));
        info.setLabel(_model.getLabel(node));
        info.setIcon(_model.getIcon(node));
        Vector keys= new Vector();
        Enumeration children= _model.getChildren(node);
        for (int i= 0; children!= null && children.hasMoreElements(); i++) {
            String key= String.valueOf(i);
            // The map key is the full path while the child key returned is only the position, e.g.
            // the third child of "0/1" is stored as "0/1/2" and listed as "2".
            _nodes.put(iKeyPath+ "/"+ key, children.nextElement());
            keys.addElement(key);
        }
        String[] array= new String[keys.size()];
        keys.copyInto(array);
        // A null enumeration gives an empty key array, which makes CATTreeNodeInfo.hasChildren
        // false whatever the model's hasChildren said.
        info.setChildrenKeys(array);
        return info;
    }

}
