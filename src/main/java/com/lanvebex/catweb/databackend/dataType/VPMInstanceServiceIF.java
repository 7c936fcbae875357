/*
 * Declares lookups returning string arrays of instance metadata or data, selected by an identifier
 * or by an attribute name with two values, and a search returning PELeaf results for a leaf.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface VPMInstanceServiceIF{
    public String[] getVPMInstanceMetaDataFor(String rootobjectidentifier);

    public String[] getVPMInstanceDataFor(String attrName, String attrValue1, String attrValue2);

    // VPM Service: Search data for an instance
    public PELeaf[] VPMQueryInstancesFor(PELeaf thePELeaf, String theObjects);

}
