/*
 * Holds one sprite of a SpriteSheet with its bounding box, and draws or hit-tests it by passing
 * the stored index and a flip mode to the sheet. AnimatedSprite caches one per selected frame
 * through sheet.getFrame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SpriteFrame extends Drawable {
    private final SpriteSheet sheet;
    private final short spriteIndex;
    public final short offsetX;
    public final short offsetY;
    public final short width;
    public final short height;

    SpriteFrame(SpriteSheet sheet, int spriteIndex, int[] bounds) {
        this.sheet = sheet;
        this.spriteIndex = (short) spriteIndex;
        this.offsetX = (short) bounds[0];
        this.offsetY = (short) bounds[1];
        this.width = (short) bounds[2];
        this.height = (short) bounds[3];
    }

    /**
     * A mirrored axis reflects the box about the origin: offset -8 with width 16 gives -8, and
     * offset 0 gives -16.
     */
    public int getOriginX(int flipMode) {
        return (flipMode & 2) == 0 ? this.offsetX : -(this.offsetX + this.width);
    }

    public int getOriginY(int flipMode) {
        return (flipMode & 1) == 0 ? this.offsetY : -(this.offsetY + this.height);
    }

    /**
     * Width and height ignore flipMode, including the axis-swapping bit.
     */
    public int getWidth(int flipMode) {
        return this.width;
    }

    public int getHeight(int flipMode) {
        return this.height;
    }

    public void paintSprite(Graphics g, int x, int y, int flipMode) {
        this.sheet.drawSprite(g, this.spriteIndex, x, y, flipMode);
    }

    /**
     * A negative index is reported by its magnitude.
     */
    public int getAbsIndex() {
        return this.spriteIndex < 0 ? -this.spriteIndex : this.spriteIndex;
    }

    public int hitTest(int flipMode, int[] rect, int instanceIndex) {
        return this.sheet.hitTestSprite(this.spriteIndex, flipMode, rect, instanceIndex);
    }

    public int getKind() {
        return 1;
    }
}
