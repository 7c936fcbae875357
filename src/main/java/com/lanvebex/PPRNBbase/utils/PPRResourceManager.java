/*
 * Looks up a localized message in the session's message catalog and falls back to the caller's
 * default at every missing step. A CATDialog overload does the same with the dialog's session.
 */
package com.lanvebex.PPRNBbase.utils;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;

public class PPRResourceManager
{
	/**
	 * Returns the message of the key in the named catalog of the session's language, or the
	 * given default when there is no session, catalog or message.
	 */
	public static String getStringValue(CATSession session, String catalog, String key, String defaultValue)
	{
		if (session == null || catalog == null || key == null)
			return defaultValue;
		CATMessageCatalog messages = session.getMessageCatalog();
		if (messages == null)
			return defaultValue;
		// A key absent from the catalog gives null, which is replaced by the default, so null
		// comes back only when the default is null.
		String value = messages.get(catalog, key);
		return (value != null) ? value : defaultValue;
	}

	/**
	 * As getStringValue(CATSession, ...) with the session of the dialog.
	 */
	public static String getStringValue(CATDialog dialog, String catalog, String key, String defaultValue)
	{
		return getStringValue((dialog != null) ? dialog.getSession() : null, catalog, key, defaultValue);
	}
}
