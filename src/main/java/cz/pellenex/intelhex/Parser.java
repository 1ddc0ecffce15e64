package cz.pellenex.intelhex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads an Intel HEX stream record by record and hands the data records, at their absolute
 * addresses, to the DataListener. Extended segment (02) and extended linear (04) address records
 * set the base of the following data records; start address records (03, 05) carry no data and
 * are skipped. The end-of-file record (01) ends the parse.
 * <p>
 * Every record is checked: it starts with ':', holds an even number of hex digits, its length
 * byte matches its data, and all its bytes, checksum included, sum to 0 modulo 256. A stream that
 * ends without the end-of-file record is refused too.
 */
public class Parser {

    private static final int DATA = 0x00;
    private static final int EOF = 0x01;
    private static final int EXTENDED_SEGMENT_ADDRESS = 0x02;
    private static final int START_SEGMENT_ADDRESS = 0x03;
    private static final int EXTENDED_LINEAR_ADDRESS = 0x04;
    private static final int START_LINEAR_ADDRESS = 0x05;

    private final BufferedReader reader;
    private DataListener dataListener;

    public Parser(InputStream stream) {
        this.reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.US_ASCII));
    }

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    public void parse() throws IntelHexException, IOException {
        long baseAddress = 0;
        int lineNumber = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            byte[] record = parseRecord(line, lineNumber);
            int length = record[0] & 0xFF;
            int address = ((record[1] & 0xFF) << 8) | (record[2] & 0xFF);
            int type = record[3] & 0xFF;
            byte[] data = new byte[length];
            System.arraycopy(record, 4, data, 0, length);
            switch (type) {
                case DATA:
                    if (dataListener != null) {
                        dataListener.data(baseAddress + address, data);
                    }
                    break;
                case EOF:
                    if (dataListener != null) {
                        dataListener.eof();
                    }
                    return;
                case EXTENDED_SEGMENT_ADDRESS:
                    baseAddress = addressValue(data, lineNumber) << 4;
                    break;
                case EXTENDED_LINEAR_ADDRESS:
                    baseAddress = addressValue(data, lineNumber) << 16;
                    break;
                case START_SEGMENT_ADDRESS:
                case START_LINEAR_ADDRESS:
                    break;
                default:
                    throw new IntelHexException("Unknown record type " + type + " in line " + lineNumber);
            }
        }
        throw new IntelHexException("No end-of-file record");
    }

    /**
     * Decodes one record line into its bytes: length, address (2), type, data, checksum.
     */
    private static byte[] parseRecord(String line, int lineNumber) throws IntelHexException {
        if (line.charAt(0) != ':' || line.length() % 2 != 1 || line.length() < 11) {
            throw new IntelHexException("Malformed record in line " + lineNumber);
        }
        byte[] record = new byte[(line.length() - 1) / 2];
        int sum = 0;
        for (int i = 0; i < record.length; i++) {
            int high = Character.digit(line.charAt(1 + 2 * i), 16);
            int low = Character.digit(line.charAt(2 + 2 * i), 16);
            if (high < 0 || low < 0) {
                throw new IntelHexException("Malformed record in line " + lineNumber);
            }
            record[i] = (byte) ((high << 4) | low);
            sum += record[i] & 0xFF;
        }
        if ((record[0] & 0xFF) + 5 != record.length) {
            throw new IntelHexException("Wrong record length in line " + lineNumber);
        }
        if ((sum & 0xFF) != 0) {
            throw new IntelHexException("Bad checksum in line " + lineNumber);
        }
        return record;
    }

    private static long addressValue(byte[] data, int lineNumber) throws IntelHexException {
        if (data.length != 2) {
            throw new IntelHexException("Wrong address record length in line " + lineNumber);
        }
        return ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
    }
}
