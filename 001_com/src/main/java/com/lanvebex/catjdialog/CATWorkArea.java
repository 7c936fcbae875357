package com.lanvebex.catjdialog;

public class CATWorkArea extends CATDialog {
}
