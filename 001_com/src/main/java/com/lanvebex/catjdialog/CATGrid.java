package com.lanvebex.catjdialog;

public class CATGrid {
}
