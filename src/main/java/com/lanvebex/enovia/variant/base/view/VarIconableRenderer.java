/*
 * Renders VarIconable values in trees, tables and lists through one object that implements all
 * three Swing renderer interfaces. Each render call first delegates to a Swing default renderer of
 * the matching kind, created on first use, which sets the text, colours and selection look.
 * configureComponent then replaces the icon, tooltip and alignment from the value. The show-icons,
 * show-text and alignment settings are shared by all three paths.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.enovia.variant.base.object.VarIconable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class VarIconableRenderer implements TreeCellRenderer, TableCellRenderer, ListCellRenderer {
	/**
	 * Alignment applied to each configured label; the no-argument constructor uses JLabel.LEADING.
	 */
	private int horizAlign;
	  private boolean showIcons;
	  private boolean showText;
	  protected DefaultTreeCellRenderer treeRenderer = null;
	  protected DefaultTableCellRenderer tableRenderer = null;
	  protected DefaultListCellRenderer listRenderer = null;

	  public VarIconableRenderer()
	  {
	    this(true, true, JLabel.LEADING);
	  }

	  public VarIconableRenderer(boolean showIcons, boolean showText, int horizontalAlign)
	  {
	    setShowIcons(showIcons);
	    setShowText(showText);
	    setHorizontalAlignment(horizontalAlign);
	  }

	  public int getHorizontalAlignment() {
	    return this.horizAlign;
	  }

	  public void setHorizontalAlignment(int horizontalAlign) {
	    this.horizAlign = horizontalAlign;
	  }

	  public boolean getShowIcons()
	  {
	    return this.showIcons; }

	  public void setShowIcons(boolean showIcons) {
	    this.showIcons = showIcons; }

	  public boolean getShowText() {
	    return this.showText; }

	  public void setShowText(boolean showText) {
	    this.showText = showText;
	  }

	  /**
	   * Creates the shared list delegate without setting its background; the list render method
	   * only copies the list background when it creates the delegate itself.
	   */
	  protected Component getListCellRendererComponent()
	  {
	    if (this.listRenderer == null) {
	      this.listRenderer = new DefaultListCellRenderer();
	    }
	    return this.listRenderer;
	  }

	  /**
	   * Only acts when the value is VarIconable and the delegate returned a JLabel; any other
	   * value keeps the delegate's plain rendering.
	   */
	  protected void configureComponent(Component c, Object value, boolean isSelected, boolean cellHasFocus, boolean expanded, boolean leaf)
	  {
	    if (((value instanceof VarIconable)) && ((c instanceof JLabel))) {
	      JLabel label = (JLabel)c;

	      VarIconable iconable = (VarIconable)value;
	      Icon icon = null;

	      // Icons and text: small icon beside the delegate's text. Icons only: large icon, text
	      // cleared. Neither: text cleared. Text only: icon stays null.
	      if (getShowIcons()) {
	        if (getShowText()) {
	          icon = iconable.getSmallIcon(isSelected, cellHasFocus, expanded, leaf);
	        }
	        else {
	          icon = iconable.getLargeIcon(isSelected, cellHasFocus, expanded, leaf);
	          label.setText("");
	        }
	      }
	      else if (!getShowText()) {
	        label.setText("");
	      }

	      // Runs in every mode, so any icon the delegate set is replaced, with null when icons are
	      // off.
	      label.setIcon(icon);
	      label.setToolTipText(iconable.getToolTipText());
	      label.setHorizontalAlignment(getHorizontalAlignment());
	    }
	  }

	  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	  {
	    // The tree's background is copied only when the delegate is created, so later changes to
	    // it are not picked up.
	    if (this.treeRenderer == null) {
	      this.treeRenderer = new DefaultTreeCellRenderer();

	      Color color = tree.getBackground();
	      this.treeRenderer.setBackground(color);
	      this.treeRenderer.setBackgroundNonSelectionColor(color);
	    }

	    Component c = this.treeRenderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

	    configureComponent(c, value, isSelected, hasFocus, expanded, leaf);
	    return c;
	  }

	  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	  {
	    if (this.tableRenderer == null) {
	      this.tableRenderer = new DefaultTableCellRenderer();

	      // A null table is accepted here; the delegate then keeps its default background.
	      if (table != null) {
	        Color color = table.getBackground();
	        this.tableRenderer.setBackground(color);
	      }
	    }
	    Component c = this.tableRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	    // Tables and lists have no expanded or leaf state, so both are passed to the icon lookup
	    // as false.
	    configureComponent(c, value, isSelected, hasFocus, false, false);
	    return c;
	  }

	  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	  {
	    if (this.listRenderer == null) {
	      this.listRenderer = new DefaultListCellRenderer();

	      Color color = list.getBackground();
	      this.listRenderer.setBackground(color);
	    }
	    Component c = this.listRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

	    configureComponent(c, value, isSelected, cellHasFocus, false, false);
	    return c;
	  }
}
