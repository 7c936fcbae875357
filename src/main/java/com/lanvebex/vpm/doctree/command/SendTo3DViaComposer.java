/*
 * Lets a user send selected documents to an external program started through a batch script.
 * handlePortalURL stores the selected portal URLs and opens a directory dialog whose OK and Cancel
 * buttons are rerouted to actionPerformed. On OK with a usable directory, the path goes into a
 * static field and SendTo3DVIAComposerFromEnoviaVPM resolves each URL to an XNode and downloads
 * the related smgXml and smgGeom files into that directory. For several selections it first writes
 * a Root.smgXml assembly that references each selection. The script found on CATCommandPath is
 * then started with the path of the single document or of Root.smgXml, and all XML is built by
 * filling the placeholders of the string templates held in fields.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.ProcessWatcher;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.command.SendTo3DVIAComposerDlg;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 * Acts both as the portal URL handler that starts the flow and as the listener of the dialog
 * buttons, so one instance carries the selection from handlePortalURL to actionPerformed.
 */
public class SendTo3DViaComposer implements PortalURLHandler, ActionListener{
	/**
	 * Every step writes through this one trace channel, including the whole XML text after each
	 * addition, so trace output grows with the size of the selection.
	 */
	private static Trace ThreeDVIATrace = Trace.getInstance("3DVIAComposerForDocs");
	
	/**
	 * Selection received in handlePortalURL; it is only read after the user confirms with OK, so
	 * it must be set before the dialog is shown.
	 */
	private PortalURL[] myPurls = null;
	/**
	 * Dialog created anew by each handlePortalURL call; its OK and Cancel buttons report to this
	 * object, and it is disposed on either button.
	 */
	private SendTo3DVIAComposerDlg myStoDlg = null;
	
	/**
	 * Target directory confirmed in the dialog; being static, it is shared by all instances and
	 * keeps the last confirmed value, and it stays null until an OK with a usable directory.
	 */
	private static String _SdT3DVIAPath = null;


  /**
   * Document header; its %PROPERTIES_DEFINITION% placeholder is filled only after all groups are
   * built, because the definitions are collected while the groups are generated.
   */
  private static String smgXMLBegin            =  new String 
                                                  ("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"+
                                                   "<DocumentSMG Version=\"6.100000\" VersionSeemage=\"6.3.0.1379\">"+
                                                      "<Server Type=\"PropertyDefinitions\">"+
                                                        "<MetaProperties>%PROPERTIES_DEFINITION%</MetaProperties>"+
                                                      "</Server>");
  /**
   * Opens the Server and CLitAssyRoot elements without closing them; smgXMLAssyRootEnd must be
   * appended after the groups to close both.
   */
  private static String smgXMLAssyRoot        =  new String 
                                                  ("<Server Type=\"CLitServerModifiable\">"+
                                                      "<CLitAssyRoot Ident=\"-1\">"+
                                                        "<Neutral>"+
                                                          "<Actor.Name Value=\"%Name%\"/>"+
                                                          "<Assy.TreeOrder Value=\"0\"/>"+
                                                          "<Assy.NodeType Value=\"2\" />"+
                                                          "%PROPERTIES_VALUE%"+
                                                        "</Neutral>"+
                                                        "<Tracks/>");
  /**
   * One group per selected node; the nine %MATn% slots fill the Origin, VX and VY vectors of the
   * frame in that order, three coordinates each.
   */
  private static String smgXMLAssyGroup   =  new String 
                                                  ("<CLitAssyGroup Ident=\"%Ident%\" IsInstanceOf=\"%Doc%\" NodeType=\"2\">"+
                                                      "<Neutral>"+
                                                        "<Actor.Location>"+
                                                          "<Frame>"+
                                                            "<Origin X=\"%MAT1%\" Y=\"%MAT2%\" Z=\"%MAT3%\"/>"+
                                                            "<VX X=\"%MAT4%\" Y=\"%MAT5%\" Z=\"%MAT6%\"/>"+
                                                            "<VY X=\"%MAT7%\" Y=\"%MAT8%\" Z=\"%MAT9%\"/>"+
                                                          "</Frame>"+
                                                          "<Pivot/>"+
                                                        "</Actor.Location>"+
                                                        "<Actor.Name Value=\"%Name%\"/>"+
                                                        "<Assy.TreeOrder Value=\"1\"/>"+
                                                        "<Assy.NodeType Value=\"2\"/>"+
                                                        "%PROPERTIES_VALUE%"+
                                                      "</Neutral>"+
                                                      "<Tracks/>"+
                                                    "</CLitAssyGroup>");
  /**
   * Closes the two elements left open by smgXMLAssyRoot.
   */
  private static String smgXMLAssyRootEnd  =     new String
                                                  ("</CLitAssyRoot>"+
                                                  "</Server>");
  private static String smgXMLEnd       =        new String
                                                  ("</DocumentSMG>");
  /**
   * Filled with replaceFirst, so each placeholder must appear exactly once in this template.
   */
  private static String smgXMLdefProperties   =  new String
                                                  ("<Meta Name=\"Meta.%ATTRIBUTE%\" Type=\"%TYPE%\" DefaultLabel=\"%LABEL%\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>");
  /**
   * The attribute name becomes part of the element name itself, as Meta.<name>.
   */
  private static String smgXMLvalProperties   =   new String
                                                  ("<Meta.%ATTRIBUTE% Value=\"%VALUE%\"/>");
  private static String defPropertiesInst    =    new String
                                                  ("<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>");
  private static String defPropertiesDef      =  new String
                                                  ("<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.ProductDefinition\" Type=\"String\" DefaultLabel=\"Product Definition\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.ProductDescription\" Type=\"String\" DefaultLabel=\"Product Description\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.ProductNomenclature\" Type=\"String\" DefaultLabel=\"Product Nomenclature\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.ProductReference\" Type=\"String\" DefaultLabel=\"Product Reference\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.ProductRevision\" Type=\"String\" DefaultLabel=\"Product Revision\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.ProductSource\" Type=\"String\" DefaultLabel=\"Product Source\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.ReferenceName\" Type=\"String\" DefaultLabel=\"Reference Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.StatusDocumentRev\" Type=\"String\" DefaultLabel=\"Status Document Rev\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.StatusRepository\" Type=\"String\" DefaultLabel=\"Status Repository\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.StatusStatus\" Type=\"String\" DefaultLabel=\"Status Status\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "<Meta Name=\"Meta.StatusStatusDate\" Type=\"String\" DefaultLabel=\"Status Status Date\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                                                  "</MetaProperties>");
  private static String defPropertiesInstance    =  new String
                                                  ("<Meta.ProductSource Value=\"Unknown\"/>"+
                                                  "<Meta.ReferenceName Value=\"%NAME%\"/>"+
                                                  "<Meta.InstanceName Value=\"%NAME%.%POS%\"/>");
  private static String defPropertiesReference   =   new String
                                                  ("<Meta.ProductSource Value=\"Unknown\"/>"+
                                                  "<Meta.ReferenceName Value=\"%NAME%\"/>");

	/**
	 * Builds the assembly document for a multi-selection and writes it as Root.smgXml in
	 * basicPath, replacing any earlier file of that name. The root is named Root and carries no
	 * property values; each non-null node adds one group, and null entries are skipped without
	 * leaving anything in the output.
	 */
	private void generateRootDocSmgXML(XNode[] xnodes, String basicPath) {
		ThreeDVIATrace.println("Entering in SendTo3DViaComposer:generateRootSmgXML()");
    
    String smgXMLContent = "";
    //ecrire smgXMLBegin dans String smgXMLContent
    smgXMLContent = smgXMLBegin ;
    ThreeDVIATrace.println(" smgXMLContent, smgXMLBegin"+smgXMLContent);

    //ecrire les noeuds
    String assyRootXML = smgXMLAssyRoot.replace("%Name%", Matcher.quoteReplacement("Root"));
    // Shared across all nodes so that an attribute name is defined only once in the header even
    // when several nodes carry it.
    Vector<String> processedProperties = new Vector<String>();
    String propertiesDefinition = "";
    String propertiesRef = "";
    // The root has no property values, so its placeholder is cleared with an empty string.
    assyRootXML =  assyRootXML.replace("%PROPERTIES_VALUE%", Matcher.quoteReplacement(propertiesRef));
    smgXMLContent = smgXMLContent + assyRootXML ;
    ThreeDVIATrace.println(" smgXMLContent, AssyRootXML"+smgXMLContent);
    //ecrire les CLitAssyGroup
    int nbOfChildXnodes = xnodes.length;
    ThreeDVIATrace.println(" nbOfChildXnodes "+nbOfChildXnodes);

    String AssyGroupXML ;
    for( int i = 0 ; i<nbOfChildXnodes ; i++){ 
      ThreeDVIATrace.println(" Child "+i);
      if ( xnodes[i] != null ){
        VpmUtilities.dumpXNode( xnodes[i] );
        AssyGroupXML = smgXMLAssyGroup;
        ThreeDVIATrace.println(" AssyGroupXML "+AssyGroupXML);
        
      //récupérer le name value de XNode
        String name = VpmUtilities.getAttributeValue("V_ID", xnodes[i].Nodes[0]);
        ThreeDVIATrace.println(" name "+name);

        // XML-escaped because the name lands inside an attribute value.
        AssyGroupXML = AssyGroupXML.replace("%Name%", Matcher.quoteReplacement(escapeXml(name)));
        //récupérer le ident value de XNode
        String ident = "I";
        ident +=  name;
        ThreeDVIATrace.println(" ident "+ident);
        AssyGroupXML = AssyGroupXML.replace("%Ident%", Matcher.quoteReplacement (escapeXml(ident)));
        //récupérer le isInstanceOf value de XNode
            ThreeDVIATrace.println(" xnodes[index][1] == null ");
            // The referenced document name joins V_ID from sub-node 0 with V_version and
            // V_extension from sub-node 1, e.g. PRD42, A and 3 give PRD42A_3.smgXML.
            String V_ID = VpmUtilities.getAttributeValue("V_ID", xnodes[i].Nodes[0]);
            String V_version = VpmUtilities.getAttributeValue("V_version", xnodes[i].Nodes[1] );
            String V_extension = VpmUtilities.getAttributeValue("V_extension", xnodes[i].Nodes[1]);
          String doc = V_ID+V_version+"_"+V_extension+".smgXML";
            ThreeDVIATrace.println(" doc "+doc);
            AssyGroupXML = AssyGroupXML.replace("%Doc%", Matcher.quoteReplacement(escapeXml(doc)));

          // Indexes 0 to 2 hold the origin, 3 to 5 the VX axis and 6 to 8 the VY axis, so this is
          // the identity placement: origin at zero, VX = (1,0,0), VY = (0,1,0); every group gets
          // this placement whatever its node holds.
          double matrice[] = new double[9];
        // mettre la matrice d'identité par défaut
          matrice[0] = (double) 0 ;
          matrice[1] = (double) 0 ;
          matrice[2] = (double) 0 ;
          matrice[3] = (double) 1 ;
          matrice[4] = (double) 0 ;
          matrice[5] = (double) 0 ;
          matrice[6] = (double) 0 ;
          matrice[7] = (double) 1 ;
          matrice[8] = (double) 0 ;

          // Double.toString writes 0 as 0.0 and 1 as 1.0 in the frame attributes.
          AssyGroupXML = AssyGroupXML.replace("%MAT1%", Matcher.quoteReplacement (Double.toString(matrice[0])));
          AssyGroupXML = AssyGroupXML.replace("%MAT2%", Matcher.quoteReplacement (Double.toString(matrice[1])));
          AssyGroupXML = AssyGroupXML.replace("%MAT3%", Matcher.quoteReplacement (Double.toString(matrice[2])));
          AssyGroupXML = AssyGroupXML.replace("%MAT4%", Matcher.quoteReplacement (Double.toString(matrice[3])));
          AssyGroupXML = AssyGroupXML.replace("%MAT5%", Matcher.quoteReplacement (Double.toString(matrice[4])));
          AssyGroupXML = AssyGroupXML.replace("%MAT6%", Matcher.quoteReplacement (Double.toString(matrice[5])));
          AssyGroupXML = AssyGroupXML.replace("%MAT7%", Matcher.quoteReplacement (Double.toString(matrice[6])));
          AssyGroupXML = AssyGroupXML.replace("%MAT8%", Matcher.quoteReplacement (Double.toString(matrice[7])));
          AssyGroupXML = AssyGroupXML.replace("%MAT9%", Matcher.quoteReplacement (Double.toString(matrice[8])));

          //Properties défénition
          String propertiesDef = getPropertiesDef(xnodes[i], 2, processedProperties);
          propertiesDefinition = propertiesDefinition + propertiesDef;

          String propertiesRef0 = "";
          // Values are not deduplicated, so each group lists every attribute of its first two
          // sub-nodes.
          propertiesRef0 = getPropertiesRef(xnodes[i], 2);
          AssyGroupXML = AssyGroupXML.replace("%PROPERTIES_VALUE%", Matcher.quoteReplacement(propertiesRef0));

          smgXMLContent = smgXMLContent + AssyGroupXML ;
          ThreeDVIATrace.println(" smgXMLContent, AssyGroupXML"+smgXMLContent);
      }

    }
    // Done after the loop because the header placeholder sits at the start of the content while
    // the definitions are only complete once every group is processed.
    smgXMLContent = smgXMLContent.replace("%PROPERTIES_DEFINITION%", Matcher.quoteReplacement(propertiesDefinition));
    // The root and server end tags come after all groups, then the document end tag.
    smgXMLContent = smgXMLContent + smgXMLAssyRootEnd ;
    smgXMLContent = smgXMLContent + smgXMLEnd ;
    ThreeDVIATrace.println(" smgXMLContent, smgXMLAssyRootEnd, smgXMLEnd"+smgXMLContent);
    
    String Name = "Root";
    Name += ".smgXml";
    
    OutputStreamWriter fw = null;
    File Myfile = null;

    try {
      ThreeDVIATrace.println(" basicPath "+basicPath+" myFileName "+Name);
      // The file name is fixed, so each multi-selection run replaces the previous Root.smgXml in
      // that directory.
      Myfile = new File (basicPath,Name);
      // UTF-8 matches the encoding declared in the XML header.
      fw = new OutputStreamWriter (new FileOutputStream (Myfile), "UTF-8");
      fw.write(smgXMLContent);
      fw.close();
    } catch (FileNotFoundException fnfe){
      fnfe.printStackTrace();
      //The file could not be opened.
    }
    catch (IOException e) { e.printStackTrace();}


		ThreeDVIATrace.println("Existing from SendTo3DViaComposer:generateRootSmgXML()");
	}	

  /**
   * Returns Meta definitions for the attribute names of the first max sub-nodes that are not yet
   * in processedProperties, and records each emitted name there, so a name repeated inside one
   * node or across calls is emitted once. Each property is declared with type String and its own
   * name as label. Example: sub-node 0 with V_ID and V_name and sub-node 1 with V_ID and
   * V_version, given an empty vector, yield three definitions and leave those three names in the
   * vector. The node needs at least max sub-nodes.
   */
  private String getPropertiesDef(XNode XMLBADNode, int max, Vector<String> processedProperties){
    String propertiesDef = new String();

    for (int i=0; i< max; i++){
              
        int nbOfAttributes =  XMLBADNode.Nodes[i].AttributeList.length;
        ThreeDVIATrace.println("AttributeList.length "+nbOfAttributes);
              
            


        for (int ati=0 ; ati<nbOfAttributes ; ati++) {
          String attribute = XMLBADNode.Nodes[i].AttributeList[ati].Name;
          ThreeDVIATrace.println (" ["+attribute+"]");
          boolean skip = false;
          // Linear search over every name seen so far; the cost grows with the number of distinct
          // attributes across the whole selection.
          for (int j=0 ; j<processedProperties.size() ; j++){
            if((processedProperties.elementAt(j) instanceof String)){                        
              if(processedProperties.elementAt(j).equals(attribute)){
                skip = true;
                break;
              }
            }
          }
          if(!skip){
            String defProperties    =  new String
                                      (smgXMLdefProperties);
            // replaceFirst treats its replacement as a regex replacement, so quoteReplacement
            // keeps any dollar sign or backslash in the name literal.
            defProperties = defProperties.replaceFirst ("%ATTRIBUTE%", Matcher.quoteReplacement(attribute));
            defProperties = defProperties.replaceFirst ("%TYPE%", "String");
            defProperties = defProperties.replaceFirst ("%LABEL%", Matcher.quoteReplacement(attribute));
            propertiesDef = propertiesDef + defProperties;
            // Recording the name right after emitting it makes a later duplicate within the same
            // node skip as well.
            processedProperties.addElement(attribute);
          }
        }
    }
    ThreeDVIATrace.println (" propertiesDef "+propertiesDef);
    return propertiesDef;
  }

  /**
   * Returns one Meta value element per attribute of the first max sub-nodes, in sub-node then
   * attribute order, with every value converted to text and XML-escaped. Unlike getPropertiesDef
   * it keeps duplicates, so a name present in both sub-nodes yields two elements. The node needs
   * at least max sub-nodes.
   */
  private String getPropertiesRef(XNode XMLBADNode, int max){
    String propertiesRef = new String();

    for (int i=0; i< max; i++){
      
        int nbOfAttributes =  XMLBADNode.Nodes[i].AttributeList.length;
        ThreeDVIATrace.println("AttributeList.length "+nbOfAttributes);
      
      for (int ati=0 ; ati<nbOfAttributes ; ati++) {
        String attribute = XMLBADNode.Nodes[i].AttributeList[ati].Name;
        String value = VpmUtilities.convertAnyToString(XMLBADNode.Nodes[i].AttributeList[ati].Value);
        ThreeDVIATrace.println (" ["+attribute+"] = "+value);

        String valProperties    =   new String
                                    (smgXMLvalProperties);
        valProperties =  valProperties.replaceFirst ("%ATTRIBUTE%", Matcher.quoteReplacement(attribute));
        // The value goes into an XML attribute, so it is escaped; quoteReplacement protects only the
        // regex replacement, not the XML.
        valProperties =  valProperties.replaceFirst ("%VALUE%", Matcher.quoteReplacement(escapeXml(value)));
        propertiesRef = propertiesRef + valProperties;
      }
    }
    ThreeDVIATrace.println (" propertiesRef "+propertiesRef);
    return propertiesRef;
  }

  // Escapes the XML special characters of a value written inside an attribute
  private static String escapeXml(String s){
    return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
  }


	
	/**
	 * Asks the server for the documents related to the given nodes and copies each smgXml or
	 * smgGeom one into Path, skipping any local copy at least as new as the server timestamp. It
	 * returns without downloading on an empty node array, an exception from the server call, or an
	 * empty or null result.
	 */
	private void extract3DVIAData(String Path, XNode[] xnodes) {
		ThreeDVIATrace.println("Entering in SendTo3DViaComposer:extract3DVIAData()");
    
        if ( xnodes.length == 0 ){
            ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
            return;
        }
        
		// Ask the server for the documents related to the selected nodes
        XNode[] oDocXNodes;
        
        try{
          ENOVIMessage[] msgArray;
          ENOVIAppCommand Command;
        
          Command = ENOVAppCommandFactory.createCommand("VDPFolderGetBBRelatedDocuments");

          // The node array goes in as Param0 and the documents are read back from the result named
          // result.
          Command.setXNodeSeqParameter("Param0",xnodes);
          
          // A false return does not stop the method: the result is still read below, and an empty
          // or null one ends it there.
          if (!Command.execute()){
                ThreeDVIATrace.println ("Erreur ... :-(");
                msgArray=Command.getMessages();
            
                if (msgArray!=null && msgArray.length>0){
                }
          }
          ThreeDVIATrace.println ("de retour... :-)");
          // A null result is treated below as an empty document list.
          oDocXNodes = Command.getXNodeSeqResult("result");
        }
        catch(Exception e){
          ThreeDVIATrace.println ("Exception ... :-(");
            e.printStackTrace();
          ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
          return;
        }
        
        
        // ici oDocXNode contient la liste des documents de la selection
        int size = (oDocXNodes == null) ? 0 : oDocXNodes.length;
        ThreeDVIATrace.println(" size "+size);
		    if ( size == 0 ){
      				ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
              return;
        }

        ThreeDVIATrace.println(" oDocXNodes.length "+oDocXNodes.length);

					DocumentModel oDocModel = null;
					String clientId = null;
					StartingModel smodel = null;
					String markerServer = null;

					// Same session setup as in SendTo3DVIAComposerFromEnoviaVPM: client id and
					// server host give the marker server, and all three open the document model
					// that extracts the files.
					clientId = CommonSupport.getClientId();
					ThreeDVIATrace.println(" ClientId "+clientId);
					String serverHost = CommonSupport.getServerHost();
					ThreeDVIATrace.println(" ServerHost "+serverHost);
					smodel = new StartingModel(clientId, serverHost);
					ThreeDVIATrace.println(" getMarkerServer "+smodel.getMarkerServer());
					markerServer = smodel.getMarkerServer();
					oDocModel = new DocumentModel(clientId,serverHost, markerServer, false);
					String oSeparator = java.io.File.separator;

        String oDoc = null;
        
        for ( int i=0 ; i < size ; i++ ){
          ThreeDVIATrace.print(" oDocXNodes "+i);
          String formatType;
          // Sub-node 3 carries the format type; the test is a case-sensitive suffix match, so only
          // types ending exactly in smgXml or smgGeom are downloaded and all other documents are
          // skipped.
          formatType = VpmUtilities.getAttributeValue("V_format_type", oDocXNodes[i].Nodes[3]);
          if (formatType.endsWith("smgXml")){
            oDoc = "";
            // The local name is V_ID, V_version, an underscore, V_extension and the suffix, e.g.
            // PRD42, A and 3 give PRD42A_3.smgXml; SendTo3DVIAComposerFromEnoviaVPM builds the
            // single-selection name the same way.
            String V_ID = VpmUtilities.getAttributeValue("V_ID", oDocXNodes[i].Nodes[0]);
            ThreeDVIATrace.println(" FileName, V_ID "+V_ID);
            String V_version = VpmUtilities.getAttributeValue("V_version", oDocXNodes[i].Nodes[1] );
            V_version = V_ID+V_version;
            ThreeDVIATrace.println(" FileName, V_version "+V_version);
            String V_extension = VpmUtilities.getAttributeValue("V_extension", oDocXNodes[i].Nodes[1] );
            V_extension = V_version + "_"+V_extension;
            V_extension = V_extension + ".smgXml";
            oDoc = V_extension; 
          }else if (formatType.endsWith("smgGeom")){
            oDoc = "";
            String V_ID = VpmUtilities.getAttributeValue("V_ID", oDocXNodes[i].Nodes[0]);
            ThreeDVIATrace.println(" FileName, V_ID "+V_ID);
            String V_version = VpmUtilities.getAttributeValue("V_version", oDocXNodes[i].Nodes[1] );
            V_version = V_ID+V_version;
            ThreeDVIATrace.println(" FileName, V_version "+V_version);
            String V_extension = VpmUtilities.getAttributeValue("V_extension", oDocXNodes[i].Nodes[1] );
            V_extension = V_version + "_"+V_extension;
            V_extension = V_extension + ".smgGeom";
            oDoc = V_extension;
          }else{
            ThreeDVIATrace.print(" No smgXml, smgGeom");
            continue;		// Next document
          }

					String FilePath = new StringBuffer().append(Path).append(oSeparator).append(oDoc).toString();

					ThreeDVIATrace.println(" FilePath, Name "+FilePath);
					// Sub-node 4 provides both the vault data for the extraction and the
					// V514_LastModified timestamp.
					DocumentNode docNode = new DocumentNode(oDocXNodes[i], oDocXNodes[i].Nodes[4], "", "");
					// The server value is taken as seconds and multiplied by 1000 to compare with
					// File.lastModified, which is in milliseconds; e.g. 1700 becomes 1700000. A
					// non-numeric value throws NumberFormatException out of this method.
					long LastModified = Long.parseLong(VpmUtilities.getAttributeValue("V514_LastModified",oDocXNodes[i].Nodes[4]))*1000;
					boolean saveDoc = true;
					File newFile = new File(FilePath);

					// Verify if a file already exist with same path and filename
					if(newFile.exists()) {
						// Only a strictly older local copy is replaced; an equal timestamp counts
						// as up to date.
						saveDoc = ((newFile.lastModified() < LastModified ) ? true : false);
					}

					ThreeDVIATrace.println(saveDoc ? "Extract file from Vault is necessary." : 
						"File already stored on local disk. It has the same LastModified Date and Time. It will not updated from Vault.");
					// Extract file from Vault only if the local copy is missing or older
					if(saveDoc) {
						oDocModel.extractFile(docNode, FilePath);
						// Stamping the server time on the new file makes the next run see equal
						// times and skip the download.
						newFile.setLastModified(LastModified);
					}

				
        }
        
		ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
	}	


	/**
	 * Looks for run3DViaComposerFromLCA.bat in each directory of the semicolon-separated
	 * CATCommandPath, in order, and starts the first one found with docPath as its argument. It
	 * only traces an error and returns when the variable is unset or no directory holds the
	 * script.
	 */
	private void run3DVIAComposer(String docPath) {
  	ThreeDVIATrace.println("Entering in SendTo3DViaComposer:run3DVIAComp()");

		String shell = null;
		String command = null;
		try{
			// getenv may throw a SecurityException, which the catch below turns into the same
			// error as an unset variable.
			command = System.getenv("CATCommandPath");
			ThreeDVIATrace.println(" CATCommandPath "+command);
		}catch (Throwable t){
			ThreeDVIATrace.println("ERROR: the enviroment variable CATCommandPath not defined");
			return;
		}
		if (command == null) {
			ThreeDVIATrace.println("ERROR: the enviroment variable CATCommandPath not defined");
			return;
		}
		String temp;
		int import_found = 0;
		int beginPath = 0;
		int stringlg  = 0;
		boolean exist = true;
		// Look for the launcher script in each directory of CATCommandPath
		while(import_found ==0 && stringlg < command.length())
		{
		// Each pass cuts the segment from beginPath up to the next semicolon, or to the end for
		// the last one: with C:\a;C:\b the first pass takes C:\a and moves beginPath to 5, the
		// second takes C:\b and sets stringlg to 9, the length, which ends the loop.
		stringlg  = command.indexOf(";",beginPath);
		if (stringlg==-1) stringlg = command.length();
		temp = command.substring(beginPath, stringlg);
			
		// The script name is joined with a literal backslash, so the search is built for Windows
		// paths.
		shell = new StringBuffer().append(temp).append("\\run3DViaComposerFromLCA.bat").toString();
		ThreeDVIATrace.println(" Search the shell "+shell);
		File Myfile = new File(shell);
		try{ exist = Myfile.exists(); }
		catch(SecurityException e) { ThreeDVIATrace.println(" WARNING: Exception"); }
			
		if(exist) {
			ThreeDVIATrace.println(" the shell run3DViaComposerFromLCA.bat found");
			// Setting the flag ends the loop, so the first matching directory wins.
			import_found = 1;
		}
		beginPath = stringlg+1;
		}

		if(import_found == 0){
			ThreeDVIATrace.println("ERROR: the shell run3DViaComposerFromLCA.bat not found");
			ThreeDVIATrace.println("Existing from SendTo3DViaComposer:run3DVIAComp()");
			return;
		}

		Runtime runtime = Runtime.getRuntime();
		try {
			// The script and the document path are separate array elements, so exec passes the
			// document path as one argument instead of splitting it on spaces.
			String commandArray[] = new String[2];
			commandArray[0]=shell;
			commandArray[1]=docPath;
			ThreeDVIATrace.print(" Shell "+shell);
			ThreeDVIATrace.print(" File "+docPath);
			Process p  = runtime.exec(commandArray);
			new ProcessWatcher(shell, p, false);
		} catch (IOException e) {
			ThreeDVIATrace.println("Oo Exception"+e);
			e.printStackTrace();
		}

		ThreeDVIATrace.println("Existing from SendTo3DViaComposer:run3DVIAComp()");
	}	


	/**
	 * Entry point for the selected URLs: stores them and shows the directory dialog; the actual
	 * work happens later in actionPerformed on OK, so nothing is downloaded if the user cancels.
	 */
	public void handlePortalURL(PortalURL[] purls) {
		ThreeDVIATrace.println("Entering SendTo3DViaComposer:handlePortalURL");
		myStoDlg = new SendTo3DVIAComposerDlg();
		
		// Requested because action listener in the dialog
		myStoDlg.bOk.removeActionListener(myStoDlg);
		myStoDlg.bCancel.removeActionListener(myStoDlg);
		myStoDlg.bOk.addActionListener(this);
		myStoDlg.bCancel.addActionListener(this);
		
		// Stored before the dialog becomes visible, since OK leads to the processing that reads
		// it.
		myPurls = purls;
		myStoDlg.setVisible(true);
		ThreeDVIATrace.println("Existing from SendTo3DViaComposer:handlePortalURL");
	}

	
	/**
	 * Runs after OK: resolves each selected URL to an XNode through the document model and picks
	 * the file the script opens. One selection downloads its related documents and opens its own
	 * smgXml, named from V_ID, V_version, an underscore and V_extension; several selections also
	 * get a Root.smgXml that references each of them, and that file is opened.
	 */
	private void SendTo3DVIAComposerFromEnoviaVPM() {
		ThreeDVIATrace.println("Entering SendTo3DViaComposer:SendTo3DVIAComposerFromEnoviaVPM");
		ThreeDVIATrace.println("_SdT3DVIAPath"+_SdT3DVIAPath);

		// An empty directory path shows the SendToFailedToCreateDirectory message and stops before
		// anything is fetched.
		if ( _SdT3DVIAPath.length() == 0 || _SdT3DVIAPath == null){
			CommonSupport.sendNonAckMessage(1 , VpmLanguage.VPMProductEditorRB.getString("SendToFailedToCreateDirectory"));
			ThreeDVIATrace.println("Existing from SendTo3DViaComposer:handlePortalURL");
			return;
		}
		String Name = null;
		
		String clientId = null;
		String serverHost = null;
		DocumentModel oDocModel = null;
		StartingModel smodel = null;
		String markerServer = null;

		clientId = CommonSupport.getClientId();
		serverHost = CommonSupport.getServerHost();
		smodel = new StartingModel(clientId, serverHost);
		markerServer = smodel.getMarkerServer();
		oDocModel = new DocumentModel(clientId,serverHost, markerServer, false);
		
		XNode[] folXNodes;
		int length = myPurls.length;
		ThreeDVIATrace.println("Nb d'items sélectionnés: "+length);
		
		if (myPurls.length == 1 ) {
			// The UUID carried by the portal URL identifies the object fetched from the server.
			byte[] uuid = EnoviaURL.getUUID(myPurls[0]);
			folXNodes = new XNode[1];
			folXNodes[0] = oDocModel.getXNode(uuid);
			extract3DVIAData(_SdT3DVIAPath, folXNodes);
            
			// Built exactly like the smgXml name in extract3DVIAData, so the script receives the
			// file that call wrote when the server returned such a document.
			String V_ID = VpmUtilities.getAttributeValue("V_ID", folXNodes[0].Nodes[0]);
			String V_version = VpmUtilities.getAttributeValue("V_version", folXNodes[0].Nodes[1] );
			V_version = V_ID+V_version;
			String V_extension = VpmUtilities.getAttributeValue("V_extension", folXNodes[0].Nodes[1] );
			V_extension = V_version + "_"+V_extension;
			V_extension = V_extension + ".smgXml";
			Name = V_extension;
            
		}   else if ( myPurls.length > 1 ){
            
          XNode[] xnodes = new XNode[myPurls.length];
          for (int i=0;i<myPurls.length; i++){
            byte[] uuid = EnoviaURL.getUUID(myPurls[i]);
            xnodes[i] = oDocModel.getXNode(uuid);
          }

          // The root file and the downloads go into the same directory, so the names referenced by
          // the root are looked up beside it.
          generateRootDocSmgXML(xnodes,_SdT3DVIAPath);
          extract3DVIAData(_SdT3DVIAPath, xnodes);  

          Name = "Root";
          Name += ".smgXml";    
            
        }
		// Lancement du script et de 3DVIA
		run3DVIAComposer(_SdT3DVIAPath+File.separator+Name);

		ThreeDVIATrace.println("Existing from SendTo3DViaComposer:SendTo3DVIAComposerFromEnoviaVPM");
		
	}

	
	
	/**
	 * Handles the two rerouted dialog buttons. OK keeps the dialog open and topmost again when the
	 * path is empty or a missing directory cannot be created; otherwise it records the path,
	 * detaches from the buttons, disposes the dialog and runs the whole transfer on the calling
	 * thread, which for a button click is the event dispatch thread.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean closePanel = false;
  		String dirName = "";

		ThreeDVIATrace.println("Entering in SendTo3DViaComposer:actionPerformed");
		if ( e.getSource().equals(myStoDlg.bOk)){
			ThreeDVIATrace.println("Button Ok clicked");
			myStoDlg.setAlwaysOnTop(false);
			dirName = myStoDlg.getFile();
			// If a filename has been set, panel should be closed ...
			closePanel = (dirName.length() > 0);
			// ... unless the directory does not exist and cannot be created.
			ThreeDVIATrace.println("dirName "+dirName.length()+". "+dirName);
			// A one-character path skips the existence and creation check and is accepted because
			// it is non-empty; longer paths that do not exist are created, and a failed creation
			// keeps the dialog open.
			if ( dirName.length() > 1 && !new File(dirName).exists() && !DocDirUtil.createNewDir(dirName) )
				closePanel = false;
			ThreeDVIATrace.println("ClosePanel "+closePanel);
			if (closePanel) {
				// Stored in the static field that SendTo3DVIAComposerFromEnoviaVPM reads next.
				_SdT3DVIAPath = myStoDlg.getFile();
				myStoDlg.setFile(_SdT3DVIAPath);
				// Listeners are removed before disposing so this instance no longer receives
				// events from the discarded dialog.
				myStoDlg.bOk.removeActionListener(this);
				myStoDlg.bCancel.removeActionListener(this);
				myStoDlg.dispose();
				SendTo3DVIAComposerFromEnoviaVPM();
			} else myStoDlg.setAlwaysOnTop(true);
		} else if ( e.getSource().equals(myStoDlg.bCancel)){
			// Pas d'affichage du panel suivant
			ThreeDVIATrace.println("Button Cancel clicked");
			// Cancel only detaches and disposes; myPurls keeps the selection until the next
			// handlePortalURL call replaces it.
			myStoDlg.bCancel.removeActionListener(this);
			myStoDlg.bOk.removeActionListener(this);
			myStoDlg.dispose();
		}
		ThreeDVIATrace.println("Existing from SendTo3DViaComposer:actionPerformed");
	}
}
