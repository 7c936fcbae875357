package com.lanvebex.catjdialog;

public abstract class CATKeyTableModel extends CATDialog {
}
