/*
 * Builds and applies an editable matrix that links effectivities (columns) to action items or ECO
 * versions (rows) of the current tree node. initialize asks the model for rows and columns, and
 * ecoSubobjectListRetrieved turns the model's answers into header arrays and the parallel dels and
 * effectivities arrays. getData assembles the grid, asks the model which row and column pairs are
 * already linked, and caches per-pair UUIDs in hEffectivities. okModification and propModification
 * read the edited cells back, handling every REMOVE cell before any ADD cell, and actionPerformed
 * first checks for duplicate product and action additions.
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
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DistributeEffectivityCommand extends EditMatrixCommandPropagate implements ECOSubobjectListRetrievedEventListener,ActionListener
{

    /**
     * Marker written into a cell whose row and effectivity are already linked; data cells hold
     * either this value or an empty string.
     */
    public String MatrixCheck = "+";
    private ECOTreeNode currentNode = null;
    private String theType = "ENOVIA_CMEFFECTIVITY";
    private ECOCATlet c = null;
    private ECOModel model = null;
    private ECOTreeSubModel sm = null;
    /**
     * Column headers: index 0 is the "Name" label and index i+1 is the name of effectivities[i],
     * so a length of 1 means no effectivities were found.
     */
    private String[] listOfTopHeaders = null;
    /**
     * Tooltips in step with listOfTopHeaders, holding each effectivity's X_eff_expression with an
     * empty entry for the name column.
     */
    public  String[] listOfTips = null;
    /**
     * Row labels, kept index-aligned with dels because the event handler always grows both
     * together.
     */
    private String[] listOfSideHeaders = null;
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    /**
     * Maps a row name joined with an effectivity name to that pair's X_apv_uuid bytes, filled in
     * getData and read when changes are applied.
     */
    private Hashtable hEffectivities = null;   
    /**
     * Refresh state: "n" after initialize, switched to "y" by the first getData call, after which
     * each further getData call reloads rows and columns through initialize2.
     */
    private String init2 = "";
    ECOTreeNode[] theObjects;
    /**
     * Row nodes; each gets an X_eco_version_deliv attribute, "FALSE" for action items and "TRUE"
     * for ECO version roots.
     */
    ECOTreeNode[] dels;
    ECOTreeNode[] effectivities;
    /**
     * ECO node taken from the last handled event that was not an ECO version root, and passed to
     * getEffForDeliv in getData.
     */
    ECOTreeNode Eco;
    private boolean problem = false;
    private String tmpProduct = null;
    private String tmpAction = null;
    /**
     * Gate for ecoSubobjectListRetrieved: it is set just before each model request and cleared by
     * the handler, so events this command did not ask for are ignored.
     */
    private boolean listenEcoSubobjectListRetrieved = false;
    /**
     * Effectivity records returned by getEffForDeliv in the last getData call; propModification
     * reads them again to find product details.
     */
    private ECOTreeNode[] tmpNode = null;

    public void initialize() 
    {
      super.initialize();
      ECOTrace.println("********** DistributeEffectivityCommand.initialize() **********", 5);

      c = (ECOCATlet) getMasterCATlet();
      model = (ECOModel) c.getModel();
      // Registering before the header requests below lets the model's answers reach
      // ecoSubobjectListRetrieved.
      model.addECOSubobjectListRetrievedEventListener( this );
      sm = (ECOTreeSubModel) c.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

      currentNode = sm.getCurrentNode();
      listenEcoSubobjectListRetrieved = true;
      // Rows and columns are requested while the node's flag is set, and the flag is cleared once
      // both requests return.
      currentNode.setDEffCommandflag(true);
      initSideHeaders();
      initTopHeaders();
      currentNode.setDEffCommandflag(false);

    //Initialize hash table
    hEffectivities = new Hashtable();
    init2 = "n";
    }

    public void initialize2() 
    {

      ECOTrace.println("********** DistributeEffectivityCommand.initialize2() **********", 5);

      c = (ECOCATlet) getMasterCATlet();
      model = (ECOModel) c.getModel();
      sm = (ECOTreeSubModel) c.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
      currentNode = sm.getCurrentNode();
      listenEcoSubobjectListRetrieved = true;
      currentNode.setDEffCommandflag(true);
      // The handler appends to existing rows when listOfSideHeaders is non-null, so both arrays
      // are cleared first; otherwise each reload would add the same rows again.
      listOfSideHeaders = null;
      dels = null;
      initSideHeaders();
      initTopHeaders();
      currentNode.setDEffCommandflag(false);

      //Initialize hash table
      hEffectivities = new Hashtable();

    }

    public void initSideHeaders() 
    {
       ECOTrace.println("********** DistributeEffectivityCommand.initSideHeaders() **********", 5);
       // Arms the event gate so the model's answer to getDeliv is handled and fills the row
       // arrays.
       listenEcoSubobjectListRetrieved = true;
       model.getDeliv(currentNode);
    }

    public String[] getListOfSideHeaders() 
    {
       ECOTrace.println("********** DistributeEffectivityCommand.getListOfSideHeaders() **********", 5);
       return listOfSideHeaders;
    }

    public void initTopHeaders() 
    {
       ECOTrace.println("********** DistributeEffectivityCommand.initTopHeaders() **********", 5);
       // Arms the gate for the getEffectivity answer, which fills the column headers, tips and
       // effectivities.
       listenEcoSubobjectListRetrieved = true;
       model.getEffectivity(currentNode);
    }

 
    /**
     * Returns the array built by the event handler; it is null until an effectivity list has been
     * received.
     */
    public String[] getColumnHeader() 
    {
      ECOTrace.println("********** DistributeEffectivityCommand.getListOfTopHeaders() **********", 5);
      for(int i=0; i<listOfTopHeaders.length; i++) {
        ECOTrace.println("Column header "+i+" is "+listOfTopHeaders[i], 10);
      }
      return listOfTopHeaders;
    }
  
    public String[] getTips()
    {
      ECOTrace.println("********** DistributeEffectivityCommand.getTips() **********", 5);
      return listOfTips;
    }


    public String[][] getData() 
    {
       
       // On every call after the first, rows and columns are fetched again before the grid is
       // built.
       if (init2 == "y") {
         initialize2();
       }
       if (init2 == "n") {
         init2 = "y";       
       }
       ECOTrace.println("********** DistributeEffectivityCommand.getData() **********", 5);

       String[][] data = null;
       // A length of 1 means only the "Name" column exists, so the grid is built only when there
       // are rows and at least one effectivity.
       if (listOfSideHeaders != null && listOfTopHeaders.length != 1) 
       {
           // With 3 rows and 2 effectivities the grid is 3 by 3: column 0 holds row names and
           // columns 1 and 2 start empty.
           data = new String[listOfSideHeaders.length][listOfTopHeaders.length];
           System.out.println("matrix dimensions "+listOfTopHeaders.length+" by "+listOfSideHeaders.length);

           for (int i = 0; i < dels.length; i ++) 
           {
              ECOTrace.println("GetData: row= "+i, 10);
              for (int j = 0; j < effectivities.length+1; j ++) 
              {
                 ECOTrace.println("GetData: col= "+j, 10);
                 if ( j == 0) {
                    String name = listOfSideHeaders[i];
                    data[i][j] = name;
                    ECOTrace.println("0:  "+data[i][j], 10);
                 } else {
                    data [i][j] = "";
                    ECOTrace.println("else:  "+data[i][j], 10);
                 }
              }
           }

          //Arrays for the deliv items (rows) and the effectivity actions related to them (cols)
          String key = "";
          // nodes[i][j] holds an action node only where effectivity j appears among the
          // getEffForDeliv results; other entries stay null.
          ECOTreeNode[][] nodes = new ECOTreeNode[dels.length][effectivities.length];
          // Row copies carry only type, name, derived type and UUID for the link check below.
          ECOTreeNode[] nodes1 = new ECOTreeNode[dels.length];
          
          
          //Call getEffForDeliv method once, using the ECO object.
          //This returns all the effectivity information for the product-action combinations.
          tmpNode = model.getEffForDeliv(Eco);
                             
          for (int i = 0; i < dels.length; i ++) {
             nodes1[i] = new ECOTreeNode(dels[i].getType());
             nodes1[i].setName(dels[i].getName());
             nodes1[i].setDerivedType(dels[i].getDerivedType());
             nodes1[i].setUUID(dels[i].getUUID());
             ECOTrace.println("row = "+i, 10);
             System.out.println("row = "+i);
             //Loop over returned node array
             
             for (int k = 0; k < tmpNode.length; k++) {
               ECOTrace.println("k is "+k, 10);
 
               //Store key in hash table
                  key = dels[i].getName()+tmpNode[k].getName();
                  ECOTrace.println("adding to the hashtable, key "+key);
                  
                  // For row "A1" and effectivity "E1" the key is "A1E1"; a later record with the
                  // same names replaces the earlier UUID.
                  hEffectivities.put(key, tmpNode[k].getOctetSeqValue("X_apv_uuid"));
              
                //loop over effectivity tree node array(cols)
                for (int j = 1; j < (effectivities.length+1); j ++) 
                {
                   ECOTrace.println("col is "+j, 10);
                   // The information in the nodes array is used to mark up the matrix as to which deliv items
                   // which effectivities are already associated.
                   if (effectivities[j-1].getName().equals(tmpNode[k].getName())) {
                     nodes[i][j-1] = new ECOTreeNode("ENOVIA_AFLAction");
                     nodes[i][j-1].setName(effectivities[j-1].getName());
                     nodes[i][j-1].setDerivedType("ENOVIA_AFLAction");
                     nodes[i][j-1].setUUID(tmpNode[k].getOctetSeqValue("X_apv_uuid"));
                   }
                }
             }
          }
          
          if (dels.length > 0 && effectivities.length > 0)  {
              boolean[][] flags = new boolean[dels.length][effectivities.length];
              // The model fills flags, which start all false, so a cell shows MatrixCheck only
              // where the model reports an existing link.
              model.isEffectivityOnAction(nodes1, nodes, flags);
                  
               	for (int i = 0; i < dels.length; i ++)  {
                  for (int j = 0; j < effectivities.length; j ++) {
                     if (flags[i][j]) {
                        data[i][j + 1 ] = MatrixCheck;
                     } else {
                        data [i][j + 1] = "";
                     }
                  }
               }
          }
               
       } 
       else if (listOfSideHeaders == null && listOfTopHeaders.length == 1) 
       {
         data = null;
         CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoEffsOrDelivsMsg"));
       } 
       else if (listOfSideHeaders == null)
       { 
         data = null;
         CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
       } else
       { 
         data = null;
         CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoEffsMsg"));
       }
       return data;
    }


   /**
    * Returns true when two ADD cells give the same product id and row name; for example, two
    * columns whose effectivities both have V_product_id "P1", each marked ADD on row "A1", both
    * produce "P1A1".
    */
   private boolean checkValidDistribute()
    {
     Vector  vector = new Vector();
          
     problem = false;
     tmpProduct = null;
     tmpAction = null;
     String  tmpStr = null;
          
     // Both loops stop as soon as a duplicate is found, leaving tmpProduct and tmpAction on the
     // offending pair.
     for (int i = 0; i < md.table.getRowCount() && !problem; i ++) 
      {
         
         for (int j = 1; j < md.table.getColumnCount() && !problem; j ++)
          {
            if (((String) md.table.getValueAt(i, j)).equals(md.ADD)) 
             {
               // Column j maps to effectivities[j - 1] because column 0 holds the row names.
               tmpStr = effectivities[j - 1].getStringValue("V_product_id") + dels[i].getName();
               
               tmpProduct = effectivities[j - 1].getStringValue("V_product_id"); 
               tmpAction = dels[i].getName();
               
               if (vector.isEmpty()) {
                  vector.addElement(tmpStr);
                  System.out.println("BOB - 1st String added to Vector = "+tmpStr);
               }
               else {
                  for (int k = 0; k < vector.size() && !problem; k++) {
                     if (tmpStr.equals((String)vector.elementAt(k))) {
                        System.out.println("BOB - problem = true at tmpStr = " + tmpStr);
                        problem = true;   
                     }
                  }
                  // Each string is stored after the comparison, so a duplicate is found on its
                  // second occurrence and not against itself.
                  vector.addElement(tmpStr); 
                  System.out.println("BOB - String added to Vector = "+tmpStr);
               }
           }
        }
     }      
     return problem;   
    }
    


    /**
     * Applies edits to the stored effectivity links only, running every REMOVE cell before any ADD
     * cell.
     */
    public void okModification() 
    {
      ECOTrace.println("********** DistributeEffectivityCommand.okModification() **********", 5);
     //Remove items first

     for (int i = 0; i < md.table.getRowCount(); i ++) 
     {
        // Column 0 holds row names, so only columns 1 and up are read as edit values.
        for (int j = 1; j < md.table.getColumnCount(); j ++) 
         {
// Determine whether effectivity changed
          String value = (String) md.table.getValueAt(i, j);
          if (value.equals(md.REMOVE)) 
          {
             ECOTrace.println("REMOVE i,j, value " + i + " " + j + " " + value);
             ECOTreeNode[] nodes = new ECOTreeNode[1];
             nodes[0] = new ECOTreeNode("ENOVIA_AFLAction");
             nodes[0].setName(effectivities[j-1].getName());
             nodes[0].setDerivedType("ENOVIA_AFLAction");

             String key = dels[i].getName()+effectivities[j-1];
             System.out.println("BOB - Looking for the key " + key);
             nodes[0].setUUID((byte[]) hEffectivities.get(key));

             ECOTreeNode node =  new ECOTreeNode(dels[i].getType());

             node.setName(dels[i].getName());
             node.setDerivedType(dels[i].getDerivedType());

          // Attach the object's UUID to the new node before use
             node.setUUID(dels[i].getUUID());
             // The row's version flag is sent with the request and removed right after, so the
             // cached row node is left without it.
             node.addNewAttribute("X_eco_version_deliv", dels[i].getValue("X_eco_version_deliv"));
             // A one-element array is passed for each cell, so each removal is one model call.
             model.removeStoredEff(node, nodes);
             node.deleteAttribute("X_eco_version_deliv");
          }
        }
     }

// Add values returned

     for (int i = 0; i < md.table.getRowCount(); i ++) {
        for (int j = 1; j < md.table.getColumnCount(); j ++) 
        {
          String value = (String) md.table.getValueAt(i, j);
          if (value.equals(md.ADD)) 
          {
            ECOTrace.println("ADD i,j, value " + i + " " + j + " " + value);
            ECOTreeNode[] nodes = new ECOTreeNode[1];
            nodes[0] = new ECOTreeNode("ENOVIA_AFLAction");
            nodes[0].setName(effectivities[j-1].getName());
            nodes[0].setDerivedType("ENOVIA_AFLAction");

            String key = dels[i].getName()+effectivities[j-1]; 
            System.out.println("BOB - Looking for the key " + key);
            nodes[0].setUUID((byte[]) hEffectivities.get(key));



            ECOTreeNode node =  new ECOTreeNode(dels[i].getType());
            node.setName(dels[i].getName());
            node.setDerivedType(dels[i].getDerivedType());
            node.setUUID(dels[i].getUUID());
            node.addNewAttribute("X_eco_version_deliv", dels[i].getValue("X_eco_version_deliv"));
            // Each ADD cell becomes one storeEffectivity call for that row with the column's
            // effectivity.
            model.storeEffectivity(node, nodes);
            node.deleteAttribute("X_eco_version_deliv");
          }
        }
     }
    }
		
    /**
     * Like okModification, but also changes the effectivity on the associated product: removal
     * drops it from the product and the stored link, and addition stores the link and then adds it
     * to the product.
     */
    public void propModification() 
    {
       ECOTrace.println("********** DistributeEffectivityCommand.propModification() **********", 5);

      String cvName   = "";
      String revision = "";
      String cvId     = "";
      String cv = null;

     //Remove items first

      for (int i = 0; i < md.table.getRowCount(); i ++) 
      {
        for (int j = 1; j < md.table.getColumnCount(); j ++) 
        {
         //   Determine whether effectivity changed
          String value = (String) md.table.getValueAt(i, j);
          if (value.equals(md.REMOVE)) 
          {
             ECOTrace.println("REMOVE i,j, value " + i + " " + j + " " + value);
             ECOTreeNode[] nodes = new ECOTreeNode[1]; //Array to remove effectivity from product
             ECOTreeNode[] nodes1 = new ECOTreeNode[1]; //Array to remove stored effectivity

             nodes1[0] = new ECOTreeNode("ENOVIA_AFLAction");
             nodes[0] = new ECOTreeNode("ENOVIA_AFLAssociatedProduct");

             nodes1[0].setName(effectivities[j-1].getName());
             nodes1[0].setDerivedType("ENOVIA_AFLAction");

             String key = dels[i].getName()+effectivities[j-1];
             System.out.println("BOB - Looking for the key " + key);
             nodes1[0].setUUID((byte[]) hEffectivities.get(key));
             nodes1[0].setRef(effectivities[j - 1].getUUID());
						
             // Product details come from the getEffForDeliv records of the last getData call; if
             // several records share the effectivity name, the last one wins, and if none match,
             // the product node keeps no name or UUID.
             for (int k = 0; k < tmpNode.length; k++) 
             {
                ECOTrace.println("k is "+k, 10);
                if (effectivities[j - 1].getName().equals(tmpNode[k].getName()))
                 {
                  nodes[0].setName(tmpNode[k].getValue("V_product_id"));
                  nodes[0].setUUID(tmpNode[k].getOctetSeqValue("X_apv_uuid"));
                  nodes[0].setRef(effectivities[j - 1].getUUID());
                  // The effectivity type is copied under the attribute name X_Eff_Type from the
                  // column's X_EffType value.
                  nodes[0].addNewAttribute("X_Eff_Type", effectivities[j - 1].getValue("X_EffType"));                                    
                  
                  nodes1[0].addNewAttribute("V_cv_name", tmpNode[k].getValue("V_product_id"));
                  nodes1[0].addNewAttribute("V_product_id", tmpNode[k].getValue("V_product_id"));
                }     
             }
              ECOTreeNode node =  new ECOTreeNode(dels[i].getType());
              node.setName(dels[i].getName());
              node.setDerivedType(dels[i].getDerivedType());
              node.setUUID(dels[i].getUUID());
              node.addNewAttribute("X_eco_version_deliv", dels[i].getValue("X_eco_version_deliv"));
              // Marks the removal as coming from this distribute command.
              node.addNewAttribute("X_remove_from_distribute", "TRUE");
              // The product-side effectivity is removed before the stored link.
              model.removeEffectivity(node, nodes);
              model.removeStoredEff(node, nodes1);
              node.deleteAttribute("X_eco_version_deliv");
          }
        }
     }

// Add values returned

     for (int i = 0; i < md.table.getRowCount(); i ++) 
     {
        for (int j = 1; j < md.table.getColumnCount(); j ++) 
        {
          String value = (String) md.table.getValueAt(i, j);
          if (value.equals(md.ADD)) 
          {
             ECOTrace.println("ADD i,j, value " + i + " " + j + " " + value);
             ECOTreeNode[] nodes = new ECOTreeNode[1];
             nodes[0] = new ECOTreeNode("ENOVIA_AFLAction");
             nodes[0].setName(effectivities[j-1].getName());
             nodes[0].setDerivedType("ENOVIA_AFLAction");
             String key = dels[i].getName()+effectivities[j-1]; 
             System.out.println("BOB - Looking for the key " + key);
             nodes[0].setUUID((byte[]) hEffectivities.get(key));
             nodes[0].setRef(effectivities[j - 1].getUUID());
             nodes[0].addNewAttribute("X_Eff_Type", effectivities[j - 1].getValue("X_EffType"));
             ECOTreeNode node =  new ECOTreeNode(dels[i].getType());
             node.setName(dels[i].getName());
             node.setDerivedType(dels[i].getDerivedType());
             node.setUUID(dels[i].getUUID());
             node.addNewAttribute("X_eco_version_deliv", dels[i].getValue("X_eco_version_deliv"));
             // The link is stored first and then added to the product, using the same node pair
             // for both calls.
             model.storeEffectivity(node, nodes); //Store the effectivity
             model.saveEffectivity(node, nodes); //Add effectivity to the product
             node.deleteAttribute("X_eco_version_deliv");
          }
        }
     }
    }
         
   /**
    * The title comes from the change-management resource bundle.
    */
   public String getTitle() 
   {
       ECOTrace.println("********** DistributeEffectivityCommand.getTitle() **********", 5);
       CommonSupport.getParameter("R17_COMMON_MOD");
       return EnoviaLanguage.ChangeManagementRB.getString("distributeEffectivityCommand");
   }

   public void actionPerformed(final ActionEvent e)
   {
     // The duplicate check runs on every button event; if it finds none, the event is passed on as
     // usual.
     problem = checkValidDistribute();
     if (!problem) {
       super.actionPerformed( e);
     }
     else if (e.getSource() == md.OKButton || e.getSource() == md.PropagateButton) {
       super.actionPerformed( e);
     }
     else if (e.getSource() == md.CancelButton) {
       super.actionPerformed( e);
     }
   }

   public void stop() 
   {
      ECOTrace.println("********** DistributeEffectivityCommand.stop() **********", 5);
      // The listener is removed from all three buttons so a later run does not receive events
      // twice.
      if (md != null) {
         md.setVisible(false);
         md.OKButton.removeActionListener(this);
         md.CancelButton.removeActionListener(this);
         md.PropagateButton.removeActionListener(this);
      }
      // Clearing the headers makes the next initialize rebuild rows and columns from scratch.
      if (listOfSideHeaders != null) listOfSideHeaders = null;
      if (listOfTopHeaders != null) listOfTopHeaders = null;
   }

  public void ecoSubobjectListRetrieved( ECOSubobjectListRetrievedEvent e ) 
  {
    ECOTrace.println( "DistributeEffectivityCommand:  ecoSubobjectListRetrieved", 5 );
    if (listenEcoSubobjectListRetrieved) {
      // The gate is cleared first so each request is handled once; the nested retrieval below
      // re-arms it on purpose.
      listenEcoSubobjectListRetrieved = false;

      String subobjectType = e.getSubobjectType();

      ECOTreeNode eco = e.getEco();
      // ECO version roots do not replace Eco, so getEffForDeliv keeps using the ECO from the other
      // answers.
      if (!subobjectType.equals("ECO_VERSION_ROOT")) 
      {
        Eco = eco;
      }
      
      if (subobjectType.equals("ENOVIA_CMEFFECTIVITY")) {
        theObjects = e.getSubobjects();
        int length = theObjects.length;
        System.out.println("Beth setting the length of listOfTopHeaders to "+length+"+1");
        // For 2 effectivities the headers become {"Name", E1, E2}; this replaces the previous
        // column arrays and does not add to them.
        listOfTopHeaders = new String[length + 1]; //+1 for "Name"
        listOfTopHeaders[0] = EnoviaLanguage.ChangeManagementRB.getString("NameLabel");
        listOfTips = new String[length + 1];
        listOfTips[0] = "";
             
        effectivities = theObjects;
        ECOTrace.println("The number of effectivities for the matrix is " + length);
        for (int i = 0; i < length; i ++) {
           listOfTopHeaders[i+1] = theObjects[i].getName();
           listOfTips[i+1] = theObjects[i].getStringValue("X_eff_expression");
        }
      }
      else if (subobjectType.equals("ENOVIA_AFLAction")) {
        theObjects = e.getSubobjects();
        ECOTreeNode[] tmpObjects = theObjects;
        int length = theObjects.length;
        String[] tmpSideHeaders = new String[length];
        ECOTreeNode[] tmpDels = new ECOTreeNode[length];
        int delsLen = 0;
        // Only subobjects of type ENOVIA_AFLAction become rows, packed to the front of the
        // temporary arrays, with delsLen counting them.
        for (int j = 0; j < length; j++) 
        {
          if(theObjects[j].getType().equals("ENOVIA_AFLAction"))
          {
            tmpSideHeaders[delsLen] = theObjects[j].getName();
            tmpDels[delsLen] = theObjects[j];
            tmpDels[delsLen].addNewAttribute("X_eco_version_deliv", "FALSE");
            delsLen++;
          }
          else if(theObjects[j].getType().equals("ECO_VERSION_ROOT")
              && c.getPropertiesPropVerEff())
          {
            // Re-arms the gate because it was cleared at the start of this handler, and the nested
            // answer would otherwise be ignored.
            listenEcoSubobjectListRetrieved = true;
            //use this ECO Version but request ENOVIA_AFLActions to display this time
            model.getDeliv(theObjects[j]);
            //restore the list replaced by the nested retrieval
            theObjects = new ECOTreeNode[tmpObjects.length];
            // length was read before the nested call, so the loop still runs over the original
            // count.
            System.arraycopy(tmpObjects, 0, theObjects, 0, tmpObjects.length);
          }
        }
        if (delsLen > 0)
        {
          String[] sideHeaders = null;
          ECOTreeNode[] tmpDels2 = null;
          // New rows are appended after existing ones: 2 existing rows plus 3 new action items
          // give 5 rows, with dels kept in the same order as the labels.
          if (listOfSideHeaders != null)
          {
            sideHeaders = new String[listOfSideHeaders.length+delsLen];
            tmpDels2 = new ECOTreeNode[dels.length+delsLen];
            System.arraycopy(listOfSideHeaders, 0, sideHeaders, 0, listOfSideHeaders.length);
            System.arraycopy(tmpSideHeaders, 0, sideHeaders,
               listOfSideHeaders.length, delsLen);
            System.arraycopy(dels, 0, tmpDels2, 0, dels.length);
            System.arraycopy(tmpDels, 0, tmpDels2, dels.length, delsLen);
          }
          else
          {
            sideHeaders = new String[delsLen];
            tmpDels2 = new ECOTreeNode[delsLen];
            System.arraycopy(tmpSideHeaders, 0, sideHeaders, 0, delsLen);
            System.arraycopy(tmpDels, 0, tmpDels2, 0, delsLen);
          }
          listOfSideHeaders = sideHeaders;
          dels = tmpDels2;
          ECOTrace.println("The number of DELIV_EFFECTIVITY_NODE_TYPE action items for the matrix is "
            + delsLen, 5 );
        }
      }
      else if (subobjectType.equals("ECO_VERSION_ROOT")
          && c.getPropertiesPropVerEff())
      {
        theObjects = e.getSubobjects();
        int length = theObjects.length;
        // The first version-root answer becomes the row list itself, and each node is flagged
        // "TRUE" as an ECO version row.
        if (listOfSideHeaders == null)
        {
          listOfSideHeaders = new String[length];
          dels = theObjects;
          ECOTrace.println("The number of ECO_VERSION_ROOT action items for the matrix is "
             + length, 5 );
          for (int i = 0; i < length; i ++)
          {
            dels[i].addNewAttribute("X_eco_version_deliv", "TRUE");
            listOfSideHeaders[i] = theObjects[i].getName();
          }
        }
        else
        {
          ECOTrace.println("The number of additional ECO_VERSION_ROOT action items for the matrix is "
             + length, 5 );
          // Later version roots are appended after the existing rows so labels and dels stay
          // index-aligned.
          String[] sideHeaders = new String[length+listOfSideHeaders.length];
          System.arraycopy(
            listOfSideHeaders, 0, sideHeaders, 0, listOfSideHeaders.length);
          ECOTreeNode[] tmpDels = new ECOTreeNode[length+dels.length];
          System.arraycopy(dels, 0, tmpDels, 0, dels.length);
          for (int i = 0; i < length; i ++)
          {
            sideHeaders[i+listOfSideHeaders.length] = theObjects[i].getName();
            tmpDels[i+dels.length] = theObjects[i];
            tmpDels[i+dels.length].addNewAttribute(
                "X_eco_version_deliv", "TRUE");
          }
          listOfSideHeaders = sideHeaders;
          dels = tmpDels;
        }
      }
    }
  }

  /**
   * Always returns false, so the command reports itself as not deletable.
   */
  public boolean isDeletable() {
    ECOTrace.println(
        "********** DistributeEffectivityCommand.isDeletable() **********", 5);
    return false;
  }
}
