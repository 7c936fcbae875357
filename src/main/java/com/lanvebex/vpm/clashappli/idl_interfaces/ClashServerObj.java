/*
 * Identifies the server a job belongs to by a marker text, a host name and a port number.
 * ClashJobObj embeds it, clones it and compares it through the clone and equals methods here.
 * clone replaces each non-null text with its own clone, and equals compares all three fields,
 * treating two nulls as equal.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

final public class ClashServerObj
    implements Cloneable
{

    //  Instance variables
    public com.lanvebex.catweb.base.util.NlsString serverMarker;
    public com.lanvebex.catweb.base.util.NlsString hostName;
    /**
     * A primitive, so super.clone copies it and equals compares it by value.
     */
    public int orbixPort;

    //  Constructors

    /**
        *    Default constructor.
        */
    public ClashServerObj()
    {
    }

    /**
      *    Parameterised constructor.
      */
    public ClashServerObj(
        com.lanvebex.catweb.base.util.NlsString __serverMarker,
        com.lanvebex.catweb.base.util.NlsString __hostName,
        int __orbixPort)
    {
        serverMarker = __serverMarker;
        hostName = __hostName;
        orbixPort = __orbixPort;
    }

    /**
     * super.clone copies all fields. The two non-null NlsString fields are then replaced by their
     * clones, and null fields stay null.
     */
    public Object clone()
    {
        try
        {
            ClashServerObj newClASHJOB = (ClashServerObj) super.clone();
            if(null != this.serverMarker)
                newClASHJOB.serverMarker = (com.lanvebex.catweb.base.util.NlsString) serverMarker.clone();

            if(null != hostName)
                newClASHJOB.hostName = (com.lanvebex.catweb.base.util.NlsString) hostName.clone();
            
            return newClASHJOB;
        }
        catch (CloneNotSupportedException ex)
        {
            throw new Error(ex.getMessage());
        }
    }

     /**
      * Returns false for null or for any object that is not a ClashServerObj. Each text field
      * passes when both are null or when this side's equals accepts the other; null on one side
      * only fails.
      */
     public boolean equals (Object obj)
     {
         if( null == obj ||
             !(obj instanceof ClashServerObj) )
         {
             return false;
         }


        ClashServerObj aObj= (ClashServerObj)obj;

        if((null != this.serverMarker && !(this.serverMarker.equals(aObj.serverMarker))) ||
           null == this.serverMarker && null != aObj.serverMarker)
            return false;
        
        if((null != this.hostName && !(this.hostName.equals(aObj.hostName))) ||
           null == this.hostName && null != aObj.hostName)
            return false;
        
        // Reached only after both texts match, so the port is the last field to decide equality.
        if( this.orbixPort != aObj.orbixPort)
               return false;
     
        return true;

    }
}
