package com.lanvebex.catweb.misc.panel;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener for ComboBox, not ComboBox2. Its timestamp stops a press on the arrow from reopening
 * the list just after losing focus had closed it.
 */
class ComboListener
	extends MouseAdapter
	implements FocusListener, KeyListener, ActionListener
{
    ComboBox cb;
    ActionEvent ae;
    long listLostFocus=0;
    
    // Recuperation de la combo box en cours pur recuperer les objets et les
    // gerer
    public ComboListener (ComboBox cb)
    {
        this.cb=cb;
    }
    
    // Methode du focusListener
    public void focusGained(FocusEvent fe)
    {
		if (fe.getSource()==cb.lda)
        {
            cb.lda.inFocus=true;
            cb.lda.repaint();
        };
 		if (fe.getSource()==cb.dropDownList)
		{
			listLostFocus=0;
		};
   }
   
    public void focusLost(FocusEvent fe)
    {
 		if (fe.getSource()==cb.lda)
        {
            cb.lda.inFocus=false;
            cb.lda.repaint();
        }
		else if (fe.getSource()==cb.dropDownList)
		{
	        cb.killWindow();
			listLostFocus=System.currentTimeMillis();
		}
    }
    
    public void mousePressed(MouseEvent me)
    {
       if (me.getSource()==cb.lda && cb.dropDownWindow==null)
		{
			// A press within 500 ms of the list losing focus closes the list instead of opening it
			// again.
			if (listLostFocus==0 || listLostFocus+500 < System.currentTimeMillis())
				SendActionFromLDA(me);
			else
				cb.killWindow();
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
       {
         SendActionFromLDA(ke);
       };
    }
    
    // Methode du ActionListener....
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource()==cb.lda)
            cb.dropDownTheList();
        else if (ae.getSource()!=cb.lda)
        {
            cb.textField.setText(ae.getActionCommand());
            cb.killWindow();
        }
    } // Effacer la ddl derire la combo box si on a choisi un element !
    
    // Reagir au LDA en faisant comme si l'on enfonce le bouton
    void SendActionFromLDA(AWTEvent me)
    {
        ae=new ActionEvent(me.getSource(), java.awt.event.ActionEvent.ACTION_PERFORMED, "SJB rules");
        cb.lda.actionListener.actionPerformed(ae);
    };
}
