/*
 * Remote CORBA interface with three operations that each return an int and pass results back
 * through caller-supplied holders, including a StringHolder hint. QueryInstancesFor fills an
 * InstanceSeqHolder with Instance structs.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHolder;

import org.omg.CORBA.StringHolder;

public interface InstancesMgr
extends org.omg.CORBA.Object
{
    public int GetInstanceMetaDataFor(String caenv, StringSeqHolder metaData, StringHolder hint)
    ;
    public int GetInstanceDataFor(LightInstance inst, StringSeqHolder data, StringHolder hint)
    ;
    public int QueryInstancesFor(LightInstance theRoot, LightNodeTree path, String queryString, InstanceSeqHolder the_result, StringHolder hint)
    ;
    
    public Object _deref();
    
}
