package com.lanvebex.catjdialog;

public class CATToolbar extends CATDialog {
}
