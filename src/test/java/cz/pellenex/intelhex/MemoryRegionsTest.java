/*
 * Exercises MemoryRegions merging and BinWriter output. Regions merge on compact only where they
 * are adjacent, and the full range spans any gaps. BinWriter fills a fixed window with 0xFF and
 * drops data outside it; when minimizing, it trims fill after the last written byte.
 */
package cz.pellenex.intelhex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cz.pellenex.intelhex.listeners.BinWriter;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class MemoryRegionsTest {

    @Test
    public void regionsMergeOnlyWhereTheyTouch() {
        MemoryRegions regions = new MemoryRegions();
        regions.add(0x20, 8);
        regions.add(0x10, 0x10);
        regions.add(0x28, 4);
        // Adding does not merge, so three regions remain until compact.
        assertEquals(3, regions.size());

        regions.compact();
        // 0x10–0x1F, 0x20–0x27 and 0x28–0x2B touch end to end, so they become one region with
        // inclusive end 0x2B.
        assertEquals(1, regions.size());
        assertEquals(0x10, regions.get(0).getAddressStart());
        assertEquals(0x2B, regions.get(0).getAddressEnd());

        regions.add(0x40, 2);
        Region full = regions.getFullRangeRegion();
        assertEquals(0x10, full.getAddressStart());
        // The full range covers the gap up to 0x41: 0x41 − 0x10 + 1 = 0x32.
        assertEquals(0x32, full.getLength());
    }

    @Test
    public void binWriterFillsGapsClampsAndMinimizes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BinWriter writer = new BinWriter(new Region(0x100, 8), out, false);
        writer.data(0x102, new byte[]{1, 2});
        // The window is 0x100–0x107, so only 3 and 4 land at 0x106 and 0x107; 5 and 6 fall
        // outside.
        writer.data(0x106, new byte[]{3, 4, 5, 6});
        // Address 0x200 lies wholly outside the window, and nothing from it is written.
        writer.data(0x200, new byte[]{9});
        writer.eof();
        byte ff = (byte) 0xFF;
        assertArrayEquals(new byte[]{ff, ff, 1, 2, ff, ff, 3, 4}, out.toByteArray());
        // Three regions are recorded after these three writes.
        assertEquals(3, writer.getMemoryRegions().size());

        ByteArrayOutputStream minimized = new ByteArrayOutputStream();
        BinWriter trimming = new BinWriter(new Region(0x100, 8), minimized, true);
        trimming.data(0x101, new byte[]{7});
        trimming.eof();
        // The fill before the written byte stays, but the fill after it is trimmed, leaving two
        // bytes.
        assertArrayEquals(new byte[]{ff, 7}, minimized.toByteArray());
    }
}
