/*
 * Defines the document-version node type, a single shared PMType for PM class DocVersion that can
 * be a tree root. queryRoot runs either a document-number prefix query or a query built from query
 * elements. It records a status message in strDoc, shows it through msgDoc, and turns the list
 * into nodes. Opening a document node creates one PMDOCTabType node per tab, and
 * PMDOCTabType.openNode later expands those tabs. Further helpers extract a version's files to a
 * directory the user picks, open one version by its keys, and restore a node from a saved uuid.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMInstance;
import enovia.datalayer.PMList;
import enovia.datalayer.PMNamedList;
import enovia.datalayer.PMReturnCode;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.awt.Image;
import java.util.Vector;


/** Document type */
public class PMDOCType
    extends PMType {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static PMDOCType   instance = null;

    /**
     * Last query status message, overwritten by a query that opens a list or, in queryOnName,
     * fails with an error code. queryRoot shows whatever value it holds after the query, so a
     * query that stops before setting it repeats the previous message.
     */
    private String strDoc; 
   
    
    private static final String PMClassNameString = "DocVersion"; 
    private static final String classNameString = "Documents";
    private static final String shortclassName = "DOC";
    private static final String propertiesFile = "PMDOC.properties";
    private static final String iconFile = "PMDocIcon.gif"; 
    public static String CDM_MODEL_DOCUMENT_TYPE = "CDM Model";                    
    private static final String iconPath = "Resources"+PATH_SEPARATOR+"PMDocIcon.gif";
    static Image icon=ImageLoader.loadImagefromClassRoot(iconPath);               
    private static final String LIST_SELECTS_STR = null;
        
    // NESSARY TO INSTANCIATE THE CLASS
    /** zero-argument constructor */
    protected PMDOCType() {
        super(classNameString);

        setIcon(icon);                                          // set Icon image
        setLocationImage(iconPath);                
    }

    // NESSARY TO INSTANCIATE THE CLASS
    /** get instance of DOCType factory */
    public static PMDOCType getInstance() {

        // The first call creates the instance and loads its attributes and supported query codes;
        // later calls return it unchanged.
        if(instance == null) {
            instance = new PMDOCType();
            instance.setAttributes(instance.getAttributes());
            instance.setSupportedQueries(instance.getSupportedQueries());
        }
        return instance;
    }

    protected String getFilename() {
        return propertiesFile; 
    }

    /** Retrieve the queries supported on this type */

    public int[] getSupportedQueries() {

    	// A new array on every call, holding the codes 0 and 1.
    	int[] tab={0, 1};
    	return tab;
    }

    //------------------------------------------------
    public boolean CanbeRoot() {
        return true;
    }



    /**
    * Queries the document versions either by name or by a set of query elements
    * and converts the resulting list into an array of PENodes.
    *
    *  @return : PELeaf[]
    *  @param : the search object (a name or an array of query elements).
    */

    PELeaf[] queryRoot( Object sSearchObject, String strQuery ) {

	    // A String selects the document-number prefix query and an ElementOfQuery[] selects the
	    // element query. Anything else, including null, gets an empty array and no status message.
	    if (sSearchObject instanceof String) {

	        PMServerList list = queryOnName( (String) sSearchObject  );
            msgDoc(strDoc);
	        return listToNodes( list );
	    } else if (sSearchObject instanceof ElementOfQuery[]) {
	        PMServerList list = queryDOCs( (ElementOfQuery[]) sSearchObject  );
            msgDoc(strDoc);
	        return listToNodes( list );
	    }

        System.out.println ("Search Object unknown");  

        return new PELeaf[0];
    }    


    /**
    * Creates one tab node for each tab of the document
    * (history and formats, or formats only).
    *
    *  @return : PELeaf[]
    *  @param : the document node.
    */
     
    PELeaf[] openNode( PENode node ) {

        PENode thisNode = node;

        // Uses the same tab rule as PMDOCTabType, so every tab created here is one that
        // PMDOCTabType.openNode can expand.
        String[] tabs = PMDOCTabType.getTabs(thisNode); //test for DMU

        int tab_count1 = tabs.length;



        if (tab_count1 < 1) {

            // code should never get here

            return new PELeaf[0];

        }

        PELeaf[] tab_leaves = new PELeaf[tab_count1];

        for(int i=0; i< tab_count1; i++) {

            // All tab nodes share the single PMDOCTabType instance as their type.
            PMType tab_leaf = PMDOCTabType.getInstance();

            // The tab name becomes attribute 0, which PMDOCTabType.openNode reads to choose
            // between history and formats.
            String[] attrs ={ tabs[i]};

            PELeaf[] reserved_leaves = new PELeaf[0];

            // Each tab's father is this document node and it starts with no children;
            // PMDOCTabType.openNode later reads the document ids from that father.
            tab_leaves[i] = new PENode( thisNode, tab_leaf, attrs, reserved_leaves );

            tab_leaves[i].setName( tabs[i] );

            // Every tab node gets a UriUuid built from the same fixed string.
            tab_leaves[i].setUuid(new UriUuid("toto"));

        }

        return tab_leaves; 

    }

    //=============================================================

    /**
    * Queries the document versions whose number starts with the given text,
    * sorted by title, revision and sheet number.
    *
    *  @return : PMServerList, or null if the query fails
    *  @param : the beginning of the document number.
    */
    private PMServerList queryOnName(String where) {
    
    CommonSupport.showWaitingCursor();
    
    // A term without a trailing % is upper-cased and made a prefix pattern, so ab12 becomes AB12%.
    // A term that already ends in % is used as typed, case included.
    if( !where.endsWith("%") ) {
        where = where.toUpperCase() + "%";
    }
    
	try {                        
	    PMClassMetaData cmd = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);
	    PMServerList list = new PMServerList(cmd);                  
	    list.addSelect( super.LIST_SELECTS );
	    // Single quotes are doubled so the term stays inside the quoted literal, e.g. O'K becomes
	    // O''K.
	    list.addWhere( "&LIKE(doc_revision@doc_number, '" + where.replace("'", "''") + "')" );
	    // Results sort by title, then revision number, then sheet number.
	    list.addOrderBy("doc_revision@doc_title");
	    list.addOrderBy("doc_revision@doc_rev_num_v");
	    list.addOrderBy("doc_revision@sheet_num");                                           
	    PMReturnPackage pack = list.openList();
	    PMReturnCode rc = pack.getOverallRC();
	    CommonSupport.hideWaitingCursor();                                
	    // A negative overall return code counts as failure. The status becomes 0 Items found and
	    // the error package is shown; code -600 also shows No matches found.
	    if( rc.getNumber() < 0 ) { // Error handling
          System.out.println("DOC failed with rc = " + rc.getNumber()); 
          strDoc="0 Items found";
	      displayPMErrorMessage( pack );
	      if( rc.getNumber() == -600 ) {
		    sendGUIMessage("No matches found");
	      }
	      return null;
	    }                                      
        // The status message reports the row total given by the server, e.g. Item query found 12
        // items.
        strDoc="Item query found "+list.getTotalRowsOnServer()+" items";
          System.out.println(strDoc);
	    
	    return list;
	} catch (PMException ex) {      	
	   // After an exception the method returns null and strDoc keeps its previous value.
	   dumpTrace(QUERY_FAIL, ex);
	}
	return null;
   }

   /**
   * Queries the document versions with the given query elements.
   * Elements without an operator are not allowed and are reported to the user.
   *
   * @return : PMServerList, or null if no clause was built or the query fails
   * @param : An array of various query elements.
   */
    private PMServerList queryDOCs(ElementOfQuery[] queries) {

	    // Set once any clause has been added; if none is added, no list is opened and null is
	    // returned.
	    boolean executed = false;

		try {

	    	PMClassMetaData cmd = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);

	    	PMServerList list = new PMServerList(cmd);

	    	list.addSelect( super.LIST_SELECTS );

		    for (int x = 0; x < queries.length; x ++) {

			   // An element with an empty operator is reported to the user and skipped, while the
			   // remaining elements are still used.
			   if (queries[x].getOperator().equals(""  )) {

    			   sendGUIMessage("Query on " + queries[x].getAttribute().getAlias() + " is not allowed");

			   } else {

	            System.out.println("queryElement [" + queries[x] + "]");

                String clause = createClause(queries[x]);

                System.out.println("clause = [" + clause + "]" );   
                
                // createClause can return null for an element; such an element adds nothing and
                // does not count as executed.
                if (clause != null) {
    
                    list.addWhere( clause );

				    executed = true;

				}

			   }

		    }

	      // All accepted clauses go onto the same list, which is opened once and sorted by
	      // document number only.
	      if (executed) {

				// Add the order in which the list is sorted 

				list.addOrderBy("doc_revision@doc_number");
    
			    PMReturnPackage pack = list.openList();

				PMReturnCode rc = pack.getOverallRC();

				// Unlike queryOnName, a failure here leaves strDoc unchanged.
				if (rc.getNumber() < 0) { // Error handling

                    System.out.println("DOC query failed with rc = " + rc.getNumber()); 

			       	displayPMErrorMessage( pack );

		       		return null;
				}

            strDoc = "Item query found "+list.getTotalRowsOnServer()+" items";

             System.out.println(strDoc);
				
				return list;

	      }

		} catch (PMException ex) {      	

	       	dumpTrace(QUERY_FAIL, ex);

		}

	    return null;

    }

    public static PMServerList queryOnDocumentVerNum( String whereClause1, 

													String whereClause2, 

													String whereClause3, 

													String whereClause4 ) {

        try { 

            PMClassMetaData classMetaData = PMDataLayer.getDefaultDL().getClassMetaData( PMClassNameString ); 

            PMServerList list = new PMServerList( classMetaData );

            list.addWhere( whereClause1 );

            list.addWhere( whereClause2 );

            list.addWhere( whereClause3 );

            list.addWhere( whereClause4 );

            // the list is built but never opened
            return null;

        } catch (PMException ex) {

            System.out.println("Error on queryOnDocumentVerNum");             

            return null;

        }

    }

   public static String getClassNameStr(){

	   return classNameString;

   }



    // stores the document status and pops it up as a message
   private void msgDoc(String strDoc){
      // Keeps the message and shows it through the shared PMQueryDataIFImpl instance; queryRoot
      // passes the field itself, so the assignment does not change its value.
      this.strDoc=strDoc;
      PMQueryDataIFImpl.getPMQueryInstance().popMsg(strDoc);
      return;
   }

    private void extractNode( PENode thisNode ) {

        String sInstanceName = "";

        Vector vect = new Vector();

        vect = extractDocument(thisNode);

        System.out.println("Files Extracted "+ vect.toString());



    }



    /**
     * Extracts the files of one document version to a directory the user chooses and returns their
     * full paths. When a server error, a cancelled dialog or an exception stops it before the
     * format loop, the returned vector is empty.
     */
    public static Vector extractDocument( PELeaf document ) {

        System.out.println(">>PMDOCType.extractDocument");

        String docNumber = null;

        String sheetNumber = null;

        String docRevNum = null;



			// Document number and revision identify the version for the two server calls below.
			docNumber = PMType.getAttributeValue("doc_revision@doc_number", document);

			sheetNumber = PMType.getAttributeValue("doc_revision@sheet_num", document);

			docRevNum = PMType.getAttributeValue("doc_revision@doc_rev_num", document);

        

        Vector vect = new Vector();

        String tmpfilename = "";

        String filename = "";

 

		// Set up the class meta data/instance pair

		try { 

				PMClassMetaData classMetaData = PMDataLayer.getDefaultDL().getClassMetaData( PMClassNameString );

				PMInstance instance = new PMInstance( classMetaData );


			    // db_object_id and the version number start empty; db_object_id is read back from
			    // this instance after the extract call to find the formats.
			    instance.setValue("db_object_id", "", null);

			    instance.setValue("doc_revision@doc_number", docNumber, null);

			    instance.setValue("doc_revision@doc_rev_num", docRevNum, null);

			    instance.setValue("doc_ver_num", "", null);

				// cl_extract_dflts supplies the default node, read from
				// doc_primary_fmt@nct_inst@node before the dialog opens.
				PMReturnPackage pack = instance.callServer( "cl_extract_dflts", null );

				int rc = pack.getOverallRC().getNumber();

				if( rc < 0 ) { // Error handling

		    		System.out.println("Failed to get doc extract defaults with rc = " + rc); 

					displayPMErrorMessage( pack );

                    return vect;

                } else {

			    	DocExtractDialog dlg = new DocExtractDialog(PMDriver.getFrame());

		        	String node = instance.getValue("doc_primary_fmt@nct_inst@node");

		        	dlg.setNode(node);

        			// The dialog is preset with the server temp directory and the server name. The
        			// user's node and directory are then written back into the instance, and the
        			// directory is also kept for building the paths.
        			String directory = PMType.getServerTempDir();

		            System.out.println("temDir ["+directory+"]");

					String hostname = PMType.getServerName();

		        	dlg.setDirectory(directory);

		        	dlg.setNode(hostname);

		        	dlg.show();

		        	// A cancelled dialog ends the extraction with an empty result.
		        	if(dlg.canceled) {

						return vect;

					}

					instance.setValue("doc_primary_fmt@nct_inst@node", dlg.getNode(), null);

					instance.setValue("doc_primary_fmt@directory", dlg.getDirectory(), null);

					directory = dlg.getDirectory();

			  	PMNamedList inList = new PMNamedList();

				// The instance is sent to cl_extract_doc in a named list under the key object,
				// with server_init set to 1.
				inList.addTypedObject("object", instance);

				inList.addUntypedValue("server_init", "1");



				// Extract Document

				PMReturnPackage pack1 = inList.callServer( PMClassNameString, "cl_extract_doc", null, null );

				int rc1 = pack1.getOverallRC().getNumber();

				if (rc1 < 0) { // Error handling

 					System.out.println("Failed to get extract doc with rc = " + rc1); 

					displayPMErrorMessage( pack1 );

                    return vect;

        		}

				String docDbid =instance.getValue("db_object_id");

                System.out.println("docDbid "+docDbid);

				// Get Document Formats
                PMList formats = PMDOCFormatType.getInstance().queryId( docDbid );
                    
                PMInstance docFormatInstance = null; 

                // Each format row gives one path made by appending its handle directly to the
                // chosen directory, so the directory needs its own trailing separator: out/ and
                // a.model give out/a.model.
                int PMListSize=formats.getSize();

				for (int x =0 ; x < PMListSize; x++){

                    docFormatInstance = formats.getInstance(x);

            		String sTempFilesDir = directory;

	        		String sDocFilename = docFormatInstance.getValue("handle");

            		sTempFilesDir += sDocFilename;

		        	vect.addElement(sTempFilesDir);		

		        	System.out.println("File Name from PM Repository: ["+ sTempFilesDir + "]");

		        }

                System.out.println("Document Extract Successful !");

				}

	   	   } catch (PMException ex) {

			   System.out.println("Failed to extract the document");

			   System.out.println(ex);

			   ex.printStackTrace();

   		   }

		   System.out.println("<<PMDOCType.extractDocument");

           return vect;

    }

    
    /**
     * Opens one document version by number, revision, sheet and version through cl_open_object
     * with the list selects. It returns that instance, or null when the server reports a negative
     * code or throws.
     */
    public PMInstance openItemRefDoc( String docNumber,
                                      String docRevNum, 
                                      String sheetNumber, 
                                      String versionNumber ) {
                                    
        PMInstance instance = null;
        System.out.println("docNum    ["+docNumber+"]");
        System.out.println("docRevNum ["+docRevNum+"]");
        System.out.println("sheetNum  ["+sheetNumber+"]");
        System.out.println("verNum    ["+versionNumber+"]");
		try { 
                PMClassMetaData classMetaData = PMDataLayer.getDefaultDL().getClassMetaData( PMClassNameString );               
                instance = new PMInstance( classMetaData );               
                instance.setValue("db_object_id", "", null);
                instance.setValue("doc_revision@doc_number", docNumber, null);
                instance.setValue("doc_revision@doc_rev_num", docRevNum, null);
                instance.setValue("doc_revision@sheet_num", sheetNumber, null);
                instance.setValue("doc_ver_num", versionNumber, null);
				PMReturnPackage pack = instance.callServer( "cl_open_object", super.LIST_SELECTS );

				int rc = pack.getOverallRC().getNumber();

				if( rc < 0 ) { // Error handling
                   System.out.println("Open item failed with RC = " + rc); 
                   System.out.println("Failure is expected if the Doc object does not exists for the item ref object");
				   displayPMErrorMessage( pack );
				   return null;
               }
   	   } catch (PMException ex) {
			   System.out.println("Failed to open doc for item ref  object");
			   System.out.println(ex);			  
			   ex.printStackTrace();
			   return null;
   		   }
           return instance;
    }
     
     /**
      * Rebuilds a document node from a saved uuid whose ident is used as the db_object_id; the
      * other key fields are sent empty. Returns null when the open fails.
      */
     public PENode restore (Uuid uuid) {

 
        PMInstance instance = null;
        PENode node = null;
        String db_object_id = null;
        try {
            db_object_id = uuid.getIdent();
            System.out.println("The db_object_id in the restore method of docs is :"+db_object_id);
	    PMClassMetaData classMetaData = PMDataLayer.getDefaultDL().getClassMetaData( PMClassNameString );
	     instance = new PMInstance( classMetaData );
               
            instance.setValue("db_object_id", db_object_id, null);
            instance.setValue("doc_revision@doc_number", "", null);
            instance.setValue("doc_revision@doc_rev_num", "", null);
            instance.setValue("doc_revision@sheet_num","", null);
            instance.setValue("doc_ver_num","", null);
	    PMReturnPackage pack = instance.callServer( "cl_open_object", super.LIST_SELECTS );
	    int rc = pack.getOverallRC().getNumber();
	    if( rc < 0 ) { // Error handling
                System.out.println("Open item failed with RC = " + rc); 
                System.out.println("Failure is expected if the Doc object does not exists for the item ref object");
				 displayPMErrorMessage( pack );
				 return null;
            }
   	   } 
      catch (PMException ex) {
	System.out.println("Failed to open doc for item ref  object");
	System.out.println(ex);			  
	ex.printStackTrace();
	return null;
      }         
      node=instanceToNode(instance,this);      
      return node;
    }
    
 }
