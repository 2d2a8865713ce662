package cn.com.qualezo.sdk.base.types;

/** A creative size the slot takes. */
public class AdSpec {

    private final int width;
    private final int height;

    public AdSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
