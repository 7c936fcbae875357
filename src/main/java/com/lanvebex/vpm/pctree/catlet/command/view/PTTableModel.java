/*
 * Backs a Swing table where users pick, for each product type, which specifications it uses. Rows
 * are specifications, column 0 shows the category, column 1 the specification, and each column
 * from index 2 is a check-box column for one product type. The third constructor fills the model
 * from an XNode array through one of two parsers, which keep prodV position i, specListV[i] and
 * column i+2 aligned. setValueAt edits specListV[i], and getSpecSelList and validateSelections
 * read those lists back, using dupCatBySpecV to find each selected specification's category.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.AppliUtilities;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PTTableModel extends AbstractTableModel {

    //class attributes
    //==============================================================
    public ConfigModel configModel;
    private Node ptNode;
    private Node prcNode;
    
    private Trace trace = Trace.getInstance("PTTableModel");
	
	/**
	 * Indexes checked by the lookup methods below; every column from index 2 onward stands for one
	 * product type.
	 */
	public static final int CATEGORY = 0;
	public static final int SPECIFICATION = 1;
	public static final int SPECTYPE = 2;
	public static final int TYPEDEFINED = 3;
	
	// model table
	// ===============================================================================
	private Vector catV;
	/**
	 * One entry per table row; the row index is the position in this vector.
	 */
	private Vector specV;
	/**
	 * Product types in parse order; position i pairs with specListV[i] and table column i+2.
	 */
	private Vector prodV;
	private Catgy catIndex;
	/**
	 * Specification UUID to the category shown in column 0, which is a blankCat for every
	 * specification after the first one in a category.
	 */
	private Hashtable catBySpecV = new Hashtable();
	/**
	 * Specification UUID to its real category, kept even where column 0 shows a blank, so
	 * validation can group selections by category.
	 */
	private Hashtable dupCatBySpecV = new Hashtable();
	/**
	 * Product type UUID to its selection vector; an entry exists only when parsing added at least
	 * one specification for that type.
	 */
	private Hashtable pTbySpecV = new Hashtable();
	/**
	 * Selected specifications per product type, indexed like prodV; a null slot means none was
	 * parsed or checked, and the 100 slots bound how many product types fit.
	 */
	private Vector[] specListV;
	private Vector[] specAndCatV;
	/**
	 * Input entries; only the third constructor sets this.
	 */
	XNode[] specList = null;
	
	// Names for columns
	// ===============================================================================
        private static final String strCategory = ProductClassLanguage.getWidgetsString("category");
        private static final String strSpecification = ProductClassLanguage.getWidgetsString("specification");
        private static final String strSpecType = ProductClassLanguage.getWidgetsString("spec-type");
        private static final String strTypeDefined = ProductClassLanguage.getWidgetsString("type-defined");
	
	public static final String[] columnNames= { strCategory, strSpecification, strSpecType, strTypeDefined };
	
    public final static boolean DEF_YES = true;
    public final static boolean DEF_NO = false;

	// Cached column classes
	// ===============================================================================
    static Class catgyClass;
    static Class specifClass;
    static Class booleanClass;
	
    /**
     * PTTableModel
	 * 
	 * Create my Table Model 
	 * 
     */
    public PTTableModel(ConfigModel argModel, Node argPRC,  Node argPT) {
		super();
    trace.println("PTTableModel::PTTableModel with PT Node",10);

		// Builds empty containers only, so until something fills them getColumnCount returns 2 and
		// getRowCount returns 0.
		configModel = argModel;
		prcNode = argPRC;
		ptNode = argPT;

		catV = new Vector(10);
		specV = new Vector(20);
		prodV = new Vector(20);
		specListV = new Vector[100];
		specAndCatV = new Vector [100];
    }

    /**
     * PTTableModel
	 * 
	 * Create my Table Model 
	 * 
     */
    public PTTableModel(ConfigModel argModel, Node argPRC ) {
		super();
    trace.println("PTTableModel::PTTableModel without PT Node",10);

		configModel = argModel;
		prcNode = argPRC;

		catV = new Vector(10);
		specV = new Vector(20);
		prodV = new Vector(20);
		specListV = new Vector[100];
		specAndCatV = new Vector [100];
	}

    /**
     * PTTableModel
	 * 
	 * Create my Table Model 
	 * 
     */
    public PTTableModel(XNode[] argSpecList, String parentNodeType ) {
		super();

		// Both parsers read this array, so it has to be set before the dispatch below.
		specList = argSpecList;

		catV = new Vector(10);
		specV = new Vector(20);
		prodV = new Vector(20);
		specListV = new Vector[100];
		specAndCatV = new Vector [100];

		// Any other parentNodeType leaves the model with no rows and no product type columns.
		if(parentNodeType.equals("PRODUCTROOTCLASS"))
		{
			createTableFromPRCXNodeSeq();
		}
		else if(parentNodeType.equals("PRODUCTTYPE"))
		{
			createTableFromPTXNodeSeq();
		}



    }

    /**
     * cleanup 
	 * 
	 * removed table model elements 
     */
    public void cleanup() {
    trace.println("PTTableModel : cleanup");
	// Same reset as clear() but without the structure event, for use when no table has to redraw.
	clear(false);
    }

    /**
     * clear
	 * 
	 * remove re-initialize the data model 
	 * 
     */
    public void clear() {
    trace.println("PTTableModel : clear");
	clear(true);
	}

    /**
     * PRIVATE clear
	 * 
	 * clear the model data 
	 * 
     */
    protected void clear(boolean notify) {
    trace.println("PTTableModel : clear( )");
		// clear registers 
		catV.removeAllElements();
		specV.removeAllElements();
		prodV.removeAllElements();

		for(int i=0; i<50; i++)
		{
			if(specListV[i] != null)
				specListV[i].removeAllElements();
		}
		
	    if (notify)
		  fireTableStructureChanged();
    }

	// ===============================================================================
	// Create table Contents from PT Type results
	// ===============================================================================
    public void createTableFromPRCXNodeSeq() {
		// Create fields from XNode Sequences
		//-----------------------------------
    trace.println("PTTableModel::createTableFromXNodeSeq");
		// Fills the model from a product-root-class result: the root-class entry supplies
		// categories and rows, and each product-type entry supplies one column with its initial
		// selections.
		Catgy catgy=null;
		blankCat blankCatgy = new blankCat();
		int count=0;
		//initialize the table from the XNode Sequence
		
		for(int i=0; i<specList.length; i++)
		{
			
			// Inside the root-class entry each specification belongs to the most recent category
			// node before it in Nodes.
			if(specList[i].Type.equals("ENOVIA_VPMProductRootClass"))
			{

					for(int j=0; j<specList[i].Nodes.length; j++)
					{
						if(specList[i].Nodes[j].Type.equals("ENOVIA_CATEGORYSPEC"))
						{
							trace.println("Found Category");
						    Catgy catV1 = new Catgy(specList[i].Nodes[j]);
							catV.addElement(catV1);
							catgy = catV1;
							trace.println("The catIndex is being printed");
						}
							
						if(specList[i].Nodes[j].Type.equals("ENOVIA_SPECIFICATION"))
						{
							trace.println("Found Specification");
							  	Specif specV1 = new Specif(specList[i].Nodes[j]);
								specV.addElement(specV1);
								if(catgy != null)
									trace.println("catIndex is OK");
								else
									System.out.println("CatIndex is NULL");
								trace.println("The catIndex being added is " + catgy.getName());
								
								// The real category is stored whatever column 0 will show.
								dupCatBySpecV.put (specV1.getUUID(),catgy);

								// a category already shown is displayed blank for the following specs
								if(catBySpecV.contains(catgy)) {
									catBySpecV.put(specV1.getUUID(), blankCatgy);
								} else {
									catBySpecV.put(specV1.getUUID(), catgy);
								}


 						} // end spec node search 
					} // end loop thru Nodes i 
			} 
				
			else if(specList[i].Type.equals("ENOVIA_PRODUCTTYPE"))
			{
					trace.println("Found Product Type");
					// Each product type takes the next count slot, which matches its position in
					// prodV.
					ProdType prodV1 = new ProdType(specList[i]);
					prodV.addElement(prodV1);

					// Starts at 1, skipping Nodes[0]; getSpecSelList later puts that node back in
					// front of the selected specifications.
					for(int x =1; x<(specList[i].Nodes.length); x++)
					{
						if(specList[i].Nodes[x].Type.equals("ENOVIA_SPECIFICATION"))
						{
								//For each Node, create a new Spec object and add to list
								Specif temp = new Specif(specList[i].Nodes[x]);
								trace.println("RSG - Count value is " + count);
								if(specListV[count] == null)
								{
									specListV[count] = new Vector(10);
								}
								specListV[count].addElement(temp);
                                // The same vector is put again for each specification; only the
                                // reference is stored.
                                pTbySpecV.put(prodV1.getUUID(), specListV[count]);
						} //end Prod type check
					} //end loop thru Nodes i
					// count advances for every product type, even one without specifications,
					// whose slot stays null and is later reported as having no selection.
					count++;
			} 
				
		} // end for loop thru i 
    } // end createTableFromPRCNodeSeq
	

 	// ===============================================================================
	// Create table Contents from PT Type results
	// ===============================================================================
    public void createTableFromPTXNodeSeq() {
		// Create fields from XNode Sequences
		//-----------------------------------
    trace.println("PTTableModel::createTableFromXNodeSeq");
		// Fills the model from product-type results: categories and rows come from inside each
		// product-type entry, and a specification starts checked only when its flag attribute is
		// "true".
		Catgy catgy=null;
		String chkDefSpec = "";
		blankCat blankCatgy = new blankCat();
		int count=0;
		//initialize the table from the XNode Sequence
		
		for(int i=0; i<specList.length; i++)
		{
				
			if(specList[i].Type.equals("ENOVIA_PRODUCTTYPE"))
			{
					ProdType prodV1 = new ProdType(specList[i]);
					prodV.addElement(prodV1);

 					trace.println("The # of nodes are " + specList[i].Nodes.length);
 					for(int k = 0; k < specList[i].Nodes.length; k++){
                        trace.println("The node type is " + specList[i].Nodes[k].Type);
                    }

					// The flag is chosen from Nodes[1]: if its TypeDefined attribute is "true",
					// each specification is tested on TypeDefined, otherwise on PTAuthorized; with
					// one node or fewer the previous choice is kept, "" for the first entry.
					if(specList[i].Nodes.length > 1) {
						if(AppliUtilities.getStringValue(specList[i].Nodes[1],"TypeDefined").equals("true")){
							chkDefSpec = "TypeDefined";
						} else {
							chkDefSpec = "PTAuthorized";
						}
					}


				for(int j=0; j<specList[i].Nodes.length; j++)
                {
                   	if(specList[i].Nodes[j].Type.equals("ENOVIA_CATEGORYSPEC"))
					{
						trace.println("Found Category");
						Catgy catV1 = new Catgy(specList[i].Nodes[j]);
						catV.addElement(catV1);
						catgy = catV1;
						trace.println("The catIndex is being printed");
					}
							
					if(specList[i].Nodes[j].Type.equals("ENOVIA_SPECIFICATION"))
					{
						trace.println("Found Specification");
						Specif specV1 = new Specif(specList[i].Nodes[j]);
						specV.addElement(specV1);
						
						if(catgy != null)
							System.out.println("catIndex is OK");
						else
							System.out.println("CatIndex is NULL");

						trace.println("The catIndex being added is " + catgy.getName());
												
                        dupCatBySpecV.put (specV1.getUUID(),catgy); 																		

						// Same blanking as in the root-class parser: only the first row of each
						// category shows it.
						if(catBySpecV.contains(catgy)) {
								
 							catBySpecV.put(specV1.getUUID(), blankCatgy);
						} else {
								
 							catBySpecV.put(specV1.getUUID(), catgy);					
						}


						// The slot is created for any product type that has a specification, even
						// if none passes the flag test, so such a type gets an empty vector rather
						// than null.
						if(specListV[count] == null) {
				
							specListV[count] = new Vector(10);
						}

                        // Example: with Nodes[1] TypeDefined "true", a specification whose
                        // TypeDefined is "true" starts checked, while one with "false" still gets
                        // a row but stays unchecked.
                        if ((AppliUtilities.getStringValue(specList[i].Nodes[j], chkDefSpec)).equals("true")){
                            trace.println("PTTypeTreePane: Specification is "+chkDefSpec);
                            specListV[count].addElement(specV1);
                       	pTbySpecV.put(prodV1.getUUID(), specListV[count]);
                        }

					}

                }
				count++;
			} 
				
		} // end for loop thru i 
    } // end createTableFromPTXNodeSeq
	
	public XNode[] getSpecSelList(){
     trace.println("PTTypeModel::getSpecSelList");
		  // One XNode per product type, in prodV order.
		  XNode[] specSelList = new XNode[prodV.size()];
		  for (int i=0; i<prodV.size(); i++) {

				specSelList[i] = ((ProdType)prodV.elementAt(i)).getXNode();

			    // A null slot leaves that XNode's Nodes as they were.
			    if (specListV[i] != null) {
					  Node[] specNodeSeq = new Node[specListV[i].size()];
					
					  for (int j = 0; j<specListV[i].size(); j++) { 
							 specNodeSeq[j] = ((Specif)specListV[i].elementAt(j)).getNode();
					  }

                      // keep the first node of the product type, followed by the selected specs
                      int tempLength = specNodeSeq.length + 1;
					  Node[] sumNodes = new Node[tempLength];
					  sumNodes[0] = specSelList[i].Nodes[0];
					  for (int k = 1; k<tempLength; k++) {
							 sumNodes[k] = specNodeSeq[k-1];
					  }

					  // Assigns to the Nodes field of the XNode that getXNode returned.
					  specSelList[i].Nodes = sumNodes;
						 
				}
		} 

		return specSelList;
	}

	public String checkUniqueSpec(){
         trace.println("In the checkUniqueSpec method");					
		  // Collects one line for each pair of selected specifications of one product type that
		  // share a category, plus one line for each product type with a null slot.
		  String selForMoreThan1SpecInCat = "";		  
		  for (int i = 0; i<prodV.size(); i++) {

				ProdType tempPT = (ProdType)prodV.elementAt(i);
                 
			    if (specListV[i] != null) {
  
					for (int j = 0; j<specListV[i].size(); j++) {
					Specif tempSpec = (Specif)specListV[i].elementAt(j);
                    trace.println("The spec is " + tempSpec.getName());

                    // Looks up the real category, because catBySpecV may hold the blank
                    // placeholder.
                    Catgy tempCat = (Catgy)dupCatBySpecV.get(tempSpec.getUUID());
                    						
                      trace.println("The cat is " + tempCat.getName());

						// Starting k at j+1 compares each pair once; three selected specifications
						// in one category give three lines.
						for (int k = j+1; k<specListV[i].size(); k++) {
							Specif otherSpec = (Specif)specListV[i].elementAt(k);
                            trace.println("Compare spec is " + otherSpec.getName());

                            Catgy tempCat1 = (Catgy)dupCatBySpecV.get(otherSpec.getUUID());
							
                            trace.println("Compare cat is " + tempCat1.getName());                              
							// Identity comparison works because parsing hands the same Catgy
							// object to every specification under that category.
							if(tempCat1 == tempCat)
							{
								  selForMoreThan1SpecInCat = selForMoreThan1SpecInCat + ProductClassLanguage.getWidgetsString("moreSpecSelected") + " " + tempCat.getName() + " - " + tempPT.getName() + " \n";						
							}
						}
					}  //end for for loop

				} else {
					// Only a null slot reaches this; an empty vector produces no line.
					selForMoreThan1SpecInCat = selForMoreThan1SpecInCat + ProductClassLanguage.getWidgetsString("noSpecSelected") + " " + tempPT.getName() + " \n";										
			}
		  }
		
		return selForMoreThan1SpecInCat;
				
} //end checkUniqueSpec

	public String mandCatSel(){

		  // Lists every category in catV for which a product type has no selected specification.
		  String mandCatList = "";

  		  for (int i = 0; i<prodV.size(); i++) {
				 
				ProdType tempPT = (ProdType)prodV.elementAt(i);
				Vector selCatV = new Vector(10);

    			if (specListV[i] != null) {
	 
				  	for (int j = 0; j<specListV[i].size(); j++) {
						Specif tempSpec = (Specif)specListV[i].elementAt(j);
						Catgy tempCat = (Catgy)dupCatBySpecV.get(tempSpec.getUUID());
  
						// Builds the distinct categories covered by this product type's selection.
						if(!(selCatV.contains(tempCat))) {
								selCatV.addElement(tempCat);
						}  
						
					} //end for j at 0

					// Example: with catV holding A and B and all selections in A, one line names
					// B; product types with a null slot are skipped here.
					for (int k = 0; k<catV.size(); k++) {
						Catgy tempCat = (Catgy)catV.elementAt(k);
						if(!(selCatV.contains(tempCat))) {
							mandCatList = mandCatList + ProductClassLanguage.getWidgetsString("noSpecSelected") + " " + tempCat.getName() + " - " + tempPT.getName() + " \n";
						}
  					} //end for k at 0

				} //end if statement for specListV
							
		  } //end for i at 0
		
		return mandCatList;
				
	} //end method mandCatSel()


	public String validateSelections(){
    trace.println("PTTypeModel::validateSelections");
		String uniqSpecErr = ProductClassLanguage.getWidgetsString("uniqueSelTitle");
        String ptGrpMsg = ProductClassLanguage.getWidgetsString("mutuallyExclTitle");
        String mandCatErr = ProductClassLanguage.getWidgetsString("mandCatSelTitle");
		ProductClassLanguage.getWidgetsString("okMessageTitle");
        String selMsg = "";
		String identSelMsg = "";
		int flag = 0;
        trace.println("The prodV length is " + prodV.size());
		// First pass: if any product type has a null slot, only those lines are returned and the
		// other checks do not run.
		for (int p = 0; p<prodV.size(); p++)
				 {
			    trace.println("Looping through to figure out empty selections for list " + p);

				ProdType tempRef = (ProdType)prodV.elementAt(p);
						
				if (specListV[p] == null) {
					flag = 1;
		                selMsg = selMsg + ProductClassLanguage.getWidgetsString("noSpecSelected") + " " + tempRef.getName() + " \n";
					    trace.println(selMsg);
				}
						
			}

				if(flag != 0)
				{ 
					trace.println("Returning selMessage");
					return selMsg;
				}
				else
				{
					// Each section title is added only when its section has text.
					String retMsg1 = checkUniqueSpec();
				    if (retMsg1.length() > 0)
			    		retMsg1 = ptGrpMsg + retMsg1;
					else
						retMsg1 = "";

					String retMsg3 = mandCatSel();
					if (retMsg3.length() > 0)
						retMsg3 = mandCatErr + retMsg3;
					else
						retMsg3 = "";

					// With one product type there is no pair to compare.
					if(prodV.size() == 1)
						return retMsg1 + retMsg3;

				for (int i=0; i<prodV.size(); i++)
				{
					// j+1 runs from i+1, so each pair of product types is compared once.
					for (int j=i; j<prodV.size()-1; j++)
					{
						
						// compare returns false when the two selections hold the same
						// specifications.
						boolean rsltCompare = compare(specListV[i], specListV[j+1]);
						if(rsltCompare == true)
						{
							
						}
						else
						{							
							String first = (((ProdType)prodV.elementAt(i)).getName());
							String second = (((ProdType)prodV.elementAt(j+1)).getName());
							// Assignment replaces the text, so only the last identical pair found
							// is named.
							identSelMsg = first + " & " + second + " " + ProductClassLanguage.getWidgetsString("identSelections") + " \n";

						}
					}
				}

				if(identSelMsg.length() > 0)
				{
					return retMsg1 + retMsg3 + uniqSpecErr + identSelMsg;
				}
			else
			{
				return retMsg1 + retMsg3;
			}
		}
    }

	public boolean compare(Vector v1, Vector v2)
	{
			Vector temp = null;
		    // Returns false only when both lists are non-null, the same size and every element of
		    // v1 is found in v2 by contains; {s1,s2} against {s2,s1} counts 2 of 2 and returns
		    // false.
		    if ((v1 == null) || (v2 == null))
				return true;
			else if (v1.size() != v2.size())
					  return true;
			else
			{
				int listSize = v1.size();
				int count = 0;
				Specif temp1 = null;

				for(int k=0; k<listSize; k++)
				{
					temp1 = (Specif)v1.elementAt(k);	
					if(v2.contains(temp1))
					{
						count++;
					}
				}
				trace.println("The count size is " + count);
				trace.println("The listSize is " + listSize);
				if (count == listSize)
				{
					return false;
				}
				else
					return true;
			}
	}

    /**
     * getColumnCount
	 * 
	 * return the number of columns of the model
     */
    public int getColumnCount() {
      // Category and specification columns plus one column per product type.
      return prodV.size()+2;
    }

    /**
     * getRowCount
	 * 
	 * return the number of rows of the model
     */
    public int getRowCount() {
      return specV.size();
    }

    /**
     * getColumnClass
	 * 
	 * return the data type of the specified column
     */
	 
    public Class getColumnClass(int columnIndex) {
  		// Product type columns report Boolean, so a JTable renders and edits them as check boxes.
  		if (columnIndex == CATEGORY)
  			return (catgyClass == null ? 
    			      (catgyClass = loadClass("com.lanvebex.vpm.pctree.catlet.command.view.Catgy")) : catgyClass);	
        else if (columnIndex == SPECIFICATION) 
    			return (specifClass == null ? 
    		  		     (specifClass = loadClass("com.lanvebex.vpm.pctree.catlet.command.view.Specif")) : specifClass);
        else 
		      return (booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
    }

    /**
     * getColumnName
	 * 
	 * @return the name of the specified column
     */
    public String getColumnName(int columnIndex) {

    trace.println("PTTableModel : getColumnName");
		if(columnIndex == CATEGORY) { 
  		 	trace.println("The Column is " + columnNames[0]);
           	return columnNames[0];
		} else {
			if(columnIndex == SPECIFICATION) {
				trace.println("The Column is " + columnNames[1]);
				return columnNames[1];
			} else {
			// Default PT name column
				ProdType currentPT = (ProdType)prodV.elementAt(columnIndex-2);
				trace.println("The Column is " + currentPT.getName()); 
				return currentPT.getName();
			}
		}
    }


    /**
     * isCellEditable
	 * 
	 * return true if the cell is editable (product type columns only)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only product type check-box columns accept edits.
			if (columnIndex > 1)
				return true;
			else
				return false;
	}


    /**
     * getValueAt
	 *
	 * @return the value of the cell at (rowIndex, columnIndex)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

		//In this case I would like to get the the ProductType and the Spec Vector first and then return a 
		// true or False for the columnIndex

		Specif spec = (Specif)specV.elementAt(rowIndex);

		if(columnIndex == CATEGORY) { 

			// May return the blankCat placeholder for rows after a category's first.
			return catBySpecV.get(spec.getUUID());

		} else {
		
			if(columnIndex == SPECIFICATION) { 

				return spec;

			} else {
	
				ProdType prodT = (ProdType)prodV.elementAt(columnIndex-2);
				// A null slot shows every specification unchecked.
				if(specListV[columnIndex-2] == null) {
				    return new Boolean(false);
				} else {
					Vector tempV = specListV[columnIndex-2];
						if(tempV.contains(spec))
							return new Boolean(true);
						else
							return new Boolean(false);
				}
				
	
			}
			
		}

    }


    /**
     * setValueAt
	 * 
	 * Set the new Value of At
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
		    //Spec is not going to be editable
    trace.println("PTTableModel : setValueAt");
			// Columns 0 and 1 are ignored, matching isCellEditable.
			if(columnIndex > 1)
			{

				Specif stemp = (Specif)specV.elementAt(rowIndex);

				ProdType ptemp = (ProdType)prodV.elementAt(columnIndex-2);
				if(specListV[columnIndex-2] == null)
				{
					// Creating the vector here means that unchecking every box leaves an empty
					// list, not null, so validateSelections no longer reports it as empty and
					// mandCatSel lists every category.
					specListV[columnIndex-2] = new Vector();
				}
		trace.println("Verifying length of specListV : " + specListV[columnIndex-2].size());

				// Matches on the text form, so a Boolean or the strings "true" and "false" both
				// work; other values change nothing, and checking twice adds no duplicate.
				if(value.toString().equals("true")) {
		trace.println("The CheckBox value is true");
					
					if(!(specListV[columnIndex-2].contains(stemp)))
						specListV[columnIndex-2].addElement(stemp);
				}
				if(value.toString().equals("false")) {
		trace.println("The CheckBox value is false");
					if(specListV[columnIndex-2].contains(stemp))
						specListV[columnIndex-2].removeElement(stemp);
				}

			}

    }

//-------------------------------------------------------------------------
    static Class loadClass(String className) {
      // Turns a missing class into an error, so getColumnClass needs no checked exception.
      try {
		    return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
    }

	
}
