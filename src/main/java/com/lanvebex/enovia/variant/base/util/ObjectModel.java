package com.lanvebex.enovia.variant.base.util;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * Represents a utility for interfacing with the ENOVIA object model.
 * Singleton implementation.
 *
 */

public class ObjectModel {
   /**
    * Lazy creation without synchronisation; two threads calling getInstance at the same time may
    * each construct an instance.
    */
   protected static ObjectModel instance;

   public static ObjectModel getInstance() {
      if (instance == null) {
         instance = new ObjectModel();
      }
      return instance;
   }

   /**
    * Gets the XNode whose UUID matches the specified value.
    * Returns null if the XNode is not found, has no Nodes, or the
    * lookup fails.
    *
    * @param uuid
    */
   public static NlsXNode getXNodeByUUID(byte[] uuid) {
      return getInstance()._getXNodeByUUID(uuid);
   }

   protected ObjectModel() {
      // no instantiation from outside
   }

   protected NlsXNode _getXNodeByUUID(byte[] uuid) {
      XNode xNode = null;

      try {
         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
         command.setParameter("Param0", new CATOctetList(uuid));
         // Param1 is passed as an empty string.
         command.setParameter("Param1", "");

         if (command.execute()) {
            xNode = command.getXNodeResult("Result");
         } else {
            // On failure an error dialog is shown, and null is returned below.
            VpmUtilities.displayVPMErrorDialog(command.getMessages());
         }

      } catch (Exception ex) {
      }

      // An XNode with no Nodes is treated as not found.
      if (xNode != null && xNode.Nodes.length != 0) {
         return xNode.convertToNlsXNode();
      } else {
         return null;
      }
   }

}
