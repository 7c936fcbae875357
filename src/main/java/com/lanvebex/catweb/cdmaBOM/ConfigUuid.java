/*
 * Identifier variant that only reports an environment, fixed to "default" by its constructor;
 * ident is never assigned, so getIdent returns null.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.databackend.dataType.Uuid;

public class ConfigUuid extends Uuid 
   {
   private byte[] uuid=null;
   private String env=null;
   private String ident=null;

   ConfigUuid()
      {
      super();
	  env=new String("default") ;
      }
	public String getEnv() {return env;}
	public String getIdent() {return ident;}
}
