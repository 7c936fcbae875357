/*
 * Loads MenuItemApplication.properties once and instantiates one MenuItemApplication per
 * "group.<i>" entry, keyed by its label. Both static accessors create the single instance lazily,
 * which fills the static table as a side effect.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Load the MenuItemApplication.properties file and create an instance for each group entry
 * Each entry gives "group.<i>.classname" and "group.<i>.label"
 */
public class MenuItemApplicationProperties {
	private  static Trace trace = Trace.getInstance("UserExitVPM1");
	private ExtendedProperties p = null;
	/**
	 * Static, so the table returned to callers is the same object every time.
	 */
	private static Hashtable hashADLInstance = null;
	String apdLigthFile = "MenuItemApplication.properties";
	private static MenuItemApplicationProperties instance = null;
	/**
	 * Loading failures are printed but not rethrown, which leaves the table empty.
	 */
	private MenuItemApplicationProperties()
	{
		hashADLInstance = new Hashtable();
		try {
			getMenuItemApplicationProperties(apdLigthFile);
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}
	private void getMenuItemApplicationProperties(String ADLProps) throws IOException
	{
		if (p == null) {
			try {
				p = new ExtendedProperties(ADLProps);
			} catch (IOException e) {
				if(trace.getActive()) e.printStackTrace();
				throw new IOException("MenuItemApplicationProperties properties : "+ADLProps+" not found");
			}
			populateList();
		}
	}

	private void populateList() {
		String grp = new String("group");
		// "group" holds the entry count. For example, group=2 reads group.0.* and group.1.*.
		int nb = p.getIntProperty(grp);
		for (int i=0; i<nb; i++) {
			String  strClass = new String( grp+"."+i+".classname");
			String  strName =  new String( grp+"."+i+".label");
			String  s =  p.getProperty(strClass);
			String  label =  p.getProperty(strName);
			try {
				Class ADLClass = Class.forName(s);
				MenuItemApplication ADL = (MenuItemApplication) ADLClass.newInstance();
				// Entries sharing a label replace earlier ones. A class that fails to load or
				// instantiate is reported and skipped.
				hashADLInstance.put( label, ADL);
			}catch (Exception e) {
				System.out.println("ERROR In MenuItemApplication creation : "+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	public static Hashtable getMenuItemApplications(){
		if (instance == null) {			
			instance = new MenuItemApplicationProperties();	
		}
		return hashADLInstance;		
	}
	public static MenuItemApplication getMenuItemApplication( String  label){
		if (instance == null) {			
			instance = new MenuItemApplicationProperties();	
		}
		return (MenuItemApplication) hashADLInstance.get(label);		
	} 

}
