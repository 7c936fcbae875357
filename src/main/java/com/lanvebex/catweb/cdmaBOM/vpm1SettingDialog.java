/*
 * A modal dialog that picks which database, project and environment contexts the manager model
 * works with. The constructor asks the settings services which of two layouts to build: a
 * cascading layout of Choice boxes with Add and Cancel, or a two-pane layout where environment
 * names move from an available List into an EnvSheet of loaded environments, with OK, Apply and
 * Cancel. In the cascading layout getLast fills the choices from the model's last values, and
 * itemStateChanged refills each lower choice when a higher one changes. In the two-pane layout
 * show rebuilds both panes from the model, the arrow buttons move names between them, and Apply or
 * OK creates a context for every sheet row and saves the persistent set. The handlers share the
 * selection fields and myPersistantEnv, which mirrors the sheet's Save column.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.DialogButton;
import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.collections.ArrayServices;
import com.lanvebex.catweb.collections.Comparator;
import com.lanvebex.catweb.collections.ComparatorFactory;
import com.lanvebex.catweb.misc.panel.Cell;
import com.lanvebex.catweb.misc.panel.CellImage;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.GiverPopup;
import com.lanvebex.catweb.misc.panel.Sheet;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class vpm1SettingDialog extends com.lanvebex.catweb.base.awt.DialogBox implements ActionListener, ItemListener, WindowListener, PropertyChangeListener, GiverPopup
{
 /**
  * Trace channel that the persistence and selection code uses to log each environment name and its
  * persistent state.
  */
 private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");
 Frame parent;
 vpm1ManagerModel model;
 private vpmTypeServices VTS  = null;                                          

 /**
  * Current selection shared by the handlers; database, project and environment are passed to
  * model.createContext, so they must hold the user's choice when Add, Apply or OK is pressed.
  */
 String database    = null, project   = null, environment  = null, object      = null;
 /**
  * Last candidate list fetched by IsPresent. getLast reuses it to fill a Choice without a second
  * model call, and show and getLast use it to fill the available environment List.
  */
 String[] itemtochoice = null;

 Label AskDatabase, AskProject, AskEnvironment, AskObject;
 Choice AnswerDatabase, AnswerProject, AnswerEnvironment, AnswerObject;
 /**
  * Item of the most recent DESELECTED event; a SELECTED event for the same string is ignored, so
  * re-choosing an item does not clear the choices below it.
  */
 String deselected  = null;  
  
 /****************************** Connexion env first dial bow box content*******************************************/   
 private CATOvalButton connect, cancel;
  
 /************************** Load new env/ delete non persistant env dial box  content*******************************/
 
 private CATOvalButton btnApply, btnOK; // Buttons to Apply changes or OK.

 /**
  * Nonzero means the two-pane layout of initDialog, zero the cascading layout of initFullDialog;
  * show and getLast test it before touching allEnv or loadedEnvSheet.
  */
 private int myNewDialog             = 0;          // Indicates if the new settings dialog bow is requested
 private List allEnv;                  // List of allowed env :
 private DialogButton btnLoadEnv;    // Load env button
 private DialogButton btnUnloadEnv;  // Unload env button
 /**
  * Names marked persistent, kept in step with the Save column of loadedEnvSheet; the popup toggle,
  * setEnvPersistant and unloading update both together.
  */
 private Vector myPersistantEnv;       // List of persistant env
 private EnvSheet loadedEnvSheet;      // Sheet wehere loaded are displayed 
 /**
  * Key passed to vpmTypeServices.get to reach the project and environment lookups for this driver.
  */
 private String Driver_id;
 /**
  * Shown and listened to only when projectManagementRequired; filled from projectList and drives
  * currentProject.
  */
 private Choice  projectChoice        = null;
 private String[] projectList         = null;
 /**
  * Project whose environments allEnv currently shows; null until show or a project selection sets
  * it.
  */
 private String  currentProject       = null;            
 boolean projectManagementRequired  = false;

 public vpm1SettingDialog(Frame parent, vpm1ManagerModel model, Object source,String DriverId)
 {
  // Passing true makes the dialog modal, so show blocks its caller until the dialog is hidden.
  super(parent, EnoviaDriverLanguage.getWidgetsString("DefineEnv"), true);
  this.parent = parent;
  this.model  = model; 
  Driver_id = DriverId; 
 
 
    // The layout is chosen once here and the widgets of the other layout are never built, so any
    // code using allEnv, loadedEnvSheet, btnApply or the arrow buttons has to stay behind a
    // myNewDialog check.
    if (vpmSettingsServices.isNewEnvironmentDialogRequired())
        myNewDialog = 1;
    else
        myNewDialog = 0;
    
    if (myNewDialog != 0)
    {
    // Read before initDialog, because initDialog uses it to decide whether the project label and
    // Choice are visible and listened to.
    projectManagementRequired = vpmSettingsServices.isProjectManagementRequired();
    
    initDialog();
    }
    else
    initFullDialog();
  
  this.addWindowListener(this);

  // Created after the layout is built but before any show; show can call setEnvPersistant, which
  // clears and fills this vector.
  myPersistantEnv = new Vector();  // Persistant env vector 

 }

 /**
  * Rebuilds the two-pane content from the model on every opening, then centres, packs, fixes the
  * size at 500 by 400 and shows. Apply and both arrows start disabled, allEnv is refilled from
  * itemtochoice, each environment the model has already loaded becomes a sheet row marked Load and
  * is removed from allEnv, and persistent rows are marked last.
  */
 public void show()
 {
  this.setResizable(true);
  
  //Loaded env sheet initialization--------------------------------------------- 
  if (myNewDialog != 0)
  { btnApply.setEnabled(false);
    
    // VTS is fetched only on the first opening, so the project Choice is filled once and not
    // duplicated when the dialog is shown again.
    if(projectManagementRequired && VTS == null)
    {
    	VTS = vpmTypeServices.get(Driver_id);
    	// The project list comes from the type services for Driver_id, not from the model.
    	projectList =  VTS.getProjectList() ;	
    	addItems(projectChoice,projectList);
	}    
    //List of defined loaded env    
   
   String[] PreLoadedEnv = model.getEnvironmentList();
   // With no loaded environments the project lookup is skipped and currentProject keeps its value.
   int nPreLoadedEnv     = PreLoadedEnv.length;
  if (0 < nPreLoadedEnv)
   {
  	if(projectManagementRequired)
  	{
   		// Model entries may carry a prefix ending in ':'; getEnvName strips it before the project
   		// lookup. Example: "A:B:ENV1" is looked up as "ENV1". The last loaded environment decides
   		// which project is selected and which environments allEnv offers.
   		currentProject = VTS.getProjectForEnv(getEnvName(PreLoadedEnv[nPreLoadedEnv - 1]));
   		itemtochoice = VTS.getEnvListForProject(currentProject);
   		projectChoice.select(currentProject);
   		
  	}
  	 
   }
 
   btnLoadEnv.setEnabled(false);  
   btnUnloadEnv.setEnabled(false);
 
   // Clearing first lets show run again without duplicating entries in allEnv.
   allEnv.removeAll();     
   
   // Names are trimmed so they match the trimmed names the sheet returns.
   for (int i = 0; i < itemtochoice.length; i++)
	   allEnv.add(itemtochoice[i].trim());

   
   // Clearing the sheet too keeps its rows equal to the model's loaded list after every opening.
   loadedEnvSheet.removeAllRows();
   
   for(int i = 0; i < nPreLoadedEnv; i++)
   {
     loadedEnvSheet.addEnv(getEnvName(PreLoadedEnv[i]));
     // The row just added is the last one, so getNumRow() - 1 is its index.
     loadedEnvSheet.setAsLoaded(loadedEnvSheet.getNumRow() - 1);
     // java.awt.List.remove(String) throws IllegalArgumentException when the item is absent, as
     // for a loaded environment of another project; that case is ignored.
     try
     {
     	allEnv.remove(getEnvName(PreLoadedEnv[i]));
     }
     catch(IllegalArgumentException e)
     {
     }
   }      

   //Defined persistant env list
    String[] PersistantEnv = model.getPersistantEnv();
    // Persistent marks are applied only after every loaded row exists, because setEnvPersistant
    // matches names against rows already in the sheet.
    if (PersistantEnv != null)
     for (int i = 0; i < PersistantEnv.length; i++)
      setEnvPersistant(PersistantEnv);
       
  }
  //-------------------------------------------------------------------------------
  
  centerDialog();

  pack();
  // The fixed size replaces whatever size pack computed.
  this.setSize(new Dimension(500,400));
  
  validate();
  this.setResizable(true);
  super.show();
  
 }

 public void dispose()
 { 
	// Hides first so the dialog leaves the screen before its resources are released.
	if ( isVisible() )
		setVisible( false );
	super.dispose();
 }

 /**
  * Puts the dialog's centre on the parent's centre and clamps each coordinate to at least 5
  * pixels. Example: parent at (100, 50) sized 800 by 600 with a 500 by 400 dialog gives x = 100 +
  * 400 - 250 = 250 and y = 50 + 300 - 200 = 150.
  */
 private void centerDialog()
 {
  validate();
  if (parent != null)
  {
   Point pLocationInBigWindow = parent.getLocationOnScreen();
   Dimension sBigWindowSize = parent.getSize();
  
   // Put dialog in the center of the Parent window
   int iMonitorLocationX = (pLocationInBigWindow.x + sBigWindowSize.width / 2) - (getSize().width / 2);
   if (iMonitorLocationX < 5) iMonitorLocationX = 5;
   int iMonitorLocationY = (pLocationInBigWindow.y + sBigWindowSize.height / 2) - (getSize().height / 2);
   if (iMonitorLocationY < 5) iMonitorLocationY = 5;
   setLocation(iMonitorLocationX, iMonitorLocationY);
  }
 }

 // Returns the part of the name after the last ':'
 private String getEnvName(String fullName)
 { 
   
  int shift = 1;
  
  // lastIndexOf gives -1 when there is no ':', so shift + 1 is 0 and the whole trimmed name is
  // returned; the initial value 1 is always overwritten.
  shift = fullName.trim().lastIndexOf(":");
  
  return fullName.trim().substring(shift + 1);
  

  
}

 /** *****************************************************************
  * Return arrays of persistant environment.
  * @return String[] arrays of persistant environment
  *******************************************************************/
 public String[] getEnvPersistant()
 { String[] ret = null;  
  
  // Reads persistence from the sheet's Save column rather than from myPersistantEnv, so names come
  // out in sheet row order.
  Vector Persistant = new  Vector();
  for (int i = 0; i < loadedEnvSheet.getNumRow(); i++)
   if (loadedEnvSheet.isPersistant(i))
    Persistant.addElement(loadedEnvSheet.ExtractEnvName(i));
  // An empty array, never null, when no row is persistent.
  ret = new String[Persistant.size()];
  Persistant.copyInto(ret);
  return ret;
 }

 /** *****************************************************************
  * Set persistant environment from a given arrays.
  * @param pEnvs arrays of persistant environment  
  *******************************************************************/
 public void setEnvPersistant(String[] pEnvs)
 {  
  // Replaces the whole set, so callers must pass every persistent name, not just new ones.
  myPersistantEnv.removeAllElements();  
 	 	 
  for (int i = 0; i < pEnvs.length; i++)
  {
   myPersistantEnv.addElement(pEnvs[i]);
   vpmTrace.println("\t pEnv[" + i + "] = " + pEnvs[i]);
  }
  vpmTrace.println("\t ------------------------");

  for (int i = 0; i < loadedEnvSheet.getNumRow(); i++)
  { 
   String selEnv = loadedEnvSheet.ExtractEnvName(i);
   vpmTrace.println("\t" + i + ": selEnv = " + selEnv + ",  Persistent = " + myPersistantEnv.contains(selEnv));
   // Matching is by exact trimmed name; rows whose names are not in the list keep their current
   // Save cell.
   if (myPersistantEnv.contains(selEnv))
    loadedEnvSheet.setAsPersistant(i);
  } 
 }


 /** *****************************************************************
  * Get the last database, project and environment.
  *   0 = nothing
  *   1 = no project,database
  *   2 = no environment
  *   4 = yes
  *   9 = defaults changed, waiting for the user
  *******************************************************************/
 public int getLast()
 {
  
  
  // Fills the cascading Choices from the model's last-used values and reports how far it got: 0
  // when no database exists, 1 when the chosen database has no project, 2 when the project has no
  // environment, 4 when all three stored values were still valid and a context was created, and 9
  // when a stored value was missing and the first candidate was chosen instead, leaving Add
  // enabled for the user. Candidates of each level depend on the level above, so database, project
  // and environment must be resolved in that order.
  int result       = 0;
  int errordefined = 0;

  // Database
  database = model.getLastValue("Database");
  // Besides testing, IsPresent stores the fetched candidates in itemtochoice, which the else
  // branch uses to fill the Choice.
  if (IsPresent("Database", database,null) == false)
  {
   errordefined = 1;
   String[] fdatabase = model.getValue("Database", "");
   AnswerDatabase.removeAll();
   addItems(AnswerDatabase, fdatabase);
   if (fdatabase.length < 1)
   {
    
    return result;
   }
   // Default is the first candidate the model returns. Example: stored database gone, candidates
   // D1 and D2, so D1 is selected and the final result becomes 9.
   database = fdatabase[0];
  }
  else
   addItems(AnswerDatabase, itemtochoice);
  AnswerDatabase.select(database);
  // From here on a database is known, so an early return reports 1.
  result = 1;

  // Project
  project = model.getLastValue("Project");
  if (IsPresent("Project", project, database) == false)
  {
   errordefined = 1;
   String[] fproject = model.getValue("Project", database);
   AnswerProject.removeAll();  
   addItems(AnswerProject, fproject);
   if (fproject.length < 1)
   {
    
    return result;
   }
   project = fproject[0];
  }
   else
    addItems(AnswerProject, itemtochoice);
  AnswerProject.select(project);
  // A project is now known, so an early return reports 2.
  result = 2;

  // Environment
  environment = model.getLastValue("Environment");
  if (IsPresent("Environment", environment, project) == false)
  {
   errordefined = 1;
   String[] fenvironment = model.getValue("Environment", project);
   AnswerEnvironment.removeAll();
   addItems(AnswerEnvironment, fenvironment);
   if (fenvironment.length < 1)
   { 
    return result;
   }
   environment = fenvironment[0];

   // In the two-pane layout a replaced environment default empties both panes before the list is
   // refilled below.
   if (myNewDialog != 0)
   {
	 allEnv.removeAll();
	 loadedEnvSheet.removeAll();
   }
   
  }
   else
    addItems(AnswerEnvironment, itemtochoice);
  AnswerEnvironment.select(environment);

  // Environment list
  if (myNewDialog != 0)
  {
  // Looks up the library comparator for String, resolving the Class once and caching it in
  // stringClass, then sorts itemtochoice in place before it fills allEnv.
  Comparator comparator = ComparatorFactory.getInstance().getComparatorForClass(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
  ArrayServices.sort(itemtochoice, comparator);
  
   for (int i = 0; i < itemtochoice.length; i++)
    allEnv.add(itemtochoice[i].trim());
  }

  // Object
  object = new String("PART_LIST");
  
  
  // Reached only when all three levels have a value.
  result = 4;
  // Okay
  if (errordefined == 0)
  {
   // Only when every stored value was still valid is the context created without the user pressing
   // Add.
   model.createContext(database, project, environment);
   return result;
  }
  else
  {
  
   // Defaults were substituted, so the user confirms them with Add.
   connect.setEnabled(true);
   
   return 9;
  }
  
  
 }

 /* *****************************************************************
  * Verify if a given "value" is already in the "database" list
  *******************************************************************/
 public boolean IsPresent(String what, String value, String database)
 {
  // A null value returns false before any model call, so itemtochoice keeps its previous contents
  // in that case.
  if (value == null)
   return false;

  // Database from model
  String[] searchdatabase = model.getValue(what, database);
  // The third argument is the parent value the candidates belong to; a null list posts a
  // non-acknowledged message and counts as absent.
  itemtochoice = searchdatabase;
  if (itemtochoice ==null)
  { 
  //to display a message 
  CommonSupport.sendNonAckMessage(1,"Error in CORBA Connexion");   
  return false;
  } 

  for (int i = 0; i < searchdatabase.length; i++)
  {
   // Comparison is exact and case-sensitive.
   if ((searchdatabase[i]).equals(value))
    return true;
  }
  
  return false;
 }


 /** *****************************************************************
  * Add items to a standard Choice.
  *******************************************************************/
 public void addItems(Choice comp, String[] items)
 {
  // Appends without clearing, so callers call removeAll first when replacing contents; afterwards
  // the Choice is enabled when at least one item was given.
  for (int i = 0; i < items.length; i++)
   comp.addItem(items[i]);

   if(( items == null )||( items.length == 0 )) 
     comp.setEnabled(false); 

   if( items.length != 0 )  
     comp.setEnabled(true); 

 }
 
 public void propertyChange( PropertyChangeEvent evt )
  {
   // Reacts only to selection changes in the sheet. The unload arrow is enabled when any selected
   // row is not yet marked loaded, since only rows added since the last Apply may be moved back.
   if( (evt.getSource() == loadedEnvSheet)  && (evt.getPropertyName().equals("Selection")) )
   {
   	boolean unloadMayBeEnable = false;
   	Vector vIndexes = loadedEnvSheet.getSelectionIndex();
   	
   	vpmTrace.println(" propertyChange / vIndexes.size() = " + vIndexes.size());
	for(int i=0; i< vIndexes.size(); i++)
	{ 
	  int anIndex =((Integer)vIndexes.elementAt(i)).intValue();
	  	
	  vpmTrace.println(" anIndex = " + anIndex + ",  is loaded = " + (!loadedEnvSheet.isLoaded(anIndex)));
	   
  	  if( !loadedEnvSheet.isLoaded(anIndex) )
  	  { 
  	  	unloadMayBeEnable = true;
  	  	
  	  	// One unloaded row is enough, so the scan stops there.
  	  	break;
  	  } 	  
	}
	
	btnUnloadEnv.setEnabled(unloadMayBeEnable);     	 
   }
   
   return;           
  
  }
 
/**
 *	actionPerformed
 *
 * @param		ae the action event
 */  
 public void actionPerformed(ActionEvent ae)
 {
 
 // Dispatches on the event source: the popup item toggles persistence of the selected rows, Cancel
 // hides, Add creates one context from the cascading choices, Apply and OK create contexts for all
 // sheet rows and save persistence, and the arrows move names between allEnv and the sheet.
 int i=0; 
 
 Integer anIndex;
 String selEnv;
 
 vpmTrace.println("ACTION PERFORMED");
 
 // Any MenuItem source is treated as the popup's only item.
 if( ae.getSource() instanceof MenuItem )
 {
  Vector vIndexes = null;
  
  vIndexes = loadedEnvSheet.getSelectionIndex();
	 			
   for(i=0; i< vIndexes.size(); i++)
	{ 
	  anIndex =(Integer) vIndexes.elementAt(i);
    
      selEnv = loadedEnvSheet.ExtractEnvName(anIndex.intValue());
       
      vpmTrace.println("\t" + i + " :  selEnv = " + selEnv + ",  Persistent = " + myPersistantEnv.contains(selEnv));

      // Each selected row flips independently. Example: with A persistent and B not, selecting
      // both clears A and sets B.
      if (myPersistantEnv.contains(selEnv) == false)
      {
       loadedEnvSheet.setAsPersistant(anIndex.intValue());
       myPersistantEnv.addElement(selEnv);
      } 
      else
      {
       loadedEnvSheet.unsetAsPersistant(anIndex.intValue());
       myPersistantEnv.removeElement(selEnv);
      }
	}
	
	loadedEnvSheet.refresh();
 	// Persistence is saved only through Apply or OK, so Apply is enabled after a toggle.
 	btnApply.setEnabled(true);
 	return;  
 }

 if (ae.getSource() == cancel)
  { setVisible(false);
    
  }
 // Driver Connect
 else
  if (ae.getSource() == connect)
   {
	// The waiting cursor covers the model call and is hidden again before the dialog closes.
	CommonSupport.showWaitingCursor();	
   
       // Uses the fields that getLast and itemStateChanged set.
       model.createContext(database, project, environment);
        
       CommonSupport.hideWaitingCursor();
       
       // Close windows
       setVisible(false);
       
   }
   else
     if( (ae.getSource() == btnApply) || (ae.getSource() == btnOK) )
      { 
       CommonSupport.showWaitingCursor();
       if (myNewDialog != 0)
       {
        // Creates a context for every row, including rows loaded by earlier Applies, with the
        // database and project fields and each row's name as environment.
        int nbRow = loadedEnvSheet.getNumRow();
        for (i=0; i< nbRow; i++)
        {
         selEnv = loadedEnvSheet.ExtractEnvName(i);
         
         // Create these env context 
          
         model.createContext(database, project, selEnv);
         
    
         // Set env. as loaded
         loadedEnvSheet.setAsLoaded(i);         
        }

        // Rows are now all loaded, so the selection is cleared and the unload arrow has nothing to
        // act on.
        loadedEnvSheet.unselectAll();  	   	  	         
        loadedEnvSheet.refresh();
        
        //Save persistant env
        String[] myLastPersistantEnv = getEnvPersistant();
        if (myLastPersistantEnv != null)
         model.savePersistantEnv(myLastPersistantEnv);  
        
        int[] selGroup = allEnv.getSelectedIndexes();
        for(i=0; i<selGroup.length; i++)
         allEnv.deselect(selGroup[i]);
        
        // Nothing is pending any more, so Apply waits for the next change.
        btnApply.setEnabled(false);
       }
       
       CommonSupport.hideWaitingCursor();
        
       // Apply leaves the dialog open; OK does the same work and then hides it.
       if(ae.getSource() == btnOK ) 
        setVisible(false);
      
       return;
      } 
	 else
        if (ae.getSource() == btnLoadEnv)
        {
          int nbSel = 0; 
              
          // Selected names are copied before any removal, because removing items shifts the
          // indexes held in selGroup.
          int[] selGroup       = allEnv.getSelectedIndexes();
          String[] extractEnvs = new String[selGroup.length];
          
          
          for (i = 0; i < selGroup.length; i++)
          { extractEnvs[i] = allEnv.getItem(selGroup[i]);
            // New rows are not marked loaded, which lets the unload arrow move them back until the
            // next Apply.
            loadedEnvSheet.addEnv(getEnvName(extractEnvs[i]));                   
           }

          for (i = 0; i < extractEnvs.length; i++)
           allEnv.remove(extractEnvs[i]);          
          
          // The moved items were the whole selection, so nothing is left to load.
          btnLoadEnv.setEnabled(false);
          btnApply.setEnabled(true);
          return;
          
        } 
        else
         if (ae.getSource() == btnUnloadEnv)
         {
          Vector vSelGroup = new Vector();
          boolean bNeedAllEnvOkButton = false;
          
          // Count of environments the model already has loaded, compared below with the sheet's
          // row count.
          int nbOriginalRow    = model.getEnvironmentList().length;          
          Vector vIndexes = loadedEnvSheet.getSelectionIndex();
          
          for(i=0; i< vIndexes.size(); i++)
	      { 
	   		 anIndex =(Integer) vIndexes.elementAt(i);
    		  
             // Only rows not yet marked loaded are unloaded; loaded rows in the selection are
             // skipped.
             if (loadedEnvSheet.isLoaded(anIndex.intValue()) == false)
             {  
               String aLocalEnv = loadedEnvSheet.ExtractEnvName(anIndex.intValue());   
               
               if (projectManagementRequired) 
               { 
                 // With project management on, an unloaded name goes back to allEnv only when no
                 // project is chosen yet or it belongs to the project shown, so the list never
                 // shows another project's environments.
                 String projectForAllEnv = VTS.getProjectForEnv(aLocalEnv);
                 
                 // With project management, an unloaded environment goes back to the available
                 // list if no project has been chosen yet or if it belongs to the project now
                 // shown, so the list never shows another project's environments.
                 if ((currentProject == null) || (currentProject.compareTo(projectForAllEnv) == 0))
                   allEnv.add(aLocalEnv);   
                   
               }
               else
                allEnv.add(aLocalEnv);   
                                          
               // Indexes are collected and rows deleted afterwards, because deleting now would
               // shift the indexes of the rows still to be checked.
               vSelGroup.addElement(anIndex);                  	   	  	    		
 	  		   if (loadedEnvSheet.isPersistant(anIndex.intValue()))
               {
       		     loadedEnvSheet.unsetAsPersistant(anIndex.intValue());
                 // The row still exists here, so its name can be read again for the removal.
                 myPersistantEnv.removeElement(loadedEnvSheet.ExtractEnvName(anIndex.intValue()));
               }   
             }  
          }

             // Looks up the library comparator for Integer, cached in integerClass like
             // stringClass.
             Integer[] nbVector = new Integer[vSelGroup.size()];
             vSelGroup.copyInto(nbVector);
        
             Comparator comparator = ComparatorFactory.getInstance().getComparatorForClass(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass);
             // Sorted ascending and deleted from the highest index down, so each deletion leaves
             // the lower indexes still to be deleted unchanged. Example: selected rows 1 and 3
             // delete row 3 first, then row 1.
             ArrayServices.sort(nbVector, comparator);
              
            for(int deletIndex = nbVector.length -1; deletIndex >= 0; deletIndex--)    
               loadedEnvSheet.deleteRow(nbVector[deletIndex]);
    
             loadedEnvSheet.unselectAll();
             loadedEnvSheet.refresh();
                              
             // Apply stays enabled only while the sheet still has more rows than the model had
             // loaded, meaning some added rows are still pending.
             bNeedAllEnvOkButton = loadedEnvSheet.getNumRow() > nbOriginalRow;	 
		 
	         btnApply.setEnabled(bNeedAllEnvOkButton);
	         // The unloaded rows were deleted and the selection cleared, so nothing is left to
	         // unload.
	         btnUnloadEnv.setEnabled(false);
	         return;
       	 	   	   
       		}
 }
 
 /**
 *	itemStateChanged
 *
 * @param		ie the item event
 */  
 public void itemStateChanged(ItemEvent ie)
 {
  // Project Choice: selecting a different project refills allEnv with that project's environments
  // minus those already in the sheet; reselecting the current project changes nothing.
  if ( ie.getSource() == projectChoice )
  {
   
   String choosedProjectName = projectChoice.getSelectedItem(); 
   if (choosedProjectName == null)
     return;
   
   if ((currentProject == null) || (choosedProjectName.compareTo(currentProject) != 0))
   {
      currentProject = choosedProjectName;   
      // Candidates come from the type services, not the model.
      String[] nullStringTab = VTS.getEnvListForProject(currentProject);
      allEnv.removeAll();          
       
      for(int i=0; i< nullStringTab.length;i++)
        allEnv.add(nullStringTab[i]);	
       
      // Names already in the sheet are dropped so one environment never appears in both panes.
      for(int i=0; i < loadedEnvSheet.getNumRow(); i++)
      {
       String aLoadedEnv = loadedEnvSheet.ExtractEnvName(i);
   
       try
       {
        // Same absent-item exception as in show, ignored for sheet rows of other projects.
        allEnv.remove(aLoadedEnv);
       }  
       catch(IllegalArgumentException e)
       {
       }
      }       	
   } 	
   
   return;
  }
   
  
  // The remaining sources are the cascading Choices, allEnv and AnswerObject.
  int stateChange = ie.getStateChange();
  if (stateChange == ItemEvent.SELECTED)
  {
   // Any selection disables Add until an environment or object is chosen again.
   connect.setEnabled(false);
   ItemSelectable sel = ie.getItemSelectable();
   
   if (sel == AnswerDatabase)
   { 
    String theDatabase = (String) ie.getItem();
    
    // A selection equal to the last deselected item is skipped, so choosing the same database
    // again keeps the lower choices.
    if (theDatabase.equals(deselected) == false)
    { 
     database = theDatabase;
     AnswerProject.removeAll();
     // Project, environment and object items depend on the database, so they are emptied when it
     // changes.
     AnswerEnvironment.setEnabled(false); 
     AnswerEnvironment.removeAll();
     AnswerObject.removeAll();
     
     String[] selectProject = model.getValue("Project", theDatabase);

     // With no projects the project Choice is disabled and a message goes to the model instead.
     if(selectProject.length == 0) 
     {  
      AnswerProject.setEnabled(false);      
      String aMessage = EnoviaDriverLanguage.getMessagesString("NoDatabase");
      model.setText(aMessage );
     }
     else
      addItems(AnswerProject,selectProject);   
     
     return;       
    
    }
   } 
    
   if (sel == AnswerProject)
   { 
    String project = (String) ie.getItem();
    if (project.equals(deselected) == false)
    { this.project = project;
      AnswerEnvironment.removeAll();
      AnswerObject.removeAll();
      // Environment candidates depend on the project just chosen.
      String[] selectEnvironment = model.getValue("Environment", project);
      if (selectEnvironment.length == 0) 
      {
       String aMessage = EnoviaDriverLanguage.getMessagesString("NoProject");
       model.setText(aMessage );
      }
      else{
       // The environment Choice is enabled only when candidates exist; otherwise it stays as the
       // database handler left it.
       AnswerEnvironment.setEnabled(true);
       addItems(AnswerEnvironment, selectEnvironment);
      }
       return;
    }
   }
    
   if (sel == AnswerEnvironment)
   { 
    String environment = (String) ie.getItem();
    if (environment.equals(deselected) == false)
    {
      this.environment = environment;
      
      // An environment completes the selection, so Add becomes available.
      connect.setEnabled(true);
      
      return;
    }
   }
   if (sel == allEnv)
   { 
    List list = (List) sel;
    // java.awt.List.getSelectedItem yields null when zero or several items are selected, so
    // environment holds a name only for a single selection.
    environment = list.getSelectedItem();

    // The load arrow follows whether anything is selected in allEnv.
    btnLoadEnv.setEnabled(list.getSelectedIndexes().length > 0);
    return;
   }

   if (sel == AnswerObject)
   {
    object = (String) ie.getItem();
    connect.setEnabled(true);
    return;
   }
   
  }
  else
   if (stateChange == ItemEvent.DESELECTED)
   {
    // Remembered so the following SELECTED event for the same string can be ignored.
    if (ie.getItem() instanceof String)
     deselected = (String) ie.getItem();
     
    ItemSelectable sel = ie.getItemSelectable();
    if (sel == allEnv)
    { List list = (List) sel;
      btnLoadEnv.setEnabled(list.getSelectedIndexes().length > 0);
    }
   }
  
 }

 /**
  * Enables the connect button.
  */
 public void setEnabledOK()
 {
  // Enables Add without checking the current selection.
  connect.setEnabled(true);
 }
 
 /**
  * Sets position, span and weights on a reused constraints object and resets padding to zero;
  * insets, fill and anchor keep their previous values, so callers set those after each call.
  */
 void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
 {
  gbc.gridx = gx;
  gbc.gridy = gy;
  gbc.gridwidth = gw;
  gbc.gridheight = gh;

  gbc.weightx = wx;
  gbc.weighty = wy;
  gbc.ipadx = 0;
  gbc.ipady = 0;

 }

 // ******************************************** WINDOW EVENT ************************************************
    public void windowOpened(WindowEvent e)
    {
      // This is a WindowEvent listener method that handles the Window Open event.
    }

  /**
   *  Window Closing event listener method.
   *
   *@param  e  The WindowEvent.
   */
  public void windowClosing( WindowEvent e )
    {
        // Hides rather than disposes, so the same instance can be opened again with show.
        setVisible( false );
    }

  /**
   *  Window Closed event listener method.
   *
   *@param  e  The WindowEvent.
   */
  public void windowClosed( WindowEvent e )
    {
    // This is a WindowEvent listener method that handles the
    // Window Closed event.
    }

  /**
   *  Window Iconified event listener method.
   *
   *@param  e  The WindowEvent.
   */
  public void windowIconified( WindowEvent e )
    {
    // This is a WindowEvent listener method that handles the
    // Window Iconified event.
    }

  /**
   *  Window Deiconified event listener method.
   *
   *@param  e  The WindowEvent.
   */
  public void windowDeiconified( WindowEvent e )
    {
        // This is a WindowEvent listener method that handles the
        // Window Deiconified event.
    }

  /**
   *  Window Activated event listener method.
   *
   *@param  e  The WindowEvent.
   */
  public void windowActivated( WindowEvent e )
    {
    // This is a WindowEvent listener method that handles the
    // Window Activated event.
    }

  /**
   *  Window Deactivated event listener method.
   *
   *@param  e  The WindowEvent.
   */
  public void windowDeactivated( WindowEvent e )
    {
        // This is a WindowEvent listener method that handles the
        // Window Deactivated event.
    }


// ********************************************  INITIALISATION DIALOG BOX ********************

 private void initFullDialog()
 {
  // Builds the cascading layout: a bordered panel holding label and Choice rows for database,
  // project and environment, with Add and Cancel below. Project and environment start disabled and
  // are enabled by the handlers as choices above them are made.
  GridBagLayout gridbaglayout = new GridBagLayout();
  setLayout(gridbaglayout);

  com.lanvebex.catweb.base.awt.BorderPanel pane = new com.lanvebex.catweb.base.awt.BorderPanel();
  pane.setInternalInsets(new Insets(15, 15, 15, 15));
  pane.setDALBorder(EnoviaDriverLanguage.getWidgetsString("Settings"));
  GridBagLayout gridbagpane = new GridBagLayout();
  pane.setLayout(gridbagpane);

  GridBagConstraints constraints = new GridBagConstraints();
  String Text = EnoviaDriverLanguage.getWidgetsString("Database");
  AskDatabase = new Label(Text);
  AnswerDatabase = new Choice();
  AnswerDatabase.addItemListener(this);

  Text = EnoviaDriverLanguage.getWidgetsString("Project");
  AskProject = new Label(Text);
  AnswerProject = new Choice();
  AnswerProject.setEnabled(false);
  AnswerProject.addItemListener(this);

  Text = EnoviaDriverLanguage.getWidgetsString("Environment");
  AskEnvironment = new Label(Text);
  AnswerEnvironment = new Choice();
  AnswerEnvironment.setEnabled(false);
  AnswerEnvironment.addItemListener(this);

  AskObject = new Label("Object");
  AnswerObject = new Choice();
  AnswerObject.addItemListener(this);

  Text = EnoviaDriverLanguage.getWidgetsString("Add");
  connect = new CATOvalButton(Text, false);
  connect.addActionListener(this);
   
  Text = EnoviaDriverLanguage.getWidgetsString("CANCEL");
  cancel = new CATOvalButton(Text, false);
  cancel.addActionListener(this);
   
  // Add stays off until an environment or object is selected.
  connect.setEnabled(false);

  buildConstraints(constraints, 0, 0, 1, 1, 0, 0);
  constraints.insets = new Insets(10, 3, 1, 10);
  constraints.fill = GridBagConstraints.HORIZONTAL;
  constraints.anchor = GridBagConstraints.WEST;
  gridbagpane.setConstraints(AskDatabase, constraints);
  pane.add(AskDatabase);

  // The Choice column gets weightx 100 and the labels 0, so all extra width goes to the choices.
  buildConstraints(constraints, 1, 0, 1, 1, 100, 0);
  constraints.insets = new Insets(10, 1, 3, 10);
  constraints.fill = GridBagConstraints.HORIZONTAL;
  constraints.anchor = GridBagConstraints.WEST;
  gridbagpane.setConstraints(AnswerDatabase, constraints);
  pane.add(AnswerDatabase);

  buildConstraints(constraints, 0, 1, 1, 1, 0, 0);
  constraints.insets = new Insets(10, 3, 1, 10);
  constraints.fill = GridBagConstraints.HORIZONTAL;
  constraints.anchor = GridBagConstraints.WEST;
  gridbagpane.setConstraints(AskProject, constraints);
  pane.add(AskProject);

  buildConstraints(constraints, 1, 1, 1, 1, 100, 0);
  constraints.insets = new Insets(10, 1, 3, 10);
  constraints.fill = GridBagConstraints.HORIZONTAL;
  constraints.anchor = GridBagConstraints.WEST;
  gridbagpane.setConstraints(AnswerProject, constraints);
  pane.add(AnswerProject);

  buildConstraints(constraints, 0, 2, 1, 1, 0, 0);
  constraints.insets = new Insets(10, 3, 1, 10);
  constraints.fill = GridBagConstraints.HORIZONTAL;
  constraints.anchor = GridBagConstraints.WEST;
  gridbagpane.setConstraints(AskEnvironment, constraints);
  pane.add(AskEnvironment);

  buildConstraints(constraints, 1, 2, 1, 1, 100, 0);
  constraints.insets = new Insets(10, 1, 3, 10);
  constraints.fill = GridBagConstraints.HORIZONTAL;
  constraints.anchor = GridBagConstraints.WEST;
  gridbagpane.setConstraints(AnswerEnvironment, constraints);
  pane.add(AnswerEnvironment);

  // The bordered panel spans both dialog columns at row 0, with the buttons at row 3.
  buildConstraints(constraints, 0, 0, 2, 1, 100, 0);
  constraints.insets = new Insets(10, 3, 1, 10);
  constraints.fill = GridBagConstraints.HORIZONTAL;
  constraints.anchor = GridBagConstraints.WEST;
  gridbaglayout.setConstraints(pane, constraints);
  add(pane);

  buildConstraints(constraints, 0, 3, 1, 1, 50, 0);
  constraints.insets = new Insets(40, 10, 10, 40);
  constraints.fill = GridBagConstraints.NONE;
  constraints.anchor = GridBagConstraints.CENTER;
  gridbaglayout.setConstraints(connect, constraints);
  add(connect);
  
  buildConstraints(constraints, 1, 3, 1, 1, 50, 0);
  constraints.insets = new Insets(40, 10, 10, 40);
  constraints.fill = GridBagConstraints.NONE;
  constraints.anchor = GridBagConstraints.CENTER;
  gridbaglayout.setConstraints(cancel, constraints);
  add(cancel);  
 } // End of initFullDialog 

 // ***************************************initDialog new dial bow box 
 private void initDialog()
 {
  // Builds the two-pane layout on one grid: the project row, the headings, the multi-select allEnv
  // at column 0, the arrow buttons at column 1 and the sheet at column 2, with OK, Apply and
  // Cancel in a bottom panel. The cascading Choices and labels are created but not added, so
  // getLast and itemStateChanged can still refer to them without meeting null.
  Panel pane = new Panel();
  GridBagLayout gridbaglayout = new GridBagLayout();
  pane.setLayout(gridbaglayout);
  GridBagConstraints constraints = new GridBagConstraints();
  constraints.insets = new Insets(3, 3, 3, 3);
  constraints.fill = GridBagConstraints.BOTH;

  String Text = EnoviaDriverLanguage.getWidgetsString("Database");
  AskDatabase = new Label(Text);
  AnswerDatabase = new Choice();

  AnswerProject = new Choice();

  Text = EnoviaDriverLanguage.getWidgetsString("Environment");
  AskEnvironment = new Label(Text);
  AnswerEnvironment = new Choice();

  AskObject = new Label("Object");
  AnswerObject = new Choice();

  Text = EnoviaDriverLanguage.getWidgetsString("Add");
  connect = new CATOvalButton(Text, false);

  Text = EnoviaDriverLanguage.getWidgetsString("Project");
  AskProject = new Label(Text);
    
   constraints.anchor = GridBagConstraints.SOUTHWEST;
   
   buildConstraints(constraints, 0, 0, 1, 1, 45, 0); 
   gridbaglayout.setConstraints(AskProject, constraints);   
   pane.add(AskProject); 
   projectChoice = new Choice();  
   buildConstraints(constraints, 1, 0, 2, 1, 45, 0);  
   gridbaglayout.setConstraints(projectChoice, constraints);   
   pane.add(projectChoice);    
   
   if(projectManagementRequired)   
     projectChoice.addItemListener(this);
     
   // When project management is not required the Choice is hidden and gets no listener.
   projectChoice.setVisible(projectManagementRequired);  
      
   AskProject.setVisible(projectManagementRequired); 
  

  constraints.anchor = GridBagConstraints.SOUTHWEST;
  Text = EnoviaDriverLanguage.getWidgetsString("DefinedEnv");
  Label AllEnv = new Label(Text); 	
  buildConstraints(constraints, 0, 1, 1, 1, 1, 0);
  gridbaglayout.setConstraints(AllEnv, constraints);
  pane.add(AllEnv);

  Text = EnoviaDriverLanguage.getWidgetsString("LoadedEnv");
  Label LEnv = new Label(Text);
  buildConstraints(constraints, 2, 1, 1, 1, 1, 0);
  gridbaglayout.setConstraints(LEnv, constraints);
  pane.add(LEnv);

  constraints.anchor = GridBagConstraints.NORTHWEST;
  allEnv = new List(15); // lists of environments
  // Multiple mode allows loading several environments in one click of the load arrow.
  allEnv.setMultipleMode(true);
  allEnv.addItemListener(this);
  buildConstraints(constraints, 0, 2, 1, 2, 1, 0);
  gridbaglayout.setConstraints(allEnv, constraints);
  pane.add(allEnv);

  //User selection loaded of new env
  Panel btnPanel = new Panel(new BorderLayout());
  // The load arrow starts disabled and is enabled by selections in allEnv.
  btnLoadEnv = new DialogButton("=>");
  btnLoadEnv.setEnabled(false);
  btnLoadEnv.addActionListener(this);
  btnPanel.add(btnLoadEnv,"North");

  //User selection unload of new env
  btnUnloadEnv = new DialogButton("<=");
  btnUnloadEnv.setEnabled(false);
  btnUnloadEnv.addActionListener(this);
  btnPanel.add(btnUnloadEnv,"South");

  constraints.fill = GridBagConstraints.HORIZONTAL;
  constraints.anchor = GridBagConstraints.CENTER;
  buildConstraints(constraints, 1, 2, 1, 2, 0, 0);
  gridbaglayout.setConstraints(btnPanel, constraints);
  pane.add(btnPanel);

  constraints.fill = GridBagConstraints.BOTH;
  constraints.anchor = GridBagConstraints.NORTHWEST;
   
   // Three rows and zero columns are passed; EnvSheet takes row - 1, that is 2, as its name
   // column, matching the three cells addEnv puts in each row.
   loadedEnvSheet = new EnvSheet(this, 3, 0);
   // The sheet asks this dialog for its menus through GiverPopup; getPopup supplies the
   // persistence toggle.
   loadedEnvSheet.setSelViewcallback(this);
   loadedEnvSheet.addPropertyChangeListener(this);
   loadedEnvSheet.setMultiSelect(true);
   loadedEnvSheet.unsetModeLight();
   loadedEnvSheet.setGridFormat(0);
   loadedEnvSheet.setSelectionMode(1);
   loadedEnvSheet.setLineTitleVisible(false);
   ((CellString)loadedEnvSheet.getTitleColumn(0)).setText("Save");
   ((CellString)loadedEnvSheet.getTitleColumn(1)).setText("Load");
   ((CellString)loadedEnvSheet.getTitleColumn(2)).setText("Name");
   loadedEnvSheet.setColumnTitleVisible(false);
   loadedEnvSheet.setColumnFixed(false);
   // Only the sheet has vertical weight, and its weightx of 2 against 1 for the list gives it the
   // larger share of extra width.
   buildConstraints(constraints, 2, 2, 1, 2, 2, 1);
   gridbaglayout.setConstraints(loadedEnvSheet, constraints);
   pane.add(loadedEnvSheet);

   // now add an okay button 
   String Text1 = EnoviaDriverLanguage.getWidgetsString("OK");
   btnOK = new CATOvalButton(Text1, false);
   // OK is always enabled, so it can close the dialog even with nothing to apply.
   btnOK.setEnabled(true);
   btnOK.addActionListener(this);
   Panel pBtn = new Panel();
   pBtn.add(btnOK);
    
   
   Text1 = EnoviaDriverLanguage.getWidgetsString("Apply");
   btnApply = new CATOvalButton(Text1, false);
   // Apply starts disabled until a load, unload or persistence toggle.
   btnApply.setEnabled(false);
   btnApply.addActionListener(this);
   pBtn.add(btnApply);

   Text = EnoviaDriverLanguage.getWidgetsString("CANCEL");
   cancel = new CATOvalButton(Text, false);
   cancel.addActionListener(this);
   pBtn.add(cancel);

   // Initial size; show sets the same size again after pack.
   setSize(new Dimension(500, 400));
   setLayout(new BorderLayout());
   
   add(pane,"Center");
   add(pBtn,"South");
	
   validate(); 
   
 }

  // ******************************************** Menu Item Popup ********************************

  public PopupMenu getPopup()
	{
		// A new menu is built on each call, with this dialog listening to its single item, which
		// actionPerformed recognises by its MenuItem type.
		PopupMenu pm   = new PopupMenu();
		MenuItem  item = new MenuItem("Set / Unset As Persistant");
		pm.add(item);
		item.addActionListener(this);
		
		return pm;
 	}
 	
  public PopupMenu getColumnPopup()
 	{
		// Null means no popup over column titles.
		return null;
 	}  
	


  /**
   * Class objects for the comparator lookups, filled on first use.
   */
  static Class stringClass;
  static Class integerClass;

 /**
  * Turns the checked ClassNotFoundException of Class.forName into an unchecked
  * NoClassDefFoundError.
  */
 static Class classForName(String className) {
  Class result;
  try {
   result = Class.forName(className);
  }
  catch (ClassNotFoundException ex) {
   throw new NoClassDefFoundError(ex.getMessage());
  }
  return result;
 } 

 
 //****************************ENV SHEET CLASS ********************************************************
 private static class EnvSheet extends Sheet
 {
 /**
  * Column 0 holds the Save marker, column 1 the Load marker and column 2 the name; a marker is set
  * when its cell is a CellImage and clear when it is a blank CellString, and isLoaded and
  * isPersistant test only the cell type.
  */
 private Image theEnvImg, thePersistantEnvImg;
 
 private int columnEnv;
 private final vpm1SettingDialog owner;
 
 public EnvSheet(vpm1SettingDialog owner, int row, int column)
  {
   super(row, column);
   
   this.owner = owner;

   columnEnv = 0; 
   // With row 3 this is 2, the column where addEnv puts the name.
   columnEnv   = row - 1; 

   // Pictures
   theEnvImg  = (new ImageLabel("Resources/Open_HT.gif", "")).getImage();   
   thePersistantEnvImg = (new ImageLabel("Resources/Save_VT.gif","")).getImage();
  }

 public void addEnv(String newEnv)
  {
   
   
   CellString   aNewEnv  = new CellString(newEnv.trim());
   
   aNewEnv.setAlign(0);
   aNewEnv.setEnabled(false);

   Vector lineOfCells = new Vector();
   // New rows start with both markers clear, so they count as neither loaded nor persistent.
   lineOfCells.addElement(new CellString(" "));
   lineOfCells.addElement(new CellString(" ")); 
   lineOfCells.addElement(aNewEnv);   
   addRow(lineOfCells);
  }

 public String ExtractEnvName(int rowNumber)
  {
   String Env = getCell(columnEnv, rowNumber).getString();
   // Trimmed so the name matches those stored in myPersistantEnv and allEnv.
   return Env.trim();
  }

 public void setAsLoaded(int rowNumber)
  {
   setCell(1, rowNumber, (new CellImage(theEnvImg)));
  }

 public boolean isLoaded(int rowNumber)
  {
   return getCell(1, rowNumber) instanceof CellImage;  
  }

 public void setAsPersistant(int rowNumber)
  {
   setCell(0, rowNumber, (new CellImage(thePersistantEnvImg)));
  }

 public void unsetAsPersistant(int rowNumber)
  {
   setCell(0, rowNumber, (new CellString(" ")));
  }

 public boolean isPersistant(int rowNumber)
  {
   return getCell(0, rowNumber) instanceof CellImage;  
  }

  public Vector getSelectionIndex()
  {
	// Converts the sheet's selected cells into row indexes. The selection vector is taken to hold
	// numberOfCollumns cells per selected line, so its element j * numberOfCollumns is the first
	// cell of line j; a row is reported when its column-0 cell is that same object, compared by
	// identity. Example: 3 columns and 6 selected cells give 2 lines, compared with elements 0 and
	// 3. Indexes come out in ascending row order.
	Vector result       	  = new Vector();
	Vector anOldVector 	  = getSelection().getItems();
	int    numberOfCollumns = getNumColumns();
	
	// Guards the division below against a sheet without columns.
	if (numberOfCollumns == 0 )
		return result;
	
	int    numberOfLines    = anOldVector.size()/numberOfCollumns; 
	
	for(int i=0; i< getNumRow(); i++ )
	 { 		
	   Cell aCell = getCell(0,i);
	   for(int j=0;j <numberOfLines; j++)
	    {
	     if(aCell == ((Cell) anOldVector.elementAt(j*numberOfCollumns)))   
	      {
	       result.addElement(new Integer(i));
	       break; 	  
	      }
	    } 	
   	 }
    
  return result;	 
  }
 }
}
