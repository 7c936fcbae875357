/*
 * Adds a keyword under the catalog node hierarchy currently selected in the catalog controller.
 * initialize caches the DocumentCATlet, its catalog controller and model, and must run before
 * startCommand and finishCommand, which use them. startCommand records the first selected node and
 * builds the keyword entry view from the model's keyword types, or fires UNSELECTED when nothing
 * is selected. finishCommand optionally runs createKeyword, shows a success or failure message,
 * then either readies the view for another keyword (Add button) or switches the notebook to the
 * catalog view and reselects the current node. createKeyword sends the entered name, type and
 * defaults to the model, refreshes lock status and fires a catalog change event and UNSELECTED.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogCreateKeywordView;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

public class CreateKeywordCommand extends DocumentCommand
{
    private Trace trace = Trace.getInstance("CatalogSearch");
    private static EventListenerList listenerList = new EventListenerList();
    private DocumentCATlet docCATlet_;
    private CatalogTreeController controller_;
    private CatalogModel catalogModel_;
    /**
     * The parent chapter node selected when the command starts
     */
    private Node parentChapter_;
    
    private DocumentNtbkView myDocumentNtbkView;
    /**
     * Null until enterKeywordName builds it; createKeyword, setViewDefaults and getViewPanel all
     * read it.
     */
    CatalogCreateKeywordView myView;

    /**
     * Both messages are resolved once, when the class is loaded.
     */
    private static final String successMsg = EnoviaLanguage.CatalogRB
            .getString("CreateKeywordSuccess");
    private static final String failMsg = EnoviaLanguage.CatalogRB
            .getString("CreateKeywordFailed");

    public CreateKeywordCommand()    
    {
        super(true);
    }

    
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
    }

    public void initialize()
    {
        // The master catlet has to be a DocumentCATlet; controller and model are cached here
        // because every later step goes through them.
        docCATlet_ = (DocumentCATlet) getMasterCATlet();
        controller_ = docCATlet_
                .getCatalogController();
        catalogModel_ = controller_
                .getCatalogModel();

        super.initialize();
    }

    protected boolean startCommand()
    {
        DocumentCATlet.trace.println("Entering CreateChapterCommand::startCommand()");
        
        DocumentNode[] documentNodes = docCATlet_.getCurrentNodes();
        // A null or empty selection aborts the command through an UNSELECTED event, but
        // startCommand still returns true.
        if (documentNodes != null && documentNodes.length > 0)
        {
            // Only the first selected node is used, and it has to be a VpmCorbaNode for this cast.
            parentChapter_ = ((VpmCorbaNode)documentNodes[0]).getNode();
            enterKeywordName();        
        }
        else
        {
            trace.println("No nodes selected");
            // abort the command
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        return true;
    }

    private void enterKeywordName()
    {
        // get the keyword value types for the view
        XNode[] xnaValueTypes = catalogModel_.getKeywordTypes();
        
        // With no keyword types, or a null first type, no view is built and myView keeps whatever
        // it held before, null on a first run.
        if (xnaValueTypes == null || xnaValueTypes.length ==0 || xnaValueTypes[0]== null)
            return;
        else
        {
            myView = new CatalogCreateKeywordView(xnaValueTypes, catalogModel_);           
       }
    }   

    
    public void finishCommand(boolean doCreate)
    {
        DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::finishCommand(boolean)");    
        
        // When Add is chosen the user stays in the panel for another keyword, so the catlet is
        // told the create panel is not done.
        boolean addButton = isAddButtonSelected();
        if (addButton)
            docCATlet_.setIsCreatePanelDone(false);
        else
            docCATlet_.setIsCreatePanelDone(true);
        
        // The && means createKeyword runs only when doCreate is true; with doCreate false the
        // failure message is shown.
        if(doCreate &&  createKeyword())
        {
            docCATlet_.displayStatusBarMessage(successMsg);
        }
        else
        {   
            docCATlet_.displayStatusBarMessage(failMsg);
        }
        // The current node is wrapped in a one-element array because setSelectedNodeDefinition
        // takes an array.
        XNode selectedNode = docCATlet_.getCurrentXNode();
        XNode [] xaContextNodes = new XNode[1];
        xaContextNodes[0] = selectedNode;
        
        if (addButton)
        {
            DocumentCATlet.trace.println("CreateKeywordCommand::ADD button Selected");

            // Add path: the same view is refreshed and refocused so the next keyword can be typed
            // without leaving the command.
            setViewDefaults();
            myView.setFocus();
        }
        else
        {        
            Class pViewClass = null;        
            
            try
            {
                // The class is looked up by name to key getSubView; any exception from lookup,
                // cast or the calls below is discarded, so the remaining steps are skipped without
                // notice.
                String className = "com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView";
                pViewClass = Class.forName(className);            
                myDocumentNtbkView = (DocumentNtbkView)docCATlet_.getSubView(pViewClass);
                myDocumentNtbkView.setView("catalogNtbkView");
                controller_.setSelectedNodeDefinition(xaContextNodes); 
            }
            catch (Exception ex)
            {
            }        
        }  
    }
    
    private void unselectCommand()
    {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    
    private boolean createKeyword()
    {
        boolean bCreateState = true;
        
        // Reads from myView, so this requires enterKeywordName to have built the view.
        String strNodeDisplayName = myView.getKeywordName();

        String strKeywordType = myView.getParameterType();
        // A null or empty type falls back to "String".
        if(strKeywordType != null && strKeywordType.length() > 0)
        {
            trace.println("keyword type is " + strKeywordType);
        }
        else
        {
            trace.println("defaulting keyword type to String");
            strKeywordType = "String";
        }
       
        String strDefaults = myView.getDefaultValue();
        // Leading and trailing blanks are removed from the default values before they reach the
        // model.
        strDefaults = strDefaults.trim();
        trace.println("Default values string is " + strDefaults);    
        
        // Add the new keyword under the node hierarchy selected in the controller
        XNode[] nodes = catalogModel_.addKeyword(controller_.getSelectedNodeHierarchy(), strNodeDisplayName, strKeywordType, strDefaults);
        // Success needs a non-empty result whose first XNode has at least one child Node; for
        // example one XNode with an empty Nodes array counts as failure.
        if (nodes != null && nodes.length !=0 && nodes[0].Nodes.length != 0)
        {
            trace.println("setting an XNode definition");
            controller_.setSelectedNodeDefinition(nodes);
        }
        else
        { 
            trace.println("\n\n\ncreating 0 length XNode []");
            XNode[] nodelist = new XNode[0];
            nodes = nodelist;
            bCreateState = false;
        }
        
        // Update the lock status of the selected node
        nodes =  catalogModel_.updateLockStatus(new XNode[]{controller_.getSelectedXNode()});
        // now fire a change event to the catalog controller
        fireCatalogDataChangeEvent(new CatalogDataChangeEvent(
                        this, nodes, 2, 203));
        
        //finish the command
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

        // False only when addKeyword produced no usable node; the lock update, change event and
        // UNSELECTED are fired in both cases.
        return bCreateState;
    
    }
    
    /**
     * Change events reach catalog listeners through the controller rather than through this
     * command.
     */
    private void fireCatalogDataChangeEvent(CatalogDataChangeEvent event)
    {
        controller_.fireChangeEvent(event);
    }
    
    public boolean isDeletable()
    {
        return true;
    }
    
    public void stateChanged(ChangeEvent evt)
    {
    }
    
    public boolean isValid()
    {
        return true;
    }
    
    public void suspend()
    {
    }
    
    public void resume()
    {
    }
            
    /**
     * revalidate, repaint and updateUI make Swing lay out and redraw the panel before it is
     * refocused for the next entry.
     */
    protected void setViewDefaults()
    {
        myView.revalidate();
        myView.repaint();
        myView.updateUI();
        myView.setFocus();
    }

    /**
     * May return null when no keyword types were available at start.
     */
    protected JPanel getViewPanel()
    {
        return myView;
    }


    /**
     * Always accepts the panel; the entered values are only used in createKeyword.
     */
    public boolean validateViewPanel()
    {
        DocumentCATlet.trace.println("Entering CatalogCreateCommand::validateViewPanel()") ;
        
        return true;
    } // End of validateViewPanel()
   
 
}
