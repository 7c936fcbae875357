/*
 * Shows where a selected document object is used, with one tab per kind of usage, and loads each
 * tab's data from the server when that tab is selected. initialize creates the view and must run
 * before startCommand. startCommand stores the selected node, disables the tabs that do not apply
 * to its type, registers the change listener and loads the tab that is showing. finishCommand
 * removes the listener, so later tab switches stop calling the server, and then fires UNSELECTED.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.WhereUsedView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WhereUsedCommand extends DocumentCommand implements ChangeListener
{
    private static final String mTitle = EnoviaLanguage.getDocMessage("whereUsedTitle");

    /**
     * mView handlers
     */
    private WhereUsedView mView = null;
    /**
     * The field is filled from getDocumentCATlet while the object is being built, then set again
     * from the master CATlet in initialize.
     */
    private DocumentCATlet catlet = getDocumentCATlet();
    /**
     * startCommand captures this node, and every later tab load reuses it.
     */
    XNode selectedXNode_ = null;

    /**
     * Both messages are read from the resource bundle once, when the class is loaded.
     */
    private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("WhereUsedSuccess");
    private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("WhereUsedFailed");


    public WhereUsedCommand()
    {
        models = new Model[1];
    }

    public String getName()
    {
        return mTitle;
    }

    public void initialize()
    {
        super.initialize();
        catlet = (DocumentCATlet) getMasterCATlet();
        mView = new WhereUsedView(catlet);
        models[0] = getMasterCATlet().getModel();
        catlet = (DocumentCATlet)getMasterCATlet();
    }

    protected boolean startCommand()
    {
        selectedXNode_ = getSelectedXNode();
        // The type test uses the second entry of the selected XNode's Nodes array.
        Node objNode = selectedXNode_.Nodes[1];
        // Table-of-contents versions lose tabs 0, 1 and 5, which stateChanged maps to associated
        // links, hierarchical links and external links.
        if (objNode.Type.equals("ENOVIA_VPMTOCVersion"))
        {
        	mView.tabbedPanel.setEnabledAt(0,false);
        	mView.tabbedPanel.setEnabledAt(1,false);
        	mView.tabbedPanel.setEnabledAt(5,false);

        }
        // Sheet revisions lose tab 2, the folder query.
        if(objNode.Type.equals("ENOVIA_VPMDocumentRevision") && DocDirUtil.getDocumentNode(selectedXNode_, "ENOVIA_VPMDocumentRevision").isSheet())
       	mView.tabbedPanel.setEnabledAt(2,false);
        mView.tabbedPanel.addChangeListener(this);
        // The tab shown first is loaded here, unless it is disabled for this node.
        if (mView.tabbedPanel.isEnabledAt(mView.tabbedPanel.getSelectedIndex()))
            stateChanged(new ChangeEvent(mView.tabbedPanel));
        return true;
    }

    protected void finishCommand(boolean success)
    {
        DocumentCATlet.trace.println("Entering WhereUsedCommand::finishCommand()");
        mView.tabbedPanel.removeChangeListener(this);      
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        DocumentCATlet.trace.println("Exiting WhereUsedCommand::finishCommand()");
    }

    protected JPanel getViewPanel()
    {
        return mView;
    }

    protected void setViewDefaults()
    {
    }

    public boolean validateViewPanel()
    {
        return true;
    }
    
    /**
     * Loads the where-used data for the newly selected tab.
     */   
    public void stateChanged(ChangeEvent e)
    {    
        DocumentCATlet.trace.println("<<<<<<<<state changed>>>>>>>");
        
        JTabbedPane tabbedPlane = (JTabbedPane) e.getSource();
        int index = tabbedPlane.getSelectedIndex();
                
        // The server call takes an array, so the single stored node is wrapped in one.
        XNode selectedXNode[] = new XNode[1];
        selectedXNode[0] = selectedXNode_;
        
        XNode dataNode[] = null;
        // The tab index picks the query name sent with whereUsed; for example, tab 4 asks for
        // parts. An index outside 0 to 6, such as -1 when no tab is selected, leaves dataNode
        // null, and that null is passed to setData.
        switch(index)
        {
            case 0: dataNode = getDocumentModel().makeServerCall(selectedXNode, "whereUsed","associatedLinks",true);
            break;

            case 1: dataNode = getDocumentModel().makeServerCall(selectedXNode, "whereUsed","hierarchicalLinks",true);
            break;

            case 2: dataNode = getDocumentModel().makeServerCall(selectedXNode, "whereUsed","folder",true);
            break;

            case 3: dataNode = getDocumentModel().makeServerCall(selectedXNode, "whereUsed","ECcontrolled",true);
            break;

            case 4: dataNode = getDocumentModel().makeServerCall(selectedXNode, "whereUsed","parts",true);
            break;

            case 5: dataNode = getDocumentModel().makeServerCall(selectedXNode, "whereUsed","externalLinks",true);
            break;

            case 6:dataNode =  getDocumentModel().makeServerCall(selectedXNode, "whereUsed","actions",true);
            break;      
        }
        mView.setData(index,dataNode);
    }
    
    public java.awt.Component getGUI()
    {
        return mView;
    }

}
