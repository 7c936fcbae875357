/*
 * Adds nothing to PPRNLSStringMsgCatalog; the constructor passes the key and catalog on unchanged.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

/**
 * A message key of a catalog, shown under the message of the catalog.
 */
public class PPRMsgString extends PPRNLSStringMsgCatalog
{
   public PPRMsgString(String iKey, String iCatalog)
   {
      super(iKey, iCatalog);
   }
}
