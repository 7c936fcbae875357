package com.lanvebex.catjdialog.catjdghtml.impl;

import com.lanvebex.catjdialog.*;

public interface CATIFrameStyleManager {
}
