/*
 * Remote interface: getUrlList takes a selection and returns a short, filling two output holders.
 */
package com.lanvebex.catweb.link;

public interface CATPickUrlIDL extends org.omg.CORBA.Object
{   
   public short getUrlList
   (
      final int                       selection,
      final JeleListHolder  jeleList,
      final UrlListHolder   urlList
   );      
   public java.lang.Object _deref();
};
