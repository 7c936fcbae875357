package com.lanvebex.catweb.licensing.awt;

import com.lanvebex.catweb.base.catlet.model.LicenseORB;
import com.lanvebex.catweb.base.catlet.model.LicenseStatusORB;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Checkbox row for one license. When the license has instances, it also holds a sub-list with a
 * leading "Any License" entry, in which at most one instance is meant to stay selected and the
 * parent's state follows its instances.
 */
public class LicenseWidget extends Panel implements ItemListener, ItemSelectable {

	private LicenseORB license;
	private boolean isLicenseRequested;
	private Checkbox licCheckbox;
	private Label licLabel;
	private Label statusLabel;
	private Trace trace = Trace.getInstance("Licensing");

	private LicenseWidget[] instancesWidgetTab;

	public LicenseWidget(LicenseORB license1) {
		license = license1;

		// A null license leaves an empty panel whose checkbox and labels stay null, so any later
		// call to setState or getSelectedObjects on it would fail.
		if (license == null) {
			trace.println("Can't construct a widget for a null license");
			return;
		}

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(gridbag);

		trace.println("Create license for " + license.id);

		// check box
		licCheckbox = new Checkbox();
		licCheckbox.addItemListener(this);
		licCheckbox.setState(license.requested);
		isLicenseRequested = license.requested;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(licCheckbox, constraints);
		add(licCheckbox);

		// label
		licLabel = new Label(license.description);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(licLabel, constraints);
		add(licLabel);

		// status label
		statusLabel = new Label(license.statusLabel);
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(statusLabel, constraints);
		add(statusLabel);

		// Licenses with NoLicense status are shown greyed out so they cannot be ticked.
		if (license.status == LicenseStatusORB.NoLicense) {
			if (licCheckbox != null) {
				licCheckbox.setEnabled(false);
			}
			if (licLabel != null) {
				licLabel.setEnabled(false);
			}
			if (statusLabel != null) {
				statusLabel.setEnabled(false);
			}
		}
		
		short nbInstances = license.nbInstances;

		// Created subinstances of the product
		if (nbInstances != 0) {
			Panel panel = new Panel();
			GridBagLayout gridbag2 = new GridBagLayout();
			GridBagConstraints constraints2 = new GridBagConstraints();
			panel.setLayout(gridbag2);

			// It is a list of available instances for the current product
			constraints.gridx = 1;
			constraints.gridy = 2;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.weightx = 1;
			constraints.anchor = GridBagConstraints.WEST;
			gridbag.setConstraints(panel, constraints);
			add(panel);

			// We create a tab of "license widget" for each instances
			instancesWidgetTab = new LicenseWidget[nbInstances + 1];

			// because we have to have the choice to chose only one instance of
			// the product, an "Any License" widget is constructed.
			// tab[0] = widget of a pseudo-license labelled "Any License"
			instancesWidgetTab[0] = new LicenseWidget("Any License");

			LicenseORB[] instancesTab = license.instances;

			for (int i = 0; i < instancesTab.length; i++) {
				instancesWidgetTab[i + 1] = new LicenseWidget(instancesTab[i]);
			}

			// Now we can add all the sub instance panel to the panel "panel"
			for (int i = 0; i < instancesWidgetTab.length; i++) {
				constraints2.gridx = 0;
				constraints2.gridy = i;
				constraints2.fill = GridBagConstraints.HORIZONTAL;
				constraints2.anchor = GridBagConstraints.WEST;
				constraints2.weightx = 1;
				gridbag2.setConstraints(instancesWidgetTab[i], constraints2);
				panel.add(instancesWidgetTab[i]);

				// We also add all the listener we need
				instancesWidgetTab[i].addItemListener(this);
			}

			// If the product is requested without any selected instance,
			// the special "Any License" instance gets selected

			if (getState()) {
				boolean somethingIsSelected = false;
				for (int i = 0; i < instancesWidgetTab.length; i++) {
					if (instancesWidgetTab[i].getState()) {
						somethingIsSelected = true;
						break;
					}
				}

				if (!somethingIsSelected) {
					instancesWidgetTab[0].setState(true); // for "Any License"
				}
			} else {
				// if the parent license is not requested but one of its
				// instances is, the parent becomes requested.
				boolean selectedInstancesWidgetTab = false;
				for (int i = 0; i < instancesWidgetTab.length; i++) {
					if (instancesWidgetTab[i].getState()) {
						selectedInstancesWidgetTab = true;
						break;
					}
				}

				if (selectedInstancesWidgetTab) {
					// Be sure that the parent is selected.
					setState(true);
				}
			}
		} else {
			// If the product have no instance, the "instancetWidgetTab" is
			// empty.
			instancesWidgetTab = new LicenseWidget[0];
		}
		validate();
	}

	/**
	 * Constructor for the "Any License" pseudo entry. It has no LicenseORB and no status label,
	 * and it always starts unticked.
	 */
	public LicenseWidget(String label) {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(gridbag);

		// check box
		licCheckbox = new Checkbox();
		licCheckbox.addItemListener(this);
		licCheckbox.setState(false);
		isLicenseRequested = false;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(licCheckbox, constraints);
		add(licCheckbox);

		// Label
		licLabel = new Label(label);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(licLabel, constraints);
		add(licLabel);

		validate();
	}

	// should never be overriden
	public boolean getState() {
		return isLicenseRequested;
	}

	// should never be overriden
	public void setState(boolean b) {
		// Returning early when the state is unchanged stops the parent and child listeners from
		// calling each other in an endless loop.
		if (getState() == b) {
			return;
		}

		isLicenseRequested = b;
		if (license != null && license.nbInstances != 0) { // a product license
			if (b) {

				// If the state is "true", the parent LicenseORB must have the
				// "checkBox" check.
				// And at least one child have to be check.
				licCheckbox.setState(true);

				// We have to check is all the instance are not selected.
				boolean noInstanceSelected = true;
				for (int i = 0; i < instancesWidgetTab.length; i++) {
					if (instancesWidgetTab[i].getState()) {
						noInstanceSelected = false;
						break;
					}
				}

				if (noInstanceSelected) {
					// If the user want to select a product without any
					// specified
					// instance, we have to set to check the first widget
					// "Any License"
					instancesWidgetTab[0].setState(true);
				}

			} else {
				// If the state is "false", all the subInstances must not be
				// checked and the checkBox of the parent too
				licCheckbox.setState(false);
				for (int i = 0; i < instancesWidgetTab.length; i++) {
					if (instancesWidgetTab[i].getState()) {
						instancesWidgetTab[i].setState(false);
						// Only the first ticked child is cleared, which relies on the rule that at
						// most one child is selected at a time.
						break; // because only one is selected
					}
				}
			}

		} else { // a child or without instance license
			licCheckbox.setState(b);
		}

		// Fires after the state and the checkbox are updated, so listeners already see the new
		// value through getState.
		fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, this, (b == true ? ItemEvent.SELECTED : ItemEvent.DESELECTED)));
	}

	private Vector itemListeners = new Vector();

	public void addItemListener(ItemListener itemlistener) {
		itemListeners.addElement(itemlistener);
	}

	public void removeItemListener(ItemListener itemlistener) {
		itemListeners.removeElement(itemlistener);
	}

	public void fireItemEvent(ItemEvent event) {
		Vector targets;

		// Listeners are called on a copy, so a listener may add or remove listeners during the
		// event without upsetting this loop.
		targets = (Vector) itemListeners.clone();

		for (int i = 0; i < targets.size(); i++) {
			ItemListener target = (ItemListener) targets.elementAt(i);
			target.itemStateChanged(event);
		}
	}

	/**
	 * Returns null when unticked; otherwise returns a single-element array holding the label text.
	 */
	public Object[] getSelectedObjects() {
		Object[] toReturn = null;

		if (licCheckbox.getState() == true) {
			if (toReturn == null) {
				toReturn = new String[1];
			}
			toReturn[0] = licLabel.getText();

		}
		return toReturn;
	}

	public void itemStateChanged(ItemEvent e) {

		if (e.getSource() == licCheckbox) {
			// Dans le cas ou l'on change l'état du checkBox principal, i.e.
			// celui du licenseLabel
			setState(licCheckbox.getState());

		} else if (e.getSource() instanceof LicenseWidget) {
			// Dans le cas ou l'état du checkBox d'une option est changé

			LicenseWidget widgetSelected = null;
			for (int i = 0; i < instancesWidgetTab.length; i++) {
				if (e.getSource() == instancesWidgetTab[i]) {
					widgetSelected = instancesWidgetTab[i];
					break;
				}
			}

			if (widgetSelected == null) {
				// Ca ne veut rien devoir arriver
				return;
			} else {

				// The four cases below cover every combination of child state and parent state;
				// each one ends the handler because setState fires again.
				if (widgetSelected.getState() == true && getState() == false) {
					// Dans le cas ou l'on selectionne une des options et que le
					// parent ne soit pas checked:
					// Le parent doit être checked car au moins une des options
					// l'est
					setState(true); // On n'oublie pas que SetState fire
									// un evenement;
					return;
				}

				if (widgetSelected.getState() == true && getState() == true) {
					// Dans le cas ou l'on selectionne une des options et que le
					// parent soit checked:
					// La bonne option est selectionnée.
					// Il faut checker cette option et décheker les autres.
					for (int i = 0; i < instancesWidgetTab.length; i++) {
						// Unticks every other instance, which keeps the single selection inside
						// the group.
						if ((instancesWidgetTab[i].getState()) && (instancesWidgetTab[i] != widgetSelected)) {
							instancesWidgetTab[i].setState(false);
						}
					}
					return;
				}

				if (widgetSelected.getState() == false && getState() == false) {
					// Dans le cas ou l'on deselectionne une des options et que
					// le parent ne soit pas checked:
					// Donc tous les enfants sont deselectionnes.
					// RAS.
					return;
				}

				if (widgetSelected.getState() == false && getState() == true) {
					// Dans le cas ou l'on deselectionne une des options et que
					// le parent soit checked:
					// Il faut verifier si une autre option est selectionnee.
					boolean noInstanceSelected = true;
					for (int i = 0; i < instancesWidgetTab.length; i++) {
						if (instancesWidgetTab[i].getState()) {
							noInstanceSelected = false;
							break;
						}
					}
					// Si aucune autre option n'est selectionnee,
					// il faut decocher le parent
					if (noInstanceSelected) {
						setState(false);
					}
					return;
				}

			}
		} else {
			// Ce cas ne devrait jamais se produire ?
			return;
		}

	}

	/**
	 * Marks this license as requested and copies the tick state of each real instance onto its
	 * ORB. Index 0 is skipped because "Any License" has no ORB. It is called only for licenses the
	 * user has ticked.
	 */
	public LicenseORB getLicense() {
		if (license == null || license.nbInstances == 0) {
			if (license != null) {
				license.requested = true;
			}
			return license;
		}

		license.requested = true;
		for (int i = 1; i < instancesWidgetTab.length; i++) {
			if (instancesWidgetTab[i].getState()) {
				instancesWidgetTab[i].getLicense().requested = true;
			} else {
				instancesWidgetTab[i].getLicense().requested = false;
			}
		}

		return license;
	}

	/**
	 * Children are reset before the parent so that the parent's setState sees their restored
	 * states; this is used to undo the user's edits.
	 */
	public void resetState() {
		if (license != null) {
			if (license.nbInstances == 0) {
				setState(license.requested);
			} else {
				for (int i = 0; i < instancesWidgetTab.length; i++) {
					instancesWidgetTab[i].resetState();
				}
				setState(license.requested);
			}
		} else {
			setState(false);
		}
	}
}
