/*
 * A Swing test panel that lays out six buttons in a two-row, three-column grid. One button prints
 * registry lookups for the "html" extension, plus icon paths for "html" and "XML", to standard
 * output. The other five open DialogBox windows with different button setups. actionPerformed
 * routes each event by its source: first the registry button, then other JButtons by action
 * command, then AWT Button and CATButtonIF sources, whose clicks are only printed.
 */
package com.lanvebex.catweb.test.catlet;

import com.lanvebex.catweb.base.awt.CATButtonIF;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.registry.PortalEnoviaMIMECommand;
import com.lanvebex.catweb.base.registry.PortalEnoviaMIMETypes;
import com.lanvebex.catweb.base.registry.PortalEnoviaRegistry;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Button;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Implementation très préliminaire d'une CATlet swing de test.
 *
 */
public class SwingTestCATlet extends JCATlet  implements ActionListener {
	/**
	 * Kept as a field so actionPerformed can recognise it by identity, ahead of the generic
	 * JButton branch.
	 */
	protected JButton registryButton;

  /**
   * constructeur par defaut
   */
  public SwingTestCATlet() {
    super();
    // Two rows by three columns gives six cells, one for each button added below.
    setLayout( new GridLayout(2,3) );
         
    registryButton = new JButton("Test Enovia Registry");
    registryButton.addActionListener(this);;
    add(registryButton);
   
    JButton btn = new JButton("OK CANCEL");
    // These command strings must match the literals tested in actionPerformed exactly, or the
    // click does nothing.
    btn.setActionCommand("OK_CANCEL");
    btn.addActionListener(this);
    add(btn);
    
    btn = new JButton("OK CANCEL PREVIEW");
    btn.setActionCommand("OK_CANCEL_PREVIEW");
    btn.addActionListener(this);
    add(btn);
    
     btn = new JButton("OK APPLY CLOSE");
    btn.setActionCommand("OK_APPLY_CLOSE");
    btn.addActionListener(this);
    add(btn);
    
     btn = new JButton("CLOSE");
    btn.setActionCommand("CLOSE");
    btn.addActionListener(this);
    add(btn);
    
      btn = new JButton("LEFT");
    btn.setActionCommand("LEFT");
    btn.addActionListener(this);
    add(btn);

    this.validate();
  }

  /**
   * appelé lorsqu'un element de la CatLet a un
   * comportement pour cet evenement
   *
   */
  public void actionPerformed(ActionEvent ev) {
    // Tested first because this button is also a JButton; in the next branch its command is its
    // label, which matches none of the literals.
    if (ev.getSource() == registryButton) {
      // Little test du portalregistry
    	
        System.out.println( " --------------- test de PortalEnoviaRegistry ---------------" );
        System.out.println( " --- get PortalMIMETypes for html" );
        PortalEnoviaMIMETypes pemt = PortalEnoviaRegistry.getInstance().getMIMETypesForExtension("html");
        System.out.println( " -------->" +pemt);
        // A null result means no MIME entry for "html"; the command listing is then skipped and
        // only the icon paths are printed.
        if (pemt != null) {
          System.out.println( " --- get the mime type " );
          System.out.println(" -------->"+pemt.getType());
          System.out.println("  --- get an array of commands " );
          PortalEnoviaMIMECommand[] pemc = pemt.getCommandsList();
          System.out.println( " -------->" +pemc);
          if (pemc != null) {
            System.out.println("  --- get description of each command");
            for (int i=0;i< pemc.length;i++) {
              System.out.println("description  -------->" + pemc[i].getCommandDescription());
              System.out.println("cmdName  -------->" + pemc[i].getCommandName());
              System.out.println("mode  -------->" + pemc[i].getMode());
            }
          }
        }
        
        System.out.println(" --- get icon path for html = "+PortalEnoviaRegistry.getInstance().getIconPathForExtension("html"));
       
        System.out.println(" --- get icon path for XML = "+PortalEnoviaRegistry.getInstance().getIconPathForExtension("XML"));
    } else if (ev.getSource() instanceof JButton) {
      JButton source = (JButton) ev.getSource();
      if (source.getActionCommand().equals("OK_CANCEL")) {
        // The int goes straight to setButtonsCombination: the "OK_CANCEL" to "CLOSE" buttons send
        // 0 to 3, and DialogBox decides which buttons each value shows.
        createDialogBox(0);
      } else if (source.getActionCommand().equals("OK_CANCEL_PREVIEW")) {
        createDialogBox(1);
      }else if (source.getActionCommand().equals("OK_APPLY_CLOSE")) {
        createDialogBox(2);
      }else if (source.getActionCommand().equals("CLOSE")) {
        createDialogBox(3);
      }   else if (source.getActionCommand().equals("LEFT")) {
          createDialogBox();
        }
    } else if (ev.getSource() instanceof Button) {
      // Reached by AWT Button sources, which are neither the registry button nor a JButton.
      System.out.println("--------------bouton du dialog click = " + ((Button)ev.getSource()).getActionCommand());
    }
    else if (ev.getSource() instanceof CATButtonIF) {
      // Clicks from the left dialog's CATButtonIF buttons can land here, because createDialogBox()
      // registers this object as their listener.
      System.out.println("--------------bouton du dialog click = " + ((CATButtonIF)ev.getSource()).getActionCommand());
    }
  }
  
  private void createDialogBox (int type) {
    DialogBox di= new DialogBox(CommonSupport.getMainFrame(),"Test DialogBox");
    
    // positionner la liste des boutons
    di.setButtonsCombination(type);
    
    // ajout du contenu
      
    di.add(new JLabel("dialog du type :"+type));
      
    // redimentioner la dialog
    di.validate();
    // pack follows validate so the dialog is sized to the label and buttons just added.
    di.pack();
    di.setVisible(true);
  }
  
  private void createDialogBox () {
    DialogBox di= new DialogBox(CommonSupport.getMainFrame(),"Test Left");
   
     // ajout du contenu
      
       // ajout d'un bouton a la gauche
   di.addLeftCATButtonIF("Cloose", "CLOSE");
   di.add(new JLabel("dialog du type left only"));
   // Only this first dialog gets this listener; clicks in di2 never reach actionPerformed.
   di.addButtonActionListener(this);
   di.setListenDefaultCommand(false);
   di.validate();
   di.pack();
   di.setVisible(true);
   
   // A second dialog, with one button on each side, opened right after the first and sharing the
   // same parent frame.
   DialogBox di2= new DialogBox(CommonSupport.getMainFrame(),"Test left and Right");
   di2.addLeftCATButtonIF("Cloose", "CLOSE");
   di2.addRightCATButtonIF("Pipo", "Bimbo");
   di2.add(new JLabel("dialog du type left and right"));
   di2.validate();
   di2.pack();
   di2.setVisible(true);
 
  }
  
  /** 
   * appele lors de maximize.
   */
  public void activate() {}

  /**
   * appele lors de minimize().
   */

  public void deactivate() {}


  /**
   * perform the clean up for this CATlet.
   */
  public void cleanup() {
   
    // Undoes the listener registration the constructor made on the registry button.
    registryButton.removeActionListener(this);    
  }
}
