// Stand-in for the app's backend server: HTTP plumbing. Reads a request's fields from the query,
// an urlencoded or a multipart/form-data body (with one uploaded file), and writes replies.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    private static final Charset L1 = StandardCharsets.ISO_8859_1, U8 = StandardCharsets.UTF_8;
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)"),
            NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** One request: path, form fields, uploaded file; user and session once known. */
    static final class Req {
        final String path;
        final Map<String, String> fields = new HashMap<>();
        String fileName = "";
        byte[] file;
        Store.User user;
        Store.Session ses;

        Req(String path) { this.path = path; }

        /** The field's value, "" when it was not sent. */
        String p(String key) { return fields.getOrDefault(key, ""); }
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestURI().getPath());
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = BOUNDARY.matcher(type);
        if (type.startsWith("multipart/") && b.find()) multipart(r, new String(body, L1), "--" + b.group(1));
        else if (type.startsWith("application/x-www-form-urlencoded")) form(r, new String(body, U8));
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            r.fields.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), U8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), U8));
        }
    }

    /** The body is read as ISO-8859-1 so that byte offsets and string offsets agree. */
    private static void multipart(Req r, String s, String delim) {
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2, head = s.indexOf("\r\n\r\n", start), end = s.indexOf("\r\n" + delim, start);
            if (head < 0 || end < 0) return;
            String headers = s.substring(start, head), value = s.substring(head + 4, end);
            Matcher name = NAME.matcher(headers), file = FILE.matcher(headers);
            if (file.find()) {
                r.fileName = new String(file.group(1).getBytes(L1), U8);
                r.file = value.getBytes(L1);
            } else if (name.find()) {
                r.fields.put(name.group(1), new String(value.getBytes(L1), U8));
            }
            pos = end + 2;
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
