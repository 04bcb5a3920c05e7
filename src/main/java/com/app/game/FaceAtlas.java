/*
 * Keeps the unmarked face pixels in a direct buffer. On each update it copies them into a second
 * buffer, paints the mark boxes into that copy and uploads the copy into the atlas's only texture.
 * The built-in path decodes the drawable named by the option's index, scales it to 256 square and
 * converts it through FightController. Boxes are given on a 256 grid and scaled to the real size,
 * so a photo of another size gets boxes in the same relative places.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.facefighter.FaceFighterActivity;
import com.d.ImmutableList;
import com.raltaria.Texture;
import com.raltaria.TextureAtlas;

import java.nio.ByteBuffer;

/**
 * The opponent's face texture served as "face:/FaceTemplate": a built-in face or the custom photo,
 * redrawn with the face marks. Each mark is a plain solid box over its region, coloured by degree.
 */
public class FaceAtlas extends TextureAtlas {

	private static final int SIZE = 256;
	private static final int RGBA = 2;

	// Boxes (left, top, right, bottom) on a 256x256 face for LeftEye, RightEye, Nose, Mouth,
	// Forehead and Chin
	private static final int[][] REGIONS = {
		{64, 88, 112, 120}, {144, 88, 192, 120}, {112, 120, 144, 164},
		{96, 172, 160, 200}, {80, 32, 176, 64}, {104, 208, 152, 240}
	};
	// RGBA colours for degree 0 (expression), 1 (light) and 2 (heavy)
	private static final int[] COLOURS = {0x2040C0FF, 0x8030A0FF, 0xD02020FF};

	private final ByteBuffer face;
	private final ByteBuffer marked;
	private final int width;
	private final int height;
	private final Texture texture;

	public FaceAtlas(FightOption option) {
		this(FightController.convertToBuffer(Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(FaceFighterActivity.instance.getResources(), option.index), SIZE, SIZE, true)),
				SIZE, SIZE);
	}

	public FaceAtlas(ByteBuffer rgba, int width, int height) {
		this(new Texture(rgba, width, height, RGBA, 0), rgba, width, height);
	}

	private FaceAtlas(Texture texture, ByteBuffer rgba, int width, int height) {
		super(new ImmutableList(texture));
		this.texture = texture;
		this.width = width;
		this.height = height;
		// Copies the caller's pixels so the clean face outlives every update. update writes at
		// (y*width+x)*4, so the buffer holds four bytes per pixel.
		face = ByteBuffer.allocateDirect(rgba.capacity());
		face.put(rgba);
		face.position(0);
		marked = ByteBuffer.allocateDirect(face.capacity());
	}

	/**
	 * Uploads the face again with a box for each mark, a Point (region, degree).
	 */
	public void update(ImmutableList marks) {
		// Both buffers are rewound and the clean face is copied again on every call, so old marks
		// never pile up.
		face.position(0);
		marked.position(0);
		marked.put(face);
		for (Object o : marks) {
			Point mark = (Point) o;
			int[] box = REGIONS[mark.x];
			// Example: on a 512-wide face the LeftEye box scales to x 128..224 and y 176..240.
			// Integer division rounds each edge down.
			for (int y = box[1] * height / SIZE; y < box[3] * height / SIZE; y++) {
				for (int x = box[0] * width / SIZE; x < box[2] * width / SIZE; x++) {
					// The absolute putInt leaves the position alone. A later mark in the same
					// region overwrites an earlier one, so list order decides the colour. The
					// default big-endian order writes each colour's bytes in the order the
					// constant spells them.
					marked.putInt((y * width + x) * 4, COLOURS[mark.y]);
				}
			}
		}
		// Rewound so the upload reads from the first pixel.
		marked.position(0);
		texture.upload(marked, width, height, RGBA, 0);
	}
}
