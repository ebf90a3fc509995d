/*
 * Serializes values into a tagged little-endian binary form and back, and serves as both the
 * method codec and the message codec. write and read walk values recursively, writeSize/readSize
 * and writeBytes/readBytes handle length prefixes, and encode adds an optional leading envelope
 * byte (0 for success, 1 for error). Writer and reader must mirror each other exactly, including
 * the 8-byte alignment before doubles, because nothing in the stream marks where a value ends. The
 * class holds no state, so the one INSTANCE serves every channel.
 */
package channel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The standard binary encoding, little-endian: a type byte and its data per value.
public final class StandardMethodCodec implements MethodCodec, MessageCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    /**
     * Writes the low byte first; write(int) keeps only the low 8 bits of each shifted value, so
     * 0x1234 with 2 bytes gives 34 12.
     */
    private static void writeLittleEndian(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >>> (8 * i)));
        }
    }

    /**
     * Sizes under 254 take one byte; 254 flags a 2-byte size and 255 a 4-byte size, so 300 becomes
     * FE 2C 01.
     */
    private static void writeSize(ByteArrayOutputStream out, int size) {
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeLittleEndian(out, size, 2);
        } else {
            out.write(255);
            writeLittleEndian(out, size, 4);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Tags: 0 null, 1 true, 2 false, 3 32-bit int (shorts and bytes widened), 4 long, 6 double, 7
     * string, 8 byte array, 12 list, 13 map.
     */
    private static void write(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(3);
            writeLittleEndian(out, ((Number) value).intValue(), 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeLittleEndian(out, (Long) value, 8);
        } else if (value instanceof Double || value instanceof Float) {
            // Floats are written as doubles, so they decode as Double.
            out.write(6);
            // Pads with zeros until the output length is a multiple of 8, so the double starts
            // aligned; after a tag at offset 4, three padding bytes follow and the double starts
            // at 8.
            while (out.size() % 8 != 0) {
                out.write(0);
            }
            writeLittleEndian(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof String) {
            out.write(7);
            // The size prefix counts UTF-8 bytes, not characters.
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(8);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.write(12);
            writeSize(out, ((List<?>) value).size());
            for (Object item : (List<?>) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.write(13);
            writeSize(out, ((Map<?, ?>) value).size());
            // Each entry is written as key then value, in the map's iteration order.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            // Any other type, such as a Set, throws instead of being skipped.
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    /**
     * An envelope below zero writes no leading byte, as for plain messages and method calls.
     */
    private static ByteBuffer encode(int envelope, Object... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (envelope >= 0) {
            out.write(envelope);
        }
        for (Object value : values) {
            write(out, value);
        }
        return ByteBuffer.wrap(out.toByteArray());
    }

    private static int readSize(ByteBuffer in) {
        int size = in.get() & 0xff;
        // Relies on the little-endian order set in read; a 254 prefix is followed by an unsigned
        // short and a 255 prefix by an int.
        return size < 254 ? size : size == 254 ? in.getShort() & 0xffff : in.getInt();
    }

    private static byte[] readBytes(ByteBuffer in) {
        byte[] bytes = new byte[readSize(in)];
        in.get(bytes);
        return bytes;
    }

    private static Object read(ByteBuffer in) {
        // Sets little-endian order on the caller's buffer for this read and every later read, then
        // takes the tag byte.
        switch (in.order(ByteOrder.LITTLE_ENDIAN).get()) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return in.getInt();
            case 4:
                return in.getLong();
            case 6:
                // Rounds the position up to a multiple of 8 to skip the writer's padding: position
                // 5 becomes 8, and position 8 stays 8.
                in.position((in.position() + 7) & ~7);
                return in.getDouble();
            case 7:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case 8:
                return readBytes(in);
            case 12: {
                int size = readSize(in);
                ArrayList<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case 13: {
                int size = readSize(in);
                HashMap<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so each key is read before its
                    // value; a repeated key keeps its last value.
                    map.put(read(in), read(in));
                }
                return map;
            }
            default:
                // Tags the writer never uses, such as 5 or 9, also land here.
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        return encode(-1, message);
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        return read(message);
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        // Left-to-right evaluation reads the name first; a first value that is not a string throws
        // ClassCastException.
        return new MethodCall((String) read(message), read(message));
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return encode(0, result);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return encode(1, code, message, details);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String message, String stackTrace) {
        // Writes four values: code "error", the message, null details, then the stack trace.
        return encode(1, "error", message, null, stackTrace);
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        return encode(-1, call.method, call.arguments);
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        // Reading one byte does not depend on byte order. Any first byte other than 0 is treated
        // as an error, and only the code and message are read: bytes 01, "bad", "oops" throw "bad:
        // oops".
        if (envelope.get() == 0) {
            return read(envelope);
        }
        throw new RuntimeException(read(envelope) + ": " + read(envelope));
    }
}
