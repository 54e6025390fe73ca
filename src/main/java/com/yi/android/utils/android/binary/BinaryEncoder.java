package com.yi.android.utils.android.binary;

/**
 * Provides the highest level of abstraction for encoding binary data.
 *
 */
public interface BinaryEncoder extends Encoder {

    /**
     * Encodes a byte[] containing binary data, into a byte[] containing characters in the alphabet.
     *
     * @param pSource
     *            a byte[] containing binary data, that will be encoded
     * @return A byte[] containing only characters in its alphabet.
     * @throws EncoderException
     *             if the parameter supplied is not a byte[]
     */
    public byte[] encode(byte[] pSource) throws EncoderException;
}
