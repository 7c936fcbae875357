package com.lanvebex.enovwebsrvr.ews0infra.factory;

import com.lanvebex.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * Definition of a driver object created from an XML file.
 */
public class ENOVWebDriverDefinition
{
	//
	// Static members
	//
	public static final String	driverPrimaryName		= "PRIMARY";
	
	/**
	 * Maps category to a Hashtable of driver name to definition. It is filled once, on the first
	 * lookup, and never reloaded.
	 */
	protected static Hashtable	_drivers;
	
	public static final String	driverDirRelativePath	= "/pprregistry/ENOVIA/drivers";
	public static final String	driverFileExtension		= ".xml";
	
	//
	// Public and protected members
	//
	protected boolean			_cachable;
	protected String			_className;
	protected String			_description;
	protected String			_internalName;
	protected Object			_instance;
	protected boolean			_primary;

	public ENOVWebDriverDefinition(SimpleXmlNode xmldef, String defaultName)
	{
		_className = xmldef.getAttr("Class", null);
		_description = xmldef.getAttr("Description", null);
		_internalName = xmldef.getAttr("Name", null);
		// A missing Primary attribute counts as primary, so every descriptor without
		// Primary="FALSE" registers itself as the category's primary driver.
		_primary = xmldef.getAttr("Primary", "TRUE").equalsIgnoreCase("TRUE");
		// Cached only when Singleton is "TRUE". Any other value, including a missing attribute,
		// leaves the instance uncached, as the query drivers that callers keep need.
		_cachable = xmldef.getAttr("Singleton", "FALSE").equalsIgnoreCase("TRUE");
		if (_internalName == null)
			_internalName = defaultName;
	}

	/**
	 * Returns a definition if one has been defined for the given category and
	 * driver name.
	 *
	 * @param category The driver category.
	 * @param driverName The internal driver name - set in its XML descriptor file.
	 * @param token The logon token with the settings and the connection.
	 *
	 * @return The definition if one if found for the category and name,
	 * null otherwise.
	 */
	public static ENOVWebDriverDefinition getDefinition(String category, String driverName, ENOVILogonToken token)
	{
		// Loading happens only while _drivers is null. loadDrivers sets it even when the token has
		// no settings, so such a first call leaves the table empty for good.
		if (_drivers == null)
			loadDrivers(token);

		ENOVWebDriverDefinition driverDef = null;
		Hashtable driverSubTable = (Hashtable) _drivers.get(category);
		if (driverSubTable != null)
			driverDef = (ENOVWebDriverDefinition) driverSubTable.get(driverName);

		return driverDef;
	}

	/**
	 * Returns the primary driver definition if one has bee defined in the XML
	 * files for drivers.
	 * 
	 * @see #getDefinition
	 * 
	 * @param category The driver category
	 * @param token The logon token
	 * @return The definition or null.
	 */
	public static ENOVWebDriverDefinition getPrimaryDefinition(String category, ENOVILogonToken token)
	{
		return getDefinition(category, driverPrimaryName, token);
	}

	/**
	 * Returns a driver instance if a specific driver definition has been found
	 * for the given category and driver name.
	 *
	 * @param category The driver category.
	 * @param driverName The internal driver name - set in its XML descriptor file.
	 * @param token The logon token with the settings and the connection.
	 *
	 * @return The driver if one if found for the category and name,
	 * null otherwise.
	 */
	public static Object getDriverInstance(	String category,
											String driverName,
											ENOVILogonToken token)
	{
		Object driverInstance = null;
		ENOVISettings settings = token.getSettings();
		// For example, category "Query" and name "PRIMARY" give the key "Driver:Query:PRIMARY", so
		// a primary instance and a named instance of the same definition are cached separately.
		String driverKey = "Driver:" + category + ":" + driverName;
		if (settings != null)
		{
			driverInstance = settings.getSettingsValue(driverKey);
			if (driverInstance != null)
				return driverInstance;
		}

		ENOVWebDriverDefinition driverDef = getDefinition(category, driverName, token);
		if (driverDef != null)
			driverInstance = driverDef.createDriverInstance(token);

		// driverDef cannot be null here, because a non-null driverInstance only comes from a found
		// definition.
		if (driverInstance != null && settings != null && driverDef.isCachable())
			settings.setSettingsValue(driverKey, driverInstance);

		return driverInstance;
	}

	/**
	 * Returns a primary driver instance if one has been defined.
	 *
	 * @see #getDriverInstance
	 *
	 * @param category The driver category.
	 * @param token The logon token with the settings and the connection.
	 *
	 * @return The driver instance or null if such a driver instance has not
	 * been defined.
	 */
	public static Object getDriverInstance(String category, ENOVILogonToken token)
	{
		return getDriverInstance(category, driverPrimaryName, token);
	}

	/**
	 * Adds a driver definition for a given driver category and name.
	 *
	 * @param category The driver category.
	 * @param defn The driver definition.
	 * @param driverName The name associated to this definition.  It can be either the
	 * internal definition name or the name of primary driver.
	 */
	protected static void addDriver(String category, ENOVWebDriverDefinition defn, String driverName)
	{
		if (_drivers == null)
			_drivers = new Hashtable();

		Hashtable driverSubTable = (Hashtable) _drivers.get(category);
		if (driverSubTable == null)
		{
			driverSubTable = new Hashtable();
			_drivers.put(category, driverSubTable);

			//
			// The category is not yet defined.  We set the default for this
			// category to be the current one.
			//
			driverSubTable.put(driverPrimaryName, defn);
		}
		driverSubTable.put(driverName, defn);

		if (driverName.equals(driverPrimaryName))
			WSTraceMgr.println("Driver: Category="
					+ category
					+ " Primary Driver Name="
					+ defn.getName());
		else
			WSTraceMgr.println("Driver: Category="
					+ category
					+ " Name="
					+ driverName
					+ " Desc="
					+ defn.getDescription());
	}

	//
	// Protected members
	//

	/**
	 * Creates a driver definition and return it.
	 *
	 * @param xmldef The driver XML configuration file.
	 * @param defaultName The default name associated to the driver if one was
	 * not explicitly defined in the XMLnode.
	 *
	 * @return The created driver definition.
	 */
	protected static ENOVWebDriverDefinition createDriverDefinition(SimpleXmlNode xmldef, String defaultName)
	{
		ENOVWebDriverDefinition defn = null;
		String defFactoryClass = xmldef.getAttr("DriverClass", null);

		// With no DriverClass, or DriverClass naming this class, the base definition is built. Any
		// other class must have a (SimpleXmlNode, String) constructor and extend this class, or
		// the cast fails.
		if (defFactoryClass == null
				|| defFactoryClass.equals((factoryDefinitionClass == null
						? (factoryDefinitionClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVWebDriverDefinition"))
						: factoryDefinitionClass).getName()))
		{
			defn = new ENOVWebDriverDefinition(xmldef, defaultName);
		}
		else
		{
			Constructor defFactoryConstructor = ENOVFactoryHelper.getFactoryConstructor(defFactoryClass, new Class[] {
					(simpleXmlNodeClass == null ? (simpleXmlNodeClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.infra.SimpleXmlNode"))
							: simpleXmlNodeClass),
					(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass) });

			// A null constructor or failed invocation depends on ENOVFactoryHelper; a null result
			// then fails at defn.getName() in loadDriverFile.
			defn = (ENOVWebDriverDefinition) ENOVFactoryHelper.invokeObjectConstructor(
					defFactoryConstructor,
					new Object[] { xmldef, defaultName });
		}
		return defn;
	}

	protected static void loadDrivers(ENOVILogonToken token)
	{
		if (_drivers == null)
			_drivers = new Hashtable();

		ENOVISettings settings = token.getSettings();
		if (settings == null)
			return;

		// Every ".xml" file under the drivers registry directory is a descriptor.
		File[] driverFiles = settings.getFiles(
				ENOVWebDriverDefinition.driverDirRelativePath,
				ENOVWebDriverDefinition.driverFileExtension);
		for (int driverIndex = 0; driverIndex < driverFiles.length; driverIndex++)
			loadDriverFile(driverFiles[driverIndex], token);
	}

	/**
	 * Loads a driver XMl configuration file.
	 *
	 * @param driverFile The driver configuration file to load.
	 * @param token The logon information.
	 */
	protected static void loadDriverFile(File driverFile, ENOVILogonToken token)
	{
		SimpleXmlNode xmlDriver = SimpleXmlNode.createNode(driverFile);
		if (xmlDriver != null)
		{
			String driverFileName = driverFile.getName();
			// The file name is read as name.category.xml. For example, "Std.Query.xml" gives
			// driver name "Std" and category "Query". With a single dot, as in "Std.xml", the
			// category is empty. With no dot at all, substring throws.
			int firstDotIndex = driverFileName.indexOf('.');
			String driverName = driverFileName.substring(0, firstDotIndex);
			String category = driverFileName.substring(
					firstDotIndex + 1,
					driverFileName.lastIndexOf('.'));
			ENOVWebDriverDefinition defn = createDriverDefinition(xmlDriver, driverName);
			// Registered under its own name first, then again under the primary name when declared
			// primary.
			addDriver(category, defn, defn.getName());

			if (defn.isPrimary())
				addDriver(category, defn, driverPrimaryName);
		}
	}

	/**
	 * Creates a driver instance object for this driver category and name.
	 *
	 * @param token The logon information.
	 * @return A driver instance object for this category and name.
	 */
	public Object createDriverInstance(ENOVILogonToken token)
	{
		Object driverInstance = null;
		// A constructor taking the logon token is preferred; the no-argument constructor is the
		// fallback.
		Constructor driverConstructor = ENOVFactoryHelper.getFactoryConstructor(getClassName(), new Class[] { (logonTokenClass == null
				? (logonTokenClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken"))
				: logonTokenClass) });

		Object[] args = new Object[] { token };
		if (driverConstructor == null)
		{
			driverConstructor = ENOVFactoryHelper.getFactoryConstructor(getClassName(), new Class[] {});
			args = new Object[] {};
		}

		if (driverConstructor != null)
			driverInstance = ENOVFactoryHelper.invokeObjectConstructor(driverConstructor, args);

		return driverInstance;
	}

	public String getClassName()
	{
		return _className;
	}

	/**
	 * Returns the driver description.
	 * 
	 * @return The driver description.
	 */
	public String getDescription()
	{
		return _description;
	}

	/**
	 * Returns the driver name.  This is the internal name set in the XML
	 * descriptor, or the default name derived from the descriptor file name.
	 * 
	 * @return The driver name.
	 */
	public String getName()
	{
		return _internalName;
	}

    /**
     * Returns if the driver should be cached or not.
     * @return boolean Boolean value indicating if the driver
     * should be cached or not.
     */
	public boolean isCachable()
	{
		return _cachable;
	}

	/**
	 * Returns true if this driver is a primary driver for the category
	 * associated with this driver.
	 *
	 * @return True if the driver is declared primary, false otherwise.
	 */
	public boolean isPrimary()
	{
		return _primary;
	}

	//
	// Class constants and cache.
	//
	static Class	factoryDefinitionClass;
	static Class	simpleXmlNodeClass;
	static Class	stringClass;
	static Class	logonTokenClass;

	/**
	 * Resolves a class by name, turning the checked ClassNotFoundException into an Error, so
	 * callers need no try block.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnf)
		{
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

}
