package com.lanvebex.catjdialog;

public abstract class CATTableModel extends CATDialog {
}
