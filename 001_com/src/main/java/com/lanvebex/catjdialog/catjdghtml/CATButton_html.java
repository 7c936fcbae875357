package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

public class CATButton_html extends CATHTMLWidgetRenderer {
}
