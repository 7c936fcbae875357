package com.lanvebex.vpmoffice;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;

import java.util.Hashtable;
import java.util.Vector;

public class VpmOfficeLaunch implements ApplicationDriver, QuestionSource,VpmDocumentSource {
  private String stat="Begin";
  private String label="";
  private SecurityIF interfaceSecurity =null;
  InformationObject InfObj=null;
 private Vector vpmdocumentListeners ; 
 private PELeaf leafCurrent ;
 // requested maturity change: -1 promote, -2 demote
 private int statusCurrent ;
private PELeaf leafClipboard =null ;
private  boolean part_paste=false;


  /**
   * create the ApplicationDriver
   */
  public  VpmOfficeLaunch ()
  {
  this.vpmdocumentListeners = new Vector(0);
 
   // The command handler is set up before it is registered, so it becomes the first listener and
   // receives every fired action.
   VpmDocumentCommand.setInstallOffice();
 addVpmDocumentListener(VpmDocumentCommand.getInstance());
  	
  }
  /**
   *  Causes the ApplicationDriver to start and the associated application to be connected
   * information about the application is passed in the InformationObject
   */
	public void start(InformationObject object){
		System.out.println("------> VpmOfficeLaunch Driver Is Starting");
		InfObj=object;
		String  app_ClientID=(String)object.getProperty("ClientID");
		String  app_Hostname=(String)object.getProperty("Host");
		String  user=(String)object.getProperty("userName");
		
		interfaceSecurity= new defaultSecurityIFImpl();
		
		System.out.println("------> VpmOfficeLaunch has started");
	}
  /**
   * return a unique name for this driver
   */
	public String getName() 
	{
		// The name is fixed, so every instance reports the same driver name.
		return new String ("VPM1 Office") ;
	}
  /**
   * Method to get a label of the ApplicationDriver
   */
  public String getLabel()
  {
  
  	return label;
  }
	public void setLabel(String label)
	{
		this.label=label ;
	}
  
  /**
   * This method returns the status of the connection with the application 
   */
	public String getStatus() 
	{
		return stat;
	}
	public void setStatus(String status)
	{
		this.stat = status ;
	}
  
  /**
  Method to get the Security Interface of  the ApplicationDriver
  */
	public SecurityIF getSecurityIF()
	{ // here return the default SecurityIF
    	return interfaceSecurity;
	}
  
  /**
  Method to check if the ApplicationDriver is a wellqualified Driver
  */
	public boolean isLicensingOK()
	{
		return true;
	}
  /**
   * If the drivers supported by the driver
   *
   * @param kind - the kind of
   * (  GlobalApplicationDriver.Document_Extension
   *
   *
   *
   * What ever the kind the method should return an array whatever be the size.
   * EXAMPLE
   *
   * String[] result=new String[2];
   * int currentPos=0;
   * result[currentPos++]="CATPart";
   * result[currentPos++]="CATProduct";
   * return result;
   */
  public String[] getSupportedFor(int kind)
  	{
  	if (kind==ApplicationDriver.Document_Extension)
  		{
  		return new String[0];
  		}
  	else
  	if (kind==ApplicationDriver.Type)
  		{
  		// These three type names must match those tested in createMenu; a type listed here but not
  		// handled there gets a null menu entry.
  		String[] result=new String[3];
  		
  		result[0] = "DOCUMENT";
		result[1] = "CATIA_MODEL";
  		result[2] = "PART_LIST";
		return result;
  		}
  	else
  	if (kind==ApplicationDriver.TypeAsAssemblyRoot)
  		{
  		return new String[0];
  		}
  	return new String[0];
  }
  /**
   * this method allows to know is there is a limitation on the number of object
   * selected
   * return true if there is a limitation on this type but only one selection
   */
  public boolean allowsMultiSelection(int kind)
  	{
  	if (kind==ApplicationDriver.Document_Extension)
  		return false;
  	else
  	if (kind==ApplicationDriver.Type)
  		return false;
  	else
  	if(kind==ApplicationDriver.TypeAsAssemblyRoot)
  		return false;
  	return false;
  }
  /**
   *this method is called when the user has selected the  ApplicationDriver's menu
   *
   * what ever the kind the method should return an array with one or several
   * element 
   * this array shows how many level we have .
   *
   *
   * Example:
   *int currentPos=0;
   * elementPath[] path=new elementPath[currentPos+1];
   * path[currentPos++]= new elementPath("VPM1 Checkin",elementPath.Leaf);
   * return path
   */
  public elementPath[] askFor(int kind,PELeaf[] selected)
  	{
  	 System.out.println("arriv\u00e9e dans VpmOfficeLaunch");
  	
  	if(kind==ApplicationDriver.Document_Extension)
  		{
  		System.out.println("ds  VpmOfficeLaunch ApplicationDriver.Document_Extension");
  		return null; 
  		}
  	else if (kind==ApplicationDriver.Type)
  		{
  		System.out.println("ApplicationDriver.Type ask for vpmoffice");	
  		return createMenu(selected);
  		}
  	else if (kind==ApplicationDriver.TypeAsAssemblyRoot)
  		{
  		System.out.println("ds  VpmOfficeLaunch ApplicationDriver.TypeAsAssemblyRoot");
  		return null; 
  		}
  	return null;	
  	
  }
   /**
   *create the specific menu for one 's type
   * @param selected an array of PELeaf
   * @return an array of elementPath mixed child and father 
   */
  
  private elementPath[] createMenu(PELeaf[] selected)
  {
  	elementPath path =null;
  	elementPath[] pCreate=null;
  	
  	// Only the first selected leaf decides the menu; an empty array throws here.
  	// allowsMultiSelection returns false for all kinds.
  	String Tname =selected[0].getType().getName();
  	System.out.println("dans create menu Tname = " + Tname);
  	if (Tname .compareTo("PART_LIST")==0)
  	{
  		// creation des 3 menus 
  		pCreate = new elementPath[3];
  	
    	pCreate[0]=new elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_Promote"),elementPath.Leaf);
    	pCreate[1]= new elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_Demote"),elementPath.Leaf);	
    	pCreate[2]= new elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_Paste"),elementPath.Leaf);
		path = new elementPath ("PART_OFFICE", elementPath.Node);
		path.setChild(pCreate);
    }
    else if (Tname.compareTo("DOCUMENT")==0)
    {
    	pCreate = new elementPath[6];
	    pCreate[0]=new elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_Copy"),elementPath.Leaf);
	    
	    pCreate[1]=new  elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_Open"),elementPath.Leaf);
	  
	    pCreate[2]= new elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_OpenwithCheckout"),elementPath.Leaf);
	   pCreate[3]= new elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_UnCheckout"),elementPath.Leaf);
	    pCreate[4]= new elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_Promote"),elementPath.Leaf);
	    	
	    pCreate[5]= new elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_Demote"),elementPath.Leaf);
	    	
    	path = new elementPath ("DOCUMENT_OFFICE", elementPath.Node);
		path.setChild(pCreate);
    }
    else if (Tname.compareTo("CATIA_MODEL")==0)
    {
    	pCreate = new elementPath[2];
    	pCreate[0]=new elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_Promote"),elementPath.Leaf);
		pCreate[1]=new elementPath(VpmDocumentLanguage.getWidgetsString("VpmDocument_Demote"),elementPath.Leaf);
    	path = new elementPath ("CATIA_MODEL_OFFICE", elementPath.Node);
		path.setChild(pCreate);
    }
	 // For any other type name the single returned entry is null.
	 elementPath[] result = new elementPath[1];
  	 result[0] = path;
 	 return result;
  
  }
  /**
   * this method is called when an item is called
   * 
   * 
   * @param comeFrom - the kind of
   * GlobalApplicationDriver.Document_Extension
   * GlobalApplicationDriver.TypeAssemblyRoot
   * like the kind was added THE askFor() method
   *
   * @param path - the path to which is selected 
   *       
   * @param selected : the selected PELeaf corresponding are same menubar as the
   *  menu
   *
   */
  public boolean actionSelected(int  comeFrom , String[] path,PELeaf[] selected)
  {
  	
  	for (int i=0;i<path.length;i++) 
  		System.out.println("path["+i+"]:"+path[i]);
  	System.out.println("We have launched in VPmOfficeLaunch");
  	String Suffixe="", commande="";
  	// With fewer than two path elements both strings stay empty, no branch matches, and the method
  	// just returns true.
  	if(path.length>1)
  	 {
  	 	// The next-to-last element is the node name built in createMenu and the last one is the
  	 	// translated item label, so labels are compared with the same language strings used to
  	 	// build the menu.
  	 	Suffixe =path[path.length-2];
  	 	commande = path[path.length-1];
  	 }
  	 
  	if(Suffixe.equals("DOCUMENT_OFFICE")) 
  	{
  		System.out.println( "DOCUMENT_OFFICE (itemName = "+ commande );
  		
  		if(commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_Open")))
  		{
			CommonSupport.showWaitingCursor();
			leafCurrent = selected[0];
		    fireActionCommand("Open");
		   	CommonSupport.hideWaitingCursor();
  		}
  		else if(commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_OpenwithCheckout")))
  		{
	    	CommonSupport.showWaitingCursor();
			leafCurrent = selected[0];
		    fireActionCommand("OpenwithCheckout");
		    CommonSupport.hideWaitingCursor();
  		}
	    else if(commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_UnCheckout")))
	    {
			leafCurrent = selected[0];
		    // The UnCheckout item is sent to listeners as the "Checkin" command.
		    fireActionCommand("Checkin");
	    }
  		else  if(commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_Promote")))
  		{
			// The code -1 requests a promote and -2 a demote; ChangeMaturityDoc and userAnswered
			// both test these values.
			statusCurrent = -1;
	    	leafCurrent = selected[0];
  			if (ChangeMaturityDoc(0))
  				fireActionCommand("Refresh");
  		}
  		else if(commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_Demote")))
  		{
			statusCurrent = -2;
  			leafCurrent = selected[0];
  			if (ChangeMaturityDoc(0))
  				fireActionCommand("Refresh");
  		}
  		else if (commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_Copy")))
  		{
  			// Copy only remembers the leaf; PART_OFFICE Paste later hands it to the listeners.
  			leafClipboard  =selected[0];
  		}
    }
    else if (Suffixe.equals("PART_OFFICE"))
    {
    	if (commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_Paste")))
  		{
  			fireActionCommand("Paste");
	  	}
  		else if(commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_Promote")))
  		{
			statusCurrent = -1;
	    	leafCurrent = selected[0];
  			if (ChangeMaturityDoc(0))
  				fireActionCommand("Refresh");
  		}
  		else if(commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_Demote")))
  		{
			statusCurrent = -2;
  			leafCurrent = selected[0];
  			if (ChangeMaturityDoc(0))
  				fireActionCommand("Refresh");
  		}
    }
	else  if (Suffixe.equals("CATIA_MODEL_OFFICE"))
	{
		if(commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_Promote")))
  		{
			statusCurrent = -1;
	    	leafCurrent = selected[0];
			if (ChangeMaturityDoc(0))
  				fireActionCommand("Refresh");
  		}
  		else if(commande.equals(VpmDocumentLanguage.getWidgetsString("VpmDocument_Demote")))
  		{
			statusCurrent = -2;
  			leafCurrent = selected[0];
			if (ChangeMaturityDoc(0))
  				fireActionCommand("Refresh");
  		}
  	}
  	System.out.println("We have launched in VPmOfficeLaunch");
  	return true;
  }
  
   // confirm: 0 on the first request, 1 once the user has confirmed
   private boolean ChangeMaturityDoc(int confirm)
  {
  	Hashtable resultHash = new Hashtable();
  	PEType type = leafCurrent.getType();
	try {
		Hashtable parameters = new  Hashtable();
		parameters.put("status", new Integer(statusCurrent));
		parameters.put("confirm", new Integer(confirm));
		// If the call throws, the exception is printed and false is returned without reading
		// any result.
		resultHash = (Hashtable)	((vpm1QueryModel)(type.getFrom().getDataIF())).BOMData.setMaturity(leafCurrent, parameters);
		
		} catch (Exception E)
		{   									
					System.out.println("plantage ds l invocation ds change maturity");
					E.printStackTrace();
					return false;
		}
		
	if (resultHash!=null)
	{
			String erreur= (String)resultHash.get("erreur");
			System.out.println("erreur = " + erreur);
			int pos = -1;
			// Maturity change succeeded only when the reply contains "OK/"; the text after the
			// last "OK/" is the new maturity value, so "…OK/RELEASED" yields "RELEASED". A null
			// "erreur" entry would throw here.
			if ( (pos=erreur.lastIndexOf("OK/"))!=-1)
			{
				
				// A confirmed demote returns before updating C_MATURITY, because userAnswered then
				// removes the leaf from its father and refreshes the father instead.
				if (statusCurrent==-2 && confirm ==1)
					
					return true;
			
				// The attribute index i found for C_MATURITY is reused as the index into the
				// leaf's value array, so both arrays must list attributes in the same order.
				PEAttribute[] 	matu = type.getAttributes(((CDMAUuid)leafCurrent.getUuid()).getEnv());
				// on affiche la nouvelle maturity 
				for (int i = 0 ; i< matu.length;i++)
					if (matu[i].getName().compareTo("C_MATURITY")==0)
					{
						
						
						String[] attrValues = leafCurrent.getAttributeValues();
						
						// pos+3 skips the three characters of "OK/" itself.
						String  valmaturity = erreur.substring(pos+3, erreur.length());
						System.out.println("ds change maturity valmaturity = " +valmaturity);
						attrValues[i] = valmaturity;
						leafCurrent.setAttributeValues( attrValues);
						return true;
					}	
				
			}
			else
			{
				MessagesManager messagesmanage = MessagesManager.getInstance();
				// KO_1 and KO_2 on a first request are treated as needing confirmation: the
				// question goes to this object, and an "Ok" answer re-enters ChangeMaturityDoc
				// with confirm 1 through userAnswered. Any other code, or any code on a confirmed
				// call, is only shown as a message.
				if (confirm == 0 && (erreur.equals("KO_1") || erreur.equals("KO_2")))	
					messagesmanage.displayQuestionMessage(2, VpmDocumentLanguage.getMessagesString(erreur), "Ok","Cancel", this);
				else
					messagesmanage.displayMessage(0, VpmDocumentLanguage.getMessagesString(erreur));
			}
			
				
					
					
	}
	return false;
	
  }
  public synchronized void addVpmDocumentListener(VpmDocumentListener l) 
	{
		vpmdocumentListeners.addElement(l);
	}
	public synchronized void removeVpmDocumentListener(VpmDocumentListener l) {	vpmdocumentListeners.removeElement(l);}

  
	public void fireActionCommand(String actionCommand) {
		System.out.println("fireActionCommand = " + actionCommand);
			Vector targets;
			synchronized (this) {
			// Listeners are copied under the lock so that they can add or remove themselves while
			// events are being delivered without disturbing this loop.
			targets = (Vector) vpmdocumentListeners.clone();
			}
			VpmDocumentEvent e = new VpmDocumentEvent(this ,actionCommand);
			// Paste carries the leaf saved by the Copy command, not the current selection; it is
			// null until Copy has been used.
			if (actionCommand.compareTo("Paste")==0)
			{
				if (leafClipboard==null)
				System.out.println("DANS VPM1DRIVER PASTE CLIPBOARD NULL");
				
				e.setCurrentLeaf(leafClipboard);
			}
			else if (actionCommand.compareTo("Refresh")==0)
			{
				// Refresh notifies listeners with an event that has no current leaf; the displayed
				// tree entry is updated from leafCurrent first. Nodes and leaves keep their tree
				// entry through different getters.
				Leaf sibling;
				if (leafCurrent instanceof PENode)
					sibling = ((PENode)leafCurrent).getsiblingTreeLeaf2();
				else 
					sibling = leafCurrent.getsiblingTreeLeaf();
				sibling.setValue(leafCurrent.getNodeIdentifyingString());
				
			}
			else 
			{
				e.setCurrentLeaf(leafCurrent);
				// -1 means the type has no extension attribute, so no document location is
				// attached to the event.
				int pos = leafCurrent.getType().getPosExtension(leafCurrent.getUuid().getEnv());
				if (pos!=-1)
				{
					vpm1QueryModel query = (vpm1QueryModel)leafCurrent.getType().getFrom().getDataIF();
					// The extension value is passed with a leading dot, e.g. "doc" becomes ".doc".
					String location = query.getDocument(leafCurrent, "." + leafCurrent.getAttributeValues()[pos]);
					System.out.println("location=" +  location);
					e.setSupportString(location);
					
				}
				boolean option= false;
				// Only OpenwithCheckout sets the option; Open and Checkin send it false.
				if (actionCommand.compareTo("OpenwithCheckout")==0)
					option = true;
				e.setSupportOption(option);
			}
			
			  int count = targets.size();
			  for (int i = 0; i < count; i++) 
			  	(((VpmDocumentListener)targets.elementAt(i))).ActionDocument(e);
			 
    		}
    		
    	public void userAnswered(String response)
    	{
    		if (response.equals("Cancel"))
    			return;
    		else if (response.equals("Ok"))
    		{
    			if (ChangeMaturityDoc(1))
    			{
    					if (statusCurrent==-2)
    				{
    				// After a confirmed demote the leaf is taken out of its father's children and
    				// out of the displayed tree, then leafCurrent becomes the father so the final
    				// Refresh redraws the father.
    				PENode father = (PENode)leafCurrent.getFather();
    			
    				PELeaf[] pelsibling = null;
    				if (father !=null)
    				{
	    				 PELeaf[] children =father.getChildren();
	    				 // With only one child pelsibling stays null, and the father ends up with
	    				 // null children once the current leaf is skipped.
	    				 if (children.length>1)
	    					pelsibling = new PELeaf[children.length-1];
	    				 	// Only the first statement below belongs to the if; p and the loop run
	    				 	// whatever the child count.
	    				 	int p = 0;
	    				 for (int i =0;i<children.length;i++)
	    				 	if (children[i]!=leafCurrent)
							pelsibling[p++] = children[i];
						else
						{ 
				
								Leaf sibling ;
								if (leafCurrent instanceof PENode)
									sibling = ((PENode)leafCurrent).getsiblingTreeLeaf2();
								else 
									sibling = leafCurrent.getsiblingTreeLeaf();
								Node f=sibling.getFather();
								f.removeChild(sibling);
								f.setOpen(true);
	    				 	}
	    				 
						father.setChildren(pelsibling);
	
						leafCurrent = father;
    				}
						
					else
    						System.out.println("bizarrerie pas de pere \u00e0 cette brave leaf");
    				
    				}
    				fireActionCommand("Refresh");
    					
    			}
    				
    		}		
    	}
	
	
	
	
  }
