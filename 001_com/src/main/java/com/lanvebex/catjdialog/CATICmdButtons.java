package com.lanvebex.catjdialog;

public interface CATICmdButtons {
}
