/*
 * Declares the remote document operations on a LightNode: fetching a document's content,
 * associating documents with a product under a new Context, and listing the attributes to save for
 * that Context; the first two may end with operationCancelled.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

public interface Classicvpm1_DataMgr extends org.omg.CORBA.Object {
    // methodes	

    String getDocument(final LightNode this_obj, final String docContent) throws operationCancelled;

    /**
     * Takes the documents as an array of strings together with a product name and the target
     * Context, and returns the resulting Node.
     */
    Node associateDocument(final LightNode this_obj, final String curDoc[],
                                            final String product, final Context newContext) throws operationCancelled;

    Attribute[] getSaveAttributeListForDocument(final Context newContext);

    Object _deref();

}
