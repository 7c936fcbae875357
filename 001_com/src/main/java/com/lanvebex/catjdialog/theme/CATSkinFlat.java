package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.*;

public class CATSkinFlat extends CATSkin {
}
