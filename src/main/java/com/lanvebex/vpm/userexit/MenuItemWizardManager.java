/*
 * Supplies user-exit menu entries for a selected "Classic VPM1" leaf and opens a portal URL when
 * one of them is chosen. start keeps the information object and frame, creates a default security
 * interface and calls the sorted wizard lookup without using its result. askFor keeps the wizards
 * that accept the selected leaves, filters their titles by assembly and toolbar context, and
 * either lists them flat or nests them under one sub-menu node built by SetMenuLevels.
 * actionSelected joins the chosen path back into a title, looks up the matching wizard and fires
 * the URL it builds.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.PELanguage;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUEMenuServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.awt.Frame;
import java.util.Vector;

public class MenuItemWizardManager implements ApplicationDriver {

   /**
    * Starts as "Begin" and changes only through setStatus.
    */
   private String stat = "Begin";
   private String label = "";
   /**
    * Stays null until start runs, so getSecurityIF returns null before that.
    */
   private SecurityIF interfaceSecurity = null;
   InformationObject InfObj = null;
   Frame frame = null;
   private static Trace trace = Trace.getInstance("UserExitVPM1");
   /**
    * Read once when the class loads; askFor uses it to choose between a flat list and a single
    * sub-menu node holding every entry.
    */
   private static boolean withUserExitSubMenu = cdmaProperties.getBoolean("UserExitSubMenuRequired") ;

   /**
    * constructor
    */
   public MenuItemWizardManager() {
      trace.println("MenuItemWizardManager::MenuItemWizardManager");
   }

   /**
    * Initialize the MenuItemWizardManager driver
    * @see ApplicationDriver#start(InformationObject)
    */
   public void start(InformationObject param) {
      trace.println("------> MenuItemWizardManager Driver Is Starting");
      String cid = (String)param.getProperty("ClientID");
      String host = (String)param.getProperty("Host");
      String user = (String)param.getProperty("userName");
      InfObj = param;
      interfaceSecurity = new defaultSecurityIFImpl();
      frame = (Frame)param.getProperty("Frame");
      MenuItemWizardProperties.getAllMenuItemWizardsSorted();
      trace.println("------> MenuItemWizardManager Has started");
   }

   /**
    * @see ApplicationDriver#getName()
    */
   public java.lang.String getName() {
      return new String("MenuItemWizardManager");
   }

   /**
    * @see ApplicationDriver#getLabel()
    */
   public java.lang.String getLabel() {
      return label;
   }

   /**
    * @see ApplicationDriver#setLabel(java.lang.String)
    */
   public void setLabel(java.lang.String newLabel) {
      label = newLabel;
   }

   /**
    * @see ApplicationDriver#getStatus()
    */
   public java.lang.String getStatus() {
      return stat;
   }

   /**
    * @see ApplicationDriver#setStatus(java.lang.String)
    */
   public void setStatus(java.lang.String newStatus) {
      stat = newStatus;
   }

   /**
    * @see ApplicationDriver#getSecurityIF()
    */
   public com.lanvebex.catweb.databackend.dataType.SecurityIF getSecurityIF() {
      return interfaceSecurity;
   }

   /**
    * @see ApplicationDriver#isLicensingOK()
    */
   public boolean isLicensingOK() {
      return true;
   }

   /**
    * @see ApplicationDriver#getSupportedFor(int)
    */
   public String[] getSupportedFor(int operation) {
      trace.println("--------------->MenuItemWizardManager::getSupportedFor");
      // Operation 1 is the only one that reports a supported type ("Casta.All"); every other
      // operation gets an empty array.
      if (operation == 0)
         return (new String[0]);
      else if (operation == 1) {
         String[] str = new String[1];
         str[0] = "Casta.All";
         return str;
      } else if (operation == 2)
         return (new String[0]);
      else
         return (new String[0]);
   }

   /**
    * @see ApplicationDriver#allowsMultiSelection(int)
    */
   public boolean allowsMultiSelection(int operation) {
      // Matches getSupportedFor: only operation 1 allows multi-selection.
      trace.println("--------------->VPMServicesApplicationDriver::allowsMultiSelection");
      if (operation == 0) {
         return false;
      } else if (operation == 1) {
         return true;
      } else if (operation == 2) {
         return false;
      } else {
         return false;
      }
   }

   /**
    * @see ApplicationDriver#askFor(int, PELeaf[])
    */
   public elementPath[] askFor(int operation, PELeaf[] leaves) {
      trace.println("---------------> MenuItemWizardManager::askFor");
      if (operation == 0) {
         return null;
      } else if (operation == 1) {
         // An empty selection or a null first leaf gives no menu. Only leaves[0] decides the
         // driver type and graph id, although all leaves are passed to each wizard's accept.
         if (leaves.length < 1 || leaves[0] == null)
            return null;
         // Leaves of any other driver type fall through to the final return null.
         if (leaves[0].getType().getDriverTypeUuid().equals("Classic VPM1")) {
            boolean booFilterForToolbar = true;
            boolean booFromAssembly = true;
            String inputServerID = vpmTreeServices.getGraphId(leaves[0]);
            // A graph id of "0" marks the leaf as outside an assembly, which switches the title
            // checks from the APSN predicates to the AVPM ones.
            if (inputServerID.compareTo("0") == 0)
               booFromAssembly = false;
            // Any non-null ToolBarCxt value, false included, turns the toolbar filter off so
            // toolbar titles are offered as well.
            if ((Boolean) leaves[0].getSystemProperty("ToolBarCxt") != null)
               booFilterForToolbar = false;
            trace.println(" Filter for Toolbar ? " + booFilterForToolbar);
            trace.println(" Is from an assembly ?" + booFromAssembly);
            boolean displaythis;
            Vector vector = new Vector();
            // Entries are added in the order this sorted array gives.
            MenuItemWizard[] menuItemWizards = MenuItemWizardProperties.getAllMenuItemWizardsSorted();
            if (withUserExitSubMenu != true) {
               for (int i = 0; i < menuItemWizards.length; i++) {
                  if (menuItemWizards[i].accept(leaves)) {
                     String menuName = menuItemWizards[i].getTitle();
                     displaythis = false;
                     // For example, a leaf from an assembly with no ToolBarCxt keeps only titles
                     // that isAPSNMenu accepts; with ToolBarCxt set, it also keeps titles that
                     // isAPSNToolbar accepts.
                     if (booFromAssembly) {
                        if (booFilterForToolbar == true) {
                           displaythis = vpmUEMenuServices.isAPSNMenu(menuName); // Menu-Non toolbar item expected
                        } else {
                           // Any Menu
                           displaythis = vpmUEMenuServices.isAPSNMenu(menuName) || vpmUEMenuServices.isAPSNToolbar(menuName);
                        }
                     } else {
                        if (booFilterForToolbar == true) {
                           displaythis = vpmUEMenuServices.isAVPMMenu(menuName); // Menu-Non toolbar item expected
                        } else {
                           // Any Menu
                           displaythis = vpmUEMenuServices.isAVPMMenu(menuName) || vpmUEMenuServices.isAVPMToolbar(menuName);
                        }
                     }

                     if (displaythis) {
                        trace.println(" menu=[" + menuName + "]");
                        vector.addElement(new elementPath(menuName, elementPath.Leaf));
                     }

                  }

               }
            } else {
               // With User Exit Sub Menu:
               String EntryTitle = PELanguage.getWidgetsString ("UserExitSubMenu_Str");
               // One Node with a localized label collects all accepted titles. It is added even
               // when no title passes, so this mode never returns an empty menu.
               elementPath epath = new elementPath(EntryTitle,elementPath.Node );
               int j=0;
               Vector vecMenus=new Vector();
               for (int i = 0; i < menuItemWizards.length; i++) {
                  if (menuItemWizards[i].accept(leaves)) {
                     String menuName = menuItemWizards[i].getTitle();
                     displaythis = false;
                     if (booFromAssembly) {
                        if (booFilterForToolbar == true) {
                           displaythis = vpmUEMenuServices.isAPSNMenu(menuName); // Menu-Non toolbar item expected
                        } else {
                           // Any Menu 
                           displaythis = vpmUEMenuServices.isAPSNMenu(menuName) || vpmUEMenuServices.isAPSNToolbar(menuName);
                        } 
                     } else {
                        if (booFilterForToolbar == true) {
                           displaythis = vpmUEMenuServices.isAVPMMenu(menuName); // Menu-Non toolbar item expected
                        } else {
                           // Any  Menu 
                           displaythis = vpmUEMenuServices.isAVPMMenu(menuName) || vpmUEMenuServices.isAVPMToolbar(menuName);
                        } 
                     } 
                     
                     if (displaythis) {
                        vecMenus.add(menuName); 
                        trace.println(" menu=[" + menuName + "]");
                     }
                                 
                  }
               }
               // If building the levels fails, the trace is printed and the node is still added,
               // possibly without children.
               try {
                  SetMenuLevels(epath, vecMenus.toArray());
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
               vector.addElement(epath);
            }
            // Separators surround the entries only when there is at least one, so an unmatched
            // flat menu stays empty.
            if (vector.size() > 0) {
               vector.addElement(new elementPath(elementPath.SEPARATOR));
               vector.insertElementAt(new elementPath(elementPath.SEPARATOR), 0);
            }  
            elementPath[] vpmpaths = new elementPath[vector.size()];
            vector.copyInto(vpmpaths);
            return vpmpaths;
         } // end if "Classic VPM1"
      } else if (operation == 2) {
         return null;
      }
     return null;
   }

   /**
    * @see ApplicationDriver#actionSelected(int, java.lang.String[], PELeaf[])
    */
   public boolean actionSelected(int operation, String[] paths, PELeaf[] leaves) {
      if (paths == null || leaves == null)
         return false;
      // The join skips paths[0] and starts at index 1. For example, {"X","Tools","Export"} becomes
      // "Tools/Export", the same slash-separated form of title that SetMenuLevels splits.
      String pathSelected = paths[1];
      for (int i = 2; i < paths.length; i++) {
         pathSelected = pathSelected + "/" + paths[i];
      }
      trace.println(" actionSelected = " + pathSelected);
      MenuItemWizard menuItemWizard = MenuItemWizardProperties.getMenuItemWizard(pathSelected);
      PortalURL portalURL = menuItemWizard.getURL(leaves);
      // A wizard that builds no URL for these leaves leaves the action unhandled and returns
      // false.
      if (portalURL == null)
         return false;
      ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper();
      // The helper publishes the URL as an event; the method reports success as soon as it has
      // fired.
      applicationPortalURLHelper.firePortalURLEvent(portalURL);
      return true;
   }
   
   // Builds the sub menu tree from "node/sub/leaf" titles, grouping entries by their first segment
   private void SetMenuLevels(elementPath epath, Object[] str) 
   {
      // Works on str in place. Each title a group uses is set to null, so the outer loop places
      // every title only once, and the groups recurse on what follows the first "/". For example,
      // {"A/x","B","A/y/z"} first makes node A from "x" and "y/z", which recurses into leaf x and
      // node y holding leaf z, then makes leaf B. The children are therefore [A, B], in order of
      // first appearance.
      int i=0,j=0; 
      String szMenuNode="";
      Vector  vecSubMenus=new Vector();
      Vector  vecIndexChilds=new Vector();
      elementPath child=null; 
      for ( i=0; i < str.length; i++) 
         if (str[i]!=null) { 
            String strItem = (String)str[i]; 
            // A title without "/" becomes a leaf at this level; one with "/" opens a group named
            // by its first segment.
            if ( strItem.indexOf ("/")!=-1) {
                String strNode= strItem.substring(0, strItem.indexOf("/")); 
                child= new elementPath(strNode,elementPath.Node);
                vecSubMenus=new Vector(); 
                for (j=0; j<str.length; j++) {
                   if (str[j]!=null) {  
                     // Matching strNode + "/" at index 0 is a prefix test that includes the slash,
                     // so "AB/x" is not grouped under "A". The current entry str[i] also matches,
                     // so it is consumed here.
                     if (((String)str[j]).indexOf (strNode+"/")==0) { 
                       szMenuNode=(String)str[j];
                       // The first segment is stripped before the remainder is collected for the
                       // recursive call, and the slot is then cleared so the outer loop skips it.
                       str[j]=szMenuNode.substring(szMenuNode.indexOf("/")+1,szMenuNode.length());
                       vecSubMenus.add(str[j]);
                       str[j]=null;  
                     }                
                   }
                }
                // The recursion ends because each level removes one segment, so the remainders get
                // shorter until only leaves are left.
                SetMenuLevels (child, vecSubMenus.toArray());
             }  else {
               child= new elementPath(strItem,elementPath.Leaf); 
               // Clearing the leaf's slot keeps str free of any title that has already been
               // placed.
               str[i]=null; 
             } 
             vecIndexChilds.add(child); 
         }
  
      
     elementPath [] catPEpaths = new elementPath[vecIndexChilds.size ()];
     vecIndexChilds.copyInto (catPEpaths);
     // The children, in first-appearance order, become the children of epath; the top-level call
     // passes the sub-menu node from askFor.
     epath.setChild(catPEpaths);
  }
}
