/*
 * Plays a frame of a SpriteSheet as a timed sequence of steps, moving its own x and y by the
 * offsets each step stores. selectFrame unpacks the frame's step count, step-data offset and
 * repeat count from the sheet's frame table, and setStep jumps to one step. advance spends elapsed
 * time across step durations, picks the step to show by priority, may interpolate towards the next
 * step, and adds the change in offset to the position, mirrored or axis-swapped by the flip bits.
 * paint draws the shown step and resets the priority, so the priority rule covers the steps passed
 * since the last paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class AnimatedSprite extends Drawable {
    private SpriteSheet sheet;
    private SpriteFrame frameInfo;
    /**
     * -1 until selectFrame stores an index.
     */
    private short frameIndex = -1;
    private char frameLength;
    private char dataOffset;
    /**
     * Time already spent in the current step, carried between advance calls and zeroed by setStep.
     */
    private char fraction;

    /**
     * step is the step the elapsed time has reached; currentStep is the step drawn, which can lag
     * behind when a higher-priority step was passed.
     */
    private short step;
    private short currentStep;
    /**
     * Offset treated as already added to x and y; advance moves the sprite by the difference
     * between the new offset and this.
     */
    private short accumX;
    private short accumY;
    /**
     * Remaining loops: negative plays forever, positive counts down at each wrap, zero means
     * stopped.
     */
    private byte repeats;
    /**
     * Highest step priority passed since the last paint, taken from bits 6..7 of the step flags.
     */
    private byte priority;

    /**
     * Bit 1 mirrors horizontal motion, bit 0 vertical, and bit 2 swaps the axes; the sheet also
     * receives them when drawing.
     */
    public byte flip;
    public byte layer = -1;

    public short x;
    public short y;
    public short prevX;
    public short prevY;

    /**
     * Returns 0 without asking the sheet when the frame has no steps; otherwise the shown step's
     * sprite is tested.
     */
    public int hitTest(int flipMode, int[] rect, int instanceIndex) {
        int result = 0;
        if (this.frameLength > 0) {
            result = this.sheet.hitTestSprite(getSpriteIndex(), flipMode, rect, instanceIndex);
        }

        return result;
    }

    public int hitTestFrame(int[] rect) {
        return this.hitTest(this.flip, rect, -1);
    }

    public int hitTestAt(int[] rect, int instanceIndex) {
        return this.hitTest(this.flip, rect, instanceIndex);
    }

    public void selectFrame(int index) {
        this.frameIndex = (short) index;
        // Cleared so getFrameInfo fetches the new frame's data on next use.
        this.frameInfo = null;
        // packed entry: low 10 bits length, bits 10..15 repeat count (signed), high 16 bits data offset
        int packed = this.sheet.frameTable[index];
        this.frameLength = (char) (packed & 0x3FF);
        this.dataOffset = (char) (packed >>> 16);
        // Shifting left 16 then arithmetically right 26 sign-extends the 6-bit field, so an
        // all-ones field gives -1 and the frame loops forever.
        this.repeats = (byte) (packed << 16 >> 26);
        // Zeroing the accumulators after setStep makes the first advance add step 0's own offset
        // to x and y, which setStep alone would treat as already applied.
        this.setStep(0);
        accumX = 0;
        accumY = 0;
    }

    public int getFrame() {
        return this.frameIndex;
    }

    /**
     * Jumps to a step without moving the sprite: the step's offset becomes the accumulator, so the
     * next advance moves only by the change from here. newStep must lie in 0..frameLength-1 for
     * the reads to stay inside this frame.
     */
    public void setStep(int newStep) {
        // packed step entry: signed 12-bit x at bits 10..21, signed 10-bit y at bits 2..11
        int stepInfo = this.sheet.stepData[this.dataOffset + newStep];
        // <<10>>22 sign-extends bits 12..21 and <<20>>22 sign-extends bits 2..11, each a signed
        // 10-bit value.
        int stepX = stepInfo << 10 >> 22;
        int stepY = stepInfo << 20 >> 22;
        this.fraction = 0;
        this.accumX = (short) stepX;
        this.accumY = (short) stepY;
        this.step = (short) newStep;
        this.currentStep = step;
        this.priority = (byte) (this.sheet.stepFlags[this.dataOffset + this.currentStep] >> 6 & 3);
    }

    public int getStep() {
        return this.step;
    }

    public int getRepeats() {
        return this.repeats < 0 ? -1 : this.repeats;
    }

    /**
     * Returns true while the animation is still running; a stopped sprite only copies its position
     * into prevX and prevY, and a frame with no steps changes nothing.
     */
    public boolean advance(int elapsed) {
        if (repeats == 0) {
            this.prevX = this.x;
            this.prevY = this.y;
            return false;
        } else if (this.frameLength == 0) {
            return false;
        } else {
            // This local shadows the field; it holds the time left over after whole steps are
            // consumed and is stored back below.
            int fraction = elapsed + this.fraction;
            short prevStep = this.step;

            char stepDuration;
            // A step's duration is stepDurations indexed by the low 6 bits of its flags; each pass
            // finishes one step.
            while (fraction >= (stepDuration = this.sheet.stepDurations[this.sheet.stepFlags[this.dataOffset + this.step] & 63])) {
                fraction -= stepDuration;
                if (++this.step == this.frameLength) {
                    // A positive count is spent at each wrap; when it reaches zero the sprite
                    // stays on the last step and advance returns false from then on.
                    if (this.repeats > 0 && --this.repeats == 0) {
                        fraction = stepDuration;
                        --this.step;
                        break;
                    }

                    this.step = 0;
                    // Subtracting the last step's offset rebases the accumulator so the next loop
                    // continues from where this one ended. Example: accumX 20 at a last offset of
                    // 20 becomes 0, and a step 0 offset of 0 then moves the sprite by 0.
                    int lastStepInfo = this.sheet.stepData[this.dataOffset + (this.frameLength - 1)];
                    this.accumX -= lastStepInfo << 10 >> 22;
                    this.accumY -= lastStepInfo << 20 >> 22;
                }

                // A passed step whose priority is at least the current one becomes the shown step;
                // priority 3 also stops the loop so that step is never skipped, leaving the spare
                // time in fraction for the next call.
                int stepPriority = this.sheet.stepFlags[this.dataOffset + this.step] >> 6 & 3;
                if (this.priority <= stepPriority) {
                    this.priority = (byte) stepPriority;
                    prevStep = this.step;
                    if (stepPriority == 3) {
                        break;
                    }
                }
            }

            int currentStepInfo = this.sheet.stepData[this.dataOffset + this.step];
            int currentX = currentStepInfo << 10 >> 22;
            int currentY = currentStepInfo << 20 >> 22;
            // Interpolation runs only when the step's low two bits are set, the animation is
            // running, and this is not the last step of the final repeat.
            if ((currentStepInfo & 3) > 0 && this.repeats != 0 && (this.step + 1 != this.frameLength || this.repeats != 1)) {
                int baseX;
                int baseY;
                int nextStep;
                // From the last step the target is step 0 of the next loop, measured from the
                // current offset because the accumulator is rebased at the wrap.
                if (this.step + 1 == this.frameLength) {
                    baseX = currentX;
                    baseY = currentY;
                    nextStep = 0;
                } else {
                    baseX = 0;
                    baseY = 0;
                    nextStep = this.step + 1;
                }

                int nextStepInfo = this.sheet.stepData[this.dataOffset + nextStep];
                int nextX = baseX + (nextStepInfo << 10 >> 22);
                int nextY = baseY + (nextStepInfo << 20 >> 22);
                // interpolate towards the next step in 12-bit fixed point
                int progress = (fraction << 12) / stepDuration;
                currentX += (nextX - currentX) * progress >> 12;
                currentY += (nextY - currentY) * progress >> 12;
            }

            // Motion is the change in offset since the last call, so x and y accumulate movement
            // instead of being set from the table.
            int deltaX = currentX - this.accumX;
            int deltaY = currentY - this.accumY;
            this.fraction = (char) fraction;
            this.accumX = (short) currentX;
            this.accumY = (short) currentY;
            this.currentStep = (short) prevStep;
            this.prevX = this.x;
            this.prevY = this.y;
            if (this.flip == 0) {
                this.x += deltaX;
                this.y += deltaY;
            } else if ((this.flip & 4) == 0) {
                this.x += (this.flip & 2) == 0 ? deltaX : -deltaX;
                this.y += (this.flip & 1) == 0 ? deltaY : -deltaY;
            } else {
                this.x += (this.flip & 1) == 0 ? deltaY : -deltaY;
                this.y += (this.flip & 2) == 0 ? deltaX : -deltaX;
            }

            return this.repeats != 0;
        }
    }

    public void paint(Graphics g) {
        if (this.sheet != null && this.frameLength != 0) {
            // Bits 22..31 of the step entry, read unsigned, hold the sprite index.
            int spriteIndex = this.sheet.stepData[this.dataOffset + this.currentStep] >>> 22;
            this.sheet.drawSprite(g, spriteIndex, this.x, this.y, this.flip);
            // Resetting after drawing lets any step become the shown one in the next advance.
            this.priority = 0;
        }

    }

    /**
     * Draws at a temporary offset and flip, then restores x, y and flip; flip bits combine by XOR,
     * so flipping an already mirrored sprite unmirrors it.
     */
    public void paintSprite(Graphics g, int offsetX, int offsetY, int flipMode) {
        this.x += offsetX;
        this.y += offsetY;
        this.flip = (byte) (this.flip ^ flipMode);
        this.paint(g);
        this.x -= offsetX;
        this.y -= offsetY;
        this.flip = (byte) (this.flip ^ flipMode);
    }

    /**
     * The frame is looked up on first use after selectFrame and cached.
     */
    public SpriteFrame getFrameInfo() {
        if (this.frameInfo == null) {
            this.frameInfo = this.sheet.getFrame(this.frameIndex);
        }

        return this.frameInfo;
    }

    public int getOriginX(int flipMode) {
        return this.getFrameInfo().getOriginX(flipMode);
    }

    public int getOriginY(int flipMode) {
        return this.getFrameInfo().getOriginY(flipMode);
    }

    public int getWidth(int flipMode) {
        return this.getFrameInfo().getWidth(flipMode);
    }

    public int getHeight(int flipMode) {
        return this.getFrameInfo().getHeight(flipMode);
    }

    public int getSpriteIndex() {
        return this.sheet.stepData[this.dataOffset + this.currentStep] >>> 22;
    }

    public int getX() {
        return this.x;
    }

    public void setX(int value) {
        // Values outside the short range wrap.
        this.x = (short) value;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int value) {
        this.y = (short) value;
    }

    public void setSheet(SpriteSheet sheet) {
        this.sheet = sheet;
    }

    public int getKind() {
        return 2;
    }
}
