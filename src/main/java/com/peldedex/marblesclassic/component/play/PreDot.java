/*
 * Renders a small textured marker that follows a Box2D body and records whether a touch lands near
 * it. The body is not created here: the caller assigns b2Body, then update copies its position
 * from meters to pixels. draw places the texture at that pixel position through the renderer's
 * shared matrices and shader handles, and onTouchEvent tests touches against the same position.
 * destroyB2Body and destroy release the physics body and the GL buffers.
 */
package com.peldedex.marblesclassic.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.OpenGLUtils;
import com.peldedex.marblesclassic.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

public class PreDot {

    private static final String TAG = "PreDot";
    private World box2Dworld;
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    private GL2GameSurfaceRenderer renderer;
    public PointF position;
    public Body b2Body;
    private float angleDegree;
    private boolean isTouched = false;
    public float alpha = 1.0f;
    private int counter = 70;
    private boolean isSoundOn = false;

    public PreDot(GL2GameSurfaceRenderer renderer) {
        Log.d(TAG, "PreDot created");
        this.renderer = renderer;
        position = new PointF();
        // Vertex data is interleaved, five floats per vertex, and is built from the corner values
        // -8 and 8; draw relies on that layout.
        vertexBuffer = OpenGLUtils.createVertexBuffer(-8,-8,8,8);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }

    /**
     * Must run after b2Body is assigned and before draw or onTouchEvent, since both read the pixel
     * position written here.
     */
    public void update() {
        // convert from Box2D meters to pixels (30 px per meter)
        Vec2 pos = b2Body.getPosition();
        position.x = pos.x * 30f;
        position.y = pos.y * 30f;
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glUniform1f(renderer.iAlpha, alpha);
        vertexBuffer.position(0);
        // The stride of 5 * 4 = 20 bytes steps from one vertex to the next; moving the buffer to
        // index 3 before the second pointer makes texture coordinates start after the three
        // position floats.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1f);
        Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1);
        // Together the two multiplies leave projection × view × model in renderer.m_fVPMatrix,
        // which is then uploaded as the single matrix uniform.
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.PRE_DOT]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    public boolean getIsTouched() {
        return isTouched;
    }

    public void onTouchEvent(PointF point) {
        // The hit box is 64 px square around position with strict bounds: at position (100, 200) a
        // touch at x 131 counts and x 132 does not. Nothing in this class clears isTouched once
        // set.
        if (point.x > position.x - 32 && point.x < position.x + 32 && point.y > position.y - 32 && point.y < position.y + 32) {
            isTouched = true;
            Log.d(TAG, "touched");
        }
    }

    public void destroyB2Body(World box2Dworld) {
        // The null check and reset make a second call do nothing.
        if (b2Body != null) {
            box2Dworld.destroyBody(b2Body);
            b2Body = null;
        }
    }

    public void destroy() {
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
