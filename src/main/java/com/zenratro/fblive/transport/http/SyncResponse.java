/*
 * Filled in by DownloadManager.execute; success stays false unless onResponse runs.
 */
package com.zenratro.fblive.transport.http;

public class SyncResponse {

    public boolean success;

    public void onResponse(String result) {
        success = true;
    }
}
