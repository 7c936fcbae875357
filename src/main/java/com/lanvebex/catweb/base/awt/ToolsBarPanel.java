package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class provides the toolbar on the corners of PortalPane or PinGroup.<br>
 * In PortalPane, all the toolbars are on one, but each PinGroup has a ToolsBar
 * created from this class.<br>
 * <br>
 * A simple ToolsBar is horizontal and contains a splitter between this place
 * to otherCanvasBar available.<br>
 * The both components are in a ToolBarScrollPanel to give the scrolling.<br>
 * <br>
 * A ToolsBar on a PinGroup, otherwise in vertical orientation, will only
 * contain a place to other CanvasBars.Toolbar on the PinGroup's border<br>
 * <br>
 *
 */
public class ToolsBarPanel extends Container implements ActionListener {

	static public final int HORIZONTAL = 0;
	static public final int VERTICAL = 1;
	private ToolBarScrollPanel scrollBar;
	private Container viewContainer;
	private Container leftPanel;
	private Container rightPanel;
	protected ImageButton propertyButton;
	protected ImageButton helpButton;
	private GridBagLayout gbLayout;
	private GridBagConstraints gbConstr;
	private int orientation;

	private static transient Image helpImage;
	private static transient Image propertiesImage;
	private static transient Image helpImageFocus;
	private static transient Image propertiesImageFocus;

	static {
		// The images are loaded once for all instances and waited for, so they are ready before
		// any button is built.
		propertiesImage = ImageLoader.loadImagefromClassRoot("Resources/I_OptionsCATlet.gif");
		helpImage = ImageLoader.loadImagefromClassRoot("Resources/I_ShowHelpTopic.gif");
		propertiesImageFocus = ImageLoader.loadImagefromClassRoot("Resources/IF_OptionsCATlet.gif");
		helpImageFocus = ImageLoader.loadImagefromClassRoot("Resources/IF_ShowHelpTopic.gif");
		ImageLoader.waitForImages(new Image[] { ToolsBarPanel.propertiesImage, ToolsBarPanel.propertiesImageFocus,
				ToolsBarPanel.helpImage, ToolsBarPanel.helpImageFocus });
	}

	/**
	 * Constructor by default.<br>
	 * The orientation is horizontal.
	 */
	public ToolsBarPanel() {
		this(HORIZONTAL, true);
	}

	/**
	 * Constructor with the orientation.<br>
	 *
	 * @param pOrientation
	 *            The orientation (vertical -> align toolbars at the right,
	 *            horizontal -> align toolbars at the left
	 */
	public ToolsBarPanel(int pOrientation) {
		this(pOrientation, false);
	}

	/**
	 * Constructor with the orientation.<br>
	 *
	 * @param pOrientation
	 *            The orientation (vertical -> align toolbars at the right,
	 *            horizontal -> align toolbars at the left
	 *
	 * @param pCreateGlobalToolsBarRegion
	 *            specifies wether the global tools bar region should be created.
	 */
	public ToolsBarPanel(int pOrientation, boolean pCreateGlobalToolsBarRegion) {
		super();
		orientation = pOrientation;
		setBackground(PortalColors.getBackground());
		gbLayout = new GridBagLayout();
		gbConstr = new GridBagConstraints();
		setLayout(gbLayout);
		gbConstr.gridx = 0;
		gbConstr.gridy = 0;
		// With gridwidth and gridheight at 0, which is GridBagConstraints.RELATIVE, the scroll
		// panel takes the whole layout as its only child.
		gbConstr.gridwidth = 0;
		gbConstr.gridheight = 0;
		gbConstr.fill = GridBagConstraints.NONE;
		gbConstr.weightx = 1.0;
		gbConstr.weighty = 1.0;
		scrollBar = new ToolBarScrollPanel(orientation);
		leftPanel = new CATContainer();
		leftPanel.setLayout(new GridBagLayout());
		// Horizontal bars hold the left panel and, optionally, the properties/help panel inside
		// the scrolling view; vertical bars scroll the left panel alone.
		if (orientation == HORIZONTAL) {
			// Layout
			gbConstr.insets = new Insets(5, 0, 5, 5);
			gbConstr.anchor = GridBagConstraints.WEST;
			gbLayout.setConstraints(scrollBar, gbConstr);
			super.add(scrollBar);

			// Custom CATlet properties
			rightPanel = new CATContainer();
			rightPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			propertyButton = new RoundImageButton(propertiesImage, propertiesImageFocus, BaseLanguage.getWidgetsString("Button_Properties"));

			helpButton = new RoundImageButton(helpImage, helpImageFocus, BaseLanguage.getWidgetsString("Button_Help"));

			propertyButton.addActionListener(this);
			helpButton.addActionListener(this);

			rightPanel.add(new BitmapSeparator(0));
			rightPanel.add(propertyButton);
			rightPanel.add(helpButton);

			viewContainer = new CATContainer();
			GridBagLayout localLayout = new GridBagLayout();
			GridBagConstraints localConstr = new GridBagConstraints();
			viewContainer.setLayout(localLayout);
			localConstr.gridx = 0;
			localConstr.gridy = 0;
			localConstr.fill = GridBagConstraints.NONE;
			// With the global region the left panel takes no extra width, so the right panel,
			// weighted 1.0 and anchored west, sits just after the tools; without it the left panel
			// takes the space.
			if (pCreateGlobalToolsBarRegion)
				localConstr.weightx = 0;
			else
				localConstr.weightx = 1.0;
			localConstr.weighty = 1.0;
			localConstr.anchor = GridBagConstraints.WEST;
			localLayout.setConstraints(leftPanel, localConstr);
			viewContainer.add(leftPanel);

			if (pCreateGlobalToolsBarRegion) {
				localConstr.weightx = 1.0;
				localConstr.gridx = 1;
				localLayout.setConstraints(rightPanel, localConstr);
				viewContainer.add(rightPanel);
			}

			scrollBar.setView(viewContainer);
		} else {
			// Layout
			gbConstr.insets = new Insets(0, 5, 5, 5);
			gbConstr.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(scrollBar, gbConstr);
			super.add(scrollBar);
			scrollBar.setView(leftPanel);
		}

		validate();
	} // End of constructor

	/**
	 * Cleanup.
	 */
	public void cleanup() {
		// propertyButton is non-null only for horizontal bars, so the right panel and view
		// container exist only in that case.
		if (propertyButton != null) {
			propertyButton.removeActionListener(this);
			helpButton.removeActionListener(this);

			rightPanel.removeAll();
			viewContainer.removeAll();
		}

		// Because leftPanel is set to null after this, a second cleanup call throws
		// NullPointerException.
		leftPanel.removeAll();
		super.removeAll();
		scrollBar.cleanup();
		propertyButton = null;
		helpButton = null;
		rightPanel = null;
		leftPanel = null;
	}

	/**
	 * Makes visible or invisible the toolbar which contains the standart
	 * buttons (Properties and Help for the actual CATlet).<br>
	 *
	 * @param pVisible
	 *            true for visible
	 */
	public void setVisibleDefaultToolBar(boolean pVisible) {
		// rightPanel exists only for horizontal bars, so for vertical ones this does nothing.
		if (rightPanel != null) {
			if (pVisible) {
				if (rightPanel.getParent() != null) {
					rightPanel.setVisible(pVisible);
				} else {
					// The rightPanel and the help on each CATlet of the
					// Pane will be visible
					GridBagLayout viewGBLayout = (GridBagLayout) viewContainer.getLayout();
					// The right panel was never added when the global region was not requested;
					// the left panel gives up its width weight so the right panel follows it
					// directly.
					GridBagConstraints gridBagConstraints = viewGBLayout.getConstraints(leftPanel);
					gridBagConstraints.weightx = 0.0;
					viewGBLayout.setConstraints(leftPanel, gridBagConstraints);
					gridBagConstraints.fill = GridBagConstraints.NONE;
					gridBagConstraints.weightx = 1.0;
					gridBagConstraints.anchor = GridBagConstraints.WEST;
					gridBagConstraints.gridx = 1;
					gridBagConstraints.gridy = 0;
					viewGBLayout.setConstraints(rightPanel, gridBagConstraints);
					viewContainer.add(rightPanel);
				}
			} else {
				// Hiding removes the panel from the layout, and the left panel takes back the free
				// width.
				viewContainer.remove(rightPanel);
				GridBagLayout viewGBLayout = (GridBagLayout) viewContainer.getLayout();
				GridBagConstraints gridBagConstraints = viewGBLayout.getConstraints(leftPanel);
				gridBagConstraints.weightx = 1.0;
				viewGBLayout.setConstraints(leftPanel, gridBagConstraints);
			}
			validate();
		}
	}

	/**
	 * Adds a component to the left panel of tools bar.<br>
	 * This add checks the class of component to invoke the super.add on the good
	 * container (for the right toolbar, when the PinGroup is horizontal).<br>
	 * <br>
	 * This method can be overrided to check the constraints of each component
	 * added to know: if it's a special PopupMenu, or a mouse listener, or ...
	 *
	 * @param c
	 *            The component to add. Here, the component can be a
	 *            BitmapSeparator for example.
	 * @return the component added
	 */
	@Override
	public Component add(Component c) {
		// PinCanvas instances are ignored here and must be added to the container in another way;
		// remove() still handles them via super.remove.
		if (c instanceof PinCanvas) {
			// These special cases are already treated by PinGroup
			return c;
		} else if (c instanceof BitmapSeparator && leftPanel.getComponentCount() == 0) {
			// You avoid a bar without any component before...
			return c;
		}

		// gbConstr is shared with the constructor layout, so every field used below is reset on
		// each call.
		gbConstr.fill = GridBagConstraints.NONE;
		gbConstr.gridwidth = 1;
		gbConstr.gridheight = 1;

		if (orientation == HORIZONTAL) {
			gbConstr.weightx = 0;
			// A TextField stretches horizontally; the scroll panel and left panel are switched to
			// fill so the field can grow, and the right panel gives up its width weight.
			if (c instanceof TextField) {
				gbConstr.weightx = 1.0;
				gbConstr.fill = GridBagConstraints.HORIZONTAL;

				// you change the mode of scrollbar and toolsbarpanel & put his
				// leftpanel to 1.0
				GridBagConstraints localConstr = gbLayout.getConstraints(scrollBar);
				localConstr.fill = GridBagConstraints.HORIZONTAL;
				gbLayout.setConstraints(scrollBar, localConstr);

				GridBagConstraints tempConstr = (((GridBagLayout) viewContainer.getLayout()).getConstraints(leftPanel));

				tempConstr.fill = GridBagConstraints.HORIZONTAL;
				tempConstr.weightx = 1.0;
				((GridBagLayout) viewContainer.getLayout()).setConstraints(leftPanel, tempConstr);

				// Calls getParent on rightPanel without a null check, so a TextField added to a
				// horizontal bar requires the right panel to exist, which holds for horizontal
				// bars.
				if (rightPanel.getParent() != null) {
					tempConstr = (((GridBagLayout) viewContainer.getLayout()).getConstraints(rightPanel));
					tempConstr.weightx = 0;
					((GridBagLayout) viewContainer.getLayout()).setConstraints(rightPanel, tempConstr);
				}
			}

			gbConstr.weighty = 0.0;
			gbConstr.anchor = GridBagConstraints.WEST;
			// Each new component goes in the next free cell: the next column when horizontal, the
			// next row when vertical; e.g. with 3 tools the fourth gets gridx=3.
			gbConstr.gridx = leftPanel.getComponentCount();
			gbConstr.gridy = 0;
		} else {
			gbConstr.weightx = 0.0;
			gbConstr.weighty = 0.0;
			gbConstr.anchor = GridBagConstraints.NORTH;
			gbConstr.gridx = 0;
			gbConstr.gridy = leftPanel.getComponentCount();
		}
		((GridBagLayout) leftPanel.getLayout()).setConstraints(c, gbConstr);
		leftPanel.add(c);
		leftPanel.invalidate();
		return c;
	}

	/**
	 * Adds a component to the left panel of tools bar with the given
	 * constraints.<br>
	 *
	 * @param localConstr
	 *            The constraints of the component.
	 * @param c
	 *            The component to add.
	 * @return the component added
	 */
	public Component add(GridBagConstraints localConstr, Component c) {
		((GridBagLayout) leftPanel.getLayout()).setConstraints(c, localConstr);
		return leftPanel.add(c);
	}

	/**
	 * Removes a component to the left panel of tools bar.<br>
	 * This remove was overrided to the remove of the real component added by
	 * the user into the good container.<br>
	 *
	 * @param c
	 *            The component to remove.
	 */
	@Override
	public void remove(Component c) {
		if (c instanceof PinCanvas)
			super.remove(c);
		else
			leftPanel.remove(c);
	}

	/**
	 * Action performed on these two buttons.<br>
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Any event not from the properties button opens help, since only these two buttons are
		// listened to.
		if (e.getSource() == propertyButton)
			CommonSupport.showCATletProperties();
		else
			CommonSupport.showCATletHelp();
	}

	/**
	 * Retrieves the orientation.<br>
	 *
	 * @return orientation
	 */
	public int getOrientation() {
		return orientation;
	}
} // End of class
