/*
 * Draws a non-negative integer as a row of digit textures, using one shared quad.
 * arrangeDrawTextureList maps each decimal digit of value to textureIDs[digit] and computes the
 * unscaled width. calculateDrawPosition turns the anchor (x, y) and the alignment into the
 * top-left drawX/drawY. draw then places each digit one scaled graphicWidth to the right of the
 * last. Changing x, y, scale (through its setter) or value recomputes the position, and
 * getDataBundle and the Bundle constructor carry value under the key "value".
 */
package com.peldedex.marblesclassic.utils;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DecoratedNumberView {

    private static final String TAG = "DecoratedNumber";
    /**
     * hAlign is meant to take LEFT, RIGHT or CENTER, and vAlign TOP, BOTTOM or CENTER. Any other
     * value matches no case, so drawX or drawY keeps its old value (0 at first).
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;
    public static final int ALIGN_CENTER = 5;
    private ShortBuffer drawListBuffer;
    private FloatBuffer vertexBuffer;
    private int graphicWidth;
    private int graphicHeight;
    private float x = 0, y = 0;
    /**
     * Public, but assigning scale directly skips calculateDrawPosition; use setScale when
     * alignment depends on it.
     */
    public float scale = 1f;
    public float alpha = 1f;
    /**
     * Indexed by digit, so it needs at least ten entries, with index 0 holding the image for 0.
     */
    private int[] textureIDs;
    private int[] textureDrawIDs;
    private int hAlign = ALIGN_LEFT;
    private int vAlign = ALIGN_TOP;
    private int value = 0;
    /**
     * Unscaled total width (digit count × graphicWidth); scale is applied in
     * calculateDrawPosition.
     */
    private float width = 0;
    private float drawX = 0;
    private float drawY = 0;

    public DecoratedNumberView(GL2GameSurfaceRenderer renderer, float x, float y, int value,
                               int[] ids, int vertexWidth, int vertexHeight, int graphicWidth, int graphicHeight,
                               int hAlign, int vAlign) {
        // value must be set before init, because init builds the digit list from it.
        this.value = value;
        init(renderer, x, y, ids, vertexWidth, vertexHeight, graphicWidth, graphicHeight, hAlign, vAlign);
    }

    public DecoratedNumberView(GL2GameSurfaceRenderer renderer, float x, float y, Bundle data,
                               int[] ids, int vertexWidth, int vertexHeight, int graphicWidth, int graphicHeight,
                               int hAlign, int vAlign) {
        // Expects a Bundle made by getDataBundle; the digits come only from its "value" entry.
        value = data.getInt("value");
        init(renderer, x, y, ids, vertexWidth, vertexHeight, graphicWidth, graphicHeight, hAlign, vAlign);
    }

    public void init(GL2GameSurfaceRenderer renderer, float x, float y, int[] ids, int vertexWidth, int vertexHeight, int graphicWidth, int graphicHeight,
                     int hAlign, int vAlign) {
        this.x = x;
        this.y = y;
        this.graphicWidth = graphicWidth;
        this.graphicHeight = graphicHeight;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        this.textureIDs = ids;

        // A single quad holds every digit; draw moves it for each one. The quad's vertex size can
        // differ from graphicWidth, which only sets the spacing.
        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, vertexHeight, vertexWidth);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        arrangeDrawTextureList();

    }

    // gets a bundle with all the inforamtion of this view to be used to save
    // state
    public Bundle getDataBundle() {
        Bundle data = new Bundle();
        data.putInt("value", value);

        return data;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
        calculateDrawPosition();
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
        calculateDrawPosition();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        calculateDrawPosition();
    }

    public void setValue(int value) {
        // Rebuilds only on change, so calling this every frame with the same value allocates
        // nothing.
        if (this.value != value) {
            this.value = value;
            arrangeDrawTextureList();
        }
    }

    private void arrangeDrawTextureList() {
        // The digit count comes from the decimal string, so 0 gives one digit and 305 gives three.
        // For 305 the loop asks for n = 3, 2, 1 and gets 3, 0, 5, most significant first.
        int digitCount = String.valueOf(value).length();
        textureDrawIDs = new int[digitCount];
        int digitTextureId;
        for (int i = 0; i < digitCount; i++) {
            digitTextureId = getNthDigit(value, 10, digitCount - i);
            textureDrawIDs[i] = textureIDs[digitTextureId];
        }

        // Example: 3 digits with graphicWidth 30 gives width 90.
        width = digitCount * graphicWidth;
        calculateDrawPosition();
    }

    private void calculateDrawPosition() {
        // Example: CENTER with x = 200, width 90 and scale 2 gives drawX = 200 − 90 = 110; RIGHT
        // would give 200 − 180 = 20.
        switch (hAlign) {
            case ALIGN_CENTER:
                drawX = x - ((width * scale) / 2);
                break;
            case ALIGN_LEFT:
                drawX = x;
                break;
            case ALIGN_RIGHT:
                drawX = x - (width * scale);
                break;
        }

        switch (vAlign) {
            case ALIGN_CENTER:
                drawY = y - ((graphicHeight * scale) / 2);
                break;
            case ALIGN_TOP:
                drawY = y;
                break;
            case ALIGN_BOTTOM:
                drawY = y - (graphicHeight * scale);
                break;
        }
    }

    // digit at position n (1 = least significant) of rawNum in the given base
    private int getNthDigit(int rawNum, int base, int n) {
        // Math.pow works in doubles, so there is no integer overflow in the power; the cast drops
        // the fraction, so 305 / 10 % 10 gives 0.
        return (int) (rawNum / Math.pow(base, n - 1) % base);
    }

    public void draw(GL2GameSurfaceRenderer renderer) {

        // One alpha for every digit of this number; the screens set it back to 1 in their own
        // draw.
        GLES20.glUniform1f(renderer.iAlpha, alpha);

        for (int i = 0; i < textureDrawIDs.length; i++) {

            // Vertices are interleaved as 5 floats (20 bytes): 3 position floats, then 2 texture
            // coordinates starting at float 3.
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

            vertexBuffer.position(3);
            GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

            Matrix.setIdentityM(renderer.m_fIdentity, 0);
            // Digit i is shifted by graphicWidth·i·scale; with drawX 110, graphicWidth 30, scale
            // 2, digit 1 sits at 170. The offset carries the scale itself because the scaling
            // below acts only on the quad's vertices.
            Matrix.translateM(renderer.m_fIdentity, 0, -(drawX + graphicWidth * i * scale), -drawY, 1);
            // Builds projection × view × translation, then scales on the right, so vertices are
            // scaled before the translation is applied. The z factor of 0 flattens depth.
            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
            Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);
            GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

            // The sampler reads unit 0, which matches glActiveTexture(GL_TEXTURE0) set by the
            // screens before drawing.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureDrawIDs[i]);
            GLES20.glUniform1i(renderer.iTexLoc, 0);
            // now we actually will draw, so draw list buffer is used

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        }

    }

    /**
     * Drops the buffers and digit list, so draw must not be called after this.
     */
    public void destroy(){
        textureDrawIDs = null;
        vertexBuffer = null;
        drawListBuffer = null;
    }

}
