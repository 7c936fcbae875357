/*
 * Lets the user pick a new icon for a workbook tab from a grid and applies it through
 * ApplicationController. start gathers candidate paths, first from WorkBookIcons.properties and
 * then from registered CATlets without repeats. It builds one ImageLabel per path in rows of ten
 * and shows the dialog. Mouse presses keep at most one label selected in currentSelected, and OK
 * maps that label back to its index in iconsPath. setProject must be called before OK is pressed,
 * because the handler reads tabInfo.
 */
package com.lanvebex.catweb.portalDesktop.catlet.command;

import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.TabInfo;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

public class ChangeProjectIconCommand extends Command implements ActionListener, MouseListener {
   protected CommandDialog dialog;
   /**
    * Candidate icon paths; entry i is drawn by iconsView[i], so both arrays share length and
    * order.
    */
   protected String[] iconsPath;
   protected ImageLabel[] iconsView;
   protected Panel iconPanel;
   protected Scroller scroller;
   /**
    * The single selected label, or null when nothing is selected.
    */
   protected ImageLabel currentSelected;
   /**
    * The project whose icon is changed; it is set only through setProject.
    */
   protected TabInfo tabInfo;

   private static Trace trace = Trace.getInstance("ChangeWorkBookIcons");
   private static final String dialogName = "ChangeProjectIconDialog";

   //////////////////////////////////////////////////
   // Default Command implementation:               //
   // There is no exclusive resource for this      //
   // command.                                     //
   //////////////////////////////////////////////////

   public void initialize() {
   }

   /////////////////////////////////////////////////
   // Nothing to free for this command             //
   //////////////////////////////////////////////////

   public void cleanup() {
   }

   //////////////////////////////////////////////////
   // Nothing to process: the work is done from    //
   // the dialog                                   //
   //////////////////////////////////////////////////

   public void runCommand() {
   }

   /////////////////////////////////////////////////
   // Start asynchronous execution                 //
   //////////////////////////////////////////////////

   public void start() {

      // This must run before createIconsView, which sizes iconsView from iconsPath.
      initializeDefaultIconsPath();

      dialog = new CommandDialog(ApplicationController.getInstance(), DSWebtopLanguage.getWidgetsString("Workbook_Change_Icon"));

      dialog.setName(dialogName);
      dialog.setButtonsCombination(0);
      dialog.addButtonActionListener(this);

      scroller = new Scroller();
      iconPanel = new Panel();
      scroller.add(iconPanel);
      dialog.add(scroller, BorderLayout.CENTER);

      createIconsView();

      dialog.stopCommandOnClose(this);

      // Validation and packing come after the icons are added, so the dialog sizes itself to the
      // finished grid.
      dialog.validate();
      dialog.pack();
      dialog.setVisible(true);
   }

   /////////////////////////////////////////////////
   // Stop actions in dialog                        //
   //////////////////////////////////////////////////

   public void stop() {
      // The listener is removed before disposal, so a late button event cannot reach this command.
      dialog.removeButtonActionListener(this);
      dialog.setVisible(false);
      dialog.dispose();
   }

   /////////////////////////////////////////////////
   // Suspend actions in dialog                    //
   //////////////////////////////////////////////////

   public void suspend() {
      // The dialog is hidden, not disposed, so resume can show the same dialog with its selection
      // intact.
      dialog.setVisible(false);
   }

   /////////////////////////////////////////////////
   // Resume actions in dialog                     //
   //////////////////////////////////////////////////

   public void resume() {
      dialog.setVisible(true);
   }

   /////////////////////////////////////////////////
   // Update the project information               //
   //////////////////////////////////////////////////

   public void setProject(TabInfo tabInfo) {
      this.tabInfo = tabInfo;
   }


   /////////////////////////////////////////////////
   // Process event from the 'OK' - button         //
   //////////////////////////////////////////////////

   public void actionPerformed(ActionEvent event) {
      // Only the OK command acts; any other button leaves the icon unchanged.
      if ("OK".equals(event.getActionCommand())) {
	 trace.println("Change Workbook icon of :" + tabInfo.getLabel());
	 // -1 means no label is selected, for example after the user toggled the last selection off.
	 int index = getIndexOfSelectedIcon();
	 if (index > -1) {
	    trace.println("... new icon = " + iconsPath[index]);
	    ApplicationController.getInstance().changeProjectIcon(tabInfo, iconsPath[index]);
	 } else {
	    trace.println("... Can't change icon => no icon selected");
	 }
      }
   }


   /////////////////////////////////////////////////
   // Initialize the default icons path            //
   // Get it from the configuration file but also  //
   // from the icon path of the registered CATlets //
   //////////////////////////////////////////////////

   protected void initializeDefaultIconsPath() {
      trace.println("Initialize the Workbooks icons path");
      // .......................................................................................................
      // Get all icon path from the configuration file
      // .......................................................................................................
      String[] iconPathFromConfig = new String[0];
      String[] iconPathFromCATlet = new String[0];

      try {
	 ExtendedProperties properties = new ExtendedProperties("WorkBookIcons.properties");
	 int nb = properties.getIntProperty("nbworkBookIcons");
	 trace.println("Number of WorkBook icons to read : " + nb);
	 // nbworkBookIcons sets how many keys are read, Icon.0 through Icon.(nb-1). With nb 3, the
	 // keys read are Icon.0, Icon.1 and Icon.2.
	 iconPathFromConfig = new String[nb];
	 for (int i = 0; i < nb; i++) {
	    String iconPath = properties.getProperty("Icon." + i);
	    trace.println("... Icon[" + i + "] = " + iconPath);
	    // A missing key leaves its slot null. The duplicate scan below skips null slots, but they
	    // are still copied into iconsPath.
	    if (iconPath != null) {
	       iconPathFromConfig[i] = iconPath.trim();

	    }
	 }
      } catch (IOException e) {
	 // After a failure the config list keeps its last assigned value, which is the empty array
	 // when the failure comes before allocation. The stack trace is printed only while tracing is
	 // active.
	 System.out.println("Can't read file WorkBookIcons.properties");
	 if (trace.getActive() == true) {
	    e.printStackTrace();
	 }
      }

      // .......................................................................................................
      // Get all icon path from the registered CATlets
      // .......................................................................................................
      {
	 Vector tmp = new Vector();
	 CATletInfo[] cinfo = ApplicationController.getInstance().getModel().getCATletInfoList();
	 // A null list or a null entry is skipped, so an empty model only contributes nothing.
	 if (cinfo != null) {
	    for (int i = 0; i < cinfo.length; i++) {
	       if (cinfo[i] != null) {
		  String path = cinfo[i].getIconPath();
		  boolean duplicated = false;
		  if (path != null) {
		     path = path.trim();
		     // A path that is blank after trimming is ignored.
		     if (path.equals("") == false) {
		     	// Scan the block of path read from the file
		        for (int j = 0; j < iconPathFromConfig.length; j++) {
			   if (iconPathFromConfig[j] != null) {
			      // A path already supplied by the configuration is not added a second time.
			      if (iconPathFromConfig[j].compareTo(path) == 0) {
				 duplicated = true;
				 break;
				 }
			      }
		        }
		        // This one could be common to another CATlet
			if (duplicated == false) {
			   // Several CATlets may share one icon, so tmp keeps each path once, in the order
			   // first seen.
			   for (int j = 0; j < tmp.size(); j++) {
			      if (((String)tmp.elementAt(j)).compareTo(path) == 0) {
				 duplicated = true;
				 break;
			      }
			   }
			}
			if (duplicated == false) {
			   tmp.addElement(path);
			}
		     }
		  }
	       }
	    }
	 }
	 iconPathFromCATlet = new String[tmp.size()];
	 tmp.copyInto(iconPathFromCATlet);
      }


      // .......................................................................................................
      // Build a common array
      // .......................................................................................................

      iconsPath = new String[iconPathFromConfig.length+iconPathFromCATlet.length];
      // Configured icons come first and CATlet icons follow, so indices match display order. For
      // example, config [a, b] with CATlet paths " b ", "c", "c" and "" gives iconsPath [a, b, c].
      System.arraycopy(iconPathFromConfig, 0, iconsPath, 0, iconPathFromConfig.length);
      System.arraycopy(iconPathFromCATlet, 0, iconsPath, iconPathFromConfig.length, iconPathFromCATlet.length);
   }

   /////////////////////////////////////////////////
   // Create the image label with all icons:       //
   //////////////////////////////////////////////////

   protected void createIconsView() {

      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();

      iconPanel.setLayout(gbl);

      // Starting at -1 lets the first icon's row step land on gridy 0.
      gbc.gridy = -1;
      gbc.gridx = -1;
      gbc.insets = new Insets(0,1,0,1);
      iconsView = new ImageLabel[iconsPath.length];
      for (int i = 0; i < iconsPath.length; i++) {
	 iconsView[i] = new ImageLabel(iconsPath[i], "");
	 iconsView[i].addMouseListener(this);
	 // Ten icons per row
	 if (((float)i % 10) == 0) {
	    gbc.gridx = 0;
	    gbc.gridy += 1;
	 } else {
	    gbc.gridx += 1;
	 }
	 gbl.setConstraints(iconsView[i], gbc);
	 iconPanel.add(iconsView[i]);
      }
   }


   /////////////////////////////////////////////////
   // Get selected index from the icons array      //
   //////////////////////////////////////////////////

   protected int getIndexOfSelectedIcon() {
      // Labels are compared by identity, so the result is currentSelected's position, or -1 when
      // it is null.
      for (int i = 0; i < iconsView.length; i++) {
	 if (iconsView[i] == currentSelected) {
	    return i;
	 }
      }
      return -1;
   }

   //////////////////////////////////////////////////
   // Capture mouse events:                         //
   //////////////////////////////////////////////////

   public void mousePressed(MouseEvent e) {
      // .......................................................................................................
      // Select a view
      // .......................................................................................................
      if (e.getSource() instanceof ImageLabel) {
	 ((ImageLabel)e.getSource()).setSelected(!((ImageLabel)e.getSource()).isSelected());
	 // The press has just toggled this label. Turning one on first turns the previous one off, and
	 // turning the current one off clears currentSelected, so at most one label is ever selected.
	 if (((ImageLabel)e.getSource()).isSelected() == true) {
	    if (currentSelected != null) {
	       currentSelected.setSelected(false);
	    }
	    currentSelected = (ImageLabel)e.getSource();
	 } else {
	    currentSelected = null;
	 }
      }
   }

   /**
    * Only presses change the selection; the other mouse callbacks are intentionally empty.
    */
   public void mouseReleased(MouseEvent e) {}

   public void mouseClicked(MouseEvent e) {}

   public void mouseEntered(MouseEvent e) {}

   public void mouseExited(MouseEvent e) {}

}
