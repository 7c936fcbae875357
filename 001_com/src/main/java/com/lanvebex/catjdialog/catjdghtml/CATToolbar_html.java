package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

public class CATToolbar_html extends CATHTMLWidgetRenderer {
}
