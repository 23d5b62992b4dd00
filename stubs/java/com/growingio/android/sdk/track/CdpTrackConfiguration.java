// Stand-in for the GrowingIO CDP tracker SDK's configuration (not served by a public registry).
package com.growingio.android.sdk.track;

/**
 * These settings are only stored; GrowingTracker.startWithConfiguration in this stub ignores the
 * configuration and sends nothing.
 */
public class CdpTrackConfiguration {
    private final String accountId;
    private final String urlScheme;
    private String dataCollectionServerHost;
    private String dataSourceId;
    private boolean debugEnabled;

    public CdpTrackConfiguration(String accountId, String urlScheme) {
        this.accountId = accountId;
        this.urlScheme = urlScheme;
    }

    public CdpTrackConfiguration setDataCollectionServerHost(String host) {
        this.dataCollectionServerHost = host;
        return this;
    }

    public CdpTrackConfiguration setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public CdpTrackConfiguration setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }
}
