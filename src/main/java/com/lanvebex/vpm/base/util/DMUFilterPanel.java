/*
 * Builds a BorderLayout panel. The banner goes in the north, an optional filter component in the
 * centre, and, unless the mode is NONE, a zone of command buttons in the south. The three-argument
 * constructor chains to the two-argument one, which places the banner and buttons, and then adds
 * the filter. The OK, Cancel and Reset buttons can be read back, and a button the mode did not
 * create is returned as null. firePropertyChange prints string old and new values to the console
 * before passing the change on to the superclass.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A DMUFilterPanel is a panel with a banner and a filter.
 */
public class DMUFilterPanel extends JPanel {
	// Behavior of container : none, Ok/Cancel or Ok/Reset/Cancel

	/**
	 * Value identifier
	 */
	public static int NONE = 0;
	/**
	 * Any mode other than NONE adds OK and Cancel buttons; RESET_OK_CANCEL also adds a Reset
	 * button between them.
	 */
	public static int OK_CANCEL = 1;
	public static int RESET_OK_CANCEL = 2;

	private CATJOvalButton myBtnOK;
	private CATJOvalButton myBtnCANCEL;
	private CATJOvalButton myBtnRESET;
	private Component myBanner;
	private CATJZoneSeparator myCommands;
	/**
	 * This field holds the mode given to the constructor, returned by getCommands.
	 */
	private int Mode;

	private Trace trace = Trace.getInstance("AttributeFilter");

	/**
	 * Constructor.
	 */
	public DMUFilterPanel() {
		this(NONE, null);
		trace.println("DMUFilterPanel()");
	}

	/**
	 * Constructor.
	 */
	public DMUFilterPanel(int aMode) {
		this(aMode, null);
		trace.println("DMUFilterPanel(int)");
	}

	/**
	 * Constructor : create banner and buttons.
	 */
	public DMUFilterPanel(int aMode, Component aBanner) {

		super(new BorderLayout());
		trace.println("DMUFilterPanel(int, Component)");
		Mode = aMode;

		// A null banner is replaced by the default banner titled "Filter" with the IS_Filter icon.
		if (aBanner == null) {
			setBanner(createDMUFilterBanner("Filter"));
		} else {
			setBanner(aBanner);
		}
		if (aMode != NONE) {

			// Buttons
			trace.println("DEVTRC creation of the OK button with title " + VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
			myBtnOK = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
			myBtnCANCEL = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
			myCommands = new CATJZoneSeparator();
			myCommands.add(myBtnOK);
			// Buttons are added in OK, Reset, Cancel order, so Reset sits between the other two
			// when present.
			if (aMode == RESET_OK_CANCEL) {
				myBtnRESET = new CATJOvalButton(BaseV4Language.getWidgetsString("Reset_Label"));
				myCommands.add(myBtnRESET);
			}
			myCommands.add(myBtnCANCEL);
			add("South", myCommands);

		}
		// Sets a starting size of 600 by 400; a parent's layout manager may still resize the
		// panel.
		this.setSize(new Dimension(600, 400));
	}

	/**
	 * Constructor : create banner and buttons with filter as default.
	 */
	public DMUFilterPanel(int aMode, Component aBanner, Component aFilterRep) {

		this(aMode, aBanner);
		// The filter goes into the Center region, between the banner and the command zone.
		setFilterRep(aFilterRep);
		trace.println("DMUFilterPanel(int, Component, Component)");

	}

	/**
	 * Banner creation.
	 */
	public static CATJBanner createDMUFilterBanner(String header) {
		Icon[] anIcon = new Icon[1];
		Image image = ImageLoader.loadImagefromClassRoot("Resources/IS_Filter.gif");
		ImageLoader.waitForImage(image);
		anIcon[0] = new ImageIcon(image);

		return new CATJBanner(header, anIcon);
	}

	/*
	 * Wrap for super
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		System.out.println("DEVTRC DMUFilterPanel calling firePropertyChange on super for property " + propertyName);
		if (oldValue instanceof String) {
			String aString = (String) oldValue;
			System.out.println("  old value is a string : " + aString);
		}
		if (newValue instanceof String) {
			String aString = (String) newValue;
			System.out.println("  new value is a string : " + aString);
		}
		super.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void setFilterRep(Component aComp) {
		add("Center", aComp);
	}

	public void setBanner(Component aComp) {
		// Removing the old banner first leaves only the new one in the North region when the
		// banner is replaced after construction.
		if (myBanner != null)
			remove(myBanner);
		myBanner = aComp;
		add("North", myBanner);
	}

	public Component getBanner() {
		return myBanner;
	}

	public int getCommands() {
		// Returns the mode given to the constructor, such as OK_CANCEL, not the command zone
		// component.
		return Mode;
	}

	/**
	 * Sets visible or invisible the Zone of commands (Ok, Cancel buttons...).
	 */
	public void setVisibleCommands(boolean visible) {
		// In NONE mode no command zone exists, so this call does nothing.
		if (myCommands != null) {
			myCommands.setVisible(visible);
		}

	}

	public JButton getOKButton() {
		trace.println("DEVTRC DMUFilterPanel.getOKButton");
		if (myBtnOK != null) {
			trace.println("DEVTRC button OK is not null");
		}
		return myBtnOK;
	}

	/**
	 * Null when the mode is NONE.
	 */
	public JButton getCancelButton() {
		return myBtnCANCEL;
	}

	/**
	 * Null unless the mode is RESET_OK_CANCEL.
	 */
	public JButton getResetButton() {
		return myBtnRESET;
	}

}
