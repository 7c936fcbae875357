/*
 * A non-modal Swing dialog lists action records in a five-column table and opens the selected ones
 * in the portal. The constructor stores the priority labels, then builds the buttons and the table
 * around the nested table model. setVisible(title, list) loads ActionObj items into the model,
 * which turns each numeric priority into its label. Open builds one portal URL per selected row
 * and fires it through ApplicationPortalURLHelper, and Cancel hides the dialog and empties the
 * table. The priority labels and the centering flag are static, so every instance of the dialog
 * shares them.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

   /**
 * Class to manage the list of Actions dialog-box
 * The dialog displays the given Actions; selected ones can be opened in the portal
 *
 * */
public class AListDlg extends JDialog implements ActionListener
{

   static private Trace trace = Trace.getInstance("Action-VPM1");

   /**
    * Action commands for the two buttons; actionPerformed tells the buttons apart only by these
    * strings, so the two values must differ.
    */
   private String OPEN         = "x";
   private String CANCEL       = "y";

   /**
    * Button and column labels are looked up once per instance from the language resources;
    * MyTableModel reads the column labels through the dialog reference.
    */
   private String b_open        = VPM1ActionLanguage.getWidgetsString("b_open");
   private String b_clo         = VPM1ActionLanguage.getWidgetsString("b_cancel");
   private String l_id          = VPM1ActionLanguage.getWidgetsString("c_id");
   private String l_date        = VPM1ActionLanguage.getWidgetsString("c_date");
   private String l_owner       = VPM1ActionLanguage.getWidgetsString("c_owner");
   private String l_status      = VPM1ActionLanguage.getWidgetsString("c_status");
   private String l_prio        = VPM1ActionLanguage.getWidgetsString("c_prio");

   /**
    * Static, so only the first setVisible call on any instance centers its dialog; later displays
    * keep whatever position the dialog already has.
    */
   private static boolean _initDone = false;

   // Array of priority labels, indexed by priority - 1
   private static String [] _dicPriority = null;

   // Definition of table columns
   private short  ID           = 0;
   /**
    * Column indices used for three things: the header array, each row of the data array and the
    * JTable column model. NBCOL is the column count and must be greater than the largest index.
    */
   private short  DATE         = 1;
   private short  OWNER        = 2;
   private short  STATUS       = 3;
   private short  PRIO         = 4;
   private short  NBCOL        = 5;

   private JTable table              = null;

   private CATOvalButton openButton;

   /**
    * When listPriority is null or empty, the static _dicPriority keeps its earlier value: either
    * the labels from a previous instance or null. With null, every row shows "?" as its priority.
    */
   public AListDlg(String[] listPriority)
   {
      super(CommonSupport.getMainFrame(), VPM1ActionLanguage.getWidgetsString("l_ActionQryDlgTitle"), false);
      if(listPriority!=null && listPriority.length>0)
      {
         _dicPriority = new String[listPriority.length];
         for(int ii=0; ii<listPriority.length; ii++)
            _dicPriority[ii] = listPriority[ii];
      }

         // openButton is a field because both the selection listener and setVisible(String,
         // ArrayList) enable and disable it.
         openButton = new CATOvalButton(b_open, false);
         CATOvalButton clButton  = new CATOvalButton(b_clo, false);

         openButton.addActionListener(this);
         openButton.setActionCommand(OPEN);
         
         clButton.addActionListener(this);
         clButton.setActionCommand(CANCEL);

         //Lay out the buttons

         FlowLayout f = new FlowLayout();
         f.setAlignment(FlowLayout.RIGHT);

         JPanel bottomPanel = new JPanel();
         bottomPanel.setLayout(f);
         bottomPanel.setBorder(BorderFactory.createEtchedBorder());
         bottomPanel.add(openButton);
         bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         bottomPanel.add(clButton);

         // Lay out the scroll pane

         Container cp = getContentPane();

         // The model reads NBCOL, the column indices and the labels from this dialog; field
         // initializers run before the constructor body, so those values are already set here.
         table = new JTable(new MyTableModel(this));
         JScrollPane scrollPane = new JScrollPane(table);
         scrollPane.setBorder(BorderFactory.createEtchedBorder());
         // Preferred widths are set by model index before the user can reorder any columns.
         table.getColumnModel().getColumn(ID).setPreferredWidth(70);
         table.getColumnModel().getColumn(DATE).setPreferredWidth(150);
         table.getColumnModel().getColumn(OWNER).setPreferredWidth(70);
         table.getColumnModel().getColumn(STATUS).setPreferredWidth(120);
         table.getColumnModel().getColumn(PRIO).setPreferredWidth(120);
         
         // Enable the open button only while rows are selected
         table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
               // Open is enabled only while at least one row is selected, so runQry always runs
               // with a non-empty selection.
               if(table.getSelectedRowCount()==0)
                  openButton.setEnabled(false);
               else
                  openButton.setEnabled(true);
            }
          });
         
         // The content pane's default BorderLayout takes these string constraints: the table fills
         // the center and the buttons go along the bottom.
         cp.add("Center", scrollPane);
         cp.add("South", bottomPanel);

         this.pack();
         // Keeps the width that pack computed but fixes the height at 250 pixels.
         this.setSize(new Dimension(this.getWidth(), 250));
   }

   //--------------------------------------------------------------
   public void setVisible(String title, ArrayList itemList) {
   //--------------------------------------------------------------
      openButton.setEnabled(false);
      // Open has already been disabled because the reload clears the selection; the selection
      // listener turns it back on once the user picks a row.
      setTitle(title);
      ((MyTableModel)table.getModel()).add(itemList);
      table.repaint();
      // Centers the dialog on screen. For example, on a 1920x1080 screen a 500x250 dialog is
      // placed at (710, 415).
      if (!_initDone)
      {
         _initDone=true;
         Toolkit tk = this.getToolkit();
         Dimension d = tk.getScreenSize();
         Rectangle bounds = this.getBounds();
         this.setLocation((d.width - bounds.width)/2, (d.height - bounds.height)/2);
      }
      // Calls the inherited setVisible(boolean) overload, not this method, so there is no
      // recursion.
      this.setVisible(true);
   }

   //--------------------------------------------------------------
   public void actionPerformed(ActionEvent e) {
   //--------------------------------------------------------------
      e.getSource();

      // Cancel hides the dialog first and then empties the model, so the next display starts with
      // no old rows.
      if (e.getActionCommand().equals(CANCEL))
      {
         setVisible(false);
         ((MyTableModel)table.getModel()).clear();
      }

      else if (e.getActionCommand().equals(OPEN))
      {
         // Open leaves the dialog showing, so the user can select and open more rows.
         runQry();
      }

   }

   /**
    * This table model manages the data to display in the JTable widget
    */
   static class MyTableModel extends AbstractTableModel
   {

      /**
       * data stays null until the first add or a clear that follows it; getRowCount reports 0
       * while it is null.
       */
      private String[] columnNames = null;
      private Object[][] data = null;
      private final AListDlg dialog;

      public MyTableModel(AListDlg rq)
      {
         dialog = rq;
         columnNames = new String[ dialog.NBCOL];
         columnNames[dialog.ID] = dialog.l_id;
         columnNames[dialog.DATE] = dialog.l_date;
         columnNames[dialog.OWNER] = dialog.l_owner;
         columnNames[dialog.STATUS] = dialog.l_status;
         columnNames[dialog.PRIO] = dialog.l_prio;
      }

      /**
       * Replaces the rows with an empty array and reports rows 0 to rowCount-1 as deleted. When
       * the table is already empty it fires no event.
       */
      public void clear() {
         int rowCount =  getRowCount();
         if(rowCount!=0)
         {
            data = new Object[0][0];
            fireTableRowsDeleted(0, rowCount-1);
         }
      }
      /**
       * Each list element must be an ActionObj; the casts below throw ClassCastException for any
       * other type.
       */
      public void add(ArrayList itemList) {
         clear();

         int nbItems = itemList.size();
         data = new Object[nbItems][getColumnCount()];
         int j = 0;

           for (int i=0; i<nbItems; i++) {

              data[j][dialog.ID] = ((ActionObj)itemList.get(i)).getId();
              data[j][dialog.DATE] = ((ActionObj)itemList.get(i)).getDate();
              data[j][dialog.OWNER] = ((ActionObj)itemList.get(i)).getOwner();
              data[j][dialog.STATUS] = ((ActionObj)itemList.get(i)).getStatus();
              try
              {
                 // Priorities are 1-based: priority 2 takes _dicPriority[1]. Any failure shows "?"
                 // instead, whether the label array is null or the index is out of range. For
                 // example, with three labels, priority 4 (index 3) or priority 0 (index -1) gives
                 // "?".
                 data[j][dialog.PRIO] = _dicPriority[((ActionObj)itemList.get(i)).getPriority()-1];
              }
              catch(Throwable t)
              {
                 data[j][dialog.PRIO] = "?";
              }

              j++;
           }
           // Notifies the JTable that rows starting at index 0 were inserted, so it refreshes its
           // view.
           fireTableRowsInserted(0, nbItems);
         }

      public int getColumnCount()
      {
         return columnNames.length;
      }

      public int getRowCount()
      {
         return
         data != null ?data.length:0;
      }

      public String getColumnName(int col)
      {
         return columnNames[col];
      }

      public Object getValueAt(int row, int col)
      {
         return data[row][col];
      }

      /**
       * The column type is taken from the runtime class of the value in row 0, which picks the
       * renderer for the whole column.
       */
      public Class getColumnClass(int c)
      {
         return getValueAt(0, c).getClass();
      }

      public void setValueAt(Object value, int row, int col)
      {
         data[row][col] = value;
         fireTableCellUpdated(row, col);
      }

   }

   //---------------------------------------------------------
   private void runQry()
   //---------------------------------------------------------
   {
      // Every URL built below starts with the "protocol" setting as its prefix.
      DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
      String protocol = dataSettingManager.get("protocol");

      String id;
      int selectedRows = this.table.getSelectedRowCount();
      int[] selected1 = this.table.getSelectedRows();
      String url2call;
      // JTable.getValueAt takes view column indices, so the ID column is converted from its model
      // index. This keeps the lookup correct even after the user drags columns into a new order.
      int j1 = this.table.convertColumnIndexToView(this.ID);
      String encodedId,instanceName;

      for (int i1 = 0; i1 < selectedRows; i1++)
      {
         // The ID cell holds a String, because add copies ActionObj.getId into that column.
         id = (String)this.table.getValueAt(selected1[i1], j1);
         // The raw id goes into _portalObject; the encoded form is used for _actionId or Uuid and
         // for InstanceName.
         encodedId = vpmStringServices.encode(id);
         instanceName = encodedId;
         new String();
                  
         // When XML actions are required, the URL runs the EditAction portal command through
         // RunCommandVpmAction; otherwise it opens the Action entity page directly.
         if (vpmSettingsServices.isXMLActionRequired())
         {
           url2call = protocol +"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction" +
			         "?ShowStatus=true" +
			         "&toolbar=false" +
			         "&_portalApplicationDriver=True" +
                 "&_portalCommandName=EditAction" +
                 "&_portalObject=" + id +
                 "&_actionId=" + encodedId +
                 "&InstanceName=" + instanceName;
         }
         else
         {
           url2call = protocol +"casta/type.com.lanvebex.catweb.classicVPM1.entity.Action" +
                 "?toolbar=false" +
                 "&_portalObject=" + id +
                 "&InstanceName=" + instanceName +
                 "&Uuid=" + encodedId;
         }
   
         // One portal URL event is fired for each selected row.
         ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
         portalURLHelper.firePortalURLEvent(url2call);
      }
   
   }

};
