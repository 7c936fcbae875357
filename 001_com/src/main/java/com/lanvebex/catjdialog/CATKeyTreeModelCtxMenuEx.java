package com.lanvebex.catjdialog;

public interface CATKeyTreeModelCtxMenuEx {
}
