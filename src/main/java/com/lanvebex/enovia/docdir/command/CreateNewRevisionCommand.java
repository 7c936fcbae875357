/*
 * Creates a new revision of the selected document element through a server call on the document
 * model, in one of three cases: a sheet under a TOC is revised together with that TOC, a TOC alone
 * is revised, and any other node gets a new document revision. initialize must run before start,
 * because start reads its model from models[0], which initialize fills from the master CATlet.
 * start marks itself the active command, shows success or failure in the status bar, and fires an
 * UNSELECTED command event on normal end, early return or exception.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

public class CreateNewRevisionCommand extends Command{

    /** Holds value of property selections.*/
    private Node[] selections;
    private Vector subModelVector = new Vector(0);
    private DocumentNode             curNode_         = null;
    /**
     * Both messages are read once from the resource bundle when the class loads and are shared by
     * every instance.
     */
    private static final String successMsg   = EnoviaLanguage.DocumentDirectorRB.getString(
                                                         "revcreateSuccess");
    private static final String failMsg      = EnoviaLanguage.DocumentDirectorRB.getString(
                                                         "revcreateFailed");

    public CreateNewRevisionCommand(){
        DocumentCATlet.trace.println("Entering CreateNewRevisionCommand::CreateNewRevisionCommand()");
        // One-slot arrays whose entries stay null until initialize fills them.
        this.models = new Model[1];
        this.views = new ViewInterface[1];
        DocumentCATlet.trace.println("Exiting CreateNewRevisionCommand::CreateNewRevisionCommand()");
    }

    public void initialize(){
        DocumentCATlet.trace.println("Entering CreateNewRevisionCommand::initialize()");
        Class classDocumentNtbkView = null;
        try {
            // If the lookup throws, the stack trace is printed and getSubView receives null.
            classDocumentNtbkView = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
        }catch (Exception e ) {
            e.printStackTrace();
            System.out.println("Exception while processing initialize");
        }
        this.views[0] = ((DocumentCATlet)this.getMasterCATlet()).getSubView(classDocumentNtbkView);
        // start casts this model to DocumentModel to make its server calls.
        this.models[0] = this.getMasterCATlet().getModel();
       DocumentCATlet.trace.println("Exiting CreateNewRevisionCommand::initialize()");
    }

    public boolean isValid(){
        return(true);
    }

    public boolean isDeletable(){
        return(false);
    }

    public void cleanup(){

    }


    public void start(){
        DocumentCATlet.trace.println("Entering CreateNewRevisionCommand::start()");

        ((DocumentCATlet)this.getMasterCATlet()).setActiveCommand(this);
        Object object = null;
        boolean sheetInTOC = false;
        try {
            DocumentCATlet docCat = (DocumentCATlet)this.getMasterCATlet();
            XNode[] nodes = new XNode[1];
            // The current XNode is wrapped in a one-element array because makeServerCall takes an
            // array of nodes.
            nodes[0]      = docCat.getCurrentXNode();

            // Wraps the current XNode and its Nodes[1] entry with two empty strings only to test
            // whether it is a sheet.
            DocumentNode selNode = new DocumentNode(nodes[0],
                                            nodes[0].Nodes[1], "", ""); 
 
            // The parent of the first current node decides the sheet case; isTOC is called on it
            // only when the selection is a sheet.
            DocumentNode parentNode = (DocumentNode)docCat.getCurrentNodes()[0].getParent();

           if(null != selNode && selNode.isSheet() && parentNode.isTOC()) {
                sheetInTOC = true;
            }

            if (sheetInTOC){
                // revise the sheet together with its parent TOC
                XNode[] xNodesSheets       = new XNode[2];
		   // The parent TOC goes at index 0 and the sheet at index 1, and both travel in one
		   // reviseSheet call.
		   xNodesSheets[1]      = docCat.getCurrentXNode(); 
                xNodesSheets[0] = parentNode.getXNode();

            // This return first sends the closing command event, so listeners are told the command
            // ended.
            if(DocDirUtil.getDocumentNode(xNodesSheets[1], "ENOVIA_VPMDocumentRevision") == null){
                fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
                return;
            }

                // makeServerCall returning false shows the failure message; true shows the success
                // message.
                if(!((DocumentModel)models[0]).makeServerCall(xNodesSheets,
                                                         "reviseSheet",
                                                         "Revise_Sheet")){
                    docCat.displayStatusBarMessage(failMsg);
                }else {
                        docCat.displayStatusBarMessage(successMsg);
                }

            }else {

                // Not a sheet under a TOC: a TOC node is revised through ReviseTOC, and any other
                // node gets a new document revision through create.
                if (new DocumentNode(nodes[0], nodes[0].Nodes[1], "", "").isTOC()){
                    if(!((DocumentModel)models[0]).makeServerCall(nodes,
                                                             "ReviseTOC",
                                                             "ENOVIA_VPMTOCVersion")){
                        docCat.displayStatusBarMessage(failMsg);
                    }else {
                            docCat.displayStatusBarMessage(successMsg);
                    }

                }else {
                    if(!((DocumentModel)models[0]).makeServerCall(nodes,
                                                          "create",
                                                          "ENOVIA_VPMDocumentRevision")){
                        docCat.displayStatusBarMessage(failMsg);
                    }else {
                            docCat.displayStatusBarMessage(successMsg);
                    }

                }
            }

            // Fired after the status bar update so listeners learn the command has ended.
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));

        } catch (Exception e ) {
            // Failures print a stack trace and still fire UNSELECTED, so listeners are told the
            // command ended even on error.
            e.printStackTrace();
            System.out.println("Exception while in CreateNewRevisionCommand");
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        }

       DocumentCATlet.trace.println("Exiting CreateNewRevisionCommand::start()");
    }

    public void suspend(){

    }

    public void resume(){

    }

     public void propertyChange(PropertyChangeEvent pce){
        // A stopCommand property change ends the command the same way start does, by firing
        // UNSELECTED; other properties are ignored.
        if(pce.getPropertyName().equals("stopCommand")){
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        }
    }

    public void stop(){
       DocumentCATlet.trace.println("Createrev stop()");
    }

    public void stateChanged(ChangeEvent ce){

    }

}
