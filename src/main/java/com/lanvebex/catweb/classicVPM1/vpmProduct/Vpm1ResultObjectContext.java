/*
 * Holds the outcome of a request: an int status, an XML description and a table of named objects.
 * The description is either set directly or built from a short and a long message, in which case
 * it embeds the status set at that moment.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.context.interfaces.ResultObjectContext;

import java.util.Hashtable;

public class Vpm1ResultObjectContext implements ResultObjectContext
{
	private int error;
    private String xmlDescription;
    private Hashtable hashAttributes;

    /**
     * Delegates first, so the status is set and the table exists before the description is stored.
     */
    public Vpm1ResultObjectContext( int status, String xmlDescription)
    {
       this( status );
       setXmlDescription(xmlDescription);
    }

	public Vpm1ResultObjectContext( int status )
    {
       setStatus( status );
       hashAttributes = new Hashtable();
    }

    public void setStatus( int status )
    {
       this.error = status;
    }

    public void setXmlDescription( String xmlDescription )
    {
       this.xmlDescription = xmlDescription;
    }

    /**
     * Builds the description from the current status, so setStatus has to come first. For example,
     * status 3 and short message "x" give "<Error code='3'>" followed by "<ShortMessage
     * value='x'/>" and "</Error>"; the messages are escaped as XML attribute values.
     */
    public void setXmlDescription( String shortMessage, String longMessage )
    {
       xmlDescription = new StringBuffer().append("<Error code='").append( error ).append("'>\n").toString();
       if( shortMessage != null )
       {
           xmlDescription = new StringBuffer().append( xmlDescription ).append("<ShortMessage value='").append( vpmStringServices.EncodeAsXMLString(shortMessage) ).append("'/>\n").toString();
       }
       if( longMessage != null)
       {
           xmlDescription = new StringBuffer().append( xmlDescription ).append("<LongMessage value='").append( vpmStringServices.EncodeAsXMLString(longMessage) ).append("'/>\n").toString();
       }
       // The closing tag is appended last, so with both messages null and status 0 the result is
       // "<Error code='0'>\n</Error>\n".
       xmlDescription = new StringBuffer().append( xmlDescription ).append("</Error>\n").toString();
    }

    public void setObject( String name, Object value )
    {
       // Hashtable rejects a null name or value with a NullPointerException.
       hashAttributes.put( name, value );
    }

    public void setObjects( Hashtable hash )
    {
       // Stores the given table itself rather than a copy, so later setObject calls write into the
       // caller's table.
       this.hashAttributes = hash;
    }

    public Object getObject( String name )
    {
       return hashAttributes.get( name );
    }

    public int getStatus()
    {
       return error;
    }

    public String getXMLDescription()
    {
       return xmlDescription;
    }

}
