package com.lanvebex.catjdialog;

public class CATSimpleMenuModel implements CATMenuModel {
}
