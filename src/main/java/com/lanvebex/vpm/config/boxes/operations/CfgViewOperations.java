/*
 * Builds and drives a Swing table that assigns change rows to modification columns. Each row is a
 * Change, each column is a mod leaf in a header tree (root, group node, product node, mod), and
 * each cell is a Boolean check. buildModsTree must run first, because it creates the model, header
 * tree, table and panels that nearly every other method reads. tableChanged keeps one check per
 * row and one context per checked column, and getModifForChange later turns those checks into
 * mods, creating mods per context for columns without one. Effectivity events refresh column
 * tooltips and drop mods whose group mod has changed, while a bird-eye panel in the upper-left
 * corner mirrors and drives the scroll bars.
 */
package com.lanvebex.vpm.config.boxes.operations;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovdesktopquery.vdk0query.components.EntitySearchButton;
import com.lanvebex.vpm.config.boxes.find.CfgViewFindInTable;
import com.lanvebex.vpm.config.boxes.sort.CfgViewSortTable;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.misc.CfgMessage;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.Change;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.xswing.AbstractTableModelFSTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.GrisnessTableCellRenderer;
import com.lanvebex.vpm.xswing.JLabelMLUI;
import com.lanvebex.vpm.xswing.JMultiLineToolTip;
import com.lanvebex.vpm.xswing.JTableTMLRC;
import com.lanvebex.vpm.xswing.JTipCursor;
import com.lanvebex.vpm.xswing.RowAttributeNotFoundException;
import com.lanvebex.vpm.xswing.RowAttributeNullItemException;
import com.lanvebex.vpm.xswing.RowAttributesRC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;


/**
 * Listens to effectivity and logon events published through Hookup, which the constructors
 * register, and to its own table model and the scroll pane's scroll bars, which init registers.
 */
public class CfgViewOperations implements CfgEffectivityListener, TableModelListener, LogonListener, AdjustmentListener
{


    /**
     * Status label at the bottom of the panel; it is created by init, so the launchCommand and
     * commandOK calls in addMod, removeColumn and updateAllModsEffectivity need buildModsTree to
     * have run.
     */
    public CfgMessage _cfgMessage = null;


    public JTableTMLRC _table;


    public JPanel _panel;



    /**
     * Changes shown as rows, indexed by model row; fillView replaces the array, and
     * isCellEditable, tableChanged and getModifForChange read each change's cv.uid.
     */
    public Change[] _changes = new Change[0];


    public JButton _searchButton = null;
    public JComboBox _searchCombo = null;
    private EntitySearchButton _userSearchButton = null;
    private String _userID = null;
    private boolean _isUserIDSelected = true;
    private boolean hideSearchOpPanel = false;


    private CfgTraces CfgSessionEffectivityTrace = CfgTraces.getInstance("CfgSessionEffectivityTrace");
    private CfgTraces settings = CfgTraces.getInstance("CfgSettings");



    private boolean _devR8 = true;


    private Vector _highlights = new Vector();
    private int _currentHighlight = -1;


    private CfgViewFindInTable _findFrame = null;
    private CfgViewSortTable _sortFrame = null;


    /**
     * Effectivity saved per mod name by saveEffectivityForMod, read when getModifForChange creates
     * a modification for a column without context.
     */
    private Hashtable _effectivities = new Hashtable();

    /**
     * Per mod name, the modification created from a context-free column together with the context
     * uids it has been requested for; see getModifForChange.
     */
    private Hashtable _myBytesHashtable = new Hashtable();
    /**
     * Modifications created by getModifForChange, which addNewMods later adds as columns; nothing
     * in this class clears it.
     */
    private Vector _newMods = new Vector();




    /**
     * Name of the product node that ghost mods hang under, and of the group addNewMods files new
     * mods in.
     */
    private String _noGroupMod = new String(" ----- ");

    private String _defaultMessage = new String("Assign the operations to mods");
    private String _pasteActions = new String("Right Click to Create a Modification or Paste Actions or mods");


    private String _searchForActions = CfgNLS.getNLS("SearchForActions");
    private String _searchForMods = CfgNLS.getNLS("SearchForMods");

    String _doubleClick = CfgNLS.getNLS("DoubleClick");
    private String _shiftDoubleClick = CfgNLS.getNLS("ShiftDoubleClick");
    private String _birdEyeTitle = CfgNLS.getNLS("BirdEye");
    String _ReadyString = CfgNLS.getNLS("Ready");
    private String _FindFrameTitle = CfgNLS.getNLS("FindFrameTitle");
    private String _ModExistsStart = CfgNLS.getNLS("ModExistsStart");
    private String _ModExistsEnd = CfgNLS.getNLS("ModExistsEnd");
    private String _OperSearchToolTip = CfgNLS.getNLS("OperSearchToolTip");
    private String _OperActToolTip = CfgNLS.getNLS("OperActToolTip");


    Image _translate = ImageLoader.loadImagefromClassRoot("Resources/translate.gif");
    Image _loupe = ImageLoader.loadImagefromClassRoot("Resources/loupe.gif");

    private String _emptyString = new String();

    /**
     * Name given to the marker mod and to its group node; addMod also uses it as the group name
     * when none is given.
     */
    private String _markerString = CfgNLS.getNLS("Marker");

    JPanel _corner = null;

    /**
     * _x, _y, _width and _height describe the bird-eye rectangle in corner coordinates; _xgap and
     * _ygap plus _border are the left and top offsets of the drawing area, so positions start at
     * 20 and 40.
     */
    int _x = 0;
    int _y = 0;
    int _width = 5;
    int _height = 5;
    int _xgap = 20;
    int _ygap = 20;
    int _border = 20;

    private JScrollBar _horizontalScrollBar;
    private JScrollBar _verticalScrollBar;

    /**
     * True while the mouse is held down on the bird-eye corner, set and cleared by ScrollListener.
     */
    boolean _mousePressed = false;


    private JScrollPane _scrollPane;




    private MyTableModel _MyModel;



    /**
     * Two shared check boxes that MyTableCellRenderer returns for every checked and every
     * unchecked cell, so each render call has to reset their colours and tooltip.
     */
    private MultiLineToolTipedCheckBox _checked = new MultiLineToolTipedCheckBox(this, "", true);
    private MultiLineToolTipedCheckBox _unchecked = new MultiLineToolTipedCheckBox(this, "", false);


    JLabel _actionNameLabel = new JLabel("???");



    private final int _nbColumnsOccupied = 0;


    /**
     * Header tree: root, then one node per group name, then product nodes, then one leaf per
     * column; leaf order gives column order through getLeafAt and getLeaves.
     */
    private ArboMutableTreeNodeHeader _root = null;



    /**
     * Group name to group node; recreated by buildModsTree and kept in step with _root by addMod,
     * removeAction and removeTreeNode.
     */
    private Hashtable _groupMods = null;


    /**
     * Longest mod name XBaseObject.toString shows before shortening it; zero or less turns
     * shortening off.
     */
    private int _maxModNameLength = 8;


    /**
     * The marker mod, null until addMarkerMod; getModifsNonUsedForChanges and
     * updateAllModsEffectivity compare against it by identity.
     */
    private BaseObject _mark = null;

    /**
     * While set, tableChanged takes the row from the table's current row index instead of the
     * event's first row.
     */
    private boolean SortClicked = false;
    /**
     * While set, fillView presets replace, cut and move rows on the marker column.
     */
    private boolean _showKeep = false;

    public UserSelectionPanel userPanel = null;




    /**
     * Takes the user ID from the current logon event, upper-cased, before subscribing to
     * effectivity and logon events.
     */
    public CfgViewOperations()
    {

        Hookup.subscribe(this, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
        Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");

        _isUserIDSelected = true;

        _userID = CommonSupport.getLogonEvent().getUserName().toUpperCase();

    }

    /**
     * Same subscriptions, with the user ID and its selection flag given by the caller; init passes
     * both to the UserSelectionPanel.
     */
    public CfgViewOperations(String userID, boolean isUserIDSelected)
    {

        Hookup.subscribe(this, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
        Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
        _userID = userID;
        _isUserIDSelected = isUserIDSelected;
    }


    /**
     * Read by XBaseObject.toString on every call, so a new limit applies the next time a header
     * label is produced.
     */
    public void setMaxModNameLength(int length)
    {
        _maxModNameLength = length;
    }

    public int getMaxModNameLength()
    {
        return _maxModNameLength;
    }


    public Dimension getViewDimension()
    {


        // Example: a 20-pixel header and 10 changes give 20+200+250 = 470, so the view is 620 by
        // 470; 30 changes give 870, which is capped at 600.
        int height = _table.getTableHeader().getHeight() + _changes.length * 20 + 250;
        int width = 620;
        if (height > 600)
            height = 600;
        return new Dimension(width, height);
    }


    public BaseObject getMarkerMod()
    {
        return _mark;
    }


    /**
     * Unlike getEffectivityForMod, returns an empty vector rather than null for a name that was
     * never saved.
     */
    public Vector getSavedEffectivityForMod( String modName)
    {
        Vector effectivity = (Vector) _effectivities.get( modName);
        if (effectivity == null)
            effectivity = new Vector();
        return effectivity;
    }



    public Vector getEffectivityForMod( String modName)
    {

        return (Vector) _effectivities.get( modName);
    }


    /**
     * True once an effectivity has been saved under the name, whether or not a column for it is
     * shown.
     */
    public boolean isModNameAlreadyUsed(String ModName)
    {
        return (_effectivities.containsKey(ModName));
    }


    public Component getGUI()
    {
        return _panel;
    }

    /**
     * One entry per row: the column index checked for it, or -1, as found by getRowStatus.
     */
    public int[] getCellsStatus()
    {
        int nb = _table.getRowCount();


        int[] result = new int[nb];
        for (int i = 0 ; i < nb ; i++)
            result[i] = getRowStatus(i);


        return result;
    }



    /**
     * Returns the mod a row is assigned to: null when no column is checked, the marker mod for a
     * marker column, the column's own mod when the column has a context, and otherwise a mod made
     * for the row's context. When creating a modification returns null, so does this method.
     */
    public BaseObject getModifForChange(int row)
    {

        BaseObject result = null;


        // getRowStatus maps the model row to its displayed row before reading the cells.
        int parentColumn = getRowStatus(row);

        if (parentColumn != -1)
        {
            // The marker test comes before the context test, so a marker column never creates a
            // modification.
            XBaseObject col = getXBaseObjectAt(parentColumn);


            if (col.getMarkerState() == true)
                return _mark;

            // A column without context is instantiated once per context of the checked rows
            if (col._uidCV == null)
            {
                BaseObject mod = null;


                // The row's context uid decides which modification of this name the row needs.
                byte[] CVuid = _changes[row].cv.uid;

                String modName = col._baseObject.name;

                boolean newMod = false;

                // An entry exists once a modification of this name has been made here; see
                // MyBytes.
                MyBytes modCVsList = (MyBytes) _myBytesHashtable.get(modName);


                // First use of the name: a modification is created from the effectivity saved
                // under that name, for this row's context, and a new entry wraps it.
                if (modCVsList == null)
                {
                    NlsXEffectivityValues[] eff = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(getEffectivityForMod(col._baseObject.name));
                    NlsBaseObject nlsMod = CfgMngModifications.createModification(col._baseObject.name, eff, CVuid);
                    if (null == nlsMod)
                        return null;
                    mod = CfgNLSConversionServices.convert(nlsMod);
                    modCVsList = new MyBytes(mod);
                    newMod = true;
                }


                // Example: rows 0 and 1 of contexts A and B checked in context-free column M. Row
                // 0 finds no entry, creates a mod for A, records A and queues the mod. Row 1 finds
                // the entry without B, records B, creates a second mod for B and queues it. Asking
                // again for row 0 finds A recorded and returns the entry's mod.
                if (modCVsList.contains(CVuid) == false)
                {
                    modCVsList.add(CVuid);
                    _myBytesHashtable.put(modName, modCVsList);
                    if (newMod == false)
                    {
                        NlsXEffectivityValues [] eff = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(getEffectivityForMod(col._baseObject.name));
                        NlsBaseObject nlsMod = CfgMngModifications.createModification(col._baseObject.name, eff, CVuid);
                        if (null == nlsMod)
                            return null;
                        mod = CfgNLSConversionServices.convert(nlsMod);
                    }
                    // Queued so that addNewMods can later add it as a column.
                    _newMods.addElement(mod);

                }
                else
                    mod = modCVsList.getMod();


                result = mod;

            }
            else
                result = getModifAt(parentColumn);
        }

        return result;


    }




    /**
     * Names of context-free columns that no row checks, leaving out the marker; a context-free
     * column holds no created modification.
     */
    public Vector getModifsNonUsedForChanges()
    {
        CfgSessionEffectivityTrace.println("CfgViewOperations:: getModifsNonUsedForChanges-- Welcome --");

        Vector result = new Vector();
        int columns = _table.getColumnCount();
        CfgSessionEffectivityTrace.println("CfgViewOperations:: getModifsNonUsedForChanges-- cols="+columns);

        for (int i = 0 ; i < columns ; i++)
        {
            BaseObject modif = getModifAt(i);
            CfgSessionEffectivityTrace.println("CfgViewOperations:: getModifsNonUsedForChanges-- col="+i+", ModName="+getModifAt(i).name);

            if (isColumnUncheckedAndNotCreated(i))
            {
                // Identity test against the marker instance held in _mark.
                if (modif != getMarkerMod())
                    result.addElement(modif.name);
            }
        }

        CfgSessionEffectivityTrace.println("CfgViewOperations:: getModifsNonUsedForChanges-- Bye Bye --");
        return result;
    }



    public BaseObject getModifAt(int column)
    {
        return getXBaseObjectAt(column).getBaseObject();
    }

    public String getActionNameAt(int column)
    {
        return getXBaseObjectAt(column).getActionName();
    }


    public byte[] getCVAt(int column)
    {
        return getXBaseObjectAt(column)._uidCV;
    }


    /**
     * A column index maps to a leaf of the header tree, and the leaf's user object holds the
     * column's data.
     */
    public XBaseObject getXBaseObjectAt(int column)
    {
        return (XBaseObject)_root.getLeafAt(column).getUserObject();
    }



    /**
     * Matches by name, not identity, and returns the first leaf with that name, or -1, so
     * same-named mods of two contexts both resolve to the leftmost column.
     */
    public int getColumnForMod(BaseObject M)
    {
        Vector leaves = _root.getLeaves();

        for (int i = 0 ; i < leaves.size() ; i++)
        {

            Object o = ((ArboMutableTreeNodeHeader)leaves.elementAt(i)).getUserObject();
            if ( (o instanceof XBaseObject)==true)
                if (((XBaseObject)o).getBaseObject().name.equals(M.name))
                {

                    return i;
                }
        }
        return -1;

    }


    /**
     * Only leaves with a context uid count, so the marker, ghost mods and other context-free
     * columns are left out.
     */
    public BaseObject[] getAllMods()
    {

        Vector leaves = _root.getLeaves();

        ArboMutableTreeNodeHeader[] nodes = new ArboMutableTreeNodeHeader[leaves.size()];
        BaseObject[] result = new BaseObject[0];

        Vector mods = new Vector();


        // A root without children has no columns, and the empty array is returned.
        if (_root.getChildCount() > 0)
        {

            leaves.copyInto(nodes);


            for (int i = 0 ; i < nodes.length ; i++)
                if (nodes[i].getUserObject() instanceof XBaseObject)
                {
                    XBaseObject temp = (XBaseObject)nodes[i].getUserObject();


                    if (temp._uidCV != null)
                    {
                        mods.addElement(temp.getBaseObject());

                    }
                }
                else
                    System.out.println("ERROR WITH NODE : " + nodes[i].getUserObject());


            result = new BaseObject[mods.size()];

            mods.copyInto(result);
        }


        return result;
    }


    /**
     * User object of every leaf in column order, cast to XBaseObject; a leaf holding anything else
     * throws ClassCastException.
     */
    public XBaseObject[] getAllXBaseObjects()
    {
        XBaseObject[] modifs = null;

        Vector leaves = _root.getLeaves();
        ArboMutableTreeNodeHeader node = null;
        Object userObject = null;

        if (_root.getChildCount() > 0)
        {
            modifs = new XBaseObject[leaves.size()];
            for (int i = 0 ; i < modifs.length ; i++)

            {
                node = (ArboMutableTreeNodeHeader)leaves.elementAt(i);
                userObject = node.getUserObject();
                modifs[i] =  (XBaseObject)node.getUserObject();
            }
        }
        else
            modifs = new XBaseObject[0];


        return modifs;


    }





    /**
     * Effectivity events published through Hookup arrive here.
     */
    public void CfgEffectivityPerformed(CfgEffectivityEvent evt)
    {
        updateAllModsEffectivity(evt);
    }




    /**
     * Model listener that applies the cell rules when a cell becomes checked. Structure and
     * whole-row events carry column -1 and are skipped by the guard below, and unchecking runs no
     * rule.
     */
    public void tableChanged(TableModelEvent e)
    {
        // With no columns the table keeps a preferred height of one row height per row; otherwise
        // the preferred size is left to the table.
        if (_MyModel.getColumnCount()==0) {
          _table.setPreferredSize(new Dimension(0, _MyModel.getRowCount()*_table.getRowHeight()));
        } else {
          _table.setPreferredSize(null);
        }
        int rowIndex = -1;


        // While the sort flag is set, the table's current row index replaces the event's row.
        if (getSortClicked() == true)
        {
            rowIndex = _table.getCurrentrowindex();
        }
        else
            rowIndex = e.getFirstRow();

        int colIndex = e.getColumn();


        // A checked cell unchecks the rest of its row and the rows of other contexts in its column
        if (rowIndex >= 0 && colIndex >= 0)
        {
            if (((Boolean)_MyModel.getValueAt(rowIndex, colIndex)).booleanValue() == true)
            {
                // The listener is removed during the updates, because each setValueAt fires a cell
                // event that would re-enter this method; it is added back at the end.
                _MyModel.removeTableModelListener(this);
                for (int i = 0 ; i < _MyModel.getColumnCount() ; i++)
                    if ((i != colIndex) && ((Boolean)_MyModel.getValueAt(rowIndex, i)).booleanValue() == true)
                    {
                        _MyModel.setValueAt(new Boolean(false), rowIndex, i);
                        _MyModel.fireTableCellUpdated(rowIndex, i);

                    }


                // Other checked rows in this column stay only if their context uid equals this
                // row's, compared byte by byte over this uid's length. Example: rows 2 (context A)
                // and 5 (context B) are checked in column 3, then row 7 (A) is checked there; row
                // 2 stays and row 5 is unchecked.
                byte[] actionCV = _changes[rowIndex].cv.uid;
                int CVsize = actionCV.length;

                boolean redondance = true;

                for (int row = 0 ; row < _MyModel.getRowCount() ; row++)
                    if ((row != rowIndex) && ((Boolean)_MyModel.getValueAt(row, colIndex)).booleanValue() == true)
                    {

                        redondance = true;


                        byte[] otherActionCV = _changes[row].cv.uid;

                        for (int j = 0 ; j < CVsize ; j++)
                            if (actionCV[j] != otherActionCV[j])
                            {
                                redondance = false;
                                break;
                            }
                        if (redondance == false)
                        {
                            _MyModel.setValueAt(new Boolean(false), row, colIndex);
                            _MyModel.fireTableCellUpdated(row, colIndex);

                        }
                    }
                _MyModel.addTableModelListener(this);
            }
        }


    }


    public String getUserID()
    {
        return _userID;
    }


    public void setUserID(String userID)
    {
        setUserID(userID, true);
    }



    public void setUserID(String userID, boolean isUserIDselected)
    {
        _userID = userID;
    }

    /**
     * First checked column of the row, read through the model's own row mapping, or -1; unlike
     * getRowStatus it applies no inverse mapping.
     */
    public int getColSelectedrow(int row)
    {
        for (int i = 0 ; i < _MyModel.getColumnCount() ; i++)
        {
            Boolean b = (Boolean)(_MyModel.getValueAt(row, i));


            if (b.booleanValue() == true)
                return i;
        }
        return -1;
    }

    /**
     * Does nothing until buildModsTree has created the model.
     */
    public void firetablestructChange()
    {
        if (_MyModel!=null) {
          _MyModel.fireTableStructureChanged();
        }
    }


    /**
     * The find and sort frames exist only after buildModsTree; before that these four methods
     * throw NullPointerException.
     */
    public void showFindPanel()
    {
        _findFrame.show();
    }


    public void hideFindPanel()
    {
        _findFrame.setVisible(false);
    }



    public void showSortPanel()
    {
        _sortFrame.show();
    }



    public void hideSortPanel()
    {

        _sortFrame.setVisible(false);
    }


    /**
     * Keeps the bird-eye rectangle in step with the scroll bars; scrollBarMoved takes the vertical
     * value first. updateScrollBars detaches this listener while it sets the values itself.
     */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        if (e.getSource().equals(_horizontalScrollBar))
            scrollBarMoved(_verticalScrollBar.getValue(), e.getValue());
        if (e.getSource().equals(_verticalScrollBar))
            scrollBarMoved(e.getValue(), _horizontalScrollBar.getValue());
    }

    /**
     * Reads the user name from CommonSupport's current logon event, not from the event passed in,
     * upper-cased as in the default constructor.
     */
    public void logonPerformed(LogonEvent e)
    {
        _userID = CommonSupport.getLogonEvent().getUserName().toUpperCase();
    }




    /**
     * Hashtable put replaces any existing entry, and a null name or vector throws
     * NullPointerException.
     */
    public void saveEffectivityForMod( String nom, Vector ef)
    {
        _effectivities.remove(nom);
        _effectivities.put( nom, ef);
    }






    /**
     * Works in two passes. First the tooltip text of every non-marker column is fetched again by
     * mod uid. Then, for each configured object in the event, the group node named by its info is
     * found, and every mod under it whose group mod on the server no longer matches is removed
     * along with its column.
     */
    public void updateAllModsEffectivity(CfgEffectivityEvent evt)
    {


        CfgSessionEffectivityTrace.println("CfgViewOperations::updateAllModsEffectivity -- Welcome --");



        int index = 0;


        String returnString = null;
        // Progress message for the first pass; commandOK closes it once the tooltips are
        // refreshed.
        _cfgMessage.launchCommand(CfgNLS.getNLS("updatingMods"));

        CfgStaticModel.getCfgModel();

        XBaseObject[] allModsInTree = getAllXBaseObjects();



        for (index = 0 ; index < allModsInTree.length ; index++)
        {


            BaseObject currentModInTree = allModsInTree[index].getBaseObject();
            if (currentModInTree != _mark)
            {

                String orexp = CfgMngModifications.getModEffAsStr(currentModInTree.uid);

                allModsInTree[index]._orexp =  orexp;
            }
        }


        _cfgMessage.commandOK();



        // Second pass, over the configured objects carried by the event.
        Vector vModified = evt.getConfigured();
        CfgSessionEffectivityTrace.println("Nombre d'objets dans l'evt : "+vModified.size());




        int i ;
        for (i = 0 ; i < vModified.size() ; i++)
        {
            CfgConfigured scriptedMod = (CfgConfigured)vModified.elementAt(i);
            BaseObject cMod = scriptedMod.getConfiguredObject();
            CfgSessionEffectivityTrace.println("Nom objet courant :" + cMod.name);
            CfgSessionEffectivityTrace.println("Info objet courant:"+cMod.info);
            CfgSessionEffectivityTrace.println("Recherche du group mod portant le nom "+cMod.info);

            // The configured object's info is used as the group name key, and an object without a
            // matching group is skipped.
            ArboMutableTreeNodeHeader GModHeader = (ArboMutableTreeNodeHeader)_groupMods.get(cMod.info);

            if (GModHeader != null)
            {
                CfgSessionEffectivityTrace.println("Group mod trouv\u00e9");
                BaseObject groupMod = ((XBaseObject)GModHeader.getUserObject()).getBaseObject();
                // A copy, since a removal below also drops a product node that it leaves empty.
                Enumeration children = new Vector(java.util.Collections.list(GModHeader.children())).elements();
                CfgSessionEffectivityTrace.println("Recherche des fils du groupmod");

                while (children.hasMoreElements())
                {
                    // Children of a group node are product nodes, and their children are mod
                    // leaves.
                    ArboMutableTreeNodeHeader groupOfGroup = ((ArboMutableTreeNodeHeader)children.nextElement());
                    Enumeration grandSons = groupOfGroup.children();
                    while (grandSons.hasMoreElements())
                    {
                        ArboMutableTreeNodeHeader son = (ArboMutableTreeNodeHeader)grandSons.nextElement();
                        BaseObject modAssociated = ((XBaseObject)son.getUserObject()).getBaseObject();

                        CfgSessionEffectivityTrace.println("Recherche du group mod de la mod "+modAssociated.name+" de type "+ modAssociated.type);
                        // Asks the server for this mod's group mod, converting to the NLS form for
                        // the call and back for the result.
                        BaseObject GGMD = CfgNLSConversionServices.convert(CfgMngGroupModif.getGroupModForPV(CfgNLSConversionServices.convert(modAssociated)));
                        CfgSessionEffectivityTrace.println("Nom du group mod de la mod "+GGMD.info);

                        // The mod no longer belongs to this group mod
                        if (GGMD.info.equals(groupMod.name) == false)
                        {
                            _cfgMessage.launchCommand(new String(CfgNLS.getNLS("removingMods") + modAssociated.name));
                            // Removes the leaf and its column and may prune empty product and
                            // group nodes; the returned text names a row that was checked in the
                            // column.
                            returnString = removeTreeNode(son);
                            // After a removal the enumeration is fetched again from the product
                            // node's children. The remaining nodes are then visited from the
                            // current state of the tree.
                            grandSons = groupOfGroup.children();
                            _cfgMessage.commandOK(returnString);
                        }
                    }
                }
            }
        }

        CfgSessionEffectivityTrace.println("CfgViewOperations::updateAllModsEffectivity -- Welcome --");

    }

    /**
     * Refreshes a column after its mod was edited: the tooltip text comes from mod.info and the
     * mod replaces the old one, while the column's context uid is kept.
     */
    public void editMod(BaseObject mod, int column)
    {
        XBaseObject xbo = getXBaseObjectAt(column);
        xbo.setOrexp(mod.info);
        xbo.setBaseObject(mod);


    }




    /**
     * Removes the whole group mod holding the column's product node, together with all of the
     * group's columns. The group's other product nodes are detached with it.
     */
    public void removeAction(int column)
    {

        // The leaf's parent is its product node, and that node's parent is the group whose leaves
        // are all removed.
        ArboMutableTreeNodeHeader modifaction = (ArboMutableTreeNodeHeader)(_root.getLeafAt(column).getParent());

        Enumeration e = ((ArboMutableTreeNodeHeader)modifaction.getParent()).getLeaves().elements();
        int nbColsToDelete = 0;
        int firstCol = 0;


        // The loop counts the group's leaves and leaves firstCol at the column of the last one.
        // Example: a group over columns 3, 4 and 5 gives count 3 and firstCol 5, so the removal
        // starts at 5+1-3 = 3. This relies on the group's columns being adjacent.
        while (e.hasMoreElements())
        {
            nbColsToDelete++;
            XBaseObject XBO = (XBaseObject)((ArboMutableTreeNodeHeader)e.nextElement()).getUserObject();
            firstCol = getColumnForMod(XBO.getBaseObject());

        }

        ArboMutableTreeNodeHeader Gnode = (ArboMutableTreeNodeHeader)modifaction.getParent();
        BaseObject BO = ((XBaseObject)Gnode.getUserObject()).getBaseObject();


        // The tree changes before the data, so that removeColumnsFromModel sees the reduced column
        // count.
        _groupMods.remove(BO.name);
        Gnode.remove(modifaction);
        _root.remove(Gnode);



        removeColumnsFromModel(firstCol + 1 - nbColsToDelete, nbColsToDelete);
        updateTableModel(_MyModel);
    }


    /**
     * Removes one column and its tree node with a progress message; the closing message names a
     * row that was checked in it, if any.
     */
    public void removeColumn(int col)
    {
        ArboMutableTreeNodeHeader modifaction = _root.getLeafAt(col);

        BaseObject mod = getModifAt(col);
        String removeCommand = CfgNLS.getNLS("removingMods") + mod.name;
        _cfgMessage.launchCommand(removeCommand);

        String s = removeTreeNode(modifaction);

        _cfgMessage.commandOK(s) ;
    }



    /**
     * Creates the marker mod with an empty uid; addMod with no group name puts it in a new group
     * inserted first under the root, so the marker becomes column 0.
     */
    public void addMarkerMod()
    {


        _mark = new BaseObject();
        _mark.name = _markerString;
        _mark.type = new String("MARKER");
        _mark.uid = new byte[0];

        addMod(_mark, null, false, true);
    }




    /**
     * Adds one column for a mod. Marker and ghost mods skip the context lookup and the duplicate
     * check, and ghost mods take mod.info as their tooltip text and hang under a ' ----- ' product
     * node. A null group name files the mod in a new group under the marker's name. buildModsTree
     * must have run.
     */
    public void addMod(BaseObject mod, String groupModName, boolean ghost, boolean marker)
    {

        if (mod == null)
        {
            CfgSessionEffectivityTrace.println("CfgViewOperations::addMod -- la mod est null --");

            return;
        }





        CfgSessionEffectivityTrace.println("marker :"+marker);
        CfgSessionEffectivityTrace.println("fantome :"+ghost);

        if (mod == null)
            CfgSessionEffectivityTrace.println("mod is null");

        String modName = mod.name;

        CfgSessionEffectivityTrace.println("CfgViewOperations::addMod -- Welcome --");
        CfgSessionEffectivityTrace.println("Adding mod " + modName);

        CfgSOContext cv = null;

        // A typed normal mod needs a context: when none is found nothing is added, and a mod
        // already shown with the same name and context only produces a message.
        if ((marker == false)&&(ghost == false))
        {

            String cvForModName = mod.name;
            String modType = mod.type;
            byte[] mcvForModUID = mod.uid;


            if (null != modType)
            {
                cv = CfgMngGroupModif.getContext(mcvForModUID);
                if (cv == null)
                {
                    CfgSessionEffectivityTrace.println("CfgViewOperations::addMod -- cvForMod est null --");
                    return;
                }
                CfgSessionEffectivityTrace.println("CfgViewOperations::addMod productName is : " + cv.getInfo());
                CfgSessionEffectivityTrace.println("CfgViewOperations::addMod cvForModName is : " + cv);

                XBaseObject[] existingModifs = getAllXBaseObjects();

                for (int i = 0 ; i < existingModifs.length ; i++)
                    if (existingModifs[i]._baseObject.name.equals(modName))
                        if (ConfigurationServices.areByteArraysEqual(cv.getUid(), existingModifs[i]._uidCV))
                        {
                            CfgSessionEffectivityTrace.println("## The mod already exists");
                            CfgSessionEffectivityTrace.println("CfgViewOperations::addMod -- ByeBye --");
                            String message = new String(_ModExistsStart + " " + modName + " " + _ModExistsEnd);
                            _cfgMessage.displayMessage(message);
                            return;
                        }
            }
        }



        String groupName;
        ArboMutableTreeNodeHeader groupNode = null;
        // With no group name the group node stays null, so a new group node is created below.
        if (groupModName == null)
            groupName = _markerString;
        else
        {
            groupName = groupModName;
            groupNode = (ArboMutableTreeNodeHeader)_groupMods.get(groupName);
        }

        // The context is null for marker and ghost mods, which makes their columns context-free.
        XBaseObject modXBaseObject = new XBaseObject(mod, cv);

        CfgStaticModel.getCfgModel();
        // Tooltip text comes from the server for normal mods and from mod.info for ghosts; the
        // marker gets the marker flag instead.
        if (marker == false)
        {
            if (ghost == false)
                modXBaseObject.setOrexp(CfgMngModifications.getModEffAsStr(mod.uid));
            else
                modXBaseObject.setOrexp(mod.info);
        }
        else
            modXBaseObject.setMarker();
        modXBaseObject.setActionName(groupName);

        ArboMutableTreeNodeHeader modNode = new ArboMutableTreeNodeHeader(modXBaseObject);

        BaseObject realmod = null;

        ArboMutableTreeNodeHeader groupOfModNode;


        // Product node to use: for normal mods, a node describing the context, typed
        // ENOVIA_EFF_MOD so that its header label is written vertically; for ghosts, a ' ----- '
        // node.
        if (ghost == false)
        {
            CfgSessionEffectivityTrace.println("fantome1");
            BaseObject gMod = null;
            if (null != cv)
            {
                CfgSessionEffectivityTrace.println("cvForMod not null");
                gMod = new BaseObject();
                gMod.type = new String("ENOVIA_EFF_MOD");
                gMod.name = cv.getContextName();
                gMod.info = cv.getInfo();
                gMod.uid = cv.getUid();
            }
            groupOfModNode = new ArboMutableTreeNodeHeader(new XBaseObject(gMod, null));
        }
        else
        {
            CfgSessionEffectivityTrace.println("fantome2");
            BaseObject gGMod = new BaseObject();
            gGMod.type = new String("ENOVIA_CFGABLE_OBJECT");
            gGMod.name = _noGroupMod;
            XBaseObject xGghostGroupObject = new XBaseObject(gGMod, null);
            groupOfModNode = new ArboMutableTreeNodeHeader(xGghostGroupObject);
        }



        // A new group is registered in _groupMods and placed under the root; the marker's group
        // goes first so its column is leftmost.
        if (groupNode == null)
        {
            CfgSessionEffectivityTrace.println("On ajoute la mod a un nouveau group mod");
            BaseObject gMod = new BaseObject();
            gMod.type = _emptyString;
            gMod.name = groupName;
            XBaseObject groupXBaseObject = new XBaseObject(gMod, null);
            ArboMutableTreeNodeHeader groupNode2 = new ArboMutableTreeNodeHeader(groupXBaseObject);
            _groupMods.put(groupName, groupNode2);

            groupNode = groupNode2;
            groupNode.add(groupOfModNode);

            if (marker == true)
                _root.insert(groupNode, 0);
            else
                _root.add(groupNode);
        }
        else if (marker == false)
            if (ghost == false)
            {
                // Reuse the existing product node of the group mod when there is one
                Enumeration productGroupModNames = groupNode.children();

                if (productGroupModNames != null)
                {
                    while (productGroupModNames.hasMoreElements())
                    {
                        ArboMutableTreeNodeHeader node = (ArboMutableTreeNodeHeader)productGroupModNames.nextElement();
                        String productName = ((XBaseObject)node.getUserObject())._baseObject.name;
                        if (productName.equals(cv.getName()) == true)
                        {
                            groupOfModNode = node;
                            break;
                        }
                    }
                }
                groupNode.add(groupOfModNode);
            }
            else
            {
                // In an existing group, a ghost joins the group's first product node.
                groupOfModNode = (ArboMutableTreeNodeHeader)groupNode.children().nextElement();
            }

        groupOfModNode.add(modNode);

        {


            // getColumnCount already counts the leaf just added, so valCol is the old number of
            // columns and each row grows by one cell.
            int valRow = _MyModel.getRowCount();
            int valCol = _MyModel.getColumnCount() - 1;
            Object[][] data = new Object[valRow][valCol + 1];

            // Example: old columns M1 and M3 with the new mod found at index 1 turn a row into M1,
            // false, M3.
            int indicefantome = getColumnForMod(mod);

            // Insert an unchecked column at the position of the new mod
            for (int i = 0 ; i < valRow ; i++)
            {
                for (int k = 0 ; k < indicefantome ; k++)
                    data[i][k] = _MyModel._data[i][k];
                data[i][indicefantome] = new Boolean(false);
                for (int k = indicefantome + 1 ; k < valCol + 1 ; k++)
                    data[i][k] = _MyModel._data[i][k - 1];
            }


            // After _data is replaced, updateTableModel sets the renderer on every column, the new
            // one included.
            _MyModel._data = data;
            _table.setPreferredSize(null);
            updateTableModel(_MyModel);

        }




        _scrollPane.validate();


        CfgSessionEffectivityTrace.println("CfgViewOperations::addMod -- ByeBye --");




    }



    /**
     * Adds the mods one at a time under the same group name; a mod that addMod rejects does not
     * stop the others.
     */
    public void addGroupMod(String groupMod, BaseObject[] mods)
    {

        CfgSessionEffectivityTrace.println("CfgViewOperations::addGroupMod -- Welcome --");
        CfgSessionEffectivityTrace.println("Adding group mod " + groupMod + " containing " + mods.length + " mods.");



        for (int index = 0 ; index < mods.length ; index++)
            addMod(mods[index], groupMod, false, false);

    }









    /**
     * One entry per model row taken from its CV attribute; rows without the attribute keep null.
     */
    public String[] getRowCVNames()
    {

        CfgSessionEffectivityTrace.println("CfgViewOperations::getRowCVNames -- Welcome --");
        int size = _MyModel.getRowCount();

        String[] value = new String[size];

        for (int i = 0 ; i < size ; i++)
        {


            RowAttributesRC temp = _MyModel.getRowAttributes(i);
            if (temp != null)
            {
                try
                {

                    Object o = temp.getValueForAttribute("CV");


                    if (o != null)
                    {

                        String val = ((ComparableString)o).getStringValue();

                        CfgSessionEffectivityTrace.println("Adding CV Name" + val);
                        value[i] = val;
                    }

                }
                catch (RowAttributeNotFoundException ex)
                {
                    System.out.println("NBOP is null !!");
                }

            }
        }

        return value;
    }



    /**
     * Loads the changes as unchecked rows, keeps the current columns, and rebuilds the per-row
     * attributes the sort and find frames work on. The model listener is detached meanwhile, so no
     * cell rule runs on the reset data.
     */
    public void fillView(Change[] changes)
    {


        _changes = changes;


        _MyModel.removeTableModelListener(this);

        int rows = _changes.length;


        int columns = _MyModel.getColumnCount();
        // Row names and the Boolean grid are sized from the changes, with the column count kept as
        // the model reports it.
        _MyModel._rowNames = new String[rows];

        _MyModel._data = new Object[rows][columns];

        for (int i = 0 ; i < rows ; i++)
            for (int j = 0 ; j < columns ; j++)
            {
                _MyModel._data[i][j] = new Boolean(false);
            }





        if (columns==0) {
          _table.setPreferredSize(new Dimension(0, rows*_table.getRowHeight()));
        } else {
          _table.setPreferredSize(null);
        }


        int changeType = 0;
        Integer[] IntTab = new Integer[_changes.length];
        // A non-null IntTab entry marks a replace, cut or move row; the value itself is never
        // read.
        Integer one = new Integer(0);



        if (_MyModel._attributes.size() > 0)
        {
            _MyModel._attributes.removeAllElements();
            System.out.println("_MyModel._attributes.removeAllElements()");
        }





        for (int i = 0 ; i < _changes.length ; i++)
        {
            String action = _changes[i].op;

            String op = CfgNLS.getNLS(action);
            // Row label: the NLS text of the operation code followed by the first operand's name.
            _MyModel._rowNames[ i] = op + " " + _changes[i].obj1.name;

            if ((action.equals("Rep")) || (action.equals("Cut")) ||(action.equals("Mov")))
            {
                changeType = 1;
                IntTab[i] = one;
            }





            // Each attribute is added in its own try, so a failure drops only that attribute for
            // the row.
            RowAttributesRC attributes = new RowAttributesRC();

            try
            {
                attributes.addAttribute("USER", new ComparableString(_changes[i].operation));
            }
            catch (RowAttributeNullItemException ex)
            {
                System.out.println("USER is null !!");
            }

            try
            {
                attributes.addAttribute("CV", new ComparableString(_changes[i].cv.name));
            }
            catch (RowAttributeNullItemException ex)
            {
                System.out.println("CV is null !!");
            }

            try
            {
                attributes.addAttribute("OPERATION", new ComparableString(op));
            }
            catch (RowAttributeNullItemException ex)
            {
                System.out.println("OPERATION is null !!");
            }


            try
            {
                attributes.addAttribute("OPERAND1", new ComparableString(_changes[i].obj1.name));
            }
            catch (RowAttributeNullItemException ex)
            {
                System.out.println("OPERAND1 is null !!");
            }

            try
            {
                // Either branch records "NULL" as OPERAND2 for a Cut row.
                if ((action.equals("Cut") == true) && (_changes[i].obj2.name != "NULL"))
                {
                    System.out.println("Setting opearnd2 to NULL for first level CUT");
                    attributes.addAttribute("OPERAND2", new ComparableString("NULL"));

                }
                else
                {

                    attributes.addAttribute("OPERAND2", new ComparableString(_changes[i].obj2.name));
                }
            }
            catch (RowAttributeNullItemException ex)
            {
                System.out.println("OPERAND2 is null !!");
            }





            _MyModel._attributes.addElement(attributes);
        }


        // On later calls the sort and find frames are cleared and pointed at the model again;
        // during the first call from buildModsTree they do not exist yet.
        if (_sortFrame != null)
        {
            System.out.println("sort frame not null");
            _sortFrame.clear();
            _sortFrame.setTableModel(_MyModel);
        }

        if (_findFrame != null)
        {
            System.out.println("find frame not null");
            _findFrame.clear();
            _findFrame.setTableModel(_MyModel);
        }


        // Replace, cut and move changes are preset on the marker column
        if (true == getShowKeep())
        {
            // columns is the count from before the marker may be added, so with no columns nothing
            // is preset; otherwise the flagged rows are checked in column 0, where addMod places
            // the marker group.
            if (changeType == 1)
            {
                if (getMarkerMod() == null)
                    addMarkerMod();


                for (int j = 0 ; j < IntTab.length ; j++)
                {
                    if ( (IntTab[j] != null) && (columns>0) ) {
                        _MyModel._data[j][0] = new Boolean(true);
                    }
                }
            }
        }

        _MyModel.addTableModelListener(this);
        // Row -1 is TableModelEvent.HEADER_ROW, which JTable treats as a structure change; the
        // event goes straight to the table and not through this class's tableChanged.
        _table.tableChanged(new TableModelEvent(_MyModel, -1));

    }





    /**
     * Selects the row in the table and passes it to the model's setRowSelected before repainting.
     */
    public void highlightRow(int curRow)
    {
        _table.setRowSelectionInterval(curRow, curRow);
        _MyModel.setRowSelected(curRow);
        _scrollPane.validate();
        _scrollPane.repaint();

    }



    /**
     * Builds the whole view in order: a new model and header tree, the table and panels through
     * init, the rows through fillView, one column per mod, and finally the find and sort frames.
     */
    public void buildModsTree(Change[] changes, BaseObject[] mods)
    {


        _groupMods = new Hashtable();

        int nbMods = mods.length;



        // The new model discards any earlier rows and columns, and _groupMods was emptied just
        // above.
        _MyModel = new MyTableModel(this);

        _root = _MyModel.getColumnTree();

        BaseObject rootObject = new BaseObject();
        rootObject.type = new String("Root");
        rootObject.name = new String("Modifications");
        XBaseObject rootXObject = new XBaseObject(rootObject, null);
        _root.setUserObject(rootXObject);

        _table = new JTableTMLRC(_MyModel);
        _table.setCellSelectionEnabled(true);

        // init must precede the addMod calls, since it creates _scrollPane and _cfgMessage, which
        // addMod uses.
        init();

        fillView(changes);

        String noEffectivity = new String("No Effectivity");

        for (int i = 0 ; i < nbMods ; i++)
        {
            // The group name is the first '|'-separated token of the mod's info; for example
            // "GM1|x" gives GM1, and an info with no token gives the group "ERROR".
            StringTokenizer st = new StringTokenizer(mods[i].info, "|");


            String groupMod = null;
            try
            {
                groupMod = st.nextToken();
            }
            catch (NoSuchElementException ee)
            {
                groupMod = new String("ERROR");
            }

            addMod(mods[i], groupMod, false, false);



        }


        // The frames are built after the columns, so they start from the filled model.
        _findFrame = new CfgViewFindInTable(_MyModel, _scrollPane);
        _sortFrame = new CfgViewSortTable(_MyModel, _scrollPane);

        updateTableModel(_MyModel);

        _scrollPane.validate();




    }




    /**
     * Adds every modification queued by getModifForChange as a normal column in the ' ----- '
     * group; addMod's duplicate check only reports ones already shown with the same name and
     * context.
     */
    public void addNewMods()
    {
        for ( int i = 0 ; i < _newMods.size() ; i++)

            addMod((BaseObject)_newMods.elementAt(i), _noGroupMod, false, false);
    }

    /**
     * The column is found by mod name, and the cell is set only where the row's context allows it;
     * the resulting event runs tableChanged's rules.
     */
    public void checkRowForMod(BaseObject mod, int rowToSet)
    {
        int column = getColumnForMod(mod);

        if (_MyModel.isCellEditable(rowToSet, column) == true)
            _MyModel.setValueAt(new Boolean(true), rowToSet, column);
    }




    protected void setContextualAdapter()
    {
    }




    /**
     * val is a model row; the inverse mapping gives its displayed row for JTable.getValueAt, and
     * the first checked column or -1 is returned.
     */
    private int getRowStatus(int val)
    {
        int nbCols = _table.getColumnCount();
        Boolean b = null;
        int result = -1;

        for (int i = 0 ; i < nbCols ; i++)
        {
            b = (Boolean)_table.getValueAt(_MyModel.getInverseRowMapping(val), i);

            if (b.equals(Boolean.TRUE))
                return i;

        }
        return result;
    }


    /**
     * True only when no row is checked in the column and the column has no context.
     */
    private boolean isColumnUncheckedAndNotCreated(int column)
    {
        boolean result = true;
        int rows = _table.getRowCount();
        XBaseObject xmod = getXBaseObjectAt(column);

        Boolean b = null;



        for (int i = 0 ; i < rows ; i++)
        {
            b = (Boolean)_table.getValueAt(i, column);
            if (b.equals(Boolean.TRUE))
                return false;
        }

        if (xmod._uidCV != null)
            return false;

        return result;
    }




    /**
     * Width and height of the bird-eye drawing area inside the corner, after the gaps and the room
     * left for the title border.
     */
    private int getCornerWidth()
    {
        return _corner.getWidth() - _xgap;
    }


    private int getCornerHeight()
    {
        return _corner.getHeight() - _ygap - _border;
    }






    /**
     * Gives each current column the custom renderer and installs the header mouse listeners.
     */
    private void initTable()
    {

        for (int i = 0 ; i < _MyModel.getColumnCount() ; i++)
        {
            MyTableCellRenderer _renderer = new MyTableCellRenderer(this);
            _table.getColumnModel().getColumn(i).setCellRenderer(_renderer);

            if (_table.getColumnModel().getColumn(i).getHeaderRenderer() instanceof DefaultTableCellRenderer)
            {
            }


        }
        _MyModel.addMouseListenerToHeaderInTable(_table);
    }





    /**
     * Must be called before buildModsTree, since init reads the flag when it lays out the search
     * row.
     */
    public void hideUserOperationsSearchPanel()
    {
        hideSearchOpPanel = true;
    }




    /**
     * Builds the panel: the table in a scroll pane with the bird-eye corner, the search row above
     * it, the message label below it, and the scroll bar and model listeners.
     */
    private void init()
    {


        initTable();



        _actionNameLabel.setUI(new JLabelMLUI());
        _actionNameLabel.setBackground(Color.blue);
        _actionNameLabel.setForeground(Color.white);
        _actionNameLabel.setBorder(new EtchedBorder());
        _actionNameLabel.setOpaque(true);



        _scrollPane = new JScrollPane(_table);


        userPanel = new UserSelectionPanel(_userID, _isUserIDSelected,"ViewChangesFor");

        // The corner panel and its two listeners form the bird-eye view: dragging moves the
        // rectangle, and releasing moves the scroll bars.
        _corner = new CfgViewOperationsClosure(this);
        _corner.setBorder(new TitledBorder(_birdEyeTitle));
        MotionListener listener = new MotionListener(this);
        _corner.addMouseMotionListener(listener);
        ScrollListener scrollListener = new ScrollListener(this);
        _corner.addMouseListener(scrollListener);
        _scrollPane.setCorner("UPPER_LEFT_CORNER", _corner);


        JPanel searchOperationsPanel = new JPanel();

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        searchOperationsPanel.setLayout(gridbag);


        if (hideSearchOpPanel == false)
        {
            c.gridx = 0;
            c.gridy = 0;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.NONE;
            c.gridwidth = 3;
            gridbag.setConstraints(userPanel, c);
            searchOperationsPanel.add(userPanel);
        }





        Image loupe = ImageLoader.loadImagefromClassRoot("Resources/find.gif");

        ImageLoader.waitForImage(loupe);
        Icon loupeIcon = new ImageIcon(loupe);
        _searchButton = new JButton(loupeIcon);


        _searchCombo = new CfgViewOperationsClosure2(this);


        _searchCombo.setToolTipText(CfgNLS.getNLS("OperActToolTip"));

        // Item order fixes the combo indices: mods first, then actions.
        _searchCombo.addItem(_searchForMods);
        _searchCombo.addItem(_searchForActions);

        _panel = new JPanel();


        _panel.setLayout(new BorderLayout());


        JPanel view = new JPanel();
        view.setLayout(new BorderLayout());
        view.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

        JLabel searchLabel = new JLabel(CfgNLS.getNLS("Search") + " : ");
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        gridbag.setConstraints(searchLabel, c);
        searchOperationsPanel.add(searchLabel);

        c.gridx = 1;
        c.gridwidth = 3;
        gridbag.setConstraints(_searchCombo, c);
        searchOperationsPanel.add(_searchCombo);

        c.gridx = 4;
        gridbag.setConstraints(_searchButton, c);
        searchOperationsPanel.add(_searchButton);




        JPanel recherchePanel = new JPanel();
        recherchePanel.setLayout(new BorderLayout());
        // _devR8 starts true and this class never changes it, so the search row is added.
        if (_devR8)
            recherchePanel.add(searchOperationsPanel, "West");

        view.add(recherchePanel, "North");




        view.add(_scrollPane, "Center");



        _panel.add(view, "Center");

        _cfgMessage = new CfgMessage();
        _panel.add(_cfgMessage.getLabel(), "South");

        _horizontalScrollBar = _scrollPane.getHorizontalScrollBar();
        _verticalScrollBar = _scrollPane.getVerticalScrollBar();
        _horizontalScrollBar.addAdjustmentListener(this);
        _verticalScrollBar.addAdjustmentListener(this);

        int cornerWidth = getCornerWidth();
        int cornerHeight = getCornerHeight();


        // Initial rectangle size is each scroll bar's visible share scaled to the drawing area; a
        // zero maximum divides by zero and sets the size to 0.
        try
        {
            _width = _horizontalScrollBar.getVisibleAmount() * cornerWidth / _horizontalScrollBar.getMaximum();
            _height = _verticalScrollBar.getVisibleAmount() * cornerHeight / _verticalScrollBar.getMaximum();
        }
        catch (ArithmeticException e)
        {
            _width = 0;
            _height = 0;
        }





        // From here on tableChanged sees cell edits; fillView detaches and re-adds this listener
        // around its reset.
        _MyModel.addTableModelListener(this);



        ImageLoader.waitForImage(_loupe);
        ImageLoader.waitForImage(_translate);


        _corner.paintImmediately(0, 0, _corner.getWidth(), _corner.getHeight());

    }



    /**
     * Lays out a text field and a button in one row, leaving grid column 1 empty between them.
     */
    private JPanel createSearchableTextFieldPanel(JTextField field, JButton button)
    {
        JPanel searchablePanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        searchablePanel.setLayout(gridbag);


        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints(field, c);
        searchablePanel.add(field);


        c.gridx = 2;
        gridbag.setConstraints(button, c);
        searchablePanel.add(button);

        return searchablePanel;

    }



    /**
     * Removes a mod leaf and its column. The column is looked up before the node is removed,
     * because getColumnForMod searches the tree. The returned text names the last row checked in
     * the column, or is empty.
     */
    private String removeTreeNode(ArboMutableTreeNodeHeader mod)
    {


        String result = _emptyString;

        BaseObject obj = ((XBaseObject)(mod.getUserObject())).getBaseObject();
        int column = getColumnForMod(obj);


        int valRow = _table.getRowCount();
        for (int i = 0 ; i < valRow ; i++)
        {
            Boolean b = (Boolean)_table.getValueAt(i, column);
            if (b.equals(Boolean.TRUE))
            {

                result = new String("(" + CfgNLS.getNLS("selectedChange") + " " + i + ")");
            }
        }

        ArboMutableTreeNodeHeader modifaction = (ArboMutableTreeNodeHeader)mod.getParent();
        modifaction.remove(mod);


        // Empty parent nodes are pruned up to the group mod
        if (modifaction.getChildCount() == 0)
        {
            ArboMutableTreeNodeHeader groupNode = (ArboMutableTreeNodeHeader)modifaction.getParent();
            groupNode.remove(modifaction);



            // A group left empty is also dropped from _groupMods, so a later addMod under its name
            // creates a new group node.
            if (groupNode.getChildCount() == 0)
            {

                _root.remove(groupNode);
                BaseObject basegroupNode = ((XBaseObject)groupNode.getUserObject()).getBaseObject();
                _groupMods.remove(basegroupNode.name);
            }
        }


        // The data is shifted after the tree change, so the model's column count already excludes
        // the removed column.
        removeColumnsFromModel(column, 1);
        updateTableModel(_MyModel);

        return result;
    }







    /**
     * Sets a new renderer on every column, so columns created by a structure change get it too.
     */
    private void updateTableModel(MyTableModel mdl)
    {
        for (int i = 0 ; i < _MyModel.getColumnCount() ; i++)
        {
            MyTableCellRenderer _renderer = new MyTableCellRenderer(this);
            _table.getColumnModel().getColumn(i).setCellRenderer(_renderer);
            if (_table.getColumnModel().getColumn(i).getHeaderRenderer() instanceof DefaultTableCellRenderer)
            {
                XBaseObject XBO = getXBaseObjectAt(i);
            }
        }

    }


    /**
     * Drops nbColToRemove columns from _data, starting at column. getColumnCount must already
     * report the reduced count, so callers change the tree first. Example: 6 columns with 2
     * removed at column 3 leave a count of 4; new column 3 takes old column 5, and old columns 3
     * and 4 are gone.
     */
    private void removeColumnsFromModel(int column, int nbColToRemove)
    {
        int valRow = _MyModel.getRowCount();
        int valCol = _MyModel.getColumnCount();



        Object[][] data = new Object[valRow][valCol];
        for (int i = 0 ; i < valRow ; i++)
        {
            for (int k = 0 ; k < column && k < valCol ; k++)
                data[i][k] = _MyModel._data[i][k];
            for (int k = column ; k < valCol ; k++)
                data[i][k] = _MyModel._data[i][k + nbColToRemove];
        }


        // With no columns left, the table keeps a preferred height of one row height per row.
        if (valCol==0) {
          _table.setPreferredSize(new Dimension(0, valRow*_table.getRowHeight()));
        }

        _MyModel._data = data;

    }


    /**
     * Maps scroll values to corner coordinates. Example: a drawing width of 200, a maximum of 1000
     * and a value of 250 give x = 250*200/1000 + 20 = 70. Any exception, such as a zero maximum,
     * leaves the position unchanged.
     */
    private void scrollBarMoved(int y, int x)
    {
        int cornerWidth = getCornerWidth();
        int cornerHeight = getCornerHeight();

        try
        {
            _width = _horizontalScrollBar.getVisibleAmount() * cornerWidth / _horizontalScrollBar.getMaximum();
            _height = _verticalScrollBar.getVisibleAmount() * cornerHeight / _verticalScrollBar.getMaximum();

            x = x * cornerWidth / _horizontalScrollBar.getMaximum() + _xgap;
            y = y * cornerHeight / _verticalScrollBar.getMaximum() + _ygap + _border;

            _x = x;
            _y = y;
            _corner.paintImmediately(0, 0, _corner.getWidth(), _corner.getHeight());
        }
        catch (Exception e) {}
    }

    /**
     * Inverse of scrollBarMoved, applied after computeRect clamps the rectangle. Example: _x of 70
     * with width 200 and maximum 1000 gives (70-20)*1000/200 = 250. The listeners are detached so
     * that setting the values does not feed back into scrollBarMoved.
     */
    private void updateScrollBars(int centerX, int centerY)
    {
        computeRect(centerX, centerY);
        int cornerWidth = getCornerWidth();
        int cornerHeight = getCornerHeight();

        _corner.paintImmediately(0, 0, _corner.getWidth(), _corner.getHeight());
        _horizontalScrollBar.removeAdjustmentListener(this);
        _verticalScrollBar.removeAdjustmentListener(this);
        _horizontalScrollBar.setValue(_horizontalScrollBar.getMaximum() * (_x - _xgap) / cornerWidth);
        _verticalScrollBar.setValue(_verticalScrollBar.getMaximum() * (_y - _ygap - _border) / cornerHeight);
        _horizontalScrollBar.addAdjustmentListener(this);
        _verticalScrollBar.addAdjustmentListener(this);
    }

    // Centers the bird-eye rectangle on the given point, kept inside the corner
    final void computeRect(int x, int y)
    {
        // Example: 500 visible out of a maximum of 1000, with a drawing width of 200, gives a
        // rectangle width of 100; a centre x of 180 in a 220-wide corner overflows (230 > 220),
        // moves to 170, and _x becomes 120.
        int cornerWidth = getCornerWidth();
        int cornerHeight = getCornerHeight();
        int newWidth = _horizontalScrollBar.getVisibleAmount() * cornerWidth / _horizontalScrollBar.getMaximum();
        int newHeight = _verticalScrollBar.getVisibleAmount() * cornerHeight / _verticalScrollBar.getMaximum();

        if (x + newWidth / 2 > _corner.getWidth())
            x = _corner.getWidth() - newWidth / 2;
        if (y + newHeight / 2 > _corner.getHeight())
            y = _corner.getHeight() - newHeight / 2;
        _x = x - newWidth / 2;
        _y = y - newHeight / 2;

        if (_x < _xgap)
            _x = _xgap;
        if (_y < _ygap + _border)
            _y = _ygap + _border;

        _width = newWidth;
        _height = newHeight;
    }

    /**
     * During a drag only the rectangle moves; the scroll bars follow on release.
     */
    private void visibleRectMoved(int centerX, int centerY)
    {
        computeRect(centerX , centerY);
        _corner.paintImmediately(0, 0, _corner.getWidth(), _corner.getHeight());
    }







    /**
     * Press and release on the corner: the release moves the scroll bars to the rectangle centred
     * on the release point.
     */
    static class ScrollListener extends MouseAdapter
    {
        private final CfgViewOperations owner;
        ScrollListener(CfgViewOperations referer)
        {
            owner = referer;
        }
        public void mousePressed(MouseEvent e)
                {
                        owner._mousePressed = true;
                owner._corner.paintImmediately(0, 0, owner._corner.getWidth(), owner._corner.getHeight());
            }


            public void mouseReleased(MouseEvent e)
                {
                        owner.updateScrollBars(e.getX(), e.getY());
                owner._mousePressed = false;
                owner._corner.paintImmediately(0, 0, owner._corner.getWidth(), owner._corner.getHeight());
            }
        }

    /**
     * Drags move the rectangle with the pointer, and plain moves do nothing.
     */
    static class MotionListener extends MouseMotionAdapter
    {
        private final CfgViewOperations owner;
        MotionListener(CfgViewOperations referer)
        {
            owner = referer;
        }
        public void mouseMoved(MouseEvent e) {}


            public void mouseDragged(MouseEvent e)
                {
                        owner.visibleRectMoved(e.getX(), e.getY());
            }
        }











    /**
     * Check box whose tooltip is a JMultiLineToolTip bound to the box.
     */
    static class MultiLineToolTipedCheckBox extends JCheckBox
    {
        private final CfgViewOperations owner;
        public MultiLineToolTipedCheckBox(CfgViewOperations referer)
        {
            super();
            owner = referer;
        }

        public MultiLineToolTipedCheckBox(CfgViewOperations referer, String name, boolean val)
        {
            super(name, val);
            owner = referer;
        }

        public JToolTip createToolTip()
        {

            JMultiLineToolTip tip = new JMultiLineToolTip();
            tip.setComponent(this);
            return tip;
        }
    }



    /**
     * Renders every cell with one of the owner's two shared check boxes, so each call sets every
     * property it relies on.
     */
    public static class MyTableCellRenderer extends GrisnessTableCellRenderer
    {
        private final CfgViewOperations owner;
        public MyTableCellRenderer(CfgViewOperations referer)
        {
            owner = referer;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {

            MultiLineToolTipedCheckBox probe = null;
            if (((Boolean)value).booleanValue() == true)
                probe = owner._checked;
            else
                probe = owner._unchecked;

            Component defaultComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);


            Color defaultBg = defaultComponent.getBackground();
            Color defaultFg = defaultComponent.getForeground();


            // Colours are chosen in order, each later rule overriding the earlier ones: selection
            // colours or blue, then black when the cell is not editable, then the highlight colour
            // for a highlighted row.
            if (isSelected == true)
            {
                probe.setBackground(owner._table.getSelectionBackground());
                probe.setForeground(owner._table.getSelectionForeground());
            }
            else
            {
                probe.setBackground(Color.blue);
                probe.setForeground(Color.blue);
            }

            if (owner. _MyModel.isCellEditable(row, column) == false)
            {
                probe.setBackground(Color.black);
                probe.setForeground(Color.black);
            }
            if (owner._MyModel.isRowHighlighted(row) == true)
            {
                probe.setBackground(owner._MyModel.getHighlightColor());
                probe.setForeground(owner._MyModel.getHighlightColor());
            }



            // The tooltip is the column's text from getModEffAsStr, or from mod.info for ghosts,
            // and is the same for every cell of the column.
            XBaseObject XBM = owner.getXBaseObjectAt(column);
            probe.setToolTipText(XBM._orexp);

            probe.setHorizontalAlignment(SwingConstants.CENTER);

            return probe;
        }
    }



    /**
     * One modification and the context uids it has been requested for; uids are compared by
     * content, and add ignores duplicates.
     */
    private class MyBytes
    {
        private Vector _bytes = null;
        private BaseObject _mod = null;

        public MyBytes(BaseObject newMod)
        {
            _bytes = new Vector();
            _mod = newMod;
        }


        public BaseObject getMod()
        {
            return _mod;
        }

        public void add(byte[] bytes)
        {
            boolean found = contains(bytes);

            if (found == false)
                _bytes.addElement(bytes);
        }

        public boolean contains(byte[] theBytes)
        {
            for (int i = 0 ; i < _bytes.size() ; i++)

                if (ConfigurationServices.areByteArraysEqual(theBytes, (byte[])_bytes.elementAt(i)))
                    return true;
            return false;
        }


    }



    /**
     * User object of every header node: the mod or group shown, its tooltip text, its group name,
     * and its context uid taken from the context at construction; a null context makes the column
     * context-free.
     */
    class XBaseObject
    {
        private BaseObject _baseObject = null;
        private String _orexp = null;
        private String _actionName = null;
        private byte[] _uidCV = null;
        private CfgSOContext _cv = null;

        private boolean _isMarker = false;


        public XBaseObject(BaseObject obj, CfgSOContext val)
        {
            _baseObject = obj;

            // A null context leaves _uidCV null.
            if (val != null)
                _uidCV = val.getUid();

            _cv = val;

            _isMarker = false;

        }


        public void setMarker()
        {
            _isMarker = true;
        }


        public void setBaseObject(BaseObject mod)
        {
            _baseObject = mod;
        }

        public void setOrexp(String orexp)
        {
            _orexp = orexp;
        }

        public void setActionName(String val)
        {
            _actionName = val;
        }


        public boolean getMarkerState()
        {
            return _isMarker;
        }


        public CfgSOContext getCV()
        {
            return _cv;
        }

        public BaseObject getBaseObject()
        {
            return _baseObject;
        }

        public String getOrexp()
        {
            return _orexp;
        }

        public String getActionName()
        {
            return _actionName;
        }


        // Mod names are shortened and written vertically, one character per line
        public String toString()
        {
            String result;

            if (_baseObject != null)
                if (_baseObject.type != null)

                    if (_baseObject.type.equals("ENOVIA_EFF_MOD"))
                    {
                        if (_baseObject.name.length() > _maxModNameLength && _maxModNameLength > 0)
                        {
                            // Example: a limit of 8 and the name "ABCDEFGHIJK" give half 3 and
                            // "ABC..IJK"; the loop then puts a newline between every two
                            // characters. A limit of 9 also gives half 3.
                            int half = (_maxModNameLength - 2) / 2;
                            result = _baseObject.name.substring(0, half) + ".." + _baseObject.name.substring(_baseObject.name.length() - half, _baseObject.name.length());
                        }
                        else
                            result = _baseObject.name;

                        StringBuffer mn = new StringBuffer(result);
                        for (int i = mn.length() - 1 ; i >= 1 ; i--)
                            mn.insert(i, '\n');

                        return mn.toString();
                    }
                    else
                        result = _baseObject.name;
                else
                    result = new String("No Name");
            else
                result = new String("No Name");

            return result;
        }

    }




    /**
     * Read by tableChanged to decide where the edited row comes from.
     */
    public void setSortClicked(boolean val)
    {
        SortClicked = val;
    }

    public boolean getSortClicked()
    {
        return SortClicked;
    }

    /**
     * Clears a model row's checks and ignores negative rows; unchecking triggers no rule in
     * tableChanged.
     */
    public void resetTableColumns(int row)
    {
        if (row >= 0)
        {
            for (int i = 0 ; i < _MyModel.getColumnCount() ; i++)
            {
                if (((Boolean)(_MyModel.getValueAt(row, i))).booleanValue() == true)
                    _MyModel.setValueAt(new Boolean(false), row, i);
            }
        }
    }

    public boolean getShowKeep()
    {
        return _showKeep;
    }

    public void setShowKeep(boolean flag)
    {
        _showKeep = flag;
    }


    /**
     * Disposes the user search dialog if a search button has been set.
     */
    public void NotifyClose()
    {
        if (_userSearchButton != null)
            _userSearchButton.disposeDialog();
    }




    /**
     * Model of Boolean cells over _data, addressed by data row after getRowMapping; the row count
     * follows _rowNames, and the columns are counted by the base class.
     */
    static class MyTableModel extends AbstractTableModelFSTRC
    {

        final CfgViewOperations owner;

        String[] _rowNames = null;
        Object[][] _data = null;

        public Vector _attributes = null;





        public MyTableModel(CfgViewOperations referer)
        {
            super();
            owner = referer;
            _attributes = null;
            _rowNames = null;
            _data = null;
            _rowNames = new String[0];
            _data = new Object[0][0];
            _attributes = new Vector();


        }


        /**
         * Maps the given row to a data row before storing, and fires the update with that data
         * row. The Integer branch reads _data[0] and applies only to columns that hold Integers.
         */
        public void setValueAt(Object val, int row, int col)
        {
            row = getRowMapping(row);


            if ((_data[0][col] instanceof Integer) && !(val instanceof Integer))
            {
                try
                {
                    _data[row][col] = new Integer(val.toString());
                    fireTableCellUpdated(row, col);
                }
                catch (java.lang.NumberFormatException ex) {}
            }
            else
            {
                _data[row][col] = val;
                fireTableCellUpdated(row, col);
            }




        }



        public RowAttributesRC getRowAttributes(int row)
        {
            return (RowAttributesRC)_attributes.elementAt(row);
        }



        /**
         * A darker shade of the table's selection background.
         */
        public Color getHighlightColor()
        {
            return owner._table.getSelectionBackground().darker();
        }





        /**
         * Rows are counted from _rowNames, which fillView sizes together with _data.
         */
        public int getRowCount()
        {
            if (_rowNames == null)
                return 0;
            else
                return _rowNames.length;
        }




        /**
         * Rows beyond the stored names get a generated label carrying the data row index.
         */
        public String getRowName(int row)
        {
            int rowStatus = getRowMapping(row);

            if (rowStatus < _rowNames.length)
                return _rowNames[rowStatus];
            else
                return  new String("Default row name " + rowStatus);


        }


        /**
         * Any failure, such as an index out of range, is printed and answered with false, so
         * renderers that cast to Boolean keep working.
         */
        public Object getValueAt(int row, int col)
        {
            row = getRowMapping(row);

            try
            {
                return _data[row][col];
            }
            catch (Exception exc)
            {
                System.out.println("Exception pour ligne " + row + " et colonne " + col);
                exc.printStackTrace();
            }

            return new Boolean(false);
        }

        /**
         * Reports Boolean for every column, so JTable edits cells as check boxes.
         */
        public Class getColumnClass(int index)
        {
            return new Boolean(false).getClass();
        }


        // A cell is editable when its column has no context or the row's context matches it
        public boolean isCellEditable(int row, int col)
        {

            // Example: a column whose context uid is A is editable for rows whose change cv.uid
            // equals A by content, and not for rows of context B.
            boolean result = true;
            row = getRowMapping(row);

            XBaseObject XBO = owner.getXBaseObjectAt(col);
            byte[] colCV = XBO._uidCV;
            byte[] actionCV = null;

            if (colCV != null)
            {
                actionCV = owner._changes[row].cv.uid;
                result = ConfigurationServices.areByteArraysEqual(colCV, actionCV);

            }
            return result;

        }


        /**
         * Turns off column selection, then attaches the header mouse listeners and the tip cursor
         * that uses _actionNameLabel.
         */
        public void addMouseListenerToHeaderInTable(JTable table)
        {

            final JTable tableView = table;
            tableView.setColumnSelectionAllowed(false);
            CfgViewOperationsMyTableModelClosure mmlSH = new CfgViewOperationsMyTableModelClosure(this, tableView);

            final CfgViewOperationsMyTableModelClosure2 mlDC = new CfgViewOperationsMyTableModelClosure2(this, tableView);


            JTableHeader Header = tableView.getTableHeader();
            Header.addMouseListener(mlDC);
            Header.addMouseMotionListener(mmlSH);

            JTipCursor CurseurTip = new JTipCursor(Header, owner._actionNameLabel);

        }




        /**
         * Checks every editable row of the column. Each set runs tableChanged, which unchecks that
         * row in other columns and, in this column, unchecks rows whose context differs from the
         * one just set.
         */
        public void checkColumn(int column)
        {
            int rows = getRowCount();


            for (int i = 0 ; i < rows ; i++)

                if (owner._MyModel.isCellEditable(i, column) == true)
                    setValueAt(new Boolean(true), i, column);

            owner._panel.paintImmediately(0, 0, owner._panel.getWidth(), owner._panel.getHeight());

            owner._cfgMessage.displayMessage(owner._shiftDoubleClick);

        }


        /**
         * Unchecks every row of the column; tableChanged does nothing for unchecked cells.
         */
        public void uncheckColumn(int column)
        {
            int rows = getRowCount();


            for (int i = 0 ; i < rows ; i++)
                setValueAt(new Boolean(false), i, column);

            owner._panel.paintImmediately(0, 0, owner._panel.getWidth(), owner._panel.getHeight());
        }


        /**
         * Prints the Boolean grid row by row to standard output.
         */
        private void printDebugData()
        {
            int rows = getRowCount();
            int cols = getColumnCount();

            for (int i = 0 ; i < rows ; i++)
            {
                System.out.print("    row " + i + ":");
                for (int j = 0 ; j < cols ; j++)
                    System.out.print("  " + _data[i][j]);
                System.out.println();
            }
            System.out.println("--------------------------");
        }


    }


}
