package com.jalrodex.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One call to the backend stand-in: the query string and the form body (multipart/form-data or urlencoded)
 * as params, uploaded files by field name ("image", "image[]"), and the signed-in user from "sign".
 */
public final class Request {

    public final String method;
    public final String host;
    /** The path without its leading slash, e.g. "user_user/login". */
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, List<Store.Upload>> files = new HashMap<>();
    public final byte[] body;

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        parseQuery(ex.getRequestURI().getRawQuery());
        body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, UTF_8));
        }
    }

    /** The param, or null. */
    public String get(String name) {
        return params.get(name);
    }

    /** The param; a failure answer when it is missing or empty. */
    public String need(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            throw BackendServer.error(BackendServer.FAIL, "缺少参数 " + name);
        }
        return v;
    }

    public int getInt(String name, int def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    /** The user whose sign came with the call, or null. */
    public Store.User user() {
        return Store.get().bySign(get("sign"));
    }

    /** The signed-in user; answers 1002 (not logged in) when the sign is missing or unknown. */
    public Store.User needUser() {
        Store.User u = user();
        if (u == null) {
            throw BackendServer.error(BackendServer.UNLOGIN, "请先登录");
        }
        return u;
    }

    /** The first file of the field, or null. */
    public Store.Upload file(String field) {
        List<Store.Upload> list = files(field);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Store.Upload> files(String field) {
        List<Store.Upload> list = files.get(field);
        return list == null ? Collections.<Store.Upload>emptyList() : list;
    }

    private void parseQuery(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits the body on the boundary; bytes are read as ISO-8859-1 so files keep every byte. */
    private void parseMultipart(String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replaceAll("[\";].*$|\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(ISO_8859_1);
            String name = find(head, "(?i);\\s*name=\"([^\"]*)\"");
            String fileName = find(head, "(?i);\\s*filename=\"([^\"]*)\"");
            if (name == null) {
                continue;
            }
            if (fileName == null) {
                params.put(name, new String(value, UTF_8));
            } else {
                String contentType = find(head, "(?im)^content-type:\\s*(\\S+)");
                List<Store.Upload> list = files.get(name);
                if (list == null) {
                    files.put(name, list = new ArrayList<>());
                }
                list.add(new Store.Upload(fileName,
                        contentType == null ? "application/octet-stream" : contentType, value));
            }
        }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
