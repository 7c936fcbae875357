/*
 * Sends ownership-transfer commands to the server and reads owner attributes (person,
 * organization, project) from XNode paths. transferThisInstance runs the instance-transfer command
 * and, on success, writes the new owner into the last node of the first path. The generic transfer
 * overloads build keys from each path's last node, run the generic command, then refetch the nodes
 * and copy them back into the caller's array. Each generic transfer overwrites the static
 * transferMsgs that getTransferMsgs returns, and getErrorMessages and getUpdatedXNodes decode the
 * error keys it returns. Listeners of both event kinds share one lazily created EventListenerList.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/*************************************************************************/
//	TRANSFER MODEL
//
//	This object is the TRANSFER OBSERVER MODEL.
//
/************************************************************************/
public class TransferModel extends VpmModel implements TransferInterface, ItemInstanceModelInterface {

	private CellTree[] currentSelection = null;
	private Trace TransferTrace;
	/**
	 * Server marker given to the constructor; returned by getMarkerServer for
	 * ItemInstanceModelInterface.
	 */
	private String marker;



    //list of listerners
    private EventListenerList listenerList = null;

	// set when the instance transfer command fails
	public boolean vpmSE = false;


	// Constructor
	public TransferModel(String marker_name,
			String adaptor_name,
			String marker_server) {
		super(marker_name, adaptor_name);
		TransferTrace = Trace.getInstance("TransferModel");
		marker = marker_server;
	}

	// Override
	public void startThread() {
        //We do not have a thread
	}

	/**
	 * Returns the array it was given. On failure it is unchanged and vpmSE is set; on success only
	 * oInstancePaths[0] is updated, even when several paths are passed.
	 */
	public XNode[] transferThisInstance(XNode[] oInstancePaths, Owner owner, String comment, boolean notification, int axis) {

		// Every exit hides this cursor again: the failure branch, the success branch and the catch
		// block.
		CommonSupport.showWaitingCursor();

		// These reads sit outside the try, so owner must be non-null.
		String person = owner.getPerson();
		String organization = owner.getOrganization();
		String project = owner.getProject();

		try {

			//Execute the command to perform the product's transfering
			ENOVIAppCommand commandTransfer = ENOVAppCommandFactory.createCommand("VDPInstanceTransfer");
			// The command takes positional parameters Param0 to Param6. The server reads them by
			// index, so their order matters.
			commandTransfer.setXNodeSeqParameter("Param0", oInstancePaths);
			commandTransfer.setParameter("Param1", person);
			commandTransfer.setParameter("Param2", organization);
			commandTransfer.setParameter("Param3", comment);
			// The flag goes out as an int: true becomes 1, false becomes 0.
			commandTransfer.setParameter("Param4", notification == true ? 1 : 0);
			commandTransfer.setParameter("Param5", axis);
			commandTransfer.setParameter("Param6", project);

			if (!commandTransfer.execute()) {
				// contains errors
				com.lanvebex.vpm.base.util.VpmUtilities.displayVPMErrorDialog(commandTransfer.getMessages());
				CommonSupport.hideWaitingCursor();
				// No success path resets the flag, so after one failure it stays true.
				vpmSE = true;
				return oInstancePaths;
			} else {
				// update attributes owner and recipient
				for (int i = 0; i < oInstancePaths[0].Nodes[oInstancePaths[0].Nodes.length - 1].AttributeList.length; i++){
					if (oInstancePaths[0].Nodes[oInstancePaths[0].Nodes.length - 1].AttributeList[i].Name.equalsIgnoreCase("V_user")) {
						oInstancePaths[0].Nodes[oInstancePaths[0].Nodes.length - 1].AttributeList[i].Value = VpmUtilities.convertStringToAny(person);
					}
					if (oInstancePaths[0].Nodes[oInstancePaths[0].Nodes.length - 1].AttributeList[i].Name.equalsIgnoreCase("V_organization")) {
						oInstancePaths[0].Nodes[oInstancePaths[0].Nodes.length - 1].AttributeList[i].Value = VpmUtilities.convertStringToAny(organization);
					}
					if (oInstancePaths[0].Nodes[oInstancePaths[0].Nodes.length - 1].AttributeList[i].Name.equalsIgnoreCase("V_project")) {
						oInstancePaths[0].Nodes[oInstancePaths[0].Nodes.length - 1].AttributeList[i].Value = VpmUtilities.convertStringToAny(project);
					}
				}

				CommonSupport.hideWaitingCursor();
			}
		}
		catch (Exception err) {
			CommonSupport.hideWaitingCursor();
			err.printStackTrace();
		}

		return oInstancePaths;
	}



	/**
	 Check if the input recipient is a valid one, based on its organization and project combination
	*/

	public static boolean validateRecipient(Owner owner) {
		int nParams = 1;

		//Execute the command to validate the recipient
		ENOVIAppCommand commandTransfer = ENOVAppCommandFactory.createCommand("VDO_validateRecipient");

		boolean bIsValid = false;

		try {
			commandTransfer.setParameter("Param0", owner.getPerson());
			commandTransfer.setParameter("Param1", owner.getOrganization());
			commandTransfer.setParameter("Param2", owner.getProject());

			// A recipient counts as valid only if the command executes successfully. An exception
			// also gives false.
			bIsValid = commandTransfer.execute();
		}
		catch (Exception err) {
			err.printStackTrace();
			bIsValid = false;
		}

		return bIsValid;
	}

	/**
	 * Transfer the given XNodes to the owner. <p>
	 *
	 * Returns the error keys from the server in case of failure, null otherwise.
	 * The xnodes array is refreshed in place from the server.<p>
	 */
        public static BObjectKey[] transfer(XNode[] objects, Owner owner, String comment, boolean notification) {
	   return transfer(objects, owner, comment, notification, null);
        }
        /**
         * Returns null on success or the server's error keys, like the array overload. Either way,
         * objects is then overwritten from a refetch of the same keys.
         */
        public static BObjectKey[] transfer(XNode[] objects, Owner owner, String comment, boolean notification, String[] extraOptions) {
	   int length = objects.length;
	   BObjectKey[] bobjsToTransfer = new BObjectKey[length];
	   for (int i=0; i<length; i++) {
		// Each key pairs the path's Type with the UUID of its last node. For example, a 3-node
		// path uses Nodes[2].UUID.
		bobjsToTransfer[i] = new BObjectKey(objects[i].Type, objects[i].Nodes[objects[i].Nodes.length - 1].UUID);
	   }
	   BObjectKey[] transferredSeqfromServer = transfer(bobjsToTransfer, owner, comment, notification, extraOptions);
	   // The refetch uses the keys that were sent, not the error keys, and it runs whether or not
	   // the transfer succeeded.
	   XNode[] transferredXNodeSeqFromServer = VDO_GetXNodes.GetXNodes(bobjsToTransfer);
	   if (transferredXNodeSeqFromServer != null) {
		System.out.println("Server returned non-null pointer from transfer command");
		System.out.println("  objects length is "+objects.length);
		System.out.println("  transferredSeqfromServer length is "+transferredXNodeSeqFromServer.length);
		// Copies objects.length entries, so the refetch must return at least that many nodes in
		// the same order.
		for (int i=0; i<objects.length; i++) {
		    objects[i] = transferredXNodeSeqFromServer[i];
		}
	   } else {
		System.out.println("Server returned null from transfer command");
	   }
	   return transferredSeqfromServer;
	}

        public static BObjectKey[] transfer(BObjectKey[] objects, Owner owner, String comment, boolean notification) {
	   return transfer(objects, owner, comment, notification, null);
        }
        /**
         * Returns null on success. On failure it returns the errorInfo keys, whose object_type
         * fields carry ERROR_SEPARATOR-delimited text.
         */
        public static BObjectKey[] transfer(BObjectKey[] objects, Owner owner, String comment, boolean notification, String[] extraOptions) {
	   BObjectKey[] ret = null;

	   ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GenericTransfer");
           try {	
	       command.setBObjectKeySeqParameter("uuidList", objects);
               command.setParameter("person", owner.getPerson());
               command.setParameter("organization", owner.getOrganization());
               command.setParameter("project", owner.getProject());
               command.setParameter("comment", comment);
               command.setParameter("sendMail", notification);
	       // Null and empty option arrays are treated the same: the parameter is left out.
	       if (extraOptions != null && extraOptions.length > 0) {
	          command.setParameter("extraOptions", new CATStringList(extraOptions));
	       }
    	       if (!command.execute()) {
			ret = command.getBObjectKeySeqResult("errorInfo");
	       }
	       // Saved whether execute succeeded or not. If an exception is thrown earlier,
	       // transferMsgs keeps the value from the previous call.
	       transferMsgs = command.getMessages();
	   }
	   catch (Exception ex) {
		ex.printStackTrace();	
	   }	
	   return ret;
        }

	/**
	 * With a null list it refetches all of oInstancePaths. Otherwise it ignores oInstancePaths and
	 * refetches only the returned keys whose object_type has no separator.
	 */
	public static XNode[] getUpdatedXNodes(BObjectKey[] oInstancePaths, BObjectKey[] notTransferToRecipientList) {
		XNode[] oChildrenNodes = null;

		if (notTransferToRecipientList == null) {
			oChildrenNodes = VDO_GetXNodes.GetXNodes(oInstancePaths);
		} else {
			Vector validBO = new Vector(notTransferToRecipientList.length);
			for (int i=0; i<notTransferToRecipientList.length; i++) {
				// keep only the keys that carry no error information
				if (notTransferToRecipientList[i].object_type.indexOf(TransferModel.ERROR_SEPARATOR) == -1) {
					validBO.addElement(notTransferToRecipientList[i]);
				}
			}
			BObjectKey[] newInstances = new BObjectKey[validBO.size()];
			validBO.copyInto(newInstances);	
			oChildrenNodes = VDO_GetXNodes.GetXNodes(newInstances);
		}

		return oChildrenNodes;
	}
	/**
	 * Static, so it is shared by all callers and overwritten by each generic transfer.
	 */
	private static ENOVIMessage[] transferMsgs = null;
	public static ENOVIMessage[] getTransferMsgs() {
		return transferMsgs;
	}
	
	public static final String ERROR_SEPARATOR =  "$_$";
	/**
	 * Splits each key's object_type on ERROR_SEPARATOR and drops the text before the first
	 * separator. For example, "T$_$A$_$B" yields "A" then "B", giving one pair {"A","B"}. Keys
	 * without a separator are skipped, and null or empty input returns null.
	 */
	public static String[][] getErrorMessages(BObjectKey[] notTransferToRecipientList) {
		String[][] ret = null;	
		if (notTransferToRecipientList != null && notTransferToRecipientList.length > 0) {
			int separatorLength = ERROR_SEPARATOR.length();
			Vector errorInfoCollector = new Vector(notTransferToRecipientList.length);
			for (int i=0; i<notTransferToRecipientList.length; i++) {
				  String uid = notTransferToRecipientList[i].object_type;
				  int beginningIndex = uid.indexOf(ERROR_SEPARATOR);
				  if (beginningIndex < 0) 
				     continue;
				  String remainingUid = uid.substring(beginningIndex+separatorLength);
				  // Each leading piece is collected until no separator remains. The loop stops
				  // only then, so the check below always passes and the tail is added.
				  while ((beginningIndex = remainingUid.indexOf(ERROR_SEPARATOR)) >= 0) {
					  String leadingUid = remainingUid.substring(0,beginningIndex);
					  remainingUid = remainingUid.substring(beginningIndex+separatorLength);
					  errorInfoCollector.addElement(leadingUid);
				  }
				  if (remainingUid.indexOf(ERROR_SEPARATOR) < 0) {
			               errorInfoCollector.addElement(remainingUid);	
				  }
			}
			int errorInfoSize = errorInfoCollector.size();
			try {
				if (errorInfoSize > 0) {
					// Pairs are formed over the flattened list of all keys, not per key. An odd
					// total is reported through the catch below and leaves ret null.
					if (errorInfoSize % 2 != 0) { 
						throw new Exception("Programming error: wrong index!");
					}
					int retSize = errorInfoSize/2;
					if (retSize > 0) {
						ret = new String[retSize][];
						for (int i=0; i<retSize; i++) {
							ret[i] = new String[] {(String)errorInfoCollector.elementAt(2*i), (String)errorInfoCollector.elementAt(2*i+1)};
						}
					}
				}
			} catch (Exception e) {
				System.err.println(e.getMessage()+"\n");
				e.printStackTrace();
			}
		}
		return ret;
	}
	/**
	 * Method that return the owner (person, organization, project) of 
	 * an Xnode. <p>
	 *
	 * In case of null, returns the default owner. <p>
	 *
	 * The owner is retrieved from the last node of the path.<p>
	 */
	public static Owner getOwner(XNode instance) {
		// A path with a single node gets that node's owner, as with the index form.
		if (instance != null && instance.Nodes != null && instance.Nodes.length > 0) {
			// The last index selects the owner of the path's final node.
			return getOwner(instance, instance.Nodes.length-1);
		}
		// Null, node-less or empty paths get the default Owner.
		return new Owner();
	}
	/**
	  *
	  * Method that return the owner (person, organization, project)
	  * from a particular index node in the input XNode path. <p>
	  *
	  * In case of null, returns the default owner. <p>
	  */
	public static Owner getOwner(XNode instance, int index) {
		// Missing attributes become empty strings. An out-of-range index (say 5 on a 3-node path)
		// gives an Owner of three empty strings, not the default constructor's.
		String person = "";
		String organization = "";
		String project = "";
		if (instance != null && instance.Nodes != null && index >= 0 && index < instance.Nodes.length) {
			person = VpmUtilities.getAttributeValue("V_user", instance.Nodes[index]);
			if (person == null) person = "";

			organization = VpmUtilities.getAttributeValue("V_organization", instance.Nodes[index]);
			if (organization == null) organization = "";

			project = VpmUtilities.getAttributeValue("V_project", instance.Nodes[index]);
			if (project == null) project = "";
		}
		return new Owner(person, organization, project);
	}

	public CellTree[] getCurrentSelection() {
		return currentSelection;
	}

    // 	INTERFACE INSTANCESELECTEDINTERFACE
    public void addInstanceSelectedListener(InstanceSelectedEventListener listener) {
        // Created on first add; instance-selected and instance-event listeners share this list,
        // keyed by class.
        if (listenerList== null) {
            listenerList= new EventListenerList();
        }
        listenerList.add(InstanceSelectedEventListener.class, listener);
    }

    public void removeInstanceSelectedListener(InstanceSelectedEventListener listener) {
        if (listenerList== null) {
            // Removing before any add does nothing.
            return;
        }
        listenerList.remove(InstanceSelectedEventListener.class, listener);
    }


    // 	INTERFACE ITEMINSTANCEMODELINTERFACE
    public String getMarkerServer() {
        return marker;
        }

     /**
     * fireInstanceEvent : here is the function that Fire all the InstanceEvent
     * After that : the InstanceEventListener Interface is activated
     */
    public void fireInstanceEvent (InstanceEvent event) {
        if (event!= null) {
            // The source is set even when no listeners are registered. A null event is still
            // passed to the listeners.
            event.setModelSource (this);
        }

        if (listenerList== null) {
            return;
        }

        Object[] listeners = listenerList.getListenerList ();
        // EventListenerList stores class/listener pairs, so the loop steps back by two. The last
        // listener added is notified first, and InstanceSelectedEventListener entries are skipped.
        for (int i = listeners.length-2; i>=0; i-= 2) {
            if (listeners[i]== InstanceEventListener.class) {
                ((InstanceEventListener)listeners[i+1]).InstancePerformed (event);
            }
        }
    }

    public void addInstanceEventListener (InstanceEventListener listener) {
        if (listenerList== null ) {
            listenerList = new EventListenerList();
        }
        listenerList.add (InstanceEventListener.class, listener);
    }

}
