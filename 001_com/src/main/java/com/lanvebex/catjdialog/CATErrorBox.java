package com.lanvebex.catjdialog;

public class CATErrorBox extends CATUserDialog {
}
