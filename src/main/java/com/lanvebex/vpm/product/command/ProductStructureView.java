package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This is the class responsible for the view's UI panel showing the ID, name and description fields.
 * This class implements the ViewInterface framework.
 */
class ProductStructureView extends JPanel implements ViewInterface {

    /**
     * The panel's UI fields and components.
     */
    JTextField idField;
    JTextField nameField;
    JTextArea descriptionArea;

    /**
     * The Constructor.
     * The constructor sets the layout of the panel, constructs the UI field components
     * and places them in the layout.
     */
    ProductStructureView() {
	// A single constraints object is reused; gridx, gridy and anchor are reset before each
	// component because setConstraints copies the values at the time of the call.
	GridBagLayout oLayout = new GridBagLayout();
	GridBagConstraints oConstraints = new GridBagConstraints();
	// The four-pixel inset applies to every cell since it is never changed afterwards.
	oConstraints.insets = new Insets(4,4,4,4);

	setLayout(oLayout);

	// id
	oConstraints.gridx = 0;
	oConstraints.gridy = 0;
	// Labels sit in column 0 anchored west and fields in column 1 anchored east, one row each for
	// ID, name and description.
	oConstraints.anchor = GridBagConstraints.WEST;

	JLabel oLabel = new JLabel("ID :");
	oLayout.setConstraints(oLabel, oConstraints);
	add(oLabel);

	idField = new JTextField(20);
	oConstraints.gridx = 1;
	oConstraints.gridy = 0;
	oConstraints.anchor = GridBagConstraints.EAST;

	oLayout.setConstraints(idField, oConstraints);
	add(idField);

	// name
	oConstraints.gridx = 0;
	oConstraints.gridy = 1;
	oConstraints.anchor = GridBagConstraints.WEST;

	oLabel = new JLabel("Name :");
	oLayout.setConstraints(oLabel, oConstraints);
	add(oLabel);

	nameField = new JTextField(40);
	oConstraints.gridx = 1;
	oConstraints.gridy = 1;
	oConstraints.anchor = GridBagConstraints.EAST;

	oLayout.setConstraints(nameField, oConstraints);
	add(nameField);

	// description
	oConstraints.gridx = 0;
	oConstraints.gridy = 2;
	oConstraints.anchor = GridBagConstraints.WEST;

	oLabel = new JLabel("Description :");
	oLayout.setConstraints(oLabel, oConstraints);
	add(oLabel);

	// The description area has six rows and forty columns, matching the name field width so column
	// 1 aligns.
	descriptionArea = new JTextArea(6, 40);
	oConstraints.gridx = 1;
	oConstraints.gridy = 2;
	oConstraints.anchor = GridBagConstraints.EAST;

	oLayout.setConstraints(descriptionArea, oConstraints);
	add(descriptionArea);

	// Lays out the children once all three rows have been added.
	validate();
    }


    /**
     * This method is a method inherited from ViewInterface which only serves to return the
     * Component associated with the View.
     */
    public Component getGUI() {
	// The view is itself the Swing component, so the framework shows this panel directly.
	return this;
    }

    // No property changes are handled by this view.
    public void propertyChange(PropertyChangeEvent ev) {
    }


    /**
     * This method is used to clear all three UI fields.
     */
    public void clearFields() {
	idField.setText("");
	nameField.setText("");
	descriptionArea.setText("");
    }
}
