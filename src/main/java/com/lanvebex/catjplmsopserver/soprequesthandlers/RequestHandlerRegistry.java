/*
 * Maps SOP request names to handler classes and builds a new handler instance for each request. A
 * static initializer fills the map with fully qualified class names, choosing between the Repeater
 * class and native handler classes for several requests according to the UseRepeater system
 * property, which is read once at class load. getHandler asks getHandlerCtor for a constructor. On
 * the first lookup of a name, getHandlerCtor loads the class by name, fetches its public
 * single-CATSession constructor and writes it back into the map over the class name, so later
 * lookups skip loading the class. Unknown names and exceptions during creation yield null.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers;

import com.lanvebex.catjsystem.CATSession;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * This class acts as a factory for request handlers. It maintains internal registry where
 * the classes corresponding to the requests, are stored. The "new instance" calls for the
 * registered handler classes are in fact produced via reflection methods, using corresponding
 * constructors, that are kept in the registry map. The corresponding classes are loaded
 * dynamically by request.
 */
public class RequestHandlerRegistry {
	/**
	 * We can either use Repeater or not. Default is Repeater -- but you can set "UseRepeater"
	 * system property to "false" to use the native handlers instead of Repeater.
	 */
	private static boolean useRepeater = true;

	/**
	 * Keys are request names. Values start as class-name Strings and are replaced, key by key, by
	 * the resolved Constructor after the first successful lookup, so a value may be either type
	 * and getHandlerCtor checks which one it holds.
	 */
	private static HashMap _registry = new HashMap();

	static {
		// Read only here, so the property must be set before this class is first used. Only a
		// case-insensitive "false" turns Repeater off; a missing value or any other text, such as
		// "no", keeps the default of true.
		String useRepeaterProperty = System.getProperty("UseRepeater");
		if (useRepeaterProperty != null && useRepeaterProperty.equalsIgnoreCase("false"))
			useRepeater = false;

		// Native handlers...
		_registry.put("ApplyLogonParmValues",		"com.lanvebex.catjplmsopserver.soprequesthandlers.applylogonparmvalues.ApplyLogonParmValues");
		// These entries, with the one above, map to their own classes whatever useRepeater holds.
		_registry.put("AuthenticateUser",			"com.lanvebex.catjplmsopserver.soprequesthandlers.authenticateuser.AuthenticateUser");
		_registry.put("Disconnect",					"com.lanvebex.catjplmsopserver.soprequesthandlers.disconnect.Disconnect");
		_registry.put("GetLogonChoiceValues",		"com.lanvebex.catjplmsopserver.soprequesthandlers.getlogonchoicevalues.GetLogonChoiceValues");
		_registry.put("Ping",						"com.lanvebex.catjplmsopserver.soprequesthandlers.ping.Ping");

		// Repeater or Native for specific calls depending on "UseRepeater" system property
		if (useRepeater) {
			// In Repeater mode these six names share one Repeater class; each name still keeps its
			// own cached constructor for that class once it has been resolved.
			_registry.put("GetAdminXML",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("GetMetaDataFilesForDomain",	"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("GetMetaDataXML",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("GetStaticFile",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("PutStaticFile",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("GetMaskXML",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
		}
		else { // Native
			// Native mode maps each name to a handler class in a package named after the request.
			_registry.put("GetAdminXML",				"com.lanvebex.catjplmsopserver.soprequesthandlers.getadminxml.GetAdminXML");
			_registry.put("GetMetaDataFilesForDomain",	"com.lanvebex.catjplmsopserver.soprequesthandlers.getmetadatafilesfordomain.GetMetaDataFilesForDomain");
			_registry.put("GetMetaDataXML",				"com.lanvebex.catjplmsopserver.soprequesthandlers.getmetadataxml.GetMetaDataXML");
			_registry.put("GetStaticFile",				"com.lanvebex.catjplmsopserver.soprequesthandlers.getstaticfile.GetStaticFile");
			_registry.put("PutStaticFile",				"com.lanvebex.catjplmsopserver.soprequesthandlers.putstaticfile.PutStaticFile");
			_registry.put("GetMaskXML",					"com.lanvebex.catjplmsopserver.soprequesthandlers.getmaskxml.GetMaskXML");
		}

		// Use Repeater or Native depending on "UseRepeater" system property
		if (useRepeater) {
			_registry.put("QueryCount",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("BasicQuery",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
		}
		else { // Native
			_registry.put("QueryCount",					"com.lanvebex.catjplmsopserver.soprequesthandlers.querycount.QueryCount");
			_registry.put("BasicQuery",					"com.lanvebex.catjplmsopserver.soprequesthandlers.basicquery.BasicQuery");
		}

		// DocPrepareUpload uses its native class in both modes.
		_registry.put("DocPrepareUpload",			"com.lanvebex.catjplmsopserver.soprequesthandlers.docprepareupload.DocPrepareUpload");

		// Routed to Repeater in both modes, plus the Repeater-only requests
		{
			// For Native -- just re-route to Repeater...
			_registry.put("DocCreateRevision",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			// The document and transaction requests from here down to Rollback go to Repeater in
			// both modes and have no native entry.
			_registry.put("DocUpdateAttributes",			"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocReserveStream",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocPreCheckIn",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocCheckIn",						"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocPreCheckOut",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocCheckOut",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocCancelCheckOut",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocNewRevision",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");

			_registry.put("DocGetTransitions",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocChangeStatus",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocAttachToObject",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocAttachNonCATIAToObject",		"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("DocDetachFromObject",			"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("Commit",							"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("ObjectsPersistency",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			_registry.put("Rollback",						"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");

			// These requests are registered only in Repeater mode. With UseRepeater set to false,
			// a request such as OpenQuery or LightQuery finds no entry and getHandler returns null
			// for it. QueryCount and BasicQuery are put again with the value they already hold,
			// which leaves their mapping unchanged.
			if (useRepeater) {
				// Use Repeater only...
				_registry.put("QueryCount",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("BasicQuery",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("OpenQuery",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("ExpandQuery",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("ProcessCmdSelection",		"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("GetVP5UuidFromBinary",		"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("GetBinaryFromVP5Uuid",		"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("LightGetBinaryFromVP5Uuid",	"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");

				_registry.put("QueryCountPVS",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("BasicQueryPVS",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("OpenQueryPVS",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("GetAssociatedPVS",			"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("GetPRCFromPVS",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");

				_registry.put("GetDrawStableID",			"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("GetPathForV6",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("GetExposedObjects",			"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("CompleteScopeFromContext",	"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");

				_registry.put("LightQuery",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("LightOpen",					"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("LightExpand",				"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");

				_registry.put("GetPointingConnections",			"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("GetLightPointingConnections",	"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
				_registry.put("CompletePVRScopeAndCache",		"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");

				_registry.put("ExchangeAutomation",			"com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater.Repeater");
			}
		}
	}

	/**
	 * Returns a fresh handler bound to the given session on every call. It returns null both for
	 * an unregistered name and for a load or instantiation failure, and the caller cannot tell
	 * these apart from the return value.
	 */
	public static RequestHandler getHandler(CATSession session, String name) {
		try {
			Constructor ctor = getHandlerCtor(name);

			if (ctor == null) {
				return null;
			}

			// The constructor takes exactly one argument, so the session is passed as a
			// one-element array and reaches the handler's constructor as given.
			return (RequestHandler)ctor.newInstance(new Object[] {session});
		}
		catch (Exception e) {
			// Checked failures such as ClassNotFoundException, NoSuchMethodException or an
			// exception thrown inside the handler's constructor (wrapped as
			// InvocationTargetException) are printed and turned into null. A failed name is not
			// cached, so the next call retries the load.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Class object for CATSession, loaded on the first resolve and then reused for every
	 * getConstructor lookup.
	 */
	private static Class catSessionClass;

	/**
	 * Resolves a request name to its handler constructor and caches the result in _registry. It
	 * returns null only for an unregistered name and throws when the class or constructor cannot
	 * be found.
	 */
	private static Constructor getHandlerCtor(String name) throws Exception {
		Object obj = _registry.get(name);

		if (obj == null) return null;

		// A Constructor value means this name was resolved by an earlier call.
		if (obj instanceof Constructor)
			return (Constructor)obj;

		// loading the class
		String handlerClassName = (String)obj;
		// Uses the class loader of this class; a class that cannot be found throws
		// ClassNotFoundException, which reaches getHandler.
		Class handlerClass = Class.forName(handlerClassName);

		// getting its constructor
		if (catSessionClass == null)
			catSessionClass = loadClass("com.lanvebex.catjsystem.CATSession");

		// Only a public constructor whose single parameter is exactly CATSession matches; a
		// handler without one throws NoSuchMethodException and is never cached.
		Constructor ctor = handlerClass.getConstructor(new Class[] {catSessionClass});

		// storing the constructor in the map for future use
		_registry.put(name, ctor);

		return ctor;
	}

	/**
	 * Method provided to guard the loading of the classes referred to by name in the invocation
	 * for the constructors.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (java.lang.ClassNotFoundException e) {
			// NoClassDefFoundError is an Error rather than an Exception, so it passes through the
			// catch in getHandler and propagates instead of becoming null.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
