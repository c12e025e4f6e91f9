package com.daltedex.phoneservice.net;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the Callerid messages: the field values are kept by field number and read and written
 * in the protobuf wire format with CodedInputStream / CodedOutputStream.
 */
abstract class CalleridMessage extends AbstractMessageLite {
    /**
     * Field kinds used in each subclass's TYPES array. readValue, wireType, writeTo and
     * getSerializedSize all switch on these, and any kind not listed falls into the MESSAGE
     * branch.
     */
    static final int STRING = 0;
    static final int INT32 = 1;
    static final int BOOL = 2;
    static final int FLOAT = 3;
    static final int BYTES = 4;
    static final int ENUM = 5;
    static final int MESSAGE = 6;

    private final int[] mTypes;
    private final boolean[] mRepeated;
    /**
     * One slot per field number, where null means unset. A repeated field holds an ArrayList; any
     * other holds a single boxed value or child message.
     */
    private final Object[] mValues;

    /**
     * types and repeated must have equal length, with index 0 unused. The arrays are kept by
     * reference, so subclasses share their static arrays.
     */
    CalleridMessage(int[] types, boolean[] repeated) {
        mTypes = types;
        mRepeated = repeated;
        mValues = new Object[types.length];
    }

    abstract CalleridMessage newInstance();

    /**
     * Subclasses with MESSAGE fields override this. The base returns null, which readValue
     * dereferences.
     */
    CalleridMessage newChild(int field) {
        return null;
    }

    /**
     * InvalidProtocolBufferException is itself an IOException, so it is caught first to pass
     * through unchanged; other IOExceptions are wrapped.
     */
    static CalleridMessage parse(CalleridMessage message, byte[] data) throws InvalidProtocolBufferException {
        try {
            message.mergeFrom(CodedInputStream.newInstance(data));
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        return message;
    }

    final boolean has(int n) {
        return mValues[n] != null;
    }

    final String str(int n) {
        // Unset fields read as the type's zero value, here "", so has() is the only way to detect
        // absence.
        return mValues[n] == null ? "" : (String) mValues[n];
    }

    final int int32(int n) {
        return mValues[n] == null ? 0 : (Integer) mValues[n];
    }

    final boolean bool(int n) {
        return mValues[n] != null && (Boolean) mValues[n];
    }

    final float float32(int n) {
        return mValues[n] == null ? 0f : (Float) mValues[n];
    }

    final ByteString bytes(int n) {
        return mValues[n] == null ? ByteString.EMPTY : (ByteString) mValues[n];
    }

    final CalleridMessage message(int n) {
        // An unset nested message yields a new empty child from newChild, so each call returns a
        // different object.
        return mValues[n] == null ? newChild(n) : (CalleridMessage) mValues[n];
    }

    @SuppressWarnings("unchecked")
    final List<Object> list(int n) {
        // Read-only view of the backing list. add() still mutates that list, so a view taken
        // earlier sees later additions.
        return mValues[n] == null ? Collections.emptyList() : Collections.unmodifiableList((List<Object>) mValues[n]);
    }

    final void set(int n, Object value) {
        // Rejecting null keeps has() meaning "explicitly set".
        if (value == null) {
            throw new NullPointerException();
        }
        mValues[n] = value;
    }

    @SuppressWarnings("unchecked")
    final void add(int n, Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The list is created on the first value, so an empty repeated field stays null and has()
        // is false.
        if (mValues[n] == null) {
            mValues[n] = new ArrayList<Object>();
        }
        ((List<Object>) mValues[n]).add(value);
    }

    private Object readValue(CodedInputStream input, int n) throws IOException {
        switch (mTypes[n]) {
            case STRING:
                return input.readString();
            case INT32:
                return input.readInt32();
            case BOOL:
                return input.readBool();
            case FLOAT:
                return input.readFloat();
            case BYTES:
                return input.readBytes();
            case ENUM:
                return input.readEnum();
            default:
                // MESSAGE: reads the length-delimited bytes and parses them into a fresh child.
                // Errors inside the child propagate out.
                CalleridMessage child = newChild(n);
                child.mergeFrom(input.readBytes().newCodedInput());
                return child;
        }
    }

    /**
     * Protobuf wire types: 0 is varint, 5 is fixed32 and 2 is length-delimited (strings, bytes,
     * messages).
     */
    private static int wireType(int type) {
        switch (type) {
            case INT32:
            case BOOL:
            case ENUM:
                return 0;
            case FLOAT:
                return 5;
            default:
                return 2;
        }
    }

    final void mergeFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // readTag returns 0 at end of input, which ends this message.
            if (tag == 0) {
                return;
            }
            // The low 3 bits are the wire type. For example, tag 26 gives field 26 >>> 3 = 3 and
            // wire type 26 & 7 = 2.
            int n = tag >>> 3;
            // Fields this message does not define, and fields whose wire type disagrees with
            // TYPES, are skipped rather than failing. Skipped data is dropped and never written
            // back out.
            if (n <= 0 || n >= mTypes.length || mTypes[n] < 0 || (tag & 7) != wireType(mTypes[n])) {
                // skipField returns false on an end-group tag, which ends this message.
                if (!input.skipField(tag)) {
                    return;
                }
                continue;
            }
            Object value = readValue(input, n);
            if (mRepeated[n]) {
                add(n, value);
            } else {
                // A singular field seen twice keeps the last value. A nested message is replaced,
                // not merged.
                mValues[n] = value;
            }
        }
    }

    private List<?> valuesOf(int n) {
        if (mValues[n] == null) {
            return Collections.emptyList();
        }
        // Lets writeTo and getSerializedSize treat singular and repeated fields alike.
        return mRepeated[n] ? (List<?>) mValues[n] : Collections.singletonList(mValues[n]);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in ascending field-number order, repeated values in the order they
        // were added.
        for (int n = 1; n < mTypes.length; n++) {
            for (Object v : valuesOf(n)) {
                switch (mTypes[n]) {
                    case STRING:
                        output.writeString(n, (String) v);
                        break;
                    case INT32:
                        output.writeInt32(n, (Integer) v);
                        break;
                    case BOOL:
                        output.writeBool(n, (Boolean) v);
                        break;
                    case FLOAT:
                        output.writeFloat(n, (Float) v);
                        break;
                    case BYTES:
                        output.writeBytes(n, (ByteString) v);
                        break;
                    case ENUM:
                        output.writeEnum(n, (Integer) v);
                        break;
                    default:
                        output.writeMessage(n, (MessageLite) v);
                }
            }
        }
    }

    @Override
    public int getSerializedSize() {
        // Must mirror writeTo case by case; a mismatch makes an enclosing message's length prefix
        // wrong.
        int size = 0;
        for (int n = 1; n < mTypes.length; n++) {
            for (Object v : valuesOf(n)) {
                switch (mTypes[n]) {
                    case STRING:
                        size += CodedOutputStream.computeStringSize(n, (String) v);
                        break;
                    case INT32:
                        size += CodedOutputStream.computeInt32Size(n, (Integer) v);
                        break;
                    case BOOL:
                        size += CodedOutputStream.computeBoolSize(n, (Boolean) v);
                        break;
                    case FLOAT:
                        size += CodedOutputStream.computeFloatSize(n, (Float) v);
                        break;
                    case BYTES:
                        size += CodedOutputStream.computeBytesSize(n, (ByteString) v);
                        break;
                    case ENUM:
                        size += CodedOutputStream.computeEnumSize(n, (Integer) v);
                        break;
                    default:
                        size += CodedOutputStream.computeMessageSize(n, (MessageLite) v);
                }
            }
        }
        return size;
    }

    @Override
    public Parser<CalleridMessage> getParserForType() {
        // The parser creates instances of the same subclass as this message through newInstance.
        final CalleridMessage prototype = this;
        return new AbstractParser<CalleridMessage>() {
            @Override
            public CalleridMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                    throws InvalidProtocolBufferException {
                CalleridMessage message = prototype.newInstance();
                try {
                    message.mergeFrom(input);
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e.getMessage());
                }
                return message;
            }
        };
    }

    @Override
    public CalleridMessage getDefaultInstanceForType() {
        // A new empty instance on each call rather than a shared one.
        return newInstance();
    }

    @Override
    public boolean isInitialized() {
        // No required fields exist or are checked.
        return true;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder(newInstance());
    }

    @Override
    public Builder toBuilder() {
        Builder builder = newBuilderForType();
        // Shallow copy: builder and original share the boxed values, child messages and repeated
        // lists.
        System.arraycopy(mValues, 0, builder.message.mValues, 0, mValues.length);
        return builder;
    }

    static class Builder extends AbstractMessageLite.Builder<Builder> {
        final CalleridMessage message;

        Builder(CalleridMessage message) {
            this.message = message;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            message.mergeFrom(input);
            return this;
        }

        @Override
        public Builder clone() {
            return (Builder) message.toBuilder();
        }

        @Override
        public Builder clear() {
            // Resets every field to unset in place.
            java.util.Arrays.fill(message.mValues, null);
            return this;
        }

        @Override
        public CalleridMessage build() {
            // With no required fields, build and buildPartial are the same.
            return buildPartial();
        }

        @Override
        public CalleridMessage buildPartial() {
            // Copies the values array, so the builder can still be changed after build without
            // affecting the result.
            return (CalleridMessage) message.toBuilder().message;
        }

        @Override
        public CalleridMessage getDefaultInstanceForType() {
            return message.newInstance();
        }

        @Override
        public boolean isInitialized() {
            return true;
        }
    }
}
