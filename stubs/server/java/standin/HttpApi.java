// Stand-in for the broker's HTTP API (see StandInServer): routes by host, path and the
// "method"/"action" field.
package standin;

import com.sun.net.httpserver.Headers;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HttpApi {
    /** "METHOD host path body" of every request, for the tests. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    final Accounts accounts;

    HttpApi(Accounts accounts) {
        this.accounts = accounts;
    }

    public static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    Reply handle(String method, String host, URI uri, Headers headers, byte[] body) {
        requests.add(method + " " + host + " " + uri + " " + new String(body, java.nio.charset.StandardCharsets.UTF_8));
        Reply reply = new Reply();
        reply.status = 404;
        return reply;
    }
}
