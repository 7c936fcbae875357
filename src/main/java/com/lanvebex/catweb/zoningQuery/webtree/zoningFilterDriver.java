package com.lanvebex.catweb.zoningQuery.webtree;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.BoundingBox;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.dataType.zoningQueryCriteria;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.zoningQuery.javaImpl.zoningQueryLanguage;
import com.lanvebex.catweb.zoningSession.zoningQuerySession;

import java.awt.Frame;
import java.util.Hashtable;

/**
 * Adds the zoning filter menu to part lists and keeps the last criteria applied per tree leaf, so
 * reopening the dialog shows them again.
 */
public class zoningFilterDriver implements ApplicationDriver{
   private static Trace vpmTrace             = Trace.getInstance("QuerySession");
   
	private String stat;
	private String label;
	private SecurityIF interfaceSecurity ;
	InformationObject InfObj;

	Frame frame;
	zoningQuerySession zQS;
	/**
	 * Keyed by the string form of the tree leaf hashCode, not the uuid; leaves with equal hash
	 * codes share one entry.
	 */
	Hashtable uuid_to_zqc;
	String Str_ZoningFilter = null;
	String Str_ZoningFilterApply = null;
	String Str_ZoningFilterReset = null;
	
   public zoningFilterDriver() {
	   	   stat="Begin";
	   	   label="";
	   	   interfaceSecurity =null ;
	   	   InfObj = null;
			   frame =null;
			   zQS = new zoningQuerySession();
			   uuid_to_zqc = new Hashtable();
			   	// Labels are read once at construction; actionSelected matches menu paths against
			   	// these same strings.
			   	Str_ZoningFilter 			= zoningQueryLanguage.getWidgetsString("ZoningFilter");
	   			Str_ZoningFilterApply	= zoningQueryLanguage.getWidgetsString("ZoningFilterApply");
	   			Str_ZoningFilterReset	= zoningQueryLanguage.getWidgetsString("ZoningFilterReset");
	   
   }

	/** Start the application Driver
	*	@param userInfo is a collection of global information able to run the application driver,
	*	you could get the different informations by using the getProperty(key) method , with key being : "ClientID",
	*	"Host" a string to get Server's Address, "userName" to get the user Name(string),
	*	"Frame" the parent frame of the filter dialog
	*/
   public void start(InformationObject userInfo )
   {
      vpmTrace.println("------> zoningDriver Driver Is Starting");
	   InfObj=userInfo;
      String clientfid = (String)userInfo.getProperty("ClientID");
      String Host_Str = (String)userInfo.getProperty("Host");
      String UserName = (String)userInfo.getProperty("userName");
	  	interfaceSecurity=new defaultSecurityIFImpl();
	  	// May be null if the start properties lack Frame; the dialog is then built with a null
	  	// owner.
	  	frame = (Frame)userInfo.getProperty("Frame");
      vpmTrace.println("------> zoningDriver Has started");
      return;  
   }
   
   /**
    * get the name of this ApplicationDriver 
    */
   public String getName()
   {
      // Differs from the ZoningDriver name, so the two drivers register under separate names.
      return new String("zoningApplicationDriver");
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
   	if (type == 0)
   		return new String[0];
   	else	if (type == 1)
			{ 
			 String[] _res = new String[1];
		   	 _res[0]="PART_LIST";
		   	 return _res;
			}			 
		else if (type == 2)
			return new String[0];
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

		String Value_Version = null ; 
		DataSettingManager SM_O = null;
			
		if (type==0)		   	
   			return null;
   		else	if (type==1)
		{
			if (context.length == 1 && context[0] != null){

					 // Code level decides the menu shape. compare gives 1 when the first value is
					 // greater, 0 when equal and 2 when lower, as the branches below use it. Above
					 // 01.05.06 the menu is a node; above 01.05.07 the selection must sit under a
					 // config handler.
					 SM_O = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
					 Value_Version = SM_O.get(new String("EnoviaVPM.VPM_CODE_LEVEL"));
					 int Pattern_Version = versionComparator.compare(Value_Version,"01.05.06");
 					 int  Pattern_Version_2 = versionComparator.compare(Value_Version,"01.05.07");

		   		
 				boolean OK = false;
				String Name = "" ;
				PELeaf FatherPL = context[0].getFather();
                                // Above 01.05.07 the item is offered only when the father's type
                                // name holds CONFIG_HANDLER; a null name becomes empty.
                                if (FatherPL != null)
                                {
                                     
					if (Pattern_Version_2==1)
					{
					  	Name = ((PELeaf)FatherPL.getType()).getName();
		                                if (Name == null)
        		                                Name = "";
		                           if (Name.indexOf("CONFIG_HANDLER") !=-1) // This is a configHandler
        		                            OK = true;
					}
                                } // father configured or not ? 
                                else
                                {
		                       // A root selection qualifies only at 01.05.07 or lower; above that
		                       // it must be reached through a config handler.
		                       if (Pattern_Version_2==2 || Pattern_Version_2==0)
                                            OK = true;
                                }
 				if (OK){  
					elementPath _res = null;
                                        // Above 01.05.06 this gives a Node with Apply and Reset
                                        // children; otherwise a single leaf that acts as apply.
                                        if (Pattern_Version == 1) {
						_res = new elementPath(Str_ZoningFilter, elementPath.Node);
						elementPath First_Sub = new elementPath(Str_ZoningFilterApply, elementPath.Leaf);
						elementPath First_Sub_2 = new elementPath(Str_ZoningFilterReset, elementPath.Leaf);
						_res.setChild(new elementPath[] {First_Sub,First_Sub_2});
					}
				else	_res = new elementPath(Str_ZoningFilter, elementPath.Leaf);

			   		elementPath[] _father= new elementPath[1];
				   	_father[0]=_res;
					vpmTrace.println("Returning _father with:"+_father);
				   	return _father;					
				}
	
			}			
			
			return null;
		}
		else if (type==2)
			return null;
		else
			return null;
   	}

	/** this method is called after a user has selected this option in the menu displayed
	@param type 
	@param name the complete menu path list[]
	@param contextList the selected PELeaf elements
	*/	 

   public boolean actionSelected(int type, String[] name, PELeaf[] contextList)
   {

	String Str = "";
	// Joins the path with " / ", giving for example "A / B" for {"A","B"}. The != test compares
	// references, so the separator is added before every part, the first one included.
	for (int y = 0 ; y< name.length; y++){
		if (Str.trim() != "")
		Str+=" / ";
		Str +=name[y];
	}
	vpmTrace.println("value = "+Str);
		if (contextList.length==1 && contextList[0] != null){
			PELeaf tempLeaf = contextList[0];

			String Value_Version = null ; 
			DataSettingManager SM_O = null;

 			SM_O = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
			Value_Version = SM_O.get(new String("EnoviaVPM.VPM_CODE_LEVEL"));
			int Pattern_Version = versionComparator.compare(Value_Version,"01.05.07");
			// Above 01.05.07 the filter goes to the father, the config handler, not to the
			// selected leaf.
			if (Pattern_Version == 1)
				tempLeaf = contextList[0].getFather();
			
		
			// A path equal to the plain label counts as apply, because the older single-leaf menu
			// has no Apply child.
			if (Str.indexOf(Str_ZoningFilterApply)!=-1 || Str.equals(Str_ZoningFilter)){
				// this is apply
				String Product_USE_TYPE[] = zQS.getPredefinedZoneFor(contextList[0]);
				// Null means no predefined zones, so the dialog gets empty arrays instead of null.
				if (Product_USE_TYPE == null)
					Product_USE_TYPE = new String[0];

				BoundingBox BB_Tab[] = new BoundingBox[Product_USE_TYPE.length];
				for (int i =0;i <Product_USE_TYPE.length; i ++){
					BB_Tab[i]=zQS.getBoundingFor(contextList[0],Product_USE_TYPE[i]);
				}
				Leaf A_Leaf = contextList[0].getsiblingTreeLeaf();
				int ID_VALUE = 1;
                                zoningQueryCriteria myCriteria =null;
				// Reuses the criteria last applied to this leaf; the first run starts from new
				// zoningQueryCriteria(0,0).
				Object zqc__ = uuid_to_zqc.get(String.valueOf(A_Leaf.hashCode()));
				if(zqc__ !=null)
				{
                                    myCriteria =(zoningQueryCriteria)zqc__;
				}
				else 
				{
                                    //first run
                                    myCriteria =new zoningQueryCriteria(0,0);
				}
				zoningFilterDialog ZFD = new zoningFilterDialog(frame,Product_USE_TYPE,BB_Tab,myCriteria);
				ZFD.setTitle(ZFD.getTitle() +": " + contextList[0].getName());
				// Paste is shown only when configured and the code level allows it

				Pattern_Version = versionComparator.compare(Value_Version,"01.05.09");

				
		            	boolean UnInhibitPaste = false;
		            	// Paste stays hidden when the file or key is missing; any Throwable,
		            	// including a load error, leaves it false.
		            	try {
        		            	ExtendedProperties HybridProp = new ExtendedProperties("CDMAConfiguration.properties");
		                    UnInhibitPaste = Boolean.valueOf(HybridProp.getProperty("ZoningFilterWihtPasteRequired")).booleanValue();
        		    	} catch (Throwable e) {
				    UnInhibitPaste = false;
    		        	} 

				vpmTrace.println(" isPasteRequired = "+UnInhibitPaste+", version = "+Value_Version+" / 01.05.09");
			      	// Shown only when the property is true and the code level is not below
			      	// 01.05.09.
			      	ZFD.getPasteCmdComponent().setVisible(UnInhibitPaste && Pattern_Version != 2);

				ZFD.show();
				if (ZFD.getOK()){
					// Collapse comes first so that filters already inserted are removed before the
					// new one is applied and the tree is reloaded.
					collapseTree(tempLeaf,contextList[0]);// this will remove all Filter already inserted 
					zoningQueryCriteria zQC = ZFD.getCurrentZoningCriteria();
					zQC.setProduct(tempLeaf);
					boolean res = zQS.applyFilterForRoot(zQC);
					vpmTrace.println(" Applied Filter For Root = "+res);

					// Saved only after OK, so a cancelled dialog leaves the earlier criteria in
					// place.
					uuid_to_zqc.put(String.valueOf(A_Leaf.hashCode()),((Object)zQC));
					expandAsFiltered(tempLeaf,contextList[0],true);
				}
				else
					vpmTrace.println("No filter selected");
			   return true;
			}
			else if(Str.indexOf(Str_ZoningFilterReset)!=-1){	
				// Criteria (0,-1) are sent to clear the filter; the result is read but not
				// checked.
				zoningQueryCriteria zQC = new zoningQueryCriteria(0,-1);
				zQC.setProduct(tempLeaf);
				boolean res = zQS.applyFilterForRoot(zQC);
				
				collapseTree(tempLeaf,contextList[0]);
				expandAsFiltered(tempLeaf,contextList[0],false);
			   // Reset returns false, while apply returns true whether or not the dialog was
			   // confirmed.
			   return false;
			}
		}
	return false ;
   }



   /**
    * Collapses the tree of the filtered product and drops its loaded children */
    private void collapseTree(PELeaf toReset,PELeaf contex)
	{

		BookmarkTreeManager BTM = BookmarkTreeManager.getInstance();
		PENode A_Father = null;
		// Null means the node has never been opened in the tree; its children are then cleared and
		// the context node's tree leaf is used.
		Node Towards_A_Leaf = ((PENode)toReset).getsiblingTreeLeaf2(); // path the Leaf first time open / closed
		if (Towards_A_Leaf == null)
		{
			((PENode)toReset).setChildren(null);
			A_Father = ((PENode)contex);
			Towards_A_Leaf = A_Father.getsiblingTreeLeaf2(); // path the Leaf first time open / closed
		}
		else
		{
			A_Father = ((PENode)toReset);
		}



		Leaf tab[] = Towards_A_Leaf.getLeafList();
		if (tab !=null){ 
		// Clears and closes each sub-node so that the next open reloads it with the new filter.
		for (int i = 0 ; i<tab.length; i++){
			((Node)tab[i]).setLeafList(null);
			((Node)tab[i]).setOpen(false);
		}}

		
		try {
				// Drops the grandchildren, then the children, so no unfiltered data stays cached.
				PELeaf[] tabMap = A_Father.getChildren();// these are the available configs ..
				if (tabMap !=null){
                                	vpmTrace.println( " configs count = "  + tabMap.length );
					for (int z =0; z < tabMap.length; z++){
						PELeaf[] tabMap2 = ((PENode)tabMap[z]).getChildren();
                                        	int nb = (tabMap2 == null) ? 0 : tabMap2.length;
					    vpmTrace.println(  " Removing the " + nb + " children of " + ((PENode)tabMap[z]).getName() );
						((PENode)tabMap[z]).setChildren(null);
					}
				}
                else {
                     vpmTrace.println( "configs count=0" );
                }

			A_Father.setChildren(null);			
		} catch (Exception e){
			e.printStackTrace();
		}
				// Runs even if clearing threw, so the node always ends up closed.
				BTM.closeNode(A_Father,true);
	}
   
   
    private void expandAsFiltered(PELeaf toReset,PELeaf contex,boolean isON){

 		DataDriverManager DDM;
		DDM = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		// Navigates one level to reload the children before they are searched below.
		DDM.navigateObject2(toReset, null, 1,true);
		BookmarkTreeManager BTM = BookmarkTreeManager.getInstance();
		PENode ConfigurableNode = null;
		if (((PENode)toReset).getsiblingTreeLeaf2() == null)
			ConfigurableNode = ((PENode)contex);
		else
			ConfigurableNode = ((PENode)toReset);

		PELeaf NodeToUpdateIcon = ConfigurableNode;		
		// When the configurable node is the father, the selected child is found by uuid; if none
		// matches, the first child gets the icon.
		if (NodeToUpdateIcon != contex) {
			BTM.openNode(ConfigurableNode);
			String ToFind =  contex.getUuid().toString();
		
			PELeaf[] Tab_To_Expand = ConfigurableNode.getChildren();
			// Throws if the reload returned no children, since index 0 is read with no length
			// check.
			NodeToUpdateIcon = Tab_To_Expand[0];
			for (int i =0 ;i<Tab_To_Expand.length;i++){	
		vpmTrace.println(" ------------------ "+i+"\n\t Type = "+Tab_To_Expand[i].getName()+"("+((PELeaf)Tab_To_Expand[i].getType()).getName()+")\n\t  Sel = "+ToFind +"\n\tChild = "+Tab_To_Expand[i].getUuid().toString());
				if (ToFind.equals(Tab_To_Expand[i].getUuid().toString())){
					NodeToUpdateIcon = Tab_To_Expand[i]; 
					break;
				}
			}
		}

		// A null icon on reset puts back the default icon.
		BTM.updateIcon(NodeToUpdateIcon,(isON)?TreeServices.getFilteredIcon(NodeToUpdateIcon):null); 

	}
}
