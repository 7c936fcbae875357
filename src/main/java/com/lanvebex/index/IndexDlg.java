/*
 * Shows a modal dialog where the user assigns attributes of each environment's objects to named
 * index columns, and edits the list of index names on a second tab. The constructor reads
 * environments, mappings and index names through IndexRcvMsg, and buildData turns them into a grid
 * with one row per object, grouped by environment. Each index cell holds either a String or a
 * JMenuItem whose text is the attribute alias and whose icon tells which of the object's two
 * attribute lists it came from. Several pieces of shared state tie the parts together. The
 * per-environment object counts link grid rows to environments, _isModified drives Save and the
 * Cancel confirmation, and TabbedListener keeps the index list and the grid's column headers in
 * step. Save turns the grid into a flat list of strings and hands it to saveIndexAdmin.
 */
package com.lanvebex.index;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The dialog is its own ActionListener only for Save and Cancel. The index-tab buttons use the
 * inner listener classes.
 */
public class IndexDlg extends JDialog implements ActionListener { 

 private static Trace trace = Trace.getInstance("IndexDlg");
 
 /**
  * Cells from attribute list 0 carry this exact iconPart instance, and list 1 carries iconNoPart.
  * The code tells the lists apart by comparing a cell's icon with == against iconPart, so menu
  * items must be built from these fields.
  */
 private ImageIcon iconPart   = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_Body.gif"));
 private ImageIcon iconNoPart = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/iDBfeature01.gif"));
 private ImageIcon iconReset  = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1QueryReset.gif"));
 
 /**
  * These action command strings are compared with equals in actionPerformed and UpDownListener.
  */
 private String SAVE   = "2a";
 private String CANCEL = "2b";
 
 private String DOWN = "x";
 private String UP   = "y";
 private String ADD  = "z";
 private String DEL  = "w";
 
 private String b_erase = VPM1IndexLanguage.getWidgetsString("b_erase");
 private String b_save  = VPM1IndexLanguage.getWidgetsString("b_save");
 private String b_close = VPM1IndexLanguage.getWidgetsString("b_cancel");
 private String b_yes   = VPM1IndexLanguage.getWidgetsString("b_yes");
 private String b_no    = VPM1IndexLanguage.getWidgetsString("b_no");
 private String b_add   = VPM1IndexLanguage.getWidgetsString("b_add");
 private String b_del   = VPM1IndexLanguage.getWidgetsString("b_del");
 private String b_up    = VPM1IndexLanguage.getWidgetsString("b_up");
 private String b_down  = VPM1IndexLanguage.getWidgetsString("b_down");
 private String l_index = VPM1IndexLanguage.getWidgetsString("l_index");
 private String t_map = VPM1IndexLanguage.getWidgetsString("t_map");
 private String t_index = VPM1IndexLanguage.getWidgetsString("t_index");
  
 CATOvalButton saveButton = null;
 
 /**
  * mappColumn shows the scrolling index columns. headerColumn shows the environment and object
  * columns as the fixed row header. Both are built from the same listModel and share one selection
  * model.
  */
 private JTable mappColumn      = null;
 private JTable headerColumn    = null;
 
 private IndexRcvMsg _comm      = null;
 private String[]    _lstEnv    = null;
 private String[]    _columnNames = null;
 /**
  * Environment positions are shared by _lstEnv, _saveObjEnv and the list returned by
  * _comm.getDB(), so one index i addresses the same environment in all three.
  */
 private int         _nbEnv       = 0;
 
 /**
  * _isModified enables Save and makes Cancel ask before closing.
  */
 private boolean    _isModified  = false;
 private boolean    _isMOVE      = false;
 /**
  * Holds the object count of each environment, filled by buildData. Grid rows are grouped by
  * environment in this order, so a running sum of these counts maps a row number to its
  * environment.
  */
 private ArrayList  _saveObjEnv  = null;
 
 
 /**
  * MappingRenderer reads these colours. Selected rows use selectBG, index cells use defaultBG, and
  * the environment and object columns use envBG.
  */
 private Color selectBG = UIManager.getColor("Table.selectionBackground");
 private Color defaultBG = UIManager.getColor("Table.defaultBackground");
 private Color envBG = new Color(180,180,200);
 
 /**
  * These fields remember the popup last built for mappColumn and the cell it belongs to.
  * maybeShowPopup uses them to avoid rebuilding the menu while the pointer stays on one cell.
  */
 private JPopupMenu _ctxMnu    = null;
 private int        _saveCol   = -1;
 private int        _saveRow   = -1;
 
 boolean button1IsPressed = false;
 
 private TextField _indexField = null;
 private CATOvalButton[] func = null;
 private JTable _idxLst = null;
 
 private JTabbedPane tabbedPane = null;
 
/**
 * Index dialog constructor.
 * It creates and shows a modal dialog mapping the objects
 * of the environments to the index columns.
 */    
 public IndexDlg()
 {
     super ( CommonSupport.getMainFrame(), VPM1IndexLanguage.getWidgetsString("l_indexDlgTitle"),true);
     _comm = new IndexRcvMsg();
     if (_comm != null){
       _nbEnv     = _comm.getNbEnv();
       _lstEnv    = _comm.getEnv();
       _comm.getMapping();
       String[] index = _comm.getIndex();
       
       // The grid columns are the two fixed headers followed by every index name. Index names {A,
       // B} give [env, obj, A, B], and a null index list gives only the two fixed columns.
       int length = index != null ? index.length : 0;
       length += 2;
       _columnNames = new String[length];
       _columnNames[0] = VPM1IndexLanguage.getWidgetsString("c_env"); 
       _columnNames[1] = VPM1IndexLanguage.getWidgetsString("c_obj");
       for (int i = 2; i<length; i++)
         _columnNames[i] = index[i-2];

       buildUI();
       // The dialog is modal, so this call blocks until Save or Cancel hides it. The constructor
       // returns only after the dialog closes.
       setVisible(true);
     }
 }
 /**
  * This method build the user interface
  */

 int colEnv = 90;
 /**
  * Together with colEnv above, these pixel widths are used only for the width estimate at the end
  * of buildUI: one width for the object column and one for each index column.
  */
 int colObj = 120;
 int colAtt = 100;

 /**
  * Builds two tabs. The mapping tab holds the scrolling grid with its fixed row header. The index
  * tab holds a name field, Add, Delete, Up and Down buttons, and the list of index names. Save and
  * Cancel sit below the tabs.
  */
 private void buildUI()
 {
     tabbedPane = new JTabbedPane();
     JPanel mapTab = new JPanel(new GridBagLayout());
     JPanel indexTab = new JPanel(new GridBagLayout());
     tabbedPane.add(t_map,mapTab);
     tabbedPane.add(t_index,indexTab);
     
     saveButton      = new CATOvalButton ( b_save,  false);
     CATOvalButton cancelButton    = new CATOvalButton ( b_close, false);

     saveButton.addActionListener      ( this );
     saveButton.setActionCommand       ( SAVE );
     cancelButton.addActionListener    ( this );
     cancelButton.setActionCommand     ( CANCEL );
     
     FlowLayout flow = new FlowLayout();
     flow.setAlignment(FlowLayout.RIGHT);
     JPanel buttonPanel = new JPanel();
     buttonPanel.setLayout(flow);
     buttonPanel.setBorder(BorderFactory.createEtchedBorder());
     buttonPanel.add ( saveButton);
     buttonPanel.add (Box.createRigidArea(new Dimension(10,0)));
     buttonPanel.add ( cancelButton );
     
     Container contentPane = getContentPane();
     contentPane.setLayout(new GridBagLayout());

     JPanel listPanel = new JPanel();
     listPanel.setLayout(new BoxLayout(listPanel,BoxLayout.Y_AXIS));

     _comm.getDB();
     
     MappingRenderer rnd = new MappingRenderer (this);
     
     // buildData needs _columnNames and _lstEnv from the constructor. It also fills _saveObjEnv,
     // which the popup and Save rely on later.
     MyDefaultTableModel listModel = new MyDefaultTableModel(this,buildData(),_columnNames);
     IndexDlgClosure mappListModel = new IndexDlgClosure(this);
     IndexDlgClosure2 headerListModel = new IndexDlgClosure2(this);
    
     mappColumn      = new IndexDlgClosure3(this, listModel, mappListModel);
     
     headerColumn    = new IndexDlgClosure4(this, listModel, headerListModel);
     
     mappColumn.createDefaultColumnsFromModel();
     // Sharing the selection model keeps the row header and the index columns selected on the same
     // row.
     mappColumn.setSelectionModel(headerColumn.getSelectionModel());
     mappColumn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
     mappColumn.setRowSelectionAllowed(true);
     mappColumn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
     
     // The renderer is registered for Object, the class JTable falls back to for any column
     // without a more specific renderer. That way it draws String and JMenuItem cells alike.
     mappColumn.setDefaultRenderer(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass,rnd);
     
     // Automatic column creation is turned off after the columns exist. Model changes then no
     // longer make JTable rebuild its view columns, which would lose moved column order and
     // renamed headers. betterAddColum throws if this setting is still on.
     mappColumn.setAutoCreateColumnsFromModel(false);
     
     headerColumn.createDefaultColumnsFromModel();
     headerColumn.setRowSelectionAllowed(true);
     headerColumn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

     headerColumn.setDefaultRenderer( objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, rnd);
     headerColumn.getTableHeader().setReorderingAllowed(false);
      
     // The row-header viewport shows headerColumn at full width, and its table header fills the
     // upper-left corner. The environment and object columns stay fixed while the index columns
     // scroll sideways.
     JViewport vp = new JViewport();
     vp.setView(headerColumn);  
     vp.setPreferredSize(headerColumn.getMaximumSize());  
      
     JScrollPane spane = new JScrollPane ( mappColumn );
     spane.setPreferredSize(new Dimension(10,10));
     spane.setRowHeader (vp);
     spane.setCorner(JScrollPane.UPPER_LEFT_CORNER,
                               headerColumn.getTableHeader());
     JPanel spanePanel = new JPanel();
     spanePanel.setLayout(new GridLayout(1,1));
     spanePanel.setBorder(BorderFactory.createLoweredBevelBorder());
     spanePanel.add ( spane );
     listPanel.add(spanePanel);
     mappColumn.addMouseListener(new IndexDlgClosure5(this));   
     mappColumn.addMouseMotionListener(new IndexDlgClosure6(this));
  
     // Save starts disabled. Setting or erasing a mapping from the popup enables it, and every tab
     // change resets it to _isModified.
     saveButton.setEnabled(false);
     
     GridBagConstraints gbc = new GridBagConstraints();
     gbc.fill = GridBagConstraints.BOTH;
     gbc.gridx = 0;
     gbc.gridy = 0;
     gbc.weightx = 1.0;
     gbc.weighty = 1.0;
     mapTab.add(new JScrollPane(listPanel),gbc);
     
     tabbedPane.addChangeListener(new TabbedListener());

     JPanel addRowPanel = new JPanel(new GridBagLayout());
     
     // func[1] is the Delete button. DicoIndexModel enables and disables it directly, so func must
     // exist before _idxLst first queries that model.
     func = new CATOvalButton[4];
     
     func[0] = new CATOvalButton ( b_add, false);
     func[1] = new CATOvalButton ( b_del, false);
     func[2] = new CATOvalButton ( b_up, false);
     func[3] = new CATOvalButton ( b_down, false);
     
     func[0].setActionCommand(ADD);
     func[0].addActionListener(new AddButtonListener());
     func[1].setActionCommand(DEL);
     func[1].addActionListener(new DeleteButtonListener());
     func[2].setActionCommand(UP);
     func[2].addActionListener(new UpDownListener());
     func[3].setActionCommand(DOWN);
     func[3].addActionListener(new UpDownListener());
     
     Label label = new Label(l_index);
     _indexField = new TextField("",50);
     // Pressing Enter in the field adds the name just as the Add button does, through a separate
     // AddButtonListener instance.
     _indexField.addActionListener(new AddButtonListener());
     
     gbc.fill = GridBagConstraints.NONE;
     gbc.anchor = GridBagConstraints.WEST;
     gbc.gridx = 0;
     gbc.gridy = 0;
     gbc.weightx = 0.0;
     gbc.weighty = 0.0;
     addRowPanel.add(label,gbc);
     gbc.gridx += 1;
     addRowPanel.add(Box.createRigidArea(new Dimension(5,0)),gbc);
     gbc.gridx += 1;
     gbc.weightx = 1.0;
     gbc.fill = GridBagConstraints.BOTH;
     addRowPanel.add(_indexField,gbc);
     gbc.gridx += 1;
     gbc.fill = GridBagConstraints.NONE;
     gbc.weightx = 0.0;
     addRowPanel.add(func[0],gbc);
     gbc.gridx += 1;
     addRowPanel.add(Box.createRigidArea(new Dimension(5,0)),gbc);
     gbc.gridx += 1;
     addRowPanel.add(func[1],gbc);
     gbc.gridx += 1;
     addRowPanel.add(Box.createRigidArea(new Dimension(5,0)),gbc);
     gbc.gridx += 1;
     addRowPanel.add(func[2],gbc);
     gbc.gridx += 1;
     addRowPanel.add(func[3],gbc);
     gbc.gridx += 1;
  
     JPanel idxPanel = new JPanel(new GridBagLayout());
     idxPanel.setBorder(BorderFactory.createLoweredBevelBorder());      
     JScrollPane scroll = new JScrollPane(idxPanel);
     scroll.setPreferredSize(new Dimension(10,10));
     
     
     // The list starts empty. TabbedListener fills it from the grid's column headers each time the
     // index tab is selected.
     _idxLst = new JTable(new DicoIndexModel(this));
     _idxLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
     _idxLst.setShowHorizontalLines(false);
     _idxLst.setShowGrid(false);

     gbc.gridx = 0;
     gbc.gridy = 0;
     gbc.weightx = 1.0;
     gbc.weighty = 1.0;
     gbc.fill = GridBagConstraints.BOTH;

     idxPanel.add(_idxLst,gbc);
     
     gbc.gridx = 0;
     gbc.gridy = 0;
     gbc.weightx = 0.0;
     gbc.weighty = 0.0;
     gbc.fill = GridBagConstraints.BOTH;
      
     indexTab.add(Box.createRigidArea(new Dimension(10,10)),gbc);
     gbc.gridy += 1;
     indexTab.add(addRowPanel,gbc);
     gbc.gridy += 1;
     indexTab.add(Box.createRigidArea(new Dimension(10,10)),gbc);
     gbc.gridy += 1;
     gbc.weighty = 1.0;
     gbc.weightx = 1.0;
     indexTab.add(scroll,gbc);
     gbc.fill = GridBagConstraints.BOTH;
     
     gbc.gridx = 0;
     gbc.gridy = 0;
     gbc.weightx = 1.0;
     gbc.weighty = 1.0;
     contentPane.add(tabbedPane,gbc);
     gbc.gridy += 1;
     gbc.weighty = 0.0;
     contentPane.add(buttonPanel,gbc);
    
     //Pack the root panel
     pack();
     
     
     //set Size
     Rectangle bounds = getBounds();
     // This block estimates the dialog size. nbCol is the number of column names, capped at 10.
     // With 5 names the width is 90 + 120 + 100*3 + 15 = 525 pixels, plus 200 or 100 when there
     // are only 2 or 3 names. The height adds one row height per grid row, at most 20 rows, to the
     // packed height, minus 15.
     int nbRows = 10;
     int nbCol  = _columnNames.length < nbRows ? _columnNames.length : nbRows;
     
     int xSize   = colEnv + colObj + colAtt*(nbCol-2) + 15;
     int curSize = mappColumn.getRowCount();
     if (curSize > 2*nbRows) curSize = 2*nbRows;
     int rowSize = mappColumn.getRowHeight(0);
     int ySize   = bounds.height + rowSize*curSize - 15;

     if (_columnNames.length == 2) {
       xSize += 200;
      }
     else if (_columnNames.length == 3) xSize += 100;
    
    
     setSize(new Dimension(xSize,ySize));
     
     //Center in the screen
     Dimension screenSize = getToolkit().getScreenSize();
     // Bounds are read again after setSize, so the centring uses the final size.
     Rectangle bounds2 = getBounds();
     setLocation
       ( (screenSize.width  - bounds2.width)  / 2,
         (screenSize.height - bounds2.height) / 2 );
     
     // With no index column there is nothing to map. The index tab opens first and the mapping tab
     // stays disabled until DicoIndexModel.add enables it again.
     if (nbCol == 2) { 
       tabbedPane.setSelectedIndex(1);
       tabbedPane.setEnabledAt(0,false);
     }
 }
 
 /* swaps two entries of the index list; _isMOVE keeps the mapping column headers untouched */

 private void swap(int i,int j) {
   // Both values are read before either is written. Each write goes through
   // DicoIndexModel.setValueAt, which fires a cell update for its row.
   _isMOVE = true;
   Object o1 = _idxLst.getValueAt(i,0);
   Object o2 = _idxLst.getValueAt(j,0);
   _idxLst.setValueAt(o2,i,0);
   _idxLst.setValueAt(o1,j,0);
   _isMOVE = false;
 }

 /**
  * Takes the table from the event source and builds the attribute menu for the cell under the
  * pointer. The menu opens at three quarters of the cell width and at the cell's vertical centre.
  */
 final void maybeShowPopup(final MouseEvent e) 
 {
     final JTable t = (JTable)e.getSource();
     
     Point p = e.getPoint();
     int col = t.columnAtPoint(p);
     int row = t.rowAtPoint(p);
     
     // Outside every cell the open menu is hidden and forgotten, so the next cell reached gets a
     // freshly built menu.
     if (row == -1 || col == -1) { 
       if (_ctxMnu != null) {
         _ctxMnu.setVisible(false);
       _ctxMnu = null;
       }
       return;
     }
     
     // On the cell the last menu was built for, nothing is rebuilt while that menu shows or after
     // it was dropped. Only a hidden menu that is still held gets rebuilt.
     if ((row == _saveRow) && (col == _saveCol)) {
        if (_ctxMnu == null || _ctxMnu.isVisible()) {
           return;
        }
      }
     
      String colName = (String) t.getColumnModel().getColumn(col).getHeaderValue();
      
      _saveRow      = row;
      _saveCol      = col;
      JPopupMenu ctxMnu = createContextMenu(t,row,col);
      
      if (ctxMnu != null && ctxMnu.getComponentCount() > 0) {                
         Rectangle rect = t.getCellRect(row,col,true);
         // A cell spanning x 100 to 200 and y 40 to 56 puts the menu at (175, 48).
         Point centerCellPt = new Point((int)(rect.getMinX()+rect.getWidth()*0.75),(int)rect.getCenterY());
         _ctxMnu = ctxMnu;
         _ctxMnu.show(t,centerCellPt.x,centerCellPt.y);     
      } else {
         if (_ctxMnu != null) {
           _ctxMnu.setVisible(false);
           _ctxMnu = null;
         }
      }
 }
 
 /**
  * Cancel closes at once when nothing changed, and otherwise only after the user confirms. Save
  * asks for confirmation, checks the grid and writes through _comm. The dialog stays open on a
  * check or write error.
  */
 public void actionPerformed(ActionEvent e) 
 {
     if ( e.getActionCommand().equals(CANCEL) ) 
     {
         if (_isModified) {
            String title = VPM1IndexLanguage.getWidgetsString("l_ConfirmDlgTitle");
            String msg   = VPM1IndexLanguage.getMessagesString("msgSaveN");
            VPMMessageManager confirmDlg = new VPMMessageManager(CommonSupport.getMainFrame(), title, msg, VPMMessageManager.WARNING, true, b_yes, b_no);
            boolean rep = confirmDlg.getReply();
            if (rep)
               setVisible( false );
         } else
           setVisible( false );
     }
     else
       if ( e.getActionCommand().equals(SAVE) ) 
       {
          String title  = VPM1IndexLanguage.getWidgetsString("l_ConfirmDlgTitle");
          String msg    = VPM1IndexLanguage.getMessagesString("msgSaveY");
          VPMMessageManager confirmDlg = new VPMMessageManager(CommonSupport.getMainFrame(), title, msg, VPMMessageManager.WARNING, true, b_yes, b_no);
          boolean rep = confirmDlg.getReply();
          if (rep) {
            String cmd    = "";
            ArrayList lst = new ArrayList();
            int nbCol = mappColumn.getColumnCount();
            int nbAtt = 0;

            // nbAtt counts the rows that have at least one mapped attribute in any index column.
            // The break stops at the first JMenuItem, so each row counts once.
            int nbRow = mappColumn.getRowCount();
            for (int i=0;i<nbRow;i++)
              for (int j=0;j<nbCol;j++)
                 if (mappColumn.getValueAt(i,j) instanceof JMenuItem) {
                   nbAtt += 1;
                   break;
                 }
            
            lst.add(Integer.toString(nbAtt));
            
            ArrayList Env = _comm.getDB();
            // assemblage des donnes
            // le tableau mappColumn est dans le mme ordre que le tableau au dessus 
            // mais celui-ci peut etre dans un ordre different 
            boolean isOK = false;
            // For each index column in view order, the list receives the column name, then the
            // number of entries, then one entry per mapped cell. The count is inserted at
            // headerIdx once it is known. With nbAtt 2 and column IDX mapped on both rows, the
            // list reads ["2", "IDX", "2", entry, entry, ...].
            for (int j=0; j<nbCol; j++) {
              lst.add((String) mappColumn.getColumnModel().getColumn(j).getHeaderValue());
              int nbOk = 0;
              int headerIdx = lst.size();
              int idx = 0;
              // Rows are walked environment by environment using the counts in _saveObjEnv. That
              // way idx follows the row order buildData produced, and i picks both the environment
              // name and its entry in getDB().
              for (int i=0; i<_nbEnv; i++) {
                int nbObj = ((Integer)_saveObjEnv.get(i)).intValue();
                EnvironmentForIndex e1 = (EnvironmentForIndex) Env.get(i); 
                String nEnv = _lstEnv[i];
                int cptObj = 0;
                for (int k=0; k<nbObj; k++) {
                  // The object is found by the name in the row header's object column, within this
                  // row's environment.
                  ObjectForIndex o = e1.getObject((String)headerColumn.getValueAt(idx,1));
                  String nObj = o.getTableName();
                  String alias = "";
                  Object cell = mappColumn.getValueAt(idx,j);
                  if (cell instanceof JMenuItem) {
                    alias = ((JMenuItem)cell).getText();
                    if (alias != null && alias.length() > 0) {
                      // The icon comparison decides the entry's form. List-0 attributes are
                      // written as env#table#PART_LIST.name, and the others as
                      // env#table#table.name, where name is the attribute name the object gives
                      // for the alias.
                      if ((ImageIcon) ((JMenuItem) cell).getIcon() == iconPart) {
                        cmd = nEnv+"#"+nObj+"#"+"PART_LIST."+o.getNameFromAlias("PART_LIST",alias);
                      } else {
                        cmd = nEnv+"#"+nObj+"#"+nObj+"."+o.getNameFromAlias(nObj,alias);
                      }
                      lst.add(cmd);
                      cptObj+=1;
                    }
                  }
                  idx+=1;
                }
                nbOk += cptObj;
              }
              // A row holds at most one entry per column. So nbOk equals nbAtt only when this
              // column is mapped on every row that has any mapping, and one such column is enough
              // to set isOK.
              if (nbOk == nbAtt) {
                isOK = true;
              }
              lst.add(headerIdx, Integer.toString(nbOk));
            }

            // On a failed check, the warning is shown and the dialog stays open with the user's
            // edits intact.
            if (!isOK) {
              String t = VPM1IndexLanguage.getWidgetsString("l_ConfirmDlgTitle");
              String m = VPM1IndexLanguage.getMessagesString("msgErrIndex");
              new VPMMessageManager(CommonSupport.getMainFrame(), t, m, VPMMessageManager.WARNING,false, b_yes, null);
              return;
            }
            else {
              int pos = 0;
              // Only a reply with a colon after its first character counts as an error. The text
              // after that colon replaces {0} in the message and is quoted, so any $ or \ in it
              // stays literal. A null reply or any other text closes the dialog.
              String errMess = _comm.saveIndexAdmin(lst);
              if (errMess != null)
                pos = errMess.indexOf(":");
              if (pos > 0) { 
                String errType  = errMess.substring(0,pos);
                String errorMsg = errMess.substring(pos+1,errMess.length());
                String errTitle = VPM1IndexLanguage.getWidgetsString("l_ErrorDlgTitle");
                errorMsg = VPM1IndexLanguage.getMessagesString("msgCannotWriteFile").replaceFirst("\\Q{0}\\E",Matcher.quoteReplacement(errorMsg));
                new VPMMessageManager(CommonSupport.getMainFrame(), errTitle, errorMsg, VPMMessageManager.ERROR,false, b_yes, null);
              }
              else
                setVisible(false);
            }
         }
      }
 }
 
 /**
  * Builds the menu for cell (r, c) with three parts. First comes a disabled title naming the
  * environment and object. Next comes an Erase item when the cell is mapped. Last comes one item
  * for each still unmapped attribute of the row's object.
  */
 private JPopupMenu createContextMenu(final JTable t,int r,int c)
 {
   int idxEnv = 0;
   String env = null;
   String attName = null;
   // The row's environment is found by summing object counts. With counts [2, 3] and r = 3, the
   // first pass ends at 2 and the second at 5, so idxEnv is 1. env is then read from row 2, the
   // first row of that environment and the only row where buildData writes its name.
   int    objEnvCpt = 0;
   //recherche du type de lenvironnement et du nom de latribut
    for (int i=0;i<_nbEnv;i++) {
      env = (String) headerColumn.getValueAt(objEnvCpt,0);
      objEnvCpt += ((Integer)_saveObjEnv.get(i)).intValue();
      if (r<objEnvCpt) {
        idxEnv = i;
        break; 
      }
    }
    
    ArrayList lstView = _comm.getDB();
    EnvironmentForIndex env1 = (EnvironmentForIndex) lstView.get(idxEnv); 

    // Column 1 of the row header holds the object name, which is used to find the object inside
    // that environment.
    attName = (String) headerColumn.getValueAt(r,1);
    final ObjectForIndex objet = env1.getObject(attName);
    
    JPopupMenu popup = new JPopupMenu();
    // value is the cell content when the menu is built. Both handlers below use it to find the
    // attribute they replace or erase.
    final Object value = t.getValueAt(r, c);
    String txt = (value == null) ? "" : value.toString();
    int start=0,stop=0;
    final int r1 = r;
    final int c1 = c;
    JMenuItem item = null;
    
    JMenuItem info = new JMenuItem(env+"."+attName);
    info.setEnabled(false);
    popup.add(info);
      if (!txt.equals("")) {
        item = new JMenuItem(b_erase,iconReset);
        item.addActionListener(new ActionListener() {       
             public void actionPerformed(ActionEvent e) { 
               // Assumes the cell holds a JMenuItem, the only non-empty value buildData and this
               // menu place in index columns. The attribute is found by list (taken from the icon)
               // and alias, then unmapped, and the cell is cleared to an empty string.
               boolean isPhy = false;
               String   text = ((JMenuItem) value).getText();
               if ((ImageIcon) ((JMenuItem) value).getIcon() == iconPart) {
                 isPhy = true; 
               }
               AttributeForIndex attr  = objet.getAttribute(isPhy ? 0 : 1,text);
               attr.setMapp(null);
               t.setValueAt("", r1, c1);
               if (!_isModified) {
                   _isModified = true;
                   saveButton.setEnabled(true);
               }
            }
       });
      popup.addSeparator();
      popup.add(item);
      }     
       item = null;
      // All attribute items share this handler. It maps the chosen attribute to the column's
      // header name and unmaps the attribute the cell held before. It then stores the clicked
      // JMenuItem itself as the cell value, so its text and icon later identify the attribute to
      // Save and the renderer. If no attribute matches, nothing changes.
      ActionListener ActionList = new ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                 JMenuItem source = (JMenuItem) e.getSource();
                 String text = source.getText();
                 ImageIcon icona = (ImageIcon) source.getIcon(); 
                 String mappValue = (String) t.getColumnModel().getColumn(c1).getHeaderValue();
                 boolean isPhy = false;
                 if (icona == iconPart) {
                   isPhy = true; 
                 }
                 AttributeForIndex attr  = objet.getAttribute(isPhy ? 0 : 1,text);
                 if (attr != null) {
                   attr.setMapp(mappValue); 
                   if (value instanceof JMenuItem) {
                     String v2 = ((JMenuItem) value).getText();
                     if (v2 != null) {
                       ImageIcon icona2 = (ImageIcon) ((JMenuItem) value).getIcon();
                        AttributeForIndex attr2  = 
                          objet.getAttribute(icona2 == iconPart ? 0 : 1,v2);
                        if (attr2 != null) 
                          attr2.setMapp(null);
                     }
                   }
                   t.setValueAt(source, r1, c1);
                   if (!_isModified) {
                     _isModified = true;
                     saveButton.setEnabled(true);
                   }
                 }
            }
       };

      // Pass 0 walks the list shown with iconPart, and pass 1 the list shown with iconNoPart. A
      // separator precedes each non-empty list, and only attributes with no mapping are offered.
      for (int i=0; i<2;i++){
         ArrayList lst = objet.getObjAttributes(i);
         int length = lst == null ? 0 : lst.size();
        if (length != 0) popup.addSeparator();
        else continue;
        ImageIcon  iconObj = i == 0 ? iconPart : iconNoPart;
        for (int k=0; k<length; k++){
          
          AttributeForIndex attrib = (AttributeForIndex) lst.get(k);
              
          if ((attrib.getMapping()) == null) {
            item = new JMenuItem(((AttributeForIndex)lst.get(k)).getAlias(),iconObj);
            item.addActionListener(ActionList);
            popup.add(item);
        } 
      }
      item = null;
    }
   return popup;
 }
     
 /**
  * Creates one row per object, grouped by environment. Column 0 has the environment name on that
  * environment's first row and "" after it. Column 1 has the object name. Each index column has ""
  * or a JMenuItem for the attribute mapped to that index name. Returns null when no environment
  * has objects.
  */
 public Object[][] buildData()
 {
   int idx                 = 0;
   Object[][] data         = null;
   
   int nbObjetsTotal = 0;
   ArrayList LstObjOfEnv[] = new ArrayList[_nbEnv];
   _saveObjEnv = new ArrayList();
   
   // A null object list counts as 0 and is still recorded, so positions in _saveObjEnv stay
   // aligned with environment positions.
   for (int i=0; i<_nbEnv; i++ ) {
     LstObjOfEnv[i] = _comm.getObjectFromEnv(i);
     int nbObjetsByEnv = LstObjOfEnv[i] != null ? LstObjOfEnv[i].size() : 0;
     nbObjetsTotal += nbObjetsByEnv;
     _saveObjEnv.add(new Integer(nbObjetsByEnv));
   }

   
   if (nbObjetsTotal > 0) {
       
       int nbfields = _columnNames.length;
       data = new Object[nbObjetsTotal][nbfields];
       
       ObjectForIndex obj      = null;

       for (int i=0; i<_nbEnv; i++) {
         int   nbObjOfEnv = LstObjOfEnv[i] != null ? LstObjOfEnv[i].size() : 0;
         for (int j=0; j<nbObjOfEnv; j++) {
          obj  = (ObjectForIndex) LstObjOfEnv[i].get(j);
          if (j==0)
            data[idx][0]    = _lstEnv[i];
          else
            data[idx][0]    = new String("");
          data[idx][1]    = obj.getObjectName();
          for (int col=2; col<nbfields; col++)
            data[idx][col]  = new String(""); 
          AttributeForIndex attr;

          for (int pass=0;pass<2;pass++) {
            ArrayList attrs = obj.getObjAttributes(pass);
            int nb = attrs == null ? 0 : attrs.size();
            for (int k=0; k<nb ; k++) {
              String mappName = null;
              attr  = (AttributeForIndex) attrs.get(k);
              mappName = attr.getMapping();
              
              // An attribute whose mapping names no current column is not shown in the grid, and
              // its mapping is left as it is.
              if (mappName != null) {
                // recherche du nom de colonne associe
                      for (int column=2; column<nbfields; column++){
                          if (mappName.equals(_columnNames[column])) {
                             JMenuItem menu = new JMenuItem(attr.getAlias(),pass == 0 ? iconPart : iconNoPart);
                             data[idx][column]   = menu;
                             break;
                          }
                      }
              }
            }
          }
         idx++;
       }
     }
   }
   
   return data;
}

/**
 * Adds a named column to both the view and the model. The TableColumn gets the model index the new
 * model column will take. oo2 fills rows from the top, and DefaultTableModel pads any further rows
 * with null, which MappingRenderer draws as blank.
 */
public void betterAddColum(JTable jt,Object o1,Object[] oo2){
   DefaultTableModel main_model = (DefaultTableModel)jt.getModel();
   TableColumn column = new TableColumn(main_model.getColumnCount());
   if (jt.getAutoCreateColumnsFromModel()) { 
     throw new IllegalStateException();
   }
   column.setHeaderValue(o1);
   jt.addColumn(column);
   main_model.addColumn(o1.toString(),oo2);
   _isModified = true;
}

/**
 * Removes view column vColIndex after unmapping every attribute shown in it, then removes that
 * column's data from the model.
 */
public void removeColumnAndData(JTable table,int vColIndex) {
   int i = 0;
   ArrayList objCpt = _comm.getDB();
   EnvironmentForIndex e = null;
   int k = 0;
   int j = 0;
   int nbRows = table.getRowCount();
   // A non-empty environment name in the row header marks the first row of the next environment.
   // At that point e advances through getDB() in order and j restarts as the object position
   // within it.
   for (i=0;i<nbRows; i++) {      
    String valName = (String)headerColumn.getValueAt(i,0);
    if (valName.length() > 0) {
       e =(EnvironmentForIndex) objCpt.get(k++);
       j=0;
    }
    Object obj = table.getValueAt(i,vColIndex);
    if (obj instanceof JMenuItem) {
      String txt = ((JMenuItem)obj).getText();
      ImageIcon im = (ImageIcon) ((JMenuItem) obj).getIcon();
      if (txt != null && txt.length() > 0) {
         AttributeForIndex a = e.getObject(j).getAttribute(im == iconPart ? 0 : 1,txt);
         a.setMapp(null);
       }
     }
     j++;
   }

   // Each row vector drops the element at the column's model index. Later view columns then get
   // their model index lowered by one, so each still reads its own data. Removing model column 3
   // of 6 turns model indexes 4 and 5 into 3 and 4.
   MyDefaultTableModel model = (MyDefaultTableModel)table.getModel();
   TableColumn col = table.getColumnModel().getColumn(vColIndex);
   int columnModelIndex = col.getModelIndex();
   Vector data = model.getDataVector();
   Vector colIds = model.getColumnIdentifiers();
   // Remove the column from the table
   table.removeColumn(col);
   // Remove the column data
   for (int r=0; r<data.size(); r++) {
       Vector row = (Vector)data.get(r);
       row.removeElementAt(columnModelIndex);
   }

   model.setDataVector(data, colIds);

   Enumeration cols = table.getColumnModel().getColumns();
   while (cols.hasMoreElements()) {
       col = (TableColumn)cols.nextElement();
       int modelIndex = col.getModelIndex();

       if (modelIndex >= columnModelIndex) {
           col.setModelIndex(modelIndex-1);
       }
   }
   // Because automatic column creation is off, this does not rebuild the view columns adjusted
   // above.
   model.fireTableStructureChanged();
}

 
 /**
  * Exposes the protected column identifier vector, so removeColumnAndData can pass it back to
  * setDataVector with the trimmed rows.
  */
 static class MyDefaultTableModel extends DefaultTableModel {
  final private IndexDlg owner;
  public MyDefaultTableModel(IndexDlg o, Object[][] d, Object[] i) {
    super(d,i);
    owner = o;
  }
  public Vector getColumnIdentifiers() {
    return columnIdentifiers;
  }
 }
 
 /**
  * Moves the selected name one place up or down. The grid columns follow the new order the next
  * time the mapping tab is shown. An open cell editor is removed first so it cannot write its
  * value into a row after the swap.
  */
 class UpDownListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         int idx = _idxLst.getSelectedRow();
         if (idx == -1) return;
         if (e.getActionCommand().equals(UP)) {
           if (idx != 0) {
             if (_idxLst.isEditing())
              _idxLst.removeEditor();
             swap(idx,idx-1);
             _idxLst.changeSelection(idx-1,0,false,false);
           }
         } else {  
           if (idx != _idxLst.getRowCount()-1) {
            if (_idxLst.isEditing())
              _idxLst.removeEditor();
            swap(idx,idx+1);
            _idxLst.changeSelection(idx+1,0,false,false);
           }
          }
         // The flag is set whenever a row is selected, even when that row is already at the top or
         // bottom.
         _isModified = true;
      }
 }
 
 /**
  * Removes the selected name from the list. If a grid column carries that header, the column and
  * its attribute mappings go too. The name is read before the model's remove, because the row is
  * gone afterwards.
  */
 class DeleteButtonListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         int idx = _idxLst.getSelectedRow();
         if (idx == -1) return;
         String value = _idxLst.getValueAt(idx,0).toString();
         ((DicoIndexModel) _idxLst.getModel()).remove(idx);
         _idxLst.repaint();
          int nb = mappColumn.getColumnCount();
          for (int i=0;i<nb;i++) {
            String attName = (String) mappColumn.getColumnModel().getColumn(i).getHeaderValue();
            if (value.equals(attName)){
              removeColumnAndData(mappColumn,i);
              _isModified = true;
              break;
            }
          }
      }
 }
 
 /**
  * The trimmed text is rejected with a beep when it is empty or already listed. On success the
  * field is cleared.
  */
 class AddButtonListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         String idx = _indexField.getText().trim();
         if (idx.equals("")) {
           Toolkit.getDefaultToolkit().beep();
           return;
         }
         if ( ((DicoIndexModel) _idxLst.getModel()).add(idx) ) {
           _idxLst.repaint();
           _indexField.setText("");
           _isModified = true;
         } else Toolkit.getDefaultToolkit().beep();
      }
 }
 
  /**
   * A single-column list of index names, stored as one-element rows, with data null when the list
   * is empty. Besides holding names, it switches the owner's Delete button and mapping tab, and it
   * renames grid headers when a name is edited.
   */
  static class DicoIndexModel extends AbstractTableModel {
      public Object data[][];
      final private IndexDlg owner;
      DicoIndexModel(IndexDlg o) { owner = o;data = null;}
      /**
       * Asking an empty list for its row count also disables Delete, so the button follows
       * emptiness whenever the table queries the model.
       */
      public int getRowCount() { 
        if (data != null) 
          return data.length;
        owner.func[1].setEnabled(false);
        return 0;
      }
      public int getColumnCount() { 
        if (data != null) 
          return data[0].length;
        return 0;
      }
      public Object getValueAt(int i, int j) { return data[i][j];}
      /**
       * A user edit is trimmed, and it is dropped when empty or already present, so editing a name
       * to itself changes nothing. Otherwise the grid column carrying the old name is renamed to
       * the new one. During swap the value is stored unchecked.
       */
      public void setValueAt(Object aValue, int row, int col) {
        if (! owner._isMOVE) {
         
             aValue = ((String) aValue).trim();
          
             if (((String)aValue).equals(""))  return;
           
            int le = getRowCount();
            for (int i=0; i<le; i++)
              if ( ((String)data[i][0]).compareTo((String)aValue) == 0 ) return;
            String currentVal = getValueAt(row,col).toString();
            int nb = owner.mappColumn.getColumnCount();
            for (int i=0;i<nb;i++) {
              String attName = (String) owner.mappColumn.getColumnModel().getColumn(i).getHeaderValue();
              if (attName.equals(currentVal)){
                owner.mappColumn.getColumnModel().getColumn(i).setHeaderValue((String)aValue);
                owner._isModified = true;
                break;
              }
            }
          }
        data[row][col] = aValue;
        fireTableCellUpdated(row, col);
      }
      
      public Class getColumnClass(int col) { return getValueAt(0,col).getClass();}
      public boolean isCellEditable(int row,int col) { return true;}
      
      /**
       * Leaves an empty non-null array. getRowCount then returns 0 without disabling Delete, and
       * add treats the list as empty.
       */
      public void clear() {
         int nb = getRowCount();
         if (nb == 0) return;
         data = new Object[0][0];
         fireTableRowsDeleted(0,nb-1);
      }
          
      /**
       * Copies every row except index into a shorter array, or sets data to null when the last
       * remaining row goes. With 3 rows, removing row 2 selects row 1, and removing row 0 selects
       * the new row 0. An emptied list disables Delete and the mapping tab.
       */
      public void remove(int index) { 
         if (owner._idxLst.isEditing())
           owner._idxLst.removeEditor();
         int nb = getRowCount();
         int i,k;
         Object newData[][] = null;
         
         if (nb != 1) {
           newData = new Object[nb-1][1];
           k = 0;
           for (i=0;i<nb; i++)
            if (index != i)
              newData[k++] = data[i];  
         }
         data = newData;
         fireTableRowsDeleted(index,index);
         if (index+1 == nb) index--;
         if (nb > 1) 
           owner._idxLst.changeSelection(index,0,false,false);
         else {
           owner.func[1].setEnabled(false); 
            owner.tabbedPane.setEnabledAt(0,false);
         }
          owner._isModified = true;
      }
      
      /**
       * Rejects an exact duplicate, but the mapping tab is enabled before that check. Otherwise
       * word goes just after the selected row, or at the end with no selection: [A, B, C] with B
       * selected becomes [A, B, word, C]. The new row is selected, so repeated calls keep their
       * call order.
       */
      public boolean add(String word) {
         owner.tabbedPane.setEnabledAt(0,true); 
         int nb = getRowCount();
         int i = 0;
         
         boolean isEmptyTable = false;
         if (nb == 0) isEmptyTable = true;

         if (! isEmptyTable)
           for (i=0; i<nb; i++)
             if ( ((String)data[i][0]).compareTo(word) == 0 ) return false;     
            
         int k = 0;
         Object newData[][] = new Object[nb+1][1];
 
         int index = owner._idxLst.getSelectedRow();
         if (index == -1)
           index = nb;
         else
           index += 1;
         
         for (i=0; i<index; i++)
           newData[k++] = data[i];  

         newData[k++][0] = word; 

         for (i=index; i<nb; i++) 
           newData[k++] = data[i]; 
          
         
         data = null;
         data = newData;

         // An empty table had no columns, so a structure change is fired to let the table create
         // its single column.
         if (! isEmptyTable) 
           fireTableRowsInserted(index,index);
         else
           fireTableStructureChanged();
         
         owner.func[1].setEnabled(true); 
          owner._isModified = true;
             
         owner._idxLst.changeSelection(index,0,false,false);

         return true;
      }
      
 }
  
 /**
  * Keeps the index list and the grid in step. Opening the index tab rebuilds the list from the
  * grid headers. Opening the mapping tab adds an empty column for each new name and moves the
  * columns into list order. Save is hidden on the index tab.
  */
 class TabbedListener implements ChangeListener {
    public void stateChanged(ChangeEvent e) {
    int indexSelecte = ((JTabbedPane)e.getSource()).getSelectedIndex();

    // idx is 2 for the index tab (position 1) and 1 for the mapping tab (position 0).
    int idx = indexSelecte == 1 ? 2 : 1;

    saveButton.setVisible(indexSelecte == 1 ? false : true);
    saveButton.setEnabled(_isModified);
    int nb = mappColumn.getColumnCount();
   
    // The selected name is remembered as text, because clear and the rebuild change the rows. The
    // rebuild goes through add, which also sets _isModified.
    if (idx==2 && nb > 0) {
      int index = _idxLst.getSelectedRow();
      boolean find = false;
      String indexValue = null;
      if (index != -1) {
        find = true;
        indexValue = _idxLst.getValueAt(index,0).toString();
      }
      ((DicoIndexModel) _idxLst.getModel()).clear();

      String attName;
      for (int i=0;i<nb;i++) {
            attName = (String) mappColumn.getColumnModel().getColumn(i).getHeaderValue();
            ((DicoIndexModel) _idxLst.getModel()).add(attName);
            if (find && indexValue.equals(attName)){
              find = false;
              index = i;
            }
      }
   
      
      if (index != -1) {
        _idxLst.setRowSelectionInterval(index,index);
      } else {
        _idxLst.clearSelection();
      }
    } else {
    if (idx==1){
      
      int nbRow = ((DicoIndexModel) _idxLst.getModel()).getRowCount();
      String attName;
      
      if (nbRow != 0) {
        for (int ii=0;ii<nbRow;ii++) {
          attName = _idxLst.getValueAt(ii,0).toString();
          boolean inMapp = true;
          for (int i=0;i<nb && inMapp;i++) 
              if (attName.equals((String) mappColumn.getColumnModel().getColumn(i).getHeaderValue())){
                inMapp = false;
              }        
          // Only names without a matching column get a new empty column. A renamed name already
          // carried its column header along in DicoIndexModel.setValueAt.
          if (inMapp) 
            betterAddColum(mappColumn,attName,new Object[]{""});
        }
        nb = mappColumn.getColumnCount();
      }
      
      // Columns are placed in list order. For position ii, the matching column is searched from ii
      // onward and moved to ii. With list [B, A] and columns [A, B], column 1 moves to 0, giving
      // [B, A], and A is then already at 1.
      for (int ii=0;ii<nbRow;ii++) {
        attName = _idxLst.getValueAt(ii,0).toString();
        for (int i=ii;i<nb;i++) {
           if (attName.equals((String) mappColumn.getColumnModel().getColumn(i).getHeaderValue())){
             if (i != ii) {
               mappColumn.moveColumn(i,ii);
               _isModified = true;
             }
             break;
           }              
        }
      }
      
   }}
    }
 }
  
 /**
  * Draws a JMenuItem cell as its alias and icon, an ImageIcon as the icon alone, a String as plain
  * text, and anything else, null included, as blank. One instance serves both tables and tells
  * them apart by reference to mappColumn.
  */
 static class MappingRenderer extends DefaultTableCellRenderer {
   private final IndexDlg owner;
   MappingRenderer(IndexDlg o) { owner = o;}
   
   public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
     Color nc = (table == owner.mappColumn) ? owner.defaultBG : owner.envBG;

    if (value instanceof JMenuItem){
      JMenuItem item = (JMenuItem)value;
      setText(item.getText());
      setIcon(item.getIcon());
      setHorizontalAlignment(SwingConstants.LEFT);
    }
    else if (value instanceof ImageIcon){
      ImageIcon item = (ImageIcon)value;
      setIcon(item);
      setText("");
    }
    else if (value instanceof String){
      setText((String)value);
      setIcon(null);
    } else {
      setText("");
      setIcon(null);
    }
    if (isSelected) {
      setBackground(owner.selectBG);
    } else {
      setBackground( nc );
    }
    return this;
  }
}

  /**
   * Filled the first time buildUI needs it; the second check in buildUI reuses the cached value.
   */
  static Class objectClass;
  
  // Resolves a class by name, used as the key of the default renderers.

  static Class loadClass(String className) { 
   // A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers need no
   // try block.
   try { 
    return Class.forName(className); 
   } catch (ClassNotFoundException e) { 
    throw new NoClassDefFoundError(e.getMessage());
   }
  }
  
}
