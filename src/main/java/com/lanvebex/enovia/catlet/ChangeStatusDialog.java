/*
 * Builds and centres a change-status dialog whose top panel depends on the transitions it is
 * given. It shows two combos, each starting on an empty choice, when real-object transitions are
 * passed; one combo for several transitions; or a fixed label for a single one. Every public
 * constructor delegates to the private one, which lays out both panels, routes window closing to
 * the cancel button and queues setVisible on the event thread. The caller wires listeners to
 * transitButton and cancelButton, then reads getTransition, getRealObjTransition, getComments and
 * simCB once a button fires.
 */
package com.lanvebex.enovia.catlet;

import com.lanvebex.catweb.base.awt.CATJTextArea;
import com.lanvebex.catweb.base.awt.JBitmapPanel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * Dialog offering the status transitions of an ENOVIA object (ECR, work item, affected object,
 * document), with a comment field and an optional "simulate" check box. An affected object may
 * also be offered the transitions of the real object it refers to.
 * Callers attach listeners to the public buttons; the dialog is shown once the constructor has
 * returned, so those listeners are in place before a modal dialog blocks.
 */
public class ChangeStatusDialog extends JDialog {

	/**
	 * Created in DefineBottomPanel during construction, so both buttons are non-null once any
	 * constructor returns.
	 */
	public JButton transitButton;
	public JButton cancelButton;
	/**
	 * Checked when the transition is only to be simulated; shown when asked for by the caller.
	 */
	public JCheckBox simCB;

	/**
	 * Given the comment attribute as its component name, so the caller can tell from the name
	 * which attribute the text belongs to.
	 */
	private CATJTextArea description;
	private JComboBox transitionCombo;
	private JLabel singleTransition;
	/**
	 * Created only in the affected-object form; getRealObjTransition reports its null value as
	 * "not offered".
	 */
	private JComboBox realObjTransitionCombo;

	private static final String str_change_status     = EnoviaLanguage.LifecycleRB.getString("str_change_status");
	private static final String str_comment           = EnoviaLanguage.LifecycleRB.getString("str_comment");
	private static final String str_ok                = EnoviaLanguage.LifecycleRB.getString("str_OK");
	private static final String str_cancel            = EnoviaLanguage.LifecycleRB.getString("str_cancel");
	private static final String msg_single_transition = EnoviaLanguage.LifecycleRB.getString("msg_single_transition");
	private static final String str_simulate          = "Simulate";
	private static final String str_current_status    = "Current status";

	/**
	 * Label rows get a narrow right inset, while other rows get equal insets on both sides.
	 */
	private static final Insets labelInsets = new Insets(6,8,6,2);
	private static final Insets otherInsets = new Insets(6,8,6,8);

	//---------------------------- CONSTRUCTORS ----------------------------

	/**
	 * Dialog offering the transitions of one object.
	 *
	 * @param parent           frame owning the dialog
	 * @param transitions      the transitions to choose from
	 * @param modal            whether the dialog blocks its owner
	 * @param commentAttribute name of the attribute the comment is stored in (name of the comment field)
	 * @param objectType       type of the object changed, shown in the title
	 * @param simulate         whether the "simulate" check box is offered
	 */
	public ChangeStatusDialog(Frame parent, String[] transitions, boolean modal,
			String commentAttribute, String objectType, boolean simulate) {
		// Passes null for the real-object transitions, so the top panel takes the single-object
		// path.
		this(parent, transitions, null, modal, commentAttribute, objectType, simulate, null, null);
	}

	/**
	 * Same as the six-argument form, also showing the current status of the object.
	 *
	 * @param status the current status, not shown when null or empty
	 */
	public ChangeStatusDialog(Frame parent, String[] transitions, boolean modal,
			String commentAttribute, String objectType, boolean simulate, String status) {
		this(parent, transitions, null, modal, commentAttribute, objectType, simulate, status, null);
	}

	/**
	 * Dialog for an affected object: offers its own transitions and those of the real object it
	 * refers to. Either choice may be left empty.
	 *
	 * @param realObjTransitions transitions of the real object
	 * @param realObjName        name of the real object, labels its transitions
	 */
	public ChangeStatusDialog(Frame parent, String[] transitions, String[] realObjTransitions,
			boolean modal, String commentAttribute, String objectType, boolean simulate,
			String realObjName) {
		this(parent, transitions, realObjTransitions, modal, commentAttribute, objectType, simulate, null, realObjName);
	}

	private ChangeStatusDialog(Frame parent, String[] transitions, String[] realObjTransitions,
			boolean modal, String commentAttribute, String objectType, boolean simulate,
			String status, String realObjName) {

		// A null or empty objectType leaves the bare title; otherwise the type is appended after "
		// - ".
		super(parent, (objectType == null || objectType.length() == 0)
				? str_change_status : str_change_status + " - " + objectType, modal);

		getContentPane().setLayout(new GridLayout(1,1));
		JPanel backgroundPanel = new JPanel(new BorderLayout());
		getContentPane().add(backgroundPanel);

		backgroundPanel.add(BorderLayout.CENTER,
				DefineTopPanel(transitions, realObjTransitions, realObjName, status, commentAttribute, simulate));
		backgroundPanel.add(BorderLayout.SOUTH, DefineBottomPanel());

		// Closing the window counts as pressing cancel, so the caller's listener ends the command.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// With DO_NOTHING_ON_CLOSE set, the window's close button does nothing on its own and
		// instead fires the cancel button's listeners, so both ways out run the same caller code.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelButton.doClick();
			}
		});

		// pack must come first so that getSize returns the laid-out size used for centring.
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		// The clamped size only feeds the centring arithmetic below; it is never set on the
		// dialog. Example: a 1280x1024 screen and a 400x300 dialog give the location (440, 362).
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		setLocation((screenSize.width / 2) - (frameSize.width / 2), (screenSize.height / 2) - (frameSize.height / 2));

		// Shown later on the event thread: callers add their button listeners after the
		// constructor returns, which a modal dialog shown here would block.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// If the caller disposes of the dialog before this queued task runs, the dialog is
				// never shown.
				if (isDisplayable()) {
					setVisible(true);
				}
			}
		});
	}

	//---------------------------- DEFINE ----------------------------

	/**
	 * Builds the top panel: current status, transition choice(s), comment area and simulate box.
	 *
	 * @return JPanel : the initialized panel
	 */
	private JPanel DefineTopPanel(String[] transitions, String[] realObjTransitions, String realObjName,
			String status, String commentAttribute, boolean simulate) {

		JPanel panel = new JPanel(new GridBagLayout());
		int row = 0;

		// The status row is added only for a non-empty status. row counts up, so each following
		// component lands on the next grid row.
		if (status != null && status.length() > 0) {
			addComponent(panel, new JLabel(str_current_status + ": " + status), 0, row++, 2, 0.0, labelInsets);
		}

		// transitions must still be non-null here, because withEmptyChoice copies it.
		if (realObjTransitions != null) {
			// Both choices start empty: the user may promote either object or both.
			transitionCombo = new JComboBox(withEmptyChoice(transitions));
			addComponent(panel, transitionCombo, 0, row++, 2, 0.0, otherInsets);
			addComponent(panel, new JLabel(realObjName == null ? "" : realObjName), 0, row++, 2, 0.0, labelInsets);
			realObjTransitionCombo = new JComboBox(withEmptyChoice(realObjTransitions));
			addComponent(panel, realObjTransitionCombo, 0, row++, 2, 0.0, otherInsets);
		} else if (transitions.length > 1) {
			transitionCombo = new JComboBox(transitions);
			addComponent(panel, transitionCombo, 0, row++, 2, 0.0, otherInsets);
		} else {
			addComponent(panel, new JLabel(msg_single_transition), 0, row++, 2, 0.0, labelInsets);
			JPanel transPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			transPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			// getTransition reads this label when no combo was built.
			singleTransition = new JLabel(transitions[0]);
			transPanel.add(singleTransition);
			addComponent(panel, transPanel, 0, row++, 2, 0.0, otherInsets);
		}

		// Only this label spans one column; every other row spans two.
		addComponent(panel, new JLabel(str_comment + ":"), 0, row++, 1, 0.0, labelInsets);
		description = new CATJTextArea(4,10);
		description.setName(commentAttribute);
		JScrollPane descriptionScroll = new JScrollPane(description);
		descriptionScroll.setViewportBorder(BorderFactory.createLineBorder(getBackground().brighter()));
		// The comment area is the only row with weighty 1.0, so it takes all the extra height when
		// the dialog grows.
		addComponent(panel, descriptionScroll, 0, row++, 2, 1.0, otherInsets);

		// Created even when not shown, so callers may read simCB.isSelected() without a null
		// check. When it is not shown it stays unchecked unless set in code.
		simCB = new JCheckBox(str_simulate);
		if (simulate) {
			addComponent(panel, simCB, 0, row++, 2, 0.0, labelInsets);
		}
		return panel;
	}

	/**
	 * Builds the bottom panel holding the OK and cancel buttons.
	 *
	 * @return JBitmapPanel : the initialized panel
	 */
	private JBitmapPanel DefineBottomPanel() {
		Image pBGImage = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
		ImageLoader.waitForImage(pBGImage);

		JBitmapPanel panel = new JBitmapPanel(pBGImage);
		panel.setScale(true);
		panel.setBorder(new EtchedBorder());
		transitButton = new JButton(str_ok);
		cancelButton = new JButton(str_cancel);
		transitButton.setOpaque(true);
		cancelButton.setOpaque(true);
		panel.add(transitButton);
		panel.add(cancelButton);
		// Pressing Enter in the dialog presses the OK button.
		getRootPane().setDefaultButton(transitButton);
		return panel;
	}

	private static String[] withEmptyChoice(String[] choices) {
		// Example: {"A","B"} gives {"", "A", "B"}, so the combo opens on the empty choice and an
		// untouched combo returns "".
		String[] list = new String[choices.length + 1];
		list[0] = "";
		System.arraycopy(choices, 0, list, 1, choices.length);
		return list;
	}

	private static void addComponent(Container parent, Component child, int gridx, int gridy,
			int gridwidth, double weighty, Insets insets) {
		GridBagConstraints gbc = new GridBagConstraints();
		// fill BOTH together with weightx 1.0 makes every component stretch across the full width.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = weighty;
		gbc.insets = insets;
		((GridBagLayout)parent.getLayout()).setConstraints(child, gbc);
		// parent must use a GridBagLayout, because the constraints are set on its layout through a
		// cast before the child is added.
		parent.add(child);
	}

	//---------------------------- GETTERS ----------------------------

	/**
	 * @return String : the selected transition ("" when none was chosen)
	 */
	public String getTransition() {
		// The combo exists when several transitions were given or the affected-object form was
		// used; otherwise the single label's fixed text is returned.
		if (transitionCombo != null)
			return (String)transitionCombo.getSelectedItem();
		return singleTransition.getText();
	}

	/**
	 * @return String : the selected transition of the real object, null when none was offered
	 */
	public String getRealObjTransition() {
		if (realObjTransitionCombo == null)
			return null;
		// Returns "" when the user left the real object's combo on its empty choice.
		return (String)realObjTransitionCombo.getSelectedItem();
	}

	/**
	 * @return String : the comment typed by the user
	 */
	public String getComments() {
		return description.getText();
	}
}
