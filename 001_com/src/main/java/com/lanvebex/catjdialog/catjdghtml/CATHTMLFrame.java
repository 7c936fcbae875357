package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

public interface CATHTMLFrame {
}
