/*
 * Static factory that maps a byte type code to a concrete CATSpecListValue subclass. One overload
 * builds empty lists, several build a list from a seed value and capacity, where the seed's Java
 * type decides which codes are accepted, and the last fills an empty list from a CATGrowableArray.
 * A code an overload does not handle prints a diagnostic with the kind name from CATAttrKind and
 * returns null, so callers must null-check.
 */
package com.lanvebex.FeatureModeler.CATFactoryModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecBooleanListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecComponentListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecDoubleListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecFloatListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecIntListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecLongListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecObjectListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecOctetListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecStringListValue;
import com.lanvebex.FeatureModeler.CATSystemModule.CATAttrKind;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;

/**
 * Create list of the desired type
 */
public class CATSpecListFactory
{
	/**
	 * Create a list of iType
	 */
	public static final CATSpecListValue create( byte iType )
	{
		// lList starts as null, so the default branch, which only prints, leaves the method
		// returning null.
		CATSpecListValue  lList = null;
		// Eight codes are handled here: 8, 10, 28, 6, 7, 18, 23 and 26; code 3 appears only in the
		// long and CATGrowableArray overloads.
		switch( iType )
		{
			case 8:
				lList = new CATSpecBooleanListValue();
				break;
			case 10:
				lList = new CATSpecOctetListValue();
				break;
			case 28:
				lList = new CATSpecIntListValue();
				break;
			case 6:
				lList = new CATSpecFloatListValue();
				break;
			case 7:
				lList = new CATSpecDoubleListValue();
				break;
			case 18:
				lList = new CATSpecStringListValue();
				break;
			case 23:
				lList = new CATSpecObjectListValue();
				break;
			case 26:
				lList = new CATSpecComponentListValue();
				break;
			default:
				System.out.println("CATSpecListValue.create( byte ): No list of type:"+ Byte.toString( iType ) +
						   " i.e. " + CATAttrKind.mapTypeName(iType) );
		}
		
		return lList;
	}

	/**
	 * Create a list of iType
	 */
	public static final CATSpecListValue create( byte iType, byte sizeTab, int iCapacity  )
	{
	  CATSpecListValue  lList = null;
		// Only code 10 accepts a byte size; for example create((byte)10, (byte)4, 32) builds
		// CATSpecOctetListValue(4, 32).
		switch( iType )
		{
			case 10:
				lList = new CATSpecOctetListValue( sizeTab,iCapacity );
				break;
		    default:
			  System.err.println( "CATSpecListValue.create( byte , byte): No list of this type exists:"+ Byte.toString( iType ) +
					   " i.e. " + CATAttrKind.mapTypeName(iType) );
			  lList=null;
		}
	        return lList;
	}


	/**
	 * Create a list of iType
	 */
	public static final CATSpecListValue create( byte iType, int sizeTab, int iCapacity  )
	{
	  CATSpecListValue  lList = null;
		// Only code 28 is handled; an int size selects this overload, so create((byte)28, 4, 32)
		// builds CATSpecIntListValue(4, 32), while the same call with code 10 lands here and
		// returns null.
		switch( iType )
		{
			case 28:
				lList = new CATSpecIntListValue( sizeTab,iCapacity );
				break;
		    default:
			  System.err.println( "CATSpecListValue.create( byte , int ): No list of this type exists:"+ Byte.toString( iType ) +
					   " i.e. " + CATAttrKind.mapTypeName(iType) );
			  lList=null;
		}
	        return lList;
	}
 
	/**
	 * Create a list of iType
	 */
	public static final CATSpecListValue create( byte iType, long iLong, int iCapacity )
	{
	  CATSpecListValue  lList = null;
		// Only code 3 takes a long seed, giving CATSpecLongListValue(iLong, iCapacity); a long
		// argument such as 5L is needed to reach this overload.
		switch( iType )
		{
			case 3:
				lList = new CATSpecLongListValue( iLong,iCapacity );
				break;
		    default:
			  System.err.println( "CATSpecListValue.create( byte , long ): No list of this type exists:"+ Byte.toString( iType ) +
					   " i.e. " + CATAttrKind.mapTypeName(iType) );
			  lList=null;
		}
	        return lList;
	}

	/**
	 * Create a list of iType
	 */
	public static final CATSpecListValue create( byte iType, float iFloat, int iCapacity )
	{
	  CATSpecListValue  lList = null;
		// Only code 6 takes a float seed, giving CATSpecFloatListValue(iFloat, iCapacity).
		switch( iType )
		{
			case 6:
				lList = new CATSpecFloatListValue( iFloat,iCapacity );
				break;
		    default:

			  System.err.println( "CATSpecListValue.create( byte , float ): No list of this type exists:"+ Byte.toString( iType ) +
					   " i.e. " + CATAttrKind.mapTypeName(iType) );
			  lList=null;
		}
	        return lList;
	}

	/**
	 * Create a list of iType
	 */
	public static final CATSpecListValue create( byte iType, double iDouble, int iCapacity )
	{
	  CATSpecListValue  lList = null;
		// Only code 7 takes a double seed; a float literal such as 1.5f resolves to the float
		// overload instead, so create((byte)7, 1.5f, 10) returns null there rather than building a
		// double list.
		switch( iType )
		{
			case 7:
				lList = new CATSpecDoubleListValue( iDouble,iCapacity );
				break;
		    default:
			  System.err.println( "CATSpecListValue.create( byte , double ): No list of this type exists:"+ Byte.toString( iType ) +
					   " i.e. " + CATAttrKind.mapTypeName(iType) );
			  lList=null;
		}
	        return lList;

	}

	/**
	 * Create a list of iType
	 */
	public static final CATSpecListValue create( byte iType, Object iObject, int iCapacity)
	{
		CATSpecListValue  lList = null;
		// The seed is cast according to the code: 18 casts it to String and 26 to CATSpecObject,
		// so a seed of the wrong class throws ClassCastException, while 23 accepts any Object; a
		// null seed passes either cast.
		switch( iType )
		{
			case 18:
				lList = new CATSpecStringListValue( (String)iObject,iCapacity );
				break;
			case 23:
				lList = new CATSpecObjectListValue( iObject,iCapacity );
				break;
			case 26:
				lList = new CATSpecComponentListValue( (CATSpecObject)iObject,iCapacity );
				break;
			default:
				System.err.println( "CATSpecListValue.create( byte , Object ): No list of this type exists:"+ Byte.toString( iType ) +
						   " i.e. " + CATAttrKind.mapTypeName(iType) );
				lList=null;
		}
	        return lList;

	}

	/**
	 * Create a list of iType
	 */
	public static final CATSpecListValue create( byte iType, CATGrowableArray ar)
	{
		CATSpecListValue list = null;
		// Compared with create(byte), this switch also handles code 3 but not code 8, so a code of
		// 8 prints and returns null here.
		switch( iType )
		{
		case 3:
			list = new CATSpecLongListValue();
			break;
		case 28:
			list = new CATSpecIntListValue();
			break;
		case 6:
			list = new CATSpecFloatListValue();
			break;
		case 7:
			list = new CATSpecDoubleListValue();
			break;
		case 10:
			list = new CATSpecOctetListValue();
			break;
		case 18:
			list = new CATSpecStringListValue();
			break;
		case 23:
			list = new CATSpecObjectListValue();
			break;
		case 26:
			list = new CATSpecComponentListValue();
			break;
		default:
			System.err.println( "CATSpecListValue.create( byte , Object ): No list of this type exists:"+ Byte.toString( iType ) +
							   " i.e. " + CATAttrKind.mapTypeName(iType) );
		}
		// setCollection runs only on a created list, so an unsupported code returns null without
		// touching ar.
		if (list != null)
			list.setCollection(ar);
    return list;
}



}
