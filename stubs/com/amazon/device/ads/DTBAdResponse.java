// Replaces Amazon Publisher Services' DTBAdResponse.
// Plain stand-in: a bid (none is ever made here: every request answers NO_FILL). Fields: a bid id,
// b is video, c_4 host, d default targeting, e the bid slots of each size.
package com.amazon.device.ads;

import c.b.b.a.i2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTBAdResponse {
    public String a;
    public boolean b;
    public String c_4;
    public final Map<String, List<String>> d = new HashMap<>();
    public final Map<DTBAdSize, List<i2>> e = new HashMap<>();
    private final List<DTBAdSize> sizes = new ArrayList<>();

    /** The sizes that got a bid. */
    public List<DTBAdSize> getDTBAds() {
        // Always empty in this stub.
        return sizes;
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        return d;
    }
}
