// Part of the stand-in backend: one HTTP call's parameters, from the query, an urlencoded form or multipart/form-data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /** Multipart files by field name; setFiles sends several under one name. */
    public final Map<String, List<Upload>> files = new LinkedHashMap<String, List<Upload>>();

    Request(HttpExchange exchange) throws IOException {
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, attribute(type, "boundary"));
        }
    }

    public String get(String name) {
        return params.get(name);
    }

    /** Page p (from 1) of the items, size a page. */
    public <T> List<T> page(List<T> all, int size) {
        int from = Math.min(all.size(), (Integer.parseInt(get("p")) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private void parseForm(String form) throws IOException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // The body starts with "--boundary": a leading CRLF makes every delimiter "\r\n--boundary".
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(all, delimiter, 0);
        while (start >= 0 && start + delimiter.length + 2 <= all.length && all[start + delimiter.length] != '-') {
            int headers = start + delimiter.length + 2;
            int end = indexOf(all, delimiter, headers);
            int content = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
            if (end < 0 || content < 0 || content > end) {
                return;
            }
            String head = new String(all, headers, content - headers, StandardCharsets.UTF_8);
            byte[] bytes = Arrays.copyOfRange(all, content + 4, end);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                if (!files.containsKey(name)) {
                    files.put(name, new ArrayList<Upload>());
                }
                files.get(name).add(new Upload(fileName, bytes));
            }
            start = end;
        }
    }

    /** The value of key="value" or key=value in a header. */
    private static String attribute(String header, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=(\"([^\"]*)\"|([^;\\s]*))").matcher(" " + header);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
