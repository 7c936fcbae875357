/*
 * Dialog that shows the measurer toolbar at the top and swaps in, at the bottom, the edit panel of
 * the interactor chosen from it. It builds a HorizontalBar in 2D or 3D mode from the
 * GraphicManager's view type, fills it in the required order and listens to its Measurer2DEvents.
 * Measure actions look up the interactor for the event's nature in the GraphicManager, Back
 * toggles the current edit panel, and Help opens a configured URL. As a ComponentListener, it also
 * hides and reshows itself together with a watched component.
 */
package com.lanvebex.catweb.measurer2D;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.measurer2D.event.Measurer2DEvent;
import com.lanvebex.catweb.measurer2D.event.Measurer2DListener;
import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.measurer2D.interactor.Measurer2DInteractor;
import com.lanvebex.catweb.measurer2D.util.StaticData;
import com.lanvebex.catweb.measurer2D.util.StringTools;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class Measurer2DPanel extends CATletDialog implements Measurer2DListener, ComponentListener {

  //name
  private String title = "Measurer2D";

  //CATLet's components
  private HorizontalBar toolsBar;
    
  /**
   * Edit panel shown in the South area; it is kept after Back hides it so it can be shown again.
   */
  private Panel editPanel = null;
  //true if this panel was hidden because the listened component was hidden
  private boolean bar;
    
  private GraphicManager graphManager;
  
  private Panel headPanel = null;
  
//*************************************************
  /**
   * the Constructor of the class
   */
   public Measurer2DPanel(Frame parentDialog, GraphicManager gManager)
   {
   	super(parentDialog, "Measurer");

    // The component name is set from the default before the title is localized, so the name stays
    // Measurer2D.
    this.setName(this.title);

   	// If the localized title cannot be loaded, the default string is kept as the title.
   	try{
		this.title = StringTools.WidgetString("Title_Measurer2D");
   	}
   	catch(Exception e)
   	{
      System.err.println("ERROR : cannot create Measurer2D labels") ;
      e.printStackTrace();
    }
	
    this.graphManager = gManager;
	
    this.headPanel = new Panel();
    this.headPanel.setLayout(new GridLayout(1, 1));
     
    this.setTitle(this.title) ; 
     
    this.setLayout (new BorderLayout ()) ;
    
    // View type 0 selects 2D mode, and fillElementsOfBar must precede fillButtonsOfBar.
    this.toolsBar = new HorizontalBar(this.graphManager.getVIEW_TYPE() == 0, this.graphManager);
    this.toolsBar.fillElementsOfBar() ;
    this.toolsBar.fillButtonsOfBar() ;
     
    // Registering here lets the event fired by initDefaultInteractor through setCurrentBouton
    // reach this panel.
    this.toolsBar.addMeasurer2DListener(this) ;
    this.headPanel.add("North", this.toolsBar.getGUI());
     
    this.setLayout(new BorderLayout()) ;

    this.add("North", this.headPanel);

    // Sizes the dialog to the toolbar; its size then changes only through pack when the edit panel
    // changes.
    this.pack() ;
    this.setResizable(false) ;
   }

//*************************************************
  /**
   * release the resources of the dialog
   */
    public void  dispose()
    { 
    	this.title = null;
    	// Unregisters before disposing the bar, because the bar's dispose nulls its listener list.
    	this.toolsBar.removeMeasurer2DListener(this);
    	this.toolsBar.dispose() ;
    	this.toolsBar = null;
    	this.editPanel = null;
    	this.graphManager = null;
    	this.headPanel = null;
        super.dispose() ;

	}
 
//*************************************************
   /**
    * update the edit panel
    */
   private void updateEditPanel(Panel newEditPanel) {
     
  	  // Removes the previous panel first so only one panel occupies South; the same panel may be
  	  // passed back in, which re-adds it.
  	  if (this.editPanel != null) {
           remove(this.editPanel);
      }
      this.editPanel = newEditPanel;
	         
      if (this.editPanel != null) {
		 this.editPanel.setVisible(true);
         add("South", this.editPanel);
         this.editPanel.repaint();
      }
	  
      // validate and pack resize the dialog to fit the new panel.
      validate();
      pack();
   }

//*************************************************
   /**
    * remove the edit panel
    */
   private void removeEditPanel() {
    if (this.editPanel !=null) {     
      remove(this.editPanel);

      // Hides the panel but keeps the reference, which is what lets Back show it again.
      this.editPanel.setVisible(false);
      validate();
      pack();
    }
   }
    
//*************************************************
  /**
   * do the action of the button pressed
   */
  public void actionPerformed(Measurer2DEvent e) {

      // Measure events carry the feature's nature, which keys the interactor table filled by
      // HorizontalBar; a feature whose interactor failed to load only logs a trace message.
      if(e.getAction().equals("Measure")) {
        Measurer2DInteractor interactor = (Measurer2DInteractor)(this.graphManager.getMeasureInteractors().get(e.getNature()));     	
      	if (interactor != null) {
          this.updateEditPanel(interactor.getEditPanel());
      	} else {
      		StaticData.trace.println("Pas d'interacteur");
      	}
      }//end if
      
      else if(e.getAction().equals("Back")) {
      	// Back toggles the panel: a visible edit panel is removed and hidden, a hidden one is
      	// re-added by updateEditPanel, and with no panel yet nothing happens. Other actions, such
      	// as Select and CopyInAnnot, are ignored here.
      	if(this.editPanel != null) {
      		if (this.editPanel.isVisible())
				this.removeEditPanel();
			else
			 	this.updateEditPanel(editPanel);
		}
      } else if(e.getAction().equals("Help")) {
      	final String helpURL = StaticData.MEASURER_COMMANDS_FILE.getProperty("Measurer2D_Help");
      	// A missing or blank Measurer2D_Help property opens nothing.
      	if((helpURL!=null) && (!helpURL.trim().equals("")))
          CommonSupport.showURL(helpURL);
      }
      
  }
  
//*************************************************
  /**
   * init to the default interactor
   */
  public void initDefaultInteractor() {   	
    this.toolsBar.setCurrentBouton() ;
  }
    
//*************************************************
  /**
   * return the toolsBar
   */ 
  public Object getBarOfCommands() {
    return this.toolsBar ;
  }
       
//*************************************************
  /**
   * The component is hidden
   */ 
  public void componentHidden(ComponentEvent e) {
  	// Sets bar only when this dialog was visible, so componentShown reopens only a dialog it hid
  	// itself.
  	if (this.isVisible()) {
      this.bar = true;
      this.setVisible(false);
  	}
  }

//*************************************************
  /**
   * The component is moved
   */ 
  public void componentMoved(  ComponentEvent e  ) {}
    
//*************************************************
  /**
   * The component is shown
   */ 
  public void componentShown(ComponentEvent e) {
  	// Reshows the dialog once and resets the flag.
  	if (this.bar) {
	   this.setVisible(true);
	   this.show();
	   this.bar = false;
	}
  }

//*************************************************
  /**
   * The component is resized
   */ 
  public void componentResized(ComponentEvent e) {}
    
//*************************************************
  /**
   * if the Measurer panel is not visible
   */ 
  public boolean isNotAlreadyVisible() {
  	// Returns the negation of isVisible.
  	if(isVisible())
      return false;
  	else
      return true;
  }
    
}
