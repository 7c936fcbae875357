/*
 * Lays out one or two components side by side or stacked inside an inner panel with no layout
 * manager, separated by a draggable bar. setOneView(false) creates the bar and registers this
 * panel as its mouse listener. doLayout then places the bar and sizes the components around it on
 * every layout pass. Dragging the bar moves a shadow panel to follow the pointer, and releasing
 * moves the real bar there and lays out again. Across resizes and orientation changes the bar
 * keeps its position in proportion to the panel.
 */
package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
  * Gestion du splitpanel.
  */  
public class SplitPanel extends Panel implements MouseMotionListener,MouseListener {
	/**
	 * Holds the components and the bar; its null layout means every bound inside it is set by
	 * doLayout or computeSizeOfRideau.
	 */
	protected Panel workingPanel;
	private Image imageBack;
	protected Component rightPanel;
	protected Component leftPanel;
	/**
	 * Created lazily by setOneView(false); two-view layout in doLayout reads its location, so it
	 * must exist before oneView is false and the panel is laid out.
	 */
	protected SeparatorPanel rideau;
	/**
	 * Drag preview; it exists only between the first drag event and the release or exit of the
	 * pointer.
	 */
	private Panel rideauShadow;
	/**
	 * Bar thickness in pixels, used by doLayout and while dragging.
	 */
	private int widthSeparator;
	protected boolean oneView = true; // true : 1 vue, false : 2 vues
	private boolean vertical = true;//false : horizontal, true : vertical
	
	public SplitPanel () {
		super();
		setLayout(new BorderLayout());
		widthSeparator = 4;
		workingPanel = new Panel();
		workingPanel.setLayout(null);
		add("Center",workingPanel);
		validate();
	}
	public void setBackIcon (String filePath) {
		imageBack = ImageLoader.loadImagefromClassRoot(filePath);
		ImageLoader.waitForImage(imageBack);
	}
	public void setOneView(boolean isOneView) {
		oneView = isOneView;
		// Initial bar thickness only; the first two-view doLayout resizes the bar to
		// widthSeparator.
		int V1 = 10;		
		if (isOneView == false) {
			if (rideau == null) {
				rideau = new SeparatorPanel();				
				Rectangle r = workingPanel.getBounds();
				if (isLayoutVertical() == true) {
					// Centers the 10-pixel bar at 35% of the width: for width 400, 140 - 5 = 135.
					float pos  = (r.width*0.35f) - ((float)0.5*(float)V1);//35%
					rideau.setVertical();
					rideau.setBounds((int)pos,0,V1,r.height);
				}
				else {//layout horizontal
					rideau.setHorizontal();
					// Centers the bar vertically: height 300 gives 150 - 5 = 145.
					rideau.setBounds(0,(r.height/2)-(V1/2),r.width,V1);
				}
				// Drag events arrive in the bar's own coordinates, which computeSizeOfRideau
				// translates back into the inner panel.
				rideau.addMouseListener(this);
				rideau.addMouseMotionListener(this);
				
			}
			// Stays hidden here; doLayout shows it only when both components are visible. Passing
			// true only sets the flag and leaves any bar in place.
			rideau.setVisible(false);
			rideau.validate();
			validate();
		}
	}

	public boolean isOneView() {
		return oneView;
	}
	public void addLeftComponent(Component c) {
		// Replaces any previous left component; the new one gets bounds only at the next doLayout.
		if (leftPanel != null) {
			workingPanel.remove(leftPanel);
		}
		leftPanel = c;
		workingPanel.add(c);
		validate();
	}
	public void addRightComponent(Component c) {
		if (rightPanel != null) {
			workingPanel.remove(rightPanel);
		}
		rightPanel = c;
		workingPanel.add(c);
		validate();
	}
	/**
	 * Skips the background clear that the default AWT update does before calling paint.
	 */
	public void update(Graphics g) {
		paint (g);
	}
	public void setLayoutVertical(boolean a) {
		if (a != vertical) {
			vertical = a;
			if(isLayoutVertical() == false) {
				if (rideau != null) {
					rideau.setHorizontal();
					// Keeps the bar's relative position: a vertical bar at x 100 in width 400
					// gives ecart 4, so in height 300 it moves to y 75. A bar at 0 gives an
					// infinite ecart and lands at 0.
					int pos = rideau.getLocation().x;
					Rectangle r = workingPanel.getBounds();
					float ecart = (float)r.width/pos;
					Float y = new Float(r.height/ecart);
					rideau.setBounds(0,y.intValue(),r.width,widthSeparator);
				}
			}
			else {//vertical
				if (rideau != null) 		{
					rideau.setVertical();
					// Same proportional mapping in the other direction, from a y in the height to
					// an x in the width.
					int pos = rideau.getLocation().y;
					Rectangle r = workingPanel.getBounds();
					float ecart = (float)r.height/pos;
					Float x = new Float(r.width/ecart);
					rideau.setBounds(x.intValue(),0,widthSeparator,r.height);
				}
			}
			doLayout();
		}
	}
	public boolean isLayoutVertical() {
		return vertical;
	}
	public void mouseDragged (MouseEvent e) {
		// Created once per drag with the bar's color and inserted at index 0 so AWT paints it
		// above the other children.
		if (rideauShadow == null)
		{
			rideauShadow = new Panel();
			rideauShadow.setBackground(rideau.getBackground());
			rideauShadow.setVisible(false);
			workingPanel.add(rideauShadow,0);
		}
		Point p = e.getPoint();
		// Only the shadow moves while dragging; the components are resized on release.
		computeSizeOfRideau(rideauShadow,p);
		rideauShadow.setVisible(true);
	}
	public void mouseMoved		(MouseEvent e) {}
	public void mouseClicked	(MouseEvent e) {}
	public void mousePressed	(MouseEvent e) {}
	public void mouseEntered   	(MouseEvent e) {}
	public void mouseExited    	(MouseEvent e) 	
	{
		// Leaving the bar drops the preview without moving the real bar.
		if (rideauShadow != null) {
			rideauShadow.setVisible(false);
			workingPanel.remove(rideauShadow);
			rideauShadow = null;
		} 
	}
	public void mouseReleased (MouseEvent e)
	{
		Point p = e.getPoint();
		// Moves the real bar to the release point, then doLayout resizes both components around it
		// before the shadow is removed.
		computeSizeOfRideau(rideau,p);
		doLayout();
		if (rideauShadow != null) {
			rideauShadow.setVisible(false);
			workingPanel.remove(rideauShadow);
			rideauShadow  = null;
		}
		
		
	}
	public void doLayout() {
		// Bounds before and after the BorderLayout pass are compared to detect a resize of the
		// inner panel.
		Rectangle oldrect = workingPanel.getBounds();
		super.doLayout();
		Rectangle newrect = workingPanel.getBounds();
		if (oneView == true) {
			// With one view the right component wins when both are visible and fills the whole
			// panel.
			if ( (rightPanel != null) && (rightPanel.isVisible()) ) {
				rightPanel.setBounds(0,0,newrect.width,newrect.height);
			}
			else if ( (leftPanel != null) && (leftPanel.isVisible()) ) {
				leftPanel.setBounds(0,0,newrect.width,newrect.height);
			}
		}
		else {
			//déplacement du rideau en fonction de la translation du panel de bouttons
			if (vertical == true) {
				int posX = rideau.getLocation().x;
				if (oldrect.width != newrect.width) {
					float ecart = (float)oldrect.width/posX;
					float newEcart = (float)newrect.width/(float)oldrect.width;
					// Proportional rescale: x 100 when the width goes from 400 to 600 becomes 150.
					// The value of ecart is not used.
					// With no previous width, the bar is placed at 35% of the new width.
					Float x = (oldrect.width == 0) ? new Float((newrect.width*0.35f) - ((float)0.5*(float)widthSeparator)) : new Float(posX*newEcart);
					rideau.setBounds(x.intValue(),0,widthSeparator,newrect.height);
				}
				else {
					rideau.setBounds(posX,0,widthSeparator,newrect.height);
				}
			}
			else {//layout horizontal
				int posY = rideau.getLocation().y;
				if (oldrect.height != newrect.height) {
					float ecart = (float)oldrect.height/posY;
					float newEcart = (float)newrect.height/(float)oldrect.height;
					// With no previous height, the bar is placed at half the new height.
					Float y = (oldrect.height == 0) ? new Float((newrect.height/2) - (widthSeparator/2)) : new Float(posY*newEcart);
					rideau.setBounds(0,y.intValue(),newrect.width,widthSeparator);
				}
				else {
					rideau.setBounds(0,posY,newrect.width,widthSeparator);
				}
			}
			// Only the case with both components visible shows the bar; if neither is visible
			// nothing is resized.
			if ( ((rightPanel != null) && (rightPanel.isVisible()) ) && ( (leftPanel == null) || (leftPanel.isVisible() == false) ) ) {
				//le rideau est donc invisible
				rideau.setVisible(false);
				rightPanel.setBounds(0,0,newrect.width,newrect.height);
			}
			else if ( (leftPanel != null) && (leftPanel.isVisible()) && (rightPanel != null) && (rightPanel.isVisible()))  {
				// Re-added at index 0 so it is painted above both components; AWT first removes a
				// component that already has a parent.
				workingPanel.add(rideau,0);
				rideau.setVisible(true);
				if (vertical == true) {
					int posX = rideau.getLocation().x;
					// Left spans 0 to the bar and right starts after it: width 400, bar at 135 and
					// thickness 4 give left width 135, right at 139 with width 261.
					leftPanel.setBounds(0,0,posX,newrect.height);
					rightPanel.setBounds(posX+widthSeparator,0,newrect.width-posX-widthSeparator,newrect.height);
				}
				else {//layout horizontal 
					int posY = rideau.getLocation().y;
					leftPanel.setBounds(0,0,newrect.width,posY);
					rightPanel.setBounds(0,posY+widthSeparator,newrect.width,newrect.height-posY-widthSeparator);
				}
			}
			else if ( ((leftPanel != null) && (leftPanel.isVisible()) ) && ( (rightPanel == null) || (rightPanel.isVisible() == false) ) ) {
				//le rideau est donc invisible
				rideau.setVisible(false);
				leftPanel.setBounds(0,0,newrect.width,newrect.height);
			}
		}
		workingPanel.validate();
	}
	
	public void dispose	() {
		if (workingPanel != null) {
			workingPanel.removeAll();
			workingPanel = null;
		}
		imageBack = null;
		rightPanel = null;
		leftPanel = null;
		// Listeners are removed so the bar no longer calls back into this panel once its fields
		// are cleared.
		if (rideau != null) {
			rideau.removeMouseListener(this);
			rideau.removeMouseMotionListener(this);
			rideau.dispose();
			rideau = null;
		}
		if (rideauShadow != null) {
			rideauShadow.removeAll();
			rideauShadow = null;
		}
		removeAll();
	}	
	/**
	 * The parameter is the bar or its shadow, while the field this.rideau supplies the origin and
	 * length, since the event point is relative to the real bar.
	 */
	private void computeSizeOfRideau(Panel rideau,Point p) {
		p.translate(this.rideau.getLocation().x,this.rideau.getLocation().y);
		if (vertical == true) {
			int x,w;
			w = widthSeparator;
			// Centers the bar on the pointer, clamped to the panel: with width 400 and thickness
			// 4, p.x 1 gives 0, p.x 200 gives 198 and p.x 399 gives 396.
			if ((p.x >= w/2) && (p.x <= workingPanel.getBounds().width - w/2)) {
				x = p.x - w/2;
			}
			else if (p.x < w/2) {
				x = 0;
			}
			else {
				x = workingPanel.getBounds().width - w;
			}
			rideau.setBounds(x,0,w,this.rideau.getBounds().height);
		}
		else {//layout horizontal
			int y,w;
			w = widthSeparator;
			// Same clamping along the height for a horizontal bar.
			if ((p.y >= w/2) && (p.y <= workingPanel.getBounds().height - w/2)) {
				y = p.y - w/2;
			}
			else if (p.y < w/2) {
				y = 0;
			}
			else {
				y = workingPanel.getBounds().height - w;
			}
			rideau.setBounds(0,y,this.rideau.getBounds().width,w);
		}
		rideau.repaint();
	}
}
