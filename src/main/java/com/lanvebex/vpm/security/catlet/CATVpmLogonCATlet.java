package com.lanvebex.vpm.security.catlet;

import com.lanvebex.catweb.base.catlet.model.RoleException;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.logon.CustomizableLogonCATletIF;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.security.catlet.model.CATVpmRoleModel;
import com.lanvebex.vpm.security.catlet.view.CATVpmLogonView;
import com.lanvebex.vpm.singleIDL.command.types.SetCustomLoginParam;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Custom Logon CATlet that shows the role/project management.
 */

public class CATVpmLogonCATlet implements CustomizableLogonCATletIF, ActionListener {

  @Override
    public void initialize(Panel panel, int viewMode) {

      // Initialize the view
      vpmview = new CATVpmLogonView(panel, viewMode);
      vpmview.initialize();

	// Initialize the model
	vpmmodel = new CATVpmRoleModel();

      String useCATPreferredHost = CommonSupport
              .getParameter("UseCATPreferredHost");

      // Only the exact value "NO" turns local settings off; any other value or none keeps them on.
      if ((null != useCATPreferredHost) && useCATPreferredHost.equals("NO")) {
          useLocalSettings = false;
      }

	// Register
	vpmview.addActionListener(this);
	// The view listens to the model so the role and project lists set just below are shown in it.
	vpmmodel.addPropertyChangeListener(vpmview);

	if (useLocalSettings) {
	    // Read the local settings
	    readLocalSettings();
	}

	// Apply the values to the local settings to the GUI
	vpmmodel.setRoleList(lastRoleVect);
	vpmmodel.setProjectList(lastProjectVect);

    }

    /**
     * Set the User name
     * 
     * @param sname
     *            the user name
     */
  @Override
    public void setUserName(String sname) {

      // Setting the same name again does nothing, so the stored role, project and customisation
      // are not reloaded.
      if ((null != _username) && _username.equals(sname)) {
	  return;
      } else {
	  _username = sname;

	  if ((null != vpmmodel) && (null != vpmview)) {
	   	// The stored role and project are shown only when both exist for this user; otherwise the
	   	// lists are emptied and the customisation is cleared.
	   	String roleOfUserHT = (String)lastRoleOfUserHT.get(sname);
		String projectOfUserHT = (String)lastProjectOfUserHT.get(sname);

		lastRoleVect.removeAllElements();
	      	lastProjectVect.removeAllElements();

		if ((null != roleOfUserHT) && 
		    (null != projectOfUserHT) ){
		    lastRoleVect.add(roleOfUserHT);
		    lastProjectVect.add(projectOfUserHT);
			    
			vpmview.manipulateRoleCheckbox(true);
			vpmview.setLocalSettingsonCustomisation(buildCustoHT(_username));
		}
		else {
			vpmview.manipulateRoleCheckbox(false);
			vpmview.setLocalSettingsonCustomisation(null);														
		}
		
		vpmmodel.setRoleList(lastRoleVect);
		vpmmodel.setProjectList(lastProjectVect);

	}

	if (null != vpmmodel)
	    vpmmodel.setUsername(sname);

      }
    }

    /**
     * Set the server host.
     * 
     * @param shost
     *            the server host
     */
  @Override
    public void setServerHost(String shost) {

      serverhost = shost;

	if (null != vpmmodel)
	    vpmmodel.setServerHost(shost);

    }

    /**
     * Set the client id.
     * 
     * @param sid
     *            the client id
     */
  @Override
    public void setClientID(String sid) {

      if ((null != sid) && (null != vpmmodel)) {
	  
	clientid = sid;
	
	vpmmodel.setClientID(sid);
	// only if the roleList is correctly set will we
	// retrieve the ProjectList and enable the view.
	int roleCount = vpmmodel.getRoleListCount();
	
	// The project list is fetched and the view enabled only when the model already holds roles for
	// this client id.
	if (roleCount > 0) {
	  vpmmodel.getProjectList();
	  vpmmodel.forceUpdate();						
	  vpmview.setComponentsEnabled(true);			
	}
	
      }
    }

    /**
     * Set the locale: the texts of the view components are refreshed.
     * 
     * @param slocale
     *            the locale
     */
  @Override
    public void setLocale(String slocale) {

      if (null != vpmview) {
	vpmview.setTextOnComponents(); 
      }
    }

    private Hashtable buildCustoHT(String username) {
	Hashtable result = new Hashtable();
	
	int nbCustoParam = lastCustoParamVect.size();
      	for (int i=0; i < nbCustoParam; i++) {
	    // The index i pairs a parameter name with its value, so both vectors must stay the same
	    // length and order.
	    String param = 	(String) ((Hashtable)lastCustoParamVect.get(i)).get(username);
	    String value = 	(String) ((Hashtable)lastCustoParamValueVect.get(i)).get(username);
	    if ((null != param) && (null != value ))
		result.put(param, value);
	}
	
	return result;
    }

    private void readLocalSettings() {
	localSettingPath = CommonSupport.getParameter("CATPreferredHostPath");

	// Ensure that if the localSettingPath is set, we can access to the
	// directory
	if (null != localSettingPath) {
	  File testFile = null;
	  try
	  {
		  // Any failure while locating the file counts as no access, and the default home
		  // directory is used instead.
		  testFile = BrowserServices.get().getFile(localSettingPath + BrowserServices.getFileSeparator() + ".CATPreferredHosts");			
	  }
	  catch (Exception e)
	  {
		  //assume testFile is still null, and fall out below.
	  }

	  boolean bRead = (null != testFile) && testFile.canRead();
	  boolean bWrite = (null != testFile) && testFile.canWrite();

	  logonTrace.println("testFile.canRead() " + bRead);
	  logonTrace.println("testFile.canWrite() " + bWrite);

	  // Read and write access are both needed because the same file is rewritten on apply and
	  // cleanup.
	  if ((testFile == null) || !bRead || !bWrite) { // if the directory
							 // does not exist
	    logonTrace.println("Don't have access right to write at: "
		+ localSettingPath);
	    localSettingPath = null;
	    // here we fall back to user.home
	  }
	}

	// If the directory has not been precised, or if it cannot be accessed,
	// we use the user.home property
	if (null == localSettingPath) {
	  localSettingPath = BrowserServices.get().getSystemProperty("user.home");
	}
	
	// file Format like JAVA Properties
	// LastUsername = toto
	// NbUserRole = 2
	// User.0 = toto
	// Role.0 = xxxx
	// Project.0 = pppp
	// User.1 = titi
	// Role.1 = rrrr
	// Project.1 = qqqq
	
	try {    
	  File prefFile = BrowserServices.get().getFile(localSettingPath + BrowserServices.getFileSeparator() + ".CATPreferredHosts");
	  ExtendedProperties userProperties = new ExtendedProperties();
	  userProperties.load(BrowserServices.get().newFileInputStream(prefFile));

	  lastUserName = userProperties.getProperty("LastUsername");
			
	  // When User.i is absent, a role or project found for that index is put under a null key.
	  nbUserRole = userProperties.getIntProperty("NbUserRole");
	  for (int i=0; i<nbUserRole;i++) {		
	    String username = userProperties.getProperty("User." + i);
	    String role = userProperties.getProperty("Role." + i);
	    String project = userProperties.getProperty("Project." + i);
	    
	    if (null != role)
	      lastRoleOfUserHT.put(username ,role);
	    if (null != project)
	      lastProjectOfUserHT.put(username ,project);

	    // if the LogonCATlet Problem XML file is correct 
	    // we get the Logon Settings for the customLogon Params
	    ExtendedProperties  customLogonProperties = vpmview.getCustoLogonProperties();					
	    if (null != customLogonProperties) {
	      // Stored custom entries are read only up to the count that the view's properties give
	      // now, so any stored under a higher index are ignored.
	      int nbParams = customLogonProperties.getIntProperty("nbCustoParams");
	      for (int j=0; j < nbParams; j++) {
		// Keys carry the user index and then the parameter index, e.g. param.1.0 is the first
		// custom parameter of User.1.
		String param = userProperties.getProperty("param." + i + "." + j );
		String paramValue = userProperties.getProperty("paramValue." + i + "." + j );
			
		if (null != param) {
		  Hashtable ht = new Hashtable();
		  ht.put(username ,param);
		  lastCustoParamVect.add(ht);																	
		}
				
		if (null != paramValue) {
		  Hashtable ht = new Hashtable();
		  ht.put(username ,paramValue);
		  lastCustoParamValueVect.add(ht);
		}
	      }
	    }
	    else {
	      logonTrace.println("Custo Properties are NULL while reading the .CATPreferredHost file");
	    }

	  }

	  // set the first username
	  if ((null!= lastUserName) && 
	      (0 < lastRoleOfUserHT.size()) )
	    {
	      String role2 = (String)lastRoleOfUserHT.get(lastUserName); 
	      lastRoleVect.add(role2);
	    }

	  if ((null!= lastUserName) && 
	      (0 < lastProjectOfUserHT.size()) )
	    {
	      String project2 = (String)lastProjectOfUserHT.get(lastUserName); 
	      lastProjectVect.add(project2);
	    }
			
	  if ((null != vpmview) && (null != lastUserName) ){
	    vpmview.setLocalSettingsonCustomisation(buildCustoHT(lastUserName)); 
	  }
	}    
	catch (IOException iox) {
	  logonTrace.println("Exception: " + iox.getMessage());			
	}
    }
    
    private void saveLocalSettings() {
	try {
	  String SYS_LINESEP = BrowserServices.get().getSystemProperty("line.separator");
	  File prefFile = BrowserServices.get().getFile(localSettingPath + BrowserServices.getFileSeparator() + ".CATPreferredHosts");				
	  // First we read the file 
	  FileInputStream foi = prefFile.exists() ? BrowserServices.get().newFileInputStream(prefFile) : null;
	  
	  // The buffer is sized from available(), so the rewrite sees only the bytes the stream
	  // reports as ready; the text up to the last LastUsername entry is kept and every user entry
	  // after it is written again.
	  long mfileSize = (null == foi) ? 0 : foi.available();
	  byte[] ba = new byte[(int)mfileSize];		
	  if (null != foi)
	    foi.read(ba);
	  StringBuffer sb = new StringBuffer( new String(ba));
	  
	  // make sure the LastUsername property is at the end.
	  int lastUsername = sb.lastIndexOf("LastUsername");
	  int end =-1;
	  if (lastUsername < 0) {
		end = sb.length();				
	  }
	  else {
		end = lastUsername;				
	  }
	  
	  // Build this part of the file
	  String prefStringToWrite = sb.substring(0, end);		
	  // With "A=1\nLastUsername=x\nUser.0=x", the kept prefix is "A=1\n" and
	  // "LastUsername=<current user>" follows it.
	  String lastUsername2 = prefStringToWrite + "LastUsername=" + _username + SYS_LINESEP;

	  //write a new file. 
	  FileOutputStream fo = BrowserServices.get().newFileOutputStream(prefFile);
	  String outputBuffer = null;
	  outputBuffer = lastUsername2; 
	  fo.write(outputBuffer.getBytes());
	  fo.write(SYS_LINESEP.getBytes());		

	  // i numbers the users in enumeration order and ends as their count, which becomes
	  // NbUserRole; readLocalSettings reads User.0 through User.(NbUserRole-1) with the same
	  // numbering.
	  int i = 0;
	  if ((null != lastRoleOfUserHT) &&
	      (null != lastProjectOfUserHT) )
	  {
		
	    if (0 < lastRoleOfUserHT.size()) {
	      Enumeration roleUserEnum = lastRoleOfUserHT.keys();
				
	      vpmview.getCustoLogonProperties();					
				
	      while(roleUserEnum.hasMoreElements()) {
		String username = (String) roleUserEnum.nextElement();
		String role = (String)lastRoleOfUserHT.get(username);
		String project = (String)lastProjectOfUserHT.get(username);								
			
		if (null != username) {
		  String tmpOutputBuffer = "User." + i + "=" + username + SYS_LINESEP;		
		  fo.write(tmpOutputBuffer.getBytes());
		}

		if (null != role) {
		  String tmpOutputBuffer = "Role." + i + "=" + role + SYS_LINESEP;		
		  fo.write(tmpOutputBuffer.getBytes());
		}
				
		if (null != project) {
		  String tmpOutputBuffer = "Project." + i + "=" + project + SYS_LINESEP;		
		  fo.write(tmpOutputBuffer.getBytes());
		}

		// Write the Customization Logon Files.
		int sizeCusto = lastCustoParamVect.size();
		int sizeCustoValues = lastCustoParamValueVect.size();

		// The parameter and value vectors are read by matching index, so a size difference means
		// the pairs no longer line up and no custom entries are written for this user.
		if ( sizeCusto == sizeCustoValues) {
					
		  // nbCusto grows only when a value is written, so a name with no value at index j is
		  // followed by the next name under the same number.
		  int nbCusto = 0;
		  for (int j = 0; j < sizeCusto; j++) {
		    String customoParam = (String) ((Hashtable)lastCustoParamVect.get(j)).get(username);
		    String customoParamValue = (String) ((Hashtable)lastCustoParamValueVect.get(j)).get(username);
																			
		    if (null != customoParam) {
		      String tmpOutputBuffer = "param." + i + "." + nbCusto  + "=" + customoParam + SYS_LINESEP;		
		      fo.write(tmpOutputBuffer.getBytes());
		    }
					
		    if (null != customoParamValue) {
		      String tmpOutputBuffer = "paramValue." + i + "." + nbCusto  + "=" + customoParamValue + SYS_LINESEP;		
		      fo.write(tmpOutputBuffer.getBytes());
		      // The param.i.n and paramValue.i.n keys restart at 0 for each user, as
		      // readLocalSettings reads them back by the same user index i.
		      nbCusto++;
		    }												
		  }
		}
		else {
		  logonTrace.println("ERROR: CUSTO VECT SIZE IS NOT SAME: THIS IS A BUG!!!!");
		}
				
		i++;
	      }
	    }			
	  }
	  			
	  String tmpOutputBuffer = "NbUserRole=" + i + SYS_LINESEP;		
	  fo.write(tmpOutputBuffer.getBytes());			
	  fo.flush();
	  fo.close();
	}
	catch (IOException iox) {
	  // Error should be sent here
	  logonTrace.println("Exception : " + iox.getMessage()); 
	}
	
    }

    /**
     * Handle the perform action, i.e. this is where the associated actions
     * messages coming from the view will be forwarded.
     */
  @Override
    public void actionPerformed(ActionEvent ae) {

      // Re-entrancy
      if (roleApplied && projectApplied)
	  return;

      // no client id yet
      if (null==clientid) 
	return;
      
      // We retrieve the values from the view.
      Hashtable hvals = vpmview.getComponentValue();

      String role = (String) hvals.get("Role");
      lastRoleOfUserHT.put(_username,role);
      String project = (String) hvals.get("Project");
      lastProjectOfUserHT.put(_username, project);

      // if the logon property file error has been correctly read.
      ExtendedProperties customLogonProperties = vpmview.getCustoLogonProperties();					
	
      String [] customParamName = null;
      String [] customParamValue = null;
      // Manage the CUSTOM params
      if (null != customLogonProperties) {
	int nbParams = customLogonProperties.getIntProperty("nbCustoParams");
	customParamName = new String[nbParams];

	// Remove all the information for this user about the Customisation				
	int sizeVect = lastCustoParamVect.size();
	// tmpVectParam is the same Vector, not a copy; after a removal the size is read again and j
	// steps back so the element shifted into slot j is not skipped.
	Vector tmpVectParam = lastCustoParamVect;
	for (int j = 0; j < sizeVect; j++) {
	  Hashtable ht = (Hashtable)tmpVectParam.get(j);
	  if (ht.containsKey(_username)){
	    tmpVectParam.remove(j);
	    sizeVect =  tmpVectParam.size();									
	    j--;
	  }
	}
			
	// New entries are appended, so after each call this user's entries sit at the end of the
	// vector, one per non-null parameter name.
	for (int i=0; i < nbParams; i++) {

	  customParamName[i] = customLogonProperties.getProperty("param." + i );
						
	  if (null != customParamName[i]) {
	    Hashtable ht = new Hashtable();
	    ht.put(_username,customParamName[i]);
	    lastCustoParamVect.add(ht);
	    logonTrace.println("Custo Param : " + i + " = " + customParamName[i]);					
	  }
	}

	// Manage params Value and Save them			
	customParamValue = new String[nbParams];
				
	int sizeVectValue = lastCustoParamValueVect.size();
	Vector tmpVectValue = lastCustoParamValueVect;
	for (int j = 0; j < sizeVectValue; j++) {
	  Hashtable ht = (Hashtable)tmpVectValue.get(j);
	  if (ht.containsKey(_username)){
	    tmpVectValue.remove(j);
	    sizeVectValue = tmpVectValue.size();									
	    j--;
	  }
	}
			
	// Values are looked up in the view's component values by parameter name; a parameter with no
	// name yields a null value and no stored entry.
	for (int i=0; i < nbParams; i++) {
	  customParamValue[i] = (null == customParamName[i]) ? null : (String)hvals.get(customParamName[i]);
						
	  if (null != customParamValue[i]) {
	    Hashtable ht = new Hashtable();
	    ht.put(_username,customParamValue[i]);
	    lastCustoParamValueVect.add(ht);
	    logonTrace.println("Custo Param Value : " + i + " = " + customParamValue[i]);					
	  }
	}
      }
	
      // Save the local settings
      saveLocalSettings();
							
      // We change to the View waiting Cursor
      CommonSupport.showWaitingCursor();

      // we apply the chosen role/project/custoproperties
      applyRoleAndProject(role, project,customParamName, customParamValue);

      // We revert back to old cursor
      CommonSupport.hideWaitingCursor();
    }

    /**
     * Apply the chosen role and project on the model and set the security
     * information.
     * 
     * @param role
     *            the selected role
     * @param project
     *            the selected project
     * @param CustomParamName
     *            the array of Custom Parameter Name
     * @param CustomParamValue
     *            the array of Custom Parameter Value
     */
    public void applyRoleAndProject(String role, String project,String [] CustomParamName,String [] CustomParamValue) {

	if (CommonSupport.isPerfoMode()) {
	    CommonSupport.getPerfoUserExit().executeExit( "StartApplyRole", null );
	}

	// We catch errors raised by the model, 
	// if the role choice did not work.
	try {
          // A RoleException from the role stops here with a message; the project is then not tried
          // and no logon event is sent.
          vpmmodel.applyRole(role);
		CATContext.getInstance().setUserRole(role);
	} catch (RoleException rex) {
	  CommonSupport.sendNonAckMessage(0, MessageFormat.format(BaseLanguage.getMessagesString("RoleChoiceError"), new String[] {rex.getMessage()} ) );
	  return;
	}
	roleApplied = true;

	// We catch errors raised by the model, 
	// if the project choice did not work.
	try {
          vpmmodel.applyProject(project);
		CATContext.getInstance().setUserProject(project);
	} catch (RoleException rex) {
	  CommonSupport.sendNonAckMessage(0, MessageFormat.format(BaseLanguage.getMessagesString("ProjectChoiceError"), new String[] {rex.getMessage()} ) );
	  return;
	}
	projectApplied = true;

	// Manage the CUSTOM PARAM if possible
	boolean value = true;
	// Custom parameters are sent only when both arrays are non-empty; a false result is only
	// traced, while an exception stops before the logon event.
	if ((CustomParamName != null) &&
	    (CustomParamName.length > 0) &&
	    (CustomParamValue != null) &&
	    (CustomParamValue.length > 0))
	    {
	    try {
		value = SetCustomLoginParam.setCustomLoginParam(CustomParamName,CustomParamValue);
		if (!value)
		    logonTrace.println("CUSTOMISED LOGON PROPERTIES NOT SET!!!!");
	    } catch (Exception e) {
		logonTrace.println("ERROR : " + e.getMessage());		
		return;
	    }			
	}
		
	// Now we can create the logon Event.
	LogonEvent lev =  new LogonEvent("Logon CATlet", clientid, serverhost, _username);
	lev.setRole(role);
	lev.setProject(project);

	Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", lev);
	// we log the logonEvent.
	CommonSupport.setLogonEvent(lev);
	// and we process it internal

	processLogonEvent(lev);
    }

    /**
     * Invoke all listeners and have them handle the event
     * 
     * @param e
     *            LogonEvent the logon event just fired to the listeners
     */
    public void processLogonEvent(LogonEvent e) {

	// Listeners are called on a copy, so one that adds or removes a listener while handling the
	// event does not disturb this loop.
	Vector cloneOfListeners = (Vector) logonListeners.clone();
	for (int i = 0; i < cloneOfListeners.size(); i++) {
	  LogonListener listener = (LogonListener) cloneOfListeners.elementAt(i);
	  listener.logonPerformed(e);
      }

    }

    /**
     * Register this object as a listener to logon event
     */
  @Override
    public void addLogonListener(LogonListener listener) {

	logonListeners.addElement(listener);

    }

    /**
     * Remove this object as a listener to logon event
     */
  @Override
    public void removeLogonListener(LogonListener listener) {

	logonListeners.removeElement(listener);

    } 

    /**
     * Cleanup method when we are done
     */
  @Override
    public void cleanup() {
		
	// Save the local settings
	saveLocalSettings();

	// Remove the listener on the view
	vpmview.removeActionListener(this);

	// Remove the listener on the model
	vpmmodel.removePropertyChangeListener(vpmview);

	// Clean the view
	vpmview.cleanup();

	// Reset the model
	vpmview = null;
	vpmmodel = null;

    }
  
    private CATVpmLogonView vpmview = null;
  
    private CATVpmRoleModel vpmmodel = null;

    private String _username = null;
  
    private String clientid = null;

    private String serverhost = null;
  
    private boolean chooseRoleAtLogon = true;
  
    private boolean roleApplied = false;

    private boolean projectApplied = false;

    // LocalSetting used to store
    // last connected User name
    // last Role used for each User
    // last Project used for each User
    private String localSettingPath = null;
	
    private static Trace logonTrace = Trace.getInstance("Logon");

    private Vector logonListeners = new Vector(0);
	
    private String lastUserName = null;
    private Vector lastRoleVect = new Vector();
    private Vector lastProjectVect = new Vector();
    private int nbUserRole = 0;
    private Hashtable lastRoleOfUserHT = new Hashtable();
    private Hashtable lastProjectOfUserHT = new Hashtable();
	
    // Hashtable within a Vector (one for each custom Param)
    // Inside each Hashtable, the userName (key) and the Param (value)
    private Vector lastCustoParamVect = new Vector();
    // Hashtable within a Vector (one for each custom Param)
    // Inside each Hashtable, the userName (key) and the Param value (value)
    private Vector lastCustoParamValueVect = new Vector();	
    private boolean useLocalSettings = true;
}// End of Class CATVpmLogonCatlet
