/*
 * A Workshop is a Workbench that also owns an array of command headers, a default header, a chain
 * of workbenches hung off its child link, and an active workbench whose menubar and context menu
 * it merges lazily with its own. createWorkshop loads a base workshop from a .workshop or .xml
 * file once per path into a static cache, and hands out a clone of it. clone copies the headers
 * and points every command starter in the copied trees at the copied headers, so a clone shares no
 * headers with the cached base. The create helpers then bind the clone's headers to a master
 * CATlet, a viewer or a command selector. duplicate, unlike clone, shares the header array.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.WorkbenchCmdHeader;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class that represents the structure to manage command headers 
 * and user interface features.
 */
public class Workshop extends Workbench
{
   private String  workshopFilename   = null;
   /**
    * clone maps this to the copy at the same position in the child chain, found by identity.
    */
   private Workbench activeWorkbench  = null;
   private CmdHeader dfltHeader       = null;
   
   /**
    * Holds the base workshops keyed by the exact path string. Only clones of them are returned,
    * and this class only ever adds entries.
    */
   private static Hashtable workshopsCache  = new Hashtable();
   
   /**
    * Index order matters: replaceHeadersInCmdStarters swaps the header at index i of one array for
    * the header at index i of another.
    */
   protected CmdHeader[] headerList         = null;

   /**
    * These are built by the getMerged methods and reset to null by setActiveWorkbench when the
    * active workbench changes.
    */
   private CmdContainer mergedMenuBar = null;
   private CmdContainer mergedCtxMenu = null;

   public Workshop()
   {
      this("Workshop");
   }
   
   public Workshop(String name)
   {
      super(name);
   }

   /**
    * Clean-up method
    */
   public void doCleanup()
   {
      // workbenches are attached as child of the workshop:
      if ( getChild() instanceof Workbench )
         ((Workbench)getChild()).doCleanup();

      // Each entry is set to null after its cleanup, so the array keeps its length;
      // checkCmdHeadersValidity skips null entries.
      if (headerList != null)
      {
         for (int i=0; i<headerList.length; i++)
         {
            if (headerList[i] != null)
            {
               headerList[i].doCleanup();
               headerList[i] = null;
            }
         }
      }
      
      // Clears the same slots as Workbench.doCleanup, plus the active workbench; the merged caches
      // and the default header are left as they are.
      topToolbar    = null;
      leftToolbar   = null;
      rightToolbar  = null;
      bottomToolbar = null;
      menubar       = null;
      ctxMenu       = null;
      activeWorkbench = null;
   }
   
   public void setWorkshopFilename(String wsFilename)
   {
      workshopFilename = wsFilename;
   }

   public String getWorkshopFilename()
   {
      return workshopFilename;
   }

   public CmdHeader[] getHeaderList()
   {
      return headerList;
   }
   
   public void setHeaderList(Vector hdrList)
   {
      // The array takes the Vector's order; Vector.copyInto throws ArrayStoreException if an
      // element is not a CmdHeader.
      headerList = new CmdHeader[hdrList.size()];
      hdrList.copyInto(headerList);
   }

   public void setHeaderList(Hashtable hdrTable)
   {
      // Only the table's values are used, in Hashtable enumeration order, which is not insertion
      // order.
      headerList = new CmdHeader[hdrTable.size()];
      Enumeration enm = hdrTable.elements();
      int i = 0;
      while (enm.hasMoreElements())
      {
         headerList[i] = (CmdHeader)enm.nextElement();
         i ++;
      }
   }
   
   /**
    * Duplicates the current catlet subtree: no new command header
    * is created. 
    * Image is not cloned !
    */
   public CmdAccess duplicate()
   {
      // Unlike Workbench.duplicate, this copies the child chain as well.
      Workshop d = new Workshop(getName());
      d.setRep(getRep());

      if (topToolbar != null)
      {
         CmdContainer ctnr = (CmdContainer)topToolbar.duplicate();
         d.setToolbar(ctnr, TOP_TOOLBAR);
      }
      
      if (leftToolbar != null)
      {
         CmdContainer ctnr = (CmdContainer)leftToolbar.duplicate();
         d.setToolbar(ctnr, LEFT_TOOLBAR);
      }
      
      if (rightToolbar != null)
      {
         CmdContainer ctnr = (CmdContainer)rightToolbar.duplicate();
         d.setToolbar(ctnr, RIGHT_TOOLBAR);
      }
      
      if (bottomToolbar != null)
      {
         CmdContainer ctnr = (CmdContainer)bottomToolbar.duplicate();
         d.setToolbar(ctnr, BOTTOM_TOOLBAR);
      }
      
      if (getMenubar() != null)
      {
         CmdContainer ctnr = (CmdContainer)getMenubar().duplicate();
         d.setMenubar(ctnr);
      }

      if (getCtxMenu() != null)
      {
         CmdContainer ctnr = (CmdContainer)getCtxMenu().duplicate();
         d.setCtxMenu(ctnr);
      }

      if (getNext() != null)      
      {
         d.setNext(getNext().duplicate());
      }
      if (getChild() != null)      
      {
         d.setChild(getChild().duplicate());
      }
      // The active workbench is duplicated on its own, so in the copy it is a distinct object from
      // every workbench in the copied child chain.
      if (activeWorkbench != null)      
         d.setActiveWorkbench((Workbench)activeWorkbench.duplicate());

      // the header list is shared with this workshop, not cloned:
      d.headerList = this.headerList;
      
      // The default header and the merged caches are not copied, so getDefaultHeader on the copy
      // returns null until it is set.
      d.workshopFilename = workshopFilename;

      return d;
   }
   
   //  gets the menubar merged with the current active workbench, if one is defined:
   //   case 1: no workbench is defined or menubar of the workbench is NULL => workshop's menubar returned
   //   case 2: workshop's menubar is NULL but workbench's one is defined => workbench's menubar returned 
   //   case 3: both workshop and workbench's menubar are defined => they are merged, and the merged menubar is returned.
   //           the merged menubar is kept until the active workbench changes.
   public CmdContainer getMergedMenubar()
   {
      // Cases 1 and 2 return without caching and are checked again on each call; only case 3 is
      // stored. Example: workshop menubar W and workbench menubar B give a duplicate of W merged
      // with B, and this merged menubar is reused until setActiveWorkbench switches to a different
      // workbench.
      if (mergedMenuBar == null)
      {
         if (activeWorkbench == null || activeWorkbench.getMenubar() == null)
            return getMenubar();
         
         if (getMenubar() == null)
            return activeWorkbench.getMenubar();
         
         // W is duplicated first, so the merge receives a copy rather than the workshop's own
         // tree.
         mergedMenuBar = (CmdContainer)getMenubar().duplicate();
         mergedMenuBar = WorkshopServices.getMergingMenubar(mergedMenuBar, activeWorkbench.getMenubar());
      }
      return mergedMenuBar;
   }

   public CmdContainer getMergedCtxMenu()
   {
      // Follows the same three cases and caching rule as getMergedMenubar, using
      // getMergingCtxMenu.
      if (mergedCtxMenu == null)
      {
         if (activeWorkbench == null || activeWorkbench.getCtxMenu() == null)
            return getCtxMenu();

         if (getCtxMenu() == null)
            return activeWorkbench.getCtxMenu();
         
         mergedCtxMenu = (CmdContainer)getCtxMenu().duplicate();
         mergedCtxMenu = WorkshopServices.getMergingCtxMenu(mergedCtxMenu, activeWorkbench.getCtxMenu());
      }
      return mergedCtxMenu;
   }   

   /**
    * Sets the active Workbench that will be 'played' when showing the ws's workbenches.
    */
   public void setActiveWorkbench(Workbench ab)
   {
      // The comparison is by identity: setting the same instance again keeps the cached merges, so
      // later edits to either menubar are not picked up.
      if (activeWorkbench != ab)
      {
         activeWorkbench = ab;
         // ensures merged items are reinitialized
         // by the getMergedxxx() methods:
         mergedMenuBar = null;
         mergedCtxMenu = null;
      }
   }

   public Workbench getActiveWorkbench()
   {
      return activeWorkbench;
   }

   /**
    * Method for debugging:
    */
   public void dump()
   {
      System.out.println("Workshop.dump(): "+this);
      // The workshop node is printed first, then each non-null slot under its own heading.
      recDump(this, "");
      if (topToolbar != null)
      {
         System.out.println(" - topToolbar -");
         recDump(topToolbar, " ");
      }
      if (leftToolbar != null)
      {
         System.out.println(" - leftToolbar -");
         recDump(leftToolbar, " ");
      }
      if (rightToolbar != null)
      {
         System.out.println(" - rightToolbar -");
         recDump(rightToolbar, " ");
      }
      if (bottomToolbar != null)
      {
         System.out.println(" - bottomToolbar -");
         recDump(bottomToolbar, " ");
      }
      if (getMenubar() != null)
      {
         System.out.println(" - Menubar -");
         recDump(getMenubar(), " ");
      }
      if (getCtxMenu() != null)
      {
         System.out.println(" - CtxMenu -");
         recDump(getCtxMenu(), " ");
      }
      System.out.println("");
   }

   private void recDump(CmdAccess cmdAccess, String prefix)
   {
      if (cmdAccess == null)
         return;

      // The package prefix is stripped, so "a.b.CmdStarter" prints as "CmdStarter"; for a class
      // with no package, lastIndexOf returns -1, idx becomes 0 and the name stays whole.
      String lbl = cmdAccess.getClass().getName();
      int idx = lbl.lastIndexOf('.')+1;
      if (idx > 0)
         lbl = lbl.substring(idx);
      System.out.println(prefix+lbl+": "+cmdAccess.getName());

      // A display mode of 0 is printed as AWT and any other value as SWING.
      if (cmdAccess instanceof CmdStarter)
      {
         CmdHeader cmdHeader = ((CmdStarter)cmdAccess).getCmdHeader();
         if (cmdHeader == null)
            System.out.println("Workshop.recDump() - WARN: command starter ["+cmdAccess.getName()+"] has a NULL header");
         else
            System.out.println(prefix+" --> CmdHeader: "+cmdHeader.getHeaderName()+" (mode "+((cmdHeader.getDisplayMode()==0)?"AWT":"SWING")+")");
      }
      
      // The child is printed before next, and children get an extra "|  " of indent while next
      // siblings keep the same prefix.
      if (cmdAccess instanceof CmdContainer)
      {
         if (((CmdContainer)cmdAccess).getChild() != null)
         {
            System.out.println(prefix+"| CHILD");
            recDump(((CmdContainer)cmdAccess).getChild(), prefix+"|  ");
         }
      }

      if (cmdAccess.getNext() != null)
      {
         System.out.println(prefix+"NEXT");
         recDump(cmdAccess.getNext(), prefix);
      }
   }

   /** 
    * For debugging:
    */
   public String toString()
   {
      // headerList must be set, since its length is read directly.
      return "Workshop ["+super.toString()+"], name ["+getName()+"]"+", next ["+((getNext()==null)?"null":getNext().getName())+"]"+", child ["+((getChild()==null)?"null":getChild().getName())+"]"+", from file ["+getWorkshopFilename()+"]," +" nb headers ["+getHeaderList().length+"]";
   }
   
   public void setDefaultHeader(CmdHeader dfltHeader)
   {
      this.dfltHeader = dfltHeader;
   }
   
   public CmdHeader getDefaultHeader()
   {
      return dfltHeader;
   }
   
   /**
    * Creates clones of the header list and this subtree.
    */
   public Object clone()
   {
      // The headers are cloned first so that every copied tree can then be re-pointed at them
      // through replaceHeadersInCmdStarters.
      Workshop ws = new Workshop(this.getName());
      ws.setRep(getRep());

      CmdHeader[] clonedHdrs = null;
      if (headerList != null)
      {
         clonedHdrs = new CmdHeader[headerList.length];
         for (int i=0; i<headerList.length; i++)
         {
            CmdHeader srcHdr = headerList[i];
            // Each entry must be non-null here. A WorkbenchCmdHeader copy is pointed back at the
            // new workshop, and the default header is matched by identity so the clone's default
            // is the copy at the same index.
            CmdHeader hdr = srcHdr.duplicate();
            
            // renseigner les membres du workshop dans les headers:            
            if (hdr instanceof WorkbenchCmdHeader)
               ((WorkbenchCmdHeader)hdr).setWorkshop(ws);
            
            clonedHdrs[i] = hdr;

            // le dfltHeader doit etre le header clone utilise
            if (headerList[i] == this.getDefaultHeader())
               ws.setDefaultHeader(hdr);
         }
      }
      // Stays null when the source has no headers, and replaceHeadersInCmdStarters then returns at
      // once because oldHeaders is null.
      ws.headerList = clonedHdrs;
      
      // duplicate keeps the starters' references to the source headers, so every copied slot must
      // be re-pointed right after it is stored.
      if (topToolbar != null)
      {
         ws.setToolbar((CmdContainer)topToolbar.duplicate(), TOP_TOOLBAR);  
         replaceHeadersInCmdStarters(ws.topToolbar, headerList, clonedHdrs);
      }
      
      if (leftToolbar != null)
      {
         ws.setToolbar((CmdContainer)leftToolbar.duplicate(), LEFT_TOOLBAR);  
         replaceHeadersInCmdStarters(ws.leftToolbar, headerList, clonedHdrs);
      }
      
      if (rightToolbar != null)
      {
         ws.setToolbar((CmdContainer)rightToolbar.duplicate(), RIGHT_TOOLBAR);  
         replaceHeadersInCmdStarters(ws.rightToolbar, headerList, clonedHdrs);
      }
      
      if (bottomToolbar != null)
      {
         ws.setToolbar((CmdContainer)bottomToolbar.duplicate(), BOTTOM_TOOLBAR);  
         replaceHeadersInCmdStarters(ws.bottomToolbar, headerList, clonedHdrs);
      }
      
      if (getMenubar() != null)
      {
         ws.setMenubar((CmdContainer)getMenubar().duplicate());
         replaceHeadersInCmdStarters(ws.getMenubar(), headerList, clonedHdrs);
      }
      
      if (getCtxMenu() != null)
      {
         ws.setCtxMenu((CmdContainer)getCtxMenu().duplicate());
         replaceHeadersInCmdStarters(ws.getCtxMenu(), headerList, clonedHdrs);
      }

      // Only a Workbench child is copied; any other child leaves the clone without a child chain.
      CmdAccess firstWkb = getChild();
      if (firstWkb != null && firstWkb instanceof Workbench)
      {
         // The copy's own slots still refer to the source headers until they are replaced below.
         Workbench ab = (Workbench)firstWkb.duplicate();
         if (ab.topToolbar != null)
            replaceHeadersInCmdStarters(ab.topToolbar, headerList, clonedHdrs);
         if (ab.leftToolbar != null)
            replaceHeadersInCmdStarters(ab.leftToolbar, headerList, clonedHdrs);
         if (ab.rightToolbar != null)
            replaceHeadersInCmdStarters(ab.rightToolbar, headerList, clonedHdrs);
         if (ab.bottomToolbar != null)
            replaceHeadersInCmdStarters(ab.bottomToolbar, headerList, clonedHdrs);
         if (ab.getMenubar() != null)
            replaceHeadersInCmdStarters(ab.getMenubar(), headerList, clonedHdrs);                     
         if (ab.getCtxMenu() != null)
            replaceHeadersInCmdStarters(ab.getCtxMenu(), headerList, clonedHdrs);                     
         // The active workbench is matched by identity against the originals; if it is not in the
         // chain, the clone's active workbench stays null.
         if (activeWorkbench == firstWkb)
            ws.activeWorkbench = ab;
         ws.setChild(ab);

         // clone all the workbenches, chained in the 'next' link
         // of the first workbench:
         CmdAccess nextWbk = firstWkb.getNext();
         // The loop stops at the first next link that is null or not a Workbench.
         while (nextWbk != null && nextWbk instanceof Workbench)
         {
            Workbench wb = (Workbench)nextWbk.duplicate();
            if (wb.topToolbar != null)
               replaceHeadersInCmdStarters(wb.topToolbar, headerList, clonedHdrs);
            if (wb.leftToolbar != null)
               replaceHeadersInCmdStarters(wb.leftToolbar, headerList, clonedHdrs);
            if (wb.rightToolbar != null)
               replaceHeadersInCmdStarters(wb.rightToolbar, headerList, clonedHdrs);
            if (wb.bottomToolbar != null)
               replaceHeadersInCmdStarters(wb.bottomToolbar, headerList, clonedHdrs);
            if (wb.getMenubar() != null)
               replaceHeadersInCmdStarters(wb.getMenubar(), headerList, clonedHdrs);                     
            if (wb.getCtxMenu() != null)
               replaceHeadersInCmdStarters(wb.getCtxMenu(), headerList, clonedHdrs);                     
            if (activeWorkbench == nextWbk)
               ws.activeWorkbench = wb;
            
            // Each fresh copy replaces whatever next link the previous copy's own duplicate
            // produced, so the chain is rebuilt in source order.
            ab.setNext(wb);

            ab = wb;
            nextWbk = nextWbk.getNext();
         }
      }
      // The clone's merged caches start empty, so its first getMerged calls build them from the
      // cloned trees.
      ws.workshopFilename = workshopFilename;
      return ws;
   }

   /** 
    * Sets the 'master' CATlet in all command headers:
    * This allows command headers to access properties defined in the master CATlet
    * at each command status evaluation.
    */ 
   public void setMasterCATlet(ICATlet masterCATlet)
   {
      // headerList and every entry in it must be non-null.
      for (int i=0; i<headerList.length; i++)
         headerList[i].setMasterCATlet(masterCATlet);
   }
   
   /** 
    * Sets the 'master' viewer in all command headers:
    * This allows command headers to access properties defined in the master viewer
    * at each command status evaluation.
    */ 
   public void setMasterViewer(ViewInterface masterViewer)
   {
      // Has the same non-null precondition as setMasterCATlet.
      for (int i=0; i<headerList.length; i++)
         headerList[i].setMasterViewer(masterViewer);
   }
   
   /** 
    * Sets the command selector in all command headers:
    * This allows command headers to set/retrieve the related command selector
    * at each command status evaluation.
    */ 
   public void setCommandSelector(CommandSelector cmdSelector)
   {
      // Has the same non-null precondition as setMasterCATlet.
      for (int i=0; i<headerList.length; i++)
         headerList[i].setCommandSelector(cmdSelector);
   }

   /**
    * Also propagates the call to the workbenches attached as child:
    */
   public void setDisplayModeForAll(int displayMode)
   {
      // super covers this node, its own slots and its next chain; the workbenches under the child
      // link are then walked, each covering its own next chain.
      super.setDisplayModeForAll(displayMode);

      CmdAccess cmdAccess = getChild();
      if (cmdAccess != null && cmdAccess instanceof Workbench)
      {
         Workbench activeWkb = (Workbench)cmdAccess;
         activeWkb.setDisplayModeForAll(displayMode);
      }
   }

   /**
    * Checks the validity of the workshop's command headers.<br>
    * The workshop items (toolbars, menusbar) are not re-built.
    */
   public void checkCmdHeadersValidity()
   {
      // Each header stores whatever isValid currently reports; the toolbars and menus keep their
      // existing items.
      for (int i=0; i<headerList.length; i++)
      {
         if (headerList[i] != null)
            headerList[i].setValid(headerList[i].isValid());
      }
   }

   public static Workshop createFrameWorkshop(String path, CommandSelector cmdSelector)
   {
      Workshop ws =  createWorkshop(path);
      if (ws == null)
      {
         return null;
      }
      // With a null selector, the headers of the clone keep no command selector.
      if (cmdSelector != null)
         ws.setCommandSelector(cmdSelector);
      return ws;
   }
   
   public static Workshop createCATletWorkshop(String path, ICATlet masterCATlet)
   {
      Workshop ws =  createWorkshop(path);
      if (ws == null)
      {
         return null;
      }

      if (masterCATlet != null)
      {
         // The default header passed to the CATlet's selector belongs to the clone, not to the
         // cached base workshop.
         ws.setMasterCATlet(masterCATlet);
         if (masterCATlet.getCommandSelector() != null)
         {
            CommandSelector cmdSel = masterCATlet.getCommandSelector();
            cmdSel.setDefaultHeader(ws.getDefaultHeader());
         }
      }
      
      return ws;
   }
   
   public static Workshop createViewerWorkshop(String path, ICATlet masterCATlet, ViewInterface masterViewer)
   {
      Workshop ws =  createWorkshop(path);
      if (ws == null)
      {
         return null;
      }
      
      // The master CATlet and the master viewer are each optional, and each one is bound only when
      // given.
      if (masterCATlet != null)
      {
         ws.setMasterCATlet(masterCATlet);
      }
      
      if (masterViewer != null)
      {
         ws.setMasterViewer(masterViewer);
      }
      
      return ws;
   }

   /**
    * Workshop factory method.<br>
    * Base workshops are cached by path; a clone of the cached one is returned.
    */
   public static Workshop createWorkshop(String path)
   {
      // A null or empty path returns null before the cache is read.
      if (path == null || path.equals(""))
         return null;

      // The key is the exact string, so the same file reached through two different path strings
      // is loaded and cached twice.
      Workshop baseWorkshop = (Workshop)workshopsCache.get(path);
      if (baseWorkshop == null)
      {
         // endsWith is case sensitive, so "a.XML" falls to the invalid extension branch.
         if (path.endsWith(".workshop"))
            baseWorkshop = WorkshopFactory.getInstance().doCreateWorkshop(path);
         else if (path.endsWith(".xml"))
            baseWorkshop = WorkshopXMLFactory.getInstance().doCreateWorkshop(path);
         else
         {
            System.out.println("Workshop.createWorkshop("+path+"): invalid file extension!!!");
            return null;
         }
         // Failed loads are not cached, so the next call with the same path tries to load the file
         // again.
         if (baseWorkshop == null)
         {
            System.out.println("Workshop.createWorkshop("+path+"): workshop is NULL!!!");
            return null;
         }
         workshopsCache.put(path, baseWorkshop);
      }
      // Every caller gets its own clone with fresh headers, while the cached base is never handed
      // out.
      return (Workshop)baseWorkshop.clone();
   }
   
   /**
    * Headers are matched by identity with a linear search: a starter holding oldHeaders[2] gets
    * newHeaders[2], so newHeaders must be at least as long as oldHeaders and in the same order.
    */
   protected static void replaceHeadersInCmdStarters(CmdAccess cmdAccess, CmdHeader[] oldHeaders, CmdHeader[] newHeaders)
   {
      if (cmdAccess == null || oldHeaders == null)
         return;
      
      if (cmdAccess instanceof CmdStarter)
      {
         CmdHeader cmdHeader = ((CmdStarter)cmdAccess).getCmdHeader();
         if (cmdHeader == null)
            System.out.println("Workshop.replaceHeadersInCmdStarters() - WARN: command starter ["+cmdAccess.getName()+"] has a NULL header");
         else
         {
            // find the command header index in the old array: 
            int idx = -1;
            for (int i=0; i<oldHeaders.length; i++)
            {
               if (oldHeaders[i] == cmdHeader)
               {
                  idx = i;
                  break;
               }
            }
            // A header that is not found stays on the starter, and only a warning is logged.
            if (idx < 0)
               System.out.println("Workshop.replaceHeadersInCmdStarters() - WARN: command header not found in command starter: "+cmdHeader);
            else
               ((CmdStarter)cmdAccess).setCmdHeader(newHeaders[idx]);
         }		
      }   

      // The walk visits next before child, the same order recurSetDisplayMode uses.
      if (cmdAccess.getNext() != null)               
         replaceHeadersInCmdStarters(cmdAccess.getNext(), oldHeaders, newHeaders);

      if (cmdAccess instanceof CmdContainer &&
          ((CmdContainer)cmdAccess).getChild() != null)
      {
         replaceHeadersInCmdStarters( ((CmdContainer)cmdAccess).getChild(), oldHeaders, newHeaders );
      }
   }

   
}
