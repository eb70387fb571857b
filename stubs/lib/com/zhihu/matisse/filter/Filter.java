/** Stand-in for Matisse's Filter: decides whether a picked item may be kept. */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    /** The types this filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null if the item may be kept, otherwise the reason it may not. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether the item is of one of constraintTypes(). */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            // This matches mime strings; Matisse checks the Uri's type instead.
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
