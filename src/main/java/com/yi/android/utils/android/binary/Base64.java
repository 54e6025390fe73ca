package com.yi.android.utils.android.binary;

import java.nio.charset.Charset;

/**
 * Base64 编码 (standard alphabet, padded, no line breaks), e.g. for the X-YY-DEVICE header.
 * Encoding only.
 */
public class Base64 implements BinaryEncoder {

    public Base64() {
    }

    /**
     * The Base64 text of pArray as ASCII bytes; null gives null.
     */
    @Override
    public byte[] encode(byte[] pArray) {
        if (pArray == null) {
            return null;
        }
        return android.util.Base64.encode(pArray, android.util.Base64.NO_WRAP);
    }

    /**
     * Encodes a byte[]; anything else is refused with an EncoderException.
     */
    @Override
    public Object encode(Object pObject) throws EncoderException {
        if (!(pObject instanceof byte[])) {
            throw new EncoderException("Parameter supplied to Base64 encode is not a byte[]");
        }
        return encode((byte[]) pObject);
    }

    public String encodeAsString(byte[] pArray) {
        byte[] encoded = encode(pArray);
        if (encoded == null) {
            return null;
        }
        return new String(encoded, Charset.forName("US-ASCII"));
    }
}
