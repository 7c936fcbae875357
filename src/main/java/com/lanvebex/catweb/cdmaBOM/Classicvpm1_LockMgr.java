/*
 * Declares remote lock operations. They read the lock attributes for a context, list locked nodes
 * of a given object type, report whether a LightNode is locked, fetch its lock as a Node, and
 * check nodes in or out; checkinNode takes a short keepLock. Every operation except
 * getLockAttributeList and _deref may throw operationCancelled.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

public interface Classicvpm1_LockMgr
  extends org.omg.CORBA.Object
{

  Attribute[] getLockAttributeList(Context ctx)
  ;

  Node[] getLockedObjects(Context ctx, String Objecttype)
    throws operationCancelled
  ;

  String isLocked(LightNode lite)
    throws operationCancelled
  ;

  Node getLock(LightNode lite)
    throws operationCancelled
  ;

  String checkinNode(Node curNode, short keepLock)
    throws operationCancelled
  ;

  String checkoutNode(Node curNode)
    throws operationCancelled
  ;

  Object _deref();

}
