/*
 * Application driver that gathers menu entries from every configured MenuItemApplication and
 * dispatches a chosen entry back to the application that offered it. start loads the shared
 * label-to-application table from MenuItemApplicationProperties. askFor builds the menu and
 * records which application owns each text in hashItemForADL. actionSelected later looks the
 * chosen text up in that map and fires the returned PortalURL. askFor must therefore run before
 * actionSelected for the same menu text.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The MenuItemApplicationManager defines an application driver for MenuItemApplication objects.
 * It surm up the configuration defined in MenuItemApplication.properties file
 * An instane of the MenuItemApplication object is created for each line of the
 * MenuItemApplication.properties file.
 */
public class MenuItemApplicationManager implements ApplicationDriver{	
	private String					stat = "Begin";
	private String 				label = "";
	private SecurityIF 			interfaceSecurity = null;
	InformationObject 			InfObj = null;
	Frame 							frame  = null;
	private static Trace 		trace  = Trace.getInstance("UserExitVPM1");
	/**
	 * Label-to-application table; start replaces the empty table built in the constructor with the
	 * shared static one.
	 */
	Hashtable         			hashADLInstance = null;
	/**
	 * Menu text to owning application, filled by askFor and read by actionSelected.
	 */
	Hashtable         			hashItemForADL = null;  
	public MenuItemApplicationManager(){
		trace.println("MenuItemApplicationManager::MenuItemApplicationManager");
		hashADLInstance = new Hashtable();
		hashItemForADL  = new Hashtable();
	}
	public void start(InformationObject InfObj){
		trace.println("------> MenuItemApplicationManager Driver Is Starting");
		String client     = (String) InfObj.getProperty("ClientID"); 
		String host       = (String) InfObj.getProperty("Host"); 
		String name       = (String) InfObj.getProperty("userName"); 
		this.InfObj       = InfObj;
		interfaceSecurity = new defaultSecurityIFImpl();
		frame             = (Frame) InfObj.getProperty("Frame");     
		hashADLInstance   = MenuItemApplicationProperties.getMenuItemApplications();
		trace.println("------> MenuItemApplicationManager Has started");
	}
	public String getName(){
		return new String("MenuItemApplicationManager");
	}
	public  String getLabel() {
		return label;
	}
	public  void setLabel(String n) { 
		label = n;
	}
	public String getStatus(){
		return stat;
	}
	public void setStatus(String s){
		stat = s;
	}
	public SecurityIF getSecurityIF(){
		return this.interfaceSecurity;
	}
	public boolean isLicensingOK(){
		return true;
	}
	/**
	 * kind 1 is the only case that reports a supported type, "Casta.All"; every other kind gets an
	 * empty array.
	 */
	public String[] getSupportedFor(int kind){
		trace.println("--------------->MenuItemApplicationManager::getSupportedFor");
		if (kind == 0)
			return new String[0];
		else if (kind == 1)
			return new String[]{"Casta.All"};
		else if (kind == 2)
			return new String[0];
		return new String[0];
	}
	public boolean allowsMultiSelection(int kind){
		trace.println("--------------->VPMServicesApplicationDriver::allowsMultiSelection");
		if (kind == 0)
			return false;
		else if (kind == 1)
			return true;
		else if (kind == 2)
			return false;
		return false;
	}     
	/**
	 * For kind 1, returns one leaf elementPath per menu text from every configured application, in
	 * the Hashtable's key order. Each elementPath carries this driver as its object. Any other
	 * kind returns null.
	 */
	public elementPath[] askFor(int kind, PELeaf[] pel){
		MenuItemApplication        ADL ;
		trace.println("--------------->MenuItemApplicationManager::askFor");
		if (kind == 0){
			return null;
		} else if (kind == 1){
			if( pel.length < 1 || pel[0] == null )
				return null;
			// Only leaves whose driver type is "Classic VPM1" get menu entries; the check looks at
			// the first leaf only.
			if( ! pel[0].getType().getDriverTypeUuid().equals("Classic VPM1") )
				return null;
			Vector resultPath = new Vector();     
			Enumeration ADLenum = hashADLInstance.keys();
			while( ADLenum.hasMoreElements() ){
				String key =  (String)ADLenum.nextElement();
				ADL = (MenuItemApplication) hashADLInstance.get(key);
				trace.println("MenuItemApplicationManager::askFor for : "+ key);
				String[] menu = ADL.getMenu(pel);
				for( int j=0; j<menu.length; j++){
					elementPath ep = new elementPath(menu[j], elementPath.Leaf);
					trace.println("--------- "+menu[j]);
					ep.setObject(this);
					String str_menutext = menu[j];
					// If two applications return the same text, the later one in the enumeration
					// order overwrites the earlier, so that text is dispatched to the later
					// application.
					hashItemForADL.put( str_menutext, ADL);
					resultPath.addElement(ep);
				}
			}
			elementPath[] ret = new elementPath[resultPath.size()];
			resultPath.copyInto(ret);
			return ret;
		} else if (kind == 2){}
		return null;
	}
	/**
	 * Joins the selected path parts with " / ", for example {"Tools","Open"} gives "Tools / Open",
	 * and uses the joined text as the key into hashItemForADL.
	 */
	public boolean actionSelected(int kind, String value[], PELeaf[] pel){
		if( value == null || pel == null )
			return false;
		String      str_menutext = "";
		for( int i = 0; i < value.length; i++ ) {
			if( str_menutext.trim() != "" )
				str_menutext += " / ";
			str_menutext += value[i];
		}  
		trace.println(" MenuItemApplicationManager value = "+str_menutext);
		MenuItemApplication ADL = (MenuItemApplication) hashItemForADL.get(str_menutext); 
		// A null URL makes the call report false without firing any event.
		PortalURL pu = ADL.getURL(str_menutext, pel);
		if( pu == null )
			return false;
		ApplicationPortalURLHelper portalurlhelper = new ApplicationPortalURLHelper();
		portalurlhelper.firePortalURLEvent(pu);
		return true;
	}
}
