package cz.pellenex.intelhex;

/**
 * Receives the contents of an Intel HEX stream.
 */
public interface DataListener {

    /**
     * A data record: these bytes belong at this absolute address.
     */
    void data(long address, byte[] data);

    /**
     * The end-of-file record: no more data follows.
     */
    void eof();
}
