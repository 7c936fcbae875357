package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Show URL : double click on an annotation shows the URL <BR><BR>
 *
*/
final public class ShowURLInteractor extends BasicInteractor implements AnnotationInteractor
 {
   private float x1, y1;                                  // coordonnees de depart en float

   private ConvertPixelToFloat convert = null; // convertion P<->F
   
	/**
	 * The two events that cause the interactor to start and to stop running 
	 */
     
	private InputChar startShortCut;
	/**
	 * Ending shortcut.
	 */
	private InputChar stopShortCut;
	/**
	 * Highlight color of the picked leaf
	 */
	private Color color = Color.white;

	/**
	 * the current selection list of interactor
	 */
	private List selection = null;
	
	/**
	 * flag to indicate that there is no other selected element than one annotation to show 
	 *
	 */
	private boolean doNothing = false;
	
	/** 
	 * Width and height of the rectangle in float
	 */
	private float width, height;
	int x, y, secondX, secondY;

    private Vector victor = null;       // buffer pour envoie des chemins

    private List interactorEventListeners = new List();


	/**
	 * Constructor.
	 * @param _startShortcut InputChar for the event starting the interactor.
	 * @param _stopShortcut InputChar for the event stopping the interactor.
	 */
	public ShowURLInteractor(InputChar _startShortcut, InputChar _stopShortcut)
	{
		// Priority 45 and the double-click start event decide when this interactor runs compared
		// with the others in the view.
		setPriority(45.0);
		setRunAlso(false);
		// setColor has no effect, so color keeps its white default.
		setColor(new Color(0, 0, 0));
		startShortCut = _startShortcut;
		stopShortCut = _stopShortcut;
		setStartWhen(startShortCut);
		setStopWhen(stopShortCut);
 	}


 	
    /**
    * Method for starting the interactor. On a double click, picks the
    * annotation under the cursor and asks to show its URL.
    *
 	*/
    public void start(AWTEvent event)
	 {
		// Only the second click of a double click does anything; a single click leaves the
		// selection unchanged.
		if (((MouseEvent)event).getClickCount()==2)
		{
		// get the current view
 	   	theView = (View) ((ComponentEvent)event).getComponent();
		//Components get their real bounds.
	  	x = getFirstX(); y= getFirstY();
	   ((Component) theView).getSize();

	  // Converter
	   convert = new ConvertPixelToFloat(theView);
	   
	   // Origin point in Float number
	   x1 = convert.getX(x);
	   y1 = convert.getY(y);

	   // Find all the selected Leaves and Objects.
	   PickPathList list =theView.pick(x, y, View.PICK_ANNOTATIONS);
	   // After constituteSelection, selection is still null when no annotation was picked.
	   constituteSelection(list);
	   
	   // Do nothing if the selection contains more than one annotation
	   if(selection == null )  doNothing = true;
	   else if(selection.size() == 1) doNothing = false;
	   else doNothing = true;
	   
		// Ask to show the URL of the selected annotation
		if (!doNothing && victor != null)
			{
			  // Sent only when exactly one annotation was picked; selection and victor are then
			  // reset, so the next double click starts empty.
			  this.fireInteractorEvent(new InteractorEvent(this,victor,"show_URL"));
			  selection.removeAllElements();
			  selection = null;
			  victor.removeAllElements();
			  victor = null;
    		}
			if (doNothing) selection = null;
			// Anyway, raz the selection on screen
			theView.repaint();
		}
   }

    /**
    * Method for interim the interactor. Nothing is done.
  	*/
    public void interim(AWTEvent event)
	{
 	}
 	/**
 	 * Stop the interactor
 	 */
    public void stop(AWTEvent event)
	{	
    }
  
	public void setColor(Color _color)
	{
	}


    
	/**
	 * -------------------------------------------------------------------<BR>
	 * Interface AnnotationInteractor<BR>
	 * --------------------------------------------------------------------
	 */
	public void	setCurrentNode(AnnotationGroup _currentNode){}

	public void	settingChanges(SettingEvent _event)
	{
      
	}
 
	public void	setView(View viewUpdate) 
	{	
		theView = viewUpdate;
	}
 
	private void constituteSelection(PickPathList list)
	{
		if (list == null) 
        {
            return;
        }
		
		list.sort();
		PickRecord crtRecord = null;
 		List lst = null;
		int element = 0, elem;
		Node crtElement = null;
		boolean willContinue = true;

		while (element < list.size())
		 {
			// constitution of the list of leaves contained in the selected object
			crtRecord = list.elementAt(element);
			lst = crtRecord.list;
			int size = lst.size();
			elem = 0;
			willContinue = true;
			while(willContinue && elem < size)
			 {
				crtElement = (Node) lst.elementAt(elem);
				if (crtElement instanceof AnnotationInterface)
				 {		
			    	 // The list is created lazily, so it remains null if no annotation is on any
			    	 // path.
			    	 if(selection == null) selection = new List();
					 // Only the first annotation of each pick path is taken into consideration
			      	selection.addElementIfNotAlreadyPresent(crtElement);
  			    	((AnnotationInterface)crtElement).setHighlighted(true);
					willContinue = false;
				}
				elem++;
			}
		element++;
		}
        
        // if the selection only contain one annotation, the path name and the URL are now selectable
        if (selection != null && selection.size()==1)
        {
            // victor holds just the one identifier and is used by start for the show_URL event
            // that follows this PathName event.
            victor = new Vector(0);
            victor.addElement(((AnnotationInterface)selection.elementAt(0)).getIOA());
             
            // send an event to the part containing the graph.
            this.fireInteractorEvent(new InteractorEvent(this,victor,"PathName"));
    
        }
	}

	public void addInteractorListener( InteractorListener _listener )
   {
      interactorEventListeners.addElement(_listener);
   }

	   /**
	    * Remove an InteractorListener.
	    *
	    * @param _listener InteractorListener to be removed.
	    */
	public void removeInteractorListener( InteractorListener _listener )
	{
		interactorEventListeners.removeElement(_listener);
	}
	   /**
	    * Dispatchs the InteractorEvent to all interested
	    * listeners.
	    *
	    * @param _itEv InteractorEvent to be dispatched.
	    */
   public void fireInteractorEvent(InteractorEvent _itEv)
   {
      // Dispatch holds the lock on the listener list for the whole loop, as in
      // SelectAnnotationManager.
      synchronized (interactorEventListeners)
      {
         for ( int i = 0 ; i < interactorEventListeners.size() ; ++i )
               ((InteractorListener)interactorEventListeners.elementAt(i)).processInteractorEvent(_itEv);
      }
   }
}
