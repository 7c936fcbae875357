/*
 * Builds a matrix for linking the current tree node's attachments to its deliverables. Rows are
 * attachments, and column 0 holds their names. initialize registers this command as a listener on
 * the model and sends two asynchronous requests, one for attachments and one for deliverable
 * links. wiSubObjectsRetrieved fills the header arrays and the attachments and dels arrays from
 * the replies, and both must have arrived before getData reads them. getData lays out the grid and
 * marks existing links, and okModification sends each ADD or REMOVE cell to the model as a save or
 * delete.
 */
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

public class DistributeAttachmentCommand extends EditMatrixCommand
implements ECRSubObjectsRetrievedEventListener {

    /**
     * Node taken from the tree sub-model each time initialization runs; both model requests are
     * made for it alone.
     */
    private com.lanvebex.enovia.ecr.catlet.ECRTreeNode currentNode = null;
    private String theType = "ENOVIA_AFLAttachement";

    private ECRCATlet catlet = null;
    private ECRModel model = null;

    private String[] listOfTopHeaders = null;
    private String[] listOfSideHeaders = null;

    private Trace ECRTrace = Trace.getInstance("ECRTrace");
    /**
     * Maps a deliverable name joined directly to an attachment name onto the UUID of that
     * attachment as linked under the deliverable; getData fills it and REMOVE cells in
     * okModification read it.
     */
    private Hashtable hAttachments = null;
    /**
     * Set to "n" by initialize and to "y" by the first getData, so that only later getData calls
     * re-run initialize2.
     */
    private String init2 = "";

    /**
     * theObjects is reused by both reply branches, while attachments and dels keep the rows and
     * columns separately.
     */
    ECRTreeNode[] theObjects;
    ECRTreeNode[] dels;
    ECRTreeNode[] attachments;

    public void initialize() {

	super.initialize();

	ECRTrace.println("********** DistributeAttachmentCommand.initialize() **********", 5);

	catlet = (ECRCATlet) getMasterCATlet();
	model = (ECRModel) catlet.getModel();
	model.addECRSubObjectsRetrievedEventListener(this);
	currentNode = ((ECRTreeSubModel) catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).getCurrentNode();

	// The flag is raised only around the two requests and lowered right after they are issued.
	currentNode.setDAttachCommandflag(true);
	initSideHeaders();
	initTopHeaders();
	currentNode.setDAttachCommandflag(false);
	hAttachments = new Hashtable();
	init2 = "n";

    }  // End of initialize
    
    /**
     * Repeats the requests of initialize but does not register the listener again, and leaves
     * init2 as it is.
     */
    public void initialize2() {
	ECRTrace.println("********** DistributeAttachmentCommand.initialize2() **********", 5);

	catlet = (ECRCATlet) getMasterCATlet();
	model = (ECRModel) catlet.getModel();
	currentNode = ((ECRTreeSubModel) catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).getCurrentNode();

	currentNode.setDAttachCommandflag(true);
	initSideHeaders();
	initTopHeaders();
	currentNode.setDAttachCommandflag(false);
	hAttachments = new Hashtable();

    }  // End of initialize2

    /**
     * Initialize the side headers of the matrix.
     */
    public void initSideHeaders() {
	
	ECRTrace.println("********** DistributeAttachmentCommand.initSideHeaders() **********", 5);

	ECRTreeNode[] ts = new ECRTreeNode[1];
	ts[0] = currentNode;
	// The reply arrives later through wiSubObjectsRetrieved under the type ENOVIA_AFLAttachement,
	// which sets the side headers.
	model.getAllAttachments(ts);  // Initiate asynchronous call to model.
    }
    
    /**
     * Returns the side headers of the matrix.
     */
    public String[] getListOfSideHeaders() {
	ECRTrace.println("********** DistributeAttachmentCommand.getListOfSideHeaders() **********", 5);
	return listOfSideHeaders;
    }

    /**
     * initialize the top headers of the matrix.
     */
    public void initTopHeaders() {
	ECRTrace.println("********** DistributeAttachmentCommand.initTopHeaders() **********", 5);
	ECRTreeNode[] ts = new ECRTreeNode[1];
	ts[0] = currentNode;
	model.getDeliverableLinks(ts);  // Initiate asynchronous call to model.
    }

    /**
     * Returns the top headers of the matrix.
     */
    public String[] getColumnHeader() {
	ECRTrace.println("********** DistributeAttachmentCommand.getListOfTopHeaders() **********", 5);
	for (int ii=0; ii<listOfTopHeaders.length; ii++)
	  ECRTrace.println("Column header "+ii+" is "+listOfTopHeaders[ii], 10);
	return listOfTopHeaders;   
    }

    public String[][] getData() {

	// On the first call the headers requested by initialize are used; each later call issues fresh
	// requests before building the grid.
	if (init2 == "y") {
	  initialize2();
	}
	if (init2 == "n") {
	  init2 = "y";
	}

	ECRTrace.println("********** DistributeAttachmentCommand.getData() **********", 5);

	Object temp = null;
        // Sized from the headers, so 3 attachments and 2 deliverables give 3 top headers (a blank
        // plus 2 names) and a 3 by 3 grid.
        String[][] tableData = new String[listOfSideHeaders.length][listOfTopHeaders.length];
        if ((listOfSideHeaders.length == 0) && (listOfTopHeaders.length == 0)) {
	    tableData = null;
	    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAttsOrDelivsMsg "));
        } else if (listOfSideHeaders.length == 0) {
            tableData = null;
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAttsMsg"));
        } else if (listOfTopHeaders.length <= 1) {
            tableData = null;
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
        } else {
            System.out.println("matrix dimensions "+listOfTopHeaders.length+" by "+listOfSideHeaders.length);
	    for (int ii=0; ii<attachments.length; ii++) {
	      ECRTrace.println("GetData: row= "+ii, 10);
	      // Column 0 gets the attachment name, and columns 1 to dels.length start blank until
	      // links are marked.
	      for (int j=0; j<dels.length+1; j++) {
		ECRTrace.println("GetData: col= "+j, 10);
	        if (j == 0) {
		  String header = listOfSideHeaders[ii];
	          tableData[ii][j] = header;
		  ECRTrace.println("0:  "+tableData[ii][j], 10);
		} else {
		    tableData[ii][j] ="";
		    ECRTrace.println("else:  "+tableData[ii][j], 10);
		  }
		
	      }
	    }
	    String key = "";
	    for (int j=1; j<dels.length+1; j++) {  // For each deliverable.
		ECRTrace.println("col = "+j, 10);
	        // For deliverable "D1" holding attachment "A2", the key "D1A2" stores the link UUID,
	        // and the row whose attachment is named "A2" gets FullSymbol in column 1.
	        ECRTreeNode[] s = model.getAllAttachmentsForDeliv(dels[j-1]);
	        for (int k=0; k<s.length; k++) {
	          ECRTrace.println("k is "+k, 10);
	          key = dels[j-1].getName() + s[k].getName();
	          ECRTrace.println("adding to the hashtable, key "+key);
	          hAttachments.put(key, s[k].getUUID());
	          for (int ii=0; ii<attachments.length; ii++) {
		    ECRTrace.println("row is "+ii, 10);
	            if (attachments[ii].getName().equals(s[k].getName())) 
	              tableData[ii][j] = FullSymbol;
	          }
            	}
	    }
        }

        return tableData;
    }

    // Sends the links added and removed in the matrix to the model.
    public void okModification() {
	ECRTrace.println("********** DistributeAttachmentCommand.okModification() **********", 5);

	// Column 0 is skipped because it holds the row labels, not link cells.
	for (int row=0; row<md.table.getRowCount(); row++) {    // for the selected row...
	    for (int col=1; col<md.table.getColumnCount(); col++) { // for each col...
		String newValue = (String)md.table.getValueAt(row,col);  // get the new value...
		// An ADD sends a one-node array typed ENOVIA_AFLAction that carries the attachment's XNode
		// Ref as its UUID.
		if (newValue.equals(md.ADD)) {   // link the attachment to the deliverable
		  ECRTrace.println("ADD i,j, value "+row+" "+col+" "+newValue);
		  ECRTreeNode[] deathrow = new ECRTreeNode[1];
		  deathrow[0] = new ECRTreeNode("ENOVIA_AFLAction");
		  deathrow[0].setName(attachments[row].getName());
		  deathrow[0].setDerivedType("ENOVIA_AFLAction");
		  deathrow[0].setUUID(attachments[row].getNode().Ref);
		  // A new deliverable node carrying only type, name, derived type and UUID is passed to
		  // the model.
		  ECRTreeNode del = new ECRTreeNode(dels[col-1].getType());
		  del.setName(dels[col-1].getName());
		  del.setDerivedType(dels[col-1].getDerivedType());
		  del.setUUID(dels[col-1].getUUID());
		  model.saveAttach(del, deathrow);
		}

		if (newValue.equals(md.REMOVE)) {   // unlink the attachment from the deliverable
		  ECRTrace.println("ADD i,j, value "+row+" "+col+" "+newValue);
		  ECRTreeNode[] deathrow = new ECRTreeNode[1];
		  deathrow[0] = new ECRTreeNode("ENOVIA_AFLAttachement");
		  deathrow[0].setName(attachments[row].getName());
		  deathrow[0].setDerivedType("ENOVIA_AFLAttachement");
		  // The key is built the same way as in getData, so only cells that were linked when the
		  // grid was built find a UUID.
		  String key = dels[col-1].getName() + attachments[row].getName();
		  ECRTrace.println("Looking for the key "+key);
		  deathrow[0].setUUID((byte[])hAttachments.get(key));
		  ECRTreeNode del = new ECRTreeNode(dels[col-1].getType());
		  del.setName(dels[col-1].getName());
		  del.setDerivedType(dels[col-1].getDerivedType());
		  del.setUUID(dels[col-1].getUUID());
		  model.deleteFromDeliv(deathrow, del);
		  ECRTrace.println("REMOVE i,j, value "+row+" "+col+" "+newValue);
		}
	    }
	}

    }

    /**
     * Returns the title of the matrix window.
     *
     * @return the title
     */
    public String getTitle() {
	ECRTrace.println("********** DistributeAttachmentCommand.getTitle() **********", 5);
	return EnoviaLanguage.ECRRB.getString("distributeAttachments");
    }

    //
    // Method to suppress the matrix window.
    //
    public void stop() {
	ECRTrace.println("********** DistributeAttachmentCommand.stop() **********", 5);
	// md is null if the matrix was never shown; removing the listeners stops the hidden buttons
	// from calling this command.
	if (md != null) {
	    md.setVisible(false);
	    md.OKButton.removeActionListener(this);
	    md.CancelButton.removeActionListener(this);
	}
    }

    /**
     * Does not allow the Delete command to apply
     */
    public boolean isDeletable() {
	ECRTrace.println("********** DistributeAttachmentCommand.isDeletable() **********", 5);
	// Returns false in every case.
	return false;
    }

    public void wiSubObjectsRetrieved(ECRSubObjectsRetrievedEvent ev) {
      ECRTrace.println("DistributeAttachmentCommand:  ECRSubObjectsRetrieved", 5);
      ev.getNode();
      String type = ev.getType();
      
      if (type.equals("ENOVIA_AFLAttachement")) { 
      XNode[] tempNodes = ev.getXnArray();
      // Only the first XNode's Nodes list is read; entry 0 is the root and is skipped, so 4 nodes
      // give 3 attachments.
      int numberOfevIds = tempNodes[0].Nodes.length;

      // skip over the first node - its the root node

      // Allocate the memory.
      theObjects = new ECRTreeNode[numberOfevIds-1]; 
      for (int j = 1; j < numberOfevIds; j++) {
       theObjects[j-1] = new ECRTreeNode(tempNodes[0].Nodes[j]);
      }

      int len = theObjects.length;
      listOfSideHeaders = new String[len];
      attachments = theObjects;
      ECRTrace.println("The number of attachments for the matrix is "+len);

      // Set side headers.
      for (int jj=0; jj<len; jj++) {
        listOfSideHeaders[jj] = theObjects[jj].getName();
      }

      }
      else if (type.equals("ENOVIA_DELIVERABLE_LINK")) { 
      XNode[] tempNodes = ev.getXnArray();
      int numberOfevIds = tempNodes[0].Nodes.length;

      // skip over the first node - its the root node

      // Allocate the memory.
      theObjects = new ECRTreeNode[numberOfevIds-1];
      for (int i = 1; i < numberOfevIds; i++) {
        theObjects[i-1] = new ECRTreeNode(tempNodes[0].Nodes[i]);
      } 

      int len = theObjects.length;
      System.out.println("The number of action items for the matrix is "+len);
      // One slot longer than the deliverables, with a blank first entry over the name column, so 2
      // deliverables give {"", D1, D2}.
      listOfTopHeaders = new String[len+1];
      listOfTopHeaders[0] = "";
      dels = theObjects;

      // Set top headers.
      for (int jj=0; jj<len; jj++) {
        listOfTopHeaders[jj+1] = theObjects[jj].getName();
      }

      }

    }
}
