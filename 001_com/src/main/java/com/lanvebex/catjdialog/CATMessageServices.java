package com.lanvebex.catjdialog;

public class CATMessageServices {
}
