/*
 * Read-only dialog showing a project's name and its start and finish dates in non-editable text
 * fields, filled only through setProjectName, setStart and setFinish. Its GridBagLayout stacks a
 * name row, then a bordered date block followed by an empty panel that ends that row, then an
 * empty right-anchored panel. Closing the window only hides it. As a ComponentListener it follows
 * another component: when that component is hidden a visible dialog hides and remembers this, and
 * it shows again when the component reappears.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/** Dialogue affichant le nom et les dates du projet.
*/

public class ProjectDialog extends CATletDialog implements WindowListener, ComponentListener {

	// Trace
	private static Trace projectTrace = Trace.getInstance("Project-Manager");

	Frame parent;

	TextField projectName;
	TextField projectStart;
	TextField projectFinish;


	String str_frameTitle = ProjectLanguage.getWidgetsString("Str_projectTitle");
	String str_name= ProjectLanguage.getWidgetsString("Str_projectName");
	String str_title= ProjectLanguage.getWidgetsString("Str_dates");
	

	String str_start = ProjectLanguage.getWidgetsString("Str_startProperties");
	
	String str_finish= ProjectLanguage.getWidgetsString("Str_finishProperties");


	// dialogue visible au moment ou le parent a ete cache
	private boolean wasVisible = false;
	

	public ProjectDialog (Frame f){
		super (f,"");
		setTitle(str_frameTitle);		
		parent = f;
		
		GridBagLayout gbl = new GridBagLayout ();
		this.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints ();
		
		
		//*************PANELB*****************************************************
		Panel panelB = new Panel();
		panelB.setLayout(new FlowLayout (FlowLayout.LEFT,10,10));

		projectName = new TextField(25);
		projectName.setEditable(false);
		
		Label label0 = new Label(str_name);
		
		
		panelB.add(label0);
		panelB.add(projectName);
		

		//setting panelB in the dialog
		

		gbc.weightx = 10.0;
		// REMAINDER puts panelB on a row of its own; the weights of 10 let it take a share of the
		// extra space.
		gbc.weighty = 10.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets (2, 2, 2, 2);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints (panelB, gbc);
		add (panelB);
			
		//*************panelMiddle avec 2 labels********************
		//*************************************************************************
		BorderPanel panelAttributes = new BorderPanel();

		panelAttributes.setInternalInsets( new Insets(5,5,5,5) );
		panelAttributes.setDALBorder (str_title);
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panelAttributes.setLayout(gridbag);

		//*************************************************************************
		projectStart = new TextField(15);
		projectStart.setEditable(false);
		Label labelA = new Label(str_start);
		
		

		//*************************************************************************
		projectFinish = new TextField(15);
		projectFinish.setEditable(false);
		Label labelF = new Label(str_finish);
		

		//**************************************************************************
		setButtonsCombination (0);

		// Inside the date block each label takes RELATIVE and its field REMAINDER, giving two
		// label/field rows.
		c.weightx = 10.0;
		c.weighty = 10.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.insets = new Insets(1,1,1,1);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(labelA, c);
		panelAttributes.add(labelA);
		c.gridwidth = GridBagConstraints.REMAINDER;      //end row
		gridbag.setConstraints(projectStart, c);
		panelAttributes.add(projectStart);
		//***********************************************************************
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.insets = new Insets(1,1,1,1);
		gridbag.setConstraints(labelF, c);
		panelAttributes.add(labelF);
		c.gridwidth = GridBagConstraints.REMAINDER;      //end row
		gridbag.setConstraints(projectFinish, c);
		panelAttributes.add(projectFinish);
		
				
		//*************panelMiddle********************************************************
		//*************************************************************************
		

		//setting panelAttributes in the dialog
		c.weightx = 100.0;
		// c, already used for the inner gridbag, is reused for the dialog's own layout; RELATIVE
		// leaves the rest of this row to panelA.
		c.weighty = 100.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.insets = new Insets(5,5,5,5);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		gbl.setConstraints ( panelAttributes, c);
		add ( panelAttributes );
		//****************************************************************
		Panel panelA = new Panel();
		
		// The empty panelA ends the date block's row, so panelC starts a new one.
		c.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints ( panelA, c);
		add ( panelA );
		//****************************************************************
		//*************PANELC*****************************************************
		Panel panelC = new Panel();
		panelC.setLayout(new FlowLayout (FlowLayout.LEFT,10,10));

		

		//setting panelC in the dialog

		c.weightx = 50.0;
		// gridwidth is still REMAINDER, so panelC fills a row alone; weighty 0 and fill NONE keep
		// it at its preferred size, anchored to the right.
		c.weighty = 0.0;
		c.insets = new Insets (5, 5, 5, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		gbl.setConstraints (panelC, c);
		add (panelC);

		//*************************************************************************
		pack ();
		addWindowListener(this);

		projectTrace.println(" @ Project Dialog cree");
	}


	/**
	 * Keeps the content 30 pixels from the top and right edges and 15 from the left and bottom,
	 * whatever insets the window frame would give.
	 */
	public Insets getInsets() {
		// espace entre bord de la fenetre et main panel
		return new Insets (30, 15, 15, 30);
	}


	public void setProjectName(String name){
		projectName.setText(name);
	}


	public void setStart(String start){
		projectStart.setText(start);
	}


	public void setFinish(String finish){
		projectFinish.setText(finish);
	}

	
	public void windowOpened( WindowEvent evt ) {
	}


	public void windowClosing( WindowEvent evt ) {
		// Closing only hides the dialog; its fields keep their text for a later show.
		setVisible(false);
	}

	public void windowClosed( WindowEvent evt ) {
	}

	public void windowIconified( WindowEvent evt ) {
	}

	public void windowDeiconified( WindowEvent evt ) {
	}

	public void windowActivated( WindowEvent evt ) {
	}

	public void windowDeactivated( WindowEvent evt ) {
	}

	//***********************************
	//component listener

	public void componentHidden(ComponentEvent evt) {
        // Only a visible dialog is recorded, so one that was already hidden stays hidden when the
        // component reappears.
        if (isVisible() == true) {
            wasVisible = true;
            setVisible(false);
        }
    }

    public void componentMoved(ComponentEvent evt) {
    }

    public void componentResized(ComponentEvent evt) {
    }

    public void componentShown(ComponentEvent evt) {
        // The flag is cleared after reshowing, so a later componentShown without a prior hide
        // leaves the dialog as it is.
        if (wasVisible) {
            setVisible(true);
            wasVisible = false;
        }

    }
	
}
