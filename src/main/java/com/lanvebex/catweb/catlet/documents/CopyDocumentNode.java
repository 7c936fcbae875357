/*
 * Produces renamed, detached copies of document nodes by rebuilding their scene graphs.
 * duplicateDocumentNode creates an empty CopyDocumentNode, fills it with a deep copy from
 * copySceneNode, names it from a shared counter and marks it unaccessible. copySceneNode recurses
 * through Model3DGroup children and, for Model3DElement, copies only Shape children through the
 * Shape copy constructor.
 */
package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Shape;

public class CopyDocumentNode extends DocumentNode {
    /**
     * Shared by all copies and only incremented, so the first duplicate of "Part" is named "Copy 1
     * Of Part" and the next duplicate of any node is "Copy 2 Of ...".
     */
    private static int duplicateDocumentIndex = 1;

    public CopyDocumentNode() {
        super(null);
    }

    public CopyDocumentNode(Document document, Node node) {
        super(document, node);
    }

    public CopyDocumentNode(Document document, Node node, int documentIndex) {
        super(document, node, null, documentIndex);
    }

    public static DocumentNode duplicateDocumentNode (DocumentNode node) {
        DocumentNode copy = new CopyDocumentNode();
        copy.setSceneNode(copySceneNode(node.sceneNode,true));
        copy.setDisplayName("Copy "+(duplicateDocumentIndex++)+" Of "+node.getDisplayName());
        copy.setUnAccessible();
        return copy;
    }

    /**
     * Returns null for any node that is neither a Model3DGroup nor a Model3DElement. The clone's
     * original transform is set from the source's current transform, not from the source's
     * original one.
     */
    public static Node copySceneNode(Node sceneNode, boolean fullCopy) {
        Node clone = null;
        if (sceneNode instanceof Model3DGroup) {
            Model3DGroup node3D = (Model3DGroup) sceneNode;
            clone = new Model3DGroup();
            clone.setXForm(node3D.getXForm());
            clone.setOrigXForm(node3D.getXForm());

            // With fullCopy false, only the group and its transform are copied, giving a childless
            // group.
            if (fullCopy) {
                int nbChildren = node3D.numChildren();
                for (int i = 0 ; i < nbChildren ; i++) {
                    Node child = copySceneNode(node3D.getChild(i), true);
                    // Unsupported children come back null and are dropped, so the copy can have
                    // fewer children than the source.
                    if (child != null)
                        ((Model3DGroup) clone).addChild(child);
                }
            }
        }
        else if (sceneNode instanceof Model3DElement) {
            Model3DElement element = (Model3DElement) sceneNode;
            clone = new Model3DElement();
            clone.setXForm(element.getXForm());
            clone.setOrigXForm(element.getXForm());
            int nbChildren = element.numChildren();
            for (int i = 0 ; i < nbChildren ; i++) {
                Node child = element.getChild(i);
                // Non-Shape children of an element are not copied.
                if (child instanceof Shape) {
                    ((Model3DElement) clone).addChild(new Shape((Shape)child));
                }
            }
        }
        return clone;
    }
}
