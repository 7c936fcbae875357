/*
 * Places and edits text annotations in a view. A press recorded by start fixes the anchor point;
 * showDialog opens the shared TextPanel dialog in create state, and stop then builds a text node
 * at that point inside the group given by setCurrentNode, tags it with a cloned identifier and
 * announces it to interactor listeners. modifyText reopens the same dialog to edit or add text to
 * a chosen node, and actionPerformed applies or rolls back the dialog's outcome when OK or Cancel
 * is pressed. setCurrentNode must run before any text is placed or the dialog is closed, because
 * it creates the vectors that record what a Cancel undoes.
 */
package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.base.annot.util.TextPanel;
import com.lanvebex.catweb.visu.annot.AnnotEllipseNode;
import com.lanvebex.catweb.visu.annot.AnnotRectangleNode;
import com.lanvebex.catweb.visu.annot.AnnotText2Node;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationGroupOfLeaf;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.annot.AnnotationLeaf;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Runs as a view interactor with priority 45 and also listens to its own dialog's buttons, window
 * and property changes, so every dialog outcome comes back to this object.
 */
public final class FeatureText
	extends BasicInteractor
	implements AnnotationInteractor, ActionListener, WindowListener, InteractorManager, PropertyChangeListener
{
	/**
	 * Group that receives new text nodes and whose identifier is cloned for each one; set by
	 * setCurrentNode.
	 */
	private AnnotationGroup		psn;
	/**
	 * Color and font applied to each text node built afterwards; settingChanges replaces them, and
	 * setAppletMode replaces the font.
	 */
	private Color	color = Color.black;
	private Font	font;

	/**
	 * Most recently built text node, either placed directly by putTextInView or built by
	 * addTextInSelection as the text of a decorated group.
	 */
	private AnnotText2Node		current;
	/**
	 * Created lazily by createDialog and then kept; its state (CREATE, MODIFY or ADD) selects what
	 * stop and actionPerformed do.
	 */
	private TextPanel 	panelText = null;
	/**
	 * Pixel position of the press recorded by start, converted to view coordinates only when the
	 * text is placed.
	 */
	private float x, y;
	
	/**
	 * Identifier of the last text placed; it is also the payload of every UnSelectButton event, so
	 * it is null until a text has been created.
	 */
	private IdentifierOfAnnotation ioa = null;

	// for interactor management
	private List		interactorEventListeners = new List();

	/**
	 * Texts and their identifiers added since the last setCurrentNode or the last OK or Cancel,
	 * kept in matching order so Cancel can remove the nodes and announce a Delete for each
	 * identifier.
	 */
	private Vector		listOfTextAdded;
	private Vector		listOfIOAAdded;
	
	/**
	 * When true, each new text node is told fontResized after creation, and setAppletMode has
	 * switched to a smaller default font.
	 */
	private boolean		isAppletMode = false;
	/**
	 * Node that the dialog edits or extends, set by modifyText and cleared after each OK or
	 * Cancel.
	 */
	private Node				currentNode;
	/**
	 * Handed to the text panel as its parent bar each time showDialog runs, when one has been set.
	 */
	private Dialog annotationBar = null;
	
	private boolean isFontChanged = false;
	
	public FeatureText()
	{
		super();
		// The same priority is set again in stop.
		setPriority(45);

		setRunAlso(false);	

		// Default 18 point bold font, replaced by setAppletMode(true) or by a setting change that
		// carries a font.
		font = new Font("Helvetica", Font.BOLD, 18);
		
		//initialisation of listOfIOAAdded and listOfTextAdded is done in setCurrentNode() 
		listOfIOAAdded = null;
		listOfTextAdded = null;
		currentNode = null; 
	}
	
	public void setParentAnnotBar(Dialog annotBar)
	{
		annotationBar = annotBar;
	}
	// InteractorEvent
	public void addInteractorListener(InteractorListener interactorListener)
	{
		this.interactorEventListeners.addElement(interactorListener);
	}

	// InteractorEvent
	public void removeInteractorListener(InteractorListener interactorListener)
	{
		this.interactorEventListeners.removeElement(interactorListener);
	}

	// Fire the interactor Event 
	/////////////////////////////
	public void fireInteractorEvent(InteractorEvent event)
	{
		// The listener list's lock is held while notifying, so listeners are called one at a time
		// in the order they were registered.
		synchronized(interactorEventListeners)
		{
			for(int i = 0; i < interactorEventListeners.size(); i++)
			{
				((InteractorListener) interactorEventListeners.elementAt(i))
					.processInteractorEvent(event);
			}
		}
	}


	public void start(AWTEvent theStartEvent)
	{
		//....getting View and events
		theView = (View)((ComponentEvent)theStartEvent).getComponent();
		// The start event is taken to be a mouse event on the view; its pixel coordinates wait
		// here until stop places the text.
		x = (float)(((MouseEvent)theStartEvent).getX());
		y = (float)(((MouseEvent)theStartEvent).getY());
	}

      public void showDialog()
      {
         // Reuses the existing panel if there is one, then resets it to an empty create-mode
         // dialog so the next stop places a new text.
         createDialog();
         panelText.setState(panelText.CREATE);
         panelText.setText("");
         panelText.showDlg(true);

         if(null != annotationBar)
         {
            panelText.setParentAnnotBar(annotationBar);
         }  
      }

   public void hidePanel(){
      // The dialog is hidden, and listeners told to unselect, only while it is visible; unfreezing
      // and deactivation happen in every case, so theView must already be set.
      if( panelText != null
            && panelText.getTextDialog().isVisible() )
      {
         panelText.showDlg(false);
         fireInteractorEvent(new InteractorEvent(this, ioa, "UnSelectButton"));
      }
      // unfreezing interactor
      theView.unfreezeInteractors();
      this.setActive(false);
   }
	private void createDialog()
	{
		//Create the dialogue but not visible here; TextPanel is created here too
		if (panelText == null)
		{
			Component w = (Component)theView;
			// Built only once; later calls reuse the panel and its listener registrations, so this
			// object is never registered twice.
			panelText = new TextPanel(true);
            try {
               // Registers this object on the OK and Cancel buttons through the addActionListener
               // method of CATButtonIF, found by reflection; if the lookup or the call throws, the
               // buttons are cast to plain AWT Buttons instead.
               Method addActionListenerMethod = Class.forName("com.lanvebex.catweb.base.awt.CATButtonIF").getMethod("addActionListener",
                     new Class[] {actionListenerClass == null ? (actionListenerClass = loadClass("java.awt.event.ActionListener")):actionListenerClass});
               addActionListenerMethod.invoke(panelText.getOKIF(), new Object[] { this });
               addActionListenerMethod.invoke(panelText.getCancelIF(), new Object[] { this });               
            }
            catch(Exception ex) {
               ((Button)panelText.getOKIF()).addActionListener(this);
               ((Button)panelText.getCancelIF()).addActionListener(this);                        
            }                        
			// Climbs the component tree from the view's parent to the nearest Frame, which must
			// exist, so that the dialog has an owner.
			Component parent = w.getParent();

			panelText.addPropertyChangeListener(this);

			//Create the dialogue as a modeless one
			// accorded to the application frame 
			while (!(parent instanceof Frame))
			{
				parent = parent.getParent();
			}
			panelText.createDlg((Frame)parent, ((Component)theView).getParent());

			// Closing the dialog window then reaches windowClosing below.
			panelText.getTextDialog().addWindowListener(this);
		}
	}

	/**
	* This method is used for modifying the textSelected in the viewer
	* Here modification is only done on the parameters inside the AnnotationText2Node
	**/
	public void modifyText(String textSelected, int mode, Node selectedNode)
	{
		// Records the node that OK will change; mode chooses whether actionPerformed replaces its
		// text (MODIFY) or wraps it in a decorated group (ADD).
		currentNode = selectedNode;
		createDialog();
		panelText.setText(textSelected);
		panelText.setState(mode);
		panelText.showDlg(true);
	}

	public void interim(AWTEvent theInterimEvent)
	{}

	public void stop(AWTEvent theStopEvent)
	{
		// Text is placed only in create state, so a stop while editing an existing node adds
		// nothing; panelText must already exist through showDialog or modifyText.
		setPriority(45);
		//....putting text in graphic rep.
		if( panelText.getState()==panelText.CREATE ) 
			putTextInView();
	}

	//....to write text from Dialog in view
	private void putTextInView()
	{
		// Converts the stored press pixels into view coordinates, so the text is anchored where
		// the user clicked.
		ConvertPixelToFloat cptf = new ConvertPixelToFloat(theView);
		float x1 = cptf.getX(x);
		float y1 = cptf.getY(y);
		String s;
		s = panelText.getTextToWrite();
		// Null or empty dialog text leaves the view unchanged and fires no event.
		if (s == null)	return;
		if (s.equals("")) return;
		current = new AnnotText2Node(s, x1, y1, color, font, 3, 2); 
		
		if(isAppletMode) current.fontResized();
		
		psn.addChild(current);	

		current.setHighlighted(false);
		// Each text gets its own copy of the group's identifier, with the node part set to one
		// more than the feature id reported by IdentifierFactory.
		ioa = (IdentifierOfAnnotation)psn.getIOA().clone();
		ioa.setNode(IdentifierFactory.instance.getFeatId()+1);
		
		current.setIOA(ioa);
		
		current.setCouldBeMoved(false);
		theView.repaint();

		// Listeners learn of the new feature, and it is then recorded for a possible Cancel
		// rollback.
		fireInteractorEvent(new InteractorEvent(this, ioa, "CreateFeature"));
		listOfTextAdded.addElement(current);
		listOfIOAAdded.addElement(ioa);
	}

	public void actionPerformed(ActionEvent ae)
	{
		AnnotationGroupOfLeaf newGroupDecorated = null;
		AnnotRectangleNode	adecorationNode = null;
		AnnotEllipseNode		bdecorationNode = null;
		boolean bdecorationFound = false;

		// The dialog is hidden first in every case; the event source then decides whether its text
		// is applied (OK) or everything added in this session is rolled back (Cancel).
		if (panelText != null)
		{
			panelText.showDlg(false);

			if( ae.getSource().equals(panelText.getOKIF()) ) //....updating text
			{
				if (panelText.getState() == panelText.MODIFY)
				{
					// Get the current text object
					if( ( currentNode != null  )
						  && ( currentNode instanceof AnnotationGroupOfLeaf ) )
					{
						// Find if the current Decoration is a rectangle or a ellipse
						Enumeration allChildren = ((AnnotationGroupOfLeaf)currentNode).getAllChildren();
						// Only the first rectangle or ellipse child is used as the decoration to
						// rebuild around the new text; if none is found the group is left as it
						// is.
						bdecorationFound = false;

						while ( allChildren.hasMoreElements() && (bdecorationFound == false))
						{
							// get the current Decoration Only defined if found
							Node decorationNode = (Node)allChildren.nextElement();

							if( decorationNode instanceof AnnotRectangleNode )
							{
								adecorationNode = (AnnotRectangleNode) decorationNode;
								bdecorationFound = true;
								newGroupDecorated = addTextInSelection(panelText.getTextToWrite(),
													(Node)adecorationNode);
							}
							else if( decorationNode instanceof AnnotEllipseNode )
							{
								bdecorationNode = (AnnotEllipseNode) decorationNode;
								bdecorationFound = true;
								newGroupDecorated = addTextInSelection(panelText.getTextToWrite(),
													(Node)bdecorationNode);
							}
						}
					}
					else
					{
						// A node that is not a decorated group has its text replaced in place.
						if( null != currentNode )
							((AnnotationInterface)currentNode).setText(panelText.getTextToWrite());
					}
				} 
				else if (panelText.getState() == panelText.ADD)
				{
					// ADD wraps the current node itself, as the decoration, in a new group
					// together with the text.
					newGroupDecorated = addTextInSelection(panelText.getTextToWrite(), currentNode);
				}
				// The new group replaces the current node under the same parent and takes over its
				// identifier, so listeners keyed on that identifier still refer to the rebuilt
				// annotation.
				if(newGroupDecorated != null && null != currentNode)
				{
					 newGroupDecorated.setIOA( ((AnnotationInterface) currentNode).getIOA());
					 AnnotationGroup parent = (AnnotationGroup)currentNode.getParent();
					 parent.removeChild(currentNode);
					 parent.addChild((Node)newGroupDecorated);
				}
				
				fireInteractorEvent(new InteractorEvent(this, ioa, "UnSelectButton"));
			} 
			else if( ae.getSource().equals(panelText.getCancelIF()) )
			{
				// Cancel removes from the target group every text placed since the last
				// setCurrentNode or dialog close, then fires Delete for each matching identifier
				// in creation order.
				if(listOfTextAdded.size()!=0)
				{
					for(int i=0;i<listOfTextAdded.size();i++)
						psn.removeChild((Node) listOfTextAdded.elementAt(i));
				}
				IdentifierOfAnnotation ioaTemp = null;
				if(listOfIOAAdded.size()!=0)
				{
					for(int i=0;i<listOfIOAAdded.size();i++)
					{
						ioaTemp = (IdentifierOfAnnotation)listOfIOAAdded.elementAt(i);
						fireInteractorEvent(new InteractorEvent(this, ioaTemp, "Delete"));
					}
				}
				fireInteractorEvent(new InteractorEvent(this, ioa, "UnSelectButton"));
			}
		}
		
		// Reinit the currentNode
		currentNode = null;
		// Runs whatever the event source: the edited node is forgotten, the view redrawn, other
		// interactors unfrozen, this one deactivated, and the rollback lists emptied so the next
		// dialog session starts fresh.
		theView.repaint();
		// unfreezing interactor
		theView.unfreezeInteractors();
		this.setActive(false);
		
		listOfTextAdded.removeAllElements();
		listOfIOAAdded.removeAllElements();
	}


	//....getting the PaintedSelectableGroup where to put
	public void setCurrentNode(AnnotationGroup axnp)
	{
		// Starting new lists here also discards what a Cancel would have removed from the previous
		// target group.
		psn = axnp;
		listOfTextAdded = new Vector();
		listOfIOAAdded = new Vector();
	}

	//....specifying color or font
		public void settingChanges(SettingEvent theSchgtEvent)
	{
		// The color is always taken from the event, while a null font keeps the current one.
		color = theSchgtEvent.getColor();
		if(theSchgtEvent.getFont()!=null)
			font = theSchgtEvent.getFont();
	}


	// ----------------------------------------------------------------------------------------
	// Creation of a decorated text for adding a new text into a rectangle or an ellipse (AnnotationGroupOfLeaf)
	// ----------------------------------------------------------------------------------------
	public AnnotationGroupOfLeaf addTextInSelection(String inouvelleValeur,
																			Node decoration )
	{
		// Attribute for computing the text
		int				 				oiForAxisAsCenter = 3;		// layout
		int				 				oxForAxisAsCenter = 2;	// layout
		BoundingBox2D 					abox				  = null;
		Dimension		 				abDimension;
		float							theibw, theiby;
		float							theibdx, theibdy;
		float							adbdx, adbdy;   // without and with the external space
		Point2				 			ibmin, ibmax;

		// Attribute for editing the rectangle
		double 							a2r = 0.2;	       				  // 20%

		Viewpoint2D		 				theVpDec;
		AnnotationGroupOfLeaf 		newText 	= new AnnotationGroupOfLeaf();
		AnnotationLeaf          	newdecorationNode = null;
		float										ax, ay;
		
		// Creation of a temp node to compute the font dimensions		
		current = new AnnotText2Node(inouvelleValeur, 0.0f, 0.0f, color, font,
							oiForAxisAsCenter, oxForAxisAsCenter);

		if(isAppletMode) current.fontResized();

		current.setCouldBeMoved( false );

		// Use width and height of data to create a pixel bounding
		abDimension = ((Component)theView).getSize();
		// The text is first built at the origin only to measure it: its pixel bounding box for the
		// current view size gives the extent the new decoration must enclose.
		abox				 = current.getBoundingBox(abDimension.width, abDimension.height);

		ibmin = abox.getMin();
		ibmax = abox.getMax();

		//Get the width and height of current envelope
		theibw  = ibmax.x - ibmin.x;
		theiby  = ibmax.y - ibmin.y;

		//compute the width and height of external enveloppe to add -> + 20%
		theibdx = (float)(theibw + (theibw * a2r));
		// The measured width is grown by a2r (20%); for a text 100 pixels wide, theibdx becomes
		// 120.
		theibdy = (float)(theiby + (theibdx * a2r));

		// compute the zoom scale of current view
		adbdx = theibdx;
		adbdy = theibdy;

		// The sizes are scaled by the view's zoom when its viewpoint is 2D, so with a horizontal
		// zoom of 0.5 the 120 above becomes 60; any other viewpoint keeps the unscaled sizes.
		if (theView.getViewpoint() instanceof Viewpoint2D)
		{
			theVpDec = (Viewpoint2D) theView.getViewpoint();
			adbdx *= theVpDec.getHorizontalZoom();
			adbdy *= theVpDec.getVerticalZoom();
		}

		// Compute the center of the decoration and create the new one around it
		if( decoration instanceof AnnotRectangleNode )
		{
			// For a rectangle the center is its origin plus half its width and height; the new
			// rectangle is laid out around that center and keeps the old fill color and alpha.
			ax = ((AnnotRectangleNode)decoration).getX()
				+ ((AnnotRectangleNode)decoration).getWidth() / 2.0f;
			ay = ((AnnotRectangleNode)decoration).getY()
				+ ((AnnotRectangleNode)decoration).getHeight() / 2.0f;

			newdecorationNode = new AnnotRectangleNode(ax - adbdx / 2.0f,
																ay - adbdy / 2.0f,
																adbdx * 1.1f, adbdy); 
			((AnnotRectangleNode)newdecorationNode).setFillColor(((AnnotRectangleNode)
					decoration).getFillColor(),((AnnotRectangleNode)decoration).getAlpha());
		}
		else
		{
			// Any decoration that is not a rectangle is treated as an ellipse, whose x and y are
			// used directly as the center for the text and for the new ellipse of the computed
			// size.
			ax			 = ((AnnotEllipseNode)decoration).getX();
			ay	= ((AnnotEllipseNode)decoration).getY();
			newdecorationNode = new AnnotEllipseNode(ax, ay,
										adbdx, adbdy);

			//set the color properties
			((AnnotEllipseNode)newdecorationNode).setFillColor( ((AnnotEllipseNode)decoration).getFillColor(), ((AnnotEllipseNode)decoration).getAlpha());
		}

		// The text node is moved onto the center and added to the group after the decoration; the
		// group then takes the old decoration's color.
		current.setPosition(ax, ay);
		newdecorationNode.setCouldBeMoved( false );
		((Group)newText).addChild( newdecorationNode );
		((Group)newText).addChild(current);

		newText.setColor( ((AnnotationInterface)decoration).getColor() );
		current.setHighlighted( false );
		theView.repaint();
		// Only builds the group; the caller puts it into the scene, as actionPerformed does by
		// swapping it for the current node.
		return newText;   
	}
	// ----------------------------------------------------------------------------------------
	// End of addTextInSelection
	// ----------------------------------------------------------------------------------------


	//for interactor
	public void setView(View theView)
	{
		super.theView = theView;
	}

	public void cleanup(Component theComponent)
	{
		// Undoes createDialog's registrations the same way, reflection first with the AWT Button
		// fallback, then releases the window listener, the panel's own resources and the parent
		// bar reference.
		if( panelText != null)
		{
         try {
            Method removeActionListenerMethod = Class.forName("com.lanvebex.catweb.base.awt.CATButtonIF").getMethod("removeActionListener",
                  new Class[] {actionListenerClass == null ? (actionListenerClass = loadClass("java.awt.event.ActionListener")):actionListenerClass});
            removeActionListenerMethod.invoke(panelText.getOKIF(), new Object[] { this });
            removeActionListenerMethod.invoke(panelText.getCancelIF(), new Object[] { this });               
            panelText.removePropertyChangeListener(this);
         }
         catch(Exception ex) {
            ((Button)panelText.getOKIF()).removeActionListener(this);
            ((Button)panelText.getCancelIF()).removeActionListener(this);  
            panelText.removePropertyChangeListener(this);            
         }
			panelText.getTextDialog().removeWindowListener(this);
			panelText.cleanup(theComponent);
			if(annotationBar != null)
			{
				annotationBar = null;
			}
		}
	}

	////////////////////////////////
	// Window Event
	////////////////////////////////
	public void windowActivated(WindowEvent we){}
	public void windowClosed(WindowEvent we){}
	public void windowClosing(WindowEvent we)
	{
		// Closing the dialog window only unselects and releases the view; unlike Cancel, texts
		// already placed are kept.
		fireInteractorEvent(new InteractorEvent(this, ioa, "UnSelectButton"));
		// unfreezing interactor
		theView.unfreezeInteractors();
		this.setActive(false);
	}
	public void windowDeactivated(WindowEvent we){}
	public void windowDeiconified(WindowEvent we){}
	public void windowIconified(WindowEvent we){}
	public void windowOpened(WindowEvent we){}

	////////////////////////////////
	// Property Event
	////////////////////////////////
	public void propertyChange(PropertyChangeEvent pce)
	{
		Boolean newValue;
		// A true WindowClosed property from the panel is handled exactly like pressing Cancel, by
		// sending actionPerformed an event whose source is the Cancel button.
		if (pce.getPropertyName().equals("WindowClosed"))
		{
			newValue = (Boolean)pce.getNewValue();
			if(newValue.booleanValue())
			{
				actionPerformed(new ActionEvent(panelText.getCancelIF(), 0, ""));
			}
		}
	}

	public void setAppletMode(boolean newValue)
	{
		isAppletMode = newValue;
		
		// Selection de 10 points d'origine
		// Mis a null pour recharger par la suite
		if(newValue == true)
		{
			font = null;
			font = new Font("Helvetica", Font.BOLD, 10);
		}		
	}

   /**
    * ActionListener class, loaded on first use and cached for the reflective lookups in
    * createDialog and cleanup.
    */
   private static Class actionListenerClass;
   /**
    * A missing class is rethrown as NoClassDefFoundError, so callers need not handle a checked
    * exception.
    */
   static Class loadClass(String name) {
   	try {
   		return Class.forName(name);
   	}
   	catch(ClassNotFoundException e) {
   		throw new java.lang.NoClassDefFoundError(e.getMessage());      
   	}
   }   
}
