/*
 * A Workbench is a CmdContainer that also holds four toolbar slots, a menubar, a context menu and
 * two images. Each slot is the head of a CmdAccess subtree whose siblings hang off getNext and
 * whose children hang off getChild. Toolbars are addressed by the integer constants through
 * setToolbar and getToolbar. duplicate copies each non-null subtree and the next link but shares
 * the images. setDisplayModeForAll walks every subtree, including the command headers of starters,
 * and then follows the next chain to later workbenches.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;

/**
 * Class that represents a set of CmdAccess items.<br>
 * It is the basic structure on which its derived classes manage CmdAccess items.<br>
 * In case of strictly equivalent structure of CmdAccess items from a Workbench to another,
 * only CmdHeader changes should be considered.<br>
 */
public class Workbench extends CmdContainer
{
   /**
    * These four values are the only ones setToolbar and getToolbar recognise; any other int is
    * ignored by setToolbar and makes getToolbar return null.
    */
   public static final int TOP_TOOLBAR    = 0;
   public static final int LEFT_TOOLBAR   = 1;
   public static final int RIGHT_TOOLBAR  = 2;
   public static final int BOTTOM_TOOLBAR = 3;
   
   /**
    * Each of these is the root of a subtree that recurSetDisplayMode and duplicate walk through
    * getNext and getChild.
    */
   protected CmdContainer topToolbar    = null;
   protected CmdContainer leftToolbar   = null;
   protected CmdContainer rightToolbar  = null;
   protected CmdContainer bottomToolbar = null;
   protected CmdContainer menubar       = null;
   protected CmdContainer ctxMenu       = null;
   protected Image        image         = null;
   protected Image        rolloverImage = null;

   public Workbench()
   {
      this("Workbench");
   }
   
   public Workbench(String name)
   {
      super(name);
   }
   
   public void setImage(Image image)
   {
      this.image = image;
      // A null image is stored as given without calling ImageLoader, so clearing the image is done
      // by passing null.
      if (null != this.image)
         ImageLoader.waitForImage(this.image);
   }

   public Image getImage()
   {
      return image;
   }

   /**
    * Sets the image used when the mouse is over this workbench
    */
   public void setRolloverImage(Image img)
   {
      this.rolloverImage = img;
      // Follows the same null rule as setImage.
      if (null != rolloverImage)
         ImageLoader.waitForImage(rolloverImage);
   }

   /**
    * Retrieves the image used when the mouse is over this workbench
    */
   public Image getRolloverImage()
   {
      return rolloverImage;
   }
   
   /**
    * Recursion goes down the next chain before clearing anything, so for a chain A -> B -> C the
    * fields of C are cleared first, then B, then A; the images and the next link itself are kept.
    */
   public void doCleanup()
   {
      // workbenches are chained within workshops:
      if ( getNext() instanceof Workbench )
         ((Workbench)getNext()).doCleanup();

      topToolbar    = null;
      leftToolbar   = null;
      rightToolbar  = null;
      bottomToolbar = null;
      menubar = null;
      ctxMenu = null;
   }
   
   public void setToolbar(CmdContainer toolbar, int which)
   {
      // A value outside the four constants matches no case, so every slot keeps its previous
      // container.
      switch (which)
      {
         case TOP_TOOLBAR:
         {
            topToolbar = toolbar;
            break;
         }
         case LEFT_TOOLBAR:
         {
            leftToolbar = toolbar;
            break;
         }
         case RIGHT_TOOLBAR:
         {
            rightToolbar = toolbar;
            break;
         }
         case BOTTOM_TOOLBAR:
         {
            bottomToolbar = toolbar;
            break;
         }
      }
   }

   public CmdContainer getToolbar(int which)
   {
      switch (which)
      {
         case TOP_TOOLBAR: 
         {
            return topToolbar;
         }
         case LEFT_TOOLBAR:
         {
            return leftToolbar;
         }
         case RIGHT_TOOLBAR:
         {
            return rightToolbar;
         }
         case BOTTOM_TOOLBAR:
         {
            return bottomToolbar;
         }
      }
      // Reached for any which other than 0 to 3.
      return null;
   }
   
   public void setMenubar(CmdContainer menubar)
   {
      this.menubar = menubar;  
   }

   public CmdContainer getMenubar()
   {
      return menubar;  
   }

   public void setCtxMenu(CmdContainer ctxMenu)
   {
      this.ctxMenu = ctxMenu;  
   }

   public CmdContainer getCtxMenu()
   {
      return ctxMenu;  
   }
   
   /**
    * Duplicates the current catlet subtree: no new command header
    * is created. 
    * Image is not cloned!
    */
   public CmdAccess duplicate()
   {
      // The rep value is copied as is, while each container slot below is replaced by its own
      // duplicate.
      Workbench d = new Workbench(getName());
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

      // The next link is copied through its own duplicate, so a chain of workbenches is copied
      // recursively, one call per link.
      if (getNext() != null)
         d.setNext(getNext().duplicate());

      // not cloned
      d.image         = image;
      // The copy and the source now refer to the same Image objects, so setImage on either one
      // only swaps that object's reference.
      d.rolloverImage = rolloverImage;

      return d;
   }

   /**
    * Sets the display mode parameter for all components in this workbench
    * and in the workbenches chained after it:
    */
   public void setDisplayModeForAll(int displayMode)
   {
      // This node is updated first, then each of its subtrees.
      setDisplayMode(displayMode);		

      if (topToolbar != null)
         recurSetDisplayMode(topToolbar, displayMode);
      
      if (leftToolbar != null)
         recurSetDisplayMode(leftToolbar, displayMode);		

      if (rightToolbar != null)
         recurSetDisplayMode(rightToolbar, displayMode);		

      if (bottomToolbar != null)
         recurSetDisplayMode(bottomToolbar, displayMode);		

      if (getMenubar() != null)
         recurSetDisplayMode(getMenubar(), displayMode);		

      if (getCtxMenu() != null)
         recurSetDisplayMode(getCtxMenu(), displayMode);		

      // Each chained workbench repeats the whole walk over its own slots and then its own next
      // link, so the mode spreads to the end of the chain.
      CmdAccess cmdAccess = getNext();
      if (cmdAccess != null && cmdAccess instanceof Workbench)
      {
         Workbench wb = (Workbench)cmdAccess;
         wb.setDisplayModeForAll(displayMode);
      }
   }

   /**
    * Recursive method to set the display mode parameter for all components
    * in the given subtree
    */
   private static void recurSetDisplayMode(CmdAccess cmdAccess, int displayMode)
   {
      // The null guard ends the recursion when a next or child link is missing.
      if (cmdAccess == null)
         return;

      cmdAccess.setDisplayMode(displayMode);		

      // A command header carries its own display mode, so starters update it too; a starter
      // without a header only logs a warning and the walk goes on.
      if (cmdAccess instanceof CmdStarter)
      {
         CmdHeader cmdHeader = ((CmdStarter)cmdAccess).getCmdHeader();
         if (cmdHeader == null)
            System.out.println("Workshop.recurSetDisplayMode() - WARN: command starter ["+cmdAccess.getName()+"] has a NULL header");
         else
            cmdHeader.setDisplayMode(displayMode);		
      }   

      // Next is visited before child, and each node adds one recursion level, so a long sibling
      // chain gives an equally deep call stack.
      if (cmdAccess.getNext() != null)               
         recurSetDisplayMode(cmdAccess.getNext(), displayMode);

      if (cmdAccess instanceof CmdContainer &&
          ((CmdContainer)cmdAccess).getChild() != null)               
      {
         recurSetDisplayMode( ((CmdContainer)cmdAccess).getChild(), displayMode );
      }
   }
   
}
