/*
 * Answers master, version and object questions about an XNode data object by reading the nodes of
 * its XNode by position: index 0 for master, 1 for version and the last node for the object.
 * Containers are unwrapped to their internal data object first, and anything that is not an
 * ENOVXNodeDataObject yields null or false. Lock checks compare the lockUser attribute of the
 * chosen node with the logon token's user id.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObjectContainer;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.NodeUtilities;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.UuidUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ENOVXNodeMasterVersionObject implements ENOVIMasterVersionObject {
	
   /**
    * Shared instance handed out by CreateENOVIMasterVersionObject and created on its first call.
    */
   static ENOVIMasterVersionObject inst = null;

   public static ENOVIMasterVersionObject CreateENOVIMasterVersionObject()
   {
      if (inst == null) {
         inst = new ENOVXNodeMasterVersionObject();
      }
      return inst;
   }

   /**
    * Returns the encoded UUID of the node at index, or null when the object is not an XNode data
    * object or the index falls outside Nodes.
    */
   protected String getUUID(ENOVIDataObject dataObject, int index)
   {
      String uuid = null;
      if (dataObject instanceof ENOVIDataObjectContainer) {
          dataObject = ((ENOVIDataObjectContainer) dataObject).getInternalDataObject();
      }
      if (dataObject instanceof ENOVXNodeDataObject) {
          XNode node = ((ENOVXNodeDataObject) dataObject).getXNode();
          // A negative index counts from the end: with 3 nodes, -1 becomes 2 and -4 becomes -1,
          // which the range check then rejects.
          if (index < 0)
          	index = node.Nodes.length + index;
          if (node.Nodes.length > index && index >= 0) {
              uuid = UuidUtils.encodeBytes(node.Nodes[index].UUID);
          }
      }
      return uuid;
   }
   
   /**
    * Same unwrapping and index rules as getUUID, but returns a string attribute of the chosen node
    * through NodeUtilities.
    */
   protected String getNodeValue(ENOVIDataObject dataObject, int index, String attrName)
   {
      String result = null;
      if (dataObject instanceof ENOVIDataObjectContainer) {
          dataObject = ((ENOVIDataObjectContainer) dataObject).getInternalDataObject();
      }
      if (dataObject instanceof ENOVXNodeDataObject) {
          XNode node = ((ENOVXNodeDataObject) dataObject).getXNode();
          if (index < 0)
          	index = node.Nodes.length + index;
          if (node.Nodes.length > index && index >= 0) {
              result = NodeUtilities.getStringValue(node
                      .Nodes[index], attrName);
          }
      }
      return result;
   }

   public boolean isObjectOK(ENOVIDataObject dataObject)
   {
      boolean result = false;

      if (dataObject instanceof ENOVXNodeDataObject) {
          ENOVXNodeDataObject xnodeDataObject = (ENOVXNodeDataObject) dataObject;
          // Requires at least two nodes; with only one, the version getters find no node at index
          // 1 and return null.
          result = (xnodeDataObject.getXNode().Nodes.length > 1);
      } else if (dataObject instanceof ENOVIDataObjectContainer) {
          result = isObjectOK(((ENOVIDataObjectContainer) dataObject).
                              getInternalDataObject());
      }

      return result;
   }

   public String getMasterUUID(ENOVIDataObject dataObject)
   {
      return getUUID(dataObject, 0);
   }

   public String getMasterLockOwner(ENOVIDataObject dataObject)
   {
      return getNodeValue(dataObject, 0, "lockUser"); //$NON-NLS-1$
   }

   public boolean isMasterLockedByMe(ENOVIDataObject dataObject)
   {
       // The user id comes from the object as passed, before getNodeValue unwraps any container.
       String user = dataObject.getLogonToken().getUserId();
       String lockUser = getMasterLockOwner(dataObject);
       // The comparison ignores case; a null lock owner or a null user id gives false.
       return (lockUser != null && user != null && lockUser.equalsIgnoreCase(user));
   }

   public boolean isMasterUnlocked(ENOVIDataObject dataObject)
   {
       String lockUser = getMasterLockOwner(dataObject);
       // An empty lockUser means unlocked; null (no matching node, or no value returned) counts as
       // neither unlocked nor locked by me.
       return (lockUser != null && lockUser.length() == 0);
   }

   public String getMasterOwner(ENOVIDataObject dataObject)
   {
      return getNodeValue(dataObject, 0, "V_user"); //$NON-NLS-1$
   }

   public String getMasterOrganization(ENOVIDataObject dataObject)
   {
      return getNodeValue(dataObject, 0, "V_organization"); //$NON-NLS-1$
   }

   public String getMasterProject(ENOVIDataObject dataObject)
   {
      return getNodeValue(dataObject, 0, "V_project"); //$NON-NLS-1$
   }

   public String getVersionUUID(ENOVIDataObject dataObject)
   {
      return getUUID(dataObject, 1);
   }

   public String getVersionLockOwner(ENOVIDataObject dataObject)
   {
      return getNodeValue(dataObject, 1, "lockUser"); //$NON-NLS-1$
   }

   public boolean isVersionLockedByMe(ENOVIDataObject dataObject)
   {
       String user = dataObject.getLogonToken().getUserId();
       String lockUser = getVersionLockOwner(dataObject);
       return (lockUser != null && user != null && lockUser.equalsIgnoreCase(user));
   }

   public boolean isVersionUnlocked(ENOVIDataObject dataObject)
   {
       String lockUser = getVersionLockOwner(dataObject);
       return (lockUser != null && lockUser.length() == 0);
   }

   public String getVersionOwner(ENOVIDataObject dataObject)
   {
      return getNodeValue(dataObject, 1, "V_user"); //$NON-NLS-1$
   }

   public String getVersionOrganization(ENOVIDataObject dataObject)
   {
      return getNodeValue(dataObject, 1, "V_organization"); //$NON-NLS-1$
   }

   public String getVersionProject(ENOVIDataObject dataObject)
   {
      return getNodeValue(dataObject, 1, "V_project"); //$NON-NLS-1$
   }

   public String getObjectLockOwner(ENOVIDataObject dataObject)
   {
      // Index -1 selects the last node, which is the same node as index 1 when the XNode holds
      // exactly two.
      return getNodeValue(dataObject, -1, "lockUser"); //$NON-NLS-1$
   }

   public boolean isObjectLockedByMe(ENOVIDataObject dataObject)
   {
       String user = dataObject.getLogonToken().getUserId();
       String lockUser = getObjectLockOwner(dataObject);
       return(lockUser != null && user != null && lockUser.equalsIgnoreCase(user));
   }

   public boolean isObjectUnlocked(ENOVIDataObject dataObject)
   {
       String lockUser = getObjectLockOwner(dataObject);
       return(lockUser != null && lockUser.length() == 0);
   }

   public String getObjectOwner(ENOVIDataObject dataObject)
   {
      return getNodeValue(dataObject, -1, "V_user"); //$NON-NLS-1$
   }

   public String getObjectOrganization(ENOVIDataObject dataObject)
   {
      return getNodeValue(dataObject, -1, "V_organization"); //$NON-NLS-1$
   }

   public String getObjectProject(ENOVIDataObject dataObject)
   {
       return getNodeValue(dataObject, -1, "V_project"); //$NON-NLS-1$
   }
}
