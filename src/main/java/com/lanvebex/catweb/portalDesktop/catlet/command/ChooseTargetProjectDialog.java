/*
 * Asks the user which workbook should receive a set of bookmark objects, then adds them through
 * ApplicationController. The constructor keeps only core workbooks and shared workbooks the user
 * may edit. It builds the dialog only when there is at least one target and one label per object.
 * Projects are listed one per row with the first preselected, so a selection always exists when OK
 * is pressed.
 */
package com.lanvebex.catweb.portalDesktop.catlet.command;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.model.SharedWorkbookInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.TabInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesImpl;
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
import java.util.Vector;

public class ChooseTargetProjectDialog implements ActionListener, MouseListener
{
   protected DialogBox dialog;       // Main dialog

   protected TabInfo[] tabInfoList;   // List of projects
   /**
    * Objects to add as bookmarks; entry i pairs with bookmarkNameList[i].
    */
   protected Object[] bookmarkDataList;  //List of SelectedObject
   protected String[] bookmarkNameList;  //List of label
   protected ImageLabel[] projectViewList;
   protected Panel projectsPanel;
   /**
    * The selected row's label; it is never null once the dialog is built, because the first row is
    * preselected.
    */
   protected ImageLabel selectedView;

   private static final String dialogName = "ChooseTargetProjectCommand";

   public ChooseTargetProjectDialog(String[] objectLabel, Object[] listSelectedObjectToAdd, TabInfo[] projectList)
   {
      // Only SharedWB with modify right or CoreWB can be proposed
      Vector tmp = new Vector();
      // Filters the projects into tabInfoList. With a core A, an editable shared B and a read-only
      // shared C, the list becomes [A, B].
      for (int i = 0; i < projectList.length; i++)
      {
         if (projectList[i] instanceof SharedWorkbookInfo)
         {
            if (WorkbookServicesImpl.getInstance().canUserEditSharedWorkbook((SharedWorkbookInfo)projectList[i]) == true)
            {
               tmp.addElement(projectList[i]);
            }
         }
         else
         {
            tmp.addElement(projectList[i]);
         }
      }
      tabInfoList = new TabInfo[tmp.size()];
      tmp.copyInto(tabInfoList);

      bookmarkDataList = listSelectedObjectToAdd;
      bookmarkNameList = objectLabel;

      // Missing labels become an array of nulls the same length as the objects, so the length
      // check below passes.
      if((bookmarkNameList==null) && (bookmarkDataList !=null))
         bookmarkNameList = new String[bookmarkDataList.length];

      // The dialog is built only when there are objects, the label and object counts match, and at
      // least one project remains. Otherwise only a console line is written.
      if ((bookmarkDataList == null) || (bookmarkNameList.length != bookmarkDataList.length) || (tabInfoList == null) || (tabInfoList.length <= 0))
      {
        System.out.println("ChooseTargetProjectDialog - No bookmark object to add or no available project");
      }
      else
      {
         buildDialog();
      }
   }

   public void buildDialog()
   {
      // Create modal or non modal dialog depending of execution mode
      String strommode = CommonSupport.getParameter("FilePrefix");

      // The dialog is modal only when the FilePrefix parameter equals "VPM"; otherwise the
      // non-modal constructor is used.
      if ((strommode != null) && (strommode.equals("VPM") == true))
      {
         dialog = new DialogBox(CommonSupport.getMainFrame(), DSWebtopLanguage.getWidgetsString("Workbook_Choose_Target"), true);
      }
      else
      {
         dialog = new DialogBox(CommonSupport.getMainFrame(), DSWebtopLanguage.getWidgetsString("Workbook_Choose_Target"));
      }
      dialog.setName(dialogName);
      dialog.setButtonsCombination(0);
      dialog.addButtonActionListener(this);

      Scroller scroller = new Scroller();
      projectsPanel = new Panel();
      scroller.add(projectsPanel);
      dialog.add(scroller, BorderLayout.CENTER);

      createProjectsView();

      dialog.validate();
      dialog.pack();
      dialog.setVisible(true);
   }

   /////////////////////////////////////////////////
   // Process event from the 'OK' - button
   //////////////////////////////////////////////////

   public void actionPerformed(ActionEvent event)
   {
      if ("OK".equals(event.getActionCommand()))
      {
         // -1 would mean selectedView matches no row, but the preselection makes that case
         // unreachable after construction.
         int index = getIndexOfSelectedProject();
         if (index > -1)
         {
            // The target project is passed by its label, not by its TabInfo.
            ApplicationController.getInstance().addBookmarkInProject(bookmarkNameList,bookmarkDataList,tabInfoList[index].getLabel());
         }
         else
         {
           System.out.println("No Target Projectselected!!!");
         }
      }
   }


   /////////////////////////////////////////////////
   // Create the image label with all projects      //
   //////////////////////////////////////////////////

   protected void createProjectsView()
   {

      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();

      projectsPanel.setLayout(gbl);

      projectViewList = new ImageLabel[tabInfoList.length];
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(2, 2, 2, 2);
      gbc.gridx = 0;
      // A single column where project i sits at row i, and weightx with HORIZONTAL fill stretches
      // each label across the panel.
      for (int i = 0; i < tabInfoList.length; i++)
      {
         projectViewList[i] = new ImageLabel(tabInfoList[i].getIconPath(), tabInfoList[i].getLabel());
         projectViewList[i].setUnselectedColor(PortalColors.getBackground());
         projectViewList[i].setSelectedForegroundColor(PortalColors.getText());
         projectViewList[i].setUnselectedForegroundColor(PortalColors.getText());
         gbc.gridy = i;
         gbl.setConstraints(projectViewList[i], gbc);
         projectsPanel.add(projectViewList[i]);
         projectViewList[i].addMouseListener(this);
      }

      //Set the first project label by default
      if(projectViewList.length>0)
      {
         // Preselecting row 0 gives mousePressed a non-null selectedView to clear.
         projectViewList[0].setSelected(true);
         selectedView=projectViewList[0];
      }
   }


   /////////////////////////////////////////////////
   // Get selected index from the projects array    //
   //////////////////////////////////////////////////

   protected int getIndexOfSelectedProject()
   {
      // Labels are compared by identity, so the index matches tabInfoList.
      for (int i = 0; i < projectViewList.length; i++)
      {
         if (projectViewList[i] == selectedView)
         {
            return i;
         }
      }
      return -1;
   }

   //////////////////////////////////////////////////
   // Capture mouse events:                         //
   ///////////////////////////////////////////////////

   public void mousePressed(MouseEvent e)
   {
      // Pressing the selected row does nothing, so a press can move the selection but never clear
      // it.
      if (e.getSource() instanceof ImageLabel && e.getSource() != selectedView)
      {
         selectedView.setSelected(false);
         selectedView = (ImageLabel)e.getSource();
         selectedView.setSelected(true);
      }
   }

   public void mouseReleased(MouseEvent e)
   {
   }

   public void mouseClicked(MouseEvent e)
   {
   }

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
   }

}
