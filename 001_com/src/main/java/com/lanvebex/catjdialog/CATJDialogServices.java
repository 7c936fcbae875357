package com.lanvebex.catjdialog;

public class CATJDialogServices {
}
