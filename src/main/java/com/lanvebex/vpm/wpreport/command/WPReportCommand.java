/*
 * Drives a work-package report request from the selected portal URLs. handlePortalURL removes URLs
 * with duplicate UUIDs, resolves each remaining one to an XNode through the report model and
 * checks that each node is a document revision, then builds the view and asks for a report name.
 * The view sends button presses back through actionPerformed, which moves from the name step to
 * query and template selection and then to submitReport. There, the template and query choices are
 * validated before the model sends the report. The model exists from construction, but the view is
 * only created in handlePortalURL, so the later steps rely on that call having succeeded first.
 */
package com.lanvebex.vpm.wpreport.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.wpreport.model.WPReportModel;
import com.lanvebex.vpm.wpreport.view.WPReportView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

public class WPReportCommand
    extends Command
    implements ActionListener, PropertyChangeListener, PortalURLHandler
{
    /**
     * Set from the view on the step-two action and passed unchanged to sendReportToServer; it
     * stays null until then.
     */
    private String m_reportName = null;
    private com.lanvebex.vpm.wpreport.model.WPReportModel m_reportModel;
    private com.lanvebex.vpm.wpreport.view.WPReportView m_reportView;
    /**
     * Filled in handlePortalURL with one node per distinct URL, in the order the URLs were given;
     * submitReport sends this array.
     */
    private XNode[] m_xnodes;
    private ENOVTrace m_trace = ENOVTrace.getInstance("WPReports");

    private static final String CATPRODUCT_TYPE = "application/catiaV5-Product";
    private static final String CATPART_TYPE = "application/catiaV5-Part";
    /**
     * Creates the command and its model.
     */
    public WPReportCommand()
    {
    	m_trace.println("WPReportCommand::WPReportCommand()");
        // The master CATlet is whichever one is active when the command is constructed.
        setMasterCATlet(ApplicationController.getInstance().getActiveCATlet());
        initializeModels();
    }
   /**
    * Adds a new model to the command
    */
    private void initializeModels()
    {
         m_trace.println("WPReportCommand::initializeModels()");
        
        // The model array holds only the report model, and it is built in the constructor so
        // getXNode can be used in handlePortalURL before any view exists.
        models = new Model[1];
        m_reportModel = new WPReportModel(this);
        models[0] = m_reportModel;
    }
    /**
     * Adds a new view to the command
     **/
    private void initializeViews()
    {
        m_trace.println("WPReportCommand::initializeViews()");
      
        views = new ViewInterface[1];
        m_reportView = new WPReportView(this);
        views[0] = m_reportView;
        // Registers this command so the view's buttons reach actionPerformed.
        m_reportView.addActionListener(this);
    }
    /**
     * Cleanup
     */
    public void cleanup()
    {
        m_trace.println("WPReportCommand::cleanup()");
    }
    /**
     * Initialize the command
     */
    public void initialize()
    {
        m_trace.println("WPReportCommand::initialize()");
    }
    /**
     * Starts the command
     */
    public void start()
    {
        m_trace.println("WPReportCommand::start()");
    }
    
    public void stop()
    {
        m_trace.println("WPReportCommand::stop()");
    }

    public void handlePortalURL(PortalURL[] portalURLs)
    {
        m_trace.println("WPReportCommand::handlePortalURL(PortalURL[])");
    
        int pos =0;
        PortalURL urlArr[];
        // A null or empty array is rejected with a localized IllegalArgumentException rather than
        // producing an empty report.
        if(portalURLs != null && portalURLs.length > 0) {
            urlArr = removeRedundantUrls(portalURLs);
            // Sized after deduplication, so three URLs with UUIDs A, B, A give two nodes.
            m_xnodes = new XNode[urlArr.length]; 
            for (pos = 0; pos < m_xnodes.length; pos++){
                PortalURL purl2 = urlArr[pos];
                byte[] uuid2 = EnoviaURL.getUUID(purl2);
                m_xnodes[pos] = m_reportModel.getXNode(uuid2);
                // The first node that is not a document revision stops processing: validSendToNode
                // has already shown the error, the view is never built, and m_xnodes keeps the
                // nodes resolved so far with the remaining slots null.
                if(validSendToNode(m_xnodes[pos]) == false)
                    return;
            }
            // Reached only when every node passed the check.
            initializeViews();
            m_reportView.askReportName();
        } else {
            throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.portal.urls"));
        }
    }
    /**
     * Method name : validSendToNode
     * Description : 
     * This method validates whether Send To is valid for the selected node. Error if invalid
     * @param : xnode
     * @return : true if Send To is a valid
     */
    private boolean validSendToNode(XNode xn)
    {
        m_trace.println("WPReportCommand::validSendToNode(XNode)");
    
        boolean ret = true;
        // The type name is compared without regard to case; any other type shows a
        // non-acknowledged message and returns false.
        if(!xn.Type.equalsIgnoreCase("ENOVIA_VPMDocumentRevision"))
        {
            CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("wpreport.send.to.error"));
            ret = false;
        }
        return ret;
    }    

    /**
     * Method name : removeRedundantUrls
     * Description : 
     * This method removes redundant Uris if any (duplicates)
     * @param : portalURL[] - contains the duplicates
     * @return : portalURL[] - doesn't contain any duplicates
     */
    private PortalURL[] removeRedundantUrls(PortalURL[] portalURLs)
    {
        m_trace.println("WPReportCommand::removeRedundantUrls(PortalURL[])");
    
        Vector portalUrlVector = new Vector();
        PortalURL currPURL = null;
        PortalURL tempPURL = null; 
        boolean nodeIsUnique = true;
        int pos = 0;
        // A single URL is returned as the same array, without any UUID lookup.
        if(portalURLs.length ==1)
            return portalURLs;
        
        // Each URL's UUID is compared byte-wise with every URL already kept, so the first
        // occurrence wins and the original order is preserved; the work grows with the square of
        // the URL count.
        while (pos < portalURLs.length)
        {
            Enumeration elem = portalUrlVector.elements();
            while (elem.hasMoreElements())
            {
                currPURL = (PortalURL)elem.nextElement();
                byte[] uuid2 = EnoviaURL.getUUID(currPURL);
                if(UUIDServices.compareOctetSeq(uuid2, EnoviaURL.getUUID(portalURLs[pos])))
                {
                    nodeIsUnique = false;
                    break;
                }
            }
            if(nodeIsUnique == true)
            {
                portalUrlVector.addElement(portalURLs[pos]);
                
            }
            pos++;
            // Resets the flag so the next URL starts out as unique.
            nodeIsUnique = true;
        }//end while
        int count = 0;
        // Copies the kept URLs into an array of exactly their count.
        PortalURL[] purlArr = new PortalURL[portalUrlVector.size()];
        Enumeration en = portalUrlVector.elements();
        while (en.hasMoreElements())
        {
            purlArr[count++] = (PortalURL)en.nextElement();
        }
        return purlArr;
    }//end method removeRedundantUrls()
/**
 * Method to handle property events.
 *
 * @param evt A <code>PropertyChangeEvent</code> value.
 */
    public void propertyChange(PropertyChangeEvent evt)
    {
        m_trace.println("WPReportCommand::propertyChange(PropertyChangeEvent)");
    }
/**
 * Implement interface method <code>actionPerformed</code>
 *
 * @param ae An <code>ActionEvent</code>.
 */
    public void actionPerformed(ActionEvent ae)
    {
        m_trace.println("WPReportCommand::actionPerformed(ActionEvent)");
       
        // The action command selects the step: the step-two button reads the name, the finish and
        // step-three buttons both submit, and save-now stores the model session; any other command
        // is ignored.
        if (ae.getActionCommand() == VpmLanguage.VPMProductEditorRB.getString("wpreport.step2.button"))
        {
            m_reportName = m_reportView.getReportName();
            // A null name leaves the view on the name step.
            if (m_reportName != null)
                m_reportView.askQueriesAndTemplate();
        }
        else if (((ae.getActionCommand() == VpmLanguage.VPMProductEditorRB.getString("wpreport.finish.button")) ||
                 (ae.getActionCommand() == VpmLanguage.VPMProductEditorRB.getString("wpreport.step3.button"))))
        {
        	submitReport();
        }
        else if (ae.getActionCommand() == VpmLanguage.VPMProductEditorRB.getString("wpreport.save.now"))
        {
            m_reportModel.saveSession();
        }
    }
    
    
    /**
     * The checks run in order and stop at the first failure: template type, then query types, then
     * that at least one query is selected unless the template embeds one. Only when all of them
     * pass is the report sent.
     */
    private void submitReport() {
    	m_trace.println("WPReportCommand::submitReport()");

        // check the type of selected coa template, query docs
        m_trace.println("WPReportCommand::submitReport()");
        // check the type of the selected COA template
        if (!m_reportModel.isValidTemplateType(m_reportView.getTemplateDocSelection()))
        {
            m_reportView.errorInvalidTemplate();
            m_reportView.selectTemplate();
        }
        // check the type of the supporting Documents, they must be WPQueries 
        else if (!m_reportModel.isValidQueryTypes(m_reportView.getQueryDocSelections()))
        {
            m_reportView.selectQueries();
            m_reportView.errorInvalidQueries();
        }
        else if (m_reportView.getQueryDocSelections().length <= 0  && m_reportModel.IsWPQueryEmbedded(m_reportView.getTemplateDocSelection()) == false)
        {
            m_reportView.errorNoQuery();
            m_reportView.selectQueries();
        }
        else if (m_reportModel.sendReportToServer(m_xnodes, 
                                                  m_reportView.getTemplateDocSelection(), 
                                                  m_reportView.getQueryDocSelections(),
                                                  m_reportName) == false)
        {

        	m_reportView.close();
        }
        
        else
        {
             m_reportView.close();
             m_reportView.saveSession();
         }
    }

   
}
