/*
 * Owns two UnderSeaObject instances, a castle and a ship, and draws one of them per frame
 * according to the background number. onSurfaceCreated builds the GLSL sources, loads one texture
 * for each object and attaches the texture and shaders. draw stamps the chosen object with a time
 * value and forwards all camera, light and matrix arguments to it. setScreenOffset keeps the
 * horizontal offset of both objects in step, including the one not drawn.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class UnderSeaObjects {

    private UnderSeaObject mCastle;
    private UnderSeaObject mShip;
    /**
     * These fields are static, so the shader sources are shared by every instance and rewritten on
     * each onSurfaceCreated.
     */
    private static String vertexShaderCode;
    private static String fragmentShaderCode;

    public UnderSeaObjects(boolean xlarge) {

        float speed;
        float k = 1f;
        speed=0.02f;


        // Background number 1 puts the castle at y -1.65 and 0 puts the ship at y -1.5; both get
        // speed mode 0.02.
        mCastle = new UnderSeaObject(speed, k,1);
        mShip = new UnderSeaObject(speed, k,0);
    }

    public void onSurfaceCreated(GL10 gl, Resources res) {
        // The vertex stage passes position, normal, color and texture coordinate through as
        // varyings and projects the vertex with the model-view-projection matrix.
        vertexShaderCode =
                "uniform mat4 u_modelViewProjectionMatrix;" +
                        "attribute vec3 a_vertex;" +
                        "attribute vec3 a_normal;" +
                        "attribute vec4 a_color;" +
                        "attribute vec2 a_texcoord;" +
                        "varying vec3 v_vertex;" +
                        "varying vec3 v_normal;" +
                        "varying vec4 v_color;" +
                        "varying vec2 v_texcoord;" +
                        "void main() {" +
                        "v_vertex=a_vertex;" +
                        "vec3 n_normal=normalize(a_normal);" +
                        "v_normal=n_normal;" +
                        "v_color=a_color;" +
                        "v_texcoord=a_texcoord;" +
                        "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
                        "}";

        // The final color is a fixed tint (0.55, 0.55, 0.6, 1) times the vertex color times the
        // texture sample.
        fragmentShaderCode =
                "precision mediump float;" +
                        "uniform sampler2D u_texture; \n" +
                        "uniform vec3 u_camera;" +
                        "uniform vec3 u_lightPosition;" +
                        "varying vec3 v_vertex;" +
                        "varying vec3 v_normal;" +
                        "varying vec4 v_color;" +
                        "varying vec2 v_texcoord;" +
                        "void main() {" +
                        "vec3 n_normal=normalize(v_normal);" +
                        "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
                        "vec3 lookvector = normalize(u_camera - v_vertex);" +
                        "float ambient=0.2;" +
                        "float k_diffuse=0.8;" +
                        "float k_specular=0.4;" +
                        "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);" +
                        "vec3 reflectvector = reflect(-lightvector, n_normal);" +
                        "float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );" +
                        "vec4 one=vec4(0.55,0.55,0.6,1);" +
                        "gl_FragColor =  one * v_color * texture2D(u_texture, v_texcoord);" +
                        "}";

        // Each texture is loaded with the GL handle passed to this callback, and its name goes to
        // the matching object together with the shared shader pair.
        Texture texture_castle = new Texture(gl, res,R.drawable.zamok,true);
        Texture texture_ship = new Texture(gl, res,R.drawable.korabl,true);

        mCastle.setShader(texture_castle.getName(),vertexShaderCode,fragmentShaderCode);
        mShip.setShader(texture_ship.getName(),vertexShaderCode,fragmentShaderCode);
    }

    public void draw(GL10 gl, float xCamera, float yCamera, float zCamera,
                     float xLightPosition, float yLightPosition, float zLightPosition,
                     float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix,
                     float[] viewMatrix, float[] modelMatrix, int backGroundNumber) {

        // elapsedRealtime modulo 10000 keeps the value within a 10-second cycle, from 0 to 9999
        // ms.
        long timeInit= SystemClock.elapsedRealtime()%10000L;

        // Only 1 and 0 draw anything, so any other background number draws neither object. Each
        // object's draw overwrites the shared modelMatrix array from identity.
        if (backGroundNumber==1) {
            mCastle.SetTime(timeInit);
            mCastle.draw(gl, xCamera, yCamera, zCamera,
                    xLightPosition, yLightPosition, zLightPosition,
                    modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
        }

        if (backGroundNumber==0) {
            mShip.SetTime(timeInit);
            mShip.draw(gl, xCamera, yCamera, zCamera,
                    xLightPosition, yLightPosition, zLightPosition,
                    modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
        }
    }


    public void SurfaceChanged(GL10 gl, boolean xlarge, Resources res) {
    }

    public void RotateZ(int angle, float[] modelMatrix){
    }

    public void setScreenOffset(float camDevOffset) {
        // Both objects are updated even though only one is drawn, so switching the background
        // keeps the current offset.
        mCastle.setScreenOffset(camDevOffset);
        mShip.setScreenOffset(camDevOffset);
    }
}
