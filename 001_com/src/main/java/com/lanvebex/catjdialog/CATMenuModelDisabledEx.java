package com.lanvebex.catjdialog;

public interface CATMenuModelDisabledEx {
}
