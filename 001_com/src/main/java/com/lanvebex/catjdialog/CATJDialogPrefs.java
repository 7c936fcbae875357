package com.lanvebex.catjdialog;

public class CATJDialogPrefs {
}
