/*
 * Shows a small fixed-size about box with two centered labels and an OK button, placed by absolute
 * coordinates with no layout manager. The coordinates are set before the native peer exists, so
 * addNotify later enlarges the window by its insets and shifts every child down and right by the
 * top-left inset, once only. Showing the dialog centers it over its parent first. The OK button
 * and the window close box both reach dispose through a listener-to-handler chain.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb._CORBA;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AboutDialog extends Dialog
{
    Label label1 = new Label();
    Button okButton = new Button();
    Label label2 = new Label();
    // Used by addNotify
    boolean fComponentsAdjusted = false;

    public AboutDialog(Frame parent, boolean modal) 
    {
	super(parent, modal);
	setLayout(null);
	setSize(249,150);
	// This goes through the override below, and with false it skips the centering.
	setVisible(false);
	label1.setText(_CORBA._ORBIX_VERSION);
	label1.setAlignment(Label.CENTER);
	add(label1);
	label1.setBounds(36,48,166,21);
	okButton.setLabel("OK");
	add(okButton);
	okButton.setBounds(95,85,66,27);
	label2.setText("Java Activator");
	label2.setAlignment(Label.CENTER);
	add(label2);
	label2.setBounds(36,24,166,21);

	setTitle("About orbixdj");
	SymWindow aSymWindow = new SymWindow();
	this.addWindowListener(aSymWindow);
	SymAction lSymAction = new SymAction();
	okButton.addActionListener(lSymAction);
    }


    public AboutDialog(Frame parent, String title, boolean modal) 
    {
	this(parent, modal);
	setTitle(title);
    }

public void addNotify()
{
	// Record the size of the window prior to calling parents addNotify.
	Dimension d = getSize();

	super.addNotify();

	// addNotify runs again whenever the peer is recreated, for example after dispose and a later
	// show. Without this guard the window would grow and the children would drift by the insets
	// each time.
	if (fComponentsAdjusted)
		return;

	// Adjust components according to the insets
	Insets insets = getInsets();
	setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
	Component components[] = getComponents();
	for (int i = 0; i < components.length; i++)
	{
		Point p = components[i].getLocation();
		p.translate(insets.left, insets.top);
		components[i].setLocation(p);
	}
	fComponentsAdjusted = true;
}

    public void setVisible(boolean b)
    {
	if(b)
	{
	    Rectangle bounds = getParent().getBounds();
	    Rectangle abounds = getBounds();
				
	    // Example: a parent at 0,0 sized 800x600 and a 249x150 dialog place the dialog at 275,225,
	    // because integer division drops the odd pixel.
	    setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
			bounds.y + (bounds.height - abounds.height)/2);
	}

	super.setVisible(b);
    }
    

    class SymWindow extends WindowAdapter
    {
	public void windowClosing(WindowEvent event)
	{
	    Object object = event.getSource();
	    // Only close events from this dialog itself are acted on.
	    if (object == AboutDialog.this)
		AboutDialog_WindowClosing(event);
	}
    }

    void AboutDialog_WindowClosing(WindowEvent event)
    {
	AboutDialog_WindowClosing_Interaction1(event);
    }

    void AboutDialog_WindowClosing_Interaction1(WindowEvent event)
    {
	try 
	{
	    // Any exception from dispose is swallowed, so closing never passes an error back to the
	    // event thread.
	    this.dispose();
	} catch (Exception e) {
	}
    }

    class SymAction implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    Object object = event.getSource();
	    if (object == okButton)
		okButton_ActionPerformed(event);
	}
    }

    void okButton_ActionPerformed(ActionEvent event)
    {
	okButton_ActionPerformed_Interaction1(event);
    }

    void okButton_ActionPerformed_Interaction1(ActionEvent event)
    {
	try 
	{
	    this.dispose();
	} catch (Exception e) {
	}
    }
}
