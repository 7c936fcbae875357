/*
 * Turns the selected document into a multi-sheet document through a server call. initialize
 * creates the AddSheetView and binds the master's model. startCommand reads the master node's
 * description, which setViewDefaults shows in the view. validateViewPanel sets sheetNum, which
 * finishCommand relies on. finishCommand writes the sheet number onto the master node and the
 * view's description onto the revision node, then calls "convertToMultiSheet". On success it
 * re-keys uuidTable, fires DOCUMENT_MODIFIED and shows a status message.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.AddSheetView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
*  <code>ConvertToMultiSheetCommand</code> implements a command that modifies
*  a document such that it will contain additional sheets.
**/
public class ConvertToMultiSheetCommand extends  DocumentCommand {

	private AddSheetView mView=null;
	/**
	 * Set only by validateViewPanel, either from the view or to "1".
	 */
	private String sheetNum=null;
	private String sheetDesc=null;
	/**
	 * Captured in startCommand and used again by finishCommand.
	 */
	private DocumentCATlet masterCATlet = null;

	private static final String successmsg=EnoviaLanguage.DocumentDirectorRB.getString("addSheetSuccess");
	private static final String failmsg=EnoviaLanguage.DocumentDirectorRB.getString("addSheetFailed");


	public ConvertToMultiSheetCommand(){
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::ConvertToMultiSheetCommand()");
		// Holds one model, filled in by initialize.
		models = new Model[1];
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::ConvertToMultiSheetCommand()");
	}

	/**
	* initialize() method instantiates the view and sets the model.
	*/

	public void initialize(){

		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::initialize()");

		super.initialize();
		mView = new AddSheetView();

		// This model is later cast to DocumentModel to make the server call.
		models[0] = (getMasterCATlet()).getModel();

		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::initialize()");

	}

	/**
	* startCommand() method gets the selected node and reads the
	* description from its master node. Always returns true.
	*/

	protected boolean startCommand(){
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::startCommand()");

		masterCATlet = (DocumentCATlet)getMasterCATlet();

		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::startCommand()");

		XNode currentNode = masterCATlet.getCurrentXNode();
		Node[] Nodes = new Node[currentNode.Nodes.length];

		// Every node is scanned, so if several master nodes exist the last description wins; if
		// there are none, sheetDesc keeps its previous value.
		for (int i = 0; i < currentNode.Nodes.length; i++){
			Node node = currentNode.Nodes[i];
			if (node.Type.equals("ENOVIA_VPMTPDocumentMaster")){
				sheetDesc = DocDirUtil.getAttributeValue(node,"V_description");
			}
		}
		return true;
	}

	/**
	*  finishCommand() sets the sheet number and description on the
	*  selected document and asks the server to convert it to a multisheet one.
	*/

	public void finishCommand(boolean isValid){

		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::finishCommand(boolean)");

		if(isValid){
			XNode xnode, xn[], xnreturn[];
			DocumentNode inst = null;

			try{
				xn = new XNode[1];
				xnode = (XNode)(masterCATlet.getCurrentXNode()).clone();

				masterCATlet.getCurrentNodes();
				inst =null;
				Node[] newNodes = null;

				// newNodes keeps the order of the original nodes: the master gets the sheet
				// number, the revision gets the description, and any other node is copied
				// unchanged.
				newNodes = new Node[xnode.Nodes.length];
				for (int i = 0; i < xnode.Nodes.length; i++){
					Node node = xnode.Nodes[i];
					if (node.Type.equals("ENOVIA_VPMTPDocumentMaster")){
						inst = new DocumentNode(xnode, node, "", "");
						inst.setStringValue("V507_SheetNum", new String(sheetNum));
						DocumentCATlet.trace.println("V507_SheetNum = "+sheetNum);
						newNodes[i] = inst.getNode();
					}else if (node.Type.equals("ENOVIA_VPMDocumentRevision")){
						DocumentNode docRev = new DocumentNode(xnode, node, "", "");
						// The revision's description comes from the view's first text field, so
						// the user can change the text shown by setViewDefaults.
						sheetDesc = mView.getText1();
						docRev.setStringValue("V_description", new String(sheetDesc));
						DocumentCATlet.trace.println("V_description = "+sheetDesc);
						newNodes[i] = docRev.getNode();
					}else{
						newNodes[i] = xnode.Nodes[i];
					}
				}

				// A new XNode with the original name and type carries the rebuilt nodes, sent as a
				// one-element array.
				xn[0] = new XNode(xnode.Name, xnode.Type, newNodes);

				(getMasterCATlet()).displayStatusBarMessage("");

				// A null result is treated as a failed conversion.
				xnreturn =((DocumentModel)models[0]).makeServerCall(xn, "convertToMultiSheet", "ENOVIA_VPMDocumentRevision",true);

				if (xnreturn != null){
					// uuidTable is keyed by the hex form of the UUID of Nodes[1]; the old key from
					// the sent node is removed and the key from the returned node is added.
					String uuidStr = DocDirUtil.toHexString(xn[0].Nodes[1].UUID);
					if (masterCATlet.uuidTable.containsKey(uuidStr))
						masterCATlet.uuidTable.remove(uuidStr);

					uuidStr = DocDirUtil.toHexString(xnreturn[0].Nodes[1].UUID);
					masterCATlet.uuidTable.put(uuidStr,xnreturn[0]);

					DocDirEvent evt1 = null;
					evt1 = new DocDirEvent(this, xnreturn, DocDirEvent.DOCUMENT_MODIFIED);
					evt1.setSubType(203);
					this.getDocumentModel().fireDocDirActionPerformed(evt1);

					(getMasterCATlet()).displayStatusBarMessage(successmsg);
				}else{
					// On failure, the sheet number on the local master node is set back to "0".
					inst.setStringValue("V507_SheetNum", new String("0"));
					(getMasterCATlet()).displayStatusBarMessage(failmsg);
				}
			}catch(Exception e){
				// Exceptions are printed and swallowed, so the caller sees no failure.
				System.out.println("Exception while in ConvertToMultiSheetCommand");
				e.printStackTrace();
			}finally {
				// Fires whether the call succeeds, fails or throws, but only when isValid was
				// true.
				fireCommandEvent(new CommandEvent(ConvertToMultiSheetCommand.this, ConvertToMultiSheetCommand.this, CommandEvent.UNSELECTED));
			}
		}
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::finishCommand(boolean)");

	}

	public  boolean isDeletable(){
		return true;
	}

	/**
	* propertyChange is invoked whenever a property change occurs in one of
	* the interactive objects.
	*/

	public void propertyChange(PropertyChangeEvent evt){
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::propertyChange(evt)");

		// A "stopCommand" property change ends the command.
		if(evt.getPropertyName().equals("stopCommand")){
		    fireCommandEvent(new CommandEvent(ConvertToMultiSheetCommand.this,ConvertToMultiSheetCommand.this,CommandEvent.UNSELECTED));
		}

		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::propertyChange(evt)");
	}

	public void stateChanged(ChangeEvent event){
	}

	public boolean isValid(){
		return true;
	}

	public void suspend(){
	}

	public void resume(){
	}

	protected void setViewDefaults(){
		// Refreshes the view, then puts the description read in startCommand into it.
		mView.revalidate();
		mView.repaint();
		mView.updateUI();
		mView.setDesc(sheetDesc);
	}

	protected JPanel getViewPanel(){
		return mView;
	}



	/**
	* validateViewPanel returns true if a valid sheetnumber is found ,
	* otherwise it returns false and displays the error message.
	*/

	public boolean validateViewPanel(){
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::validateViewPanel()");
		Integer iSheetNum=null;

		// When the ENOVIA_R17_UserDefSheetNum parameter is present, the number comes from the
		// view; otherwise it is fixed at "1".
		if( CommonSupport.getParameter("ENOVIA_R17_UserDefSheetNum")!=null)
			sheetNum = mView.getText();
		else
			sheetNum="1";

		try{
			// The text is trimmed before parsing: " 12 " gives 12, while "abc" reports errSheet1,
			// clears the field and returns false.
			iSheetNum = new Integer(sheetNum.trim());
		}catch(NumberFormatException nfe){
			DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("errSheet1"));
			mView.setText("");
			return false;
		}

		// The range 1 to 999 is checked only for user-entered numbers: "0" or "1000" is rejected,
		// and the default "1" always passes.
		if(CommonSupport.getParameter("ENOVIA_R17_UserDefSheetNum")!=null && (iSheetNum.intValue()<1 || iSheetNum.intValue()>999)){
			DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("errSheet2"));
			mView.setText("");
			return false;
		}
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::validateViewPanel()");
		return true;
	}

}
