/*
 * Finds the translate service registered for a UID's adapter through WSRegisterManager and returns
 * its translation. A missing or wrong-typed service becomes a TranslateServiceException.
 */
package com.lanvebex.PPRNBbase.utils;

import com.lanvebex.PPRNBbase.exception.TranslateServiceException;
import com.lanvebex.PPRNBbase.interfaces.ITranslateService;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;

/**
 * Translates the PortalUID of a document through the translate service of its adapter, declared
 * in the environment as "PPRAdapter.&lt;adapter&gt;.TranslateService" (an ITranslateService).
 */
public class UIDTranslateServices
{
	/**
	 * @return the answer of the translate service of the adapter (the XML made by
	 *         UIDTranslateUtils01), or null when the UID is null
	 * @throws TranslateServiceException when the adapter has no translate service, or it fails
	 */
	public static String translate(CATSession iSession, PortalUID iUID) throws TranslateServiceException
	{
		if (iUID == null)
			return null;
		// The adapter name taken from the UID selects the implementation declared under
		// "TranslateService" for that adapter.
		Object service = WSRegisterManager.getRegisterManager(iSession).createImplementationForAdapter(iSession, iUID.getAdapter(), "TranslateService");
		// A null result also fails this instanceof test and leads to the exception.
		if (!(service instanceof ITranslateService))
			throw new TranslateServiceException("No translate service for adapter " + iUID.getAdapter());
		return ((ITranslateService) service).translate(iUID);
	}
}
