package com.lanvebex.catweb.psfiledriver;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.transform.model.TransformModel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.coreServices.caching.cacheLocation;
import com.lanvebex.catweb.coreServices.caching.cachingProvider;
import com.lanvebex.catweb.coreServices.caching.cachingServicesIF;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.PathManagementIF;
import com.lanvebex.catweb.databackend.dataType.QueryRootIF;
import com.lanvebex.catweb.databackend.dataType.psfileParserIF;
import com.lanvebex.catweb.databackend.resourcemanager.FileTreeManagementIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDL;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDLHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDL;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.Vector;

public class psfileDataModel extends Model implements DataIF,   transferCompletedIF, FileTreeManagementIF  {
	
	
	private CATTreeModelNlsIDL treeModelStub = null;
	private CATStreamerNlsFactoryIDL streamerFactory = null;
	private String markerServerCATIA;               
	private static final String shellServerCATIA = "runServerSetting";
	private String MESSAGE_CORBA_EXCEPTION = BaseLanguage.getMessagesString("Message_4");
	private boolean isConnected;
	

	



	TransformModel tfm = null;
	PEType[] type =null;
	String psparsename = null;
	psfileParserIF psparser = null;
	String environment_name = null;
	PELeaf currentParse = null;
	String[] projects = null;
	String query_name = null;
	KeywordValue[] query_parameters = new KeywordValue[0];
	private QueryRootIF queryinstance = null;
	private Vector tsifV = new Vector(0);
	private Driver driver = null;
	Image image = null;
	Image image2 = null;
	Image image3 = null;
	Image image5 = null;
	Image image6 = null;
	Image image7 = null;
	Image image8 = null;
	Image image9 = null;
	Image image10 = null;
    boolean first = true;
    String currentPath = null;
    String currentURL = null;
    PEType projectType = null;
    PENode[] roots = null;
    String[] filter = null;
    PathManagementIF PIF = null;
    InformationObject IO = null;
	

	/**
	 * Constructor: launches and connects to the CATIA server, then creates
	 * the tree model stub and the streamer factory.
	 * @param name
	 * @param description
	 * @param psparsename class name of the parser
	 * @param environment_name 
	 * @param type
	 * @param projects
	 * @param driver
	 * @param query_name class name of the query root
	 * @param query_parameters
	 * @param pmif
	 * @param obj
	 */
	public psfileDataModel(String name, String description, String psparsename,
			String environment_name, PEType type[], String projects[], Driver driver, String query_name,
			KeywordValue query_parameters[], PathManagementIF pmif, InformationObject obj) {
		
		super(name, description);
		this.type = type;
		this.psparsename = psparsename;
		this.environment_name = environment_name;
		this.projects = projects;
		this.driver = driver;
		this.query_name = query_name;
		this.query_parameters = query_parameters;
		this.PIF = pmif;
		this.IO = obj;
		
		markerServerCATIA                = launchServer(shellServerCATIA);
	    
		System.out.println("Valeur du marker CATIA: " + markerServerCATIA);

	    // Without a server marker there is nothing to bind to, so treeModelStub and
	    // streamerFactory stay null. Every later tree or streamer call would then fail with a
	    // NullPointerException.
	    if (markerServerCATIA == null) return;
	
		
		// The connection is attempted once, with 100 as the second argument. If it fails, the
		// stubs are never created.
		isConnected                      = connectServer(markerServerCATIA, 100);
		
		if (isConnected) {
			
   			 //init treeModelStub
   			 try {
   				CommonSupport.showWaitingCursor();
   		         // Creation of the Factory
   		         CATGlobalFactoryIDL  globalFactory = CATGlobalFactoryIDLHelper.bind(markerServerCATIA, getServerHost());
   		         System.out.println("Binded on global factory");

   		         // Creation of the object
   		         CATFactoryIDL factory = globalFactory.createFactory("CATFileTreeModelNlsFactoryIDLImplementation","GW0LIBCX");
   		         System.out.println("Factory created");

   		         // Narrow to the good interface
   		         CATTreeModelNlsFactoryIDL treeFactory = CATTreeModelNlsFactoryIDLHelper.narrow(factory);
   		         System.out.println("Factory casted");

   		         treeModelStub = treeFactory.create();
   		         System.out.println("stub created");
   		         
   		         // An empty filter is pushed as soon as the stub exists, so the server side starts
   		         // in a known filter state before any node or leaf list is requested.
   		         setFilter("");
		         factory = null;
		         treeFactory = null;
		         // Asks to the Java Virtual Machine to cleanup all the allocated memory
		         System.gc();
		         System.out.println("Factories cleaned-up and gc called");		         
		         // The streamer factory comes from the same global factory and library as the tree
		         // model. testExistence depends on it being set.
		         streamerFactory = CATStreamerNlsFactoryIDLHelper.narrow(globalFactory.createFactory("CATFileStreamerFactoryNlsIDLImpl","GW0LIBCX"));
		         
		         
		         
   			 }
   			 catch(org.omg.CORBA.SystemException e) {
   		        Object tabArgs[] = new Object[1];
   			    tabArgs[0] = e.toString();
   			    CommonSupport.sendNonAckMessage(0, MessageFormat.format(MESSAGE_CORBA_EXCEPTION,tabArgs));
   			    e.printStackTrace();
   			 }
   			 finally {
   			    // The waiting cursor is always hidden, whether or not creation succeeded.
   			    CommonSupport.hideWaitingCursor();
   			 }
 		}// end isConnected
	
		
	} 

	/*
	 * Queries the root leaves through the configured query root class.
	 * Only a String technoname is handled; otherwise an empty array is returned.
	 */
	
	public PELeaf[] QueryRoot(Object technoname, PEType type, String selectioncriteria)
	{
		// The array is created as PENode[], so storing a plain PELeaf into it would throw
		// ArrayStoreException. It is the empty result for a non-String technoname or a missing
		// query root.
		PELeaf result[] = new PENode[0];
		Vector res = new Vector(0);
		if (technoname instanceof String) {
			if (queryinstance== null) {
				// The query root is created lazily. If reflection fails it stays null, and it is
				// retried on the next call.
				initializeQueryRoot();
			}
			if (queryinstance == null) {
				return result;
			}
			result = queryinstance.QueryRoot(technoname,type, selectioncriteria);
			// each result without a file name gets a document named after the leaf
			for(int i=0;i<result.length;i++) {
				// A leaf counts as having no file when its document is null, its path is null, or
				// its path is empty. Such a leaf gets a document named after the leaf itself.
				if (result[i].getDocument() == null || result[i].getDocument().getPathName() == null ||
				result[i].getDocument().getPathName().length() == 0) {
					
					result[i].setDocument(new FileDocumentV4(result[i].getName()));
				}
			}
			return result;
		}
		else
			return result;
	}
	
	
	
	
	/*
	 * call back method for the open document in the browser.  This is where the communication
	 * with the CATS Server happens to download the CATProduct/CATPart/CATDrawing/fav3 file.
	 * At this point, the leaf already has a filename (because it has been treated in alias)
	 */
	
	public PELeaf[] openNode(PENode node) {
		 
		    // Only a childless node whose type holds product structure content is downloaded and
		    // parsed. A node that already has children returns them unchanged, and any other node
		    // gets an empty array, never null.
		    if (node.getChildren() == null && ((PELeaf)node).getType().getProductStructureContent() == true) {
				if (PIF != null) {
					String path = PIF.treat(node); // we need to compute the value
					System.out.println("after request result="+path);
					 ((PELeaf)node).setDocument(new FileDocumentV4(path));
				}
				String file_location = null;
				final PELeaf openedLeaf = (PELeaf)node;
				// The current leaf must be set before the download is requested, because completed()
				// reads the leaf back through getcurrentParse rather than using the node.
				setcurrentParse(openedLeaf);
				// The callback parses the leaf it was created for once the file is cached. If the
				// cached copy is already fresh, that callback fires right here.
				cacheLocation cacheLocationofPEleaf = getCacheLocationofPEleaf(openedLeaf, new transferCompletedIF() {
					public void completed() {
						parseLeaf(openedLeaf);
					}
					public void addTransferServicesIF(transferServicesIF trif) {
						psfileDataModel.this.addTransferServicesIF(trif);
					}
				});
			    file_location = cacheLocationofPEleaf.getDirectory()+java.io.File.separator+cacheLocationofPEleaf.getName();
			    System.out.println("file_location="+file_location);
			    
				// Parsing is left to the transfer callback, which runs once the file is cached.
				// Whatever the parser attached to the node is returned. This is null if parsing
				// added nothing, no parser could be created, or the download has not completed yet.
				return node.getChildren();
				
			}else if (node.getChildren() != null) {
				return node.getChildren();
			}
			else return new PELeaf[0];
			
	}
	
	
	public void setcurrentParse(PELeaf leaf) {
		currentParse = leaf;
	}
	public PELeaf getcurrentParse() {
		return currentParse;
	}

	public cacheLocation getCacheLocationofPEleaf(PELeaf pleaf, transferCompletedIF t)
	{
		System.out.println("leaf to download="+pleaf);
		System.out.println("trnasfer completed="+t);
		
		cachingServicesIF  cachingServices = cachingProvider.getCachingServices(this);
		System.out.println("cachingServicesIF="+cachingServices);

		cacheLocation  input = new cacheLocation("","","","",false);
		cacheLocation cacheLocation = cachingServices.find_in_cache(pleaf);
		// A download is skipped only when the file both exists in the cache and is fresh.
		// Otherwise place_in_cache starts a transfer that later calls t.completed().
		if ((cacheLocation.getExistence() == true) && (cachingServices.is_fresh(pleaf)== true)) {
			//not need to do the download thing here, the file is already present
			t.completed();
		}
		else {
			cacheLocation = cachingServices.place_in_cache(pleaf,t);

		}
		return cacheLocation;
	}
	
    // called when the transfer is completed: parses the cached file of the current leaf
    public void completed() { 
		parseLeaf(getcurrentParse());
	}

	// parses the cached file of the given leaf
	private void parseLeaf(PELeaf leaf) {
		System.out.println("Completed call");
		if (psparser == null) {
			initializeParser();
		}
		if (psparser!= null) {
			cachingServicesIF  cachingServices = cachingProvider.getCachingServices(this);
			cacheLocation  input = new cacheLocation("","","","",false);
	        cacheLocation cacheLocation = cachingServices.find_in_cache(leaf);
	        String wholename = cacheLocation.getDirectory()+java.io.File.separator+cacheLocation.getName();
	        psparser.doParse(leaf,wholename,this.driver);
		}
	}
    
     
  	public void initializeQueryRoot() {
  		System.out.println("----INITIALIZE QueryRoot----------------");
  		try {
  		    // The class is loaded by name and must have a public no-argument constructor and
  		    // implement QueryRootIF. Any failure is logged only and leaves queryinstance null.
  		    queryinstance = (QueryRootIF)(Class.forName(query_name)).newInstance();
  		    // start must run before setParameters, and it receives the InformationObject given to
  		    // the constructor.
  		    queryinstance.start(this.IO);
  		    queryinstance.setParameters(query_parameters);
  		}
  		catch (Exception e) {
  			System.out.println("not able to create new instance"+e);
  		}
  		System.out.println("----END NITIALIZE QueryRoot="+queryinstance+"----------------");
   	}
  	
  	
  	
  	


   		
	
	public void initializeParser() {
		System.out.println("----INITIALIZE PARSER----------------");
		try {
		    // Any failure is logged only and leaves psparser null, in which case callers skip
		    // parsing.
		    psparser = (psfileParserIF)(Class.forName(psparsename)).newInstance();
		}
		catch (Exception e) {
			System.out.println("not able to create new instance"+e);
		}
		System.out.println("----END NITIALIZE PARSER="+psparser+"----------------");
		
	}
	
	 /** 
     * Registers a transferServicesIF with the model, once.
     **/
	
	public void addTransferServicesIF(transferServicesIF i)
    {
    	// Duplicates are detected with equals, so the same service is registered only once.
    	if (!tsifV.contains(i)) tsifV.addElement(i);
    }
	

	/**
	 * returns directory list from path given in parameter
	 * @param chemin
	 * @return the directory names, never null
	 */
	public String[] getDirectoriesUnderDirectory(String chemin) {
    	
    	 String[] listeString = new String[0];
    	 try {
    		 
    		 listeString = getChildBox(chemin);
    		 
    	 }
    	 catch(Exception e) {
    		 System.out.println(e+" unable getDirectoriesUnderDirectory  "+chemin);
    		 e.printStackTrace();
    	 }
    	 // Errors are swallowed and null is mapped to an empty array, so callers always get an
    	 // array.
    	 if (listeString == null) listeString = new String[0];
    	 return listeString;
    	 
     }
	

	public String[] getChildBox(String chemin) throws Exception {
		
		    org.omg.CORBA.ShortHolder ier = new org.omg.CORBA.ShortHolder((short)0);
	        String[] listeString=null;
	        NlsString[] nlsListBox;
	        
	  
	        try {
	            System.out.println("getting node list with chemin " + chemin);
	            // The server reports a status through ier as well as the return value. A CORBA
	            // exception is rethrown after logging.
	            nlsListBox = this.treeModelStub.getNodeList(CorbaServices.convertStringToCorbaString(chemin), ier);
	            if ( nlsListBox != null )
	               listeString = CorbaServices.convertCorbaStringArrayToStringArray( nlsListBox );
	            
	                       
	            System.out.println("getting node list2 + ier=" +ier.value);
	            
	        }
	        catch (org.omg.CORBA.SystemException e) {
	            System.out.println("Error while getting NodeList");
	            e.printStackTrace();
	           throw e;
  	        }
	
	  	   
		    // Any non-zero status from the server is treated as an inaccessible directory, even if
		    // a list was returned.
		    if (ier.value != 0) { 
		    	String exc = "Can't access directory";
		       throw new Exception(exc);
		    }
		    return listeString;
    	
	}
	

	/**
	 * returns the leaf list for a given path
	 * @param chemin : directory on which to get the leaf list
	 * @return the file names, never null
	 */
	public String[] getFilesUnderDirectory(String chemin) {
    	
    	 String[] listeString = new String[0];
    	 try {
    		 listeString = getChildUnit(chemin);
    		
    	 }
    	 catch(Exception e) {
    		 System.out.println(e+" unable getFilesUnderDirectory  "+chemin);
    		 e.printStackTrace();
    	 }
    	 // Errors are swallowed and null is mapped to an empty array, so callers always get an
    	 // array.
    	 if (listeString == null) listeString = new String[0];
    	 return listeString;
    	 
     }
	   

	   public String[] getChildUnit(String chemin) throws Exception{
		    org.omg.CORBA.ShortHolder ier = new org.omg.CORBA.ShortHolder((short)0);
	        String[] listeString=null;
	        NlsString[] nlsListBox;
	       
	  
	        try {
	            System.out.println("getting leaf list");
	            nlsListBox = this.treeModelStub.getLeafList(CorbaServices.convertStringToCorbaString(chemin), ier);
	            if ( nlsListBox != null )
	               listeString = CorbaServices.convertCorbaStringArrayToStringArray( nlsListBox );
	                       
	            System.out.println("getting leaf list");
	            
	        }
	        catch (org.omg.CORBA.SystemException e) {
	            System.out.println("Error while getting LeafList");
	            e.printStackTrace();
	           throw e;
  	        }
	
	  	   
		    // Any non-zero status from the server is treated as an inaccessible directory, even if
		    // a list was returned.
		    if (ier.value != 0) { 
		    	String exc = "Can't access directory";
		       throw new Exception(exc);
		    }
		    return listeString;
	}
	
	   
	   
	   public boolean testExistence(String path) {
		        	 
	        	 
	        	 StreamNlsErrorHolder ier = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
	        	 try {
	        		 
	        		 // A stream is created only to probe the path, with false as the second
	        		 // argument. Existence is judged solely by the CreateOK status, and any
	        		 // exception counts as not existing.
	        		 streamerFactory.create(CorbaServices.convertStringToCorbaString(path),false,ier);
	        		 System.out.println("value="+ier.value);
	        		 if (ier.value == StreamNlsError.CreateOK) {
	        			 return true;
	        		 }
	        		 else return false;
	        	 }
	        	 catch (Exception e) {
	        		 System.out.println("unable to text exsitence on "+path); 
	        		 System.out.println(e);
	        		 e.printStackTrace();
	        		 return false;
	        	 }
	}
    
		
	/**
	 * get FileTreeManagementIF
	 */
	public FileTreeManagementIF getFileTreeManagementIF() {
		return this;
	}
	


	/**
	 * Returns the transform model, created on first use.
	 */
	
    
    public TransformModel getTransformModel() {
    	// The transform model is created on first use and then reused. The check is not
    	// synchronized.
    	if (tfm == null) 
    		tfm = new TransformModel();
    	return tfm;
    	
    }

    // ---------------------------------------------------------
    // Private Methods
    // ---------------------------------------------------------
    
    private synchronized void setFilter(String value) {
       try {
          System.out.println("New filter value: " + value);
          treeModelStub.setFilter(CorbaServices.convertStringToCorbaString(value));
       }
       catch(org.omg.CORBA.SystemException e) {
          Object tabArgs[] = new Object[1];
              tabArgs[0] = e.toString();
          CommonSupport.sendNonAckMessage(0, MessageFormat.format(MESSAGE_CORBA_EXCEPTION,tabArgs));
          e.printStackTrace();
       }
    }    
    
	
}
