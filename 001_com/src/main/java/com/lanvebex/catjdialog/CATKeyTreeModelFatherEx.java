package com.lanvebex.catjdialog;

public interface CATKeyTreeModelFatherEx {
}
