/*
 * Implements a Swing sheet that shows cells in a grid with a row-title header, a column-title
 * header, a corner cell, scroll bars and a viewport over a workzone panel that paints the cells.
 * The cells are stored twice, as rows in lines and as columns in columns, and the IntegerTable
 * mappings linesMapping and columnsMapping list physical indexes in display order. Title bounds
 * are laid out cumulatively along those mappings. The workzone copies each title's x and width, or
 * y and height, onto the cells it paints. A sheet whose masterSheet is set reads the master's
 * linesMapping and titles, so selection, scrolling and layout calls pass between master, children
 * and the active child. Mouse presses on the corner, headers and workzone drive selection, title
 * resizing, sorting, popup menus built by contextual menu listeners, and in-cell editors.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.editor.ComboBoxEditor;
import com.lanvebex.vpm.base.awt.editor.ListEditor;
import com.lanvebex.vpm.base.awt.editor.TextEditor;
import com.lanvebex.vpm.base.util.IntegerTable;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.custoEvent;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A CATTableTree component represents a simple table tree.
 * <p>
 * A table tree allows you to set an optional title vertical which
 * represents a tree.
 */

public class CATTableTree extends CATTableTreeMask 
                    implements  KeyListener,
                                MouseMotionListener, 
                                MouseListener,  
                                PropertyChangeListener,
                                ItemListener,
                                custoListener,
                                custoSource,
                                MouseWheelListener{

    /**
     * Shared cursors set on the column header (east resize) or line header (south resize) while
     * the mouse hovers near a title edge, and restored to the default by reinitializeCursor.
     */
    public static final Cursor E_resizeCursor = new Cursor(Cursor.E_RESIZE_CURSOR);
    public static final Cursor S_resizeCursor = new Cursor(Cursor.S_RESIZE_CURSOR);
    public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    /**
     * Which header currently shows a resize cursor: -1 none, 0 the column header, 1 the line
     * header; reinitializeCursor reads it to reset just that header.
     */
    private int resizeCursorActif = -1;

    /**
     * LINE and COLUMN are selection types; the same values also serve as layout slot keys, LINE
     * holding the column header viewport.
     */
    public static final int LINE = 1;
    public static final int COLUMN = 2;

    static final int MINIMUM_SIZE = 10; 
    
    boolean selected = false;
    boolean titleColumnfixed = false;
    boolean titleLinefixed = false;
    boolean titlevertical = true;
    boolean titlehorizontal = true;
    boolean selectable = true;
    /**
     * When true, row heights come from the tree column instead of the tallest cell, new row titles
     * get width 20, and the workzone answers tooltips.
     */
    public boolean useSheetAsTree = false;

    /**
     * Physical column index of the CellTree column; -1 means unset, which makes the sorts return
     * early and stops tree cells being moved with their titles.
     */
    private int  treePositionInSheet = -1;
    /**
     * Configured selection mode read by the mouse handlers; SelectionMode below records the type
     * used by the last select or doSelect, and a change of type clears the selection first.
     */
    private int selectiontype = LINE;

    /**
     * Physical rows, each a Vector of cells; columns holds the same cell objects by column, so
     * every row or column add or delete must update both vectors at the same indexes.
     */
    Vector lines;
    Vector columns;
    /**
     * One CATCellTitle per physical row and per physical column; macrostitles holds one
     * CATCellMacro per physical column, kept parallel to columntitles.
     */
    Vector linetitles;
    Vector columntitles;
    Vector macrostitles;

    /**
     * Display position to physical index; hidden rows or columns are absent, sorts rebuild
     * linesMapping. When masterSheet is set, most lookups read the master's linesMapping instead
     * of this one.
     */
    IntegerTable linesMapping;
    IntegerTable columnsMapping;

    /**
     * Cells currently selected, titles currently selected, and cells deselected by the latest
     * operation, which is reported through the "LostSelection" property.
     */
    Vector selection;
    Vector selectiontitle;
    Vector lostSelections;
    
    JScrollBar scrollvertical;       // vertical   scrollbar
    JScrollBar scrollhorizontal;     // horizontal scrollbar

    /**
     * Corner component; its width and height are the offsets added to header and workzone
     * coordinates before hit testing, because title rectangles start after the corner.
     */
    CATCellCorner angle = new CATCellCorner();

    /**
     * Each popup field is rebuilt from its name field when a menu is shown, so the stored menu is
     * whatever was built last.
     */
    JPopupMenu JPopupLine = null;
    String s_JPopupLine;
    
    JPopupMenu JPopupColumn = null;
    String s_JPopupColumn;

    JPopupMenu JPopupCell = null;
    String s_JPopupCell;
  
    Action popup_to_line_Action = null;    
	/**
	 * When true, showLineMenu shows nothing while the selection is empty; the line and column
	 * popup setters both write it.
	 */
	boolean modeLineSelected;

    /**
     * Type of the last applied select; compared in select and doSelect to decide whether the
     * previous selection must be cleared.
     */
    int SelectionMode = LINE;

    /**
     * Width used for line titles when no line title exists yet.
     */
    int minwidth = 20;

    /**
     * Replaced by a new Selection on each change; the previous instance becomes the old value of
     * the "Selection" property change.
     */
    Selection Currentselection;

    boolean multiselect = true;

    /**
     * A child sheet points to its master here; the master lists children in childTable, and
     * actifChild receives refresh, height and horizontal scroll updates.
     */
    CATTableTree masterSheet = null;
    private Vector childTable = null;
    private CATTableTree actifChild = null;

    private boolean disableVerticalScroll = false;
    private boolean disableHorizontalScroll = false;
	private boolean disableColumnView = false;
	/**
	 * Per-sheet preferred size kept in step with setSize and setBounds; MIN_SIZE is static and
	 * returned to every sheet.
	 */
	private Dimension PREF_SIZE = null;
	private static Dimension MIN_SIZE = null;
	
    /**
     * Cell under the last workzone press; the editor methods build their editor for this cell.
     */
    private Cell clickOnThisCell = null;

    /**
     * Physical row chosen by the last non-additive line selection, -1 otherwise; a repeated
     * non-additive select of that row returns at once.
     */
    private int noLineSelected = -1;

    /**
     * Depth passed to openCellTree when an expander is clicked; updated by the "Expand Depth"
     * property received in propertyChange.
     */
    private int myExpandDepth = 0;

    /**
     * workzone paints the cells; columnHeader and lineHeader hold the titles and are scrolled in
     * step with the workzone.
     */
    JPanel workzone;
    CATPanelView columnHeader;
    CATPanelView lineHeader;

    /**
     * myView shows the workzone; the two header viewports are moved along one axis each by
     * updateHorizontalScroll and updateVerticalScroll.
     */
    private JViewport myView;
    private JViewport myColumnHeader;
    private JViewport myLineHeader;

    // Listeners on the scrollbar models
    protected ChangeListener vsbListener = new VSBListener();
    /**
     * Scroll bar model listeners turn bar values into viewport positions.
     */
    protected ChangeListener hsbListener = new HSBListener();

	// Handles changes to the viewports size
	protected ChangeListener viewportListener = new ViewportListener();

    private boolean scrollhorizontalVisible = false;
    private boolean scrollverticalVisible = false;

    /**
     * Title whose edge the mouse is near, set by mouseMoved and used by mouseDragged to resize; at
     * most one of the two is non-null.
     */
    CATCellTitle TitleColumnDragged;
    CATCellTitle TitleLineDragged;

    /**
     * Display position of the armed title: x for a column, y for a line.
     */
    Point PointColumnDragged = new Point(-1,-1);
    Point PointLineDragged = new Point(-1,-1);
    
    CATTableLayout myLayout;
    
    /**
     * Set once preferredLayout has run.
     */
    boolean preferredLayoutDid = false; 
    
    int syncPoxy = -1;
    /**
     * Display position from which setUpdateTreeHeightPosition recomputes row heights.
     */
    int yRefrehPosition = -1;
    
    private boolean openEditorInCell = false;

    /**
     * Editor currently shown, or null; each editor type is created once and reused for every cell
     * it edits.
     */
    private editorInterface myeditor = null;
    private TextEditor JTextEditor = null;
    private ComboBoxEditor JComboBoxEditor = null;
    private ListEditor JListEditor = null;    

	private Font defaultFont;
    /**
     * Passed to every cell on add and on paint, so replacing it changes how all cells render.
     */
    private ModifRenderer myModifRenderer;

	private BitSet valueSelection = new BitSet(32);

    /**
     * Display-position range for Shift selection, kept by putMinMaxSelection; -1 means no anchor.
     */
    private int MinSelection = -1;
    private int MaxSelection = -1;
	
    /**
     * Reused points; getCellCoordOnColumn returns resultCoordOnColumn itself, so a caller must
     * read x before calling again.
     */
    private Point resultCoordOnColumn;
    private Point pGetColumnIndex;

    /**
     * Workzone drag auto-scroll alternates between recording the mouse y and scrolling by
     * comparing against it.
     */
    private int tempMouseY = 0;
    private boolean tempMouseMove = false;

    private ToolTipManager toolTipManager;

    /**
     * When false, select and doSelect do not repeat the selection on child sheets.
     */
    private boolean propagateOnChildren = true;

    /**
     * Reused by getCellCoordOnLine to avoid allocating a rectangle per call.
     */
    private Rectangle rectangleCoordOnLine;

	/**
	 * Created on first registration; fireContextualEvent returns at once while it is null.
	 */
	private Vector CtxtMenuListeners = null;
	
    private Trace trace = Trace.getInstance("CATTableTree");
    
    /**
     * When false, a press on a tree expander does nothing.
     */
    private boolean isExpansionAllowed = true;
    
    // Column widths received through a "ReadColWidths" customization event
    private static Hashtable r_colWidths = new Hashtable();
    /**
     * Created by the first addcustoListener; firecustoEvent reads it directly.
     */
    private EventListenerList listenerList;
    

  /**
   * Last sort type given to SortOptimized; static, so shared by every sheet.
   */
  private static int typeOfSort = 0;


 /**
  * Counter written only through the three methods at the end of the class.
  */
 private int countOfNodesDeleted ; 
 /**
 * The default TableTree
 */

    public CATTableTree() {
		// Empty sheet with no columns and no rows.
		this(0,0);
    }
 
/**
* The default TableTree with a title vertical
*/

    public CATTableTree(String title) {
		// One column and no rows; the column title text is set after init has built the titles.
		this(1,0);
		getTitleColumn(0).setText(title);
	}

/**
* The default TableTree. 
*/	

	public CATTableTree(int columns, int lines) {
		// Both scroll bars enabled.
		this(columns, lines, false, false);
	}

/**
* The tableTree constructor
*/
	public CATTableTree(int columns, int lines, boolean disableHorizontalScroll, boolean disableVerticalScroll) {
        // Registers as a Hookup publisher and as a subscriber of custoListener events;
        // removeAllListeners undoes both.
        addMouseWheelListener(this);
        Hookup.addPublisher(this);
        Hookup.subscribe(this, "com.lanvebex.vpm.event.custoListener");
		// The bold variant of the default font becomes the default ModifRenderer font.
		defaultFont = new Font("Dialog",Font.PLAIN,12);
		myModifRenderer = new ModifRenderer(new Font(defaultFont.getName(), Font.BOLD, defaultFont.getSize()),
															Color.black, false);
		// The disable flags must be set before init, which creates and adds a scroll bar only when
		// its flag is false.
		this.disableHorizontalScroll = disableHorizontalScroll;
		this.disableVerticalScroll = disableVerticalScroll;
    	// Builds a lines-by-columns grid of empty string cells plus empty titles; init copies the
    	// row cells into its own vectors and keeps the title vectors.
    	Vector Vlines = new Vector(lines);
    	Vector Vcolumntitle = new Vector(columns);
    	Vector Vlinetitle = new Vector(lines);
		
    	for(int i=0;i<lines;i++){
			Vlinetitle.addElement(new CATCellTitle("",defaultFont));
    		Vlines.addElement(new Vector(columns));
    		// Counts down only to repeat the add columns times; every cell is the same kind, so
    		// order does not matter.
    		for(int j=columns;--j>=0;){
    			((Vector)Vlines.lastElement()).addElement(new CATCellString(""));
    		}
    	}

    	for(int i=0;i<columns;i++){
    		Vcolumntitle.addElement(new CATCellTitle("",defaultFont));
    	}
	
	    init(Vlinetitle,Vcolumntitle,Vlines);
        // A press on the corner toggles its tall state through mousePressed and selectCorner.
        angle.addMouseListener(this);
	}	

	/**
	 * Replacement and repaint happen only when equals reports a different renderer; cells pick the
	 * renderer up on the next paint.
	 */
	public void setModifRenderer(ModifRenderer myModifRenderer){
		if(!myModifRenderer.equals(this.myModifRenderer)){
			this.myModifRenderer = myModifRenderer;
			UpdateTree();
		}
	}
				
	public ModifRenderer getModifRenderer(){
		return this.myModifRenderer;
	}

	public JPopupMenu getContextualMenuForODT(){
		return this.JPopupCell;
	}

	/**
	 * Stores the font given to new cells and titles and pushed to every cell on paint, then passes
	 * it to the panels already built.
	 */
	public void setFont(Font myFont){
		this.defaultFont = myFont;
		if(angle != null) 
			angle.setFont(this.defaultFont);
		if(columnHeader != null)
			columnHeader.setFont(this.defaultFont);
		if(lineHeader != null)
			lineHeader.setFont(this.defaultFont);
		if(workzone != null)
			workzone.setFont(this.defaultFont);
	}
	
	public Font getFont(){
		return this.defaultFont;
	}
	
	public void resetNoLineSelected() {
		this.noLineSelected = -1;
	}

    /**
     * Slot LINE holds the column header viewport and slot 100 the corner; removing them hides the
     * column titles, and re-enabling adds both to the layout and to this container.
     */
    public void setDisableColumnView(boolean disableColumnView) {
    	this.disableColumnView = disableColumnView;
    	if(this.disableColumnView){
    		myLayout.removeCATTableTreeComponent(LINE); 
    		myLayout.removeCATTableTreeComponent(100);    		
    	}
    	else {
			myLayout.addCATTableTreeComponent(LINE, myColumnHeader);
			myLayout.addCATTableTreeComponent(100,angle);
    		add(this.myColumnHeader);
    		add(this.angle);
    	}
    	revalidate(); 
    	repaint();
    }

    public boolean isDisableColumnView() {
    	return this.disableColumnView;
    }

    public boolean isDisableVerticalScroll() {
    	return this.disableVerticalScroll;
    }

/**
 * Set the vertical scroll bar visibility to <code>true</code> or <code>false</code>.
 * @param disableVerticalScroll
 */
    public void setDisableVerticalScroll(boolean disableVerticalScroll) {
		// Acts only when a vertical bar was created at construction and the flag changes; slot 200
		// holds the vertical bar in the layout.
		if(scrollvertical != null){
			if(this.disableVerticalScroll != disableVerticalScroll){
				this.disableVerticalScroll = disableVerticalScroll;
		    	if(this.disableVerticalScroll){
		    		myLayout.removeCATTableTreeComponent(200);    		
		    	}
		    	else {
					add(scrollvertical);
					myLayout.addCATTableTreeComponent(200,scrollvertical);
		    	}
		    	revalidate(); 
		    	repaint();
				myView.repaint();
			}
		}
    }

    public boolean isDisableHorizontalScroll() {
    	return this.disableHorizontalScroll;
    }

/**
 * Set the horizontal scroll bar visibility to <code>true</code> or <code>false</code>.
 * @param disableHorizontalScroll
 */
    public void setDisableHorizontalScroll(boolean disableHorizontalScroll) {
    	// Stores the flag only; valuateHorizontalScroll and isDisableHorizontalScroll read it, but
    	// the layout is not changed.
    	this.disableHorizontalScroll = disableHorizontalScroll;
    }

    public void setMasterSheet(CATTableTree master) {
    	masterSheet = master;
    }

   /**
   * Use this method to specify which Column in the table acts as the Tree column.
   * In other words, it is the column with CellTreeNode objects.
   * @param pos is the column number which functions as a tree.  
   */    
    public void setTreePosition(int pos) {

    	treePositionInSheet = pos;

    }
   
    /**
     * Converts the cell's y to a physical row through the row titles, then to a display position,
     * and recomputes heights from there; nothing happens when the row is not mapped.
     */
    public void setUpdateTreeHeightPosition(Cell cell){
    	
    	// The corner height is added because row rectangles in getCellCoordOnLine start below the
    	// corner.
    	Point p = getCellCoordOnLine(new Point(0, cell.getBounds().y + angle.getSize().height));
    	
		yRefrehPosition = getPositionInSheet(new Integer(p.y));
		
	if (yRefrehPosition != -1)
		updateHeight(yRefrehPosition);
    	
    }
    
    public void setExpansionAllowed(boolean expantionAllowed){
    	
    	this.isExpansionAllowed = expantionAllowed;

    }

    /**
     * Adds to the child list only; the child's masterSheet is set separately through
     * setMasterSheet on the child.
     */
    public void setChild(CATTableTree child) {
        if (childTable == null)
            childTable = new Vector(2);
        childTable.addElement(child);
    }
    
    /**
     * Matches by identity; the removed child's masterSheet is cleared so it reads its own mapping
     * again.
     */
    public boolean removeChild(CATTableTree child) {
      if(child == null) return false;
      if(childTable != null) {
        int size =  childTable.size();
        for(int i = 0; i < size; i++) {
          if(childTable.elementAt(i) == child) {
             ((CATTableTree)childTable.elementAt(i)).masterSheet =null;
             childTable.removeElement(child);
             return true;
          } 
        }    
      } 
      return false;
    } 
    
    /**
     * Detaches every child from this master before emptying the list.
     */
    public void removeAllChildren() {
    	if(childTable != null) { 
    	  int size =  childTable.size();
          for(int i = 0; i < size; i++)  ((CATTableTree)childTable.elementAt(i)).masterSheet =null;
    	  childTable.removeAllElements();
        }   
    }
    /**
     * The active child is repainted, refreshed and resized along with this sheet and follows
     * horizontal scrolling when its own horizontal bar is disabled.
     */
    public void setActifChild(CATTableTree child) {
        actifChild = child;
    }

	public JViewport getView(){
		return myView;
	}
		
	/**
	 * No border is drawn around the viewport.
	 */
	public Border getViewportBorder() {
		return null;
	}

    /**
     * Builds the containers, scroll bars, panels, viewports and layout slots, then keeps the title
     * vectors given, copies the cells of each row into new row vectors, and builds the column
     * vectors by transposing them.
     */
    void init(Vector linetitle,Vector columntitle,Vector lines){
    
		macrostitles = new Vector(20);
    	this.lines = new Vector(30);
    	this.columns = new Vector(20);

		linesMapping = new IntegerTable(30);
		columnsMapping = new IntegerTable(30);

    	selection = new Vector();
    	selectiontitle = new Vector();
    	lostSelections = new Vector();

    	// The initial Selection wraps the live selection and selectiontitle vectors.
    	Currentselection = new Selection(SelectionMode,selection ,selectiontitle);

		// Scroll bars exist only when not disabled at construction; later code checks them for
		// null before use.
		if(!disableVerticalScroll){
			scrollvertical = new JScrollBar(JScrollBar.VERTICAL); 		
	    	scrollvertical.getModel().addChangeListener(vsbListener);
		    scrollvertical.setVisible(false);
		}
	    
	    if(!disableHorizontalScroll){
				scrollhorizontal = new JScrollBar(JScrollBar.HORIZONTAL); 
		    	scrollhorizontal.getModel().addChangeListener(hsbListener);
				scrollhorizontal.setVisible(false);
		}		

        
        // The header background image is loaded and waited for before the column header panel is
        // built with it.
        Image myImage = ImageLoader.loadImagefromClassRoot("Resources/hTitleBackground.jpg");
        ImageLoader.waitForImage(myImage);
        
		columnHeader = new CATTableTreeClosure(this, myImage);
		columnHeader.setLayout(null);
        
		lineHeader = new CATTableTreeClosure2(this);
		lineHeader.setLayout(null);

		workzone = new WorkzonePanel(this);
    	workzone.setLayout(null);        
		workzone.setName("CATTableTree");
        
        //ToolTips
        toolTipManager = ToolTipManager.sharedInstance();
        // WorkzonePanel.getToolTipText answers tooltip requests for this panel.
        toolTipManager.registerComponent(workzone);

    	// This sheet handles mouse and key events of all three panels; each handler tells them
    	// apart by e.getSource().
    	workzone.addMouseMotionListener(this);
    	workzone.addMouseListener(this);
    	workzone.addKeyListener(this);

		columnHeader.addMouseMotionListener(this);
		columnHeader.addMouseListener(this);	

		lineHeader.addMouseMotionListener(this);
		lineHeader.addMouseListener(this);

		myView = new JViewport();
		myView.setView(workzone);
		// Any change of the workzone viewport recomputes both scroll bars.
		myView.addChangeListener(viewportListener);

	
		myColumnHeader = new JViewport();
		myColumnHeader.setView(columnHeader);
		myColumnHeader.setName("myColumnHeader");
		
		myLineHeader = new JViewport();
		myLineHeader.setView(lineHeader);
		myLineHeader.setName("myLineHeader");
		
		// Slot keys: 1 column header, 2 line header, 3 workzone view, 100 corner, 200 vertical
		// bar, 300 horizontal bar.
		myLayout = new CATTableLayout();
		setLayout(myLayout);
		
		add(angle);		
		add(myColumnHeader);
		
		add(myLineHeader);
		
        if(!disableVerticalScroll)
		add(scrollvertical);
		
		if(!disableHorizontalScroll)
		add(scrollhorizontal);		
		
		add(myView);
		if(!disableVerticalScroll)
			myLayout.addCATTableTreeComponent(200,scrollvertical);
		if(!disableHorizontalScroll)
			myLayout.addCATTableTreeComponent(300,scrollhorizontal);		
		myLayout.addCATTableTreeComponent(LINE, myColumnHeader);
		myLayout.addCATTableTreeComponent(2, myLineHeader);
		myLayout.addCATTableTreeComponent(3, myView);
		myLayout.addCATTableTreeComponent(100,angle);
		
  		repaint();
        //Line Title set up
    	this.linetitles = linetitle;
    	int nbtitle = this.linetitles.size();
		// Each line title gets an identity entry in linesMapping when no master is set, so display
		// order starts equal to physical order.
		for(int nbcol = 0;nbcol < nbtitle;nbcol++){
    		CATCellTitle columnTitle = (CATCellTitle) this.linetitles.elementAt(nbcol);
		if (masterSheet ==null)
			this.linesMapping.addElement(new Integer(nbcol));

    	}

		//Column Title set
    	this.columntitles = columntitle;
    	nbtitle = this.columntitles.size();
		// Each column title gets an identity mapping entry and a macro cell of the same size.
		for(int nbcol = 0;nbcol < nbtitle;nbcol++){
    		CATCellTitle columnTitle = (CATCellTitle) this.columntitles.elementAt(nbcol);
		this.columnsMapping.addElement(new Integer(nbcol));
		
		CATCellMacro colM = new CATCellMacro(null);
		colM.setSize(columnTitle.getSize().width,columnTitle.getSize().height);

		macrostitles.addElement(colM);
    	}
        repaintTitleInColumn();

	// The row width is taken from the first input row: if it holds 3 cells, 3 cells are copied
	// from every row.
	int lineSize = lines.size();
    	// during initialization, the row width is taken from the first row
       	int nbcol = 0;
    	if(lines.size()>0){
    		nbcol = ((Vector) lines.elementAt(0)).size();
    	}
    	
    	for(int nblin = 0;nblin < lineSize;nblin++){
    		this.lines.addElement(new Vector());
	    for(int nbcolm=0; nbcolm < nbcol; nbcolm++){
    			((Vector) this.lines.elementAt(nblin)).addElement(((Vector) lines.elementAt(nblin)).elementAt(nbcolm));
    		}
    	}

    	
    	// Transposes rows into columns using the number of column titles, so each row must hold at
    	// least that many cells.
    	int linessize = this.lines.size();
    	for(int i=0;i<nbtitle;i++){
    		this.columns.addElement(new Vector());

    		for(int l=0;l < linessize;l++){
    			Cell cell = (Cell) ((Vector) this.lines.elementAt(l)).elementAt(i);
    			((Vector) this.columns.elementAt(i)).addElement(cell);
    		}
    	}
    }
    
	/**
	 * Returns the bottom edge, y plus height, of the last display row's title, or 400 when no row
	 * is mapped or the index has no title; a row at y 180 with height 20 gives 200.
	 */
	int getHeightView(){
		int h = 400;
		CATCellTitle rect = null;
		int last=0;
		int linesize = 0;
		
		if(masterSheet !=null)
			linesize = masterSheet.linesMapping.size();
		else
			linesize = linesMapping.size();
			
		if(linesize == 0)
			return h;
		if(masterSheet != null){
			last =masterSheet.linesMapping.lastElement();
		}
		else last = linesMapping.lastElement();
		
			if(last < linetitles.size()){
				if(masterSheet != null){
					rect = (((CATCellTitle) masterSheet.linetitles.elementAt(last)));
				} else  rect = ((CATCellTitle) linetitles.elementAt(last));
				h = rect.getBounds().height + rect.getBounds().y;
				// In a child whose own horizontal bar is hidden while the master's shows, the
				// master's bar height is added so the child's rows scroll as far as the master's.
				if(masterSheet != null){
					if(masterSheet.scrollhorizontal.isVisible() && !scrollhorizontal.isVisible()){
						h+=masterSheet.scrollhorizontal.getSize().height;	
					}
					
				}
			}

		return h;
	}
    
	/**
	 * Returns the right edge of the last display column's title, or 200 when no column is mapped
	 * or the index has no title.
	 */
	int getWidthView(){
		int w = 200;
    
		if(columnsMapping.size() == 0)
			return w;
		int last = columnsMapping.lastElement();

			if(last < columntitles.size()){
				CATCellTitle rect = ((CATCellTitle) columntitles.elementAt(last));
				w = rect.getBounds().width + rect.getBounds().x;
			}
		return w;
	}

    /**
     * Returns the corner component. 
     * This component is visible at top left of the CATTableTree
     */
	public CATCellCorner getCorner(){
	    return angle;
	}

    /**
    * Supports multiple selections or not.
    * @param multi	whether to support multiple selection
    */
	public void setMultiSelect(boolean multi) {
		multiselect = multi;
	}

    /**
    * Returns True is multiple selection is supported otherwise, returns false.
    */
	public boolean isMultiSelect() {
		return multiselect;
	}
	
    /**
    * Sets a selection mode
    * @param type	an integer flag indicating the selection mode
    */
    public void setSelectionMode(int type){
		selectiontype = type;
    }

    /**
     * Returns the current selection mode.
     */
    public int getSelectionMode(){
    	return selectiontype;
    }

    /**
     * Returns the current selection.
     */
    public Selection getSelection(){
    	return Currentselection;
    }
    
    /**
     * Sets the state of the row or column of the corresponding
     * index according to whether the corresponding row/column 
     * title is selected or not.
     * @param type	selection mode, either row or column
     * @param raw	the index of the row or column to be selected/unselected
     * @param add	if true, it allows multi selection. Otherwise, only
     * either row or column can be selected at any time.
     */

    public void select(int type,int raw,boolean add){
       // Same as the four-argument form with repaint.
       select(type,raw,add,true);
    }
    /**
     * Same as select(type, raw, add), the views are repainted only if refresh is true.
     */
 public void select(int type,int raw,boolean add,boolean refresh){
   // Ignores a repeated non-additive selection of the row already selected alone.
   if(type == LINE &&  noLineSelected == raw && !add) return;
	lostSelections.removeAllElements();
	// Without add, or when switching between line and column selection, the previous selection is
	// cleared without repaint or events.
	if(!add || (type != SelectionMode) ) unselectAll(false,false);  // deselect everything if not multiselect
        // Any open editor is closed and its text written back before the selection changes.
        removeEditor();
        SelectionMode = type;
        boolean change = true;
        Vector v;
        
        if(type == LINE && raw < lines.size()){
        	CATCellTitle celltitle = (CATCellTitle) linetitles.elementAt(raw);
        	v = (Vector) lines.elementAt(raw);
        	// selectatitle toggles the title and returns its new state, so selecting an already
        	// selected line deselects it and its cells.
        	change = selectatitle(celltitle);
		// noLineSelected records the physical row only for a single, non-additive selection.
		if(!add)	noLineSelected = raw;
		else  noLineSelected = -1;
        }
        else{
        	if(type == COLUMN && raw < columns.size()){
        		CATCellTitle celltitle = (CATCellTitle) columntitles.elementAt(raw);
            	v = (Vector) columns.elementAt(raw);
            	change = selectatitle(celltitle);
        	}
        	else{
        		// An index out of range gives an empty vector, so only the events and repaint
        		// follow.
        		v = new Vector();
        	}
        }
        int nbCell = v.size();
		// cpt runs from nbCell down to 1, so nbCell minus cpt walks the cells from 0 upward; for 3
		// cells the indexes are 0, 1, 2.
		int cpt = nbCell + 1;

   		while(--cpt > 0){
   			Cell cell =  (Cell) v.elementAt(nbCell-cpt); 
   			cell.setSelected(change);
   			if(change){
	   			selection.addElement(cell);
   			} else {
   				lostSelections.addElement(cell);
        			selection.removeElement(cell);
        		}
   		}
        	
		// The previous Selection is the old value; the assignment inside the call stores the new
		// one before the event is sent.
		firePropertyChange("Selection",Currentselection,Currentselection = new Selection(type,selection,selectiontitle));

		// Fired right after "Selection", with that Selection as old value. Currentselection
		// keeps the current selection.
		firePropertyChange("LostSelection",Currentselection,new Selection(LINE,lostSelections,null));

 		// Children receive the same physical index, so they must share the master's row and column
 		// indexing.
 		if (childTable  != null && propagateOnChildren){
		   for(int i=0; i< childTable.size(); i++) {
		  ((CATTableTree)childTable.elementAt(i)).select(type, raw, add, refresh);
		}
	 

		}
		if(refresh){
	                        switch(type){
        	                case LINE:
					workzone.repaint();lineHeader.repaint();		
                                break;
                        case COLUMN:
				workzone.repaint();columnHeader.repaint();                        
                                break;
                        default : repaint();
                                break;
                        }                

                    
		}
	}

	/**
     * Selects all the descendants cells of the specified cell.
     * @param cell the cell on which the descendants are selected.
     */	
	public void selectDescendantsOf(CellTree cell) {
		this.selectDescendantsOf(new CellTree[] { cell });
	}
	
	/**
	 * @param cells the cellTrees on which the descendants are selected.
	 */
	public void selectDescendantsOf(CellTree[] cells) {
		// Collects the visible descendants of each given cell from column 4 in display order, then
		// replaces the selection with them in one operateSelection call.
		if (cells == null) return;
		Vector cols_index = getMappingColumn(4, false);
		HashSet descendants = new HashSet();

		for (int i = 0; i < cells.length; i++) {
			// Cells already collected as descendants of an earlier argument are not scanned again.
			if (!(cells[i] instanceof Cell) || descendants.contains(cells[i])) continue;
			// Get logical index of the currently selected cell
			int pos = this.getLineIndex((Cell) cells[i]);
			// Get physical index of the currently selected cell
			pos = this.getPositionInSheet(new Integer(pos));

			// Scans forward from the row after the cell; the subtree ends at the first cell whose
			// absolute level is not greater than the cell's.
			for (int j = pos + 1; j < cols_index.size(); j++) {
				CellTree curCell = (CellTree) cols_index.get(j);

				if (Math.abs(curCell.getLevel()) <= Math.abs(cells[i].getLevel()))
					break; // left the subtree
				// Zero-height cells are left out; the HashSet keeps each descendant once.
				if (!(curCell instanceof Cell) || ((Cell) curCell).getSize().height > 0) // is it visible or not ?
					descendants.add(curCell); // is in the subtree
			}
		}
		this.unselectAll();
		CellTree[] _cells = new CellTree[descendants.size()];
		descendants.toArray(_cells);
		this.operateSelection(_cells, true/*selection*/, false /*modeIncrement*/ );
	}

	
	/**
     * If both CATCellTreeTables in two views are set as propagated
     * (where the selection of one causes a selection of the other)
     * you can use this method on to set propagation in the one and
     * look at the CATCellTreeNode to decide if you still need to 
     * propagate the selection yourself.
     * @param propagate	whether to set propagation of selection
     */      	
    public void setPropagationInChildren(boolean propagate) {
    	this.propagateOnChildren = propagate;
    }
    	
    
    /**
     * Changes the state of the Cell title (selected/unselected)
     * @ return true if the cell is selected; otherwise false 
     */  
    private final boolean selectatitle(CATCellTitle celltitle){
    	boolean change = true;
		if(celltitle.isSelected()){
		    change = false;
			celltitle.setSelected(change);
			selectiontitle.removeElement(celltitle);
		}
		else{
			celltitle.setSelected(change);
			selectiontitle.addElement(celltitle);
		}

		return change;
	}

	/**
	 * Maps each vector in v to its index in lines or columns, -1 when absent; any other type gives
	 * an empty result.
	 */
	public Vector getIndex(Vector v,int type){
		Vector res = new Vector();

		if(type == LINE){
			int nb =v.size();
			int j = nb +1;
			while(--j > 0) res.addElement(new Integer(lines.indexOf(v.elementAt(nb - j))));
		}

		if(type == COLUMN){
			int nb =v.size();
			int j = nb +1;
			while(--j > 0) res.addElement(new Integer(columns.indexOf(v.elementAt(nb -j))));
		}
		return res;
    }

	/**
	 * Removes the row's cells from the selection list and fires "Selection"; the cells' and
	 * title's selected flags are left as they are.
	 */
	public void removeInSelection(int raw){
		if(raw >= lines.size()) return;
		Vector v = (Vector) lines.elementAt(raw);

		int nbCell = v.size();

		int cpt = nbCell + 1;

   		while(--cpt > 0){
   			Cell cell =  (Cell) v.elementAt(nbCell-cpt);
        	selection.removeElement(cell);
   		}
   		
   		if (selection.size() == 0)
   			noLineSelected = -1;

		firePropertyChange("Selection",Currentselection,Currentselection = new Selection(LINE,selection,selectiontitle));
	}

    /**
     * Toggles the row through selectatitle, so an unselected row becomes selected; the cells
     * follow the title's new state.
     */
    public void unselectLine(int raw){

		if(raw >= lines.size()) return;

		Vector v = (Vector) lines.elementAt(raw);

		boolean change = selectatitle((CATCellTitle) linetitles.elementAt(raw));

		int nbCell = v.size();

		int cpt = nbCell + 1;

   		while(--cpt > 0){
   			Cell cell =  (Cell) v.elementAt(nbCell-cpt);
   			cell.setSelected(change);
   			if(change) selection.addElement(cell);
        	else selection.removeElement(cell);
   		}
		
        firePropertyChange("Selection",Currentselection,Currentselection = new Selection(LINE,selection,selectiontitle));
 }

    /**
     * To discard all selections including the title
     */ 
    public void unselectAll() {
		// Clears the selection with repaint and events.
		unselectAll(true,true);
	}
	
    /**
     * Moves every selected cell into lostSelections and clears its flag, clears the title flags,
     * resets noLineSelected, and optionally fires events and repaints the panels of the configured
     * mode.
     */
    private void unselectAll(boolean repaint, boolean events) {
    	lostSelections.removeAllElements();
    	for(int i=0, lineselectsize = selection.size();i<lineselectsize;i++) {
			Cell c = (Cell) selection.elementAt(i);
			lostSelections.addElement(c);
			c.setSelected(false);
		}
		
		selection.removeAllElements();
		for(int i=0,selectiontsize = selectiontitle.size(); i<selectiontsize; i++)
			((CATCellTitle) selectiontitle.elementAt(i)).setSelected(false);

		selectiontitle.removeAllElements();
		noLineSelected = -1;
		if (events) {
		// An empty Selection is published first, then the cells just deselected.
		firePropertyChange("Selection",Currentselection,Currentselection = new Selection());
		firePropertyChange("LostSelection",Currentselection,new Selection(LINE,lostSelections,null));
		}

        if (repaint) {
            switch(selectiontype){
            case LINE:
				workzone.repaint();lineHeader.repaint();		
                break;
            case COLUMN:
				workzone.repaint();columnHeader.repaint();                        
                break;
            default : repaint();
                break;
            }                
        } 
		
	}

     /**
      * Clears this sheet only; used by a related sheet so the clearing does not bounce back.
      */
     void deselectSelectionInOtherSheet(){
       unselectAll();
       workzone.repaint();
     }
 
    /**
     * Clears this sheet, each child and the master; the others use the non-propagating variant, so
     * no sheet is visited twice.
     */
    public void deselectSelection(){
      unselectAll();
      workzone.repaint();
      if(childTable != null)  {
	int size = childTable.size();
	for(int i = 0 ; i< size; i++){
	  ((CATTableTree)childTable.elementAt(i)).deselectSelectionInOtherSheet();
      }
     } 
     if(masterSheet !=null) masterSheet.deselectSelectionInOtherSheet();
    }
     

    /**
     * Hides the corresponding row or column title
     * @ param coordinates the coordinates of the desired cell:
     * if x is negative, the line y is hidden;
     * if y is negative, the column x is hidden.
     */ 
    public void hideTitle(Point coords) {
		
        // Negative x hides physical row y: it leaves linesMapping when no master is set and its
        // cells and title are hidden, but stay stored so indexes do not shift.
        if(coords.x<0){                                // it's a line
          if(masterSheet == null) linesMapping.removeElement(new Integer(coords.y));                                // not visible
          Vector v = (Vector) lines.elementAt(coords.y);

           for (int i=0;i<v.size();i++) {
            ((Cell)v.elementAt(i)).setVisible(false);
          }  

          ((CATCellTitle) linetitles.elementAt(coords.y)).setVisible(false);
        }
    
        // Negative y hides physical column x: it leaves columnsMapping and its cells, title and
        // macro cell are hidden.
        if(coords.y<0){                                // it's a column
          columnsMapping.removeElement(new Integer(coords.x));

          Vector v = (Vector) columns.elementAt(coords.x);
          for (int i=0;i<v.size();i++)
            ((Cell)v.elementAt(i)).setVisible(false);

          ((CATCellTitle) columntitles.elementAt(coords.x)).setVisible(false);
          ((CATCellMacro) macrostitles.elementAt(coords.x)).setVisible(false);
        }

		refreshViews();
    }
    
    /**
    * Sets fix columns. 
    * @param fixed if true then the column title is always visible 
    */    
    public void setColumnFixed(boolean fixed) { 
       titleColumnfixed = fixed;
    }
    public boolean isColumnFixed() { 
       return titleColumnfixed;
    }

    /**
    * Sets fix lines. 
    * @param fixed if true then the line title is always visible
    */  
    public void setLineFixed(boolean fixed) { 
       titleLinefixed = fixed;
    }
    public boolean isLineFixed() { 
       return titleLinefixed;
    }
    
    /**
    * Sets visibility of the columns. 
    * @param visible if true then the column title is always visible
    */  
    public void setColumnTitleVisible(boolean visible) { 
       titlehorizontal = visible;
    }
    
   /**
    * Sets the visibility of the lines. 
    * @param visible if true then the line title is always visible
    */  
    public void setLineTitleVisible(boolean visible) { 
       // Hiding removes slot 2 and shrinks the corner to width 0, so every x offset taken from the
       // corner becomes 0; showing restores width 20.
       titlevertical = visible;
       if(!titlevertical){
		myLayout.removeCATTableTreeComponent(2);
		angle.setSize(0, 25);
       }
       else {
		add(this.myLineHeader);	 	        
		myLayout.addCATTableTreeComponent(2,myLineHeader);
		angle.setSize(20, 25);
       }
	refreshViews();
    }
    
    /**
    * Sets selectable or not. 
    * @param yes true if the CATTableTree is selectable otherwise false
    */  
    public void setSelectable(boolean yes) { 
       selectable = yes;
    }
    
    /**
    * Returns a number of the cellTree raw
    */
    public int getNumRow(){
    	// Counts physical rows, hidden ones included.
    	return(lines.size());
    }
    
    /**
    * Returns a number of the cellTree columns
    */
    public int getNumColumns(){
    	return(columntitles.size());
    }

    /**
    * Returns the CATCell that is located at point
    * @param point the point with respect to this CATTableTree
    */
    public Cell getCell(Point point){
    	// The point is changed in place: it is shifted by the corner size because title rectangles
    	// start after the corner.
    	point.x += angle.getSize().width;
    	point.y += angle.getSize().height;

        Point cellcoord = getCellCoord(point);
		return(getCell(cellcoord.x, cellcoord.y));
    }
    
    /**
    * Returns the CATCell at (x,y) coordinates
    * @param x the x-coordinate
    * @param y the y-coordinate
    */
    public Cell getCell(int x, int y){
    	// x is a physical column and y a physical row; the cell is read through the columns
    	// vector.
    	if(x <= columns.size() && x >= 0 && y <= lines.size() && y >= 0)
            return( (Cell) (((Vector) columns.elementAt(x)).elementAt(y)));
        else 
            return null;
    }
    
    /**
    * Returns the CATCell next to the CATCell at (x, y)
    * @param x the x-coordinate
    * @param y the y-coordinate
    */
    public Cell getNextCell(int x, int y){
    	// Finds the display position of physical column x and returns the cell in the next display
    	// column on physical row y; null when x is -1, unmapped or the last display column.
    	int nextx = x + 1;
    	Cell cell = null;
		int colIndex = -1;

		if (x != -1)
		colIndex = columnsMapping.indexOf(new Integer(x));

		if(colIndex !=-1 && colIndex+1 < columnsMapping.size() && x != -1){
			int MappingIndex = columnsMapping.elementAt(colIndex+1);
			if(MappingIndex != -1 && y != -1)
				cell =  (Cell) (((Vector) columns.elementAt(MappingIndex)).elementAt(y));

       		return cell;
		}
		else
			return null;
    }
    
    //  fast method to addRows directly and not update the row layout and refresh the graphic.
    
    int rapidaddRow(Vector row_vector){
    	
		// Appends a row without layout or repaint and returns its physical index, or -1 when a
		// master is set or the row size differs from the column count.
		int linessize;
    	if(row_vector.size() != columns.size()){
    		trace.println("vector.size()=" + row_vector.size() + " columns.size()=" + columns.size());
    		return -1;
    	}
    	int res = -1;
    	lines.addElement(row_vector);
		// A child adds no mapping entry; it reads the master's mapping, which grows when the
		// master gets the matching row.
		if (masterSheet == null){
			linessize = lines.size();
			res = linessize-1;
			linesMapping.addElement(new Integer(linessize-1));
		}

    	int size = columns.size();
		int cpt = size + 1;

   		while(--cpt > 0){
	   		CATCell c =  (CATCell) row_vector.elementAt(size-cpt);
	   		// Each cell gets the sheet font and renderer and is appended to its column.
	   		c.setFont(defaultFont);
	   		c.setModifRenderer(myModifRenderer);
   			((Vector) columns.elementAt(size-cpt)).addElement(c);
   		}
   		
    	CATCellTitle linetitle = new CATCellTitle("",defaultFont);
		linetitles.addElement(linetitle);
	
		// In tree mode the title height comes from the tree column cell, else from the master's
		// last title when the master has a tree position, else 20.
		if(useSheetAsTree){
			if (treePositionInSheet != -1) {
				linetitle.setSize(20,((Cell) row_vector.elementAt(treePositionInSheet)).getSize().height);
			} 

			else if (masterSheet != null  && masterSheet.treePositionInSheet != -1) { //if table has master, but tree position was not set
				CATCellTitle ct = (CATCellTitle) masterSheet.linetitles.lastElement();
				linetitle.setSize(20, ct.getSize().height);					
			} 

			else { //if nothing is set, default size of tree cell
				linetitle.setSize(20,20);
			}
		}

		
		return res;

   	}

    /**
    * Adds a row to the current vector
    * @param vector the vector to add to this CATTableTree
    */
    public int addRow(Vector v){
    	
    	// Appends and then lays out the new last display row.
    	int res = rapidaddRow(v);

		refreshAddRow();

		return res;
	}

    /**
    * Adds a row to the current vector 
    * @param vector the vector to add to this CATTableTree
    * @param refresh the graph will be refreshed automatically if it's true
    */
	
    public int addRow(Vector v, boolean refresh){
    	
    	int res = rapidaddRow(v);
		if(refresh)	refreshAddRow();
		
		return res;
	
    }
    
   /**
    * Adds a row of empty string cells.
    */ 
    public int addRow(){
    	
    	Vector v = new Vector();
    	int size = columns.size();

		for(int cpt = 0; cpt < size; cpt++){
            v.addElement(new CATCellString(""));
		}

		// One empty string cell per column.
		int res = rapidaddRow(v);
		
		refreshAddRow();

		return res;
    }

   /**
    * Private method to be called by the two insertRow() methods.
    * Decodes the input parameters to add the given row to the table.
    * @ row row to be inserted
    * @ nraw the x-index of the desired cell in the table to be inserted.
    */
    private final int interninsertRow(Vector row ,int nraw){
    
      	// Appends the row, then moves its mapping entry from the end to display position nraw.
      	// With 5 mapped rows and nraw 2: the mapping grows to 6, the entry 5 is taken from the end
      	// and inserted at 2, and 5 is returned.
      	int res = -1;
	rapidaddRow(row);
		// In a child the mapping is left alone and -1 is returned.
		if(masterSheet ==null){
		  	res = linesMapping.size();
			if(res > nraw){
			   res --;
				linesMapping.removeElementAt(res);
				linesMapping.insertElementAt(new Integer(lines.size()-1),nraw);
			}
		}
		
		return res;
   	}
    /**
    * Adds a row to the current vector 
    * @param vector the vector to add to this CATTableTree
    * @param x the x-index of the desired cell to be inserted
    */
    public int insertRow(Vector row,int nraw){
    	return insertRow(row,nraw,true);
    }

    /**
    * Adds a row to the current vector 
    * @param vector the vector to add to this CATTableTree
    * @param x the x-index of the desired cell to be inserted
    * @param refresh the graph will be refreshed automatically if it's true
    */
    public int insertRow(Vector row,int nraw,boolean refresh){

      	int res= interninsertRow(row, nraw);
		// Titles are relaid from nraw downward so later rows move below the inserted one.
		if(refresh)
		repaintResizeLineTitle(nraw,nraw);		
   		return res;
   	}
   	
    public int insertRow(int nraw){
    	int size = columns.size();
		Vector v = new Vector(size);
		for(int cpt = 0 ; cpt < size ; cpt++){
	    	v.addElement(new CATCellString(""));
		}		
   	
   		return insertRow(v, nraw ,true);
    }

    /**
     * Removes physical row nraw from every structure; a selected row's cells leave the selection
     * list first.
     */
    void delarow(int nraw){
    	if(nraw >= linetitles.size()) return;

    	if(((CATCellTitle) linetitles.elementAt(nraw)).isSelected()) removeInSelection(nraw);
    	linetitles.removeElementAt(nraw);
		lines.removeElementAt(nraw);
        int size = columns.size();
		int cpt = size + 1;

   		while(--cpt > 0){
   			((Vector) columns.elementAt(size-cpt)).removeElementAt(nraw);
   		}
		
		//fix the line index
		if(masterSheet ==null){
			linesMapping.removeElement(new Integer(nraw));
			int linesMappingSize = linesMapping.size();
			int j = linesMappingSize +1;
			// j runs from size down to 1, so size minus j visits positions 0 upward.
			while(--j >0){
				int val = linesMapping.elementAt(linesMappingSize-j);
				if(val>nraw){
					val -=1;
					linesMapping.setElementAt(new Integer(val),linesMappingSize-j);
				}
					
			}
				
		}
		
    }
    /**
     * Repaints the line titles and the views after a row was deleted.
     * @param nraw
     */

    public void updateDeleteRow(int nraw){
	// Relays titles from nraw and repaints both panels.
	repaintResizeLineTitle(nraw,nraw);		
        lineHeader.repaint();
	workzone.repaint();
    }

    public void deleteRow(int nraw,boolean refresh){
        delarow(nraw);
    	
		if(refresh){
            repaintResizeLineTitle(nraw,nraw);	    	                        
			updateHeightInViews();
		}
		
	// Any open editor is closed after the row is gone, writing its text back to its cell.
	if(myeditor != null) {
	     removeEditor(true);
	 }      
    }

    /**
     * Deletes the given row and repaints the views.
     * @param row
     */
    public void deleteRow(Vector row){
    	// Finds the physical index with indexOf, then deletes with refresh and relays again
    	// through updateDeleteRow.
    	int nraw = lines.indexOf(row);
   	deleteRow(nraw,true);
    	updateDeleteRow(nraw);
    }
	
    /**
     * Removes physical column nbcol from columns, every row, the titles and macros, then renumbers
     * columnsMapping the same way delarow renumbers rows.
     */
    void delacolumn(int nbcol){
		if(columns.size() <= 0){
		    trace.println("[deletecolumn] I need one column.");
			return;
		}

		columns.removeElementAt(nbcol);
		int linessize = lines.size();

		for(int i=0;i<linessize;i++){
			((Vector) lines.elementAt(i)).removeElementAt(nbcol);
		}
	
		columntitles.removeElementAt(nbcol);
		macrostitles.removeElementAt(nbcol);


		//fix the column index
			if(columnsMapping.indexOf(new Integer(nbcol)) != -1)
				columnsMapping.removeElement(new Integer(nbcol));
			int columnsMappingSize = columnsMapping.size();
					
			for(int i = 0; i < columnsMappingSize; i++){
				int val = columnsMapping.elementAt(i);
				if(val>nbcol){
					val -=1;
					columnsMapping.setElementAt(new Integer(val),i);
				}
		
			}		
    }
    
    /**
     * The column must hold one cell per physical row; each cell is appended to its row, and the
     * new title, with borders, plus a macro cell are added at the end of the display order.
     */
    CATCellTitle rapidaddColumn(Vector v,MacroInterface macroInterface){
		if(v.size() != lines.size()){
		    trace.println("[Sheet.addColumn] Number of lines invalid in the new Column");
			return null;
		}	
		
		columns.addElement(v);	
		int vsize = v.size();

		for(int i=0;i<vsize;i++){
	    		Cell cell = (Cell) v.elementAt(i);
	    		((Vector) lines.elementAt(i)).addElement(cell);
		}		
    	   	
		CATCellTitle columntitle = new CATCellTitle("",defaultFont);
		columntitle.setShowBorders(true);
		columntitles.addElement(columntitle);
		
		CATCellMacro mT = new CATCellMacro(macroInterface);
		
		macrostitles.addElement(mT);
	
		columnsMapping.addElement(new Integer(columntitles.size()-1));
		
		return columntitle;
    }
    
    /**
    * Adds a column to the current vector
    * @param vector the vector to add to this CATTableTree
    * Returns the added column title
    */
    public CATCellTitle addColumn(Vector v){
       
     return addColumn(v,true,null);
    
    }
   /**
    * Adds a column to the current vector
    * @param vector the vector to add to this CATTableTree
    * @param refresh the TableTree will be updated automatically and returns the
    * added column title
    */ 
    public CATCellTitle addColumn(Vector v, boolean refresh){

     return addColumn(v,refresh,null);
    
    }

    /**
    * Adds a column to the current vector
    * @param vector the vector to add to this CATTableTree
    * @param refresh the TableTree will be updated automatically
    * @param macro the macro which will be attached to the added column title
    * returns the added column title
    */    
    public CATCellTitle addColumn(Vector v, boolean refresh,MacroInterface macro){
		// A null vector is replaced by one empty string cell per row.
		if(v == null){   
				v = new Vector();
				int linessize = lines.size();

				for(int i=0;i<linessize;i++)
					v.addElement(new CATCellString(""));
    	}
		
		CATCellTitle colT = rapidaddColumn(v,macro);
		if(refresh)
			refreshAddColumn();

		return colT;
    }
    
    /**
    * Adds a column of empty string cells.
    * Returns the added column title
    */   
    public CATCellTitle addColumn(){
     	return addColumn(null, true,null);
    }

    /**
    * Adds a column of empty string cells.
    * @param refresh the TableTree will be updated automatically 
    * returns the added column title
    */ 
    public CATCellTitle addColumn(boolean refresh){
     	return addColumn(null, refresh,null);
    }

    /**
    * Adds a column of empty string cells.
    * @param refresh the TableTree will be updated automatically
    * @param macro the macro which will be attached to the added column title
    * returns the added column title
    */    
    public CATCellTitle addColumn(MacroInterface macro,boolean refresh){
     	return addColumn(null,refresh,macro);
    }
	
    
   /**
    * Removes all rows from the TableTree. 
    * @param refresh refresh TableTree if true
    * indexs reinitilized 
    */ 
    public void removeAllRows(boolean refresh) {
      // Empties every column vector from the last row to the first, then clears rows, the mapping
      // when no master is set, titles and selection; no selection events are fired.
      int curSize = lines.size();
      int cpt = lines.size();
    
      while(--cpt >= 0 ) { 
        delAllRows(cpt);
      }
    
      // erase
      lines.removeAllElements();

      if(masterSheet ==null) linesMapping.removeAllElements();
      linetitles.removeAllElements();
      selection.removeAllElements();
      selectiontitle.removeAllElements();
      Currentselection = null;
      noLineSelected = -1;
      
      clickOnThisCell = null;
       if(refresh) refresh();


    }
    
    /**
     * Unlike the boolean form, leaves the selection vectors and Currentselection as they are and
     * always refreshes.
     */
    public void removeAllRows() {
      int curSize = lines.size();
      int cpt = lines.size();
      while(--cpt >= 0 ) {  
        delAllRows(cpt);
      }

       

      lines.removeAllElements();
      if(masterSheet ==null) linesMapping.removeAllElements();

      linetitles.removeAllElements();
      
       refresh();

    }

    /**
     * Removes the row's cell from each column vector only; lines and titles are cleared by the
     * callers.
     */
    void delAllRows(int nraw){
   	 	int size = columns.size();
	    int cpt = size + 1;

	    while(--cpt > 0 ){
	   		 ((Vector) columns.elementAt(size-cpt)).removeElementAt(nraw);
	    }

	    CATCellTitle temp1 = (CATCellTitle) (linetitles.elementAt(nraw));
	   

    }
    
   /**
    * Removes all columns from the CATTableTree 
    */ 
    public void removeAllColumns(){

      	// Deletes from the highest index down so the remaining indexes stay valid during the loop.
      	for(int i=columns.size()-1;i>=0;i--){
			delacolumn(i);
		}
		
			refreshViews();  

    }
    
   /**
    * Returns the vector which is located at x 
    * @param nbrow the x-index of this row
    */
    public Vector getRow(int nbrow){  	
		return (Vector) lines.elementAt(nbrow);
    }

   /**
    * Returns the line index corresponds to the specified cell
    * @ param cell celltree
    */
    public int getLineIndex(Cell cell) {
	// Finds the physical row whose title band contains the cell's y; returns -1 when none does.
	Rectangle rect = cell.getBounds();
		
	Point p =  getCellCoordOnLine(new Point(0, rect.y + angle.getSize().height)); 
    	
	return p.y;  	  

    }

   /**
    * Returns the vector which is located at x 
    * @param nbcol the x-index of this column
    */   
    public Vector getColumn(int nbcol){
		return (Vector) columns.elementAt(nbcol);
    }

    /**
    * Returns the index of the column
    * @param Cell the cell belongs to the columns
    */   
    public int getColumnIndex(Cell c){
      return getColumnIndex(c.getBounds());
    }

    /**
    * Returns the index of the column
    * @param Rectangle of the cell belongs to the columns;
    */   
    public int getColumnIndex(Rectangle rect) {

		// Reuses one point; the corner width is added since column rectangles start after the
		// corner, and the physical column index is returned.
		if(pGetColumnIndex == null)
			pGetColumnIndex = new Point(rect.x + angle.getSize().width, 0);
		else{
			pGetColumnIndex.x = rect.x + angle.getSize().width;
			pGetColumnIndex.y = 0;
		}
    	   return( getCellCoordOnColumn(pGetColumnIndex).x);
    }
    
   /**
    * Returns an array of cells which are located at column "column".
    * (ie) the cells values for specified column
    * @param column column number 
    */ 
    public Vector getColumnValues(int column){
        // Cells of one column in display order, skipping rows whose title height is 0.
        Vector vtuple = new Vector(10);	 
    	Vector nbcol = (Vector) columns.elementAt(column);       
	int linessize=0;
	int j;
		
	if(masterSheet !=null) 	
		linessize = masterSheet.linesMapping.size();
	else 			
			linessize =linesMapping.size();


		for(int i=0;i<linessize;i++){
		    	if(masterSheet !=null) 	
    			j = masterSheet.linesMapping.elementAt(i);
		 	else 			
                	j = linesMapping.elementAt(i);


    			if(((CATCellTitle) linetitles.elementAt(j)).getSize().height != 0) 
    			vtuple.addElement(nbcol.elementAt(j));
		}
		return vtuple;
    }

    public Vector getMappingColumn(int column){
    	return getMappingColumn(column, true);
    }

    /**
     * Returns the column's cells in display order. The loop follows the line mapping, so lines
     * removed from the mapping are left out.
     */
    public Vector getMappingColumn(int column, boolean onlyVisible){
		Vector nbcol = (Vector) columns.elementAt(column);
		Vector col_index = new Vector(nbcol.size());
		IntegerTable linesMap=linesMapping;
		if(masterSheet !=null)	linesMap = masterSheet.linesMapping;

		for(int i=0,linessize =linesMap.size() ;i<linessize;i++){
			// The mapping entry is a physical row index into the column vector.
			Cell celltree = (Cell) (nbcol.elementAt(linesMap.elementAt(i)));

			if(onlyVisible && celltree.getSize().height == 0) 
				continue;

			col_index.addElement(celltree);
		}

    	return col_index;
    }
    
    
    
    /**
     * Physical row to display position, -1 when the row is not mapped; uses the master's mapping
     * in a child.
     */
    public int getPositionInSheet(Integer element){
    	
		int relativePos = -1;
		
		if(masterSheet !=null){
			relativePos = masterSheet.linesMapping.indexOf(element);
		}
		else{
			relativePos = linesMapping.indexOf(element);
		}		 		 		
		return relativePos;

    }
    
    /**
     * Display position to physical row, the inverse of getPositionInSheet.
     */
    public int getRelativePosition(int pos){
		int relativePos = -1;
		
		if(masterSheet !=null){
			relativePos = masterSheet.linesMapping.elementAt(pos);
		}
		else{
			relativePos = linesMapping.elementAt(pos);
		}		 		 		
		return relativePos;
    }    

   /**
    * Returns the values of the all cells.
    */ 
    public Vector getLines(){
    	return this.lines;
    }

   /**
    * Refresh the TableTree.
    */ 
    public void refresh(){
    	// Relays this sheet and refreshes the active child.
    	refreshViews();
       	if(actifChild != null){
			actifChild.refresh();
        }
    }
    
   /**
    * Updates the graphic 
    */
	public void UpdateTree(){
		workzone.repaint();
	}

   /**
    * Refresh the sheet when adding a line
    */
    public void refreshAddRow(){
		// Lays out the last display row, where rapidaddRow places a new row; a child uses the
		// master's mapping size.
		int linesMappingSize = 0;
		if (masterSheet != null)
			 linesMappingSize = masterSheet.linesMapping.size() -1;
		else
			 linesMappingSize = linesMapping.size() -1;
		addLineInGraph(linesMappingSize);
    }

   /**
    * Refresh the sheet when adding a column
    */
    public void refreshAddColumn(){

	int columnmappingSize = columnsMapping.size();
	addColumnInGraph(columnmappingSize -1);

    }

   /**
    * Returns the current title at index i
    * @param index the index of the desired CATCellTitle
    */
    public CATCellTitle getTitleColumn(int i){
		return  (CATCellTitle) columntitles.elementAt(i);
    }
    
   /**
    * Returns the current titles column  
    */
    public Vector getTitlesColumn(){
		return columntitles;
    }
    
   /**
    * Returns the current title line at index i
    * @param index the index of the desired rectangle
    */
    public CATCellTitle getTitleLine(int i){
		return (CATCellTitle) linetitles.elementAt(i);
    }
    
   /**
    * Returns the number of line titles.
    */
    public int getTitleLinesSize(){
		return linetitles.size();
    }

   /**
    * Returns the corresponding coordinate on lines
    * @param pt the point with respect to this CATTableTree
    */
    Point getCellCoordOnLine(Point pt) {
        // Walks display rows downward from the corner height, each visible title taking its
        // height; returns the physical row whose band contains the point in y, with x left -1.
        // With corner 25 and heights 20, 0, 30, y 50 falls in the third row, since the zero-height
        // row takes no space.
        Point coord = new Point(-1, -1);
		
		CATCellTitle celltitle;
		int index;		
        if(linetitles.size() == 0) return coord;
      	// Reused rectangle; its x and width make the point also need an x inside the title width.
      	if(rectangleCoordOnLine == null)
        	rectangleCoordOnLine = new Rectangle(0, angle.getSize().height, 0, 0);
        else{
        	rectangleCoordOnLine.x = 0;
        	rectangleCoordOnLine.y = angle.getSize().height;
        	rectangleCoordOnLine.width = 0;
        	rectangleCoordOnLine.height = 0;
        }
		int linesMappingSize =0;

         if(masterSheet !=null)
		 		linesMappingSize =masterSheet.linesMapping.size();
         else linesMappingSize = linesMapping.size();               
        for(int k=0; k < linesMappingSize && coord.y == -1; k++){
			if(masterSheet !=null)
				index = masterSheet.linesMapping.elementAt(k);
			else index = linesMapping.elementAt(k);
							
			celltitle = (CATCellTitle) linetitles.elementAt(index);
			if(celltitle.getSize().height > 0){
	   	 		rectangleCoordOnLine.width = celltitle.getBounds().width;
				rectangleCoordOnLine.height = celltitle.getBounds().height;	
		
				rectangleCoordOnLine.x=0;	
            	if(rectangleCoordOnLine.contains(pt)) coord.y =  index;
 				else {
		   			rectangleCoordOnLine.y += rectangleCoordOnLine.height;
		      	}
      		}
		}

		return coord;
    }

    /*
     	Returns the macro column in the zone where the point is specified.
     	@param point the point with respect to this CATTableTree
    */
    Point getCellMacroOnColumn(Point pt) {
        // Same walk along the macro strip at y 25, starting at the corner width; returns the
        // physical column in x.
        Point coord = new Point(-1, -1);
		CATCellMacro colMacro;
		int index;
	 	int colmappingSize = 0;
        Rectangle rectangleCoordOnColumn = new Rectangle(angle.getSize().width, 25, 0, 0);

        colmappingSize = columnsMapping.size();
        for(int k=0; k < colmappingSize && coord.x == -1 ; k++){
			index = columnsMapping.elementAt(k);

			colMacro = (CATCellMacro) macrostitles.elementAt(index);

			if(colMacro.getSize().width > 0){
        		rectangleCoordOnColumn.width = colMacro.getSize().width;
				rectangleCoordOnColumn.height = colMacro.getSize().height;
            	if(rectangleCoordOnColumn.contains(pt)) coord.x =  index;
 				else {
                    rectangleCoordOnColumn.x += rectangleCoordOnColumn.width;
                }
        	}
        }
        
        return coord;
    }
			
   /**
    * Returns the corresponding coordinate on columns
    * @param pt the point with respect to this CATTableTree
    */
    Point getCellCoordOnColumn(Point pt) {
		// Same walk along column titles from the corner width; the returned point is the shared
		// field.
		int index;
		int columnmappingSize=columnsMapping.size();
		if(resultCoordOnColumn == null)
        	resultCoordOnColumn = new Point(-1, -1);
		else{
			resultCoordOnColumn.x = -1;
			resultCoordOnColumn.y = -1;
		}
        Rectangle rectangleCoordOnColumn = new Rectangle(angle.getSize().width, 0, 0, 0);

		for(int k=0; k <columnmappingSize && resultCoordOnColumn.x == -1; k++){
			index = columnsMapping.elementAt(k);
			CATCell tabcell = (CATCell) columntitles.elementAt(index);

			if(tabcell.getSize().width > 0){
        		rectangleCoordOnColumn.width = tabcell.getSize().width;
				rectangleCoordOnColumn.height = tabcell.getSize().height;
            	if(rectangleCoordOnColumn.contains(pt)) resultCoordOnColumn.x =  index;
            	else {
                    rectangleCoordOnColumn.x += rectangleCoordOnColumn.width;
                }
        	}

        }
        
		return resultCoordOnColumn;
    }
		
   /**
    * Returns the corresponding coordinate on this CATTableTree
    * @param pt the point with respect to this CATTableTree
    */
    Point getCellCoord(Point pt) {
    	// Temporarily rewrites pt to test each axis alone, then returns the line point with x set
    	// to the column found; pt ends with x restored and y 0.
    	int x = pt.x;
    	int y = pt.y;

    	pt.x = 0;
    	pt.y = y;

	    Point line = getCellCoordOnLine(pt);

    	pt.x = x;
    	pt.y = 0;

		line.x = getCellCoordOnColumn(pt).x;
		return line;
    }

    
    /**
     * Creates an empty labelled popup and fires a ContextualMenuEvent so registered listeners can
     * fill it; without listeners the menu stays empty.
     */
    private final JPopupMenu buildJPopupMenu(String name){

		trace.println("CATTableTree - buildJPopupMenu("+name+")");
        JPopupMenu JPmenu = new CATJPopupMenu();

    	((CATJPopupMenu)JPmenu).setLabel(name);
	
	    fireContextualEvent(new ContextualMenuEvent(this,(CATJPopupMenu) JPmenu, name));
	
    	return  JPmenu;
    }
    
   /**
    * Sets the name of cell's popup menu
    * @param name the cell popup menu name
    */
    public void setPopupMenuCellName(String name){
    	trace.println("CATTableTree - setPopupMenuCellName("+name+")");
    	s_JPopupCell = name;
    }
    
   /**
    * Sets the name of column's popup menu
    * @param name the column popup menu name
    */
    public void setPopupMenuColumnName(String name){
    	trace.println("CATTableTree - setPopupMenuColumnName("+name+")");
    	s_JPopupColumn = name;
    }
    
   /**
    * Sets the name of line's popup menu
    * @param name,modeLineSelected the line popup menu name and its mode
    * If modeLineSelected is set to true a line popup will be triggered only if there is a line selected.
    */
    public void setPopupMenuLineName(String name,boolean modeLineSelected){
    	trace.println("CATTableTree - setPopupMenuLineName("+name+")");
    	s_JPopupLine = name;
		this.modeLineSelected = modeLineSelected;
    }

   /**
    * Associates the popup menu pop to cell's popup menu
    * @param pop the popup menu
    */
    public void addtoCell(JPopupMenu pop){
    	trace.println("CATTableTree - addtoCell()");
        JPopupCell =pop;
    }
    
   /**
   * Associates the popup menu pop to column's popup menu
   * @param pop the popup menu
   */
    public void addtoColumnTitle(JPopupMenu pop){
    	trace.println("CATTableTree - addtoColumnTitle(pop)");
        JPopupColumn =pop;
	// Both column popup setters also write modeLineSelected, the flag read by showLineMenu.
	this.modeLineSelected = false;
    }
    /**
     * in mode selected the popup menu will appear if at least one
     * line is selected. Mode = true.
     */
    public void addtoColumnTitle(JPopupMenu pop,boolean mode){
    	trace.println("CATTableTree - addtoColumnTitle(pop,mode)");
        JPopupColumn =pop;
	this.modeLineSelected = mode;
    }

    public void addtoLineTitle(JPopupMenu pop){
    	trace.println("CATTableTree - addtoLineTitle(pop)");
        JPopupLine = pop;
	this.modeLineSelected = false;
    }

   /**
    * in mode selected the popup menu will appear if at least one
    * line is selected. Mode = true.
    */

    public void addtoLineTitle(JPopupMenu pop,boolean mode){
    	trace.println("CATTableTree - addtoLineTitle(pop,mode)");
    	JPopupLine = pop;
		this.modeLineSelected = mode;
    }

   /**
    * Updates the heigth of all lines
    */

    public void updateHeight(){
       updateHeight(0);
       
    }

    /**
     * For each display position from raw on, recomputes the row height, then relays titles from
     * raw and resizes the views, also for the active child.
     */
    public void updateHeight(int raw){
		int size = 0;

		if(masterSheet !=null)
			size = masterSheet.linesMapping.size();
		else		
			size =linesMapping.size();
			
		for(int h = raw; h < size; h++){
			if(useSheetAsTree){
				simplePreferredHeightCell(h);
			}
			else
			preferredheight(h);
		}
		repaintResizeLineTitle(raw,raw,false);
		updateHeightInViews();
		
		if (actifChild != null) {
			actifChild.repaintResizeLineTitle(raw,raw,false);
			actifChild.updateHeightInViews();
		}
    }
       
	/**
	 * The view is at least as wide as the viewport extent; the column header viewport gets the
	 * same width and the corner height.
	 */
	protected void updateWidthInViews(){
		int width = getWidthView();
		if(myView.getExtentSize().width > width) width = myView.getExtentSize().width;
		myView.setViewSize(new Dimension(width, myView.getExtentSize().height));
		myColumnHeader.setViewSize(new Dimension(width, angle.getSize().height));
		revalidate(); repaint();
}
       
	/**
	 * Same as updateWidthInViews along the vertical axis with the line header.
	 */
	protected void updateHeightInViews(){
		int height = getHeightView();
		if(myView.getExtentSize().height > height) height = myView.getExtentSize().height;
		myView.setViewSize(new Dimension(myView.getExtentSize().width, height));
		myLineHeader.setViewSize(new Dimension(angle.getSize().width, height));
		revalidate(); repaint(); 
	}

	protected void refreshViews(){
		revalidate(); repaint();
	}

	public void preferredColumnLayout(){
		int cpt = columnsMapping.size();
		for(int i=0;i<cpt;i++){
	    		preferredwidth(i,false);
		}
		repaintResizeColumnTitle(0,0);
	}
   /**
    * Updates the heigth of columns and lines after the preferred layout is set
    */  
    public void preferredLayout() {
        
		// Sizes every display column, relays titles from x 0, recomputes heights, resizes the view
		// and marks the layout done.
		int cpt = columnsMapping.size();
		for(int i=0;i<cpt;i++){
	    		preferredwidth(i,false);
		}

        repaintTitleInColumn();
		updateHeight();     
 	updateWidthInViews();
	preferredLayoutDid = true;                
    }
    
    public boolean ispreferredLayoutDid(){
		return preferredLayoutDid;
    }

   /**
    * Updtates the preferred size of the current column
    * @param nbcol the index of the current column to be updated
    */   
    public void preferredwidth(int numcolumn){
        preferredwidth(numcolumn,true);
    }

    /**
     * Starts from the title's preferred width; a cell wider than the current width sets it to that
     * cell's width plus the title x. Title 50, cell 80, title x 100 gives 180.
     */
    public void preferredwidth(int numcolumn,boolean isRepaint){
        
		CATCellTitle cellT;
		int index = columnsMapping.elementAt(numcolumn);
		cellT = (CATCellTitle) columntitles.elementAt(index);
    	int colwidth = cellT.getPreferredSize().width;
    	Vector v = (Vector) columns.elementAt(numcolumn);
		
		int linessize = lines.size();
    	for(int i=0,width;i<linessize;i++){
			width = (((Cell) v.elementAt(i))).getPreferredSize().width;
            if(width > colwidth){
                colwidth = width + cellT.getBounds().x;
            }
		}

    	cellT.setSize(colwidth, cellT.getSize().height);
       	if(isRepaint)
	    	repaintResizeColumnTitle(numcolumn,numcolumn);	    	                
    }
    
    /**
     * Smallest preferred height among the row's cells; stops early at 0 and returns -1 when there
     * are no columns.
     */
    public int getMinimunHeightCell(int numline){
		int minheight = -1;
    	Vector v = (Vector) lines.elementAt(numline);
		int linessize = columns.size();
		
    	for(int i=0;i<linessize && minheight != 0;i++){
			if(i == 0) 
				minheight = (((Cell) v.elementAt(i))).getPreferredSize().height;
            else {
            	int height = (((Cell) v.elementAt(i))).getPreferredSize().height;
            	if(height < minheight) minheight = height;	
            }
		}
		return minheight;
    }
	
	/**
	 * Display position numline: a child copies the master title's size; otherwise the title height
	 * follows the tree column cell; the active child is updated too.
	 */
	private void simplePreferredHeightCell(int numline){
        if(linetitles.size() == 0) {
	   return;
	}
		int linessize = 0;	
		if(masterSheet !=null)	
             		 linessize =masterSheet.linesMapping.size();
		else 	linessize = linesMapping.size();               
		if(numline>=linessize){
			return;
		}		
		Vector v = null;
		if(treePositionInSheet != -1)
			v = getColumn(treePositionInSheet);

		int numlinetop;
      	if(masterSheet !=null )
	        numlinetop = masterSheet.linesMapping.elementAt(numline);
      	else numlinetop = linesMapping.elementAt(numline);
        
    	CATCellTitle celltitle = (CATCellTitle) linetitles.elementAt(numlinetop);
    			
	if(masterSheet !=null) {
		CATCellTitle ct = (CATCellTitle) masterSheet.linetitles.elementAt(numlinetop);
		celltitle.setSize(ct.getSize().width, ct.getSize().height);
	}
	else {
        if(v != null) {
    	    Cell cell = ((Cell) v.elementAt(numlinetop));
    	    celltitle.setSize(celltitle.getSize().width, cell.getSize().height);
        }
	}
	
	if(actifChild !=null)
		actifChild.simplePreferredHeightCell(numline);

    }



   /**
    * Updtates the preferred size of the current line 
    * @param nbline the index of the current line to be updated
    */    
    public void preferredheight(int numline){
    	// Title height becomes the largest preferred height among the title and the row's cells;
    	// width there holds heights.
    	CATCellTitle celltitle;
	celltitle = (CATCellTitle) linetitles.elementAt(numline);
    	int cellheight = celltitle.getPreferredSize().height;
    	Vector v = (Vector) lines.elementAt(numline);

	for(int i=0, width, len = columns.size(); i<len ; i++){
            width = ((Cell) v.elementAt(i)).getPreferredSize().height;
            if(width > cellheight) cellheight = width;
	}
    	celltitle.setSize(celltitle.getSize().width, cellheight);
    }

	/**
	 * Copies the master view's y into this view and line header when it differs from this sheet's
	 * vertical bar value.
	 */
	public void updateChildWithMaster(){
		if (masterSheet ==null) return;
		Point master = masterSheet.myView.getViewPosition();
		if(master.y != scrollvertical.getModel().getValue()){
			Point mine = myView.getViewPosition();
			mine.y = master.y;
			myView.setViewPosition(mine);
			
			Point lineheader = myLineHeader.getViewPosition();
			lineheader.y = master.y;
			myLineHeader.setViewPosition(lineheader);
		}
			
	}
	
    private void update(){
		Graphics g = getGraphics();
		paint(g);
    }
    
	/**
	 * A hidden sheet paints nothing; the active child is asked to repaint with it.
	 */
	public void paint(Graphics g) {	
		if(!isVisible()) return;
		if(actifChild != null) 
			actifChild.repaint();
		super.paint(g);
	}


/* 	Add the tree column cell to the lineHeader.
	@param index the serial index of the line.
*/
	public void addLineInGraph(int index){
		// Places the title at a display index just below the previous display title, with the
		// first title's width; later titles are not moved, so it suits the end of the order.
		Rectangle bouds;
		int pos1 = 0;
		int width = linetitles.size() > 0 ? ((CATCellTitle) linetitles.elementAt(0)).getSize().width : minwidth;
		if(masterSheet!= null)
			pos1 = masterSheet.linesMapping.elementAt(index);
		else pos1 = linesMapping.elementAt(index);
		CATCellTitle celltree = (CATCellTitle) (linetitles.elementAt(pos1));
        bouds = new Rectangle(0, 0, width, celltree.getSize().height);
        if(index > 0){
	    	CATCellTitle celllast;
	    	int pos0 ;
	        if(masterSheet!=null)
				 pos0 = masterSheet.linesMapping.elementAt(index-1);
			else pos0 = linesMapping.elementAt(index-1);
			celllast = (CATCellTitle) (linetitles.elementAt(pos0));
            bouds.y = celllast.getBounds().y + celllast.getSize().height;
        }
        celltree.setBounds(bouds);
        updateHeightInViews();
	}

/*
* repaint the column title.
* The widths are published with a "WriteColWidths" event.
*/

	protected void repaintResizeColumnTitle(int from, int to) {
		// Collects attribute name to width for displayed columns, lets received widths override
		// differing ones on a full relayout, publishes them as "WriteColWidths", then lays out
		// titles from display position to.
		Hashtable colWidths = new Hashtable(columnsMapping.size());
		int indexWriteColWidths = 0;
		int height = columntitles.size() > 0 ? ((CATCellTitle) columntitles.elementAt(0)).getSize().height : 0;
        Rectangle bouds = new Rectangle(0, 0, 0, height);
        Rectangle boudHeader = new Rectangle(0, 25, 0, height);
        String aName = null;
        int aWidth = 0;
		CATCellTitle celltree;
        int index;
        for (int j = 0; j < columnsMapping.size(); j++){
 			index = columnsMapping.elementAt(j);
			celltree = (CATCellTitle) (columntitles.elementAt(index));
			aName = celltree.getAttributName();
			if (aName != null) 
				colWidths.put(celltree.getAttributName(),new Integer(celltree.getSize().width));
        }
        // Received widths are used only when from and to are both 0 and r_colWidths holds an
        // entry.
        if ((from == 0) && (to == 0) && r_colWidths != null) {
			if(r_colWidths.keys().hasMoreElements()) {
			  for(Enumeration k = colWidths.keys(); k.hasMoreElements();){
				indexWriteColWidths = 1;
				aName = (k.nextElement()).toString();
				// hashCode of an Integer equals its int value, so this reads the stored width.
				aWidth = ((colWidths.get(aName)).hashCode());
				Object rWidth = r_colWidths.get(aName);
				if ( rWidth != null && rWidth.hashCode() != aWidth) 
				  colWidths.put(aName, new Integer(rWidth.hashCode()));
			  }
			 }
			}
 	    
   	    firecustoEvent(new custoEvent(colWidths, "WriteColWidths", 0));		
	
		// The first title placed starts at the right edge of from when from differs from to, of
		// from minus 1 when they are equal and positive, else at 0; a drag on column p passes p
		// and p plus 1.
		if(from != to){
			index = columnsMapping.elementAt(from);
			celltree = (CATCellTitle) (columntitles.elementAt(index));
			bouds.x = celltree.getBounds().x + celltree.getSize().width;
		}
		else if( from > 0){
		    index = columnsMapping.elementAt(from-1);
			celltree = (CATCellTitle) (columntitles.elementAt(index));
			bouds.x = celltree.getBounds().x + celltree.getSize().width;
		}
		else bouds.x = 0;

		int size = columnsMapping.size();
		
        for(int j = to; j < size; j++ ){
 			index = columnsMapping.elementAt(j);
			celltree = (CATCellTitle) (columntitles.elementAt(index));
                        // Titles keep their own widths unless the received widths were applied.
                        if (indexWriteColWidths ==0) 
                            bouds.width = celltree.getSize().width;
                        else
			   bouds.width = ((colWidths.get(celltree.getAttributName())).hashCode());
                        celltree.setBounds(bouds);
		    bouds.x += bouds.width;
 		}	
 		updateWidthInViews();

	}
	
	public void repaintLines(int fromline,int toline) {
        	repaintResizeLineTitle(fromline,toline,false);
                updateHeightInViews();
	}

/*
		repaint the line titles after resize

*/	

	private final void repaintResizeLineTitle(int fromline,int toline) {
		 repaintResizeLineTitle( fromline, toline, true);
	}
	
	/**
	 * Vertical counterpart of the column relayout: titles from toline on get stacked heights and
	 * the first title's width, and with a tree position the tree cell is moved to its title's y
	 * and height.
	 */
	private final void repaintResizeLineTitle(int fromline, int toline, boolean refresh) {
		if(linetitles.size() == 0) return;
		Rectangle bouds = new Rectangle(0, 0, 0, 0);
		CATCellTitle celltree;
		int width = 0;
		Vector v = null;
            	int pos = 0, pos1 = 0;
 	width =  linetitles.size() > 0 ? ((CATCellTitle) linetitles.elementAt(0)).getSize().width : minwidth;
		if(fromline != toline){
			if(masterSheet!=null)
				pos1 = masterSheet.linesMapping.elementAt(fromline);
			else pos1 = linesMapping.elementAt(fromline);
			celltree = (CATCellTitle) (linetitles.elementAt(pos1));
			bouds.y = celltree.getBounds().y + celltree.getSize().height;
		}
		else if( fromline > 0){
			if(masterSheet!=null)
				pos1 = masterSheet.linesMapping.elementAt(fromline - 1);
			else 	pos1 = linesMapping.elementAt(fromline - 1);
			celltree = (CATCellTitle) (linetitles.elementAt(pos1));
			bouds.y = celltree.getBounds().y + celltree.getSize().height;
		}
		else bouds.y = 0;
	int lineSize = 0;
		if(masterSheet !=null)
		 		lineSize =masterSheet.linesMapping.size();
         else lineSize = linesMapping.size();               
		if(treePositionInSheet != -1) v = getColumn(treePositionInSheet);
		for(int k = toline; k < lineSize; k++ ){
			if(masterSheet!=null)
				pos = masterSheet.linesMapping.elementAt(k);
			else	pos = linesMapping.elementAt(k);
			celltree = (CATCellTitle) (linetitles.elementAt(pos));
			bouds.width=width;
			bouds.height=celltree.getSize().height;
			celltree.setBounds(bouds);
			if(v != null) {
				Cell cell = ((Cell) v.elementAt(pos));
				cell.setBounds(cell.getBounds().x,bouds.y,cell.getBounds().width,bouds.height);
			}
			bouds.y += bouds.height;
		}
		if (refresh) refreshViews(); 

	}

/*
	Add the column cell to the columnHeader.
	@param index the serial index of the column.
*/		
	public void addColumnInGraph(int index){
		// Places one column title right after the previous display title, with the first title's
		// height.
		Rectangle bouds;
		int height = columntitles.size() > 0 ? ((CATCellTitle) columntitles.elementAt(0)).getSize().height : 0;
	int comp = columnsMapping.elementAt(index);
		CATCellTitle celltree = (CATCellTitle) columntitles.elementAt(comp);

        	bouds = new Rectangle(0, 0,celltree.getSize().width, height);
        if(index > 0){
	    	CATCellTitle celllast;
			comp = columnsMapping.elementAt(index-1);
			celllast = (CATCellTitle) (columntitles.elementAt(comp));
            bouds.x = celllast.getBounds().x + celllast.getSize().width;
        }
        celltree.setBounds(bouds);
        updateWidthInViews();
	}
	
	/**
	 * Relays every display column from x 0 with the first title's height.
	 */
	public void repaintTitleInColumn(){
	    Rectangle bouds = new Rectangle(0, 0, 0, 0);
	    int comp;
	    int size = columnsMapping.size();
	bouds.height = columntitles.size() > 0 ? ((CATCellTitle) columntitles.elementAt(0)).getSize().height : 0;
            CATCellTitle celltree;
	    for(int i=0; i < size; i++){
	    	comp= columnsMapping.elementAt(i);
	    	celltree = (CATCellTitle) columntitles.elementAt(comp);
	   		bouds.width = celltree.getSize().width;
	    	celltree.setBounds(bouds);
	    	bouds.x += bouds.width;
		}
		refreshViews();
	}

	public Dimension getMinimumSize() {
		// Returns the same static instance to every sheet.
		synchronized (getTreeLock()) {
    	    if (MIN_SIZE == null) {
		        MIN_SIZE = new Dimension(80,80);
			}
			return MIN_SIZE;
        }
   }

	public Dimension getPreferredSize() {
		synchronized (getTreeLock()) {
			if (PREF_SIZE == null) {
		        PREF_SIZE = new Dimension(150,200);
			}
			return PREF_SIZE;
        }
	}

	/**
	 * Setting the size or bounds also makes it the preferred size.
	 */
	public void setSize(Dimension size) {
    	super.setSize(size);
		setPreferredSize(size);
	}

	public void setPreferredSize(Dimension d){
	    setPreferredSize(d.width,d.height);
	}

	/**
	 * Changes the instance already returned by getPreferredSize instead of replacing it.
	 */
	public void setPreferredSize(int width,int height){
		if (PREF_SIZE == null) {
			PREF_SIZE = new Dimension(width,height);
		}
		else {
	    	PREF_SIZE.width = width;
	    	PREF_SIZE.height = height;
		}
	}

	public void setBounds(int x,int y,int width,int height) {
    	super.setBounds(x,y,width,height);
		setPreferredSize(width,height);
	}
	
    //
    // Handle the Viewport's changing: the scrollbars are recomputed.
	
    protected class ViewportListener implements ChangeListener, Serializable {
        /**
         * Runs whenever the workzone viewport changes size or position.
         */
        public void stateChanged(ChangeEvent e) {
        	Computescroll();
	    }
    }
   
   /**
    * Horizontal scrollbar.
    */ 
    public void valuateHorizontalScroll(){
	  // Clamps the view x to 0 through view width minus extent, returns if the bar already
	  // matches, hides the bar when content fits, else sets value, extent, 0 and maximum. View
	  // 500, extent 300, x 250 gives values 200, 300, 0, 500.
	  if(isDisableHorizontalScroll()) return;
      if(myView != null){
	            Dimension viewsize = myView.getExtentSize();	
		   	Dimension viewsSize = myView.getViewSize();
	      	Point vcor = myView.getViewPosition();

	      if(scrollhorizontal != null){
	          int vvwidth = viewsize.width;
		  int vvswidth = viewsSize.width;	          
		  int position = Math.max(0,Math.min(vcor.x,vvswidth-vvwidth));
		  if(vvswidth == scrollhorizontal.getModel().getMaximum() && 
		     position == scrollhorizontal.getModel().getValue() && 
		     vvwidth == scrollhorizontal.getModel().getExtent()) return;

		  if(vvswidth-vvwidth<=0){
		    scrollhorizontal.setVisible(false); scrollhorizontalVisible=false;
		    // When the horizontal bar hides, the related sheet's vertical bar is brought to this
		    // view's y.
		    synchronizeVerticalViews();
		  }
		   
		  else{
		    if(!scrollhorizontalVisible) scrollhorizontal.setVisible(true);
		    scrollhorizontal.setUnitIncrement(30); scrollhorizontal.setBlockIncrement(60);
		    scrollhorizontal.setValues(position,vvwidth,0,vvswidth);
		  }
	      }
   	  }
   }
   
   /**
    * Vertical scrollbar.
    */ 
    public void valuateVerticalScroll(){
      // Vertical counterpart of valuateHorizontalScroll with unit 30 and block 60.
      if(isDisableVerticalScroll()) return;
      if(myView != null){
			Dimension viewsize = myView.getExtentSize();	
	      	Dimension viewsSize = myView.getViewSize();
     	
	      	Point vcor = myView.getViewPosition();	

	      	if(scrollvertical != null){
		  int vvheight = viewsize.height;
	          int vvsheight = viewsSize.height;
		  int position = Math.max(0,Math.min(vcor.y,vvsheight-vvheight));
		  if(vvsheight == scrollvertical.getModel().getMaximum() &&
		     position == scrollvertical.getModel().getValue() &&
		     vvheight == scrollvertical.getModel().getExtent()) return;

		  if(vvsheight-vvheight<=0){	
		    scrollvertical.setVisible(false);scrollverticalVisible=false;
		  }
		  else{	
		    if(!scrollverticalVisible) scrollvertical.setVisible(true);	
		    scrollvertical.setValues(position,vvheight,0,vvsheight);	
		    scrollvertical.setUnitIncrement(30);scrollvertical.setBlockIncrement(60);
		  }
	       }
      }
   }

    /**
     * synchronize the vertical views of the child or the master
     */
    private final void synchronizeVerticalViews() {
       // Pushes this view's y into the active child's bar, or else the master's; that bar's
       // listener then moves the other sheet's views.
       if( actifChild !=null && actifChild.scrollvertical != null) { 
           if(this.myView.getViewPosition().y!= actifChild.myView.getViewPosition().y)
              actifChild.scrollvertical.setValue(this.myView.getViewPosition().y);
       } else if(masterSheet !=null && masterSheet.scrollvertical != null) {     
           if(this.myView.getViewPosition().y!= masterSheet.myView.getViewPosition().y)
         masterSheet.scrollvertical.setValue(this.myView.getViewPosition().y);
        }
    }
   /**
    * Horizontal and vertical scrollbars
    */ 
    public void Computescroll(){
      	valuateHorizontalScroll();
		valuateVerticalScroll();
    }

   /**
    * Sets the value of the vertical scrollbar.
    */ 
    public void updateVerticalScrollBar(int y){
		if(scrollvertical != null)
			scrollvertical.setValue(y);
    }

   /**
    * Moves the views vertically.
    * @param y the position of the scroll
    */ 
    public void updateVerticalScroll(int y){
     // Moves the workzone and line header to y, drives the master when its own vertical bar is
     // disabled, and fires "UpdateVerticalScroll".
     if(myView != null){
	  	Point vcor = myView.getViewPosition();
	  	vcor.y = y;
	  	myView.setViewPosition(vcor);
	  	
	  	Point lineheader = myLineHeader.getViewPosition();
	  	lineheader.y = y;
	  	myLineHeader.setViewPosition(lineheader);

	  	if (masterSheet !=null && masterSheet.isDisableVerticalScroll())
           masterSheet.updateVerticalScroll(y);
          firePropertyChange("UpdateVerticalScroll",null,new Integer(y));
     }
    }
   
   /**
    * Moves the views horizontally.
    */ 

    private void updateHorizontalScroll(int x){
		// Moves the workzone and column header to x, and the active child too when its own
		// horizontal bar is disabled.
		if(myView != null) {
			Point vcor = myView.getViewPosition();
			vcor.x = x;	
			myView.setViewPosition(vcor);

			Point column = myColumnHeader.getViewPosition();
			column.x = x;
			myColumnHeader.setViewPosition(column);
            if(actifChild != null) {
	         if(actifChild.isDisableHorizontalScroll())
                   actifChild.updateHorizontalScroll(x);
            }
		}
    }
    

	//Reset the translation table, the order will be that of sorter's sequence
	/**
	 * Resets the Sorting.
	 * @param	array	the line indexes in their new order
	 * @param	update	refreshes the table if true 
	 */
	public final void resetSort( Object[] array, boolean update ) {

		// Replaces linesMapping with the given physical rows in order and gives each title a
		// provisional y of 20 pixels per preceding non-zero row. Heights 20, 0, 20 give y 0, 20
		// and 20.
		int max = array.length;

			int nbremove = 0;
			int pos =0;
			linesMapping.removeAllElements();
			for  ( int i=0 ; i<max ; i++ ) {
				pos = ((Integer)array[i]).intValue();
			    	Rectangle bouds=new Rectangle(0, 0, 0, 0);
				CATCellTitle celltree;
			    	celltree = (CATCellTitle) (this.linetitles.elementAt(pos));
			    bouds = celltree.getBounds();
      				if(nbremove<=i)celltree.setBounds(bouds.x,(i-nbremove)*20,bouds.width,bouds.height);
      				if(celltree.getBounds().height == 0) nbremove++;
      				linesMapping.addElement(new Integer(pos));
	    }
		if(update) refresh(); 
	}
	
	public void Sort(int typeofsorting ){
 	  //if sort optimization works, exit this method
	  if(SortOptimized(typeofsorting)) return;
		if(treePositionInSheet == -1 ){
			trace.println("Error tree position in Table == -1 use setTreePosition");
			return;
		}
		
		int max = linesMapping.size();
		Vector nbcol = getColumn(treePositionInSheet);

		// create a comparator
		CellTreeComparator cell_TreeComparator =  new CellTreeComparator(typeofsorting);
		
		// Sort Elements in the order given by the comparator
		Vector currentCellTOsort = new Vector(0);
		int i,j;
		// Builds currentCellTOsort by inserting each tree cell before the first element the
		// comparator does not rank lower.
		for( i=0;i<max;i++){
	  	  CellTree ce = (CellTree)nbcol.elementAt(linesMapping.elementAt(i));
	  	  ce.setWeight(i);
	  	  j=0;
	  	while( j < currentCellTOsort.size() && cell_TreeComparator.compare(ce,(CellTree)currentCellTOsort.elementAt(j)) > 0 ){
	       	       j++;
	  	 }
	   	 currentCellTOsort.insertElementAt(ce,j);
		}


        
		Vector elements = new Vector();
		Vector sortedNodes = new Vector();

        for(i=0; i < max; i++)  {

	  	  CellTree ce = (CellTree)nbcol.elementAt(linesMapping.elementAt(i) );
	  	  ce.setWeight(i);

		  // determine all elements with same weight and where they were originally
		  j= elements.indexOf(ce);
		 if(j==-1) {
	  		elements.addElement(new Vector());
	  		sortedNodes.addElement(ce);
	    		((Vector)elements.elementAt(elements.size()-1)).addElement(new Integer(linesMapping.elementAt(i)));
		} else {
	    		((Vector)elements.elementAt(j)).addElement(new Integer(linesMapping.elementAt(i)));
        }

	  }

		long startSort=System.currentTimeMillis();
		for(i=0;i<max;i++){
	  	CellTree child = ((CellTree)nbcol.elementAt(linesMapping.elementAt(i)));
	  	child.setSorted(typeofsorting);
		}
        
		// Finding the relative position in Column
		// Regrouping Elements with the same key to together
		Object[] linesIn2Sorted = new Object[max];
	  	for(i=0; i<columns.size();i--, i++){
        
       		int res = sortedNodes.indexOf( currentCellTOsort.elementAt(i));
       		Vector sub_elements = (Vector)elements.elementAt(res);
       		max= sub_elements.size();	
     	for(j=0; j < max; j++){
				linesIn2Sorted[i]= sub_elements.elementAt(j);	    	
				i++;
    		} 
 
		}
              
		int maxSorter = linesIn2Sorted.length;
		Rectangle bouds=new Rectangle(0, 0, 0, 0);
		// save element where filter occurs in order to set the new Y position
		CATCellTitle celltree;

    	// Rebuilds the mapping with the same provisional y rule as resetSort.
    	linesMapping.removeAllElements();
		int nbremove = 0;
		int pos =0;
		for  ( int i1=0 ; i1<maxSorter ; i1++ ) {
			pos = ((Integer)linesIn2Sorted[i1]).intValue();

			celltree = (CATCellTitle) (this.linetitles.elementAt(pos));
			bouds = celltree.getBounds();
			if(nbremove <= i1)celltree.setBounds(bouds.x,(i1-nbremove)*20,bouds.width,bouds.height);
			if(celltree.getBounds().height == 0) nbremove++;
			linesMapping.addElement(new Integer(pos));
		}

		updateHeight();
		refresh(); 
	}


    /**
    * to receive custo Mouse events
    */

  public void mouseReleased(MouseEvent e) {
     	// After a column resize drag, fires "TitleColumn_Widthdragged" with the whole column title
     	// vector.
     	if(e.getSource() == (Object) angle) return;

		if(TitleColumnDragged != null)
			firePropertyChange("TitleColumn_Widthdragged",null,columntitles);
  }
  
  public void mouseClicked(MouseEvent e){
  	 
  	 // Takes focus, then dispatches by source; clicks on the corner are ignored here since
  	 // mousePressed handles it.
  	 requestFocus();
	 if(e.getSource() == (Object) angle){
  	 	return;
	 }

    if (e.getSource() == (Object) columnHeader) {
	  mouseClickedOnColumnHeader(e);
  	}
  	else	if (e.getSource() == (Object) lineHeader) {
                mouseClickedOnLineHeader(e);
     	}
  	else	{
                mouseClickedOnWorkzoneHeader(e);
     	}
  }

	private final void mouseClickedOnColumnHeader(MouseEvent e) {
	   // A right click is recognised as a popup trigger or modifiers exactly BUTTON3_MASK, so a
	   // right click with a modifier key held does not count.
	   if(e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK){
	   	int x =  e.getX();
	   	if(!disableColumnView) x += angle.getSize().width;
	   	showColumnMenu(x - this.myView.getViewPosition().x	,e.getY());
	   }
	}

	private final void mouseClickedOnLineHeader(MouseEvent e) {
	   if (e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK) {
	   	int y =  e.getY();
	   	if(!disableColumnView) y += angle.getSize().height;
           	showLineMenu(e.getX(), y - myView.getViewPosition().y);
      	}
	}

    protected void mouseClickedOnWorkzoneHeader(MouseEvent e) {

	 // A right click on a selected cell shows the cell menu; a double click on a tree cell whose
	 // selectCellTree accepts the point fires "Double click".
	 if (e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK){
	   Point event=e.getPoint();
	   event.x += angle.getSize().width;
	   event.y += angle.getSize().height;
	   Point coord = getCellCoord(event);
        if(coord.x >= 0 && coord.y >= 0){ 
          Cell cell = getCell(coord.x,coord.y);
          
          if (cell.isSelected()) 
        	{
	   		int y = e.getY();
	    		if(!disableColumnView) y += angle.getSize().height;
	       int x = e.getX();
	      if(!disableColumnView) x += angle.getSize().width;
	      showCellMenu(x- myView.getViewPosition().x, y- myView.getViewPosition().y);
            }
        }
	}else	if(e.getClickCount() == 2){
           Point event=e.getPoint();
           event.x += angle.getSize().width;
           event.y += angle.getSize().height;
           Point coord = getCellCoord(event);
          Cell cell = getCell(coord.x,coord.y);
	  if(!(cell instanceof CellTree)) return;
          
          CellTree celltree = (CellTree) cell;
          if(celltree != null){
             if(celltree.selectCellTree(e.getPoint()) ){
            firePropertyChange("Double click",null,celltree);	
          }
           }
	} 

 }
 
  /**
   * Column and line resizes run only while a title was armed by mouseMoved.
   */
  public void mouseDragged(MouseEvent e) {
     	if(e.getSource() == (Object) angle) return;
    	     if (e.getSource() == (Object) columnHeader) {
      	if(TitleColumnDragged != null)
			   mouseDraggedOnColumnHeader(e);
		}
        else	if (e.getSource() == (Object) lineHeader) {
        if( TitleLineDragged !=null)
        mouseDraggedOnLineHeader(e);
        }             
        else mouseDraggedOnWorkzoneHeader(e);

     }
 
   protected void mouseDraggedOnWorkzoneHeader(MouseEvent e) {
    // Odd drag events record y; even ones scroll 30 pixels up, or down when the mouse moved down;
    // with no own vertical bar the active child's bar is driven.
    if ( !tempMouseMove)  { tempMouseY = e.getY(); tempMouseMove=true;}
else {  tempMouseMove=false;
if (isDisableVerticalScroll()){
 if( actifChild !=null && !actifChild.isDisableVerticalScroll()){
  if(actifChild.scrollvertical.isVisible())
  {
  int  targetY = actifChild.scrollvertical.getValue() -30;
  if ( tempMouseY < e.getY()) targetY = actifChild.scrollvertical.getValue() +30;
  actifChild.scrollvertical.setValue(targetY);
 }
 }  
}else {
if (scrollvertical.isVisible())  {
int targetY = scrollvertical.getValue() -30;
if ( tempMouseY < e.getY()) targetY = scrollvertical.getValue() +30;
scrollvertical.setValue(targetY); 
}
}
}
}

    /**
     * New width is mouse x minus title x, at least 10; an editor in or left of the resized column
     * is closed, then columns are relaid from the next one.
     */
    protected void mouseDraggedOnColumnHeader(MouseEvent e) {
		int positionx =  e.getX();
 		Rectangle bouds = TitleColumnDragged.getBounds();
		bouds.width = positionx - bouds.x;
 		if(bouds.width < 10) bouds.width = 10;
 		TitleColumnDragged.setSize(bouds.width,bouds.height);
		if(myeditor != null)
		{
			if(myeditor.getColumnNumber()<=PointColumnDragged.x)
		removeEditor(true);
		}
		repaintResizeColumnTitle(PointColumnDragged.x,PointColumnDragged.x+1);
   }

    /**
     * Height is mouse y minus title y, at least 10; rows are relaid from the next one.
     */
    protected void mouseDraggedOnLineHeader(MouseEvent e) {
     		int positiony = e.getY();
     		Rectangle bouds = TitleLineDragged.getBounds();
     		bouds.height = positiony - bouds.y;
     		if(bouds.height < 10) bouds.height = 10;
     		TitleLineDragged.setSize(bouds.width,bouds.height);
     		repaintResizeLineTitle(PointLineDragged.y,PointLineDragged.y+1);
      }

  public void mouseMoved(MouseEvent e) {
  	 if(e.getSource() == (Object) angle){
			return;
  		}	

    // Fixed column or line titles cannot be resized, so hovering them only resets the cursor.
    if (e.getSource() == (Object) columnHeader && !titleColumnfixed) {
        	mouseMovedOnColumnHeader(e);
  	}
  	else if (e.getSource() == (Object) lineHeader && !titleLinefixed) {
        	mouseMovedOnLineHeader(e);
     	}
        else reinitializeCursor();

  }

    /**
     * Arms a column resize when the mouse is within 8 pixels of a resizable title's right edge.
     * Title x 0, width 100 and corner 20 put the edge at 120, armed for x 112 to 128.
     */
    protected void mouseMovedOnColumnHeader(MouseEvent e){
    
			final int Marge = 8;
			
			int x = e.getX()+angle.getSize().width;
			Point ptest = e.getPoint();
			ptest.x = x;
			Point coord = getCellCoordOnColumn(ptest);
			
			if(coord.x >= 0){
		 		CATCellTitle cellTitle = (CATCellTitle) columntitles.elementAt(coord.x); 				
		 		int size = cellTitle.getBounds().x + cellTitle.getBounds().width + angle.getSize().width;
					
				if(x >= size - Marge  && x <= size + Marge && cellTitle.canResizeTitle()){
					TitleLineDragged = null;
		    		TitleColumnDragged=cellTitle;
	    			PointColumnDragged.x = columnsMapping.indexOf(new Integer(coord.x));
	    			if(resizeCursorActif != 0){
	    				reinitializeCursor();
	    				columnHeader.setCursor(E_resizeCursor);
				    	resizeCursorActif = 0;
	    			}
				} else reinitializeCursor();				
			} else reinitializeCursor();		
    }

    protected void mouseMovedOnLineHeader(MouseEvent e){
			// Same as the column case with a 5 pixel margin at the bottom edge.
			final int Marge = 5;
			
			int y = e.getY() + angle.getSize().height;
			Point ptest = e.getPoint();
			ptest.y= y;
			Point coord = getCellCoordOnLine(ptest);
		
			if(coord.y >= 0){
		 		CATCellTitle cellTitle = (CATCellTitle) linetitles.elementAt(coord.y); 
    				
		 		int size = cellTitle.getBounds().y + cellTitle.getBounds().height + angle.getSize().height;	
		 		    	
				if(y >= size - Marge  && y <= size + Marge){
				    TitleColumnDragged = null;
		    		TitleLineDragged = cellTitle;	
		    		if(masterSheet!=null)
		    		    PointLineDragged.y = masterSheet.linesMapping.indexOf(new Integer(coord.y));
		    		else			
		    			PointLineDragged.y = linesMapping.indexOf(new Integer(coord.y));
	    		   	if(resizeCursorActif != 1){
	    				reinitializeCursor();
	    				lineHeader.setCursor(S_resizeCursor);
				    	resizeCursorActif = 1;
	    			 }
				} else  reinitializeCursor();				
			} else  reinitializeCursor();		
    }

	/**
	 * Disarms any resize and restores the default cursor on the header that had the resize cursor.
	 */
	private void reinitializeCursor(){
		TitleColumnDragged = null;
		TitleLineDragged = null;
		
		if(resizeCursorActif == -1) return;

	    switch(resizeCursorActif){
	    case 1: lineHeader.setCursor(defaultCursor); break;
		case 0: columnHeader.setCursor(defaultCursor);break;
	    }
    	resizeCursorActif = -1;
	}


	//name and x+y are the parameters to show the menu in correct location
    public void showLineMenu(JPopupMenu menu,int x, int y){
    	// Shows the caller's menu only while none of the three stored popups is set.
    	trace.println("CATTableTree - showLineMenu(customMenu, x, y)");
        if(JPopupLine != null){
        	trace.println("Impossible there is a JPopupMenu on line");
       		return;
        }
	    if(JPopupColumn != null){
    		trace.println("Impossible there is a JPopupMenu on column");
       		return;
        }

    	if (JPopupCell != null) {
    		trace.println("Impossible there is a JPopupMenu on cell");
       		return;
       }

		VpmUtilities.showPopupMenuInScreen(menu,this,x,y);
    }
    
   /**
    * Displays the popup of line menu locate at x-coordinate and y-coordinate
    * @param x the x-coordinate
    * @param y the y-coordinate
    */ 
    public void showLineMenu(int x, int y){

      	// Rebuilds the line popup from its name on each call so listeners can refill it.
      	trace.println("CATTableTree - showLineMenu(x, y)");        
		if (modeLineSelected && selection.size() == 0 ) return;
		
      	if(s_JPopupLine != null && s_JPopupLine.length() > 0 ){
			JPopupLine = buildJPopupMenu(s_JPopupLine);
			showJPopupMenu(x,y);
     	}
   }
    
   /**
    * Displays the popup of column menu locate at x-coordinate and y-coordinate
    * @param x the x-coordinate
    * @param y the y-coordinate
    */  
    private void showColumnMenu(int x, int y) {
       	
        trace.println("CATTableTree - showColumnMenu(x, y)");
        if ( (s_JPopupColumn != null) && (s_JPopupColumn.length() > 0) ) {

		JPopupColumn = buildJPopupMenu(s_JPopupColumn);
                
        VpmUtilities.showPopupMenuInScreen(JPopupColumn,this,x,y);
		}
    }
    
   /**
    * Displays the popup of cell menu locate at x-coordinate and y-coordinate
    * @param x the x-coordinate
    * @param y the y-coordinate
    */   
    private void showCellMenu(int x, int y){
    	
       	trace.println("CATTableTree - showCellMenu(x, y)");
		if (JPopupCell != null) 
       		trace.println("CATTableTree - showCellMenu() - current popup: "+JPopupCell.getLabel());
		else
			trace.println("CATTableTree - showCellMenu() - current popup is null.");
		trace.println("CATTableTree - showCellMenu() - popup needed: "+s_JPopupCell);
		if (s_JPopupCell != null && s_JPopupCell.length() > 0 ) {
			JPopupCell = buildJPopupMenu(s_JPopupCell);
            VpmUtilities.showPopupMenuInScreen(JPopupCell,this,x,y);
		}
    }

   /**
    * Displays the popup of the current menu
    */    
    private void showJPopupMenu(int x, int y){

    	trace.println("CATTableTree - showJPopupMenu()");
        VpmUtilities.showPopupMenuInScreen(JPopupLine,this,x,y);
    }


	
   /**
    * Returns the index of corresponding cell found from specific column 
    * @param filter the string to be found
    * @param startLine the index of the line to start the find method
    * @param column the index of the desired column
    */ 

    public int findIn(String filter,int startLine,int column){
		return findIn(filter,startLine,column,false,false);
	}

     /**
     * Extended research method: the line found is also selected.
     * @param filter the string to be found, a leading or trailing '*' is a wildcard
     * @param startLine the index of the line to start the find method
     * @param column the index of the desired column
     * @param additive if set to true allows multi-selection (&-connection)
     * @param refreshed if set to true the cell values are not lowercased
     */ 
    public int findIn(String filter,int startLine,int column, boolean additive, boolean refreshed){
        	// A leading or trailing star is stripped and selects the match type: 1 trailing, 2
        	// leading, 3 both, 0 none; "*abc*" becomes "abc" with type 3. Searches display
        	// positions after startLine and returns the matching position or -1.
        	int index = -1;
        
    	int j = 0;	
    	Vector v = (Vector) columns.elementAt(column);
       	boolean find = false;
       	int type=0;
       	
		String value = "";
		String filter_value = filter;

       	int size = filter_value.length();
		boolean start_with = filter_value.startsWith("*");
		boolean end_with = filter_value.endsWith("*");

		if(start_with && end_with) {
			// A lone "*" is both start and end and becomes empty.
			if(size < 2)  filter_value = "";
			else  filter_value = filter_value.substring(1,size-1);
	  		type=3;
		}
		else if (end_with) {
	      
	     	if(size == 1) filter_value = "";
	     	else  filter_value = filter_value.substring(0,size-1);
	      	type=1;
		}
		else if (start_with) {
	
	     if(size == 1) filter_value = "";
	     else filter_value=filter_value.substring(1,size);
	  	type=2;


		}

	 	int linesMappingSize = 0;
         if(masterSheet !=null)
		 		linesMappingSize =masterSheet.linesMapping.size();
         else linesMappingSize = linesMapping.size();              
       	// A child walks the master's display order.
       	for(int i = startLine + 1; i < linesMappingSize && !find;i++){
			if(masterSheet !=null)
		 		j = masterSheet.linesMapping.elementAt(i);
			else j = linesMapping.elementAt(i);			
		
			CATCell cell =(CATCell)v.elementAt(j);
			// List cells, attribute type 5, test each of their values; other cells test their
			// string form.
			switch (cell.getAttributType()) {
  		        case 5 : // list cell: every value is tested
                          Object[] values = ((CATCellList)cell).getValues();
                          for(int t=0;t< values.length && !find;t++) {
  			     value = values[t].toString();
					 // Only the cell value is lowercased, the filter is used as given.
					 if(!refreshed) value = value.toLowerCase();
				   find = VpmUtilities.isInFilter(value, filter_value, type);
					if(find)
			  			index =i;
                          }
 					break;
  				default :
  			    	value = cell.toString();
					if(!refreshed) value = value.toLowerCase();
					find = VpmUtilities.isInFilter(value, filter_value, type);	
					if(find)
			  			index =i;			
			  	break;
			}
		}
		// j is the physical row of the match since the loop stops on it; the row is selected only
		// when its title is not already selected.
		if(find) {  // Only if row is not selected, since we don't want to treat
			// additivly the children deploying them
			if(!((CATCellTitle) linetitles.elementAt(j)).isSelected())
				operateSelection(new Point(0,j) ,additive,false);
		}
        return index;
	}

   /**
    * mouse pressed event, for components:
    * CATCellCorner
    * the column header
    * the line header
    * the workzone
    */ 
    public void mousePressed(MouseEvent e) {
        	// A corner press toggles the corner and is consumed.
        	if(e.getSource() == (Object) angle) { 
	  		selectCorner();
	  		e.consume();
	  		return;
			}  	  
    	    if (e.getSource() == (Object) columnHeader) {	
	  			mousePressedOnColumnHeader(e);
    	    }
    	    else	if (e.getSource() == (Object) lineHeader) {
        		mousePressedOnLineHeader(e);
    	     }
	        else mousePressedOnWorkzoneHeader(e);
				
            
    }

	/**
	 * Toggles the corner between heights 25 and 50, applies it to the children, and resizes the
	 * views of this sheet and the active child.
	 */
	private final void selectCorner(){
  		angle.setSelected(!angle.isSelected());
  		
  		int height = 25;
  		if(angle.isSelected()){
   			height = 50;
  		}
			
  		angle.setSize(20,height);
  		if(childTable != null){
   			int childs = childTable.size();
  	 		for(int x = 0; x < childs; x++){
  	    	 	((CATTableTree) childTable.elementAt(x)).angle.setSize(20,height);
  			}
		}

          updateHeightInViews();
  		updateWidthInViews();
  		
  		if (actifChild != null){
  	 		actifChild.updateHeightInViews();	
  	 		actifChild.updateWidthInViews();
		}  		
	}
      
    protected void mousePressedOnColumnHeader(MouseEvent e) {
        boolean temp = e.isControlDown();
        boolean temp1 = e.isShiftDown();
       	// Ctrl adds and Shift selects a range, only when multiple selection is on.
       	boolean add = (temp & isMultiSelect());
       	boolean modeIncrement = (temp1 & isMultiSelect());
       	Point event=e.getPoint();
		event.x += angle.getSize().width;
        Point coord = getCellCoordOnColumn(event);

		// A double click on an armed edge sizes that display column to its content and fires
		// "TitleColumn_PreferredSize".
		if(e.getClickCount() == 2 && TitleColumnDragged != null){
			preferredwidth(PointColumnDragged.x); 
			firePropertyChange("TitleColumn_PreferredSize",null,new Integer(PointColumnDragged.x));

		}
        else	if(coord.x >= 0){
            CATCellTitle celltitle = (CATCellTitle) columntitles.elementAt(coord.x);
            // Acts on a left press, or on a right press over an unselected title; a right press on
            // a selected title is left to the popup.
            if(( (e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK) && (!celltitle.isSelected()) )|| ( (!e.isPopupTrigger() && e.getModifiers() != InputEvent.BUTTON3_MASK) )){
				celltitle.clicOnCell();
                //  selects the column only in COLUMN selection mode, otherwise sorts
	       		if(selectiontype == COLUMN && selectable) operateSelection(coord,add,modeIncrement);
				else if(celltitle.isSorted()){
		 				Sort(1);
				}
	      	}
        }else{
			event=e.getPoint();
			event.x += angle.getSize().width;
			// A press outside the titles is tested against the macro strip, and a hit on a macro's
			// run area runs it for that physical column.
			coord = getCellMacroOnColumn(event);
			if(coord.x >= 0){
				CATCellMacro cellmacro = ((CATCellMacro) macrostitles.elementAt(coord.x));
				if(cellmacro.isRunMacro(e.getPoint())){
					cellmacro.runMacro(coord.x);

          	columnHeader.repaint();
		 		}
            }
		}        
    }

    /**
     * Line-title counterpart of the column press, selecting only in LINE mode.
     */
    protected void mousePressedOnLineHeader(MouseEvent e) {

        boolean temp = e.isControlDown();
        boolean temp1 = e.isShiftDown();
       	boolean add = (temp & isMultiSelect());
       	boolean modeIncrement = (temp1 & isMultiSelect());
       	Point event=e.getPoint();
		event.y += angle.getSize().height;
        Point coord = getCellCoordOnLine(event);
        
    	if(coord.y >= 0){
    		CATCellTitle celltitle = (CATCellTitle) linetitles.elementAt(coord.y);
            if(( (e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK) && (!celltitle.isSelected()) )|| ( (!e.isPopupTrigger() && e.getModifiers() != InputEvent.BUTTON3_MASK) )){
				celltitle.clicOnCell();
                //  only if LINE SELECTION
	       		if(selectiontype == LINE && selectable) operateSelection(coord,add,modeIncrement);
	      	}
        }
       
    }
    
    protected void mousePressedOnWorkzoneHeader(MouseEvent e) {

        boolean temp = e.isControlDown();
        
	        // the middle mouse button also adds to the selection
        if(e.getButton() == MouseEvent.BUTTON2) {
		temp=true;
		trace.println("Middle mouse button clicked, Setting multisel = true ");
			}
			
        boolean temp1 = e.isShiftDown();
       	boolean add = (temp & isMultiSelect());
       	boolean modeIncrement = (temp1 & isMultiSelect());
       	Point event=e.getPoint();
		event.x += angle.getSize().width;
		event.y += angle.getSize().height;
        Point coord = getCellCoord(event);
        
          // A press outside any cell clears the selection here and in the master or, for a master,
          // in its children.
          if (! (coord.x >= 0 && coord.y >= 0)){
            unselectAll();
            if (masterSheet != null)
               masterSheet.unselectAll();
            else if (childTable  != null) {
              int childs = childTable.size();
              for(int x = 0; x < childs; x++){
           	 ((CATTableTree) childTable.elementAt(x)).unselectAll();
        }
     } 

}
	 else{
    clickOnThisCell = getCell(coord.x,coord.y);
     
    if(clickOnThisCell != null){

	  boolean popup_trigger = false;
                          
          if(e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK) popup_trigger = true;
	
	// A right press on a selected cell keeps the selection so the click handler can show the cell
	// menu.
	if(popup_trigger && clickOnThisCell.isSelected()) return;    
 
    boolean click_on_cell = true;
    // On a tree cell, selectCellTree false means the press hit the expander, which opens to
    // myExpandDepth and fires "ExpandOrCollapseCell" unless expansion is disallowed.
    if(clickOnThisCell instanceof CellTree && ( !popup_trigger || !clickOnThisCell.isSelected() ) ){ 
    		click_on_cell = ((CellTree) clickOnThisCell).selectCellTree(e.getPoint());
    		if(!click_on_cell){	
    			if(!isExpansionAllowed) return;
    			((CellTree) clickOnThisCell).openCellTree(myExpandDepth);
	    	 	      firePropertyChange("ExpandOrCollapseCell",new Integer(myExpandDepth),clickOnThisCell);
    		}
	}

	if(click_on_cell){ 
    		
    		if(clickOnThisCell instanceof CATCellList){	

		      // On a list cell's arrow, a left press opens the list editor when the list opens and
		      // closes any editor otherwise.
		      if(((CATCellList) clickOnThisCell).selectArrow(e.getPoint())  && !popup_trigger){
  
		      if(((CATCellList) clickOnThisCell).openList()){

		      	showEditor();
		      		
		      } else {
		      		removeEditor();
		      		
		      }
		      	
		      } else {		      

		      operateSelection(coord,add,modeIncrement);

		      }
       				
    		} else {

	    		if(popup_trigger && clickOnThisCell.isSelected()){

	    		operateSelection(coord,add,modeIncrement);

	    		} else if(clickOnThisCell.isSelected() && clickOnThisCell.isEditable()){
	    			if(clickOnThisCell instanceof CATCellString){
			    		showEditor();
	    			}
		    }
	    	else {
  
	    		operateSelection(coord,add,modeIncrement);

		    }
	    }
      }
    }
 }

    
  }

  /**
   * Finds each tree cell's physical row from its y and applies doSelection without events, then
   * fires one "Selection" and "LostSelection" pair; returns whether any row was found.
   */
  public boolean operateSelection(CellTree[] celltrees, boolean selection, boolean modeIncrement){
  	  boolean selected = false;
      int size = celltrees.length;
	  Point coord = new Point(0,0);
      for(int i=0;i<size;i++){
      		coord.x = 0;
      		coord.y = ((Cell) celltrees[i]).getBounds().y + angle.getSize().height;

      		coord = getCellCoordOnLine(coord); 
         	
      		if(coord.y != -1){
      	 		doSelection(coord,selection,modeIncrement);
      	 		selected = true;
      		}
       }
	    firePropertyChange("Selection",Currentselection,Currentselection = new Selection(selectiontype,this.selection,selectiontitle));
           firePropertyChange("LostSelection",Currentselection,new Selection(selectiontype,lostSelections,null));

	   workzone.repaint();
	   
		if(selectiontype == LINE) lineHeader.repaint();
	    else columnHeader.repaint();	   

		return selected;
	}

  
  /**
   * In LINE mode a Shift range deselects everything and selects each display position from
   * MinSelection to MaxSelection through the master when there is one; otherwise selects, or
   * deselects only a row other than the one chosen alone.
   */
  private final void doSelection(Point coord, boolean selection, boolean modeIncrement){
           if(selectiontype == LINE && selectable){
             putMinMaxSelection(coord.y,selection,modeIncrement);
             if(modeIncrement){
               deselectSelection();
               for(int l = MinSelection ; l <= MaxSelection; l++){
		              if(masterSheet == null) doSelect(LINE,linesMapping.elementAt(l),true);
		              else masterSheet.doSelect(LINE,masterSheet.linesMapping.elementAt(l),true);
               }  
             }
	     else if (selection || !(noLineSelected == coord.y)) {
		      if(masterSheet == null) doSelect(LINE,coord.y,selection);
	              else masterSheet.doSelect(LINE,coord.y,selection);
	     }

    		} 
	        else if(selectiontype == COLUMN && selectable) doSelect(COLUMN,coord.x,selection);
	 	}

    /**
     * Same steps as select without events or repaint, plus an undo of the title toggle when a row
     * or column holds a hidden cell.
     */
    private final void doSelect(int type,int raw,boolean add){

        if(type == LINE && noLineSelected == raw && !add) return;
        lostSelections.removeAllElements();
	if(!add || (type != SelectionMode) ) unselectAll(false,false);  // deselect everything if not multiselect
        removeEditor();
        SelectionMode = type;
        boolean change = true;
        Vector v;
        
        if(type == LINE && raw < lines.size()){
        	CATCellTitle celltitle = (CATCellTitle) linetitles.elementAt(raw);
        	v = (Vector) lines.elementAt(raw);
        	change = selectatitle(celltitle);	
		if(!add)	noLineSelected = raw;
		else  noLineSelected = -1;
        }
        else{
        	if(type == COLUMN && raw < columns.size()){
        		CATCellTitle celltitle = (CATCellTitle) columntitles.elementAt(raw);
            	v = (Vector) columns.elementAt(raw);
            	change = selectatitle(celltitle);
        	}
        	else{
        		v = new Vector();
        	}
        }
        int nbCell = v.size();
	int cpt = nbCell + 1;
	boolean visibleColumn = true;
	// A single hidden cell makes the whole row or column count as hidden.
	for(int i1=0;i1<nbCell;i1++){
		Cell cellVisible =  (Cell) v.elementAt(i1);
		visibleColumn = ((visibleColumn) && (cellVisible.isVisible()));
	}
	
	// a row or column with hidden cells is not selected: the title selection is undone
	if(!visibleColumn && change){
	
           if(type == LINE && raw < lines.size()){
        	CATCellTitle celltitle = (CATCellTitle) linetitles.elementAt(raw);
        	change = selectatitle(celltitle);	
		} else {
		
			if(type == COLUMN && raw < columns.size()){
				CATCellTitle celltitle = (CATCellTitle) columntitles.elementAt(raw);
				change = selectatitle(celltitle);
			}
		}
	}
	
   		while(--cpt > 0){
   			Cell cell =  (Cell) v.elementAt(nbCell-cpt); 
   			cell.setSelected(change);
   			if(change){
	   			selection.addElement(cell);
   			} else {
   				lostSelections.addElement(cell);
        			selection.removeElement(cell);
        		}
   		}

 		if (childTable  != null && propagateOnChildren){
		   for(int i=0; i< childTable.size(); i++) {
		  ((CATTableTree)childTable.elementAt(i)).doSelect(type, raw, add);
		}
	 

		}
     }

   public boolean isSelected(Cell cell) {
	if( selection == null || selection.size() ==0) return false;
	else return selection.contains(cell);
   }

    public boolean operateSelection(Cell cell, boolean selection, boolean modeIncrement){
    	return operateSelection(cell,selection,modeIncrement,true);
    }

 /**
  * Finds the cell's physical row from its y and applies the point form; false when no row matches.
  */
 public boolean operateSelection(Cell cell, boolean selection, boolean modeIncrement,boolean fire){
	boolean selected = false;
      	Point coord = getCellCoordOnLine(new Point(0,cell.getBounds().y + angle.getSize().height));
      		if(coord.y != -1){
      	 		operateSelection(coord,selection,modeIncrement,fire);
      	 		selected = true;
      		}
	return selected;
   	}

   	public boolean operateSelection(Point coord, boolean selection, boolean modeIncrement){
   		return operateSelection(coord,  selection,  modeIncrement ,true);
   }

  

    /**
     * coord.y is a physical row in LINE mode and coord.x a physical column in COLUMN mode; with
     * fire, events go out from this sheet and, in a child, also from the master.
     */
    public boolean operateSelection(Point coord, boolean selection, boolean modeIncrement,boolean fire){
    	boolean selected = false;
           if(selectiontype == LINE && selectable){
             putMinMaxSelection(coord.y,selection,modeIncrement);
             if(modeIncrement){
               deselectSelection();

               for(int l = MinSelection ; l <= MaxSelection; l++){
		              if(masterSheet == null) doSelect(LINE,linesMapping.elementAt(l),true);
		              else  masterSheet.doSelect(LINE,masterSheet.linesMapping.elementAt(l),true);                
		              selected = true;
               }  

             }
	    		 else if (selection || !(noLineSelected == coord.y)) {
			      if(masterSheet == null) doSelect(LINE,coord.y,selection);
		      	  else masterSheet.doSelect(LINE,coord.y,selection);        
		      	  selected = true;
	    		}
		        if(fire){
				firePropertyChange("Selection",Currentselection,Currentselection = new Selection(selectiontype,this.selection,selectiontitle));
		           firePropertyChange("LostSelection",Currentselection,new Selection(selectiontype,lostSelections,null));
		 	   if(masterSheet != null){
					// The master's event carries the master's selection vectors; the assignment
					// writes this sheet's Currentselection.
					masterSheet.firePropertyChange("Selection",masterSheet.Currentselection,Currentselection = new Selection(selectiontype,masterSheet.selection,selectiontitle));
					masterSheet.firePropertyChange("LostSelection",masterSheet.Currentselection,new Selection(selectiontype,masterSheet.lostSelections,null));
	 		   }
		        }
	    		} else if(selectiontype == COLUMN && selectable) {
			      // Column selection goes through select, which fires its own events and repaints.
			      select(COLUMN,coord.x,selection);
			      selected = true;
		        }

		   workzone.repaint();
		   
		   if(masterSheet!= null && masterSheet.workzone != null)
		   		masterSheet.workzone.repaint();
		   
		if(selectiontype == LINE) lineHeader.repaint();
	    	else columnHeader.repaint();				


   				
		return selected;
    }
    
  /**
   * Converts the physical row to a display position. With Shift and an anchor, the first extension
   * sets or swaps the range end, later ones widen it; without Shift the anchor moves. Anchor 3
   * then Shift at 7 gives 3 to 7, then Shift at 1 gives 1 to 7.
   */
  private final void putMinMaxSelection(int c, boolean selection, boolean modeIncrement){
	int index = indexLine(new Integer(c));
        if(MinSelection !=-1 && modeIncrement){
           if(MaxSelection ==-1){
              if(index > MinSelection)
                   MaxSelection = index;
              else {
                  MaxSelection = MinSelection;
                  MinSelection = index;
             }
           }
           else {
		// An inverted range is collapsed to the minimum before widening.
		if ( MinSelection > MaxSelection && MaxSelection > -1 ) MaxSelection = MinSelection;
              if(index > MaxSelection) MaxSelection = index;
		else if (index > -1 && index < MinSelection) MinSelection = index;
 
           }
        }
        else {
          MinSelection = index;
          if(!selection) MaxSelection = MinSelection;
        }
    
    }

  private final int indexLine(Integer c) {
    	int linesMappingSize = -1;
    	int linesMappingIndex = -1;
    	if( masterSheet!=null){
		linesMappingIndex = masterSheet.linesMapping.indexOf(c);
        }
        else linesMappingIndex = linesMapping.indexOf(c);
        return linesMappingIndex;
  }  
    public void mouseExited(MouseEvent e) {
    	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    
    }
    
   public void mouseEntered(MouseEvent e){
   }

   /**
    * An "EditorValue" change from the editor is re-fired as "UpdateEditor" with the editor as old
    * value; "Expand Depth" must carry an Integer.
    */
   public void propertyChange(PropertyChangeEvent e){
     if(e.getPropertyName().equals("EditorValue")){
      if(myeditor != null){
        firePropertyChange("UpdateEditor",myeditor,e.getNewValue());	
      }
     }else 
       if(e.getPropertyName().equals("Expand Depth")){
         myExpandDepth = ((Integer) e.getNewValue()).intValue();
       }
   }

/**
 * Closes a previous editor, uses the cell's own editor when it has one, else picks by attribute
 * type, then records the editor's display column and physical row.
 */
private void showEditor(){
   if(myeditor != null && myeditor.getCellParent() != null) removeEditor();

   if(((CATCell) clickOnThisCell).getEditor() != null) showEditor(((CATCell) clickOnThisCell).getEditor());
   else{

   switch(clickOnThisCell.getAttributType()){
   
   case 5 : // list cell

	showJListEditor();

   	break;

   case 3 : // combo cell
	
	showJComboBoxEditor();

   	break;

   default :

	showJTextFieldEditor();
   	break;
   	
   }
   }  
   
    if(myeditor != null){
 		Point coord = getCellCoord(new Point(clickOnThisCell.getBounds().x + angle.getSize().width,clickOnThisCell.getBounds().y + angle.getSize().height));    
		myeditor.setColumnNumber(columnsMapping.indexOf(new Integer(coord.x)));
		myeditor.setLineNumber(coord.y);          	  
   }

}

/**
 * The cell must be a CATCellString since its string seeds the editor text.
 */
private final void showEditor(editorInterface editor){
   this.myeditor = editor;
   this.myeditor.addPropertyChangeListener(this);
   myeditor.setCellParent(((CATCell) clickOnThisCell));

   myeditor.setText(((CATCellString) clickOnThisCell).getString());
   Rectangle bouds = clickOnThisCell.getBounds();
   Graphics g = workzone.getGraphics();

    myeditor.showEditor(bouds,workzone,g);
    workzone.repaint();
}

private void showJListEditor(){

   if(JListEditor == null) JListEditor = new ListEditor();

   JListEditor.setValues(((CATCellList) clickOnThisCell).getValues());

   // The modified flag is reset so removeEditor writes values back only after a change.
   JListEditor.resetModify();

   myeditor = JListEditor;
   myeditor.setCellParent(((CATCell) clickOnThisCell));
	
   Rectangle bouds = clickOnThisCell.getBounds();
   Graphics g = workzone.getGraphics();

   myeditor.showEditor(bouds,workzone,g);
   workzone.repaint();

}

private void showJComboBoxEditor(){

   if(JComboBoxEditor == null)JComboBoxEditor = new ComboBoxEditor();

   myeditor = JComboBoxEditor;
   myeditor.setCellParent(((CATCell) clickOnThisCell));

   // The item listener is removed while the text is set so the programmatic change does not reach
   // itemStateChanged, which closes the editor.
   JComboBoxEditor.removeItemListener(this);

   myeditor.setText(((CATCellString) clickOnThisCell).getString());

   JComboBoxEditor.addItemListener(this);

   Rectangle bouds = clickOnThisCell.getBounds();
   Graphics g = workzone.getGraphics();

   myeditor.showEditor(bouds,workzone,g);
}

private void showJTextFieldEditor(){

   if(JTextEditor == null){

   JTextEditor = new TextEditor();

   // The key listener is added once when the shared text editor is created, so Tab and Enter reach
   // keyPressed.
   JTextEditor.addKeyListener(this);
   }

   myeditor = JTextEditor;
   myeditor.setCellParent(((CATCell) clickOnThisCell));
   myeditor.setType(((CATCellString) clickOnThisCell).getAttributType());
   myeditor.setText(((CATCellString) clickOnThisCell).getString());
   Rectangle bouds = clickOnThisCell.getBounds();
   Graphics g = workzone.getGraphics();

   myeditor.showEditor(bouds,workzone,g);

}

public void removeEditor(){

  removeEditor(true);

}

/**
 * Hides the editor; with updateModel, a changed string or a modified list is written to the cell
 * and "Update cell" is fired; the editor is then detached.
 */
public void removeEditor(boolean updateModel){
	if(myeditor != null){
    	myeditor.hideEditor(workzone);
		CATCell cellparent =  myeditor.getCellParent();
		
		if(cellparent instanceof CATCellString){
			CATCellString thisCell = (CATCellString) cellparent;
			if(!thisCell.getString().equals(myeditor.getText()) && updateModel){
    			thisCell.setLabel(myeditor.getText());
     			firePropertyChange("Update cell",null,thisCell);
			}
		} else if(cellparent instanceof CATCellList) {
			CATCellList thisCellL = (CATCellList) cellparent;
			if(((ListEditor) myeditor).isModify() && updateModel) {
				thisCellL.setValues(((ListEditor) myeditor).getValues());
	     			firePropertyChange("Update cell",null,thisCellL);
			}
			thisCellL.setCloseArrow();
			workzone.repaint();
		}			
    	if(myeditor != null){
	    	myeditor.setCellParent(null);
	    	myeditor.removePropertyChangeListener(this);
    	}
		myeditor = null;
	}

}

   /**
    * Hides the editor when an item is selected in the combo box editor.
    */ 
   	public void itemStateChanged(ItemEvent e){
	  // Choosing an item in the combo editor closes it, which writes the choice back.
	  if(e.getStateChange() == ItemEvent.SELECTED) {removeEditor();workzone.repaint();}

	}

	public void keyPressed(KeyEvent e){

		if(e.getSource() instanceof TextEditor){

		if(e.getID() == KeyEvent.KEY_PRESSED){

		switch(e.getKeyCode()) {
		
		case KeyEvent.VK_TAB :

			// Tab moves from the edited cell to the next editable string cell in the same row and
			// stops after the last display column.
			CATCell editorcell =  myeditor.getCellParent();
			Cell nextcell = null;
			if(editorcell != null){
			
			Point coord = getCellCoord(new Point(editorcell.getBounds().x + angle.getSize().width,editorcell.getBounds().y + angle.getSize().height));
				boolean cont =false;
				// Each pass advances coord.x by one; the loop ends on an editable string cell or
				// when the column is unmapped or the last display column.
				while(!cont){	  
					nextcell =  getNextCell(coord.x,coord.y);
					coord =  new Point(coord.x+1,coord.y);
					if(nextcell != null && nextcell.isEditable() && nextcell instanceof CATCellString) cont=true;
					if(coord.x !=-1){
						int index = columnsMapping.indexOf(new Integer(coord.x));
						if(index ==-1|| index+1 >= columnsMapping.size()) cont = true;
					}
				}
				if(nextcell!= null && editorcell != nextcell){	

					clickOnThisCell = nextcell;
					// A cell with all-zero bounds has never been painted, so it is placed from its
					// column title and row title before the editor opens.
					if(clickOnThisCell.getBounds().width == 0 && 
					   clickOnThisCell.getBounds().x ==0 && 
					   clickOnThisCell.getBounds().y ==0        && 
					   clickOnThisCell.getBounds().height ==0 )   
					{
						int index = columnsMapping.elementAt(coord.x-1);
						CATCellTitle betweencell = (CATCellTitle) columntitles.elementAt(index);						
						int tempIndex = -1;
						Vector tVector = null;
						if(masterSheet !=null)
							tempIndex = masterSheet.linesMapping.elementAt(coord.y);
						else tempIndex = linesMapping.elementAt(coord.y);
						
						CATCellTitle celllast = null;   
						if(masterSheet !=null) 								
							celllast = (CATCellTitle) masterSheet.linetitles.elementAt(tempIndex);
						else celllast = (CATCellTitle) (linetitles.elementAt(tempIndex));
						
						 clickOnThisCell.setBounds(betweencell.getBounds().x,celllast.getBounds().y,betweencell.getBounds().width,celllast.getBounds().height);
					}	 
					
					if(clickOnThisCell instanceof CATCellString)showEditor();
		
					int groslon = clickOnThisCell.getBounds().x + clickOnThisCell.getBounds().width;
   					if(scrollhorizontal != null){
				 		Rectangle rect = workzone.getVisibleRect();
       	 		   		// Scrolls right so the new cell's right edge is visible: visible x 0,
       	 		   		// width 300 and edge 350 give value 50.
       	 		   		if(groslon > (rect.width + rect.x)){
			 	 	    	int testwidth = rect.x + (groslon-(rect.width+rect.x));           
         		 	 		scrollhorizontal.setValue(testwidth);	
       	 		   		}
    				}
    	 			e.consume();
				}
    	 	}
		break;

    	    // Enter closes the editor, writing its text back.
    	    case KeyEvent.VK_ENTER:  
				this.removeEditor();
    	    	workzone.repaint();
    	    break;
    	}
    	}
    	}
	                        
	}

	public void keyReleased(KeyEvent e){

	}
	
		public void keyTyped(KeyEvent e){

		}
			
  /**
   * Method for releasing the memory 
   */  
    
    public void removeAllListeners() {
      // Undoes the registrations made in the constructor and init; r_colWidths is static, so
      // clearing it drops received widths for every sheet.
      toolTipManager.unregisterComponent(workzone);
      Hookup.unsubscribe(this, "com.lanvebex.vpm.event.custoListener");
      Hookup.removePublisher(this);
      r_colWidths.clear();
      myView.remove(workzone);
      workzone.removeMouseMotionListener(this);
      workzone.removeMouseListener(this);
      workzone.removeKeyListener(this);      
      myColumnHeader.remove(this.columnHeader);
      columnHeader.removeMouseMotionListener(this);     
      columnHeader.removeMouseListener(this);      
      myLineHeader.remove(this.lineHeader);
      lineHeader.removeMouseMotionListener(this);
      lineHeader.removeMouseListener(this);
      if(scrollvertical!=null) scrollvertical.getModel().removeChangeListener(vsbListener);
      if(scrollhorizontal!=null) scrollhorizontal.getModel().removeChangeListener(hsbListener);      
      myView.removeChangeListener(viewportListener);
      
      int listSize =linetitles.size();      
      if(JTextEditor!=null) JTextEditor.removeKeyListener(this);
      
      angle.removeMouseListener(this);
      angle=null;
      macrostitles.removeAllElements();
    }
    
   /**
    * To create user's own popup menu
    */
    public synchronized void addContextualMenuListener(ContextualMenuListener l){
    // Listener registration and removal are synchronized on this sheet, matching the clone taken
    // in fireContextualEvent.
    if (CtxtMenuListeners == null) CtxtMenuListeners = new Vector(2);
	CtxtMenuListeners.addElement(l);
    }

    public boolean hasContextualMenuListener(){
	  if(CtxtMenuListeners == null || CtxtMenuListeners.size() == 0) return false; 
      else return true;
    }

    public synchronized void removeContextualMenuListener(ContextualMenuListener l){
	if (CtxtMenuListeners == null) return;

	CtxtMenuListeners.removeElement(l);

    }
    
  /**
   * Notifies the <code>ContextualMenuListeners</code>
   * that a contextual event occurs
   * Registered listeners are called with the given event
   * @param evt The event to be fired
   */

    public void fireContextualEvent(ContextualMenuEvent evt){
    	Vector list;
    	if (CtxtMenuListeners == null) return;
	  	synchronized (this){
        	// The list is copied under the lock so listeners can register or remove listeners
        	// during notification.
        	list = (Vector) CtxtMenuListeners.clone();
        }
        for (int i = 0; i < list.size(); i++){
            ((ContextualMenuListener)list.elementAt(i)).contextualMenuCreationAsked(evt);
        }
    }

    public int getLength(){
      // Counts visible cells of column 0 in display order.
      Vector linear = getMappingColumn(0);
      if(linear !=null) return linear.size();
      else return 0; 
    }

    public WorkzoneInterface getWorkzone(){
      return (WorkzoneInterface)workzone;
    }

    public Vector getTreeCells ( ) {
      // Visible cells of column 4 in display order.
      return getMappingColumn(4);  
    }

	/**
	 * Opens an unexpanded tree cell one level; returns true for any CellTree, false for null or
	 * another cell type.
	 */
	public boolean expand(Cell clickOnThisCell){
	  boolean collapsedOrExpandednode = false;
	  if(clickOnThisCell == null)  
	  { trace.println("WINRUNNER CATTableTree: Cell is null, not expanding.");
      return collapsedOrExpandednode;	  }
      if(!(clickOnThisCell instanceof CellTree)) 
       {
         trace.println("WINRUNNER CATTableTree: Cell is not a CellTree, not expanding.");
		 return collapsedOrExpandednode;
       }
	  CellTree cellTree = (CellTree)clickOnThisCell;
      if(!cellTree.isExpandedNode()){
        cellTree.openCellTree(1);
        collapsedOrExpandednode = true;
		trace.println("WINRUNNER CATTableTree: Cell was expanded.");
      }
      else
      {
        collapsedOrExpandednode = true;
		trace.println("WINRUNNER CATTableTree: Cell is already expanded, not expanding again, but still returning true.");
      }

      return collapsedOrExpandednode;
    }

	/**
	 * Calls openCellTree with 1 when the tree cell is expanded; returns true for any CellTree,
	 * false otherwise.
	 */
	public boolean collapse(Cell clickOnThisCell){
	  boolean collapsedOrExpandednode = false;
	  if(clickOnThisCell == null) 
	  { trace.println("WINRUNNER CATTableTree: Cell is null, not collapsing.");
      return collapsedOrExpandednode; }

      if(!(clickOnThisCell instanceof CellTree)) 
      { trace.println("WINRUNNER CATTableTree: Cell is not a CellTree, not collapsing.");
        return collapsedOrExpandednode; }

	  CellTree cellTree = (CellTree)clickOnThisCell;
      if(cellTree.isExpandedNode()){
        cellTree.openCellTree(1);
        collapsedOrExpandednode = true;
		trace.println("WINRUNNER CATTableTree: Cell was successfully collapsed.");
      }
      else
      {
        collapsedOrExpandednode = true;
		trace.println("WINRUNNER CATTableTree: Cell is already collapsed, not collapsing again, but still returning true.");
      }
      return collapsedOrExpandednode;
    }

    /**
     * Copies the tree cell's path into a Vector; empty for null, non-tree cells or a null path.
     */
    public Vector getPath(Cell cellTreePath){
      Vector pathvector = new Vector();
      if(cellTreePath != null  && (cellTreePath instanceof CellTree)){
        CellTree[] path = ((CellTree)cellTreePath).getCellTreePath();
        int length = (path == null? 0: path.length);
        for(int i = 0; i < length; i++){
          pathvector.addElement(path[i]);
        }
      }
      return pathvector;
    }

    public boolean isExpanded(Cell clickOnThisCell){
      boolean expanded = false;
      if(clickOnThisCell != null  && (clickOnThisCell instanceof CellTree))
      {
        expanded = ((CellTree)clickOnThisCell).isExpandedNode();
      }
      return expanded;
    }
    
    
	public boolean isVerticalScrollBarVisible() {
		
		return scrollvertical.isVisible();
	
	}
	
	public Integer getYCoordinate(int aLine){
		// Reads this sheet's own mapping, even in a child.
		int pos = linesMapping.elementAt(aLine);
		CATCellTitle c = (CATCellTitle) linetitles.elementAt(pos);
		Rectangle bouds = c.getBounds();
		return new Integer(bouds.y);
	}
	
		public void addcustoListener(custoListener n) {
  		if(listenerList == null) listenerList = new EventListenerList();

        listenerList.add(custoListener.class, n);
    	}

    	public void removecustoListener(custoListener n) {
        	listenerList.remove(custoListener.class, n);
    	}

    	/*
     	* Notify all listeners that have registered interest for
     	* notification on this event type.
     	* @see EventListenerList
     	*/
    	public void firecustoEvent(custoEvent e) {
        	// Guaranteed to return a non-null array
        	Object[] listeners = listenerList.getListenerList();
        	// The listener array holds class and listener pairs, so notification steps by two from
        	// the last pair.
        	trace.println("+++++++++ Listeners for custoEvents. Nb="+listeners.length);
        
        	// Process the listeners last to first, notifying
        	// those that are interested in this event
        	for (int i = listeners.length-2; i>=0; i-=2) {
            		if (listeners[i]==custoListener.class) {
                		((custoListener)listeners[i+1]).custoPerformed(e);
                	}
          	}
	}

  /*
     * Stores the column widths received with a "ReadColWidths" event
     * @param cEvent the received custoEvent
     */

  public void custoPerformed(custoEvent cEvent){
    // A "ReadColWidths" event's source replaces the static received widths, which the next full
    // column relayout applies.
    if(cEvent.getObjectName().equals("ReadColWidths"))
      r_colWidths = (Hashtable)cEvent.getSource(); 
  }
 
    /**
    * MouseWheelListener interface handler: scrolls the vertical scrollbar by units.
    */
  public void mouseWheelMoved(MouseWheelEvent e) {
    // Only unit scrolls act, and only with a visible vertical bar: each of the scroll amount's
    // steps moves one unit increment, 30 after valuateVerticalScroll, so 3 steps down move 90.
    int wheelRotation = 0;
    
    if(e.getScrollAmount() == 0) return;
    
    if(scrollvertical==null ||!scrollvertical.isVisible()) return;
    
    JScrollBar scrollBar = scrollvertical;
    
    wheelRotation = e.getWheelRotation() < 0 ? -1 : 1;
    int nbScrolls = e.getScrollAmount();
    if(e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
      //Scroll by unit.
      for(int i = 0; i < nbScrolls; i++){
	int amount;
				
	if (wheelRotation > 0) {
	  amount = scrollBar.getUnitIncrement(wheelRotation);
	} 
	else {
	  amount = -scrollBar.getUnitIncrement(wheelRotation);
	}
				
	int oldValue = scrollBar.getValue();
	int newValue = oldValue + amount;
				
	// handle overflow
	if ((amount > 0) && (newValue < oldValue)){ 
	  // An int overflow is replaced by the bar's maximum or minimum.
	  newValue = scrollBar.getMaximum();
	} 
	else if ((amount < 0) && (newValue > oldValue)) {
	  newValue = scrollBar.getMinimum();
	}
	// Stops once the value no longer changes, because setValue keeps it inside the model range.
	if (oldValue == newValue){
	  return;
	}
	scrollBar.setValue(newValue);
      }
    }
  }
  
  /**
   * Sort Optimization 
   * Sorts the children of each node instead of the whole column.
   * Calls the following functions:
   * a.setWeight
   * b.setInitialRelativePosition
   * c.sortChildNodes
   * @param type the type of sort
   * @return true
   */
  
  public boolean SortOptimized(int type) {
    // Stores the sort type statically; without a tree position returns true having changed
    // nothing.
    trace.println("A64:Sort Optimization-> SortOptimized(int type)->start...");
    
    CATTableTree.typeOfSort = type;
    if(treePositionInSheet == -1 ){
      trace.println("Error tree position in Table == -1 use setTreePosition");
      return true;
    }
    int max = linesMapping.size();

    Vector nbcol = getColumn(treePositionInSheet);
    Vector sortedNodes = new Vector(0);
    Vector orignalPositionOrder = new Vector(linesMapping.size());

    // The new order is seeded with the first tree cell at physical row 0; sortChildNodes appends
    // the remaining rows to both vectors.
    if(!nbcol.isEmpty()){
      sortedNodes.addElement(nbcol.elementAt(0));
      orignalPositionOrder.addElement(new Integer(0));
    }
    trace.println("A64:Sort Optimization-> SortOptimized(int type)-> Going to set the weights and initial positions of the Cell Nodes..");
    // Each tree cell gets its display position as weight and its physical row as initial position
    // before any child sort.
    for(int i = 0; i < max; i++){

      CellTree ce = (CellTree)nbcol.elementAt(linesMapping.elementAt(i));
      
      ce.setWeight(i);  
      // need to remember the initial position
      ce.setInitialRelativePosition(linesMapping.elementAt(i));
    }

    trace.println("A64:Sort Optimization-> SortOptimized(int type)-> Going to sort the children of each CellTreeNode starting from root");
    for(int i = 0; i < max; i++){
      CellTree ce = (CellTree)nbcol.elementAt(linesMapping.elementAt(i));
      ce.sortChildNodes(type,orignalPositionOrder,sortedNodes);

    }
    int orignalPositionOrderSize = orignalPositionOrder.size();
    Rectangle bouds=new Rectangle(0, 0, 0, 0);
    CATCellTitle celltree;

    // Rebuilds the mapping from the collected order with the same provisional y rule as resetSort,
    // then recomputes heights and refreshes.
    linesMapping.removeAllElements();
    int nbremove = 0;
    int position = 0;
    trace.println("A64:Sort Optimization-> SortOptimized(int type)->Setting the new cell bounds and linesMapping");
    for  ( int i1=0 ; i1<orignalPositionOrderSize ; i1++ ) {
      position = ((Integer)orignalPositionOrder.elementAt(i1)).intValue();
 				 
      celltree = (CATCellTitle) (this.linetitles.elementAt(position));
      bouds = celltree.getBounds();
      if(nbremove<=i1)celltree.setBounds(bouds.x,((i1-nbremove)*20),bouds.width,bouds.height);
      if(celltree.getBounds().height == 0) nbremove++;
      linesMapping.addElement(new Integer(position));
    }
    updateHeight();
    refresh(); 

    trace.println("A64:Sort Optimization-> SortOptimized(int type)->end...");
    return true;
  }
       /**
          * Returns the type of the last optimized sort.
          */
  
  public static int getTypeOfSort(){
    return typeOfSort;
  }
  
  public void setCountOfNodesRemoved(int count){
    countOfNodesDeleted =count;
  }

  public void incrementCountOfNodesRemoved(){
    countOfNodesDeleted = countOfNodesDeleted+1 ;
  }
  
  public int countOfNodesDeleted(){
    return countOfNodesDeleted;
  }

	/**
	 * Cell-painting panel whose preferred size is the sheet's content size, so the viewport scroll
	 * range follows the title layout.
	 */
	static class WorkzonePanel extends JPanel implements WorkzoneInterface {
		private final CATTableTree tree;
		private Dimension myDim;
		private Dimension myMinimumSize;

		WorkzonePanel(CATTableTree tree) {
			this.tree = tree;
			this.myDim = new Dimension(0, 0);
			this.myMinimumSize = new Dimension(200, 400);
		}

		public CATTableTreeMask getTree() {
			return this.tree;
		}

		/**
		 * Paints over without clearing first.
		 */
		public void update(Graphics g) {
			paint(g);
		}

		public void paint(Graphics g) {
			super.paint(g);
			repaintWorkzone(g);
		}

		public Dimension getMaximumSize(JComponent c) {
			return getPreferredSize();
		}

		public Dimension getMimimumSize(JComponent c) {
			synchronized (getTreeLock()) {
				return this.myMinimumSize;
			}
		}

		/**
		 * Returns one shared Dimension updated on each call.
		 */
		public Dimension getPreferredSize() {
			synchronized (getTreeLock()) {
				this.myDim.width = this.tree.getWidthView();
				this.myDim.height = this.tree.getHeightView();
				return this.myDim;
			}
		}

		/**
		 * In tree mode, shifts the workzone point by the corner size and returns the tooltip of
		 * the cell under it.
		 */
		public String getToolTipText(MouseEvent event) {
			if (this.tree.useSheetAsTree) {
				Point p = event.getPoint();
				p.x = p.x + this.tree.angle.getSize().width;
				p.y = p.y + this.tree.angle.getSize().height;
				p = this.tree.getCellCoord(p);
				if (((p.x >= 0) && (p.y >= 0))) return this.tree.getCell(p.x, p.y).getToolTip();
			}
			return null;
		}

		// Paints only the cells intersecting the visible rectangle
		private void repaintWorkzone(Graphics g) {
			// Paints, for each displayed column crossing the visible rectangle, the cells whose
			// rows cross it, clipping each to the visible part; scanning stops once it leaves the
			// visible strip after painting something.
			boolean paint = false;
			boolean exit = false;

			int nbcolumns = this.tree.columnsMapping.size();
			int nblines = this.tree.masterSheet != null ? this.tree.masterSheet.linesMapping.size() : this.tree.linesMapping.size();

			Rectangle zonecell = getVisibleRect();
			// The scan starts at the first display row; rows above the visible area are skipped
			// in the loop below.
			int l0 = 0;

			int nbTitleLine = this.tree.linetitles.size();
			int nbTitlecolumn = this.tree.columntitles.size();

			for (int i = 0; (i < nbcolumns) && (!exit); i++) {
				int j = this.tree.columnsMapping.elementAt(i);
				if (j >= nbTitlecolumn)
					continue;
				Rectangle bportion;
				Rectangle bouds = ((CATCellTitle) this.tree.columntitles.elementAt(j))
						.getBounds();
				if (bouds.width <= 0)
					continue;

				// Horizontal overlap of visible area and column: visible x 100 to 400 with a
				// column at 350 to 450 gives 350 to 400.
				int xseg = zonecell.x > bouds.x ? zonecell.x : bouds.x;
				int wseg = ((zonecell.x + zonecell.width) < (bouds.x + bouds.width)) ? (zonecell.x + zonecell.width)
						: (bouds.x + bouds.width);
				if ((wseg - xseg) <= 0) {
					if (paint)
						exit = true;
					continue;
				}

				Vector ele0 = (Vector) this.tree.columns.elementAt(j);
				boolean cellPainted = false;

				boolean b = false;
				for (int k = l0; (k < nblines) && (!b); k++) {
					int l;
					if (this.tree.masterSheet != null)
						l = this.tree.masterSheet.linesMapping.elementAt(k);
					else
						l = this.tree.linesMapping.elementAt(k);
					// Titles and cells are read by physical row, so indexes beyond the title list
					// are skipped.
					if (l >= nbTitleLine)
						continue;
					if (this.tree.masterSheet != null)
						bportion = ((CATCellTitle) this.tree.masterSheet.linetitles
								.elementAt(l)).getBounds();
					else
						bportion = ((CATCellTitle) this.tree.linetitles
								.elementAt(l)).getBounds();

					if (bportion.height <= 0)
						continue;

					int yseg = zonecell.y > bportion.y ? zonecell.y : bportion.y;
					int hseg = ((zonecell.y + zonecell.height) < (bportion.y + bportion.height)) ? (zonecell.y + zonecell.height)
							: (bportion.y + bportion.height);

					if ((hseg - yseg) <= 0) {
						if (cellPainted)
							b = true;
						continue;
					}

					CATCell ele = (CATCell) ele0.elementAt(l);
					ele.setFont(this.tree.defaultFont);
					ele.setModifRenderer(this.tree.myModifRenderer);
					// Unselected cells take the panel colours; selected cells keep the colours set
					// when selected.
					if (!ele.isSelected()) {
						ele.setBackground(getBackground());
						ele.setForeground(getForeground());
					}

					// A cell added as a child component of this panel is left to paint itself.
					if (ele.getParent() == this) {
						continue;
					}

					// The cell's bounds are copied from its column title and row title, so cells
					// follow any title relayout.
					ele.setBounds(bouds.x, bportion.y, bouds.width,
							bportion.height);

					if (this.tree.myeditor != null) {
						if ((this.tree.JListEditor != null) && (this.tree.myeditor == this.tree.JListEditor)){
						 int posX1 = this.tree.myeditor.getBounds().x;
		 				 int posX2 = posX1 + this.tree.myeditor.getBounds().width; 
		 				 int posY1 = this.tree.myeditor.getBounds().y;
		 				 int posY2 = posY1 + this.tree.myeditor.getBounds().height;

		 				 
		 				 int yseg1 = posY1 > bportion.y ? posY1 : bportion.y;
		 				 int hseg1 = ((posY2) < (bportion.y + bportion.height)) ? (posY2) : (bportion.y + bportion.height);

		 				 int xseg1 = posX1 > bouds.x ? posX1 : bouds.x;
		 				 int wseg1 = ((posX2) < (bouds.x + bouds.width)) ? (posX2) : (bouds.x + bouds.width);

		 				 // Where the list editor overlaps a cell partly, the clip is the part left
		 				 // or right of the editor; a cell covered across its whole width is not
		 				 // painted.
		 				 if((wseg1 - xseg1) > 0 && (hseg1 - yseg1) > 0){
							if((wseg1 - xseg1) != bouds.width){
				
								if ((wseg1 - xseg1) > 0) {
									if(bouds.x < posX1 )
										g.setClip(bouds.x, bportion.y, posX1 - bouds.x, bportion.height);
									else g.setClip(posX1 + this.tree.myeditor.getBounds().width, bportion.y, (bouds.x + bouds.width - 
														(posX1 + this.tree.myeditor.getBounds().width)), bportion.height);
								}				
								ele.paint(g, ele.getBounds());
							}
						}
						else{
								g.setClip(xseg, yseg, (wseg - xseg), (hseg - yseg));
								ele.paint(g, ele.getBounds());
						}
						}
						else {
							// The cell under another editor is not painted, leaving the editor
							// visible.
							if (this.tree.myeditor.getCellParent() != ele) {	
								g.setClip(xseg, yseg, (wseg - xseg), (hseg - yseg));
								ele.paint(g, ele.getBounds());
							}
						}
					} else {
						g.setClip(xseg, yseg, (wseg - xseg), (hseg - yseg));
						ele.paint(g, ele.getBounds());
					}
					cellPainted = true;
				}
				paint = true;
			}
		}
	}

	/**
	 * Vector adapter for SortableObjectsInterface; the parent argument is ignored and swaps
	 * exchange two positions.
	 */
	static class SortableCells extends Vector implements SortableObjectsInterface {
		private final CATTableTree tree;

		public SortableCells(CATTableTree tree) {
			this.tree = tree;
		}

		public Object getObjectChildAt(Object parent, int pos) {
			return elementAt(pos);
		}

		public int getObjectSize(Object parent) {
			return size();
		}

		public void swapObjects(Object parent, int row, int nrow) {
			Object temp = elementAt(row);
			setElementAt(elementAt(nrow), row);
			setElementAt(temp, nrow);
		}
	}

	protected class HSBListener implements ChangeListener, Serializable{
		/**
		 * A horizontal bar value change moves the workzone and column header to that x.
		 */
		public void stateChanged(ChangeEvent e) {
			if(myView != null) {
				BoundedRangeModel brm = (BoundedRangeModel)e.getSource();
			        updateHorizontalScroll(brm.getValue()); 
			}
		}
	}
	protected class VSBListener implements ChangeListener, Serializable{
		/**
		 * A vertical bar value change moves the workzone and line header to that y.
		 */
		public void stateChanged(ChangeEvent e) {
			if(myView != null) {
				BoundedRangeModel brm = (BoundedRangeModel) e.getSource();
		    	    	updateVerticalScroll(brm.getValue());
			}
		}
	}
}
