/*
 * Splits a working area between a left and a right component with a draggable separator strip
 * between them, or lets one of them fill the area. All children sit in a null-layout panel centred
 * in a BorderLayout, and doLayout places them by hand from dividerLocation. Dragging the separator
 * moves a shadow strip that follows the pointer, and releasing calls setDividerLocation, which
 * clamps the value, lays out again and fires a dividerLocation property change. setOneView(false)
 * must run before any two-view layout, because that is where the separator is created and this
 * object is registered on it.
 */
package com.lanvebex.catweb.portalDesktop.awt;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.view.PPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class LightSplitPanel extends Container implements MouseMotionListener, MouseListener
{
	protected Container workingPanel;
	protected Image imageBack;
	protected Component rightPanel;
	protected Component leftPanel;
	/**
	 * Created lazily by setOneView(false); it joins workingPanel only when doLayout finds both
	 * components visible.
	 */
	protected LightSeparatorPanel rideau;
	protected int widthSeparator = 4;
	protected boolean oneView = true;
	private boolean vertical = true;
	private PropertyChangeSupport support;
	private Trace trace = Trace.getInstance("SplitPanel");
  private Panel rideauShadow;
  /**
   * Left or top edge of the separator along the split axis, not its centre; starts at 300.
   */
  private int dividerLocation;

	public LightSplitPanel() 
	{
		super();
		setLayout(new BorderLayout());
		support =new PropertyChangeSupport(this);
		
		workingPanel = new PPanel();
		workingPanel.setLayout(null);
		add("Center",workingPanel);
		
		dividerLocation = 300;
		
		validate();
		
	}
	
	public boolean isDoubleBuffered() {
		return true;
	}

	public void setOneView(boolean b)
	{
		oneView = b;
		if (!oneView)
		{
			if (rideau == null)
			{
				rideau = new LightSeparatorPanel();
				widthSeparator = rideau.getSeparatorWidth();
				Rectangle _bounds = workingPanel.getBounds();
				if (isLayoutVertical()) {
					// The first position is 35% across, centred on the strip: a 1000-pixel-wide
					// area with a 4-pixel strip gives 350 - 2 = 348.
					float _xRideau = (0.35f * _bounds.width) - 0.5f * widthSeparator;
					rideau.setVertical();
					rideau.setBounds((int) _xRideau, 0, widthSeparator, _bounds.height);
				} else {
					rideau.setHorizontal();
					rideau.setBounds(0, _bounds.height/2 - widthSeparator/2, _bounds.width, widthSeparator);
				}
				// Registering here is what routes drags and releases on the strip to mouseDragged
				// and mouseReleased.
				rideau.addMouseListener(this);
				rideau.addMouseMotionListener(this);
			}
			rideau.setVisible(true);
			rideau.validate();
			doLayout();
		}
		else if (rideau != null)
		{
			rideau.setVisible(false);
		}
	}

	public boolean isOneView()
	{
		return oneView;
	}
	
	public void addLeftComponent(Component cc)
	{
		if (leftPanel != null) workingPanel.remove(leftPanel);
		
		leftPanel = cc;
		workingPanel.add(leftPanel);
		validate();
	}

	public void addRightComponent(Component cc)
	{
		if (rightPanel != null) workingPanel.remove(rightPanel);
		
		rightPanel = cc;
		workingPanel.add(rightPanel);
		validate();
	}

	public void setLayoutVertical(boolean b) 
	{
		trace.println("Set vertical layout " + b);
		// True only when b differs from the current orientation; repeating the same value does
		// nothing.
		if (!b == vertical)
		{
			vertical = b;
			if (!vertical) 
			{
				if (rideau != null) {
					rideau.setHorizontal();
					int _locLeft = getDividerLocation();
          Rectangle _bounds = workingPanel.getBounds();
          // The divider keeps its proportion when the axis flips: width 800 with the divider at
          // 200 gives ratio 4, so a 600-pixel height puts it at 150. With a nonzero width, a
          // divider at 0 gives an infinite ratio and so a new position of 0.
          float _ratio = (float) _bounds.width / (float) _locLeft;
          Float _yRideau = new Float((float)_bounds.height / _ratio);
					rideau.setBounds(0, _yRideau.intValue(), _bounds.width, widthSeparator);
					dividerLocation = _yRideau.intValue();
				}
			} 
			else if (rideau != null)
			{
				rideau.setVertical();
        int _locLeft = getDividerLocation();
        Rectangle _bounds = workingPanel.getBounds();
        float _ratio = (float) _bounds.height / (float) _locLeft;
        Float _xRideau = new Float((float)_bounds.width / _ratio);

				rideau.setBounds(_xRideau.intValue(), 0, widthSeparator, _bounds.height);
				dividerLocation = _xRideau.intValue();
			}
			
			doLayout();
		}
	}

	public boolean isLayoutVertical() {
		return vertical;
	}

	public void setDividerLocation(int n) 
	{
		trace.println("Set divider location " + n);
		
		// A single view has no divider, so the call is ignored and nothing fires.
		if (oneView)
			return;
		
    int _oldDividerLocation = getDividerLocation();
		// Compares the raw request with the stored edge, which is n minus half the strip, so
		// asking twice for the same n redoes the clamping; PropertyChangeSupport fires only if the
		// stored value actually changes.
		if (n == _oldDividerLocation)
			return;
			
    int _position = n;    

		if (vertical) 
		{
			int _xRideau = 0;
			// n is taken as the strip's centre and stored as its edge, clamped to keep the strip
			// inside the panel: with width 500 and strip 4, n = 100 gives 98, n = 1 gives 0 and n
			// = 499 gives 496.
			if (_position >= widthSeparator/2 && _position <= workingPanel.getBounds().width - widthSeparator/2) 
				_xRideau = _position - widthSeparator/2;
			else if (_position < widthSeparator/2) 
				_xRideau = 0;
			else 
				_xRideau = workingPanel.getBounds().width - widthSeparator;

			rideau.setBounds(_xRideau, 0, widthSeparator, rideau.getBounds().height);
      _position = _xRideau;
		} 
		else 
		{
			
			int _yRideau = 0;
			if (_position >= widthSeparator/2 &&  _position <= workingPanel.getBounds().height - widthSeparator/2) 
				_yRideau =  _position - widthSeparator/2;
			else if (_position < widthSeparator/2) 
				_yRideau = 0;
			else 
				_yRideau = workingPanel.getBounds().height - widthSeparator;

			rideau.setBounds(0, _yRideau, rideau.getBounds().width, widthSeparator);
      _position = _yRideau;
		}
    
    dividerLocation = _position;
		// Invalidating first makes validate run doLayout again, which sizes both components around
		// the new edge.
		invalidate();
		validate();
    support.firePropertyChange("dividerLocation", 
      new Integer(_oldDividerLocation),
      new Integer(getDividerLocation()));
	}

	public int getDividerLocation() {
		return dividerLocation;
	}

  /**
   * Shifts a point given relative to the real separator into working-panel coordinates, applies
   * the same clamping as setDividerLocation, and moves the panel passed in, the drag shadow,
   * rather than the separator.
   */
  private void computeSizeOfRideau(Panel rideau, Point point) {
    point.translate(this.rideau.getLocation().x, this.rideau.getLocation().y);
      
    if (vertical) {
      int _xRideau = 0;
      if (point.x >= widthSeparator / 2 && point.x <= workingPanel.getBounds().width - widthSeparator/2) {
        _xRideau = point.x - widthSeparator/2;
      } else if (point.x < widthSeparator/2) {
        _xRideau = 0;
      } else {
        _xRideau = workingPanel.getBounds().width - widthSeparator;
      }
      rideau.setBounds(_xRideau, 0, widthSeparator, this.rideau.getBounds().height);
    } else {
      int _yRideau = 0;
      if (point.y >= widthSeparator/2 && point.y <= workingPanel.getBounds().height - widthSeparator/2) {
        _yRideau = point.y - widthSeparator/2;
      } else if (point.y < widthSeparator/2) {
        _yRideau = 0;
      } else {
        _yRideau = workingPanel.getBounds().height - widthSeparator;
      }
      rideau.setBounds(0, _yRideau, this.rideau.getBounds().width, widthSeparator);
    }
    rideau.repaint();
  }
  
	public void update(Graphics g) {
		paint(g);
	}
	
  /*****************************************************
   * MANAGE THE RIDEAU *
   *****************************************************/
  public void mouseDragged(MouseEvent e) {
    // Created on the first drag with the separator's colour and added at index 0, the front of the
    // z-order, so it shows above both components.
    if (rideauShadow == null) {
      rideauShadow = new Panel();
      rideauShadow.setBackground(rideau.getBackground());
      rideauShadow.setVisible(false);
      workingPanel.add(rideauShadow, 0);
    }
    computeSizeOfRideau(rideauShadow, e.getPoint());
    rideauShadow.setVisible(true);
  }

  public void mouseMoved(MouseEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
    // Leaving the separator drops any shadow without moving the divider.
    if (rideauShadow != null) {
      rideauShadow.setVisible(false);
      workingPanel.remove(rideauShadow);
      rideauShadow = null;
    }
  }

  public void mouseReleased(MouseEvent e) {
    // Only releases on the separator count; the point is shifted into working-panel coordinates
    // and its coordinate on the split axis becomes the requested centre.
    if (e.getSource() == rideau) {
      Point _position = e.getPoint();
      _position.translate(rideau.getLocation().x, rideau.getLocation().y);
      setDividerLocation((vertical ? _position.x : _position.y));
      if (rideauShadow != null) {
        rideauShadow.setVisible(false);
        workingPanel.remove(rideauShadow);
        rideauShadow = null;
      }
    }
  }

	public void doLayout() {
		Rectangle _bounds = workingPanel.getBounds();
		
		// The BorderLayout pass runs first so workingPanel's bounds are current before the
		// children are sized from them.
		super.doLayout();
		
		_bounds = workingPanel.getBounds();
		if (oneView) {
			// In single-view mode the right component wins when both are visible.
			if (rightPanel != null && rightPanel.isVisible()) {
				rightPanel.setBounds(0, 0, _bounds.width, _bounds.height);
			}
			else if (leftPanel != null && leftPanel.isVisible())
			{
				leftPanel.setBounds(0, 0, _bounds.width, _bounds.height);
			}
		} 
		else 
		{
			if (vertical)
      {
        int _locLeft = getDividerLocation();
        rideau.setBounds(_locLeft, 0, widthSeparator, _bounds.height);
        trace.println("Do Layout divider location " + _locLeft);
      }
			else 
      {
        int _locLeft = getDividerLocation();
        rideau.setBounds(0, _locLeft, _bounds.width, widthSeparator);
        trace.println("Do Layout divider location " + _locLeft);
      }

			// Only the right one visible: the strip is hidden and the right fills everything. With
			// neither visible, no child is moved.
			if (rightPanel != null && rightPanel.isVisible()
				&& !(leftPanel != null && leftPanel.isVisible()))
			{
				rideau.setVisible(false);
				rightPanel.setBounds(0, 0, _bounds.width, _bounds.height);
			}
			else if (leftPanel != null && leftPanel.isVisible()
				&& rightPanel != null && rightPanel.isVisible())
			{
				// Adding a child that is already present moves it, so every layout puts the strip
				// back at the front.
				workingPanel.add(rideau, 0);
				rideau.setVisible(true);
				if (vertical) 
				{
          int _locLeft = getDividerLocation();
					// With width 800, divider 298 and strip 4, the left spans 0 to 298 and the
					// right starts at 302 with width 498.
					leftPanel.setBounds(0, 0, _locLeft, _bounds.height);
					rightPanel.setBounds(	_locLeft + widthSeparator,
																0, _bounds.width - _locLeft - widthSeparator,_bounds.height);
				} 
				else 
				{
          int _locLeft = getDividerLocation();
					leftPanel.setBounds(0, 0, _bounds.width, _locLeft);
					rightPanel.setBounds(	0, _locLeft + widthSeparator,
																_bounds.width,_bounds.height - _locLeft - widthSeparator);
				}
        leftPanel.validate();
        rightPanel.validate();
			}
			else if (leftPanel != null && leftPanel.isVisible()
				&& !(rightPanel != null && rightPanel.isVisible()))
			{
				rideau.setVisible(false);
				leftPanel.setBounds(0, 0,	_bounds.width, _bounds.height);
			}
		} 
		workingPanel.validate();
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl)
	{
		support.addPropertyChangeListener(pcl);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener pcl)
	{
		support.removePropertyChangeListener(pcl);
	}

}
