package com.lanvebex.catjdialog;

public class CATViewer extends CATDialog {
}
