package com.lanvebex.catweb.base.catlet.model;

/**
 * Collection of viewers; item returns the viewer at the given index through the holder.
 */
public interface _CATIAViewersORBOperations
                        extends _CATIACollectionORBOperations
{


	// Methods corresponding to IDL operations
	int item(int arg0, CATIAViewerORBHolder arg1);

} // interface _CATIAViewersORBOperations
