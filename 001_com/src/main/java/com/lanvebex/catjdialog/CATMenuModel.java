package com.lanvebex.catjdialog;

public interface CATMenuModel {
}
