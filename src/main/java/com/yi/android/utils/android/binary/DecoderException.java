package com.yi.android.utils.android.binary;

/**
 * Thrown by a Decoder when its input cannot be handled.
 */
public class DecoderException extends Exception {

    public DecoderException() {
        super();
    }

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecoderException(Throwable cause) {
        super(cause);
    }
}
