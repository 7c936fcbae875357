package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.xmlparser.xmlutils.SAXReader;

//------------------------------------------------------------
//  Interface IVSSAXParserProvider
//------------------------------------------------------------ 
/**
 * Interface defining the methods to provide a SAX parser object.
 */
public interface IVSSAXParserProvider
{
    /**
     * Gets a SAX parser object.
     */

    public SAXReader getSAXReader ();

}
