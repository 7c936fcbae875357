package com.lanvebex.catjdialog;

public interface CATIToolbarHolder {
}
