/*
 * A modal dialog for viewing and editing per-table expand settings, grouped by environment, for
 * the tree under the parent frame's or CATlet's root node. An ExpandSettingRcvMsg built from that
 * root supplies the environment names and each environment's rows. The dialog shows one JTable per
 * environment, stacked vertically in a scroll pane. Selecting rows enables the side buttons, which
 * write a strategy, a filter query or advanced options back into both the table copy and the
 * settings object. Only OK writes and applies the collected settings and then refreshes the tree,
 * its icons, its previews and its bookmarks; Cancel just hides the dialog.
 */
package com.lanvebex.vpm1.tree.settingsPSN;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeFrame;
import com.lanvebex.vpm1.tree.selectobject.gui.GenericQueryDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class ExpandSettingDlg extends JDialog  implements ActionListener 
{
  private  static Trace trace = Trace.getInstance("ExpandSetting");
  /**
   * These strings serve as the action commands that actionPerformed dispatches on. The three
   * strategy commands are also the literal values written into the strategy column, padding spaces
   * included.
   */
  private  String ALWAYS     = " Always ";
  private  String NEVER      = " Never ";
  private  String ACTIVATOR  = " Using Activator ";
  private  String FILTER     = "d";
  private  String ADVANCED   = "e";
  private  String DEFAULT    = "f" ;
  private  String OK         = "g";
  private  String CANCEL     = "h";

  /**
   * Column indexes into each settings row: the table name, the expand strategy, a filter marker
   * and an advanced-options marker.
   */
  private int colTable = 0;
  private int colStrategy = 1;
  private int colFilter = 2;
  private int colAdvanced = 3;

  // ----  MLS 
  private String b_alw = VPM1SettingsPSNLanguage.getWidgetsString( "b_alw" );
  private String b_nev = VPM1SettingsPSNLanguage.getWidgetsString( "b_nev" );
  private String b_act = VPM1SettingsPSNLanguage.getWidgetsString( "b_act" );
  private String b_flt = VPM1SettingsPSNLanguage.getWidgetsString( "b_flt" );
  private String b_col = VPM1SettingsPSNLanguage.getWidgetsString( "b_col" );
  private String b_def = VPM1SettingsPSNLanguage.getWidgetsString( "b_def" );
  private String b_ok = VPM1SettingsPSNLanguage.getWidgetsString( "b_ok" );
  private String b_clo = VPM1SettingsPSNLanguage.getWidgetsString( "b_cancel" );
  
  private String titleFlt = VPM1SettingsPSNLanguage.getWidgetsString( "l_settingsPSNFilterDlgTitle" );
  private String titleAdv = VPM1SettingsPSNLanguage.getWidgetsString( "l_settingsPSNAdvancedDlgTitle" );

  // MLS---
  protected String [] columnToolTips = {
  VPM1SettingsPSNLanguage.getWidgetsString( "fltNSet.tip" ),
  VPM1SettingsPSNLanguage.getWidgetsString( "colNSet.tip" ),
  VPM1SettingsPSNLanguage.getWidgetsString( "fltSet.tip" ),
  VPM1SettingsPSNLanguage.getWidgetsString( "colSet.tip" )  } ;

  private GenericQueryDialog _qryDlg = null;
  private JTable []    table;
  private JButton []   func = new JButton[7];

  private VPM1TreeCATlet _fatherCATlet = null;
  private VPM1TreeFrame  _fatherFrame = null;
  /**
   * This is set to true only by the frame constructor; the CATlet constructor leaves it false, and
   * every later branch that picks the parent depends on it.
   */
  private boolean        _isFrame = false;
  private ExpandSettingRcvMsg _comm = null;
  private String []      _lstEnv = null;

  private String _currEnv = "";
  private String _currTable = "";
  /**
   * These identify the single selected row and are updated only when exactly one row is selected.
   * FILTER and ADVANCED read them, and those buttons are enabled only for a single-row selection.
   */
  private int    _idxCurrEnv = 0;
  private int    _idxCurrTab = 0;
  private int    _nbEnv  = 0;

  // 1 repertorie la dernier JTable SELECTionnee
  private int find       = 0;

  private Border borderRaised = BorderFactory.createRaisedBevelBorder();

 /**
  * The table model holds a private copy of one environment's four columns. Edits made through
  * setValueAt change only this copy, so each button handler also pushes the change to the settings
  * object separately.
  */
 static class MyExpandModel extends AbstractTableModel {
    public Object [][] data;
    private final ExpandSettingDlg owner;

    public MyExpandModel( ExpandSettingDlg _owner, int idxEnv )
    {
      owner = _owner;
      data = (Object[][]) null;
      // Each source row must have at least four entries, because all four column indexes are read
      // from it.
      String [][] currTable = _owner._comm.getTableFromEnv( idxEnv );
      int len = currTable.length;
      data = new Object[len][4];

      for ( int pt = 0; pt < len; pt++ ) {
        data[pt][owner.colTable] = currTable[pt][owner.colTable];
        data[pt][owner.colStrategy] = currTable[pt][owner.colStrategy];
        data[pt][owner.colFilter] = currTable[pt][owner.colFilter];
        data[pt][owner.colAdvanced] = currTable[pt][owner.colAdvanced];
      }
    }
    
    public int getRowCount() 
    { 
      if( data != null )
        return data.length; 
      return 0;
    }

    public int getColumnCount() 
    { 
      if( data != null )
        return data[0].length; 
      return 0; 
    }

    public Object getValueAt( int row, int col ) {
      return data[row][col];
    }

    public void setValueAt(Object value, int row, int col) {
      data[row][col] = value;
      fireTableCellUpdated(row, col);

    }

    /**
     * The column class is taken from the value in row 0, so it reflects whatever object type that
     * first row holds.
     */
    public Class getColumnClass( int c ) {
      return getValueAt( 0, c ).getClass();
    }
  }

  public ExpandSettingDlg( VPM1TreeFrame fatherFrame )
  {
    // init and remove ambiguity within ctor
    super( (Frame) fatherFrame,
	   VPM1SettingsPSNLanguage.getWidgetsString( "l_settingsPSNDlgTitle" ),
	   true );

    _fatherFrame = fatherFrame;
    _isFrame = true;
    _fatherCATlet = null;
    
    _ExpandSettingDlg();
  }
  

  /**
   * This constructor parents the dialog to the application main frame and keeps the CATlet as the
   * source of the root node and driver ID.
   */
  public ExpandSettingDlg( VPM1TreeCATlet fatherCATlet )
  {
    // init and remove ambiguity within ctor
    super( CommonSupport.getMainFrame(),
	   VPM1SettingsPSNLanguage.getWidgetsString( "l_settingsPSNDlgTitle" ),
	   true );

    _fatherCATlet = fatherCATlet;
    _fatherFrame = null;

    _ExpandSettingDlg();
  }

  private void _ExpandSettingDlg() 
  {
    if( _lstEnv == null )
    {
      // The settings object is built from the root node of whichever parent was supplied. A null
      // environment list gives zero environments, and so no tables.
      if( _isFrame ) _comm = new ExpandSettingRcvMsg( _fatherFrame.getRootNode() ); 
      else           _comm = new ExpandSettingRcvMsg( _fatherCATlet.getRootNode() ); 
      _lstEnv = _comm.getEnvironments();
      _nbEnv = ( _lstEnv != null ? _lstEnv.length : 0 );
    }

    setSize( 500, 100 );

    CATOvalButton  ok = new CATOvalButton( b_ok , false );
    CATOvalButton  cancel = new CATOvalButton( b_clo , false );

    ok.addActionListener( this );
    ok.setActionCommand( OK );
    cancel.addActionListener( this );
    cancel.setActionCommand( CANCEL );

    FlowLayout rightAlign = new FlowLayout();
    rightAlign.setAlignment( FlowLayout.RIGHT );
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout( rightAlign );
    buttonPanel.setBorder( BorderFactory.createEtchedBorder() );
    buttonPanel.add( ok );
    buttonPanel.add( Box.createRigidArea( new Dimension( 10,0 ) ) );
    buttonPanel.add( cancel );

    Container content = getContentPane();   

    table = new JTable[_nbEnv];
    // Each table's tooltip depends on the column and the cell. Columns 0 and 1 have no tip. For
    // column 2 or 3, an empty or null cell shifts the index down by two, selecting the "not set"
    // tips. For example, an empty filter cell in column 2 uses tip 0, while an "x" there uses tip
    // 2.
    for ( int pt = 0; pt < _nbEnv; pt++ ) 
      table[pt]  = new JTable( new MyExpandModel( this, pt  ) ) {
	/**
	* Defines the tips content according to the column under the mouse.
	*/
        public String getToolTipText( MouseEvent e ) {
          String tip = null;
          Point pt = e.getPoint();
          int rawIndex = rowAtPoint( pt );
          int colIndex = convertColumnIndexToModel( columnAtPoint( pt ) );

          if( colIndex > 1 ) {
            String s = (String) getValueAt( rawIndex, colIndex );
            int l = ( s != null ? s.length() : 0 );
            if( l == 0 )
              colIndex -= 2;
            tip = columnToolTips[ colIndex ];
          }
          return tip;
        }
      };

    for ( int pt = 0; pt < _nbEnv; pt++ ) {

      int nbCols = table[pt].getColumnModel().getColumnCount();

      // From column 2 onward, the marker columns shrink to one pixel, so they appear as thin
      // strips whose meaning comes from the tooltip.
      for( int ptCol = 2; ptCol < nbCols; ptCol++ )
      {
        final TableColumn column = table[pt].getColumnModel().getColumn( ptCol );
        column.setPreferredWidth( 1 );
        column.setMaxWidth( 1 );
      }
    }
 
    for ( int pt = 0; pt < _nbEnv; pt++ ) 
      table[pt].getSelectionModel().addListSelectionListener( new ListSelectionListener() {
        public void valueChanged( ListSelectionEvent e )
        {
          // Events fired while a selection is still being adjusted are ignored; only the final
          // selection is handled.
          if ( e.getValueIsAdjusting() ) return;

	  int n = 0;
          ListSelectionModel lsm = (ListSelectionModel) e.getSource();
	  
	  // The find guard keeps selection to one table at a time. While it is non-zero, the
	  // clearSelection calls below fire this same listener on the other tables, and those nested
	  // events are ignored.
	  if( find == 0 ) 
	  {
	    for ( int pt = 0; pt < _nbEnv; pt++ ) 
	      if( table[pt].getSelectionModel() == lsm )
              {
		n = table[pt].getSelectedRowCount();
                find = pt + 1 ;
		break;
	      } 
	    
            // Buttons 0 to 4 follow whether any row is selected. Button 5 (Default) is never
            // disabled here.
            boolean ibSelected  = ( n > 0 ) ;

            //  1ere ligne de menu
            for ( int pt = 0; pt < 5; pt++)
            {
              func[pt].setEnabled( ibSelected );
            }

            if ( ibSelected  ) 
            { 
	      // With several rows selected, the strategy buttons stay enabled but Filter and Advanced
	      // are disabled, because they act on one table entry.
	      if ( n > 1 ) //=== Multi-Selection Activated ====
              {
                boolean multiSelected  =  false ;
	        func[3].setEnabled( multiSelected );
	        func[4].setEnabled( multiSelected );
              } //=== Multi-Selection Activated ====

              else  // n<=1
              {
                // Exactly one row is selected here, so its index and table name become the target
                // for FILTER and ADVANCED.
                int [] selectedRaws = table[ find-1 ].getSelectedRows();
                _idxCurrEnv = find - 1;
                _idxCurrTab = selectedRaws[0];
                _currEnv = _lstEnv[ _idxCurrEnv ];
                _currTable =  (String) ( (MyExpandModel)table[ _idxCurrEnv ].getModel() ).getValueAt( _idxCurrTab, colTable );
              }
	    }

            for ( int pt = 0; pt < _nbEnv; pt++ ) 
              if( pt != find - 1 )
                table[pt].clearSelection();

            // Resetting the guard lets the next user selection in any table be handled again.
            find = 0; 
            return;
	  }
	}
	// fin valueChanged
      }
      );

    JPanel fenetre = new JPanel();
    fenetre.setLayout( new BoxLayout( fenetre, BoxLayout.Y_AXIS )  );

    // Each environment's table sits in a panel titled with the environment name. The tables are
    // not placed in their own scroll panes, so Swing shows no column headers for them.
    JPanel WhichOne [] = new JPanel[_nbEnv];
    for ( int pt = 0; pt < _nbEnv; pt++ )
    {
      WhichOne[pt] = new JPanel( new GridLayout( 1,1 ) );
      WhichOne[pt].setBorder( BorderFactory.createTitledBorder( BorderFactory.createLoweredBevelBorder(), _lstEnv[pt], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.ABOVE_TOP ) );
      WhichOne[pt].add( table[pt] );
      fenetre.add( WhichOne[pt] ); 
    }

    JScrollPane scrollpane = new JScrollPane( fenetre );
    scrollpane.setPreferredSize( new Dimension( 300,250 ) );

    //   ============ fenetre ================================

    fenetre =  new JPanel(); 
    JPanel group = new JPanel( new GridLayout( 3, 1 ) );
    group.setBorder( BorderFactory.createEmptyBorder( 0, 2, 0, 2 ) );

    func[0] = new JButton( b_alw );
    func[0].setActionCommand( ALWAYS );

    func[1] = new JButton( b_nev );
    func[1].setActionCommand( NEVER );

    func[2] = new JButton( b_act );
    func[2].setActionCommand( ACTIVATOR );

    group.add( func[0] );
    group.add( func[1] );
    group.add( func[2] );

    // 2eme BLOC de gauche
    JPanel group2 = new JPanel( new GridLayout( 2, 1 ) );
    group2.setBorder( BorderFactory.createEmptyBorder( 10, 2, 10, 2 ) );

    func[3] = new JButton( b_flt );
    func[3].setActionCommand( FILTER );

    func[4] = new JButton( b_col );
    func[4].setActionCommand( ADVANCED );

    group2.add( func[3] );
    group2.add( func[4] );

    // BOUTON E  Reset Default
    JPanel group3 = new JPanel( new GridLayout( 1, 1 ) );
    group3.setBorder( BorderFactory.createEmptyBorder( 0, 2, 0, 2 ) );

    func[5] = new JButton( b_def );
    func[5].setActionCommand( DEFAULT );
    group3.add( func[5] );
    
    // Buttons 0 to 4 start disabled until a row is selected. After the loop, pt is 5, so the
    // Default button gets the same styling and listener but stays enabled.
    int pt = 0;
    for ( ;pt < 5; pt++ )
    {
  
      func[pt].setBackground( PortalColors.getColor( "Dialog.Background" ) );
      func[pt].setBorder( borderRaised );
      func[pt].addActionListener( this ); 
      func[pt].setEnabled( false );
    }		
    func[pt].setBackground( PortalColors.getColor( "Dialog.Background" ) );
    func[pt].setBorder( borderRaised );
    func[pt].addActionListener( this ); 

    //    ============================= TROISIEME FENETRE ===========================

    // This container uses a BorderLayout (North, Center, East, West and South).

    // Here, only north and center are used

    JPanel Colonne2 = new JPanel();
    Colonne2.setLayout( new BorderLayout() );

    // This colonne 2 will be divided into two parts 
    // North and Center

    JPanel Frameright2 =  new JPanel();
    Frameright2.setLayout( new BorderLayout() ); 

    JPanel Frame2PeP =  new JPanel();
    Frame2PeP.setLayout( new BorderLayout() ); 

    // Northern 1st  Window

    Colonne2.add( "North" , group );

    // Center 2nd Window

    Colonne2.add( "Center" , Frameright2 ); 

    Frameright2.add( "North" , group2 );

    Frameright2.add( "Center" , Frame2PeP );

    Frame2PeP.add( "North" , group3 );

    JLabel vide = new JLabel( " " );
    Frameright2.add( "South" , vide );
    

    //--------------------Fin du dernier groupe ------------------------------ 
    // Troisieme groupe

    Colonne2.setBorder( BorderFactory.createEtchedBorder() );
    
    content.add( "Center", scrollpane );
    content.add( "East", Colonne2 ); 
    content.add( "South", buttonPanel );
   
    scrollpane.setBorder( BorderFactory.createEtchedBorder() );
    pack();

    Dimension screenSize = getToolkit().getScreenSize();
    Rectangle frameSize = getBounds();
    // The packed dialog is centred on the screen.
    setLocation( (screenSize.width - frameSize.width ) / 2,
                 (screenSize.height - frameSize.height ) / 2 ) ;

  }

  public void actionPerformed( ActionEvent e ) 
  {
    Object source = e.getSource();
    String command = e.getActionCommand();

    // 1- Management des boutons 1ere ligne
    if( e.getActionCommand().equals( ALWAYS )
     || e.getActionCommand().equals( NEVER )
     || e.getActionCommand().equals( ACTIVATOR ) )
    {
      int nbRsel;

      // Only the first table that has a selection is changed, since the selection listener keeps
      // any selection to one table. Every selected row gets the strategy in the table copy and
      // through updateSettings with the 'S' code.
      for ( int pt = 0; pt < _nbEnv; pt++)
      {
        nbRsel = table[ pt ].getSelectedRowCount();
	if( nbRsel == 0) continue;
	{
          int [] selectedRows = table[ pt ].getSelectedRows();
          for ( int ptSel = nbRsel - 1; ptSel >= 0; ptSel-- )
          {
	    table[ pt ].setValueAt( command, selectedRows[ ptSel ], colStrategy );
            _comm.updateSettings( pt, selectedRows[ ptSel ], 'S', command );
	  }
	  table[ pt ].repaint();
	  break;
       }
      }
      return;
    }

    // 2- RESET des boutons 1ere ligne
    if( e.getActionCommand().equals( DEFAULT ) )
    {
      // Default clears any selection and disables the selection-driven buttons. It then sets every
      // row of every environment to the Always strategy with empty markers, and reset is called on
      // the settings object after the tables are updated.
      for ( int pt = 0; pt < _nbEnv; pt++)
      {

        if( table[pt].getSelectedRowCount() != 0 ) { // DESfiltrage 

          table[pt].clearSelection();

          for ( int ptSel = 0; ptSel < 5; ptSel++ )
          { 
            func[ptSel].setEnabled( false );
	  }
        } 

	int nb = table[pt].getRowCount();

        for ( int ptSel = 0; ptSel < nb; ptSel++ )
	{
	  table[pt].setValueAt( ALWAYS, ptSel, colStrategy );
	  table[pt].setValueAt( ""    , ptSel, colFilter );
          table[pt].setValueAt( ""    , ptSel, colAdvanced );
	}
	table[pt].repaint();
      }
      _comm.reset();
    }

    // 3-  Management des boutons 2 eme niveau : FILTER
    else if( e.getActionCommand().equals( FILTER ) )
    {
      GenericQueryDialog.resetLookAndFeel();

      // The first "%" in the localized title is replaced with "environment.table".
      String title = ( titleFlt.replaceFirst( "%", _currEnv + "." + _currTable ) );

      boolean bEditable = false;
      boolean bModal = true;

      _qryDlg = new GenericQueryDialog(title, CommonSupport.getMainFrame(), 
                                        bEditable, bModal, true);
         
      // The query dialog is initialised with the parent's driver ID and the currently selected
      // environment and table.
      if( _isFrame )
      {
  	_qryDlg = new GenericQueryDialog(title, _fatherFrame, bEditable, bModal, true);
        _qryDlg.init(_fatherFrame.getDriverID(), _currEnv, _currTable);
      } 
      else {
        _qryDlg = new GenericQueryDialog(title, CommonSupport.getMainFrame(), bEditable, bModal, true);
        _qryDlg.init( _fatherCATlet.getDriverID(), _currEnv, _currTable );
      } 

      TableSettings ts = _comm.getObjTableFromEnv( _currEnv, _currTable );
      String qryFormat = ts.getFilterQueryFormat();

      // When a filter already exists, it is prefilled. A header line "#CDMA.CATCON.<env>.<alias>"
      // is prepended, and the text is split on "#endl#" into lines. A ParseException from setQuery
      // is swallowed, so the dialog still opens.
      if( qryFormat != null )
      {
        qryFormat  = "#CDMA.CATCON."
           + _currEnv + "." + ts.getAlias()
           + "#endl#" + qryFormat;
        String [] InputArray = qryFormat.split( "#endl#" );
    
        try
        {
          _qryDlg.setQuery( InputArray );
        }
        catch( ParseException ev ) {}
      }

      // A null result ends the handler, leaving the stored filter and the marker unchanged.
      String [] queryOut = _qryDlg.defineQuery( true );

      _qryDlg = null;

      if( queryOut == null ) return;

      String strQuery = "" ;
      String tag = "";
      int nbQuery = (queryOut == null ? 0 : queryOut.length );

      if( nbQuery > 0 ) {
        strQuery = _comm.getQueryType( queryOut );
        String tagB = "#filter#";
        String tagE = "#/filter#";
        String sql = tagB;
        int len = 0;

        // Output lines after the first are wrapped in filter tags, and each line ends with
        // "#endl#". For example, {h, "A", "B"} gives "#filter#A#endl#B#endl##/filter#". This is
        // followed by "#sql#", the query type and "#/sql#".
        for( int ptQuery = 1; ptQuery < nbQuery; ptQuery++ ) // the first line is skipped
   	  sql +=  queryOut[ptQuery] + "#endl#";
        sql +=  tagE;
        len = ( sql == null ? 0 : sql.length() );
        // The tags alone make sql non-empty, so the marker becomes "x" whenever at least one line
        // came back. An empty result stores "" with no marker.
        if ( len != 0 ) strQuery = sql + "#sql#" + strQuery + "#/sql#";
        if ( len == 0 ) tag = "";
	else            tag = "x" ;
      }

      ts.setFilter( 1, strQuery );
      table[ _idxCurrEnv ].setValueAt( tag, _idxCurrTab, colFilter );
      table[ _idxCurrEnv ].repaint();
    } 

    // 4-  Management des boutons 2 eme niveau : ADVANCED

    else if( e.getActionCommand().equals( ADVANCED ) )
    {

      // Query for current table
      TableSettings ts = _comm.getObjTableFromEnv( _currEnv, _currTable );
      Frame fr = JOptionPane.getFrameForComponent( this );
      JButton bout = (JButton) source;
 
      // The advanced dialog is given the Advanced button and the parent frame, and it edits the
      // same table settings object.
      String title = ( titleAdv.replaceFirst( "%", _currEnv + "." + _currTable ) );

      if( _isFrame )
        new AdvancedSettingDlg( _fatherFrame.getDriverID(), fr ,  bout, title, ts );
      else
        new AdvancedSettingDlg( _fatherCATlet.getDriverID(), fr , bout, title, ts );

      String s = _comm.getObjTableFromEnv( _currEnv, _currTable ).getOptions();
      String tag;
      // Options are read back once the dialog constructor returns. A null value, or one of at most
      // one character, counts as no advanced options and clears the marker.
      if( s == null || s.length() <= 1)
        tag = "";
      else
        tag = "x" ;

      table[ _idxCurrEnv ].setValueAt( tag, _idxCurrTab, colAdvanced );
      table[ _idxCurrEnv ].repaint();
    } 

    // 5-  Management des boutons de SORTIE
    else if( e.getActionCommand().equals( CANCEL ) )
    {

      // Cancel only hides the dialog. Changes already pushed into the settings object are not
      // written or applied, because that happens only on OK.
      if( _qryDlg != null  ) {
        _qryDlg.setVisible( false );
        _qryDlg = null;
      }
      setVisible( false );
    } 

    else if( e.getActionCommand().equals( OK ) ) {
      if( _qryDlg != null )  {
        _qryDlg.setVisible( false );
        _qryDlg = null;
      }
      // The accumulated settings are turned into a command list and applied. The tree under the
      // parent's root is then refreshed, its icons and attributes are reloaded, and bookmarks are
      // updated. 2D preview paths are set only in preview mode 3.
      ArrayList cmd = _comm.writeSettings( );
      _comm.applySettings( cmd );

      PELeaf [] root = new PELeaf[1];
      if ( _isFrame ) {
        root[0] = _fatherFrame.getRootNode();
        vpmTreeServices.RefreshPSN( root );
	vpmTypeServices.getIconColorAndAttributes( _fatherFrame.getRootNode() );
	if( VPMTreeNode.getModelPreviewMode() == 3 )
	  vpmTypeServices.set2DPreviewPathToTree( root[0], "jpg" );
	BookmarkTreeManager.getInstance().update( _fatherFrame.getRootNode() );
      }
      else 
      {
        root[0] = _fatherCATlet.getRootNode() ;
        vpmTreeServices.RefreshPSN( root );
	vpmTypeServices.getIconColorAndAttributes( _fatherCATlet.getRootNode() );
	if( VPMTreeNode.getModelPreviewMode() == 3 )
	  vpmTypeServices.set2DPreviewPathToTree( root[0], "jpg" ); 
	BookmarkTreeManager.getInstance().update( _fatherCATlet.getRootNode() );
      }
    
      setVisible( false );
    }
  }
}
