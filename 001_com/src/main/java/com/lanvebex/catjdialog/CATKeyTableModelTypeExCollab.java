package com.lanvebex.catjdialog;

public interface CATKeyTableModelTypeExCollab {
}
