/*
 * Mirrors Classicvpm1_DataMgr with NLS types: document content, product and documents are
 * NlsString values, and the node, context and attribute types come from the NLS query package.
 * Cancellation is reported as NLSoperationCancelled, while the node argument stays a plain
 * LightNode.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSContext;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled;

public interface Classicvpm1_DataMgrNLS extends org.omg.CORBA.Object {
    // methodes	

    NlsString getDocument(final LightNode this_obj, final NlsString docContent) throws NLSoperationCancelled;

    /**
     * Associates an array of NlsString documents with an NlsString product under the given
     * NLSContext and returns the resulting NLSNode.
     */
    NLSNode associateDocument(final LightNode this_obj, final NlsString curDoc[],
                                                  final NlsString product, final NLSContext newContext) throws NLSoperationCancelled;

    NLSAttribute[] getSaveAttributeListForDocument(final NLSContext newContext);

    Object _deref();

}
