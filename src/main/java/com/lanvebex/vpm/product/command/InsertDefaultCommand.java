/*
 * Provides the shared lifecycle for insert commands that act on the tree's current selection. The
 * constructor creates an insert CommandManager, initialize records whether the attribute view is
 * shown and subscribes to instance selection, setDisplay puts the insert panel on the right, and
 * cleanup undoes each of these. The target cell is read lazily from the model on the first
 * getTitle or getXNode call and kept until cleanup. checkInsertMethod gates creation and deselects
 * the command when the location is refused, while selection events that move to another cell route
 * a closeUEDialog event through propertyChange.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**    Implements default class for 'insert' command.
*/
public class InsertDefaultCommand extends DefaultCommand implements InstanceSelectedEventListener,PropertyChangeListener
{
 /** Trace for insert commands. */
 public static Trace CreateObjectTrace = Trace.getInstance("CreateObject");
 /** Title for this command. */ 
  protected	final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title");
  /** Our CommandManager for this insert command*/
 protected CommandManager _myManager=null;
	/** Our VpmApplicationCATlet*/
 protected VpmApplicationCATlet _appliCATlet=null;
  /** The current selection. */
 protected CellTree _mySelection=null;
 /**
  * Each use in this class checks this panel for null, and cleanup clears it.
  */
 protected InsertDefaultPanel _insertSeachPanel=null;  
 /**
  * True when the attribute view was visible at initialize; it decides whether setDisplay and
  * cleanup toggle tree-only mode.
  */
 protected boolean _showPanel=false;
 	/** 
		* Constructor 
		*/  
	 public InsertDefaultCommand()
		{
		 super();
		 CreateObjectTrace.println("InsertBOInstanceCommand()");		
		 _myManager=new CommandManager("insert");
		}
	/**
	 * @return The Command Title(required by super Command). 
	 */
 public String getTitle() 
		{
 		CreateObjectTrace.println("getTitle()");		
		// Caches the first selected cell on the first call, so later selection changes in the
		// model do not retarget this command until cleanup resets it.
		if (_mySelection==null)
		 {_mySelection=myModel.getCurrentSelection()[0];}
    return TITLE+" : " + _mySelection.toString(); 
   }
	/**
	 * @return the XNode associated to current selection.
	 */
 public XNode getXNode()
		{
	 	CreateObjectTrace.println("getXNode()");		
	 	if (_mySelection==null)
		 {_mySelection=myModel.getCurrentSelection()[0];}		
	 // Marks the cached cell as being acted on before its XNode is returned.
	 _mySelection.setActionOn(true);
   return _mySelection.getXNode();
  }
	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
 public void initialize()
		{
		super.initialize();
	 	CreateObjectTrace.println("initialize()");		
	 	_showPanel=myView.isAttributViewVisible();
	 	myModel.addInstanceSelectedListener(this);		
		}	
 /**  Displays the new component into the current view.
  */
 public void setDisplay()
   {
		CreateObjectTrace.println(" setDisplay() ");
		// With the attribute view hidden, only the right component changes; otherwise
		// showOnlyTree(false) is called first, and cleanup reverses it with showOnlyTree(true).
		if (!_showPanel)
			{
			myView.setRightComponent(_insertSeachPanel);
		 }
		else
	   {
			myView.showOnlyTree(false);
			myView.setRightComponent(_insertSeachPanel);
		 }
   }
 /**   Terminates the command.
  */
 public void stop()
   {}
 /**   Executed when the command has terminated.
  */
 public void cleanup()
  {
		// Restores tree-only mode only in the case where setDisplay turned it off.
		if (_showPanel)
		{
	  myView.showOnlyTree(true);
	 }
	 myModel.removeInstanceSelectedListener(this);		
	 if (_insertSeachPanel!=null)
	  {_insertSeachPanel.cleanView();}
   super.cleanup();
	 // Clearing the cached selection makes the next getTitle or getXNode read the model again.
	 _mySelection=null;
	 _myManager=null;
	 _appliCATlet=null;
	 _insertSeachPanel=null;	 
 	}
 /**   Temporarily stops the command.
  */
public void suspend()
   {}
 /**   Restarts the suspended command.
  */
public void resume()
   {}

public void propertyChange(PropertyChangeEvent evt) {}

 public void InstanceSelected(InstanceSelectedEvent evt)
	 {
		CreateObjectTrace.println("=> InsertBOInstanceCommand / InstanceSelected, event type = "+evt.getType());
		// Only SELECTED events are handled; every other type falls through to the end.
		switch(evt.getType())
		 {
	  	case InstanceSelectedEvent.SELECTED:
	  		 CellTree currentSelected[]=evt.getCellsSelected();
	  		 if (currentSelected!=null && currentSelected.length>0)
	  		  {
	  	    // These trace lines read _mySelection, so a cell must already be cached when a
	  	    // selection event arrives.
	  	    CreateObjectTrace.println(" Names = "+currentSelected[0].toString()+", "+_mySelection.toString() );
					CreateObjectTrace.println(" compareTo Names = "+currentSelected[0].toString().compareTo(_mySelection.toString()) );
					CreateObjectTrace.println(" Levels = "+currentSelected[0].getLevel()+", "+_mySelection.getLevel() );
					CreateObjectTrace.println(" Weights = "+currentSelected[0].getWeight()+", "+_mySelection.getWeight() );
					CreateObjectTrace.println(" compareTo = "+currentSelected[0].compareTo(_mySelection) );
					if (_insertSeachPanel==null)
					 {
					  CreateObjectTrace.println(" _insertSeachPanel = null -- do nothing.");				
					 }
					// Example: with cached cell "A" at level 2, selecting another "A" at level 3
					// closes the dialog, selecting "A" at level 2 does nothing, and selecting "B"
					// closes it; closing also requires the insert panel to exist.
					if ( (currentSelected[0].toString().compareTo(_mySelection.toString())) ==0)
						{
						if (_insertSeachPanel!=null && currentSelected[0].getLevel()!=_mySelection.getLevel())
				   	  {this.propertyChange(new PropertyChangeEvent(this,"closeUEDialog","old","new"));}						
						break;				
					}
	        else
	         {
	    	   if (_insertSeachPanel!=null)
	    	 	 {this.propertyChange(new PropertyChangeEvent(this,"closeUEDialog","old","new"));}
		    }
	  		 }
		  break;
		}
 }		
	/**
	 * Leaves insert mode and returns to the attributes panel.
	 */
	protected void closeInsertView() 
	 {
	  CreateObjectTrace.println("closeInsertView()");
	  
	 // Skipped when there is no view.
	 if (myView!=null)
	  {
	  	myView.setInsertMode(false);
			myView.showAttributsTabPanel();		
	  }
	}
 /**
 * @return boolean, check this location if an instance can be created.
 */	
 protected boolean checkInsertMethod()
	 {
	  CreateObjectTrace.println("checkInsertMethod()");
		boolean checkOK=true;
	  // Each failed check fires UNSELECTED and makes the result false, but only the manager check
	  // also shows an error dialog. Example: a valid command whose selection path isStart rejects
	  // returns false with no message.
	  if(!(_myManager.isValidCommand(getXNode())))
		 {
		  CATJOptionPane.showMessageDialog((Component) getMasterCATlet(), _myManager.getError(),getTitle(),JOptionPane.ERROR_MESSAGE);		
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		  checkOK=false;
	   }
 		if ((_mySelection!=null) && (!isStart(_mySelection.getPath())) )
			{
	   	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			checkOK=false;
			}
		return checkOK;
	  }
	/**
	 * Initializes the insert panel; does nothing by default.
	 */
  protected void initInsertPanel()
    {
		}
 }
