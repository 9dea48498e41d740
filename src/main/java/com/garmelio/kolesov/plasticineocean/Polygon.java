package com.garmelio.kolesov.plasticineocean;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad centred on x, y, z, side1 wide and side2 high, that every part of the scene
 * draws through. Each vertex carries a_vertex, a_normal, a_color and a_texcoord for the callers'
 * shaders.
 */
public class Polygon {

	// x, y, z, normal x, y, z, r, g, b, a, s, t
	private static final int STRIDE_FLOATS = 12;

	private FloatBuffer mVertices;
	private int mProgram;
	private int mTexture;
	// The program's locations, looked up once at link time rather than on every draw.
	private int mVertexLocation, mNormalLocation, mColorLocation, mTexcoordLocation;
	private int mMvpLocation, mCameraLocation, mLightPositionLocation, mTextureLocation;

	public Polygon(float x, float y, float z, float side1, float side2, float color1, float color2, float color3,
			float ambient1, float ambient2, float ambient3, float ambient4, float transparencyPercent) {
		init(x, y, z, side1, side2, ambient1, ambient2, ambient3, ambient4 * transparencyPercent);
	}

	/**
	 * The short form draws the texture untinted: its vertex colour is white.
	 */
	public Polygon(float x, float y, float z, float side1, float side2, float color1, float color2, float color3,
			float transparencyPercent) {
		ReInit(x, y, z, side1, side2, color1, color2, color3, transparencyPercent);
	}

	public void ReInit(float x, float y, float z, float side1, float side2, float color1, float color2, float color3,
			float transparencyPercent) {
		init(x, y, z, side1, side2, 1f, 1f, 1f, 1f);
	}

	private void init(float x, float y, float z, float side1, float side2, float r, float g, float b, float a) {
		float w = side1 / 2f;
		float h = side2 / 2f;
		// A triangle strip: bottom left, bottom right, top left, top right. Texture t runs down.
		float[] data = {
				x - w, y - h, z, 0, 0, 1, r, g, b, a, 0, 1,
				x + w, y - h, z, 0, 0, 1, r, g, b, a, 1, 1,
				x - w, y + h, z, 0, 0, 1, r, g, b, a, 0, 0,
				x + w, y + h, z, 0, 0, 1, r, g, b, a, 1, 0 };
		mVertices = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mVertices.put(data).position(0);
	}

	public void setTexture(int textureName) {
		mTexture = textureName;
	}

	/**
	 * Compiles and links the callers' GLSL into this quad's program.
	 */
	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, vertexShader);
		GLES20.glAttachShader(mProgram, fragmentShader);
		GLES20.glLinkProgram(mProgram);
		mVertexLocation = GLES20.glGetAttribLocation(mProgram, "a_vertex");
		mNormalLocation = GLES20.glGetAttribLocation(mProgram, "a_normal");
		mColorLocation = GLES20.glGetAttribLocation(mProgram, "a_color");
		mTexcoordLocation = GLES20.glGetAttribLocation(mProgram, "a_texcoord");
		mMvpLocation = GLES20.glGetUniformLocation(mProgram, "u_modelViewProjectionMatrix");
		mCameraLocation = GLES20.glGetUniformLocation(mProgram, "u_camera");
		mLightPositionLocation = GLES20.glGetUniformLocation(mProgram, "u_lightPosition");
		mTextureLocation = GLES20.glGetUniformLocation(mProgram, "u_texture");
	}

	private static int loadShader(int type, String code) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, code);
		GLES20.glCompileShader(shader);
		return shader;
	}

	/**
	 * Turns the quad about z by angle degrees.
	 */
	public void rotate(float angle, float[] modelMatrix) {
		Matrix.rotateM(modelMatrix, 0, angle, 0f, 0f, 1f);
	}

	public void rotateZ(float angle, float[] modelMatrix) {
		rotate(angle, modelMatrix);
	}

	/**
	 * Turns the quad about its vertical axis, so 180 degrees mirrors it left to right: the sprite
	 * then faces the way it moves.
	 */
	public void rotateX(float angle, float[] modelMatrix) {
		Matrix.rotateM(modelMatrix, 0, angle, 0f, 1f, 0f);
	}

	/**
	 * modelView becomes view x model and modelViewProjection becomes projection x modelView.
	 */
	public void draw(GL10 gl, float xCamera, float yCamera, float zCamera,
			float xLightPosition, float yLightPosition, float zLightPosition,
			float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix,
			float[] viewMatrix, float[] modelMatrix) {
		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);

		GLES20.glUseProgram(mProgram);
		attribute(mVertexLocation, 3, 0);
		attribute(mNormalLocation, 3, 3);
		attribute(mColorLocation, 4, 6);
		attribute(mTexcoordLocation, 2, 10);
		GLES20.glUniformMatrix4fv(mMvpLocation, 1, false, modelViewProjectionMatrix, 0);
		GLES20.glUniform3f(mCameraLocation, xCamera, yCamera, zCamera);
		GLES20.glUniform3f(mLightPositionLocation, xLightPosition, yLightPosition, zLightPosition);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
		GLES20.glUniform1i(mTextureLocation, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void attribute(int location, int size, int offset) {
		// An attribute the shader optimised away has no location, and gets no data.
		if (location < 0) return;
		mVertices.position(offset);
		GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, STRIDE_FLOATS * 4, mVertices);
		GLES20.glEnableVertexAttribArray(location);
	}
}
