/*
 * Shows a modal dialog that lists message strings in a scrollable text area, with one OK button
 * that closes it. The constructor builds the message panel from the strings, then the button
 * panel, and adds them to the center and south of a background panel. Both build methods must run
 * before those adds, because they are what create the panels. Closing the dialog also hides the
 * waiting cursor and restores the default cursor.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ErrorBox extends JDialog implements ActionListener {

    private Frame frame;
    private CATJOvalButton    bOK;
    private JPanel         errorPanel;
    private JPanel         backgroundPanel;
    private JPanel         bottomPanel;
    public JTextArea                taDesc = new JTextArea("",10,30);
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    private final String str_OK = EnoviaLanguage.ChangeManagementRB.getString("str_OK");
    private final String str_cancel = EnoviaLanguage.ChangeManagementRB.getString("str_cancel");
    public ErrorBox(Frame f, String title,String[] args) {

        // The true flag makes the dialog modal, so showing it blocks input to the owner frame
        // until it is disposed.
        super(f, title, true);
        this.frame = f ;
        getContentPane().setLayout(new GridLayout(1,1));

        backgroundPanel = new JPanel();
        backgroundPanel.setLayout(new BorderLayout());

        getContentPane().add(backgroundPanel);

        DefineErrorPanel(args);
        DefineBottomPanel();
        backgroundPanel.add("Center",errorPanel);
        backgroundPanel.add("South",bottomPanel);


    }

    public void DefineErrorPanel(String[] args ) {


        errorPanel = new JPanel();
        errorPanel.setLayout(new GridLayout(1,1));
        errorPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,30));
        // A newline goes before each string, so the text starts with a blank line. An empty array
        // leaves the area empty, and a null array throws here.
        for(int i=0; i<args.length; i++){
           taDesc.append("\n");
           taDesc.append(args[i]);
	}
	
	ECOTrace.println(" Message output successful");
         JScrollPane scrollPane = new JScrollPane(taDesc);

        errorPanel.add(scrollPane);

    }
    
    public void DefineBottomPanel() {

        bottomPanel = new JPanel();
        GridBagLayout o_GridBag = new GridBagLayout();
        GridBagConstraints o_GridCons = new GridBagConstraints();
        bottomPanel.setLayout(o_GridBag);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,30));

        o_GridCons.fill       = o_GridCons.HORIZONTAL;
        o_GridCons.weightx    = 0.0;
        o_GridCons.weighty    = 0.0;
 
        bOK      = new CATJOvalButton(str_OK);
        bOK.addActionListener(this);
        bOK.setOpaque(false);
        bottomPanel.add(bOK);


    }
     /**
      * Only the OK button disposes the dialog, but the cursor reset runs for any source.
      */
     public void actionPerformed(ActionEvent e) {
         if (e.getSource().equals(bOK)) {
          System.out.println("Ok");
          dispose();
         }
         setCursor(new Cursor(Cursor.DEFAULT_CURSOR));   
     }
     /**
      * Every caller that disposes the dialog goes through these cursor resets, not just the OK
      * button, before the components are removed and the window is released.
      */
     public void dispose() {
        ECOTrace.println( "[TRYING TO SET TO DEFAULT_CURSOR]" );
        CommonSupport.hideWaitingCursor();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().removeAll();
        super.dispose();
    }
}
