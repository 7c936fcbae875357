package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.*;

public interface CATIImage {
}
