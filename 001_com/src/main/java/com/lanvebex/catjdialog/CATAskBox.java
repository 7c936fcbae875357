package com.lanvebex.catjdialog;

public class CATAskBox extends CATUserDialog {
}
