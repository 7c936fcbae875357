package com.lanvebex.catjdialog;

public class CATLeafElement extends CATDialog {
}
