/*
 * Saves the current compare as a text report and an XML report that share one base name.
 * initialize takes the criteria and tree view from the master catlet, asks for a file with a save
 * chooser, and confirms overwriting with a three-button prompt whose answer actionPerformed
 * records. start calls saveToFiles only when continueSave is set, then fires UNSELECTED whether or
 * not it saved. saveToFiles reruns the compare through PSCompareModel and writes the header and
 * root node, the primary and secondary filter roots and the result label. It then walks the
 * displayed tree with flattenTree. The labels are static and are reloaded from the resource bundle
 * by each constructor.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;
import com.lanvebex.enovia.pscompare.command.model.PSCompareModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.xmlparser.xmlutils.XMLServices;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This command saves the result of a compare as a text file and an XML file.
 */

public  class SaveToReport extends Command implements ActionListener {

  /**
   * Key under which each tree node stores its compare result string; both the XML STATUS attribute
   * and the text status line read it.
   */
  static public String    COMP_RESULT_ATTR2 = "compResult";
  /**
   * These initial values are overwritten with resource bundle text by every constructor call, and
   * being static the latest load is shared by all instances.
   */
  static public String PSCompareReportHeader = "PSCompareReportHeader";
  static public String PSComparePrimaryFilter = "PSCompareReportPrimaryFilter";
  static public String PSCompareSecondaryFilter = "PSCompareReportSecondaryFilter";
  static public String PSCompareResult = "PSCompareReportResult";
  static public String PSCompareDate = "Date";
  static public String PSCompareRange = "Range";
  static public String PSCompareSpec = "Specifications";
  static public String PSCompareOther = "Other values";
  static public String PSCompareType = "Type";
  static public String PSCompareMode = "Mode";
  static public String PSCompareDomain = "Domain";
  static public String PSFileExistsMsg = "PSFileExistsMsg";
  static public String PSFileExistsHdr = "PSFileExistsHdr";

  /**
   * Base path with no extension; initialize appends ".txt" and ".xml" to it to name the two report
   * files.
   */
  protected String userFilePath;
  protected File  myTxtFile;
  protected File  myXmlFile;
  /**
   * Element name given to every tree node written to the XML report.
   */
  protected String dumbString = new String("NODE");
  protected FileWriter myFileWriter;
  protected PrintWriter myPrintWriter;

  protected FileWriter myXmlWriter;
  protected PrintWriter myXmlPrintWriter;
  /**
   * Built fresh by each saveToFiles call; createElement and createElementWithCDATANode both need
   * it set before they run.
   */
  protected Document doc;
  
  // Catlet and tree view reference
  protected PSCompareCATlet       catlet  = null;
  /**
   * Set in initialize; it supplies the root of the tree that is saved, and it is the parent of the
   * file chooser and the overwrite prompt.
   */
  protected PSCompareTreeView    treeView   = null;
  // Indentation string
  protected String indentation  = new String("    ");
  
  private EnovigatorNode primaryTree;
  private EnovigatorNode secondaryTree;
  private Trace trace = Trace.getInstance("PSCompareReport");
  private SaveToReportUtil reportUtil = new SaveToReportUtil();
  /**
   * Starts false; it becomes true only when the user approves a file in the chooser, and the
   * overwrite prompt can clear it again.
   */
  private boolean continueSave = false;
  private String userHome;
  protected XNode  criteria;
  /**
   * Both strings are chosen by getUserFileChoice from the comparison type. The result string is
   * printed after the filter sections and stored as COMPARE_RESULT CDATA. The header string opens
   * both files.
   */
  protected String CompareResultStr = "";
  protected String CompareResultHeaderStr = "";

  public static String FilterCompareResult = "";
  public static String FilterCompareReportHeader = "";

  private CATJOptionPane    pane;
  private JDialog dialog; 
  private CATJOvalButton[] optionButtons;
  /**
   * Index of the overwrite button clicked: 0 yes, 1 no, 2 cancel; -1 until a button has been
   * clicked.
   */
  private int optionChoosed = -1;

  
 /** Constructor; loads the localized report labels.
  */
  public SaveToReport() {
    PSCompareReportHeader = EnoviaLanguage.PSCompareRB.getString("PSCompareReportHeader");
    PSComparePrimaryFilter = EnoviaLanguage.PSCompareRB.getString("PSCompareReportPrimaryFilter");
    PSCompareSecondaryFilter = EnoviaLanguage.PSCompareRB.getString("PSCompareReportSecondaryFilter");
    PSCompareResult = EnoviaLanguage.PSCompareRB.getString("PSCompareReportResult");
    PSCompareRange = EnoviaLanguage.PSCompareRB.getString("PSCompareRange");
    PSCompareDate = EnoviaLanguage.PSCompareRB.getString("PSCompareDate");
    PSCompareSpec =  EnoviaLanguage.PSCompareRB.getString("PSCompareSpec");
    PSCompareType = EnoviaLanguage.PSCompareRB.getString("PSCompareType");
    PSCompareMode = EnoviaLanguage.PSCompareRB.getString("PSCompareMode");
    PSCompareOther = EnoviaLanguage.PSCompareRB.getString("PSCompareOther");
    PSCompareDomain = EnoviaLanguage.PSCompareRB.getString("PSCompareDomain");
    PSFileExistsMsg = EnoviaLanguage.PSCompareRB.getString("PSFileExistsMsg");
    PSFileExistsHdr = EnoviaLanguage.PSCompareRB.getString("PSFileExistsHdr");
    // The filter-only labels are loaded as well, so either comparison type can be reported without
    // another lookup.
    FilterCompareResult = EnoviaLanguage.PSCompareRB.getString("FilterCompareReportResult");
    FilterCompareReportHeader = EnoviaLanguage.PSCompareRB.getString("FilterCompareReportHeader");

  }


  /**
  * Create the Trace instance used for debug prints.
  *
  * @return      A reference to the Trace instance.
  */
  protected Trace createTraceInstance() {
    return Trace.getInstance( "PS_Compare_Command" );
  }

  
  /**
   * Returns the tree view's tree, or null after printing the stack trace if the call throws, for
   * example while treeView is still null before initialize.
   */
  protected Object getTree() {
    try {
      return treeView.getTree();
    } catch (Exception e) {
      e.printStackTrace();
    }          
    return null;
  }
  
  /**
  * Command cleanup.
  *
  */
  public void cleanup() {
  }
  
  
  /**
  * Command initialize.
  *
  */
  public void initialize() {
    // Get the catlet
    catlet = (PSCompareCATlet) getMasterCATlet();
    // Get the compare criteria from the catlet
    getCriteria();

    // treeView must be set before getUserFileChoice, which parents the chooser on it.
    treeView = catlet.getTreeView();
    try {
      // Ask the user for the report file
      System.out.println("--dbg--calling getUserFileChoice");
      // Besides the path, this sets CompareResultStr, CompareResultHeaderStr and continueSave.
      getUserFileChoice();
      if(!continueSave) {
        return;
      }

      // If the user chose "/home/u/report.txt", userFilePath is "/home/u/report", so the files are
      // report.txt and report.xml.
      String nameBuffer1 = userFilePath+".txt";
      String nameBuffer2 = userFilePath+".xml";

      myTxtFile = new File(nameBuffer1);
      myXmlFile = new File(nameBuffer2);

      // The prompt appears if either file exists; optionChoosed is read once show returns, as set
      // by actionPerformed. Yes keeps continueSave true, so the files are overwritten. Cancel, or
      // a close without any button, clears continueSave.
      if(myTxtFile.exists() || myXmlFile.exists()) {
        createAndShowDialog();      
        // "No": let the user choose another file
        if (optionChoosed == 1) {
          // The nested call asks for a new file and may show its own prompt; the check below then
          // sees whatever optionChoosed that nested run left behind.
          initialize();
        }
        if ((optionChoosed == 2)||(optionChoosed == -1))
          continueSave=false;
        else
          return;
        
      }
    } catch (Exception e) {
      // Any exception ends initialize quietly, and continueSave keeps whatever value it had at
      // that point.
      return;
    }
    
  }

  /**
   * Builds three localized buttons wired to actionPerformed, and a question-style pane with no
   * icon that shows them in place of standard options.
   */
  private void createAndShowDialog() {
    optionButtons = new CATJOvalButton[3];
    optionButtons[0] = new CATJOvalButton(EnoviaLanguage.PSCompareRB.getString("YES_BTN_TEXT"));
    optionButtons[1] = new CATJOvalButton(EnoviaLanguage.PSCompareRB.getString("NO_BTN_TEXT"));
    optionButtons[2] = new CATJOvalButton(EnoviaLanguage.PSCompareRB.getString("CANCEL_BTN_TEXT"));

    for (int i = 0; i < optionButtons.length; i++)
      optionButtons[i].addActionListener(this);

    pane = new CATJOptionPane(
        PSFileExistsMsg,
        JOptionPane.QUESTION_MESSAGE,
        JOptionPane.DEFAULT_OPTION,
        null,
        optionButtons);
    dialog =
        pane.createDialog(
            treeView,
            PSFileExistsHdr);
    dialog.show();
  }

  public void actionPerformed(ActionEvent ae) {
    // Buttons are matched by identity; an event from any other source leaves optionChoosed
    // unchanged.
    if(ae.getSource() == optionButtons[0]) {
      optionChoosed = 0;
    }
    else if(ae.getSource() == optionButtons[1]) {
      optionChoosed = 1;
    }
    else if(ae.getSource() == optionButtons[2]) {
      optionChoosed = 2;
    }
    // After any click the listeners are detached and the dialog is disposed, so each set of
    // buttons answers only one prompt.
    for (int i = 0; i < optionButtons.length; i++)
      optionButtons[i].removeActionListener(this);
    dialog.dispose();
    dialog = null;
  }

  
  // Get the criteria model
  public void getCriteria() {
    // The criteria are passed unchanged to compareConfigsForReport when the report is saved.
    criteria = catlet.getCriteria();
  }
  
  
  /**
  * Command start.
  *
  */
  public void start() {
    // No files are touched unless initialize left continueSave set.
    if(continueSave)
      saveToFiles();
    // Notify the command is done
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }
  
  
  /**
  * Command stop.
  *
  */
  public void stop() {
  }


  protected void saveToFiles() {
    try {
      // Both writers are opened before the compare runs, which creates or truncates both files at
      // this point.
      doc = XMLServices.getInstance().createDocumentImpl();
      myXmlWriter = new FileWriter( myXmlFile );
      myXmlPrintWriter = new PrintWriter( myXmlWriter );
      myFileWriter = new FileWriter( myTxtFile );
      myPrintWriter = new PrintWriter( myFileWriter );
      int i=0;

      // The tree structure from which to save data
      EnovigatorNode  tree = (EnovigatorNode)treeView.getTreeSubModel().getRoot();

      // models[0] stays null when the starting model is not connected; the files are then closed
      // and nothing is written.
      models = new Model[1];
      // A compare model is created only when a StartingModel for the catlet's client and server
      // host reports a connection; otherwise both files are closed empty.
      StartingModel smodel = new StartingModel(catlet.getClientID(), catlet.getServerHost());
      if(smodel.isConnected()) {
        models[0] = new PSCompareModel();
      }    
      if (models[0] == null) {
        myFileWriter.close();
        myXmlWriter.close();
        return;
      }
      // Make the compare call.
      XNode[]  compResults = ((PSCompareModel) models[0]).compareConfigsForReport(criteria);
      // The compare must return exactly three entries; entries 0 and 1 supply the primary and
      // secondary filter roots.
      if( compResults.length != 3 )
        return;
      // Verify the tree was found
      if( tree == null )
        return;

      // Create the report root element
      Element  treeElem = createElement(tree,1,0);
      
      String indentString = new String();
      // Text order: header line, root node, primary filter, secondary filter, a blank line, the
      // result label, then every tree node.
      writeInfoToTxtFile(tree,indentString,1,0);
      doc.appendChild(treeElem);
      // Build the primary and secondary filter trees from the compare results
      primaryTree = new EnovigatorNode( compResults[0].Nodes[0] );
      secondaryTree = new EnovigatorNode( compResults[1].Nodes[0] );

      writeInfoToTxtFile(primaryTree,indentString,0,1);
      writeInfoToTxtFile(secondaryTree,indentString,0,2);

      myPrintWriter.println("");
      myPrintWriter.println(CompareResultStr);

      // Create the primary filter element
      Element  primaryFilterRoot = createElement(primaryTree,0,1);
      // Add the filter
      treeElem.appendChild(primaryFilterRoot);
      // Create the secondary filter element
      Element  secondaryFilterRoot = createElement(secondaryTree,0,2);
      // Add the filter
      treeElem.appendChild(secondaryFilterRoot);
      
      Element compResultSec;
      // Create the compare result section
      compResultSec = createElementWithCDATANode("COMPARE_RESULT",CompareResultStr);
      if (compResultSec != null)
         treeElem.appendChild(compResultSec);

      // i is 0, so first-level children are indented by four spaces in the text file.
      flattenTree(tree,i,compResultSec);

      // The XML text is produced from the Report element by reportUtil and printed in one piece
      // before both files are closed.
      reportUtil.convertNodeToStringBuffer(treeElem);
      StringBuffer strBuff = reportUtil.getConvertedXmlFile();

      myXmlPrintWriter.print(strBuff.toString());

      myFileWriter.close();
      myXmlWriter.close();

    } catch( IOException ex ) {
      // An IOException from opening or writing either file is reported with sendNonAckMessage,
      // using only its message.
      CommonSupport.sendNonAckMessage(0, ex.getMessage());
    }
  }

  protected void getUserFileChoice() {
    // user.home is read through SecurityServices, and the chooser opens in that folder.
    userHome = SecurityServices.get().getSystemProperty("user.home");

    JFileChooser fc = new JFileChooser(userHome);

    // On runtimes other than 1.4, remove two components from the chooser panel
    private_workaround: {
      // isJava2 is true when the version string exists and lacks "1.4"; if the lookup throws it
      // stays false and the chooser is left intact.
      boolean isJava2 = false;
      try {
        String javaVersion = System.getProperty( "java.version" );
        isJava2 = ( ( javaVersion != null ) && ( javaVersion.indexOf( "1.4" ) < 0 ) );
      } catch( Exception e ) {
        trace.println( "SaveToReport - Version check failed" );
      }
      if( isJava2 ) {
        Component[] comp = fc.getComponents();
        if( (comp != null ) && ( comp.length > 1 ) ) {
          // Expects the chooser's second child to be a JPanel. Both removals index the array
          // captured before the first removal, so they drop the originally 12th and 13th
          // components.
          JPanel     jp                  = ( JPanel )comp[1];
          Component[] components          = jp.getComponents();
          if( ( components != null )
              && ( components.length > 12 ) ) {
            jp.remove( components[11]);
            jp.remove( components[12]);
          }
        }
      }
    }

    //create the objects to make the requested file
    String userFile = userHome;
    File     file;
    file = new File(userFile);
    String defaultFile;
    String filterOnlyfile = "FilterCompareReport"; 
    String compResultfile = "PSCompareReport";
    String viewFile = "";
    // Comparison type 1 gets the filter-only default name and labels; any other value gets the
    // product structure compare ones.
    if (catlet.getComparisonType() == 1){
      System.out.println("Filter only...");
      defaultFile = filterOnlyfile;
      CompareResultStr = FilterCompareResult;
      CompareResultHeaderStr = FilterCompareReportHeader;
    }
    else{
      System.out.println("Product Structure compare...");
      defaultFile = compResultfile;
      CompareResultStr = PSCompareResult;
      CompareResultHeaderStr = PSCompareReportHeader;
    }

    // Preselects the default report name inside the user home folder.
    fc.setSelectedFile(new File(file,defaultFile));

    // Show the dialog
    int status = fc.showSaveDialog( treeView);


    // Approval with a selected file sets continueSave; cancel clears it; any other status leaves
    // it as it was.
    if (status == JFileChooser.APPROVE_OPTION) {
      File result = fc.getSelectedFile();
      if(result == null) {
        trace.println("Failed to get save file");
        // The default name is appended to the home path directly, and continueSave is not set on
        // this path.
        userFilePath = userHome+defaultFile;
      }
      else {
        trace.println("Got the SaveFile");
        userFilePath = result.getAbsolutePath();
        // Strip the extension from the chosen file name
        String pathName = result.getPath();
        String fileName = result.getName();
        String basicFileName = fileName;
        String basicPathName = pathName;

        int indexOfDot = -1;
        int indexOfName = -1;

        // Everything from the first dot on is dropped: "report.v1.txt" has its first dot at index
        // 6, giving "report".
        indexOfDot = fileName.indexOf(".");
        if(indexOfDot != -1) {
          basicFileName = fileName.substring(0,indexOfDot);
        }
        // lastIndexOf finds the trailing file name, so a folder sharing the file's name is kept.
        indexOfName = pathName.lastIndexOf(fileName);
        if(indexOfName != -1) {
          basicPathName = pathName.substring(0,indexOfName);
        }
        // Example: path "/home/u/report.v1.txt" with file name "report.v1.txt" gives "/home/u/"
        // plus "report".
        userFilePath = basicPathName+basicFileName;
        trace.println("The file name is :"+userFilePath);
        continueSave = true;
        file.delete();
      }

    } else if (status == JFileChooser.CANCEL_OPTION) {
      continueSave = false;
    }
  }

  /**
   * A null value gives null, which callers test before appending; otherwise name and value are
   * trimmed, so a value of "  x " becomes CDATA "x".
   */
  public Element createElementWithCDATANode( String elemName, String valueName )
  {
    Element elem;
       
    if ( valueName == null ) {
      return null;
    }
    else{     
      elem = doc.createElement(elemName.trim());
      CDATASection valuenode = doc.createCDATASection(valueName.trim());
      elem.appendChild(valuenode);
    }
    return elem;
  }

  // This method creates a node element for the XML doc
  protected Element createElement(EnovigatorNode enovNode,int firstTime, int NodeType) {

    // Builds a NODE element with NAME CDATA and a TYPE attribute, then adds header, status or
    // filter data according to firstTime and NodeType; it returns null when the node has no user
    // object.
    Element childElem = null;
    Node    myNode          = (Node)enovNode.getUserObject();
    String  filterMode      = new String();
    String  filterVal       = new String();
    String  filterRangeVal  = new String();
    if( myNode != null ) {

      String  nodeName        = myNode.Name;
      String  nodeType        = myNode.Type;
      String compResult = enovNode.getStringValue(COMP_RESULT_ATTR2);

      // create a child element
      childElem = doc.createElement(dumbString);

      Element nameElement = createElementWithCDATANode("NAME",nodeName);
      childElem.appendChild(nameElement);

      Element  typeElem = doc.createElement("TYPE");
      typeElem.setAttribute("Value", nodeType);
      childElem.appendChild(typeElem);

      Element header;
      // With firstTime 1, NodeType is ignored and the result is a Report element that carries the
      // header CDATA with the NODE element nested inside it.
      if (firstTime == 1){
        header = createElementWithCDATANode("Report", CompareResultHeaderStr);
        header.appendChild(childElem);
        return header;
      }
      else{
        Element statusElement;
        Element filterElement;

        // NodeType 0 adds STATUS. Type 1 adds PrimaryFilter, and any other positive type adds
        // SecondaryFilter. A negative type gets only NAME and TYPE.
        if (NodeType == 0){
          // Create Status Attribute
          statusElement = doc.createElement("STATUS");
          statusElement.setAttribute("Value", compResult);
          childElem.appendChild(statusElement);
        }
        else if (NodeType > 0){
          if (NodeType == 1)
            filterElement = createElementWithCDATANode("PrimaryFilter",PSComparePrimaryFilter);
          else
            filterElement = createElementWithCDATANode("SecondaryFilter",PSCompareSecondaryFilter);

          childElem.appendChild(filterElement);

          // is it of Context type
          if(nodeType.indexOf("Context")<0){
            // Include the filter mode and every filter value that is set
            Element  filterModeElem = createElementWithCDATANode("FILTER_VALUE_MODE",getFilterString(myNode));
            if (filterModeElem != null)
              filterElement.appendChild(filterModeElem);

            Element  filterDomainElem = createElementWithCDATANode("FILTER_VALUE_DOMAIN",enovNode.getStringValue("FILTER_VALUE_DOMAIN"));
            if (filterDomainElem != null) 
              filterElement.appendChild(filterDomainElem);
            
            Element  filterDateElem = createElementWithCDATANode("FILTER_VALUE_DATE",enovNode.getStringValue("FILTER_VALUE_DATE"));
            if (filterDateElem != null) 
              filterElement.appendChild(filterDateElem);
            
            Element  filterRangeElem = createElementWithCDATANode("FILTER_VALUE_RANGE",enovNode.getStringValue("FILTER_VALUE_RANGE"));
            if (filterRangeElem != null) 
              filterElement.appendChild(filterRangeElem);
            
            Element  filterSpecElem = createElementWithCDATANode("FILTER_VALUE_SPEC",enovNode.getStringValue("FILTER_VALUE_SPEC"));
            if (filterSpecElem != null) 
              filterElement.appendChild(filterSpecElem);
            
            Element  filterOtherElem = createElementWithCDATANode("FILTER_VALUE_OTHER",enovNode.getStringValue("FILTER_VALUE_OTHER"));
            if (filterOtherElem != null) 
              filterElement.appendChild(filterOtherElem);
          }
            
          }
      }
    }
    return childElem;
  }
  protected String getFilterString(Node enovNode){ 
    String filterMode = new String("DEFAULT");
    // Mode 8 maps to PARTIAL and 4 to EXACT; 2 and any other value, including a missing one, map
    // to DEFAULT.
    switch (AppliUtilities.getIntValue(enovNode,"FILTER_VALUE_MODE")) {
      case 8:
        filterMode = "PARTIAL";
      break;
      case 4:
        filterMode = "EXACT";
      break;
      case 2:
        filterMode = "DEFAULT";
      break;
      default:
        filterMode = "DEFAULT";
    }
    return filterMode;
  }
  
  // Method to print to the text file and create a recursive tree to fill the doc.
  // The 0(zero) - addition type indicates that the def for the doc has been appended
  // in higher levels.
  
  protected void flattenTree(EnovigatorNode node,int level,Element docElement) {
 

    // Indentation is the four-space unit repeated myLevel times: a call at level 0 indents
    // children by 4 spaces, and the nested call at level 1 indents grandchildren by 8.
    int myLevel = level+1;
    if( node == null ) {
      return;
    }

    String indentString = new String();
    int n=0;
    int nodeseqnum = 0;
    for(int jj=0; jj < myLevel ; jj++) {
      indentString = new StringBuffer().append(indentString).append(indentation).toString();
    }
    // A leaf ends the recursion here.
    int numChild = node.getChildCount();
    if( numChild == 0 ) {
      return;
    }
    // Depth-first preorder: each child is written to the text file and appended to the XML before
    // its own descendants, so both files list the nodes in the same order.
    for( n = 0; n < numChild; n++ ) {
      // get the child from the tree
      EnovigatorNode  ccNode = (EnovigatorNode)node.getChildAt(n);

      // get the child's user object
      Node    myNode          = (Node)ccNode.getUserObject();

      // write this info into the text file
      writeInfoToTxtFile(ccNode,indentString,0,0);

      Element childElem = createElement(ccNode,0,0);

      //append this to the parent Element
      docElement.appendChild(childElem);

      // Add the child components if any
      flattenTree(ccNode,myLevel, childElem);
      childElem = null;
      myNode = null;

    }
  }

  /**
   * Writes one node to the text report. NodeType 0 writes a compare node line; positive types
   * write a filter section. Nothing is written when the node has no user object.
   */
  protected void writeInfoToTxtFile(EnovigatorNode ccNode,String indentString, int firstTime, int NodeType){
    Node    myNode          = (Node)ccNode.getUserObject();
    String  filterVal       = new String();
    String  filterRangeVal  = new String();
    String  nodeName        = new String();
    String  nodeType        = new String();
    String          myIndentString             = new String();
    

    if( myNode != null ) {
      // get node info
      nodeName        = myNode.Name;
      nodeType        = myNode.Type;
      // The header is printed before the node only for the report root.
      if (firstTime == 1){
        myPrintWriter.println(CompareResultHeaderStr);
      }
      
      if (NodeType == 0) {
        // A null result prints no status line and an empty one prints only the indentation. Any
        // other value is localized under "PSCompareResult." plus the value, falling back to the
        // raw value when the lookup gives null.
        String  compResult = ccNode.getStringValue(COMP_RESULT_ATTR2);
        String message;
        if (compResult != null){
          if(compResult.equalsIgnoreCase(""))
            message = compResult;
          else{
            String res = EnoviaLanguage.PSCompareRB.getString("PSCompareResult."+compResult);
            if(res != null )
              message = res;
            else 
              message = compResult;
          }
          message = indentString+message;
          myPrintWriter.println(message);
        }

        // Example: indentation "    ", name "A" and type "Part" print "    A Type= Part" (with the
        // localized Type label), followed by a blank line.
        message = indentString+nodeName+" "+PSCompareType+"= "+nodeType;
        myPrintWriter.println(message);
        myPrintWriter.println("");
      }
      if (NodeType > 0){
        String  filterValues = "";
        // Filter sections always use a single indentation unit and ignore indentString.
        myIndentString = indentation;
        nodeName  = myIndentString+myNode.Name+" "+PSCompareType+" = "+myNode.Type;
        
        if (NodeType == 1)
          myPrintWriter.println(PSComparePrimaryFilter);
        else
          myPrintWriter.println(PSCompareSecondaryFilter);

        myPrintWriter.println(nodeName);

        // is it of Context type
        if(nodeType.indexOf("Context")<0){
          // Print the filter mode and every filter value that is set
          filterValues  = myIndentString+PSCompareMode+"= "+getFilterString(myNode);
          myPrintWriter.println(filterValues);
          
          filterVal  = ccNode.getStringValue("FILTER_VALUE_DOMAIN");
          if (filterVal != null) {
            filterValues  = myIndentString+PSCompareDomain+" = "+filterVal;
            myPrintWriter.println(filterValues);
          }
          filterVal  = ccNode.getStringValue("FILTER_VALUE_DATE");
          if (filterVal != null) {
            filterValues  = myIndentString+PSCompareDate+" = "+filterVal;
            myPrintWriter.println(filterValues);
          }
          filterVal = ccNode.getStringValue("FILTER_VALUE_RANGE");
          if (filterVal != null) {
            filterValues  = myIndentString+PSCompareRange+" = "+filterVal;
            myPrintWriter.println(filterValues);
          }
          filterVal = ccNode.getStringValue("FILTER_VALUE_SPEC");
          if (filterVal != null) {
            filterValues  = myIndentString+PSCompareSpec+" = "+filterVal;
            myPrintWriter.println(filterValues);
          }
          filterVal = ccNode.getStringValue("FILTER_VALUE_OTHER");
          if (filterVal != null) {
            filterValues  = myIndentString+PSCompareOther+" = "+filterVal;
            myPrintWriter.println(filterValues);
          }
        }
        // The blank line separates this filter section from what follows.
        myPrintWriter.println("");
      }
    }
  }

}
