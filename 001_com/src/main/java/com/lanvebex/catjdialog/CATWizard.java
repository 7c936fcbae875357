package com.lanvebex.catjdialog;

public class CATWizard extends CATDialog {
}
