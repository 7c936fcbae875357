/*
 * When run from a search result panel, takes the first selected object and connects a work-item
 * model on a background thread, joining it before use. It then queries for ENOVIA_ECR work items
 * tied to that object, by product name for a product root and otherwise by affected-object
 * reference. Results whose first node is ENOVIA_ECR with more than one attribute are shown in a
 * modal dialog built around a second SearchResultCATlet. initialize must run before start, because
 * it creates that panel. A row selection enables Open; Open or a double-click sends the selected
 * ECRs to the editor, and the command ends by firing an UNSELECTED event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.SendToEditorObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  principal class for Workflow Action Menu
 *  Works with SearchCATlet for displaying results
 */
public class AffectingEcrCommand extends Command implements PropertyChangeListener, DblClickListener
{
    /**
     * Set in start from element 0 of the master panel's selection; later selected elements are
     * ignored.
     */
    private XNode myXNode = null;  // the XNode associated to the selected icon
    /**
     * Created in initialize and embedded in the results dialog; its selection feeds
     * getSelectedDocuments, so initialize must run before start, showQueryResults or doOpenEcr.
     */
    private SearchResultCATlet resultpanel = null;
    /**
     * Modal dialog built in showQueryResults; the close, Open and double-click paths each dispose
     * it before ending the command.
     */
    JDialog resultsDialog = null;
    /**
     * Starts disabled in showQueryResults and is enabled by ResultSelectionListener.
     */
    private CATJOvalButton openAction = null;
    private String objectType = null;
    private WIModel wmodel = null;  // access to database
    private Vector results = null;  // results from executed query
    private Vector ecrResults = null; // subset of results whose type is ENOVIA_ECR

    /**
     * Titles and button labels are read from the resource bundle when the command object is
     * created.
     */
    private String str_affecting_ecr = EnoviaLanguage.WorkItemsRB.getString("AffEcrTitle");
    private String str_action_open = EnoviaLanguage.WorkItemsRB.getString("AffActOpenButton");
    private String str_close = EnoviaLanguage.WorkItemsRB.getString("AffActCloseButton");

    private Trace WITrace = Trace.getInstance("ActionTrace");

    public AffectingEcrCommand()
    {
        WITrace.println("+++++ AffectingEcrCommand constructor +++++");
        // One slot each, filled in initialize; cleanup clears the slots and then nulls both
        // arrays.
        views = new ViewInterface[1];
        models = new Model[1];
    }

    /**
     * Suspending only calls stop, which just writes a trace line, so no query or dialog state is
     * released here.
     */
    public void suspend()
    { 
        WITrace.println("+++++ AffectingEcrCommand.suspend() +++++");
        stop();
    }

    public void resume()
    {
        WITrace.println("+++++ AffectingEcrCommand.resume() +++++");
    }

    /**
     * starts processing when WAM menu item is selected
     */
    public void start()
    {
        WITrace.println("+++++ AffectingEcrCommand.start() +++++");
        // The waiting cursor is hidden on every exit: at the end of start, before returning on a
        // failed connection, and inside showQueryResults before the modal dialog shows.
        CommonSupport.showWaitingCursor();

        // Get the selected item from SearchResult Panel
        Vector selection = new Vector();
        // Only a SearchResultCATlet master supplies a selection; otherwise the command fires its
        // end event, and the empty Vector skips processing.
        if(getMasterCATlet() instanceof SearchResultCATlet) {
            selection = ((SearchResultCATlet)getMasterCATlet()).getCurSelection();
        }
        else {
            WITrace.println("+++++ failed to type MasterCATlet +++++");
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        // An empty selection skips processing, so elementAt(0) always has an element.
        if (selection != null && !selection.isEmpty())
        {
            WITrace.println("+++++ inside xNodesVec +++++");
            // Only the first selected XNode is processed
            myXNode = (XNode)selection.elementAt(0); // selected XNode

            XNode currXNode = null;
            int numNode = 0;
            numNode = myXNode.Nodes.length;

            // Writes the selected path to the trace only.
            Utilities.DumpXnode(myXNode, "+++++ Node got from Search Catlet +++++", 0);

            // Instantiate model
            if((new StartingModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost())).isConnected())
            {
                // The work-item model is built only after a StartingModel probe reports a
                // connection; otherwise the command ends and returns early.
                wmodel = new WIModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
            }
            else
            {
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                CommonSupport.hideWaitingCursor();
                return;
            }

            // Run the model connection and wait for it
            Thread thread = new Thread(wmodel);
            // join blocks until the model's run method finishes, so processSelection can query it;
            // an interrupt posts a message and processing continues.
            thread.start();
            try
            {
                thread.join();
            }
            catch(InterruptedException iexp)
            {
                CommonSupport.sendNonAckMessage(1, "modelthread Interrupted in WAMCATlet constructor");
            }

            // Process the selected XNode to get query results
            results = processSelection(myXNode);

            for(int index = 0; index < results.size(); index++) {
                // Trace output only.
                Utilities.DumpXnode((XNode)results.elementAt(index), "XNodes got using getQueryList...", 0);
            }

            //filter through the results and separate out only the ENOVIA_ECR workitems.
            ecrResults = new Vector();

            for (int index = 0; index < results.size(); index++)
            {
                XNode resultXNode = (XNode)results.elementAt(index);
                // Example: results typed ECR with 3 attributes, ECO, and ECR with 1 attribute keep
                // only the first; a result with no nodes is skipped before Nodes[0] is read.
                if ((resultXNode.Nodes.length > 0) && ((resultXNode.Nodes[0].Type).equals("ENOVIA_ECR")))
                {
                    if(resultXNode.Nodes[0].AttributeList.length > 1)
                        ecrResults.addElement(resultXNode);
                }
            }

            if(ecrResults == null)
                showNoObjectsFoundMsg();
            else
            {
                if (ecrResults.isEmpty())
                {
                    showNoObjectsFoundMsg();
                }
                else
                {
                    // Because the dialog is modal, this call returns only after the dialog is
                    // disposed.
                    showQueryResults();
                }
            }

        }
        else if (getMasterCATlet() instanceof SearchResultCATlet)
        {
            // An empty selection ends the command, as the other paths do.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }

        CommonSupport.hideWaitingCursor();
    }


    /**
     * Runs the server command VDO_GetXNodes with the keys as Param0 and returns its "result"
     * sequence; the result is null when execute returns false or anything is thrown, and the stack
     * trace is printed in that case.
     */
    private XNode[]
    getXNodes(BObjectKey[] iObjectKey)
    {
        XNode[] retXNodes = null;
        try
        {
            String methodName = "VDO_GetXNodes";
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(methodName);
            String oValue = "Param0";
            command.setBObjectKeySeqParameter(oValue, iObjectKey);
            String oResultName = "result";
            if (command.execute())
            {
                retXNodes = command.getXNodeSeqResult(oResultName);
                return retXNodes;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return retXNodes;
    }

    /**
     * Process the selected item (search the database using the selected item)
     */
    private Vector processSelection(XNode nodes)
    {
        // Picks the node to search from, builds one ENOVIA_AFLAction template typed ENOVIA_ECR,
        // and lets wmodel fill a new Vector with the matches.
        WITrace.println("+++++ AffectingEcrCommand.processSelection() +++++");

        Vector mResults = null;

        WITrace.println("+++++ No.of Nodes in the XNode:" + nodes.Nodes.length);
        Node currentNode = null;
        WITreeNode sourceWINode = null;
        WITreeNode destWINode = null;

        XNode[] xNodes = null;

        int index = 0;

        if( nodes.Nodes.length > 1 ) {
            // By default the last node of a multi-node path is used; a one-node path uses
            // Nodes[0].
            index = nodes.Nodes.length - 1;
            WITrace.println("ALEX - my code");
            if( (nodes.Nodes[0].Type).equals("ENOVIA_VPMTPDocumentMaster") ||
                (nodes.Nodes[0].Type).equals("ENOVIA_VPMTPDocumentVersion") )
            {
                xNodes = new XNode[1];
                xNodes[0] = nodes;

                Model theModel = getMasterCATlet().getModel();
                // Overwrites the model slot set in initialize with the master's current model.
                models[0] = theModel;

                BObjectKey[] bObjectKeys = new BObjectKey[1];
                // The lookup key has an empty first field and the UUID of the path's last node.
                bObjectKeys[0] = new BObjectKey("",nodes.Nodes[nodes.Nodes.length-1].UUID);
                // Replaces the one-element array set just above; if getXNodes returns null, the
                // original path is kept.
                xNodes = getXNodes(bObjectKeys);
                if (xNodes != null)
                    nodes = xNodes[0];
                //need to find node of type ENOVIA_VPMDocumentRevision
                WITrace.println("ALEX - in first if");
                boolean found = false;
                // The search starts at 1, so node 0 is never chosen; example: a refetched path
                // [DocumentMaster, A, DocumentRevision, B] selects index 2, and with no revision
                // the index stays at the original path's last position.
                for (int i=1; i<= nodes.Nodes.length-1 && found == false; i++)
                {
                    WITrace.println("ALEX - in for - index = " + i + "  i = " + index);
                    WITrace.println("ALEX - myXNode.Nodes[index].Type = " + nodes.Nodes[i].Type);
                    WITrace.println("ALEX - WIConstants.ENOVIADOCREV = ENOVIA_VPMDocumentRevision");
                    if (nodes.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision"))
                    {
                        index = i;
                        found = true;
                    }
                }
            }
            currentNode = nodes.Nodes[index];
        }
        else
        {
            currentNode = nodes.Nodes[0];
        }

        sourceWINode = new WITreeNode(currentNode);

        // Create a Node for searching Activity
        destWINode = new WITreeNode("ENOVIA_AFLAction");
        // Template that asks the query for ECR work items.
        destWINode.setType("ENOVIA_ECR");
        destWINode.setDerivedType("ENOVIA_ECR");
        WITreeNode[] ecrClassNodes = null;
        WITreeNode[] searchNodes = new WITreeNode[1];

        mResults = new Vector();

        //
        // first check to see if the sourceWINode is a product root
        // if true -- then we need to search using the AssocProductID
        if (sourceWINode.getType().equals("ENOVIA_VPMProductRootClass"))
        {
            // do search for WorkItems of type ENOVIA_ECR with the product
            // attached
            WITrace.println("+++++ search using associated product +++++");

            // A product root is matched by its PRODNAME value in X_assoc_product_id, with the
            // affected-object and attachment ids blanked.
            String attrValue = sourceWINode.getValue("PRODNAME");
            destWINode.setStringValue("X_affected_object_id", "" );
            destWINode.setStringValue("X_attachment_id", "" );
            destWINode.setStringValue("X_assoc_product_id", attrValue );
            destWINode.dump();

            searchNodes[0] = destWINode;
            // getQueryList appends matches into mResults in place.
            wmodel.getQueryList(searchNodes,mResults);
        }
        else
        {
            // do search for WorkItems of type ENOVIA_ECR with
            //sourceWINode attached
            WITrace.println("+++++ search using affected object +++++");

            // Other objects are matched by referencing the source node's UUID together with
            // X_affectingactions set to TRUE.
            destWINode.setRef(sourceWINode.getUUID()); // ref = parent
            destWINode.addNewAttribute("X_affectingactions", "TRUE");
            destWINode.dump();
            searchNodes[0] = destWINode;
            wmodel.getQueryList(searchNodes,mResults);
        }

        return mResults;
    }


    private void showQueryResults()
    {
        WITrace.println("+++++ AffectingEcrCommand.showQueryResults() +++++");

        //create the panel that will display the search results
        resultsDialog = new JDialog(CommonSupport.getMainFrame(), str_affecting_ecr, true);
        resultsDialog.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
                // Closing the window, Close and Open all clean up, dispose and fire UNSELECTED;
                // only Open also sends the selection to the editor.
                cleanup();
                resultsDialog.dispose();
                fireCommandEvent(new CommandEvent(AffectingEcrCommand.this, AffectingEcrCommand.this, CommandEvent.UNSELECTED));
            }
        });
        resultsDialog.getContentPane().setLayout(new BorderLayout());

        CATJOvalButton cancelAction = new CATJOvalButton(str_close);
        cancelAction.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                cleanup();
                resultsDialog.dispose();
                fireCommandEvent(new CommandEvent(AffectingEcrCommand.this, AffectingEcrCommand.this, CommandEvent.UNSELECTED));
            }
        });

        openAction = new CATJOvalButton(str_action_open);
        openAction.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                cleanup();
                resultsDialog.dispose();
                // Runs after dispose; it reads the selection from resultpanel, which stays
                // available after the dialog is gone.
                doOpenEcr();
                fireCommandEvent(new CommandEvent(AffectingEcrCommand.this, AffectingEcrCommand.this, CommandEvent.UNSELECTED));
            }
        });

        // Open action is not enabled initially because nothing is selected
        openAction.setEnabled(false);

        JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        actionPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        actionPanel.add(openAction);
        actionPanel.add(cancelAction);

        resultsDialog.getContentPane().add(actionPanel, BorderLayout.SOUTH);
        // Requires resultpanel from initialize.
        resultsDialog.getContentPane().add(resultpanel.getGUI(), BorderLayout.CENTER);

        resultsDialog.pack();

        centerDialog();

        // The ECR rows are loaded after pack and centering, so the dialog keeps the size it had
        // when packed.
        resultpanel.display("ENOVIA_ECR", ecrResults);

        CommonSupport.hideWaitingCursor();

        // Blocks until a close path disposes the modal dialog.
        resultsDialog.show();
    }

    /**
     * The message and end event are produced only for a SearchResultCATlet master; any other
     * master gets a trace line and no event.
     */
    private void showNoObjectsFoundMsg()
    {
        WITrace.println("+++++ AffectingEcrCommand.showNoObjectsFoundMsg() +++++");

        if(getMasterCATlet() instanceof SearchResultCATlet) {
            String msg = EnoviaLanguage.WorkItemsRB.getString("AffEcrInfoMsg") ;
            CATJOvalButtonPane.showMessageDialog((SearchResultCATlet)getMasterCATlet(),msg,BaseLanguage.getWidgetsString("Messages_Information"),1);

            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else {
            WITrace.println("+++++ ERROR: getMasterCATlet failed !! ++++");
        }
    }

    /**
     * Centers on the whole screen using the packed size; example: a 1280x1024 screen with a
     * 600x400 dialog places it at (340, 312).
     */
    private void centerDialog()
    {
        Dimension mainDim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgDim = resultsDialog.getSize();

        if(dlgDim.height > dlgDim.height)
        {
            dlgDim.height = dlgDim.height;
        }
        if(dlgDim.width > dlgDim.width)
        {
            dlgDim.width = dlgDim.width;
        }

        resultsDialog.setLocation((mainDim.width-dlgDim.width)/2, (mainDim.height-dlgDim.height)/2);

    }

    /**
     * Implementation of abstract method in PropertyChangeListener interface.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        WITrace.println("+++++ AffectingEcrCommand.propertyChange() +++++");
        // Only this property name reloads the ECR results into the panel and shows the dialog
        // again.
        if(event.getPropertyName().equals("Display Search Results")) {
            resultpanel.display("ENOVIA_ECR", ecrResults);
            resultsDialog.show();
        }
    }


    /**
     * implementation of abstract method in the Command interface.
     * Not used since the command is a one-time execute
     */
    public void stop()
    {
        WITrace.println("+++++ AffectingEcrCommand.stop() +++++");
    }


    /**
     * implementation of abstract method in the Command interface.
     */
    public void cleanup()
    {
        WITrace.println("+++++ AffectingEcrCommand.cleanup() +++++");

        // Clears each slot before dropping the arrays, so after cleanup views and models are null.
        if(views != null)
        {
            for(int i=0; i<views.length; i++)
            {
                views[i] = null;
            }
            views = null;
        }

        if(models != null)
        {
            for(int i=0; i<models.length; i++)
            {
                models[i] = null;
            }
            models = null;
        }
    }


    /**
     * initializes the command and its result panel
     */
    public void initialize()
    {
        WITrace.println("+++++ AffectingEcrCommand.initialize() +++++");

        // The master's view is cast to SearchResultView before its type is checked below.
        views[0] = getMasterCATlet().getView();
        models[0] = getMasterCATlet().getModel();
        objectType = ((SearchResultView)getMasterCATlet().getView()).getCurObject();

        if(getMasterCATlet() instanceof SearchResultCATlet) {
            WITrace.println("+++++ getMasterCATlet() instanceof SearchResultCATlet +++++");
            // A separate result panel on the same client and server, used only inside the results
            // dialog.
            resultpanel = new SearchResultCATlet(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
            resultpanel.getRep();
        }
        else {
            WITrace.println("+++++ failed to type MasterCATlet +++++");
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }

        // The listener only turns the Open button on.
        resultpanel.addSelectionListener(new ResultSelectionListener());
    }


    private class ResultSelectionListener implements ListSelectionListener
    {
        public ResultSelectionListener()
        {
        }

        public void valueChanged(ListSelectionEvent e) {
            // Any selection event enables Open, and nothing here disables it again.
            openAction.setEnabled(true);
        }
    }

    private
    void
    doOpenEcr()
    {
        WITrace.println("+++++ AffectingEcrCommand.doOpenEcr() +++++");

        // Nothing is sent when the selection is empty.
        EnovDataSource[] pITTreeObject =  getSelectedDocuments();
        if(pITTreeObject != null && pITTreeObject.length > 0)
        {
            // Send item(s) to the Editor
            SendToEditorObject oObject = new SendToEditorObject();
            oObject.sendTo(pITTreeObject,null);
        }
    }

    /**
     * Implementation of abstract method in DblClickListener interface.
     */
    public void doubleClickPerformed(ActionEvent e)
    {
        // Same sequence as the Open button: clean up, dispose, send to the editor, end the
        // command.
        cleanup();
        resultsDialog.dispose();
        doOpenEcr();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public EnovDataSource[]
    getSelectedDocuments()
    {
        WITrace.println("+++++ AffectingEcrCommand.getSelectedDocuments() +++++");

        // Get the selected item from SearchResult Panel
        int[] selected = resultpanel.getCurSelectionIndex();
        // Returns an empty array when nothing is selected.
        EnovDataSource[] retObjects = new EnovDataSource[0];
        if(selected.length >0)
        {
            int size  = selected.length;
            retObjects = new EnovDataSource[size];
            // Build the data sources for the selected objects
            XNode[] mySelectedXNode = new XNode[size];
            for(int idx = 0; idx < size; idx++)
            {
                // Rows are taken by position from the panel's selection Vector, one per selected
                // index.
                mySelectedXNode[idx] = (XNode)resultpanel.getSelection().elementAt(idx);
                // Copies the first node's Name and Type onto the XNode itself, which changes the
                // object held in the panel's selection.
                mySelectedXNode[idx].Name = mySelectedXNode[idx].Nodes[0].Name;
                mySelectedXNode[idx].Type = mySelectedXNode[idx].Nodes[0].Type;
                retObjects[idx]= new EnovDataSource(mySelectedXNode[idx], null, mySelectedXNode[idx].Type);
            }
            if(size > 1)
            {
                // With several rows, only the last data source carries the whole array; example: 3
                // selected gives retObjects[2] all three XNodes.
                retObjects[size-1].setMultipleObject(mySelectedXNode);
            }

        }// End of if (selected.length >0)

        return retObjects;
    }

}
