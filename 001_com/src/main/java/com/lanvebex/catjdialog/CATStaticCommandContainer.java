package com.lanvebex.catjdialog;

public class CATStaticCommandContainer extends CATCommandContainer {
}
