/*
 * Asks the server to regenerate the CATIA format of the selected documents. start reads the
 * current selection from the DocumentCATlet saved by initialize and sorts nodes by the
 * V_format_type of each node's iteration format. It warns about non-CATIA nodes by ID, sends the
 * CATIA ones to the model's "forceCGR" server call and reports the outcome in a dialog and the
 * status bar. It then fires UNSELECTED, and initialize must run before start because start uses
 * models[0] and docCATlet.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JOptionPane;

public class RegenerateCATIAFormatCommand extends Command {
   private DocumentCATlet docCATlet = null;
   /**
    * Both status texts are resolved once, when the class loads, and are shared by all instances.
    */
   private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("regenerateCATIAFormatSuccess");
   private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("regenerateCATIAFormatFailed");

  public RegenerateCATIAFormatCommand(){
    models = new Model[1]; //One model.
  }

  public void initialize(){
    //Save the model.
    models[0] = getMasterCATlet().getModel();
    docCATlet = (DocumentCATlet) getMasterCATlet();
  }

  public void start(){
		DocumentCATlet.trace.println("Entering RegenerateCATIAFormatCommand::start()");

    docCATlet.setActiveCommand(this);
   	DocumentNode [] SelectedNodes = docCATlet.getCurrentNodes();
    // Both arrays are sized to the whole selection because either group could hold every node;
    // only the first noOfDocNodes and noOfFormatNodes entries get filled.
    XNode[] SelectedXNodes = new XNode[SelectedNodes.length];
    XNode[] SelectedFormatXNodes = new XNode[SelectedNodes.length];
    int noOfFormatNodes = 0;
    int noOfDocNodes = 0;
    for (int inx = 0; inx < SelectedNodes.length; inx++) {
    	// The default "1" puts a node without an iteration format into the non-CATIA group, since
    	// "1" does not start with "application/catia".
    	String vFormatType = "1";
		    DocumentNode format = DocDirUtil.getDocumentNode(SelectedNodes[inx].getXNode(),"ENOVIA_VPMDocumentIterationFormat");

		    //check if its a catia doc or a tool
		    if (format != null) {
		    	vFormatType = format.getStringValue("V_format_type");
		    }

		  	// A format type beginning with "application/catia" sends the node to the regenerate
		  	// list; any other type sends it to the warning list.
		  	if ( vFormatType.startsWith("application/catia") ) {
        	SelectedFormatXNodes[noOfFormatNodes++] = SelectedNodes[inx].getXNode();
        }
        else {
        	SelectedXNodes[noOfDocNodes++] = SelectedNodes[inx].getXNode();
        }
    }

    //Collects the IDs of the documents that are not CATIA documents.
    StringBuffer objNames = new StringBuffer();

    for (int i=0; i<noOfDocNodes; i++) {
			DocumentNode docNode = DocDirUtil.getDocumentNode(SelectedXNodes[i],"ENOVIA_VPMTPDocumentMaster");
	        if (docNode != null) {
	          // The separator goes after every ID but the last, so IDs A, B and C build "A, B, C".
	          if (i<noOfDocNodes-1)
	            objNames.append(docNode.getStringValue("V_ID") + ", ");
	          else
	            objNames.append(docNode.getStringValue("V_ID"));
			}
    }

    if (noOfDocNodes>0)
      showMessage(EnoviaLanguage.DocumentDirectorRB.getString("canOnlyPerformedForCatiaDoc") + objNames.toString(), "Messages_Warning", JOptionPane.WARNING_MESSAGE);

    if (noOfFormatNodes>0) {
        // Only the filled prefix is copied, so the server call gets no trailing null entries.
        XNode[] tagIteration=new XNode [noOfFormatNodes];

        for (int i=0; i<noOfFormatNodes; i++) {
            tagIteration[i]=SelectedFormatXNodes[i];
        }
        // models[0] is the CATlet model saved in initialize; a true result shows the information
        // dialog and the success status, and false shows only the failure status.
        boolean rtnval = ((DocumentModel)(Object)models[0]).makeServerCall(tagIteration, "forceCGR", "");

        if(rtnval) {
          showMessage(EnoviaLanguage.DocumentDirectorRB.getString("getTheNewCatiaFormat"),  "Messages_Information", JOptionPane.INFORMATION_MESSAGE);
          docCATlet.displayStatusBarMessage( successMsg ) ;
        }else
          docCATlet.displayStatusBarMessage( failMsg ) ;

    }

    // UNSELECTED is fired on every path, even when no CATIA node was selected, so the command ends
    // after one run.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

						DocumentCATlet.trace.println("Exiting RegenerateCATIAFormatCommand::start()");

  }

  /**
   * Shows a dialog with one OK button; the title is looked up as a widget string under the key
   * passed in.
   */
  private void showMessage(String msg, String title, int messageType) {
    String cancelLabel = EnoviaLanguage.getDocMessage("CmdOK");
    String [] msgOption = { cancelLabel };
    CATJOvalButtonPane.showOptionDialog( (JCATlet)getMasterCATlet(),
                                      				msg,
                                      				BaseLanguage.getWidgetsString(title),
                                      				-1, messageType, null, msgOption, msgOption[0]);
  }

  public void stop() {

  }

  public void cleanup(){

  }

  public void suspend(){

  }

  public void resume(){

  }
}
