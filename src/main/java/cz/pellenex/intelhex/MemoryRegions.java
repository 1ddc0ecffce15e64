/*
 * Keeps a list of address ranges and joins ranges that touch end to start. add only joins with the
 * most recently added range, so out-of-order input leaves separate entries until compact sorts the
 * list by Region's ordering and merges every adjacent pair. Ranges that overlap rather than touch
 * are never merged. getFullRangeRegion spans from the first entry to the end of the last, which
 * matches the whole data only after the list is sorted.
 */
package cz.pellenex.intelhex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Collection of memory regions.
 *
 */
public class MemoryRegions {

    private final List<Region> regions;

    public MemoryRegions() {
        regions = new ArrayList<Region>();
    }

    public void add(long addressStart, long length) {
        Region lastRegion;
        if (regions.size() > 0) {
            lastRegion = regions.get(regions.size() - 1);
            // Example: add(0,16) then add(16,16) leave one region of length 32; add(48,8) then
            // starts a new one.
            if (lastRegion.getAddressStart() + lastRegion.getLength() == addressStart) {
                lastRegion.incLength(length);
                return;
            }
        }
        regions.add(new Region(addressStart, length));
    }

    public void compact() {
        Collections.sort(regions);
        Region lastRegion = null;
        // The iterator's remove is used so merged entries can be dropped while walking the list.
        for (Iterator<Region> it = regions.iterator(); it.hasNext();) {
            Region region = it.next();
            if (lastRegion == null) {
                lastRegion = region;
            } else {
                // try to compact
                if (region.getAddressStart() == lastRegion.getAddressStart() + lastRegion.getLength()) {
                    lastRegion.incLength(region.getLength());
                    it.remove();
                } else {
                    lastRegion = region;
                }
            }
        }
    }

    /**
     * Remove all regions from the list
     */
    public void clear() {
        regions.clear();
    }

    public int size() {
        return regions.size();
    }

    public Region get(int idx) {
        return regions.get(idx);
    }
    
    public Region getFullRangeRegion() {
        long startAdr = 0;
        long length = 0;        
        if (!regions.isEmpty()) {            
            startAdr = regions.get(0).getAddressStart();
            Region lastRegion = regions.get(regions.size()-1);
            // Example: regions (0,16) and (48,8) give start 0 and length 56, gap included. An
            // empty list gives start 0 and length 0.
            length = lastRegion.getAddressStart() + lastRegion.getLength() - startAdr;            
        }
        return new Region(startAdr, length);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Region r : regions) {
            sb.append(r).append("\r\n");
        }
        return sb.toString();
    }
}
