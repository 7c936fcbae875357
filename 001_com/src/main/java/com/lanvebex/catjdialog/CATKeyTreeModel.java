package com.lanvebex.catjdialog;

public interface CATKeyTreeModel {
}
