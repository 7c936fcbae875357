/*
 * Turns a command-tree node that has children into a toolbar, menu or context-menu container, then
 * builds its child chain inside that container and its following entries beside it. Each create
 * call gets a rep through ClassFactory from a class name, labels the rep with the entry name, and
 * stores it with setRep. The class name is the one set explicitly, or else a static default chosen
 * by display mode. The destroy calls undo the nodes that follow and the children before detaching
 * this node's own UI. duplicate copies the next and child chains recursively, but hands the copy
 * the same rep reference.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.IToolBarZone;
import com.lanvebex.catweb.base.util.ClassFactory;

import java.awt.Container;
import java.awt.Window;

public class CmdContainer extends CmdAccess {
 /**
  * Entries whose representations are built inside this container's
  * representation.
  */
  CmdAccess child;

  public void setChild(CmdAccess p_Child) {
     child = p_Child;
  }
  
  public CmdAccess getChild() {
    return child;
  }
   
  /**
   * Only clears the reference; no destroy method is called on the old child's representation.
   */
  public void unsetChild()
  {
  	 child=null;
  }

  /**
   * Explicit rep class names; null means the getters fall back to the static defaults below.
   */
  private String toolbarRepClassname;
  private String menuRepClassname;
  private String ctxMenuRepClassname;
  /**
   * These defaults are public, mutable and shared by every container, and are read at creation
   * time, so changing one affects only reps built afterwards.
   */
  public static String defAWTToolbarRepClassName = "com.lanvebex.catweb.base.catlet.CmdToolbarAWTRep";
  public static String defAWTMenuRepClassName = "com.lanvebex.catweb.base.catlet.CmdSubmenuAWTRep";
  public static String defAWTCtxMenuRepClassName = "com.lanvebex.catweb.base.catlet.CmdSubmenuAWTRep";
  public static String defSwingToolbarRepClassName = "com.lanvebex.catweb.base.catlet.CmdToolbarRep";
  public static String defSwingMenuRepClassName = "com.lanvebex.catweb.base.catlet.CmdSubmenuRep";
  public static String defSwingCtxMenuRepClassName = "com.lanvebex.catweb.base.catlet.CmdSubmenuRep";

  public CmdContainer() {
    super("Container");
  }
  
  public CmdContainer(String p_sName) {
    super(p_sName);
  }

  public CmdRep createToolbarRep(Container p_parent) {
    CmdRep rep = instanciateRep(getToolbarRepClassName());
    setRep(rep);
    // The rep is stored even when it is null, and in that case null is returned before the child
    // or following entries are built.
    if (rep == null || !(rep.getUI() instanceof Container)) return null;
    Container me = (Container) rep.getUI();
    // An IToolBarZone parent takes the toolbar through addToolBar, while any other container gets
    // a plain add.
    if (p_parent instanceof IToolBarZone) ((IToolBarZone) p_parent).addToolBar(me);
    else p_parent.add(me);
    // Children go inside this toolbar's UI, while following entries go into the same parent as
    // this toolbar.
    if (getChild() != null) getChild().createToolbarRep(me);
    if (getNext() != null) getNext().createToolbarRep(p_parent);
    return rep;
  }

  public CmdRep createMenuRep(Container p_parent) {
    CmdRep rep = instanciateRep(getMenuRepClassName());
    setRep(rep);
    // Unlike the toolbar path, a null parent is allowed, and the following entries are still built
    // when no usable rep exists.
    if (rep != null && rep.getUI() instanceof Container) {
    	if(p_parent != null) p_parent.add((Container)rep.getUI());
      if (getChild() != null) getChild().createMenuRep((Container) rep.getUI());
    }
    if (getNext() != null) getNext().createMenuRep(p_parent);
    return rep;
  }

  public CmdRep createCtxMenuRep(Container p_parent)
  {
    CmdRep rep = instanciateRep(getCtxMenuRepClassName());
    setRep(rep);
    if (rep != null && rep.getUI() instanceof Container) {
    	if(p_parent != null) p_parent.add((Container)rep.getUI());
      if (getChild() != null) getChild().createCtxMenuRep((Container) rep.getUI());
    }
    if (getNext() != null) getNext().createCtxMenuRep(p_parent);
      return rep;
  }
  
  private CmdRep instanciateRep(String className)
  {
    // A null result from ClassFactory passes through without a label; otherwise the rep text
    // becomes this entry's name.
    CmdRep rep = (CmdRep) ClassFactory.createNewInstanceForClassName(className);
    if (rep!= null) {
      rep.setText(getName());
    }
    return rep;
  }

  public CmdAccess duplicate() {
    CmdContainer ret = new CmdContainer(getName());
    ret.setRep(getRep());
    ret.setDisplayMode(getDisplayMode());
    ret.setPlaceBeforeMenu(getPlaceBeforeMenu());
    ret.setPlaceBeforeItem(getPlaceBeforeItem());

    // The next and child chains are duplicated recursively, so the copy gets its own tree of
    // entries.
    if (getNext() != null) ret.setNext(getNext().duplicate());
    if (getChild() != null) ret.setChild(getChild().duplicate());

    ret.toolbarRepClassname = this.toolbarRepClassname;
    ret.menuRepClassname = this.menuRepClassname;
    ret.ctxMenuRepClassname = this.ctxMenuRepClassname;
    return ret;
  }

  public void destroyToolbarRep() {
    // With no rep or no UI, the method returns before visiting the following entries or the
    // children.
    if (rep == null) return;
    if (rep.getUI() == null) return;
    if (getNext() != null) getNext().destroyToolbarRep();
    if (getChild() != null) getChild().destroyToolbarRep();
    Container parent = rep.getUI().getParent();
    if (parent != null) {
      Container pptr;
      // Searches from the grandparent upward for the nearest IToolBarZone; for example, a toolbar
      // inside a panel inside a zone is removed through that zone.
      for (pptr = parent.getParent(); pptr != null; pptr= pptr.getParent()) {
        if (pptr instanceof IToolBarZone) break;
      }

      if (pptr instanceof IToolBarZone) {
        ((IToolBarZone) pptr).removeToolBar( (Container) rep.getUI());
      } else if (parent instanceof Window) ((Window) parent).setVisible(false);
      else parent.remove(rep.getUI());
      // Re-lays out the parent after the toolbar is removed or hidden.
      parent.validate();
    }
  }

  public void destroyMenuRep() {
    if (rep == null) return;
    // Children go first, then following entries, and only then is this node's own UI removed from
    // its parent.
    if (getChild() != null) getChild().destroyMenuRep();
    if (getNext() != null) getNext().destroyMenuRep();
    Container parent = rep.getUI().getParent();
    if (parent != null) parent.remove(rep.getUI());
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

  private String getMenuRepClassName()
  {
    // For example, with no explicit name and display mode 0 this yields defAWTMenuRepClassName,
    // while any other mode yields the Swing default.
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
