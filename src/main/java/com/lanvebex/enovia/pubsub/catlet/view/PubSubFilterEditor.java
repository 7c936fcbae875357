/*
 * Builds a modal dialog around a conditions editor and reports through showEditor whether the user
 * confirmed. The constructor fills the entity combo box from the model's aliases and keeps the
 * entity names in a parallel array, so a combo index turns an alias into its entity name. It also
 * registers the conditions editor as the combo's item listener, so a change of entity reaches that
 * editor. The conditions editor calls back into the dialog through setEntitiesComboBoxState and
 * enableOKButton as conditions change. Both buttons hide and dispose the dialog, which lets the
 * blocked setVisible call in showEditor return.
 */
package com.lanvebex.enovia.pubsub.catlet.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.pubsub.catlet.model.PubSubFilterModel;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that edits the conditions on the publisher of one subscription: the entity the
 * conditions are on, and the conditions themselves (OnPublisherFilterEditor). OK writes the
 * conditions back to the filter model; it stays disabled until a condition changes.
 */
public class PubSubFilterEditor extends JDialog implements ActionListener
{
	private PubSubFilterModel model;
	private JComboBox entitiesComboBox = new JComboBox();
	/** Entity names, in the order of the aliases shown by the combo box. */
	private String[] entities;
	private OnPublisherFilterEditor onPublisherEditor;
	private CATJOvalButton okButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
	private CATJOvalButton cancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
	/**
	 * Read by showEditor once the modal setVisible returns; only the OK branch of actionPerformed
	 * sets it to true.
	 */
	private boolean validated = false;

	/**
	 * @param parent the component the dialog is shown over
	 * @param inModel the filters of the subscription and what they may test
	 */
	public PubSubFilterEditor(Component parent, PubSubFilterModel inModel)
	{
		// APPLICATION_MODAL is what makes setVisible(true) in showEditor block until the dialog is
		// hidden.
		super(SwingUtilities.getWindowAncestor(parent), inModel.getFilterFormTitle(), ModalityType.APPLICATION_MODAL);
		setName(PubSubConstant.SUBSCRIBE_FILTER_DIALOG);
		model = inModel;

		// Entities and aliases must be in step: getSelectedEntity uses the combo index directly
		// into entities, so alias i has to stand for entities[i].
		entities = model.getEntities(true);
		String[] aliases = model.getEntityAliases();
		if (aliases != null) {
			for (int i = 0; i < aliases.length; i++)
				entitiesComboBox.addItem(aliases[i]);
		}
		// The listener is added only after the aliases are in the combo, so filling the combo
		// sends the conditions editor no item events.
		onPublisherEditor = new OnPublisherFilterEditor(this, model);
		entitiesComboBox.addItemListener(onPublisherEditor);
		// Aligns the conditions editor with the entity selected first; skipped when there is no
		// entity, since the combo then has nothing selected.
		if (entities != null && entities.length > 0)
			onPublisherEditor.syncAttributeWithEntity();
		// First call that takes effect, now that onPublisherEditor is set: the combo is enabled
		// only for more than one entity and no condition.
		setEntitiesComboBoxState();

		JPanel entityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		entityPanel.add(new JLabel(EnoviaLanguage.VPMPubSubRB.getString("colPubObj.TabTitle")));
		entityPanel.add(entitiesComboBox);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		enableOKButton(false);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(entityPanel, BorderLayout.NORTH);
		getContentPane().add(onPublisherEditor, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the dialog and waits for it to close.
	 * @return true when the conditions were validated with OK
	 */
	public boolean showEditor()
	{
		// Reset first so a dialog shown again does not report an earlier OK; setVisible(true)
		// blocks here until actionPerformed hides the dialog.
		validated = false;
		setVisible(true);
		return validated;
	}

	public JComboBox getEntitiesComboBox()
	{
		return entitiesComboBox;
	}

	/**
	 * @return the entity chosen for the conditions, or null when there is none
	 */
	public String getSelectedEntity()
	{
		int index = entitiesComboBox.getSelectedIndex();
		// Example: with entities {A, B} and the second alias selected, index 1 gives B; no
		// selection (-1) or more aliases than entities gives null.
		if (entities == null || index < 0 || index >= entities.length)
			return null;
		return entities[index];
	}

	public void setSelectedEntity(String entity)
	{
		if (entities == null)
			return;
		// Selects the combo item at the entity's position, which also notifies the conditions
		// editor as item listener; an unknown name leaves the selection as it is.
		for (int i = 0; i < entities.length; i++) {
			if (entities[i].equals(entity)) {
				entitiesComboBox.setSelectedIndex(i);
				return;
			}
		}
	}

	/**
	 * All the conditions of a filter are on one entity: the entity can be changed only while
	 * there is no condition.
	 */
	public void setEntitiesComboBoxState()
	{
		// the conditions editor calls it while it is built, before it is known here
		if (onPublisherEditor != null)
			entitiesComboBox.setEnabled(entities != null && entities.length > 1 && onPublisherEditor.isEmpty());
	}

	public void enableOKButton(boolean enable)
	{
		okButton.setEnabled(enable);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Any other source, that is Cancel, skips the save and leaves validated false.
		if (e.getSource() == okButton) {
			onPublisherEditor.saveFilters();
			validated = true;
		}
		// Hiding ends the modal wait in showEditor; the disposed dialog is not meant to be shown
		// again.
		setVisible(false);
		dispose();
	}
}
