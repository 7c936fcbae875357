/*
 * A modal OK/Cancel dialog showing one message; the caller shows it and then reads the public
 * choice field. The constructor lays out the message above right-aligned buttons, packs the dialog
 * and centres it over the parent frame, kept within the screen. actionPerformed records which
 * button was pressed and hides the dialog, which releases the caller blocked in setVisible(true).
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

//===================================================================================
/**
 * @memo JChoice DIalog displays a modal choice
 * @doc
 */


//===================================================================================

public class VPM1QueryJChoiceDialog extends JDialog
implements ActionListener
{
	private Trace vpmTrace = Trace
			.getInstance("VPM1QueryCATlet");


	/** backGround color */
	private Color backGroundColor = PortalColors.getColor("Dialog.Background");

	/** Get choice button OK  */
	private CATOvalButton ok_button = null;
	/** Cancel button */
	private CATOvalButton cancel_button = null;


	/** Final choice */
	public boolean choice = false;


	/** Constructor */
	public VPM1QueryJChoiceDialog( Frame parent, String title, String message, String okButton, String cancelButton ) {
		// The third argument makes the dialog modal.
		super(parent, title, true);

		vpmTrace.println( "VPM1QueryJChoiceDialog::VPM1QueryJChoiceDialog" );


		// Verification of the parent
		if ( parent == null )
        {
			// Without a parent there is nothing to centre on, and the dialog is left with no
			// message, buttons or position.
			return;
        }
        
        
        setBackground(backGroundColor);


		//-- initialisations --//
		JPanel subPanel1 = new JPanel();
		subPanel1.setBackground(backGroundColor);
		JPanel subPanel2 = new JPanel();
		subPanel2.setBackground(backGroundColor);


		//-- mise en place layout --//
		setLayout(new BorderLayout());
		add(subPanel1, "Center");
		add(subPanel2, "South");


		//-- zone centrale --//
		JLabel message_label = new JLabel(message);
		subPanel1.add(message_label);




		//-- zone boutons de valisation --//
		FlowLayout flow = new FlowLayout();
		flow.setAlignment(FlowLayout.RIGHT);

		ok_button = new CATOvalButton(okButton, false);
		cancel_button = new CATOvalButton(cancelButton, false);
		subPanel2.setLayout(flow);
		subPanel2.add(ok_button);
		subPanel2.add(cancel_button);

		//-- ajout listeners --//
		ok_button.addActionListener(this);
		cancel_button.addActionListener(this);


		//-- taille --//
		pack();
		// Packing before getSize is read below gives the real dialog size for centring.
		setResizable(false);  // non redimensionnable
        

		//-- positionnement sur parent --//
		Point myposition = parent.getLocation();
		Dimension myDim     = parent.getSize();
		Dimension dialogDim = getSize();
		Dimension screenDim = (Toolkit.getDefaultToolkit()).getScreenSize();

		// Largest x and y that still keep the whole dialog on screen.
		int height = screenDim.height - dialogDim.height;
		int width = screenDim.width - dialogDim.width;
		// Centre over the parent, then clamp to the screen: a 300-wide dialog over a 400-wide
		// parent at x 900 on a 1024-wide screen gives 950, clamped to 724.
		int x = myposition.x + (myDim.width)/2 - (dialogDim.width)/2;
		int y = myposition.y + (myDim.height)/2 - (dialogDim.height)/2;

		if (x < 0)
        {
			x = 0;
        }
		if (x > width)
        {
			x = width;
        }
		if (y < 0)
        {
			y = 0;
        }
		if (y > height)
        {
			y = height;
        }

		this.setLocation( new Point(x, y) );
		

	}


	/**
	 * Constraints
	 */
	private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy, int in)
	{
		// Sets a cell's position, span and weights in one call, with zero internal padding and the
		// same inset on all four sides.
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(in, in, in, in);
	}




	//==================================================================//
	//	ActionListener
	//==================================================================//

	/**
	 * Called when user clicks
	 */
	public void actionPerformed(ActionEvent e)
	{
		vpmTrace.println( "VPM1QueryJChoiceDialog::actionPerformed" );

		// choice is true only after OK; Cancel sets it false, and closing the dialog another way
		// leaves its previous value, false on a new dialog.
		if (e.getSource() == ok_button)
        {
			choice = true;
			setVisible(false);
        }
		else
			if (e.getSource() == cancel_button)
            {
				choice = false;
				setVisible(false);
            }

		return ;
	}

}
