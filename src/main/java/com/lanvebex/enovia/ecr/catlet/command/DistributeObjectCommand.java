package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;

/**
 * Represents a async command to distribute objects
 * on a table.
 */
public class DistributeObjectCommand extends EditMatrixCommand
   implements ECRSubObjectsRetrievedEventListener
{
	private ECRTreeNode currentNode = null;
	private String theType = "ENOVIA_CMAFFECTED_OBJECT";
	private ECRCATlet c = null;
	private ECRModel model = null;
	private String[] listOfTopHeaders = null;
	private String[] listOfSideHeaders = null;
	private Trace ECRTrace = Trace.getInstance ("ECRTrace");
	//private bits for the matrix
	private Hashtable hAffObjs = null;
	private String init2 = "";   //"n" after initialize(), "y" once getData() has run,
								// so later getData() calls run initialize2()
	ECRTreeNode[] theObjects;
	ECRTreeNode[] dels;
	ECRTreeNode[] affObjs;

	/**
    * Called when command is placed in the working catlet
    */
	public void initialize() {
		super.initialize();
		ECRTrace.println ("********** DistributeObjectCommand.initialize() **********", 5);

		c = (ECRCATlet)getMasterCATlet();
		model = (ECRModel) c.getModel();
		model.addECRSubObjectsRetrievedEventListener(this);
		currentNode = ((ECRTreeSubModel) c.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).getCurrentNode();
		//Set the DAO command flag while the headers are retrieved
	    currentNode.setDAOCommandflag(true);  //this means that we're working in a matrix
	    initSideHeaders();
	    initTopHeaders();
	    //Turn the flag off again
	    currentNode.setDAOCommandflag(false);


		//Initialize the hashtable for the Add and Remove functionality
		hAffObjs = new Hashtable();

		init2 = "n";
   }

   public void initialize2(){
   	   ECRTrace.println ("********** DistributeObjectCommand.initialize2() **********", 5);

   	   c = (ECRCATlet)getMasterCATlet();
	   model = (ECRModel) c.getModel();
	   currentNode = ((ECRTreeSubModel) c.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).getCurrentNode();
	   //Set the DAO command flag while the headers are retrieved
	   currentNode.setDAOCommandflag(true);  //this means that we're working in a matrix
	   initSideHeaders();
	   initTopHeaders();
	   //Turn the flag off again
	   currentNode.setDAOCommandflag(false);


	   //Initialize the hashtable for the Add and Remove functionality
	   hAffObjs = new Hashtable();
   }

   /**
   * Initialize the side headers using the node array
   */
   public void initSideHeaders(){
   	   ECRTrace.println ("********** DistributeObjectCommand.initSideHeaders() **********", 5);

   	   ECRTreeNode[] inNodes = new ECRTreeNode[1];
	   inNodes[0] = currentNode;
	   model.getAllAffectedObjects(inNodes);

   }

   /**
   * Initialize the top headers using the node array
   */

   public void initTopHeaders(){
   	   ECRTrace.println ("********** DistributeObjectCommand.initTopHeaders() **********", 5);

   	   ECRTreeNode[] inNodes = new ECRTreeNode[1];
	   inNodes[0] = currentNode;
	   model.getDeliverableLinks(inNodes);

   }


    /**
     * Returns the column headers: an empty corner cell followed by the deliverable names.
     */
    public String[] getColumnHeader()
	{
		ECRTrace.println ("********** DistributeObjectCommand.getListOfTopHeaders() **********", 5);
		for(int i = 0; i < listOfTopHeaders.length; i++) {
			ECRTrace.println("Column header " + i + " is " + listOfTopHeaders[i],10);
		}
		return listOfTopHeaders;
	}




    /**
     * The data is built up from listOfSideHeaders and listOfTopHeaders,
     * both of which are derived from the current ECR
     */
    public  String[][]  getData()
	{
		ECRTrace.println ("********** DistributeObjectCommand.getData() ECR **********", 5);

		// The first getData() after initialize() only flips init2 to "y". Every later call re-runs
		// initialize2(), so the headers and the hashtable are rebuilt from the model before the
		// grid is filled.
		if (init2 == "y"){
			initialize2();
		}

		if (init2 == "n"){
			init2 = "y";
		}

		//Get the da ta for the matrix
		ECRTreeNode[] affObjsArr = null;
		// The grid is sized from the header arrays, which wiSubObjectsRetrieved fills in. So the
		// listener must already have run for both affected objects and deliverables when this line
		// is reached.
		String[][] objVal = new String[listOfSideHeaders.length][listOfTopHeaders.length];

		if((listOfSideHeaders.length == 0) && (listOfTopHeaders.length == 0)) {
	        		objVal = null;
	        		CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAffObjsOrDelivsMsg"));
	    		}
	        else if(listOfSideHeaders.length == 0) {
	        		objVal = null;
	        		CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAffObjsMsg"));
	    		}
	    		else if(listOfTopHeaders.length <= 1) {
	        		objVal = null;
	        		CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
	    		}
	    		else
	    	{

			System.out.println("matrix dimensions "+listOfTopHeaders.length+" by "+listOfSideHeaders.length);

			int row = 0;
			int col = 0;

			//Loop and add the affected objects by their row to the Side headers
			//row is counting up through the number of side headers

			for (row = 0; row < affObjs.length; row++){

				ECRTrace.println("GetData: row= "+row,10);

				//Loop and fill the whole row
				for (col = 0; col < (dels.length+1); col++){
					ECRTrace.println("GetData: col= "+col,10);
					//first one is the object name
					if (col ==0){
						String theName = listOfSideHeaders[row];
						objVal[row][col] = theName;

						ECRTrace.println("0:  "+ objVal[row][col],10);

					}

					//Otherwise put in blanks for the initial loading
					else {
						objVal[row][col] = "";
						ECRTrace.println("else:  "+ objVal[row][col],10);
					}
				}
			}


			//Then loop through all the deliverables for this ECR

			String relID;

			//col is counting up through the number of top headers columns
			//first one is the row header column which is why we are starting with one
			for (col = 1; col < (dels.length + 1); col++){
				ECRTrace.println("col = "+col,10);
				//Loop the affected objects for this deliverable
				dels[col-1].setDAOCommandflag(true);
				affObjsArr = model.getAllAffectedObjectsForDeliv(dels[col-1]);
				dels[col-1].setDAOCommandflag(false);
				for (int k = 0; k < affObjsArr.length; k++){
					ECRTrace.println("k is "+k,10);
					//Put it in the hashtable so we can add and remove later
					relID = dels[col-1].getName() + affObjsArr[k].getName();
					ECRTrace.println("adding to the hashtable, key "+relID);
					hAffObjs.put(relID, affObjsArr[k].getUUID());
					//Now loop through the affected objects side headers and mark
					//the matching row
					for (int l = 0; l < affObjs.length; l++){
						ECRTrace.println("row is "+l,10);
						// Objects are matched by name, not UUID, so every row with an equal name
						// gets the FullSymbol mark.
						if (affObjs[l].getName().equals(affObjsArr[k].getName())){
							objVal[l][col] = FullSymbol;
						}
					}

				}

			}

		}

		return objVal;
	}

	/**
	 * Applies the additions and removals made in the matrix.
	 */
	public void okModification()
	{
		ECRTrace.println ("********** DistributeObjectCommand.okModification() **********", 5);

		//Loop through all the cells and see what the user did
		for (int i = 0; i < md.table.getRowCount(); i++){
			// Column 0 holds the object names, so the scan starts at 1.
			for (int j = 1; j < md.table.getColumnCount(); j++){
				String cellValue = (String)md.table.getValueAt(i, j);
				if (cellValue.equals(md.ADD)){
					ECRTrace.println ("ADD i,j, value "+ i+" "+j+" "+cellValue);
					//Get the affected object by getting the object row object
					ECRTreeNode theNode[] = new ECRTreeNode[1];
					theNode[0] = new ECRTreeNode("ENOVIA_Input_Associated_Object");
					theNode[0].setName(affObjs[i].getName());
					theNode[0].setDerivedType("ENOVIA_Input_Associated_Object");
					// For an addition the UUID is the Ref of the object's own node. Removal uses
					// instead the UUID stored in hAffObjs for the deliverable/object pair.
					theNode[0].setUUID((affObjs[i].getNode()).Ref);

					//Also we need a TreeNode for the deliverable
					ECRTreeNode deliv = new ECRTreeNode(dels[j-1].getType());
					deliv.setName(dels[j-1].getName());
					deliv.setDerivedType(dels[j-1].getDerivedType());
					deliv.setUUID(dels[j-1].getUUID());
					//Make the calls to DAO
					model.saveAffObj(deliv, theNode);
				}
				if (cellValue.equals(md.REMOVE)){
					ECRTrace.println ("ADD i,j, value "+ i+" "+j+" "+cellValue);
					//Get the affected object by getting the object row object
					ECRTreeNode theNode[] = new ECRTreeNode[1];
					theNode[0] = new ECRTreeNode("ENOVIA_Input_Associated_Object");
					theNode[0].setName(affObjs[i].getName());
					theNode[0].setDerivedType("ENOVIA_Input_Associated_Object");

					//Look up the id for this affobject from the hashtable
					String key = dels[j-1].getName() + affObjs[i].getName();
					ECRTrace.println("Looking for the key "+key);
					// This finds a UUID only when the pair was present and recorded during
					// getData(). If the key is missing, the lookup yields null.
					theNode[0].setUUID((byte[])(hAffObjs.get(key)));

					//Also we need a TreeNode for the deliverable
					ECRTreeNode deliv = new ECRTreeNode(dels[j-1].getType());
					deliv.setName(dels[j-1].getName());
					deliv.setDerivedType(dels[j-1].getDerivedType());
					deliv.setUUID(dels[j-1].getUUID());

					//Make the calls to DAO
					model.deleteFromDeliv(theNode, deliv);


					ECRTrace.println ("REMOVE i,j, value "+ i+" "+j+" "+cellValue);
				}

			}
		}
   }

    /**
     * Returns the title of the command.
     */
    public String getTitle()
	{
		ECRTrace.println ("********** DistributeObjectCommand.getTitle() **********", 5);

		return EnoviaLanguage.ECRRB.getString("distributeObjects");
    }

    /**
     * Hides the dialog and detaches its button listeners.
     */
    public void stop()
	{
		 ECRTrace.println ("********** DistributeObjectCommand.stop() **********", 5);

		// try to close the dialog
		if(md != null)
		{
			md.setVisible(false);
			md.OKButton.removeActionListener(this);
			md.CancelButton.removeActionListener(this);

		}
	}


   /**
    * The model answers asynchronously, so this fills the side headers for ENOVIA_CMAFFECTED_OBJECT
    * and the top headers for ENOVIA_DELIVERABLE_LINK. Any other type is ignored.
    */
   public void wiSubObjectsRetrieved(ECRSubObjectsRetrievedEvent e)
   {
	   ECRTrace.println ("DistributeObjectCommand:  wiSubObjectsRetrieved", 5);

	   e.getNode();

	   String type = e.getType();

	   if (type.equals("ENOVIA_CMAFFECTED_OBJECT")){
		   XNode[] theNodes = e.getXnArray();


		   //First XNode contains all the info but Nodes[0] is the WI itself
		   int numtoget = (theNodes[0].Nodes).length;

		   // Nodes[0] is the work item itself and is skipped. For example, 4 returned nodes give 3
		   // objects. An empty Nodes array would make this size -1.
		   theObjects = new ECRTreeNode[numtoget - 1];
		   //Create an array of the tree nodes you got back from the sub model
		   for (int i = 1; i < numtoget; i++){
			   theObjects[i-1] = new ECRTreeNode(theNodes[0].Nodes[i]);
		   }

		   int numOfNodes = theObjects.length;

		   listOfSideHeaders = new String[numOfNodes];

		   this.affObjs = theObjects;

		   ECRTrace.println("The number of aff objs for the matrix is "+numOfNodes);

		   for (int i = 0; i < numOfNodes; i++) {
			   listOfSideHeaders[i] = theObjects[i].getName();
		   }
	   } else if (type.equals("ENOVIA_DELIVERABLE_LINK")) {
		    XNode[] theNodes = e.getXnArray();


		   //First XNode contains all the info but Nodes[0] is the WI itself
		   int numtoget = (theNodes[0].Nodes).length;


		   theObjects = new ECRTreeNode[numtoget - 1];
		   //Create an array of the tree nodes you got back from the sub model
		   for (int i = 1; i < numtoget; i++){
			   theObjects[i-1] = new ECRTreeNode(theNodes[0].Nodes[i]);

		   }

		   int numOfNodes = theObjects.length;
		   System.out.println("The number of delivs for the matrix is "+numOfNodes);

		   // One extra slot holds the empty corner header above the row-name column.
		   listOfTopHeaders = new String[numOfNodes + 1];
		   listOfTopHeaders[0] = "";

		   this.dels = theObjects;
		   for (int i = 0; i < numOfNodes; i++) {
			   listOfTopHeaders[i+1] = theObjects[i].getName();
		   }

	   }
   }

   /**
    * Returns false so the command is never deletable.
    */
   public boolean isDeletable ()
   {
	   ECRTrace.println ("********** DistributeObjectCommand.isDeletable() **********", 5);

	   return false;
   }
}
