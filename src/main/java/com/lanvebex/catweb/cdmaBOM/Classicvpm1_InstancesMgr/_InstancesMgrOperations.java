/*
 * Declares the three remote InstancesMgr operations; each returns an int status, takes its inputs
 * by value and hands back results and an error message through holders the caller supplies.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHolder;

import org.omg.CORBA.StringHolder;

public interface _InstancesMgrOperations {

    int GetInstanceMetaDataFor(String serverIdentifier, StringSeqHolder instanceProperties, StringHolder exceptionMsg);

    int GetInstanceDataFor(LightInstance instance, StringSeqHolder instancePropertyValues, StringHolder exceptionMsg);

    int QueryInstancesFor(LightInstance lightInstance, LightNodeTree lightnodeTree, String queryName,
            InstanceSeqHolder instances, StringHolder exceptionMsg);
}
