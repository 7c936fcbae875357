package com.lanvebex.catjdialog;

public interface CATIMenuProvider {
}
