package com.lanvebex.catweb.tree.vpmgraph;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.vpm.SpaceMouse.SpaceMouseHandler;
import com.lanvebex.vpm.SpaceMouse.event.SpaceMouseEvent;
import com.lanvebex.vpm.SpaceMouse.event.SpaceMouseListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Moves a VPMTreeGraph between its parent container and an undecorated screen-sized frame, and
 * forwards events to the registered listeners.
 */
public class VPMFullScreenWindow implements WindowFocusListener, ActionListener, KeyListener, SpaceMouseListener{

	//================================================================================
    // INSTANCE VARIABLES
	//================================================================================
	private JFrame frmFullScreen;
	
	/**
	 *	Reference to the VPMTreeGraph to display in FullScreen
	 */
	private VPMTreeGraph treeGraph;
	
	/**
	 *	Toolbar that will appears on full screen
	 */
	private VPMFloatingToolbar tlbFloating;
	
	/**
	 *	Toolbar Buttons 
	 */
	private Vector vToolbarComponents;
	
	/**
	 *	Listeners 
	 */
	private ActionListener _actionListener;
	private KeyListener _keyListener;
	
	/**
	 *	Trace Instance	
	 */
	private static Trace fsTrace = Trace.getInstance("VPMFullScreen");
	
	/**
	 *	Full Screen Flag 
	 */
	private boolean _isFullScreen = false;
	
	/**
	 *	Screen Size 
	 */
	private int _height = 0;
	private int _width  = 0;
	
	/**
	 *	Space Mouse Management 
	 */
	SpaceMouseHandler spaceMouseHandler;
	
	public VPMFullScreenWindow(VPMTreeGraph graph) {
		frmFullScreen = null;
		treeGraph 		= null;
		
		tlbFloating = VPMFloatingToolbar.GetInstance();
		vToolbarComponents = new Vector();
		
		_actionListener = null;
		_keyListener = null;
		
		spaceMouseHandler = SpaceMouseHandler.GetInstance();
		
		// Attach the VPMTreeGraph
		treeGraph = graph;
	}

	//
	// ========================== ACTION LISTENER ===========================
	//
	public void actionPerformed(ActionEvent ae)
	{
		// SetActionListener must be called first; otherwise a toolbar click throws
		// NullPointerException.
		_actionListener.actionPerformed(ae);
	}
	
	  //
	  // ======================== WINDOW FOCUS ====================================
	  //

	  public void windowGainedFocus(WindowEvent e) {
		  fsTrace.println(" VPMFullScreenWindow::windowGainedFocus");			  
	  }
	  /**
	   * Losing focus always leaves full-screen mode and disposes the frame, so switching away from
	   * the application restores the normal view.
	   */
	  public void windowLostFocus(WindowEvent e) {
		  fsTrace.println(" VPMFullScreenWindow::windowLostFocus");	  
		  
		  // Full Screen Management 		  
		  if(_isFullScreen) {
			  // Switch OFF
			  _isFullScreen = false;
				
			  // Note that this works only if the canvas is centered in the
			  // screen. It should be recomputed each time the panel is resized,
			  // if it isn't.
			  int dX = -(_width - fatherComponent.getWidth())/2;
			  int dY = -(_height - fatherComponent.getHeight())/2;
				
			  
			  fsTrace.println(" Compute position : X: " + dX + " - Y: " + dY);
				
			  // resetGraph must run before the frame is disposed because it still reads the
			  // frame's content pane.
			  resetGraph();
			  treeGraph.MoveBy(dX,dY);
		  }
		  // Clean up
		  // Let's dispose the full screen frame
		  if(frmFullScreen != null) {
			  frmFullScreen.dispose();
			  frmFullScreen = null;
		  }
	  }
	  	  	  
	  //
	  // ======================== RESET GRAPH ====================================
	  // 
	 private Container fatherComponent = null; // parent gui tree component of canvas  
	  private void resetGraph() {
			
			// Reset the whole frame with previous view
	  		frmFullScreen.getContentPane().remove(treeGraph);
			frmFullScreen.removeWindowFocusListener(this);
			frmFullScreen.removeKeyListener(this);
			spaceMouseHandler.RemoveSpaceMouseListener(this);
			frmFullScreen.setVisible(false);
		
			// Reset the treeGraph
			int h = (fatherComponent.getHeight() - (5*treeGraph.getHScrollBar().getHeight())/3);
			int w = (fatherComponent.getWidth() - (5*treeGraph.getVScrollBar().getWidth())/3);
			treeGraph.setSize(w,h);
					
			fatherComponent.add(treeGraph);	
  			fatherComponent.invalidate();
  			fatherComponent.repaint();
  			
  			// Set the Location
  			treeGraph.setLocation(5,5);
  			treeGraph.requestFocus();
	  }
	  
	  //
	  // ======================== SWITCH TO FULL SCREEN ===========================
	  //
	  public void SwitchFullScreen() {
		  

		  //! DEBUG
		  fsTrace.println(" VPMFullScreenWindow::SwitchFullScreen ");
		  
		  // Full Screen Size
		  int fullHeight = 0, fullWidth = 0;
		  int dX = 0, dY = 0;

		  // Only execute if full screen mode is supported in this OS 

		  if(!vpmSettingsServices.IsFullScreenSupported()){
			  return;
		  }
		  
		  // Uses the default screen device only; other monitors are ignored.
		  DisplayMode dm = GraphicsEnvironment
				.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice()
				.getDisplayMode();

		  //Get full screen size
		  fullHeight = dm.getHeight();
		  fullWidth  = dm.getWidth();
  
		  fsTrace.println(" Height = " + fullHeight + " -  Width  = " + fullWidth );
	  
			
  		  // Enter + Alt keys or escape key typed
		  if(_isFullScreen) {

			  //Toggle FullScreen OFF
			  fsTrace.println(" => full screen frame exists: toggle to NO FULL");
			  
			  // Note that this works only if the canvas is centered in the
			  // screen. It should be recomputed each time the panel is resized,
			  // if it isn't.
			  dX = -(fullWidth - fatherComponent.getWidth())/2;
			  dY = -(fullHeight - fatherComponent.getHeight())/2;
				
			  // Set flag full screen mode
			  _isFullScreen = false;
			  
			  fsTrace.println(" Compute position : X: " + dX + " - Y: " + dY);
				
			  resetGraph();
		  }
		  else {

			  //Toggle FullScreen ON
			  fsTrace.println(" => no full screen frame: toggle to FULL");
				
			  boolean bNewSize = false;
			  // The frame is rebuilt only when the display resolution has changed or no frame
			  // exists yet.
			  if((fullHeight != _height) || (fullWidth != _width)) {
				  bNewSize = true;
			  }

			  // Update Screen size
			  _height = fullHeight;
			  _width = fullWidth;
				
			  // Set flag full screen mode
			  _isFullScreen = true;

			  if((frmFullScreen == null) || (bNewSize == true)) {
				  
				  // Have to create a new frame
					fsTrace.println(" => delete the old display frame ");					
					// Releases any old frame and its listeners before a new one is created, so
					// events are not handled twice.
					cleanUp();
					fsTrace.println("   create JFrame ...");							
					
					frmFullScreen = new JFrame("Fullscreen window...");
					frmFullScreen.setForeground(Color.black);
					frmFullScreen.setBackground(PortalColors.getColor("Dialog.Background"));
					frmFullScreen.setUndecorated(true);
			  }
				// Focus and key listeners are added on every entry and removed in resetGraph or
				// cleanUp, keeping registration balanced.
				frmFullScreen.setVisible(true);
				
				// >> Watch Focus
				frmFullScreen.setFocusable(true);
				frmFullScreen.addWindowFocusListener(this);				
				frmFullScreen.addKeyListener(this);
				
				spaceMouseHandler.AddSpaceMouseListener(this);
								
				// >> Adjust size
				frmFullScreen.setSize(_width,_height);
				
				// Reparent VPMTreeGraph To JFrame
				fatherComponent = treeGraph.getParent();
				
				// Set VPMTreeGraph size to the fullscreen dimension
				treeGraph.setSize(frmFullScreen.getSize());
		
				fatherComponent.remove(treeGraph);					
				frmFullScreen.getContentPane().add(treeGraph);
							
				// >> Revalidate
				frmFullScreen.invalidate();
				frmFullScreen.repaint();
				
				// Note that this works only if the canvas is centered in the
				// screen. It should be recomputed each time the panel is resized,
				// if it isn't.
				dX = (_width - fatherComponent.getWidth())/2;
				dY = (_height - fatherComponent.getHeight())/2;
				
				fsTrace.println(" Compute position : X= " + dX + " - Y= " + dY);				
			}
			
			// Move canvas to center it - uses computed dx / dy
			treeGraph.MoveBy(dX,dY);

			// >> Toolbar
			if(_isFullScreen) {
				// The toolbar is rebuilt only on entry; on exit there is no frame to attach it to.
				tlbFloating.computeToolbar(this);
			}
		  	  	  	  
	  }	 	

	  public void cleanUp()
	  {
		  fsTrace.println(" VPMFullScreenWindow::cleanUp");
		  if(frmFullScreen!=null) {

			  frmFullScreen.getContentPane().remove(treeGraph);
				
			  frmFullScreen.removeWindowFocusListener(this);
			  frmFullScreen.removeKeyListener(this);
				
			  spaceMouseHandler.RemoveSpaceMouseListener(this);

			  frmFullScreen.dispose();
			  frmFullScreen = null;
		  }
	  }
	  
		//
		// ======================== TOOLBAR MANAGEMENT ===========================
		//	  
	  public void AddToolbarButton(JButton p_But)
	  {
		  p_But.addActionListener(this);
		  vToolbarComponents.add(p_But);		  
	  }
	  
		//
		// ======================== TOOLBAR MANAGEMENT ===========================
		//	  
	  public Component[] GetToolbarItems()
	  {
		  // Returns a fresh array, so callers cannot change the stored button list through it.
		  Component[] cmpBut = null;
		  cmpBut = new Component[vToolbarComponents.size()];
		  vToolbarComponents.copyInto(cmpBut);
		  
		  return cmpBut;
	  }
	  
	  public boolean IsFullScreen(){
		  if(_isFullScreen && frmFullScreen != null) {
			  return true;
		  }
		  
		  return false;
	  }
	  
		//
		// ====================== Get Reference to current Frame ==================
		//
	  
	  public JFrame GetFrame(){
		  return frmFullScreen;
	  }
	  
	  
	  //
	  // ======================= SHOW / HIDE TOOLBAR ============================= 
	  //
	  public void ShowToolbar() {
		  tlbFloating.Show(this);
	  }
	  
	  public void HideToolbar() {
		  tlbFloating.Hide();
	  }
	  
	  
	  //
	  //  -------------------- ACTION LISTENER registration--------------------
	  //
	  public void SetActionListener(ActionListener p_Listener) {
		  _actionListener = p_Listener;
	  }
	  public void RemoveActionListener() {
		  
		  _actionListener = null;
		  // Assumes every stored item is a JButton, as AddToolbarButton guarantees.
		  for(int k=0;k<vToolbarComponents.size();k++){
			  JButton but = (JButton)vToolbarComponents.elementAt(k);
			  but.removeActionListener(this);
		  }
	  }
	  
	  //
	  //  -------------------- KEY LISTENER registration--------------------
	  //
	  public void SetKeyListener(KeyListener p_Listener) {
		  _keyListener = p_Listener;
	  }
	  public void RemoveKeyListener() {
		  _keyListener = null;		  
	  }
	
	  
		//
		// --------------------  KEY LISTENER ------------------------------
		// 
	public void keyPressed(KeyEvent ke) 
	   {  
	  	 fsTrace.println("VPMFullScreenWindow::keyPressed");  
	  	 
	  	 // Alt+Enter, F11 and Escape all toggle full screen; the arrow keys move the focus, with
	  	 // left and right passing ±2 and up and down ±1.
	  	 if(_isFullScreen) {
		    switch(ke.getKeyCode()) {
		    case KeyEvent.VK_ENTER:
		    	if(ke.isAltDown()) {
		    		SwitchFullScreen();
		    	}
		    	break;
		    case KeyEvent.VK_F11: 
		    	SwitchFullScreen();
		    	break;
		    case KeyEvent.VK_ESCAPE:
		    	SwitchFullScreen();
		    	break;
			case KeyEvent.VK_LEFT	: treeGraph.setFocus(-2); 	break;
			case KeyEvent.VK_RIGHT: treeGraph.setFocus(2); 	break;	    			
		    case KeyEvent.VK_UP	: treeGraph.setFocus(-1); 	break;			
			case KeyEvent.VK_DOWN: treeGraph.setFocus(1); 	break;				
							
		    default:
		    	break;
		    }
	  	 }	  	 
		 // >> Dispatch 
	  	_keyListener.keyPressed(ke);
	   }

	public void keyReleased(KeyEvent ke) 
	{
	  	// >> Dispatch
		_keyListener.keyReleased(ke);
	}

	public void keyTyped(KeyEvent ke) 
	{
		fsTrace.println("VPMFullScreenWindow::keyTyped");  
	  	 
		fsTrace.println("Key typed  |" + ke.getKeyChar() + "|");

		if((ke.getKeyChar() == 'r') || (ke.getKeyChar() == 'R')) {
			treeGraph.reframeTree();
		}

		if((ke.getKeyChar() == 'c') || (ke.getKeyChar() == 'C')) {
			fsTrace.println("Focus on Node");
			// Center Focus Node
			treeGraph.onFocus();
		}
			
		if((ke.getKeyChar() == 'o') || (ke.getKeyChar() == 'O')) {
			if (treeGraph.isOverviewOnTree())
				treeGraph.desactivateOverview();
				else
					treeGraph.activateOverview();
			}
			
			if((ke.getKeyChar() == '-')||(ke.getKeyChar() == '+')) {
				treeGraph.zoom(ke);
			}
			
			// Space toggles the focused node's selection; without Ctrl or Shift, the selection is
			// cleared first so that only this node stays selected.
			if(ke.getKeyChar() == ' ') {
				VPMTreeNode focusNode = treeGraph.getFocus();
				if(focusNode != null) {
					// Without Ctrl or Shift, the selection is reset first
					if(!ke.isControlDown() && !ke.isShiftDown()) {
						treeGraph.reinitSel();
					}
					if(focusNode.isSelected() == true) {
						// Remove from selected 
						treeGraph.removeSelection(focusNode);
					} 
					else {
						// Add To Selection 
						treeGraph.addSelection(focusNode);
					}
					// Set the focus on me
					treeGraph.setFocus(focusNode);
					
					// Update the picture
					treeGraph.repaint();
				}
			}
			
		  	// >> Dispatch
			_keyListener.keyTyped(ke);
	}

	public void SpaceMouseButtonPressed(SpaceMouseEvent spaceMouseEvent) {
		
		fsTrace.println("Space Mouse Button Pressed :: "+spaceMouseEvent.GetEventButton());

		treeGraph.SpaceMouseButtonPressed(spaceMouseEvent);
		
	}

	public void SpaceMouseButtonReleased(SpaceMouseEvent spaceMouseEvent) {

		
		treeGraph.SpaceMouseButtonReleased(spaceMouseEvent);
		
	}

	public void SpaceMouseMoved(SpaceMouseEvent spaceMouseEvent) {
		

		treeGraph.SpaceMouseMoved(spaceMouseEvent);
	}
	
}
