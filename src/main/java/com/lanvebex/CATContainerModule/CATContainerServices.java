/*
 * Finds a container by uuid. findContainer searches a single document and returns null for a null
 * document. findContainerInSession scans the session's documents in the order the session returns
 * them; the first document that holds the uuid wins, and null means none does.
 */
package com.lanvebex.CATContainerModule;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

public class CATContainerServices
{
    public static CATIContainer findContainer(CATDocument doc, String uuid)
    {
	CATIContainer result = null;
	
	if (doc != null)
	    result = doc.queryContainer(uuid);
	return result;
    }
    public static CATIContainer findContainerInSession(CATSession session, String uuid)
    {
	CATIContainer result = null;
	CATDocument[] doc =session.getDocumentInSession();
	
	for (int i = 0; i < doc.length; i++)
	{
	    result = doc[i].queryContainer(uuid);
	    if (result != null)
		break;
	}

	return result;
    }
}
