/*
 * Remote query interface that returns NLSNode results from attribute filters, from a filter string
 * within an NLSContext, from config handler lookups and from the children of LightNode parents. It
 * also returns documents as strings. Each query method may throw NLSoperationCancelled, while
 * cancel and destroy take no arguments and return nothing.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled;

public interface QueryNLS
    extends org.omg.CORBA.Object
{
  public NLSNode[] queryOnInstance(NLSAttributeFilter[] filterList)
    throws NLSoperationCancelled;
  public NLSNode[] queryOnInstanceByString(NLSContext context, com.lanvebex.catweb.base.util.NlsString filter)
    throws NLSoperationCancelled;
  public com.lanvebex.catweb.base.util.NlsString[] queryOnConfigHandlerByNode(NLSNode startNode)
    throws NLSoperationCancelled;
  public com.lanvebex.catweb.base.util.NlsString[] queryOnConfigHandler(com.lanvebex.catweb.base.util.NlsString uuid)
    throws NLSoperationCancelled;
  public NLSNode getNodeFromConfigHandler(com.lanvebex.catweb.base.util.NlsString uuid)
    throws NLSoperationCancelled;
  /**
   * Takes an array of parents and returns a single NLSNode array.
   */
  public NLSNode[] getChildren(LightNode[] father)
    throws NLSoperationCancelled;
  public com.lanvebex.catweb.base.util.NlsString getDocument(LightNode father, com.lanvebex.catweb.base.util.NlsString edition)
    throws NLSoperationCancelled;

  public void cancel();
  public void destroy();

  public Object _deref();
}
