/*
 * Runs the merge of CATIA work-package reports for the selected portal URLs in two dialog steps.
 * handlePortalURL resolves each URL's UUID to an XNode through the model and asks the model for
 * merged report templates. When there are none it shows an error dialog; otherwise the view offers
 * them for choice. actionPerformed then handles the template dialog's OK, which applies the chosen
 * template through the model and, on success, asks for a name, and the name dialog's OK, which
 * starts the merge with the stored nodes, template and name.
 */
package com.lanvebex.vpm.wpreport.merge.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.wpreport.merge.model.MergeCATIAReportsModel;
import com.lanvebex.vpm.wpreport.merge.view.MergeCATIAReportsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class MergeCATIAReportsCommand
    extends Command
    implements ActionListener, PortalURLHandler
{
    private MergeCATIAReportsModel m_model;
    private MergeCATIAReportsView m_view;
    private XNode[] m_xnodes;
    private String[] m_templates = null;

    private String m_name = null;
    /**
     * Set when the template dialog is confirmed and read later by mergeReports, so the template
     * step must come before the name step.
     */
    private String m_template = null;

    public MergeCATIAReportsCommand()
    {
        m_model = new MergeCATIAReportsModel(this);
        m_view = new MergeCATIAReportsView();
        m_view.addActionListener(this);
    }

    public void initialize()
    {
    }

    public void start() 
    {

    }

    public void handlePortalURL(PortalURL[] portalURLs)
    {
        // Every URL is resolved, duplicates included; no duplicate removal or type check is done
        // here.
        m_xnodes = new XNode[portalURLs.length]; 
        for (int i = 0; i < portalURLs.length; i++)
        {
            PortalURL purl2 = portalURLs[i];
            byte[] uuid2 = EnoviaURL.getUUID(purl2);
            m_xnodes[i] = m_model.getXNode(uuid2);
        }

        m_templates = m_model.getMergedWPReportTemplates(m_xnodes);
        if ((m_templates != null) && (m_templates.length > 0))
            m_view.chooseTemplate(m_templates);
        else
        {
            CATJOvalButtonPane.showMessageDialog(
                CommonSupport.getMainFrame(), 
                VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.error.no.reports"),
                VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.error.no.reports.title"),
                JOptionPane.ERROR_MESSAGE);
        }
    }

    public void stop()
    {
    }
    
    public void cleanup() 
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }

    public void actionPerformed(ActionEvent ae)
    {
        // The two dialogs are told apart by comparing the event source with each dialog's OK
        // button; the null checks cover a dialog that has not been created yet.
        if ((m_view.m_nameDialog != null) && (ae.getSource() == m_view.m_nameDialog.OKButton))
        {
            m_name = m_view.m_nameField.getText();
            m_view.m_nameDialog.closeDialog();
            mergeReports();
        }
        else if ((m_view.m_templateDialog != null) && (ae.getSource() == m_view.m_templateDialog.OKButton))
        {
            m_template = (String) m_view.m_templateCombo.getSelectedItem();
            // When the model reports failure, the template dialog stays open and no name is asked
            // for.
            boolean done = m_model.useMergedWorkPackageTemplate(m_xnodes, m_template);
            if (done)
            {
                m_view.m_templateDialog.closeDialog();
                m_view.askReportName(m_template);
            }
        }
    }

    private void mergeReports()
    {
        // A null result shows nothing here; any other result shows the success dialog.
        XNode[] reportID = m_model.createMergedWPReports(m_xnodes, m_template, m_name);
        if (reportID != null)
        {
            mergeSuccess();
        }
    }

    private void mergePending()
    {
    }

    private void mergeSuccess()
    {
        // Show the confirmation dialog
        CATJOvalButtonPane.showMessageDialog(
            CommonSupport.getMainFrame(), 
            VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.success"),
            VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.success.title"),
            JOptionPane.INFORMATION_MESSAGE);
    }
   
}
