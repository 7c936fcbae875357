package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.category.object.CatEdObject;

import javax.swing.tree.TreeNode;

/*
 * implemented by observers of the categories property window.
 */
public interface CatListener {
    /* When an attribute from a catedObj is modified (interface <code>Attribute</code>),
     * OR the whole object (interface <code>NodeObject);
     */
    void catObjectModified(CatEdObject CON);

    /*
     * When a category is added(hence modifying it's parent);
     */
    void catObjectAdded(CatEdObject CON);

    /*
     * When a new catedobj has been instantiated;
     */
    void catObjectCreated(CatEdObject CON);

    /*
     * When all those objects must be reloaded
     * @node is the root of the associated tree
     */
    void catObjectListReloaded(TreeNode node);

    /*
     * When something is attached/detached
     */
    void catAttachmentsModified();


}
