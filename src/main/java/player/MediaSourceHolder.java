/*
 * Per-source bookkeeping: active period ids, an identity object unique to each holder, and the
 * first window index.
 */
package player;

import java.util.ArrayList;
import java.util.List;

public final class MediaSourceHolder {
    public final List activeMediaPeriodIds = new ArrayList<>();
    public final Object uid = new Object();
    public int firstWindowIndexInChild;
}
