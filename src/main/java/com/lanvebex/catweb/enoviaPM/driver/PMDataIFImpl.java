/*
 * Routes the generic data interface to the Enovia PM types: each call casts the given type, or the
 * node's own type, to PMType and delegates to its package-level queryRoot or openNode.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;

/**
 * Data interface implementation of the Enovia PM driver
 */

public class PMDataIFImpl implements DataIF {

    /**
     * This method dispatches the call on a generic PM Type
     * and performs the query operation
     * @param  sSearchObject search context containing query parameters 
     * @param  sPM_Type type of the root elements to query
     * @param  search_name name passed on to the type's query
     * @return  the array of leaves found by the query
     */
    public PELeaf[] QueryRoot(Object sSearchObject, PEType sPM_Type,
        String search_name) {
        // A type that is not a PMType fails the cast with a ClassCastException.
        return ((PMType)sPM_Type).queryRoot(sSearchObject,search_name);
    }

    /**
     * EXPLORE option
     *  This method dispatches the call to the type of the node,
     * which fetches the leaves of the parent node
     * @param  oNode parent node for which leaves are to be created.
     * @return  array of leaves open by the parent node
     */
    public PELeaf[] openNode(PENode oNode) {
        // Each node opens through its own type: a document node into tab nodes, and a tab node
        // into history or format leaves.
        return ((PMType)oNode.getType()).openNode(oNode);
    }

}
