/*
 * Builds the measurer toolbar from a properties file and turns button clicks into Measurer2DEvents
 * for registered listeners. The constructor picks the 2D or 3D command properties and the feature
 * count. fillElementsOfBar then reads each feature's icon, localized label and nature, registers
 * an interactor built by reflection with the GraphicManager, and appends the persistent Select,
 * Back, CopyInAnnot and Help entries. fillButtonsOfBar must run after it to create the round
 * buttons in two exclusive groups. Each button maps to its IdentificatorOfAction in listOfButtons,
 * which actionPerformed and fireEvent use to notify listeners, and dispose releases everything and
 * leaves the bar unusable.
 */
package com.lanvebex.catweb.measurer2D;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.ImageButtonGroup;
import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.Separator;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.measurer2D.event.IdentificatorOfAction;
import com.lanvebex.catweb.measurer2D.event.Measurer2DEvent;
import com.lanvebex.catweb.measurer2D.event.Measurer2DListener;
import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.measurer2D.interactor.Measurer2DInteractor;
import com.lanvebex.catweb.measurer2D.interactor.Move;
import com.lanvebex.catweb.measurer2D.util.Measurer2DLanguage;
import com.lanvebex.catweb.measurer2D.util.StaticData;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HorizontalBar implements ViewInterface, ActionListener {

  /**
   * Parameter types of the constructor each interactor class must declare, a boolean then a
   * GraphicManager, matched positionally against interactorParameters.
   */
  private static final Class[] INTERACTOR_CONSTRUCTOR_PARAMETERS;
  
  // list of Listeners
  private Vector listeners;

  // the Interface 2D
  private ToolsBarPanel topPanel ;
  
  // the list of buttons (RoundButton, key and value)
  private Hashtable listOfButtons ;

  // the list of Identificator Of Action for feature
  private Vector listOfIDOAfeature ;
  
  // the list of Identificator Of Action for settings
  private Vector listOfIDOAsettings ;
  
  // the number of buttons (features)
  private int numberOfButtons=0 ;
  
  // the two groups of each button
  private ImageButtonGroup featureGroup, settingsGroup ;
  
  // the button of the default feature
  private ImageButton imgSelect ;
  
  // Identificator Of Action for the default
  private IdentificatorOfAction defaultIDOA ;
  
  /**
   * True for the 2D measurer; it chooses the properties file and the label key prefix, and is
   * negated to form the interactors' boolean argument.
   */
  private boolean is2D;
  
  /**
   * Commands properties (2D or 3D) supplying the feature count, icon names, natures, interactor
   * class names and persistent button icons.
   */
  private ExtendedProperties properties;
  
  /**
   * Receives every interactor built here, keyed by nature, and is itself passed to each
   * interactor's constructor.
   */
  private GraphicManager graphManager;
  
  /**
   * Arguments for the reflective interactor constructor, built once in the constructor and reused
   * for every feature.
   */
  private Object[] interactorParameters;
	
  static {
  	// Resolves GraphicManager by name once and caches it in graphManagerClass; a missing class
  	// surfaces as NoClassDefFoundError while this class initializes.
  	INTERACTOR_CONSTRUCTOR_PARAMETERS = new Class[] { boolean.class, HorizontalBar.graphManagerClass == null ? (HorizontalBar.graphManagerClass = loadClassByName("com.lanvebex.catweb.measurer2D.interactor.GraphicManager")) : HorizontalBar.graphManagerClass };
  }
  
//*************************************************
//  
// *  Constructor
//
//*************************************************/
   public HorizontalBar(boolean is2D, GraphicManager grapManager)
   {
     this.is2D = is2D;
     
     this.graphManager = grapManager;
     
     // Create the Event Listeners
     listeners = new Vector(0) ;
     
     // Layout
     topPanel = new ToolsBarPanel();   
     topPanel.setVisibleDefaultToolBar(false);
     
     if(is2D)
       this.properties = StaticData.MEASURER_COMMANDS_FILE;
     else
       this.properties = StaticData.MEASURER_3D_COMMANDS_FILE;
     
     // Features are numbered 1 to NumberOfFeatures, and fillElementsOfBar reads the keys
     // iconNameN, natureN and interactorN for each N.
     this.numberOfButtons = properties.getIntProperty("NumberOfFeatures") ;
     
     // In 3D, without a V5 server or without a browser connection the count drops by one, so the
     // highest-numbered feature is never loaded; for example, NumberOfFeatures=5 yields features 1
     // to 4.
     if(!is2D && (!grapManager.isServerV5() || !BrowserServices.get().canConnect()))
     	this.numberOfButtons--;
     
     // Capacity covers the feature buttons plus the persistent ones.
     listOfButtons=new Hashtable(this.numberOfButtons+6) ;
     
     
     // Reflection unboxes the Boolean into the boolean parameter; it is true for 3D because is2D
     // is negated.
     this.interactorParameters = new Object[] {new Boolean(!is2D), grapManager};
     
  }
  
   
// --------------------------------------------------------------------------------
     static Class graphManagerClass;

     /**
      * Turns the checked ClassNotFoundException into NoClassDefFoundError so the method can be
      * called from the static initializer.
      */
     static  Class loadClassByName (String name) {
         try {
             return Class.forName(name);
         } catch (ClassNotFoundException ex) {
             throw new NoClassDefFoundError(ex.getMessage());
         }
     }
// --------------------------------------------------------------------------------
  
  /**
   * Fill the list of elements for the bar
   * With all elements : buttons, label, tip
   */
  public void fillElementsOfBar()
  {
    // Runs only once, because a non-null feature list makes later calls do nothing.
    if(this.listOfIDOAfeature ==null)
      {
        String label="label", nature ;
        
        
        listOfIDOAfeature = new Vector(0) ;
        listOfIDOAsettings = new Vector(0) ; 
		
		// Localized labels are looked up as labelName2DN or labelName3DN.
		String globalName = this.is2D ? "labelName2D" : "labelName3D";
		boolean isGeo = this.graphManager.getCommonView().getViewCode() == 1 ? true : false;
		
        for(int i = 1; i <= this.numberOfButtons; i++)
			{			  	  		
				// Each feature is guarded separately, so a missing icon or label only skips and
				// logs that feature and the loop goes on; interactor failures are caught inside
				// initializeInteractor and do not remove the entry.
				try
		  	{
		  		String imageName = "iconName"+i;
		    		
					Image iconInfo = ImageLoader.loadImagefromClassRoot(this.properties.getProperty(imageName)) ;
					
					label = Measurer2DLanguage.getWidgetsString(globalName+i);
					nature = this.properties.getProperty("nature"+i);
					// Every feature entry uses action Measure, and its nature is what later
					// selects the interactor.
					IdentificatorOfAction tempIdent=new IdentificatorOfAction(label, "Measure", nature, iconInfo) ; 
					this.listOfIDOAfeature.addElement(tempIdent) ;
					
	        String interactorKey = "interactor"+i;
	        this.initializeInteractor(interactorKey, nature);
				
		  	}// end try
		    catch (Exception exeption)
		    {
		    	exeption.printStackTrace();
          StaticData.trace.println("problem in getting round button's labels : "+label) ;
	  		}
        
			} // end for i
		
			  // Persistent entries go to the settings list in this order, which fillButtonsOfBar
			  // relies on: Select first, then Back, CopyInAnnot and Help.
			  addPersistentButton("Select");
			  // Select gets a Move interactor registered directly under nature Select instead of
			  // through the properties.
			  graphManager.fillInteractorsTable(new Move(!is2D,graphManager), "Select");
			  
			  addPersistentButton("Back");
			  addPersistentButton("CopyInAnnot");
			  addPersistentButton("Help");
	  }// end if
  }// end method
  

  /**
   * fill the vector with buttons (init)
   */
  public void fillButtonsOfBar() {
		// Needs fillElementsOfBar to have run, since both lists are read here; calling it again
		// creates new groups and appends a second set of buttons.
		this.featureGroup=new ImageButtonGroup() ;
		this.settingsGroup=new ImageButtonGroup() ;
		
		String label=null ;
		Image info=null ;
		
		boolean hasDefaultSelect=true ;
		Vector featureElements1 = (Vector)(this.listOfIDOAsettings.clone()) ;
		// Places the first Select entry leftmost in featureGroup with style 1, so Select and the
		// feature buttons deselect each other; the flag stops the loop after one match.
		for(int i = 0; hasDefaultSelect && i < featureElements1.size(); i++) {
			IdentificatorOfAction tempIdent= (IdentificatorOfAction) featureElements1.elementAt(i) ;
			if(tempIdent.getAction().equals("Select")) {
				label=tempIdent.getLabel() ;
				info=tempIdent.getImage() ;
				RoundImageButton tempButton=new RoundImageButton(info, label) ;
				this.listOfButtons.put(tempButton,tempIdent) ;
					topPanel.add(tempButton) ;
					tempButton.addActionListener(this) ;
					tempButton.setImageButtonGroup(this.featureGroup) ;
					tempButton.setStyle(1) ;
					hasDefaultSelect = false;
			}
		}
		
		topPanel.add(new Separator(0));
		
		// Iterates a copy and adds one button per feature; each entry is stored against its button
		// in listOfButtons for actionPerformed.
		Vector featureElements = (Vector)(this.listOfIDOAfeature.clone()) ;
		for(int i = 0; i < featureElements.size(); i++) {
			IdentificatorOfAction tempIdent = (IdentificatorOfAction) featureElements.elementAt(i);
			label = tempIdent.getLabel();
			info = tempIdent.getImage();
			
			RoundImageButton tempButton = new RoundImageButton(info, label);
			listOfButtons.put(tempButton,tempIdent) ;
				topPanel.add(tempButton) ;
				tempButton.addActionListener(this) ;
				tempButton.setImageButtonGroup(this.featureGroup) ;
				tempButton.setStyle(1) ;
				// The first feature button becomes the default used by setCurrentBouton and
				// propertyChange; with no features both fields stay null.
				if(i ==0) {
					this.defaultIDOA=tempIdent ;
					this.imgSelect = tempButton;
				}
		}
		
		topPanel.add(new Separator(0));
		
		Vector featureElements2=(Vector)(this.listOfIDOAsettings.clone()) ;
		// Starting at 1 skips index 0. With the order Select, Back, CopyInAnnot, Help, this adds
		// Back, CopyInAnnot and Help as style 2 buttons in the separate settingsGroup, and the
		// Select test keeps Select out.
		for(int i=1;i<featureElements2.size();i++) {
			IdentificatorOfAction tempIdent= (IdentificatorOfAction) featureElements2.elementAt(i) ;
			if(!tempIdent.getAction().equals("Select")) {
				label=tempIdent.getLabel() ;
				info=tempIdent.getImage() ;
				RoundImageButton tempButton=new RoundImageButton(info, label) ;
				this.listOfButtons.put(tempButton,tempIdent) ;
				topPanel.add(tempButton) ;
				tempButton.addActionListener(this) ;
				tempButton.setImageButtonGroup(this.settingsGroup) ;
				tempButton.setStyle(2) ;
			}
		}
		
		topPanel.validate();
  }//end method
  
//*************************************************
  /**
   * return the Component
   */
   public Component getGUI()
   {
     return topPanel ;
   }

//*************************************************
  /**
   * if an action performed with a button
   */
  public void actionPerformed(ActionEvent e) 
  {
    // Only buttons created in fillButtonsOfBar register this listener, so the source is always one
    // of them and a key of listOfButtons.
    ImageButton tempSource= (ImageButton) e.getSource() ;
    ImageButtonGroup parent=tempSource.getImageButtonGroup() ;
    // Marks the clicked button current within its own group before the listeners are told.
    parent.setCurrent(tempSource) ;
    IdentificatorOfAction tempIDOA = (IdentificatorOfAction)(listOfButtons.get(tempSource)) ;
    this.fireEvent(new Measurer2DEvent(this, tempIDOA)) ;
    
  }
  
//*************************************************
  /**
   * set to current the default feature bouton
   */
  public void setCurrentBouton()
  {
    // Selects the first feature button and fires its event as if it were clicked; requires
    // fillButtonsOfBar to have produced at least one feature button.
    this.imgSelect.getImageButtonGroup().setCurrent(this.imgSelect) ;
    this.fireEvent(new Measurer2DEvent(this, this.defaultIDOA)) ;
  }
  
//*************************************************
  /**
   * add a Measurer2DListener
   */
  public synchronized void  addMeasurer2DListener(Measurer2DListener l) {
      // Duplicates are not checked, so adding the same listener twice delivers each event twice.
      listeners.addElement(l);
   }
//*************************************************
  /**
   * remove Measurer2DListener
   */
  public synchronized void  removeMeasurer2DListener(Measurer2DListener l) {
      listeners.removeElement(l);
  }
   
//*************************************************
  /**
   * if the state change, perform
   */
  public void propertyChange(PropertyChangeEvent e)
  { 
    // Only updates the visual selection to the default feature button; unlike setCurrentBouton it
    // fires no event.
    if(e.getPropertyName().equals("SelectRoundButton"))
      {    
        this.imgSelect.getImageButtonGroup().setCurrent(this.imgSelect) ;
      }
  }
  
//*************************************************
  /**
   * fire event to the listener
   */
   private void fireEvent(Measurer2DEvent e) {

      // Dispatches on a copy so a listener may add or remove listeners during the loop without
      // disturbing it.
      Vector targets = (Vector) listeners.clone();
      for (int i = 0; i < targets.size(); i++) {
        ( (Measurer2DListener) targets.elementAt(i)).actionPerformed(e);
      }
    }

//*************************************************
  /**
   * dispose the toolsbar
   */
  public void dispose()
  {
    // Nulls every field, so the bar cannot be used or disposed again afterward.
    this.listeners.removeAllElements() ;
    this.listeners=null ;
    this.topPanel=null ;
    // Every key is a RoundImageButton created in fillButtonsOfBar, and each one drops this
    // listener before the map is cleared.
    Enumeration tempEnum = this.listOfButtons.keys() ;
    while(tempEnum.hasMoreElements())
      ((RoundImageButton)(tempEnum.nextElement())).removeActionListener(this) ;
    this.listOfButtons.clear() ;
    this.listOfButtons=null ;
    if(this.listOfIDOAfeature !=null)
    {
    	  this.listOfIDOAfeature.removeAllElements() ;
    	  this.listOfIDOAfeature =null ;
    }
    if(this.listOfIDOAsettings !=null)
    {
    	  this.listOfIDOAsettings.removeAllElements() ;
    	  this.listOfIDOAsettings =null ;
    }
    this.featureGroup=null ;
    this.settingsGroup=null ;
    this.imgSelect=null ;
    this.defaultIDOA=null ;
    this.properties=null;
    this.graphManager=null;
    this.interactorParameters=null;
  }
   
   //*************************************************
   /**
    * add a persistent button to the settings list
    */
    private void addPersistentButton(String name) {
		// The button name serves as action and nature and as the suffix of the property keys; for
		// example, Back reads iconBack and labelBack.
		String action = name;
		String nature = action;
		Image icon = null;

		String label = null;
		// If the icon or label cannot be obtained, the entry is not added and that button is
		// absent from the bar.
		try {
		  icon = ImageLoader.loadImagefromClassRoot(this.properties.getProperty("icon"+name));
		  label = Measurer2DLanguage.getWidgetsString("label"+name);
					
		  IdentificatorOfAction tempIdent = new IdentificatorOfAction(label, action, nature, icon) ; 
					
		  this.listOfIDOAsettings.addElement(tempIdent);
		} catch(Exception exeption) {
		  StaticData.trace.println("problem in getting round button's labels on static") ;
          icon=ImageLoader.loadImagefromClassRoot("Resources/I_Spinning.gif") ;
	    }
   }//end method
   
   /**
    * Reads the class name under interactorN, builds the class through its (boolean,
    * GraphicManager) constructor and registers it with the GraphicManager under the feature's
    * nature.
    */
   private void initializeInteractor( String interactorKey, String nature) {
   
   	   String interactorClassName;
       Class interactorClass;
       Measurer2DInteractor newInteractor;
       final Constructor parametersConstructor;
              
       try {
               
         interactorClassName = this.properties.getProperty(interactorKey);
         interactorClass = Class.forName(interactorClassName);
		 
         parametersConstructor = interactorClass.getConstructor(INTERACTOR_CONSTRUCTOR_PARAMETERS);
         // The cast requires the loaded class to be a Measurer2DInteractor.
         newInteractor = (Measurer2DInteractor) parametersConstructor.newInstance(this.interactorParameters);
		 this.graphManager.fillInteractorsTable(newInteractor, nature);
         
       }
       catch (Throwable t) {
               // Any failure, including a missing property or constructor, is logged here; the
               // feature button remains, but no interactor is registered for its nature.
               System.err.println("Measurer (HorizontalBar) : Unable to initialize interactor "+interactorKey);
               t.printStackTrace();
       }
    }
   
   
}
