package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorEvent;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.event.PartVerCreatedEvent;
import com.lanvebex.vpm.product.event.PartVerCreatedEventListener;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEvent;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener;
import java.util.Vector;
import javax.swing.event.EventListenerList;
import org.omg.CORBA.SystemException;

public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener {

	private EventListenerList listenerList = null;
    private UUIDObject key 					 = new UUIDObject();
    private  Trace IIModelTrace;

    private defaultTreeRepresentation datasTree = null;
    private JCATlet myCatlet = null;
    private String message = null;

    // Cached listener classes, resolved lazily through class$()
    static Class class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener;
    static Class class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener;

	public void CADEditorPerformed(CADEditorEvent cadeevent) {
		Vector vector;
		switch (cadeevent.getAction()) {

			// Selection: selected objects and their paired children are gathered, and an
			// InstanceEvent with type 3 is fired for them.
			case 1: // Selection
				vector = buildListOfSelections(cadeevent.getObjectList(), cadeevent.getObjectList2());
				if (vector == null) {
					break;
				}
				// An empty match still sends the no-part-instance message but fires no event.
				if (vector.size() == 0) {
					String s = VpmLanguage.VPMInstanceEditorRB.
							getString("NoPartInstance.ErrMessage");
					CommonSupport.sendNonAckMessage(0,s);
				}
				
				if (vector.size() > 0) {
					String s = VpmLanguage.VPMInstanceEditorRB.getString("NoPartInstance.ErrMessage");
					for (int i = 0, size = vector.size(); i < size; i++) {
						// A cell of type 7771, or one not shown in the tree, triggers the message
						// once per such cell; the event is still fired with the whole vector.
						if (((CellTree)vector.elementAt(i)).getType() == 7771
								|| ! ((CellTree)vector.elementAt(i)).isViewInTree()) {
							CommonSupport.sendNonAckMessage(0, s);
						}
					}
					fireInstanceEvent(new InstanceEvent(this, vector, 3));
				}
				break;

			// Activation: every matched cell is flagged and set as the current instance in turn,
			// so the last one in the vector ends up current. A null object list clears the current
			// instance.
			case 2: // Activation
				if (cadeevent.getObjectList() != null) {
    				vector = buildListOfSelections(cadeevent.getObjectList(), (byte[][])null);
    				if (vector == null) {
    					break;
    				}
					for (int i = 0, size = vector.size(); i < size; i++) {
    		    		((CellTree)vector.elementAt(i)).setActionOn(true);
    	    			setCurrentInstance(((CellTree)vector.elementAt(i)).getXNode());
    		    	}
				} else
    		    	unsetCurrentInstance();
    		    break;
		}
	}


	/**
	 * Maps each UUID in uuids to every matching CellTree in the tree's node column. Returns null
	 * when no tree is set, and an empty vector when childUuids is given with a different length
	 * than uuids.
	 */
	private Vector buildListOfSelections(byte uuids[][], byte childUuids[][]) {
		Vector vector = new Vector(0);
	
		// uuids.length is read before the tree check, so a null uuids throws even when datasTree
		// is null.
		int count = uuids.length;
		if (datasTree == null)
			return null;
		// uuids[i] and childUuids[i] are used as a pair, so both arrays must have the same length;
		// on a mismatch nothing is matched at all.
		if (childUuids != null && count != childUuids.length)
			return vector;
		Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
		int unusedIndex = -1;
		for (int i = 0; i < count; i++) {
			// The shared key is reused for every lookup by setting its UUID; indexOf compares the
			// column cells against this key.
			key.setUUID(uuids[i]);
			int index = -1;
			do {
				// The search restarts one past the last hit, so every cell carrying the same UUID
				// is found, not just the first.
				index = column.indexOf(key, index + 1);
				if (index != -1) {
					CellTree celltree = (CellTree)column.elementAt(index);
					// With child UUIDs every hit is added, duplicates included, followed by the
					// matching child when the parent has one. Without them, a cell already in the
					// vector is skipped.
					if (childUuids != null) {
						int childIndex = celltree.indexOf(childUuids[i]);
						vector.addElement(celltree);
						if (childIndex != -1)
							vector.addElement(celltree.getChildren(childIndex));
						// In a do-while, continue jumps to the loop test, which still holds the
						// hit index, so the search goes on from index + 1.
						continue;
					}
					if (!vector.contains(celltree))
						vector.addElement(celltree);
				}
			} while (index != -1);
		}
	
		return vector;
	}

	/**
	 * Sends the nodes and the dir string to the server command and returns the changed nodes.
	 * Returns null when the command fails or throws.
	 */
	public XNode[] IdentifyChanges(XNode nodes[], String dir) {
		XNode[] changedNodes = null;
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceIdentifyChanges");
			command.setXNodeSeqParameter("Param0", nodes);
			command.setParameter("Param1", dir);
			if(!command.execute())
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			else
				changedNodes = command.getXNodeSeqResult("result");
		} catch (Exception exception) {
			// The waiting cursor is hidden in the handler and again after the try, so it ends up
			// hidden on both paths.
			CommonSupport.hideWaitingCursor();
			exception.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
		return changedNodes;
	}

	/**
	 * Given a CellTree, get the long name associated with the back end object
	 *
	 */
	public String getLongName(CellTree ct) {
		String longname = null;
		XNode node = ct.getXNode();
		// Throws if the XNode has an empty Nodes array, because the last element is read outside
		// the try.
		BObjectKey key = new BObjectKey(node.Type, node.Nodes[node.Nodes.length - 1].UUID);
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetLongName");
			command.setBObjectKeyParameter("Param0", key);
			if(command.execute()) {
				longname = command.getStringResult("Result");
			} else
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
		// Replace the internal identification names with the external visible names
		if (longname != null) {
			String sGenericLabels[] = { "nls_WIP", "nls_APP", "nls_REL" };
			StringUtility stringutility = new StringUtility(longname);
			for (int i = 0, max = sGenericLabels.length; i <max; i++) {
				String sNLS = VPMNLSUtils.getExternalValue(sGenericLabels[i], "ENOVLabelsCommon");
				if (sNLS != null)
					stringutility.replaceAllString(sGenericLabels[i], sNLS);
			}
			longname = stringutility.toString();
		}
		return longname;
	}
	
	/**
	 * Only part or product instances are sent to the server; any other type, or null, returns
	 * false without a call.
	 */
	public boolean isExposedAsGeometry(XNode xinstance) {
		boolean geom = false;
		if ((xinstance != null) && (xinstance.Type != null) &&
				(xinstance.Type.equals("VPMBOPartInstance") || xinstance.Type.equals("VPMBOProductInstance"))) {
			try {
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPFolderIsExposedBy");
				cmd.setXNodeParameter("Param0", xinstance);
				if (cmd.execute())
					geom = cmd.getBooleanResult("Result");
				else
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			} catch (Exception e) {
				e.printStackTrace();
				CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMInstanceEditorRB.getString("IsExposedBy.ErrMessage"));
			}
		}		
		return geom;
	}

	/**
	 * Attaches a document to an instance.
	 *
	 *@param docxnode Document to be attached.
	 *@param folderxnode Folder to be attached to.
	 *@param class_existence if true the attach status 2 is sent, otherwise 1.
	 *@param bindModeFirst true attaches on the folder, false attaches on the instance.
	 *
	 *@return true successful.
	 */
	public boolean attachDocument(XNode docxnode, XNode folderxnode, boolean class_existence, boolean bindModeFirst) {
	   return attachDocument(docxnode, folderxnode, class_existence, bindModeFirst, 0 /* Cwf Mode*/, false /*DefineAsGeometry*/);
	}

	/**
	 * Attaches a document to an instance.
	 *
	 *@param docxnode Document to be attached.
	 *@param folderxnode Folder to be attached to.
	 *@param class_existence if true the attach status 2 is sent, otherwise 1.
	 *@param bindModeFirst true attaches on the folder, false attaches on the instance.
	 *@param CwfMode mode passed on to the attach command.
	 *@param defineAsGeometry if true the attached document is also defined as geometry.
	 *
	 *@return true successful.
	 */
	public boolean attachDocument(XNode docxnode, XNode folderxnode, boolean class_existence, boolean bindModeFirst, int CwfMode, boolean defineAsGeometry) {
		DumpXNode("attachDocument method", docxnode);
		boolean attachOk = true;
		boolean result = true;
		boolean attachOnInstOk = true;
		boolean notifyOk = true;
		try {
			// The attach status is 2 when class_existence is set, otherwise 1.
			int craStatus = 1;
			if(class_existence)
			craStatus = 2;
			if (bindModeFirst) {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderAttachDocument");
				command.setXNodeParameter("Param0", folderxnode);
				command.setXNodeParameter("Param1", docxnode);
				command.setParameter("Param2", craStatus);
				command.setParameter("Param3", 1);
				command.setParameter("Param4", CwfMode);
				// Only the folder attach passes defineAsGeometry; the attach on the instance
				// ignores it.
				command.setParameter("Param5", defineAsGeometry);
				if(!command.execute()) {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					attachOk = false;
				} else {
					if (defineAsGeometry) {
						boolean createAsGeomResult = command.getBooleanResult("DefineAsGeometryResult");
						if (!createAsGeomResult) {
							// A failed geometry definition only shows a warning and does not
							// change the result.
							new WarningMessage("Attached document failed to be defined as geometry.",
									CommonSupport.getMainFrame());
						}
					}
				}
				result = true;
			} else {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderAttachDocumentOnInst");
				command.setXNodeParameter("Param0", folderxnode);
				command.setXNodeParameter("Param1", docxnode);
				command.setParameter("Param2", craStatus);
				command.setParameter("Param3", 1);
				command.setParameter("Param4", CwfMode);
				if(!command.execute()) {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					attachOnInstOk = false;
				}
				result = true;
			}
			// Folder versions are not notified.
			if (docxnode.Type.compareTo("ENOVIA_VPMTPFolderVersion") != 0)
			{ 
				// Notify the modification; a doc file is notified through its first two nodes
				try {
					XNode notifiedNode = docxnode;
					// A doc file is notified as a new XNode built from its first two nodes, named
					// and typed after the second one. This needs at least two nodes.
					if (docxnode.Type.compareTo("ENOVIA_VPMDocFile") == 0) {
						Node docNodes[] = new Node[2];
						docNodes[0] = docxnode.Nodes[0];
						docNodes[1] = docxnode.Nodes[1];
						notifiedNode = new XNode(docNodes[1].Name, docNodes[1].Type, docNodes);
					}
					ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderNotifyModifications");
					command.setXNodeParameter("Param0", notifiedNode);
					if(!command.execute()) {
						VpmUtilities.displayVPMErrorDialog(command.getMessages());
						notifyOk = false;
					}
					result = true;
				} catch (Exception exception) {
					// An exception during the notify is reported but leaves notifyOk true, so the
					// method can still return true.
					CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("DocAttach.ErrMessage"));
				}
			}
		} catch (Exception exception1) {
			result = false;
			exception1.printStackTrace();
		}
		// Success is reported on the status bar only when attach, instance attach and notify all
		// succeeded; in any other case false is returned.
		if (attachOk && result && attachOnInstOk && notifyOk)
			statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("DocumentInsertSuccessful"));
		else
			result = false;
		return result;
	}

	/**
	 * Adds the newly created object as an affected object of the given part.
	 */
	public boolean capturePartOrDocCreation(XNode part, XNode newDoc) {
	    
	    com.lanvebex.catweb.base.catlet.JCATlet cat = (com.lanvebex.catweb.base.catlet.JCATlet)myCatlet;
	    // myCatlet must be a VpmApplicationCATlet, or the cast throws.
	    String action = ((VpmApplicationCATlet)cat).getCurrentAction();
	    boolean created = true;
		int status = 3;
	
	    if (action == null && part != null) {
		    try {
		        XNode[] Instances = new XNode[1];
		        // Copies the second node of newDoc, which must therefore have at least two nodes.
		        // The copy is then turned into an affected-object entry that references itself.
		        Node Instance = new Node(newDoc.Nodes[1].UUID, newDoc.Nodes[1].Ref, newDoc.Nodes[1].Name, newDoc.Nodes[1].AttributeList,
		                		         newDoc.Nodes[1].ContextPropertiesList, newDoc.Nodes[1].Type, newDoc.Nodes[1].DerivedType, newDoc.Nodes[1].Level,
		                		         newDoc.Nodes[1].ChildrenCount, newDoc.Nodes[1].ExpandedStatus);
		        
		        Instance.Ref = Instance.UUID;
		        Instance.Type = "ENOVIA_AFLAffected_Object";
		        Instance.DerivedType = "ENOVIA_Output_Associated_Object";
	
		        Node[] nodes = new Node[2];
		        nodes[0] = part.Nodes[0];
		        nodes[1] = Instance;
		        // The entry path is the first node of part followed by the new entry.
		        Instances[0] = new XNode("", "", nodes);
		        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
		        command.setXNodeSeqParameter("Param0", Instances);
		        boolean executed = command.execute();
	
		        ENOVIMessage[] errs = new ENOVIMessage[0];
		        errs = command.getMessages();
		        if (!executed) {
		            if(IIModelTrace.getActive())
		                IIModelTrace.println("ECW_CWAffectedObjectsAdd: error at server");
		        }else{
		            try {
		                // A result status of 3 means not created. When the command fails, status
		                // keeps its initial value of 3 but created stays true.
		                status = command.getIntResult("result");
						if (status == 3) {
							created = false;
						}
		                Instances = command.getXNodeSeqResult("Param0");
		            }
		            catch (ENOVNoSuchDefinitionException e) {
		                System.out.println(e.getMessage());
		                e.printStackTrace();
		            }
		        }
		        if(IIModelTrace.getActive())
		        	IIModelTrace.println("SERVER CALL COMPLETE\n");
		        // Any status above 1 shows the server messages through checkForError.
		        if ((status > 1)) {
		            boolean showpane = checkForError( status, errs );
		            if (!showpane)
		                if(IIModelTrace.getActive())
		                IIModelTrace.println("ItemInstanceModel:  An Error was encountered in capturePartOrDocCreation(): processing has ended!");
		        }
		        CommonSupport.hideWaitingCursor();
		    }
		    catch (SystemException e) {
				CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("CORBAException.ErrMessage"));
		    }
	    }
	    return created;
	}

	// Shows the server messages for the given error level; returns false for level 3 or an unknown level
	private boolean checkForError(int errlev, ENOVIMessage[] err)
		{
	    boolean probedone = false;
	    String messagetemp;
	    String[] errstrings = new String[err.length];
	
	    // This concatenation is built but never read.
	    messagetemp = "";
	    for (int i=0; i<err.length; i++)
	        messagetemp = messagetemp+err[i].getMessage();
	    for (int i=0; i<err.length; i++)
	        errstrings[i] = err[i].getMessage();
	    switch (errlev) {
	        case 0:
	            this.message="";
	            for (int i=0; i<errstrings.length; i++)
	                this.message = this.message+"  "+errstrings[i];
	            CommonSupport.sendNonAckMessage(0, this.message);
	            probedone = true;
	            break;
	        case 1:
	            this.message="";
	            for (int i=0; i<errstrings.length; i++)
	                this.message = this.message+"  "+errstrings[i];
	            CommonSupport.sendNonAckMessage(0, this.message);
	            probedone = true;
	        	break;
	        case 2:
	            this.message = "";
	            for (int i=0; i<errstrings.length; i++)
	                this.message = this.message+"  "+errstrings[i];
	            CommonSupport.sendNonAckMessage(0, this.message);
	            probedone = true;
	            break;
	        case 3:
	            this.message = "";
	            for (int i=0; i<errstrings.length; i++)
	                this.message = this.message + "  " + errstrings[i];
	            CommonSupport.sendNonAckMessage(1, this.message);
	            probedone = false;
	            break;
	        default:
	            System.out.println(" Error Level "+errlev+" is not valid! ");
	            break;
	    }
	    return probedone;
	}

	public  synchronized void addPartVerCreatedEventListener(PartVerCreatedEventListener partvercreatedeventlistener) {
		// The class is resolved on first use and cached in the static field.
		listenerList.add((class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener), partvercreatedeventlistener);
	}
	
	public  synchronized void removePartVerCreatedEventListener(PartVerCreatedEventListener partvercreatedeventlistener) {
		listenerList.remove((class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener), partvercreatedeventlistener);
	}
	
	public void firePartVerCreated(PartVerCreatedEvent partvercreatedevent) {
		if (listenerList != null) {
			Object listeners[] = listenerList.getListenerList();
			// EventListenerList stores pairs of class and listener, so the loop walks backwards in
			// steps of 2 and calls the newest listener first.
			for (int i = listeners.length - 2; i >= 0; i -= 2)
				if (listeners[i] == (class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener))
					((PartVerCreatedEventListener)listeners[i + 1]).partVerCreated(partvercreatedevent);
		}
	}
	
	public  synchronized void addPartVerFromCreatedEventListener(PartVerFromCreatedEventListener partverfromcreatedeventlistener) {
		listenerList.add((class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener), partverfromcreatedeventlistener);
	}
	
	public  synchronized void removePartVerFromCreatedEventListener(PartVerFromCreatedEventListener partverfromcreatedeventlistener) {
		listenerList.remove((class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener), partverfromcreatedeventlistener);
	}
	
	public void firePartVerFromCreated(PartVerFromCreatedEvent partverfromcreatedevent) {
		// Unlike firePartVerCreated, there is no null check on listenerList here.
		Object listeners[] = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == (class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener))
				((PartVerFromCreatedEventListener)listeners[i + 1]).partVerFromCreated(partverfromcreatedevent);
	}


	/**
	 * Runs the server validation under a waiting cursor that is always hidden. Returns false when
	 * the command fails or throws.
	 */
	public boolean mutExSpecsValidate(XNode thexnode) {
		try {
			CommonSupport.showWaitingCursor();
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPMUTEXIIValidation");
			cmd.setXNodeParameter("Param0", thexnode);
			boolean stat = cmd.execute();
			if(!stat) {
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}else{
				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("ValidationSuccessful"));
			}
			return stat;
		}
		catch(Exception e) {
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return false;
	}

	/**
	 * Same pattern as mutExSpecsValidate, using a different server command.
	 */
	public boolean effSpecsValidate(XNode thexnode) {
		try {
			CommonSupport.showWaitingCursor();
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPPTIIValidation");
			cmd.setXNodeParameter("Param0", thexnode);
			boolean stat = cmd.execute();
			if(!stat) {
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			} else
				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("ValidationSuccessful"));
			return stat;
		}
		catch(Exception e) {
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return false;
	}

	public boolean validateAttributeChange(XNode thexnode) {

	    // This line prints whether or not the trace is active, and IIModelTrace must not be null.
	    IIModelTrace.println("ItemInstanceModel::validateAttributeChange()");
		boolean status = false;
		// A null node returns false before any server call.
		if (thexnode == null)
			return false;
		else if(IIModelTrace.getActive())
			DumpXNode("validateAttributeChange", thexnode);

	    try {
			// Set waiting cursor
			CommonSupport.showWaitingCursor();
	
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceValidateAttributeChange");
			cmd.setXNodeParameter("Param0", thexnode);
			status  = cmd.execute();
			if(!status)
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	    }
	    catch(Exception e){
	        e.printStackTrace();
		} finally {
			// Remove waiting cursor
			CommonSupport.hideWaitingCursor();
		}
		return status;
	}

}
