// Stand-in for the game's account server, which can't be had: a small HTTP server on this
// machine that keeps the accounts in memory and answers each request with a code as plain text.
// Run: java stubs/AccountServer.java <port>
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class AccountServer {
  /** Nickname to {name, pin, left, top, width, height}. */
  static final Map<String, String[]> accounts = new HashMap<>();

  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/", exchange -> {
      Map<String, String> q = new HashMap<>();
      String query = exchange.getRequestURI().getQuery();
      for (String pair : (query == null ? "" : query).split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          q.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
      }
      int code;
      synchronized (accounts) {
        code = answer(exchange.getRequestURI().getPath(), q);
      }
      byte[] body = String.valueOf(code).getBytes();
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
  }

  static int answer(String path, Map<String, String> q) {
    String nickname = q.getOrDefault("nickname", "");
    String[] account = accounts.get(nickname);
    switch (path) {
      case "/register": // 1 done, 2 name taken, 3 nickname taken, 4 a PIN that is not 4 digits
        String name = q.getOrDefault("name", "");
        String pin = q.getOrDefault("pin", "");
        if (!pin.matches("[0-9]{4}")) {
          return 4;
        }
        for (String[] other : accounts.values()) {
          if (other[0].equals(name)) {
            return 2;
          }
        }
        if (account != null) {
          return 3;
        }
        accounts.put(nickname, new String[] {name, pin, "0", "0", "0", "0"});
        return 1;
      case "/login": // 1 done, 0 wrong PIN, 2 unknown nickname
        if (account == null) {
          return 2;
        }
        return account[1].equals(q.get("pin")) ? 1 : 0;
      case "/upload": // 1 kept, 0 no such account
        if (account == null) {
          return 0;
        }
        String[] keys = {"left", "top", "width", "height"};
        for (int i = 0; i < 4; i++) {
          account[2 + i] = q.getOrDefault(keys[i], "0");
        }
        return 1;
      case "/delete": // 1 deleted, 0 no such account
        return accounts.remove(nickname) != null ? 1 : 0;
      default:
        return 0;
    }
  }
}
