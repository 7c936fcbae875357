/*
 * Loads a named properties file into an ExtendedProperties object when constructed. It tries the
 * applet code base URL first and, if that fails for any reason, the classpath, raising IOException
 * only when both sources fail. populateList is called after a successful load.
 */
package com.lanvebex.catweb.coreServices.caching;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

public class cachingProperties
{
    Vector              listofConfigurations    = new Vector(0);
    private
        ExtendedProperties  properties          = null;
    private int         numberOfGroups          = 0;
    
    PELeaf[]            Extensions              = new PELeaf[0];

     
    public 
        cachingProperties(String fileName)
        throws IOException
    {
        if (properties == null)
        {
            properties
                = new ExtendedProperties();
            try
            {
                String
                    location;
                if ((BrowserServices.codeBase != null) &&
                        BrowserServices.codeBase.endsWith("/"))
                {
                    location = new String(fileName);
                }
                else
                {
                    location = new String("/" + fileName);
                }
                URL url = new URL(BrowserServices.codeBase + location);
                if (url == null) {
                    throw new IOException("Driver properties : " + fileName +
                    " not found");
                }
                properties.load(url.openStream());
            }
            catch (Throwable t)
            {
                // Whatever error the URL attempt raised, the file is then looked up at the
                // classpath root through this class's loader.
                try
                {
                    String
                        location
                            = new String("/" + fileName);
                    BufferedInputStream
                        inputStream
                            = new BufferedInputStream
                                    (getClass().getResourceAsStream(location));
                    if (inputStream == null) System.out.println("Buffer null");
                    properties.load(inputStream);
                }
                catch (Throwable t1)
                {
                    // The stack trace of the second failure is printed, while the IOException
                    // raised here carries only the file name.
                    t1.printStackTrace();
                    throw new IOException("Driver properties : " + fileName +
                        " not found");
                }
            }
            populateList();
        }
    }

    private void
        populateList
            ()
    {}
}
