/*
 * Shows a modal or modeless dialog that lets the user edit the multiselection string held by a
 * BOMModel. The constructor builds the layout and pre-fills the text field from getMultisel.
 * actionPerformed writes the field back through setMultisel only when the button command is "OK",
 * then hides the dialog.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.awt.DialogBox;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    //*********************************
    //*            OBJECT             *
    //*              Dialog           *
    //*            Goal: Multisel     *
    //*********************************

class ObjectDialog extends DialogBox implements ActionListener {

	Label Message;
	TextField Multisel;
	BOMModel bomModel;

	ObjectDialog(Frame parent, String title, boolean modal, BOMModel bomModel) {

		super(parent, title, modal);

		// The dialog registers itself for button events before bomModel is assigned. This is
		// harmless, because the handler can only run after the constructor returns.
		addButtonActionListener(this);
		this.bomModel = bomModel;

		//_____________________________________
		//                                    ;
		//   Label Message                    ;
		//___________________________________;

		setLayout(new BorderLayout());

		Message = new Label("Please give us the objects you want");
		add(Message, BorderLayout.NORTH);

		//_____________________________________
		//                                    ;
		//   Text Field Multisel              ;
		//___________________________________;

		Multisel = new TextField();
		// bomModel must be non-null here. The field opens showing the model's current value, so
		// unchanged text round-trips on OK.
		Multisel.setText(bomModel.getMultisel());
		add(Multisel, BorderLayout.CENTER);

		//_____________________________________
		//                                    ;
		//   Set the dialog buttons           ;
		//___________________________________;

		setButtonsCombination(0);

	}


	//_____________________________________
	//                                    ;
	//     Action on Ok                   ; 
	//___________________________________;


	public void actionPerformed(ActionEvent e) {
		String str = e.getActionCommand();
		// Any command other than "OK" does nothing at all: the model is not updated and the dialog
		// stays visible.
		if ("OK".equals(str)) {
			bomModel.setMultisel(Multisel.getText());  
			// The dialog is hidden, not disposed, so the edited value has already been stored by
			// the previous line.
			this.setVisible(false);
		}
	}
}
