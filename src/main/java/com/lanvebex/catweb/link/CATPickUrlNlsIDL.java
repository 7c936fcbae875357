/*
 * Remote interface: getUrlList takes a selection, returns a short, and fills a JeleListHolder plus
 * an NLSStringSeqHolder as outputs.
 */
package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.util.NLSStringSeqHolder;

public interface CATPickUrlNlsIDL extends org.omg.CORBA.Object
{   
   public short getUrlList
   (
      final int                            selection,
      final JeleListHolder                 jeleList,
      final NLSStringSeqHolder     nlsUrlList
   );      
   public java.lang.Object _deref();
};
