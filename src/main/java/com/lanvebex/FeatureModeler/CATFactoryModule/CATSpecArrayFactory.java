/*
 * Static factory that maps a byte type code to a concrete CATSpecArrayValue subclass, either empty
 * or built from a seed value and capacity. Unsupported codes, and every overload taking a byte,
 * long, double or Object seed, return null, some after printing a message. Callers must therefore
 * null-check the result.
 */
package com.lanvebex.FeatureModeler.CATFactoryModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecArrayValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecBooleanArrayValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecComponentArrayValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecFloatArrayValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecIntArrayValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecObjectArrayValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecOctetArrayValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecStringArrayValue;
import com.lanvebex.FeatureModeler.CATSystemModule.CATAttrKind;

public class CATSpecArrayFactory
{
	/**
	 * Builds an empty array for codes 8, 10, 28, 6, 18, 23 and 26, each mapped to the subclass
	 * shown; any other code prints to standard output and yields null.
	 */
	public static final CATSpecArrayValue create( byte iType )
	{
		switch (iType)
		{
			case 8:
				return new CATSpecBooleanArrayValue();
			case 10:
				return new CATSpecOctetArrayValue();
			case 28:
				return new CATSpecIntArrayValue();
			case 6:
				return new CATSpecFloatArrayValue();
			case 18:
				return new CATSpecStringArrayValue();
			case 23:
				return new CATSpecObjectArrayValue();
			case 26:
				return new CATSpecComponentArrayValue();
			default:
				System.out.println("This type of array is not yet supported");
				return null;
		}
	}

	/**
	 * No array is built from a byte value; always returns null
	 */
	public static final CATSpecArrayValue create( byte iType, byte iTab, int iCapacity )
	{
	  // mapTypeName only supplies a readable kind name for the diagnostic; iTab and iCapacity are
	  // ignored.
	  System.err.println( "CATSpecArrayValue.create( byte , byte): No Array of this type exists: "+ Byte.toString( iType ) +
			   " i.e. " + CATAttrKind.mapTypeName(iType) );
		return null;
	}

	/**
	 * Create an octet or int array of the given dimension and capacity
	 */
	public static final CATSpecArrayValue create( byte iType, int iDimension, int iCapacity )
	{
		// Only codes 10 and 28 accept a dimension and capacity; for example create((byte)28, 3,
		// 16) yields CATSpecIntArrayValue(3, 16), while code 6 takes the default branch and
		// returns null.
		switch( iType )
		{
			case 10:
				return new CATSpecOctetArrayValue(iDimension, iCapacity);
			case 28:
				return new CATSpecIntArrayValue( iDimension, iCapacity );
			default:
			  System.err.println( "CATSpecArrayValue.create( byte , int): No Array of this type exists: "+ Integer.toString( iType ) +
					   " i.e. " + CATAttrKind.mapTypeName(iType) );
			  return null;
		}
	}

	/**
	 * No array is built from a long value; always returns null
	 */
	public static final CATSpecArrayValue create( byte iType, long iLong, int iCapacity )
	{
		return null;
	}

	/**
	 * Create a float array from iFloat and iCapacity
	 */
	public static final CATSpecArrayValue create( byte iType, float iFloat, int iCapacity )
	{
		// Only code 6 builds a float array seeded with iFloat; a call such as create((byte)6,
		// 2.5f, 8) resolves to this overload, not the double one, which would return null.
		if( iType == 6 )
			return new CATSpecFloatArrayValue( iFloat, iCapacity );
		
		System.err.println( "CATSpecArrayValue.create( byte , float): No Array of this type exists: "+ Float.toString( iType ) +
				   " i.e. " + CATAttrKind.mapTypeName(iType) );
	    return null;
	}

	/**
	 * No array is built from a double value; always returns null
	 */
	public static final CATSpecArrayValue create( byte iType, double iDouble, int iCapacity )
	{
		return null;
	}

	/**
	 * No array is built from an object value; always returns null
	 */
	public static final CATSpecArrayValue  create( byte iType, Object iObject, int iCapacity)
	{
		CATSpecArrayValue  lArray = null;
		// The switch has only a default branch, so every code prints the message and lArray stays
		// null.
		switch( iType )
		{
			default:
				System.out.println( "CATSpecArrayValue.create( byte , Object): No Array of this type exists" );
		}
		return lArray;
	}
}
