/*
 * Holds levels of detail of one object as ordered children. addLOD appends through addChild, so
 * the order of the calls decides each child's index, and getFullLODChild reads index 0 inside a
 * synchronized method.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.Node;

/**
 * A bounded group whose children are levels of detail of one same object:
 * child 0 is the full resolution representation, the next ones are lighter
 * (shaded) ones. Subclasses choose the child to draw.
 *
 * @see Model3DElement
 */
public class LODGroup extends BoundedGroup3D {

    /** Creates a group without any level of detail. */
    public LODGroup() {
    }

    /**
     * Copy constructor; the levels of detail are shared with <i>group</i>.
     * @param group the group to copy
     */
    public LODGroup(LODGroup group) {
        // The copy takes the levels through the BoundedGroup3D copy constructor, so later changes
        // to the shared child nodes show in both groups.
        super(group);
    }

    /**
     * Adds a level of detail after the existing ones; the first one added is
     * the full resolution one.
     * @param lod the node holding that level of detail
     */
    public void addLOD(Node lod) {
        addChild(lod);
    }

    /**
     * Returns the full resolution child.
     * @return child 0, or null if there is no child yet.
     */
    public synchronized Node getFullLODChild() {
        // Without this check, elementAt(0) on an empty vector would throw instead of returning
        // null.
        if (children.size() == 0)
            return null;
        return (Node) children.elementAt(0);
    }
}
