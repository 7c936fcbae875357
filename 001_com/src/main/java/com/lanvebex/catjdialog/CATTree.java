package com.lanvebex.catjdialog;

public class CATTree extends CATDialog {
}
