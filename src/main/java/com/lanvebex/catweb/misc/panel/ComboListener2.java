/*
 * Handles all input for a ComboBox2. Pressing the arrow or typing a space on it toggles the popup,
 * pressing the label swaps in the text field, and the text field losing focus swaps it back. Any
 * other action source, whether an item or Enter in the text field, copies its command text into
 * the field and the label, closes the popup and fires an item event. Component and window events
 * close the popup.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.misc.Trace;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class ComboListener2 extends MouseAdapter
 implements FocusListener, KeyListener, ActionListener, WindowListener, ComponentListener
{
    ComboBox2 cb;
    Frame fr;
    ActionEvent ae;
    long listLostFocus=0;
    
    // Recuperation de la combo box en cours pur recuperer les objets et les
    // gerer
	public ComboListener2 (ComboBox2 cb)
	{
		this.cb=cb;
		// The box has no parent yet while its constructor builds this listener, so getFrame finds
		// no Frame here and fr is null.
		fr=ComboBox2.getFrame(this.cb);
	}
	
    // Methode du focusListener
    public void focusGained(FocusEvent fe)
    {
		if (fe.getSource()==fr) {
			Trace.println("FOCUS");
		};
   }
   
    public void focusLost(FocusEvent fe)
    {
 		if (fe.getSource()==cb.textField)
		{
	        cb.hideTextField();
		};
    }
    
    public void mousePressed(MouseEvent me)
    {
       // Pressing the arrow does nothing while the list is empty; the popup opens on press, not on
       // release.
       if (me.getSource()==cb.lda && cb.dropDownList.size()>0) //S'il y a des donnees ...
		{
				SendActionFromLDA(me);
		};
		if (me.getSource() == cb.label) {
			cb.showTextField();
		};
    }
    
    // Methode du KeyListener : quand il y a une touche utilisee... et si c'est
    // espace, alors on affiche la Drop Down List
    public void keyPressed(KeyEvent ke)
    {
    
    }
    
    public void keyReleased(KeyEvent ke)
    {
    
    }
    
    public void keyTyped(KeyEvent ke)
    {
       if (ke.getSource()==cb.lda && ke.getKeyChar()==' ')
       	  SendActionFromLDA(ke);
    }
    
    // Methode du ActionListener....
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource()==cb.lda) {
			if (cb.comboPopup==null) {
				cb.dropDownTheList();
			} else {
				cb.killWindow();
			};
		} else if (ae.getSource()!=cb.lda)
        {
            cb.textField.setText(ae.getActionCommand());
            cb.label.setText(ae.getActionCommand());
            cb.killWindow();
            cb.repaint();
            cb.fireItemEvent(ae.getActionCommand());
        } else if (ae.getSource()!=cb.textField) {
			cb.hideTextField();
		}
    }

    // Reagir au LDA en faisant comme si l'on enfonce le bouton
   	void SendActionFromLDA(AWTEvent me)
	{
		// Only the arrow as source matters to actionPerformed; the command text is never read.
		ae=new ActionEvent(me.getSource(), java.awt.event.ActionEvent.ACTION_PERFORMED, "Push !");
		cb.lda.actionListener.actionPerformed(ae);
	};
	
	 public void windowActivated(WindowEvent e)
	{
		Trace.println("Active");
	}

	public void windowOpened(WindowEvent e)
	{
	}
	
	public void windowClosing(WindowEvent e)
	{
		cb.killWindow();
	}
	

	public void windowClosed(WindowEvent e)
	{
		cb.killWindow();
	}

	public void windowIconified(WindowEvent e)
	{
		cb.killWindow();
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
        Trace.println("Window deactivated");
	}



	/**
	 * Any resize, move, show or hide of the box closes the popup, which would otherwise stay at
	 * its old screen position.
	 */
	public void componentResized(ComponentEvent e)
	{
    	Trace.println("Resized !");
        cb.killWindow();
	}



	public void componentMoved(ComponentEvent e)
	{
    	Trace.println("Moved !");
        cb.killWindow();
	}


	public void componentShown(ComponentEvent e)
	{
    	Trace.println("Show");
		cb.killWindow();
	};


	public void componentHidden(ComponentEvent e)
	{
    	Trace.println("Hide !");
        cb.killWindow();
	};

};
