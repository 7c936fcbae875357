/*
 * Makes a panel collapsible through a toggle button in its title pane. Pressing the button calls
 * setCollapsed, which swaps the border, hides or shows the content panel, changes the container's
 * GridBag vertical weight and repacks the enclosing window. The constructor walks up the parent
 * chain to find that window and caches the container's layout constraints, so the container must
 * already sit in a GridBagLayout parent inside a window when it is built. Disabling the pane
 * forces it collapsed and disables the button.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class CollapsiblePane implements ActionListener {

	public CollapsiblePane(JPanel containerPane, TitlePane titlePane,JPanel mainPane, boolean collapsed, boolean isResizeable) {
		
		_containerPane = containerPane;
		_collapseButton = titlePane._toggle;
		_collapseButton.setIcon(CLOSED);
		_collapseButton.setSelectedIcon(OPEN);
		_collapseButton.setDisabledIcon(NONE);
		
		_contentPane = mainPane;
		_resizeable = isResizeable;
		
		_collapsedBorder = BorderFactory.createEmptyBorder();
		_expandedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED );
	
		// find the window up in the parent
		 Container context =  _containerPane.getParent();
		 // The first Window ancestor is kept so that setCollapsed can repack it after each change
		 // of size.
		 while (context != null)
		 {
			 if (context instanceof Window)
			 {
				 _window = (Window)context;
				 break;
			 }
			 context = context.getParent();
		 }
		_enabled = true;
		 // The parent's layout is cast to GridBagLayout; getConstraints returns a copy, so every
		 // change to _constr must be written back with setConstraints.
		 _layout = (GridBagLayout)_containerPane.getParent().getLayout();
	      _constr = _layout.getConstraints(_containerPane);
		
		// Brings border, button state, weight and visibility into line with the requested initial
		// state.
		setCollapsed(collapsed);
		
		_collapseButton.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent event) {
		// The toggle button has already changed its selection when this runs, so a deselected
		// button means collapse.
		setCollapsed(!_collapseButton.isSelected());
	}

	public void setCollapsed(boolean collapsed) {
		_containerPane.setBorder(collapsed ? _collapsedBorder : _expandedBorder);
		_collapseButton.setSelected(!collapsed);
		// Collapsed or fixed-size panes get a weight of 0.01, expanded resizable ones 0.2, so
		// spare height goes mostly to the expanded resizable panes.
		_constr.weighty=( collapsed || !_resizeable ? 0.01 : 0.2 );
		_layout.setConstraints(_containerPane, _constr);
		_contentPane.setVisible(!collapsed);
		_window.pack();
	}

	public boolean isCollapsed() {
		// The collapsed state is read from the content panel's visibility, not from a field.
		return !_contentPane.isVisible();
	}
	
	public void setVisible(boolean if_visible) {
		_containerPane.setVisible(if_visible);
	}

	public void setEnabled(boolean if_enabled) {
		_enabled = if_enabled;
		// The pane is collapsed before the button is disabled, so a disabled pane never shows its
		// content.
		if(!if_enabled)
			setCollapsed(true);
		_collapseButton.setEnabled(if_enabled);
	}

	public boolean isEnabled() {
		return _enabled;
	}
	
	protected boolean _resizeable;
	protected boolean _enabled;
	protected GridBagLayout _layout;
	protected GridBagConstraints _constr;
	protected JPanel _containerPane;
	protected JPanel _contentPane;
	protected JToggleButton _collapseButton;
	protected Window _window;
	
	protected Border _collapsedBorder;
	protected Border _expandedBorder;

	protected static final ImageIcon OPEN = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_downarrow.png"));	
	protected static final ImageIcon CLOSED = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_rightarrow.png"));	
	protected static final ImageIcon NONE   = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_noarrow.png"));
 }
