/*
 * Stores stream headers as a Hashtable from name to string value, filled at construction from a
 * SAX AttributeList; elements is overridden to enumerate a CATObjectList built from the entries
 * instead of the table's own values.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Header;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.AttributeList;

public class HeaderManagerHashtableImpl extends Hashtable implements CATIStreamHeaderManager
{
    public HeaderManagerHashtableImpl(Object iParameters)
    {
        super();
        // Null, or any type other than AttributeList, is rejected with a RuntimeException, so no
        // manager exists without an attribute list.
        if(iParameters != null && iParameters instanceof AttributeList)
        {
            AttributeList aAttrList = (AttributeList)iParameters;
            int          aLength    = aAttrList.getLength();

            // Each attribute becomes a header entry
            for(int i=0;i<aLength;i++)
            {
                // Attributes that share a name keep the last value; a null name or value makes
                // Hashtable.put throw NullPointerException.
                setHeader(aAttrList.getName(i), aAttrList.getValue(i));
            }
        }
        else
        {
            throw new RuntimeException("Unrecognized initializer");
        }
    }
    
    public void setHeader(String iHeader, String iValue)
    {
        super.put(iHeader, iValue);
    }

    public String getHeader(String iValue)
    {
        // The argument is the header name; a name that is not present yields null from
        // Hashtable.get.
        return((String)super.get(iValue));
    }
    
    /**
     * @return a list of Pair
     */
    public Enumeration elements()
    {
        // Returns an enumeration of {Field, Value} Pair

        int            aSize     = this.size();
        CATObjectList aListOfVPair = new CATObjectList( aSize );

        // Exactly size() keys are read from keys(), and for each one the key and then its value
        // are passed to set(0, ...) on the list.
        Enumeration e = this.keys();

        for( int i=0 ; i < aSize ; i++)
		{
			Object aKey = e.nextElement();
	
			aListOfVPair.set( 0, aKey );
			aListOfVPair.set( 0, this.get(aKey) );

		}
		return aListOfVPair.elements();
    }
    
    public String toString()
    {
        return( super.toString() );
    }
}
