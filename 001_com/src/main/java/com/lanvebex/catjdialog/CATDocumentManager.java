package com.lanvebex.catjdialog;

public class CATDocumentManager extends CATDialog {
}
