package com.lanvebex.catjdialog;

public class CATKeyTreeModelBase extends CATDialog {
}
