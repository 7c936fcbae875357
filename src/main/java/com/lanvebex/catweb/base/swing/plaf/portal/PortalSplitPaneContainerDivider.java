package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * A split pane divider that is capable of containing other components.
 */
public class PortalSplitPaneContainerDivider extends PortalSplitPaneDivider {
	//
	// GridBagLayout for the SplitPaneDivider
	//
	protected GridBagLayout gbLayout;
	protected int prefDividerSize = 2;

	/**
	 * Create an instance of PortalSplitPaneContainerDivider.
	 *
	 * @param ui - the split pane UI working with this divider
	 */
	public PortalSplitPaneContainerDivider(PortalSplitPaneWithDividerContainerUI ui) {
		super(ui);
		gbLayout = new GridBagLayout();
		this.setLayout(gbLayout);
		// Replaces the default of 2 with the look-and-feel divider size; a missing key makes the
		// unboxing throw.
		prefDividerSize = (Integer)UIManager.get("SplitPane.dividerSize");
	}

	/**
	 * One touch expansion is not supported, so this does nothing.
	 */
	protected void oneTouchExpandableChanged(){
		// do nothing
	}

	public void propertyChange(PropertyChangeEvent ev) {
		String prop = ev.getPropertyName();
		// Only orientation changes of the owning split pane are handled; other properties are
		// ignored here.
		if ((ev.getSource() == splitPane) && (prop.equals(JSplitPane.ORIENTATION_PROPERTY))) {
			orientation = splitPane.getOrientation();
			if (getComponentCount() > 0) {
				// Re-add all components so their constraints match the new orientation
				Component[] components = getComponents();

				// Every child is re-added because add picks constraints from the current
				// orientation.
				this.removeAll();
				for (int i=0;i<components.length;i++)
					add(components[i]);
			}
			this.invalidate();
			this.validate();
		}
	}

	/**
	 * Add a component to this divider.
	 *
	 * @param comp - the component being added.
	 */
	public Component add(Component comp) {
		// Children are laid out in one row for a vertical split and one column otherwise. The last
		// child takes the spare space; a lone child is centered.
		GridBagConstraints gbc = new GridBagConstraints();
		if (orientation == JSplitPane.VERTICAL_SPLIT) {
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.WEST;

			int numComps = getComponentCount();

			// The first child changes the divider from empty to populated, so the split pane
			// layout is refreshed.
			if (numComps == 0) {
				gbc.anchor = GridBagConstraints.CENTER;
				gbLayout.setConstraints(comp, gbc);
				super.add(comp);
				((PortalSplitPaneWithDividerContainerUI)splitPaneUI).updateLayoutManager();
			}
			else if (numComps == 1) {
				gbLayout.setConstraints(comp, gbc);
				super.add(comp);

				// change constraints of first one
				Component firstComp = this.getComponent(0);
				GridBagConstraints firstGBC = gbLayout.getConstraints(firstComp);
				// With two children the first moves to the far edge and the newer one takes the
				// stretching slot.
				firstGBC.anchor = GridBagConstraints.EAST;

				gbLayout.setConstraints(firstComp, firstGBC);
			} else {
				gbLayout.setConstraints(comp, gbc);
				super.add(comp);

				// make previous last component not be stretchy
				Component oldLastComp = this.getComponent(numComps-1);
				GridBagConstraints lastGBC = gbLayout.getConstraints(oldLastComp);
				lastGBC.weightx = 0.0;
				lastGBC.anchor = GridBagConstraints.CENTER;

				gbLayout.setConstraints(oldLastComp, lastGBC);
			}

		} else {
			gbc.gridx = 0;
			gbc.weightx = 0.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;

			int numComps = getComponentCount();

			if (numComps == 0) {
				gbc.anchor = GridBagConstraints.CENTER;
				gbLayout.setConstraints(comp, gbc);
				super.add(comp);
				((PortalSplitPaneWithDividerContainerUI)splitPaneUI).updateLayoutManager();
			}
			else if (numComps == 1) {
				gbLayout.setConstraints(comp, gbc);
				super.add(comp);

				// change constraints of first one
				Component firstComp = this.getComponent(0);
				GridBagConstraints firstGBC = gbLayout.getConstraints(firstComp);
				firstGBC.anchor = GridBagConstraints.SOUTH;

				gbLayout.setConstraints(firstComp, firstGBC);
			} else {
				gbLayout.setConstraints(comp, gbc);
				super.add(comp);

				// make previous last component not be stretchy
				Component oldLastComp = this.getComponent(numComps-1);
				GridBagConstraints lastGBC = gbLayout.getConstraints(oldLastComp);
				lastGBC.weighty = 0.0;
				lastGBC.anchor = GridBagConstraints.CENTER;

				gbLayout.setConstraints(oldLastComp, lastGBC);
			}
		}
		return comp;
	}

	/**
	 * Remove the component passed in
	 *
	 * @param comp - the component removed from this container
	 */
	public void remove(Component comp) {
		// Unknown components are ignored.
		int compindex = -1;
		int numComps = this.getComponentCount();
		for (int i = 0; i < numComps; i++) {
			if (getComponent(i) == comp) {
				compindex = i;
				break;
			}
		}
		if (compindex == -1)
			return;
		// Removing the last child returns the divider to its preferred thin size and refreshes the
		// split layout.
		if (numComps == 1) {
			super.remove(comp);
			splitPane.setDividerSize(prefDividerSize);
			((PortalSplitPaneWithDividerContainerUI)splitPaneUI).updateLayoutManager();
		} else if (orientation == JSplitPane.VERTICAL_SPLIT) {
			if (compindex == 0) {
				// update the new first one
				Component newTopComp = this.getComponent(1);
				GridBagConstraints gbc = gbLayout.getConstraints(newTopComp);
				// The new first child stays stretchy; with one left it is centered, otherwise
				// pushed to the far edge.
				if (numComps > 2) {
					gbc.anchor = GridBagConstraints.EAST;
				} else {
					gbc.anchor = GridBagConstraints.CENTER;
				}
				gbc.weightx = 1.0;
				gbLayout.setConstraints(newTopComp,gbc);
				super.remove(comp);
			} else if (compindex == numComps - 1) {
				Component newBottomComp = this.getComponent(compindex - 1);
				GridBagConstraints gbc = gbLayout.getConstraints(newBottomComp);

				// make new last comp stretch to fill
				gbc.weightx = 1.0;
				// The new last child takes the stretch weight; its anchor is centered when it will
				// be alone.
				if (numComps > 2) {
					gbc.anchor = GridBagConstraints.WEST;
				} else {
					gbc.anchor = GridBagConstraints.CENTER;
				}

				gbLayout.setConstraints(newBottomComp,gbc);
				super.remove(comp);
			} else {
				// Removing a middle child leaves the first and last constraints unchanged.
				super.remove(comp);
			}
		} else {
			if (compindex == 0) {
				// update the new top one
				Component newTopComp = this.getComponent(1);
				GridBagConstraints gbc = gbLayout.getConstraints(newTopComp);
				if (numComps > 2) {
					gbc.anchor = GridBagConstraints.SOUTH;
				} else {
					gbc.anchor = GridBagConstraints.CENTER;
				}
				gbc.weighty = 1.0;
				gbLayout.setConstraints(newTopComp,gbc);
				super.remove(comp);
			} else if (compindex == numComps - 1) {
				Component newBottomComp = this.getComponent(compindex - 1);
				GridBagConstraints gbc = gbLayout.getConstraints(newBottomComp);

				// make bottom comp stretch to fill
				gbc.weighty = 1.0;
				if (numComps > 2) {
					gbc.anchor = GridBagConstraints.NORTH;
				} else {
					gbc.anchor = GridBagConstraints.CENTER;
				}

				gbLayout.setConstraints(newBottomComp,gbc);
				super.remove(comp);
			} else {
				super.remove(comp);
			}
		}
	}

	/**
	 * Returns the preferred size that this divider container wants to have.
	 *
	 * @return Dimension.  If empty, the minimum size stretched to the parent's extent,
	 *         otherwise the size specified by the layout.
	 */
	public Dimension getPreferredSize() {
		Dimension minSize = gbLayout.preferredLayoutSize(this);
		if (getComponentCount() == 0) {
			// An empty divider spans the parent along the divider's length, or Integer.MAX_VALUE
			// with no parent yet.
			minSize = this.getMinimumSize();
			if (orientation == JSplitPane.VERTICAL_SPLIT) {
				if (this.getParent() != null)
					minSize.width = this.getParent().getSize().width;
				else
					minSize.width = Integer.MAX_VALUE;
			} else {
				if (this.getParent() != null)
					minSize.height = this.getParent().getSize().height;
				else
					minSize.height = Integer.MAX_VALUE;
			}
		}
		return minSize;
	}

	/**
	 * Returns the minimum size that we can be.
	 *
	 * @return Dimension
	 */
	public Dimension getMinimumSize() {
		if (getComponentCount() > 0)
			return gbLayout.minimumLayoutSize(this);
		else {
			if (orientation == JSplitPane.VERTICAL_SPLIT) {
				// An empty divider is 10 pixels long and prefDividerSize thick.
				return new Dimension(10,prefDividerSize);
			} else {
				return new Dimension(prefDividerSize,10);
			}
		}
	}

	/**
	 * Returns the maximum size that we can be.
	 *
	 * @return Dimension - the size.
	 */
	public Dimension getMaximumSize() {
		Dimension maxSize = gbLayout.maximumLayoutSize(this);
		Dimension prefSize = getPreferredSize();
		if (orientation == JSplitPane.VERTICAL_SPLIT) {
			// Thickness is capped at the preferred thickness, so the split pane cannot widen the
			// divider beyond its contents.
			maxSize.height = prefSize.height;
			if (getComponentCount() == 0)
				maxSize.width = Integer.MAX_VALUE;
		} else {
			maxSize.width = prefSize.width;
			if (getComponentCount() == 0)
				maxSize.height = Integer.MAX_VALUE;
		}
		return maxSize;
	}
}
