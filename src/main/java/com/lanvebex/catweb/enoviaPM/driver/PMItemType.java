/*
 * Builds the tree children of a part item for a browsing front end by querying the data layer
 * server. Expanding a node returns its bill-of-material children first and then its item reference
 * documents. BOM children come from a report stream: the server first turns an explosion request
 * into a stream id, that id becomes the where clause of an indented list, and each row is reopened
 * as full item data and classed as dev, eng or mfg by its EC number and location id. When the
 * inherited source_caller is "4", a separate request and a merge of consecutive rows are used
 * instead. The report configuration picked when a root is expanded is kept in an instance field
 * and reused for every deeper expansion. Nodes carry an id of db_object_id and EC number joined by
 * '*', which restore later splits to reopen the item.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.Uuid;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMInstance;
import enovia.datalayer.PMList;
import enovia.datalayer.PMNamedList;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.util.Vector;

/**
 * Abstract base for item node types; a subclass supplies only the select list that is used when
 * item data is opened.
 */
public abstract class PMItemType extends PMType
{
    /**
     * Set only when a root node is expanded and its dialog is not canceled; non-root expansions
     * reuse it, so expanding a child before any root yields no BOM children.
     */
    private ReportConfiguration gbomReportConfig = null;
	/**
	 * Comma-separated columns requested for each report stream row; the index comments number the
	 * columns, but rows are read back by name, such as item_num, ec_number, loc_id, comp_objid and
	 * comp_ref_xref.
	 */
	private static final String BOM_LIST_SELECTS
	/* 0*/	= "accumulative_quantity,"
	/* 1*/			+ "quantity,"
	/* 2*/			+ "uom,"
	/* 3*/			+ "cmp_rest_dir,"
	/* 4*/			+ "istatus,"
	/* 5*/			+ "rev_lev,"
	/* 6*/			+ "ec_number,"
	/* 7*/			+ "avpsbic0_cnt,"
	/* 8*/			+ "avpsbif0_cnt,"
	/* 9*/			+ "avpsbcf0_cnt,"
	/*10*/			+ "avpsl852_cnt,"
	/*11*/			+ "avpsa821_cnt,"
	/*12*/			+ "avpsb291_cnt,"
	/*13*/			+ "avpsb261_cnt,"
	/*14*/			+ "avpsb251_cnt,"
	/*15*/			+ "avpsb241_cnt,"
	/*16*/			+ "avpsb231_cnt,"
	/*17*/			+ "avpsb221_cnt,"
	/*18*/			+ "avpsb161_cnt,"
	/*19*/			+ "avpsb141_cnt,"
	/*20*/			+ "avpsb131_cnt,"
	/*21*/			+ "avpsl811_cnt,"
	/*22*/			+ "cmp_seq_num,"
	/*23*/			+ "ieng_loc_name,"
	/*24*/			+ "ieng_status,"
	/*25*/			+ "ieng_name,"
	/*26*/			+ "item_type@curr_key,"
	/*27*/			+ "seqnum,"
	/*28*/			+ "level,"
	/*29*/			+ "comp_objid,"
	/*30*/			+ "cmp_par_item,"
	/*31*/			+ "loc_id,"
	/*32*/			+ "item_num,"
	/*33*/			+ "update_count,"
	/*34*/			+ "disabled_actions,"
	/*35*/			+ "comp_ref,"
	/*36*/			+ "comp_ref_xref,"
	/*37*/			+ "prod_id,"
	/*38*/			+ "unit_id,"
	/*39*/			+ "db_object_id"
	;

	/**
	 * Comma-separated columns requested for each item reference row; the logical_key columns it
	 * names also appear in the ordering of openItemRefNodes.
	 */
	private static final String ITEM_REF_SELECTS
	/* 0*/	= "usage,"
	/* 1*/			+ "add_ec,"
	/* 2*/			+ "ldro_type,"
	/* 3*/			+ "r_mgr_type,"
	/* 4*/			+ "node,"
	/* 5*/			+ "network,"
	/* 6*/			+ "catia_doc_type,"
	/* 7*/			+ "item_approve_cd@curr_key,"
	/* 8*/			+ "reference_type@curr_key,"
	/* 9*/			+ "doc_type@curr_key,"
	/*10*/			+ "reference_level,"
	/*11*/			+ "logical_key@sheet_num,"
	/*12*/			+ "logical_key@reference_id,"
	/*13*/			+ "logical_key@loc_id,"
	/*14*/			+ "logical_key@item_number,"
	/*15*/			+ "disabled_actions,"
	/*16*/			+ "update_count,"
	/*17*/			+ "db_object_id,"
	/*18*/			+ "item_ref_xref"
	;

	protected PMItemType(String name)
    {
        super(name);
    }

    protected PMItemType(String name, String aLabel, String idvcClass, String aDescription)
    {
        super(name, aLabel, aDescription);
    }

    /**
     * Returns the select list passed to cl_open_object; openItem takes it from the dev type when
     * the EC number is empty and from the eng type otherwise.
     */
    abstract String getOpenSubscribes();

    public int[] getSupportedQueries()
    {
        // A new array is built on each call, so callers may change the returned array without
        // affecting later calls.
        int[] queries = {0, 1};
        return queries;
    }

    public boolean CanbeRoot()
    {
        return true;
    }

    /**
     * Expand a node: its BOM children followed by its item reference documents.
     *
     * @return All children of the node.
     */
    PELeaf[] openNode(PENode aNode)
    {
        // Both helpers are called for every expansion, and BOM children come first, so they take
        // indices 0 to bomLvls.length - 1 of the result.
        PELeaf[] bomLvls		= openItemNodes	(aNode);
        PELeaf[] itemRefNodes	= openItemRefNodes	(aNode);
        // Sized to hold exactly both lists; with 3 BOM children and 2 references the result has 5
        // slots, and the references start at index 3.
        PELeaf[] rtn			= new PELeaf[bomLvls.length + itemRefNodes.length];

        System.arraycopy(bomLvls	, 0, rtn, 0, bomLvls.length);
        System.arraycopy(itemRefNodes, 0, rtn, bomLvls.length, itemRefNodes.length);

        return rtn;
    }

    /**
     * Lists the reference documents of the item behind a node: it reads the item number, EC
     * number, location and cl_seq from the node, opens the item to get cl_seq if the node lacks
     * it, then queries ItemReference rows for that item and EC within an insert_by / extract_by
     * window. On any failure it returns an empty array, never null.
     */
    private PELeaf[] openItemRefNodes(PENode aNodeToOpen)
    {
    	String theItemNumber = getAttributeValue("logical_key@item_number", aNodeToOpen);
        // Unlike openItemNodes, an empty item number is also rejected here.
        if (theItemNumber == null || theItemNumber.length() == 0)
        {
            System.out.println("Item number not found !");
            return new PELeaf[0];
        }

        String theECN = getAttributeValue("il_ec_number", aNodeToOpen);
        // Only null stops the lookup; an empty EC number is allowed and later picks the widest
        // insert_by window.
        if (theECN == null)
        {
            System.out.println("EC is null !");
            return new PELeaf[0];
        }
        String theLocId = getAttributeValue("logical_key@loc_id", aNodeToOpen);
        // A missing location becomes the empty string, so the query below still has a value to
        // compare against.
        if (theLocId == null) theLocId = "";

        String theClSeq = getAttributeValue("cl_seq", aNodeToOpen);
        // cl_seq is taken from the node when present; otherwise the item is opened just to read
        // it, and if the item cannot be opened there are no references.
        if (theClSeq == null || theClSeq.length() < 1)
        {
        	PMInstance theItem = null;
            theItem= openItem(theItemNumber , theECN , theLocId);
            if (theItem == null)
            {
                return new PELeaf[0];
            }
            // This may still be null or empty, in which case the window is chosen by whether the
            // EC number is empty.
            theClSeq = theItem.getValue("cl_seq");
        }

        System.out.println("openItemRefNodes::cl_seq"+theClSeq);

        // setup the instance and server to return the list of item references
        try
        {
        	// The class metadata comes from the default data layer; a PMException anywhere in this
        	// block is reported and yields an empty array.
        	PMClassMetaData theClassMetaData = (PMDataLayer.getDefaultDL()).getClassMetaData("ItemReference");
            PMServerList theList = new PMServerList(theClassMetaData);
            theList.addSelect(ITEM_REF_SELECTS);

            // The EC number is placed between quotes as is, so an empty EC matches rows with an
            // empty ECNUM.
            theList.addWhere("&=(ECNUM, '" + theECN + "')");

            // restrict the insert_by / extract_by range to the version matching cl_seq,
            // or to the whole dev / eng range when no cl_seq is known
            long theExtract_By = 0;
            if (theClSeq != null && theClSeq.length() > 0)
            {
            	// A cl_seq that is not a number throws NumberFormatException, which the
            	// PMException handler below does not catch.
            	Long theCs = new Long(theClSeq);
            	theList.addWhere("&>(extract_by, " + theClSeq + ")");
            	// Example: cl_seq 700000000 gives 1000000 + 700 = 1000700, so insert_by must lie
            	// between 1000700 and 700000000 and extract_by must exceed 700000000; a cl_seq of
            	// 500 is outside the range, so the lower bound stays 0.
            	if (theCs > 599999999 &&  theCs < 2147483645) theExtract_By = 1000000 + theCs/1000000;
            	StringBuffer theBuffr = new StringBuffer();
                theBuffr.append(theExtract_By);
            	String theStringExtracted_By = new String(theBuffr);
            	theList.addWhere("&BETWEEN(insert_by, " + theStringExtracted_By + ", " + theClSeq + ")");
            }
            else if (theECN.length() == 0)
            {
                // With no cl_seq and an empty EC, insert_by may span 0 to 2147483645, and
                // extract_by must exceed that upper bound.
                theList.addWhere("&BETWEEN(insert_by, 0, 2147483645)");
            	theList.addWhere("&>(extract_by, 2147483645)");
            }
            else
            {
                // With no cl_seq and a non-empty EC, insert_by is limited to 0 to 599999999 and
                // extract_by must exceed 500000000.
                theList.addWhere("&BETWEEN(insert_by, 0, 599999999)");
            	theList.addWhere("&>(extract_by, 500000000)");
            }

            // Location and item number complete the key; an empty location matches rows whose
            // loc_id is empty.
            theList.addWhere("&=(logical_key.loc_id, '" + theLocId + "')");
            theList.addWhere("&=(logical_key.item_number, '" + theItemNumber + "')");
            // Rows come back sorted by reference level, then sheet, then reference id, and the
            // nodes keep that order.
            theList.addOrderBy("reference_level");
            theList.addOrderBy("logical_key@sheet_num");
            theList.addOrderBy("logical_key@reference_id");

            PMReturnPackage theRtnPkg = theList.openList();

            int theRC = theRtnPkg.getOverallRC().getNumber();
            // Any negative return code fails the expansion except -600, which is let through to
            // node building.
            if (theRC < 0 && theRC != -600)
            {
                displayPMErrorMessage(theRtnPkg);
                System.out.println("Failed to open list of item reference documents for ");
                System.out.println("    item " + theItemNumber);
                if (theECN.length() > 0)
                    System.out.println("     on EC " + theECN);
                return new PELeaf[0];
            }
            // Each row becomes a child of the opened node, typed as an item reference.
            return listToNodes(theList, PMItemRefType.getInstance(), aNodeToOpen);
        }
        catch(PMException e)
        {
        	System.out.println("Failed to open item reference list for item " + theItemNumber);
        	if (theECN.length() != 0)
            	System.out.println("             on EC " + theECN);
            System.out.println(e);
            e.printStackTrace();
            return new PELeaf[0];
        }
    }

    // Open all Items (child level) which have a parent/child relationship with
    // the report line item.
    private PELeaf[] openItemNodes(PENode aNode)
    {
    		// Finds the BOM children of a node by asking the server for a report stream where
    		// clause, opening that stream and turning its rows into nodes; every failure returns
    		// an empty array.
    		boolean isRoot = false;

	        String theItemNumber = getAttributeValue("logical_key@item_number", aNode);
	        // Only null stops here; an empty item number is passed on to the report request.
	        if (theItemNumber == null)
	        {
	            System.out.println("Item number not found !");
	            return new PELeaf[0];
	        }
	        
	        String theECN = getAttributeValue("il_ec_number", aNode);   
	        PMInstance theItem = null;
    		// A node with no father is a root, and only a root opens the report dialog and stores
    		// a fresh configuration.
    		if (((PELeaf)aNode).getFather() == null)
    			isRoot = true;

	        String theLocId = getAttributeValue("logical_key@loc_id", aNode);    
	        String theAi_status = getAttributeValue("ai_status", aNode);
	        if (theAi_status == null) theAi_status = "";

	        String theWhereClause = null;
	        // The same source_caller value also picks the row conversion in reportListToNodes, so
	        // the CATIA where clause is always paired with the CATIA merge.
	        if (source_caller.equals("4"))
	            theWhereClause = getReportWhereClauseForCATIA (theItemNumber, theECN, isRoot, theLocId, theAi_status);
	        else
	            theWhereClause = getReportWhereClause (theItemNumber, theECN, isRoot, theLocId, theAi_status);

	        if (theWhereClause == null)
	        {
	            return new PELeaf[0];
	        }
	    	
	        // A null list means the stream could not be opened; the error has already been
	        // printed.
	        PMServerList theList = openBOMReport (theWhereClause);
	        if (theList == null)
	        {
	            return new PELeaf[0];
	        }
	        
	        // The parent's item number is passed so that its own row in the report is left out of
	        // its children.
	        return reportListToNodes(theList, theItemNumber, aNode);
	}

	/**
	 * Turns report rows into child nodes, one per row, keeping report order and skipping the row
	 * of the parent item. Each row is reopened as full item data; when that fails, the row itself
	 * becomes a BOM item node.
	 */
	private PELeaf[] reportListToNodes(PMServerList aList, String aItemNumber, PENode aParentNode)
	{
        int numObjects = aList.getSize();
        int itemIndex = 0;
        String previousCompObjid = "";
        System.out.println("reportListToNodes::numObjects = "+numObjects);

        Vector theVec = new Vector();
		// The CATIA path merges rows and handles its own conversion, so none of the loop below
		// runs for it.
		if (source_caller.equals("4"))
			return reportListToNodesForCATIA(aList, aItemNumber, aParentNode);

        PMInstance item;
        for (int i = 0; i < numObjects; i++)
        {
            item = aList.getInstance(i);

            // The report includes the parent item, so rows with its item number are dropped; with
            // 4 rows of which 1 is the parent, at most 3 nodes result.
            if(!( item.getValue("item_num")).equals(aItemNumber) )
            {
                PENode aNode = null;
                PMInstance theItem = openItem(item);
                // With no item data, the node is built from the report columns and typed as a BOM
                // item, so such a row still shows up as a child.
                if (theItem == null)
                {
                    /*
                     * no item data for this report object, build a node
                     * from the report data instead
                     */
                     aNode=instanceToNode(item, PMBOMItemType.getInstance(), aParentNode);
                    System.out.println("reportListToNodes: the data does not exist for this report obj setting to PMBOMItemType");
                    if (aNode != null)
                        theVec.addElement(aNode);
                }
                else
                {
                    // Class is chosen by key: an empty il_ec_number gives a dev item, else an
                    // empty location gives an eng item, else a mfg item.
                    if ((theItem.getValue("il_ec_number")).length() == 0)
                    {
                        aNode=instanceToNode(theItem, PMDevItemType.getInstance(), aParentNode);
                    }
                    else if ((theItem.getValue("logical_key@loc_id")).length() == 0)
                    {
                        aNode=instanceToNode(theItem, PMEngItemType.getInstance(), aParentNode);
                    }
                    else
                    {
                        aNode=instanceToNode(theItem, PMMfgItemType.getInstance(), aParentNode);
                    }

                    // A node that cannot be built is logged and left out; the others still appear.
                    if (aNode == null)
                    {
                        System.out.println("null node at index " + i);
                        System.out.println("Failed to create node list from BOM report");
                        System.out.println(">>>>> aNode == null  skip it");
                        continue;
                    }
                    theVec.addElement(aNode);
                }
            }
        }

        // turn the vector into a Node array.
        PENode aNodes[] = new PENode[theVec.size()];
        // The PENode array is returned where a PELeaf array is declared, which compiles because
        // PENode is a subtype of PELeaf.
        theVec.copyInto(aNodes);
        return aNodes;
	}

	/**
	 * Merges runs of consecutive report rows that share item_num and comp_objid into one entry of
	 * item, EC, comp_ref_xref and location, with later non-empty values replacing earlier ones.
	 * Each entry is then opened as item data and typed as dev, eng or mfg, with comp_ref_xref
	 * stored as the node's item_spoid.
	 */
	private PELeaf[] reportListToNodesForCATIA(PMServerList aList, String aItemNumber, PENode aParentNode)
	{
        int numObjects = aList.getSize();
        int itemIndex = 0;
        System.out.println("reportListToNodes::numObjects = "+numObjects);
        String previousCompObjid = "";
        String previousItem = "";
        String previousEc = "";
        String previousCompRef = "";
        String previousLocId = "";

        Vector theVec   = new Vector();
        Vector theVec1  = new Vector();
        PMInstance item;

        String [] result = null;
        // True until the first non-parent row is seen; that row only opens a group and is never
        // compared.
        boolean firstFound = true;
        // The last-row checks below compare i with the full row count, skipped parent rows
        // included, so a pending group is written out only when a differing row arrives or when
        // the final row of the list is handled.
        int theSize = numObjects;
        for (int i = 0; i < numObjects; i++)
        {
            item = aList.getInstance(i);
            String rItm = item.getValue("item_num");

            // Rows of the parent item itself are skipped and leave the pending group as it is.
            if(!( rItm.equals(aItemNumber)))
            {
                boolean equal = false;
                String spoidCompRefxref = item.getValue("comp_ref_xref");
                // consecutive rows with the same item and comp_objid are merged into one entry
                String spoidCompObjid           = item.getValue("comp_objid");
                String spoidEc                  = item.getValue("ec_number");
                String spoidLoc_id              = item.getValue("loc_id");

                // The first row starts the pending group; if it is also the last row of the list,
                // it is written out at once.
                if (firstFound)
               {
                //   Process the First Item found here
                 if (spoidCompRefxref != null)
                 	previousCompRef = new String (spoidCompRefxref);
                  if (spoidCompObjid != null)
                    previousCompObjid = new String (spoidCompObjid);
                 if (spoidEc != null)
                     previousEc = new String (spoidEc);
                  if (rItm != null)
                     previousItem = new String (rItm);
                  if (spoidLoc_id != null)
                     previousLocId = new String (spoidLoc_id);

                  firstFound = false;
                  if (i >= theSize-1)
                  {
                    result = new String[4];
                    result[0] = new String(previousItem);
                    result[1] = new String(previousEc);
                    result[2] = new String(previousCompRef);
                    result[3] = new String(previousLocId);
                    theVec1.addElement(result);
                  }
                  continue;
                } //     endif (firstFound)

                // checks for the item == previousItem and objid == previousObjid
                if (rItm.equals(previousItem) && spoidCompObjid.equals(previousCompObjid))
                {
                     // A later row in the same group may supply a comp_ref_xref; an empty one
                     // keeps the earlier value.
                     if (spoidCompRefxref != null && spoidCompRefxref.length() > 0)
                        previousCompRef = new String(spoidCompRefxref);

                     // processing for last object
                     if (i >= theSize-1)
                     {
                         // On the final row a matching group is finished here with the latest
                         // non-empty values and written out.
                         if (spoidEc != null && spoidEc.length() > 0)
                             previousEc = new String(spoidEc);
                         if (rItm != null && rItm.length() > 0)
                             previousItem = new String(rItm);
                         if (spoidCompRefxref != null && spoidCompRefxref.length() > 0)
                             previousCompRef = new String(spoidCompRefxref);
                         if (spoidLoc_id != null && spoidLoc_id.length() > 0)
                             previousLocId = new String(spoidLoc_id);

                         result = new String[4];
                         result[0] = new String(previousItem);
                         result[1] = new String(previousEc);
                         result[2] = new String(previousCompRef);
                         result[3] = new String(previousLocId);
                         theVec1.addElement(result);
                         continue;
                     }
                     // Marks a matching row that is not the last, so the values below are taken
                     // into the pending group.
                     equal = true;
                }

               // same component: update the previous values; otherwise flush the previous component
                if (equal)
                {
                     // Non-empty values of the matching row replace the pending ones; empty ones
                     // keep what the group already had.
                     previousCompObjid = new String(spoidCompObjid);
                     if (spoidEc != null && spoidEc.length() > 0)
                         previousEc = new String(spoidEc);
                     if (rItm != null && rItm.length() > 0)
                         previousItem = new String(rItm);
                     if (spoidCompRefxref != null && spoidCompRefxref.length() > 0)
                         previousCompRef = new String(spoidCompRefxref);
                     if (spoidLoc_id != null && spoidLoc_id.length() > 0)
                         previousLocId = new String(spoidLoc_id);
                }
                else
                {
                    // A differing row closes the pending group. Example: rows A/obj1, A/obj1,
                    // B/obj2 give one entry for A when B arrives, and because B is the last row, a
                    // second entry for B as well.
                    if (i == theSize-1)
                    {
                       result = new String[4];
                       result[0] = new String(previousItem);
                       result[1] = new String(previousEc);
                       result[2] = new String(previousCompRef);
                       result[3] = new String(previousLocId);
                       theVec1.addElement(result);

                       //we create another result since it's the last one
		                result = new String[4];
		                // The last row has no follower to flush it, so it is written out as its
		                // own entry right away.
		                result[0] = new String(rItm);
		                result[1] = new String(spoidEc);
		                result[2] = new String(spoidCompRefxref);
		                result[3] = new String(spoidLoc_id);
                       theVec1.addElement(result);
                    }
                    else
                     {
		                result = new String[4];
		                result[0] = new String(previousItem);
		                result[1] = new String(previousEc);
		                result[2] = new String(previousCompRef);
		                result[3] = new String(previousLocId);
                       theVec1.addElement(result);
                    }

                   // The differing row now starts the next pending group.
                   previousCompObjid = new String(spoidCompObjid);
                   previousEc = new String(spoidEc);
                   previousItem = new String(rItm);
                   previousCompRef = new String(spoidCompRefxref);
                   previousLocId = new String(spoidLoc_id);
                }
            }
         }
        PENode aNode = null;
        int theSizeOfVec = theVec1.size();
        // Second phase: each merged entry is opened as item data and turned into a node.
        for (int i = 0; i < theSizeOfVec; i++)
        {
            PMInstance theItem    = null;
            String anIt    = null;
            String anEc    = null;
            String spoidCompRefxref = null;
            String locId = null;
              // Entry layout is item number, EC number, comp_ref_xref, location, as written in the
              // first phase.
              result = (String [])theVec1.elementAt(i);
               anIt                = result[0];
               anEc                = result[1];
               spoidCompRefxref    = result[2];
                locId               =  result[3];

                // The string overload is used here, so a null EC is opened as an empty one.
                theItem = openItem(anIt, anEc, locId);
                  System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                 System.out.println(">>>>>>>>>>                  >>>>>>>>>>");
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                System.out.println("ComponentNumber ["+anIt + "]");
                System.out.println("ecNumber ["+anEc + "]");
                System.out.println("node spoidCompRefxref ["+spoidCompRefxref+ "]");
                System.out.println("locId ["+locId + "]");
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                System.out.println(">>>>>>>>>>                  >>>>>>>>>>");
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

                 // Unlike reportListToNodes, an entry whose item cannot be opened is dropped, not
                 // turned into a BOM item node.
                 if (theItem == null)
                 {
                      System.out.println(">>>>> item == null  skip it");
                   System.out.println("reportListToNodes: the data does not exist for this report obj setting to PMBOMItemType");
                }
                 else
                 {
                     // Same class choice as the non-CATIA path: empty EC gives dev, else empty
                     // location gives eng, else mfg.
                     if ((theItem.getValue("il_ec_number")).length() == 0)
                     {
                        // comp_ref_xref of the entry is passed on and becomes the node's
                        // item_spoid value.
                        aNode=instanceToNode(theItem, PMDevItemType.getInstance(), aParentNode, spoidCompRefxref);
                     }
                     else if ((theItem.getValue("logical_key@loc_id")).length() == 0)
                     {
                        aNode=instanceToNode(theItem, PMEngItemType.getInstance(), aParentNode, spoidCompRefxref);
                     }
                     else
                     {
                        aNode=instanceToNode(theItem, PMMfgItemType.getInstance(), aParentNode, spoidCompRefxref);
                     }

                     if (aNode == null)
                     {
                         System.out.println("null node at index " + i);
                         System.out.println("Failed to create node list from BOM report");
                         continue;
                     }
                     theVec.addElement(aNode);
                 }
        }

        // turn the vector into a Node array.
        PENode aNodes[] = new PENode[theVec.size()];
        // Node order follows the order of the merged entries, which follows report order.
        theVec.copyInto(aNodes);

        return aNodes;
	}


    /**
     * Opens the full item data for a report row using its item_num, ec_number and loc_id. The
     * instance handed to the server is the one returned, so callers read server-filled values such
     * as cl_seq and il_ec_number from it. Returns null on missing keys, a negative return code or
     * a PMException.
     */
    private PMInstance openItem(PMInstance aReportObject)
    {
    	PMInstance theInstance = null;
        String theItemNumber = aReportObject.getValue("item_num");
         // A null or empty item number fails; only a null EC number fails, since an empty EC
         // stands for a dev item.
         if (theItemNumber == null || theItemNumber.length() == 0)
        {
            System.out.println("Item number not found on report object!");
            return null;
        }
        String theECN = aReportObject.getValue("ec_number");
         if (theECN == null)
        {
            System.out.println("EC number not found on report object!");
            return null;
        }
        // A missing location is sent as the empty string rather than failing.
        String theLocId = aReportObject.getValue("loc_id");
         if (theLocId == null)
            theLocId = "";

        try
        {
            System.out.println(">>openItem:: trying to open item number [" + theItemNumber + "]");
             // Keys are set on a new ItemEngineeringData instance, with db_object_id left empty so
             // the logical key fields are what identify the item.
             PMClassMetaData theClassMetaData = (PMDataLayer.getDefaultDL()).getClassMetaData("ItemEngineeringData");

             theInstance = new PMInstance(theClassMetaData);
             theInstance.setValue("db_object_id" , "" , null);
             theInstance.setValue("logical_key@loc_id" , theLocId , null);
             theInstance.setValue("logical_key@item_number" , theItemNumber , null);
             theInstance.setValue("il_ec_number" , theECN , null);

             // The select list depends on the EC number: empty uses the dev type's list, otherwise
             // the eng type's list.
             String theMethod ;
             if (theECN.length() == 0)
                  theMethod = PMDevItemType.getInstance().getOpenSubscribes();
             else
                  theMethod = PMEngItemType.getInstance().getOpenSubscribes();
             PMReturnPackage theRtnPkg =  theInstance.callServer("cl_open_object",theMethod);

             int theRC = (theRtnPkg.getOverallRC()).getNumber();
             // Any negative return code, including when the item does not exist, returns null;
             // callers treat null as no item data.
             if (theRC < 0)
             {
                 System.out.println("Open item failed with RC = "+theRC);
                 System.out.println("Failure is expected if the item object does not exists for the given report object");

                 displayPMErrorMessage(theRtnPkg);
                 return null;
            }
             System.out.println("<<openItem:: returning theItem");
		}
		catch (PMException e)
		{
 			System.out.println("Failed to open item for report object");
			System.out.println(e);
			e.printStackTrace();
            System.out.println("<<openItem:: returning null for item");
			return null;
		}
        // Reached only after a non-negative return code.
        return theInstance;
    }

    /**
     * Same as the report row overload, except the keys come as arguments and a null EC number is
     * sent as empty (dev) instead of failing.
     */
    private PMInstance openItem(String aItemNumber, String aEC, String aLocId)
    {
    	PMInstance theInstance = null;
        String theItemNumber = aItemNumber;
         if (theItemNumber == null || theItemNumber.length() == 0)
        {
            System.out.println("Item number not found on report object!");
            return null;
        }
        String theECN = aEC;
         // A null EC is logged but replaced with the empty string, so the dev select list is
         // chosen below.
         if (theECN == null)
        {
            System.out.println("EC number not found on report object!");
            theECN = "";
        }
        String theLocId = aLocId;
         if (theLocId == null)
            theLocId = "";

        try
        {
            System.out.println(">>openItem:: trying to open item number [" + theItemNumber + "]");
             PMClassMetaData theClassMetaData = (PMDataLayer.getDefaultDL()).getClassMetaData("ItemEngineeringData");

             theInstance = new PMInstance(theClassMetaData);
             theInstance.setValue("db_object_id" , "" , null);
             theInstance.setValue("logical_key@loc_id" , theLocId , null);
             theInstance.setValue("logical_key@item_number" , theItemNumber , null);
             theInstance.setValue("il_ec_number" , theECN , null);

             String theMethod ;
             if (theECN.length() == 0)
                  theMethod = PMDevItemType.getInstance().getOpenSubscribes();
             else
                  theMethod = PMEngItemType.getInstance().getOpenSubscribes();
             PMReturnPackage theRtnPkg =  theInstance.callServer("cl_open_object",theMethod);

             int theRC = (theRtnPkg.getOverallRC()).getNumber();
             if (theRC < 0)
             {
                 System.out.println("Open item failed with RC = "+theRC);
                 System.out.println("Failure is expected if the item object does not exists for the given report object");

                 displayPMErrorMessage(theRtnPkg);
                 return null;
            }
             System.out.println("<<openItem:: returning theItem");
		}
		catch (PMException e)
		{
 			System.out.println("Failed to open item for report object");
			System.out.println(e);
			e.printStackTrace();
            System.out.println("<<openItem:: returning null for item");
			return null;
		}
        return theInstance;
    }

    /**
     * Opens the indented retrieval list whose rows are the BOM report lines; the where clause is
     * the stream id from the server. Returns null on a negative return code or a PMException, so
     * callers check for null.
     */
    private PMServerList openBOMReport(String aWhereClause)
    {
         try
         {
           PMClassMetaData theListClass = (PMDataLayer.getDefaultDL()).getClassMetaData("IndentedRetrievalStrmElm");
              // setup server for the indented retrieval list of the report stream
              PMServerList theList = new PMServerList(theListClass);
              // Every column in BOM_LIST_SELECTS is requested, including the ones read by the row
              // conversion.
              theList.addSelect(BOM_LIST_SELECTS);
              theList.addWhere(aWhereClause);

              PMReturnPackage theRtnPkg = theList.openList();
              int theRC = (theRtnPkg.getOverallRC()).getNumber();
               // Any negative code fails here; there is no exception for -600 as in the item
               // reference query.
               if (theRC < 0)
                 {
       displayPMErrorMessage(theRtnPkg);
                   System.out.println("Failed to open BOM report list with rc = " + theRC);
                   return null;
              }
               return theList;
            }
         catch (PMException pex)
         {
            System.out.println("Failed to open BOM report using where clause " + aWhereClause);
            System.out.println(pex);
            pex.printStackTrace();
       }

      return null;
    }
    // Report oid is derived by calling cl_open_bom on the
    // ExplosionRetrieval given the input parameters.
	private String getReportWhereClause(String aItemNumber, String aECN, boolean aRoot, String aLocId, String aStatus)
    {
        // Builds the explosion request for a node, sends it to ExplosionRetrieval with cl_open_bom
        // and returns the stream_oid the server fills in, which openBOMReport uses as its where
        // clause. Returns null when the dialog is canceled, no configuration exists, the server
        // fails or no id comes back.
        String theWhereClause = null;
        ReportConfiguration aReportConfig = null;
        // For a root the user picks the report settings in a dialog, and the result is stored for
        // every later non-root expansion.
        if(aRoot == true)
        {	
            ReportDialog dialog = new ReportDialog(PMDriver.getFrame(),
                                                                                     aItemNumber,
                                                                                     aECN,
                                                                                     aStatus);
            // canceled is read right after show(), so the dialog must be closed before this method
            // continues.
            dialog.show();
            if (dialog.canceled)
				return null;
            if (dialog == null)
            {
                System.out.println("ReportConfiguration1 is null!");
                return null;
            }
            aReportConfig = dialog.getReportConfiguration();            
            // Replaced on every root expansion, so children expanded later use the most recent
            // root's settings.
            gbomReportConfig = aReportConfig;
        }
        else
        	aReportConfig = gbomReportConfig;             

        PMInstance theParameter = null;
         // Non-root expansions reach this with null when no root configuration was ever stored.
         if (aReportConfig == null)
        {
            System.out.println("ReportConfiguration2 is null!");
            return null;
        }
         try
        {
            // generate the where clause for the explosion report
            // indented report with all parameters
               PMClassMetaData theClassMetaData = (PMDataLayer.getDefaultDL()).getClassMetaData("ExplosionRetrieval");

            theParameter = new PMInstance(theClassMetaData);
		  // For a root, item and EC come from the dialog result and may differ from the node's;
		  // deeper nodes use their own values.
		  if (aRoot == true)
           {
                    theParameter.setValue("item_number", aReportConfig.getItemNumber(), null);
                    theParameter.setValue("ec_number", aReportConfig.getECNumber(), null);
            }
               else
               {
                theParameter.setValue("item_number", aItemNumber, null);
                theParameter.setValue("ec_number", aECN, null);
              }
            // Each request explodes a single structure level, so each expansion shows only direct
            // children.
            theParameter.setValue("level", "0", null);
            theParameter.setValue("structure_level", "1", null);
            theParameter.setValue("report_method", aReportConfig.getReportMethod(), null);
              // The effectivity type method is sent only for report method "2".
              if (aReportConfig.getReportMethod().equals("2"))
                theParameter.setValue("eff_type_mthd", aReportConfig.getEffTypeMethod(), null);
              // "*" is sent as item_type, and graphical_bom is set to "1".
              theParameter.setValue("item_type", "*", null);
              theParameter.setValue("graphical_bom", "1", null);
              if (aLocId == null) aLocId = "";
              theParameter.setValue("location_id", aLocId, null);
              theParameter.setValue("opt_str", "", null);
            theParameter.setValue("status", aReportConfig.getStatus(), null);
              // Date, product and unit are optional and are left unset when the configuration has
              // none.
              if (aReportConfig.getDate() != null)
            theParameter.setValue("date_str", aReportConfig.getDate(), null);
            if (aReportConfig.getProduct() != null)
                theParameter.setValue("prod_id", aReportConfig.getProduct(), null);
            if (aReportConfig.getUnit() != null)
                theParameter.setValue("unit_id", aReportConfig.getUnit(), null);

            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            System.out.println("prod_id  ["+aReportConfig.getProduct()+"]");
            System.out.println("unit_id  ["+aReportConfig.getUnit()+"]");
            System.out.println("date_str ["+aReportConfig.getDate()+"]");
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

            // have parameter object set up, open report, which returns the where clause
           PMNamedList namedList = new PMNamedList();
           // The parameter instance and an empty stream_oid slot go into the named list, and the
           // server writes the stream id into that slot.
           namedList.addTypedObject("object", theParameter);
           namedList.addUntypedValue("stream_oid","");
           // Sent to the ExplosionRetrieval class with cl_open_bom; the two trailing nulls are
           // passed as is.
           PMReturnPackage theRtnPkg = namedList.callServer("ExplosionRetrieval",
                               "cl_open_bom", null, null);
            int theRC = (theRtnPkg.getOverallRC()).getNumber();
            if (theRC < 0)
            {
                displayPMErrorMessage(theRtnPkg);
                System.out.println("Failed to get report stream oid with rc = " + theRC);
                return null;
            }
            // The id is read back from the same named list used for the call, because it is filled
            // in there.
            theWhereClause = namedList.getUntypedValue("stream_oid");
            if (theWhereClause == null || theWhereClause.length() == 0)
            {
                System.out.println("Stream oid value not returned by server");
                return null;
            }
        }
        catch (PMException pex)
        {
            System.out.println("Failed to get report stream oid for item " + aItemNumber);
            System.out.println(pex);
            pex.printStackTrace();
            return null;
        }
        return theWhereClause;
    }

    /**
     * Variant used when source_caller is "4": the same dialog and stored configuration, but the
     * request calls cl_gen_report and the where clause is read from ind_stream_oid. Returns null
     * on the same conditions as getReportWhereClause.
     */
    private String getReportWhereClauseForCATIA(String aItemNumber, String aECN, boolean aRoot, String aLocId, String aStatus)
    {
        String theWhereClause = null;
        ReportConfiguration aReportConfig = null;

        // Shares gbomReportConfig with getReportWhereClause, so a root opened by either one sets
        // the configuration both use.
        if(aRoot == true)
        {
            ReportDialog dialog = new ReportDialog(PMDriver.getFrame(),
                                                                                     aItemNumber,
                                                                                     aECN,
                                                                                     aStatus);
            dialog.show();
            if (dialog.canceled)
				return null;
            if (dialog == null)
            {
                System.out.println("ReportConfiguration1 is null!");
                return null;
            }
            aReportConfig = dialog.getReportConfiguration();
            gbomReportConfig = aReportConfig;
        }
        else
        	aReportConfig = gbomReportConfig;

        PMInstance theParameter = null;
         if (aReportConfig == null)
        {
            System.out.println("ReportConfiguration2 is null!");
            return null;
        }
         try
        {
            // generate the where clause for the explosion report
            // indented report with all parameters
               PMClassMetaData theClassMetaData = (PMDataLayer.getDefaultDL()).getClassMetaData("ExplosionRetrieval");

            theParameter = new PMInstance(theClassMetaData);
		  if (aRoot == true)
           {
                    // This request keys the item with itm_str instead of item_number.
                    theParameter.setValue("itm_str", aReportConfig.getItemNumber(), null);
                    theParameter.setValue("ec_number", aReportConfig.getECNumber(), null);
            }
               else
               {
                theParameter.setValue("itm_str", aItemNumber, null);
                theParameter.setValue("ec_number", aECN, null);
              }
			// No level, graphical_bom or opt_str is set here, unlike the other request.
			theParameter.setValue("structure_level", "1", null);
            theParameter.setValue("report_method", aReportConfig.getReportMethod(), null);
            if (aReportConfig.getReportMethod().equals("2"))
                theParameter.setValue("eff_type_mthd", aReportConfig.getEffTypeMethod(), null);
              theParameter.setValue("item_type", "*", null);
              if (aLocId == null) aLocId = "";
              theParameter.setValue("location_id", aLocId, null);
			theParameter.setValue("status", aReportConfig.getStatus(), null);
			// The inherited source_caller is forwarded to the server as part of the request.
			theParameter.setValue("source_caller", source_caller, null);
			System.out.println("source_caller :"+source_caller);
			// report_type "1" is sent on every request of this kind.
			theParameter.setValue("report_type", "1", null);
			theParameter.setValue("status", aReportConfig.getStatus(), null);
              if (aReportConfig.getDate() != null)
            theParameter.setValue("date_str", aReportConfig.getDate(), null);
            if (aReportConfig.getProduct() != null)
                theParameter.setValue("prod_id", aReportConfig.getProduct(), null);

            if (aReportConfig.getUnit() != null)
                theParameter.setValue("unit_id", aReportConfig.getUnit(), null);

            // have parameter object set up, open report, which returns the where clause
           PMNamedList namedList = new PMNamedList();
           namedList.addTypedObject("object", theParameter);
           namedList.addUntypedValue("stream_oid","");
           namedList.addUntypedValue("ind_stream_oid","");
           // cl_gen_report fills ind_stream_oid as well as stream_oid; only ind_stream_oid is read
           // below.
           PMReturnPackage theRtnPkg = namedList.callServer("ExplosionRetrieval",
                               "cl_gen_report", null, null);
            int theRC = (theRtnPkg.getOverallRC()).getNumber();
            if (theRC < 0)
            {
                displayPMErrorMessage(theRtnPkg);
                System.out.println("Failed to get report stream oid with rc = " + theRC);
                return null;
            }
            // An empty or missing ind_stream_oid yields null and thus no BOM children.
            theWhereClause = namedList.getUntypedValue("ind_stream_oid");
            System.out.println("ind_stream_oid ["+theWhereClause +"]");
            if (theWhereClause == null || theWhereClause.length() == 0)
            {
                System.out.println("stream_oid value not returned by server");
                return null;
            }
        }
        catch (PMException pex)
        {
            System.out.println("Failed to get report stream oid for item " + aItemNumber);
            System.out.println(pex);
            pex.printStackTrace();
            return null;
        }

        return theWhereClause;
    }




    /**
     * Builds a childless node from an item data row, with one value per attribute of the node type
     * in the type's order. The attribute named item_spoid gets the passed value instead of a row
     * column, and coded values are swapped for their external form when a varclass gives one. The
     * node id is db_object_id and il_ec_number joined by '*', the form restore reads.
     */
    PENode instanceToNode(PMInstance aRow, PEType aNodeType, PENode aParentNode, String aItemspoid)
    {
      // Values are built from the type's attribute list, so the node's value array lines up with
      // its attributes by index.
      PEAttribute[] peattrs = aNodeType.getAttributes();
        String[]  attrVal = null;
		// Only PMPEAttribute attributes carry varclass names; any other attribute array gives the
		// empty node at the end.
		if (peattrs instanceof PMPEAttribute[]) {
            System.out.println("PMType::instanceToNode peattrs instanceof PMPEAttribute[]");
            PMPEAttribute[] pmpeattrs = (PMPEAttribute[]) peattrs;
            attrVal = new String[pmpeattrs.length];
            for (int i = 0 ; i < pmpeattrs.length; i++) {
                String attr = ((PEAttribute) pmpeattrs[i]).getName();

                // Example: with spoid "X1" the item_spoid value is "X1" whatever the row holds;
                // every other attribute reads the row column of the same name.
                if (attr.equals ( "item_spoid" ))
                    attrVal[i] =  new String (aItemspoid);
                else
                    attrVal[i] = aRow.getValue(attr);


                String varclass = pmpeattrs[i].getVarclassName();
                // Mapping is skipped for attributes with an empty varclass name and for null
                // values.
                if (!varclass.equals("") && attrVal[i] != null) {
                	String ext = VarclassCache.getVarclass(varclass).getExternal(attrVal[i]);
                	//If the varclass has an external, set it.
                	if (ext != null ) {
                		attrVal[i] = ext;
                	}
                	//else check if there is an external override
                	//and set the external...
                	else {
                		// When the attribute's own varclass has no external value, an override
                		// varclass for the attribute name is tried; if neither maps, the internal
                		// value stays.
                		String override = varclassOverride(((PEAttribute) pmpeattrs[i]).getName());
                		if ((override != null) && (!(override.equals("")))) {
    		            	String ext2 = VarclassCache.getVarclass(override).getExternal(attrVal[i]);
    		            	//If external found set it
    		            	if (ext2 != null ) {
    		            		attrVal[i] = ext2;
    		            	}
                		}
                	}
                }
                // A null value is logged but kept in the array.
                if (attrVal[i] == null) {
                        System.out.println("ERROR! null attribute value for " + ((PEAttribute) pmpeattrs[i]).getName());
                }
            }
		  PELeaf[] children0 = new PELeaf[0];
            // Nodes start with no children; children are filled only when the node is expanded
            // later.
            PENode theNodeToReturn = new PENode(aParentNode ,aNodeType ,  attrVal , children0);

            // Example: db_object_id 123 with EC number E5 gives the id 123*E5, and with an empty
            // EC gives 123*.
            theNodeToReturn.setUuid(new UriUuid(aRow.getValue("db_object_id") + "*" + aRow.getValue("il_ec_number")));
		    return theNodeToReturn;
        }
        // The fallback node has no parent, type, values or children.
        System.out.println("PMType::instanceToNode peattrs instanceof PMPEAttribute[] OOPs");
        return new PENode(null,null,null,null);
    }

// Rebuilds an item node from its uuid ident: the db_object_id, optionally
// followed by '*' and the EC number.
	public PENode restore(Uuid uuid)
	{
		// Splits the id at the first '*' into db_object_id and EC number, opens that
		// ItemEngineeringData object with empty logical keys and builds a node of this type from
		// it. Returns null on a negative return code or a PMException.
		int change = 0;
        String theECN = "";
        String oids_ = "";
        try
        {
            String theNomenk = getName();
            // The id is expected in the form that instanceToNode writes, db_object_id joined with
            // the EC number by '*'.
            String oids = uuid.getIdent();

            System.out.println("The db_object_id in the restore method of itemtype is :" + oids);
            int ind;
            // Example: 123*E5 gives db_object_id 123 and EC E5; an id without '*' is used whole,
            // with an empty EC number.
            if ((ind = oids.indexOf("*")) != -1) {
                theECN = oids.substring(ind + 1, oids.length());
                oids   = oids.substring(0,ind);
            }


        	// Here the object is found by db_object_id, so the logical key fields are sent empty.
        	PMClassMetaData theClassMetaData = (PMDataLayer.getDefaultDL()).getClassMetaData("ItemEngineeringData");
            PMInstance theInstance = new PMInstance(theClassMetaData);
            theInstance.setValue("db_object_id" , oids , null);
            theInstance.setValue("il_ec_number" , theECN , null);
            theInstance.setValue("logical_key@item_number" , "" , null);
            theInstance.setValue("logical_key@loc_id" , "" , null);

            // LIST_SELECTS is used here rather than a subclass's getOpenSubscribes list.
            PMReturnPackage theRtnPkg =  theInstance.callServer("cl_open_object",LIST_SELECTS);
    	    int theRC = (theRtnPkg.getOverallRC()).getNumber();
             if (theRC < 0)
             {
                displayPMErrorMessage(theRtnPkg);
                 System.out.println("Open item failed with RC = "+theRC);
                 System.out.println("Failure is expected if the Doc object does not exists for the item ref object");
                 return null;
            }
            // The three-argument instanceToNode is used here, so no item_spoid value is supplied.
            return instanceToNode(theInstance, this);
		}
		catch (PMException e)
		{
 			System.out.println("Failed to open doc for item ref  object");
			System.out.println(e);
			e.printStackTrace();
			return null;
		}
    }// end of restore
}
