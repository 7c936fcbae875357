/*
 * Contract for the registry implementation that PortalRegistry loads by class name; each method
 * backs the matching static PortalRegistry method. An optional extension may map to several types,
 * so that lookup returns an array, while a main extension yields a single PortalMIMETypes.
 */
package com.lanvebex.catweb.base.net.registry;

public interface PortalRegistryInterface
{
	public abstract PortalMIMETypes getMIMETypesForExtension(String extension);

    public abstract PortalMIMETypes[] getMIMETypesForOptionalExtension(String extension);

    public abstract String[] getSupportedExtensions();

	public abstract PortalMIMETypes getMIMETypesForType(String type);

	public abstract String[] getInstancesNameForType(String type);

	public abstract String[] getInstancesNameForType(String type, String description);

	public abstract String getCommandForType(String type, String command);

    public abstract PortalMIMECommand getMIMECommandForType(String type, String command);

    public abstract PortalMIMECommand[] getAllMIMECommandsForDescription(String description);

	public abstract String getIconPathForMIMETypes(PortalMIMETypes type);

	public abstract String getIconPathForExtension(String extension);

	public abstract String getNLSNameFromClassname(String className);
}
