package com.lanvebex.catjdialog;

public class CATPortal extends CATDialog {
}
