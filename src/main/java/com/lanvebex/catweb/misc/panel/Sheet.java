package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ScrollerBar;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * This Class is a spreadsheet. It can embed any component.
 * The Sheet contains titles and cells. 
 * Properties can be associated to the Sheet 
 * like column title fixed, line title fixed
 * ...
 * 
 */

public class Sheet extends BorderPanel
implements AdjustmentListener,KeyListener,MouseMotionListener,MouseListener,ActionListener,Cell,ListManager {
  	
  	/**
  	 * Trace channel for the "Sheet" name; every diagnostic message of this class goes through it.
  	 */
  	private static Trace trace = Trace.getInstance("Sheet");
	/**
	 * Selection kinds used by select(), getIndex() and the Selection objects. LINE_SHIFT is only
	 * an input to select() and is never stored as a result type by getIndex().
	 */
	public final static int     LINE 			= 1;
	public final static int     COLUMN			= 2;
	public final static int     CELL			= 3;
	public final static int     LINE_SHIFT		= 4;
    /**
     * Smallest width or height, in pixels, that a title can be dragged down to.
     */
    final static int     MINIMUM_SIZE   		= 10;
    
    /**
     * firstLine and firstColumn are positions in linesMapping and columnsMapping, not model
     * indexes. nbLineVisible and nbColumnVisible count mapping entries from there on.
     */
    int nbColumnVisible,nbLineVisible,firstColumn,firstLine;
    /* pour le redraw*/
    int nbColumnVisibleold,nbLineVisibleold,firstColumnold,firstLineold;
    /**
     * Pixel sizes kept by ComputenbLineVisible and ComputenbColumnVisible: total* is the space
     * available, *visu the space the titles from the first shown one onwards would need.
     */
    int totalh,hvisu,totalw,wvisu;
    boolean selectedColumn=true;
    boolean changeFirstLine=false;
    // Index of the last selected line
    int selectedLine=0;
    Vector listeners;
    
    /* Property for the Sheet */
    boolean selected=false;
    boolean titleColumnfixed = false;
    boolean titleLinefixed   = false;
    boolean sortonClick  = false;
    boolean selectonClick = true;
    boolean scrollalways = false;
    boolean titlevertical     = true;
    boolean titlehorizontal   = true;
    boolean selectable        = false;
    boolean  lightdraw        = false;
    boolean editable          = true;
    public boolean simpledraw = false;
	int selectiontype = CELL;
    
    /**
     * lines and columns hold the same Cell components seen row-wise and column-wise. Every add,
     * delete or replace must update both, or the two views disagree.
     */
    Vector lines;
    Vector columns;
    Vector linetitles;
    Vector columntitles;
    Vector supertitles;
    /**
     * Display order: entry k is the model index of the k-th shown row. Hidden rows are absent, and
     * sorting only reorders this vector.
     */
    Vector linesMapping;
    Vector linesMappingFix;
    /**
     * Same as linesMapping for columns. The column editor receives this vector itself and edits it
     * in place.
     */
    Vector columnsMapping;
    /**
     * Flat list of selected cells. A whole-line or whole-column select appends the cells in row or
     * column order, which the selfleindex computations rely on.
     */
    Vector selection;
    /**
     * The row or column Vectors selected as a whole, turned into indexes by getIndex().
     */
    Vector selectiontyped; //for select lines or column
    Vector selectiontitle;
    Vector selectionindex;
    Vector Listeners = new Vector();
    SpeedVector datasimple;
    SpeedVector selectionsimple;
    ScrollerBar  scrollvertical;
    ScrollerBar  scrollhorizontal;
    Title TitleColumnDragged;
    Title TitleLineDragged;
    Title endColumn   = new Title();
    Title endLine     = new Title();
    Title angle       = new Title();
    Label labeltip         = new Label();
    BorderPanel labeltippanel         = new BorderPanel(Color.lightGray,Color.black);
    Grid        grid          = new Grid();
    ListPanel simpledrawer;
	Cell selectedCell;
    DoubleBufferPanel workzone;
    PropertyChangeSupport proplisteners =new PropertyChangeSupport(this);
    PopupMenu popup_to_cell;
    PopupMenu popup_to_column_title;
    PopupMenu popup_to_line_title;
	CATColumnProp columnedit;
	Point Click;
	Point realClick;
	// Default colors from the portal color definitions
	Color COLOR_CONTROL = PortalColors.getColor("Table.Header.Background");
	Color COLOR_CONTROL_TEXT = PortalColors.getColor("Table.Header.Text");
	Color COLOR_BACK = PortalColors.getColor("Table.Background");
	Color COLOR_TEXT = PortalColors.getColor("Table.Text");
	Sheet brothersheet=null;
	int SelectionMode =CELL;
    int minwidth=23; // minimum width for the first column
    Selection Currentselection;
    private boolean firsttime = true;
    /**
     * Filled when a popup is shown through SelViewcallback or by getResultLineSelection(): the
     * model indexes of the selected rows or columns.
     */
    int[] selfleindex=null; // selected cell index (absolute position)
    /**
     * Optional extra row of components shown under the column titles, one per model column.
     */
    Vector lineFilter=null;
    Title  titleFilter;
	boolean modeLight=true;
	boolean multiselect=true;
	GiverPopup SelViewcallback=null;
    /**
     * Cosntructor of the Sheet Class
     */
    public Sheet()
    {
		// An empty sheet still builds all containers, so rows and columns can be added later.
		this(0,0);
	}
	/**
	 * Cosntructor
	 * Create a sheet with only one column with s as title
	 * @param s The title of the column
	 */	
	public Sheet(String s )
	{
		// One column and no rows, so title 0 exists for the text below.
		this(1,0);
		getTitleColumn(0).setText(s);
	}
	/**
	 * Cosntructor - Create a sheet with columnCount column and linesCount line	 *
	 * @param columnCount The number of column of the Sheet
	 * @param linesCount The number of line of the Sheet
	 */
	public Sheet(int columnCount,int linesCount)
	{
		// Builds a columnCount x linesCount grid of empty CellString cells plus one Title per row
		// and column, then hands them to init().
		super(2);
        listeners=new Vector(0);
		Vector lines1=new Vector();
		Vector titlescolumns1=new Vector();
		Vector titlelines1= new Vector();
		for (int i=0;i<linesCount ;i++ )
		{
			titlelines1.addElement(new Title());	
			lines1.addElement(new Vector());
			for (int j=0;j<columnCount ;j++ )
			{
				((Vector)lines1.lastElement()).addElement(new CellString());
			}
		}
		for (int j=0;j<columnCount ;j++ )
		{
				titlescolumns1.addElement(new Title());
		}
		// Selectability is switched on only after init() has laid the sheet out.
		init(titlelines1,titlescolumns1,lines1);
		selectable=true;
	}
	public void setSelViewcallback(GiverPopup gp)
	{
		SelViewcallback=gp;
	}
	
    /**
     * Wires titles and cells into the work zone and builds the row-wise and column-wise views.
     * Each row of lines1 must have as many cells as the first row, and as many as there are column
     * titles; otherwise elementAt throws.
     */
    void init(Vector tlines,Vector tcolumn ,Vector lines1)
    {
        // The super calls are used on purpose: the overrides below also touch workzone, which does
        // not exist yet at this point.
        super.setBackground(COLOR_BACK);
		super.setForeground(COLOR_TEXT);
		firstColumn=0;
		firstColumnold=0;
		firstLine=0;
		firstLineold=0;
        lines= new Vector(0);
        columns=new Vector();
        supertitles=new Vector();
        linesMapping= new Vector();
        linesMappingFix= new Vector();
        columnsMapping=new Vector();
        selection=new Vector();
		selectiontyped=new Vector(); //for select lines or column
		selectiontitle=new Vector();
		selectionindex=new Vector();
        datasimple=new SpeedVector();
        selectionsimple=new SpeedVector();
        // The initial selection is empty and uses the default CELL mode.
        Currentselection=new Selection(SelectionMode,selection,selectiontitle,selectionindex);
        setLayout(new BorderLayout());
        scrollvertical=new ScrollerBar(Scrollbar.VERTICAL);
        scrollhorizontal=new ScrollerBar(Scrollbar.HORIZONTAL);
        scrollhorizontal.addAdjustmentListener(this);
        scrollvertical.addAdjustmentListener(this);
        scrollvertical.setVisible(true);
        scrollhorizontal.setVisible(false); 
        workzone=new DoubleBufferPanel();
        simpledrawer=new ListPanel(datasimple,selectionsimple);
		workzone.setBackground(COLOR_BACK);
		workzone.setForeground(COLOR_TEXT);
		workzone.setLayout(null);
		workzone.addMouseMotionListener(this);
		workzone.addMouseListener(this);
		labeltip.setBackground(new Color(255,255,0xCC));
		labeltippanel.setLayout(new GridLayout(1,1));
		labeltippanel.add(labeltip);
		workzone.add(labeltippanel);
        // simpledrawer is added with no constraint. update() gives it zero bounds unless
        // simpledraw is set, so it stays hidden behind the work zone.
        add(simpledrawer);
        add("East" ,scrollvertical);
        add("South",scrollhorizontal);
		add("Center",workzone);
	    linetitles =tlines;
        for (int i=0;i<linetitles.size() ;i++ )
        {
			Title o;
			o=(Title)linetitles.elementAt(i);
            o.addMouseMotionListener(this);
            o.addMouseListener(this);
            workzone.add(o);
			// Titles that start out hidden are left out of the mapping, so their rows are never
			// laid out.
			if (o.isVisible()) linesMapping.addElement(new Integer(i));
        }
        columntitles  =tcolumn;
        for (int i=0;i<columntitles.size() ;i++ )
        {
			Title o=(Title)columntitles.elementAt(i);
            workzone.add(o);
            o.addMouseMotionListener(this);
            o.addMouseListener(this);
			if (o.isVisible()) columnsMapping.addElement(new Integer(i));
        }
        for (int i=0;i<lines1.size() ;i++ )
        {
            lines.addElement(new  Vector());
            // Copies cell references row by row. The cells are shared, not duplicated.
            for (int j=0;j< ((Vector)lines1.firstElement()).size() ;j++ )
            {
                ((Vector) lines.elementAt(i)).addElement(((Vector)lines1.elementAt(i)).elementAt(j));
            }
        }
        // Builds the column view from the same cell objects, so a cell is reached the same way
        // through either view.
        for (int j=0;j<columntitles.size()  ;j++ )
        {
			columns.addElement(new Vector());
			for (int i=0;i< lines.size() ;i++ )
			{
			    Component col=(Component)((Vector)lines.elementAt(i)).elementAt(j);
            ((Vector)columns.elementAt(j)).addElement(col);
            workzone.add(col);
            col.addKeyListener(this);
			}
			
        }
        simpledrawer.tab=columntitles;
        nbColumnVisible=columns.size();
        nbColumnVisibleold=columns.size();
        nbLineVisible=lines.size();
        nbLineVisibleold=lines.size();
        workzone.add(grid);
        workzone.add( endColumn);
        workzone.add( endLine);
        workzone.add( angle);
		// Sizes titles to their content before the first layout pass.
		preferredLayout();
		update();
		repaint();
    }
	/** 
	 * Set the background color for the Sheet
	 * @param c The new background color for the Sheet
	 */	
	public void setBackground(Color c)
	{
		super.setBackground(c);
		// A null color only reaches the superclass. The derived text color and the work zone are
		// left unchanged.
		if (c==null) return ;
		if (workzone!=null) workzone.setBackground(c);
		// Picks a readable text color from the mean of the three channels. For example,
		// (200+200+200)/3 = 200 > 130 gives black text, and (40+60+80)/3 = 60 gives white text.
		if (((c.getRed() +c.getGreen()+c.getBlue())/3)>130 )
		{
			setForeground(Color.black);
			if (workzone!=null) workzone.setForeground(Color.black);
		}
		else
		{
			setForeground(Color.white);
			if (workzone!=null) workzone.setForeground(Color.white);
		}
		
	}
	/** 
	 * Set the forecolor for the Sheet
	 * @param c The new forecolor for the Sheet
	 */	
	public void setForeground(Color c)
	{
		super.setForeground(c);
		if (workzone!=null) workzone.setForeground(c);
	}
	/**
	 * Set the row filter for the Sheet 
	 * @param lineFilter Array of component to display in the row filter
	 * 		  The component have to match the column
	 */
	public void setLineFilter(Vector lineFilter)
	{
		Component w;
		// The filter needs exactly one component per model column, because update() indexes it by
		// model column.
		if (lineFilter.size()!=columns.size()) 
		{
			trace.println("[setLineFilter] Number of columns invalid in the new row");
			return;
		}
		this.lineFilter=new Vector();
		for (int i=0;i<lineFilter.size() ;i++)
		{
			w =(Component)lineFilter.elementAt(i);
			workzone.add(w);
			w.addKeyListener(this);
			this.lineFilter.addElement(w);
		}
		// The filter row gets its own line title, which stays hidden until update() places it.
		titleFilter=new Title(" ");
		titleFilter.addMouseMotionListener(this);
		titleFilter.addMouseListener(this);
		titleFilter.setVisible(false);
		titleFilter.setSize(titleFilter.getPreferredSize());
		workzone.add(titleFilter);
	}
	/**
	 * Set the mode of the selection true (L&F CATIA) false (L&F standard)
	 */		
	public void setModeLight()
	{
		modeLight=true;
	}
	/**
	 * Set the mode of the selection true (L&F CATIA) false (L&F standard)
	 */	
	public void unsetModeLight()
	{
		modeLight=false;
	}
	/**
	 * Return the mode of the selection true (L&F CATIA) false (L&F standard)
	 * @return The mode of the selection
	 */		
	public boolean isModeLight()
	{
		return modeLight;
	}
	/**
	 * Set the multi selection of the Sheet
	 *		- true : multiselection is allowed
	 *		- false : multiselection is forbidden
	 * @param multiselect 
	 */	
	public void setMultiSelect(boolean multiselect)
	{
		this.multiselect=multiselect;
	}
	/**
	 * Return the multi selection of the Sheet
	 *		- true : multiselection is allowed
	 *		- false : multiselection is forbidden
	 * @return The multi selection
	 */	
	public boolean isMultiSelect()
	{
		return multiselect;
	}
	/**
	 * Set the selection type: LINE, COLUMN or CELL
	 * @param type The selection type
	 */	
	
	public void setSelectionMode(int type)	
	{
		selectiontype=type;
	}
		
	/**
	 * Return the selection type 
	 *                -LINE    = Line
	 *                -COLUMN  = Column
	 *                -CELL    = Single cell
	 * @return The selection type: LINE, COLUMN
	 */	
	public int getSelectionMode()
	{
		return selectiontype;
	}
	
	/**
	 * Return Selection  
	 * @return The Selection
	 * @see Selection
	 */	
	 
	 public Selection getSelection()
	 {
		 return Currentselection;
	 }
	/**
	 * Set Selection
	 * @param iSelection The Selection to select
	 */	
	 
	 void setSelection(Selection iSelection)
	 {
		 // A revoir
		 trace.println("Error no implementation for setSelection");
	 }
	/**
	 * Toggle the selection of a line
	 * @param line The index of the line
	 * @param ctrlKey false to unselect everything first
	 */	
	public void setLineSelection(int line, boolean ctrlKey)	
	{
		// Without ctrl, any earlier selection is cleared first. With ctrl, the line toggles:
		// selectatitle reports its new state.
		if (!ctrlKey) unselectAll();
		Vector v;
		boolean b;
		SelectionMode=LINE;
		Cell c;
		int SelectionType=LINE;
		v=(Vector)lines.elementAt(line);
		b=selectatitle((Title)linetitles.elementAt(line));
		if (b) selectiontyped.addElement(v);
		else selectiontyped.removeElement(v);
		
		for (int i=0;i<v.size() ;i++ )
		{
				c=(Cell)v.elementAt(i);
				c.setSelected(b);
			((Component)c).repaint();

			if (b) 
			{
				selection.addElement(c);
			}
			else 
			{
				selection.removeElement(c);
			}
		}
		// No property-change event is fired here, unlike select(). Listeners only see the result
		// through getSelection().
		Currentselection=new Selection(SelectionType,selection,selectiontitle,getIndex(selectiontyped,SelectionType));
	}
	/**
	 * Return the selected cell
	 * @return The selected cell
	 */	
	
	public Cell getSelectedCell()
	{
		if (selectedCell!=null)
		{
			return selectedCell;
		}
		return null;
	}
	/**
	 * Select Lines or a Columns, or a Cell
	 * @param SelectionType The type of the selection LINE, LINE_SHIFT or COLUMN
	 * @param line The index of the line or column to set selected
	 * @param ctrlKey false to unselect everything first
	 */
	
	public void select(int SelectionType, int line, boolean ctrlKey)
	{
		// Without ctrl the previous selection is dropped. The chosen line or column then toggles
		// according to its title's state.
		if (!ctrlKey) unselectAll();
		Vector v;
		boolean b=true;
		SelectionMode=SelectionType;
		if (SelectionType==LINE)
		{
			v=(Vector)lines.elementAt(line);
			b=selectatitle((Title)linetitles.elementAt(line));
			if (b) selectiontyped.addElement(v);
			else selectiontyped.removeElement(v);
		}
		else
		if (SelectionType==LINE_SHIFT)
		{
			// Shift-selection spans the last whole-line selection and the clicked line in display
			// order, not model order, so a sort changes which rows are included.
			v=new Vector();
			if (selectiontyped.size()>0)
			{
				Vector last=(Vector)selectiontyped.lastElement();
				int lastl=lines.indexOf(last);
				int lastMap=linesMapping.indexOf(new Integer(lastl));
				int indexMap=linesMapping.indexOf(new Integer(line));
				// Gives up when either end is hidden, because no display range can be formed.
				if ( (lastMap<0) || (indexMap<0) ) return;
				unselectAll();
				int minMap,maxMap;
				if (indexMap<lastMap)
				{
					minMap=indexMap;
					maxMap=lastMap;
				}
				else
				{
					minMap=lastMap;
					maxMap=indexMap;
				}
				Object objl;
				for (int i=minMap;i<=maxMap;i++)
				{
					
					objl=linesMapping.elementAt(i);
					// Recursive LINE selections with ctrl true add each row in the range without
					// clearing the ones before.
					if (objl!=null) select(LINE,((Integer)objl).intValue(),true);
						
				}
				
			}
			else
			{
            // With nothing selected yet, shift-click only records the anchor row. Its cells stay
            // unselected because v is replaced by the row itself, and b stays true, so they are
            // marked here in the loop below.
            v=(Vector)lines.elementAt(line);
			selectiontyped.addElement(v);
			}
		}
		else
		if (SelectionType==COLUMN)
		{
			v=(Vector)columns.elementAt(line);
			b=selectatitle((Title)columntitles.elementAt(line));
			if (b) selectiontyped.addElement(v);
			else selectiontyped.removeElement(v);
		}
		else  // Is a cell in this case "line"  is the cell to select*/
		{
			// In CELL mode no cells are touched here. Single cells go through select(Cell).
			v=new Vector();
		}
		Cell c;
		for (int i=0;i<v.size() ;i++ )
		{
				c=(Cell)v.elementAt(i);
				c.setSelected(b);
				((Component)c).repaint();
			if (b) 
			{
				selection.addElement(c);
			}
			else 
			{
				selection.removeElement(c);
			}
		}
		// The old and new Selection objects are always distinct, so the "Selection" event is
		// always delivered.
		proplisteners.firePropertyChange("Selection",Currentselection,Currentselection= new Selection(SelectionType,selection,selectiontitle,getIndex(selectiontyped,SelectionType)));
	}
	
	/**
	 * Toggles a title's selected state and returns the state it now has.
	 */
	boolean selectatitle(Title t)
	{ 
		if (selectiontitle.contains( t))
		{
			t.setSelected(false);
			t.repaint();
			selectiontitle.removeElement(t);
			return false;
		}
		else
		{
			t.setSelected(true);
			t.repaint();
			selectiontitle.addElement(t);
			
			
		}
		return true;
	}
	
	/**
	 * Toggles one cell and fires "Selection" with CELL type. Its index list is empty, because
	 * getIndex() only handles LINE and COLUMN.
	 */
	public void select(Cell ctemp)
	{
		if (selection.contains(ctemp))
		{
			ctemp.setSelected(false);
			selection.removeElement(ctemp);
		}
		else
		{
			ctemp.setSelected(true);
			selection.addElement(ctemp);
		}
		proplisteners.firePropertyChange("Selection",Currentselection,Currentselection= new Selection(CELL,selection,selectiontitle, getIndex(selection,CELL)));
	}
	
	/**
	 * Turns selected row or column Vectors into model indexes. For CELL (or LINE_SHIFT) the result
	 * is an empty vector.
	 */
	Vector getIndex(Vector v,int selectiontyp)
	{
		Vector v1=new Vector();
		if (selectiontyp==LINE)
		{
			for (int i=0;i<v.size() ;i++ )
			{
				v1.addElement(new Integer(lines.indexOf(((Vector)v.elementAt(i)))));
			}
		}
		if (selectiontyp==COLUMN)
		{
			for (int i=0;i<v.size() ;i++ )
			{
				v1.addElement(new Integer(columns.indexOf(((Vector)v.elementAt(i)))));
			}
		}
		return v1;
	}

	/**
	 * Unselect all cells of the Sheet
	 */	
	public void  unselectAll()
	{
		Title o;
		for (int i=0;i<selection.size() ;i++ )
		{
			Cell o1;
			o1=(Cell)selection.elementAt(i);
			o1.setSelected(false);
			((Component)o1).repaint();
		}
		selection.removeAllElements();
		for (int i=0;i<selectiontitle.size() ;i++ )
		{
			o=(Title)selectiontitle.elementAt(i);
			o.setSelected(false);
			o.repaint();
		}
		selectiontitle.removeAllElements();
		selectiontyped.removeAllElements();
	}

	public Point getClick()
	{
		return Click;
	}

	public Point getRealClick()
	{
		return realClick;
	}

	/**
	 * Hide a tile of a cell
	 * @param Point(x,y) The coordinate of the cell;
	 *               x: = -1 => a line title
	 *               y: = -1 => a column title
	 *				 else it's a cell
	 */	
	public void hideTitle(Point p)
	{
		if (p.x<0)
		{
			linesMapping.removeElement(new Integer(p.y));
			Vector v=(Vector)lines.elementAt(p.y);
         	for (int i=0;i<v.size() ;i++)
			{
				Component w=(Component)v.elementAt(i);
				w.setVisible(false);
			}
			((Title)linetitles.elementAt(p.y)).setVisible(false);
		}
		if (p.y<0)
		{
			columnsMapping.removeElement(new Integer(p.x));
			Vector v=(Vector)columns.elementAt(p.x);
         	for (int i=0;i<v.size() ;i++)
			{
				Component w=(Component)v.elementAt(i);
				w.setVisible(false);
			}
			((Title)columntitles.elementAt(p.x)).setVisible(false);
		}
		// Recomputing the visible counts must come before update(), which lays out the mapping
		// range they describe.
		ComputenbColumnVisible();
		ComputenbLineVisible();
		Computescroll();
		update();
		repaint();
	}
	/**
	 * Open the column editor to show and hide the columns of the Sheet
	 */	
        public void EditColumn()
	{
		if (columnedit==null)
		{
		columnedit=new CATColumnProp("Column Editor",columntitles,columnsMapping);
		columnedit.addActionListener(this);
		}
		columnedit.refresh();
		columnedit.pack();
		columnedit.show();
	}
		/**
	 * Set a background image
	 *  
	 */
        public void setBackgroundImage(Image s)
        {
          workzone.setImage(s);
        }
	/**
	 * Allow to link graphically two Sheet 
	 * @param  Sheet2 The sheet to link to the current sheet
	 */	
	public void linkWith(Sheet Sheet2)
	{
		brothersheet=Sheet2;
	}
	/**
	 * Allow to show an invisible grid
	 * three ways to display the grid
	 * 		- NO_LINE : no grid 
	 *		- HORIZONTAL_LINE : display horizontal line
	 *		- VERTICAL_LINE : display vertical line
	 *      - HORIZONTAL_LINE, VERTICAL_LINE : display both,
	 *                                         horizontal and
	 *                                         vertical line
	 * @param  format the format to draw the grid
	 */	
	public void setGridFormat(int format)
	{
		// Format 0 hides the grid. Any other value is passed on to Grid.setLine as is.
		if (format==0) grid.setVisible(false);
		else grid.setVisible(true);
		grid.setLine(format);
	}
	/**
	 * Allow to have a column fixed 
	 * @param  titleColumnfixed true: the column are fixed
	 *							false: the column can scroll
	 */	
	public void setColumnFixed(boolean titleColumnfixed)
	{
		this.titleColumnfixed=titleColumnfixed;
	}
	/**
	 * Get the fixed state of the column
	 * @return true: the column are fixed
	 *		   false: the column can scroll
	 */		
	public boolean isColumnFixed()
	{
		return titleColumnfixed;
	}
	/**
	 * Allow to always draw the scroll bar 
	 * @param  scrollalways true: the scroll bar are drawn,
	 *							even if they are not needed
	 *                      false: the scroll bar are only drawn 
	 *						if they are needed
	 */	
	public void setScrollAlways(boolean scrollalways)
	{
		this.scrollalways=scrollalways;
	}
	
	/**
	 * Allow to have a line fixed
	 * @param  titleLinefixed true: the line are fixed
	 *						  false: the line can scroll
	 */
	public void setLineFixed(boolean titleLinefixed)
	{
		this.titleLinefixed=titleLinefixed;
	}

	/**
	 * Get the fixed state of the line
	 * @return true: the line are fixed
	 *		   false: the line can scroll
	 */	
	public boolean isLineFixed()
	{
		return titleLinefixed;
	}
	
	/**
	 * Allow to display the column title
	 * @param  true the column title are visible
	 *		   false the column title are not visible
	 */	
	
	public void setColumnTitleVisible( boolean val)
	{
		titlehorizontal=val;
	}
	
	/**
	 * Allow to display the line title
	 * @param  true the line title are visible
	 *		   false the line title are not visible
	 */	
	
	public void setLineTitleVisible( boolean val)
	{
		// Showing or hiding line titles also switches the panel border.
		titlevertical=val;
		setDrawBorder(val);
	}
	
	/**
	 * Allow to select cells
	 * @param  selectonClick true  the cell can be selected
	 *		   selectonClick false the cell cannot be selected
	 */	
	
	public void setSelectable(boolean selectonClick)
	{
		this.selectable=selectonClick;
	}
	
	/**
	 * Get the number of rows
	 * @return The number of rows
	 */	
	
	public int getNumRow()
	{
		return lines.size();
	}
	/**
	 * Get the number of columns
	 * @return The number of columns
	 */	
	public int getNumColumns()
	{
		return columns.size();
	}
	
	/**
	 * Get the Cell reference by his (x,y) location.
	 * @return The Cell
	 */	
	
	public Cell getCell(int x, int y)
	{
		// Coordinates are model indexes (column x, row y). Out-of-range values give null instead
		// of an exception.
		if (( x>=columns.size())||(x<0)) return null;
		if (( y>=lines.size())||(y<0))	return null;
		Cell c;
		c=(Cell)((Vector)columns.elementAt(x)).elementAt(y);
		trace.println("Get cell : "+c.getClass().getName());
		return c;
	}
	/**
	 * Set a Cell   (x,y)
	 */	
    public void setCell(int x,int y, Cell o) 
	{
		// Out-of-range coordinates are ignored silently.
		if (( x>=columns.size())||(x<0)) return ;
		if (( y>=lines.size())||(y<0))	return ;
		// The old cell must leave the work zone and lose its key listener, or it would keep
		// painting and forwarding keys.
		workzone.remove((Component)(((Vector)columns.elementAt(x)).elementAt(y))); // c'est l'operation cruciale
        ((Component)(((Vector)columns.elementAt(x)).elementAt(y))).removeKeyListener(this);
		((Vector)columns.elementAt(x)).setElementAt(o,y);
		((Vector)lines.elementAt(y)).setElementAt(o,x);
        ((Component)o).setVisible(false);
        workzone.add((Component)o);
        ((Component)o).addKeyListener(this);
		if( o instanceof CellString ) 
		 ((CellString) o).addMouseListener(this);
		((Component)o).repaint();
	}
	/**
	 * Add an item in the table
	 * @param o An Item
	 */
	public void addItem(Object o) 
	{
		// A String fills every column of one new row with that text. A Vector is added element by
		// element, recursively, so nested vectors work too. Other types are ignored, and so is a
		// String while there are no columns.
		if (o instanceof String) 
		{
			if (columns.size()>0)
			{
				Vector v =new Vector();
				int columnsz=columns.size();
				for (int i=0;i<columnsz ; i++)
					v.addElement(new CellString((String) o));
				// Rows added here are not laid out until a refresh.
				rapidaddRow(v);
			}
		}
    	if( o instanceof Vector ) 
    	{
			Vector backup=(Vector)o;
			for (int i=0;i<backup.size() ;i++ )
			{				
				addItem(backup.elementAt(i));
			}
		}
	}
	/**
	 * Add a row in the table without refreshing the display
	 * @param newRow The new row to add
	 */	
	void rapidaddRow(Vector newRow)
	{
		if (newRow.size()!=columns.size()) 
		{
			trace.println("[addRow] Number of columns invalid in the new row");
			return;
		}
		lines.addElement(newRow);
        linesMapping.addElement(new Integer(lines.size()-1));
		
		for (int i=0;i<columns.size() ;i++ )
		{
			Component w=(Component)newRow.elementAt(i);
			((Vector)columns.elementAt(i)).addElement(w);
			w.addKeyListener(this);
			w.addMouseListener(this);
			workzone.add(w);
		}
		Title t=new Title(" ");
		linetitles.addElement(t);
		t.addMouseMotionListener( this );
        t.addMouseListener( this );
        // The title stays hidden until update() places it. Its height is then fitted to the
        // tallest cell of the row.
        t.setVisible(false);
        workzone.add(t);
		preferredheight(lines.size()-1);
		
	}
	/**
	 * Add a row in the table
	 * @param newRow The new row to add
	 */	
	public void addRow(Vector newRow) 
	{
     	rapidaddRow(newRow);
		ComputenbLineVisible();
		Computescroll();
		update();
		repaint();
	}
	public void addRow(Vector v,boolean doit)
	{
		rapidaddRow(v);
		if (doit)
		{
			ComputenbLineVisible();
			Computescroll();
			update();
			repaint();
		}
	}
	/**
	 * Add an empty row in the table
	 */	
	public void addRow() 
	{
		Vector v =new Vector();
		for (int i=0;i<columns.size() ;i++)
		{
			v.addElement(new CellString());
		}
		rapidaddRow(v);
		ComputenbLineVisible();
		ComputenbColumnVisible();
		Computescroll();
		repaint();
	}
	/**
	 * Insert a row at the position i
	 * @param newRow The new row to add
	 * @param i the index where the row has to be add
	 */	
	 
	void interninsertRow(Vector newRow,int i) 
	{
		rapidaddRow(newRow);
        if (linesMapping.size()>i)
		{
			linesMapping.removeElementAt(linesMapping.size()-1);
        	linesMapping.insertElementAt(new Integer(lines.size()-1),i);
		}
    	// Marks everything as shown from position i onward, so the next update() hides all
    	// components that may now be in the wrong place.
    	nbLineVisibleold=linesMapping.size();
    	nbColumnVisibleold=columnsMapping.size();
    	firstLineold=i;
        firstColumnold=0;	
	}
	/**
	 * Insert a row at the position i
	 * @param newRow The new row to add
	 * @param i the index where the row has to be add
	 */	
	 
	public void insertRow(Vector newRow,int i) 
	{
		interninsertRow(newRow,i);
		ComputenbLineVisible();
		Computescroll();
		repaint();
	}
	/**
	 * Insert a row at the position i
	 * @param i the index where the row has to be add
	 */		
	public void insertRow(int i) 
	{
   		Vector v =new Vector();
		for (int j=0;j<columns.size() ;j++)
		{
			v.addElement(new CellString());
		}
		interninsertRow(v,i);
		ComputenbLineVisible();
		Computescroll();
		repaint();
	}
	/**
	 * Insert a column at the position i
	 * @param i the index where the column has to be add
	 */		
	void interninsertColumn(Vector newColumn,int i) 
	{
		rapidaddColumn(newColumn);
        if (columnsMapping.size()>i)
		{
			columnsMapping.removeElementAt(columnsMapping.size()-1);
        	columnsMapping.insertElementAt(new Integer(columns.size()-1),i);
		}
	}
	/**
	 * Insert a column at the position i
	 * @param i the index where the column has to be add
	 */		

	public void insertColumn(int i)
	{
 		Vector v =new Vector();
		for (int j=0;j<lines.size() ;j++)
		{
			v.addElement(new CellString());
		}
		interninsertColumn(v,i);
		ComputenbColumnVisible();
		Computescroll();
		repaint();
	}
	/**
	 * Delete a row index i in the table
	 * @param i the index of the row to delete
	 */
	void delarow(int i) 
	{
		// With no rows nothing happens, and only a trace message is written.
		if (lines.size()>0) {
			lines.removeElementAt( i );
			for (int j=0;j<columns.size() ;j++)
			{
				Component b=(Component)((Vector)columns.elementAt(j)).elementAt(i);
                b.removeKeyListener(this);
                b.setVisible(false);
                workzone.remove(b);
				((Vector)columns.elementAt(j)).removeElementAt(i);
			}
			Title k=  (Title) linetitles.elementAt(i);
			k.removeMouseMotionListener( this );
            k.removeMouseListener( this );
			workzone.remove(k);
			linetitles.removeElementAt(i);
			if (linesMapping.contains(new Integer(i))) linesMapping.removeElement(new Integer(i));
			for (int k1=0;k1<linesMapping.size() ;k1++)
			{
				int theindex=((Integer)linesMapping.elementAt(k1)).intValue();
				if (theindex>i)
				{
					theindex--;
					linesMapping.setElementAt(new Integer(theindex),k1);
				}
			}
		}	
		else
			trace.println("[deleteRow] I need one row.");
	}
	/**
	 * Delete a row index i in the table
	 * @param i the index of the row to delete
	 */
	public void deleteRow(int i) 
	{
		delarow(i);
		ComputenbLineVisible();
		Computescroll();
		repaint();
	}
	/**
	 * Delete the row newRow
	 * @param newRow to delete
	 */
	public void deleteRow(Vector newRow) 
	{
    	deleteRow( lines.indexOf(newRow) );
	}
	/**
	 * Delete a column index i in the table
	 * @param i the index of the column to delete
	 */
	public void delacolumn(int i)
	{
		if (columns.size()>0) {
			columns.removeElementAt(i);
			for (int j=0;j<lines.size() ;j++)
			{
				Component b=(Component)((Vector)lines.elementAt(j)).elementAt(i);
                b.removeKeyListener(this);
                b.setVisible(false);
                workzone.remove(b);
				((Vector)lines.elementAt(j)).removeElementAt(i);
			}
			Title k=  (Title) columntitles.elementAt(i);
			k.removeMouseMotionListener( this );
            k.removeMouseListener( this );
			workzone.remove(k);
			columntitles.removeElementAt(i);
			if (columnsMapping.contains(new Integer(i)))columnsMapping.removeElement(new Integer(i));
			for (int k1=0;k1<columnsMapping.size() ;k1++)
			{
				int theindex=((Integer)columnsMapping.elementAt(k1)).intValue();
				if (theindex>i)
				{
					theindex--;
					columnsMapping.setElementAt(new Integer(theindex),k1);
				}
			}
		}	
		else
			trace.println("[deletecolumn] I need one column.");
	}
	/**
	 * Add a column in the table without refreshing the display
	 * @param col The column to add
	 */
	void rapidaddColumn(Vector col)
	{
		if (col.size()!=lines.size()) 
	    {
			trace.println("[Sheet.addColumn] Number of lines invalid in the new Column");
			return;
		}
		columns.addElement(col);
        columnsMapping.addElement(new Integer(columns.size()-1));
		for (int i=0;i<lines.size() ;i++ )
		{
			Component w=(Component)col.elementAt(i);
			((Vector)lines.elementAt(i)).addElement(w);
			w.addKeyListener(this);
			workzone.add(w);
		}
		Title t=new Title(" ");
		columntitles.addElement(t);
		t.addMouseMotionListener( this );
        t.addMouseListener( this );
        t.setSize( 60 , 20 );
        workzone.add(t);
	}
	
	/**
	 * Add a column in the table
	 * @parem newColumn The column to add
	 */
	public void addColumn(Vector col) 
	{
		rapidaddColumn(col);
		ComputenbColumnVisible();
		Computescroll();
		update();
		repaint();
	}
	public void addColumn(Vector v,boolean doit)
	{
		rapidaddColumn(v);
		if (doit)
		{
			ComputenbColumnVisible();
			Computescroll();
			update();
			repaint();
		}
	}
	/**
	 * Add an empty Column in the table
	 */	
	public void addColumn() 
	{
		Vector v =new Vector();
		for (int i=0;i<lines.size() ;i++)
		{
			v.addElement(new CellString());
		}
		rapidaddColumn(v);
		ComputenbLineVisible();
		ComputenbColumnVisible();
		Computescroll();
		repaint();
	}
	/**
	 * Remove all rows in the table
	 */
	public void  removeAllRows()
	{
		// Deletes from the last row backwards, so the remaining indexes stay valid while the loop
		// runs.
		for (int i=lines.size()-1;i>=0;i-- )
		{
				delarow(i);
		}
		// Scroll position is reset, since no row is left for the old position to point at.
		firstLine=0;
		ComputenbLineVisible();
		Computescroll();
		repaint();
	}
	/**
	 * Remove all columns in the table
	 */
	public void  removeAllColumns()
	{
		for (int i=columns.size()-1;i>=0;i-- )
		{
				delacolumn(i);
		}
		firstColumn=0;
		ComputenbColumnVisible();
		Computescroll();
		repaint();
	}
	/**
	 * Return a row index i in the table
	 * @param i the index of the row to return
	 */
	public Vector getRow(int i)
	{
		
		return (Vector)lines.elementAt(i);
	}
	/**
	 * Return a column index i in the table
	 * @param i the index of the column to return
	 */
	public Vector getColumn(int i)
	{
		
		return (Vector)columns.elementAt(i);
	}
	/**
	 * Full relayout: visible counts, scroll bars, the simple-draw data, positions and paint. A
	 * linked sheet then copies the column widths.
	 */
	public void refresh()
	{
		ComputenbLineVisible();
		ComputenbColumnVisible();
		Computescroll();
		transfertosimple();
		update();
		repaint();
		if (brothersheet!=null)
		{
			brothersheet.setTitlesColumn(columntitles);
		}
	
	}
	/**
	 * Return a Title column of the Sheet
	 * @param col the index of the column to return
	 * @return The Title column of the Sheet
	 */	
	public Title getTitleColumn(int col)
	{
		return (Title)columntitles.elementAt(col);
	}
	/**
	 * Return a vector of Title of column
	 * @return A vector of Title of Column
	 */	
	public Vector getTitlesColumn()
	{
		return columntitles;
	}
	/**
	 * Set the width of all column title
	 * @param v The vector which contains size of the column Title
	 */	

	public void setTitlesColumn(Vector v)
	{
		for (int i=0;i<v.size();i++)
		{
			getTitleColumn(i).setSize((((Title)v.elementAt(i)).getSize()));
		}
		if (getNumRow()==0) minwidth=0;
		refresh();
	}
	/**
	 * Width of the line-title strip: the width of the first line title, or minwidth when there are
	 * no rows.
	 */
	int getFirstSpace()
	{
		int firstspace;
		if (linetitles.size()>0) 
		{
			firstspace =((Title)linetitles.firstElement()).getSize().width;
		}
		else
		{
			firstspace=minwidth;	
		}
		return firstspace;

	}
	/**
	 * Get a Title line of the Sheet
	 * @param line the index of the line to return
	 * @return The  Title line of the Sheet
	 */	

	public Title getTitleLine(int line)
	{
		return (Title)linetitles.elementAt(line);
	}

	/**
	 * Get a cell line and column (x,y) from the click position
	 * @param s the Point of the click position
	 * @return The coordinate (x,y) of the cell of the click position
	 *		x: = -1 => a line title
	 *      y: = -1 => a column title
	 *		else it's a cell
	 */	

	Point getCellCoord(Point s)
	{	
		Rectangle span =new Rectangle(0,0,0,0);
		int ymax,xmax;
		int pos;
		int firstspace;
		if (columntitles.size()>0) 
		{
			ymax =((Title)columntitles.firstElement()).getSize().height;
		}
		else
		{
			ymax=0;	
		}

		if (linetitles.size()>0) 
		{
			firstspace =((Title)linetitles.firstElement()).getSize().width;
		}
		else
		{
			firstspace=minwidth;	
		}
 		// With line titles on, they take the leftmost firstspace pixels, and the column scan
 		// starts to the right of them.
 		if (titlevertical)
		{
			span.width=firstspace;
			if (titlehorizontal) span.y+=ymax;
  		    if (lineFilter!=null)
			{
				span.height=titleFilter.getSize().height;
				if (span.contains(s)) return(new Point(-2,-2));
				span.y+=span.height;
			}
			for (int i=firstLine;i<nbLineVisible+firstLine;i++ )
			{
				pos=((Integer)linesMapping.elementAt(i)).intValue();
				Title t=(Title)linetitles.elementAt(pos);
				span.height=t.getSize().height;
				if (span.contains(s))
				{
					return (new Point(-1,pos));
				}
				span.y+=t.getSize().height;
			}
			span.y=0;
			span.x+=firstspace;
		}
		for (int j=firstColumn;j<nbColumnVisible+firstColumn ;j++ )
		{
			pos=((Integer)columnsMapping.elementAt(j)).intValue();
			Title tp=(Title)columntitles.elementAt(pos);
			span.width=tp.getSize().width;
			span.height=tp.getSize().height;
			span.y=0;
			if (titlehorizontal)
			{
				if (span.contains(s)) 
				{
					return(new Point(pos,-1));
				}
				else  span.y+=span.height;
			}
			Vector v;
			if (pos<columns.size())
			{ 
				v= ((Vector)columns.elementAt(pos));
			}
			else v=null;
  		    if (lineFilter!=null)
			{
				span.height=titleFilter.getSize().height;
				if (span.contains(s)) return(new Point(pos,-2));
				span.y+=span.height;
			}
			for (int i=firstLine;i<nbLineVisible+firstLine;i++ )
			{
				int pos1=((Integer)linesMapping.elementAt(i)).intValue();
				Component c=(Component)((Title)linetitles.elementAt(pos1));
				// Row heights come from the line titles, because cells share their row's title
				// height.
				int ycomp=c.getSize().height;
				span.height=ycomp;
				if (span.contains(s))
				{
					
					return(new Point(pos,pos1));
				}
				span.y+=ycomp;
			}
			span.x+=span.width;
		}
		return (new Point(-1,-1));
	}


	/**
	 * Add a Popup Menu to pop up when the mouse is right click on the cell
	 * @param menu The PopupMenu
	 */	

	public void addtoCell(PopupMenu menu)
	{
		// The menu is attached to the sheet so it can be shown at a point relative to the sheet.
		super.add(menu);
		popup_to_cell=menu;
	}
	
	/**
	 * Add a Popup Menu to pop up when the mouse is right click on the column title
	 * @param menu The PopupMenu
	 */	

	public void addtoColumnTitle(PopupMenu menu)
	{
		super.add(menu);
		popup_to_column_title=menu;
	}

	/**
	 * Add a Popup Menu to pop up when the mouse is right click on the line title
	 * @param menu The PopupMenu
	 */	
	
	public void addtoLineTitle(PopupMenu menu)
	{
		super.add(menu);
		popup_to_line_title=menu;
	}
	/**
	 * Set a preferred layout for the Sheet
	 */	
	
	public void preferredLayout()
	{
		for (int i=0;i<columns.size() ;i++ ) preferredwidth(i);
		for (int i=0;i<lines.size() ;i++ ) preferredheight(i);

		ComputenbColumnVisible();
		// Note that wvisu<totalw means the titles need less than the available width.
		if ((wvisu<totalw) && (columnsMapping.size()>0))
		{
        	int ws=(totalw-wvisu)/columnsMapping.size();
    		for(int j=0;j<columnsMapping.size()  ;j++ )
			{
   	 			Title b =(Title)  columntitles.elementAt( ((Integer) columnsMapping.elementAt(j)).intValue() );
   				b.setSize(b.getSize().width+ws,b.getSize().height);
    		}
		}
	}
	/**
	 * Set a boolean to select only the cell of the selected column
	 */
    public void setSelectedColumn(boolean select)
    {
        selectedColumn=select;
    }
    
    public boolean getSelectedColumn()
    {
    	return selectedColumn;
    }
    
    public void setChangeFirstLine(boolean select)
    {
        changeFirstLine=select;
    }
    
    public boolean getChangeFirstLine()
    {
    	return changeFirstLine;
    }
	
	/**
	 * set the preferred width of a column
	 * @param column index of the column
	 */	

	public void preferredwidth(int column)
	{
		Title  	t=(Title)        columntitles.elementAt(column);
		int 		 			m=t.getPreferredSize().width;
		Vector col=(Vector)     columns.elementAt(column);

		for (int i=0;i<lines.size()  ;i++ )
			{
				Cell c= (Cell) col.elementAt(i);
				if ((((Component)c)).getPreferredSize().width>m) m=((Component)c).getPreferredSize().width;
			}
		t.setSize(m,t.getPreferredSize().height+5);
	}

	/**
	 * set the preferred height of a line
	 * @param line index of the line
	 */	


	public void preferredheight(int line)
	{
		int max=0;
		Title  t=(Title)        linetitles.elementAt(line);
		int 			 m=t.getPreferredSize().height;
		Vector lin=(Vector) lines.elementAt(line);
		for (int i=0;i<columns.size()  ;i++ )
			{
				Cell c= (Cell) lin.elementAt(i);
				if ((((Component)c)).getPreferredSize().height>m) m=((Component)c).getPreferredSize().height;
			}
		t.setSize(t.getPreferredSize().width,m);
	}

	/**
	 * update the Sheet
	 */	
	
	void update()
	{
		Title t=null;
		// Until a user drags a title, every update re-fits sizes to content. After a drag, the
		// manual sizes are kept.
		if (firsttime) preferredLayout();
		labeltippanel.setBounds(0,0,0,0);
		Rectangle span =new Rectangle(0,0,0,0);
		grid.setVisible(false);
		// Removing and adding the grid again puts it last in the work zone's child list.
		workzone.remove(grid);
		workzone.add(grid);
		grid.removeAll();
		grid.setBounds(workzone.getBounds());
    	int ymax = columntitles.size()>0 ? ((Title)columntitles.elementAt(0)).getSize().height:0;
		int firstspace;
		if (linetitles.size()>0) 
		{
			firstspace =((Title)linetitles.elementAt(0)).getSize().width;
		}
		else
		{
			firstspace=minwidth;	
		}


	/* Gestion du simple draw*/
	Rectangle zone= workzone.getBounds();
		 if (simpledraw)
		{
			simpledrawer.setBounds(zone.x+firstspace,zone.y+ymax,zone.width-firstspace,zone.height-ymax);
		}
		 else
		{
			simpledrawer.setBounds(0,0,0,0);
				
		}
		// In simple-draw mode only the list drawer is placed, and the cell components are left as
		// they are.
		if (simpledraw) return;
		grid.setVisible(true);
		grid.setForeground(Color.lightGray);
		// During a drag resize (lightdraw), line titles and cells are not hidden or moved, which
		// keeps the drag cheap. mouseReleased then does a full pass.
		if (!(lightdraw))
		{
			for  ( int line=firstLineold;line<Math.min(nbLineVisibleold+firstLineold,linesMapping.size());line++  )
			{
				int linevis=((Integer) linesMapping.elementAt(line)).intValue();
				if ( linevis<linetitles.size() )
					((Title) linetitles.elementAt( linevis  )).setVisible(false);
			}
		}
		if (lineFilter!=null) 
		{
			for (int i=0;i<lineFilter.size() ;i++ )
			{
				((Component)lineFilter.elementAt(i)).setVisible(false);
			}
			titleFilter.setVisible(false);
		}
    	span.width=firstspace;
		if (titlehorizontal) span.y+=ymax;
		if (lineFilter!=null)
		{
			span.height=titleFilter.getSize().height;
			titleFilter.setBounds(span);
			if (titlevertical)titleFilter.setVisible(true);
			span.y+=titleFilter.getSize().height;

			// Grid lines are placed one pixel above each boundary, in coordinates without insets.
			grid.addHorizontal(span.y-1-getInsets().top);	
		}
		for (int i=firstLine;i<nbLineVisible+firstLine;i++ )
    	{
			int pos=((Integer)linesMapping.elementAt(i)).intValue();
			Title t1=(Title)linetitles.elementAt(pos);
			if (titlevertical) t1.setVisible(true);
			span.height=t1.getSize().height;
			t1.setBounds(span);
			span.y+=t1.getSize().height;

			grid.addHorizontal(span.y-1-getInsets().top);	
		}
		span.height=workzone.getSize().height-span.y;
		if (titlevertical) endLine.setBounds(span);
		span.y=0;

		if (titlevertical) span.x+=firstspace;
 		Vector v=null;
		// Hides the previous window's column titles and cells, clamped to the current mapping size
		// in case rows or columns were removed since.
		for  (int column=firstColumnold;column<Math.min(nbColumnVisibleold+firstColumnold,columnsMapping.size());column++  )
		{
			int colvis=((Integer) columnsMapping.elementAt(column)).intValue();
			if ( colvis<columntitles.size() )
			{
				t=(Title)columntitles.elementAt( colvis);
				if (!(lightdraw)) t.setVisible(false);
				v=(Vector)columns.elementAt( colvis);
			}
			for (int i=firstLineold;i<Math.min(nbLineVisibleold+firstLineold,linesMapping.size());i++ )
			{
				int pos=((Integer)linesMapping.elementAt(i)).intValue();
				if (pos<v.size())
				{
					Component c=((Component)v.elementAt(pos));
					c.setVisible(false);
				}
			}
       	}
		for  (int column=firstColumn;column<nbColumnVisible+firstColumn;column++  )
			{
			    int pos=((Integer)columnsMapping.elementAt(column)).intValue();
				Title tp=(Title)columntitles.elementAt(pos);

				span.width=tp.getSize().width;
				span.height=ymax;
				span.y=0;
				if (titlehorizontal)
				{
					tp.setBounds(span);
					span.y+=span.height;
					tp.setVisible(true);
				}
				if (lineFilter!=null)
				{
					// The filter component is taken by model column index.
					pos=((Integer)columnsMapping.elementAt(column)).intValue();
					Component tf=(Component)lineFilter.elementAt(pos);
					span.height=titleFilter.getSize().height;
					tf.setBounds(span);
					span.y+=span.height;
					tf.setVisible(true);
				}
				Vector v1; 
				if (pos<columns.size()) v1=((Vector)columns.elementAt(pos));
				else v1=null;
				for (int i=firstLine;i<nbLineVisible+firstLine;i++ )
				{
					int pos1=((Integer)linesMapping.elementAt(i)).intValue();
					int ycomp=((Title)linetitles.elementAt(pos1)).getSize().height;
					span.height=ycomp;
					Component c=((Component)v1.elementAt(pos1));
					if (!(lightdraw)) 
					{
						c.setBounds(span);
						c.setVisible(true);
					}
					span.y+=ycomp;
				}

				span.x+=span.width;
				grid.addVertical(span.x-1-getInsets().left);	
			}
		span.width=workzone.getSize().width-span.x;
		span.height=ymax;
		span.y=0;
		endColumn.setBounds(span);
		endColumn.setVisible(titlehorizontal);
		span.width=firstspace;
		span.x=0;
		angle.setBounds(span);
		angle.setVisible ( titlevertical && titlehorizontal);
		// Remembers this window so the next pass can hide it.
		nbLineVisibleold=nbLineVisible;
		nbColumnVisibleold=nbColumnVisible;
		firstLineold=firstLine;
		firstColumnold=firstColumn;
	}


	
	/**
	 * Copies the shown rows and columns, in display order, as strings into the list drawer's
	 * model. All rows start unselected there.
	 */
	void transfertosimple()
	{
		datasimple.removeAllElements();
		selectionsimple.removeAllElements();
		for  (int line=0;line<linesMapping.size()  ;line++  )
		{
			Vector v;
			int lineindex=((Integer)linesMapping.elementAt(line)).intValue();
			if (lineindex<lines.size())
			{
				v=((Vector)lines.elementAt(lineindex));
			}
			else
			{
				v=null;
			}
			Vector tobeadded=new Vector();
			for  (int column=0;column<columnsMapping.size()  ;column++  )
			{
			int colindex=((Integer)columnsMapping.elementAt(column)).intValue();
			tobeadded.addElement(((Cell)v.elementAt(colindex)).getString());
			}
			datasimple.addElement(tobeadded);
			selectionsimple.addElement(new Boolean(false));
		}
		simpledrawer.nbcolumn=simpledrawer.tab.size();
		simpledrawer.firstline=firstLine;
		simpledrawer.firstcolumn=firstColumn;
		
	
	}
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	public Dimension getPreferredSize()
    {
	
     return    new Dimension(100,100);
       
    }
	
	/**
	 * Every resize triggers a full refresh, because the visible counts depend on the size.
	 */
	public void setBounds(int x,int y,int huge,int larg)
	{
		  super.setBounds(x,y,huge,larg);
		refresh();
	}
	public void
	setBounds(Rectangle r)
	{
		setBounds(r.x,r.y,r.width,r.height);
		refresh();
	}
	/**
	 * Counts columns from firstColumn until the used width passes totalw. A column that only
	 * partly fits is still counted. A zero width falls back to the preferred width.
	 */
	void ComputenbColumnVisible()
	{
		trace.println("ComputenbColumnVisible");
		int 		  nbhh=0;
         // Available width = sheet width minus the vertical scroll bar and the insets.
         totalw= getSize().width-scrollvertical.getSize().width-getInsets().left-getInsets().right;
		trace.println("... totalw = "+totalw);
		wvisu=0;
		if (titlevertical)
		{
			wvisu+= linetitles.size()>0 ? ((Title)linetitles.firstElement()).getSize().width:0;
		}
		trace.println("First :"+firstColumn+" Size:"+columnsMapping.size());
		int positioncolumn=0;
		for (int j=firstColumn;j<columnsMapping.size() ;j++ )
		{
			int pos=((Integer)columnsMapping.elementAt(j)).intValue();
			Title tp=(Title)columntitles.elementAt(pos);
			if ( wvisu > totalw ) break;
			nbhh++;
			positioncolumn=tp.getSize().width;
			if (positioncolumn<=0) positioncolumn=tp.getPreferredSize().width;
			wvisu+=positioncolumn;
		}
		nbColumnVisible=nbhh;
		trace.println("... wvisu = "+wvisu);
		trace.println("... Nb column " +nbhh);
	}
	/**
	 * Counts rows whose top edge is within totalh, so a row that is cut off at the bottom is still
	 * counted. hvisu keeps summing past it, to the full height from firstLine.
	 */
	void ComputenbLineVisible()
	{
		trace.println("ComputenbLineVisible");
         int    nbhh=0;
         totalh= getSize().height - scrollhorizontal.getSize().height-getInsets().top-getInsets().bottom;
         hvisu=0;
		if (titlehorizontal)
		 {
		 	hvisu+=columntitles.size()>0 ? ((Title)columntitles.firstElement()).getSize().height:0;
         }
		if (lineFilter!=null)
		 {
		 	hvisu+=columntitles.size()>0 ? ((Component)lineFilter.firstElement()).getSize().height:0;
         }
         trace.println("First :"+firstLine+" Size:"+linesMapping.size());
         for (int j=firstLine;j< linesMapping.size() ;j++)
		 {
         		int posy=((Integer)linesMapping.elementAt(j)).intValue();
         		Title tk=  (Title) linetitles.elementAt(posy);
         		// The test is made before the height is added, which is what lets the last partial
         		// row count.
         		if ( hvisu<=totalh ) nbhh++;
	 	   		hvisu+=tk.getSize().height;
         }
         trace.println("Nb Line = "+nbhh);
         nbLineVisible=nbhh;
		
	}
	public void Computescroll()
	{
		trace.println("Computescroll");
		trace.println("... NbLigne total = "+lines.size()+" Nb Ligne visible "+nbLineVisible);

		// The vertical bar shows when rows are hidden, when the last row is cut off, or when it is
		// always forced. The maximum is one more than the row count.
		if ((nbLineVisible<linesMapping.size()) || ( hvisu>totalh) || (scrollalways) )
		{
			scrollvertical.setVisible(true);
             scrollvertical.setValues(firstLine,nbLineVisible,0,linesMapping.size()+1);
        }
		else
		{
			scrollvertical.setVisible(false);
		}
		// A linked sheet never shows its own horizontal bar. Otherwise the bar shows when columns
		// are hidden or cut off, or when it is forced.
		if (((nbColumnVisible>=columnsMapping.size()) && (wvisu<=totalw) && !(scrollalways)) || (brothersheet!=null))
		{
			scrollhorizontal.setVisible(false);
		}
		else
		{
			scrollhorizontal.setVisible(true);
			// Keeps the window inside the columns; for example 10 columns with 4 visible gives a
			// first column of at most 7. One extra scroll step is allowed when the last column is
			// cut off.
			firstColumn=Math.min(firstColumn,columnsMapping.size()+1-nbColumnVisible)  ;
			if (firstColumn<0) firstColumn=0;
			int up=0;
			if (wvisu>totalw) up=1;
			trace.println("---- setvalues : "+firstColumn+", "+nbColumnVisible+", "+0+", "+(columnsMapping.size()+up));
			scrollhorizontal.setValues(firstColumn,nbColumnVisible,0,columnsMapping.size()+up);	
		}		

		doLayout();	
		validate();
	}
	
    /**
     * Sorts the display order by the string of model column `column`, true for ascending. Cell
     * objects are never moved.
     */
    public void Sort(int column , boolean order) 
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		System.currentTimeMillis();
        QuickSort(linesMapping, 0, linesMapping.size()-1, column, order);
		// After an ascending sort, empty strings come first. They are rotated to the end unless
		// the last row is also empty, so the loop always ends.
		if (order && linesMapping.size()>0 && !(((Cell) ((Vector)lines.elementAt( ((Integer)linesMapping.lastElement()).intValue() )).elementAt( column)).getString().equals("")))
		{
		     while (((Cell) ((Vector)lines.elementAt( ((Integer)linesMapping.firstElement()).intValue() )).elementAt( column)).getString().equals("")) 
			 {
				 move(linesMapping,0 , linesMapping.size()-1);
			 }
		}
		ComputenbLineVisible();
        Computescroll();
		nbLineVisibleold=linesMapping.size();
		nbColumnVisibleold=columnsMapping.size();
		firstLineold=0;
		firstColumnold=0;	
		update();
		repaint();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
    
	/**
	 * Quicksort over the mapping entries lo..hi, comparing the column strings of the rows they
	 * point at, with the middle entry as pivot.
	 */
	void QuickSort(Vector v,int lo, int hi, int pos_compare, boolean order)
	{
		int i=lo, j=hi;
		boolean k=true;
		if (hi<=lo) 
		{
			k=false;
		}
		if (k)
		{
			
			int c=(lo+hi)/2;
			String s=((Cell)( (Vector) lines.elementAt( ((Integer)v.elementAt(c)).intValue() )).elementAt( pos_compare)).getString();
			while (i<=j)
			{
				if (order)
				{
					while  (i<hi && ((Cell)( (Vector) lines.elementAt( ((Integer)v.elementAt(i)).intValue() )).elementAt( pos_compare)).getString().compareTo(s)<0) 
							  i++; 
					while (j>lo && ((Cell)( (Vector) lines.elementAt( ((Integer)v.elementAt(j)).intValue() )).elementAt( pos_compare)).getString().compareTo(s)>0) 
							  j--;
				}
				else
				{
					while  (i<hi && ((Cell)( (Vector) lines.elementAt( ((Integer)v.elementAt(i)).intValue() )).elementAt( pos_compare)).getString().compareTo(s)>0) 
							  i++;  
					while (j>lo && ((Cell)( (Vector) lines.elementAt( ((Integer)v.elementAt(j)).intValue() )).elementAt( pos_compare)).getString().compareTo(s)<0) 		  
							  j--;
				}
				if (i<=j)
				{
			 		swap(v,i,j);
					i++;
					j--;
				}
					
			}
			if (lo<j) QuickSort(v,lo,j,pos_compare,order);
			if (i<hi) QuickSort(v,i,hi,pos_compare,order);
		}
	}

	/**
	 * Moves element p to position d, or to the end when d is at or past the last index after the
	 * removal.
	 */
	private void move(Vector x,int p,int d)
	{

	    Object move=x.elementAt(p);
		x.removeElementAt(p);
		if (d <x.size()-1) 
		{
			x.insertElementAt(move,d);
		}
		else x.addElement(move);

	}

	/**
	 * Exchanges elements i and j with insert-and-remove pairs. When i equals j, the vector is left
	 * as it was.
	 */
	private void swap(Vector x,int i,int j)
	{

		Object saveI=x.elementAt(i);
		x.insertElementAt(x.elementAt(j),i);
		x.removeElementAt(i+1);
		x.insertElementAt(saveI,j);
		x.removeElementAt(j+1);


	}

	/**
	 * Moves the single-cell selection m rows in display order. At either end it beeps instead.
	 */
	private void moveVertical(int m)
	{	
		int ad=linesMapping.indexOf(new Integer(Click.y))+m;
		if ( (ad>=0) && (ad<linesMapping.size()) ) 
		{
			Click.y=((Integer) linesMapping.elementAt(ad)).intValue();
			unselectAll();
			selectedCell = getCell(Click.x, Click.y);
			select(selectedCell);
			((Component)selectedCell).requestFocus();
		}
		else getToolkit().beep();
	}

	private void moveHorizontal(int m)
	{	
		int ad=columnsMapping.indexOf(new Integer(Click.x))+m;
		if ( (ad>=0) && (ad<columnsMapping.size()) ) 
		{
			Click.x=((Integer) columnsMapping.elementAt(ad)).intValue()  ;
			unselectAll();
			selectedCell = getCell(Click.x, Click.y);
			select(selectedCell);
			((Component)selectedCell).requestFocus();
		}
		else getToolkit().beep();
	}
	/**
	 * Positions a tooltip label left of the vertical scroll bar at height ymouse.
	 */
	private void showLine(int ymouse)
	{
		Dimension d;
		labeltip.setText("Line: ");
		d=labeltippanel.getPreferredSize();
		labeltippanel.setBounds(scrollvertical.getLocation().x-d.width-100,ymouse,d.width+50,d.height); 
		labeltippanel.doLayout();
		labeltippanel.repaint();
		
	}
	public ScrollerBar getVScroll()
	{
		return scrollvertical;
	}
	public void adjustmentValueChanged(AdjustmentEvent a)
	{
		if (a.getSource()==scrollvertical)
		{
			// The work zone is hidden while the vertical bar is pressed in light mode (see
			// mousePressed). Scrolling then only redraws the cheap list view, and simpledraw is
			// reset right away.
			if (!(workzone.isVisible()))
			{
				simpledrawer.firstline=a.getValue();
				simpledraw=true;
				update();
				simpledrawer.repaint();
				simpledraw=false;
			}
		}
		if (a.getSource()==scrollvertical)
        {
			labeltippanel.setBounds(0,0,0,0);
        	firstLine=scrollvertical.getValue();
			// Keeps the first line inside the model row count, then at least 0. With no rows this
			// gives 0.
			if (firstLine>=lines.size()) firstLine= lines.size()-1;
			if (firstLine<0) firstLine=0;
        	ComputenbLineVisible();
			update();
			if (!workzone.isVisible()) workzone.setVisible(true);
	        repaint(); 
        }

        if (a.getSource()==scrollhorizontal)
        {
            // An unchanged value only relays out. A new value is clamped the same way as in
            // Computescroll and written back to the bar.
            if (scrollhorizontal.getValue()!=firstColumn)
            {
                firstColumn=scrollhorizontal.getValue();
                ComputenbColumnVisible();
				firstColumn=Math.min(firstColumn,columnsMapping.size()+1-nbColumnVisible)  ;
				if (firstColumn<0) firstColumn=0;
				int up=0;
				if (wvisu>totalw) up=1;
				trace.println("---- setvalues : "+firstColumn+", "+nbColumnVisible+", "+0+", "+(columnsMapping.size()+up));
				scrollhorizontal.setValues(firstColumn,nbColumnVisible,0,columnsMapping.size()+up);
            }
            update();
            repaint();
			proplisteners.firePropertyChange("Scroll Horizontal",null,new Integer(firstColumn));
               
        }
    }
	
	/* This method is called when the mouse
       button is released. */
	public void mouseReleased(MouseEvent e)
    {
		// Mirrors adjustmentValueChanged. It also brings the work zone back after a light-mode
		// drag of the bar.
		if (e.getSource()==scrollvertical)
        {
        	firstLine=scrollvertical.getValue();
			if (firstLine>=lines.size()) firstLine= lines.size()-1;
			if (firstLine<0) firstLine=0;
        	ComputenbLineVisible();
			simpledraw=false;
			update();
    		workzone.setVisible(true);
	        repaint();
             
        }

        if (e.getSource()==scrollhorizontal)
        {
            firstColumn=scrollhorizontal.getValue();
			if (firstColumn>=columns.size()) firstColumn= columns.size()-1;
			if (firstColumn<0) firstColumn=0;
            ComputenbColumnVisible();
            update();
            repaint();
			proplisteners.firePropertyChange("Scroll Horizontal",null,new Integer(firstColumn));
        }
		// End of a title drag: the full layout skipped while dragging is done now, and listeners
		// get the new widths.
		if (lightdraw)
		{
			lightdraw=false; // optimization 
			
			Computescroll();
			update();
			repaint();
			proplisteners.firePropertyChange("Title Width",null,columntitles);
		}
				
   }
  // Eventually unnecessary 
	public void mouseClicked(MouseEvent e)
	{};
	public void mouseDragged(MouseEvent e)
	{
		// Converts the event point from the source component's coordinates into work-zone
		// coordinates.
		e.translatePoint(((Component)e.getSource()).getBounds().x,((Component)e.getSource()).getBounds().y);
        int toucheX = e.getX();
        int toucheY = e.getY();
        if (TitleColumnDragged!=null)
		{
			
			firsttime=false;
			Rectangle titl = TitleColumnDragged.getBounds();
            // The dragged edge stays inside the available width, and a column never gets narrower
            // than MINIMUM_SIZE.
            if (toucheX>totalw) toucheX=totalw;

			
            titl.width = toucheX-titl.x;
			if (titl.width<MINIMUM_SIZE) titl.width=MINIMUM_SIZE;
			TitleColumnDragged.setSize(titl.width,titl.height);
			ComputenbColumnVisible();
			lightdraw=true;
			update();
			repaint();
		}
		if (TitleLineDragged!=null)
		{
			firsttime=false;
			Rectangle titl = TitleLineDragged.getBounds();

            if (toucheY>totalh) toucheY=totalh;

			titl.height = toucheY-titl.y;

			if (titl.height<MINIMUM_SIZE) titl.height=MINIMUM_SIZE;
			// A row can take at most 80% of the visible height; for example with totalh 300 it is
			// capped at 240.
			if (titl.height>totalh*.8) titl.height=(int)Math.round(totalh*.8);
			TitleLineDragged.setSize(titl.width,titl.height);
			ComputenbLineVisible();
			lightdraw=true;
			update();
			repaint();
		}

	}
	/* This method is called when the mouse
     is moved within the component */
	public void mouseMoved(MouseEvent e)
    {
		
		e.translatePoint(((Component)e.getSource()).getBounds().x,((Component)e.getSource()).getBounds().y);
		boolean findcolumn=false;
		boolean findline=false;
    	// A title edge counts as grabbed within 5 pixels on either side.
    	int setticks=5;
        int toucheX = e.getX();
        int toucheY = e.getY();
        int parch=columntitles.size()>0 ? ((Title)columntitles.firstElement()).getBounds().height:0;
        // Column edges are only looked for in the column-title strip, when columns are not fixed
        // and their titles are shown.
        if ((toucheY < parch)    && ((!titleColumnfixed) && (titlehorizontal))  )
		{
			
            for (int position=firstColumn;position<nbColumnVisible+firstColumn;position++)
            {
				int pos=((Integer)columnsMapping.elementAt(position)).intValue();
                Title titl =(Title)  columntitles.elementAt( pos);
                int lim = titl.getBounds().x+titl.getBounds().width;
                if (  Math.abs(lim-toucheX) < setticks  )
                {
					findcolumn=true;
					TitleColumnDragged=titl;
				}
            }
		}
        parch=linetitles.size()>0 ? ((Title)linetitles.firstElement()).getBounds().width:0;
        if ((toucheX < parch )    && ( (!titleLinefixed) &&  (titlevertical) )  ) 
		{
			if (changeFirstLine)
			{
				for (int position=firstLine;position<nbLineVisible+firstLine;position++)
				{
					int pos=((Integer)linesMapping.elementAt(position)).intValue();
					Title titl =(Title)  linetitles.elementAt(pos);
					int lim = titl.getBounds().y+titl.getBounds().height;
					if (  Math.abs(lim-toucheY) < setticks  )
					{
						findline=true;
						TitleLineDragged=titl;
					}
				}
			}
			else
			{
				for (int position=firstLine;position<nbLineVisible+firstLine;position++)
                {
					int pos=((Integer)linesMapping.elementAt(position)).intValue();
                      Title titl =(Title)  linetitles.elementAt( pos );
                      int lim = titl.getBounds().y+titl.getBounds().height;
                      if (  Math.abs(lim-toucheY) < setticks  )
                      {
						  findline=true;
						  TitleLineDragged=titl;
					  }
                }
			}
		}
 	// Moving away from an edge restores the cursor and ends the pending drag target.
 	if (!findline) { 
		if (TitleLineDragged!=null )
			{
				TitleLineDragged.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				TitleLineDragged=null;
			}
	}
 	if (!findcolumn)
		{ 
			if ( TitleColumnDragged!=null )
			{
				TitleColumnDragged.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				TitleColumnDragged=null;
			}
	    }
		if (findcolumn)
		{
			TitleColumnDragged.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
		}
		if (findline)
		{
			TitleLineDragged.setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
		}
       
    }

    /* This method is called when the mouse
       button is pressed. */
	public void mousePressed(MouseEvent init)

    {
		fireAction("Selected");
		trace.println("Debut mouse pressed - selectiontype = "+selectiontype);
		// realClick keeps the point relative to the clicked component, before the translation
		// below.
		realClick=new Point(init.getX(),init.getY());
		init.translatePoint(((Component)init.getSource()).getBounds().x,((Component)init.getSource()).getBounds().y);
		int toucheX = init.getX();
        int toucheY = init.getY();
		// Ctrl and shift only count when multi-selection is allowed.
		boolean isctrl=init.isControlDown() & isMultiSelect();
		boolean isshift=init.isShiftDown() & isMultiSelect();
		int locx=toucheX-getInsets().left;
		int locy=toucheY-getInsets().top;
		// A double click on a column edge fits the column to its content and does nothing more.
		if (init.getClickCount()==2)
		{
			if(TitleColumnDragged!=null)
			{
				preferredwidth(columntitles.indexOf(TitleColumnDragged));
			 	refresh();
             	proplisteners.firePropertyChange("Title Width",null,columntitles);
				return;
			}
		}
		if (init.getClickCount()==30)
		{
			trace.println("e.getClickCount()==30");
		}
		if (init.getSource()==scrollvertical)
		{
            // In light mode the heavy work zone is hidden while the scroll bar is dragged. Mouse
            // release or exit shows it again.
            if (isModeLight()) workzone.setVisible(false);
		}
		if (!workzone.contains(locx,locy) ) 
			{
				return;
			}
		if (!selectonClick) return;
		
		Point toselect=getCellCoord(new Point(locx,locy) );
		Click = toselect;
		trace.println("fire Selection2");
		fireAction("Selection2");
    	if (! (init.isPopupTrigger() || (init.getModifiers() == InputEvent.BUTTON3_MASK ))) 
	    {
    		if ((toselect.x < 0) && (toselect.y < 0)) 
			{
    			proplisteners.firePropertyChange("Selection",Currentselection,Currentselection= new Selection());
				unselectAll();
	    		return;
		    }
    		// With changeFirstLine, a line click also scrolls so that row becomes the first line,
    		// and SheetEvent listeners are told whether shift was held.
    		if ( ((toselect.x<0) || ((selectiontype==LINE) && (toselect.y>=0))) && (selectable) && (selectiontype!=COLUMN) && (changeFirstLine))
            {
				firstLineold=firstLine;
				firstLine=toselect.y;
				setLineSelected(firstLine);
				SheetEvent pe = new SheetEvent(this,0);
				if (isshift)
				{
					pe.setMode(true);
					setLineSelection(toselect.y,isshift);
				}
				else
				{
					pe.setMode(false);
					setLineSelection(toselect.y,isctrl);
				}
				fireEvent(pe);
				selectedCell=null;
				workzone.requestFocus();
				refresh();
            }
    		else if ( (( toselect.x<0) || ( ((selectiontype==LINE)) && (toselect.y>=0) )) && (selectable) && (selectiontype!=COLUMN))
			{
				if (isshift)
				{
					select(LINE_SHIFT , toselect.y, isshift);
				}
				else
				{
					select(LINE , toselect.y, isctrl);
				}
				selectedCell=null;
				workzone.requestFocus();
				trace.println("fire LineSelected");
				fireAction("LineSelected");
			}
			if ( ((toselect.y <0) || ( (selectiontype==COLUMN) && (toselect.x>=0) )) && (selectable) && (selectedColumn))
			{
				select(COLUMN, toselect.x, isctrl);
				selectedCell=null;
				workzone.requestFocus();
			}
			if ((toselect.x>=0) && (toselect.y>=0) && (selectable))
			{
				if (selectiontype==CELL)
				{
					Cell c;
					c=getCell(toselect.x,toselect.y);
					if (c!=null)
					{
				
						// A plain click, or a click after a line or column selection, replaces the
						// selection. Ctrl-click adds to an existing cell selection.
						if  ( !isctrl || (SelectionMode!=CELL))
						{
							unselectAll();
						}
						SelectionMode=CELL;
						select(c);
						selectedCell=c;
						workzone.requestFocus();
						((Component)c).requestFocus();
					}
				}
			}
	    }
   		else 
    	{
        	fireAction("SelectionBUTTON3");
            if ((toselect.y < 0)&& (toselect.x>=0))
            {
                if (SelViewcallback==null)
                {
            		if (popup_to_column_title!=null) 
	            	{
					   	popup_to_column_title.show(this,init.getX(), init.getY());
						unselectAll();
						select(COLUMN,toselect.x,false);
	        		}
                }
                else
                {
                    trace.println("Passe par 2");
                    Vector oldselectionindex=selectionindex;
                    trace.println("selectiontype = "+selectiontype);
                    if (SelectionMode==LINE)
                    {
                        unselectAll();
                        select(COLUMN,toselect.x,false);
                    }
                    int nbLin= getNumRow();
                    if (nbLin!=0)
                    {
                        // Each selected column contributes nbLin cells in row order, so its first
                        // cell is at ii*nbLin. For example, 3 rows with 2 columns selected gives 6
                        // cells and checks positions 0 and 3.
                        int nbc = (selection.size()/nbLin);
                        selfleindex = new int[nbc];
                        for (int i = 0 ; i < getNumColumns() ; i++)
                        {
                            Cell c0 = getCell(i,0);
                            for (int ii=0;ii<nbc;ii++)
                            {
                                if (c0 == (Cell)selection.elementAt(ii*nbLin))	
                                {
                                     selfleindex[ii] = i;
                                     break;
                                }
                            }
                        }
                    }
                    else
                    {
                        // With no rows, the index array only gets the selection size and is filled
                        // with zeros.
                        selfleindex = new int[selection.size()];
                        trace.print("size selection = "+selection.size());
                    }
                    PopupMenu pp =SelViewcallback.getColumnPopup();
                    super.add(pp);	
                    pp.show(this,init.getX(), init.getY());
                }
            }
            if ((toselect.x < 0) && (toselect.y>=0) )
                if (popup_to_line_title!=null) 
                {
                    popup_to_line_title.show(this,init.getX(), init.getY());
                    unselectAll();
                    select(LINE,toselect.y,false);
                }
            if (((toselect.x < 0) && (toselect.y < 0)) || ((toselect.x >= 0) && (toselect.y >= 0))) 
			{
                if (SelViewcallback==null)
                {
					if (popup_to_cell!=null) 
                	{
	                    trace.println("Passe par 1");
						popup_to_cell.show(this,init.getX(), init.getY());
						unselectAll();
						if (toselect.y>=0) select(LINE,toselect.y,false);
            		}
                }
                else
                {
                    trace.println("Passe par 2");
                    Vector oldselectionindex=selectionindex;
                    trace.println("selectiontype = "+selectiontype);
                    if (SelectionMode==COLUMN)
                    {
                        unselectAll();
                        select(LINE,toselect.y,false);
                    }
                    int nbColumn =  getNumColumns();
                    if (nbColumn!=0)
                    {
                        // Each selected line contributes nbColumn cells, so its first cell is at
                        // ii*nbColumn. Row i is matched through its cell in column 0.
                        int nbL = (selection.size()/nbColumn);
                        selfleindex = new int[nbL];
                        for (int i = 0 ; i < getNumRow() ; i++)
                        {
                                  Cell c0 =getCell(0,i);
                                  for (int ii=0;ii<nbL;ii++)
                                  {
                                        if (c0 == (Cell)selection.elementAt(ii*nbColumn))	
                                        {
											selfleindex[ii] = i;
                                            break;
                                        }
                                   }
                        }
                    }
                    else
                    {
                        selfleindex = new int[selection.size()];
                        trace.println("size selection = "+selection.size());
                    }
                    PopupMenu pp =SelViewcallback.getPopup();
                    super.add(pp);	
                    pp.show(this,init.getX(), init.getY());
                 }
			}
		}
		// DoubleClick is reported for any button except the right one.
		if (init.getClickCount()==2 && ( (init.getModifiers() & InputEvent.BUTTON3_MASK)==0 ))
		{
			fireAction("DoubleClick");
		}
	} 

	
    /* This method is called when the mouse
       leaves the component area. */
	public void mouseExited(MouseEvent e)
	{
		// Leaving the sheet or a scroll bar ends any resize cursor. For the scroll bars it also
		// takes over their final value, like mouseReleased does.
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		if (e.getSource()==scrollvertical)
        {
			labeltippanel.setBounds(0,0,0,0);
    		firstLine=scrollvertical.getValue();
			if (firstLine>=lines.size()) firstLine= lines.size()-1;
			if (firstLine<0) firstLine=0;
        	ComputenbLineVisible();
			update();
			if (!workzone.isVisible()) workzone.setVisible(true);
			repaint();
             
        }

        if (e.getSource()==scrollhorizontal)
        {
            firstColumn=scrollhorizontal.getValue();
			if (firstColumn>=columns.size()) firstColumn= columns.size()-1;
			if (firstColumn<0) firstColumn=0;

            ComputenbColumnVisible();
            update();
            repaint();
			proplisteners.firePropertyChange("Scroll Horizontal",null,new Integer(firstColumn));
        }
	} 

    /* This method is called when the mouse
       enters the component area. */
	public void mouseEntered(MouseEvent e)
	{};

	/* This method is called when a key is pressed. */
	 public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_ENTER)
		{
			// Enter reports the current selection again as a "Selection" property change, with
			// null as the old value.
			proplisteners.firePropertyChange("Selection",null,Currentselection);
		}
		else 
		if ((selectedCell!=null) && (!(e.isActionKey())) && ((selectedCell.isEditable()) && (editable)) )
		{
			selectedCell.keyPressed(e);
			((Component) selectedCell).repaint();
		}
		else 
		{
			if (e.isActionKey())
			{
				int key= e.getKeyCode();
				if (key==KeyEvent.VK_UP || key==KeyEvent.VK_KP_UP)
				{
					firstLine=scrollvertical.getValue()-1;
					if (firstLine<0) firstLine=0;
					scrollvertical.setValue(firstLine);
					ComputenbLineVisible();
					update();
					repaint();
				}
				else 
				if (key==KeyEvent.VK_DOWN || key==KeyEvent.VK_KP_DOWN)
				{
					firstLine=scrollvertical.getValue()+1;
					// Down and Page Down stop at the last mapping entry. Up and Page Up stop at 0.
					if (firstLine>=linesMapping.size()) firstLine=(linesMapping.size()-1);
					scrollvertical.setValue(firstLine);
					ComputenbLineVisible();
					update();
					repaint();
				}
				else
				if (key==KeyEvent.VK_LEFT || key==KeyEvent.VK_KP_LEFT)
				{
					firstColumn=scrollhorizontal.getValue()-1;
					if (firstColumn<0) firstColumn=0;
					scrollhorizontal.setValue(firstColumn);
					ComputenbColumnVisible();
					update();
					repaint();
				}
				else 
				if (key==KeyEvent.VK_RIGHT || key==KeyEvent.VK_KP_RIGHT)
				{
					firstColumn=scrollhorizontal.getValue()+1;
					if (firstColumn>=columnsMapping.size()) firstColumn=(columnsMapping.size()-1);
					scrollhorizontal.setValue(firstColumn);
					ComputenbColumnVisible();
					update();
					repaint();
				}
				else
				if (key==KeyEvent.VK_PAGE_UP)
				{
					firstLine=scrollvertical.getValue()-nbLineVisible;
					if (firstLine<0) firstLine=0;
					scrollvertical.setValue(firstLine);
					ComputenbLineVisible();
					update();
					repaint();
				}
				else 
				if (key==KeyEvent.VK_PAGE_DOWN)
				{
					firstLine=scrollvertical.getValue()+nbLineVisible;
					if (firstLine>=linesMapping.size()) firstLine=(linesMapping.size()-1);
					scrollvertical.setValue(firstLine);
					ComputenbLineVisible();
					update();
					repaint();
				}
			}
		}
	}
	
	/* This method is called when a key is released. */
	 public void keyReleased(KeyEvent e)
	 {
	 	if ((selectedCell!=null) && (!(e.isActionKey())) && ((selectedCell.isEditable()) && (editable)) )
		{
			selectedCell.keyReleased(e);
		}
	 }


	 public void keyTyped(KeyEvent e)
	 {
	 	if ((selectedCell!=null) && (!(e.isActionKey())) && ((selectedCell.isEditable()) && (editable)) )
		{
			selectedCell.keyTyped(e);
			((Component) selectedCell).repaint();
		}
	 }
	 
	public void actionPerformed(ActionEvent e)
	{
		// The column editor changed columnsMapping, so the visible counts and scroll bars must be
		// computed again.
		if (e.getSource()== columnedit)
		{
			ComputenbColumnVisible();
			Computescroll();
			repaint();
			trace.println("Event refresh");
		}
		
	}
	public void addPropertyChangeListener(PropertyChangeListener p)
	{
		proplisteners.addPropertyChangeListener(p);
	}
	public void removePropertyChangeListener(PropertyChangeListener p)
	{
		proplisteners.removePropertyChangeListener(p);
	}
	public boolean isEditable()
	{
		return editable;
	}
	public void setEditable(boolean p)
	{
		editable=p;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	public void setSelected(boolean p)
	{
		selected=p;
	}
	
	/**
	 * The sheet as a Cell has no text of its own.
	 */
	public String getString()
	{
		return "";
	}	

	public synchronized void addActionListener(java.awt.event.ActionListener l)
	{
		Listeners.addElement(l);
	}
	
	public synchronized void removeActionListener(java.awt.event.ActionListener l)
	{
		Listeners.removeElement(l);
	}

	
    public int[] getselfleindex()
    {
        return selfleindex;
    }
   /**
    * Listeners are copied under the lock, so a listener may add or remove listeners while the
    * event is being delivered.
    */
   public void fireAction(String actionType)
    {
        Vector list;
        synchronized(this)
        {
            list = (Vector) Listeners.clone();
        }

        ActionEvent event = new ActionEvent(this,0,actionType);

        for(int i = 0; i < list.size(); i ++)
        {
            ((ActionListener) list.elementAt(i)).actionPerformed(event);
        }
    }
    
    /*
     * Set the first line of the Sheet
     */    
    public void setFirstLine(int value)
    {
    	firstLine = value;
    	refresh();
    }
	
    /*
     * Set the first line of the Sheet without refreshing it
     */    
	public void setFirstLineNoRefresh(int value)
    {
    	firstLine = value;
     }

	
	
	/*
	 * Allow to change the index of the selected line
     */    
	public void setLineSelected(int value)
	{
		selectedLine = value;
	}

	public int getLineSelected()
	{
		return selectedLine;
	}

    /**
     * Delivers lineSelected to a copy of the list, so listeners may unregister during delivery.
     */
    private void fireEvent(SheetEvent e)
    {

		Vector list;
		list = (Vector) listeners.clone();
		for (int i = 0; i < list.size(); i ++)
		{
				 ((SheetListener) list.elementAt(i)).lineSelected(e);
		}
	}

	public synchronized void addSheetListener(SheetListener a)
	{
		listeners.addElement(a);
	}
	
	public synchronized void removeSheetListener(SheetListener a)
	{
		listeners.removeElement(a);
	}
    
    /**
	 * Get the mapping of the lines.
	 *
	 * @return The linesMapping in a Vector
	 */
	public Vector getLineMapping()
	{ 
		// Callers get a copy; changing it does not touch the sheet.
		return (Vector) (linesMapping.clone());
	}
    
    /**
	 * Modify the mapping of lines
	 */
	public void setLineMapping(Vector fs)
	{ 
		if (fs != null)
		{
			linesMapping = (Vector)fs.clone();
			ComputenbLineVisible();
			Computescroll();
			// Marks the whole mapping as shown, so update() hides every row before laying out the
			// new order.
			nbLineVisibleold=linesMapping.size();
    		nbColumnVisibleold=columnsMapping.size();
			firstLineold=0;
			firstColumnold=0;
			update();
			repaint();
		}
	}
    
       /**
        * Return the index of the selected lines (getSelectionMode()= LINE)
        * @return array int index of selected lines
        */		
	public  int[] getResultLineSelection()
    {
        Selection s = getSelection();
        Vector tempselection = s.getItems();
        int nbColumn= getNumColumns();
        if (nbColumn!=0)
        {
            int nbL = (tempselection.size()/nbColumn);
            selfleindex = new int[nbL];
            for (int i = 0 ; i < getNumRow() ; i++)
            {
                Cell c0 = getCell(0,i);
                for (int ii=0;ii<nbL;ii++)
                {
                    if (c0 == (Cell)tempselection.elementAt(ii*nbColumn))	
                    {
                         selfleindex[ii] = i;
                         break;
                    }
                }
            }
        }
        else
        {
            selfleindex = new int[tempselection.size()];
        }
        return selfleindex;
    }

}
