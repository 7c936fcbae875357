/*
 * Identity-card panel for ECO that reuses IdentityCardMain2, overriding only the lock-type lookup
 * so that no lock type is reported.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.event.ChangeEvent;

public class ECOIdentityCardMain extends IdentityCardMain2
{


   public ECOIdentityCardMain(String serverName, String clientID)
   {

      super(serverName, clientID);
      
   }

   /**
    * Returns null for every node.
    */
   public String getLockType(XNode node)
   {
      return null;
   }
   
   /**
    * Passes events straight to the superclass.
    */
   public void stateChanged(ChangeEvent evt)
   {
       super.stateChanged(evt);
   }
}
