/*
 * Declares remote life-cycle operations on a LightNode: its last-modified date, maturity list and
 * current maturity, setting maturity or the next revision, and reading or setting owner and
 * organisation. The maturity and revision operations may throw operationCancelled.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

public interface Classicvpm1_ObjectLifeMgr
  extends org.omg.CORBA.Object
{

  String getLastModifiedDate(LightNode inNode)
  ;

  String[] getMaturityList(LightNode target)
    throws operationCancelled
  ;

  String getMaturity(LightNode inNode)
    throws operationCancelled
  ;

  String setMaturity(LightNode inNode, short flag, short used)
    throws operationCancelled
  ;

  String setNextRevision(LightNode inNode, String mode)
    throws operationCancelled
  ;

  String[] getPeopOrg(LightNode inNode)
  ;

  short setPeopOrg(LightNode inNode, String newOwner, String newOrg)
  ;

  Object _deref();

}
