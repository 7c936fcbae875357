package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.documents.Document;

/**
 * Document that carries the PELeaf it was made from, so the PMInstance can be reached again
 * without a new query.
 */
public class PMDocument extends Document {

    //
    // PMDocument class
    //
    // This class extends Document to associate to a document object
    // a PELeaf and therefore the corresponding PMInstance back.
    // This will avoid a time consuming query
    //

    PELeaf leaf = null;

    //
    // Constructor
    //
    public PMDocument(String uri) {
        super(uri);

    }

    //
    // Method setAssociatedNode
    //
    // Just set the leaf. 
    // 
    public void setAssociatedNode(PELeaf leaf) {
        // No check is made; a null leaf clears the link.
        this.leaf = leaf;
    }

    //
    // Method getAssociatedNode
    //
    // Get back the PELeaf
    //
    public PELeaf getAssociatedNode() {
        return leaf;
    }

}
