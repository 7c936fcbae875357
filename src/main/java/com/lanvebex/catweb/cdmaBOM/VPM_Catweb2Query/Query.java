/*
 * Remote interface of a query object covering instance queries by attribute filter or query
 * string, config-handler lookups, child expansion of lightweight nodes, document retrieval and
 * lifecycle calls. Each query operation declares operationCancelled, while cancel, destroy and
 * _deref declare none.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

public interface Query
    extends org.omg.CORBA.Object
{
    public Node[] queryOnInstance(AttributeFilter[] qf) throws operationCancelled;

    public Node[] queryOnInstanceByString(Context ctx, String query) throws operationCancelled;

    public String[] queryOnConfigHandlerByNode(Node item) throws operationCancelled;

    public String[] queryOnConfigHandler(String ctx_name) throws operationCancelled;

    public Node getNodeFromConfigHandler(String ctx_name) throws operationCancelled;

    /**
     * Returns the children of the given nodes.
     */
    public Node[] getChildren(LightNode[] load_node) throws operationCancelled;

    /**
     * Takes a LightNode rather than a full Node, so only a uuid is needed to name the document's
     * owner.
     */
    public String getDocument(LightNode e, String Localpath) throws operationCancelled;

    public void cancel();

    public void destroy();

    public java.lang.Object _deref();
}
