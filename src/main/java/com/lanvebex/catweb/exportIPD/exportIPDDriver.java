package com.lanvebex.catweb.exportIPD;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATMsgSpecifiers;

import java.awt.Frame;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

// Application driver offering the IPD export on Classic VPM1 part lists.

public class exportIPDDriver implements ApplicationDriver {


  private String stat = "Begin";
  private String label = "";
  private SecurityIF interfaceSecurity = null;
  InformationObject InfObj = null;
  private  Frame frame = null;
  BrowserServices BS;

  String Str_exportIPD = PELanguage.getWidgetsString("PPR_Hub_Str");
  boolean isBackBone = true;
  String Host=null;
  String url_to_upload = null;
  String url_to_call_after = null;
  StringBuffer strBuf =null;
  String boundary = null;
  // if activated is false then the driver is deactivated
  boolean activated = true;
  
  // this is to manage version of VPM server.
  String code_level = null;




  /**
   * Creates a new instance of exportIPDDriver
   */
  public exportIPDDriver() {
  	System.out.println("------> exportIPDDriver <------------------");
  }



  /**
   * Start the Driver
   */
  public void start(InformationObject param) {

  	System.out.println("------> exportIPDDriver  Driver Is Starting");
  	
  	// Kept so the driver's later calls can reach the start parameters; ClientID, host and userName
  	// are read here but not stored.
  	InfObj = param;
  	
  	String ClientID = (String) param.getProperty("ClientID");
  	String host = (String) param.getProperty("Host");
  	String userName = (String) param.getProperty("userName");
  	frame = (Frame) param.getProperty("Frame");

  	// Browser services and the default security interface are set before the properties are read,
  	// so a missing or bad properties file still leaves the driver usable.
  	BS = BrowserServices.getBrowserServices();
  	
  	this.interfaceSecurity = new defaultSecurityIFImpl();
  	  	
  	// initialization of properties
  	try {  		
  		// Any failure here, including the IOException for a missing file, is only printed; the
  		// driver then starts with no host and no HTTP URLs set.
  		exportIPDProperties exportIPDProperty = new exportIPDProperties("exportIPD.properties");  		  		
  		if (exportIPDProperty.isBackBone()){  			
  			// This local Host shadows the Host field, which stays null; the value only reaches the
  			// backbone manager.
  			String Host =exportIPDProperty.getHost();
  			// Transmit the value of Host to the UDE BackBone Manager. 
  			exportIPDBackBoneManager.setHost(Host);
  			System.out.println("Host:"+Host);
  		}else{
  			url_to_upload = exportIPDProperty.getUrlUpload();
  			System.out.println("url_to_upload:"+url_to_upload);  			
  			url_to_call_after = exportIPDProperty.getCallGui();
  			System.out.println("url_to_call_after:"+url_to_call_after);
  		}
  	}	catch (Exception e) {
  		e.printStackTrace();
  	}  

  	System.out.println("------> exportIPDDriver Has started");  	
  	
  }




  /**
   * Return the name of the Driver
   */
  public String getName() {

    return new String("exportIPDDriver");


  }



  /**
   * get the label for this Driver
   * return String label DataBackend is labeling the Root of the TreeView
   * with this label.
   */
  public String getLabel() {

    return this.label;

  }


  /**
   * Set the Label for this Driver
   * params: String lab
   * return void
   */
  public void setLabel(String lab) {

    this.label = lab;

  }




  /**
   * Get the current status for this Driver.
   * params:
   * return String status
   */
  public String getStatus() {

    return this.stat;

  }

  /**
   * Set the current status for this Driver.
   * params: String status
   * return void
   */
  public void setStatus(String s) {

    this.stat=s;

  }




 /**
  * Get the SecurityIF implementation for this driver
  * params:
  * return null or the security interface of the driver.
  * The DataBackend will used this with Security Service.
  */
  public SecurityIF getSecurityIF() {


    // Currently there is no driver specific security interface defined.
    return interfaceSecurity;


  }


  public boolean isLicensingOK(){
//  	 is this application licenced ?
  	return true;
  }


  /**
   * Return the list of supportedCategories for this
   * Driver instance.
   * params:
   * results: String [] categories or null
   */

  public String[] getSupportedFor(int type) {

  	// Type 1 is the only kind that offers a category, PART_LIST; every other type, including
  	// unknown values, gets an empty array and never null.
  	if (type == 0){  		
  		return new String[0];
  	}

  	if (type == 1){
//  	 we return here a list of category {}.
  		
  		String[] list = new String[1];
  		
  		list[0]= "PART_LIST";
  		
			return list;
    	
  	}

  	if (type == 2){
      return new String[0];
		
  	}

    return new String[0];

  }


  /**
   *
   * For instance, the driver will be able to refuse multi selection for a Dialog.
   * params: int type of dialog
   * return: true if mutliselection is supported false otherwise
   *
   */

  public boolean allowsMultiSelection(int type) {

  	// Multi-selection is refused for every dialog type, which matches askFor and actionSelected
  	// accepting exactly one leaf.
  	if (type == 0){  		
  		return false;
  	}

  	if (type == 1){  		
			return false;
    	
  	}

  	if (type == 2){
      return false;
		
  	}

    return false;

  }


  /**
   *
   *  This method is called by UI to NavigationEngine
   *  params: int type of dialog
   *          String of PELeaf
   *  returns: an array of instance of elementPath or null
   */
  public elementPath[] askFor(int kind, PELeaf[] entrys){
					
						// The VPM code level is read once and cached; when the comparator returns
						// 2 against "01.05.00" the driver stays deactivated for the rest of its
						// life, because activated is never set back to true.
						if (code_level == null) {
							DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");							
							code_level = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");
							if(versionComparator.compare(code_level,"01.05.00")==2) {
								// this driver is deactivated depending on the VPM code level
								activated = false;
							}
						}

						elementPath[] paths = null;

  	// Kinds 0 and 2 always give null; kind 1 gives a single-entry menu only when the driver is
  	// active. For any other kind paths stays null, so null is returned as well.
  	if (kind  == 0){

      return null;

  	} else if (kind == 1 && activated){
      

//    	// accepting only one selected leaf

    	if(entrys.length==1 && entrys[0]!=null){


    		// The cast assumes getType() on a leaf returns a PELeaf describing its category; the
    		// name is compared with "PART_LIST" below.
    		String category=((PELeaf)entrys[0].getType()).getName();

    		// we test the from to know is it this driver

    		Driver d = entrys[0].getFrom();

				// A leaf with no source driver, or whose source driver is inactive in the
				// directory, gets no menu entry.
				if(d == null)
					return null;
				
				// return null if the from driver is deactivated
				DataDriverDirectory DDD = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");

				if (!DDD.isActive(d) )
					return null;
    		
    		// The export entry is offered only for part lists that come from the "Classic VPM1"
    		// driver.
    		if ( (d.getName().equals("Classic VPM1")) && category.equals("PART_LIST") ) {
    			
		  	 paths =  new

		  	 	elementPath[] { new

		  	 			elementPath(this.Str_exportIPD,elementPath.Leaf)

    	 		};  	

    		}
				else
					return null;
    	}
    	else{
    		return null;
    	}
				
  	} else if (kind == 2){
  		
      return null;
    	
  	}

    return paths;

  }




/**
 *  For instance this method can track the behavior of a driver
 * 
 * params: int action
 *         String[] path
 *         PELeaf[] leaf.
   * return: 
 *         boolean sucess
 *
 */

  public boolean actionSelected(int action, String[] item, PELeaf[] entrys) {

  	// Only a single non-null selection is handled; anything else returns false without doing any
  	// work.
  	if ( entrys.length==1 && entrys[0]!=null ) {

  				String Env=entrys[0].getUuid().getEnv();
  				
          String objectId = entrys[0].getUuid().toFullString();
          String category = ((PELeaf)entrys[0].getType()).getName();          
          String Driver_Name = entrys[0].getFrom().getName();
          // The shared CSV buffer is cleared before each run.
          strBuf=null;
          
          return runPPRHub(objectId,Driver_Name,category,Env);
          
      }

      return false;

  } // end of methode actionSelected



  /**
   * Executes the ExportBOM command on the selected object, sends the
   * export file name to the Manufacturing Hub and opens the project choice.
   * 
   * @return true if the project choice has been fired
   */
  
  public static boolean runPPRHub(String objectId, String Driver_Name, String category,  String Env) {
    
		System.out.println("Export IPD");

  	PAMaskIF mask = null;
    PACommandIF cmd = null;  

		PAResult result =null;
		PortalAccessModel paModel =null;

		PortalAccessManager paManager = PortalAccessManager.getPortalAccessManager();
  	// The portal access model is looked up by driver name and environment; the code assumes it is
  	// not null.
  	paModel = (PortalAccessModel) paManager.getPortalAccessModel(Driver_Name, Env);
	
		String commandKey = null;
		
		Hashtable hashForm = new Hashtable();

	  // The connection is made lazily. Any Throwable during connect aborts the export with false
	  // and shows no result page.
	  if (!paModel.isConnected()) {
	  
	  	System.out.println("Trying to connect to " + Driver_Name);
	  	try {
		  	paModel.connect(CommonSupport.getServerHost(), CommonSupport.getClientId());
		  } catch (Throwable t) {
		
		  	// PA connection failure
		  	System.out.println("Failed to connect to " + Driver_Name);
		    t.printStackTrace();
		  	return false;
		  }
	  }

	  
	  // The object uuid is always passed to the command form, whichever path below finds the
	  // command key.
	  hashForm.put("_VpmUuid", objectId);

	  // With a non-empty environment, the instance command "ExportBOM.SU" is used and its key
	  // comes from the hidden attribute "_commandKey". With a null or empty environment, the
	  // static ExportBOM command is used and its key is the result identifier.
	  if ((Env != null) && (Env.length() != 0)) {

			// Get the command for the instance in edition mode.
			cmd = paModel.getCommandOnObject(objectId, category, Env, "ExportBOM.SU");
			System.out.println(" env "+ Env);
			System.out.println(" type "+ category);
			System.out.println(" command tag "+ cmd.getTag());
					
			// If the tag is anything other than "ExportBOMTag", commandKey stays null and the
			// "Command was not found." page below is shown.
			if(cmd.getTag().equals("ExportBOMTag")){
				
				Hashtable ht = ((PACommand) cmd).getHiddenAttributes();
				
				if (ht != null) {
					System.out.println("hiddenAttributes: size="+ ht.size());
				}
						
 				if (ht ==null){
 					System.out.println("_commandKey NOT FOUND");
 					commandKey = null;			
 				}else{
 					commandKey = (String) ht.get("_commandKey");
 				}				
			}      	

	  } else {

			// Get the static ExportBOM command
			result = paModel.getMaskOfstaticCommand("ExportBOM");
			if (result != null){
				System.out.println("ExportBOM found");
				commandKey = result.getIdent();      	
			}else{					
				System.out.println("ExportBOM NOT found");
			}

		}

	  // When no command key was found, a result form is fired with ReturnValues=KO. The parameter
	  // values are appended without URL encoding, so they carry spaces as they stand.
	  if (commandKey == null) {
	  	
				ApplicationPortalURLHelper aph = new ApplicationPortalURLHelper();

				StringBuffer url = new StringBuffer("httpdriver://");
				url.append("localhost");
				url.append("/casta");				
				url.append("/");

				// type of url
				url.append("type");
				url.append(".");

				// package
				url.append("com.lanvebex.catweb.classicVPM1");
				url.append(".");

				// type name
				url.append("vpmProduct");
				url.append(".");
				url.append("ResultFormFromURL");

				url.append("?");
				url.append("Title=");
				url.append("Command was not found.");
				url.append("&");
				url.append("ReturnValues=");
				url.append("KO");
				url.append("&");
				url.append("PageName=");
				url.append("Result: ");
				url.append("&");
				url.append("InstanceName=");
				url.append("Export BOM data");
				url.append("&toolbar=false");

				aph.firePortalURLEvent(url.toString());	  	
	  	return false;
	  }

		
		System.out.println("_commandKey=" + commandKey);
		hashForm.put("_commandKey", commandKey);

		String exportFileName=null;
		  
		try {
			
			result = paModel.executeCommand(hashForm);
			  
			System.out.println(" result on Command selected  ShortMessage " + result.getShortMessage());
			System.out.println(" result on Command selected getLongMessage() " + result.getLongMessage());
			  
			// Any non-zero error code from the command ends the export silently, with false and no
			// result page.
			if(result.getError() !=0){
				return false;
  		}
			  
			mask = result.getMask();			  
			int NumOfAtt = (mask.getNumberOfAttributes());

			System.out.println(" Att count for result Mask:" + NumOfAtt);
			PAAttribute att = null;

			boolean exportFileNameFound = false;
			  
			// After the break, att holds the ExportFilename attribute. If there is no break, att
			// holds the last attribute, but the check below returns before it is used.
			for (int i = 0; i < NumOfAtt; i++) { // Loop to Iterate over Attributes			  	
				att =  mask.getAttribute(i);				  	
				System.out.println(" Att name:" + att.getAttributeName());
				System.out.println(" Att default value:" + att.getDefaultValue());
				if(att.getAttributeName().equals("ExportFilename")){
					exportFileNameFound = true;
					break;
				}
			}
			  
			if(exportFileNameFound == false){
				return false;
			}
			  
  		// The file name is read from the "_DefaultValue" property, not from getDefaultValue(),
  		// which is only printed. A null value ends the export below.
  		exportFileName=(String) (att.getProperty("_DefaultValue"));
  		if(exportFileName!=null){
  			System.out.println(" Att val:" + exportFileName + ":");
  		}
			} catch (PortalAccessException e) {
							
	        e.printStackTrace();
		        
	        return false;
	    }      	
		

		if (exportFileName==null){
			
			return false;
			
		} 
	  
  	
    // send the export file name to the Manufacturing Hub and get the list of projects
    
		String requestID="NoCredential";
		// The current time in milliseconds serves both as the credential sent to the hub and as
		// the key under which the project list is stored, so the ChooseProject page can find it.
		String credentialID=String.valueOf(System.currentTimeMillis());
		String[] ProjectList = null;
		String errorMsg ="Communication with Manufacturing Hub failed.";
		try {
			ProjectList = GenerateBBPSCall(exportFileName, credentialID,requestID);        
		}catch(CATBackboneException e){
			// A backbone failure message is put in front of the generic text and shown as the page
			// title. Other exceptions keep only the generic text.
			errorMsg = e.getMessage()+" : "+errorMsg; 
		}catch (Exception e) {
			e.printStackTrace();
		}    
		

		// A null list and an empty list, such as the result of a null backbone answer, both lead
		// to the KO result page.
		if ((ProjectList == null) || (ProjectList.length==0) ){
		
				ApplicationPortalURLHelper aph = new ApplicationPortalURLHelper();
		
				StringBuffer url = new StringBuffer("httpdriver://");
				url.append("localhost");
				url.append("/casta");				
				url.append("/");

				// type of url
				url.append("type");
				url.append(".");

				// package
				url.append("com.lanvebex.catweb.classicVPM1");
				url.append(".");

				// type name
				url.append("vpmProduct");
				url.append(".");
				url.append("ResultFormFromURL");

				url.append("?");
				url.append("Title=");
				url.append(errorMsg);
				url.append("&");
				url.append("ReturnValues=");
				url.append("KO");
				url.append("&");
				url.append("PageName=");
				url.append("Result: ");
				url.append("&");
				url.append("InstanceName=");
				url.append("Export BOM data");
				url.append("&toolbar=false");

				aph.firePortalURLEvent(url.toString());	  	  					  
				return false;
		}

		
		Vector ProjectsBag = GetListOfProjectsBB(ProjectList);
		String ProjectsBagKey = credentialID;

		// The parsed rows are stored under the credential key; that same key is passed as the
		// ProjectsBag URL parameter below.
		dataObjectStore.put(ProjectsBagKey,ProjectsBag);			  	


		ApplicationPortalURLHelper aph = new ApplicationPortalURLHelper();
		// The "protocol" setting is used as the URL prefix, lower-cased; it must not be null and
		// must supply its own separator, since "casta" is appended directly.
		String prefix = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		
		StringBuffer url = new StringBuffer(prefix.toLowerCase());
		
		url.append("casta");
		url.append(".");
	  // type 
		url.append("type");
		url.append(".");

		// package of the GUI Class
		url.append("com.lanvebex.catweb.projectIPD");
		url.append(".");

		// Name of the class
		url.append("ChooseProject");
		url.append("?");

		url.append("ProjectsBag=");
		url.append(ProjectsBagKey);
		url.append("&ShowStatus=true");
		
		String url2fire=url.toString();
		// The parameter order is kept as is: toolbar first, then InstanceName.
		String url3fire=url2fire+"&toolbar=false";
		String url4fire=url3fire+"&InstanceName=IPD";
			
		System.out.println(" IPD firing with:"+url4fire);
			
		aph.firePortalURLEvent(url4fire);

		// result
	
		return true;

			
	}// runPPRHub method

	/**
   * Splits each project row into its first six ";" separated columns.
   * @return a Vector of String[6], one per row
   */
  private  static Vector GetListOfProjectsBB(String[] ProjectList){
  	
  	// Each row is cut at every ";" into at most six columns; a column with no terminating ";"
  	// becomes "?". For example "P1;Name;" gives {"P1","Name","?","?","?","?"}: the loop stops
  	// once the text is used up, so the remaining slots keep "?".
  	Vector Watchwordlist = new Vector (ProjectList.length);
  	//  +======+==================+
  	//  |row#|  Result          |
  	//  +======+==================+
  	//  | 0  | column0;column1; |
  	//  | 1  | column0;column1; |
  	//  |    |                  |
  	//  
  	
  	// initialization
		if(ProjectList.length ==0 )
			return Watchwordlist;
  	
  	// scan of the array message
		int hiter=0, iter=0;
  	
  	for(hiter=0; hiter< ProjectList.length;hiter++){
  		
  		String[] ProjectRow = new String[6];
  		java.util.Arrays.fill(ProjectRow, "?");
  		
  		System.out.println("project["+hiter+"]");
  		int indice = 0;
  		int indice2 =0;
  		
  		for( iter=0;iter<6;iter++){
  			
  			indice = ProjectList[hiter].indexOf(";",indice2);  			
  			// When no ";" is found, the column becomes "?" and the scan of this row stops. For a
  			// row with no ";" at all, every column stays "?".
  			if( indice == -1 ){
    			ProjectRow[iter] = new String ("?");
    			indice = ProjectList[hiter].length();
  			}else{
  				ProjectRow[iter]= ProjectList[hiter].substring(indice2,indice);
  			}
  			System.out.println("     column["+iter+"]="+ProjectRow[iter]);
  			indice2 = indice+1;
  			if(indice2 > ProjectList[hiter].length()){
  				break;
  			}

  		}// loop on column

  		Watchwordlist.addElement(ProjectRow);
  	}//loop on row

  	return (Watchwordlist);	  		
  	
  }





  /**
   * Synchronized because the rows are collected in the shared strBuf field; it is replaced at the
   * start of each call. The header row is at level 0 and the top leaf at level 1.
   */
  private synchronized String GenerateCSVFile(PELeaf p) {

  	// this method is synchronized. The mean to transfer
    // information from the method emitting away from this one.
    // is a global attribute. Which must be re-initialized whenever we have finished
    // to get the content of the CSV file.
    //
  	// when we start to build the CSV file , the call level (iter) is 0
  	// next is incremented and used to compute the level.
  	int iter = 0;		
    strBuf = new StringBuffer();
    // get the top node information
    // it is a fix header
    //
    	strBuf.append("root"+";"+"product"+";"+0+";"+generateNSemiColon(35)+"\n");
  	generateIdentityPELeaf(p,iter+1);   	
  	
  	return strBuf.toString();
  }

  /*
   * generateIdentityPELeaf
   * 
   *  add the elements describing the cad model.
   *  so that this information are added to the CSV file 
   *  and then recurse on the children
   */
  private void generateIdentityPELeaf(PELeaf p,int lev) {

  	String myString = "";
  	int level = lev;
  	
  	// The name column depends on the type: S_PART_NUMBER for part lists, S_NAME for documents,
  	// C_NICKNAME for CATIA models. Any other type, or a missing value, writes "Error!NoName".
  	String type =((PELeaf)p.getType()).getName();
  	
  	String namePL = null;
  	
  	// Generate a row for each node in the tree
  	// which would be a part list row, a DOCUMENT
  	// row or a CATIA_MODEL row
  	if(type.equals("PART_LIST")){
  		namePL = p.getValueForAttributeAsId("S_PART_NUMBER");  		
  	}
  	
  	if(type.equals("DOCUMENT")){
  			namePL = p.getValueForAttributeAsId("S_NAME");
  	}
  	
  	if(type.equals("CATIA_MODEL")){
  			namePL = p.getValueForAttributeAsId("C_NICKNAME");
  	}
  
  	
  	if (namePL == null){
  		namePL = "Error!NoName";
  	}
  	
  	// The row layout is name;;level; then 35 empty columns, then uuid;type;source driver; then one
  	// column for each attribute, where a null attribute gives an empty column.
  	myString += namePL+";";
  	myString += ";"+level+";";
		myString += generateNSemiColon(35); 
		// add the id of the node
		myString += p.getUuid().toFullString()+";";
  	myString += type;
  	myString +=";";

		myString +=p.getFrom().getName();
		myString +=";";

		// get the value of the attributes
		String[] values = p.getAttributeValues();

		if(values == null){
			values = new String [0];
		}
		
		int w;
		for (w=0; w< values.length; w++){
			if(values[w] != null){
				myString +=values[w]+";";
			}else{				
				myString +=";";
			}
		}

		myString += "\n";
		strBuf.append(myString);
  	
  	// call for the children

  	if(p instanceof PENode){
  		
  		PELeaf[] leaf = ((PENode)p).getChildren();

  		if(leaf!=null){

  			int iter2=0;
  			
  			for(iter2=0;iter2<leaf.length;iter2++){

  				generateIdentityPELeaf(leaf[iter2], level+1);

  			}
  			
  		}
  	
  	}
  }

  /**
   *      *  Private method doing nothing but a string generation
   *      *  by adding as may params times the ";" character
   *      * */

  private String generateNSemiColon(int n) {

  	int i = n;
  	String mystring = "";
  	
  	for(i=0;i<n;i++){
  		mystring += ";";
  	}  	
  	
  	return mystring;

}


  /*
   * GenerateBBPSCall
   * Generate a BBMessage to send to the BBPS
   * and return the answers.
   */
  private static String[] GenerateBBPSCall(String csv_file_generate,String credentialID,String requestID) throws CATBackboneException {  	
  	// prepare the call to the BBPS service
  	System.out.println("IPD:csv_file_generate");
  	System.out.println(csv_file_generate);   
    System.out.println("IPD:credentialID");
    System.out.println(credentialID);  	
    System.out.println("IPD:requestID");
    System.out.println(requestID);
    // A trailing zero byte is appended before the text is sent. getBytes() and new String() both
    // use the platform default charset.
    byte[] byte_array = csv_file_generate.getBytes();
    byte[] byte_array2 = new byte[byte_array.length+1];
    System.arraycopy(byte_array,0,byte_array2,0,byte_array.length);
    byte_array2[byte_array.length] = 0;
    // Generation of the BBmessage String from the
    // total array of forms field arrived.
    String total = new String(byte_array2);
    // Must pass the 3 fields for the pass
    CATBBMessage msg = new expIPD_CommMessage("SendCsvAndGetProj",credentialID,requestID,total);
    exportIPDBackBoneManager.declare("com.lanvebex.catweb.exportIPD.expIPD_CommMessage");      
    // The message asks for an answer, so SendSync blocks until the hub replies. A null reply gives
    // an empty array, which the caller reports as a communication failure.
    msg.setMessageSpecifier(CATMsgSpecifiers.AnswerNeeded); //Synchronous
    CATBBMessage msg2 = exportIPDBackBoneManager.SendSync(msg);

    System.out.println("--------Message de retour :" + msg2);
    
    if(msg2 == null){
    	System.out.println("No back value retrieved from message");
    	return new String[0];
    }
    
    return ((expIPD_CommMessage)msg2).getAnswersArray();

  }

  
  /**
   * Writes a fixed multipart form body, each line URL encoded.
   * @param postWriter
   */
  private void GeneratingPSCall(PrintWriter postWriter) {
  	
    // Every line, including boundaries and headers, is URL-encoded, so characters such as spaces,
    // quotes and ";" are written in escaped form.
    postWriter.println(URLEncoder.encode("")); // CRLF
    postWriter.println(URLEncoder
    .encode("Content-Disposition: form-data; name=\"XMLProducStructure\"; filename=\"no_name\""));
  postWriter.println(URLEncoder.encode("Content-Type: text/xml"));
	
    postWriter.println(URLEncoder.encode(""));
    postWriter.println(URLEncoder
			.encode("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"));
    postWriter.println(URLEncoder.encode(""));

    // Boundary
    postWriter.println(URLEncoder.encode("-----------------------------7d13ce121a052e"));

    // credentialID
    postWriter.println(URLEncoder.encode("Content-Disposition: form-data; name=\"credentialID\""));
    postWriter.println(URLEncoder.encode(""));
    postWriter.println(URLEncoder.encode("2222"));
		
    // Bound the second argument
    postWriter.println(URLEncoder.encode("-----------------------------7d13ce121a052e"));

    // requestID
    postWriter.println(URLEncoder.encode("Content-Disposition: form-data; name=\"requestID\""));
    postWriter.println(URLEncoder.encode(""));
    postWriter.println(URLEncoder.encode("1"));
		
    // Bound the third argument
    postWriter.println(URLEncoder.encode("-----------------------------7d13ce121a052e"));
		
		
		
  }

}
