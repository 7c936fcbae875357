/*
 * Answers spec-object requests from local files and XML resources, with no answer stream involved.
 * executeRequests reads the name of the first request and dispatches to a private handler. Each
 * handler reads the request's inputs, fills its outputs or its CATResult, and usually returns a
 * one-element array holding the request itself. Container and environment bookkeeping is delegated
 * to the connector set by init, and the connector's local document, cached at init, creates
 * applicative containers and loads XML resources. File queries walk the tree under the rootPath
 * property of FileQueryDriver.properties and match file names by equality, containment, suffix or
 * prefix. init must run before anything else, because connector and document start null.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Tube answering requests by querying files of the local file system.
 */
public class CATFileTube extends CATBasicTube {

    /**
     * Set only by init; every delegating method and most handlers dereference it, so a call before
     * init fails with a NullPointerException.
     */
    CATIConnector       connector;
    /**
     * Cached from the connector at init; creates the FileDrivers.datas and FileQueryValues.datas
     * containers and loads the XML resources in load.
     */
    CATDocument         document;
    /**
     * Holds the objects instantiated by the latest executeSimpleQuery; each new query removes the
     * previous container before creating a fresh one.
     */
    CATIContainer       _querydatascontainer;
    /**
     * Only read and written by its getter and setter; no request handling here consults it.
     */
    private int         _streamVersion = 2;

    /**
     * Shared by all instances; besides println, its getActive flag decides whether objects are
     * dumped and some stack traces printed.
     */
    static Trace     traceFileTube      = Trace.getInstance("CATFileTube");

	/**
	 * Resolves every path string in this class into a File, including request UUIDs, rootPath and
	 * child paths during the directory walk.
	 */
	private BrowserServices bs=BrowserServices.get();

    //Returns the Stream Version      
	public int getStreamVersion() {
				return _streamVersion;
			   }	

	//Sets the Stream Version       
	 public void setStreamVersion(int iStreamVersion) {
                        _streamVersion = iStreamVersion;		   	
			 }
				
    public CATFileTube() {}
    
     /**
      * Passes this tube to the connector, so the connector can call back into it.
      */
     public CATISpecObject getContainerList()
                 throws CATRequestExecutionFailedException{
    	 			return connector.getContainerList(this);
				}		
                    
    public void initContainer(String envName)
             throws CATRequestExecutionFailedException{
            	 traceFileTube.println("initContainer envName=" + envName);
		 				connector.initContainer(this, envName);
				}

    /**
     * Unlike initContainer, this tube is not passed; the connector builds the client environment
     * alone.
     */
    public CATIContainer initClientEnv(String envName) 
                               throws CATRequestExecutionFailedException {
					return connector.initClientEnv(envName);
							}												

    public CATIContainer initClientContainer(String containerName)
                                      throws CATRequestExecutionFailedException {
			return connector.initClientContainer(containerName);
				}								  

	/**
	 * Always returns null and never reads the argument; Get below behaves the same way.
	 */
	public byte[] Put ( byte[] arr) { return null;}
	
	public byte[] Get ( byte[] arr) { return null;}
	
	public CATIConnector getConnector(){ return connector; }	

    /**
     * applicationName is only traced; the connector is stored before its local document is read,
     * so both fields are set together.
     */
    public void init(String applicationName, CATIConnector connector) 
                       throws CATConnectionFailureException {
		this.connector = connector;
		this.document = connector.getLocalDocument();
		traceFileTube.println("applicationName=" + applicationName + " document=" + document);
			  }
 
    /**
     * propertiesTable is ignored; this overload does exactly what the two-argument init does.
     */
    public void init(String applicationName, CATIConnector connector, Hashtable propertiesTable)
                       throws CATConnectionFailureException {
		this.connector = connector;
		this.document = connector.getLocalDocument();
		traceFileTube.println("applicationName=" + applicationName + " document=" + document);
			  }
	
	/**
	 * Asks the connector each time instead of returning the cached document field.
	 */
	public CATDocument getLocalDocument(){ return connector.getLocalDocument(); }

	public void initEnv(String envName) throws CATRequestExecutionFailedException 
	{
        traceFileTube.println("initEnv envName="+envName);
		connector.initEnv(this, envName);
		}
		
	/**
	 * These put, get and remove methods only forward to the connector, which owns the separate
	 * env, container and client registries.
	 */
	public void putEnv(String envName, CATIContainer container) {  connector.putEnv(envName, container); }
	
	public void putContainer(String containerName, CATIContainer container) {
		connector.putContainer(containerName, container);
		}
	
	public CATIContainer getEnv(String envName) { return connector.getEnv(envName);}
	
	public CATIContainer getContainer(String containerName) {
		return connector.getContainer(containerName);
			 }
			 
	public CATIContainer getClientEnv(String envName){
		return connector.getClientEnv(envName);
			    }
	
	public CATIContainer getClientContainer(String containerName) {
		return connector.getClientContainer(containerName);
			 }
			 
	public void removeContainer(String containerName)	{ connector.removeContainer(containerName); }
	
	public void removeAllContainer()	{ connector.removeAllContainer(); }
	
        public CATISpecObject getObject(String envName, String objectName)	
                 throws CATRequestExecutionFailedException{
               return connector.getObject(this, envName, objectName);	
				}
			
    /**
     * Only requests[0] is examined, and it must be a CATIRequest, since it is cast; an empty array
     * throws ArrayIndexOutOfBoundsException. Names are compared case-sensitively. An unknown name
     * yields the empty array, while GetEnv and GetContainer may yield null when their parameter
     * cannot be read.
     */
    public CATISpecObject[] executeRequests(CATISpecObject[] requests)
                     throws CATRequestExecutionFailedException {
		 CATISpecObject[] result=new CATISpecObject[0];
		 CATIRequest r = (CATIRequest )requests[0];
		 traceFileTube.println("request name="+r.getName());
		 if (r.getName().equals("GetContainer"))
		 	return getContainer(r);
		 else if (r.getName().equals("GetEnv"))
		 	return getEnv(r);
		 else if (r.getName().equals("executeListOfQuery")){
		 	// executeListOfQuery is answered by echoing the request untouched.
		 	result=new CATISpecObject[1];
		 	result[0]=r;
		 }
 		 else if (r.getName().equals("executeQueriableObjects"))
			return getQueriableObject(r);
		  else if ( r.getName().equals("prepareSimpleQuery"))
			return prepareSimpleQuery (r);
			 else if ( r.getName().equals("executeSimpleQuery"))
			 return executeSimpleQuery (r);
		else if ( r.getName().equals("ExecuteQuery"))
				return executeQuery (r);
	    else if (r.getName().equals("GetObject"))
		   	return getObject(r);
			return result;
				}

    /**
     * Always returns null here; the two executeRequests2 overloads below likewise never produce a
     * stream.
     */
    public CATISpecObject[] executeRequests(CATISpecObject[] requests, CATIContainer[] envs)
                  throws CATRequestExecutionFailedException {
					return null;
					 }
	
	public InputStream executeRequests2(CATISpecObject[] requests)
	 	           throws CATRequestExecutionFailedException {
    				return null;
				}

	public InputStream executeRequests2(CATISpecObject[] requests, CATIContainer[] envs)
		           throws CATRequestExecutionFailedException {
			return null;

			}

	/** The file tube gives no answer stream: the requests are answered from the files. */
	public CATISpecObject[] analyseAnswer(CATISpecObject[] requests, InputStream is)
		           throws CATRequestExecutionFailedException {
			// The stream argument is not read; the requests are executed again locally.
			return executeRequests(requests);
			}
    
    /**
     * Reads _driverName from the inputs and looks up the env container of that name. Every member
     * whose _Queriable flag is true is added to _AuthorizedValues of the QueriableObjects output.
     * The driver name is then copied into the hidden outputs and the result is marked as the last
     * step. Error 100 means the container is missing or empty; -10 means the name could not be
     * read.
     */
    private CATISpecObject[] getQueriableObject(CATIRequest r){
    	String containerName=null;
    	CATSpecObject resultSO=null;
    	try{
    		CATISpecObject input=r.getInputs();
    		// If the key lookup or the read throws, containerName stays null and the -10 branch
    		// below runs.
    		CATISpecAttrKey _keyConteneur =((CATISpecAttrAccess)input).getAttrKey("_driverName");
    		containerName = ((CATISpecAttrAccess)input).getString(_keyConteneur,0);
    		}
    			catch(CATSpecException ex){
    				ex.printStackTrace();
    			}
    		if (containerName!=null){
    			CATIContainer cont=connector.getEnv(containerName);
				Object[] _members=null;
				// A missing container also leaves _members null, which sends both cases to the
				// error-100 branch, where cont tells them apart.
				if (cont != null)
					_members=cont.listMembers();
    			if (_members!=null){
    				CATAttribute attrOutput=null;
    				traceFileTube.println("-->get _keyOutputResult");
    				try{
    				 	CATISpecObject out=r.getOutputs();
    				 	CATISpecAttrKey _keyOutputResult =((CATISpecAttrAccess)out).getAttrKey("QueriableObjects");
			    		attrOutput = (CATAttribute)((CATISpecAttrAccess)out).getSpecObject(_keyOutputResult,0);
    					}
    					catch(CATSpecException excep){excep.printStackTrace();}
    				traceFileTube.println("<--get _keyOutputResult=" + attrOutput);
    				// Position in _AuthorizedValues, starting at 1, which advances only on
    				// queriable members; with three members where only the second is not
    				// queriable, positions 1 and 2 are filled.
    				int i=1;
    				traceFileTube.println("_members.length=" + _members.length);
    				for (int k=0;k<_members.length ; k++){	    					
	    				try{
	    					traceFileTube.println("_members=" + _members[k]);
	    					CATISpecAttrKey _keySimpleQueri =((CATISpecAttrAccess)_members[k]).getAttrKey("_Queriable");
		    				if (((CATISpecAttrAccess)_members[k]).getBoolean(_keySimpleQueri,0)){
			 					attrOutput.setSpecObjectValue("_AuthorizedValues",(CATISpecObject)_members[k],i);
			 					traceFileTube.println("put in Authorized values");
			 					i=i+1;
		 					}
	    					}catch(CATSpecException e){}
		    			}
    			// Stored in the _Hidden output object so that later steps can read which driver
    			// was chosen.
    			putHiddentValue(r,"_driverName",containerName);
    			try{
    			((CATResult)r.getResult()).setLastStep(true);
    			} catch(CATSpecException excep){excep.printStackTrace();}
    			}else{
    				try{
    					CATResult result=(CATResult)r.getResult();
    					result.setError(100);
    					if (cont==null){
    						result.setShortMessage(containerName + "not found");
    						result.setLongMessage(containerName + "not found");
    					}else{
    						result.setShortMessage("No queriable object found");
    						result.setLongMessage("No queriable object found");
    					}
    				} catch(CATSpecException excep){excep.printStackTrace();}
    				
    			}
    		}else{
    			try{
    					CATResult res = (CATResult)r.getResult();
    					res.setError(-10);
    					// resultSO is never assigned in this method, so both messages are always
    					// set on this path.
    					if (resultSO==null){
    						res.setShortMessage("Missing containerName parameter");
    						res.setLongMessage("Missing containerName parameter");
    					}
    					} catch(CATSpecException excep){excep.printStackTrace();}
    			}
    	// The request itself is returned; the caller reads the filled outputs and result from it.
    	CATISpecObject result[]= new CATISpecObject[1];
    	result[0]=r;
    	return result;
    }


    /**
     * Checks only that the AuthorizedObjects input can be read; its value is not used, and the
     * fixed string _selectedObject is written to the hidden AuthorizedObjects attribute instead.
     */
    private CATISpecObject[] prepareSimpleQuery (CATIRequest r) {
				String simpleCriteria=null;
				traceFileTube.println("call prepareSimpleQuery" );
				try
				{
					CATISpecObject input=r.getInputs();
					CATISpecAttrKey _keyConteneur =((CATISpecAttrAccess)input).getAttrKey("AuthorizedObjects");
					simpleCriteria = ((CATISpecAttrAccess)input).getString(_keyConteneur,0);
				}
				catch(CATSpecException ex)
				{
					ex.printStackTrace();
				}
				
				if ( simpleCriteria != null )
				{
					putHiddentValue (r , "AuthorizedObjects", "_selectedObject");
					}
				else
				{
					try {
						CATResult res = (CATResult)r.getResult();
						
						evaluateCATResult(res, -10, 
							"Missing AuthorizedObjects parameter", 
							"Missing AuthorizedObjects parameter");
							
						} catch(CATSpecException e){e.printStackTrace();}
					}
				CATISpecObject result[]= new CATISpecObject[1];
				result[0]=r;
				return result;
    					}
	

   

  /**
   * Resolves the UUID input to a File through bs and instantiates the WFFile.SU startup of type
   * CATPDMObject from the WFDriver env. The new object is filled with the file's name, path and
   * extension and placed in _ObjectOutput. On success the outputs object is returned instead of
   * the request. When the startup is absent or a spec exception occurs, the request is returned
   * unchanged.
   */
  private CATISpecObject[] getObject (CATIRequest r) {
		try
		{
            CATISpecObject input=r.getInputs();
            CATISpecAttrKey _keyConteneur =((CATISpecAttrAccess)input).getAttrKey("UUID");
            String id = ((CATISpecAttrAccess)input).getString(_keyConteneur,0);
            traceFileTube.println("getObject id=" + id);
			File fichier=bs.getFile(id);
            
			//Get container containing objects
            	CATIContainer datasContainer=connector.getEnv("FileDrivers.datas");
            	// Created in the local document on first use and registered as an env, so later
            	// calls reuse the same container.
            	if (datasContainer==null)
            	{
            		datasContainer=document.createApplicativeContainer("FileDrivers.datas","CATSpecContainer");
            		connector.putEnv("FileDrivers.datas",datasContainer);
            		}
 		
            	// Get WorkFlowContainer
            	CATSpecContainer wfContainer=(CATSpecContainer)connector.getEnv("WFDriver");
            	CATIUUID wfObject = null;
            	// From Work flow Container get WFFile Driver Type object
            	CATSpecObject md=wfContainer.findStartUp("WFFile.SU","CATPDMObject");
            	if (md!=null)
            	{
       				// Each call instantiates a new object named after the file in
       				// FileDrivers.datas, so repeated calls accumulate objects there.
       				wfObject = md.instanciate(fichier.getName(),datasContainer);
       				CATISpecAttrAccess f_sao=(CATISpecAttrAccess )wfObject;
       				// Update file descriptors 
					f_sao.setString(f_sao.getAttrKey("Filename"),fichier.getName(),0);
                    f_sao.setString(f_sao.getAttrKey("AbsolutePath"),fichier.getAbsolutePath(),0);
					// Update file extension 
					CATISpecAttrKey extension=f_sao.getAttrKey("Extension");
					// The extension is the text after the last dot: "report.v2.pdf" gives "pdf",
					// and "README" gives an empty string.
					int lastIndexOf=fichier.getName().lastIndexOf(".");
					if (lastIndexOf!=-1){
						traceFileTube.println("getObject extension file=" + fichier.getName().substring(lastIndexOf+1));
							f_sao.setString(extension,fichier.getName().substring(lastIndexOf+1),0);
							}
					else
					{
						f_sao.setString(extension,"",0);
						}
					// Update result
					CATSpecObject outputs= (CATSpecObject)r.getOutputs();
					if (traceFileTube.getActive())
					outputs.dump();
					CATISpecAttrKey _keyOutputResult;
					// The attribute is added only when the outputs lack it, and its key is reused
					// afterwards; the byte arguments are passed to addAttribute as they stand.
					if (!outputs.testAttrName("_ObjectOutput")){
						String lOutputAttribute="_ObjectOutput";
						_keyOutputResult =outputs.addAttribute(lOutputAttribute,(byte)23,(byte)0, (byte)4, (byte)16);
					}else{
						_keyOutputResult =outputs.getAttrKey("_ObjectOutput");
					}
					outputs.setSpecObject(_keyOutputResult,(CATISpecObject)wfObject,0);	
					if (traceFileTube.getActive()) outputs.dump(); 
					CATISpecObject result[]= new CATISpecObject[1];
					// This handler returns the outputs object instead of the request as the first
					// element.
					result[0]=outputs;
					return result;
            		}
		}catch(CATSpecException e){if (traceFileTube.getActive()) e.printStackTrace();}

    		    
    	CATISpecObject result[]= new CATISpecObject[1];
		result[0]=r;
		return result;
    	}	  



 /**
  * Reads rootPath from FileQueryDriver.properties and parses the _criteria input XML into a table
  * with extractCriteria. From that table it chooses a start directory and a match mode, walks the
  * tree, and writes one string-list attribute per matched file into the outputs. The result is set
  * to 0 and OK only after every row has been written.
  */
 private CATISpecObject[] executeQuery (CATIRequest r) {
	traceFileTube.println("call executeQuery" );
 	ExtendedProperties ep;
	// Stays empty when the properties file cannot be read; the IOException is only printed.
	String rootpath="";
	try {
		ep = new ExtendedProperties("FileQueryDriver.properties");
		rootpath=ep.getProperty("rootPath","");
		} 
	catch (IOException e1) { e1.printStackTrace();	}

	try
	{
		String params=getValue("_criteria",(CATISpecAttrAccess)r.getInputs());
		traceFileTube.println("Search string=" + params);           
		Hashtable hash = extractCriteria(new ByteArrayInputStream(params.getBytes()));
		
		CATSpecObject out=(CATSpecObject)r.getOutputs();
				
		Vector result=new Vector();
		File dir = null;
		int SearchOperatorSelectedIndex=0;
		String string_to_find="";
		// A wildcard criterion searches the whole rootPath tree with mode 1, name containment.
		if (hash.get("_querySimpleCriteria")!=null)
		{
		 	dir=bs.getFile(rootpath);
			 // Mode numbers follow evaluateCriteria: 0 equals, 1 contains, 2 ends with, 3 starts
			 // with.
			 SearchOperatorSelectedIndex=1;
			 string_to_find=(String)hash.get("_querySimpleCriteria");
		}
		else
		{
			//Search directory and file name criteria come from the attributes
			Integer nb=(Integer)hash.get("nb_attr");
		        	
			if (nb!=null)
			{
			traceFileTube.println("->nb_attr=" + nb.intValue());
				// Criteria are numbered from 1 to nb_attr, the same way extractCriteria wrote
				// them.
				for (int i=1;i<=nb.intValue();i++)
				{
					String c_attr=(String)hash.get("attr_"+i);
					String c_op="";
					traceFileTube.println("->c_attr="+c_attr);
	
	
						// An AbsolutePath criterion becomes the search directory only when no
						// rootPath is configured or the candidate lies inside it by canonical
						// path. For example, /data/../etc with rootPath /data resolves to /etc and
						// is rejected, leaving dir unchanged, which is null when it was not set
						// before.
						if ((c_attr!=null) && (c_attr.equals("AbsolutePath")))
						{
							File candidate=bs.getFile((String)hash.get("crit_"+i));
							if (rootpath==null || rootpath.length()==0 || isInsideDirectory(bs.getFile(rootpath),candidate))
								dir=candidate;
						}
						else if ((c_attr!=null) && (c_attr.equals("Filename")))
						{
							string_to_find=(String)hash.get("crit_"+i);
							c_op=(String)hash.get("op_"+i);
							traceFileTube.println("operator value->"+c_op+"<-");
							
							// getValue on a node returns "" for a missing Operator, so c_op is
							// never null; an unknown operator keeps the current index, 0 or exact
							// match unless set earlier. A later Filename criterion replaces an
							// earlier one.
							if (c_op.equals("Start With"))
								SearchOperatorSelectedIndex=3;
							else if (c_op.equals("End With"))
								SearchOperatorSelectedIndex=2;
							else if (c_op.equals("Like"))
								SearchOperatorSelectedIndex=1;
						}									
					}
			}
		}
	

	// The same vector is filled in place and returned.
	result=executesimpleQueryOnFile(dir,result,string_to_find,SearchOperatorSelectedIndex);

	traceFileTube.println("Number=" + result.size());

 if (traceFileTube.getActive())
        out.dump();

for (int i=0;i<result.size();i++)
        {
        File qfile = (File)result.elementAt(i);
        traceFileTube.println("File=" + qfile);
        // One attribute per file, named row0, row1 and so on in walk order; the byte arguments are
        // passed as they stand.
        CATISpecAttrKey key=out.addAttribute("row"+i, (byte)18, (byte)64, (byte)4, (byte)16);
        // Layout: absolute path, name without extension, absolute path again, extension. For
        // example, /d/a.b.txt gives "a.b" and "txt".
        String att[]= new String[4];
        int i1 = qfile.getName().lastIndexOf(".");
        att[0]=qfile.getAbsolutePath();
        if (i1!=-1)
	        {
	        	att[1]=qfile.getName().substring(0,i1);
	        	att[3]=qfile.getName().substring(i1+1);
	        	}
        else
        	{
        	att[1]=qfile.getName();
        	att[3]="";
        	}
        
        att[2]=qfile.getAbsolutePath();
        CATStringList catsl = new CATStringList(att);
        out.setStringList(key,catsl);             
        }
        // A spec exception during the rows skips this, so the result keeps its earlier state.
        evaluateCATResult((CATResult)r.getResult(),0,"OK","OK");
	}
	catch(CATSpecException ex)
	{
		ex.printStackTrace();
	}

	CATISpecObject result[]= new CATISpecObject[1];
	result[0]=r;
	return result;
    }

/**
 * Collects the criteria from the WHERE elements directly under the parsed root into flat keys:
 * QueryObjDef, QueryEnvDef, _querySimpleCriteria, attr_n, op_n, crit_n and nb_attr. For example,
 * <WHERE><Attribute Name="Filename" Operator="Like" Value="rep"/></WHERE> gives attr_1 Filename,
 * op_1 Like, crit_1 rep and nb_attr 1.
 */
private Hashtable extractCriteria(ByteArrayInputStream is)
	{
	XMLReader p = new XMLReader();
	Hashtable ht = new Hashtable(); 
	
	try {
		p.parse(is);
		Node root = p.getDocument();

		Node node;
		NodeList list = root.getChildNodes();
		int nl=list.getLength();
		traceFileTube.println("Under " + root.getNodeName() + ", " + nl + " children");
		for(int j=0; j<nl; j++) {
			node=list.item(j);
			if (node.getNodeType()!=Node.ELEMENT_NODE)
				continue;
			traceFileTube.println("child=" + node.getNodeName());
			if (node.getNodeName().equals("WHERE"))
			{
				ht.put("QueryObjDef",getValue("Name",node));
				NodeList list2 = node.getChildNodes();
				int nl2=list2.getLength();
				int attr_nb=0;
				String where_name="";
				for(int j2=0; j2<nl2; j2++) {
					node=list2.item(j2);
					if (node.getNodeType()!=Node.ELEMENT_NODE)
						continue;
					if (node.getNodeName().equals("Attribute"))
					{
						where_name=getValue("Name",node);
						// A Name of "*" is stored as the simple criterion and is not counted as a
						// numbered attribute.
						if (where_name.equals("*"))
							ht.put("_querySimpleCriteria",getValue("Value",node));
						else
						{
							attr_nb++;
							ht.put("attr_"+attr_nb,getValue("Name",node));
							ht.put("op_"+attr_nb,getValue("Operator",node));
							ht.put("crit_"+attr_nb,getValue("Value",node));
						}
					}
					else if (node.getNodeName().equals("IN"))
					{
						ht.put("QueryEnvDef",getValue("Name",node));
					}
				}		
			// Written once per WHERE element; a later WHERE restarts numbering at 1 and overwrites
			// both the count and the keys it reuses.
			ht.put("nb_attr",new Integer(attr_nb));
			}
		}
	}catch (SAXException es) {
        if (traceFileTube.getActive())
        es.printStackTrace();
    } catch (IOException ioe) {
       	if (traceFileTube.getActive())
        ioe.printStackTrace();
    }

	return ht;


	}


    /**
     * Reads SimpleCriteria and searches the rootPath tree for file names containing it. For each
     * match it instantiates the WFFile.SU EasyObject startup into a fresh query container and
     * writes the file's name, path, extension and UUID alias on it. Each object is also placed in
     * _DefaultValue of the QueryResult output. A missing criterion sets error -10.
     */
    private CATISpecObject[] executeSimpleQuery (CATIRequest r) {
 	ExtendedProperties ep;
	String rootpath="";
	try {
		ep = new ExtendedProperties("FileQueryDriver.properties");
		rootpath=ep.getProperty("rootPath","");
		} 
	catch (IOException e1) { e1.printStackTrace();	}


				String simpleCriteria=null;
				try
				{
					CATISpecObject input=r.getInputs();
					CATISpecAttrKey _keyConteneur =((CATISpecAttrAccess)input).getAttrKey("SimpleCriteria");
					simpleCriteria = ((CATISpecAttrAccess)input).getString(_keyConteneur,0);
				}
				catch(CATSpecException ex)
				{
					ex.printStackTrace();
				}
				
				if ( simpleCriteria != null )
				{
					traceFileTube.println("executeSimpleQuery criteria="+simpleCriteria);
					// Removing the previous container keeps objects from earlier queries from
					// piling up; the creation below runs whether or not one existed.
					if (_querydatascontainer != null ) 
						((CATSpecContainer)_querydatascontainer).remove();
						_querydatascontainer = document.createApplicativeContainer("FileQueryValues.datas","CATSpecContainer");
						CATSpecContainer wfContainer=(CATSpecContainer)connector.getEnv("WFDriver");
						// Without a WFDriver env, nothing is searched and the result is left
						// untouched.
						if (wfContainer != null )
						{
						CATISpecAttrAccess result = null;
						CATISpecAttrKey retour=null;
						try
						{
							CATISpecObject out= r.getOutputs();
							CATISpecAttrKey _keyO =((CATISpecAttrAccess)out).getAttrKey("QueryResult");
							result = (CATISpecAttrAccess)((CATISpecAttrAccess)out).getSpecObject(_keyO,0);
							retour=result.getAttrKey("_DefaultValue");
						}catch(CATSpecException e){e.printStackTrace();}
						if (result != null)
						{

						CATSpecObject md=wfContainer.findStartUp("WFFile.SU","EasyObject");
						if (md!=null)
						{
							Vector result_g=new Vector();
							File dir=null;
							dir=bs.getFile(rootpath);
							// Mode 1: a file matches when its name contains the criterion
							// anywhere.
							int SearchOperatorSelectedIndex=1;
							result_g=executesimpleQueryOnFile(dir,result_g,simpleCriteria,SearchOperatorSelectedIndex);
							int sz = result_g.size();
							traceFileTube.println("_resultFile.size()=" + sz);
							for (int a=0;a<sz;a++)
							{
								File _qfile = (File)result_g.elementAt(a);
								traceFileTube.println( "_qfile("+a+")=" + _qfile);
								try
								{
									CATIUUID qObject = md.instanciate(_qfile.getName(),_querydatascontainer);
									CATISpecAttrAccess f_sao=(CATISpecAttrAccess)qObject;
									f_sao.setString(f_sao.getAttrKey("Filename"),_qfile.getName(),0);
                                    f_sao.setString(f_sao.getAttrKey("AbsolutePath"),_qfile.getAbsolutePath(),0);
									// Retrieve file extension
									CATISpecAttrKey extension=f_sao.getAttrKey("Extension");
									int lastIndexOf=_qfile.getName().lastIndexOf(".");
									// Files without a dot get no Extension value here, unlike in
									// getObject, which writes an empty string.
									if (lastIndexOf!=-1){
										 traceFileTube.println("extension file=" + _qfile.getName().substring(lastIndexOf+1));
                                         f_sao.setString(extension,_qfile.getName().substring(lastIndexOf+1),0);
                                    }
									// Update _Alias with the object UUID
									f_sao.setString(f_sao.getAttrKey("_Alias"),qObject.getUUID(),0);
									// Every match writes position 0, so afterwards _DefaultValue
									// holds the last match, while all the objects remain in
									// _querydatascontainer.
									result.setSpecObject(retour,(CATISpecObject)qObject,0);
								}
								catch(CATSpecException e){e.printStackTrace();}
							}
						}
						}
						}
				}
				else
				{
					try {
						CATResult res = (CATResult)r.getResult();

						evaluateCATResult(res, -10,
							"Missing SimpleCriteria parameter",
							"Missing SimpleCriteria parameter");

					} catch(CATSpecException e){e.printStackTrace();}
				}
				CATISpecObject result[]= new CATISpecObject[1];
				result[0]=r;
				return result;
    }

    /**
     * Depth-first walk that appends matching files to the given vector and returns it. Directories
     * are descended but never matched themselves, while a non-directory start is matched directly.
     * A null start returns the vector unchanged.
     */
    private Vector executesimpleQueryOnFile(File dir,Vector result,String string_to_find, int SearchOperatorSelectedIndex)
	{
	if (dir==null)
		return result;

		if(dir.isDirectory())
		{
		String[] children = dir.list();
		for (int i=0; i<children.length; i++)
			{
			traceFileTube.println("element(" + i + ")=" +dir.getAbsolutePath() + System.getProperty("file.separator") + children[i]);
			// The child path is rebuilt with the platform separator and resolved again through bs.
			File dfile = bs.getFile(dir.getAbsolutePath() + System.getProperty("file.separator") + children[i]);
			traceFileTube.println("element(" + i + ") isDirectory=" + dfile.isDirectory());
			if (dfile.isDirectory())
				executesimpleQueryOnFile(dfile,result,string_to_find,SearchOperatorSelectedIndex);
			else
				if (evaluateCriteria(dfile.getName(),string_to_find,SearchOperatorSelectedIndex))
					result.addElement(dfile);
			}
		}
		else
		{
			if (evaluateCriteria(dir.getName(),string_to_find,SearchOperatorSelectedIndex))
    				result.addElement(dir);			  
		}

	return result;
	}
	
	/**
	 * Matching is case-sensitive. For example, "report.pdf" with "port" matches under mode 1 but
	 * not under mode 3.
	 */
	private boolean evaluateCriteria(String fileName,String value,int c_operator_select)
	{
		traceFileTube.println("evaluateCriteria " + value + " operator=" + c_operator_select);
		switch (c_operator_select)
		{
			case 0:
				if (fileName.equals(value))
					return true;
				else
					return false;
			case 1:
				if (fileName.indexOf(value)!=-1)
					return true;
				else
					return false;
			case 2:
				if (fileName.endsWith(value))
					return true;
				else
					return false;
			case 3:
				if (fileName.startsWith(value))
					return true;
				else
					return false;
			// Any index outside 0 to 3 never matches.
			default:
				return false;
		}
	}
	   
	/**
	 * Compares canonical paths, so dot segments and links are resolved first. The separator added
	 * to the base stops /data from accepting /database/x, because "/data/" is not a prefix of it.
	 * The base directory itself is accepted.
	 */
	private boolean isInsideDirectory(File base, File candidate)
	{
		if (base==null || candidate==null)
			return false;
		try
		{
			String basePath=base.getCanonicalPath();
			String candidatePath=candidate.getCanonicalPath();
			String prefix=basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return candidatePath.equals(basePath) || candidatePath.startsWith(prefix);
		}
		catch(IOException e)
		{
			// A path that cannot be canonicalized is treated as outside.
			return false;
		}
	}

	/**
	 * Writes a string attribute on the object held in the _Hidden output; any spec exception is
	 * swallowed and printed only while tracing.
	 */
	private void putHiddentValue ( CATIRequest r , String attrName , String attrValue )
	{
		try
		{
			CATISpecObject out = r.getOutputs();
			CATISpecAttrKey _keyHidden = ((CATISpecAttrAccess)out).getAttrKey("_Hidden");
			CATISpecObject result=((CATISpecAttrAccess)out).getSpecObject(_keyHidden,0);
			CATISpecAttrKey _keyConteneur =((CATISpecAttrAccess)result).getAttrKey(attrName);
			((CATISpecAttrAccess)result).setString(_keyConteneur,attrValue,0);
		}
		catch(CATSpecException e)
		{
			if (traceFileTube.getActive()) e.printStackTrace();
		}

	}
	
	/**
	 * Sets the error code and both messages together; this class uses 0 with OK for success and
	 * -10 for a missing input.
	 */
	private void evaluateCATResult(CATResult res , int errorId, 
		String shortMessage, String longMessage)
	{
	
		res.setError(errorId);
		res.setShortMessage(shortMessage);
		res.setLongMessage(longMessage);
		
	}  
    
 	/**
 	 * Gets the request parameter EnvName and loads the xml resource
 	 * of that name, pushing its containers to the connector.
 	 * @param r CATIRequest
 	 * @return an empty array of CATISpecObject, or null if the parameter cannot be read
 	 */
     private CATISpecObject[] getEnv(CATIRequest r) {
     	// A spec exception while reading EnvName makes this return null, which executeRequests
     	// passes straight back to its caller.
     	String EnvName="";
     	try{
     		CATISpecObject input=r.getInputs();
     		CATISpecAttrKey _keyEnvName =((CATISpecAttrAccess)input).getAttrKey("EnvName");
     		EnvName = ((CATISpecAttrAccess)input).getString(_keyEnvName,0);
     		return load(EnvName);
     	} catch(CATSpecException e){e.printStackTrace(); return null;}


    }


 	/**
 	 * Gets the request parameter containerName and loads the xml resource
 	 * of that name, pushing its containers to the connector.
 	 * @param r CATIRequest
 	 * @return an empty array of CATISpecObject, or null if the parameter cannot be read
 	 */
    private CATISpecObject[] getContainer (CATIRequest r){
    	try{
    		CATISpecObject input=r.getInputs();
    		CATISpecAttrKey _keyConteneur =((CATISpecAttrAccess)input).getAttrKey("containerName");
    		String name = ((CATISpecAttrAccess)input).getString(_keyConteneur,0);
    		return load(name); 
    		} catch(CATSpecException e){e.printStackTrace(); return null;}
    }
  

 	/**
 	 * Loads the xml resource containing multiple containers and pushes them
 	 * to the connector as environments.
 	 * @param resName Resource name, without the ".xml" extension
 	 * @return Returns Empty array of CATISpecobject
 	 */
    private CATISpecObject[] load(String resName) {
    	// A missing resource or a null load result still returns the empty array, so callers
    	// cannot tell a failed load from a successful one.
    	traceFileTube.println("request parameter EnvName=" + resName);
    	InputStream is = ResourceServices.getInstance().getResourceAsStream(resName + ".xml");
    	if (is != null)
    	{
     		DocPersistencySelector sdp=(DocPersistencySelector )document.load(is,"CATSpecXMLInputStreamHandler");
    		if  (sdp != null)
    		{
    			CATIContainer[] containers = sdp.getContainer();
    			if (containers != null) 
    			{
    				for (int i=0; i<containers.length ; i++){
    					CATSpecContainer container = (CATSpecContainer)containers[i];
    					traceFileTube.println("receive container=" + container.getName());
    					if (traceFileTube.getActive()) container.dump();
    					// Registered under the container's own name, not resName, so one resource
    					// can supply several envs, such as the WFDriver env used by getObject.
    					this.connector.putEnv(container.getName(),container); 
    				}
		    	}
    		}
    	}

    		return new CATISpecObject[0];

    }
    
    
    	/**
    	 * Returns "" when the node has no attribute map or lacks the named attribute, and never
    	 * returns null.
    	 */
    	protected String getValue(String attrName,Node node)
	{
		NamedNodeMap nnm = node.getAttributes();
		if (nnm != null )
		{
			Node i_node=nnm.getNamedItem(attrName);
			if (i_node != null)
				return i_node.getNodeValue();
		
		}
		return "";
	}
	
	/**
	 * Returns null when the key lookup or read fails, so callers must expect null.
	 */
	private String getValue(String k,CATISpecAttrAccess b)
	{
		try
		{
			CATISpecAttrKey _key = b.getAttrKey(k);
			return b.getString(_key,0);
		}
		catch(CATSpecException e)
		{
			e.printStackTrace();
		}
		return null;

	}


}
