package com.lanvebex.catjdialog;

public class CATOptionPanel extends CATDialogBox {
}
