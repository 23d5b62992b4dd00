// Stand-in for Xiaomi MiPush's LoggerInterface (MiPush SDK, served by no public Maven registry): the
// logger the SDK's log class b writes to.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
