// Stand-in for Huawei AppGallery Connect's config reader (not reachable here): the app's one
// reader, which reads values from the JSON file its source opens.
package m6;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private volatile b_2 source;

    public static a_2 d(Context context) {
        return INSTANCE;
    }

    public void f(b_2 source) {
        this.source = source;
    }

    /**
     * The string at a slash-separated path such as client/app_id, or null when the source, the
     * file or the key is missing.
     */
    public String b(String path) {
        b_2 current = source;
        if (current == null) {
            return null;
        }
        try (InputStream in = current.b(current.a)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject node = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1 && node != null; i++) {
                node = node.optJSONObject(keys[i]);
            }
            String key = keys[keys.length - 1];
            return node != null && node.has(key) ? node.getString(key) : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
