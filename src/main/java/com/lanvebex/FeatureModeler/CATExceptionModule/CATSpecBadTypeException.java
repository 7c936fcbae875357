package com.lanvebex.FeatureModeler.CATExceptionModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATAttrKind;

/**
 * <code>CATSpecBadTypeException</code> is the
 * exception class that holds the type of the <code>CATAttribute</code> to be retrieved.
 * This exception achieves one solution of the type safety exception management.
 *
 */

public class CATSpecBadTypeException extends CATSpecException
{
	public CATSpecBadTypeException()
	{
		super();
	}

	/**
	 * Both type codes are turned into names by CATAttrKind, separated by a space.
	 */
	public CATSpecBadTypeException(byte iType, byte iSecondType)
	{
		super("This attribute is supposed to have type: " + CATAttrKind.mapTypeName(iType) + " " + CATAttrKind.mapTypeName(iSecondType));
	}

	/**
	 * Dumps the object and prints the key to standard error before the exception is thrown, so
	 * constructing it has side effects; a null object fails here with NullPointerException.
	 */
	public CATSpecBadTypeException(CATSpecObject object, CATISpecAttrKey key, byte iType)
	{
		super("This attribute is supposed to have type: " + CATAttrKind.mapTypeName(iType));
		object.dump(System.err);
		System.err.println(key);
	}

	/**
	 * Same as the three-argument form, but the two type names are joined with no separator.
	 */
	public CATSpecBadTypeException(CATSpecObject object, CATISpecAttrKey key, byte iType, byte iSecondType)
	{
		super("This attribute is supposed to be: " + CATAttrKind.mapTypeName(iType) + CATAttrKind.mapTypeName(iSecondType));
		object.dump(System.err);
		System.err.println(key);
	}

}
