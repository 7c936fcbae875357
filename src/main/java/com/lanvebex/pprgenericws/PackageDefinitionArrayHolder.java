/*
 * Slot the package listing call fills with package definitions; getValue is null until setValue or
 * the filling constructor sets it.
 */
package com.lanvebex.pprgenericws;

/**
 * Out parameter holding the definitions of packages, filled by the service called.
 */
public class PackageDefinitionArrayHolder
{
	private PackageDefinition[] _value;

	public PackageDefinitionArrayHolder()
	{
	}

	public PackageDefinitionArrayHolder(PackageDefinition[] iValue)
	{
		_value = iValue;
	}

	public PackageDefinition[] getValue()
	{
		return _value;
	}

	public void setValue(PackageDefinition[] iValue)
	{
		_value = iValue;
	}
}
