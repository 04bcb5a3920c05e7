/*
 * Draws textured, optionally clipped, quads with fixed-function OpenGL ES 1.x through one shared
 * GL handle and two reusable client-side arrays. renderFrame drives each frame: it clears the
 * screen, sets an orthographic projection, enables blending and texture arrays, pushes the default
 * transform and asks the engine scene to render. Scene nodes come back through drawNode, which
 * pushes each node's transform, recurses into its children and pops again, so every applyTransform
 * is matched by a popMatrix. All draws write their corners into the same two buffers before
 * issuing a four-vertex triangle strip.
 */
package com.raltaria;

import com.engine.Engine;
import com.engine.GlProvider;
import com.engine.Vector2;
import com.core.resource.Resource;
import com.core.resource.ResourceManager;
import com.d.Rect;
import com.d.RectMath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Objects;

import javax.microedition.khronos.opengles.GL10;

public class SpriteRenderer {

    /**
     * Cached GL interface; null until renderFrame fetches it, so every other method here needs
     * renderFrame to have run first.
     */
    private static GL10 gl = null;

    /**
     * 32 bytes hold 8 floats, the x,y of four corners; overwritten by every quad draw.
     */
    private static FloatBuffer vertexBuffer = ByteBuffer
            .allocateDirect(32)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    private static FloatBuffer texCoordBuffer = ByteBuffer
            .allocateDirect(32)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    /**
     * Pushed as the outermost transform of every frame in renderFrame.
     */
    private static Transform defaultTransform = new Transform(0, -1, 1.5f, 1.5f, 0, 1);

    /**
     * Nulling the fields makes the next renderFrame fetch a new GL handle and reallocate both
     * buffers.
     */
    public static void release() {

        vertexBuffer = null;
        texCoordBuffer = null;
        gl = null;
    }

    private static void setupViewport(int width, int height) {

        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // Half the view is 240 units tall and the half-width keeps the screen's aspect, e.g.
        // 800x480 gives w = 400, so x spans -400..400 and y spans -240..240.
        float w = width * 240.0F / height;

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(-w, w, -240, 240, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * Only entry point that restores gl and the buffers after release; drawing methods called
     * outside it use whatever gl holds.
     */
    public static void renderFrame(int width, int height) {

        if (gl == null)
            gl = GlProvider.getGl();

        if (vertexBuffer == null)
            vertexBuffer = ByteBuffer
                    .allocateDirect(32)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();

        if (texCoordBuffer == null)
            texCoordBuffer = ByteBuffer
                    .allocateDirect(32)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();

        setupViewport(width, height);
        setupRenderState();
        applyTransform(defaultTransform);

        Engine.getInstance().scene.render();

        // Balances the push made by applyTransform(defaultTransform) above.
        popMatrix();
        endFrame();
    }

    public static void setupRenderState() {

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glColor4f(1, 1, 1, 1);
    }

    public static void endFrame() {
    }

    /**
     * Draws a node subtree; the node's transform stays on the stack while its children draw, so
     * children inherit it, and popMatrix undoes it afterwards.
     */
    public static void drawNode(PoseState node) {

        applyTransform(node.transform);

        for (PoseState n : (Iterable<PoseState>) node.children)
            drawNode(n);

        if (node.resource != null) {

            // A non-null resource name is loaded through ResourceManager; if that yields null
            // nothing more happens for this node.
            Resource model = ResourceManager.load(node.resource);

            if (model != null)
                model.reset();
        }

        popMatrix();
    }

    public static void pushMatrix() {

        gl.glPushMatrix();
    }

    /**
     * Pushes first so popMatrix can undo exactly this transform; in GL order the vertices are
     * scaled, then rotated about z, then translated.
     */
    public static void applyTransform(Transform transform) {

        pushMatrix();

        gl.glTranslatef(transform.x, transform.y, 0);
        gl.glRotatef(transform.rotation, 0, 0, 1);
        gl.glScalef(transform.scaleX, transform.scaleY, 1);
        // Alpha goes into the current color, which the matrix stack does not save; it stays in
        // effect until the next applyTransform or popMatrix.
        gl.glColor4f(1, 1, 1, transform.alpha);
    }

    public static void translate(float x, float y) {

        gl.glTranslatef(x, y, 0);
    }

    public static void scale(float x, float y) {

        gl.glScalef(x, y, 1);
    }

    /**
     * Also resets the color to opaque white, so after a nested node pops, its parent's alpha is no
     * longer applied.
     */
    public static void popMatrix() {

        gl.glPopMatrix();
        gl.glColor4f(1, 1, 1, 1);
    }

    public static void drawBox(AnimationRef box) {

        drawTexturedQuad(box.getQuad(), box.getTexCoords(), box.getTextureId());
    }

    /**
     * Same as drawBox but limited to the scissor rectangle through drawClippedQuad.
     */
    public static void drawBoxTextured(AnimationRef box, Rect scissor) {

        drawClippedQuad(box.getQuad(), box.getTexCoords(), box.getTextureId(), scissor);
    }

    /**
     * Fills both shared buffers with the quad's corners and matching texture corners, then draws
     * them as one triangle strip.
     */
    public static void drawTexturedQuad(Rect quad, Rect texCoords, int glTextureId) {

        // Position coordinates

        Vector2 origin = new Vector2(quad.origin.x, quad.origin.y);
        // Becomes the far corner, origin plus size.
        Vector2 diagonal = new Vector2(quad.size.x, quad.size.y);
        diagonal.add(origin);

        int i = 0;

        // Absolute puts keep the buffer position at 0, which glVertexPointer reads from; corner
        // order (origin.x, far y), (far x, far y), (origin.x, origin.y), (far x, origin.y) lets
        // the strip's two triangles cover the rectangle.
        vertexBuffer.put(i++, origin.x);
        vertexBuffer.put(i++, diagonal.y);
        vertexBuffer.put(i++, diagonal.x);
        vertexBuffer.put(i++, diagonal.y);
        vertexBuffer.put(i++, origin.x);
        vertexBuffer.put(i++, origin.y);
        vertexBuffer.put(i++, diagonal.x);
        vertexBuffer.put(i++, origin.y);

        // Texture coordinates

        if (texCoords == null)
            texCoords = new Rect(Objects.requireNonNull(RectMath.instance), 0, 1, 1, -1);

        Vector2 textureOrigin = new Vector2(texCoords.origin.x, texCoords.origin.y);
        Vector2 textureDiagonal = new Vector2(texCoords.size.x, texCoords.size.y);
        textureDiagonal.add(textureOrigin);

        // Load texture coordinates

        i = 0;

        // Same corner order as the vertices, so each texture corner lands on its matching quad
        // corner.
        texCoordBuffer.put(i++, textureOrigin.x);
        texCoordBuffer.put(i++, textureDiagonal.y);
        texCoordBuffer.put(i++, textureDiagonal.x);
        texCoordBuffer.put(i++, textureDiagonal.y);
        texCoordBuffer.put(i++, textureOrigin.x);
        texCoordBuffer.put(i++, textureOrigin.y);
        texCoordBuffer.put(i++, textureDiagonal.x);
        texCoordBuffer.put(i++, textureOrigin.y);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, glTextureId);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Draws only the part of the quad inside clipRect and shrinks the texture rectangle in the
     * same proportion so the image is cut, not squeezed; texCoords must be non-null here.
     */
    public static void drawClippedQuad(Rect quad, Rect texCoords, int glTextureId, Rect clipRect) {

        Rect clippedBounds = RectMath.instance.intersect(quad, clipRect);

        // An empty or degenerate intersection draws nothing.
        if (RectMath.instance.isDegenerate(clippedBounds))
            return;

        // Position coordinates

        Vector2 quadOrigin = new Vector2(quad.origin.x, quad.origin.y);
        Vector2 quadDiagonal = new Vector2(quad.origin.x + quad.size.x, quad.origin.y + quad.size.y);
        Vector2 quadSize = new Vector2(quadDiagonal.x, quadDiagonal.y);
        quadSize.subtract(quadOrigin);
        Vector2 clippedOrigin = new Vector2(clippedBounds.origin.x, clippedBounds.origin.y);
        Vector2 clippedDiagonal = new Vector2(clippedOrigin.x + clippedBounds.size.x, clippedBounds.size.y + clippedOrigin.y);
        Vector2 clippedStart = new Vector2(clippedOrigin.x, clippedOrigin.y);

        // clippedStart and clippedEnd become the clipped corners as fractions of the quad. A quad
        // at (0,0) of size (100,50) clipped to x 25..75 gives (0.25,0) and (0.75,1).
        clippedStart.subtract(quadOrigin); // Translate clippedStart to origin.
        // Dividing by the quad size turns the offset into a 0..1 fraction of the quad per axis.
        clippedStart.divide(quadSize);

        Vector2 clippedEnd = new Vector2(clippedDiagonal.x, clippedDiagonal.y);
        clippedEnd.subtract(quadOrigin);
        clippedEnd.divide(quadSize);

        Vector2 texOrigin = new Vector2(texCoords.origin.x, texCoords.origin.y);
        Vector2 texDiagonal = new Vector2(texCoords.origin.x + texCoords.size.x, texCoords.origin.y + texCoords.size.y);
        Vector2 textureSize = new Vector2(texDiagonal.x, texDiagonal.y);
        textureSize.subtract(texOrigin);

        // Map the clipped corners, relative to the quad, into the texture rectangle
        Vector2 texStart = new Vector2(textureSize.x, textureSize.y);
        // texStart = texOrigin + textureSize * clippedStart, e.g. a texture rectangle at (0,0) of
        // size (0.5,1) with clippedStart (0.25,0) gives (0.125,0).
        texStart.multiply(clippedStart);
        texStart.add(texOrigin);

        Vector2 texEnd = new Vector2(textureSize.x, textureSize.y);
        texEnd.multiply(clippedEnd);
        texEnd.add(texOrigin);

        // Load position coordinates

        int i = 0;

        // Vertices are the clipped corners in the same order drawTexturedQuad uses.
        vertexBuffer.put(i++, clippedOrigin.x);
        vertexBuffer.put(i++, clippedDiagonal.y);
        vertexBuffer.put(i++, clippedDiagonal.x);
        vertexBuffer.put(i++, clippedDiagonal.y);
        vertexBuffer.put(i++, clippedOrigin.x);
        vertexBuffer.put(i++, clippedOrigin.y);
        vertexBuffer.put(i++, clippedDiagonal.x);
        vertexBuffer.put(i++, clippedOrigin.y);

        // Load texture coordinates

        i = 0;

        texCoordBuffer.put(i++, texStart.x);
        texCoordBuffer.put(i++, texEnd.y);
        texCoordBuffer.put(i++, texEnd.x);
        texCoordBuffer.put(i++, texEnd.y);
        texCoordBuffer.put(i++, texStart.x);
        texCoordBuffer.put(i++, texStart.y);
        texCoordBuffer.put(i++, texEnd.x);
        texCoordBuffer.put(i++, texStart.y);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, glTextureId);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }
}
