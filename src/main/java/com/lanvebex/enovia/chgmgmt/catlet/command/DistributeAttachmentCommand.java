/*
 * Builds and applies a matrix that links a change object's attachments (rows) to its action items
 * (columns from the third on), so the user can tick which items each attachment is distributed to.
 * initialize registers this command as a listener on the model, then asks the model for
 * attachments and deliverables of the current tree node; the row and column arrays are filled only
 * in ecoSubobjectListRetrieved when matching lists arrive. getData turns those arrays into a
 * string table, marks existing links and records each linked attachment's UUID in hAttachments.
 * okModification later reads the edited table and saves added links or deletes removed ones, using
 * those UUIDs for removals.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.util.Hashtable;

/**
 * DistributeAttachmentCommand is used to distribute the attachments to the objects of deliverables
 * 
 */
public class DistributeAttachmentCommand extends EditMatrixCommand implements ECOSubobjectListRetrievedEventListener
{

  /**
   * Tree node whose attachments and deliverables are requested; refreshed from the tree sub-model
   * on every (re)initialization.
   */
  private ECOTreeNode currentNode = null;
  private String theType = "ENOVIA_AFLAttachement";
  private ECOCATlet catlet = null;
  private ECOModel model = null;
  /**
   * Column captions: the Name and Type labels followed by one action-item name per column, so
   * index n+2 matches dels[n].
   */
  private String[] listOfTopHeaders = null;
  /**
   * Attachment names, one per matrix row, parallel to attachments.
   */
  private String[] listOfSideHeaders = null;
  /**
   * Type alias per row; may be longer than listOfSideHeaders, with null tail entries, because it
   * is not trimmed to the matched count.
   */
  private String[] listOfSideHeaderType = null;
  private Trace ECOTrace = Trace.getInstance("ECOTrace");
  /**
   * Maps deliverable name + attachment name + V_type to the linked attachment's UUID; filled by
   * getData and read by okModification for removals.
   */
  private Hashtable hAttachments = null;
  /**
   * Refresh state: "" before initialize, "n" after it, "y" once getData has run, after which every
   * getData call reloads via initialize2.
   */
  private String init2 = "";
  /**
   * Full subobject list from the most recent event, before filtering by type.
   */
  ECOTreeNode[] theObjects;
  /**
   * Action items, one per matrix column starting at column 2.
   */
  ECOTreeNode[] dels;
  /**
   * Attachment nodes, one per matrix row, parallel to listOfSideHeaders.
   */
  ECOTreeNode[] attachments;

  /**
   * Constructor
   * 
   */
  public DistributeAttachmentCommand()
  {
  }

  public void initialize()
  {
    super.initialize();

    ECOTrace.println("********** DistributeAttachmentCommand.initialize() **********", 5);

    catlet = (ECOCATlet)getMasterCATlet();
    model = (ECOModel)catlet.getModel();
    // Registered once here; initialize2 does not add the listener again, so this instance receives
    // each later list event only once.
    model.addECOSubobjectListRetrievedEventListener(this);

    currentNode = ((ECOTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")).getCurrentNode();

    // The flag stays true only for the span of the two header requests below and is reset right
    // after them.
    currentNode.setDAttachCommandflag(true);

    initSideHeaders();
    initTopHeaders();

    currentNode.setDAttachCommandflag(false);
    // A fresh table drops UUID keys left from an earlier load.
    hAttachments = new Hashtable();

    init2 = "n";
  }

  public void initialize2()
  {
    ECOTrace.println("********** DistributeAttachmentCommand.initialize2() **********", 5);

    // Same reload as initialize but without listener registration, used by getData to refresh the
    // matrix on repeated calls.
    catlet = (ECOCATlet)getMasterCATlet();
    model = (ECOModel)catlet.getModel();
    currentNode = ((ECOTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")).getCurrentNode();

    currentNode.setDAttachCommandflag(true);

    initSideHeaders();
    initTopHeaders();

    currentNode.setDAttachCommandflag(false);
    hAttachments = new Hashtable();
  }

  /**
   * Init side headers
   * 
   */
  public void initSideHeaders()
  {
    ECOTrace.println("********** DistributeAttachmentCommand.initSideHeaders() **********", 5);
    // Only asks the model; listOfSideHeaders is assigned solely in ecoSubobjectListRetrieved.
    model.getAttach(currentNode);
  }

  /**
   * Get the list of side headers
   * 
   * @return List of side headers
   */
  public String[] getListOfSideHeaders()
  {
    ECOTrace.println("********** DistributeAttachmentCommand.getListOfSideHeaders() **********", 5);
    return listOfSideHeaders;
  }

  public void initTopHeaders()
  {
    ECOTrace.println("********** DistributeAttachmentCommand.initTopHeaders() **********", 5);
    // Only asks the model; listOfTopHeaders and dels are assigned solely in
    // ecoSubobjectListRetrieved.
    model.getDeliv(currentNode);
  }

  /**
   * Get the list of column headers
   * 
   * @return List of top headers
   */
  public String[] getColumnHeader()
  {
    ECOTrace.println("********** DistributeAttachmentCommand.getListOfTopHeaders() **********", 5);
    for (int i = 0; i < listOfTopHeaders.length; i++) {
      ECOTrace.println("Column header " + i + " is " + listOfTopHeaders[i],10);
    }
    return listOfTopHeaders;
  }

  /**
   * Get the data for the matrix
   * 
   * @return Matrix data
   */
  public String[][] getData()
  {
    // The "y" check comes before "n" is changed to "y", so the first call after initialize uses
    // the lists already loaded and only later calls reload.
    if(init2=="y")
    {
      initialize2();
    }
  	
    if(init2=="n")
    {
      init2="y";
    }

    ECOTrace.println("********** DistributeAttachmentCommand.getData() **********", 5);

    int j;

    ECOTreeNode[] tempAttachments = null;
    String[][] table = null;
    String filename = null;
    String fileType = null;
    String hshKey = null;

    if ((listOfSideHeaders != null) && (listOfTopHeaders != null)) {
      // Rows = attachments, columns = Name, Type plus one per action item; for example 3
      // attachments and 4 items give a 3 by 6 table.
      table = new String[listOfSideHeaders.length][listOfTopHeaders.length];

      // A null table is returned in each of these empty cases, with a message naming what is
      // missing.
      if ((listOfSideHeaders.length == 0) && (listOfTopHeaders.length == 0)) {
        table = null;
        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAttsOrDelivsMsg "));
      }
      else if (listOfSideHeaders.length == 0) {
        table = null;
        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAttsMsg"));
      }
      else if (listOfTopHeaders.length <= 1) {
        table = null;
        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
      }
      else {
        // First pass: column 0 gets the attachment name, column 1 its type alias, every
        // action-item column an empty string.
        System.out.println("matrix dimensions " + listOfTopHeaders.length + " by " + listOfSideHeaders.length);
        // Set side headers for matrix

        for (int i = 0; i < attachments.length; i++) {
          ECOTrace.println("GetData: row= " + i, 10);

          // dels.length+2 equals listOfTopHeaders.length, since both are built from the same
          // event.
          for (j = 0; j < (dels.length+2); j++) {
            ECOTrace.println("GetData: col= " + j, 10);
            if (j == 0) {
              filename = listOfSideHeaders[i];
              table[i][j] = filename;
              ECOTrace.println("0:  " + table[i][j], 10);
            }
            else if (j == 1) {
              fileType = listOfSideHeaderType[i];
              table[i][j] = fileType;
              ECOTrace.println("1:  " + table[i][j], 10);
            }
            else {
              table[i][j] = "";
              ECOTrace.println("else:  " + table[i][j], 10);
            }
          }
        }

        String dotType = null;
        String theAtt = null;
        String theVType = null;
        String a = null;
        int l;
        // Second pass: for each action item, fetch its own attachments and check the row whose
        // name and V_type both match.
        for (int col = 2; col < dels.length+2; col++) { //first 2 columns for side headers
          ECOTrace.println("col = " + col, 10);
          // Get list of attachments for the current column
          tempAttachments = model.getAttachForDeliv(dels[col-2]);

          for (int k = 0; k < tempAttachments.length; k++) {
            ECOTrace.println("k is " + k, 10);
            theAtt = tempAttachments[k].getName();
            theVType = VpmUtilities.convertAnyToString(tempAttachments[k].getAttr("V_type").Value);
            a = dels[col-2].getName();
            // Example: item "AI1", attachment "spec", type "CATPart" gives key "AI1specCATPart";
            // okModification rebuilds the same key to find the UUID.
            hshKey = a + theAtt + theVType;
           
            //hsh key is the concatenation of name of action item + attachment name + type
            
            ECOTrace.println("adding to the hashtable, key " + hshKey);
            hAttachments.put(hshKey, tempAttachments[k].getUUID());
            for (l = 0; l < attachments.length; l++) {
              ECOTrace.println("row is " + l, 10);
              a = attachments[l].getName();
              dotType = VpmUtilities.convertAnyToString(attachments[l].getAttr("V_type").Value);
              // Put a check in the table cell
              if (theAtt.equals(a) && theVType.equals(dotType)) {
                // Column col corresponds to dels[col-2] because the first two columns hold the row
                // headers.
                table[l][col] = FullSymbol; //two columns with side headers before the first check mark
              }
            }
          }
        }
      }
    }
    else {
      // Table stays null here; the message depends on which header list was never received.
      if ((listOfSideHeaders == null) && (listOfTopHeaders == null)) {
        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAttsOrDelivsMsg"));
      }
      else if (listOfSideHeaders == null) {
        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAttsMsg"));
      }
      else {
        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
      }
    }

    // Null whenever one of the empty cases above applied.
    return table;
  }

  /**
   * okModification is called when the user clicks on OK button of the matrix and the data will be modified
   * 
   */
  public void okModification()
  {
    ECOTrace.println("********** DistributeAttachmentCommand.okModification() **********", 5);

    String value;
    String k = null;

    // Columns 0 and 1 hold names and types, so only cells from column 2 are read as link states.
    for (int i = 0; i < md.table.getRowCount(); i++) {
      for (int j = 2; j < md.table.getColumnCount(); j++) {
        value = (String)md.table.getValueAt(i, j);

        if (value.equals(md.ADD)) {
          ECOTrace.println("ADD i,j, value " + i + " " + j + " " + value);
          // Add att for deliv
          ECOTreeNode[] ecoNodesAtt = new ECOTreeNode[1];
          // The attachment is wrapped in a new node of type ENOVIA_AFLAction carrying its name and
          // the UUID from its underlying node Ref.
          ecoNodesAtt[0] = new ECOTreeNode("ENOVIA_AFLAction");
          ecoNodesAtt[0].setName(attachments[i].getName());
          ecoNodesAtt[0].setDerivedType("ENOVIA_AFLAction");
          ecoNodesAtt[0].setUUID(attachments[i].getNode().Ref);
          // A copy of the action item for column j with its type, name, derived type and UUID.
          ECOTreeNode ecoNodeDeliv = new ECOTreeNode(dels[j-2].getType());
          ecoNodeDeliv.setName(dels[j-2].getName());
          ecoNodeDeliv.setDerivedType(dels[j-2].getDerivedType());
          ecoNodeDeliv.setUUID(dels[j-2].getUUID());
          model.saveAttach(ecoNodeDeliv, ecoNodesAtt);
        }

        if (value.equals(md.REMOVE)) {
          ECOTrace.println("ADD i,j, value " + i + " " + j + " " + value);
          // Remove att for deliv
          ECOTreeNode[] ecoNodesAtt = new ECOTreeNode[1];
          ecoNodesAtt[0] = new ECOTreeNode("ENOVIA_AFLAction");
          ecoNodesAtt[0].setName(attachments[i].getName());
          ecoNodesAtt[0].setDerivedType("ENOVIA_AFLAction");

          String theAtt = attachments[i].getName();
          String theType = VpmUtilities.convertAnyToString(attachments[i].getAttr("V_type").Value);
          String theDeliv = dels[j-2].getName();
          // Same key layout as in getData, so only links that getData found and recorded have a
          // UUID here.
          k = theDeliv + theAtt + theType;
          ECOTrace.println("Looking for the key "+k);
          
          ecoNodesAtt[0].setUUID((byte[])(hAttachments.get(k)));
          ECOTreeNode ecoNodeDeliv = new ECOTreeNode(dels[j-2].getType());
          ecoNodeDeliv.setName(dels[j-2].getName());
          ecoNodeDeliv.setDerivedType(dels[j-2].getDerivedType());
          ecoNodeDeliv.setUUID(dels[j-2].getUUID());
          // Argument order here is attachments first, deliverable second, the reverse of
          // saveAttach.
          model.deleteFromDeliv(ecoNodesAtt, ecoNodeDeliv);

          ECOTrace.println("REMOVE i,j, value " + i + " " + j + " " + value);
        }
      }
    }
  }

  /**
   * Get command title
   * 
   * @return Command title
   */
  public String getTitle()
  {
    ECOTrace.println("********** DistributeAttachmentCommand.getTitle() **********", 5);
    return EnoviaLanguage.ChangeManagementRB.getString("distributeAttachmentCommand");
  }

  /**
   * Stop
   * 
   */
  public void stop()
  {
    ECOTrace.println("********** DistributeAttachmentCommand.stop() **********", 5);

    // Hides the matrix dialog and detaches this command from its buttons.
    if (md != null) {
      md.setVisible(false);
      md.OKButton.removeActionListener(this);
      md.CancelButton.removeActionListener(this);
    }

    // With both header lists cleared, getData reports missing attachments or deliverables until
    // new lists arrive.
    if (listOfSideHeaders != null) {
      listOfSideHeaders = null;
    }

    if (listOfTopHeaders != null) {
      listOfTopHeaders = null;
    }

  }

  /**
   * <code>ECOSubobjectListRetrieved</code> implements interface
   * com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEventListener
   * 
   * @param event ECOSubobjectListRetrievedEvent instance
   */
  public void ecoSubobjectListRetrieved(ECOSubobjectListRetrievedEvent event)
  {
    int i;
    int count;

    ECOTrace.println("DistributeAttachmentCommand:  ecoSubobjectListRetrieved", 5);

    event.getEco();
    String stype = event.getSubobjectType();

    // Each event carries one subobject type; attachments become rows, action items become columns,
    // other types are ignored.
    if (stype.equals("ENOVIA_AFLAttachement")) {
      theObjects = event.getSubobjects();

      int size = theObjects.length;
      String[] fileNames = new String[size];
      String[] fileTypes = new String[size];
      String aliasTypeName = null;
      String theVType = null;
      ECOTreeNode[] tempAttachments = new ECOTreeNode[size];
      count = 0;

      for (i = 0; i < size; i++) {
        // The list may contain other types, so only matching entries are kept and packed at the
        // front; count is how many matched.
        if (theObjects[i].getType().equals("ENOVIA_AFLAttachement")) {
          fileNames[count] = theObjects[i].getName();
          theVType = VpmUtilities.convertAnyToString(theObjects[i].getAttr("V_type").Value);
          // Type column shows the alias chosen by the object's modeler name, not the raw V_type.
          aliasTypeName = getAliasForBasicTypeWithObject(theObjects[i],theVType);
          fileTypes[count] = aliasTypeName;
          tempAttachments[count] = theObjects[i];
          count++;
        }
      }

      // With no match the previous row arrays stay unchanged.
      if (count > 0) {

        String[] tmpListOfSideHeaders2 = null;
        ECOTreeNode[] tempAttachments2 = null;

        // Either way the first count entries are copied into arrays of exact length.
        if (listOfSideHeaders!=null)
        {
          tmpListOfSideHeaders2 = new String[count];
          ECOTrace.println("**VBP tmpListOfSideHeaders2:" + tmpListOfSideHeaders2.length);
          tempAttachments2 = new ECOTreeNode[count];
          System.arraycopy(fileNames, 0, tmpListOfSideHeaders2, 0, count);
          System.arraycopy(tempAttachments, 0, tempAttachments2, 0, count);
        }
        else
        {
          tmpListOfSideHeaders2 = new String[count];
          tempAttachments2 = new ECOTreeNode[count];
          System.arraycopy(fileNames, 0, tmpListOfSideHeaders2, 0, count);
          System.arraycopy(tempAttachments, 0, tempAttachments2, 0, count);
        }

        listOfSideHeaders = tmpListOfSideHeaders2;
        listOfSideHeaderType = fileTypes;
        attachments = tempAttachments2;

        ECOTrace.println("The number of attachments for the matrix is " + listOfSideHeaders.length, 5);
      }
    }
    else {
      // Action items fill the columns; dels starts at index 0 while their names start at header
      // index 2.
      if (stype.equals("ENOVIA_AFLAction")) {
        theObjects = event.getSubobjects();

        int size = theObjects.length;
        String[] actionItems = new String[size];
        ECOTreeNode[] tempActionItems = new ECOTreeNode[size];
        count = 0;

        for (i = 0; i < size; i++) {
          if (theObjects[i].getType().equals("ENOVIA_AFLAction")) {
            actionItems[count] = theObjects[i].getName();
            tempActionItems[count] = theObjects[i];
            count++;
          }
        }

        if (count > 0) {
          String[] tmpListOfTopHeaders = new String[count+2];
          tmpListOfTopHeaders[0] = EnoviaLanguage.ChangeManagementRB.getString("NameLabel");
          tmpListOfTopHeaders[1] = EnoviaLanguage.ChangeManagementRB.getString("TypeLabel");
          ECOTreeNode[] tempActionItems2 = new ECOTreeNode[count];
          System.arraycopy(actionItems, 0, tmpListOfTopHeaders, 2, count);
          System.arraycopy(tempActionItems, 0, tempActionItems2, 0, count);
          listOfTopHeaders = tmpListOfTopHeaders;
          dels = tempActionItems2;

          ECOTrace.println("The number of action items for the matrix is " + listOfTopHeaders.length, 5);
        }
      }
    }
  }

  /**
   * isDeletable returns false.
   * 
   * @return false
   */
  public boolean isDeletable()
  {
    ECOTrace.println("********** DistributeAttachmentCommand.isDeletable() **********", 5);
    return false;
  }

  private String getAliasForBasicType(String typeName)
  {
    String aliasTypeName = null;
    String[] tempTypeList2 = new String[1];
    CompoundQueryObject[] listOfTypeNames2;

    tempTypeList2[0] = typeName;
    listOfTypeNames2 = Utilities.toAliases(tempTypeList2);
    if (null != listOfTypeNames2) {
      aliasTypeName = listOfTypeNames2[0].alias;
    }
    return aliasTypeName;
  }// getAliasForBasicType

  private String getAliasForBasicTypeWithObject(ECOTreeNode object, String typeName)
  {
    int i;
    String aliasTypeName = null;
    String NameOfModeler=null;
  
    // Null input yields no alias.
    if((null==object) || (null==typeName))
    {
        return null;
    }
	
    String [] tempTypeList2 = new String [1];
    CompoundQueryObject [] listOfTypeNames2;
    
    tempTypeList2[0] = typeName;
    listOfTypeNames2 = Utilities.toAliases(tempTypeList2);
    // Without this attribute NameOfModeler stays null and no entry below can match, so null is
    // returned.
    if( null != object.getAttr("X_nameofmodeler") )
    {
    	NameOfModeler = VpmUtilities.convertAnyToString(object.getAttr("X_nameofmodeler").Value);
    }
    
    // No break, so if several aliases match the modeler name the last one wins.
    for(i=0; i < listOfTypeNames2.length ;i++)
    {
      if( (listOfTypeNames2[i].NameOfModeler).equals(NameOfModeler))
      {
        aliasTypeName = listOfTypeNames2[i].alias;
        
      }
    }
    ECOTrace.println("aliasTypeName : "+aliasTypeName,1);
    return aliasTypeName;
  }// getAliasForBasicTypeWithObject

} // DistributeAttachmentCommand
