package com.lanvebex.catjdialog;

public interface CATITitleDialog {
}
