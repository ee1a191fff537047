// Part of the stand-in backend: file_Upload.ss keeps an uploaded file in memory and answers with its url.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class UploadPaths {

    /** Uploaded files by the url they were given. */
    public final Map<String, Request.Upload> files = new LinkedHashMap<String, Request.Upload>();

    UploadPaths(StubServer server) {
        server.on("file_Upload.ss", request -> {
            Store.User user = server.store.byKey(request.get("u"));
            Request.Upload file = request.files.get("file").get(0);
            synchronized (files) {
                String url = server.baseUrl() + "/files/" + user.id + "_" + files.size() + request.get("suffix");
                files.put(url, file);
                return StubServer.json("url", url);
            }
        });
    }
}
