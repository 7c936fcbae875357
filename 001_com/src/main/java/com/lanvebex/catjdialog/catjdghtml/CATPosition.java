package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

public class CATPosition extends com.lanvebex.catjdialog.CATRect {
}
