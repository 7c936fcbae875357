package com.lanvebex.catweb.zoningQuery.javaImpl;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;

/**
 * Menu driver for the zoning query; each type value returns a fixed answer and holds no
 * per-selection state.
 */
public class ZoningDriver implements ApplicationDriver
{
   private String stat;
   private String label;
   private SecurityIF interfaceSecurity ;
   InformationObject InfObj;
   
   public ZoningDriver() {
	   	   stat="Begin";
	   	   label="";
	   	   interfaceSecurity =null ;
	   	   InfObj = null;
   }

	/** Start the application Driver
	*	@param userInfo is a collection of global information able to run the application driver,
	*	you could get the different informations by using the getProperty(key) method , with key being : "ClientID",
	*	"Host" a string to get Server's Address, "userName" to get the user Name(string)
	*/
   public void start(InformationObject userInfo )
   {
      System.out.println("------> ZoningDriver Driver Is Starting");
	   // Kept so the driver can read the start properties later; ClientID, Host and userName are
	   // read here but left unused.
	   InfObj=userInfo;
      String clientfid = (String)userInfo.getProperty("ClientID");
      String Host_Str = (String)userInfo.getProperty("Host");
      String UserName = (String)userInfo.getProperty("userName");
	  	// Replaced on every start, so getSecurityIF returns null until start has run once.
	  	interfaceSecurity=new defaultSecurityIFImpl();
      System.out.println("------> ZoningDriver Has started");
      return;  
   }
   
   /**
    * get the name of this ApplicationDriver 
    */
   public String getName()
   {
      // The name stays fixed whatever label is set, so lookups by name are unaffected by setLabel.
      return new String("ZoningDriver");
   }
   
   /**
    * get the label of this ApplicationDriver
    */
   public String getLabel()
   {
      return label;
   }

   /**
    *set the label of this ApplicationDriver 
    */
   public void setLabel( String label)
   {
      this.label =label;
   }
   
   /**
    * get the status of this ApplicationDriver
    */
   public String getStatus()
   {
      return stat;
   }

   /**
    *set the status of this ApplicationDriver 
    */
   public void setStatus( String stat)
   {
      this.stat = stat;
   }
   
   /** get the security interface of this Application Driver 
    * this Interface will be shared by the GlobalServer Ressource
	if it is not null*/
   public SecurityIF getSecurityIF()
   {
	return this.interfaceSecurity ;   
   }
   

/** This method is called to acquire a pool of tokens before executing a command
	the implementation of this method could either return :
	1/ if it is not a License based Application : always true
	2/ if it is a License based Application a License management that "pools" a free License token
	and return used if no more available
	
	the method could be called several times until it returns true(but should not be blocking calls)
	@return true if it is Ok to be able to execute a command, false the user must wait as no License or no
	pool method it this could be acquired
   */
   public boolean isLicensingOK()
	{
		return true; // not based on Ressource
   }
	/** a method to ask in which cases this Application takes place ! 
	@param type an integer described in ApplicationDriver public fields
	@return an array of string describing the kind of pull menu that supports this ApplicationDriver .
	*/	
	public String[] getSupportedFor(int type)
   { 
   	// Only types 1 and 2 give menus; any other value, negative included, gets an empty array and
   	// never null.
   	if (type == 0)
   		return new String[0];
   	else	if (type == 1)
			{ 
			 String[] _res = new String[2];
		   	 _res[0]= "CONFIG_HANDLER";
		   	 _res[1]="PART_LIST";
		   	 return _res;
			}
		else if (type == 2)
			{
			 String[] _res = new String[1];
		   	 _res[0] = "CONFIG_HANDLER";
		   	 return _res;
			} 
		else
			return new String[0];
   }

	/** a method to ask if this Driver Allows Multi Selection in The Specified TYPE
	@param type an integer described in ApplicationDriver public fields
	*/
	public boolean allowsMultiSelection(int type)
	{
		if (type ==0)
			return false;
		else if (type ==1)
			return false;
		else if (type ==2)
			return false;
		else
			return false;
	}
	
	/**
	This method receives the context of action (what is selected)
	so it can build the correct Pull Menu name.
	@param type an integer described in ApplicationDriver public fields
	@param context an array of PELeaf representing the selected working current object.
	 Note that it MUST only contain ONE selected element if multiSelected is set to false for the kind of 
	objects.	
    **/   
     public elementPath[] askFor(int type, PELeaf[] context)
   	{
		if (type==0)		   	
   			return null;
   		else	if (type==1)
			{
		   		// One non-null element only; an empty, multi or null selection gets no menu,
		   		// matching allowsMultiSelection returning false.
		   		if (context.length == 1 && context[0] != null){
					try {
						// Any exception from the type chain, such as a null type or source, is
						// printed and the method falls through to null.
						if(((PELeaf)context[0].getType()).getFrom().getName().equals("classic VPM1")){
							elementPath _res = new elementPath("zoning Query", elementPath.Leaf);
				   			elementPath[] _father= new elementPath[1];
						   	_father[0]=_res;
						   	return _father;
						}
					}
					catch (Exception e)
					{e.printStackTrace();}
				}
				return null;
			}
			else if (type==2)
			{
					// Unlike type 1 there is no length or null check here, so an empty context
					// throws outside the try and reaches the caller.
					try {
						if(((PELeaf)context[0].getType()).getFrom().getName().equals("classic VPM1")){
							elementPath _res = new elementPath("zoning Filter", elementPath.Leaf);
							elementPath[] _father= new elementPath[1];
							_father[0]=_res;
		   					return _father;
						}
					}
					catch (Exception e)
					{e.printStackTrace();}
					return null;
			}
			else
				return null;
   	}

	/** this method is called after a user has selected this option in the menu displayed
	@param type 
	@param path the complete menu path list[]
	@param contextList the selected PELeaf elements
	*/	 

   public boolean actionSelected(int type, String[] path, PELeaf[] contextList)
   {
	   
		// True means the action was taken for one selected element, even when path[0] matches
		// nothing.
		if (contextList.length==1 && contextList[0] != null){
		
			// Throws if path is empty, since path[0] is read without a length check.
			if(path[0].equals("zoning Filter")){
				//add zoning filter implementation here		
			}
		   return true;
	   }
	   return false ;
   }
}
