/*
 * Extends Document with a link to one PELeaf, set after construction.
 */
package com.lanvebex.catweb.psfiledriver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.documents.Document;

/**
 * Document of a product structure file node: it carries the PELeaf it was
 * made from, so the driver can extract the file of that node again.
 */
public class psfileDocument extends Document {

    /**
     * Package-private and null until setAssociatedNode runs, so getAssociatedNode returns null for
     * a document whose node was never set.
     */
    PELeaf leaf = null;

    public psfileDocument(String uri) {
        super(uri);
    }

    /**
     * Sets the node this document was made from.
     */
    public void setAssociatedNode(PELeaf leaf) {
        this.leaf = leaf;
    }

    /**
     * @return the node this document was made from
     */
    public PELeaf getAssociatedNode() {
        return leaf;
    }
}
