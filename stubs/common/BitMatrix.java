// Stand-in for the app's repackaged copy of zxing's BitMatrix: a width x height grid of bits.
package common;

import java.util.BitSet;

public final class BitMatrix {
    public final int width;
    public final int height;
    private final BitSet bits;

    public BitMatrix(int width, int height) {
        this.width = width;
        this.height = height;
        this.bits = new BitSet(width * height);
    }

    public boolean get(int x, int y) {
        return bits.get(y * width + x);
    }

    void set(int x, int y) {
        bits.set(y * width + x);
    }
}
