/*
 * Implements the method codec over UTF-8 JSON text: calls go out as objects, and replies are
 * arrays whose length separates success from error. The private encode and decode helpers do all
 * byte conversion, so each public method only builds or takes apart org.json values. Malformed
 * input surfaces as IllegalArgumentException, while a decoded error envelope surfaces as
 * RuntimeException.
 */
package channel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// UTF-8 JSON: a call is {"method": …, "args": …}, its arguments left as org.json values.
public final class JsonMethodCodec implements MethodCodec {
    public static final JsonMethodCodec INSTANCE = new JsonMethodCodec();

    /**
     * The bytes come from toString, so the JSON is compact; the wrapped buffer starts at position
     * 0.
     */
    private static ByteBuffer encode(Object json) {
        return ByteBuffer.wrap(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Object decode(ByteBuffer buffer) {
        // Consumes every remaining byte, leaving the buffer's position at its limit.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        try {
            // nextValue may return any JSON value type, so each caller casts the result to the
            // shape it expects.
            return new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        try {
            // A top level that is not an object, such as an array, throws ClassCastException, and
            // a missing "method" throws JSONException; opt yields null when "args" is absent.
            JSONObject call = (JSONObject) decode(message);
            return new MethodCall(call.getString("method"), call.opt("args"));
        } catch (JSONException | ClassCastException e) {
            throw new IllegalArgumentException("Invalid method call", e);
        }
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        // Success is a one-element array: result 5 becomes [5], and null becomes [null] through
        // JSONObject.NULL.
        return encode(new JSONArray().put(JSONObject.wrap(result)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return encode(new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String message, String stackTrace) {
        return encode(new JSONArray().put("error").put(JSONObject.wrap(message)).put(JSONObject.NULL).put(JSONObject.wrap(stackTrace)));
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        try {
            return encode(new JSONObject().put("method", call.method).put("args", JSONObject.wrap(call.arguments)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        // Length 1 means success; any other length, such as the error envelope
        // ["bad","oops",null], throws with the message "bad: oops".
        JSONArray array = (JSONArray) decode(envelope);
        if (array.length() == 1) {
            // isNull turns JSONObject.NULL back into Java null.
            return array.isNull(0) ? null : array.opt(0);
        }
        throw new RuntimeException(array.opt(0) + ": " + array.opt(1));
    }
}
