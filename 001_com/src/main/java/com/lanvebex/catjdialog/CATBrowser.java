package com.lanvebex.catjdialog;

public class CATBrowser extends CATDialog {
}
