/*
 * A sprite that always shows one fixed frame of its SpriteData, keeping that frame's box as shorts
 * and handing drawing and hit tests to the data with that frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StaticSprite extends Sprite
{
    private final short frame;
    private final short left;
    private final short top;
    private final short width;
    private final short height;
    private final SpriteData data;
    
    /**
     * bb holds left, top, width and height in that order; each is cast to short, so values outside
     * the short range wrap.
     */
    StaticSprite(final SpriteData data, final int frame, final int[] bb) {
        this.data = data;
        this.frame = (short)frame;
        this.left = (short)bb[0];
        this.top = (short)bb[1];
        this.width = (short)bb[2];
        this.height = (short)bb[3];
    }
    
    public int getType() {
        return 1;
    }
    
    /**
     * Flag bit 0x2 mirrors the box horizontally: left -3 with width 10 becomes -(-3 + 10) = -7.
     */
    public int getLeft(final int flags) {
        if ((flags & 0x2) == 0x0) {
            return this.left;
        }
        return -(this.left + this.width);
    }
    
    /**
     * Flag bit 0x1 mirrors vertically the same way; width and height are unaffected by either
     * flag.
     */
    public int getTop(final int flags) {
        if ((flags & 0x1) == 0x0) {
            return this.top;
        }
        return -(this.top + this.height);
    }
    
    public int getWidth(final int flags) {
        return this.width;
    }
    
    public int getHeight(final int flags) {
        return this.height;
    }
    
    public void paintAt(final Graphics g, final int trX, final int trY, final int trans) {
        this.data.paintFrame(g, this.frame, trX, trY, trans);
    }
    
    public int getFrameIndex() {
        return this.frame;
    }
    
    public int hitTest(final int trans, final int[] rect, final int mask) {
        return this.data.hitTest(this.frame, trans, rect, mask);
    }
}
