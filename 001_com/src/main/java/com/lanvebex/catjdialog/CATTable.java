package com.lanvebex.catjdialog;

public class CATTable extends CATDialog {
}
