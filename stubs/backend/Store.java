/*
 * Part of the backend stand-in (see BackendServer): the in-memory store. Tables are lists of JSON
 * objects whose field names are the ones the app's models read (PascalCase), loaded from seed.json
 * in this folder (or the file the system property backend.seed names).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    /** SMS codes sent, by mobile + "_" + type */
    public final Map<String, String> codes = new HashMap<>();

    static Store load() throws IOException {
        String file = System.getProperty("backend.seed", "stubs/backend/seed.json");
        Path path = Paths.get(file);
        if (!Files.exists(path)) {
            path = Paths.get(System.getProperty("user.dir")).resolve(file);
        }
        try (Reader r = new InputStreamReader(Files.newInputStream(path), StandardCharsets.UTF_8)) {
            return from(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    static Store from(JsonObject seed) {
        Store s = new Store();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = s.table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
        }
        return s;
    }

    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** a test or a route adds a row; the id field gets the next free number when absent */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        if (!row.has(idField)) {
            int max = ids.containsKey(table) ? ids.get(table) : 0;
            for (JsonObject o : table(table)) {
                if (o.has(idField)) max = Math.max(max, o.get(idField).getAsInt());
            }
            ids.put(table, max + 1);
            row.addProperty(idField, max + 1);
        }
        table(table).add(row);
        return row;
    }

    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject o : table(table)) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (p.test(o)) out.add(o);
        }
        return out;
    }

    public synchronized boolean remove(String table, Predicate<JsonObject> p) {
        return table(table).removeIf(p);
    }

    public JsonObject user(String id) {
        return find("Users", "UserID", id);
    }

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return find("Users", "Token", token);
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("Token", token);
        return token;
    }

    /** pageIndex/pageSize paging (1-based; 0 is read as 1); past the end gives an empty list */
    static JsonArray page(List<JsonObject> rows, BackendServer.Req req) {
        int size = req.i("pageSize", 20);
        int index = Math.max(1, req.i("pageIndex", 1));
        JsonArray out = new JsonArray();
        for (int k = (index - 1) * size; k < rows.size() && k < index * size; k++) out.add(rows.get(k));
        return out;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static int num(JsonObject o, String field) {
        try {
            return o.has(field) ? o.get(field).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
