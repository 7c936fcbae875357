package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

public class CATHTMLSessionManager extends com.lanvebex.catjdialog.CATSessionManager {
}
