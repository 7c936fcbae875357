/*
 * Turns a table widget and its key model into an HTML table, and turns the form fields that the
 * page posts back into calls on the table. render picks a data source first. It uses the live key
 * model, or a TableDataCachingModel rebuilt from a serialized state string. It then works out
 * column widths and paging, and writes the toolbar, header, optional customization row and body
 * cells. When data caching is on and no state exists yet, every column and cell written is also
 * recorded in a TableDataCachingSerializer. That state is stored through
 * CATHTMLUtilities.setDataCaching so the next render can read it back. translateMessage parses the
 * action strings built into the generated JavaScript (Go/, Sort/, Custo/, and so on) and calls the
 * matching internal table methods. Content-change callbacks drop the cached state and ask the
 * renderer to refresh.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATColumnSort;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATJDialogPrefs;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATKeyTableModelTypeExCollab;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The HTML renderer for CATTable.
 */
public class CATTable_html extends CATHTMLWidgetRenderer implements CATIImageGenerator, CATIWidgetMenuSupport {
  /**
   * Return whether the size of tables is automatically adjusted (the number of lines) to fill all the height offered to
   * the table. Default is "false".
   */
  protected static boolean autoAdjustHeight() {
    // Cached environment flag. When true, render adds as many rows as fit in the spare height of
    // coord, and loose-constraint pages reload on vertical resize.
    return CATPrivate.getCachedBooleanEnv("CATHtmlAutoAdjustTableHeight", false);
  }

  /**
   * Returns whether table contents are selectable. Default is "false".
   */
  protected static boolean selectableContent() {
    // When false, render writes UNSELECTABLE=on on every body cell, and tables with selection mode
    // 0 get a default cursor.
    return CATPrivate.getCachedBooleanEnv("CATHtmlTableSelectableContent", false);
  }

  // A key model which can be serialized
  interface TableDataCaching {
    /**
     * render ends with a single getState call on whichever object it used. On a first cached
     * render that is the serializer, which holds the state just built. On later renders it is the
     * rebuilt cached model, which hands back the state it was built from.
     */
    public String getState();
  }

  // Counter used to build unique IDs for thumbnail images
  protected static int  ThumbnailCount = 0;
 
  // Internal variables
  private static CATIMonitor _trace = CATMonitorManager.get("CATTable_html");

  /**
   * Customize toolbar actions. Each name becomes the suffix of a Custo/ message and is compared
   * again in onEndCusto.
   */
  private static String CUSTO_RESET = "RESET";
  private static String CUSTO_APPLY = "APPLY";
  private static String CUSTO_OK = "OK";
  private static String CUSTO_CANCEL = "CANCEL";
  /**
   * The order of this array is the order in which the customize buttons appear in the toolbar.
   */
  private static String[]  _custoToolbar = new String[] { CUSTO_RESET, CUSTO_APPLY, CUSTO_OK, CUSTO_CANCEL };
  
  /**
   * Message catalog used for every customization, filter, sort and export label in this renderer.
   */
  private static String TABLE_CUSTO_CATALOG = "JDialogPrefs";
  
  /**
   * Creates a Table Renderer.
   */
  public CATTable_html() {
    // Registers this renderer with the draw servlet, so image URIs built by getImageURI(control,
    // this, ...) are later drawn through drawImage.
    CATDrawServlet.register(this);
  }

  /**
   * Callback payload. It lets onContentChanged know which table to invalidate and which renderer
   * to ask for a redraw.
   */
  private static class CallbackData {
    public CallbackData(CATHTMLRenderer renderer, CATTable table) {
      _renderer = renderer;
      _table    = table;
    }
    public CATHTMLRenderer        _renderer;
    public CATTable               _table;
    
    public boolean equals(Object obj) {
      if (obj instanceof CallbackData) {
        CallbackData data = (CallbackData)obj;
        // Two payloads are equal when both the renderer and the table are equal, so the instances
        // created on successive renders of the same table compare equal.
        return (data._renderer.equals(_renderer)) && (data._table.equals(_table));
      }
      return false;
    }
  }

  /**
   * Registered by render on the model's _refreshContent notification and the table's _refreshModel
   * notification. The cached state must be dropped before the refresh; otherwise the next render
   * would rebuild its model from the old serialized state and show stale rows.
   */
  public void onContentChanged(CATDialog src, CATNotification notification, Object cd) {
    CallbackData data = (CallbackData)cd;
    // Invalidate data caching first
    CATHTMLUtilities.invalidateDataCaching(data._table);
    // Then force redraw
    data._renderer.needRefresh(data._table);
  }

  /**
   * Renders the table as HTML.
   */
  public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog control, CATRect coord) throws IOException {
    // For Mozilla browsers we will use onmousedown instead of onDragStart
    boolean mozillaRoll = (renderer.getBrowser().getType() == 5);
    CATTable table = (CATTable)control;
    CATSession session = table.getSession();
    // Recover the data model
    CATKeyTableModel model = null;
    // Non-null only on the first render with data caching, when there is no stored state yet.
    // Every column, row and cell written below is then also appended to it.
    TableDataCachingSerializer serializer = null; // Only if using ModelSerializer
    TableDataCaching caching = null; // Only serializer or model
    // Three cases. With caching off, the live model is used and nothing is recorded. With caching
    // on and a stored state, the rebuilt cached model is used and also serves as the state holder.
    // With caching on and no state, the live model is used and a fresh serializer records the
    // output.
    if (CATHTMLUtilities.useDataCaching()) {
      model = getDataCachingModel(table);
      if (model == null) { // This is the first time ... so create the model
        _trace.traceText("No DataCaching model. Using Model");
        model = table.getKeyModel();
        serializer = new TableDataCachingSerializer();
        caching = serializer;
      }
      else {
        _trace.traceText("Using DataCaching model.");
        caching = (TableDataCachingModel)model;
      }
    }
    else {
      // Model is the real one
      model = table.getKeyModel();
    }
    // A table without a model renders as one non-breaking space. It registers no callbacks and
    // stores no cached state.
    if (model == null) {
      writer.write("&nbsp;");
      return;
    }
    String formName = renderer.getName(control);
    CATTheme theme = CATHTMLTheme.getTheme(control);
    String themePrefix = "Theme_" + CATTheme.getThemeName(table);
    CATIFont font = theme.getFont("Table.0.Font");
    CATIFont fontHeader = theme.getFont("Table.Header.Font");
    // Compute sizes
    CATSize cs = font.getStringDimension("A");
    // The height of an "A" in the body font and in the header font is the unit for rows and the
    // header. The toolbar row reuses the header size.
    CATSize hs = fontHeader.getStringDimension("A");
    CATSize ts = hs; // Use an icon for the moment
    // Compute the list of columns and rows
    model.activate(session);
    // Add notification on content changed
    CallbackData cd = new CallbackData(renderer, table);
    // Both callbacks are added again on every render with a new CallbackData.
    model.addCallback(CATPrivate._refreshContent, this, "onContentChanged", cd);
    table.addCallback(CATPrivate._refreshModel, this, "onContentChanged", cd);
    // Is it a CATKeyTableModelTypeExCollab ?
    CATKeyTableModelTypeExCollab collabEx = null;
    // A collaborative model gets two special cases: the single untitled column case
    // (collabExEmpty) and live-name cells rendered by a separate renderer.
    if ((model != null) && (model instanceof CATKeyTableModelTypeExCollab)) {
      collabEx = (CATKeyTableModelTypeExCollab)model;
    }
    // Do we consider this as empty ? When we have only one column without title in a case of CMY 
    boolean collabExEmpty = false;
    // Is the table customizable ?
    boolean customizable = CATJDialogPrefs.isCustomizable(table, model);
    boolean exportable = CATJDialogPrefs.isExportable(table, model);
    // Customization mode is on exactly while a preferences repository is attached. A Custo message
    // attaches one and onEndCusto removes it. In this mode all columns are listed, with checkboxes
    // and shift arrows.
    boolean custo = (table._internalGetPrefsRepo() != null);
    CATMenuModel toolbar = table.getToolbar();
    boolean hasMenu = table.hasMenu();
    // A cell-action callback makes cells clickable, and also double-clickable when a selection
    // mode is active.
    boolean hasCellAction = table.hasCallback(table.getCellActionNotification());
    // Selection modes: 0 = none, 1 = rows, 2 = cells
    int selectionMode = table.getSelectionMode();
    // The shift ID is echoed back in a hidden field and stored again by translateMessage under
    // ShiftSelectedID.
    String shiftID = table._internalGetShiftID();
    boolean multipleSelection = table.getMultipleSelection();
    CATCellSelection initialSelection = table.getSelection();
    // We use the CATJDialogPrefs with the table prefs object
    // Else we use the empty prefs
    CATSetting tablePrefs = table._internalGetPrefsRepo();
    // Outside customization, an empty setting built from the session environment supplies default
    // answers to the CATJDialogPrefs queries.
    if (tablePrefs == null) {
      tablePrefs = new CATSetting(session.getEnv(), false);
    }
    // The nb of visible rows
    int rowGroup = table.getLineGroup();
    // Policy 5 defers to the preferences. Among the policies handled below, 0 and 1 truncate with
    // a tooltip of the cell or of the whole row, and 2 never truncates.
    int cellTruncPolicy = model.getCellTruncatePolicy(table);
    if (cellTruncPolicy == 5) { // Default policy: use the preferences
      cellTruncPolicy = CATJDialogPrefs.getCellTruncatePolicy(tablePrefs);
    }
    // The serializer calls that follow keep a fixed order: policy, column counts, each column, key
    // count, rows, then the cells of each row. unserialize reads in exactly this order, so moving
    // any of these calls breaks the cached model.
    if (serializer != null) serializer.setTruncatePolicy(cellTruncPolicy);
    // Preferred number of visible rows. It is a minimum, so coord is not consulted here.
    int nbRows = CATJDialogPrefs.getMinimumHeight(tablePrefs, table, model);
    // coord is not tested here because this is a minimum
    // Compute all columns
    int[] columns = null;
    // In customization every column is listed, including hidden ones, so they can be switched back
    // on. Otherwise only the displayed columns are listed, in preference order.
    if (custo) {
      columns = CATJDialogPrefs.getAllColsOrder(tablePrefs, table, model);
    } else {
      columns = CATJDialogPrefs.getDisplayedColsOrder(tablePrefs, table, model);
    }
    int nbColumns = columns.length;
    // The total column count sizes the cached model's _col2dispIdx, and the displayed count sizes
    // its _cols.
    if (serializer != null) serializer.setNbCols(model.getColumnCount(), nbColumns);
    // Loop on each column to compute its dimensions
    String[]  names = new String[nbColumns];
    boolean[] sortable = new boolean[nbColumns];
    boolean[] filterable = new boolean[nbColumns];
    String[] advFilter = new String[nbColumns];
    boolean atLeastOneFilter = false;
    int[] widths = new int[nbColumns];
    int[] nbChars = new int[nbColumns];
    int[] alignments = new int[nbColumns];
    // Total width in pixels (non truncated)
    int totalWidth = 0;
    int nbWithWidth = 0;
    int nbConstrCol = 0;
    String custo1A = null;
    int custo1AWidth = 0;
    // The last sort is used both to widen the sorted header for its icon and to choose the order
    // the next click requests.
    CATColumnSort lastSort = table.getLastSort();
    // The width sentence from the catalog is also rendered under every header in customization, so
    // its pixel width sets a minimum column width.
    if (custo) {
      custo1A = session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.WidthSentence");
      custo1AWidth = CATHTMLUtilities.getWidthInPixels(custo1A, fontHeader);
    }
    // Let's compute all information
    for (int i = 0; i < nbColumns; i++) {
      int col = columns[i];
      names[i] = model.getColumnTitle(col);
      // Null titles get a positional placeholder, so width measurement and HTML encoding never see
      // null.
      if (names[i] == null) {
        names[i] = "col_" + i;
      }
      sortable[i] = model.isColumnSortable(col);
      filterable[i] = model.isColumnFilterable(col);
      if (filterable[i]) {
        atLeastOneFilter = true;
        advFilter[i] = model.getAdvancedFilterEditor(col);
      }
      alignments[i] = model.getColumnAlignment(col);
      nbChars[i] = CATJDialogPrefs.getColWidth(tablePrefs, table, model, col);
      if (serializer != null) serializer.addColumn(col, names[i], sortable[i], alignments[i], nbChars[i]);
      // Width rule: 0 means unconstrained. A positive value is a minimum width in characters; it
      // counts in nbWithWidth and later gets a percentage width and a share of any spare space. A
      // negative value is a fixed width of that many characters. For example, -8 gives the pixel
      // width of 8 average characters and does not count in nbWithWidth.
      if (nbChars[i] == 0) {// Unconstrained
        widths[i] = 0;
      } else { // Return the absolute value
        // If the width was negative, it is sufficient for the title
        nbConstrCol++;
        if (nbChars[i] > 0) {
          widths[i] = CATHTMLUtilities.getAverageWidthInPixels(nbChars[i], font);
          nbWithWidth++;
        } else {
          widths[i] = CATHTMLUtilities.getAverageWidthInPixels(-nbChars[i], font);
        }
        // Enlarge to fit title
        int minWidth = CATHTMLUtilities.getWidthInPixels(names[i], fontHeader);
        // In customization the header also holds arrows and a checkbox, so fixed pixel amounts are
        // added. The result is then raised to at least 90 plus the width of the width sentence.
        if (custo) {
          if ((i > 0) || (i < nbColumns -1)) {
            minWidth += 4 + 25 + 8 + 3; 
          } else {
            minWidth += 4 + 12 + 8 + 5;
          }
          // Take into account the nb of col width sentence
          minWidth = Math.max(minWidth, 90 + custo1AWidth);
        } else if ((lastSort != null) && (lastSort._col == col)) {
          // This is for the sorted column
          minWidth += 12; // Space for icon
        }
        // A header never truncates its title. If getAverageWidthInPixels gives 21 px for a
        // 3-character column and the title is 60 px wide, the column becomes 60 px.
        if (minWidth > widths[i]) {
          _trace.traceText("Column " + i + " (" + names[i] + ") enlarged due to title (width: " + nbChars[i] + 
            " chars = " + widths[i] + " pixels - title width: " + minWidth + " pixels).");
          widths[i] = minWidth;
        }
      }
      // Unconstrained columns add 0, so totalWidth covers only constrained columns.
      totalWidth += widths[i];
    }
    // If coord is defined we enlarge columns to fill the available space
    if (nbConstrCol == nbColumns) {
      // Spare space is handed out only when every column has a width. The spare space is coord.w
      // minus 4 px for each of the nbColumns+1 gaps, minus totalWidth. Example: 3 columns
      // totalling 300 px in a 400 px area leave 400 - 16 - 300 = 84 px. If two of them have
      // positive widths, each gains 42 px.
      int leftWidth = coord.w - (((nbColumns + 1) * 4) + totalWidth);
      if (leftWidth > 0) {
        if (nbWithWidth > 0) {
          for (int i = 0; i < nbColumns; i++) {
            if (nbChars[i] > 0) {
              widths[i] += leftWidth / nbWithWidth;
            }
          }
        }
        else {
          // If all columns are fixed, the spare space is not handed out. The caller's coord.w
          // shrinks by that amount instead, which also changes the width attribute written for the
          // table below.
          coord.w -= leftWidth;
        }
      }
    }

    // Tooltip scripts for truncated cells (policies 0 and 1)
    if ((nbConstrCol > 0) && ((cellTruncPolicy == 0) || (cellTruncPolicy == 1))) {
      // Tooltips for truncated cells are needed only if some column can truncate and the policy is
      // 0 or 1.
      writer.includeScript("PopupWindow.js");
      writer.includeScript("TooltipText.js");
    }
    // A collaborative model with a single untitled column is treated as empty. Paging is then
    // suppressed and all keys are read on one page.
    if ( (collabEx != null) && (nbColumns == 1) && (names[0].equals(""))) {
      collabExEmpty = true;
    }
    // A negative key count means the size is unknown. Paging then probes the model page by page,
    // and the size is learned when a page comes back short.
    int size = model.getKeyCount();
    if (serializer != null) serializer.setKeyCount(size);
    // Example: a preferred 10 rows and 4 keys gives 4 visible rows. An unknown size keeps 10.
    int nbVisRows = (size < 0)? nbRows: Math.min(nbRows, size);
    CATHTMLFrame frame = renderer.getFrame();
    boolean useToolbar = toolbar != null || customizable == true;
    // Pixel height the table needs with the toolbar and heading rows. It is compared with coord.h
    // only for auto height.
    int height = nbVisRows * cs.h;
    height += hs.h; // Heading
    if (custo) height += hs.h; // Heading for Customize table
    if (useToolbar) height += ts.h;
    boolean useExcelExport = (false && useToolbar == false && exportable == true);
    if (useExcelExport) {
      // Force the toolbar space to append Export button
      height += ts.h;
    }
    int newNbVisRows = nbVisRows;
    // Example: coord.h 300, needed height 200 and row height 20 allow 5 more rows.
    if (autoAdjustHeight() && (coord.h > height)) {
      newNbVisRows += (coord.h - height) / cs.h;
    }
    // Use a data model
    boolean useDataModel = (size < 0) || (table.getFirstLine() > 0) || (newNbVisRows < size);
    // Force a toolbar to use icons BACK and FORWARD
    if (useDataModel) {
      // Paging needs arrows. If no toolbar row was planned, one is added, and it pays for its
      // height by taking back one of the extra rows won by auto height. The count never drops
      // below the preferred nbRows.
      if (! useToolbar) {
        // Use the toolbar for indicating navigation
        useToolbar = true;
        if (newNbVisRows > nbRows) {
          newNbVisRows--;
        }
      }
    }
    // nbVisRows from here on is the final page length, used for key arrays, paging actions and the
    // counter.
    nbVisRows = newNbVisRows;
    // Tell the table model which columns will get displayed
    model.giveDisplayedColumns(table, columns);
    // Then start at the right position
    if ((size >= 0) && (table.getFirstLine() >= size)) {
      // If the first line is past the end, for example because rows were removed, the table jumps
      // to the last page. With size 25 and 10 visible rows, the first line becomes 15.
      table.setFirstLine(size - nbVisRows);
    }
    // Get all infos from the DataModel
    String[]   keys = null;
    int nbKeys = 0;
    
    // With an unknown size, one page of keys is requested. The model marks the end by leaving
    // trailing slots null, so nbKeys counts the filled part at the front.
    if (size < 0) {
      keys = new String[nbVisRows];
      model.getKeys(table.getFirstLine(), keys);
      for (nbKeys = 0; (nbKeys < keys.length) && (keys[nbKeys] != null); nbKeys++) {}
      // No more keys
      if (nbKeys < keys.length) {
        // A short page reveals the true size. A first line of 40 with 7 keys returned gives a size
        // of 47.
        size = table.getFirstLine() +  nbKeys;
      }
      // Empty page : goto to previous page
      if ((nbKeys == 0) && (table.getFirstLine() > 0)) {
        while (nbKeys == 0) {
          table.setFirstLine(Math.max(0, table.getFirstLine() - nbVisRows));
          keys = new String[nbVisRows];
          model.getKeys(table.getFirstLine(), keys);
          for (nbKeys = 0; (nbKeys < keys.length) && (keys[nbKeys] != null); nbKeys++) {}
          if (table.getFirstLine() == 0) break;
        }
      }
    }
    else {
      if (collabExEmpty == false) {
        keys = new String[Math.min(size - table.getFirstLine(), nbVisRows)];
      }
      else {
        keys = new String[size];
      }
      nbKeys = keys.length;
      if (keys.length > 0) {
        model.getKeys(table.getFirstLine(), keys);
      }
    }
    // Give back the data to the HTML serializer
    if (serializer != null) {
      // The first row index is written for completeness, but the cached model skips it when
      // reading back.
      serializer.setRows(table.getFirstLine(), keys);
    }
    boolean clickable = false;
    boolean rgu = false;
    // Hidden inputs are named formName&suffix. The suffix names match those handled by
    // translateMessage: Action, Selection and ShiftSelectedID.
    String hiddenJSAction = formName + '&' + "Action";
    writer.addHiddenInput(hiddenJSAction, "");
    String currentSelection = "";
    // Row selection posts the selected keys encoded with encodeIDArray. Cell selection posts one
    // column-key pair in the encodeCell format. rgu is true when a selection callback is
    // registered, and it is passed to initTable.
    if (selectionMode == 1) {
      rgu = table.hasCallback(table.getRowSelectNotification());
      clickable = true;
      currentSelection = CATHTMLUtilities.encodeIDArray(table.getSelectedKeys());
      String hiddenJSSelection = formName + '&' + "Selection";
      writer.addHiddenInput(hiddenJSSelection, currentSelection);
      String hiddenJSShiftID = formName + '&' + "ShiftSelectedID";
      writer.addHiddenInput(hiddenJSShiftID, shiftID);
    } else if (selectionMode == 2) {
      rgu = table.hasCallback(table.getCellSelectNotification());
      clickable = true;
      currentSelection = (initialSelection == null)? "" : encodeCell(initialSelection);
      String hiddenJSSelection = formName + '&' + "Selection";
      writer.addHiddenInput(hiddenJSSelection, currentSelection);
    } // No need to initialize anything if callbacks == false
    // Allow to get rows click
    if (hasCellAction || hasMenu) {
      // Rows need their encoded key as an ID whenever any click can be reported, even without a
      // selection mode.
      clickable = true;
    }
    // Write initialization
    writer.addBodyEventHandler("onLoad", "initTable('" + writer.getFormName() + "','" + formName + "'," + selectionMode + "," + multipleSelection + "," + rgu + "," + hasCellAction + "," + hasMenu + ");");
    // Scripts are added only for features in use: the menu script for context menus, and the popup
    // script for filter headers.
    writer.includeScript("Table.js");
    if (hasMenu) {
      writer.includeScript("Menu.js");
    }
    if (atLeastOneFilter) {
      writer.includeScript("PopupWindow.js");
    }
    // Define the reload on resize by checking the table constraints
    if (CATPosition.isLooseConstr(coord)) {
      if (autoAdjustHeight()) {
        if (CATPosition.isVJustOrUnk(coord)) {
          writer.setReloadOnResize(2); // Vertical
        } 
      }
      if (CATPosition.isHJust(coord)) {
        // Reload on resize only if some widths are defined and cells may be truncated
        if (nbConstrCol > 0 && cellTruncPolicy != 2) {
          writer.setReloadOnResize(1); // Horizontal
        }
      }
    } else {
      writer.setReloadOnResize(); 
    }
    // Encode stuff for navigation and data caching
    String imgBack = null;
    String backAction = null;
    String imgNext = null;
    String nextAction = null;
    StringBuffer message = null;
    // The arrows and the position counter are built only when paging. The collaborative empty case
    // never pages.
    if (useDataModel && (collabExEmpty == false)) {
      // Compute the true end of the list
      int last = 0;
      if (table.getFirstLine() + nbVisRows < size) {
        last = table.getFirstLine() + nbVisRows;
      } else {
        last = size;
      }
      // Now generates everything
      writeRollInitScript(writer, session, renderer);
      // Init from constants
      imgBack = renderer.getIconURI(themePrefix + "/TableBack.gif");
      if (table.getFirstLine() > 0) {
        // Use left arrow
        int index2 = Math.max(0, table.getFirstLine() - nbVisRows);
        backAction = "tableAction('" + formName + "','Go/" + index2 + "','" + writer.getFormName() + "');";
      }
      imgNext = renderer.getIconURI(themePrefix + "/TableNext.gif");
      // Next is offered while more rows exist, and always when the size is unknown.
      if ((size < 0) || (size > table.getFirstLine() + nbVisRows)) {
        nextAction = "tableAction('" + formName + "','Go/" + (table.getFirstLine() + nbVisRows) + "','" + writer.getFormName() + "');";
      }
      message = new StringBuffer();
      if (size > 0) {
        if (mozillaRoll == true) {
          // This browser type gets a mousedown handler. Others get the drag-start, drag and
          // drag-end handlers, paired with the onDragOver handler added by writeRollInitScript.
          message.append("<A HREF='#' Class=Roll align=\"center\" onmousedown=\"return startRollMoz(event);\">");
          message.append((table.getFirstLine() / rowGroup + 1) + "-" + (last / rowGroup) + "/" + (size / rowGroup));
          message.append("</A>");
        }
        else {
          message.append("<A HREF='#' Class=Roll onDragStart='startRoll()' onDragEnd='endRoll()' onDrag='updateRollPos()'>");
          message.append((table.getFirstLine() / rowGroup + 1) + "-" + (last / rowGroup) + "/" + (size / rowGroup));
          message.append("</A>");
        }
      } // Unknown size
      else {
        // With an unknown size, the total shows "?" and the upper bound comes from the number of
        // keys actually read.
        message.append((table.getFirstLine() / rowGroup + 1) + "-" + ((table.getFirstLine() + nbKeys) / rowGroup) + "/<b>?</b>");
      }
    }
    // Do we have a custom background color ? (in dialog only)
    CATIColor bgColor = null;
    // Only a frame whose style manager is the transparent portal manager supplies a background
    // color. It turns cells transparent and sets their border color below.
    if ( (((CATJdgFrameImpl)frame).getStyleManager() != null) && (((CATJdgFrameImpl)frame).getStyleManager() instanceof CATPortal_html.TransparentStyleManager)) {
      bgColor = ((CATPortal_html.TransparentStyleManager)((CATJdgFrameImpl)frame).getStyleManager()).getBgColor(theme);
    }
    // loop and write all rows
    boolean selectable = selectableContent();
    // Selectable tables get a pointer cursor. Tables without selection get a default cursor,
    // unless the content is selectable.
    writer.write("<TABLE cellspacing=0 cellpadding=0");
    if (selectionMode == 0) {
      if (!selectable) {// Explicitely need line selectable
        writer.write(" style='cursor: default;'");
      }
    } else {
      writer.write(" style='cursor: pointer;'");
    }
    writer.write(" class=Table");
    writer.write(" ID='");
    writer.write(formName);
    writer.write("'");
    // Write html constraints
	  if (CATPosition.isLooseConstr(coord)) {
      // Loose constraints stretch to 100% only when horizontally justified or unknown. Strict
      // constraints use the computed pixel width, which may have been shrunk above.
      if (CATPosition.isHJustOrUnk(coord)) {
        writer.write(" width='100%'");
      }
    } else {
      writer.write(" width=");
      writer.write(String.valueOf(coord.w));
    }
    writer.writeln(">");
    // First display the toolbar
    if (useToolbar) {
      // The toolbar is one row spanning every column, with a nested table laying out navigation,
      // customize, export and custom buttons side by side.
      writer.writeln("<TR>");
      writer.write("<TD colspan=");
      writer.write(String.valueOf(nbColumns));
      writer.write(" class=TableToolbar");
      writer.write(">");
      // Define the left table
      writer.writeln("<TABLE cellspacing=0><TR>");
      // Write left navigation buttons
      if (useDataModel && (collabExEmpty == false)) {
        // The button names PREV@ and NEXT@ plus formName keep the arrows distinct per table.
        writer.write("<TD nowrap class=TableToolbar>");
        CATButton_html.renderClickImage(renderer, writer, imgBack, null, "PREV@" + formName, backAction, false, null, true);
        writer.write(" ");
        writer.write(message.toString());
        writer.write(" ");
        CATButton_html.renderClickImage(renderer, writer, imgNext, null, "NEXT@" + formName, nextAction, false, null, true);
        writer.write("</TD>");
      } 
      // In customization the toolbar holds a title, the RESET/APPLY/OK/CANCEL buttons and a
      // row-count field, and it replaces the Customize, export and custom buttons.
      if (custo) { // Write customize buttons
        writer.write("<TD class=TableToolbar>");
        writer.write(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.Title"));
        writer.writeln("</TD>");
        // Write customize specific buttons
        writer.write("<TD class=TableToolbar>");
        // Each button image is drawn by the draw servlet. getImageSize gets {"Normal", title},
        // which reads Table.Toolbar.Normal.*. drawImage gets {"Toolbar.Normal", title} or
        // {"Toolbar.Highlight", title}, which reads Table.Toolbar.Normal.* or
        // Table.Toolbar.Highlight.*.
        for (int i = 0; i < _custoToolbar.length; i++ ) {
          String title = _custoToolbar[i];
          // Compute title and help with resources
          String _title = session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.Button." + title + ".Title");
          String _help = session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.Button." + title + ".Help");
          // Compute images
          CATSize bs = getImageSize(theme, new String[] { "Normal", _title });
          String btnUrl = CATDrawServlet.getImageURI(control, this, bs, new String[] { "Toolbar.Normal", _title });
          String btnHighlightUrl = CATDrawServlet.getImageURI(control, this, bs, new String[] { "Toolbar.Highlight", _title });
          // Posts Custo/RESET and so on. translateMessage hands the action to an EndCustoListener.
          String javascript = "tableAction('" + formName + "','Custo/" + title + "','" + writer.getFormName() + "');";
          CATButton_html.renderClickImage(renderer, writer, btnUrl, btnHighlightUrl, "CUSTO_" + title + "@" + formName, javascript, false, _help, true);
        }
        writer.writeln("</TD>");
        // Write NbLines input field
        writer.write("<TD class=TableToolbar align=left>");
        writer.write(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.NbLines.Title"));
        writer.write("<input");
        writer.write(" class=TableCusto");
        writer.write(" name='");
        writer.write(formName);
        writer.write("&"); // separator
        writer.write("NbRows");
        writer.write("'");
        writer.write(" maxlength=3");
        writer.write(" size=3");
        // The field posts as NbRows, which translateMessage stores as the minimum height.
        // checkNumber receives Custo/APPLY as its action.
        writer.write(" onKeyDown=\"return checkNumber(event, '" + writer.getFormName() + "', '" + formName + "', 'Custo/APPLY');\"");
        writer.write(" value=\"");
        writer.write(String.valueOf(nbRows));
        writer.write("\"");
        writer.write(">");
        writer.writeln("</TD>");
      } else {
        // Outside customization, a customizable table shows a Customize link that posts the bare
        // Custo action, which attaches a new preferences repository.
        if (customizable) {
          // Write a Customize button if it should be displayed.
          writer.write("<TD class=TableToolbar>");
          writer.write("<A href=#");
          // Write onclick event.
          String javascript = "tableAction('" + formName + "','Custo','" + writer.getFormName() + "');";
          writer.write(" onClick=\"" + javascript + "\"");
          String help = session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.Customize.Help");
          writer.write(" title=\"");
          writer.write(help);
          writer.write("\"");
          writer.write(">");
          writer.write(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.Customize.Title"));
          writer.write("</A>");
          writer.writeln("</TD>");
        }
        if (exportable == true) {
          // Write an Export link (Excel on Windows, CSV elsewhere)
          writer.write("<TD class=TableToolbar>");
          String path = table.getPath();
          // The export link is written only when a reporting servlet URI is registered. Its file
          // extension and iswindows flag follow the browser's platform.
          String reportURL = CATServletManager.getURI(CATSession.getCurrentSession(), "reporting");
          if (reportURL != null) {
            boolean isWindows= (renderer.getBrowser().isWindows());
            writer.write("<A href=");
            writer.write("'" + reportURL + "/export" + (isWindows ? ".xls" : ".csv") + "?processor=com.lanvebex.catjdialog.CATTableExport&dialog=");
            writer.write(path);
            writer.write("&iswindows=");
            writer.write(isWindows ? "true" : "false");
            writer.write("'");
            writer.write(" TARGET='Export'");
            writer.write(" title=\"");
            if (isWindows) {
              writer.write(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "ExportToExcel.Help"));
            } else {
              writer.write(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "ExportToFile.Help"));
            }
            writer.write("\"");
            writer.write(">");
            writer.write(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Export.Title"));
            writer.write("</A>");
            writer.writeln("</TD>");
          }
        }
        // Write custom table buttons
        if (toolbar != null) {
          writer.write("<TD class=TableToolbar align=left width='100%'>");
          // Toolbar commands are wired through TableToolbarScriptRenderer, so they post
          // ToolbarCommand/<action> back to this table.
          CATToolbar_html.renderToolbar(renderer, writer, control, toolbar, null, CATJDialogPrefs.getTableToolbarDisplayPolicy(tablePrefs), false, false, new TableToolbarScriptRenderer(formName, writer.getFormName()), "Table.Toolbar");
          writer.writeln("</TD>");
        }
      }
      writer.write("</TR></TABLE>");
      writer.writeln("</TD></TR>");
    }
    // Write the column headers
    writer.writeln("<TR ID='_header_'>");
    // Header cells follow the same display order as the body, so index i selects the display slot
    // and col selects the model column.
    for (int i = 0; i < nbColumns; i++) {
      int col = columns[i];
      // Write the column
      writer.write("<TD class=TableHeader");
      // Force explicit alignment (2 = right, 1 = center)
      if (alignments[i] == 2) {
        // Alignment codes: 2 means right and 1 means center; other values keep the browser
        // default.
        writer.write(" align=right");
      } else if (alignments[i] == 1) {
        writer.write(" align=center");
      }
      if (CATPosition.isLooseConstr(coord) == false) {
        writer.write(" nowrap");
      }
      // A header cell's ID is the model column index, not its display position.
      writer.write(" ID='");
      writer.write(String.valueOf(col));
      writer.write("'");
      // Positive-width columns split 100% evenly, each with a minimum-width filler; 3 such columns
      // get 33% each. Fixed columns get a pixel width and unconstrained ones get none.
      if (widths[i] > 0) {
        if (nbChars[i] > 0) {
          writer.write(" width='");
          writer.write(String.valueOf(100 / nbWithWidth));
          writer.write("%'>");
          CATHTMLUtilities.renderMinWidth(writer, nbChars[i]);
        } else {
          writer.write(" width=");
          writer.write(String.valueOf(widths[i]));
          writer.write(">");
        }
      }
      else {
        writer.write(">");
      }
      // Prefs repo : then we add arrows depending on expected widths
      if (custo) {
        // Write left arrow if not first column
        if (i > 0) {
          // Shift actions carry the display position i, not the model column.
          // CATJDialogPrefs.shiftCol receives that index.
          CATButton_html.renderClickImage(renderer, writer, renderer.getIconURI(themePrefix + "/TableShiftLeft.gif"), null, null, 
            "tableAction('" + formName + "','ShiftLeft/" + i + "','" + writer.getFormName() + "');", false,
            session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.ShiftLeft.Help"), true);
        }
        // The hidden ViewCol/<col> field holds "on" or "off", and the checkbox updates it through
        // updateCheck. translateMessage saves it with setDisplayedCol.
        String name = formName + "&" + "ViewCol/" + String.valueOf(col);
        boolean checked = CATJDialogPrefs.isDisplayedCol(tablePrefs, table, model, col);
        writer.addHiddenInput(name, (checked ? "on" : "off"));
        writer.write("<input type=checkbox");
        if (checked) {
          writer.write(" checked");
        }
        // Write onclick event.
        String javascript = "updateCheck(this, '" + name + "', '" + writer.getFormName() + "');";
        writer.write(" onClick=\"" + javascript + "\"");
        String help = session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.ShowHide.Help");
        writer.write(" title=\"");
        writer.write(help);
        writer.write("\"");
        writer.write(">");
        writer.write(CATHTMLUtilities.encodeAsHTML(names[i], false));
        // Write right arrow if not last column
        if (i < nbColumns - 1) {
          // Image url
          writer.write(" ");
          CATButton_html.renderClickImage(renderer, writer, renderer.getIconURI(themePrefix + "/TableShiftRight.gif"), null, null,
            "tableAction('" + formName + "','ShiftRight/" + i + "','" + writer.getFormName() + "');", false,
            session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.ShiftRight.Help"), true);
        }
      } else { // Base mode
        // Check for adding an image if the column is filterable
        if (filterable[i] == true) {
          // Activate filter update
          writeFilterInitScript(writer, session, renderer);
          // Add the image filter
          String filterValue = table.getFilter(col);
          // The filter icon's state reflects whether the column currently has a filter. The
          // advanced editor name is passed to the popup only when the model provides one.
          String editor = advFilter[i];
          String url = renderer.getIconURI((filterValue == null)? "jdgfilter_off.gif": "jdgfilter_on.gif");
          String info = session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, (filterValue == null)? "Filter.Set": "Filter.Change");
          if (filterValue != null) {
            // The first '%' in the catalog text is replaced by the current filter value. "Filter:
            // %" with the value abc becomes "Filter: abc".
            int format = info.indexOf('%');
            info = info.substring(0, format) + CATHTMLUtilities.encodeAsJsStringInHTML(filterValue) + 
              info.substring(format + 1);
          }
          String evt = "JdgTable_Filter_Show(event, '" + formName + "', " + col + "," + ((filterValue == null)? "null": ("'" + CATHTMLUtilities.encodeAsJsString(filterValue) + "'")) + "," +
              ((editor == null)? "null": ("'" + editor + "'")) + ");";
          writer.write("<img border=0 align=absmiddle");
          writer.write(" src='");
          writer.write(url);
          writer.write("' onclick=\"");
          writer.write(evt);
          writer.write("\"");
          writer.write(" title=\"");
          writer.write(info);
          writer.write("\"");
          writer.write(">");
        } 
        if (sortable[i] == true) {
          // Compute the sorting order
          String sortImg = null;
          boolean sortAsc = true;
          // Clicking the sorted column requests the opposite order, while any other column
          // requests ascending. The icon shows the current order, not the next one.
          if ((lastSort != null) && (lastSort._col == col)) {
            sortAsc = ! lastSort._ascending;
            if (lastSort._ascending) {
              sortImg = "SortedAsc.gif";
            } else {
              sortImg = "SortedDesc.gif";
            }
          }
          // The link posts Sort/A/<col> or Sort/D/<col>, which translateMessage reads by fixed
          // character positions.
          writer.write("<A class=SortableHeader href=#");
          writer.write("name='");
          writer.write("SORT_");
          writer.write(String.valueOf(col));
          writer.write("@");
          writer.write(formName);
          writer.write("'");
          writer.write(" onClick=\"tableAction('");
          writer.write(formName);
          writer.write("','Sort/");
          writer.write(sortAsc == true ? "A" : "D");
          writer.write("/");
          writer.write(String.valueOf(col));
          writer.write("','");
          writer.write(writer.getFormName());
          writer.write("');\"");
          writer.write(">");
          writer.write(CATHTMLUtilities.encodeAsHTML(names[i], false)); 
          if (sortImg != null) { 
            writer.write("<IMG border=0 align=absmiddle");
            writer.write(" SRC='");
            writer.write(renderer.getIconURI(themePrefix + "/" + sortImg));
            writer.write("'>");
          }
          writer.write("</A>");
        }
        else {
          writer.write(CATHTMLUtilities.encodeAsHTML(names[i], false));
        }
      } 
      writer.writeln("</TD>");
    }
    writer.writeln("</TR>");

    // Write customize constraint fields
    if (custo == true) {
      // One extra header row for customization, with one constraint select and one width field per
      // column.
      writer.writeln("<TR>");
      for (int i = 0; i < nbColumns; i++) {
        int col = columns[i];
        writer.write("<TD class=TableHeader");
        if (!CATPosition.isLooseConstr(coord)) { // No line breaking
          writer.write(" nowrap");
        }
        writer.write(">");
        // Write each sentence with the param
        int iStr = 0;
        // custo1A is a template. Each '%' is followed by a one-letter code: 'c' writes the
        // fixed/min select, and any other letter writes the width input. Text between placeholders
        // is copied as is. For example, "Width %w, %c" produces text, input, text, select.
        while (iStr >= 0) {
          int iStrNext = custo1A.indexOf('%', iStr);
          if (iStrNext >= 0) { // Write previous chars
            if (iStrNext > iStr) {
              writer.write(custo1A.substring(iStr, iStrNext));
            } 
            // Reads the code letter right after the '%'.
            char c = custo1A.charAt(iStrNext + 1);
            if (c == 'c') { // Constraint
              writer.write("<select");
              writer.write(" class=TableCusto");
              writer.write(" name='");
              writer.write(formName);
              writer.write("&"); // separator
              writer.write("ColConstr");
              writer.write("/");
              writer.write(String.valueOf(col));
              writer.write("'");
              // The browser type treated as mozillaRoll gets a plain title attribute. Other
              // browsers get the script tooltip handlers, which pull in their scripts.
              if (mozillaRoll == true) {
                // Write tooltip
                String help = session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.Constr.Help");
                writer.write(" title=\"");
                writer.write(help);
                writer.write("\"");
              } else {
                // Write tooltip
                writer.includeScript("TooltipText.js");
                writer.includeScript("PopupWindow.js");
                String help = session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.Constr.Help");
                String helpJS = CATHTMLUtilities.encodeAsJsStringInHTML(help);
                writer.write(" onMouseOver=\"initTooltip(this, '" + helpJS + "');\" onMouseOut=\"stopTooltip(this);\"");
              }
              writer.writeln(">");
              // A negative width preselects fixed, and a zero or positive width preselects min.
              // translateMessage maps these back to -1 and 1.
              writer.write("<option value=fixed");
              if (nbChars[i] < 0) {
                writer.write(" selected");
              }
              writer.write(">");
              writer.write(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.Constr.fixed"));
              writer.write("<option value=min");
              if (nbChars[i] >= 0) { // Default is min
                writer.write(" selected");
              }
              writer.write(">");
              writer.write(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.Constr.min"));
              writer.write("</select>");
            } else { // Width
              writer.write("<input");
              writer.write(" class=TableCusto");
              writer.write(" name='");
              writer.write(formName);
              writer.write("&"); // separator
              writer.write("ColWidth");
              writer.write("/");
              writer.write(String.valueOf(col));
              writer.write("'");
              writer.write(" maxlength=2");
              writer.write(" size=2");
              String help = session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Custo.Width.Help");
              writer.write(" title=\"");
              writer.write(help);
              writer.write("\"");
              writer.write(" onKeyDown=\"return checkNumber(event, '" + writer.getFormName() + "', '" + formName + "', 'Custo/APPLY');\"");
              writer.write(" value=\"");
              // An unconstrained column shows an empty field, which posts back as 0. Otherwise the
              // field shows the absolute width.
              if (nbChars[i] != 0) {
                writer.write(String.valueOf(Math.abs(nbChars[i])));
              }
              writer.write("\"");
              writer.write(">");
              writer.write("</TD>");
            }
            // Skips past the '%' and its code letter.
            iStr = iStrNext + 2;  
          } else {
            if (iStr < custo1A.length() - 1) { // Write last string
              writer.write(custo1A.substring(iStr));
            }
            iStr = -1; // Stop
          }
        }
      }
      writer.writeln("</TR>");
    }

    // Then loop on all cells
    boolean doubleClickableCell = hasCellAction && (selectionMode != 0);
    // Cells are clickable whenever anything can react: a selection mode, a context menu or a cell
    // action. Editable cells are clickable too, as handled below.
    boolean clickableCell = (selectionMode != 0) || hasMenu || hasCellAction;
    for (int i = 0; i < nbKeys; i++) {
      // Row striping changes every rowGroup rows. With rowGroup 2, rows 0 and 1 use the plain
      // class, rows 2 and 3 use Bis, and so on.
      boolean rowEven = (((i / rowGroup) % 2) == 0);
      // Write the row
      String rkey = keys[i];
      // The encoded key is the row ID. It is also embedded in Link/ actions, and decodeCell
      // reverses it with decodeID.
      String key = CATHTMLUtilities.encodeID(rkey);
      writer.write("<TR");
      if (clickable) {
        writer.write(" ID='");
        writer.write(key);
        writer.write("'");
      }
      if (selectionMode == 1) {
        writer.write(" onMouseOver='_tLH(this)'");
        writer.write(" onMouseOut='_tLU(this)'");
      }
      writer.writeln(">");

      // Bulk request on all rows
      String[] cells = new String[nbColumns];
      // All cells of the row are fetched before any are written, so the whole-row tooltip of
      // policy 1 can list every column.
      for (int j = 0; j < nbColumns; j++) {
        cells[j] = model.getCell(rkey, columns[j]);
      }
      
      // Loop on columns
      for (int j = 0; j < nbColumns; j++) {
        int col = columns[j];
        String cell = cells[j];
        // Empty text is handled as null, so it renders as a non-breaking space and takes no
        // tooltip.
        if ((cell != null) && (cell.length() == 0)) {
          cell = null;
        }
        // Get the type
        int type = model.getType(rkey, col);
        int level = model.getLevel(rkey, col);
        // Give data to serializer
        if (serializer != null) {
          // The serializer gets the full cell text, not the truncated one, so a cached render
          // repeats the truncation. The per-type extras below are appended in the order
          // unserialize reads them: image, then check or radio, then link.
          serializer.addCell(type, level, cells[j]);
        }
        // Type bit 0x10 marks an editable cell, which gets a corner image, a text cursor and a
        // click handler even without selection.
        boolean editable = ((type & 0x10) != 0);
        if (editable) {
          writer.includeScript("PopupWindow.js");
        }
      	writer.write("<TD");
        // Force alignment
        if (alignments[j] == 2) {
          writer.write(" align=right");
        } else if (alignments[j] == 1) {
          writer.write(" align=center");
        } 
        // Disable cell selection
        if (selectable == false) {
          writer.write(" UNSELECTABLE=on");
        }
        String tooltip = null;
        String endTooltip = null;
        CATIFont levelFont = theme.getFont("Table." + level + ".Font");
        boolean fullCell = CATPosition.isLooseConstr(coord);
        // Only constrained columns are checked for truncation. An unconstrained column keeps its
        // text whole but stays nowrap under strict constraints.
        if (widths[j] > 0) {
          switch (cellTruncPolicy) {
          case 0: // Tooltip with the cell text
          case 1: // Tooltip with the whole row
            // truncate returns non-null only when the text had to be shortened, so a cell that
            // fits gets no tooltip.
            String newCell = CATHTMLUtilities.truncate(cell, levelFont, widths[j], "...") ;
            if (newCell != null) { // We need to add tip tools on full cell
              if (_trace.isTracing(0)) {
                _trace.traceText("Cell [" + rkey + ", " + col + "] (" + cell + ") is truncated (" + newCell + ")");
              }
              if (cellTruncPolicy == 0) {
                String jscell = CATHTMLUtilities.encodeAsJsStringInHTML(cell);
                tooltip = "initTooltip(this, \"" + jscell + "\");";
                endTooltip = "stopTooltip(this);";
              } else {
                // Policy 1 builds a two-column tooltip table of title and value for every
                // displayed column of the row.
                StringBuffer all = new StringBuffer();
                all.append("<TABLE class=JdgTooltip>");
                for (int k = 0; k < nbColumns; k++) {
                  all.append("<TR valign=top><TD>");
                  all.append("<b>");
                  all.append(CATHTMLUtilities.encodeAsJsStringInHTML(names[k]));
                  all.append(": </b>");
                  all.append("</TD><TD>");
                  all.append(CATHTMLUtilities.encodeAsJsStringInHTML(cells[k]));
                  all.append("</TD></TR>");
                }
                all.append("</TABLE>");
                String jscell = all.toString();
                tooltip = "initTooltip(this, \"" + jscell + "\");";
                endTooltip = "stopTooltip(this);";
			        }
              cell = newCell;
            }
            break;
          // Policy 2 lets the text wrap instead of truncating, even under strict constraints.
          case 2: // Do not truncate
            fullCell = true;
            break;
          }
        }
        if (fullCell == false) {
          writer.write(" nowrap");
        }
        // Compute default contents if null
        String cellOut = (cell == null)? "&nbsp;": CATHTMLDocumentWriter.encodeAsHTML(cell, (fullCell == false));
        // The class is Table<level>, with a Bis suffix on odd row groups. For example, level 0 in
        // the second group gives Table0Bis.
        writer.write(" class=Table" + level + (rowEven? "": "Bis"));
        // Write theme related background color ?
        if (bgColor != null) {
          writer.write(" style='background-color: transparent; border-color: " + bgColor.getName() + ";'");
        }
        if (editable) {
          writer.write(" style='padding-right: 5px; cursor: text; background-repeat: no-repeat; background-position: top right; background-image: url(" + renderer.getIconURI("EditCellCorner.gif") + ");'");
        }
        // Cell selection, or a cell action without selection, adds cell highlight handlers after
        // any tooltip handlers in the same attribute.
        if ((selectionMode == 2) || (selectionMode == 0 && hasCellAction)) {
          tooltip = (tooltip == null)? "": tooltip;
          tooltip += "_tH(this);";
          endTooltip = (endTooltip == null)? "": endTooltip;
          endTooltip += "_tU(this);";

        }
        if (hasMenu) {
          writer.write(" onContextMenu=\"return _tM(event)\"");
        }
        if (doubleClickableCell == true) {
          writer.write(" onDblClick=\"_tDC(this)\"");
        }
        if (clickableCell == true || editable == true) {
          // The click handler receives the type bits, so the script can tell editable and other
          // cells apart.
          writer.write(" onClick=\"_tC(event,"+ type +")\"");
        }
        if (tooltip != null) {
          writer.write(" onMouseOver='");
          writer.write(tooltip);
          writer.write("'");
        }
        if (endTooltip != null) {
          writer.write(" onMouseOut=\"");
          writer.write(endTooltip);
          writer.write("\"");
        }
        writer.write(">");
        // Write a small image for first column if Row selection
        if ((j == 0) && (selectionMode == 1)) {
          // Row selection marks the first cell of each row with a select icon.
          String selectIcon = renderer.getIconURI(themePrefix + "/" + "Select.gif");
          writer.write("<IMG border=0 align=absmiddle SRC='" + selectIcon + "'>");
        }
        if ((type & 1) != 0) { // Image
          String img = model.getImage(rkey, col);
          if (serializer != null) serializer.setCellImage(img);
          String value = null;
          // Images prefixed "thumbnail:" use the thumbnail CSS and script, and the prefix is
          // stripped before use.
          if ((img != null) && img.startsWith("thumbnail:")) {
            // Use CSS to avoid html table limitation
            writer.includeScript("JdgTableThumbnail.js");

            // CSS style 
            String cssUri = CATServletManager.getURI(session, "file") + "/resources/css/JdgTableThumbnail.css";
            writer.writeScript("JdgTableThumbnail_CSS", "<link rel='stylesheet' type='text/css' href='" + cssUri + "'>\n");

            img = img.substring("thumbnail:".length());
            writer.write("<img class=JdgTableThumbnail");
            // Set an ID if the image has to be loaded asynchronously
            if (img.startsWith("http") || img.startsWith("/")) {
              // Thumbnails from an http or absolute path get an ID from the shared static counter
              // and are loaded on page load. A loading image is shown until then.
              String id = "THUMB@" + (++ThumbnailCount);
              writer.write(" id='");
              writer.write(id);
              writer.write("'");
              // OnLoad event
              writer.addBodyEventHandler("onLoad", "JdgTableThumbnail_LoadImg('" + id + "', '" + img + "');");

              img = "JdgSearchLoading.gif"; // Default is loading
            }

            // Fill image URL
            writer.write(" src='");
            String url = renderer.getIconURI(img);
            writer.write(url);
            writer.write("'");

            // Add information
            value = model.getTooltip(rkey, col);
            if (value != null) {
              writer.write(" title='");
              writer.write(CATHTMLUtilities.encodeAsHTML(value, false));
              writer.write("'");
            }

            writer.write(">");
          }
          else if (img != null) {
            value = model.getTooltip(rkey, col);
            writer.write("<IMG border=0 align=absmiddle");
            if ((value != null) && (value.compareTo("") >= 0)) {
              writer.write(" title='"); 
              writer.write(CATHTMLUtilities.encodeAsHTML(value, false));
              writer.write("'");
            }
            writer.write(" style='margin-right:5px'"); // Right margin to separate from third state or link
            writer.write(" SRC='");
            String url = renderer.getIconURI(img);
            writer.write(url);
            writer.write("'>");
          }
        }
        // A check cell shows one of four icons, from enabled and checked. When the check bit is
        // set, the radio branch below is skipped, so the serializer records the state only once.
        if ((type & 2) != 0) { // Check
          boolean enable = model.getEnable(rkey, col);
          boolean checked = model.getState(rkey, col);
          if (serializer != null) serializer.setCellCheck(enable, checked);
          String state  = null;
          if (enable) {
            state = (checked)? "Check.gif": "Uncheck.gif";
          }
          else {
            state = (checked)? "CheckDisable.gif": "UncheckDisable.gif";
          }
          writer.write("<IMG border=0 align=absmiddle");
          writer.write(" style='margin-right:5px'"); // Right margin to separate from third state or link
          writer.write(" SRC='");
          String url = renderer.getIconURI(state);
          writer.write(url);
          writer.write("'>");
        } // If radio
        else if ((type & 8) != 0) {
          // A disabled radio shows a single icon whether or not it is selected.
          boolean enable = model.getEnable(rkey, col);
          boolean select = model.getState(rkey, col);
          if (serializer != null) serializer.setCellRadio(enable, select);
          String state  = null;
          if (enable) {
            state = (select)? "RadioCheck.gif": "RadioUnCheck.gif";
          }
          else {
            state = "RadioDisable.gif";
          }
          writer.write("<IMG border=0 align=absmiddle");
          writer.write(" style='margin-right:5px'"); // Right margin to separate from third state or link
          writer.write(" SRC='");
          String imgREL = renderer.getIconURI(state);
          writer.write(imgREL);
          writer.write("'>");
        }
        if ((type & 4) != 0) { // External hyperlink
          // An empty link cell still calls setCellLink(null), which writes an empty field and
          // keeps the serialized order aligned with unserialize.
          if (cell == null) {
            writer.write(cellOut);
            if (serializer != null) serializer.setCellLink(null);
          } else {
            String hyper = model.getLink(rkey, col);
            if (serializer != null) serializer.setCellLink(hyper);
            writer.write("<A HREF='");
            writer.write(CATHTMLUtilities.encodeAsHTML(hyper, false));
            int target = model.getLinkTarget(rkey, col);
            // Target codes: 1 for _top, 2 for _parent, 3 for _blank, and 4 for a named frame from
            // the model. Any other value writes no target.
            if (target == 1) {
              writer.write("' TARGET='_top");
            }
            else if (target == 2) {
              writer.write("' TARGET='_parent");
            }
            else if (target == 3) {
              writer.write("' TARGET='_blank");
            }
            else if (target == 4) {
              writer.write("' TARGET='"+CATHTMLUtilities.encodeAsHTML(model.getLinkTargetFrame(rkey, col), false));
            }
            writer.write("'>");
            writer.write(cellOut);
            writer.write("</A>");
          }
        }
        // If hyperlink handled by the table
        else if ((type & 0x40) != 0) {
          // Links handled by the table post Link/<col>-<encoded key>, the same format decodeCell
          // expects.
          if (cell == null) {
            writer.write(cellOut);
          } else {
            writer.write("<A HREF=# onClick=\"return tableAction('" + formName + "','Link/" + col + "-" + key + "','" + writer.getFormName() + "')\">");
            writer.write(cellOut);
            writer.write("</A>");
          }
        } else {
          // Manage a collaborative table
          if ( (collabEx == null) || (collabEx.isALiveName(rkey, col) == false)) {
            // Plain text unless the collaborative model marks this cell as a live name.
            writer.write(cellOut);
          }
          else {
            // Take into account a certain type of cell in case of collaborative navigation, if service is available !
            CATServer server = CATServerManager.getServer(control.getSession().getEnv(), "CMYServicesSAStarter");
            // and retrieve renderer
            if ( (server != null) && (server.getServerStatus() == CATServer.CATSERVER_UP)) {
              // The collaborative cell renderer is loaded by class name and fed through session
              // properties: the cell text, the key and the live flag. If reflection fails, the
              // stack trace is printed and the cell is left empty. When the service is not up, the
              // plain text is written instead.
              try {
                CATHTMLWidgetRenderer collabRenderer = (CATHTMLWidgetRenderer)Class.forName("com.lanvebex.enovcollaborationui.enovwdgcollaboration.html.ENOVTableCellRenderer").newInstance();
                control.getSession().setProperty("ENOVCOLLABORATION.CURRENT_NAME_TO_RENDER", cell);
                control.getSession().setProperty("ENOVCOLLABORATION.CURRENT_KEY", rkey);
                control.getSession().setProperty("ENOVCOLLABORATION.ISALIVENAME", new Boolean(collabEx.isALiveName(rkey, col)));
                collabRenderer.render(renderer, writer, control, coord);
              } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InstantiationException e) {
                e.printStackTrace();
              }
            }
            else {
                writer.write(cellOut);
            }
          }
        }
        writer.writeln("</TD>");
      }
      writer.writeln("</TR>");
    }
    // Write a toolbar with navigation items if not already done
    if (useDataModel && (collabExEmpty == false) && (useToolbar == false)) {
		  // Bottom navigation uses the names PREV2 and NEXT2, so its buttons do not clash with the
		  // toolbar arrows.
		  writer.write("<TR>");
		  writer.write("<TD class=TableToolbar colspan=");
		  writer.write(String.valueOf(nbColumns));
		  writer.write(theme.getColor("Table.Toolbar.Text").getName());
		  writer.write(">");
      // Write navigation buttons
      CATButton_html.renderClickImage(renderer, writer, imgBack, null, "PREV2@" + formName, backAction, false, null, true);
      writer.write(" ");
      writer.write(message.toString());
      writer.write(" ");
      CATButton_html.renderClickImage(renderer, writer, imgNext, null, "NEXT2@" + formName, nextAction, false, null, true);
      writer.writeln("</TD></TR>");
    }
    writer.writeln("</TABLE>");

    // Init the data caching string
    if (CATHTMLUtilities.useDataCaching() == true) {
      // When caching is on, caching is the serializer or the cached model set at the start,
      // because every path through the start assigns it.
      String state = caching.getState();
      CATHTMLUtilities.setDataCaching(control, state);
    }
  }

  /**
   * Format: column, '-', encoded key. Column 3 with key K becomes "3-" plus encodeID(K).
   * decodeCell splits at the first '-', which must therefore end the column number.
   */
  private static String encodeCell(CATCellSelection cell) {
    StringBuffer sb = new StringBuffer();
    sb.append(cell._column);
    sb.append("-");
    sb.append(CATHTMLUtilities.encodeID(cell._key));
    return sb.toString();
  }

  /**
   * Returns null when there is no '-' or the column is not an integer. The key part is decoded
   * before the column is checked.
   */
  private static CATCellSelection decodeCell(String seq) {
    int split = seq.indexOf('-');
    if (split < 0) {
      return null;
    }
    String col = seq.substring(0, split);
    String key = CATHTMLUtilities.decodeID(seq.substring(split + 1));
    int icol = 0;
    try {
      icol = Integer.parseInt(col);
    }
    catch (Exception ex) { // Bad integer syntax
      return null;
    }
    return new CATCellSelection(key, icol);
  }
 
  /**
   * Translates an event coming from the render engine into a true SCT event.
   */
  public void translateMessage(CATNotificationList out, CATDialog control, String message, String name) {
    CATTable table = (CATTable)control;
    CATKeyTableModel model = table.getKeyModel();
    // Empty or null messages are ignored. An empty Action field means nothing was clicked.
    if ((message == null) || (message.length() == 0)) {
      return;
    } 
    _trace.traceText("Table msg [" + message + "] ext [" + name + "]");
    // Eat selection first
    if (name.equals("Selection")) {
      if (table.getSelectionMode() == 2) { // Cell selection
        CATCellSelection selection = decodeCell(message);
        table._internalSetSelection(out, selection);
      } else if (table.getSelectionMode() == 1) { // Row selection
        table._internalSetSelectedKeys(out, CATHTMLUtilities.decodeIDArray(message));
      }
    } else if (name.equals("ShiftSelectedID")) {
      table._internalSetShiftID(message);
    } else if (name.equals("Action")) {
      // Go/20 moves the first line to 20. The cached state holds only the last rendered page, so
      // it is dropped first.
      if (message.startsWith("Go/")) {
        CATHTMLUtilities.invalidateDataCaching(table);
        table.setFirstLine(Integer.parseInt(message.substring(3)));
      } else if (message.startsWith("ToolbarCommand/")) {
        table._internalActivateToolbar(out, message.substring("ToolbarCommand/".length()));
      } else if (message.startsWith("Action/")) {
        CATCellSelection cell = decodeCell(message.substring("Action/".length()));
        table._internalActivateCell(out, cell);
      } else if (message.startsWith("Link/")) {
        CATCellSelection cell = decodeCell(message.substring("Link/".length()));
        table._internalClickLink(out, cell);
      } else if (message.startsWith("SetCell/")) {
        CATHTMLUtilities.invalidateDataCaching(table);
        int split = message.indexOf(':', "SetCell/".length());
        String cmd = message.substring("SetCell/".length(), split);
        String value = message.substring(split + 1);
        CATCellSelection cell = decodeCell(cmd);
        table._internalSetCell(out, cell, value);
      } else if (message.startsWith("Sort/")) {
        CATHTMLUtilities.invalidateDataCaching(table);
        // In Sort/A/12, the character at index 5 is the order and the text from index 7 is the
        // model column, 12.
        boolean asc = (message.charAt(5) == 'A')? true: false;
        int nval = 0;
        nval = Integer.parseInt(message.substring(7));
        table._internalSort(out, nval, asc);
      } else if (message.startsWith("Filter/")) { // Simple text filter
        int sep = message.indexOf('/', "Filter/".length());
        if (sep < 0) {
          System.out.println("Warning: CATTable received invalid 'Filter' message: " + message);
          return;
        }
        String filter = message.substring(sep + 1).trim();
        int col = Integer.parseInt(message.substring("Filter/".length(), sep));
        boolean changed = table._internalSetFilter(out,col, filter);
        if (changed == true) {
          CATHTMLUtilities.invalidateDataCaching(table);
        }
      } else if (message.startsWith("AdvFilter/")) { // Advanced filter with editor
        // AdvFilter/<col>/<editor>/<filter> needs both separators. The filter text after the
        // second '/' is passed as is.
        int sep = message.indexOf('/', "AdvFilter/".length());
        if (sep < 0) {
          System.out.println("Warning: CATTable received invalid 'AdvFilter' message: " + message);
          return;
        }
        int sep2 = message.indexOf('/', sep + 1);
        if (sep2 < 0) {
          System.out.println("Warning: CATTable received invalid 'AdvFilter' message: " + message);
          return;
        }
        int col = Integer.parseInt(message.substring("AdvFilter/".length(), sep));
        String editor = message.substring(sep + 1, sep2);
        String filter = message.substring(sep2 + 1);
        table._internalShowAdvFilterEditor(out, col, editor, filter);
      } else if (message.equals("Custo")) {
        // Starts customization with an empty setting. render sees the attached repository and
        // switches to custo mode.
        table._internalSetPrefsRepo(new CATSetting(table.getSession().getEnv(), false));
      } else if (message.startsWith("ShiftLeft/")) {
        // The index is a display position taken from the header arrows.
        int col = Integer.parseInt(message.substring("ShiftLeft/".length()));
        CATJDialogPrefs.shiftCol(table._internalGetPrefsRepo(), table, model, col, true);
      } else if (message.startsWith("ShiftRight/")) {
        int col = Integer.parseInt(message.substring("ShiftRight/".length()));
        CATJDialogPrefs.shiftCol(table._internalGetPrefsRepo(), table, model, col, false);
      } else if (message.startsWith("Custo/")) {
        String action = message.substring("Custo/".length());
        // Allows to manage nice the end of customization
        new EndCustoListener(action, table, out);
      }
    } else if (name.startsWith("Set")) {
      // A field named Set<col>-<key> carries the new cell value as its message.
      CATHTMLUtilities.invalidateDataCaching(table);
      CATCellSelection cell = decodeCell(name.substring("Set".length()));
      table._internalSetCell(out, cell, message);
    } else if (name.startsWith("ColConstr/")) {
      // The constraint and the width of a column come as separate fields, in either order. The
      // first to arrive parks its value in a session volatile property, and the second stores
      // width × constraint. A width of 12 with "fixed" is saved as -12, and with "min" as 12.
      int col = Integer.parseInt(name.substring("ColConstr/".length()));
      // Storing min/max into a fake width
      int nbChars = (message.equals("min") == true)? 1: -1;
      // Use the session to redirect !
      Integer width = (Integer)table.getSession().getVolatileProperty("prefs/colwidth/" + col + "@" + table.getPath());
      if (width == null) {
        table.getSession().setVolatileProperty("prefs/colconstr/" + col + "@" + table.getPath(), new Integer(nbChars));
      }
      else {
        CATJDialogPrefs.setColWidth(table._internalGetPrefsRepo(), table, model, col, width.intValue() * nbChars);
      }
    } else if (name.startsWith("ColWidth/")) {
      // An empty width field means 0, which is unconstrained. A non-numeric value is ignored.
      int col = Integer.parseInt(name.substring("ColWidth/".length()));
      int nbChars = 0;
      try{
        if (message.length()>0)
          nbChars = Integer.parseInt(message);
      }
      catch (NumberFormatException ex){
        return;
      }
      // Use the session to assimilate on the session volatile property call !
      Integer constr = (Integer)table.getSession().getVolatileProperty("prefs/colconstr/" + col + "@" + table.getPath());
      if (constr == null) {
        table.getSession().setVolatileProperty("prefs/colwidth/" + col + "@" + table.getPath(), new Integer(nbChars));
      }
      else {
        CATJDialogPrefs.setColWidth(table._internalGetPrefsRepo(), table, model, col, nbChars * constr.intValue());
      }
    } else if (name.startsWith("ViewCol/")) {
      // Unchecked columns post "off", and only "on" keeps a column displayed.
      int col = Integer.parseInt(name.substring("ViewCol/".length()));
      CATJDialogPrefs.setDisplayedCol(table._internalGetPrefsRepo(), table, model, col, message.equals("on") ? true : false);
    } else if (name.equals("NbRows")) {
      // Just store the nb rows
      int nbRows = 0;
      try {
        nbRows = Integer.parseInt(message);
      }
      catch (NumberFormatException ex) {
        return;
      }
      // An unchanged row count is not written back to the preferences.
      if (CATJDialogPrefs.getMinimumHeight(table._internalGetPrefsRepo(), table, model) == nbRows) {
        return;
      }
      CATJDialogPrefs.setMinimumHeight(table._internalGetPrefsRepo(), table, model, nbRows);
    }
  }

  /**
   * Compute preferred size of the table.
   */
  public CATSize computeSize(CATDialog control) {
    // Gives the loose preferred size of the table. Its height uses the same row, header, custo and
    // toolbar units as render.
    CATTable table         = (CATTable)control;
    // Load theme
    CATTheme theme = CATHTMLTheme.getTheme(control);
    CATIFont font = theme.getFont("Table.0.Font");
    CATIFont fontHeader = theme.getFont("Table.Header.Font");
    // Compute heights and custom widths
    CATSize cs = font.getStringDimension("A");
    CATSize hs = fontHeader.getStringDimension("A");
    CATSize ts = hs; // Use icon
    CATKeyTableModel model = getDataCachingModel(table);
    if (model == null) {
      model = table.getKeyModel();
    }
    // Without a model, the size is 100 px wide and tall enough for the table's configured height
    // plus 2 rows.
    if (model == null) {
      int height = table.getHeight();
      return new CATSize(100, 2 + (height + 2) * cs.h); // At least 100
    }
    model.activate(table.getSession());
    boolean custo = (CATJDialogPrefs.isCustomizable(table, model) == true);
    boolean hprefs = (table._internalGetPrefsRepo() != null);
    CATMenuModel toolbar = table.getToolbar();
    // Here we use a LOOSE measure ... the caller can then adjust the size
    CATSetting tablePrefs = table._internalGetPrefsRepo();
    if (tablePrefs == null) {
      tablePrefs = new CATSetting(control.getSession().getEnv(),false);
    }
    int nbRows = CATJDialogPrefs.getMinimumHeight(tablePrefs, table, model);
    // Here we use the TABLE cells size
    int nbMax = model.getKeyCount();
    int nbVisRows = (nbMax < 0)? nbRows: Math.min(nbRows, nbMax);
     // Compute size for simple case
    int h = nbVisRows * cs.h + hs.h; // Table heading
    if (hprefs == true) h += hs.h;
    boolean useToolbar = (toolbar != null) || custo;
    if (useToolbar) {
      h += ts.h; // Table toolbar
    }
    // The same paging rule as render, applied only to a known positive size. It sets useToolbar,
    // but the height above is not updated for it.
    if ((nbMax > 0) && ((table.getFirstLine() > 0) || (nbVisRows < nbMax))) { // Force data model header
      if (useToolbar == false) {
        // Force reduction because of table toolbar
        useToolbar = true;
        if (nbVisRows > nbRows) {
          nbVisRows--;
        }
      }
    }
    // Now we have to compute the max size width for the integer string
    int nbChars = 0;
    // The width adds up the model's raw column widths, not the preference widths. 0 counts as 2
    // characters and negative values count by their absolute value. Widths 0, 10 and -5 give 17
    // characters, raised to getMinWidth and multiplied by the width of 'A'.
    int nbCols = model.getColumnCount();
    for (int i = 0; i < nbCols; i++) {
      int col = model.getColumnWidth(i);
      // Compute minimum size !
      if (col == 0) {
        col = 2;
      }
      else if (col < 0) { // Keep min positive
        col = -col;
      }
      nbChars += col;
    }
    nbChars = Math.max(nbChars, table.getMinWidth());
    int w = nbChars * cs.w;
    return new CATSize(w, h);
  }
 
  /**
   * Return internal data model for caching
   */
  public CATKeyTableModel getDataCachingModel(CATTable table) {
    // Returns null when caching is off or no state is stored, which tells render to use the live
    // model and start a serializer.
    if (CATHTMLUtilities.useDataCaching() == false) {
      return null;
    }
    // In data caching mode
    String state = CATHTMLUtilities.getDataCaching(table);
    if (state == null) {
       return null;
    }
    // Already computed ?
    TableDataCachingModel model = (TableDataCachingModel)table.getSession().getVolatileProperty(table.getPath() + "@" + "DataCachingModel");
    if (model == null) {
      model = new TableDataCachingModel(table.getKeyModel(), state);
      table.getSession().setVolatileProperty(table.getPath() + "@" + "DataCachingModel", model);
    }
    return model;
  }

  /**
   * Draw the header background or a text button
   */
  public void drawImage(CATTheme theme, CATIGraphicContext g, CATSize size, String[] path) {
    // path comes from getImageURI. "Header" paints the header skin; any other first element picks
    // Table.<path[0]>.* theme keys and draws path[1] as text.
    if (path[0].equals("Header")) {
      theme.getSkin("Table.Header.Background").paint(g, 0, 0, size.w, size.h);
    } else {
      CATDrawServlet.drawText(g, theme.getSkin("Table." + path[0] + ".Background"),
        theme.getFont("Table." + path[0] + ".Font"),
        theme.getColor("Table." + path[0] + ".Text"), path[1], size);
    }
  }
   
 
 /**
  * Returns button image size
  */
  public CATSize getImageSize(CATTheme theme, String[] base) {
    // Matches drawImage's keys, except that the toolbar button base is prefixed with Toolbar here.
    if (base[0].equals("Header")) {
      return theme.getSkin("Table.Header.Background").getPreferredSize();
    } else {
      return CATDrawServlet.getTextSize(theme.getSkin("Table.Toolbar." + base[0] + ".Background"),
        theme.getFont("Table.Toolbar." + base[0] + ".Font"), base[1]);
    }
  }

  /**
   * Returns the renderer name.
   */
  public String getName() {
    return "TT";
  }
  
  private void writeFilterInitScript(CATHTMLDocumentWriter writer, CATSession session, CATHTMLRenderer renderer) {
    // Writes the filter popup's image URIs and help texts as page globals. It runs once per
    // document because the script is registered under FilterInit.
    if (writer.isScriptWritten("FilterInit")) {
      return;
    }
    StringBuffer sb = new StringBuffer();
    sb.append("<script type=\"text/javascript\">\n");
    sb.append("var JdgTable_Filter_OK_URI = \"" + renderer.getIconURI("jdgfilter_ok.gif") + "\";\n");
    sb.append("var JdgTable_Filter_DELETE_URI = \"" + renderer.getIconURI("jdgfilter_delete.gif") + "\";\n");
    sb.append("var JdgTable_Filter_ADV_URI = \"" + renderer.getIconURI("jdgfilter_adv.gif") + "\";\n");
    sb.append("var JdgTable_Filter_OK_ALT = \"");
    sb.append(CATUtilities.encodeToJsString(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Filter.Ok.Help")));
    sb.append("\";\n");
    sb.append("var JdgTable_Filter_DELETE_ALT = \"");
    sb.append(CATUtilities.encodeToJsString(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Filter.Delete.Help")));
    sb.append("\";\n");
    sb.append("var JdgTable_Filter_ADV_ALT = \"");
    sb.append(CATUtilities.encodeToJsString(session.getMessageCatalog().get(TABLE_CUSTO_CATALOG, "Filter.Adv.Help")));
    sb.append("\";\n");
    sb.append("</script>\n");
    writer.writeScript("FilterInit", sb.toString());
  }
  
  private void writeRollInitScript(CATHTMLDocumentWriter writer, CATSession session, CATHTMLRenderer renderer) {
    // Registers an empty RollInit script only as a marker, so the onDragOver handler is added once
    // per document however many tables page.
    if (writer.isScriptWritten("RollInit")) {
      return;
    }
    writer.writeScript("RollInit", "");
    // Capture end of drag
    writer.addBodyEventHandler("onDragOver", "acceptDropFromRoll();");
  }
  
  public Object getMenuContext(CATDialog src, String elt) {
    // Menu elements are identified by the column-key string of the cell, decoded into the context
    // object.
    return decodeCell(elt);
  }
  
  /**
   * How to manage end of customization
   */
  public class EndCustoListener {
    /**
     * Registers itself for a new TableCustoEnd notification, with the action as callback data. It
     * queues that notification on out, so the end runs when out is dispatched rather than while
     * the message is translated.
     */
    public EndCustoListener(String action, CATTable table, CATNotificationList out) {
      CATNotification note = new CATNotification("TableCustoEnd");
      table.addCallback(note, this, "onEndCusto", action);
      out.add(table, note);
    }

    public void onEndCusto(CATDialog src, CATNotification notification, Object data) {
      // Removes its own callback first, so each listener runs once.
      src.removeCallback(notification, this, "onEndCusto", data);
      CATTable table = (CATTable)src;
      CATKeyTableModel model = getDataCachingModel(table);
      if (model == null) {
        model = table.getKeyModel();
      }
      String action = (String)data;
      // RESET clears and saves the preferences, then leaves customization. APPLY keeps the
      // repository attached, so customization continues. OK saves and leaves. CANCEL leaves
      // without saving.
      if (action.equals(CUSTO_RESET)) {
        CATJDialogPrefs.resetTablePrefs(table._internalGetPrefsRepo(), table, model);
        // Save the modif
        CATJDialogPrefs.save(table._internalGetPrefsRepo());
        table._internalSetPrefsRepo(null);
      } else if (action.equals(CUSTO_APPLY)) { // Do nothing for the moment
      } else if (action.equals(CUSTO_OK)) {
        // Just save the modif
        CATJDialogPrefs.save(table._internalGetPrefsRepo());
        table._internalSetPrefsRepo(null);
      } else if (action.equals(CUSTO_CANCEL)) {
        // Reset
        table._internalSetPrefsRepo(null);
      }
    } // End onEndCusto
  } // End EndCustoListener

  /**
   * Class to compute the script for table toolbar actions ("onClick")
   */
  protected static class TableToolbarScriptRenderer implements CATHTMLUtilities.ScriptRenderer {
    /**
     * _htmlName is the table's form name and _id is the document form name, as passed to
     * tableAction everywhere else.
     */
    private String _htmlName;
    private String _id;
    public TableToolbarScriptRenderer(String n, String id) {
      _htmlName = n;
      _id = id;
    }

    /**
     * Action X becomes tableAction('<name>','ToolbarCommand/X','<form>'), which translateMessage
     * forwards to _internalActivateToolbar.
     */
    public String getScript(String action) {
      return "tableAction('" + _htmlName + "','ToolbarCommand/" + action + "','" + _id + "');";
    }
  }

  /**
   * Read-only model rebuilt from the serialized state. It answers column and cell queries only for
   * the displayed columns and the keys of the rendered page, and delegates the prefs repository
   * and extra keys to the live model.
   */
  protected static class TableDataCachingModel extends CATKeyTableModel implements TableDataCaching {
    /**
     * One displayed column as recorded by addColumn: title, sortable flag, alignment and width in
     * characters.
     */
    private static class Column {
      public int align;
      public int width;
      public String title;
      public boolean sortable;
    }
    /**
     * One cell as recorded by addCell and the per-type setters. The extra fields are filled only
     * when the matching type bit is set.
     */
    private static class Cell {
      public int type;
      public int level;
      public String text;
      public String image;
      public boolean enable;
      public boolean state;
      public String link;
    }
 
    private CATKeyTableModel _model;
    private String _state;
    /**
     * Parse buffer and cursor shared by the read methods. Each call advances idx past the value
     * and its ';'.
     */
    private char[] chars;
    private int idx = 0;
    /**
     * Maps a model column index to its display slot. Columns that are not displayed keep the
     * default value 0.
     */
    private int[] _col2dispIdx;
    private Column[] _cols;
    private int _keyCount;
    private String[] _keys;
    /**
     * Maps each page key to its cells in display order.
     */
    private Hashtable _key2Cells;
    private int _truncPolicy;
    private StringBuffer sb = new StringBuffer();
 
    public String getState() {
      return _state;
    }
    
    public TableDataCachingModel(CATKeyTableModel model, String state) {
      _model = model;
      _state = state;

      // Unserialize here
      chars = new char[_state.length()];
      _state.getChars(0, _state.length(), chars, 0);
      unserialize();
    }
 
    // Unserialization
    private String readString() {
      // Reads up to the first unescaped ';'. \q becomes a quote, \n, \r and \t become control
      // characters, and any other escaped character is kept, which covers \; and \\. "a\;b;" reads
      // as "a;b".
      sb.setLength(0);
      while (true) {
        char c = chars[idx++];
        if (c == ';') return sb.toString();
        if (c == '\\') {
          c = chars[idx++];
          if (c == 'q') {
            sb.append('\'');
          }
          else if (c == 'n') {
            sb.append('\n');
          }
          else if (c == 'r') {
            sb.append('\r');
          }
          else if (c == 't') {
            sb.append('\t');
          }
          else {
            sb.append(c);
          }
        }
        else {
          sb.append(c);
        }
      }
    }

    /**
     * 'T' means true and anything else false. The following ';' is skipped.
     */
    private boolean readBoolean() {
      char c = chars[idx++];
      idx++; // Skip ;
      return (c == 'T');
    }

    /**
     * Optional sign, then decimal digits up to ';'. "-12;" gives -12. The serializer never writes
     * '+', but it is accepted.
     */
    private int readInt() {
      int res = 0;
      boolean pos = true;
      char c = chars[idx];
      if (c == '+') {
        idx++;
      }
      else if (c == '-') {
        pos = false;
        idx++;
      }
      while (true) {
        c = chars[idx++];
        if (c == ';') {
          break;
        }
        // 0 to 9
        res = (res * 10) + c - (int)'0';
      }
      if (pos == true) {
        return res;
      }
      else {
        return -res;
      }
    }

    /**
     * Reads the fields in the order render called the serializer. A state from any other writer
     * order would be misread.
     */
    private void unserialize() {
      _truncPolicy = readInt();
      int nbAllCols = readInt();
      int nbCols = readInt();
      _col2dispIdx = new int[nbAllCols];
      _cols = new Column[nbCols];
      for (int i = 0; i < nbCols; i++) {
        int colIdx = readInt();
        _col2dispIdx[colIdx] = i;
        _cols[i] = new Column();
        _cols[i].title = readString();
        _cols[i].sortable = readBoolean();
        _cols[i].align = readInt();
        _cols[i].width = readInt();
      }
      _keyCount = readInt();
      // The first row index is not kept. getKeys ignores firstKey for the stored rows.
      readInt(); // Skip the first row index
      int rows = readInt();
      _keys = new String[rows];
      for (int i = 0; i < rows; i++) {
        String key = readString();
        _keys[i] = key;
      }
      _key2Cells = new Hashtable();
      // The cells of each key are read only after all the keys, matching setRows followed by
      // addCell in render.
      for (int i = 0; i < rows; i++) {
        Cell[] keyCell = new Cell[nbCols];
        for (int j  = 0; j < nbCols; j++) {
          Cell cell = new Cell();
          cell.type = readInt();
          cell.level = readInt();
          cell.text = readString();
          if ((cell.type & 1) != 0) { // Image
            cell.image = readString();
          }
          if ((cell.type & 2) != 0 || (cell.type & 8) != 0) { // Check or radio
            cell.enable = readBoolean();
            cell.state = readBoolean();
          }
          if ((cell.type & 4) != 0) { // Hyperlink
            cell.link = readString();
          }
          keyCell[j] = cell;
        }
        _key2Cells.put(_keys[i], keyCell);
      }
    }
    
    private Column getColumnDesc(int col) {
      return _cols[_col2dispIdx[col]];
    }
   
    /**
     * Keys that are not on the stored page have no entry.
     */
    private Cell getCellDesc(String key, int col) {
      Cell[] col2Cell = (Cell[])_key2Cells.get(key);
      return col2Cell[_col2dispIdx[col]];
    }
    
    /**
     * Reports every model column, not only the displayed ones.
     */
    public int getColumnCount() { 
      return _col2dispIdx.length;
    }

    public String getColumnTitle(int column) {
      return getColumnDesc(column).title;
    }

    public int getColumnWidth(int column) {
      return getColumnDesc(column).width;
    }

    public boolean isColumnSortable(int column) {
      return getColumnDesc(column).sortable;
    }

    public int getColumnAlignment(int column) {
      return getColumnDesc(column).align;
    }

    public String getTablePrefsRepository(CATTable table) {
      return _model.getTablePrefsRepository(table);
    }

    public int getKeyCount() {
      return _keyCount;
    }

    /**
     * Copies the stored keys from the start, whatever firstKey is. A request longer than the
     * stored page fetches the rest from the live model, starting at firstKey plus the number of
     * stored keys.
     */
    public void getKeys(int firstKey, String[] keys) {
      if (keys.length > _keys.length) {
        System.out.println("Requesting more keys than in the state");
        // Copy beginning
        System.arraycopy(_keys, 0, keys, 0, _keys.length);
        // Then retrieve from underlying model
        String[] tmpKeys = new String[keys.length - _keys.length];
        _model.getKeys(firstKey + _keys.length, tmpKeys);
        // Copy right place
        System.arraycopy(tmpKeys, 0, keys, _keys.length, tmpKeys.length);
      }
      else {
        System.arraycopy(_keys, 0, keys, 0, keys.length);
      }
    }

    public String getCell(String key, int col) {
      return getCellDesc(key, col).text;
    }

    public int getLevel(String key, int col) {
      return getCellDesc(key, col).level;
    }

    public int getType(String key, int col) {
      return getCellDesc(key, col).type;
    }
    
    public boolean getState(String key, int col) {
      return getCellDesc(key, col).state;
    }
    
    /**
     * Three-state values are not serialized, so the cached model always reports 0.
     */
    public int get3State(String key, int col) {
      return 0;
    }
    
    public String getImage(String key, int col) {
      return getCellDesc(key, col).image;
    }
    
    public String getLink(String key, int col) {
      return getCellDesc(key, col).link;
    }
    
    public boolean getEnable(String key, int col) {
      return getCellDesc(key, col).enable;
    }
    
    public int getCellTruncatePolicy(CATTable table) {
      return _truncPolicy;
    }
  }

  // Such a class is useful not to create a generic serializer class
  protected static class TableDataCachingSerializer implements TableDataCaching {
    /**
     * Accumulates the semicolon-terminated fields that make up the state.
     */
    private StringBuffer sb = new StringBuffer(100);
    public TableDataCachingSerializer() {
    }
 
    public String getState() {
      return sb.toString();
    }

    // Serialize here
    private void append(String txt) {
      // null is written as an empty string, so a missing text or link reads back as "". render
      // later treats empty text as null.
      if (txt == null) {
        txt = "";
      }
      for (int i = 0; i < txt.length(); i++) {
        char c = txt.charAt(i);
        // Escaping mirrors readString: quotes and control characters become letters, and ';' and
        // '\' get a backslash, so a ';' inside a value cannot end it early.
        if (c == '\'') {
          sb.append("\\q");
        }
        else if (c == '\n') {
          sb.append("\\n");
        }
        else if (c == '\r') {
          sb.append("\\r");
        }
        else if (c == '\t') {
          sb.append("\\t");
        }
        else if (c == ';' || c == '\\') {
          sb.append('\\');
          sb.append(c);
        }
        else {
          sb.append(c);
        }
      }
      sb.append(';');
    }
    
    private void append(int val) {
      sb.append(String.valueOf(val));
      sb.append(';');
    }
    
    private void append(boolean val) {
      sb.append(val? 'T': 'F');
      sb.append(';');
    }

    public void setTruncatePolicy(int policy) {
      append(policy);
    }
    
    public void setNbCols(int nbColsMax, int nbDispCols) {
      append(nbColsMax);
      append(nbDispCols);
    }
    
    public void addColumn(int col, String title, boolean sortable, int align, int width) {
      append(col);
      append(title);
      append(sortable);
      append(align);
      append(width);
    }

    public void setKeyCount(int nbRows) {
      append(nbRows);
    }
 
    /**
     * The first row is written before the row count and the keys. The reader reads it and throws
     * it away.
     */
    public void setRows(int firstRow, String[] keys) {
      append(firstRow);
      append(keys.length);
      for (int i = 0; i < keys.length; i++) {
        append(keys[i]);
      }
    }
    
    public void addCell(int type, int level, String text) {
      append(type);
      append(level);
      append(text); // Accept null
    }
    
    public void setCellImage(String path) {
      append(path);
    }
  
    public void setCellCheck(boolean enable, boolean state) {
      append(enable);
      append(state);
    }
 
    public void setCellRadio(boolean enable, boolean state) {
      append(enable);
      append(state);
    }
    
    public void setCellLink(String link) {
      append(link);
    }
  }
}
