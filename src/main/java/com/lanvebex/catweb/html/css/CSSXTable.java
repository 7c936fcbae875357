package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlTable;

/**
* Extension of CSSTable providing sortability, single/multiple
* row selection, action on double click and filters.
*/
public class CSSXTable extends CSSTable {

    private static CSSPage page = null;
    private static int nbTables = 0;
    private boolean addTableToSamePage = true;

    private String formName = "";
    private String tableName = "";
    private boolean dblClick=false,multiSel=false,sortable=false,filterable=false;
    // Javascript code to call when apply or clear filters
    private String clearFilterJS, applyFilterJS;

    private static String str_Sort          = "Sort";
    private static String str_ClearFilter   = "Clear filters";
    private static String str_ApplyFilter   = "Apply filters";

    public static final int MULTI_SELECTION = 1;
    public static final int DOUBLE_CLICK    = 2;
    public static final int SORTABLE        = 4;
    public static final int FILTERABLE      = 8;
    /**
    * Inner class describing a column. A column can be marked
    * as inactive: no sort, no filter.
    */
    public static class ColumnInfo {
        public String name;
        public boolean active;

        /**
        * Create column info.
        * @param name       The name of column (title).
        * @param active     A column can be marked as inactive: no sort, no filter.
        */
        public ColumnInfo(String name, boolean active) {
            this.name = name;
            this.active = active;
        }
    }

    /**
    * Create an advanced table.
    * @param page       The page where javascript code is inserted.
    * @param form       Form containing the _UUID field updated on selection.
    * @param id       Unique ID used for the table.
    * @param options    An int containing bit values:
    *    <UL>
    * <LI>  MULTI_SELECTION: user can select several lines</LI>
    * <LI>  DOUBLE_CLICK: double click submits the HtmlForm</LI>
    * <LI>   SORTABLE: add sort buttons for each active column</LI>
    * <LI>   FILTERABLE: add a row before the title row with a filter field for
    * each active column and two buttons, the first to clear filters, the second
    * to apply them.</LI>
    *    </UL>
    * Flags can be combined with |.
    */
    public CSSXTable(CSSPage page, HtmlForm form, String id, int options) {
        formName = form.getName();
        tableName = id;
        this.addAttribute("id", tableName);
        clearFilterJS = "clearAllFilters('"+tableName+"')";
        applyFilterJS = "applyAllFilters('"+tableName+"')";
        multiSel = ((options & MULTI_SELECTION) != 0);
        dblClick = ((options & DOUBLE_CLICK) != 0);
        sortable = ((options & SORTABLE) != 0);
        filterable = ((options & FILTERABLE) != 0);
        // The page and table counter are static, so they are shared by every table built in the
        // JVM; a new page resets the counter and marks this table as the first one, which makes
        // getScript emit the shared Tables array, compare, innerText and changeUuid exactly once
        // per page.
        if (page != CSSXTable.page) {
            CSSXTable.page = page;
            CSSXTable.nbTables = 0;
            // Only the first table constructed for a given page has this flag false; every later
            // table on the same page keeps the default true and so reuses the shared script
            // functions instead of redefining them.
            addTableToSamePage = false;
        }

        // JavaScript to store in head
        HtmlContainer head = page.getHead();
        HtmlJavaScript scripts = new HtmlJavaScript();
        head.add(scripts);
        // The script is generated here, before any row is added, so everything in it that depends
        // on the options (sortable, filterable, multiSel, dblClick) is fixed at construction time.
        scripts.add(getScript());
    }

    /**
    * Add a selectable row in the CSSTable.
    * @param rowId The ID of the row.
    * @return The row added.
    */
    public HtmlContainer addActiveRow(String rowId) {
        HtmlContainer cont = super.addRow();
        // The index passed to the select function is this row's position in the table, counting
        // the title row and, if present, the filter row; the generated scripts subtract
        // getTitleRowNumber() to map it back to a data row.
        cont.addAttribute("onclick", "select" + tableName + "Row(this," +
                                           String.valueOf(this.getNumOfRows()-1) + ")");
        cont.addAttribute("ID", rowId);
        if (dblClick)
            cont.addAttribute("ondblclick", "clickOnSubmit"+tableName+"()");
        return cont;
    }

    // Add filter buttons in the container
    private void addFilterButtons(HtmlContainer cont) {
        CSSImg clearFilters = new CSSImg("Resources/clearFilter.gif", str_ClearFilter);
        clearFilters.addAttribute("onClick", clearFilterJS);
        CSSImg applyFilters = new CSSImg("Resources/applyFilter.gif", str_ApplyFilter);
        applyFilters.addAttribute("onClick", applyFilterJS);
        cont.add(clearFilters);
        cont.add(applyFilters);

    }
        

    // Add a row with corresponding columnInfo, in the CSSTable. 
    // The buttons go in the first inactive column, or in an extra column if none.
    private HtmlContainer addFilterRow(ColumnInfo[] columnInfo) {
        boolean buttonAdded = false;
        HtmlContainer cont;
        HtmlContainer row = super.addRow();
        for (int i = 0; i < columnInfo.length; i++) {
            cont = super.addColumn();
            if (columnInfo[i].active) {
                HtmlInput inp = new HtmlInput("TEXT", "", "");
                // Filter inputs are numbered by column index, so the ids match the column
                // positions used by applyAllFilters.
                inp.addAttribute("id", "FILTER" + i);
                inp.addAttribute("style", "width:100%");
                inp.addAttribute("onChange", applyFilterJS);
                cont.add(inp);
            }
            else if (!buttonAdded) {
                addFilterButtons(cont);
                buttonAdded = true;
            }
        }
        // With no inactive column to hold them, the clear and apply buttons get an extra column at
        // the end of the filter row.
        if (!buttonAdded)
            addFilterButtons(super.addColumn());
        return row;
    }

    /**
    * Add the title row in the CSSTable.
    * <BR>If non sortable, it just calls addRow() and addColumn(String, int) to add.
    * <BR>If sortable, it adds the title with a sort button by imbricating a
    * HtmlTable for sort button and title.
    * <BR>
    * If filterable, it first creates a row with text fields containing filter
    * patterns and the buttons to clear and apply filters.
    * @param columnInfo Array of {@link ColumnInfo} objects. The object can't be null.
    */

    public void addTitleRow(ColumnInfo[] columnInfo) {
        // Add buttons in filterable state
        if (filterable)
            addFilterRow(columnInfo);
        // Add title row
        this.addRow();
        for (int i = 0; i < columnInfo.length; i++) {
            if (columnInfo[i].active)
                this.addColumn(columnInfo[i].name, i);
            else
                this.addInactiveColumn().add(columnInfo[i].name);
        }
    }

    /**
    * Add a column in the CSSTable after the current column. If sortable, this column
    * contains a HtmlTable to agregate button sort and title.
    * @param title The title of the column.
    * @param id The index of the column.
    * @return The column added.
    */
    public HtmlContainer addColumn(String title, int id) {
        HtmlContainer cont = super.addColumn();
        // Only the title row of a sortable table gets a sort button; getTitleRowNumber() equals
        // the row count exactly while the title row is the last row added.
        if (titleColumnVisible && sortable && getTitleRowNumber() == this.getNumOfRows()) {
            // In the title row, put title and sort button in a nested HtmlTable
            HtmlTable table;
            HtmlContainer row;

            table = new HtmlTable(0,"100%",0,0);
            cont.add(table);
            row = table.addRow();
            row.addAttribute("CLASS", "header3");
            table.addColumn(title);
            CSSImg sortImg = new CSSImg("Resources/I_arrowdown.gif",str_Sort);
            // The column index passed to mySort selects which cell of each reference row is used
            // as the sort key.
            sortImg.addAttribute("onclick", "mySort"+tableName+"("+id+", this)");
            table.addColumn(sortImg);
        }
        else
            cont.add(title);
        return cont;
    }

    /**
    * Add an inactive column in the CSSTable after the current column. 
    * @return The column added.
    */
    public HtmlContainer addInactiveColumn() {
        HtmlContainer cont = super.addColumn();
        if (!titleColumnVisible || !sortable || getTitleRowNumber() != this.getNumOfRows()) {
            // Cells of selectable rows in inactive columns disable the next row selection, so a
            // click in such a cell does not also select the row; title cells of a sortable table
            // are left alone.
            if (currentRow.getAttribute("onclick")!=null && currentRow.getAttribute("onclick").startsWith("select")) {
                cont.addAttribute("onclick", "disable"+tableName+"Select()");
            }
        }
        return cont;
    }

    // Generation of needed scripts
    private String getScript() {
        StringBuffer str = new StringBuffer();
        if (!addTableToSamePage) {
            // compare and innerText used only for sorting
            str.append("var Tables=new Array();\n");
            str.append("function compare(a, b){\n");
            // compare gives the ascending order and is emitted only once; each table's mySort
            // multiplies it by its own kSort[1], which is 1 for ascending and -1 for descending.
            str.append(" if (a[0] < b[0]) return -1;\n");
            str.append(" if (a[0] > b[0]) return 1;\n");
            str.append(" return 0;\n");
            str.append("}\n");
            str.append("function innerText(str){\n");
            // Strips every tag, e.g. '<b>abc</b>' becomes 'abc'; a '<' with no closing '>' after
            // it would loop on the same position.
            str.append(" while (str.indexOf('<') != -1){\n");
            str.append("  a = str.indexOf('<');\n");
            str.append("  b = str.indexOf('>');\n");
            str.append("  str = str.substring(0,a) + str.substring(b+1,str.length);\n");
            str.append(" }\n");
            str.append(" return(str);\n");
            str.append("}\n");
        }
        // Global variables
        str.append("var " + tableName + "Rows;\n");
        str.append("var " + tableName + "ActiveSelect=true;\n");
        if (sortable) {
            CSSImg sortImg = new CSSImg("Resources/I_arrowdown.gif",str_Sort);
            CSSImg sortImgUp = new CSSImg("Resources/IF_arrowup.gif",str_Sort);
            CSSImg sortImgDw = new CSSImg("Resources/IF_arrowdown.gif",str_Sort);
            str.append("var " + tableName + "ReferenceRows;\n");
            str.append("var " + tableName + "SortedRows;\n");
            str.append("var " + tableName + "ColumnNb;\n");
            str.append("var " + tableName + "kSort = new Array(-1, 1);\n");//colonne selectionee et trie ascendant ou descendant
            str.append("var " + tableName + "OldImg;\n");
            // Build_ function fill an array with object displayed
            str.append("function build" + tableName + "Var(){\n");
            str.append(" " + tableName + "ReferenceRows = new Array();\n");
            // Fill reference rows with cell contents, row id and selection state
            str.append(" for (var i="+getTitleRowNumber()+"; i<" + tableName + "Rows.length; i++){\n");
            str.append("  var y=i-"+getTitleRowNumber()+";\n");
            str.append("  " + tableName + "ReferenceRows[y] = new Array();\n");
            str.append("  var rowDatas = " + tableName + "Rows[i].getElementsByTagName('TD');\n");
            str.append("  " + tableName + "ColumnNb = rowDatas.length;\n");
            str.append("  for (j=0; j<" + tableName + "ColumnNb; j++)\n");
            str.append("   " + tableName + "ReferenceRows[y][j] = rowDatas[j].innerHTML;\n");
            // Past the last cell each reference row stores the row id at index ColumnNb and the
            // selection flag (1 selected, 0 not) at ColumnNb+1.
            str.append("  " + tableName + "ReferenceRows[y][" + tableName + "ColumnNb] = " + tableName + "Rows[i].id;\n");
            str.append("  if (" + tableName + "Rows[i].className == 'selectRow')\n");
            str.append("   " + tableName + "ReferenceRows[y]["+tableName+"ColumnNb+1] = 1;\n");
            str.append("  else\n");
            str.append("   " + tableName + "ReferenceRows[y]["+tableName+"ColumnNb+1] = 0;\n");
            str.append(" }\n");
            // Fill "sorted" arrays 
            str.append(" " + tableName + "SortedRows = new Array();\n");
            str.append(" for (var i=0; i < " + tableName + "ReferenceRows.length; i++){\n");
            // Each sorted entry is a pair [sort key, index into ReferenceRows]; the key is filled
            // in by mySort before each sort.
            str.append("  " + tableName + "SortedRows[i] = new Array(0,i);\n");
            str.append(" }\n");
            str.append("}\n");

            // mySort function creates the sort array of value, then replace 
            // the reference array by the sorted array
            str.append("function mySort" + tableName + "(k, img){\n");
            // Climbs from the sort image through the nested header table up to the tbody of this
            // table, so Rows holds every row including title and filter rows.
            str.append(" " + tableName + "Rows = img.parentElement.parentElement.parentElement.parentElement.parentElement.parentElement.parentElement.children;\n");
            str.append(" if (" + tableName + "ReferenceRows == null)\n");
            str.append("  build" + tableName + "Var();\n");
            // Change the icons
            str.append(" if (" + tableName + "kSort[0] == k){\n");
            str.append("  if (" + tableName + "kSort[1]==1) img.src='" + sortImgUp.getAttribute("SRC") + "';\n");
            str.append("  else img.src='" + sortImgDw.getAttribute("SRC") + "';\n");
            str.append("  " + tableName + "kSort[1] = -" + tableName + "kSort[1];\n");
            str.append(" }\n");
            str.append(" else{\n");
            str.append("  img.src='" + sortImgDw.getAttribute("SRC") + "';\n");
            str.append("  if (" + tableName + "OldImg != null) " + tableName + "OldImg.src='" + sortImg.getAttribute("SRC") + "';\n");
            str.append("  " + tableName + "OldImg = img;\n");
            str.append("  " + tableName + "kSort[0] = k;\n");
            str.append("  " + tableName + "kSort[1] = 1;\n");
            str.append(" }\n");
            // Get the tag value and suppress <X> and &nbsp;
            str.append(" for (var j=0; j < " + tableName + "SortedRows.length; j++){\n");
            str.append("  var x = innerText(" + tableName + "ReferenceRows[" + tableName + "SortedRows[j][1]][k]);\n");
            // A cell whose text is empty after stripping tags keeps its raw HTML as the key, so
            // image-only cells still sort by their markup.
            str.append("  if (x == '') x = " + tableName + "ReferenceRows[" + tableName + "SortedRows[j][1]][k];\n");
            str.append("  if (x == '&nbsp;') x = '';\n");
            str.append("  " + tableName + "SortedRows[j][0] = x;\n");
            str.append(" }\n");                  
            str.append(" " + tableName + "SortedRows = " + tableName + "SortedRows.sort(function(a, b){ return compare(a, b) * " + tableName + "kSort[1]; });\n");
            // Update the table
            str.append(" for (var i="+getTitleRowNumber()+"; i<" + tableName + "Rows.length; i++){\n");
            str.append("  var indice = " + tableName + "SortedRows[i-"+getTitleRowNumber()+"][1];\n");
            str.append("  " + tableName + "Rows[i].id=" + tableName + "ReferenceRows[indice][" + tableName + "ColumnNb];\n");
            str.append("  if (" + tableName + "ReferenceRows[indice][" + tableName + "ColumnNb+1] == 1)\n");
            str.append("   " + tableName + "Rows[i].className='selectRow';\n");
            // Unselected rows get alternating classes by DOM index so the banding stays consistent
            // after reordering.
            str.append("  else if(i%2 == 0)\n");
            str.append("   " + tableName + "Rows[i].className='band';\n");
            str.append("  else\n");
            str.append("   " + tableName + "Rows[i].className='inexistante';\n");
            str.append("  var rowDatas = " + tableName + "Rows[i].getElementsByTagName('TD');\n");
            str.append("  for (j=0; j<rowDatas.length; j++)\n");
            str.append("   rowDatas[j].innerHTML = " + tableName + "ReferenceRows[indice][j];\n");
            str.append(" }\n");
            if (filterable) {
                // After sorting, the filters are reapplied so rows hidden before the sort stay
                // hidden.
                str.append(applyFilterJS);
                str.append(";\n");
            }
            str.append("}\n");
        }
        // select functions for multi-selection
        if (multiSel) {
            // Manage ctrl and shift key and reselect on sort
            str.append("var lastselected" + tableName + "RowIndex;\n");
            str.append("function select" + tableName + "Row(row, rowIndex){\n");
            str.append(" if (!" + tableName + "ActiveSelect){\n");
            str.append("  " + tableName + "ActiveSelect = true;\n");
            str.append("  return;\n");
            str.append(" }\n");
            str.append(" " + tableName + "Rows=row.parentElement.children;\n");
            // Each call of the generated select function stores this table's rows under the index
            // baked in at generation time, so changeUuid can collect selected rows across all
            // tables of the page.
            str.append(" Tables["+nbTables+"]=" + tableName + "Rows;\n");
            // The counter advances once per generated select function, giving each table on the
            // page its own slot in the shared Tables array.
            nbTables += 1;

            if (sortable) {
                str.append(" if (" + tableName + "ReferenceRows == null)\n");
                str.append("  build" + tableName + "Var();\n");
            }
            str.append(" if (window.event.ctrlKey){\n");
            str.append("  if (row.className == 'selectRow'){\n");
            str.append("   deselect" + tableName + "Row(row,rowIndex);\n");
            str.append("  }else{\n");
            if (sortable) {
                // When sortable, the displayed row maps through SortedRows to its reference entry
                // so the selection flag survives later sorts.
                str.append("   var indice = " + tableName + "SortedRows[rowIndex-"+getTitleRowNumber()+"][1];\n");
                str.append("   " + tableName + "ReferenceRows[indice][" + tableName + "ColumnNb+1] = 1;\n");
            }
            str.append("   row.className = 'selectRow';\n");
            str.append("   lastselected" + tableName + "RowIndex = rowIndex;\n");
            str.append("  }\n");
            str.append("  document.selection.empty();\n");
            str.append(" }\n");
            str.append(" else if (window.event.shiftKey){\n");
            str.append("  deselect" + tableName + "Rows();\n");
            // A shift-click selects the inclusive range between the last selected row and this
            // one, in either order.
            str.append("  var debut = lastselected" + tableName + "RowIndex;\n");
            str.append("  var end = rowIndex;\n");
            str.append("  if (end < debut){;\n");
            str.append("   var c=debut; debut=end; end=c;\n");
            str.append("  };\n");
            str.append("  for(var i=debut;i<=end;i++){\n");
            if (sortable) {
                str.append("   var indice = " + tableName + "SortedRows[i-"+getTitleRowNumber()+"][1];\n");
                str.append("   " + tableName + "ReferenceRows[indice][" + tableName + "ColumnNb+1] = 1;\n");
            }
            str.append("   " + tableName + "Rows[i].className = 'selectRow';\n");
            str.append("  }\n");
            str.append("  lastselected" + tableName + "RowIndex = rowIndex;\n");
            str.append("  document.selection.empty();\n");
            str.append(" }\n");
            str.append(" else{\n");
            str.append("  deselect" + tableName + "Rows();\n");
            if (sortable) {
                str.append("  var indice = " + tableName + "SortedRows[rowIndex-"+getTitleRowNumber()+"][1];\n");
                str.append("  " + tableName + "ReferenceRows[indice][" + tableName + "ColumnNb+1] = 1;\n");
            }
            str.append("  row.className = 'selectRow';\n");
            str.append("  lastselected" + tableName + "RowIndex = rowIndex;\n");
            str.append(" }\n");
            str.append(" changeUuid();\n");
            str.append("}\n");
        }
        else{
            str.append("function select" + tableName + "Row(row, rowIndex){\n");
            str.append(" if (!" + tableName + "ActiveSelect){\n");
            str.append("  " + tableName + "ActiveSelect = true;\n");
            str.append("  return;\n");
            str.append(" }\n");
            str.append(" " + tableName + "Rows=row.parentElement.children;\n");
            // Same slot registration as in the multi-selection branch; the index is fixed when the
            // script text is built, not when the row is clicked.
            str.append(" Tables["+nbTables+"]=" + tableName + "Rows;\n");
            nbTables += 1;

            if (sortable) {
                str.append(" if (" + tableName + "ReferenceRows == null)\n");
                str.append("  build" + tableName + "Var();\n");
            }
            // In single selection a click selects only this row; ctrl-clicking the already
            // selected row clears the selection.
            str.append(" if (row.className != 'selectRow'){\n");
            str.append("  deselect" + tableName + "Rows();\n");
            if (sortable) {
                str.append("  var indice = " + tableName + "SortedRows[rowIndex-"+getTitleRowNumber()+"][1];\n");
                str.append("  " + tableName + "ReferenceRows[indice][" + tableName + "ColumnNb+1] = 1;\n");
            }
            str.append("  row.className = 'selectRow';\n");
            str.append(" }\n");
            str.append(" else if (window.event.ctrlKey){\n");
            str.append("  deselect" + tableName + "Rows();\n");
            str.append("  document.selection.empty();\n");
            str.append(" }\n");
            str.append(" changeUuid();\n");
            str.append("}\n");
        }

        // Generate deselect functions
        str.append("function deselect" + tableName + "Rows(){\n");
        str.append(" var nb=" + tableName + "Rows.length;\n");
        str.append(" for(var i=0;i<nb;i++){\n");
        str.append("  var e=" + tableName + "Rows[i];\n");
        str.append("  if(e.className == 'selectRow'){\n");
        str.append("   deselect" + tableName + "Row(e, i);\n");
        str.append("  }\n");
        str.append(" }\n");
        str.append("}\n");
        str.append("function deselect" + tableName + "Row(row, rowIndex){\n");
        if (sortable) {
            str.append(" var indice = " + tableName + "SortedRows[rowIndex-"+getTitleRowNumber()+"][1];\n");
            str.append(" " + tableName + "ReferenceRows[indice][" + tableName + "ColumnNb+1] = 0;\n");
        }
        // Generate change class of rows
        if (titleColumnVisible)
            str.append(" if(rowIndex%2 == 0){\n");
        else
            str.append(" if(rowIndex%2 == 1){\n");
        str.append("  row.className='band';\n");
        str.append(" }else{\n");
        str.append("  row.className='inexistante';\n");
        str.append(" }\n");
        str.append("}\n");
        // Called from inactive columns to skip the next row selection
        str.append("function disable" + tableName + "Select(){\n");
        str.append(" " + tableName + "ActiveSelect=false;\n");
        str.append("}\n");


        if (!addTableToSamePage) {
            // Store the ids of the selected rows of all tables in the _UUID field
            str.append("function changeUuid(){\n");
            str.append(" var changedUuid='';\n");
            str.append(" var first=true;\n");
            str.append(" for(var i=0;i<Tables.length;i++){\n");
            str.append("  if(Tables[i] != null){\n");
            str.append("   for(var j=0;j<Tables[i].length;j++){\n");
            str.append("    if (Tables[i][j].className == 'selectRow'){\n");
            str.append("     if (first){\n");
            str.append("      first=false;\n");
            str.append("      changedUuid+=Tables[i][j].id;\n");
            str.append("     }else{\n");
            str.append("      changedUuid+='_UUID_'+Tables[i][j].id;\n");
            str.append("     }\n");
            str.append("    }\n");
            str.append("   }\n");
            str.append("  }\n");
            str.append(" }\n");
            // Selected row ids are joined with '_UUID_' as separator, e.g. ids a and b give
            // 'a_UUID_b'; an empty selection yields an empty string.
            str.append(" document." + formName + "._UUID.value=changedUuid;\n");
            str.append("}\n");
        }
        // Submit on double-click...
        if (dblClick) {
            str.append("function clickOnSubmit" + tableName + "(){\n");
            // A double click preceded by a click in an inactive cell is swallowed, as the single
            // click was.
            str.append(" if (!" + tableName + "ActiveSelect){\n");
            str.append("  " + tableName + "ActiveSelect=true;\n");
            str.append("  return;\n");
            str.append(" }\n");
            str.append(" var nb=document." + formName + ".elements.length;\n");
            str.append(" for(var i=0;i<nb;i++){\n");
            str.append("  var eType=document." + formName + ".elements[i].type.toLowerCase();\n");
            // The first submit element of the form is clicked, so the form's own submit handling
            // runs.
            str.append("  if(eType == 'submit'){\n");
            str.append("   document." + formName + ".elements[i].click();return;\n");
            str.append("  }\n");
            str.append(" }\n");
            str.append("}\n");
        }

        // Filter functions
        if (filterable) {
            str.append("var CHFilters = new Object();\n");
            str.append("function getAllFilters(tableId) {\n");
            // The filter inputs and data rows are looked up once and cached in page-wide
            // variables, keyed by tableId.
            str.append("\tif (CHFilters[tableId] != null)\n");
            str.append("\t\treturn CHFilters[tableId];\n");
            str.append("\tvar table = document.getElementById(tableId);\n");
            str.append("\tvar rows = (table.childNodes)[0].childNodes;\n");
            str.append("\tvar tr = rows[0];\n");
            str.append("\tvar inputs = tr.getElementsByTagName('input');\n");
            str.append("\tCHFilters[tableId] = new Array();\n");
            str.append("\tfor (var i = 0; i < inputs.length; i++) {\n");
            str.append("\t\tif (inputs[i].type == 'text') {\n");
            str.append("\t\t\tCHFilters[tableId].push(inputs[i]);\n");
            str.append("\t\t}\n");
            str.append("\t}\n");
            str.append("\treturn CHFilters[tableId];\n");
            str.append("}\n");
            str.append("var CHTableRows = new Object();\n");
            str.append("function getTableRows(tableId) {\n");
            str.append("\tif (CHTableRows[tableId] != null)\n");
            str.append("\t\treturn CHTableRows[tableId];\n");
            str.append("\tvar table = document.getElementById(tableId);\n");
            str.append("\tvar rows = (table.childNodes)[0].childNodes;\n");
            str.append("\tCHTableRows[tableId] = new Array();\n");
            // Data rows start at index 2, skipping the filter row and the title row.
            str.append("\tfor (var i = 2; i < rows.length; i++) {\n");
            str.append("\t\tCHTableRows[tableId].push(rows[i]);\n");
            str.append("\t}\n");
            str.append("\treturn CHTableRows[tableId];\n");
            str.append("}\n");
            // Javascript code called when clear filter is clicked
            str.append("function clearAllFilters(tableId) {\n");
            str.append("\tvar filters = getAllFilters(tableId);\n");
            str.append("\tfor (var i = 0; i < filters.length; i++) {\n");
            str.append("\t\tfilters[i].value = '';\n");
            str.append("\t}\n");
            str.append("\tapplyAllFilters(tableId);\n");
            str.append("}\n");
            // Javascript code called when apply filter is clicked
            str.append("function applyAllFilters(tableId) {\n");
            str.append("\tvar filters = getAllFilters(tableId);\n");
            str.append("\tvar patterns = new Array();\n");
            str.append("\tfor (var i = 0; i < filters.length; i++) {\n");
            str.append("\t\tvar pat = filter2Pattern(filters[i].value);\n");
            str.append("\t\tpatterns.push(pat);\n");
            str.append("\t}\n");
            str.append("\tvar rows = getTableRows(tableId);\n");
            str.append("\tfor (var i = 0; i < rows.length; i++) {\n");
            str.append("\t\tvar cols = rows[i].getElementsByTagName('TD');\n");
            str.append("\t\tvar matched = true;\n");
            str.append("\t\tfor (var j = 0; j < patterns.length; j++) {\n");
            str.append("\t\t\tvar text = cols[parseInt(filters[j].id.substring(6))].innerText;\n");
            // A null pattern (empty filter) matches everything; each filter applies to the cell
            // of the column index held in its FILTER input id.
            str.append("\t\t\tif (patterns[j] != null && !patterns[j].test(text)) {\n");
            str.append("\t\t\t\tmatched = false;\n");
            str.append("\t\t\t\tbreak;\n");
            str.append("\t\t\t}\n");
            str.append("\t\t}\n");
            // Matching rows are shown with display 'block' and the others hidden.
            str.append("\t\trows[i].style.display = (matched ? 'block' : 'none');\n");
            str.append("\t}\n");
            str.append("}\n");
            // Transform glob pattern to regexp
            str.append("function filter2Pattern(str) {\n");
            str.append("\tvar re = '';\n");
            str.append("\tfor (var i = 0; i < str.length; i++) {\n");
            str.append("\t\tvar c = str.charAt(i);\n");
            str.append("\t\tswitch (c) {\n");
            str.append("\t\tcase '*':\n");
            str.append("\t\tcase '%':\n");
            str.append("\t\t\tif (i+1 == str.length) { \n");
            str.append("\t\t\t\tre += '.*';\n");
            str.append("\t\t\t} else if (str.charAt(i+1) == c) {\n");
            str.append("\t\t\t\tif (c == '*')\n");
            str.append("\t\t\t\t\tre += '[*]';\n");
            str.append("\t\t\t\telse\n");
            str.append("\t\t\t\t\tre += c;\n");
            str.append("\t\t\t\ti++;\n");
            str.append("\t\t\t} else {\n");
            str.append("\t\t\t\tre += '.*';\n");
            str.append("\t\t\t}\n");
            str.append("\t\t\tbreak;\n");
            str.append("\t\tcase '_':\n");
            str.append("\t\t\tif (i+1 == str.length) {\n");
            str.append("\t\t\t\tre += '.';\n");
            str.append("\t\t\t} else if (str.charAt(i+1) == c) {\n");
            str.append("\t\t\t\tre += c;\n");
            str.append("\t\t\t\ti++;\n");
            str.append("\t\t\t} else {\n");
            str.append("\t\t\t\tre += '.';\n");
            str.append("\t\t\t}\n");
            str.append("\t\t\tbreak;\n");
            str.append("\t\tdefault:\n");
            str.append("\t\t\tre += c;\n");
            str.append("\t\t}\n");
            str.append("\t}\n");
            str.append("\treturn re == '' ? null : new RegExp(re);\n");
            str.append("}\n");
        }
        return str.toString();
    }

    // The filter row, if any, comes before the title row
    protected int getTitleRowNumber() {
        // Returns the 1-based count of header rows, which is also the DOM index of the first data
        // row.
        return filterable ? 2 : 1;
    }

}
