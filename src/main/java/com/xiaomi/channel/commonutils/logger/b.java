package com.xiaomi.channel.commonutils.logger;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.xiaomi.push.l;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class b {
    private static int a = 2;
    private static Context a_4;
    private static boolean a_5;
    private static boolean b_3;
    private static String a_6 = ("XMPush-" + Process.myPid());
    private static LoggerInterface a_7 = new a();
    private static final HashMap<Integer, Long> a_8 = new HashMap();
    private static final HashMap<Integer, String> b_4 = new HashMap();
    private static final Integer a_9 = -1;
    private static AtomicInteger a_10 = new AtomicInteger(1);
    
    static class a implements LoggerInterface {
        /**
         * Copies the tag at construction; setTag changes only this instance.
         */
        private String a = b.a_6;

        @Override
        public void log(String content, Throwable t) {
            Log.v(this.a, content, t);
        }

        @Override
        public void log(String content) {
            Log.v(this.a, content);
        }

        @Override
        public void setTag(String tag) {
            this.a = tag;
        }
    }

    /**
     * Prefixes the thread id, e.g. "[Tid:12] msg".
     */
    private static String a_4(String content) {
        return b() + content;
    }

    public static void c(String debug) {
        a(1, a_4(debug));
    }

    public static void a(Integer timerEntry) {
        // Ids of -1 are never stored, so ending one is a no-op; both maps are cleared together.
        if (a <= 1) {
            Long startTime;
            String operationName;
            synchronized (a_8) {
                startTime = a_8.remove(timerEntry);
                operationName = b_4.remove(timerEntry);
            }
            if (startTime != null) {
                long elapsedTime = System.currentTimeMillis() - startTime.longValue();
                a_7.log(operationName + " ends in " + elapsedTime + " ms");
            }
        }
    }

    public static void d(String error) {
        a(4, a_4(error));
    }

    public static void a(Throwable throwable) {
        a(4, throwable);
    }

    public static String a(String tag, String content) {
        return "[" + tag + "] " + content;
    }

    public static void a(Context context) {
        b.a_4 = context;
        if (l.a_8(context)) {
            a_5 = true;
        }
        if (l.a_7()) {
            b_3 = true;
        }
    }

    public static void a_5(String info) {
        a(2, a_4(info));
    }

    public static void a_6(String tag, String content) {
        a(2, b(tag, content));
    }

    /**
     * A message passes when its level is at least the current one; with the default 2, levels 0
     * and 1 are dropped.
     */
    public static void a(int logLevel, String content) {
        if (logLevel >= a) {
            a_7.log(content);
        }
    }

    public static void a(int logLevel, Throwable throwable) {
        if (logLevel >= a) {
            a_7.log("", throwable);
        }
    }

    public static void a(int logLevel, String content, Throwable throwable) {
        if (logLevel >= a) {
            a_7.log(content, throwable);
        }
    }

    public static void a(String msg, Throwable e) {
        a(4, a_4(msg), e);
    }

    public static int a() {
        return a;
    }

    /**
     * An out-of-range level is reported, gated by the old level, but still applied.
     */
    public static void a(int level) {
        if (level < 0 || level > 5) {
            a(2, "set log level as " + level);
        }
        a = level;
    }

    public static void a(LoggerInterface iface) {
        a_7 = iface;
    }

    // Returns a timer id, or -1 when the log level is above debug and timing is off.
    public static Integer a(String operationName) {
        if (a > 1) {
            return a_9;
        }
        // The counter starts at 1, so the first id handed out is 2.
        Integer timerEntry = a_10.incrementAndGet();
        synchronized (a_8) {
            a_8.put(timerEntry, System.currentTimeMillis());
            b_4.put(timerEntry, operationName);
        }
        a_7.log(operationName + " starts");
        return timerEntry;
    }

    private static String b() {
        return "[Tid:" + Thread.currentThread().getId() + "] ";
    }

    private static String b(String tag, String content) {
        return b() + a(tag, content);
    }

    public static void b(String verbose) {
        a(0, a_4(verbose));
    }

    public static void e(String warn) {
        // The Log.w copy is written whenever a_5 is false, regardless of the level; if b_3 is also
        // set it stops there, otherwise it is also sent at level 2.
        if (!a_5) {
            Log.w(a_6, a_4(warn));
            if (b_3) {
                return;
            }
        }
        a_5(warn);
    }
}
