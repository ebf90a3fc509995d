/*
 * One class implements many unrelated callbacks, and each instance plays one role chosen by kind
 * when it is built. The roles are a platform message or method channel binding, a program-stream
 * timestamp seeker, a transport-stream program-table reader, a media-source event forwarder, a
 * renderer factory, an extension-backed extractor factory and several small holders. All per-role
 * state lives in the two untyped slots field and holder; each constructor fills them and each
 * method casts them back, so a method works only on an instance built for its role. Static helpers
 * decode JSON arguments from the system channels into orientation masks, overlay lists, UI modes
 * and chrome styles. The kind 19 message path wraps each reply in a kind 18 instance whose reply
 * method re-encodes through the original channel's codec.
 */
package app.bridge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import analytics.EventTime;

import audio.AudioRenderer;
import audio.AudioSink;
import audio.AudioSinkBuilder;
import audio.PlatformHelper;

import audioprocessing.ProcessorChain;

import callback.CallbackExecutor;

import captions.TextRenderer;

import channel.BinaryMessageHandler;
import channel.EventSink;
import channel.JsonMethodCodec;
import channel.MessageHandler;
import channel.MessageReply;
import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodChannel;
import channel.MethodCodec;
import channel.Result;
import channel.StandardMethodCodec;
import channel.StreamHandler;

import codec.CodecSelector;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import datasource.BaseDataSourceFactory;
import datasource.DataSource;
import datasource.DataSourceFactory;
import datasource.DefaultDataSource;

import drm.DrmEventListener;

import enums.EnumOrdinals;

import extractor.BitBuffer;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.SearchResult;
import extractor.TimestampSeeker;

import font.FontFailureTask;
import font.TypefaceResult;

import handlers.CallbackHandler;

import image.ImageDecoderFactory;
import image.ImageRenderer;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import keyboard.KeyEmbedderResponder;
import keyboard.KeyResponder;

import mediautil.Assertions;
import mediautil.MediaUtil;
import mediautil.ParsableBytes;
import mediautil.TimestampAdjuster;

import messagechannel.BasicMessageChannel;

import messenger.Messenger;

import metadata.MetadataRenderer;

import motion.CameraMotionRenderer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import player.FormatEventTask;
import player.LoadErrorTask;
import player.LoadEventTask;
import player.MediaSourceHolder;
import player.MediaSourceList;
import player.PlayerListener;
import player.Renderer;

import plugin.PluginHost;
import plugin.PluginState;

import processing.AudioProcessor;

import ps.ByteReader;

import replies.BinaryReply;
import replies.FontRequestCallback;

import source.LoadEventInfo;
import source.MediaLoadData;
import source.MediaPeriodId;
import source.MediaSourceEventListener;

import strings.StringUtil;

import support.ChannelHandler;
import support.ChannelUtils;
import support.ExtensionLoader;
import support.FlagSet;
import support.ValueHolder;

import systemchannels.ChannelResult;
import systemchannels.SettingsConfig;
import systemchannels.SystemChromeStyle;
import systemchannels.SystemUiOverlay;

import ts.PmtReader;
import ts.PsDurationReader;
import ts.SectionPayloadReader;
import ts.SectionReader;
import ts.TrackIdGenerator;
import ts.TsExtractor;

import video.VideoRenderer;

/**
 * Which interface method does real work depends on how the instance was built; init is empty, and
 * reply and onMessage branch on kind.
 */
public final class EngineBridge implements BinaryMessageHandler, DataSourceFactory, MethodCallHandler, MessageReply, StreamHandler, MediaSourceEventListener, DrmEventListener, TimestampSeeker, SectionPayloadReader {
    public static EngineBridge instance;
    public static DataReportResult reportResult;
    public static PluginState pluginState;
    // Selects which of the roles below this instance plays.
    public final int kind;
    /**
     * Primary role object, such as a method channel, callback, context, timestamp adjuster or bit
     * buffer. Methods cast it without checking kind, so calling a method on an instance built for
     * another role fails with a ClassCastException or NullPointerException.
     */
    public Object field;
    /**
     * Secondary role object. For the event-stream role it is the current sink, and null means no
     * listener is attached, which isActive reports.
     */
    public Object holder;

    /**
     * Each kind binds exactly one method channel and keeps it in field. Calls on that
     * channel are decoded with the codec given here, so changing JSON to standard encoding, or
     * back, changes what the peer must send.
     */
    public EngineBridge(Messenger binaryMessenger, int kind) {
        this.kind = kind;
        // Kinds 11, 12, 13 and 16 bind the platform, platform_views_2, platform_views and
        // textinput channels, and every other kind binds localization. The channel handler gets a
        // numeric selector plus this instance, and holder stays null in all branches.
        switch (kind) {
            case 11:
                {
                    ChannelHandler channelHandler = new ChannelHandler(18, this);
                    MethodChannel methodChannel = new MethodChannel(binaryMessenger, "flutter/platform", JsonMethodCodec.INSTANCE, null);
                    this.field = methodChannel;
                    methodChannel.setMethodCallHandler(channelHandler);
                    return;
                }
            case 12:
                {
                    ChannelHandler channelHandler = new ChannelHandler(20, this);
                    MethodChannel methodChannel = new MethodChannel(binaryMessenger, "flutter/platform_views_2", StandardMethodCodec.INSTANCE, null);
                    this.field = methodChannel;
                    methodChannel.setMethodCallHandler(channelHandler);
                    return;
                }
            case 13:
                {
                    ChannelHandler channelHandler = new ChannelHandler(19, this);
                    MethodChannel methodChannel = new MethodChannel(binaryMessenger, "flutter/platform_views", StandardMethodCodec.INSTANCE, null);
                    this.field = methodChannel;
                    methodChannel.setMethodCallHandler(channelHandler);
                    return;
                }
            case 16:
                {
                    ChannelHandler channelHandler = new ChannelHandler(29, this);
                    MethodChannel methodChannel = new MethodChannel(binaryMessenger, "flutter/textinput", JsonMethodCodec.INSTANCE, null);
                    this.field = methodChannel;
                    methodChannel.setMethodCallHandler(channelHandler);
                    return;
                }
            default:
                {
                    ChannelHandler channelHandler = new ChannelHandler(14, this);
                    MethodChannel methodChannel = new MethodChannel(binaryMessenger, "flutter/localization", JsonMethodCodec.INSTANCE, null);
                    this.field = methodChannel;
                    methodChannel.setMethodCallHandler(channelHandler);
                    return;
                }
        }
    }

    /**
     * Folds a JSON list of orientation names into a bit mask, then maps the mask to a single
     * integer code. An empty list returns -1. An unknown name raises NoSuchFieldException, which
     * is rethrown unchecked.
     */
    public static int decodePreferredOrientations(EngineBridge bridge, JSONArray array) {
        try {
            int index = 0;
            int allowedOrientations = 0;
            int firstOrientation = 0;
            // Each name is compared with every encoded name. On a match, continue outer moves to
            // the next array entry, so reaching the throw below means no encoded name matched.
            outer:
            while (index < array.length()) {
                String name = array.getString(index);
                for (int orientation : EnumOrdinals.values(4)) {
                    String encodedName;
                    if (orientation != 1) {
                        if (orientation != 2) {
                            if (orientation != 3) {
                                if (orientation != 4) {
                                    throw null;
                                }
                                encodedName = "DeviceOrientation.landscapeRight";
                            } else {
                                encodedName = "DeviceOrientation.landscapeLeft";
                            }
                        } else {
                            encodedName = "DeviceOrientation.portraitDown";
                        }
                    } else {
                        encodedName = "DeviceOrientation.portraitUp";
                    }
                    if (encodedName.equals(name)) {
                        int ordinal = EnumOrdinals.ordinal(orientation);
                        // Ordinals 0, 1, 2 and 3 set bits 1, 4, 2 and 8 respectively. A repeated
                        // name ORs the same bit again and has no further effect.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        allowedOrientations |= 8;
                                    }
                                } else {
                                    allowedOrientations |= 2;
                                }
                            } else {
                                allowedOrientations |= 4;
                            }
                        } else {
                            allowedOrientations |= 1;
                        }
                        // Captures the mask after the first match, which is just the bit of the
                        // first listed orientation; later matches leave it unchanged and it only
                        // breaks ties below.
                        if (firstOrientation == 0) {
                            firstOrientation = allowedOrientations;
                        }
                        index++;
                        continue outer;
                    }
                }
                throw new NoSuchFieldException(StringUtil.concat("No such DeviceOrientation: ", name));
            }
            if (allowedOrientations != 0) {
                // Single bits and several fixed combinations map directly: mask 5 gives 12, 10
                // gives 11, 11 gives 2 and 15 gives 13. Mixed masks such as 6 are resolved by the
                // first listed orientation: with bits 4 then 2 the mask is 6, firstOrientation is
                // 4, and the result is 9. A first bit of 1 falls through to return 1.
                switch (allowedOrientations) {
                    case 2:
                        return 0;
                    case 3:
                    case 6:
                    case 7:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                        if (firstOrientation != 2) {
                            if (firstOrientation != 4) {
                                if (firstOrientation != 8) {
                                    break;
                                }
                                return 8;
                            }
                            return 9;
                        }
                        return 0;
                    case 4:
                        return 9;
                    case 5:
                        return 12;
                    case 8:
                        return 8;
                    case 10:
                        return 11;
                    case 11:
                        return 2;
                    case 15:
                        return 13;
                    default:
                        break;
                }
                return 1;
            }
            return -1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns overlay names into enum values in input order. Ordinal 0 adds TOP_OVERLAYS and ordinal
     * 1 adds BOTTOM_OVERLAYS. Other matches add nothing, and duplicate names add duplicates. An
     * empty array gives an empty list.
     */
    public static ArrayList decodeSystemUiOverlays(EngineBridge bridge, JSONArray array) throws NoSuchFieldException, JSONException {
        ArrayList overlays = new ArrayList<>();
        int index = 0;
        outer:
        while (index < array.length()) {
            String name = array.getString(index);
            for (SystemUiOverlay overlay : SystemUiOverlay.values()) {
                if (overlay.encodedName.equals(name)) {
                    int ordinal = overlay.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            overlays.add(SystemUiOverlay.BOTTOM_OVERLAYS);
                        }
                    } else {
                        overlays.add(SystemUiOverlay.TOP_OVERLAYS);
                    }
                    index++;
                    continue outer;
                }
            }
            throw new NoSuchFieldException(StringUtil.concat("No such SystemUiOverlay: ", name));
        }
        return overlays;
    }

    /**
     * Maps a mode name to codes 1 to 4 by matched ordinal: 0 gives 1, 1 gives 2, 2 gives 3, and
     * any higher ordinal gives 4. An unmatched name raises NoSuchFieldException, rethrown
     * unchecked.
     */
    public static int decodeSystemUiMode(EngineBridge bridge, String name) {
        try {
            for (int mode : EnumOrdinals.values(4)) {
                String encodedName;
                if (mode != 1) {
                    if (mode != 2) {
                        if (mode != 3) {
                            if (mode != 4) {
                                throw null;
                            }
                            encodedName = "SystemUiMode.edgeToEdge";
                        } else {
                            encodedName = "SystemUiMode.immersiveSticky";
                        }
                    } else {
                        encodedName = "SystemUiMode.immersive";
                    }
                } else {
                    encodedName = "SystemUiMode.leanBack";
                }
                if (encodedName.equals(name)) {
                    int ordinal = EnumOrdinals.ordinal(mode);
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                return 4;
                            }
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            }
            throw new NoSuchFieldException(StringUtil.concat("No such SystemUiMode: ", name));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each key is optional; isNull is true both for a missing key and for JSON null. Absent colors
     * and contrast flags become null, and absent icon brightness becomes 0. A present value of the
     * wrong type makes getInt or getBoolean throw JSONException.
     */
    public static SystemChromeStyle decodeSystemChromeStyle(EngineBridge bridge, JSONObject object) throws JSONException {
        Integer statusBarColor = !object.isNull("statusBarColor") ? Integer.valueOf(object.getInt("statusBarColor")) : null;
        int statusBarIconBrightness = !object.isNull("statusBarIconBrightness") ? ChannelUtils.parseBrightness(object.getString("statusBarIconBrightness")) : 0;
        Boolean statusBarContrastEnforced = !object.isNull("systemStatusBarContrastEnforced")
                ? Boolean.valueOf(object.getBoolean("systemStatusBarContrastEnforced")) : null;
        Integer navigationBarColor = !object.isNull("systemNavigationBarColor")
                ? Integer.valueOf(object.getInt("systemNavigationBarColor")) : null;
        int navigationBarIconBrightness = !object.isNull("systemNavigationBarIconBrightness")
                ? ChannelUtils.parseBrightness(object.getString("systemNavigationBarIconBrightness")) : 0;
        Integer navigationBarDividerColor = !object.isNull("systemNavigationBarDividerColor")
                ? Integer.valueOf(object.getInt("systemNavigationBarDividerColor")) : null;
        Boolean navigationBarContrastEnforced = !object.isNull("systemNavigationBarContrastEnforced")
                ? Boolean.valueOf(object.getBoolean("systemNavigationBarContrastEnforced")) : null;
        return new SystemChromeStyle(statusBarColor, statusBarIconBrightness, statusBarContrastEnforced, navigationBarColor, navigationBarIconBrightness, navigationBarDividerColor, navigationBarContrastEnforced);
    }

    /**
     * Builds the map sent back over the text input channel: the text plus the selection and
     * composing ranges, each stored as a pair of int entries under its two keys.
     */
    public static HashMap buildEditingState(int selectionBase, int selectionExtent, int composingBase, int composingExtent, String text) {
        HashMap state = new HashMap<>();
        state.put("text", text);
        ChannelUtils.putIntPair(selectionBase, state, "selectionBase", selectionExtent, "selectionExtent");
        ChannelUtils.putIntPair(composingBase, state, "composingBase", composingExtent, "composingExtent");
        return state;
    }

    /**
     * A result code of 0 means success and delivers the typeface. Any other code is passed through
     * unchanged to the failure task. Both tasks run on the executor held in holder.
     */
    public void onFontLoaded(TypefaceResult result) {
        CallbackExecutor executor = (CallbackExecutor) holder;
        FontRequestCallback callback = (FontRequestCallback) field;
        int resultCode = result.result;
        if (resultCode == 0) {
            Typeface typeface = result.typeface;
            executor.execute(new BridgeTask(callback, typeface, 3, false));
            return;
        }
        executor.execute(new FontFailureTask(callback, resultCode));
    }

    // Scans the pack headers in the next chunk for the clock reference closest to the target time.
    @Override
    public SearchResult searchForTimestamp(ExtractorInput advanceReader, long targetTimeUs) {
        long currentPosition = advanceReader.getPosition();
        int bytesToSearch = (int) Math.min(20000L, advanceReader.getLength() - currentPosition);
        ParsableBytes buffer = (ParsableBytes) holder;
        buffer.resetCapacity(bytesToSearch);
        advanceReader.peekFully(0, buffer.data, bytesToSearch);
        // lastPackEnd and lastPackStart are offsets inside the window. seekTimeUs keeps the newest
        // pack time still before the target; the value -9223372036854775807 serves throughout as
        // the unset marker.
        int lastPackEnd = -1;
        int lastPackStart = -1;
        long seekTimeUs = -9223372036854775807L;
        while (buffer.bytesLeft() >= 4) {
            // Bytes that do not begin the 442 marker are skipped one at a time, resynchronising on
            // damaged or mid-pack data.
            if (ByteReader.peekInt(buffer.data, buffer.position) != 442) {
                buffer.skipBytes(1);
                continue;
            }
            buffer.skipBytes(4);
            long scrValue = PsDurationReader.readScrValueFromPack(buffer);
            // A pack whose clock reference can't be read contributes no time, but its body is
            // still skipped below.
            if (scrValue != -9223372036854775807L) {
                long packTimeUs = ((TimestampAdjuster) field).adjustTsTimestamp(scrValue);
                // Overshoot: if no earlier pack was before the target, the result has type -1 with
                // this pack's time and the window start. Otherwise the result has type 0 at the
                // offset recorded for the previous pack.
                if (packTimeUs > targetTimeUs) {
                    if (seekTimeUs == -9223372036854775807L) {
                        return new SearchResult(packTimeUs, currentPosition, -1);
                    }
                    return new SearchResult(-9223372036854775807L, currentPosition + lastPackStart, 0);
                }
                lastPackStart = buffer.position;
                // A pack less than 100000 us before the target is close enough. With target
                // 5000000 and pack time 4950000, 4950000 + 100000 exceeds the target, so the
                // search stops here with type 0.
                if (100000L + packTimeUs > targetTimeUs) {
                    return new SearchResult(-9223372036854775807L, currentPosition + lastPackStart, 0);
                }
                seekTimeUs = packTimeUs;
            }
            int bufferLimit = buffer.limit;
            skipPack:
            {
                // Skips the rest of the pack header: 9 fixed bytes, then a byte whose low three
                // bits give the stuffing length. Any truncation jumps to the buffer limit, which
                // ends the outer loop.
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(bufferLimit);
                } else {
                    buffer.skipBytes(9);
                    int stuffingLength = buffer.readUnsignedByte() & 7;
                    if (buffer.bytesLeft() < stuffingLength) {
                        buffer.setPosition(bufferLimit);
                    } else {
                        buffer.skipBytes(stuffingLength);
                        if (buffer.bytesLeft() >= 4) {
                            // An optional system header follows, marked by 443 and sized by a
                            // two-byte length that is skipped whole.
                            if (ByteReader.peekInt(buffer.data, buffer.position) == 443) {
                                buffer.skipBytes(4);
                                int systemHeaderLength = buffer.readUnsignedShort();
                                if (buffer.bytesLeft() < systemHeaderLength) {
                                    buffer.setPosition(bufferLimit);
                                    break skipPack;
                                }
                                buffer.skipBytes(systemHeaderLength);
                            }
                            while (buffer.bytesLeft() >= 4) {
                                int startCode = ByteReader.peekInt(buffer.data, buffer.position);
                                // Walks the packets inside this pack. It stops at the next 442
                                // pack, at a 441 code, or at any word lacking the 00 00 01 prefix.
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                buffer.skipBytes(4);
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(bufferLimit);
                                    break;
                                }
                                int pesPacketLength = buffer.readUnsignedShort();
                                // Jumps over the packet by its two-byte length, clamped to the
                                // limit so a length running past the window cannot overshoot.
                                buffer.setPosition(Math.min(buffer.limit, buffer.position + pesPacketLength));
                            }
                        } else {
                            buffer.setPosition(bufferLimit);
                        }
                    }
                }
            }
            lastPackEnd = buffer.position;
        }
        // Reaching the window end without bracketing the target gives a type -2 result at the end
        // of the last parsed pack, so the caller can continue searching from there.
        if (seekTimeUs != -9223372036854775807L) {
            return new SearchResult(seekTimeUs, currentPosition + lastPackEnd, -2);
        }
        return SearchResult.NO_RESULT;
    }

    @Override
    public void consume(ParsableBytes tsScratch) {
        // Parses a program association table section and registers a PMT reader for each program's
        // PID.
        TsExtractor extractor = (TsExtractor) holder;
        SparseArray payloadReaders = extractor.payloadReaders;
        BitBuffer patScratch = (BitBuffer) field;
        // The second byte is read only when the first is 0, so another table id consumes one byte
        // and the section is ignored.
        if (tsScratch.readUnsignedByte() == 0 && (tsScratch.readUnsignedByte() & 0x80) != 0) {
            tsScratch.skipBytes(6);
            // Each program entry is 4 bytes: a 16-bit program number, 3 skipped bits and a 13-bit
            // PID, read through the 4-byte bit buffer in field.
            int programCount = tsScratch.bytesLeft() / 4;
            for (int program = 0; program < programCount; program++) {
                tsScratch.readBytes(0, patScratch.data, 4);
                patScratch.setPosition(0);
                int programNumber = patScratch.readBits(16);
                patScratch.skipBits(3);
                // Program number 0 carries no program map, so its PID is skipped.
                if (programNumber == 0) {
                    patScratch.skipBits(13);
                } else {
                    int pid = patScratch.readBits(13);
                    // A PID that already has a reader is left alone, so a repeated table neither
                    // replaces readers nor raises remainingPmts twice.
                    if (payloadReaders.get(pid) == null) {
                        payloadReaders.put(pid, new SectionReader(new PmtReader(extractor, pid)));
                        extractor.remainingPmts++;
                    }
                }
            }
            // Outside mode 2 the reader for PID 0 is dropped after the first table, so later
            // tables are ignored.
            if (extractor.mode != 2) {
                payloadReaders.remove(0);
            }
        }
    }

    @Override
    public DataSource createDataSource() {
        // Wraps each source from the base factory with the stored application context.
        return new DefaultDataSource((Context) field, ((BaseDataSourceFactory) holder).createDataSource());
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TrackIdGenerator idGenerator) {}

    @Override
    public void reply(Object message) {
        // Kind 15 acknowledges a settings message by removing its config from the shared queue
        // held in holder. Every other kind is a reply wrapper created by onMessage.
        switch (kind) {
            case 15:
                {
                    ValueHolder settingsQueue = (ValueHolder) holder;
                    ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) settingsQueue.value;
                    SettingsConfig config = (SettingsConfig) field;
                    queue.remove(config);
                    if (!((ConcurrentLinkedQueue) settingsQueue.value).isEmpty()) {
                        Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + config.generationNumber);
                    }
                    return;
                }
            default:
                ((BinaryReply) field).reply(((BasicMessageChannel) ((EngineBridge) holder).holder).codec.encodeMessage(message));
                return;
        }
    }

    @Override
    public void onListen(EventSink eventSink) {
        // Events queued in field before a listener attached are delivered first, in order, and
        // then the list is cleared so a later onListen does not resend them.
        ArrayList pendingEvents = (ArrayList) field;
        for (Map event : (ArrayList<Map>) pendingEvents) {
            eventSink.success(event);
        }
        pendingEvents.clear();
        // From here on, holder is the live sink; onCancel sets it back to null.
        this.holder = eventSink;
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        // resolveMediaPeriod returns null for a period this source doesn't track, and such events
        // are dropped. Each event is posted to the list's handler, and the last task argument
        // tells the task which callback to report.
        Pair pair = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (pair != null) {
            ((MediaSourceList) holder).eventHandler.post(new FormatEventTask(this, pair, mediaLoadData, 0));
        }
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        Pair pair = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (pair != null) {
            ((MediaSourceList) holder).eventHandler.post(new FormatEventTask(this, pair, mediaLoadData, 1));
        }
    }

    @Override
    public void onSeekFinished() {
        ParsableBytes buffer = (ParsableBytes) holder;
        byte[] empty = MediaUtil.EMPTY_BYTE_ARRAY;
        // Points the buffer in holder at an empty array, so the next search starts with no
        // leftover data.
        buffer.resetData(empty, empty.length);
    }

    public boolean isActive() {
        return holder != null;
    }

    @Override
    public void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Started, completed and canceled loads share LoadEventTask, told apart by its last
        // argument: 0, 1 and 2 respectively.
        Pair pair = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (pair != null) {
            ((MediaSourceList) holder).eventHandler.post(new LoadEventTask(this, pair, loadEventInfo, mediaLoadData, 0));
        }
    }

    @Override
    public void onMessage(ByteBuffer byteBuffer, BinaryReply reply) throws IOException {
        // Kind 19 serves a basic message channel; every other kind serves a method channel held in
        // holder.
        switch (kind) {
            case 19:
                {
                    BasicMessageChannel messageChannel = (BasicMessageChannel) holder;
                    try {
                        ((MessageHandler) field).onMessage(messageChannel.codec.decodeMessage(byteBuffer), new EngineBridge(this, reply, 18, false));
                    } catch (RuntimeException e) {
                        Log.e("BasicMessageChannel#" + messageChannel.name, "Failed to handle message", e);
                        // On a handler failure the sender still gets a reply, a null one.
                        reply.reply(null);
                    }
                    return;
                }
            default:
                {
                    MethodChannel methodChannel = (MethodChannel) holder;
                    MethodCodec codec = methodChannel.codec;
                    // Decoding happens outside the try, so a malformed call throws from here to
                    // the caller instead of producing an error envelope.
                    MethodCall call = codec.decodeMethodCall(byteBuffer);
                    try {
                        ((MethodCallHandler) field).onMethodCall(call, new ChannelResult(1, this, reply));
                    } catch (RuntimeException e) {
                        Log.e("MethodChannel#" + methodChannel.name, "Failed to handle method call", e);
                        // Handler failures are sent back as an error envelope carrying the
                        // exception message and its stack trace.
                        reply.reply(codec.encodeErrorEnvelope(e.getMessage(), Log.getStackTraceString(e)));
                    }
                    return;
                }
        }
    }

    @Override
    public void onCancel() {
        holder = null;
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // The channel handler in holder exposes a value holder whose value is an array of key
        // responders. Its first entry is cast to KeyEmbedderResponder.
        ValueHolder keyboardManager = (ValueHolder) ((ChannelHandler) holder).target;
        // Without a keyboard manager the cached state in field is returned, whatever method
        // was called.
        if (keyboardManager == null) {
            result.success(field);
            return;
        }
        if (!call.method.equals("getKeyboardState")) {
            result.notImplemented();
            return;
        }
        try {
            // unmodifiableMap is a read-only view, so the cached field reflects later changes to
            // the pressed-key map.
            field = Collections.unmodifiableMap(((KeyEmbedderResponder) ((KeyResponder[]) keyboardManager.value)[0]).pressedKeys);
        } catch (IllegalStateException e) {
            result.error("error", e.getMessage(), null);
        }
        result.success(field);
    }

    public void clear() {
        field = null;
        holder = null;
    }

    public boolean contains(int flag) {
        // A flag never set reads as false, the SparseBooleanArray default.
        return ((FlagSet) field).flags.get(flag);
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Pair pair = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (pair != null) {
            ((MediaSourceList) holder).eventHandler.post(new LoadEventTask(this, pair, loadEventInfo, mediaLoadData, 1));
        }
    }

    /**
     * Builds renderers in a fixed order: video, audio, text, metadata, camera motion, image.
     * Callers that index the array rely on this order. Video and audio share the codec selector
     * held in holder.
     */
    public Renderer[] createRenderers(Handler handler, PlayerListener video, PlayerListener audio, PlayerListener text, PlayerListener metadata) {
        ArrayList renderers = new ArrayList<>();
        Context context = (Context) field;
        CodecSelector codecSelector;
        renderers.add(new VideoRenderer(context, codecSelector = (CodecSelector) holder, handler, video));
        AudioSinkBuilder sinkBuilder = new AudioSinkBuilder(context);
        // A builder may build only once; here it is always new, so the check passes, and the flag
        // then marks it used.
        Assertions.checkState(!sinkBuilder.built);
        sinkBuilder.built = true;
        // Missing parts get defaults: an empty processor chain, and a platform helper bound to the
        // context.
        if (sinkBuilder.processorChain == null) {
            sinkBuilder.processorChain = new ProcessorChain(new AudioProcessor[0]);
        }
        if (sinkBuilder.platformHelper == null) {
            sinkBuilder.platformHelper = new PlatformHelper(context);
        }
        AudioSink audioSink = new AudioSink(sinkBuilder);
        renderers.add(new AudioRenderer(context, codecSelector, handler, audio, audioSink));
        renderers.add(new TextRenderer(text, handler.getLooper()));
        renderers.add(new MetadataRenderer(metadata, handler.getLooper()));
        renderers.add(new CameraMotionRenderer());
        renderers.add(new ImageRenderer(ImageDecoderFactory.DEFAULT));
        return (Renderer[]) renderers.toArray(new Renderer[0]);
    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Pair pair = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (pair != null) {
            ((MediaSourceList) holder).eventHandler.post(new LoadEventTask(this, pair, loadEventInfo, mediaLoadData, 2));
        }
    }

    /**
     * Maps a child source's window index and period id into the list's index space, using the
     * MediaSourceHolder in field.
     */
    public Pair resolveMediaPeriod(int windowIndex, MediaPeriodId mediaPeriodId) {
        MediaSourceHolder holder = (MediaSourceHolder) field;
        MediaPeriodId childPeriodId = null;
        if (mediaPeriodId != null) {
            int index = 0;
            while (true) {
                if (index < holder.activeMediaPeriodIds.size()) {
                    // A period is known only if an active period id has the same window sequence
                    // number; the first such entry ends the search.
                    if (((MediaPeriodId) holder.activeMediaPeriodIds.get(index)).windowSequenceNumber != mediaPeriodId.windowSequenceNumber) {
                        index++;
                        continue;
                    }
                    // The new period uid pairs the holder's uid with the child's own uid, so
                    // periods from different holders stay distinct.
                    childPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(holder.uid, mediaPeriodId.periodUid));
                } else {
                    childPeriodId = null;
                }
                if (childPeriodId == null) {
                    return null;
                }
                break;
            }
        }
        // A null period id still yields a pair, with a null id. With windowIndex 2 and
        // firstWindowIndexInChild 3 the pair's index is 5.
        return Pair.create(windowIndex + holder.firstWindowIndexInChild, childPeriodId);
    }

    // Returns null once the extension class is known to be missing.
    public Extractor createExtractor(Object... arguments) {
        Constructor constructor;
        // Locking the flag in holder serializes lookups. Once a ClassNotFoundException sets it,
        // later calls skip the lookup and return null at once.
        synchronized (((AtomicBoolean) holder)) {
            if (!((AtomicBoolean) holder).get()) {
                try {
                    constructor = ((ExtensionLoader) field).getConstructor();
                } catch (ClassNotFoundException unused) {
                    ((AtomicBoolean) holder).set(true);
                    constructor = null;
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            } else {
                constructor = null;
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            // The constructor is invoked outside the lock with the caller's arguments; a
            // mismatched argument list surfaces as IllegalStateException.
            return (Extractor) constructor.newInstance(arguments);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    public synchronized Map asUnmodifiableMap() {
        // The copy is made once, on first call. Later changes to the map in field are not
        // seen by callers.
        if (holder == null) {
            holder = Collections.unmodifiableMap(new HashMap<>((HashMap) field));
        }
        return (Map) holder;
    }

    @Override
    public void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // Error events also carry the exception and whether the load was canceled.
        Pair pair = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (pair != null) {
            ((MediaSourceList) holder).eventHandler.post(new LoadErrorTask(this, pair, loadEventInfo, mediaLoadData, error, wasCanceled, 0));
        }
    }

    /**
     * Only kind is set; field and holder stay null until assigned elsewhere.
     */
    public EngineBridge(int kind, boolean marker) {
        this.kind = kind;
    }

    /**
     * Kind 0, so reply and onMessage take their default branches. field and holder come from the
     * same factory and config, keyed by BugTrackMessageService and DataReportService respectively.
     */
    public EngineBridge(Context context, String gateway) {
        this.kind = 0;
        this.field = null;
        this.holder = null;
        ab rpcConfig = new ab();
        rpcConfig.a(gateway);
        com.alipay.android.phone.mrpc.core.h_2 rpcFactory = new com.alipay.android.phone.mrpc.core.h_2(context);
        this.field = rpcFactory.a(BugTrackMessageService.class, rpcConfig);
        this.holder = rpcFactory.a(DataReportService.class, rpcConfig);
    }

    /**
     * Note the argument order, holder before field, the reverse of the three-argument constructor.
     * onMessage uses it to build reply wrappers.
     */
    public EngineBridge(Object holder, Object field, int kind, boolean marker) {
        this.kind = kind;
        this.holder = holder;
        this.field = field;
    }

    /**
     * Points the handler's target back at this instance through a CallbackHandler, so calls
     * reaching the handler are routed here.
     */
    public EngineBridge(PluginHost pluginHost, ChannelHandler handler) {
        this.kind = 29;
        this.field = pluginHost;
        this.holder = handler;
        handler.target = new CallbackHandler(5, this);
    }

    /**
     * Starts with an empty map in field, the map that asUnmodifiableMap later copies once.
     */
    public EngineBridge(ChannelHandler handler) {
        this.kind = 9;
        this.holder = handler;
        this.field = new HashMap<>();
    }

    /**
     * Generic constructor: field before holder, the reverse of the four-argument one.
     */
    public EngineBridge(int kind, Object field, Object holder) {
        this.kind = kind;
        this.field = field;
        this.holder = holder;
    }

    /**
     * Pairs the adjuster used to convert clock references with the scratch buffer that
     * searchForTimestamp fills and onSeekFinished empties.
     */
    public EngineBridge(TimestampAdjuster timestampAdjuster) {
        this.kind = 24;
        this.field = timestampAdjuster;
        this.holder = new ParsableBytes();
    }

    /**
     * The process-text channel is bound here but not stored; field keeps the package manager, and
     * holder stays null.
     */
    public EngineBridge(Messenger binaryMessenger, PackageManager packageManager) {
        this.kind = 14;
        ChannelHandler channelHandler = new ChannelHandler(21, this);
        this.field = packageManager;
        new MethodChannel(binaryMessenger, "flutter/processtext", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(channelHandler);
    }

    /**
     * Stores the application context instead of the one passed in, so the factory does not hold
     * the caller's own context.
     */
    public EngineBridge(Context context, BaseDataSourceFactory baseFactory) {
        this.kind = 7;
        this.field = context.getApplicationContext();
        this.holder = baseFactory;
    }

    /**
     * Builds, for each flagged event type in order, the matching event time. A flagged type with
     * no entry in eventTimes makes requireNonNull throw NullPointerException.
     */
    public EngineBridge(FlagSet flagSet, SparseArray eventTimes) {
        this.kind = 27;
        this.field = flagSet;
        SparseBooleanArray flags;
        SparseArray eventTimesByType = new SparseArray<>((flags = flagSet.flags).size());
        for (int i = 0; i < flags.size(); i++) {
            int eventType = flagSet.get(i);
            EventTime eventTime = (EventTime) eventTimes.get(eventType);
            Objects.requireNonNull(eventTime);
            eventTimesByType.append(eventType, eventTime);
        }
        this.holder = eventTimesByType;
    }

    /**
     * Kind 8 starts with an empty map. Every other kind starts with an empty list, which onListen
     * treats as the queue of pending events.
     */
    public EngineBridge(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                this.field = new HashMap<>();
                return;
            default:
                this.field = new ArrayList<>();
                return;
        }
    }

    /**
     * Provides the context and codec selector that createRenderers reads.
     */
    public EngineBridge(Context context) {
        this.kind = 21;
        this.field = context;
        this.holder = new CodecSelector(context, false);
    }

    /**
     * Holds the crypto info alongside a pattern initialised to 0 and 0.
     */
    public EngineBridge(MediaCodec.CryptoInfo cryptoInfo) {
        this.kind = 17;
        this.field = cryptoInfo;
        this.holder = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    /**
     * The 4-byte bit buffer matches exactly one program entry, which consume refills for each
     * program.
     */
    public EngineBridge(TsExtractor extractor) {
        this.kind = 25;
        this.holder = extractor;
        this.field = new BitBuffer(new byte[4], 4);
    }

    /**
     * The flag starts false, so the first createExtractor call attempts the class lookup.
     */
    public EngineBridge(ExtensionLoader extensionLoader) {
        this.kind = 2;
        this.field = extensionLoader;
        this.holder = new AtomicBoolean(false);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
