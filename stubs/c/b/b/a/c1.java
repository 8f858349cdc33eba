// Replaces Amazon Publisher Services' DTBAdResponse under its minified name c.b.b.a.c1.
// Plain stand-in: a bid (none is ever made here: every request answers NO_FILL). Fields: a bid id,
// b is video, c_4 host, d default targeting, e the bid slots of each size.
package c.b.b.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c1 {
    public String a;
    public boolean b;
    public String c_4;
    public final Map<String, List<String>> d = new HashMap<>();
    public final Map<d1, List<i2>> e = new HashMap<>();
    private final List<d1> sizes = new ArrayList<>();

    /** getDTBAds: the sizes that got a bid. */
    public List<d1> a() {
        return sizes;
    }

    /** getDefaultDisplayAdsRequestCustomParams */
    public Map<String, List<String>> b() {
        return d;
    }
}
