package com.lanvebex.catjdialog;

public class CATCardContainer extends CATDialog {
}
