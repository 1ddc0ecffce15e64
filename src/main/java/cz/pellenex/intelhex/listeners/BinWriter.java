/*
 * Copies the data records that fall inside outputRegion into a buffer pre-filled with 0xFF and
 * writes that buffer to the destination stream when eof is called. Every record's range is also
 * recorded in a MemoryRegions, whether or not it lands in the region. With minimize set, the
 * output ends at the highest address written; otherwise the whole region is written. The buffer is
 * sized from the region length cast to int.
 */
package cz.pellenex.intelhex.listeners;

import cz.pellenex.intelhex.DataListener;
import cz.pellenex.intelhex.MemoryRegions;
import cz.pellenex.intelhex.Region;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Simple IntelHex stream listener that copies data.
 *
 */
public class BinWriter implements DataListener {

    private final OutputStream destination;
    private final byte[] buffer;
    private final Region outputRegion;
    private final boolean minimize;
    private final MemoryRegions regions;
    /**
     * Highest address copied so far, inclusive; it starts at the region start.
     */
    private long maxAddress;

    public BinWriter(Region outputRegion, OutputStream destination, boolean minimize) {
        this.outputRegion = outputRegion;
        this.destination = destination;
        this.minimize = minimize;
        this.buffer = new byte[(int) outputRegion.getLength()];
        Arrays.fill(buffer, (byte) 0xff); // deleted memory ~= 0xFF
        this.regions = new MemoryRegions();
        this.maxAddress = outputRegion.getAddressStart();
    }

    @Override
    public void data(long address, byte[] data) {        
        regions.add(address, data.length);
        // process data, data contains byte array to write at position address
        if (address + data.length > outputRegion.getAddressStart()
                && address <= outputRegion.getAddressEnd()) {                       
            int skip = 0;
            if (address < outputRegion.getAddressStart()) {
                // Example: region 0x100–0x1FF and 16 bytes at 0xF8 give skip 8, so the copy starts
                // at buffer offset 0 with 8 bytes.
                skip = (int) (outputRegion.getAddressStart() - address);
                address += skip;
            }
            int writeLen = data.length - skip;
            if (address + writeLen > outputRegion.getAddressEnd()) {
                // clamp
                writeLen = (int) (outputRegion.getAddressEnd() - address + 1);
            }
            System.arraycopy(data, skip, buffer, (int) (address - outputRegion.getAddressStart()), writeLen);
            if (maxAddress < address + writeLen-1) {
                maxAddress = address + writeLen-1;
            }
        }
    }

    @Override
    public void eof() {
        try {
            if (!minimize) {
                maxAddress = outputRegion.getAddressEnd();
            }
            // With minimize and no data in the region, maxAddress is still the start, so a single
            // 0xFF byte is written. Write failures are logged, not rethrown, and the stream is
            // left open.
            destination.write(buffer, 0, (int) (maxAddress - outputRegion.getAddressStart() + 1));
        } catch (IOException ex) {
            Logger.getLogger(BinWriter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public MemoryRegions getMemoryRegions() {
        return regions;
    }
    
 
}
