package com.lanvebex.catjdialog;

public class CATTreeModelWrapper {
}
