// The browser side of the tables of the dialog pages (CATTable_html): the row under the mouse lit,
// a click that selects its row, and the actions a table posts (toolbar command, link, sort, page).

// The tables of the page, by name: their form and selection mode (0 none, 1 rows, 2 cells).
var JdgTable_tables = [];

function initTable(form, table, selectionMode, multiple, rgu, cellAction, menu)
{
  JdgTable_tables[table] = { form: form, selectionMode: selectionMode };
}

// Posts an action of a table ("ToolbarCommand/<command>", "Link/<cell>", "Sort/A/<column>", ...).
function tableAction(table, action, form)
{
  return submitHidden(table + "&Action", action, form);
}

// Lights the row under the mouse, and gives it back its look.
function _tLH(row)
{
  row.style.backgroundColor = "#e0e8f0";
}

function _tLU(row)
{
  row.style.backgroundColor = "";
}

// A click in a cell: its row selected in a table of rows, and posted (a link of the cell posts
// its own action).
function _tC(event, type)
{
  var cell = event.target || event.srcElement;
  if (cell.tagName == "A")
    return;
  while (cell.tagName != "TD")
    cell = cell.parentNode;
  var table = cell.parentNode;
  while (table.tagName != "TABLE" || !JdgTable_tables[table.id])
    table = table.parentNode;
  var t = JdgTable_tables[table.id];
  if (t.selectionMode == 1)
    submitHidden(table.id + "&Selection", cell.parentNode.id, t.form);
}

// The context menu of a row: the browser's own.
function _tM(event)
{
  return true;
}
