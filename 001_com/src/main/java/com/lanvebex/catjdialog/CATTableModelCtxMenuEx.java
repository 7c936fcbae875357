package com.lanvebex.catjdialog;

public interface CATTableModelCtxMenuEx {
}
