/*
 * Builds a Swing panel that lets the user pick one role from a combo box and confirm it with a
 * button. The panel starts empty apart from its border, layout and size. The role widgets are
 * built once a "listOfUserRoles" property change delivers the role array. Pressing the button, or
 * typing Enter while it has focus, stores the chosen item and sends an ActionEvent with command
 * "setCurrentRole" to every registered listener. Those listeners can then read the choice through
 * getSelectedRole.
 */
package com.lanvebex.vpm.security.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.security.catlet.model.CATSecurityModel;
import com.lanvebex.vpm.util.SecurityLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.event.EventListenerList;

public class CATSecurityView extends JPanel implements ViewInterface, ActionListener, PropertyChangeListener, KeyListener, ItemListener {
  public JPanel           backPanel;
  public JPanel           listPanel;
  public JButton          buttonOK;
  private JComboBox       listBox;
  private JLabel          greeting;
  private JToolBar        toolBar;
  private JTabbedPane     tabPane;

  private String          listOfRoles[];

  private EventListenerList listenerList = new EventListenerList();
  private CATSecurityModel  securityModel;
  /**
   * Starts as an empty string, so getSelectedRole returns "" rather than null until the user
   * confirms a role.
   */
  private String selectedRole = new String("");


  /**
   * Registered action listeners; fireAction dispatches from a copy of this list.
   */
  private Vector      Listeners = new Vector(0);

  String SELECTROLE   = SecurityLanguage.getWidgetsString("str_selectRole");
  String SETROLE      = SecurityLanguage.getWidgetsString("str_setRole");
  String LISTOFROLES  = SecurityLanguage.getWidgetsString("str_listOfRoles");



  public CATSecurityView() {

    setBorder(BorderFactory.createLineBorder(Color.lightGray, 20));
    setLayout(new BorderLayout());
    setPreferredSize (new Dimension(500, 350));

  }

  /**
   * Must run only after listOfRoles has been set, since it reads the array's length;
   * propertyChange assigns the array just before calling this.
   */
  private void defineView() {
    backPanel = new JPanel();
    backPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.blue, Color.cyan));
    backPanel.setFont(new Font("Helvetica", Font.PLAIN, 16));



    listPanel  = new JPanel();
    listPanel.setFont(new Font("Helvetica", Font.PLAIN, 16));
    listPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createBevelBorder(BevelBorder.RAISED) , LISTOFROLES));
    greeting     = new JLabel( SELECTROLE);
    greeting.setFont(new Font("Helvetica", Font.BOLD | Font.ITALIC, 14));
    listBox = new JComboBox();
    // With no roles, a blank-filled entry keeps the combo box from being empty, so confirming
    // yields that blank string instead of null.
    if ( listOfRoles.length  == 0 )
       listBox.addItem( "           ");
    for(int i = 0; i < listOfRoles.length; i++) {
      listBox.addItem(listOfRoles[i]);
    }
    listBox.addItemListener(this);
    buttonOK = new JButton(SETROLE);
    buttonOK.addActionListener(this);
    // The key listener sits on the button only, so Enter confirms the role only while the button
    // holds focus; itemStateChanged keeps focus there.
    buttonOK.addKeyListener(this);
    JPanel bPanel = new JPanel();
    bPanel.add(buttonOK);
    listPanel.add(listBox);
    backPanel.setDoubleBuffered(true);


    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    backPanel.setLayout(gbl);


    gbc.gridwidth  = 1;
    gbc.gridheight = 1;
    gbc.gridx      = 0;
    gbc.gridy      = 0;
    gbc.fill       = GridBagConstraints.BOTH;
    gbc.insets.top = 5;
    gbc.insets.bottom = 5;

    backPanel.add(greeting, gbc);
    gbc.gridy++ ;
    backPanel.add(listPanel, gbc);

    gbc.fill       = GridBagConstraints.BOTH;
    gbc.gridy++ ;
    backPanel.add(bPanel, gbc);

    gbc.gridy++ ;
    gbc.fill       = GridBagConstraints.HORIZONTAL;

    // The built layout (greeting, role list, button) goes into the centre of this panel's
    // BorderLayout.
    add("Center", backPanel);
    setSize(getPreferredSize());
    backPanel.validate();
    buttonOK.requestFocus();

  }

  public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                // Other property names are ignored; the new value must be a String array or the
                // cast throws.
                if( propertyChangeEvent.getPropertyName().equals("listOfUserRoles")) {
                        listOfRoles = (String[])propertyChangeEvent.getNewValue();
                        defineView() ;
                        validate();
                        buttonOK.requestFocus();
                }
  }


  public void actionPerformed(ActionEvent ev) {
      if( ev.getSource() == buttonOK ) {
            selectedRole = (String)listBox.getSelectedItem();
            fireAction("setCurrentRole") ;
      }
  }

  /**
   * Mirrors actionPerformed, so Enter typed on the focused button confirms the role the same way
   * as a click.
   */
  public void keyTyped(KeyEvent kev) {
    // key typed events carry the character, not the key code
    if ( kev.getKeyChar() == KeyEvent.VK_ENTER ) {
          selectedRole = ( String )listBox.getSelectedItem();
          fireAction("setCurrentRole") ;
    }

  }

  public void keyPressed(KeyEvent kev) {
  }

  public void keyReleased(KeyEvent kev) {
  }

  public void itemStateChanged( ItemEvent ev) {
    // Moves focus back to the button after each selection so that a following Enter reaches
    // keyTyped.
    buttonOK.requestFocus();
  }

  public String getSelectedRole() {
    return selectedRole;
  }

  /**
   * Copies the listener Vector while holding this object's lock and loops over the copy, so a
   * listener that adds or removes listeners during dispatch does not disturb the loop. Each
   * listener gets the same event, with this view as source, id 0 and the given command.
   */
  public void fireAction (String action) {
        Vector  l;
        synchronized (this) {
            l = (Vector)Listeners.clone();
        }
        ActionEvent ae = new ActionEvent(this, 0, action);
        for (int i = 0; i < l.size(); i++) {
            ((ActionListener)l.elementAt(i)).actionPerformed(ae);
        }
    }

    public void addActionListener(ActionListener listener) {
        Listeners.addElement(listener);
    }

    public void removeActionListener(ActionListener listener) {
        Listeners.removeElement ( listener );
    }

    /**
     * Returns the panel itself as the component that hosts should embed.
     */
    public Component getGUI() {
                return this;
        }


  // --- test an example
  public static void main(String args[]) {
     // Opens a stand-alone frame showing the view; without a role list event it shows only its
     // border.
     new TestFrame();
  }
}
