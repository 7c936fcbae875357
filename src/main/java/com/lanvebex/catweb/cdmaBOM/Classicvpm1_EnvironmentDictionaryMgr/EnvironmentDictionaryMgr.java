/*
 * Remote CORBA interface: GetDictionaryEntry takes a tag, fills the StringSeqHolder with values
 * and returns an int.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_EnvironmentDictionaryMgr;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

public interface EnvironmentDictionaryMgr
extends org.omg.CORBA.Object
{
    public int GetDictionaryEntry(String tag, StringSeqHolder value);
    
    public Object _deref();
    
}
