/*
 * Holds one request for DownloadManager: a Builder gathers the url, fields and files, and build
 * copies them into the request.
 */
package com.zenratro.fblive.transport.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A url with the form fields and files that go with it: none makes a GET, fields a form POST and
 * files a multipart POST.
 */
public class DownloadRequest {

    final String url;
    final Map<String, String> params;
    final Map<String, File[]> files;

    DownloadRequest(Builder builder) {
        url = builder.url;
        // The copies keep insertion order, which sets the order of fields and parts, and later
        // puts on the Builder do not change a request that was already built.
        params = new LinkedHashMap<String, String>(builder.params);
        files = new LinkedHashMap<String, File[]>(builder.files);
    }

    public static class Builder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private final Map<String, File[]> files = new LinkedHashMap<String, File[]>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Builder putString(String name, String value) {
            // A repeated name replaces the earlier value instead of adding a second field.
            params.put(name, value);
            return this;
        }

        public Builder setFile(String name, File file) {
            // Works like setFiles with a single file, so it replaces any files set earlier under
            // that name.
            return setFiles(name, new File[]{file});
        }

        public Builder setFiles(String name, File[] files) {
            this.files.put(name, files);
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
