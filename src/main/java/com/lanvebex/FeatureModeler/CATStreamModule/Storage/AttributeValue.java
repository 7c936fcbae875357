package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;

/**
 * Base attribute value that keeps only the type and list-type bytes; every typed accessor here
 * throws, so a subclass must override each one it supports.
 */
public class AttributeValue
{
    protected AttributeValue(){}
    /**
     * The type and list-type bytes are stored as given, with no range check.
     */
    public AttributeValue( byte iT , byte iLT )
    { 
        _Type     = iT;
        _ListType = iLT;
    }
    
    final public byte getType()
    {
        return( _Type );
    }
    
    final public byte getListType()
    {
        return( _ListType );
    }

    final public void setType( byte iType )
    {
        _Type = iType;
    }

    final public void setListType( byte iListType )
    {
        _ListType = iListType;
    }
    
    public void reset()
    {
        // Zero means "no type", which matters because subclasses fall back from list type to type
        // when the list type is 0.
        _Type = 0;
        _ListType = 0;
        _Set = false;
    }
    
    /**
     * Returns the inverse of the _Set flag, so the result is true exactly when _Set is false.
     */
    public boolean isUnSet()
    {
        return( !_Set );
    }

    /** get the attribute list value if it is a multivalued else null if it is a single value */
    public  CATGrowableArray getCollection()
    {
        // Reached only on instances whose subclass does not override it.
        throw new RuntimeException("Call on AttributeValue");
    }

    /** set the attribute list value */ 
    public void  setCollection( CATGrowableArray array)
    {
        throw new RuntimeException("Call on AttributeValue");        
    }

    /** set the attribute integer value */ 
    public  void                     setInt( int value)
    {
        throw new RuntimeException("Call on AttributeValue");
    }

    /** get the attribute integer value */
    public int                         getInt()
    {
        throw new RuntimeException("Call on AttributeValue");
    }

    /** set the attribute string value */ 
    public void                      setString( String value)
    {
        throw new RuntimeException("Call on AttributeValue");
    }

    /** get the attribute string value */
    public String                      getString()
    {
        throw new RuntimeException("Call on AttributeValue");
    }

    /** set the attribute long value */ 
    public  void                     setLong( long value)
    {
        throw new RuntimeException("Call on AttributeValue");
    }
    
    /** get the attribute long value */
    public long                        getLong()
    {
        throw new RuntimeException("Call on AttributeValue");
    }

    /** set the attribute double value */ 
    public void                      setDouble( double value)
    {
        throw new RuntimeException("Call on AttributeValue");
    }
    
    /** get the attribute double value */
    public  double                     getDouble()
    {
        throw new RuntimeException("Call on AttributeValue");
    }

    /** set the attribute boolean value */ 
    public void                      setBoolean( boolean value)
    {
        throw new RuntimeException("Call on AttributeValue");
    }
    
    /** get the attribute boolean value */
    public boolean                     getBoolean()
    {
        throw new RuntimeException("Call on AttributeValue");
    }
    
    /** set the attribute Object value */ 
    public void                      setObject( Object value)
    {
        throw new RuntimeException("Call on AttributeValue");
    }
    
    /** get the attribute Object value */ 
    public Object                      getObject( )
    {
        throw new RuntimeException("Call on AttributeValue");
    }
    
    protected byte    _Type;
    protected byte    _ListType;
    protected boolean _Set;
}
