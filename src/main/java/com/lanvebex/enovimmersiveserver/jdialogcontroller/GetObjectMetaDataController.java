/*
 * Builds the object-metadata reply for a dialog. It checks the logon token, loads NLS catalogs for
 * the default locale's language, and turns the web-type catalog entries into parallel arrays of
 * real type names, modeler names (domains) and catalog values, kept separately for public and
 * private types. onCreate gathers the masks and those arrays, runs the GetObjectMetaData client
 * command, swaps each delimited alias in its string result for a translated label, sends the text
 * to the client and unstacks the dialog. The two type methods fill the domain and web-type fields
 * as a side effect, so they must run before the command parameters are set.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebTypeMapper;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class GetObjectMetaDataController extends ControllerBase
{
	 private CATMessageCatalog 	_nlsCatalog;
	 /**
	  * Ordered catalog reader; getHashMap returns a LinkedHashMap, so public types keep their
	  * catalog order when OrderCATNls is true.
	  */
	 private CATMessageCatalog_sort 	_nlsCatalog_sort;
	 private CATDialog		_dialog;
	 private ENOVILogonToken	_token;
	 private ENOVIDataObject	_dataObj;
	 /**
	  * Index-aligned with the array returned by getPublicEnovObjectsFromWebObjects; it is assigned
	  * only when that method completes without an undefined type.
	  */
	 private String[]		domains;
	 /**
	  * Index-aligned with the array returned by getPrivEnovObjectsFromWebObjects, under the same
	  * completion rule.
	  */
	 private String[]		privDomains;
	 private Locale locale;
	 /**
	  * Catalog right-hand values of the public types, aligned with domains.
	  */
	 private String[]		webTypesStr;
	 private String[]		webTypesPrivStr;
     /**
      * Single control character that both opens and closes an alias inside the command result;
      * Translate pairs each opening occurrence with the next one.
      */
     private static final String TRANS_DELIMITER = String.valueOf((char) 24);    
	 /**
	  * Chooses between the ordered map (true) and the plain Properties catalog (false) when
	  * reading public types.
	  */
	 private boolean OrderCATNls = true ; 
	 
    public void onCreate(CATDialog dialog, CATNotification message, Object data)
    {
        WSTrace t = WSTraceMgr.startMethod(ClassName, ClassName+"::onCreate()");
        t.println("GetObjectMetaDataController::onCreate()");
        _dialog = dialog;
         // Without a token the logon document is activated and the method returns before any reply
         // is sent to the client.
         _token = EV5Logon.getLogonToken(_dialog);
        if(_token == null)
        {
        	t.println("No logon token - returning no data.");
        	CATDocumentManager.getDocumentManager(dialog).activate("EV5Logon", "");
        	t.endMethod();
        	return;
        }
        // Get the locale. This will be used to get the appropriate catalog file.
        // From the locale the language is derived. eg en for eng, fr for french
        locale = Locale.getDefault();
         
        // The language code alone selects the catalog, so every locale with the same language
        // shares one catalog file.
        _nlsCatalog = new CATMessageCatalog(dialog.getSession().getEnv(),locale.getLanguage());
        
 		// Forced to true on every create, so the Properties branch of
 		// getPublicEnovObjectsFromWebObjects is never taken from here.
 		OrderCATNls = true;
        
		_nlsCatalog_sort = new CATMessageCatalog_sort(dialog.getSession().getEnv(),locale.getLanguage());
		
 		
		
     // Execute the command to get the object metadata
  	  // Parameters are
  	  // 1. masks = The mask names requested
  	  // 2. enovObjs = The TNR Object type we want to find objects on in PLE
  	  // 3. domains = The associated domain for each object type
  	 
  	  String[] masks = getMasks(dialog);
  	  
  	// These two calls must run before the setParameter lines, because they are what assign
  	// domains, privDomains, webTypesStr and webTypesPrivStr.
  	String[] enovObjects = getPublicEnovObjectsFromWebObjects();
  	 
  	String[] enovPrivObjects = getPrivEnovObjectsFromWebObjects();
  	 
  	  
  	  // Default result
  	  String result = "";
  	   
  	  
  	   ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("GetObjectMetaData", _token);
  	   cmd.setParameter("masks", masks);
  	   cmd.setParameter("enovObjs", enovObjects);
  	   cmd.setParameter("domains", domains);
  	   cmd.setParameter("enovPrivObjs", enovPrivObjects);
  	   cmd.setParameter("privDomains", privDomains);	   
  	   cmd.setParameter("webTypes", webTypesStr);
  	   cmd.setParameter("webTypesPriv", webTypesPrivStr);

  	   // Passes an empty string as the initial value of the "result" parameter; on success the
  	   // command's string result replaces it.
  	   cmd.setParameter("result", result);
 

  	  
  	  boolean bResult = cmd.execute();
      String RetResult ="";
      String tranResult ="";
  	  
  	  // On failure result stays "", so Translate returns "" and the client still receives an empty
  	  // GetObjectMetaData message.
  	  if( ! bResult)
  	  {
   		  t.println("GetObjectMetaData was not Successful"); 
  	  }
  	  else
  	  {
  		result = cmd.getStringResult("result");
  		t.println("GetObjectMetaData was Successful"); 
  		t.println("Result = "+result); 
  	  }	
  	  t.println("*************************************"); 
  	 t.println("*************************************"); 
  	 t.println("*************************************"); 
  	 t.println("*************************************"); 
   	// Replaces every delimited alias in the result with its translated label before the text is
   	// sent.
   	tranResult = Translate(result);
  	 t.println("TranResult = "+tranResult); 
     RetResult = tranResult;
	  	
  	  // Send the result to the client and unstack the dialog  
  	CATXMLRenderer.sendMessage(dialog, "GetObjectMetaData",ImmersiveServices.getBytes(RetResult));
  	  CATDocumentManager.getDocumentManager(dialog).unstack();
  	 
  	  
  	  // Cleanup
  	  cleanup();
  	  
  	  t.endMethod(); 
     
    }
	
	
    
    /**
     * Get the mask names from the document, separated by ';'
     */
    public String[] getMasks(CATDialog d)
    {
    	WSTrace t = WSTraceMgr.startMethod(ClassName, ClassName+"::getSettings()");
    	Vector masksV = new Vector();
    	
    	String masksStr = CATDocumentManager.getDocument(d);
    	StringTokenizer st = new StringTokenizer(masksStr, ";");
    	while(st.hasMoreTokens())
    	{
    		masksV.addElement(st.nextToken());
    	}
    	
    	// Check that the string contained valid data otherwise revert to defaults
    	String[] masks;
    	if(masksV.size() > 0)
    	{
    		masks = new String[masksV.size()];
    		for(int i=0;i<masksV.size();i++)
    		{
    			masks[i] = (String)masksV.elementAt(i);
    		}
    	}
    	else
    	{    		
    		masks = new String[5];
    		masks[0] = "EDIT";
    		masks[1]= "READ";
    		masks[2] = "QUERY";
    		masks[3] = "EZQUERY";
    		masks[4] = "CREATE";
    		 
    	}
    	
    	t.endMethod();
    	return masks;
    }
    
    
    /**
     * Reads the QueryObjectsPrivate catalog; the output follows the Properties enumeration, whose
     * order is not defined.
     */
    public String[] getPrivEnovObjectsFromWebObjects()
    {
    	WSTrace t = WSTraceMgr.startMethod(ClassName, ClassName+"::getPrivEnovObjectsFromWebObjects()");
    	Properties p = _nlsCatalog.getCatalog("QueryObjectsPrivate");
    	Enumeration e = p.propertyNames();
    	Vector realTypeNames = new Vector();
    	Vector modelerNames = new Vector();
    	Vector webTypes = new Vector();
    	String s="";
    	String s1="";
    	
    	// Iterate through all entries. Parse the web type name, get the real Enno object type, and 
    	// fill the arrays accordingly
    	while(e.hasMoreElements())
    	{
    		String name = (String)e.nextElement();
    		String rhs = p.getProperty(name);
    		// The modeler name is fetched here and again for s1; the value stored in privDomains
    		// comes from this first lookup.
    		String domain = ENOVWebTypeMapper.getModelerName(name, _token);
    		t.println("private domain "+domain);
    		
    		// This is a special case. There are the internal name that NLS reads from its file.
    		// In the Modeler this value could be for instance Existing Part. The actual TNR
    		// value is Parts. However, the PLE search will not work if we present the Type 
    		// searched for by Existing Parts. It is NLS that will translate it to the appropriate
    		// language.
    		s1 = ENOVWebTypeMapper.getModelerName(name, _token);
			t.println("modelerName = ["+s1+"]");
			s = ENOVWebTypeMapper.getRealTypeName(name, _token);
			t.println("typeName = ["+s+"]");
						
    		// Check if the name returned was not null. (null means that the catalog file entry was 
    		// incorrect)
			if(s1 == null || s == null)
			{
				t.printError("Undefined web type: "+name);
				t.endMethod();
				return null;
			}
			t.println("\t"+name+" = "+s);
			
			// The three vectors grow together, one element per key, so index i refers to the same
			// web type in all of them.
			realTypeNames.addElement(s);
			modelerNames.addElement(domain);
			webTypes.addElement(rhs);
    	}
    	
    	String[] typeStr = new String[realTypeNames.size()];
    	// Assigning these fields is the side effect onCreate relies on to fill the privDomains and
    	// webTypesPriv parameters.
    	privDomains = new String[realTypeNames.size()];
    	webTypesPrivStr = new String[realTypeNames.size()];
    	for(int i=0;i<realTypeNames.size();i++)
    	{
    		typeStr[i] = (String)realTypeNames.elementAt(i);
    		privDomains[i] = (String)modelerNames.elementAt(i);
    		webTypesPrivStr[i] = (String)webTypes.elementAt(i);
    	}
 
    	t.endMethod();
    	return typeStr;	
    	
    }
    
    

    
    /**
     * Public counterpart of the private method, reading the QueryObjects catalog either from the
     * ordered map or from Properties, depending on OrderCATNls.
     */
    public String[] getPublicEnovObjectsFromWebObjects()
    {
    	WSTrace t = WSTraceMgr.startMethod(ClassName, ClassName+"::getPublicEnovObjectsFromWebObjects()");
    	
    	Enumeration e = null; 
  	    	
    	Vector realTypeNames = new Vector();
    	Vector modelerNames = new Vector();
    	Vector webTypes = new Vector();
    	String s="";
    	String s1="";
    	String s2="";
    	
    	LinkedHashMap ht=null;
    	Properties p=null;

    	
    	
    	if(true == OrderCATNls)
    	{
    		System.out.println("OrderCATNls true");

    		// Iterating the LinkedHashMap keys keeps the order of the catalog file, which then
    		// sets the order of all three output arrays.
    		ht = _nlsCatalog_sort.getHashMap("QueryObjects");

        	// Iterate through all entries. Parse the web type name, get the real Ennovia object type, and 
        	// fill the arrays accordingly
        	
        	Set    set = ht.keySet();
        	
        	Iterator  iter = set.iterator();
        	
        	while(iter.hasNext())
        	{
        		String name = (String) iter.next();
    		
        		String rhs = (String) ht.get(name);    			
    		
                s = ENOVWebTypeMapper.getModelerName(name, _token);
        		t.println("domain "+s);
        		// This is a special case. There are the internal name that NLS reads from its file.
        		// In the Modeler this value could be for instance Existing Part. The actual TNR
        		// value is Parts. However, the PLE search will not work if we present the Type 
        		// searched for by Existing Parts. It is NLS that will translate it to the appropriate
        		// language.
        		s1 = ENOVWebTypeMapper.getModelerName(name, _token);
    			t.println("modelerName = ["+s1+"]");
    			s2 = ENOVWebTypeMapper.getRealTypeName(name, _token);
    			t.println("typeName = ["+s2+"]");
    			
    			System.out.println(s2);
    			
    			// Check if the name returned was not null. (null means that the catalog file entry was 
    			// incorrect)
    			if(s1 == null || s2 == null)
    			{
    				t.printError("Undefined web type: "+name);
    				t.endMethod();
    				return null;
    			}
    			t.println("\t"+name+" = "+s2);
    			
    			realTypeNames.addElement(s2);
    			// In this branch the domain is s, the first modeler-name lookup, and s2 is the
    			// real type name.
    			modelerNames.addElement(s);
    			webTypes.addElement(rhs);
        		
        	}
    	}
    	else
    	{
    		// The fallback path uses Properties, so the order of the output arrays is not defined
    		// here.
    		p = _nlsCatalog.getCatalog("QueryObjects");
    	
    		e = p.propertyNames();
    		
    		t.println("Loading Properties file....");
    	
    		
    
    		while(e.hasMoreElements())
    		{

    			String name = (String)e.nextElement();
    			String rhs = p.getProperty(name);    			
    		
    			s1 = ENOVWebTypeMapper.getModelerName(name, _token);
    			t.println("domain "+s1);
    			// This is a special case. There are the internal name that NLS reads from its file.
    			// In the Modeler this value could be for instance Existing Part. The actual TNR
    			// value is Parts. However, the PLE search will not work if we present the Type 
    			// searched for by Existing Parts. It is NLS that will translate it to the appropriate
    			// language.
    			s1 = ENOVWebTypeMapper.getModelerName(name, _token);
        		t.println("modelerName = ["+s1+"]");
        		s = ENOVWebTypeMapper.getRealTypeName(name, _token);
        		t.println("typeName = ["+s+"]");
        		// Check if the name returned was not null. (null means that the catalog file entry was 
    			// incorrect)
    			if(s1 == null || s == null)
    			{
    				t.printError("Undefined web type: "+name);
    				t.endMethod();
    				return null;
    			}
    			t.println("\t"+name+" = "+s);
    			
    			realTypeNames.addElement(s);
    			modelerNames.addElement(s1);
    			webTypes.addElement(rhs);
    		
    		}
    	
    	}
    	
    	String[] typeStr = new String[realTypeNames.size()];
    	// These field assignments feed the domains and webTypes command parameters in onCreate.
    	domains = new String[realTypeNames.size()];
    	webTypesStr = new String[realTypeNames.size()];
    	for(int i=0;i<realTypeNames.size();i++)
    	{
    		typeStr[i] = (String)realTypeNames.elementAt(i);
    		domains[i] = (String)modelerNames.elementAt(i);
    		webTypesStr[i] = (String)webTypes.elementAt(i);
    	}
    	
    	
    	t.endMethod();
    	return typeStr;		
    	
    }
    
    /**
     * Scans for delimiter pairs, copying plain text as it is and replacing each enclosed alias.
     * With D as the delimiter, "A" D "Mod.Key" D "B" copies "A", looks up key "Key" in catalog
     * "Mod", then "Mod.Key" in ENOVLabelsCommon, and falls back to "Key", giving "AKeyB" if
     * nothing is found.
     */
    public String Translate( String text )
    {
    	WSTrace t = WSTraceMgr.startMethod(ClassName, ClassName+"::Translate()");
    	int start = 0;
    	boolean done = false;
    	StringBuffer transText = new StringBuffer();

    	while (!done) 
    	{
    		int startChar = text.indexOf(TRANS_DELIMITER,start);
    		// No delimiter is left, so the rest of the text is copied and the scan ends.
    		if (startChar == -1) 
    		{
    			transText.append(text.substring(start, text.length()));
    			done = true;
    			break;
    		}
    		
    		// The next delimiter after the opening one closes the alias.
    		int endChar = text.indexOf(TRANS_DELIMITER, startChar+1);
    		
    		transText.append( text.substring( start, startChar ) );
    		String _alias = text.substring( startChar+1, endChar );
    		String _alias2 = "";
    		String _translated = null;
    		String _catalog = "";
			// An alias with no dot falls back to itself as the family when no translation is
			// found.
			String family = _alias;
    		
    		// try to translate it from the module context
			int dot = _alias.indexOf(".");
    		if( dot != -1 )
    		{
    			t.println("_alias.substring( dot+1 ) = "+_alias.substring( dot+1 ));
    			t.println("_alias.substring( 0, dot ) = "+_alias.substring( 0, dot ));
				 // The text before the first dot names the catalog and the rest is the key. For
				 // "Mod.Fam.Key" this is key "Fam.Key" in catalog "Mod".
				 _translated = com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils.getExternalValue( _alias.substring( dot+1 ), _alias.substring( 0, dot ), locale);
    			/*
    			 * Check if we are in case of double period... if so, get the right part
    			 */
    			if(_translated == null)
    			{
    				// For a second dot, the part after it becomes both the fallback label and the
    				// key. "Mod.Fam.Key" tries "Key" in "Mod", then "Key" in ENOVLabelsCommon.
    				String _a0 = _alias.substring( dot+1 );
    				int dot2 = _a0.indexOf(".");
    				if( dot2 != -1 )
        			{
    	    			t.println("_alias2.substring( dot2+1 ) = "+_a0.substring( dot2+1 ));
    	    			t.println("_alias.substring( 0, dot ) = "+_alias.substring( 0, dot ));
    	    			family =  _a0.substring( dot2+1 );
    	    			_translated = com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils.getExternalValue( _a0.substring( dot2+1 ), _alias.substring( 0, dot ), locale);
    	    			if(_translated == null)
    	    			{
    	    				_translated = com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils.getExternalValue( _a0.substring( dot2+1 ), "ENOVLabelsCommon", locale);
    	    			}
        			}
    				else
    				{
    					// With one dot and no translation, the fallback label is the text after
    					// the dot.
    					family = _a0;
    				}
    			}
    		}
    		// If not then try with the common context
    		if( _translated == null )
    		{
				// The last lookup uses the full alias, dots included, in the common catalog.
				_translated = com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils.getExternalValue( _alias, "ENOVLabelsCommon", locale);
    		}

    		int end;
    		if( _translated != null )
    		{
    			_alias2 = _translated;
    			end = startChar + _translated.length();
				t.println("Translation1 = "+_alias2);
    			transText.append( _alias2 );
    			// Resuming after the closing delimiter keeps the delimiters themselves out of the
    			// output.
    			start = endChar + 1;
        		
    		}
    		else
    		{
    			end = startChar + _alias.length();
    			// Untranslated aliases are shown as the family computed above, not as the raw
    			// alias.
    			_alias2 = family;
				transText.append( _alias2 );
    			t.println("Translation2 = "+_alias2);
    			start = endChar + 1;
    		}
    	}
    	
    	t.endMethod();
 	    return transText.toString();
    }

    
    /**
     * Cleanup by unstacking the document and requesting dialog destruction
     *
     */
    public void cleanup()
    {
    	// Unstacks the current document and asks the dialog to be destroyed, so the controller is
    	// not reused after onCreate.
    	CATDocumentManager.getDocumentManager(_dialog).unstack();
    	_dialog.requestDestruction();
    }
    
    
}
