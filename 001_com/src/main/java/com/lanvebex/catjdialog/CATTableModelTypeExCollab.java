package com.lanvebex.catjdialog;

public interface CATTableModelTypeExCollab {
}
