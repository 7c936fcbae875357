package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.*;

public class CATSkinImage extends CATSkin {
}
