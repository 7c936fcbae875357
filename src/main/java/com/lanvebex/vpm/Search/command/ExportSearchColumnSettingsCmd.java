/*
 * Saves the current search's criteria-panel and result-panel column settings to an XML file. start
 * builds a default file name from the queried object type and modeler name, then lets the user
 * pick a file, confirming before an existing file is replaced. Script runs take the path from the
 * DOCPath system property instead. The settings are turned into a DOM document and written with a
 * Transformer, the outcome is reported, and the command deselects itself in every case. Static
 * fields carry the last directory and filter from one export to the next, across instances.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchCatletXMLUtils;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class ExportSearchColumnSettingsCmd extends Command {
    
    /**
     * Shared by all instances. null means no instance has been built yet; each approved save sets
     * it to the chosen file's directory.
     */
    private static String sCurrentDirectory = null;
    /**
     * The filter selected in the last approved dialog, restored as the active filter the next time
     * the dialog opens.
     */
    private static FileFilter oCurrentFilter = null; 
    
    /**
     * Set both inside approveSelection and after the dialog closes, so it holds the most recent
     * selection.
     */
    static File fselFile = null;
    private static  ExportColumnSettingsFileFilter oFileFilter = null; 
    
    private final String strExportErrorMsg = VpmLanguage.VPMQueryRB.getString("SBExportFailed");
    private final String strExportSuccesMsg = VpmLanguage.VPMQueryRB.getString("SBExportSuccessful"); 
    private final String strExportDlgtitle = VpmLanguage.VPMQueryRB.getString("saveSettingsdlgTitle");
    private final String strExportErrorDlgtitle = VpmLanguage.VPMQueryRB.getString("ImportErrordlgTitle");
    /**
     * MessageFormat pattern; {0} receives the selected path.
     */
    final String strOverwriteMsg = VpmLanguage.VPMQueryRB.getString("replaceFile.DialogItem");
       
    /**
     * The one-time setup runs only while sCurrentDirectory is still null, which in practice means
     * the first instance only: it starts in the user's home directory with the XML filter.
     */
    @SuppressWarnings("deprecation")
    public ExportSearchColumnSettingsCmd()
    {
    	// Initialize the directory user was on during the last export call.
        if(sCurrentDirectory == null)
        {
            sCurrentDirectory = System.getProperty("user.home");
            // One time use to update the file filter details.
            oFileFilter = new ExportColumnSettingsFileFilter("xml", "XML File"); 
            oCurrentFilter = oFileFilter;
        }
    }
    
    /* (non-Javadoc)
    * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
    */
    public void cleanup()
    {}
    
    
    /* (non-Javadoc)
    * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
    */
    public void initialize()
    {}
    
    /* (non-Javadoc)
    * @see com.lanvebex.catweb.base.catlet.command.Command#start()
    */
    public void start()
    {        
        // Get  the master catlet.
        SearchFilterCATlet aSearchFilterCATlet = (SearchFilterCATlet) getMasterCATlet();
        
        // Get  the Object details details to construct the file name.
        String[] objTypes = aSearchFilterCATlet.getQueriedObject().simpleObjects;
        String sModelerName = aSearchFilterCATlet.getQueriedObject().NameOfModeler;
        // The last simple object type names the file, so simpleObjects must contain at least one
        // entry or this index fails.
        String sObjYpe = objTypes[objTypes.length - 1];
        // For example, type "Part" and modeler "PRD" give "Part_PRD_"; ".xml" is appended after
        // selection.
        String sFileName = sObjYpe + "_" + sModelerName + "_";
        
        // Asks for confirmation before overwriting an existing file
        JFileChooser JFChooser = new JFileChooser(sCurrentDirectory)      
        {
            // Both the typed path and that path plus ".xml" are checked, because ".xml" is
            // appended later when it is missing. Declining returns without approving, so the
            // dialog stays open for another choice.
            public void approveSelection ()
            {
                fselFile = getSelectedFile();
                Object[] iarray = new Object[1];
                iarray[0] = fselFile.getPath();
                String sXMLString = iarray[0].toString() + ".xml";
                File tempXML = new File(sXMLString);
                if(fselFile.exists() || tempXML.exists())
                {
                    int rep = JOptionPane.showConfirmDialog (this, 
                                                             MessageFormat.format(strOverwriteMsg,iarray), "Confirm",
          JOptionPane.YES_NO_OPTION);
                    if(rep == JOptionPane.YES_OPTION)
                    {
                        super.approveSelection();
                        return ;
                    }
                    else
                    {
                        return ;
                    }
                }
                super.approveSelection();
                return ;
            }
        };
        
        // Only the XML filter is offered; the accept-all entry is removed.
        JFChooser.setAcceptAllFileFilterUsed(false);
        JFChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        JFChooser.setSelectedFile(new File(sFileName));
        JFChooser.addChoosableFileFilter(oFileFilter);
        JFChooser.setFileFilter(oCurrentFilter);
        // Stays CANCEL in script runs, where no dialog is shown.
        int rVal = JFileChooser.CANCEL_OPTION;
        String sSaveFilePath = null;
        
        if(System.getProperty("Script") != null)
        {
            // In a script run a missing DOCPath leaves the path null, so nothing is written,
            // although the command is still deselected.
            String filePath = System.getProperty("DOCPath");
            sSaveFilePath = filePath;
        }
        else
        {
            rVal = JFChooser.showSaveDialog(CommonSupport.getMainFrame());
            if(rVal == JFileChooser.APPROVE_OPTION)
            {
                // The directory and filter are remembered for the next export.
                sCurrentDirectory = JFChooser.getSelectedFile().getParent();
                oCurrentFilter = JFChooser.getFileFilter();
                fselFile = JFChooser.getSelectedFile();
                sSaveFilePath = fselFile.getPath();
            }
        }
        if(sSaveFilePath != null)
        {
            // A path that contains ".xml" anywhere, such as "a.xml.bak", is kept as it is;
            // script-mode paths are always used unchanged.
            if(System.getProperty("Script") == null && !sSaveFilePath.contains(".xml"))
            {
                sSaveFilePath = sSaveFilePath + ".xml";
            }
            Document oDocument = SearchCatletXMLUtils.transcribeToXMLDoc(aSearchFilterCATlet.getListofCriteriaPanelColumnstoSave(),
                                                                   aSearchFilterCATlet.getListofResultPanelColumnstoSave(),
                                                                   sObjYpe,
                                                                   sModelerName
                                                                   );
            Transformer transformer;
            try {
                // newTransformer with no stylesheet copies the DOM document to the file unchanged.
                transformer = TransformerFactory.newInstance().newTransformer();
                DOMSource source = new DOMSource(oDocument);
                StreamResult result = new StreamResult(new File(sSaveFilePath));
                try {
                    transformer.transform(source, result);
                    // The success dialog is shown only in interactive runs; the status bar message
                    // is shown in both.
                    if(System.getProperty("Script") == null)JOptionPane.showMessageDialog
                        (
                          CommonSupport.getMainFrame(), strExportSuccesMsg,
                          strExportDlgtitle,JOptionPane.INFORMATION_MESSAGE);
                    aSearchFilterCATlet.displayStatusBarMessage(strExportSuccesMsg);
                    
                } catch (TransformerException e) {
                    aSearchFilterCATlet.displayStatusBarMessage(strExportErrorMsg);
                    JOptionPane.showMessageDialog
                        (
                         CommonSupport.getMainFrame(), strExportErrorMsg,
                         strExportErrorDlgtitle,JOptionPane.ERROR_MESSAGE);
                    e.printStackTrace();
                }
                
            } catch (TransformerConfigurationException e) {
                aSearchFilterCATlet.displayStatusBarMessage(strExportErrorMsg);
                JOptionPane.showMessageDialog
                    (
                      CommonSupport.getMainFrame(), strExportErrorMsg,
                      strExportErrorDlgtitle,JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
            }
        }   
        // Reached after a successful export, a failed export, a cancel or a missing script path,
        // so the command always deselects.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    /* (non-Javadoc)
    * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
    */
    public void stop()
    {
    }
    
    
}
