/*
 * Declares one binding step that yields a CATILinkableObject from an int and an octet sequence.
 */
package com.lanvebex.SymbolicLink;

import com.lanvebex.FeatureModeler.CATSystemModule.SequenceOctet;

public interface CATIDocLinkManager {

	public CATILinkableObject bind(int isNewH, SequenceOctet pathInH);
	
}
