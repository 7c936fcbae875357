package com.lanvebex.catjdialog;

public class CATTreeModelBase extends CATDialog {
}
