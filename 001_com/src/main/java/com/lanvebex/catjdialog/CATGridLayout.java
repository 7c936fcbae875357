package com.lanvebex.catjdialog;

public class CATGridLayout {
}
