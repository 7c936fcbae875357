/*
 * Declares the object life operations, which the stub sends as named dynamic CORBA requests with
 * their arguments in declared order. Where operationCancelled is declared, a matching server user
 * exception is rethrown and any other user exception becomes MARSHAL.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

/**
 * Generated from IDL interface "Classicvpm1_ObjectLifeMgr".
 **/

public interface _Classicvpm1_ObjectLifeMgrOperations
{
    public String getLastModifiedDate(LightNode rootCandidate);
    public String[] getMaturityList(LightNode rootCandidate) throws operationCancelled;
    public String getMaturity(LightNode rootCandidate) throws operationCancelled;
    /**
     * Maturity and depth travel as IDL shorts after the node, in that order.
     */
    public String setMaturity(LightNode maturableNode, short maturity, short depth) throws operationCancelled;
    public String setNextRevision(LightNode rootCandidate, String revision) throws operationCancelled;
    public String[] getPeopOrg(LightNode rootCandidate);
    public short setPeopOrg(LightNode rootCandidate, String people, String organization);
} // interface _Classicvpm1_ObjectLifeMgrOperations
