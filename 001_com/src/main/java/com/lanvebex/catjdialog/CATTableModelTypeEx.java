package com.lanvebex.catjdialog;

public interface CATTableModelTypeEx {
}
