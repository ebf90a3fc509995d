/*
 * Exercises the roles a single EngineBridge class plays, each chosen by which constructor builds
 * it. The roles are a program-stream timestamp searcher, a PAT section consumer, a data source
 * factory, a media source event forwarder, a renderer factory, an extension extractor factory, and
 * an analytics flag check with a map view. Each test builds the bridge with one role's
 * collaborators and checks its outputs. Several roles keep their state in the bridge's shared
 * holder or field, which the tests cast and inspect. The forwarder posts its events to a Handler,
 * so its test must idle the main looper before anything is recorded.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.*;
import android.util.*;
import audio.AudioRenderer;
import datasource.*;
import extractor.*;
import java.io.IOException;
import java.util.*;
import mediautil.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import player.*;
import source.*;
import support.*;
import ts.*;
import video.VideoRenderer;

@RunWith(RobolectricTestRunner.class)
public class MediaRolesTest {
    // A pack header (SCR with marker bits, mux rate ending '11', no stuffing), then a 20-byte PES.
    private static byte[] pack(long scr) {
        // Packs the 33-bit SCR base into bytes 4 to 8 around fixed marker bits. Byte 4 holds '01',
        // bits 32..30, a marker and bits 29..28. Byte 6 holds bits 19..15, a marker (the 4 that
        // psSearch clears) and bits 14..13. Byte 8 holds bits 4..0 and a marker. Copying to 40
        // zero-fills the PES payload, so the packs sit 40 bytes apart.
        return Arrays.copyOf(new byte[] {0, 0, 1, (byte) 0xBA, (byte) (0x44 | scr >> 27 & 0x38 | scr >> 28 & 3), (byte) (scr >> 20),
            (byte) (scr >> 12 & 0xF8 | 4 | scr >> 13 & 3), (byte) (scr >> 5), (byte) (scr << 3 | 4), 1, 0, 0, 3, (byte) 0xF8, 0, 0, 1, (byte) 0xE0, 0, 20}, 40);
    }

    /**
     * Joins time, position and type into one string, so a single compare checks all three; the
     * search reads s from offset at.
     */
    private static String search(EngineBridge b, byte[] s, int at, long us) {
        SearchResult r = b.searchForTimestamp(new ExtractorInput(s, at), us);
        return r.timeUs + " " + r.position + " " + r.type;
    }

    @Test
    public void psSearch() {
        byte[] s = new byte[120];
        for (int i = 0; i < 3; i++) {
            // Packs at 0, 40 and 80 with SCRs 90000, 180000 and 270000; the times expected below
            // show these read as 1, 2 and 3 s.
            System.arraycopy(pack(90000 * (i + 1)), 0, s, 40 * i, 40);
        }
        EngineBridge b = new EngineBridge(new TimestampAdjuster());
        // Long.MIN_VALUE + 1, the time given when a result carries none.
        String u = "-9223372036854775807 ";
        // Target 2.05 s: the pack at 40 (2 s) is the last one not after it, reported 4 bytes past
        // its start as 44, with no time and type 0.
        assertEquals(u + "44 0", search(b, s, 0, 2050000));
        // From offset 1 the first start code is missed, so the first SCR seen (2 s) is already
        // past 0.5 s: type -1 with that time and the start position 1.
        assertEquals("2000000 1 -1", search(b, s, 1, 500000));
        // 9 s is past every pack: type -2 with the last SCR, 3 s, and position 120, the end of the
        // data.
        assertEquals("3000000 120 -2", search(b, s, 0, 9000000));
        // From 90 no whole pack header remains, since the last one starts at 80, so type -3 with
        // neither time nor position.
        assertEquals(u + "-1 -3", search(b, s, 90, 2050000));
        // Clearing the marker in byte 6 of the pack at 40 leaves its SCR unread, so the last
        // usable pack not after 2.05 s is the one at 0, reported as 4.
        s[46] &= ~4;
        assertEquals(u + "4 0", search(b, s, 0, 2050000));
        // onSeekFinished empties the buffer in holder that the searches read into.
        b.onSeekFinished();
        assertEquals(0, ((ParsableBytes) b.holder).data.length);
    }

    // Programs 0 (network PID 16), 1 (PMT PID 256), 2 (257) and 3 (300, has a reader).
    private static SparseArray pat(TsExtractor ts, int tableId) {
        // PID 0 holds the PAT reader and PID 300 already has one, so the test can see which
        // entries the section replaces or keeps.
        ts.payloadReaders.put(0, "pat");
        ts.payloadReaders.put(300, "old");
        ParsableBytes b = new ParsableBytes();
        // Eight header bytes, then four 4-byte program entries whose PID is the low 13 bits of the
        // last two bytes, under the 0xE0 bits.
        byte[] d = {(byte) tableId, (byte) 0xB0, 0, 0, 1, 1, 0, 0,
            0, 0, (byte) 0xE0, 16, 0, 1, (byte) 0xE1, 0, 0, 2, (byte) 0xE1, 1, 0, 3, (byte) 0xE1, 44};
        b.resetData(d, d.length);
        new EngineBridge(ts).consume(b);
        return ts.payloadReaders;
    }

    @Test
    public void patSection() {
        TsExtractor ts = new TsExtractor(1);
        SparseArray r = pat(ts, 0);
        // Only two PMTs are awaited: program 0 is the network PID, and PID 300 already has a
        // reader.
        assertEquals(2, ts.remainingPmts);
        // Each new PMT reader holds a reader that points back at the extractor and knows its own
        // PID.
        assertSame(ts, ((SectionReader) r.get(256)).reader.extractor);
        assertEquals(257, ((SectionReader) r.get(257)).reader.pid);
        assertEquals("old", r.get(300));
        // 256, 257 and 300: in mode 1 the PAT reader at PID 0 is removed.
        assertEquals(3, r.size());
        // Mode 2 keeps the PAT reader at PID 0.
        assertEquals("pat", pat(new TsExtractor(2), 0).get(0));
        // A table id other than 0 is ignored, leaving only the two entries pat put in.
        assertEquals(2, pat(new TsExtractor(1), 2).size());
    }

    @Test
    public void dataSource() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        DataSource base = new DataSource() {};
        // Built from a context and a factory, the bridge makes DefaultDataSources on the
        // application context around the factory's DataSource.
        DefaultDataSource d = (DefaultDataSource) new EngineBridge(a, () -> base).createDataSource();
        assertSame(a.getApplicationContext(), d.context);
        assertSame(base, d.baseDataSource);
    }

    @Test
    public void mediaSourceEvents() {
        List c = new ArrayList<>();
        // Records each call's name and arguments, a period id as (uid, sequence).
        Object rec = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {MediaSourceEventListener.class}, (o, m, a) -> {
            c.add(m.getName());
            for (Object x : a) {
                c.add(x instanceof MediaPeriodId ? Pair.create(((MediaPeriodId) x).periodUid, ((MediaPeriodId) x).windowSequenceNumber) : x);
            }
            return null;
        });
        MediaSourceHolder h = new MediaSourceHolder();
        // The window index 2 passed below is reported as 2 + 5 = 7.
        h.firstWindowIndexInChild = 5;
        // Active sequence numbers 3 and 7: an event whose id has neither is dropped, as the one
        // with 8 below is.
        h.activeMediaPeriodIds.add(new MediaPeriodId("a", 3));
        h.activeMediaPeriodIds.add(new MediaPeriodId("b", 7));
        EngineBridge f = new EngineBridge(22, h, new MediaSourceList(new Handler(Looper.myLooper()), (MediaSourceEventListener) rec));
        MediaPeriodId id = new MediaPeriodId("q", 7);
        LoadEventInfo i = new LoadEventInfo();
        MediaLoadData d = new MediaLoadData();
        IOException e = new IOException();
        f.onLoadStarted(2, id, i, d);
        f.onLoadCompleted(2, id, i, d);
        f.onLoadCanceled(2, id, i, d);
        f.onLoadError(2, id, i, d, e, true);
        f.onUpstreamDiscarded(2, new MediaPeriodId("q", 8), d);
        f.onUpstreamDiscarded(2, id, d);
        // A null id passes through as null.
        f.onDownstreamFormatChanged(2, null, d);
        // Events are posted to the list's Handler, so nothing arrives until the looper runs.
        assertTrue(c.isEmpty());
        ShadowLooper.idleMainLooper();
        // A forwarded id pairs the holder's uid with the child's uid "q" and keeps sequence 7.
        Object p = Pair.create(Pair.create(h.uid, "q"), 7L);
        assertEquals(Arrays.asList("onLoadStarted", 7, p, i, d, "onLoadCompleted", 7, p, i, d, "onLoadCanceled", 7, p, i, d,
                "onLoadError", 7, p, i, d, e, true, "onUpstreamDiscarded", 7, p, d, "onDownstreamFormatChanged", 7, null, d), c);
    }

    @Test
    public void renderers() {
        EngineBridge b = new EngineBridge(RuntimeEnvironment.getApplication());
        // Null outputs are accepted; six renderers come back in a fixed order.
        Renderer[] r = b.createRenderers(new Handler(Looper.myLooper()), null, null, null, null);
        String t = "";
        for (Renderer x : r) {
            t += x.getClass().getSimpleName().replace("Renderer", " ");
        }
        assertEquals("Video Audio Text Metadata CameraMotion Image ", t);
        // Video and audio share the bridge's holder as their codec selector.
        assertSame(b.holder, ((VideoRenderer) r[0]).codecSelector);
        assertSame(b.holder, ((AudioRenderer) r[1]).codecSelector);
    }

    @Test
    public void extensionExtractor() {
        EngineBridge b = new EngineBridge(new ExtensionLoader("ts.TsExtractor", int.class));
        // Each call makes a new extractor, passing its argument to the int constructor, which sets
        // mode.
        assertNotSame(b.createExtractor(2), b.createExtractor(2));
        assertEquals(2, ((TsExtractor) b.createExtractor(2)).mode);
        b = new EngineBridge(new ExtensionLoader("ts.None", int.class));
        // A class that can't be loaded gives null and sets the flag in holder, and later calls
        // return null too.
        assertNull(b.createExtractor(2));
        assertEquals("true", b.holder.toString()); // latched
        assertNull(b.createExtractor(2));
    }

    @Test
    public void analyticsAndMap() {
        SparseArray t = new SparseArray<>();
        t.put(1, new analytics.EventTime());
        t.put(4, new analytics.EventTime());
        // Flags 4 and 1, both with event times in t; contains answers from the flag set.
        EngineBridge b = new EngineBridge(new FlagSet(4, 1), t);
        assertTrue(b.contains(4));
        assertFalse(b.contains(2));
        // Flag 3 has no event time in t, so building the bridge throws.
        assertThrows(NullPointerException.class, () -> new EngineBridge(new FlagSet(1, 3), t));
        b = new EngineBridge(8);
        ((HashMap) b.field).put("a", 1);
        // The second call below still shows only "a", so this call's copy of field is kept and
        // reused rather than being a live view.
        b.asUnmodifiableMap();
        ((HashMap) b.field).put("b", 2);
        assertEquals(Collections.singletonMap("a", 1), b.asUnmodifiableMap());
    }
}
