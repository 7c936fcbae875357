package com.lanvebex.catjdialog;

public interface CATICmdContainerScrollable {
}
