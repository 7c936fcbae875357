package com.lanvebex.catjdialog;

public interface CATIDispMessage {
}
