/*
 * Supplies the tab nodes shown under a document node. It is a single shared node type whose nodes
 * are tabs named DOC History or DOC Formats; each tab carries its name as its first attribute and
 * has the document node as its father. Opening a tab reads the document ids from that father,
 * queries PMDOCHistType or PMDOCFormatType, and turns the resulting list into leaves. For formats
 * of CDM model documents it also walks up the item tree to build a root-first chain of item UUIDs,
 * which is handed to PMDriver.createCDMADocument. getTabs decides which tabs exist, and PMDOCType
 * also uses it when it creates the tab nodes.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMInstance;
import enovia.datalayer.PMServerList;

import java.awt.Image;
import java.util.Vector;

public class PMDOCTabType extends PMType {

    /**
     * Shared instance, created on the first getInstance call and returned unchanged after that.
     */
    private static PMDOCTabType instance = null;
    private static final String propertiesFile = " ";
    private static final String iconFile = "PMDOCTabIcon.gif";
    private static final String PMClassNameString = "DocVersion";
    private static final String classNameString = "Document Tabs";

    /* location of the PMDOCTabType icon */
    private static final String str_icon_loc = "Resources"+PATH_SEPARATOR+"PMDOCTabIcon.gif";
    /**
     * Loaded once when the class is initialised and set on the instance by the constructor.
     */
    static Image icon=ImageLoader.loadImagefromClassRoot(str_icon_loc);
    private static boolean details = false;
    /**
     * The tab names must match the strings compared in openNode. getTabs returns these arrays
     * themselves, not copies. That lets openNode test which one came back with an identity
     * comparison, and it means callers must not modify them.
     */
    private static final String[] tabs1 = { "DOC History", "DOC Formats" };//this is the default behaviour
    private static final String[] tabs2 = { "DOC Formats" };//no DOC_HISTORY, this is for DMU

    /**
     * Protected so the type is obtained through getInstance, which sets the attributes after
     * construction.
     */
    protected PMDOCTabType() {
        super(classNameString);
        setIcon(icon);                      // set Icon image
        setLocationImage(str_icon_loc);
    }

    public static PMDOCTabType getInstance() {
        if(instance == null) {
            instance = new PMDOCTabType();
            // Attributes are loaded only on this first call, from the tab attribute set looked up
            // by the class name.
            instance.setAttributes(instance.getTabAttributes(classNameString));
        }
        return instance;
    }

    public boolean CanbeRoot() {
        return false;
    }

    protected String getFilename() {
        return propertiesFile; 
    }

    /**
     * Tab nodes exist only beneath a document node and CanbeRoot is false, so any search ends here
     * with an empty array, whatever the search object or name.
     */
    PELeaf[] queryRoot(Object searchObject, String name) {

        System.out.println ("Search Object unknown");

        return new PELeaf[0];
    }

    //=============================================================

    /**
    * Fetches the leaves of the tab node: the document history or the document formats,
    * depending on the name of the tab.
    *
    *  @return : PELeaf[]
    *  @param : the tab node, whose father is the document node.
    */

    PELeaf[] openNode( PENode node ) {

        PELeaf[] leaves = null;

        if( node == null ) {

            System.out.println( "ERROR PMDOCTabType::openNode node == null ");

            return null;

        }

        System.out.println( "PMDOCTabType::openNode 1");

        // The tab name is attribute 0, as set by PMDOCType.openNode when it builds the tab nodes;
        // a node that is not a PELeaf fails this cast.
        String TabName      = ((PELeaf)node).getAttributeValues()[0];

        System.out.println( "PMDOCTabType::openNode 2");

        PENode father       = (PENode)(((PELeaf)node).getFather());

        System.out.println( "PMDOCTabType::openNode 3" );

        // The history query uses the id of the document revision, while the format query below
        // uses the father's own db_object_id.
        String strDocId     = new String( PMType.getAttributeValue("doc_revision@db_object_id", father));

        System.out.println( "PMDOCTabType::openNode 4" );

        String strDocType   = new String( PMType.getAttributeValue("doc_revision@doc_type@curr_key", father) );

        System.out.println( "PMDOCTabType Document Type ["+strDocType+"]");

        String strDbId      = PMType.getAttributeValue("db_object_id", father);

        // Without the father's own db_object_id the method returns an empty array before either
        // tab is queried, even for the history tab.
        if (strDbId == null) {

            PMType.sendDebugMessage( " NO db_object_id found at Document openNode");

            return new PELeaf[0];

        }

        if (TabName.equals("DOC History")) {

            System.out.println( "PMDOCTabType Doc History detected");

            PMDOCHistType docSPOID = PMDOCHistType.getInstance();

            // The where clause matches history entries whose document id equals the revision id;
            // an id of 42 gives &=(document@db_object_id, '42').
            PMServerList list = docSPOID.queryId( "&=(document@db_object_id, '" + strDocId + "')" );
            leaves = docSPOID.listToLeaves( list, node );

        } else if (TabName.equals("DOC Formats")) {

            System.out.println( "PMDOCTabType Document Formats " );

            PMDOCFormatType docFormats = PMDOCFormatType.getInstance();

            PMServerList list = docFormats.queryId( strDbId );

            Document [] docInfo = null;

            int count = list.getSize();

            System.out.println( "PMDOCTabType number of formats ["+count+"]");

            // One Document per format row, at the same index as its row, so listToLeaves receives
            // docInfo in the same order as the list.
            docInfo = new Document[count];

            for (int i=0; i< count; i++) {

                PMInstance instance    = list.getInstance( i );

                String filename = instance.getValue( "handle" );

                System.out.println("File name "+i+"["+filename+"]");

                Vector positionSpoid = new Vector();

                // For CDM model documents the expected chain is item node, item-ref node, document
                // node, tab node. When the two upper levels are not of those types, positionSpoid
                // stays empty and the document is created without a position.
                if(strDocType.equals(PMDriver.CDM_MODEL_DOCUMENT_TYPE)) {

                    PELeaf nodePMItemRefType = (PENode)father.getFather();

                    PENode nodePMItemTypeOfDoc  = null;

                    if(nodePMItemRefType != null && nodePMItemRefType.getType() instanceof PMItemRefType) {

                        nodePMItemTypeOfDoc  = (PENode)nodePMItemRefType.getFather();

                        if(nodePMItemTypeOfDoc != null && nodePMItemTypeOfDoc.getType() instanceof PMItemType) {

                            positionSpoid=getPositionSpoid(nodePMItemTypeOfDoc);

                        }

                    }

                    System.out.println("CDMA Model document format type detected");

                    docInfo[i] = createCDMDocument(instance, positionSpoid);

                } else {   

                    // Identity test on the returned array: it differs from tabs1 only when getTabs
                    // returned tabs2 (DMU mode with an item parent), and then the whole result is
                    // empty, not just this row. The check sits inside the loop, so a document with
                    // no format rows skips it and gets whatever listToLeaves returns for an empty
                    // list.
                    if(tabs1!=getTabs(father)){
                        System.out.println("This is invalid tab");
                        return new PELeaf[0];
                    }

                    System.out.println("Standard Document(non-CDMA Model) format type detected");

                    docInfo[i] = new PMDocument(filename);

                    System.out.println("New code");

                }

            }

            System.out.println("<<< PMDOCTabType::openNode ");

            // The format leaves are attached under the tab node together with their matching
            // Document objects.
            leaves = docFormats.listToLeaves( list, node,  docInfo );

        } else {

            System.out.println("ERROR PMDOCTabType invalid Tab Name");

            System.out.println("<<< PMDOCTabType::openNode ");

            return new PELeaf[0];
        }

        return leaves;

    }

    //=============================================================

    public static String[] getTabs(PENode node){
        // Expects the document node; the tab set depends on its father. A document loses the
        // history tab only when it sits under an item-ref node that is itself under an item node
        // and ReportDialog.DMUFirst() is true. Every other case, including a document with no
        // father, ends by returning tabs1.
        System.out.println("looking for tabs here");

        PELeaf fatherItemRefNodeTemp = (PENode)(((PELeaf)node).getFather());
        System.out.println("fatherItemRefNode"+fatherItemRefNodeTemp);

        if(fatherItemRefNodeTemp != null){
            PEType typeOfFatherItemRef=fatherItemRefNodeTemp.getType();

            System.out.println(typeOfFatherItemRef+typeOfFatherItemRef.getName());

            if(typeOfFatherItemRef instanceof PMItemRefType) {

                PELeaf nodePMItemType  = (PENode)fatherItemRefNodeTemp.getFather();
                if(nodePMItemType != null && nodePMItemType.getType() instanceof PMItemType) {

                    // in DMU mode only the formats are shown
                    if(ReportDialog.DMUFirst()){
                        System.out.println("No History");
                        return tabs2;
                    }
                    else{
                        System.out.println("History and Formats");
                        return tabs1;
                    }
                }

            }

        }
        else
            System.out.println("Standard PM document");
            // This return is outside the else despite its indentation, so it also ends the
            // item-ref paths that did not return earlier.
            return tabs1;
    }



    public static String getClassNameStr(){

        return classNameString;

    }

    /** Creates CDMA Document for the instance */

    private static Document createCDMDocument(PMInstance instance, Vector positionSpoid){

        System.out.println(">>>PMDOCTabType::createCDMADocument");



        // The filename is only logged here; the returned Document is the one built by
        // PMDriver.createCDMADocument from the row, 0 and the position chain.
        String filename    = instance.getValue( "handle" );

        System.out.println("1");

        System.out.println("File name ["+filename+"]");



        Document doc=new  Document(filename);

        System.out.println("Call to Create the cdma document ");

        doc=PMDriver.createCDMADocument(instance, 0, positionSpoid);

        System.out.println("Call to Create the cdma document DONE");

        System.out.println("2");



        System.out.println("<<<PMDOCTabType::createCDMADocument");

        return doc;

    }

    /**Placing the Position into the vector in correct order */
    private static Vector getPositionSpoid(PENode node){
        /**UUIDs of the item and of its father items*/
        Vector positionSpoid=new Vector();
        // A null node gives an empty chain. The starting node's spoid is taken whatever its type;
        // only the fathers walked afterwards must be PMItemType nodes.
        if(node==null)
            return positionSpoid;
        boolean goToFather=false;
        //Initial spoid and logical key
        String tempSpoid=PMType.getAttributeValue("item_spoid",node);
        String logicalKey=PMType.getAttributeValue("logical_key@item_number",node);
        System.out.println("Starting of get Position spoid for item>> "+logicalKey);

        //Build the vector from the child to the root of the bill
        if(tempSpoid!=null && tempSpoid.length()>0){
            // Missing or empty spoids are skipped, so the chain can be shorter than the number of
            // levels walked.
            byte tempBytes[]=PMDriver.getBytesFromSpoid(tempSpoid);
            Uuid tempUUID=new CDMAUuid(tempBytes);
            System.out.println("Printing CDMAUUId >>"+tempUUID.toString());
            positionSpoid.addElement(tempUUID);
        }            
        System.out.println("End of get Position spoid for item<< "+logicalKey);
        //Get the super node
        PELeaf parent=(PENode)node.getFather();
        PELeaf tempNode=parent;
        // The walk goes on only while each father is an item node; the first father of another
        // type, or no father, stops it.
        if(parent==null){
            goToFather=false;
        }
        else if(!(parent.getType() instanceof PMItemType)){
            goToFather=false;
        }
        else{
            goToFather=true;
        }
        //Check Condition to ensure that we can move to father node
        while(goToFather){
            tempSpoid=PMType.getAttributeValue("item_spoid",tempNode);
            logicalKey=PMType.getAttributeValue("logical_key@item_number",tempNode);
            System.out.println("Starting  of  get Position spoid for item>>>> "+logicalKey);
            if(tempSpoid!=null && tempSpoid.length()>0){
                byte tempBytes[]=PMDriver.getBytesFromSpoid(tempSpoid);
                Uuid tempUUID=new CDMAUuid(tempBytes);
                System.out.println("Printing CDMAUUId >>"+tempUUID.toString());
                positionSpoid.addElement(tempUUID);

            }
            System.out.println("End of get Position spoid for item<<<< "+logicalKey);
            parent=(PENode)tempNode.getFather();
            if(parent==null)
                goToFather=false;
            else if(!(parent.getType() instanceof PMItemType))
                goToFather=false;
            else{
                goToFather=true;
                tempNode=parent;
            }

        }

        /**Placing the elements into correct order */
        int size=positionSpoid.size();
        Vector UUIDPosition=new Vector(size);
        // The UUIDs are collected child-first and returned root-first: for item C under B under A
        // the walk gives [C, B, A] and the result is [A, B, C].
        for(int i=size-1;i>=0;i--){
            UUIDPosition.addElement(positionSpoid.elementAt(i));
        }

        return UUIDPosition;

    }



}
