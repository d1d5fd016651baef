/*
 * Holds fixed configuration values as static constants, most of them durations converted to
 * milliseconds through TimeUnit so callers read plain long or int values. Four static methods each
 * pass a fixed string literal to g_2.a and return its result, so the value is produced again on
 * every call rather than stored. The nested class groups further millisecond durations.
 */
package com.tappx.a.a.a.b;

import android.graphics.Color;

import com.tappx.a.a.a.g_2;

import java.util.concurrent.TimeUnit;

public class a {
    public static final String a = "3.0.7";
    public static final long c = 15000L;
    public static final int d = 10000;
    public static final int e = 10000;
    public static final boolean g = false;
    public static final boolean h = true;
    public static final boolean i = true;
    public static final boolean j = true;
    public static final boolean k = false;
    public static final boolean l = true;
    public static final boolean m = true;
    public static final int o = 50;
    public static final int p = 6;
    public static final int q = 128;
    public static final int r = 256;
    private static final boolean u = false;
    private static final boolean v = false;
    public static final long b = TimeUnit.SECONDS.toMillis(10L);
    /**
     * Parsed as ARGB: alpha AA (170 of 255, about two-thirds opaque) over black RGB 000000.
     */
    public static final int f = Color.parseColor("#AA000000");
    public static final long n = TimeUnit.MINUTES.toMillis(5L);
    /**
     * The cast to int follows the conversion, so 12 seconds becomes 12000, well inside int range.
     */
    public static final int s = (int) TimeUnit.SECONDS.toMillis(12L);
    public static final long t = TimeUnit.MINUTES.toMillis(5L);

    // The following values are decoded at runtime from obfuscated strings
    public static String a() {
        // Nothing is cached, so each call invokes g_2.a again with the same literal.
        return g_2.a("L6AMiu9M3Gzzgb1DcC9zrAIizD0MsQOG5xcDbiaeoVvG0ozKI8KcT9+2x0SLbP5P");
    }

    public static String b() {
        return g_2.a("bIRioqJ+RcNbCvwvqDY/2A");
    }

    public static String c() {
        return g_2.a("jyCSDBuxpjcDyf8EbHlqFQ");
    }

    public static String d() {
        return g_2.a("U+pjcn9/nwc5F5kXBO9Dvg");
    }

    /**
     * Each value is a number of seconds converted to milliseconds; for example, f is 300 seconds,
     * which gives 300000.
     */
    public static class a_2 {
        public static final long a = TimeUnit.SECONDS.toMillis(3L);
        public static final long b = TimeUnit.SECONDS.toMillis(30L);
        public static final long c = TimeUnit.SECONDS.toMillis(3L);
        public static final long d = TimeUnit.SECONDS.toMillis(30L);
        public static final long e = TimeUnit.SECONDS.toMillis(20L);
        public static final long f = TimeUnit.SECONDS.toMillis(300L);
        public static final long g = TimeUnit.SECONDS.toMillis(60L);
        public static final long h = TimeUnit.SECONDS.toMillis(20L);
        public static final long i = TimeUnit.SECONDS.toMillis(300L);
        public static final long j = TimeUnit.SECONDS.toMillis(60L);
        public static final long k = TimeUnit.SECONDS.toMillis(60L);
    }
}
