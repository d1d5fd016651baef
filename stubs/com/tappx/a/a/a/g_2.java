package com.tappx.a.a.a;

/** Stand-in for the tappx SDK's string helper: it hands back its argument and decodes nothing. */
public class g_2 {
    public static String a(String s) {
        return s;
    }
}
