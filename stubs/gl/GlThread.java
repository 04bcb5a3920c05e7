/*
 * Unlike GLSurfaceView, no thread of its own runs, and onSurfaceCreated gets a null EGLConfig.
 */
package gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for GLSurfaceView's GL thread, which never gets a surface without a display: it hands
 * a renderer the stand-in GL and a surface of the given size, then draws frames when asked, on the
 * caller's thread.
 */
public class GlThread
{
	public final GL10 gl = StandInGl.create();
	private final GLSurfaceView.Renderer renderer;

	public GlThread(GLSurfaceView.Renderer renderer, int width, int height)
	{
		this.renderer = renderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
	}

	public void drawFrames(int count)
	{
		for (int i = 0; i < count; i++)
		{
			renderer.onDrawFrame(gl);
		}
	}
}
