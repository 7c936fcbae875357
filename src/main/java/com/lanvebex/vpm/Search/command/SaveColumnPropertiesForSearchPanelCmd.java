package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchCatletXMLUtils;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * <b>Title</b>: "Save Search Columns Settings" command<br>
 *
 *  This is a Command object which writes the criteria and result panel
 *      column settings of the underlying SearchFilterCATlet to an XML file.
 *  It also displays a message on the main status bar.<p>
 */

public class SaveColumnPropertiesForSearchPanelCmd extends Command {
    /**
     * Writes the criteria and result column settings of the queried object to an XML file.
     */
    private final String yesText = BaseLanguage.getWidgetsString("Button_Yes"); 
    private final String[] actions = {yesText};
    private final String strSaveSuccessfulStatus = VpmLanguage.VPMQueryRB.getString("SBSaveSettingsSuccessful");//fetch value from lang file
	private final String strSaveFailedStatus = VpmLanguage.VPMQueryRB.getString("SBSaveSettingsFailed");//fetch value from lang file
	private final String strSaveStatustitle = VpmLanguage.VPMQueryRB.getString("saveSettingsdlgTitle");
    private final String saveCriteriaText = VpmLanguage.VPMQueryRB.getString("saveCriteria");


	public SaveColumnPropertiesForSearchPanelCmd() {
	}

	public void start() {
		SearchFilterCATlet searchFilterCATlet = (SearchFilterCATlet) getMasterCATlet();
		Vector listofCriteriaPanelColumnstoSave = searchFilterCATlet.getListofCriteriaPanelColumnstoSave();
		Vector listofResultPanelColumnstoSave = searchFilterCATlet.getListofResultPanelColumnstoSave();

		// The last simple object is used as the object name; an empty array would throw here.
		String[] typeValues =  searchFilterCATlet.getQueriedObject().simpleObjects;

		String modelerName = searchFilterCATlet.getQueriedObject().NameOfModeler;
		String objectName = (typeValues[typeValues.length-1]);
		//Search name distinguishes searches for the same Object Type & Modeler combination.
		String searchName = searchFilterCATlet.getQueriedObject().name;
        String userdirPath = "";

        // In script mode the file path is taken as-is from the "DOCPath" property, with no file
        // name appended.
        if(System.getProperty("Script") != null)
		{
			System.out.println("Inside scripts: file path = "+ userdirPath);
            userdirPath = System.getProperty("DOCPath");
		}
        else
        {
            String fileSeperator = BrowserServices.get().getSystemProperty("file.separator");
            userdirPath = BrowserServices.get().getenv("CATUserSettingPath");
			//Check the existence of CATSettings path
			//When CATUserSettingPath property points to non existent location, create the Directory and join the path
			//and the custom portion.
			if(!new File(userdirPath).isDirectory()){
				System.out.println("QX7+===================CATSettings path NOT present!!!==============");
				//Directory does not exist, create one!
				System.out.println("QX7+ Creating the directories....");
				if(new File(userdirPath).mkdirs()){
					System.out.println("QX7+ Directories created. Path = "+userdirPath);
				}else{
					System.out.println("QX7+ Error in creating directories!");
				}
			}else{
			     System.out.println("QX7+=============CATSettings path is already present==============\nPath = "+userdirPath);
			}

            // File name is object.search.modeler.xml, e.g. "Part.MySearch.PRODUCT.xml", so
            // searches of one type and modeler stay apart.
            userdirPath = userdirPath + fileSeperator + objectName + "."+searchName+"." + modelerName + ".xml";
        }
        Document doc = SearchCatletXMLUtils.transcribeToXMLDoc(listofCriteriaPanelColumnstoSave,listofResultPanelColumnstoSave , objectName, modelerName);

		// Prepare the DOM document for writing
        try	{
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);			
            StreamResult result = new StreamResult(new File(userdirPath));	          				

	        // Write the DOM document to the file
	        try {
		        // The status message and dialog are shown only after the file has been written.
		        transformer.transform(source, result);
		        searchFilterCATlet.displayStatusBarMessage(strSaveSuccessfulStatus);

                String strCriteriaMsg = "";
            	String msg = "";
            	
            	if(ENOVServerFlags.isSaveSearchCriteriaActivated()){
            		strCriteriaMsg = saveCriteriaText+"\n";
            	}
		        msg = strCriteriaMsg + strSaveSuccessfulStatus+" "+objectName+"_"+modelerName;
	           
	            if(System.getProperty("Script") == null)
	                JOptionPane.showMessageDialog(CommonSupport.getMainFrame(),msg,strSaveStatustitle,JOptionPane.INFORMATION_MESSAGE);

			    //Set the flags isCriteriaChanged, isResultChanged to false. Because once saved, the settings need to
	            //be compared and checked for any changes from this point onwards	
                
	            searchFilterCATlet.setIsSearchTableSettingChanged(false,false);
	        } catch (TransformerException tce) {
		        searchFilterCATlet.displayStatusBarMessage(strSaveFailedStatus);

		        tce.printStackTrace();		        
	        }
        } catch (TransformerConfigurationException tce) {
             searchFilterCATlet.displayStatusBarMessage(strSaveFailedStatus);

	         tce.printStackTrace();
        }
        // The completion event fires whether the save succeeded or failed.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {}
	public void cleanup() {}
	public void initialize() {}
 
}
