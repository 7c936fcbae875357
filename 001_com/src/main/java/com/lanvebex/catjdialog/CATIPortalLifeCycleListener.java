package com.lanvebex.catjdialog;

public interface CATIPortalLifeCycleListener {
}
