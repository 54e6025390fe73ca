package com.yi.android.utils.android.binary;

/**
 * Provides the highest level of abstraction for Encoders.
 *
 * This is the sister interface of {@link Decoder}. Every implementation of Decoder implements this common generic interface.Allows a user to pass a generic Object to any Encoder implementation in the codec package.
 *
 */
public interface Encoder {

    /**
     * Encodes an "Object" and returns the encoded content as an Object. The Objects here may just be byte[] or Strings depending on the implementation used.
     *
     * @param pSource
     *            An object (such as a String) to encode,
     * @return the encoded content as an Object
     * @throws EncoderException
     *             An encoder exception is thrown if the encoder experiences a failure condition during the encoding process.
     */
    public Object encode(Object pSource) throws EncoderException;
}
