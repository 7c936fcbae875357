/*
 * Deletes the document-directory or catalog nodes selected in the master DocumentCATlet and
 * reports each result in the status bar. initialize must run first, because it fills the model
 * slot and the controller, catalog model and catlet fields that the later steps read. start looks
 * only at the first selected node to refuse sheets and root placeholders. It then asks the server,
 * through EDD_CheckDelete, whether all selected nodes may go, and leaves docXNodeSeq and
 * iWhereUsedParts for confirmDelete to turn into a warning text. After a confirmation dialog it
 * hands catalog types to deleteCatalogCode and everything else to deleteCode, which picks one
 * server operation from the first node's link kind, parent, display type and node type.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class DeleteCommand
	extends Command
{
    /**
     * Set in initialize from the master catlet; used for the lock-owner check and for forwarding
     * catalog change events.
     */
    private CatalogTreeController      controller_;
    /**
     * Set in initialize from controller_; performs the catalog detach and chapter delete calls.
     */
    private CatalogModel               catalogModel_;
	private Node                parentChapter_;
    /**
     * Status-bar texts are looked up once, when the class is initialized, and are paired as
     * success and failure for each kind of delete that deleteCode and start report.
     */
    private static final String        successMsg=EnoviaLanguage.DocumentDirectorRB.getString("iterdeleteSuccess");
    private static final String        failMsg=EnoviaLanguage.DocumentDirectorRB.getString("iterdeleteFailed");
    private static final String        successMsg1=EnoviaLanguage.DocumentDirectorRB.getString("shtdeleteSuccess");
    private static final String        failMsg1=EnoviaLanguage.DocumentDirectorRB.getString("shtdeleteFailed");
    private static final String        successMsg2=EnoviaLanguage.DocumentDirectorRB.getString("docdeleteSuccess");
    private static final String        failMsg2=EnoviaLanguage.DocumentDirectorRB.getString("docdeleteFailed");
    private static final String        successMsg3=EnoviaLanguage.DocumentDirectorRB.getString("tocdeleteSuccess");
    private static final String        failMsg3=EnoviaLanguage.DocumentDirectorRB.getString("tocdeleteFailed");
    private static final String        successMsg4=EnoviaLanguage.DocumentDirectorRB.getString("ObjectsdeleteSuccess");
    private static final String        failMsg4=EnoviaLanguage.DocumentDirectorRB.getString("ObjectsdeleteFailed");
    private static final String        successMsg5=EnoviaLanguage.DocumentDirectorRB.getString("formatdeleteSuccess");
    private static final String        failMsg5=EnoviaLanguage.DocumentDirectorRB.getString("formatdeleteFailed");
    private static final String        successMsgAssocLinks=EnoviaLanguage.DocumentDirectorRB.getString("assocDocDeleteSuccess");
    private static final String        failureMsgAssocLinks=EnoviaLanguage.DocumentDirectorRB.getString("assocDocDeleteFailed");
    private static final String        successMsgHierarchLinks=EnoviaLanguage.DocumentDirectorRB.getString("hierarchDocDeleteSuccess");
    private static final String        failureMsgHierarchLinks=EnoviaLanguage.DocumentDirectorRB.getString("hierarchDocDeleteFailed");

    private static final String    successMsgFolder=EnoviaLanguage.DocumentDirectorRB.getString("flddeleteSuccess");
    private static final String        failMsgFolder=EnoviaLanguage.DocumentDirectorRB.getString("flddeleteFailed");
    private static final String    successMsgFromfld=EnoviaLanguage.DocumentDirectorRB.getString("fromflddeleteSuccess");
    private static final String        failMsgFromfld=EnoviaLanguage.DocumentDirectorRB.getString("fromflddeleteFailed");

     /**
      * Prompt shown by confirmCatalogDelete; setConfirmMessages replaces this default with the
      * catalog detach or delete text when the first selected node is a catalog type.
      */
     private String message="Do you really want to delete this item ?";
     private String confirmMessage1=EnoviaLanguage.CatalogRB.getString("catalogDelete"); 
     private String confirmMessage3=EnoviaLanguage.CatalogRB.getString("catalogDetach"); 
     private String catalogDeleteSuccess=EnoviaLanguage.CatalogRB.getString("DeleteCatalogSuccess"); 
    private String catalogDeleteFail=EnoviaLanguage.CatalogRB.getString("DeleteCatalogFailed"); 
    private String catalogDetachSuccess=EnoviaLanguage.CatalogRB.getString("DetachCatalogSuccess");
    private String catalogDetachFail=EnoviaLanguage.CatalogRB.getString("DetachCatalogFailed");

    private DocumentNtbkView myDocumentNtbkView;

	private com.lanvebex.enovia.docdir.catlet.DocumentCATlet catlet;
    
    /**
     * Filled from the "whereUsedSize" result of a successful EDD_CheckDelete call; confirmDelete
     * reads element m+1 as the where-used count for docXNodeSeq[m].
     */
    CATIntList iWhereUsedParts ;

    /**
     * One XNode per selected node, in selection order, rebuilt by each start call and sent to
     * EDD_CheckDelete.
     */
    XNode[] docXNodeSeq = null;

	/**
	 * The default constructor. Reserves room for one model.
	 */
	public DeleteCommand() {

        // The single slot is filled in initialize with the master catlet's model, which deleteCode
        // casts to DocumentModel for its server calls.
        models = new Model[1];
	}

	/**
	 * Initialize this <code>DeleteCommand</code>. Performs some initial setup
	 * of this command, so that it can be successfully executed.
	 */
	public void initialize() {

        // Must run before start: start, deleteCode and deleteCatalogCode dereference catlet,
        // controller_ and catalogModel_ without checks.
        models[0] = getMasterCATlet().getModel();
        catlet = (DocumentCATlet) getMasterCATlet();

        controller_   = catlet.getCatalogController();
        catalogModel_ = controller_.getCatalogModel();

        DocumentNtbkView documentNtbk = null;
        try {
            // The notebook subview is looked up by class name; any failure is printed and logged,
            // initialize returns normally, and myDocumentNtbkView stays null.
            Class c = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
             myDocumentNtbkView = (DocumentNtbkView) catlet.getSubView(c);
        } catch (Exception e) {
            e.printStackTrace();
            EnovLogger.exception(this, e, "Exception while processing initialize");
        }
	}

	/**
	 * This method runs the code that implements the functionality offered by
	 * this <code>DeleteCommand</code>.
	 */
	public void start() {
 
 // The active command is set on the catlet before any check, so it is set even when start returns
 // early.
 DocumentCATlet.trace.println("Entering DeleteCommand::start()") ;

 ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);

        DocumentNode[] currentNodes = null;
        currentNodes = catlet.getCurrentNodes();
        XNode xNode = null;

        // Only the first selected node decides which checks and which delete path apply; the other
        // selected nodes follow the same path.
        if(currentNodes!=null && currentNodes.length>0) {
            // A document revision that is a sheet and not reached through a hierarchical or
            // associated link is refused before any server call. The user display is re-enabled
            // and start returns without firing the UNSELECTED event.
            if( ((VpmCorbaNode)currentNodes[0]).getNode().Type.equals("ENOVIA_VPMDocumentRevision") &&  
                       !currentNodes[0].isHierarchicalLink() && !currentNodes[0].isAssociatedLink()  &&
                       currentNodes[0].isSheet()
                  )  {

                                catlet.displayStatusBarMessage(failMsg1);
                                DocumentCATlet.trace.println("DeleteCommand::Sheet found. Cannot delete.");

                                catlet.setUsrDisplay(true);
                                return;
           }
            // Tree and catalog root placeholders cannot be deleted; start returns silently, with
            // no message and no UNSELECTED event.
            if (  ((VpmCorbaNode)currentNodes[0]).getNode().Type.equals("DOC_TREE_ROOT")  ||
                  ((VpmCorbaNode)currentNodes[0]).getNode().Type.equals("displaytypenodecatalogroot")    ||
                  ((VpmCorbaNode)currentNodes[0]).getNode().Type.equals("displaytypenodepartroot")    ||
                  ((VpmCorbaNode)currentNodes[0]).getNode().Type.equals("displaytypenodedocumentroot")
                  )    {
        return;
    }

                                                          xNode = ((VpmCorbaNode)currentNodes[0]).getXNode();

            // deleteSts stays 0 only when the server check returns true; it is the gate for the
            // non-catalog delete path.
            int deleteSts =0, ok = 0;

            docXNodeSeq = new XNode[currentNodes.length] ;
            for (int d=0;d< currentNodes.length;d++) {
              docXNodeSeq[d] = ((VpmCorbaNode)currentNodes[d]).getXNode() ;
            }

            try {
                            // The server check receives every selected node at once. A false
                            // result or any exception sets deleteSts to 1, which skips deleteCode
                            // for non-catalog nodes without showing any dialog. Only a true result
                            // refreshes iWhereUsedParts.
                            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDD_CheckDelete");
                            command.setXNodeSeqParameter("iXNodeSeq", docXNodeSeq);

                                deleteSts =0 ;
                                if( ! command.execute() ) {
                                    deleteSts=1;
                                    System.out.println("Server returned false for command:EDD_CheckDelete");
                                }
                                else {
                                    System.out.println("Server returned true for command:EDD_CheckDelete");
                                    iWhereUsedParts = command.getIntListResult("whereUsedSize");
                                }

                            }
                            catch(Exception e){

                                deleteSts=1;
                                System.err.println("Exception  :  " + e.getMessage());
                                e.printStackTrace();
                            }


            // Must run before confirmCatalogDelete, because it chooses the text stored in message.
            setConfirmMessages();
            // Catalog types take the catalog path whatever the server check returned; only the
            // user's confirmation gates deleteCatalogCode.
            if (  xNode.Type.equals("displaytypenodecatalog")   ||
                   xNode.Type.equals("CATCatalogDescription")  ||
                                       xNode.Type.equals("CATCatalogChapter")    
                  )
            {
                                          if (confirmCatalogDelete()==true) {
                                          deleteCatalogCode();
                                          }
            }
            else {
                // Non-catalog nodes are deleted only when the server check passed and the user
                // chose OK.
                if( deleteSts==0) {
                    if (confirmDelete()==true) {
                                          deleteCode() ;
                    }
                }
            }
        }   
        else {
            DocumentCATlet.trace.println("No nodes selected"); 
        }

        // Reached after an empty selection, a declined dialog, a refused check or a completed
        // delete; only the two early returns above skip this event.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        DocumentCATlet.trace.println("Exiting DeleteCommand::start()");

	}

	public void stop() {

	}

	public void cleanup() {

	}

	public void suspend() {

	}

	public void resume() {

	}



    /**
     * Forwards the event to the catalog controller; deleteCatalogCode calls it after each
     * successful detach or chapter delete.
     */
    public void fireCatalogDataChangeEvent(CatalogDataChangeEvent changeEvent)
    {
        controller_.fireChangeEvent(changeEvent);
    }

    /**
     * Builds the warning from the where-used counts and returns true only for OK. For example,
     * with names A and B and counts 3 and 0 at list elements 1 and 2, the text is DeleteCheckTag1,
     * then DeleteCheckTag2 formatted with {A, "3"}, then deleteMsgTag.
     */
    private boolean confirmDelete()
    {


      String  BTN_TEXT_OK     = EnoviaLanguage.getDocMessage("CmdOK");
      String  BTN_TEXT_CANCEL = EnoviaLanguage.getDocMessage("CmdCancel");

      String[] options   = {BTN_TEXT_OK,BTN_TEXT_CANCEL};

      String myMessageTag1 = "";
      String myMessage = "";
      String myMessageTag = "";
      String myMessageTag2 ="";
      String whereUsedMessage = "";


      // use where used size to make decision
        DocumentNode[] currentNodes = catlet.getCurrentNodes();

          // With no where-used list, or an empty one, the plain deleteMsgTag text is shown.
          if (iWhereUsedParts!= null && iWhereUsedParts.size()>=1)
          {

           if ( (docXNodeSeq != null) && (docXNodeSeq.length > 0)  ) {

               myMessageTag1 = EnoviaLanguage.DocumentDirectorRB.getString("DeleteCheckTag1");

               myMessageTag = EnoviaLanguage.DocumentDirectorRB.getString("deleteMsgTag");
               for (int m=0;m<docXNodeSeq.length; m++) {

                 // A node with a count of zero adds nothing to the where-used text; it only sets
                 // the plain text, which is replaced below if any other node added an entry.
                 if (iWhereUsedParts.get(m+1) >= 1) {
                        Object[] MsgVar = {docXNodeSeq[m].Name,Integer.toString(iWhereUsedParts.get(m+1))};
                        myMessageTag2 = EnoviaLanguage.DocumentDirectorRB.getString("DeleteCheckTag2");
                        whereUsedMessage += MessageFormat.format(myMessageTag2,MsgVar);
                 }
                 else {
                 myMessage = EnoviaLanguage.DocumentDirectorRB.getString("deleteMsgTag");
                 }
              }

              // whereUsedMessage still refers to the original empty literal when nothing was
              // appended, and each append creates a new string, so this reference test tells
              // whether any entry was added.
              if (whereUsedMessage != "") {
                 myMessage =  myMessageTag1 + whereUsedMessage + myMessageTag;
              }

            }

           }
            else
           {
            myMessage = EnoviaLanguage.DocumentDirectorRB.getString("deleteMsgTag");
           }

          // Cancel, options[1], is preselected; the method returns true only when the result
          // equals JOptionPane.YES_OPTION, whose value 0 is the position of OK in options.
          if (CATJOvalButtonPane.showOptionDialog((JCATlet)getMasterCATlet(),
            myMessage,
            BaseLanguage.getWidgetsString("Messages_Warning"),
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,
            options,
            options[1]) == JOptionPane.YES_OPTION )
            return true;

          else

            return false;

    }

    /**
     * Shows the field message, chosen by setConfirmMessages, with OK and Cancel, and returns true
     * only when the result equals YES_OPTION.
     */
    private boolean confirmCatalogDelete()
    {


      String  BTN_TEXT_OK     = EnoviaLanguage.getDocMessage("CmdOK");
      String  BTN_TEXT_CANCEL = EnoviaLanguage.getDocMessage("CmdCancel");

      String[] options   = {BTN_TEXT_OK,BTN_TEXT_CANCEL};

              
          if (CATJOvalButtonPane.showOptionDialog((JCATlet)getMasterCATlet(),
            message,
            BaseLanguage.getWidgetsString("Messages_Warning"),
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,
            options,
            options[1]) == JOptionPane.YES_OPTION )
            return true;

          else

            return false;

    }

    /**
     * Shows the deleteMsgTag2 warning with a single OK button and returns true only when the
     * result equals YES_OPTION.
     */
    private boolean displayTOCDeleteWarning()
    {

      String  BTN_TEXT_OK     = EnoviaLanguage.getDocMessage("CmdOK");

      String[] options   = {BTN_TEXT_OK};

          if (CATJOvalButtonPane.showOptionDialog((JCATlet)getMasterCATlet(),
            EnoviaLanguage.DocumentDirectorRB.getString("deleteMsgTag2"),
            BaseLanguage.getWidgetsString("Messages_Warning"),
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,
            options,
            options[0]) == JOptionPane.YES_OPTION )
            return true;

          else

            return false;

    }


	/**
	 * Runs one server call for the whole selection. The tests are tried in order: associated link,
	 * hierarchical link, parent folder, folder, then node type. The first match wins, and if none
	 * matches, nothing is sent and no message is shown.
	 */
	public void deleteCode() {

          DocumentCATlet.trace.println("Entering DeleteCommand::deleteCode()");

    DocumentNode[] currentNodes = catlet.getCurrentNodes();
    // nodes is parallel to currentNodes; the link branches replace these XNodes with stub nodes,
    // and the TOC branch may reorder them.
    XNode[] nodes = new XNode[currentNodes.length];

        // Set to 1 for a multiple selection; only the TOC branch reads it.
        int multiNodes=0;

        if(currentNodes.length>1)
        {
        multiNodes=1;
        }


    for(int index=0;index<currentNodes.length;index++)
    {
      nodes[index] = currentNodes[index].getXNode();
    }

    DocumentCATlet.trace.println("Length of selectedNodes = "+ currentNodes.length);

    // These early returns happen before setUsrDisplay(false), so the display state and divider
    // position are left untouched.
    if(currentNodes[0] == null){
        DocumentCATlet.trace.println("selectedNodes[0] is null ");
        catlet.displayStatusBarMessage(failMsg4);
        return;
    }

    if(((DocumentNode)currentNodes[0].getParent()) == null){
        DocumentCATlet.trace.println("selectedNodes[0].getParent() is null ");
        catlet.displayStatusBarMessage(failMsg4);
        return;
    }

    DocumentCATlet.trace.println("getDisplayNodeType = "+((DocumentNode)currentNodes[0].getParent()).getDisplayNodeType());

    VpmCorbaNode parent = (VpmCorbaNode)(currentNodes[0]).getParent();
    // The divider location is saved and the user display is switched off for the duration of the
    // server call; both are restored after any branch below.
    int dvdrPos = catlet.getDvdrLoc();
    catlet.setUsrDisplay(false);

    // Used when the node or its parent is an associated link, unless the node is a format file.
    // Element 0 is the link's parent, and element 1 is one EnovXNode holding a stub node per
    // selected node.
    if( ( (currentNodes[0].isAssociatedLink()) || (((DocumentNode)(currentNodes[0].getParent())).isAssociatedLink()) )
        && (!(currentNodes[0].getDisplayNodeType().equals("displaytypenodeformatfile")))
      )
    {
        XNode[] selectedNodes = new XNode[2];

        if(currentNodes[0].isAssociatedLink())
        selectedNodes[0] = currentNodes[0].getAssociatedLinkParentXNode();
        else

        selectedNodes[0] = ((DocumentNode)(currentNodes[0].getParent())).getAssociatedLinkParentXNode();

        EnovXNode EnovSelNodes = new EnovXNode();

        for(int index=0;index<nodes.length;index++)
        {

            // Each stub node gets one attribute slot. The value is read from attribute V_ID and
            // stored under the name V_Id, together with the UUID. If the conversion throws
            // SystemException, the value stays null and the stub is still sent.
            Node emxNode = DocDirUtil.createNode(1);
            Any emxNodeValue = null;

            try{
                emxNodeValue = VpmUtilities.convertStringToAny(DocDirUtil.getAttributeValue(nodes[index].Nodes[0], "V_ID"));
               }
            catch(SystemException e){
                System.out.println("Model ==> addNameAndValueToNode: "+e.toString());
             e.printStackTrace();
            }

            emxNode.AttributeList[0].Name = "V_Id";
            emxNode.AttributeList[0].Value = emxNodeValue ;

            emxNode.UUID = nodes[index].Nodes[0].UUID;

            EnovSelNodes.add(new EnovigatorNode(emxNode));

        }
        selectedNodes[1] = EnovSelNodes.xnode;

        if( ((DocumentModel) models[0]).makeServerCall(selectedNodes,"deleteAssociatedLink","" ) ) {
           catlet.displayStatusBarMessage(successMsgAssocLinks);
        }
        else
            {
            catlet.displayStatusBarMessage(failureMsgAssocLinks);
        }
    }
    else if( ((currentNodes[0].isHierarchicalLink()) || ((DocumentNode)(currentNodes[0].getParent())).isHierarchicalLink())
            && (!(currentNodes[0].getDisplayNodeType().equals("displaytypenodeformatfile")))
           )
    {

        XNode[] selectedNodes = new XNode[2];

        // The inner if/else is complete, so the final else pairs with the outer test: a node that
        // is not itself a hierarchical link uses its parent's link parent. A TOC node uses its own
        // parent as the container.
        if(currentNodes[0].isHierarchicalLink())
            if( currentNodes[0].isTOC() ) {
                selectedNodes[0] = ((DocumentNode)currentNodes[0].getParent()).getXNode();
            }
            else {
                selectedNodes[0] = currentNodes[0].getHierarchicalLinkParentXNode();
            }
        else
        selectedNodes[0] = ((DocumentNode)(currentNodes[0].getParent())).getHierarchicalLinkParentXNode();


        EnovXNode EnovSelNodes = new EnovXNode();

        for(int index=0;index<nodes.length;index++)
        {

            Node emxNode = DocDirUtil.createNode(1);
            Any emxNodeValue = null;

            try{
                emxNodeValue = VpmUtilities.convertStringToAny(DocDirUtil.getAttributeValue(nodes[index].Nodes[0], "V_ID"));

            }
            catch(SystemException e){
                System.out.println("Model ==> addNameAndValueToNode: "+e.toString());
             e.printStackTrace();
            }

            emxNode.AttributeList[0].Name = "V_Id";
            emxNode.AttributeList[0].Value = emxNodeValue ;

            if( currentNodes[0].isTOC() ) {
                // For a TOC, the UUID comes from each selected node's hierarchical link child
                // rather than from the node itself; the current nodes are fetched again and
                // indexed in the same order as nodes.
                emxNode.UUID =catlet.getCurrentNodes()[index].getHierarchicalLinkChildXNode().Nodes[0].UUID;
            }
            else {
                emxNode.UUID = nodes[index].Nodes[0].UUID;
            }

            EnovSelNodes.add(new EnovigatorNode(emxNode));
        }

        selectedNodes[1] = EnovSelNodes.xnode;

        if( ((DocumentModel) models[0]).makeServerCall(selectedNodes,"deleteHierarchicalLink","" ) ) {
            catlet.displayStatusBarMessage(successMsgHierarchLinks);
        }
        else
            {
            catlet.displayStatusBarMessage(failureMsgHierarchLinks);
        }

    }
    else if( ((DocumentNode)(currentNodes[0].getParent())).getDisplayNodeType().equals("displaytypenodefolder")){

        // The first element is the folder and the selected nodes follow, so three selected nodes
        // give an array of four for deleteFromFolder.
        XNode[] selectedNodes = new XNode[currentNodes.length+1] ;

        selectedNodes[0] = ((DocumentNode)(currentNodes[0].getParent())).getXNode();
        System.arraycopy(nodes, 0, selectedNodes, 1, nodes.length);

        if( ((DocumentModel) models[0]).makeServerCall(selectedNodes,"deleteFromFolder","" ) ) {
            catlet.displayStatusBarMessage(successMsgFromfld);
        }
        else
            {
            catlet.displayStatusBarMessage(failMsgFromfld);
        }

    }
    else if( currentNodes[0].getDisplayNodeType().equals("displaytypenodefolder") ){

           // The folder nodes themselves are sent to deleteFolder.
           if( ((DocumentModel) models[0]).makeServerCall(nodes,"deleteFolder","" ) ) {
            catlet.displayStatusBarMessage(successMsgFolder);
        }
        else
            {
            catlet.displayStatusBarMessage(failMsgFolder);
        }
    }
    else
    {
        // Here the node type is tested instead of the display type. A format-file type is also
        // deleted through the document-revision operation and reported with the document messages.
        if( (((DocumentCATlet)getMasterCATlet()).getCurrentNodes()[0].getNode().Type.equals("ENOVIA_VPMDocumentRevision"))
            || (((DocumentCATlet)getMasterCATlet()).getCurrentNodes()[0].getNode().Type.equals("displaytypenodeformatfile")))
        {
            if( ((DocumentModel) models[0]).makeServerCall(nodes,"Delete","ENOVIA_VPMDocumentRevision" ) ) {
                catlet.displayStatusBarMessage(successMsg2);
            }
            else {
                catlet.displayStatusBarMessage(failMsg2);
            }
        }
        else if( ((DocumentCATlet)getMasterCATlet()).getCurrentNodes()[0].getNode().Type.equals("ENOVIA_VPMDocumentIteration") ){

           if( ((DocumentModel) models[0]).makeServerCall(nodes,"Delete","ENOVIA_VPMDocumentIteration" ) ) {
            catlet.displayStatusBarMessage(successMsg);
        }
        else
            {
            catlet.displayStatusBarMessage(failMsg);
        }
    }
    else if( ((DocumentCATlet)getMasterCATlet()).getCurrentNodes()[0].getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat") ){

           if( ((DocumentModel) models[0]).makeServerCall(nodes,"Delete","ENOVIA_VPMDocumentIterationFormat" ) ) {
            catlet.displayStatusBarMessage(successMsg5);
                                                }
        else
            {
            catlet.displayStatusBarMessage(failMsg5);
        }
    }
    else if( ((DocumentCATlet)getMasterCATlet()).getCurrentNodes()[0].isTOC()){

        // The nodes are first sorted by setMultiSeq. A single TOC uses deleteTOC on
        // ENOVIA_VPMTOCVersion with the TOC messages; a multiple selection uses the generic Delete
        // on ENOVIA_VPMDocumentRevision with the objects messages.
        nodes = setMultiSeq(nodes);

        String sTOCDeletionType="deleteTOC";
        String sTOCDeletionREl="ENOVIA_VPMTOCVersion";
        String TOCsuccessMsg3;
        String TOCfailMsg3;

        TOCsuccessMsg3=successMsg3;
        TOCfailMsg3=failMsg3;
        if(multiNodes==1)
        {
            sTOCDeletionType="Delete";
            sTOCDeletionREl="ENOVIA_VPMDocumentRevision";
            TOCsuccessMsg3=successMsg4;
            TOCfailMsg3=failMsg4;
        }
           if( ((DocumentModel) models[0]).makeServerCall(nodes,sTOCDeletionType,sTOCDeletionREl ) ) {
            catlet.displayStatusBarMessage(TOCsuccessMsg3);
        }
        else
            {
            catlet.displayStatusBarMessage(TOCfailMsg3);
        }
    }      


        }

        // Restores the user display and the divider position saved before the branches.
        catlet.setUsrDisplay(true);
        catlet.setDvdrLoc(dvdrPos);

    }


    /**
     * Only changes message when the first node is a catalog type; otherwise message keeps its
     * current value. A non-empty SubTyp_65 value selects the detach prompt, and a null or empty
     * value selects the delete prompt.
     */
    public void setConfirmMessages() {
    DocumentNode[] currentNodes = catlet.getCurrentNodes();
          String catalogType = catlet.getCurrentNodes()[0].getStringValue("SubTyp_65") ;
          XNode xNode = ((VpmCorbaNode)currentNodes[0]).getXNode();
          if (  xNode.Type.equals("displaytypenodecatalog")   ||
                  xNode.Type.equals("CATCatalogDescription")  ||
                                       xNode.Type.equals("CATCatalogChapter")    
                  )
         {
           if (catalogType != null && ! catalogType.equals(""))
               message = confirmMessage3;
           else
               message = confirmMessage1;
         }
    }

     /**
      * The detach-or-delete choice is taken from the first node's SubTyp_65 and applied to every
      * selected node. Each node is processed with its own parent, and its result is written to the
      * status bar.
      */
     public void deleteCatalogCode() {
        DocumentNode[] currentNodes = catlet.getCurrentNodes();
        XNode[] xnode = new  XNode[0];
        int multiNodes=0;
        DocumentNode[] currentNodes1 = catlet.getCurrentNodes();
        XNode[] xnode1;
        xnode1 = new XNode[1];

         String catalogType = currentNodes1[0].getStringValue("SubTyp_65") ;
            XNode selNode = ((VpmCorbaNode)currentNodes[0]).getXNode();


        for(int index=0;index<currentNodes.length;index++){
        DocumentNode parent = (DocumentNode)(currentNodes[index]).getParent();
        XNode parentNode = parent.getXNode();
         // A parent that is the catalog root is wrapped in a new XNode named "Root Chapter" around
         // the parent's Node, and that XNode is passed as the parent for the cut or delete.
         if( parent.getNode().Type.equals("displaytypenodecatalogroot")){
                Node[] rootNode;
                rootNode    = new Node[1];

                rootNode [0] = parent.getNode();
                parentNode = new XNode("Root Chapter","Root Chapter",rootNode );
           }

        XNode node = currentNodes[index].getXNode();
         // The one-element array is reused for each node and carried by the change event.
         xnode1[0] = currentNodes[index].getXNode();
       // Nodes whose lock-owner check fails are skipped with no status message and no event.
       if( controller_.checkLockOwner(node) ) {
          if (catalogType != null && ! catalogType.equals(""))
          {

                  // Detaching counts as successful only when a non-empty array comes back;
                  // deleting a chapter counts as successful when any (non-null) result comes back. The
                  // change event is fired only on success.
                  XNode[] detachedNodes = catalogModel_.cutCatalogObject(node, parentNode, true);
                  boolean chapterDeleted;
                   if (detachedNodes != null && detachedNodes.length != 0)
                     {
                         chapterDeleted = true;
                         fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this,
                            xnode1, 2, 214));
                     }
                    else
                    {
                        chapterDeleted = false;
                    }

                      if(chapterDeleted)
                      {
                        catlet.displayStatusBarMessage(catalogDetachSuccess);
                      }
                     else
                      {
                        catlet.displayStatusBarMessage(catalogDetachFail);
                      }
            }

                else {

                boolean chapterDeleted;
                      XNode[] node1;
                      node1 = catalogModel_.deleteChapter(node,parentNode,true);
                      if( node1 != null ) {
                           chapterDeleted = true;
                           fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this,
                            xnode1, 2, 214));
                  }
                       else {
                           chapterDeleted = false;
              }
              if(chapterDeleted)
                catlet.displayStatusBarMessage(catalogDeleteSuccess);
               else
                catlet.displayStatusBarMessage(catalogDeleteFail);
                     }
       }
        }
    }

    // Sorts the nodes by name in descending order (bubble sort, at most 100 passes).
    public XNode[] setMultiSeq (XNode[] input)
    {
    // The array is sorted in place and the same array is returned. For the names A, C, B, pass one
    // swaps twice to give C, B, A, and pass two makes no swap and stops the loop. Arrays with
    // fewer than two elements are returned unchanged.
    int failCount=0;
    int complete=1;

        // The loop ends after a pass without swaps or after 100 passes; an array that needs more
        // passes is returned partly ordered.
        for(failCount=0;(complete==1 && failCount<100);failCount++)
        {
            complete=0;
            for(int i=0;i<input.length-1;i++)
            {
                // Swapping when an earlier name compares lower moves larger names toward the
                // front.
                if(input[i].getName().compareTo(input[i+1].getName())<0)
                {
                    XNode temp=input[i];
                    input[i]=input[i+1];
                    input[i+1]=temp;
                    complete=1;
                }
            }
        }

        return input;
    }

}
