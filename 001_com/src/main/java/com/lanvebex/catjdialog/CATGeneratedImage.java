package com.lanvebex.catjdialog;

public class CATGeneratedImage extends CATDialog {
}
