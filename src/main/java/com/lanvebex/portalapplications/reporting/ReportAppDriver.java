package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Portal driver that offers report actions on a selection and opens reports stored as ".rml"
 * documents.
 */
public class ReportAppDriver implements ApplicationDriver
{
    // Logger -----------------------------------------------------------------
    private static Trace trace = Trace.getInstance("Reporting");

    // MESSAGES ---------------------------------------------------------------
    private static String strReport = ReportingLanguage.getMessagesString("Report");
    private static String strActivateReport = ReportingLanguage.getMessagesString("ActivateReport");
    private static String strNoResult = ReportingLanguage.getMessagesString("NoResult");
    private static String strAddBuilder = ReportingLanguage.getMessagesString("AddComposer");
    private static String strSpecKo = ReportingLanguage.getMessagesString("UnableToCreateSpec");
    private static String strSpecOk = ReportingLanguage.getMessagesString("SpecCreated");

    /**
     * Current state of the object.
     */
    private String stat = "Begin";

    /**
     * Label of the object.
     */
    private String label = "";

    private SecurityIF interfaceSecurity = null;

    private ReportingProperties rP = null;   
    private Frame frame = null;


    public void      start            (InformationObject informationObject)
    {
        System.out.println("------> reportAppDriver Driver Is Starting");


        interfaceSecurity=new defaultSecurityIFImpl();
        // The Frame property must be a java.awt.Frame, otherwise the cast throws.
        frame  = (Frame)informationObject.getProperty("Frame");
        rP = ReportManager.getProp();


        System.out.println("------> reportAppDriver Has started"); 
    }


    public String getName()
    {
        return("ReportingDriver");
    }

    /**
     * To get the label of the object.
     * @return the label of the object.
     */

    public String getLabel()
    {
        return(this.label);
    }

    /**
     * To set the label of the object.
     */

    public void setLabel(String labelName)
    {
        this.label = labelName;
    }

    /**
     * To get the state of this object.
     * @return  the status of this object.
     */

    public String getStatus()
    {
        return(this.stat);// the status of this object.
    } 

    /**
     * To set the state of the object.
     */
    public void setStatus(String state)
    {
        this.stat = state;
    }

    /**
     * Returns the <code>SecurityIF</code> interface.
     * @return The implementation of the <code>SecurityIF</code> interface.
     * @see  SecurityIF
     */

    public SecurityIF   getSecurityIF()
    {
        return(this.interfaceSecurity);
    }

    //  **********  Requested Services  ****************************

    /**
     * Licensing check of the driver.
     * @return always true.
     */

    public boolean  isLicensingOK()
    {
        return(true);
    }

    // *****************************  Action Mode requested Services  ************************************************

    /**
     * Defines the data types supported for a kind of selection.
     * @param selectionType Selection type of the data needed.
     * @return Data for which this driver is available, an empty array if none.
     */
    public String[] getSupportedFor(int selectionType)
    {
        String[] result = null;

        // Type 0 applies to single rml documents, type 1 to any selection and type 2 to nothing;
        // the same mapping is used in allowsMultiSelection and askFor.
        if(selectionType == 0)
        {
            String[] res = new String[1];
            res[0] = "rml";
            result = res;
        }  
        else if(selectionType == 1)
        {
            String[] res = new String[1];
            res[0] = "Casta.All";
            result = res;
        }  
        else if(selectionType == 2)
        {
            String[] res = new String[0];
            result = res;
        }  
        else
        {
            result = new String[0];
        }

        return(result);
    }

    /**
     * To set whether the driver can perform with more than one object per selection.
     * @param selectionType Selection type to check.
     * @return true, if the driver is able to perform on several objects at once.
     */
    public boolean  allowsMultiSelection(int selectionType)
    {
        if(selectionType == 0)
        {
            return(false);
        }  
        else if(selectionType == 1)
        {
            return(true);
        }  
        else if(selectionType == 2)
        {
            return(false);
        }  
        else return(false);

    }

    /**
     * Get each elemPath used to show a user the action(s) proposed by the driver.
     * @param selectionType The type of data for which the list of elemPath is needed.
     * @param selection     The selection itself.
     * @return  The list of elemPath presenting actions to the user, or null if none.
     * @see     com.lanvebex.catweb.databackend.dataType.elementPath
     */
    public elementPath[] askFor(int selectionType, PELeaf[] selection)
    {
        if(selectionType == 0)
        {
            elementPath[] res =  new elementPath[1];
            res[0] = new elementPath(strActivateReport,elementPath.Leaf);

            return(res);
        }  
        else if(selectionType == 1)
        {
            // The menu appears only when at least one report applies to the selection; its first
            // child is always the add-to-composer entry, followed by the report names.
            String[] reportList = rP.getReportsFromSelection(selection);
            if (reportList != null && reportList.length > 0)
            {
                elementPath[] res =  new elementPath[1];
                res[0] = new elementPath(strReport,elementPath.Node);

                elementPath[] res2 = new elementPath[reportList.length + 1];
                res2[0] = new elementPath(strAddBuilder,elementPath.Leaf);

                for(int i=0; i < reportList.length; i++)  res2[i + 1] = new elementPath(reportList[i],elementPath.Leaf);
                res[0].setChild(res2);

                return(res);
            }
            else return(null);
        }  
        else if(selectionType == 2)
        {
            return(null);
        }  
        else return(null);

    }

    /**
     * Called when the user has taken an action corresponding to a leaf declared in <code>askFor</code>.
     * @param selectionType The type of data for which the action was defined.
     * @param actionCode    The path of the chosen action.
     * @param selection     The selection itself.
     * @return true if everything is right.
     */
    public boolean  actionSelected(int selectionType, String[] actionCode, PELeaf[] selection)
    {
        // cela correspond a la construction d'un selection
        if(actionCode[0].equals(strReport) && selection.length > 0)
        {
            Selection currentSelection = new Selection(selection);
            if (actionCode[1].equals(strAddBuilder))
            {
                ReportSpec spec = new ReportSpec();
                if (spec.addSelection(currentSelection))
                {
                    ReportManager.getReportComposer().addSpec(spec);
                    String[] bouton = {"OK"};
                    CommonSupport.sendAckMessage(2, strSpecOk, bouton, null);

                    return(true);
                }
                else
                {
                    trace.println("pas le droit de faire une spec");
                    String[] bouton = {"OK"};
                    CommonSupport.sendAckMessage(1, strSpecKo, bouton, null);
                    return(false);
                }
            }

            else
            {
                // Menu entries are aliases and are mapped back to the presentation name before the
                // report is built.
                String presentation = rP.getNameFromAlias(actionCode[1]);
                Report report = new Report(presentation, currentSelection);

                ReportManager.add(report);
                // The display result is ignored here, so an empty report stays registered without
                // a message.
                report.display();
            }

        }
        else
            if (actionCode[0].equals(strActivateReport))
        {
            Report report = null;

            // The source driver name decides how to obtain the file: a managed document is
            // downloaded to a fixed temporary name, while a local file is read in place.
            if (selection[0].getFrom().getName().equals("Classic VPM1"))
            {
                dataUpDownloader download = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
                DataDocumentManager dDM = (DataDocumentManager) (DataGlobalDirectoryServer.get("DataDocumentManager"));

                Document[] docs = new Document[1];
                String[] messInfo = new String[1];
                String[] docName = new String[1];

                trace.println("selection[0].getDocument().getPathName() = " + selection[0].getDocument().getPathName());
                docs[0] = dDM.ExtractUnknownDoc(selection[0].getDocument());
                if(docs[0]==null)
                {
                    trace.println("docs[0] == null");
                    return(false);
                }

                trace.println("docs[0].getPathName() = " + docs[0].getPathName());

                messInfo[0] = "Downloading document " + selection[0].getUuid().toString();
                BrowserServices fileSystem = BrowserServices.get();
                // Every activation reuses the same temporary name, which is deleted once the spec
                // has been read.
                docName[0] = fileSystem.getTempPath() +"tempReport.rml";

                download.download(docs,messInfo,docName);

                try
                {


                    File  file = fileSystem.getFile(docName[0]);

                    long fileSize=file.length();

                    trace.println("fileSize = " + fileSize);


                    FileInputStream i_spec = fileSystem.newFileInputStream(file);
                    report = new Report(i_spec);

                    i_spec.close();
                    file.delete();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return(false);
                }
            }
            else if (selection[0].getFrom().getName().equals("Local files Driver"))
            {
                String[] attr = selection[0].getAttributeValues();
                // The second attribute of a local-file entry is taken as its path.
                String docName = attr[1];
                trace.println("filePath = '"+docName+"'");
                try
                {
                    BrowserServices fileSystem = BrowserServices.get();
                    File file = fileSystem.getFile(docName);

                    long fileSize=file.length();

                    trace.println("fileSize = " + fileSize);


                    FileInputStream i_spec = fileSystem.newFileInputStream(file);
                    report = new Report(i_spec);

                    i_spec.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return(false);
                }
            }


            trace.println("report = "+report);

            // Sources other than the two handled drivers leave report null and fall through to
            // false with no message.
            if (report != null)
            {  
                ReportManager.add(report);

                if (!report.display())
                {
                    trace.println("aucun resultat");
                    String[] bouton = {"OK"};
                    CommonSupport.sendAckMessage(0, strNoResult, bouton, null);
                    return(false);
                }

                return(true);
            }
        }  

        return(false);
    } 
}
