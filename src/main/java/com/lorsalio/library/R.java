package com.lorsalio.library;

public final class R {

    public static final class style {
        public static final int BaseUnityTheme = 2131493010;
        public static final int UnityThemeSelector = 2131493113;
        public static final int UnityThemeSelector_Translucent = 2131493114;

        private style() {
        }
    }

    private R() {
    }
}
