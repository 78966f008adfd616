// Stand-in for the Facebook SDK's web dialog. Here it only remembers the theme to use.
package com.facebook;

public class WebDialog {

    private static int webDialogTheme;

    public static void setWebDialogTheme(int theme) {
        webDialogTheme = theme;
    }
}
