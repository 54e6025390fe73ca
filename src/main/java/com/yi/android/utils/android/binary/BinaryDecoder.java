package com.yi.android.utils.android.binary;

/**
 * Provides the highest level of abstraction for decoding binary data.
 *
 */
public interface BinaryDecoder extends Decoder {

    /**
     * Decodes a byte array and returns the results as a byte array.
     *
     * @param source
     *            A byte array which has been encoded with the appropriate encoder
     * @return a byte array that contains decoded content
     * @throws DecoderException
     *             A decoder exception is thrown if a Decoder encounters a failure condition during the decode process.
     */
    public byte[] decode(byte[] source) throws DecoderException;
}
