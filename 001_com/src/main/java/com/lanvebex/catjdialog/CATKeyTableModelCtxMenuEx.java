package com.lanvebex.catjdialog;

public interface CATKeyTableModelCtxMenuEx {
}
