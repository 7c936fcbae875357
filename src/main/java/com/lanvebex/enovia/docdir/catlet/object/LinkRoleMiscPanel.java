/*
 * Swing panel of link choices for a document placed under a product object. Each choice is a label
 * and control pair in a two-column grid, and each pair can be hidden. getInfo reads only the
 * visible pairs, so hiding a pair also drops it from the result. The parent type combo is the only
 * control whose changes are passed on, as a parentType property change, until cleanUp detaches it.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.enovia.object.DocumentData;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Choices made when a document is linked to a product object: link type (representation or
 * documentation), role of the document (none, primary, secondary), type of the parent
 * (reference or instance) and whether the document defines the geometry.
 * getInfo gives the visible choices, keyed by the DocumentData labels.
 */
public class LinkRoleMiscPanel extends JPanel implements PropertyChangeListener, ActionListener
{
  public JComboBox linkType = new JComboBox(new String[] { DocumentData.REPRESENTATION, DocumentData.DOCUMENTATION });
  public JComboBox roleType = new JComboBox(new String[] { DocumentData.NONE, DocumentData.PRIMARY, DocumentData.SECONDARY });
  public JComboBox parentType = new JComboBox(new String[] { DocumentData.REFERENCE, DocumentData.INSTANCE });
  public JCheckBox geomChkBox = new JCheckBox(DocumentData.DEFINE_AS_GEOMETRY);

  private JLabel linkLabel = new JLabel(DocumentData.LINK_TYPE);
  private JLabel roleLabel = new JLabel(DocumentData.DOCUMENT_ROLE);
  private JLabel parentLabel = new JLabel(DocumentData.PARENT_TYPE);

  public LinkRoleMiscPanel()
  {
    // Zero rows lets the grid add as many rows as needed, with two cells each.
    super(new GridLayout(0, 2, 4, 2));
    add(linkLabel);
    add(linkType);
    add(roleLabel);
    add(roleType);
    add(parentLabel);
    add(parentType);
    add(geomChkBox);
    // Empty filler so that the checkbox row has two cells like the others.
    add(new JLabel(""));
    parentType.addActionListener(this);
  }

  /** Only an instance can be chosen as parent. */
  public void showParentTypeInstanceOnly()
  {
    parentType.setSelectedItem(DocumentData.INSTANCE);
    // Disabled after the selection so the user cannot switch back; cleanUp enables it again.
    parentType.setEnabled(false);
  }

  /** Only a reference can be chosen as parent. */
  public void showParentTypeReferenceOnly()
  {
    parentType.setSelectedItem(DocumentData.REFERENCE);
    parentType.setEnabled(false);
  }

  public void setParentTypeVisible(boolean visible)
  {
    parentLabel.setVisible(visible);
    parentType.setVisible(visible);
  }

  public void setLinkTypeVisible(boolean visible)
  {
    linkLabel.setVisible(visible);
    linkType.setVisible(visible);
  }

  public void setRoleTypeVisible(boolean visible)
  {
    roleLabel.setVisible(visible);
    roleType.setVisible(visible);
  }

  public void setGeomChkBoxVisible(boolean visible)
  {
    geomChkBox.setVisible(visible);
    // A hidden box is also unticked, so it starts clear if it is shown later.
    if (!visible)
      geomChkBox.setSelected(false);
  }

  /**
   * @return the visible choices: link type, document role and parent type as their label,
   *         define-as-geometry as a Boolean
   */
  public Hashtable getInfo()
  {
    Hashtable info = new Hashtable();
    // A hidden or empty choice is left out rather than stored as null, which Hashtable would
    // reject.
    if (linkType.isVisible() && linkType.getSelectedItem() != null)
      info.put(DocumentData.LINK_TYPE, linkType.getSelectedItem());
    if (roleType.isVisible() && roleType.getSelectedItem() != null)
      info.put(DocumentData.DOCUMENT_ROLE, roleType.getSelectedItem());
    if (parentType.isVisible() && parentType.getSelectedItem() != null)
      info.put(DocumentData.PARENT_TYPE, parentType.getSelectedItem());
    // Example: a visible, unticked box gives Boolean.FALSE under DEFINE_AS_GEOMETRY; a hidden box
    // gives no entry.
    if (geomChkBox.isVisible())
      info.put(DocumentData.DEFINE_AS_GEOMETRY, Boolean.valueOf(geomChkBox.isSelected()));
    return info;
  }

  /** A change of the parent type is passed on to the listeners of the panel. */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == parentType)
      firePropertyChange("parentType", null, parentType.getSelectedItem());
  }

  /** A new type chosen in the search clears the geometry choice made for the previous one. */
  public void propertyChange(PropertyChangeEvent evt)
  {
    if ("TypeSelected".equals(evt.getPropertyName()))
      geomChkBox.setSelected(false);
  }

  /** Stops following the parent type combo and puts the choices back to their defaults. */
  public void cleanUp()
  {
    // Detached first so that resetting the selection below fires no parentType change.
    parentType.removeActionListener(this);
    linkType.setSelectedIndex(0);
    roleType.setSelectedIndex(0);
    parentType.setSelectedIndex(0);
    parentType.setEnabled(true);
    geomChkBox.setSelected(false);
  }
}
