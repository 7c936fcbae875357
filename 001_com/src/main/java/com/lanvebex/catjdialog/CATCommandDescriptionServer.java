package com.lanvebex.catjdialog;

public class CATCommandDescriptionServer {
}
