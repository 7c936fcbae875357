package com.lanvebex.catjdialog;

public interface CATIMenuManager {
}
