package com.peldedex.marblesclassic;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader, texture and quad helpers shared by every drawn component.
 */
public class OpenGLUtils {
	private static final String TAG = "OpenGLUtils";

	/**
	 * Compiles both shaders and links them into a program; failures are logged.
	 */
	public static int LoadProgram(String vertexSource, String fragmentSource) {
		int program = GLES20.glCreateProgram();
		// A shader that failed to compile is still attached, so the link step fails as well and
		// logs its own message.
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
		GLES20.glLinkProgram(program);
		int[] linked = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
		if (linked[0] == 0)
			Log.e(TAG, "program link failed: " + GLES20.glGetProgramInfoLog(program));
		// The program name is returned even when linking failed; the caller gets no error value.
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0)
			Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
		return shader;
	}

	/**
	 * Uploads the bitmap into a new texture and returns its name; the bitmap is recycled when
	 * toRecycle is true.
	 */
	public static int LoadTexture(Bitmap bitmap, boolean toRecycle) {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// CLAMP_TO_EDGE with non-mipmap filters lets bitmaps whose sides are not powers of two
		// load under GLES 2.0.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// Fills whichever texture is bound to GL_TEXTURE_2D, so it must follow the bind above.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// The pixels are already on the GPU, so drawing does not need the bitmap after this point.
		if (toRecycle)
			bitmap.recycle();
		return textures[0];
	}

	/**
	 * Quad spanning x1..x2 by y1..y2 as x, y, z, u, v per corner, with the coordinates negated as
	 * the components' translations expect: (0, 0, 128, 128) is PopupStar's quad.
	 */
	public static FloatBuffer createVertexBuffer(float x1, float y1, float x2, float y2) {
		// Five floats per corner, a 20-byte stride. (0, 0, 128, 128) gives x, y corners (-128, 0),
		// (-128, -128), (0, -128) and (0, 0), with u, v (1, 0), (1, 1), (0, 1) and (0, 0).
		float vertices[] = {
				-x2, -y1, 0f, 1.0f, 0f,
				-x2, -y2, 0f, 1.0f, 1.0f,
				-x1, -y2, 0f, 0f, 1.0f,
				-x1, -y1, 0f, 0f, 0f
		};
		// 4 bytes per float, in a direct buffer in native order so GL can read it.
		FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertices).position(0);
		return vertexBuffer;
	}

	/**
	 * Indices of the two triangles that cover a quad.
	 */
	public static ShortBuffer createDrawListBuffer() {
		// Triangles 0-1-2 and 0-2-3 share the diagonal 0-2. Each short takes 2 bytes.
		short indices[] = {0, 1, 2, 0, 2, 3};
		ShortBuffer drawListBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		drawListBuffer.put(indices).position(0);
		return drawListBuffer;
	}
}
