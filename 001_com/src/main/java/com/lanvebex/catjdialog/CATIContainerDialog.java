package com.lanvebex.catjdialog;

public interface CATIContainerDialog {
}
