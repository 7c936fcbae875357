package com.lanvebex.catjdialog;

public class CATMessage {
}
