package com.lanvebex.catweb.cdmaBOM.Classicvpm1_EnvironmentDictionaryMgr;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

/*
 * Interface IDL:Classicvpm1_EnvironmentDictionaryMgr/EnvironmentDictionaryMgr:1.0
 */
public interface _EnvironmentDictionaryMgrOperations {
	
	/*
	 * Operation GetDictionaryEntry
	 */
	int GetDictionaryEntry(
		String			mKey,
		StringSeqHolder	mValue
	);
}
