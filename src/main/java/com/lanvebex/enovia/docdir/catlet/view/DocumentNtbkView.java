/*
 * Switches a CardLayout between four cards and remembers the one shown in mode_. The two property
 * cards share one attribute table model, so whichever is shown lists the same rows: Name, Type,
 * then each attribute of the node. setView fills them from the first of the catlet's current
 * nodes, setNode from the node it is given. paintGlassView swaps in a command's panel with its
 * buttons below.
 */
package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Right-hand notebook of the document directory. It shows one view at a time, by name:
 * "blankNtbkView" (empty), "propertiesNtbkView" and "catalogNtbkView" (attributes of the selected
 * object), or the panel of the running command painted over it (paintGlassView).
 */
public class DocumentNtbkView extends vpmApplicationSubView implements ViewInterface
{
  private static final String GLASS_VIEW = "glassNtbkView";

  private DocumentCATlet catlet_;
  private CardLayout cards_ = new CardLayout();
  private JPanel glassPanel_ = new JPanel(new BorderLayout());
  /**
   * Shared by both property tables; every fill starts by clearing it.
   */
  private DefaultTableModel attributes_ = new DefaultTableModel(new Object[] { "Name", "Value" }, 0);
  private String mode_ = "blankNtbkView";

  public DocumentNtbkView(DocumentCATlet catlet)
  {
    catlet_ = catlet;
    setLayout(cards_);
    add(new JPanel(), "blankNtbkView");
    JTable table = new JTable(attributes_);
    // The disabled properties table allows no selection or editing, while the catalog table stays
    // enabled.
    table.setEnabled(false);
    add(new JScrollPane(table), "propertiesNtbkView");
    add(new JScrollPane(new JTable(attributes_)), "catalogNtbkView");
    add(glassPanel_, GLASS_VIEW);
    cards_.show(this, mode_);
  }

  /** @return the name of the view shown */
  public String getMode()
  {
    return mode_;
  }

  /** Shows the named view; the properties views are filled from the selected object. */
  public void setView(String name)
  {
    // The table is filled before the card switch, so the rows are current when the card appears.
    if (name.equals("propertiesNtbkView") || name.equals("catalogNtbkView"))
      fillAttributes();
    // mode_ is set even for a name with no card, in which case CardLayout.show changes nothing.
    mode_ = name;
    cards_.show(this, name);
    revalidate();
    repaint();
  }

  /** Shows the properties of the node, or the blank view when there is none. */
  public void setNode(DocumentNode node)
  {
    if (node == null) {
      setView("blankNtbkView");
      return;
    }
    // Fills from the given node and not from the catlet's current nodes, as setView would.
    fillAttributes(node);
    mode_ = "propertiesNtbkView";
    cards_.show(this, mode_);
    revalidate();
    repaint();
  }

  private void fillAttributes()
  {
    attributes_.setRowCount(0);
    // After cleanup catlet_ is null, so the table is left empty.
    DocumentNode[] nodes = catlet_ == null ? new DocumentNode[0] : catlet_.getCurrentNodes();
    if (nodes.length > 0)
      fillAttributes(nodes[0]);
  }

  private void fillAttributes(DocumentNode documentNode)
  {
    attributes_.setRowCount(0);
    Node node = documentNode.getNode();
    attributes_.addRow(new Object[] { "Name", node.Name });
    attributes_.addRow(new Object[] { "Type", node.Type });
    for (int i = 0; node.AttributeList != null && i < node.AttributeList.length; i++)
      attributes_.addRow(new Object[] { node.AttributeList[i].Name,
                                        DocDirUtil.getAttributeValue(node, node.AttributeList[i].Name) });
  }

  /**
   * Shows the panel of a command in the notebook, with its button panel under it (buttons may be
   * null).
   */
  public void paintGlassView(JPanel panel, JPanel buttons)
  {
    // The previous command's panel is removed first, so only one command panel is shown at a time.
    glassPanel_.removeAll();
    if (panel != null)
      glassPanel_.add(panel, BorderLayout.CENTER);
    if (buttons != null)
      glassPanel_.add(buttons, BorderLayout.SOUTH);
    mode_ = GLASS_VIEW;
    cards_.show(this, GLASS_VIEW);
    revalidate();
    repaint();
  }

  public void cleanup()
  {
    // Removes every card, so switching views afterwards shows nothing.
    removeAll();
    catlet_ = null;
  }

  public java.awt.Component getGUI()
  {
    return this;
  }
}
