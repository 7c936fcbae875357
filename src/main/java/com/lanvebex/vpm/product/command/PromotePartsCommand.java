/*
 * Promotes the lifecycle state of the cells selected in the instance tree. initialize must run
 * first to fetch the model and view. start then shows a dialog with the selection as a check list
 * and a chooser for the transition name, and passes either the checked cells or the whole
 * selection to promoteObjects. The batch path (promoteAllObjects, getObjectKeySequence,
 * getObjectTypes, applyTransitions) keeps only locked cells, builds matching key and type arrays,
 * sends one server command, and writes the returned status strings back into each cell's XNode.
 * The single-object helpers and the batch path add to the shared failures buffer and numFailures
 * counter, and promoteObjects reports them afterwards.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PromotePartsCommand
 *
 */
public class PromotePartsCommand extends Command {

	//
	// ///////////////////////////////////////////////////////////////////////////
	// Members
	protected ItemInstanceModel myModel;
	/**
	 * Instance view; every cell whose XNode is replaced is marked modified here so the display
	 * refreshes.
	 */
	private instanceClassView myView; 
	/**
	 * Holds the comma-separated transition names from the property at first; start overwrites it
	 * with the chosen name, and it is then sent as Param1 of each server command.
	 */
	protected String promote_command;

	/**
	 * UUIDs already promoted in this run, so a repeated part or reference is re-read rather than
	 * promoted twice; both lists are recreated by promoteObjects.
	 */
	private Vector  listII;
	private Vector  listRef;
	/**
	 * Reused as a lookup probe for Vector.contains, which compares with equals; a new UUIDObject
	 * is stored on success so later setUUID calls on the probe do not change stored entries.
	 */
	private UUIDObject key = new UUIDObject();

	/**
	 * Failure messages, one per line; promoteObjects prepends a summary line and sends the text
	 * when numFailures is above zero.
	 */
	private StringBuffer failures = new StringBuffer();
	private int numFailures = 0;
	/**
	 * Last XNode returned by a transition or re-read from the model.
	 */
	private XNode newXNode = null;
	
	private Trace IIModelTrace;
	
	//
	// ///////////////////////////////////////////////////////////////////////////
	// Constructors
	/**
	 * Constructor
	 */
	public PromotePartsCommand() {
		// The property is split on commas in start, so "A,B" offers a choice while "A" is shown
		// read-only.
		promote_command = VpmUtilities.customPE.getProperty("promote_command_flag");
	}


	//
	// ///////////////////////////////////////////////////////////////////////////
	// AbstractCommand implements ICommand
	//

	/**
	 * Initializes the command
	 */
	public void initialize() {
		// Both casts assume the master CATlet is a VpmApplicationCATlet; start depends on myModel
		// being set here.
		myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
		myView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
	}

	/**
	 * Starts the command
	 */
	public void start() {

		CellTree[] currentSelection = myModel.getCurrentSelection();
		checkList cList = new checkList(currentSelection);

		// Now build the OptionList for the message
		String options[] = {VpmLanguage.VPMInstanceEditorRB.getString("promote_opt_0"), VpmLanguage.VPMInstanceEditorRB.getString("promote_opt_1"), VpmLanguage.VPMInstanceEditorRB.getString("promote_opt_2")};
		String title = VpmLanguage.VPMInstanceEditorRB.getString("command_status");

		JComboBox promoteCommand = null;

		StringTokenizer commandForms = new StringTokenizer(promote_command,",");
		int len = commandForms.countTokens();
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(cList.getUI());
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Add the promote command label and selector above the list

		String label  = VpmLanguage.VPMInstanceEditorRB.getString("promote_label");
		p.add(new JLabel(label + ": "));

		// With "A" there is one token, so a read-only field shows "A" and promoteCommand stays
		// null; with "A,B" there are two tokens and a combo box lists both.
		if (len < 2) {
			JTextField comboItem = new JTextField(promote_command);
			comboItem.setEditable(false);
			p.add(comboItem);
		} else {
			String[] str = new String[len];
			for (int i = 0; i < len; i++) {
				str[i] = commandForms.nextToken();
			}
			promoteCommand = new JComboBox(str);
			p.add(promoteCommand);
		}

		panel.add(p,BorderLayout.NORTH);

		// Option 0 promotes the checked items and option 1 (the default) promotes the whole
		// selection; option 2 or closing the dialog promotes nothing.
		int answer = CATJOptionPane.showOptionDialog((Component)getMasterCATlet(), panel, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
		if (promoteCommand != null) {
			// The chosen name replaces the full list, so a later start shows only this name in a
			// read-only field.
			promote_command = (String) promoteCommand.getSelectedItem();
		}

		if (answer == 0) {

			//
			// promote only the selected objects
			//
			if (cList.getJList().getSelectedValues().length == 0) {
				String message = VpmLanguage.VPMInstanceEditorRB.getString("no_instance_selected_forpromote.ErrMessage");
				CATJOvalButtonPane.showMessageDialog(null,message,"Error",JOptionPane.ERROR_MESSAGE);
				// Emptying the list panel and dropping its renderer lets the check list be
				// released before the dialog is rebuilt.
				cList.getUI().removeAll();
				cList.getJList().setCellRenderer(null);
				this.start();
			} else {
				Object[] objectsList = cList.getJList().getSelectedValues();
				promoteObjects(objectsList);
				cList.getUI().removeAll();
				cList.getJList().setCellRenderer(null);
			}

		} else if (answer == 1) {
			//
			// promote all of the trees
			//
			promoteObjects(currentSelection);
			cList.getUI().removeAll();
			cList.getJList().setCellRenderer(null);
		}
		// Deselects the command whatever was answered, so the command ends after one dialog.
		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	protected void promoteObjects(Object[] objectsList)
	{
		int len = objectsList.length;
		// Fresh lists per run, so duplicate detection covers only the objects of this call.
		listII= new Vector(len);
		listRef=new Vector(len);
		// promoteAllObjects also shows and hides the waiting cursor around its own work.
		CommonSupport.showWaitingCursor();
		this.promoteAllObjects(objectsList);
		CommonSupport.hideWaitingCursor();

		if (numFailures > 0)
		{
			// Example: transition "Release" with 3 failures fills the promote_error template with
			// those values, and the line is put before the collected messages.
			Object []args =
			{ promote_command,
					new Integer(numFailures)};
			String errorMsg =
				MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("promote_error"),args) + "\n";
			failures.insert(0, errorMsg);
			CommonSupport.sendNonAckMessage(2,failures.toString());
		}

	}


	protected void promoteObject(CellTree obj)
	{
		// The instance UUID is the last node in the cell's node path.
		int length = obj.getXNode().Nodes.length;

		// Only cells whose part lock flag is set are promoted on this path.
		if(!checkPartLock(obj)){
			return;
		}
		else            {
			key.setUUID((obj.getXNode().Nodes[length -1]).UUID);
			if ( !listII.contains(key)){
				try {

					// On success the UUID is recorded; on failure applyTransition has already
					// counted and logged it, and an Error is shown in the status bar.
					if (this.applyTransition(obj.getXNode(),obj)) {
						listII.addElement(new UUIDObject(key.getUUID()));
					}
				} catch (Error err) {
					getMasterCATlet().displayStatusBarMessage(err.getMessage());
				}
			}
			else{
				// Another cell for an already promoted instance is refreshed from the model
				// instead of being promoted again.
				newXNode = myModel.getXNode(key.getUUID(), "read");
				myModel.updateXNode(obj,newXNode);
				myView.setAsModified(obj);
			}
		}
	}


	protected void promoteRef(CellTree obj)
	{
		int length = obj.getXNode().Nodes.length;

		if(!checkRefLock(obj)){
			return;
		}
		else{
			// The referenced part is identified by the second-to-last node's UUID.
			key.setUUID((obj.getXNode().Nodes[length -2]).UUID);
			if ( !listRef.contains(key)){
				try {
					// Create an XNode for the Part that the Instance refers to:
					Node[] tmpNodes= new Node[2];
					tmpNodes[0]=obj.getXNode().Nodes[0];
					tmpNodes[1]=obj.getXNode().Nodes[1];
					XNode referenceNode = new XNode(tmpNodes[1].Name, "ENOVIA_VPMPartVersion", tmpNodes);
					if (this.applyTransition(referenceNode,obj))
					{
						listRef.addElement(new UUIDObject(key.getUUID()));
					}
				} catch (Error err) {
					getMasterCATlet().displayStatusBarMessage(err.getMessage());
				}

			}
			else{
				newXNode = myModel.getXNode(key.getUUID(), "read");
				myModel.updateXNode(obj,newXNode);
				myView.setAsModified(obj);
			}
		}
	}



	/**
	 * Runs one VDPApplyTransition on objNode. On success the returned XNode replaces the cell's
	 * node. On failure the first server message is logged. Returns false at once for a null node,
	 * without counting a failure.
	 */
	private boolean applyTransition(XNode objNode,CellTree obj)
	{
		ENOVIAppCommand command;
		ENOVIMessage []messages;
		boolean success = false;
		String message = "";


		if (objNode == null)
			return success;

		try {
			command = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
			command.setXNodeParameter("Param0", objNode);
			command.setParameter("Param1", promote_command);
			success = command.execute();

			if(success) {
				//setResult
				newXNode = command.getXNodeResult("Result");
				myModel.updateXNode(obj,newXNode);
				myView.setAsModified(obj);
			}
			else {
				messages = command.getMessages();
				message = messages[0].getMessage();
			}
		} catch (Exception ex) {
			// An exception leaves success false and message empty, so a blank line is logged and
			// the failure is still counted.
			ex.printStackTrace();
		}
		if (success == false) {
			failures.append(message);
			failures.append("\n");
			numFailures++;
		}
		return success;
	}

	/**
	 * @param obj
	 * @return true if part is locked
	 */
	private boolean checkPartLock(CellTree obj) {
		boolean ret = false;
		// The lock substatus holds one flag per character: index 0 is the reference lock and index
		// 1 the part lock. For example, "10" means reference locked and part not locked.
		if (obj.getLockStatus().substatus.substring(1, 2).equals("1") == true) {
			ret = true;
		}
		return ret;
	}


	/**
	 * @param obj
	 * @return true if reference is locked
	 */
	private boolean checkRefLock(CellTree obj) {
		boolean ret = false;
		if (obj.getLockStatus().substatus.substring(0, 1).equals("1") == true) {
			ret = true;
		}
		return ret;
	}


	/**
	 * Stops the command
	 */
	public void stop() {

	}

	/**
	 * Cleans up the command
	 */
	public void cleanup() {
		// Drops the model, view, UUID lists and probe key; initialize must run again before the
		// command can be used.
		myView = null;
		myModel = null;
		if (listII != null) {
			listII.removeAllElements();
			listII = null;
		}
		if (listRef != null) {
			listRef.removeAllElements();
			listRef = null;
		}
		key = null;
	}

	/**
	 * Suspends the command
	 */
	public void suspend() {
	}

	/**
	 * Resumes the command
	 */
	public void resume() {
	}


	/**
	 * Batch path: filters, keys and types the cells, then promotes them in one server call.
	 */
	protected  void promoteAllObjects(Object[] objectsList){

		int len = objectsList.length;

		Vector listVec = new Vector();

		CommonSupport.showWaitingCursor();


		for (int i=0;i<len;i++)
		{
			CellTree  obj=(CellTree)objectsList[i];

			// Unlocked cells are skipped silently and not counted as failures.
			if (checkPartLock(obj) || checkRefLock(obj))
				listVec.add(obj);

		}

		// Document-like cells with no matching node get a null key; removing them backward keeps
		// the indexes still to be visited valid. For example, keys [k0,null,k2] remove index 1,
		// and rebuilding gives [k0,k2], aligned with listVec again.
		BObjectKey[] keySeq = getObjectKeySequence(listVec);
		for(int i = keySeq.length - 1; i >= 0; i--) if (keySeq[i] == null) listVec.remove(i);
		keySeq = getObjectKeySequence(listVec);
		// The types follow the same node-selection rules, so typeSeq[i] belongs to the same cell
		// as keySeq[i].
		String[] typeSeq = getObjectTypes(listVec);

		// The key types are overwritten with node types; document-like trees with no matching node
		// got no key and were dropped above.
		for(int i = 0; i < typeSeq.length; i++) keySeq[i].object_type = typeSeq[i];

		try {
			int multiUpdate = 0;
			// No server call is made when no locked cell is left.
			if((keySeq != null) && (keySeq.length > 0) && (listVec.size() > 0)) this.applyTransitions(keySeq,listVec);
		} catch (Error err) {
			getMasterCATlet().displayStatusBarMessage(err.getMessage());
		}

		CommonSupport.hideWaitingCursor();
	}

	/**
	 * For document, TP folder or TOC cells, the key is taken from the first path node of a
	 * document revision, folder or TOC type, and stays null if none matches. For any other cell,
	 * the key pairs the XNode's own type with the last node's UUID.
	 */
	private BObjectKey[] getObjectKeySequence(Vector listVec)
	{

		BObjectKey[] keySeq = new BObjectKey[listVec.size()];

		for(int i = 0; i < listVec.size();i++)
		{
			BObjectKey key = null;
			CellTree obj = (CellTree)listVec.get(i);
			XNode xNode = obj.getXNode();

			if(VpmConstants.isDocumentType(xNode.Type) ||
					xNode.Type.equals("ENOVIA_VPMTPFolderVersion") ||
					xNode.Type.equals("ENOVIA_VPMTOCVersion"))
			{
				Node[] nodes = xNode.Nodes;

				for(int n = 0; n < nodes.length;n++)
				{
					if(nodes[n].Type.equals("ENOVIA_VPMDocumentRevision") ||
							nodes[n].Type.equals("ENOVIA_VPMTPFolderVersion") ||
							nodes[n].Type.equals("ENOVIA_VPMTOCVersion"))
					{
						key = new BObjectKey(nodes[n].Type,nodes[n].UUID);
						break;
					}
				}
			}
			else
			{
				key = new BObjectKey(xNode.Type,xNode.Nodes[xNode.Nodes.length - 1].UUID);
			}

			keySeq[i] = key;
		}

		return keySeq;
	}

	/**
	 * Mirrors getObjectKeySequence node by node but returns only the node type, and returns null
	 * where no key would be built.
	 */
	private String[] getObjectTypes(Vector listVec)
	{
		String[] typeSeq = new String[listVec.size()];

		for(int i = 0; i < listVec.size();i++)
		{
			String type = null;
			CellTree obj = (CellTree)listVec.get(i);
			XNode xNode = obj.getXNode();
			if(VpmConstants.isDocumentType(xNode.Type) ||
					xNode.Type.equals("ENOVIA_VPMTPFolderVersion") ||
					xNode.Type.equals("ENOVIA_VPMTOCVersion"))
			{
				Node[] nodes = xNode.Nodes;


				for(int n = 0; n < nodes.length;n++)
				{
					if(nodes[n].Type.equals("ENOVIA_VPMDocumentRevision") ||
							nodes[n].Type.equals("ENOVIA_VPMTPFolderVersion") ||
							nodes[n].Type.equals("ENOVIA_VPMTOCVersion"))
					{
						type = nodes[n].Type;
						break;
					}
				}
			}
			else
			{
				type = xNode.Nodes[xNode.Nodes.length - 1].Type;
			}

			typeSeq[i] = type;
		}

		return typeSeq;
	}


	/**
	 * Sends every key in one VDPApplyTransitionsForAll call. The returned per-object status
	 * strings become the V_status attributes of each cell's XNode. Empty statuses and server
	 * messages are counted and logged as failures.
	 */
	private boolean applyTransitions(BObjectKey [] keySeq, Vector listVec)
	{

		IIModelTrace = Trace.getInstance("ItemInstanceModel");

		ENOVIAppCommand theCommand;
		boolean success = false;
		String message = "";


		if (keySeq == null)
			return success;

		// These XNodes are changed in place by setAttributeValue and then pushed back to the
		// model.
		XNode[] nodesArr = new XNode[listVec.size()];
		for(int i = 0; i < nodesArr.length;i++)
		{
			XNode objNode = ((CellTree)listVec.get(i)).getXNode();
			nodesArr[i] = objNode;
		}

		try {
			theCommand = ENOVAppCommandFactory.createCommand("VDPApplyTransitionsForAll");
			theCommand.setBObjectKeySeqParameter("Param0", keySeq);
			theCommand.setParameter("Param1", promote_command);
			success = theCommand.execute();
			// Instance statuses are read at i+1 for cell i. Reference statuses exist only for part
			// and product instances and are consumed in order through refIndex. For example, with
			// [part instance, document, product instance] the instance entries are 1 to 3 and the
			// reference entries are 1 and 2.
			CATStringList instanceStatusArray = ((ENOVIBaseCommand) theCommand).getStringListResult("InstanceStatusArray");
			CATStringList referenceStatusArray = ((ENOVIBaseCommand) theCommand).getStringListResult("ReferenceStatusArray");	// refers to part/product

			if(success) {
				//setResult
				int refIndex = 1;
				for(int i = 0; i < listVec.size();i++)
				{
					if(nodesArr[i] == null)
					{
						continue;
					}

					if(instanceStatusArray.size()>0) {
						if (IIModelTrace.getActive())
						{
							IIModelTrace.println("object = " + (String)instanceStatusArray.get(i+1));
							IIModelTrace.println("length of object = " + ((String)instanceStatusArray.get(i+1)).length());
						}
					}
					if(referenceStatusArray.size()>0) {
						if (IIModelTrace.getActive())
						{
							IIModelTrace.println("object = " + (String)referenceStatusArray.get(refIndex));
							IIModelTrace.println("length of object = " + ((String)referenceStatusArray.get(refIndex)).length());
						}
					}


					if( (instanceStatusArray==null)||(referenceStatusArray==null) ) continue;

					// A part instance gets its instance status on the item-instance attribute and
					// its reference status on the part-version attribute; an empty reference
					// status counts as one failure.
					if(nodesArr[i].Type.equals("VPMBOPartInstance"))
					{
						if(((String)instanceStatusArray.get(i+1)).length() > 0)
						{
							VpmUtilities.setAttributeValue("V_status", "ENOVIA_VPMItemInstance", nodesArr[i], (String)instanceStatusArray.get(i+1));
						}

						if(((String)referenceStatusArray.get(refIndex)).length() > 0)
						{
							VpmUtilities.setAttributeValue("V_status", "ENOVIA_VPMPartVersion", nodesArr[i], (String)referenceStatusArray.get(refIndex));
						}else {
							numFailures++;
						}
						refIndex++;
					}
					else if(nodesArr[i].Type.equals("VPMBOProductInstance"))
					{
						if(((String)instanceStatusArray.get(i+1)).length() > 0)
						{
							VpmUtilities.setAttributeValue("V_status", "ENOVIA_VPMItemInstance", nodesArr[i], (String)instanceStatusArray.get(i+1));
						}
						if(((String)referenceStatusArray.get(refIndex)).length() > 0)
						{
							VpmUtilities.setAttributeValue("V_status", "ENOVIA_VPMProductSpecification", nodesArr[i], (String)referenceStatusArray.get(refIndex));
						}else {
							numFailures++;
						}
						refIndex++;
					}
					else if(nodesArr[i].Type.equals("ENOVIA_V508GenericComp"))
					{
						if(((String)instanceStatusArray.get(i+1)).length() > 0)
						{
							VpmUtilities.setAttributeValue("V_status", "ENOVIA_V508GenericComp", nodesArr[i], (String)instanceStatusArray.get(i+1));
						}
					}
					else if(nodesArr[i].Type.equals("ENOVIA_VPMDocumentRevision"))
					{
						if(((String)instanceStatusArray.get(i+1)).length() > 0)
						{
							VpmUtilities.setAttributeValue("V_status", "ENOVIA_VPMDocumentRevision", nodesArr[i], (String)instanceStatusArray.get(i+1));
						}
					}
					else if(nodesArr[i].Type.equals("ENOVIA_V514TechPackVersion"))
					{
						if(((String)instanceStatusArray.get(i+1)).length() > 0)
						{
							VpmUtilities.setAttributeValue("V_status", "ENOVIA_V514TechPackVersion", nodesArr[i], (String)instanceStatusArray.get(i+1));
						}
					}

					// Every remaining cell is pushed back and marked modified, even when its
					// statuses were empty.
					myModel.updateXNode((CellTree)listVec.get(i),nodesArr[i]);
					myView.setAsModified((CellTree)listVec.get(i));
					// An empty instance status counts as a further failure, so a part instance
					// with both statuses empty adds 2.
					if( ((String)instanceStatusArray.get(i+1)).length() == 0)
					{
						numFailures++;
					}


				}
				if (numFailures > 0)
				{
					// All server messages are appended, not only the first.
					ENOVIMessage []messages = theCommand.getMessages();
					for(int j = 0; j < messages.length;j++) {
						message = messages[j].getMessage();
						failures.append(message);
						failures.append("\n");
					}
				}

			}
			else {
				ENOVIMessage[] messages = theCommand.getMessages();
				// On overall failure the first message is appended and every sent object is counted.
				message = messages[0].getMessage();
				failures.append(message);
				failures.append("\n");
				numFailures += listVec.size();
			}
		} catch (Exception ex) {
			// Only printed; nothing is added to failures or numFailures here.
			ex.printStackTrace();
		}

		return success;
	}

}
