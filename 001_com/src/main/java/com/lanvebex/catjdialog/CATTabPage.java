package com.lanvebex.catjdialog;

public class CATTabPage extends CATDialog {
}
