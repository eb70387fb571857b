package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Stand-in for DanmakuFlameMaster's Danmakus: danmaku kept sorted by time. */
public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public boolean addItem(BaseDanmaku d) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > d.getTime()) {
            i--;
        }
        items.add(i, d);
        return true;
    }

    public List<BaseDanmaku> getCollection() {
        return items;
    }
}
