/*
 * Keeps an attribute's value in seven typed lists and uses the type codes inherited from
 * AttributeValue to pick which list the collection methods act on. getCollection, setCollection,
 * isUnSet and reset each compute the same effective code: the list type when it is nonzero,
 * otherwise the type. They map that code to the double, boolean, octet, string or int list. The
 * long and object lists are used only by setLong, getLong, setObject and getObject.
 * CATSpecStorageManager pools instances and calls reset when one is released, so the list for the
 * current code is replaced before reuse.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

import com.lanvebex.FeatureModeler.CATSystemModule.CATBooleanList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATLongList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

public class AttributeValueSingleton extends AttributeValue
{
    /**
     * Every list is created with its class's default constructor, so none of the seven fields is
     * null after either constructor.
     */
    public AttributeValueSingleton()
    {     
        super();
        _OctetList   = new CATOctetList();
        _IntList     = new CATIntList();
        _ObjectList  = new CATObjectList();
        _StringList  = new CATStringList();
        _DoubleList  = new CATDoubleList();
        _BooleanList = new CATBooleanList();
        _LongList    = new CATLongList();
    }

    /**
     * The same iSize is passed to all seven list constructors.
     */
    public AttributeValueSingleton( int iSize )
    {     
        super();
        _OctetList   = new CATOctetList( iSize );
        _IntList     = new CATIntList( iSize );
        _ObjectList  = new CATObjectList( iSize );
        _StringList  = new CATStringList( iSize );
        _DoubleList  = new CATDoubleList( iSize );
        _BooleanList = new CATBooleanList( iSize );
        _LongList    = new CATLongList( iSize );
    }


    /**
     * Storage for primary compilations types.
     */
    CATOctetList   _OctetList;
    CATIntList     _IntList;
    CATObjectList  _ObjectList;
    CATStringList  _StringList;
    CATDoubleList  _DoubleList;
    CATBooleanList _BooleanList;
    CATLongList    _LongList;


    /** get the attribute list value if it is a multivalued else null if it is a single value */
    public final CATGrowableArray getCollection()
    {
    	// The list type wins when it is nonzero, so _Type 7 with _ListType 18 selects the string
    	// list, while _Type 7 with _ListType 0 selects the double list.
    	byte t = (_ListType != 0) ? _ListType : _Type;
    	
        switch(t)
        {
	        case 7: 
	        	return ( _DoubleList );
	        case 8: 
	        	return ( _BooleanList );
	        case 10: 
	        	return ( _OctetList );
	        // Codes 18, 23 and 26 all share the one string list.
	        case 18:
	        case 23:
	        case 26: 
	        	return ( _StringList );
	        case 28: 
	        	return ( _IntList );
	        // Any other code, including 0 after reset, yields null.
	        default:
	        	return( null );
		}
    }
    
    /** is this attribute is unset */
    public final boolean isUnSet()
    {
        // Starts false, so codes outside the five handled groups report the value as set; the
        // inherited _Set flag is not consulted.
        boolean rc = false;
		byte t = (_ListType != 0) ? _ListType : _Type;

        switch( t )
        {
            case 18:
            case 23:
            case 26: 
                rc = ( _StringList.size() == 0 );
                break;

            case 10:
                rc = ( _OctetList.size() == 0 );
                break;
                
            case 28:
                rc = ( _IntList.size() == 0 );
                break;
                
            case 8:
                rc = ( _BooleanList.size() == 0 );
                break;

            case 7:
                rc = ( _DoubleList.size() == 0 );
                break;
        }
        return(rc);
    }
    
    /** set the attribute list value */ 
    public final  void  setCollection(CATGrowableArray array)
    {
		// The array is cast to the list class for the effective code, so a mismatched class throws
		// ClassCastException; for an unhandled code the array is dropped and nothing changes.
		byte t = (_ListType != 0) ? _ListType : _Type;
        switch(t)
        {
        case 18:
        case 23:
        case 26: 
        	_StringList  = (CATStringList)array;
        	break;
        case 10: 
        	_OctetList   = (CATOctetList)array;
        	break;
        case 28: 
        	_IntList     = (CATIntList)array;
        	break;
        case 8: 
        	_BooleanList = (CATBooleanList)array;
        	break;
        case 7: 
        	_DoubleList  = (CATDoubleList)array;
        	break;
		}
    }

    /** set the attribute integer value */ 
    public  void                     setInt( int value)
    {
        // The scalar accessors ignore both type codes and go straight to their own list, writing
        // through set(0, ...) and reading through get(1).
        _IntList.set(0,value);
    }

    /** get the attribute integer value */
    public int                         getInt()
    {
        return(_IntList.get(1));
    }
    
    /** set the attribute long value */ 
    public  void                     setLong( long value)
    {
        _LongList.set(0,value);
    }
    
    /** get the attribute long value */
    public long                        getLong()
    {
        return(_LongList.get(1));
    }

    /** set the attribute double value */ 
    public void                      setDouble( double value)
    {
        _DoubleList.set(0,value);
    }

    /** get the attribute double value */
    public  double                     getDouble()
    {
        return(_DoubleList.get(1));
    }
	
    /** set the attribute boolean value */ 
    public void                      setBoolean( boolean value)
    {
        _BooleanList.set(0,value);
    }

    /** get the attribute boolean value */
    public boolean                     getBoolean()
    {
        return(_BooleanList.get(1));
    }
    
    /** set the attribute Object value */ 
    public void                      setObject( Object value)
    {
        _ObjectList.set(0,value);
    }

    /** get the attribute Object value */ 
    public Object                      getObject( )
    {
        return(_ObjectList.get(1));
    }

    public void                        setString( String value )
    {
        _StringList.set( 0 , value );
    }

    /** get the attribute string value */
    public String                      getString()
    {
        // The object read from the string list is cast to String.
        return( (String) _StringList.get( 1 ) );
    }

    public void reset()
    {
		// The effective code is taken before super.reset(), which zeroes both codes; if that call
		// came first, t would be 0 and no list would be replaced.
		byte t = (_ListType != 0) ? _ListType : _Type;
        // Only the list for the effective code gets a fresh default instance; the other lists,
        // including the long and object lists, keep their contents.
        switch(t)
        {
        case 18:
        case 23:
        case 26: 
            _StringList  = new CATStringList();
            break;
        case 10: 
            _OctetList   = new CATOctetList();
            break;
        case 28: 
            _IntList     = new CATIntList();
            break;
        case 8: 
            _BooleanList = new CATBooleanList();
            break;
        case 7: 
            _DoubleList  = new CATDoubleList();
            break;
		}
        super.reset();
    }
}
