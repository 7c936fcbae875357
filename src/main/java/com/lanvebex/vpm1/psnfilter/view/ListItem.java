/*
 * Base for rows in an editable list: each item puts its components on a GridBagLayout pane and can
 * offer a pen (edit) button and a trash (remove) button. Every component an item places through
 * addComponentToPane is tracked in _compvec, so removeFromPane and move affect only that item's
 * cells. Clicks on the two buttons go out to one ActionListener as new events whose source is the
 * item, with EDIT_REQUEST_EVENT or REMOVE_REQUEST_EVENT as their id. activate attaches the button
 * listeners and deactivate removes them.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// ListItem class
public abstract class ListItem extends BaseItem
                               implements ActionListener {

  protected static final Insets DEFAULT_INSETS = new Insets(0, 2, 0, 2);
  protected static final int DEFAULT_ANCHOR = GridBagConstraints.NORTHWEST;

  /**
   * Icons are loaded once when the class is initialised and shared by every item.
   */
  protected static final ImageIcon PEN =
    new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_pen.png"));

  protected static final ImageIcon TRASH =
    new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_trash.png"));

  protected JPanel _pane;
  protected JButton _editButton;
  protected JButton _removeButton;
  /**
   * Components this item has added to _pane, in the order they were added.
   */
  protected Vector _compvec;
  protected ActionListener _listener;

  public static final int EDIT_REQUEST_EVENT = 1;
  public static final int REMOVE_REQUEST_EVENT = 2;

  protected ListItem (boolean editable) {
    // Only editable items get a pen button, so every use of _editButton checks for null; the trash
    // button is always created.
    _editButton = editable ? createButton(PEN) : null;
    _removeButton = createButton(TRASH);
    _pane = null;
    _listener = null;
    _compvec = new Vector();
  }

  // ActionListener interface

  public void actionPerformed (ActionEvent e) {
    if (_listener == null)
      return;
    Object source = e.getSource();
    if (source == _editButton)
      _listener.actionPerformed(
            new ActionEvent(this, EDIT_REQUEST_EVENT, ""));
    else
      if (source == _removeButton)
      _listener.actionPerformed(
            new ActionEvent(this, REMOVE_REQUEST_EVENT, ""));
  } // END actionPerformed ()

  public abstract void addToPane (JPanel pane, int index,
                                  ActionListener listener);

  protected void activate (ActionListener listener) {
    _listener = listener;
    // With no listener there is nobody to forward to, so the buttons stay unwired.
    if (_listener == null)
      return;
    if (_editButton != null)
      _editButton.addActionListener(this);
    if (_removeButton != null)
      _removeButton.addActionListener(this);
  } // END activate ()

  protected void deactivate () {
    if (_editButton != null)
      _editButton.removeActionListener(this);
    if (_removeButton != null)
      _removeButton.removeActionListener(this);
  } // END deactivate ()

  /**
   * _pane must already be set; the component is also tracked so that removal and moves can find it
   * later.
   */
  protected void addComponentToPane (JComponent component,
                                     GridBagConstraints gbc) {
    _pane.add(component, gbc);
    _compvec.add(component);
  }

  protected void removeComponentFromPane (JComponent component) {
    // Only components this item added are taken off the pane.
    if (_compvec.remove(component))
      _pane.remove(component);
  }

  public void removeFromPane () {
    // An item that was never placed has no pane, so there is nothing to undo.
    if (_pane == null)
      return;
    deactivate();
    // Removing from the end empties _compvec, so calling this twice does nothing the second time.
    for (int i=_compvec.size()-1 ; i>=0 ; i--)
      _pane.remove((JComponent)_compvec.remove(i));
  } // END removeFromPane ()

  /**
   * Shifts every cell of this item by the given offsets; for example move(0, -1) puts a row at
   * gridy 5 on row 4. getConstraints hands back a copy, hence setConstraints, and the pane must
   * use GridBagLayout.
   */
  public void move (int x, int y) {
    GridBagLayout gbl = (GridBagLayout)_pane.getLayout();
    GridBagConstraints gbc = null;
    for (int i=0, n=_compvec.size() ; i<n ; i++) {
      JComponent component = (JComponent)_compvec.get(i);
      gbc = gbl.getConstraints(component);
      gbc.gridx += x;
      gbc.gridy += y;
      gbl.setConstraints(component, gbc);
    }
  } // END move ()

  protected JButton createButton (ImageIcon icon) {
    JButton button = new JButton(icon);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setBorder(LineBorder.createGrayLineBorder());
    return button;
  }

  // IPersistent interface

  protected static final String TYPE_TAG = "type";

  public void encodeType (Element element, String objtype) {
    element.setAttribute(TYPE_TAG, objtype);
  }

  public abstract void encode (Document doc, Element element);

  public abstract boolean isFilled ();

  public void setEnabled (boolean b) {
    if (_editButton != null)
      _editButton.setEnabled(b);
    if (_removeButton != null)
      _removeButton.setEnabled(b);
  }

} // END ListItem class
