/*
 * Imports saved column settings for the search filter from an XML file. The file is chosen in a
 * dialog, or taken from the DOCPath system property when the Script property is set. start parses
 * the file and scans the children of each Column_Settings element for a Type and Domain equal to
 * the queried object's last simple object type and modeler name. For item instances it also checks
 * the file against the first selected object name. On a mismatch it shows an error and finishes;
 * otherwise it loads both panel layouts from the same file and refreshes the view.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/*
 * Import Search column settings by reading the XML settings file and loading
 * them into the criteria and results panels
 */
public class ImportSearchColumnSettingsCmd extends Command {

    /**
     * Static, so the last directory, filter and selected file are shared by every instance and
     * kept between imports.
     */
    private static String sCurrentDirectory = null;
    private static FileFilter oCurrentFilter = null;
    private static File fselFile = null;

    private final String strImportErrorMsg = VpmLanguage.VPMQueryRB
            .getString("import_error");
    private final String strImportErrorMsg1 = VpmLanguage.VPMQueryRB
            .getString("import_error1");
    private final String strImportErrorMsg2 = VpmLanguage.VPMQueryRB
            .getString("import_error2");
    private final String strImportSuccesMsg = VpmLanguage.VPMQueryRB
            .getString("SBImportSuccessful");
    private final String strImportDlgtitle = VpmLanguage.VPMQueryRB
            .getString("saveSettingsdlgTitle");
    private final String strImportErrorDlgtitle = VpmLanguage.VPMQueryRB
            .getString("ImportErrordlgTitle");

    /**
     * Reassigned only for ENOVIA_VPMItemInstance queries; otherwise it keeps its earlier value,
     * which starts as true.
     */
    private boolean checkObjTypeWithXml = true;
    private final String strImportFailedMsg = VpmLanguage.VPMQueryRB.getString("SBImportFailed");

    /**
     * Default constructor
     */
    public ImportSearchColumnSettingsCmd() {
    	// Only the first instance seeds the shared directory with the user's home; later instances
    	// open in the last directory chosen.
    	if(sCurrentDirectory == null)
    	{
    		sCurrentDirectory = System.getProperty("user.home");
    	}
    }

    /**
     * Cleans the state of the Import Command.
     */
    public void cleanup() {

    }

    /**
     * Initialises the state of the Import Command.
     */
    public void initialize() {

    }

    /**
     * Brings up a File Chooser Dialog. Once the file to be imported is chosen
     * the File is read and loaded.
     */
    public void start() {
        // show the file open dialog
        JFileChooser fcExportDlg = new JFileChooser(sCurrentDirectory);
        String sTitle = null;
        // In script mode no dialog is shown, and the path comes from DOCPath; if that property is
        // null, the import is skipped.
        if (System.getProperty("Script") != null) {
            sTitle = System.getProperty("DOCPath");
        } else {

            int res = fcExportDlg
                    .showOpenDialog(com.lanvebex.catweb.base.util.CommonSupport
                            .getMainFrame());
            // Cancelling leaves sTitle null, so only the final UNSELECTED event fires.
            if (res == JFileChooser.APPROVE_OPTION) {
                sCurrentDirectory = fcExportDlg.getSelectedFile().getParent();
                oCurrentFilter = fcExportDlg.getFileFilter();
                fselFile = fcExportDlg.getSelectedFile();
                sTitle = fselFile.getPath();
            }
        }

        String sDomainName = "";
        String sTypeName = "";
        if (sTitle != null) {
            SearchFilterCATlet oSFC = (SearchFilterCATlet) getMasterCATlet();
            sDomainName = oSFC.getQueriedObject().NameOfModeler;
            String[] curObjSelection = oSFC.getQueriedObject().simpleObjects;
            // simpleObjects must be non-empty; the type compared is its last entry, e.g. "B" for
            // {"A","B"}.
            sTypeName = curObjSelection[curObjSelection.length - 1];

            File f1 = new File(sTitle);
            DocumentBuilderFactory factory = null;
            DocumentBuilder builder = null;
            Document document = null;
            String strName = null;
            String sTypetempname = "";
            String sDomaintempname = "";

            // Check if the selected Type and the Type of xml file are same.
            try {
                // Turns off external general and parameter entities and external DTD loading. The
                // first feature the parser rejects prints a stack trace and skips the remaining
                // settings.
                factory = DocumentBuilderFactory.newInstance();
                // keep external entities and DTDs out of the parsed document
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (ParserConfigurationException e2) {
                    e2.printStackTrace();
                }
                // If builder creation fails, builder stays null.
                builder = factory.newDocumentBuilder();
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            }

            NodeList child = null;
            Node temp = null;
            Node matchedNode = null;
            try {

                // When the file is missing, parsing is skipped and both temp names stay empty for
                // the comparison below.
                if (f1.exists()) {
                    document = builder.parse(f1);
                    document.getDocumentElement();

                    NodeList nodeList = document
                            .getElementsByTagName("Column_Settings");

                    System.out.println("Nodelist length : "
                            + nodeList.getLength());

                    // Each Type or Domain attribute overwrites the last value seen. The two names
                    // carry over from one element to the next, so a Domain from one element can
                    // pair with a Type from a later one.
                    for (int s = 0; s < nodeList.getLength(); s++) {

                        child = nodeList.item(s).getChildNodes();

                        for (int d = 0; d < child.getLength(); d++) {
                            temp = child.item(d);
                            System.out.println("child node name/type :"
                                    + temp.getNodeName() + "/"
                                    + temp.getNodeType());

                            if (temp.getNodeType() == Node.ELEMENT_NODE) {

                                NamedNodeMap attributes = temp.getAttributes();
                                Attr n = null;

                                for (int i = 0; i < attributes.getLength(); i++) {

                                    n = (Attr) attributes.item(i);
                                    strName = n.getNodeName();

                                    if (strName.equals("Type")) {
                                        sTypetempname = (n.getNodeValue())
                                                .trim();
                                    }
                                    System.out
                                            .println("type input/xml :"
                                                    + sTypeName
                                                    + " "
                                                    + sTypetempname);

                                    if (strName.equals("Domain")) {
                                        sDomaintempname = (n.getNodeValue())
                                                .trim();
                                    }

                                    // The test runs after every attribute. Example: if Domain="D"
                                    // was already seen and an element then has Type="X", a query
                                    // for type X in modeler D sets matchedNode to that element.
                                    if (sTypetempname.equals(sTypeName)
                                            && sDomaintempname
                                                    .equals(sDomainName)) {
                                        matchedNode = temp;
                                        // The break leaves only the attribute loop; later elements
                                        // are still scanned and can overwrite the temp names and
                                        // matchedNode.
                                        break;

                                    }
                                }

                            }

                        }
                    }

                }

            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            
            // Only item instances get this extra check, against the first selected simple object
            // name; matchedNode may be null here.
            if(sTypeName.equals("ENOVIA_VPMItemInstance")){
                // matchedNode is the element whose Type and Domain matched during the scan above.
                checkObjTypeWithXml = chechObjectTypeWithXmlofItemInstance(curObjSelection[0],matchedNode);                 
            }

            // The test uses the names from the last attributes scanned, not necessarily those of
            // matchedNode.
            if (!sTypetempname.equals(sTypeName)
                    || !sDomaintempname.equals(sDomainName)||(!checkObjTypeWithXml)) {
            	// True means the Type/Domain pair differed, so the message shows both sides and
            	// the alias; false means the item-instance check failed, and a shorter message is
            	// shown.
            	if(checkObjTypeWithXml){
                String strMessage = strImportErrorMsg
                        + "\n"
                        + strImportErrorMsg1
                        + sTypetempname
                        + ", Domain : "
                        + sDomaintempname
                        + "\n"
                        + strImportErrorMsg2
                        + sTypeName
                        + ", Domain : "
                        + sDomainName
                        + ", Name : "
                        + (((SearchFilterCATlet) getMasterCATlet())
                                .getQueriedObject().alias);
                JOptionPane.showMessageDialog(CommonSupport.getMainFrame(),
                        strMessage, strImportErrorDlgtitle,
                        JOptionPane.ERROR_MESSAGE);
                // The command is finished before the early return, so this path does not reach the
                // final event.
                fireCommandEvent(new CommandEvent(this, this,
                        CommandEvent.UNSELECTED));
                oSFC.displayStatusBarMessage("Import Template failed");
            	}else{
            		String strMessage = strImportErrorMsg
                            + "\n";

            		JOptionPane.showMessageDialog(CommonSupport.getMainFrame(),
                            strMessage, strImportErrorDlgtitle,
                            JOptionPane.ERROR_MESSAGE);
                    fireCommandEvent(new CommandEvent(this, this,
                            CommandEvent.UNSELECTED));
                    oSFC.displayStatusBarMessage("Import Template failed");
            	}
                return;

            }

            try {

                // Both panels reread the same file path with the matched type and domain;
                // UpdateView then refreshes the display.
                oSFC.loadCriteriaPanelColumnProperties(sTitle, sTypeName,
                        sDomainName);
                oSFC.loadResultsPanelColumnProperties(sTitle, sTypeName,
                        sDomainName);
                oSFC.UpdateView();

                // The success dialog is suppressed in script mode, but the status bar is still
                // updated.
                if (System.getProperty("Script") == null) {
                    JOptionPane.showMessageDialog(oSFC, strImportSuccesMsg,
                            strImportDlgtitle, JOptionPane.INFORMATION_MESSAGE);
                }
                oSFC.displayStatusBarMessage("Template Imported Successfully");

            } catch (Exception e) {
                // Any exception from loading or refreshing is reported as a failed import; the
                // command still finishes below.
                JOptionPane.showMessageDialog(oSFC, strImportFailedMsg,
                		strImportErrorDlgtitle, JOptionPane.ERROR_MESSAGE);
                oSFC.displayStatusBarMessage(strImportFailedMsg);
            }

        }

        // Reached when no file was chosen, or after a successful or failed load; the mismatch path
        // has already returned.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Stops the state of the Import Command.
     */
    public void stop() {

    }
    
    /*
     * Check the type of the ItemInstance Object with xml type of Objects.
     */
    public boolean chechObjectTypeWithXmlofItemInstance(String itemInstanceName, Node temp){
    	// Looks through the matched element's children for one whose Panel attribute is
    	// Filter_panel, then through that panel's element children for an ID attribute. The ID is
    	// split on "/", and true is returned as soon as the second part equals itemInstanceName.
    	// Example: ID "a/b/c" with name "b" returns true.
    	try {
    		  NodeList filter_preview_node = null;
              NodeList filter = null;
              Node temp_filter = null;
              
              // A null node, meaning no Type/Domain match was found, falls through to false.
              if(temp!=null){
          	    if(temp.getNodeType() == Node.ELEMENT_NODE){
            	    
            	    filter_preview_node = temp.getChildNodes();
            	    String paneltemp = "";
            	    
            	    for (int i = 0; i < filter_preview_node.getLength(); i++) {
            	    	 // temp is reused as the loop element; the child list was fetched
            	    	 // beforehand, so the iteration is unaffected.
            	    	 temp = filter_preview_node.item(i);
                         
                         if (temp.getNodeType() == Node.ELEMENT_NODE) {
                        	 NamedNodeMap attributes = temp.getAttributes();
                             Attr n = null;
                             
                             for (int h = 0; h < attributes.getLength(); h++) {
                            	n = (Attr) attributes.item(h);
                                String strName1 = n.getNodeName();
                                
                                if (strName1.equals("Panel")) {
                                    paneltemp = (n.getNodeValue()).trim();
                                    
	                                if (paneltemp.equals("Filter_panel")) {
	                                    filter = temp.getChildNodes();
	                                    
	                                    for (int o = 0; o < filter.getLength(); o++) {
	                                        temp_filter = filter.item(o);
	
	                                        if (temp_filter.getNodeType() == Node.ELEMENT_NODE) {
	                                            NamedNodeMap attind = temp_filter
	                                                    .getAttributes();
	                                            Attr attrfilter = null;
	
	                                            String strPrtyName = "";
	                                            for (int e = 0; e < attind.getLength(); e++) {
	                                                attrfilter = (Attr) attind.item(e);
	                                                strPrtyName = attrfilter.getNodeName();
	                                                if(strPrtyName.equals("ID")){
	                                                	String objId = (attrfilter.getNodeValue()).trim();
	                                                	// An ID with no "/" yields a single part; the index
	                                                	// 1 access then throws, and the outer catch leads to
	                                                	// false.
	                                                	String[] objName = objId.split("/");
	                                                	if(objName!= null){
	                                                		if(objName[1].equals(itemInstanceName)){
	                                        					return true;
	                                                		}
	                                                	}
	                                                }
	                                                
	                                            }
	                                            
	                                        }
	
	                                    }
	                                  
	                                }
	                                
                            	}
                                
                            }
                        }
            	    }
          	    }
              }
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// False when no filter-panel ID names the instance, or when any exception was caught.
    	return false;
    }
}
