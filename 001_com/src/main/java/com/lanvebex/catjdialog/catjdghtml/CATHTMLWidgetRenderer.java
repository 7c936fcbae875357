package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

public abstract class CATHTMLWidgetRenderer {
}
