package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.documents.Document;

public interface removeServicesIF 
{
	/**
	 * Passed as the opt argument of removeDocument; ON_CLEANUP defers the removal until cleanup()
	 * runs.
	 */
	public final static int NOW = 0;
	public final static int ON_CLEANUP = 1;
	
/* Method used to register a document to remove 
 * doc : the document to remove
 * opt : the remove move ( NOW or ON_CLEANUP)
 */
	public boolean	removeDocument( Document doc, int opt );
/* Clean up method */
	public boolean  cleanup();

}
