/*
 * Enables the VRML generation command only when the master CATlet is a RemoteCATlet3D whose driver
 * name is exactly "CatiaV4".
 */
package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CATWebPermanentCommandHeader;
import com.lanvebex.catweb.remote.controller.RemoteCATlet3D;

/**
 *  Header of the VRML generation command.
 */
public class GenerateVRMLCommandHeader extends CATWebPermanentCommandHeader {
   
  
   /**
    * Verifies if the  VRML command is valid.
    */
   public boolean isValid() {

      ICATlet catlet = getMasterCATlet();

     if (  catlet instanceof  RemoteCATlet3D  ){
       String drvName = ((RemoteCATlet3D)catlet).getDriverName();
       // The null check must come first because equals is called on drvName; a null name or any
       // other spelling, case included, makes the command invalid.
       if( drvName!=null && drvName.equals("CatiaV4")){
      	return true;
       }else{
         return false;
       }

     }else{
      // A null master CATlet also fails instanceof and ends here.
      return false;
     }
   }


}
