package com.lanvebex.catjdialog;

public class CATCommandContainer extends CATDialog {
}
