/*
 * Builds an rtmp push address and an http pull address from a CDN host lookup. startResolving
 * sends one lookup request per direction to cdnHost; the matching callback splits the reply into
 * lines and starts one HostResolveTask per line on FBApplication.executor. Each task pings its
 * host in the background and then applies it on the main thread, where the first task to finish
 * fills pushUrl or pullUrl. The pushStarted and pullStarted flags are cleared by the callbacks, so
 * only one lookup per direction is in flight at a time.
 */
package com.zenratro.fblive.common.cdn;

import android.os.AsyncTask;

import com.zenratro.fblive.network.NetworkUtils;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.util.AppLog;

public class CdnManager {
    private static CdnManager instance;
    public static String cdnHost = "http://sdk.wscdns.com";

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static CdnManager getInstance() {
        if (instance == null) {
            instance = new CdnManager();
        }
        return instance;
    }

    public String pushUrl;
    public String pullUrl;

    public void startResolving() {
        resolvePushHosts();
        resolvePullHosts();
    }

    /**
     * Set when the push lookup is sent and cleared by PushFlowCallback on success or error, so
     * repeated startResolving calls don't send a second push request in the meantime.
     */
    boolean pushStarted = false;

    private void resolvePushHosts() {
        if (!pushStarted) {
            pushStarted = true;
            RequestBuilder rb = new RequestBuilder();
            rb.putString("WS_URL", "push.sonora-live.example/live/channel");
            rb.putString("WS_RETIP_NUM", "3");
            rb.putString("WS_URL_TYPE", "1");
            rb.setUrl(cdnHost);
            HttpHelper.send(rb, new PushFlowCallback(this));
        }
    }

    boolean pullStarted = false;

    private void resolvePullHosts() {
        if (!pullStarted) {
            pullStarted = true;
            RequestBuilder rb = new RequestBuilder();
            rb.putString("WS_URL", "pull.sonora-live.example/live/channel.flv");
            rb.putString("WS_RETIP_NUM", "3");
            rb.putString("WS_URL_TYPE", "1");
            rb.setUrl(cdnHost);
            HttpHelper.send(rb, new PullFlowCallback(this));
        }
    }

    /**
     * Handles one candidate host: doInBackground runs on the executor thread and onPostExecute on
     * the main thread, so applyUrl calls from several tasks never run at the same time.
     */
    class HostResolveTask extends AsyncTask<String, Void, String> {
        protected boolean isPull;


        /**
         * Only the first parameter is used, and the result is null when none is given; the ping
         * runs here on the background thread before the host is returned.
         */
        protected String resolveHost(String... hosts) {
            String realHost = null;
            if (hosts.length > 0) {
                realHost = hosts[0];
            }
            if (realHost != null) {
                NetworkUtils.pingHost(realHost);
            }
            return realHost;
        }

        protected void applyUrl(String realHost) {
            if (realHost != null) {
                if (isPull) {
                    // The callbacks reset the URL to null before starting their tasks, so the
                    // first task to finish sets it and every later task sees it set and skips.
                    if (pullUrl == null) {
                        pullUrl = "http://" + realHost + "/pull.sonora-live.example/live/channel.flv?wsiphost=ipdbm";
                        AppLog.info("pullUrl:" + pullUrl);
                    }
                }
                else {
                    if (pushUrl == null) {
                        pushUrl = "rtmp://" + realHost + "/live/channel?wsiphost=ipdbm&wsHost=push.sonora-live.example";
                        AppLog.info("pushUrl:" + pushUrl);

                    }
                }
            }
        }

        HostResolveTask(boolean isPull) {
            this.isPull = isPull;
        }

        @Override
        protected String doInBackground(String... params) {
            return resolveHost(params);
        }

        @Override
        protected void onPostExecute(String realHost) {
            applyUrl(realHost);
        }
    }
}
