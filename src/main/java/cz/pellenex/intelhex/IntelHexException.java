package cz.pellenex.intelhex;

/**
 * A malformed Intel HEX stream: a record that is not well formed, a bad checksum, an unknown
 * record type or a missing end-of-file record.
 */
public class IntelHexException extends Exception {

    public IntelHexException(String message) {
        super(message);
    }
}
