package master.flame.danmaku.danmaku.loader.android;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory: "acfun" gives a loader that reads the
 * stream as a JSON array; its data source's data() is that org.json.JSONArray.
 */
public class DanmakuLoaderFactory {
    public static final String TAG_ACFUN = "acfun";

    /**
     * This only matches "acfun", ignoring case. The library's factory also gives a loader for its
     * "bili" tag, which gets null here.
     */
    public static ILoader create(String tag) {
        return TAG_ACFUN.equalsIgnoreCase(tag) ? new AcFunLoader() : null;
    }

    private static class AcFunLoader implements ILoader {
        private IDataSource<JSONArray> source;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
                final JSONArray array = new JSONArray(out.toString("UTF-8"));
                source = new IDataSource<JSONArray>() {
                    @Override
                    public JSONArray data() {
                        return array;
                    }

                    @Override
                    public void release() {
                    }
                };
            } catch (Exception e) {
                throw new IllegalDataException(e);
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return source;
        }
    }
}
