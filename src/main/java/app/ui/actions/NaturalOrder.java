package app.ui.actions;

/**
 * Natural ordering for library sorting: text compares case-insensitively with runs of digits
 * compared by value ("Track 2" before "Track 10"); null text sorts first. Numbers compare by
 * value.
 */
public class NaturalOrder {

    public static int compare(int x, int y) {
        return Integer.compare(x, y);
    }

    public static int compare(long x, long y) {
        return Long.compare(x, y);
    }

    public static int compare(String x, String y) {
        if (x == y) {
            return 0;
        }
        if (x == null) {
            return -1;
        }
        if (y == null) {
            return 1;
        }
        int i = 0;
        int j = 0;
        int lenX = x.length();
        int lenY = y.length();
        while (i < lenX && j < lenY) {
            char cx = x.charAt(i);
            char cy = y.charAt(j);
            // Digit runs compare as numbers only when both sides reach a digit at the same point;
            // a digit against a letter compares as characters.
            if (Character.isDigit(cx) && Character.isDigit(cy)) {
                // Compare the whole digit runs by value: skip leading zeros, then the longer run
                // is the larger number, then the first differing digit decides.
                int startX = i;
                int startY = j;
                // Leading zeros are skipped, so "007" and "7" tie here and the final compareTo
                // orders them.
                while (startX < lenX && x.charAt(startX) == '0') {
                    startX++;
                }
                while (startY < lenY && y.charAt(startY) == '0') {
                    startY++;
                }
                int endX = startX;
                int endY = startY;
                while (endX < lenX && Character.isDigit(x.charAt(endX))) {
                    endX++;
                }
                while (endY < lenY && Character.isDigit(y.charAt(endY))) {
                    endY++;
                }
                int digitsX = endX - startX;
                int digitsY = endY - startY;
                // Once zeros are skipped, more digits means a larger number: "9" comes before
                // "10".
                if (digitsX != digitsY) {
                    return digitsX < digitsY ? -1 : 1;
                }
                for (int k = 0; k < digitsX; k++) {
                    char dx = x.charAt(startX + k);
                    char dy = y.charAt(startY + k);
                    if (dx != dy) {
                        return dx < dy ? -1 : 1;
                    }
                }
                // The indexes move separately because the runs can differ in length, as with "07"
                // and "7".
                i = endX;
                j = endY;
            } else {
                if (cx != cy) {
                    // Folding through upper and then lower case also matches letters whose upper
                    // forms agree but whose lower forms differ.
                    int diff = Character.compare(Character.toLowerCase(Character.toUpperCase(cx)),
                            Character.toLowerCase(Character.toUpperCase(cy)));
                    if (diff != 0) {
                        return diff;
                    }
                }
                i++;
                j++;
            }
        }
        // A string that is a prefix of the other sorts first: "Track" comes before "Track 1".
        if (i < lenX) {
            return 1;
        }
        if (j < lenY) {
            return -1;
        }
        // Equal ignoring case and leading zeros: fall back to the plain order so the result is
        // consistent with equals.
        return x.compareTo(y);
    }
}
