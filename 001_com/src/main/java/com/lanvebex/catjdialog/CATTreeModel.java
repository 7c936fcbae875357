package com.lanvebex.catjdialog;

public interface CATTreeModel {
}
