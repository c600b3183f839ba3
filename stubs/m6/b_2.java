// Stand-in for Huawei AppGallery Connect's config source (not reachable here): b opens the JSON
// file for the context the source was made with.
package m6;

import android.content.Context;

import java.io.InputStream;

public abstract class b_2 {
    final Context a;

    public b_2(Context context) {
        this.a = context;
    }

    public abstract InputStream b(Context context);
}
