/*
 * Static logging facade. Each level method adds a thread-id prefix and passes a numeric level to
 * a(int, String), which forwards the text to the installed LoggerInterface only when that level is
 * at least currentLevel. By default, output goes to Android's verbose log under a tag built from
 * the process id. A paired timer records a start time per id under a lock and logs the elapsed
 * milliseconds when the id comes back; neither side acts above level 1.
 */
package com.xiaomi.channel.commonutils.logger;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.xiaomi.push.l;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class b {
    /**
     * Messages below this threshold are dropped; the default of 2 suppresses the level 0 and 1
     * calls made by b and c.
     */
    private static int currentLevel = 2;
    private static Context context;
    private static boolean a_5;
    private static boolean b_3;
    private static String tag = ("XMPush-" + Process.myPid());
    private static LoggerInterface logger = new a();
    /**
     * Keyed by timer id and updated together with operationNames while holding the startTimes
     * monitor.
     */
    private static final HashMap<Integer, Long> startTimes = new HashMap();
    private static final HashMap<Integer, String> operationNames = new HashMap();
    private static final Integer NO_TIMER = -1;
    /**
     * Since incrementAndGet is used, the first id issued is 2, so issued ids never equal NO_TIMER.
     */
    private static AtomicInteger timerIds = new AtomicInteger(1);
    
    static class a implements LoggerInterface {
        /**
         * Takes the shared tag at construction; setTag later changes only this instance's copy.
         */
        private String tag = b.tag;

        @Override
        public void log(String content, Throwable t) {
            Log.v(this.tag, content, t);
        }

        @Override
        public void log(String content) {
            Log.v(this.tag, content);
        }

        @Override
        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    private static String withThreadId(String content) {
        return b() + content;
    }

    public static void c(String debug) {
        a(1, withThreadId(debug));
    }

    public static void a(Integer timerEntry) {
        if (currentLevel <= 1) {
            Long startTime;
            String operationName;
            synchronized (startTimes) {
                // Removing both entries means each id ends at most once; a repeated call or
                // NO_TIMER finds no start time and logs nothing.
                startTime = startTimes.remove(timerEntry);
                operationName = operationNames.remove(timerEntry);
            }
            if (startTime != null) {
                long elapsedTime = System.currentTimeMillis() - startTime.longValue();
                logger.log(operationName + " ends in " + elapsedTime + " ms");
            }
        }
    }

    public static void d(String error) {
        a(4, withThreadId(error));
    }

    public static void a(Throwable throwable) {
        a(4, throwable);
    }

    public static String a(String tag, String content) {
        return "[" + tag + "] " + content;
    }

    public static void a(Context context) {
        b.context = context;
        if (l.a_8(context)) {
            a_5 = true;
        }
        if (l.a_7()) {
            b_3 = true;
        }
    }

    public static void a_5(String info) {
        a(2, withThreadId(info));
    }

    public static void a_6(String tag, String content) {
        a(2, b(tag, content));
    }

    public static void a(int logLevel, String content) {
        if (logLevel >= currentLevel) {
            logger.log(content);
        }
    }

    public static void a(int logLevel, Throwable throwable) {
        if (logLevel >= currentLevel) {
            logger.log("", throwable);
        }
    }

    public static void a(int logLevel, String content, Throwable throwable) {
        if (logLevel >= currentLevel) {
            logger.log(content, throwable);
        }
    }

    public static void a(String msg, Throwable e) {
        a(4, withThreadId(msg), e);
    }

    public static int a() {
        return currentLevel;
    }

    public static void a(int level) {
        // Out-of-range levels are reported but still applied; for example, 6 silences every call
        // here, since none uses a level above 4.
        if (level < 0 || level > 5) {
            a(2, "set log level as " + level);
        }
        currentLevel = level;
    }

    public static void a(LoggerInterface iface) {
        logger = iface;
    }

    // Returns a timer id, or -1 when the log level is above debug and timing is off.
    public static Integer a(String operationName) {
        if (currentLevel > 1) {
            return NO_TIMER;
        }
        Integer timerEntry = timerIds.incrementAndGet();
        synchronized (startTimes) {
            startTimes.put(timerEntry, System.currentTimeMillis());
            operationNames.put(timerEntry, operationName);
        }
        logger.log(operationName + " starts");
        return timerEntry;
    }

    /**
     * Produces a prefix such as "[Tid:1] " from the calling thread's id.
     */
    private static String b() {
        return "[Tid:" + Thread.currentThread().getId() + "] ";
    }

    private static String b(String tag, String content) {
        return b() + a(tag, content);
    }

    public static void b(String verbose) {
        a(0, withThreadId(verbose));
    }

    public static void e(String warn) {
        // Without a_5 the warning goes to Log.w; if b_3 is also set it stops there, otherwise it
        // continues through the level-2 path, which adds its own thread prefix.
        if (!a_5) {
            Log.w(tag, withThreadId(warn));
            if (b_3) {
                return;
            }
        }
        a_5(warn);
    }
}
