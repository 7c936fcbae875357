/*
 * Shows the rows of a query result in a sortable Swing table and keeps, for each model row, that
 * row's identifier in two side vectors that must stay index-aligned with the table model:
 * objectUUID holds the original String or PELeaf, and listOfQueryResultUuids holds the string used
 * for matching. setResult loads or appends rows, the row and selection methods read or edit them
 * by index, and user column drags are recorded in _indexM and _width so later loads and width
 * packing keep the user's order and sizes. Sorting follows one of two paths. With internal sort
 * off, a header double-click updates the signed sort column and fires SORT_COLUMN so listeners can
 * re-query; with it on, a SORTED event from the TableRowSorter makes sortSheetRows reorder the
 * model and side vectors, then INTERNAL_SORT is fired. Mouse events on the body fire
 * LINE_SELECTED, run double-click actions chosen by node type and settings, or open a popup menu
 * built from the application drivers for the selection.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUEMenuServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandItem;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.userexit.MenuItemWizardManager;
import com.lanvebex.vpm1.preview.VPM1ModelPreviewDlg;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * This class is responsable of displaying query results
 **/
@SuppressWarnings("unchecked")
public class VPM1QueryJSheet  extends JPanel implements ActionListener, MouseListener {

	Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

	private Color 		backGroundColor = PortalColors.getColor("Dialog.Background");
	private JPanel 		resultBorder = new JPanel();

	/**
	 * Table view over oDefaultTableModel; row indexes read from it are used directly as positions
	 * in the two side vectors below.
	 */
	private JTable 		sheetResult = null;						// Array to display the query @result
	/**
	 * One entry per model row: the trailing identifier element of the input row as received (a
	 * String or a PELeaf), or a full UUID string for rows added by AddRowForSheetName;
	 * getObjectUUID and the selection getters read it by row index.
	 */
	private Vector 		objectUUID = new Vector();				// Associated Vector to sheetResult for usage
	/**
	 * One matching string per model row: a String identifier as received, a PELeaf's short ident,
	 * an empty string for other types, or a full UUID string from AddRowForSheetName.
	 * getCommonRows, UpdateRow and RemoveRow(PELeaf) search it, so every add, remove and reorder
	 * must touch it at the same index as the model.
	 */
	private Vector 		listOfQueryResultUuids = new Vector();	// Associated Vector to sheetResult for sort

	/**
	 * Head of the AWTEventMulticaster chain built by addActionListener; null while no listener is
	 * registered.
	 */
	private ActionListener actionListeners = null;

	/**
	 * Action command fired after a header double-click changes the server-side sort column.
	 */
	public static String SORT_COLUMN 	= "DoubleClickTitle";
	/**
	 * Action command fired after a click on a table row, or after a header click while internal
	 * sort is on.
	 */
	public static String LINE_SELECTED 	= "LineSelected";
	
	private static final String point	= ".";
	
	
	/**
	 * Signed one-based sort column: 0 means none, a positive n means column n-1 ascending, a
	 * negative value means descending. For example 3 marks column index 2 ascending and -3 marks
	 * the same column descending.
	 */
	private int indexColumn = 0;

	/**
	 * Sheet title taken from the last element of the title vector in setResult; null until a
	 * result with titles has been set.
	 */
	private String titleSheet = null;

	/**
	 * True when rows are sorted locally by the TableRowSorter, false when sorting is requested
	 * from the server through SORT_COLUMN.
	 */
	private boolean _internalSort = false;

	/**
	 * Header names in display order, rebuilt by setResult and moveColumns and reused by
	 * sortSheetRows when it replaces the model data.
	 */
	private Vector columnIdentifiers = null;

	// for sort algorithm
	private TableRowSorter sorter = null;
	/**
	 * Listener attached to the sorter only while internal sort is on; it is detached around model
	 * rewrites so those do not trigger it again.
	 */
	private SheetSorter sortListener = null;
    /**
     * View-to-model row mapping captured at the last SORTED event; null before the first internal
     * sort.
     */
    public int[] _sortedIndex;
    

	/**
	 * Action command fired after an internal sort has reordered the model rows.
	 */
	public static String INTERNAL_SORT = "InternalSort";

	private DefaultTableModel oDefaultTableModel ;
	private JScrollPane oJScrollPane ; 
	Color  c = PortalColors.getDialogBackground();
	double f = 0.97;

	/**
	 * Driver manager, fetched lazily the first time a popup menu is built.
	 */
	private ApplicationDriverManager ADM = null;
	/**
	 * Stack of menu names from the top-level driver entry down to the item CreateMenu is building;
	 * getMenus resets it for each popup.
	 */
	private ArrayList  currentPath;
	/**
	 * Font set on each submenu first; CreateMenu then overrides it with the font read from the
	 * settings.
	 */
	protected static final Font POPUP_FONT = new Font ( "Helvetica", Font.PLAIN, 10);

	/**
	 * Repository of settings 
	 */
	private static SettingRepository SR 		= null;
	/**
	 * The prefix is assigned in the static block just below, which runs before the key
	 * initializers because static initializers run in textual order.
	 */
	private static String settings_prefix;
	static {
		settings_prefix = "VPM1TreeSettings.";
	}
	/**
	 * Keys of the three menu font settings; the defaults below stay for any key that cannot be
	 * read. These fields are static, so each construction's read applies to every instance.
	 */
	private static String MenuFontNameKey 	= new String(settings_prefix + "MenuFontName");
	private static String MenuFontStyleKey 	= new String(settings_prefix + "MenuFontStyle" );
	private static String MenuFontSizeKey 	= new String( settings_prefix + "MenuFontSize");
	private static String strMenuFontName 		= "Helvetica";
	private static int nMenuFontStyle  		= Font.PLAIN;
	private static int nMenuFontSize 		= 10;

	// Attributes to manage columns sortable (width, index)
	private int[] _width = null;
	/**
	 * Number of columns _width was sized for; packColumns resets all width state when the table's
	 * column count no longer matches it.
	 */
	private int _nWidth = 0;
	/**
	 * Column order map: display position i shows element _indexM[i] of each input row and title
	 * vector. It is the identity until a column is dragged, and setResult applies it only once
	 * _isMoved is set.
	 */
	private int[] _indexM = null;
	/**
	 * Set after the first column drag is applied, so later setResult calls reorder titles and
	 * cells through _indexM.
	 */
	private boolean _isMoved = false;

	/**
	 * Pending column drag, read by mouseReleased: when _oneMove is true, the column at view index
	 * _mFrom is moved to _mTo; -1 means no position.
	 */
	boolean _oneMove = false;
	int _mFrom = -1;
	int _mTo = -1;

	///////////////////////////////////////////////////////////////////
	//                                                               //
	//                    PUBLIC                                     //
	//                                                               //
	///////////////////////////////////////////////////////////////////

	/**
	 * Contructor : Creates a new VPM1QueryJSheet object
	 * 
	 */
	public VPM1QueryJSheet()
	{
		vpmTrace.println("VPM1QueryJSheet::VPM1QueryJSheet");
		
		// The repository is static and shared, so it is looked up only by an instance that finds
		// it still null.
		if ( SR == null )
		{
			SR = SettingRepository.getRepository("VPM1SettingRepository");
		}

		// Font settings are read only if the repository exists; otherwise the static defaults stay
		// in place.
		if ( SR != null )
		{
			readMenuFontSettings();
		}

		// One GridBagLayout and one constraints object serve both this panel and resultBorder.
		// GridBagLayout keeps constraints per component, and fill BOTH with weight 1 makes each
		// child fill its parent.
		GridBagLayout        layout      = new GridBagLayout();
		GridBagConstraints   constraints = new GridBagConstraints();

		constraints.fill       = GridBagConstraints.BOTH;		// s'agrandit si la taille change
		constraints.gridx      = 0;                				// cellule 0,0
		constraints.gridy      = 0;
		constraints.gridwidth  = 1;
		constraints.weightx    = 1.0;
		constraints.weighty    = 1.0;
		constraints.insets     = new Insets(2,2,2,2);

		setLayout(layout);

		resultBorder.setLayout(layout);                            // table centree
		layout.setConstraints(resultBorder,constraints);
		add(resultBorder);

		oDefaultTableModel = new DefaultTableModel();

		sheetResult = new VPM1QueryJSheetClosure(this, oDefaultTableModel);

		sheetResult.setBorder( BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()) );
		
		oJScrollPane =new JScrollPane(sheetResult);
		
		// Body and header share this listener; mouseClicked and mouseReleased tell them apart by
		// the event source.
		sheetResult.addMouseListener(this);
		sheetResult.getTableHeader().addMouseListener(this);

		// Gere lespandement du tableau
		sheetResult.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// With auto-resize off, columns keep the widths packColumns gives them, and a horizontal
		// scrollbar appears when their sum exceeds the viewport.
		oJScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		layout.setConstraints(oJScrollPane,constraints);
		
		resultBorder.add(oJScrollPane);
		// row sorting
		sorter = new TableRowSorter();
 		// The sorter is created here but attached to the table only by setInternalSort(true); the
 		// same listener object must be used for every later add and remove.
 		sortListener = new SheetSorter(this);
 		
 		//redimensionne dynamique des colonnes	
			sheetResult.addComponentListener( new ComponentListener() {

				public void componentHidden( ComponentEvent arg0 ) {
				}

				public void componentMoved( ComponentEvent arg0 ) {
				}

				// Records each column's current width after every resize, so packColumns, outside
				// its init mode, reapplies these widths instead of recomputing them from content.
				public void componentResized( ComponentEvent arg0 ) {
					int nColumns = sheetResult.getColumnCount();
					if (nColumns==0) return;

					// Creates the width array, and the identity column map if it is absent, when
					// packColumns has not done so yet; the array is sized to the column count seen
					// at this moment.
					if (_width == null){
						_width = new int[nColumns];
						//Initialisation
						_nWidth = nColumns;

						if ( _indexM == null){
							_indexM = new int[nColumns];
							for (int i=0 ; i< nColumns; i++)
								_indexM[i] = i;
						}

					}

					// Memorise la largeur courante de chaque colonne

					DefaultTableColumnModel dtcm = (DefaultTableColumnModel)sheetResult.getColumnModel();
					for (int k=0 ; k< nColumns ; k++){

						TableColumn tk = dtcm.getColumn(k);
						_width[k] = tk.getWidth();

					}

				}

				public void componentShown( ComponentEvent arg0 ) {
				}

			});

	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * resets the stored column widths
	 * 
	 * @param bool also resets the column index mapping
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void resetPreview( boolean bool )
	{
		vpmTrace.println("VPM1QueryJSheet::resetPreview");
		// Clearing _width makes the next packColumns call recompute all widths from content.
		// Passing true also drops the column map, which packColumns then rebuilds as identity;
		// _isMoved is left unchanged.
		_width = null;
		_nWidth = 0;
		if ( bool) _indexM = null;
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * titles result
	 * 
	 * @param text   query text
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void setTitle( String text )
	{
		vpmTrace.println("VPM1QueryJSheet::setTitle");
		String strTitle = new String(text);
		// The title appears on the etched border around the whole result area, not on the table
		// itself.
		resultBorder.setBorder( BorderFactory.createTitledBorder(
	BorderFactory.createEtchedBorder(), strTitle) );
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * This method allows to clear the list of strings displayed on the control.
	 * 
	 * @param <none>
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void clear()
	{
		vpmTrace.println("VPM1QueryJSheet::clear");
		// Empties rows and columns together with both side vectors so row indexes stay aligned;
		// the title, widths and column map are kept.
		oDefaultTableModel.setDataVector(new Vector(), new Vector());
		objectUUID.removeAllElements();
		listOfQueryResultUuids.removeAllElements(); // For sort processing
	}


	///////////////////////////////////////////////////////////////////////////////
	/**
	 * This method allows to get a Scroller bar for MyjPaneSheet
	 * 
	 * @param <none>
	 * @return <JScrollBar>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public JScrollBar getScrollerBar()
	{
		vpmTrace.println("VPM1QueryJSheet::getScrollerBar");
		return oJScrollPane.getVerticalScrollBar();
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * This method allows to the result of the query
	 * 
	 * @param values     details of the result     
	 * @param value_Title title of the result
	 * @param addResult       authorization of concatenation of result
	 * 
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void setResult( Vector values, Vector value_Title, boolean addResult  )
	{
		// Each element of values is a row Vector whose element at index entails-1 is the row's
		// identifier. value_Title holds the column titles followed by the sheet title, so
		// entails-1 is also the column count.
		vpmTrace.println("VPM1QueryJSheet::setResult");
		vpmTrace.println("   Add result(s) or not: "+addResult);

		// The selection is cleared before rows change so it never points at stale rows.
		sheetResult.clearSelection();

		// A non-additive call starts over with an empty model and empty side vectors.
		if ( !addResult )
		{
			oDefaultTableModel.setDataVector(new Vector(), new Vector());
			objectUUID.removeAllElements();
			listOfQueryResultUuids.removeAllElements();
		}    

		int entails = value_Title.size();

		// Add column titles only when sizes are not equal
		if ( !addResult || sheetResult.getColumnCount() != entails-1 ) {
			columnIdentifiers = new Vector();

			// After a user column drag, title _indexM[i] goes to position i; for example, _indexM
			// {1,0,2} over titles A,B,C gives B,A,C.
			if (_isMoved && _indexM != null){
				for ( int i=0 ; i < entails-1 ; i++ ){
					int k = _indexM[i];
					oDefaultTableModel.addColumn(value_Title.get(k));
					columnIdentifiers.addElement(value_Title.get(k));
				}
			}else{
				for ( int i=0 ; i < entails-1 ; i++ ){
					oDefaultTableModel.addColumn(value_Title.get(i));
					columnIdentifiers.addElement(value_Title.get(i));
				}
			}
			oDefaultTableModel.setColumnIdentifiers(columnIdentifiers);

			// The last title entry is the sheet title, shown on the border and kept for
			// getSheetTitle.
			if ( entails > 0)
			{
				String strText = (String)value_Title.elementAt(entails-1);
				setTitle(strText);
				this.titleSheet = new String(strText);
			}
		}

		// Debug
		vpmTrace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		vpmTrace.println("Values: "+values);
		vpmTrace.println("Title : "+value_Title);
		vpmTrace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

		// Appended rows go after the existing ones at model index i+oldNbRows, in the same order
		// as the side-vector entries appended below.
		int oldNbRows = oDefaultTableModel.getRowCount();
		vpmTrace.println("oldNbRows="+oldNbRows);

		int nbRes = values.size();
		vpmTrace.println("nbRes="+nbRes);

		for ( int i=0 ; i<nbRes ; i++ )
		{
			Vector ligne = (Vector)values.elementAt(i);
			vpmTrace.println("At @"+(i+oldNbRows)+" > LINE: "+ligne);

			// Matching string: a String identifier as is, a PELeaf's short ident, or an empty
			// string for any other type.
			String ident = "";
			if( ligne.elementAt(entails-1) instanceof String ) {
				ident = (String) ligne.elementAt(entails-1);
			} 
			else if ( ligne.elementAt(entails-1) instanceof PELeaf ) 
			{
				PELeaf rec = (PELeaf) ligne.elementAt(entails-1);
				ident = rec.getUuid().getIdent();
			}

			// Add UUID record to internal list
			objectUUID.addElement( ligne.elementAt(entails-1) );
			// Manage internal sort
			listOfQueryResultUuids.addElement(ident);                             // For sort processing

			// With moved columns a fresh row is built with cell _indexM[j] at position j, so the
			// cells follow the reordered titles.
			if (_isMoved && _indexM != null){
				Vector newligne = new Vector();
				for (int j=0; j< _indexM.length; j++){
					int k = _indexM[j];
					newligne.addElement(ligne.elementAt(k));
				}
				oDefaultTableModel.insertRow( i+oldNbRows, newligne );
			}else{
				// DefaultTableModel keeps this Vector and resizes it to the column count, which
				// drops its trailing identifier; that is why the identifier was stored before this
				// call.
				oDefaultTableModel.insertRow( i+oldNbRows, ligne );
			}

		}

		// Keeps the preferred viewport width but fixes its preferred height at 50 pixels; the
		// scroll pane reaches the other rows by scrolling.
		Dimension size = sheetResult.getPreferredScrollableViewportSize();
		vpmTrace.println(" Hauteur: "+(int)size.getHeight());
		size = new Dimension( (int)size.getWidth(), 50 );
		sheetResult.setPreferredScrollableViewportSize(size);
		
		// Widths are recomputed only if the column count changed or no widths are stored;
		// otherwise the stored widths are reapplied.
		packColumns();
	}
  
  
  
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * Get for the last query, rows in common with the selection
	 * 
	 * @param values     details of the result     
	 * @param value_Title title of the result
	 * 
	 * @return indexes of the common rows in descending order, null if values is empty
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public Vector getCommonRows( Vector values, Vector value_Title )
	{
		vpmTrace.println("VPM1QueryJSheet::getCommonRows");
		// An empty input returns null, not an empty vector.
		int nbRes = values.size();
		if (nbRes==0 )
		{
			return null;
		}
		// Each row's identifier sits at index entails-1, as in setResult, and is turned into the
		// same kind of matching string.
		int entails = value_Title.size();
	   
		Vector validRows = new Vector();
		for ( int i=0 ; i<nbRes ; i++ )
		{
			Vector ligne = (Vector)values.elementAt(i);
	    
			// Identify the row
			String ident="";
			if( ligne.elementAt(entails-1) instanceof String )
			{
				ident = (String) ligne.elementAt(entails-1);
			} 
			else 	if ( ligne.elementAt(entails-1) instanceof PELeaf ) 
			{
				PELeaf rec = (PELeaf) ligne.elementAt(entails-1);
				ident = rec.getUuid().getIdent();
			}
      

			// Look for common element with last query
			int index = listOfQueryResultUuids.indexOf(ident);
			// indexOf finds only the first stored row with this string; rows of the new result
			// that are not already present are ignored.
			if (index !=-1){

				// insert index sorted in validRows
				int k = 0;
				boolean isInserted = false;

				// Tries positions 0, 1, 2 and so on until insertInVector accepts; it always
				// succeeds at the end of the vector, so the loop ends. Example: validRows [5,2]
				// with index 3 inserts at position 1, giving [5,3,2].
				do{
					isInserted =  insertInVector(index, validRows, k);
	  	    
					k++;
				}while (!isInserted);

			} 
		}

		// Because the order is descending, removing these rows one by one never shifts an index
		// still waiting to be removed.
		return validRows;
	}
  
  
	/**
	 * Inserts z at position k when k is past the end or z is greater than the element there. An
	 * equal value is not inserted before it, so duplicates follow existing ones and the list stays
	 * descending.
	 */
	private boolean insertInVector(int z, Vector validRows, int k){
 
		if (validRows.size() <= k ){
			validRows.addElement(new Integer(z));
			return true;
		} 
 	
		if (z > ((Integer)validRows.elementAt(k)).intValue()){
			validRows.insertElementAt(new Integer(z), k);
			return true;
		}

		return false;

	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * delete row
	 *
	 * @param selRow index of the row to delete
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void removeRow( int selRow )
	{
		// Each structure is checked separately, so an index past the end of one of them is skipped
		// for that one; unlike RemoveRow, the selection is not restored here.
		vpmTrace.println( "VPM1QueryJSheet::removeRow " + selRow );

		if ( sheetResult.getRowCount() > selRow )
		{
			oDefaultTableModel.removeRow( selRow );
		}
		if ( objectUUID.size() > selRow )
		{
			objectUUID.removeElementAt( selRow );
		}
		if ( listOfQueryResultUuids.size() > selRow )    // For sort processing
		{
			listOfQueryResultUuids.removeElementAt( selRow );     
		}
	}


	/**
	 * gets the objects associated to the given row indexes
	 *
	 * @param <int[]>
	 * @return <Vector>
	 **/
	public Vector getObjectUUID(int selIndex[])
	{
		vpmTrace.println("VPM1QueryJSheet::getObjectUUID");
		// A null index array gives null.
		if ( selIndex == null )
		{
			return null;
		}

		int nbElm = selIndex.length;
		Vector listUUID = new Vector();

		for ( int i=0 ; i<nbElm ; i++ )
		{          
			// An index past the stored entries yields an empty-string placeholder; entries that
			// are neither String nor PELeaf add nothing to the result.
			if ( selIndex[i] >= objectUUID.size() )
			{
				listUUID.addElement(new String(""));
			}
			else if ( objectUUID.elementAt(selIndex[i]) instanceof String )
			{
				listUUID.addElement((String)objectUUID.elementAt(selIndex[i]));
			}
			else if ( objectUUID.elementAt(selIndex[i]) instanceof PELeaf )
			{
				listUUID.addElement((PELeaf)objectUUID.elementAt(selIndex[i]));
			}
		}

		return listUUID;
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * Set the sheet sort
	 * 
	 * @param <value>
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void setInternalSort( boolean value ){
		// True attaches the sorter over the current model; false detaches it, and header
		// double-clicks then go back to server sorting when it is supported.
		_internalSort  = value;
		if (_internalSort){
			setUpInternalSorter();
		} else {
			resetInternalSorter();
		}
	}

  
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * forwards the action event to the registered listeners
	 *
	 * @param e received event
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void  actionPerformed(ActionEvent e)
	{
		vpmTrace.println("VPM1QueryJSheet::actionPerformed");
		ActionEvent fstEvent = null;

		if (actionListeners != null)
		{
			if (fstEvent == null)
			{
				// Re-sent to every listener in the chain with this panel as source and the same
				// action command.
				fstEvent = new ActionEvent(this, e.getModifiers(),
						e.getActionCommand());
			}

			actionListeners.actionPerformed(fstEvent);
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * method intended to add the listener corresponding to this control.
	 *
	 * @param listener the reference to the listener
	 * 
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public synchronized void addActionListener(ActionListener listener)
	{
		vpmTrace.println("VPM1QueryJSheet::addActionListener");
		// AWTEventMulticaster returns a new chain each time; synchronized keeps add and remove
		// from interleaving on the field.
		actionListeners = AWTEventMulticaster.add(actionListeners, listener);
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * method intended to remove the listener corresponding to this control.
	 *
	 * @param listener the reference to the listener
	 * 
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public synchronized void removeActionListener(ActionListener listener)
	{
		vpmTrace.println("VPM1QueryJSheet::removeActionListener");
		actionListeners = AWTEventMulticaster.remove(actionListeners, listener);
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * gets the selection as a PELeaf <PELeaf[]>
	 *
	 * @param <none>
	 * @return <PELeaf[]> result
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public PELeaf[] getSelectionAsPELeaf(  )
	{
		vpmTrace.println("VPM1QueryJSheet::getSelectionAsPELeaf");
		int[] selIndex=sheetResult.getSelectedRows();
		if ( selIndex != null )
		{ 
			vpmTrace.println( "selIndex.length = " + selIndex.length );
		}
		Vector selUUIDs = getObjectUUID(selIndex);
		if ( selUUIDs != null )
		{
			vpmTrace.println( "selUUIDs.length = " + selUUIDs.size() );
		}
		String strTab[] = null;
		PELeaf PELTab[] = null;
		PELeaf recArray[]  = null;
		// The type of the first selected entry decides the conversion for all of them: String
		// identifiers are resolved with a server query through vpmQueryServices, and PELeaf
		// entries are returned as stored.
		int sizeOfTab = selUUIDs.size();

		// With no selected rows recArray stays null, so callers get null rather than an empty
		// array.
		if ( sizeOfTab > 0 )
		{
			if ( selUUIDs.elementAt(0) instanceof String )
			{ 
				strTab = new String[sizeOfTab];
				selUUIDs.copyInto(strTab);
				recArray = vpmQueryServices.queryFromUUIDMultiType(strTab);
			}
			else if ( selUUIDs.elementAt(0) instanceof PELeaf )
			{
				PELTab = new PELeaf[sizeOfTab];
				selUUIDs.copyInto(PELTab);
				recArray = PELTab;
			}
		}

		if ( recArray != null )
		{
			vpmTrace.println( "getSelectionAsPELeaf nb leaves = " + recArray.length);
		}
		return recArray;
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * gets logical UUID as a PELeaf <String[]>
	 *
	 * @param <none>
	 * @return <String[]> result
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public String[] GetSelectedUUIDs()
	{
		vpmTrace.println("VPM1QueryJSheet::GetSelectedUUIDs()");
		int[] selIndex=sheetResult.getSelectedRows();
		if ( selIndex != null )
		{ 
			vpmTrace.println("selIndex.length = " + selIndex.length);
		}
		Vector selUUIDs = getObjectUUID(selIndex);

		// The array has one slot per selected row and is empty when nothing is selected.
		String strTab[] = new String[selUUIDs.size()];


		// String entries are returned as stored, and PELeaf entries as their full UUID string,
		// which differs from the short ident kept in listOfQueryResultUuids.
		if ( selUUIDs.size() > 0 && selUUIDs.elementAt(0) instanceof String )
		{
			selUUIDs.copyInto(strTab);
		}
		else if ( selUUIDs.size() > 0 && selUUIDs.elementAt(0) instanceof PELeaf )
		{
			for ( int i=0 ; i<selUUIDs.size() ; i++ )
			{
				String str = "";
				str = ((PELeaf)selUUIDs.elementAt(i)).getUuid().toFullString();
				strTab[i] = str;            
			}
		}

		return strTab;
	}

	public void unselectAll(  )
	{
		vpmTrace.println("VPM1QueryJSheet::unselectAll");
		sheetResult.clearSelection();
	}

	public void selectAll(  )
	{
		vpmTrace.println("VPM1QueryJSheet::selectAll");
		sheetResult.clearSelection();
		// Selects every row one interval at a time, relying on objectUUID having one entry per
		// table row.
		for(int i=0; i< objectUUID.size() ; i++){
			sheetResult.addRowSelectionInterval(i, i);
		}
	}
      
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * adds a leaf to the sheet.
	 *
	 * @param addLeaf leaf to add
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void  AddRow(PELeaf addLeaf)
	{
		vpmTrace.println("VPM1QueryJSheet::AddRow");
		// ATTENTION Fonction non implantee => nom a revoir
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * adds a leaf to the sheet.
	 *
	 * @param addLeaf leaf to add
	 * @param sheetName prefix of the attribute names to prefer
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void  AddRowForSheetName(PELeaf addLeaf, String sheetName)
	{
		vpmTrace.println("VPM1QueryJSheet::AddRowForSheetName");
		// The dot is appended so that, for sheet DOC, only attribute names starting with DOC. are
		// preferred.
		sheetName += point;

		// Attributes come from the leaf's type, read in the leaf's environment.
		PEAttribute attributesInfo[] = addLeaf.getType().getAttributes(vpmDataServices.GetEnv(addLeaf));
		int nbAttribs = attributesInfo.length;
		Vector list = new Vector();

		for ( int i = 0 ; i < oDefaultTableModel.getColumnCount() ; i++ )
		{
			String strTitle = oDefaultTableModel.getColumnName(i);
			String valueTitle = null;
			// Among attributes whose alias equals the column title, the first whose name starts
			// with the prefix wins; without one, the last alias match is kept. Example: column
			// Name, with PART.Name and DOC.Name both aliased Name and sheet DOC, picks DOC.Name.
			for ( int j = 0 ; j < nbAttribs ; j++ ) 
			{
				if ( attributesInfo[j].getAlias().equals(strTitle))
				{
					valueTitle = attributesInfo[j].getName();
					if(valueTitle.startsWith(sheetName)){
						break;
					}
				}
			}
			// A column with no matching alias contributes no cell to the row.
			if ( valueTitle != null )
			{
				list.addElement(addLeaf.getValueForAttributeAsId(valueTitle));
			}
		}
		// The row and its UUID are added only if some column matched, so the side vectors stay
		// in step with the model rows.
		if ( list.size() != 0 )
		{
			oDefaultTableModel.addRow(list);
			// Rajoute UUID au vecteur
			objectUUID.addElement( addLeaf.getUuid().toFullString() );

			// Rajoute au vecteur trie
			listOfQueryResultUuids.addElement( addLeaf.getUuid().toFullString() );
		}
	}


	///////////////////////////////////////////////////////////////////////////////
	/**
	 * updates the row of the given leaf.
	 *
	 * @param updLeaf leaf to update
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void  UpdateRow(PELeaf updLeaf)
	{
		vpmTrace.println("VPM1QueryJSheet::UpdateRow");
		// Saves selection
		int[] selectedRows = sheetResult.getSelectedRows();
		// create the new row
		Vector list = new Vector();

		// Compare UUID of the grid with that to update
		for ( int i=0 ; i< listOfQueryResultUuids.size(); i++ )
		{
			// Compare UUID
			String localUUID = (String)listOfQueryResultUuids.elementAt(i);

			// Least one of UUID coincide
			if ( updLeaf.getUuid().toFullString().equalsIgnoreCase( localUUID ) )
			{
				// Reached for each row whose stored string equals the leaf's full UUID string,
				// ignoring case, so only rows stored in that form are updated.
				String type1Name = updLeaf.getType().getName();
				PEAttribute attributesInfo[] = updLeaf.getAttributes();
				String attributeValues[] = updLeaf.getAttributeValues();
				int cCount = oDefaultTableModel.getColumnCount();

				// For each column, the first attribute whose name starts with the type name and
				// whose alias equals the column title supplies the cell; columns without such an
				// attribute get no cell.
				for ( int j = 0 ; j < cCount ; j++ )
				{
					for ( int k = 0 ; k < attributesInfo.length ; k++ )
					{
						String attribName = attributesInfo[k].getName();
						String attribAlias = attributesInfo[k].getAlias();

						if (    attribName.startsWith( type1Name )
								&& attribAlias.equals(oDefaultTableModel.getColumnName(j))
								)
						{
							list.addElement(attributeValues[k]);
							break;
						}

					}
				}
				// Change row
				oDefaultTableModel.removeRow( i );
				// Removing and then inserting at the same index replaces the row in place; the
				// side vectors stay as they are because the identifier is unchanged.
				oDefaultTableModel.insertRow( i, list );
			}
		}
		// Repaint the grid with the same selection
		sheetResult.clearSelection();
		// The selection is cleared and restored from the saved indexes after the row replacement;
		// the row count is unchanged, so the saved indexes still fit.
		ListSelectionModel selectionModel = sheetResult.getSelectionModel();
		for ( int i=0 ; i  < selectedRows.length ; i++ )
		{
			selectionModel.addSelectionInterval( selectedRows[i],selectedRows[i] );
		}
    
		// To refresh the cells of the component
		sheetResult.repaint();
	}


	///////////////////////////////////////////////////////////////////////////////
	/**
	 * returns the index of the removed leaf.
	 *
	 * @param removeLeaf leaf to remove
	 * @return index of the removed row, -1 if not found
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public  int RemoveRow(PELeaf removeLeaf)
	{
		vpmTrace.println("VPM1QueryJSheet::RemoveRow(PELeaf peLeaf)");
		int iRes = -1;

		// Saves sheet selection
		
		int[] selectedRows = sheetResult.getSelectedRows();

		// Compare
		boolean useShortId = false;

		// ACTION leaves are matched by their short ident and all others by their full UUID string;
		// the check is skipped when the sheet is empty.
		if ( (listOfQueryResultUuids.size() != 0)
				&& removeLeaf.getType().getName().equals("ACTION"))
		{
			useShortId = true;
		}

		for ( int i=0 ; i< listOfQueryResultUuids.size(); i++ )
		{
			String UUID = null;
			if ( useShortId == false )
			{
				UUID = removeLeaf.getUuid().toFullString();
			}
			else
			{
				UUID = removeLeaf.getUuid().getIdent();
			}

			String localUUID = (String)listOfQueryResultUuids.elementAt(i);
			// Least one of UUID coincide
			if ( UUID.equalsIgnoreCase( localUUID ) ) 
			{
				// Delete the line of the sheet
				oDefaultTableModel.removeRow( i );

				// Delete from uuids vector
				objectUUID.remove(i);

				// Delete from UUIDs vector
				listOfQueryResultUuids.remove(i);

				// Only the first matching row is removed, from the model and both side vectors at
				// the same index.
				iRes=i;
				break;
			}
		}
		// Repaint the grid with the same selection
		sheetResult.clearSelection();
		ListSelectionModel selectionModel = sheetResult.getSelectionModel();
		// The saved selection is remapped: rows after the removed one move up by one, and the
		// removed row is not reselected, so {1,4,6} with row 4 removed becomes {1,5}. When nothing
		// matched, iRes is -1, the loop does not run and the selection stays cleared.
		for ( int i=0 ; iRes >=0 && i  < selectedRows.length ; i++ )
		{
			int currentLine = selectedRows[i];
			if( currentLine > iRes ) currentLine--;

			if(currentLine >= 0 && currentLine < sheetResult.getRowCount() ){
				if(iRes != currentLine) sheetResult.addRowSelectionInterval(currentLine, currentLine);
			}
		}

		// To refresh the cells of the component
		sheetResult.repaint();

		return iRes;
	}


	///////////////////////////////////////////////////////////////////////////////
	/**
	 * deletes based on number of index
	 *
	 * @param delIndex index of the row to delete
	 * @return <void>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public  void RemoveRow(int delIndex)
	{
		vpmTrace.println("VPM1QueryJSheet::RemoveRow(int delIndex)");
		// S'il y a moins de lignes ds le tableau que delIndex
		if ( sheetResult.getRowCount() <= delIndex ) return;

		// Save selection
		int[] selectedRows = sheetResult.getSelectedRows();
		// Delete the line of the sheet
		oDefaultTableModel.removeRow( delIndex );
		// Delete from UUIDs vector
		objectUUID.remove(delIndex);
		// Delete from UUIDs vector
		listOfQueryResultUuids.remove(delIndex);

		// Repaint with the same selection list
		sheetResult.clearSelection();
		ListSelectionModel selectionModel = sheetResult.getSelectionModel();
		// Same selection remapping as RemoveRow(PELeaf): indexes above delIndex drop by one, and
		// delIndex itself is not reselected.
		for ( int i=0 ; delIndex >=0 && i  < selectedRows.length ; i++ )
		{
			int currentLine = selectedRows[i];
			if( currentLine > delIndex ) currentLine--;
			if(currentLine >= 0 && currentLine < sheetResult.getRowCount() ){
				if(delIndex != currentLine) selectionModel.addSelectionInterval(currentLine, currentLine);
			}
		}

		// To refresh the cells of the component
		sheetResult.repaint();
	}



	///////////////////////////////////////////////////////////////////////////////
	/**
	 * returns the number of columns
	 *
	 * @param <none>
	 * @return <int>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public int GetColumnCount()
	{
		vpmTrace.println("VPM1QueryJSheet::GetColumnCount");
		if ( oDefaultTableModel.getColumnCount() == 0 )
		{
			return 0;
		}
		else
		{
			return oDefaultTableModel.getColumnCount();
		}
	}

	/**
	 * returns the index of the sort column
	 *
	 * @param <none>
	 * @return <int>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public int GetSortCol()
	{
		vpmTrace.println("VPM1QueryJSheet::GetSortCol");
		vpmTrace.println(" => num column: "+indexColumn);
		// Signed one-based value: the sign gives the direction, and the absolute value minus one
		// gives the column.
		return indexColumn;
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * sets the index of the sort column without any action
	 *
	 * @param <int>
	 * @return <none>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public void SetSortCol(int iColAsc)
	{
		vpmTrace.println("VPM1QueryJSheet::SetSortCol");
		vpmTrace.println(" => num column: "+iColAsc);
		indexColumn=iColAsc;

		// Only relabels headers and does no sorting. Every header is reset to its model name and
		// the sort column gets an up or down marker, so an older marker disappears; 0 marks no
		// column. Example: -2 turns column index 1, named Name, into Name \/.
		for ( int i=0 ; oDefaultTableModel != null &&
		i < oDefaultTableModel.getColumnCount() ; i++ )
		{
			String strVal = oDefaultTableModel.getColumnName( i );

			if ( i == Math.abs(indexColumn)-1 )
			{
				if ( indexColumn > 0 )
				{
					strVal = new StringBuffer().append(strVal).append( " /\\" ).toString();
				}
				else if( indexColumn < 0 )
				{
					strVal = new StringBuffer().append(strVal).append( " \\/" ).toString();
				}
			}

			sheetResult.getColumnModel().getColumn( i ).setHeaderValue( strVal );
		}
		sheetResult.getTableHeader().resizeAndRepaint();
    
	}
    
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * returns the titles sheet
	 *
	 * @param <none>
	 * @return <String>
	 **/
	///////////////////////////////////////////////////////////////////////////////
	public String getSheetTitle(){
		return titleSheet;
	}

	/**
	 * get the pop up mnenu to display
	 * @return JPopUpMenu to display
	 */
	public JPopupMenu getPopupMenu (  )
	{   
		vpmTrace.println("VPM1QueryJSheet::getPopupMenu");
		// A fresh menu is built on each call from the current selection and stays empty when
		// nothing is selected.
		JPopupMenu oDesignerPopupMenu = new JPopupMenu();
		PELeaf[] peleaves = getSelectionAsPELeaf();

		// Get adequate driver of selected node
		if(ADM == null)
			ADM = ApplicationDriverManager.getApplicationDriverManager();
		if ( peleaves != null )
		{
			// Generate the menu items
			generateMenu( ADM.askFor(peleaves), oDesignerPopupMenu , peleaves);
		}

		return( oDesignerPopupMenu );
	}

	private void  generateMenu(elementPath path, JPopupMenu oDesignerPopupMenu , PELeaf[] leaves)
	{
		vpmTrace.println("VPM1QueryJSheet::generateMenu");
		// Only a Node root is expanded, and only its children named Document_Extension,
		// TypeAsAssemblyRoot or Type; their own children become the top-level popup entries.
		if (    (path.getType()==elementPath.Node)
				&& (path.getChild()!=null)
				)
		{
			elementPath[] chd = path.getChild();
			for (int i=0;i<chd.length;i++)
			{
				elementPath theChild = chd[i];
				String str = theChild.getName();
				if (    str.equals("Document_Extension")
						|| str.equals("TypeAsAssemblyRoot")
						|| str.equals("Type")
						)
				{
					getMenus (theChild.getChild(), oDesignerPopupMenu , leaves);
				}
			}
		}
	}

	private void getMenus (elementPath[] path, JPopupMenu jp , PELeaf[] peleaves)
	{
		vpmTrace.println("VPM1QueryJSheet::getMenus");
		// Resets the name stack for this menu build.
		currentPath = new ArrayList();
		for (int i=0;i<path.length;i++)
		{
			// Only entries whose object is an ApplicationDriver are added, and that driver is
			// passed down to every item built beneath the entry.
			Object obj = path[i].getObject();
			if ( obj instanceof ApplicationDriver )
			{
				jp.add (CreateMenu (path[i], (ApplicationDriver)obj , peleaves));
			}
		}
	}
	private JComponent CreateMenu (elementPath path, ApplicationDriver drv , PELeaf[] peatabs)
	{
		// Top-level entries start with an empty path prefix, so their own name is not part of the
		// paths checked below.
		String strDrvID = "";
		return CreateMenu(path,drv,peatabs,strDrvID);
	}


	private JComponent CreateMenu (elementPath path, ApplicationDriver drv , PELeaf[] peatabs, String strDrvID)
	{
		vpmTrace.println("VPM1QueryJSheet::CreateMenu" + "  name = " + path.getName());

		JComponent item = null;

		String menuText = "";

		elementPath[] chd = null;
		menuText = path.getName();


		// Pushed here and popped before returning, so at a leaf the stack holds the names from the
		// top-level entry down to that leaf.
		currentPath.add(menuText);

		if ( path.getType() == elementPath.Node )
		{
			chd = path.getChild();
			// For MenuItemWizardManager drivers, each direct leaf child is checked against
			// isAVPMMenu as prefix plus name and dropped if refused; Node children are always
			// kept. Example: under top entry Tools a leaf Export is checked as Export, while a
			// leaf X inside child node Sub is checked as Sub/X.
			if ( (drv instanceof MenuItemWizardManager) && (chd!=null) )
			{
				// Because we are in a driver we know that we are on a RightMenuItemType menu
				for ( int i = 0 ; i < chd.length; i++ )
				{
					if ( chd[i].getType() == elementPath.Node )
					{
						continue;
					}
					else
					{
						String menuItemsPath = strDrvID + chd[i].getName();
						vpmTrace.println(" Item Menu "+menuItemsPath);
						if ( !vpmUEMenuServices.isAVPMMenu( menuItemsPath ) )
						{
							// A refused child is set to null in the child array and skipped by the
							// loop below.
							chd[i] = null;
						}
					}
				}
			}

			int len = 0;
			// A node without children still yields an empty submenu.
			if ( chd == null )
			{
				chd = new elementPath[len];
			}

			JMenu theMenu = new JMenu ( menuText );

			theMenu.setFont(POPUP_FONT);
			for (int i=0;i<chd.length;i++)
			{
				if ( chd[i] == null ) continue;
				// Each child receives this node's prefix plus its own name and a slash.
				JComponent chdComp = CreateMenu (chd[i], drv, peatabs,strDrvID + chd[i].getName()+"/");
				theMenu.add (chdComp);
			}
			item = (JComponent)theMenu;
		}
		else
		{
			if ( path.getType() == elementPath.SEPARATOR )
			{
				item = (JComponent)new JPopupMenu.Separator();
			}
			else
			{
				// Save the driver for the current item;
				ApplicationDriver drvCopy = drv;
				// Save the menu item path for the current item;
				String[] tabJP = (String[]) currentPath.toArray(new String[]{});

				// The name stack was copied into tabJP just above, because the stack keeps
				// changing while other items are built.
				JMenuItem theItem = new JMenuItem (menuText);
				// Set the icon
				if ( (Object)path instanceof VPMCustomMenuItem && ((VPMCustomMenuItem)(Object)path).getIconPath() != null )
				{
					// The icon is loaded from the class path and scaled to 16 by 16 pixels; if it
					// cannot be loaded, the item has no icon.
					Image icon = ImageLoader.loadImagefromClassRoot(((VPMCustomMenuItem)(Object)path).getIconPath());
					ImageIcon image = null;

					if ( icon != null )
					{
						image = new ImageIcon ( icon.getScaledInstance(16, 16, Image.SCALE_SMOOTH) );
					}

					if ( image != null )
					{
						theItem.setIcon( image );
					}
				}
				// Set the accelerator
				if ( (Object)path instanceof VPM1CommandItem && ((VPM1CommandItem)(Object)path).getKeyShortcut (2) != null )
				{
					// The shortcut string is parsed into a KeyStroke, then rebuilt from its key
					// code and modifiers as a key-pressed stroke for the accelerator.
					KeyStroke ksAccel = KeyStroke.getKeyStroke(((VPM1CommandItem)(Object)path).getKeyShortcut (2));
					theItem.setAccelerator( KeyStroke.getKeyStroke( ksAccel.getKeyCode(),
							ksAccel.getModifiers()));
				}
				// Set the state (allowed/not allowed)
				boolean enabled=path.isEnabled();
				// The item is enabled or disabled according to the path's own state.
				theItem.setEnabled ( enabled );

				// Each item gets its own listener holding this panel, its driver and its own path
				// copy.
				theItem.addActionListener( new VPM1QueryJSheetClosure3(this, drvCopy, tabJP) );
				
				item = (JComponent)theItem;
			}
		}
		// Pops this item's name so the stack matches the parent again.
		currentPath.remove(currentPath.size()-1);

		// Applied last to every item, whether submenu, separator or leaf, so the settings font
		// replaces POPUP_FONT.
		item.setFont(new Font(strMenuFontName,nMenuFontStyle,nMenuFontSize));
		return item;
	}

	public void packColumns(){
		vpmTrace.println("VPM1QueryJSheet::packColumns");

		// Variables to manage sizes init & redimension
		boolean init = false;

		
		// Before the scroll pane has been laid out its width is 0, and nothing is done until it
		// has one.
		int scrollWidth = oJScrollPane.getSize().width;
		if(scrollWidth==0) return;
		int nColumns = GetColumnCount();
		if ( nColumns == 0 ) return;

		int maxColSize= 0;
		// A changed column count makes the stored widths and the column map invalid, so both are
		// reset.
		if ( nColumns != _nWidth ) {
			resetPreview(true);
		}

		// Initialisation of the tab of width if necesseray
		if ( _width == null ){
			// Init mode computes widths from content; otherwise the stored widths are reapplied
			// unchanged.
			vpmTrace.println(" init mode ");
			init = true;
			_width = new int [nColumns];
			_nWidth = nColumns;
			// Lower bound shared equally by all columns; for example, 600 pixels over 4 columns
			// gives 150.
			maxColSize = scrollWidth/nColumns;

			// Initialisation of the tab of index
			if ( _indexM == null){
				_indexM = new int[nColumns];
				for (int i=0 ; i< nColumns; i++)
					_indexM[i] = i;
			}
		}

		vpmTrace.println("  => scrollWidth = "+scrollWidth);
		vpmTrace.println("  => nColumns = "+nColumns);
		vpmTrace.println("  => maxColSize = "+maxColSize);


		// Regarde pour chaque colonne la largeur minimun ?

		DefaultTableColumnModel dtcm = (DefaultTableColumnModel)sheetResult.getColumnModel();
		for (int i=0; i< nColumns; i++){
			TableColumn tk = dtcm.getColumn(i);

			if ( init ) {
				TableCellRenderer renderer =
					tk.getHeaderRenderer();
				if ( renderer == null ) {
					renderer =
						sheetResult.getTableHeader().getDefaultRenderer();
				}

				Component comp = renderer.getTableCellRendererComponent(
						sheetResult, tk.getHeaderValue(), false, false, 0, 0);
				// The width starts at the header's preferred width and grows to the widest
				// rendered cell in the column.
				int cellWidth = comp.getPreferredSize().width;

				for ( int row=0; row<sheetResult.getRowCount(); row++ ) {
					renderer = sheetResult.getCellRenderer(row, i);
					comp = renderer.getTableCellRendererComponent(
							sheetResult,sheetResult.getValueAt(row,i),false,false,row,i);
					cellWidth = Math.max(
							cellWidth, comp.getPreferredSize().width );
				}

				// Four pixels of padding, then the floor: with a floor of 150, a widest cell of 90
				// gives 150 and one of 200 gives 204.
				cellWidth += 4;
				// Si la taille obtenue est plus petite !
				if (cellWidth <=maxColSize) cellWidth = maxColSize;
				vpmTrace.println("  => width final = "+cellWidth);
				tk.setPreferredWidth(cellWidth);
				_width[i] = cellWidth;
			}else{
				// Stored width, as recorded by the resize listener or rotated by moveColumns.
				tk.setPreferredWidth(_width[i]);
			}
		}
  

	}

	
	public void valueChanged(ListSelectionEvent event) {
		
		
	}
	
	
	public void mouseClicked(MouseEvent event) {

		vpmTrace.println("VPM1QueryJSheet::mouseClicked");

		vpmTrace.println(" count of selected rows: " + sheetResult.getSelectedRowCount());

		int row;

		vpmTrace.println(" > nb clik : " + event.getClickCount());
		vpmTrace.println(" > left    : " + SwingUtilities.isLeftMouseButton(event));

	  // Displayed of the contextual popup menu
	  if ( SwingUtilities.isRightMouseButton(event) )
	  {
		  // A right click shows the popup for the current selection and returns without firing
		  // LINE_SELECTED.
		  row = sheetResult.rowAtPoint(event.getPoint() );

		  JPopupMenu oDesignerPopupMenu = getPopupMenu();

		  if( oDesignerPopupMenu != null )
		  {
			  oDesignerPopupMenu.show( event.getComponent(), event.getX(), event.getY());
		  }

		  vpmTrace.println("  ||||| RETURN rightmouse |||||  ");
		  return;
	  }
	  
	  // A header click under internal sort only notifies listeners with LINE_SELECTED; the sort
	  // column is tracked in mouseReleased.
	  if(event.getSource() == sheetResult.getTableHeader() &&
			  SwingUtilities.isLeftMouseButton(event) && _internalSort)
	  {
		  if (actionListeners != null) { 
			  // Reset the selection model
			  ActionEvent fstEvent = new ActionEvent(this, event.getModifiers(),LINE_SELECTED); 
			  actionListeners.actionPerformed(fstEvent);
		  } 
		  vpmTrace.println("  ||||| RETURN leftmouse |||||  ");
		  return;
	  }

	  if (event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event)) {

		  Point loc = event.getPoint ();
		  int column = sheetResult.columnAtPoint (loc);

          // Sort in progress
          if ( event.getSource() == sheetResult.getTableHeader() &&
        		  vpmSettingsServices.IsSortOnServerSupported() &&
        		  !_internalSort
        		  )
        
          {
        	  // A double-click on a new header column sets it ascending, and one on the current
        	  // sort column flips the sign. Example: with indexColumn 3, column index 2 gives -3
        	  // and column index 0 gives 1. Listeners then get SORT_COLUMN to run the sorted
        	  // query.
        	  vpmTrace.println(" SORT ON SERVER");
        	  if ( column+1 != indexColumn )
        	  {
        		  // Set an ascending sort
        		  SetSortCol( column+1 );
        	  }
        	  else
        	  {   // already sort (do inverse sort)
        		  SetSortCol( -indexColumn );
        	  }

        	  ActionEvent fstEvent=new ActionEvent(this,ActionEvent.ACTION_FIRST,SORT_COLUMN);
        	  sheetResult.getTableHeader().resizeAndRepaint();
        	  // execute notification of these actions
        	  actionListeners.actionPerformed(fstEvent);  // execute notification of these actions
          }
          
		  // Double click on a row --- open the selected node(s)
		  if( event.getSource() == sheetResult && sheetResult.getSelectedRow() > -1 )
		  {

			  // Get selected node/s from the ui
			  PELeaf[] peleaves = getSelectionAsPELeaf();

			  if (null!=peleaves && peleaves.length>0) {

				  int nbSelectedNodes = peleaves.length;
				  
				  
				  // The double-click action is chosen for each selected leaf from its node type
				  // and from settings that are read again on every double-click.
				  VPM1QueryJSettings settingsFulfilled = VPM1QueryJSettings.getInstance();

				  settingsFulfilled.readSettings();                

				  for(int i = 0; i < nbSelectedNodes; i++) {                                               
					  // Node type 1 with parts setting 1 calls launchPSNGraph under a waiting
					  // cursor. Types 2 or 3 open the preview with documents setting 2, or load
					  // the leaf through vpmDataServices with setting 3. Any other case marks the
					  // leaf for restore and adds it as a bookmark in the project.
					  if((vpmTypeServices.GetVpmNodeType(peleaves[i]) == 1)

							  && (settingsFulfilled.GetDbClickActionForParts() == 1) ){
						  
						  CommonSupport.showWaitingCursor();
						  vpmTreeServices.launchPSNGraph(null,peleaves[i]);
						  CommonSupport.hideWaitingCursor();                    
					  }  
					  else if( (vpmTypeServices.GetVpmNodeType(peleaves[i]) == 3 ||
								vpmTypeServices.GetVpmNodeType(peleaves[i]) == 2 )

							  &&  (settingsFulfilled.GetDbClickActionForDocumentsModels() == 2) ){

						  VPM1ModelPreviewDlg.GetInstance().ShowPreview(peleaves[i]);
					  }
					  else if( (vpmTypeServices.GetVpmNodeType(peleaves[i]) == 3 ||
								vpmTypeServices.GetVpmNodeType(peleaves[i]) == 2 )

							  &&  (settingsFulfilled.GetDbClickActionForDocumentsModels() == 3)) {

						  // Only leaf i is loaded, once for each document leaf in the selection.
						  PELeaf[] docLeaves=new PELeaf[]{ peleaves[i] };
						  vpmDataServices.loadInCatiaV5(docLeaves);
					  }
					  else {

						  peleaves[i].putInternalProperty( "hasToBeRestored","true");
						  CommonSupport.addBookmarkInProject(peleaves[i]);
					  }
				  }
			  }
		  }
	  }

	  // Notify the listeners of the selection change
	  if ( event.getSource() != sheetResult.getTableHeader() )

	  {

		  // Every click that is not on the header, double-clicks included, ends by firing
		  // LINE_SELECTED.
		  ActionEvent ae = new ActionEvent ( this, event.getModifiers(), LINE_SELECTED);
		  actionListeners.actionPerformed ( ae );
	  }
	}


	public void mouseEntered( MouseEvent arg0 ) {
	}


	public void mouseExited( MouseEvent arg0 ) {
	}


	public void mousePressed( MouseEvent arg0 ) {
	}


	public void mouseReleased( MouseEvent event ) {
		
		vpmTrace.println("VPM1QueryJSheet::mouseReleased ");
		
		vpmTrace.println(" count of selected rows: " + sheetResult.getSelectedRowCount());
		
		// A pending column drag is handled first and the method returns; the flags are reset even
		// when the column did not change position.
		if(_oneMove){
			if(_mFrom != _mTo){
				vpmTrace.println(" AU BOULOT : UNE COLONNE A ETE DEPLACEE !!!");
		    vpmTrace.println("  => mfrom = "+_mFrom+" - mto = "+_mTo);
		    
		    // j and k bound the shifted range, whichever way the column moved.
		    int j = Math.min(_mFrom,_mTo);
		    int k = Math.max(_mFrom,_mTo);
		    
		    // move columns
		    // reprise Index
		    if (_indexM != null){
		    	// Rotates _indexM over j..k the same way moveColumns shifts the data. Example:
		    	// {0,1,2,3} becomes {0,3,1,2} for a move from 3 to 1, and {0,2,3,1} for a move
		    	// from 1 to 3.
		    	int[] currentIndex = new int[k-j+1];
		    	for(int i=0; i<= k-j; i++){
				 	 currentIndex[i] = _indexM[j+i];
		    	}
		    	if (_mTo < _mFrom){
		    		_indexM[j] = currentIndex[k-j];
		    		for(int i=0; i< k-j; i++){
				 	 _indexM[j+i+1] = currentIndex[i];
		    		}
		    	}else{
		    		for(int i=0; i< k-j; i++){
				 	 _indexM[j+i] = currentIndex[i+1];
		    		}
		    		_indexM[k] = currentIndex[0];
		    	}
		    }
		    
		    moveColumns(j,k);
				// From now on setResult reorders new titles and cells through _indexM.
				_isMoved = true;
			}
			
			_oneMove = false;
			_mFrom = -1;
			_mTo = -1;
			return;
		}
		
        // Simple Click
        if (event.getClickCount() % 2 == 0) {
        	// Even click counts end here, so the second release of a double-click does not toggle
        	// the sort state again.
        	vpmTrace.println("  ||||| RETURN clickcount |||||  ");
        	return;
        }

        
        // Pour gerer le clic sur le header de la colonne pour le tri
        if(_internalSort && event.getSource() == sheetResult.getTableHeader() &&
        		SwingUtilities.isLeftMouseButton(event))
        {
        	// Under internal sort, a click on a new column only records it as ascending in
        	// indexColumn; a click on the current column toggles the sorter's order and negates
        	// indexColumn.
        	Point loc = event.getPoint ();
        	int column = sheetResult.columnAtPoint (loc);
        	
        	if ( column+1 != indexColumn )
            {
              // Set an ascending sort
              indexColumn = column+1; // set for subsequent GetSelection() calls
            }
            else
            {
            	// already sort (do inverse sort)? toggle the sort direction for the specified column
          		vpmTrace.println(" INVERSION TRI ");
          		
          		// The listener is detached around this toggle, so the SORTED event it raises does
          		// not rewrite the model or fire INTERNAL_SORT.
          		sorter.removeRowSorterListener(sortListener);
          		sorter.toggleSortOrder(column);
               	sorter.addRowSorterListener(sortListener);
          		
                indexColumn = -indexColumn;
            }
        }
}

// Move the selected columns
private void moveColumns(int from, int to){
		// recuperation du modele
		DefaultTableModel dtm = oDefaultTableModel;
		// from and to are the low and high ends of the shifted range, and _mFrom is the dragged
		// column. Rows and headers are rebuilt with the dragged column at _mTo and the columns
		// between shifted by one; for example, A B C D with a move from 3 to 1 becomes A D B C.
		int nbCol = dtm.getColumnCount();
		int nbRow = dtm.getRowCount();
		
		// Debug
		for (int i=0; i<nbCol; i++){
			String s = dtm.getColumnName(i);
			vpmTrace.println(" ["+i+"] = <"+s+">");
		}
		
		
	  // Live data vector of the model; new rows are built as copies before setDataVector replaces
	  // it.
	  Vector nn = dtm.getDataVector();
		
		vpmTrace.println(" nb colonne(s) = "+nbCol);
		vpmTrace.println(" nb ligne(s)   = "+nbRow);
		for (int i=0; i<nbRow; i++){
			vpmTrace.println(i+" = ["+nn.elementAt(i)+"]");
		}
		
		// Zone de lignes
		Vector rowDest = new Vector();
		for( int k=0; k<nbRow; k++ ){
		  Vector newRow = new Vector();
			for (int i=0; i<from; i++){
				newRow.addElement(((Vector)nn.elementAt(k)).elementAt(i));
			}
			 if (_mTo < _mFrom){
			 	// on ajoute la move position entrainant le deplacement de l'ensemble des colonnes
			 	 newRow.addElement(((Vector)nn.elementAt(k)).elementAt(_mFrom));
		     for (int i=0; i<to-from; i++){
		  	  newRow.addElement(((Vector)nn.elementAt(k)).elementAt(from+i));
				 }
			 }else {
			 	 for (int i=0; i<to-from; i++){
		  	  newRow.addElement(((Vector)nn.elementAt(k)).elementAt(from+i+1));
				 }
			   newRow.addElement(((Vector)nn.elementAt(k)).elementAt(_mFrom));
			}
			 
			 // Columns after the shifted range keep their place.
			 for (int i=to+1; i<nbCol; i++){
		   	  newRow.addElement(((Vector)nn.elementAt(k)).elementAt(i));
		   }
			 rowDest.addElement(newRow); 
		}
		
			// Zone de colonnes
			columnIdentifiers = new Vector();
			for (int i=0; i<from; i++){
				columnIdentifiers.addElement(dtm.getColumnName(i));
			}
			
			if (_mTo < _mFrom){
				// on ajoute la move colonne position entrainant le deplacement de l'ensemble des colonnes
			 	columnIdentifiers.addElement(dtm.getColumnName(_mFrom));
		     for (int i=0; i<to-from; i++){
		  	  columnIdentifiers.addElement(dtm.getColumnName(from+i));
				 }
			}else {
			 	 for (int i=0; i<to-from; i++){
		  	  columnIdentifiers.addElement(dtm.getColumnName(from+i+1));
				 }
			   columnIdentifiers.addElement(dtm.getColumnName(_mFrom));
			}
			
			for (int i=to+1; i<nbCol; i++){
		  	  columnIdentifiers.addElement(dtm.getColumnName(i));
			}
			
			// ajout des colonne 
			dtm.setColumnIdentifiers(columnIdentifiers);
			// ajout des nouvelles lignes
			dtm.setDataVector(rowDest,columnIdentifiers);
			
			
		// Only columns move, so objectUUID and listOfQueryResultUuids keep their row order.
		vpmTrace.println(" nb final colonne(s) = "+dtm.getColumnCount());
		vpmTrace.println(" nb final ligne(s)   = "+dtm.getRowCount());
		
		// les largeurs
		if (_width != null){
			// Stored widths are rotated the same way, so each width follows its column.
			int[] currentSize = new int[to-from+1];
	    	for(int i=0; i<= to-from; i++){
				 	 currentSize[i] = _width[from+i];
		    }
		    if (_mTo < _mFrom){
		    		_width[from] = currentSize[to-from];
		    		for(int i=0; i< to-from; i++){
				 	 _width[from+i+1] = currentSize[i];
		    		}
		    }else{
		    		for(int i=0; i< to-from; i++){
				 	 _width[from+i] = currentSize[i+1];
		    		}
		    		_width[to] = currentSize[0];
		    }
		
		}
  
		// The column count is unchanged, so packColumns reapplies the rotated widths rather than
		// recomputing them.
		packColumns();
		
	}

	// To managed the sortable array
	private void setUpInternalSorter()
	{

		// The sorter is attached to the table and pointed at the model before the listener is
		// added.
		sheetResult.setRowSorter(sorter);
		sorter.setModel(oDefaultTableModel);
		sorter.addRowSorterListener(sortListener);
		
	}

	
	private void resetInternalSorter(){
    	
		// Detaching the sorter shows rows in model order again, and removing the listener keeps
		// its registration balanced with setUpInternalSorter.
		sheetResult.setRowSorter(null);
		sorter.setModel(null);
		sorter.removeRowSorterListener(sortListener);
	}

	/**
	 * returns the view-to-model row indexes of the last internal sort
	 * 
	 * @param <none>
	 * @return <int[]>
	 **/

	public int[] getSortedIndexToModel(){
     // Returns the array itself, not a copy.
     return _sortedIndex;
	}

	/**
	 * reorders the rows of the sheet following the given model indexes
	 * 
	 * @param <int[]>
	 * @return <none>
	 **/
	public void sortSheetRows( int[] sortRows ){
		vpmTrace.println("VPM1QueryJSheet::sortSheetRows");

		// The listener is detached while the model data is replaced, so any sorter event raised
		// meanwhile does not re-enter this method.
		sorter.removeRowSorterListener(sortListener);

		Vector newObj = new Vector();
		Vector elem = oDefaultTableModel.getDataVector();
		int nb = elem.size();
		// Each row Vector is cloned and both side vectors are copied, because the originals are
		// emptied and refilled below.
		for (int i=0 ; i< nb ; i++){
			Vector el = (Vector)elem.elementAt(i);
			newObj.addElement(el.clone());
		}

		Vector newobjUUID = new Vector();
		for(int i=0; i< objectUUID.size(); i++){
			newobjUUID.addElement(objectUUID.elementAt(i));
		}

		Vector newListOfQueryResultUuids = new Vector();
		for(int i=0; i< listOfQueryResultUuids.size(); i++){
			newListOfQueryResultUuids.addElement(listOfQueryResultUuids.elementAt(i));
		}

		vpmTrace.println(" ## Construction Nouvelle VUE: ");

		Vector sortRowsSheet = new Vector();
		objectUUID.removeAllElements();
		listOfQueryResultUuids.removeAllElements();
		// Position i receives old row sortRows[i] in the model and in both side vectors; for
		// example, {2,0,1} puts old row 2 first. sortRows must hold a valid old index for each of
		// the nb rows.
		for(int i=0; i< nb; i++){
			sortRowsSheet.addElement((Vector)newObj.elementAt(sortRows[i]));
			objectUUID.addElement(newobjUUID.elementAt(sortRows[i]));
			listOfQueryResultUuids.addElement(newListOfQueryResultUuids.elementAt(sortRows[i]));
		}

		// The saved header names are reused, so columns keep their current order.
		oDefaultTableModel.setDataVector(sortRowsSheet, columnIdentifiers);
		
		packColumns();

		sorter.addRowSorterListener(sortListener);
	}

	/**
	 * Makes the sorter's view order permanent in the model: on each SORTED event it reads the
	 * view-to-model mapping, reorders the model and side vectors through sortSheetRows, then fires
	 * INTERNAL_SORT.
	 */
	private class SheetSorter implements RowSorterListener{

	    VPM1QueryJSheet sheet;
	    
	    public SheetSorter(VPM1QueryJSheet s){
	      sheet = s;
	    }
	    
	    public void sorterChanged( RowSorterEvent event ) {
	    	
	    vpmTrace.println(" SorterChanged: "+event.getType());
	    
	    // Other event types, such as a sort-order change, are ignored.
	    if(event.getType().equals(RowSorterEvent.Type.SORTED)){
	    	   
	    	_sortedIndex = new int [oDefaultTableModel.getRowCount()];
	    	for(int i=0; i< oDefaultTableModel.getRowCount(); i++ ){
	    		// The mapping is captured from the table before sortSheetRows replaces the data.
	    		_sortedIndex[i] = sheetResult.convertRowIndexToModel(i);
	    	}
	    	
	    	sheet.sortSheetRows(_sortedIndex);
      
              ActionEvent fstEvent=new ActionEvent(sheet,ActionEvent.ACTION_FIRST,INTERNAL_SORT);
	           
	      sheet.actionListeners.actionPerformed(fstEvent);  // execute notification of these actions
	    }
	    }

	}

	/**
	 * Result of the reading of a setting value.
	 **/

	 private class ReadResult
	    {
	      /**
	       * read_succeded tells whether the value fields hold a value read from the repository.
	       */
	      public boolean read_succeded 	= false;
	      public int int_value 			= 0;
	      public boolean boolean_value 	= false;
	      public String string_value 	= null;
	      
	      public ReadResult( boolean bool, int value )
	      {
		read_succeded = bool;
		int_value = value;
	      }

	      public ReadResult( boolean bool, String value )
	      {
		read_succeded = bool;
		string_value = value;
	      }
	    } 

	 
	 private ReadResult readInt( String key )
	 {
	        int intVal = 0;
	        ReadResult irr = null;

	        try 
	        {
	            // A SettingException is caught and reported as a failed read with value 0.
	            intVal = SR.readInt( key );
		    irr = new ReadResult( true , intVal );
	        } 
	        catch( SettingException e ) 
	        {    		   
		   
		    vpmTrace.println("Cannot read the property ["+key+"]");
		    irr = new ReadResult( false, intVal );
	        } 

	        return irr;
	  }
	    
	 private ReadResult readString( String key )
	    {
		String strVal = null;
		ReadResult irr = null;
		try 
		{
		    // A SettingException is caught and reported as a failed read with a null value.
		    strVal = SR.readString( key );
		    irr = new ReadResult( true , strVal );
		} 
		catch( SettingException e ) 
		{    		   
		    vpmTrace.println( "Cannot read the property ["+key+"]");
		    irr = new ReadResult( false, strVal );
		} 

		return irr;
	     }
	
	 public boolean readMenuFontSettings() 
	 {
		 // Each setting is read separately, and a failed read leaves the current static value in
		 // place. The method returns true only if all three reads succeeded; the constructor
		 // ignores the result.
		 boolean fontNameOk	= false;
		 boolean styleOk 	= false;
		 boolean sizeOk 	= false;

		 ReadResult irr = readString( MenuFontNameKey );
		 if( irr.read_succeded )
		 {
			 strMenuFontName = irr.string_value;	
			 fontNameOk = true;
		 } 

		 irr = readInt( MenuFontStyleKey );
		 if( irr.read_succeded )
		 {
			 nMenuFontStyle = irr.int_value;
			 styleOk = true;
		 } 

		 irr = readInt( MenuFontSizeKey );
		 if( irr.read_succeded )
		 {
			 nMenuFontSize = irr.int_value;
			 sizeOk = true;
		 } 

		 return fontNameOk && styleOk && sizeOk; 
	}


}
