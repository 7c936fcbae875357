/*
 * Makes a separator entry in the command tree. It has no children and builds its rep into the same
 * parent as the entries that follow it. The rep class is the explicit name if one is set,
 * otherwise a static default chosen by display mode, and instanciateRep both labels the rep and
 * stores it with setRep. In a toolbar, the separator is told to turn vertical when the nearest
 * enclosing IToolBarZone lies along a horizontal edge. The destroy calls undo the following
 * entries first, then detach this separator's UI. duplicate copies the next chain and hands the
 * copy the same rep reference.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.IToolBarZone;
import com.lanvebex.catweb.base.util.ClassFactory;

import java.awt.Container;

public class CmdSeparator extends CmdAccess {
  private String toolbarRepClassname;
  private String menuRepClassname;
  private String ctxMenuRepClassname;

  /**
   * These public static defaults are shared by every separator and read at creation time; the AWT
   * and Swing variants each use a single class for toolbar, menu and context menu.
   */
  public static String defAWTToolbarRepClassName = "com.lanvebex.catweb.base.catlet.CmdSeparatorAWTRep";
  public static String defAWTMenuRepClassName = "com.lanvebex.catweb.base.catlet.CmdSeparatorAWTRep";
  public static String defAWTCtxMenuRepClassName = "com.lanvebex.catweb.base.catlet.CmdSeparatorAWTRep";
  public static String defSwingToolbarRepClassName = "com.lanvebex.catweb.base.catlet.CmdSeparatorRep";
  public static String defSwingMenuRepClassName = "com.lanvebex.catweb.base.catlet.CmdSeparatorRep";
  public static String defSwingCtxMenuRepClassName = "com.lanvebex.catweb.base.catlet.CmdSeparatorRep";
  
  public CmdSeparator() {
    super("Separator");
  }

  public CmdSeparator(String p_sName) {
    super(p_sName);
  }

  /**
   * In a horizontal toolbar zone (North or South) the separator is drawn
   * vertically.
   */
  public CmdRep createToolbarRep(Container p_parent) {
    // The field is assigned directly here, while instanciateRep has already stored the same rep
    // through setRep.
    rep = instanciateRep(getToolbarRepClassName());

    Container czone= p_parent;
    // The search starts at the parent itself and climbs until it reaches an IToolBarZone or the
    // top of the hierarchy.
    while (czone != null && !(czone instanceof IToolBarZone)) {
      czone= czone.getParent();
    }
    if (czone != null) {
      String orx= ((IToolBarZone) czone).getOrientation();
      // For example, a "West" zone leaves the rep with the orientation its constructor gave it;
      // only "North" and "South" change it.
      if (orx.equals("North") || orx.equals("South")) {
        // Reps that do not implement CmdSeparatorIRep are added unchanged.
        if (rep instanceof CmdSeparatorIRep) {
          ((CmdSeparatorIRep) rep).setOrientation(CmdSeparatorIRep.VERTICAL);
        }
      }
    }
    if (p_parent != null) p_parent.add(rep.getUI());
    // Following entries are built into the same parent because a separator has no children.
    if (getNext() != null) getNext().createToolbarRep(p_parent);
    return rep;
  }

  public CmdRep createMenuRep(Container p_parent) {
    CmdRep rep = instanciateRep(getMenuRepClassName());
    if (p_parent != null) p_parent.add(rep.getUI());
    if (getNext() != null) getNext().createMenuRep(p_parent);
    return rep;
  }

  public CmdRep createCtxMenuRep(Container p_parent) {
    CmdRep rep = instanciateRep(getCtxMenuRepClassName());
    if (p_parent != null) p_parent.add(rep.getUI());
    if (getNext() != null) getNext().createCtxMenuRep(p_parent);
    return rep;
  }

  /**
   * There is no child chain to copy, so only the next chain is duplicated recursively.
   */
  public CmdAccess duplicate() {
    CmdSeparator ret = new CmdSeparator(getName());
    ret.setRep(getRep());
    ret.setDisplayMode(getDisplayMode());
    ret.setPlaceBeforeItem(getPlaceBeforeItem());

    if (getNext() != null) ret.setNext(getNext().duplicate());

    ret.toolbarRepClassname = this.toolbarRepClassname;
    ret.menuRepClassname = this.menuRepClassname;
    ret.ctxMenuRepClassname = this.ctxMenuRepClassname;
    return ret;
  }

  public void destroyToolbarRep() {
    if (rep == null) return;

    // Following entries are torn down before this separator's own UI is removed from its parent.
    if (getNext() != null) getNext().destroyToolbarRep();
    if (rep.getUI().getParent() != null) rep.getUI().getParent().remove(rep.getUI());
  }

  public void destroyMenuRep() {
    if (rep == null) return;

    if (getNext() != null) getNext().destroyMenuRep();
    if (rep.getUI().getParent() != null) rep.getUI().getParent().remove(rep.getUI());
  }

  public void setToolbarRepClassName(String toolbarRepClassname)
  {
    this.toolbarRepClassname = toolbarRepClassname;
  }
  public void setMenuRepClassName(String menuRepClassname)
  {
    this.menuRepClassname = menuRepClassname;
  }
  public void setCtxMenuRepClassName(String ctxMenuRepClassname)
  {
    this.ctxMenuRepClassname = ctxMenuRepClassname;
  }

  /**
   * Unlike the container version, this method also stores the new rep on the entry, but only when
   * ClassFactory returns one.
   */
  private CmdRep instanciateRep(String className)
  {
    CmdRep rep = (CmdRep) ClassFactory.createNewInstanceForClassName(className);
    if (rep!= null) {
      rep.setText(getName());
      setRep(rep);
    }
    return rep;
  }

  private String getMenuRepClassName()
  {
    // For example, with no explicit name and display mode 0 this returns the AWT separator
    // default; any other mode returns the Swing one.
    if(menuRepClassname == null)
      return (getDisplayMode() == 0 ? defAWTMenuRepClassName : defSwingMenuRepClassName);
    else
      return menuRepClassname;
  }

  private String getToolbarRepClassName()
  {
    if(toolbarRepClassname == null)
      return (getDisplayMode() == 0 ? defAWTToolbarRepClassName : defSwingToolbarRepClassName);
    else
      return toolbarRepClassname;
  }

  private String getCtxMenuRepClassName()
  {
    if(ctxMenuRepClassname == null)
      return (getDisplayMode() == 0 ? defAWTCtxMenuRepClassName : defSwingCtxMenuRepClassName);
    else
      return ctxMenuRepClassname;
  }
}
