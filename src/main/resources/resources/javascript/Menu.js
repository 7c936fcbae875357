// The browser side of the menus of the dialog pages' tables and trees, which the table and tree
// pages include: their context menus are the browser's own (see _tM of Table.js), so it holds
// nothing more.
