/*
 * Lets a tree read a model by node objects: its root, each node's children and father, and each
 * node's label and icon.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;

/**
 * The content of a tree given by node objects.
 */
public interface CATTreeModel {

    public Object getRoot();

    public Enumeration getChildren(Object iNode);

    public boolean hasChildren(Object iNode);

    public Object getFather(Object iNode);

    public String getLabel(Object iNode);

    public String getIcon(Object iNode);

}
