/*
 * Builds the game's binary and XML assets in memory and zips them under assets/ into a temporary
 * file, which is added as an asset path of the splash activity. Setup then installs StandInGl and
 * preloads the packs, and each test loads by scheme:/name. Every binary file is an eight-byte
 * PNG-style signature with a three-letter kind, followed by tagged chunks. Malformed copies check
 * that bad data loads nothing: a self-parented bone, a chunk longer than its file and a split
 * asset one byte short.
 */
package com.core.resource;

import static org.junit.Assert.*;

import com.android.facefighter.SplashScreenActivity;
import com.cyvelin.facefighter.data.PackPreloader;
import com.d.ExtendedSet;
import com.d.Text;
import com.engine.GlProvider;
import com.raltaria.AnimPlayer;
import com.raltaria.AnimationRef;
import com.raltaria.Texture;
import com.raltaria.TextureAtlas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import gl.StandInGl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Loads through ResourceManager.load as the fight does, after PackPreloader.preload(), from assets
 * built here in the formats the parse code reads and added to the activity's assets.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest
{
    /**
     * The alias names its style and two properties; StateMachine points at fsm:/Fighter, which the
     * first test follows.
     */
    static final String ALIAS = "<alias _name=\"Player\" _style=\"AppyFu\">"
        + "<property key=\"StateMachine\" value=\"fsm:/Fighter\"/><property key=\"Punch\" value=\"anim:/Idle\"/></alias>";
    /**
     * Idle has two InputLight transitions, and the first applies only with the FuryState
     * directive, so without it the second one, to Punch, is taken. Punch's action is the plain key
     * Punch rather than a resource name.
     */
    static final String FSM = "<fsm><state _stateName=\"Idle\" _actionName=\"anim:/Idle\">"
        + "<transition _trigger=\"InputLight\" _directive=\"FuryState\" _targetState=\"FuryPunch\"/>"
        + "<transition _trigger=\"InputLight\" _targetState=\"Punch\"/></state>"
        + "<state _stateName=\"Punch\" _actionName=\"Punch\"/><state _stateName=\"FuryPunch\" _actionName=\"anim:/Idle\"/></fsm>";

    static ByteBuffer le(int n)
    {
        return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Chunk layout: four tag bytes, the payload length as a little-endian int, the payload, then
     * four zero bytes, hence 12 bytes over the payload. A tag of any other length would shift the
     * fields. For example, chunk("ASRF", cstr("EndPreFight")) is 12 + 12 = 24 bytes.
     */
    static byte[] chunk(String tag, byte[] payload)
    {
        return le(12 + payload.length).put(tag.getBytes()).putInt(payload.length).put(payload).array();
    }

    static byte[] cstr(String s)
    {
        return (s + "\0").getBytes();
    }

    /**
     * Signature: 0x89, the kind such as ANM or PKG, then bytes 13, 10, 26, 10, the same shape as a
     * PNG signature; the chunks follow with nothing between them.
     */
    static byte[] file(String sig, byte[]... chunks)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.writeBytes(sig.getBytes());
        out.writeBytes(new byte[] { 13, 10, 26, 10 });
        for (byte[] c : chunks)
            out.writeBytes(c);
        return out.toByteArray();
    }

    /** 10 frames, one bone at (5, 6) showing image:/Fighter, event EndPreFight on frame 1. */
    static byte[] anim(int parent)
    {
        // The bone is 2 shorts, 6 floats and 8 shorts, 44 bytes in all. parent goes into its
        // second short, so anim(-1) gives a root bone and anim(0) makes bone 0 its own parent.
        ByteBuffer bone = le(44).putShort((short)-1).putShort((short)parent)
            .putFloat(5).putFloat(6).putFloat(0).putFloat(1).putFloat(1).putFloat(1);
        for (int i = 0; i < 6; i++)
            bone.putShort((short)-1);
        bone.putShort((short)0).putShort((short)-1);
        return file("ANM", chunk("AHDR", le(8).putShort((short)10).putShort((short)1).putShort((short)0).putShort((short)-1).array()),
            chunk("NODS", bone.array()), chunk("ASRF", cstr("image:/Fighter")), chunk("ASRF", cstr("EndPreFight")),
            chunk("RTRK", le(12).putShort((short)1).putShort((short)0).putShort((short)1).putShort((short)0).putShort((short)1).putShort((short)1).array()));
    }

    static byte[] pack()
    {
        // The pack's one entry is itself a BPK file. Its 36-byte BHDR of eight floats and two
        // shorts is read back by imageEntryOfThePackDrawsFromItsAtlas as quad origin y -80, quad
        // size y 160 and texture coordinate size y -1. Its AREF names the atlas it draws from.
        byte[] entry = file("BPK", chunk("BHDR", le(36).putFloat(-40).putFloat(-80).putFloat(80).putFloat(160)
            .putFloat(0).putFloat(1).putFloat(1).putFloat(-1).putShort((short)0).putShort((short)0).array()),
            chunk("AREF", cstr("atlas:/Main")));
        // One directory record: an int 0, the entry's byte length and the Java String hash of
        // image:/Fighter, the name the entry is loaded under. The entry bytes follow the PKG file
        // directly.
        byte[] dire = le(12).putInt(0).putInt(entry.length).putInt("image:/Fighter".hashCode()).array();
        byte[] head = file("PKG", chunk("DIRE", dire), chunk("DIR-", new byte[0]));
        return ByteBuffer.allocate(head.length + entry.length).put(head).put(entry).array();
    }

    static byte[] atlas(int dataSize)
    {
        byte[] tdat = chunk("TDAT", new byte[16]);
        // Overwrites the TDAT length field, four bytes in, after the tag. atlas(16) states its 16
        // payload bytes truly, while atlas(17) claims one byte past the end of the file.
        ByteBuffer.wrap(tdat).order(ByteOrder.LITTLE_ENDIAN).putInt(4, dataSize);
        return file("ATL", chunk("THDR", le(8).putShort((short)2).putShort((short)2).putShort((short)2).putShort((short)0).array()), tdat);
    }

    @Before
    public void setUp() throws Exception
    {
        byte[] a = anim(-1);
        int half = a.length / 2;
        // Paths and bytes alternate. sound/Beep carries valid anim bytes and image/Plain a valid
        // pack, so their load failures come from the scheme and the pack rule rather than from the
        // data. Short announces a.length + 1, while its two parts hold only a.length bytes.
        Object[] assets = {
            "alias/Player.xml", ALIAS.getBytes(), "fsm/Fighter.xml", FSM.getBytes(), "anim/Idle", a,
            "image/bpk.pkg", pack(), "image/Plain", pack(), "sound/Beep", a,
            "atlas/Main", atlas(16), "atlas/Cut", atlas(17), "anim/Self", anim(0),
            // Split: the first part starts with the whole size.
            "anim/Split.00", le(4 + half).putInt(a.length).put(a, 0, half).array(),
            "anim/Split.01", java.util.Arrays.copyOfRange(a, half, a.length),
            "anim/Short.00", le(4 + half).putInt(a.length + 1).put(a, 0, half).array(),
            "anim/Short.01", java.util.Arrays.copyOfRange(a, half, a.length),
        };
        File zip = File.createTempFile("assets", ".apk");
        zip.deleteOnExit();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip)))
        {
            for (int i = 0; i < assets.length; i += 2)
            {
                // Entries go under assets/ so that, once the zip is added as an asset path, they
                // are read as app assets.
                z.putNextEntry(new ZipEntry("assets/" + assets[i]));
                z.write((byte[])assets[i + 1]);
                z.closeEntry();
            }
        }
        SplashScreenActivity.instance = Robolectric.buildActivity(SplashScreenActivity.class).get();
        SplashScreenActivity.instance.getAssets().addAssetPath(zip.getPath());
        GlProvider.setGl(StandInGl.create());
        // Preload runs last, with the pack file already among the assets and a GL in place.
        PackPreloader.preload();
    }

    @Test
    public void aliasLoadsItsStateMachineWhichFollowsTransitions()
    {
        AliasResource alias = (AliasResource)ResourceManager.load(new Text("alias:/Player"));
        assertEquals("AppyFu", alias.style);
        Text fsmName = alias.getProperty(new Text("StateMachine"));
        assertEquals("fsm:/Fighter", fsmName.getValue());
        // A key the alias lacks comes back as a Text holding the key itself.
        assertEquals("Missing", alias.getProperty(new Text("Missing")).getValue());

        // The alias's values were loaded with it, so a fresh name hits the cache.
        FsmResource fsm = (FsmResource)ResourceManager.load(new Text(fsmName.getValue()));
        assertSame(fsm, ResourceManager.load(fsmName));
        assertEquals(3, fsm.getStateCount());

        final ArrayList<String> seen = new ArrayList<String>();
        StateMachine machine = new StateMachine();
        machine.setListener(new StateListener()
        {
            public boolean onTransition(String prev, String curr, String action)
            {
                seen.add(prev + ">" + curr + ":" + action);
                return true;
            }

            public void onEvent(ExtendedSet triggers, ExtendedSet directives) { }
        });
        machine.setFsm(fsm);
        ExtendedSet triggers = new ExtendedSet();
        triggers.addItem("InputLight");
        ExtendedSet directives = new ExtendedSet();
        // Only the trigger is set, so the FuryState transition is passed over and Idle goes to
        // Punch.
        machine.handleEvent(triggers, directives);
        assertEquals("Punch", machine.getCurrentStateName());

        machine.transition("IDLE");
        directives.addItem("FuryState");
        machine.handleEvent(triggers, directives);
        // Trace: setFsm entered Idle from null, and InputLight took Idle to Punch.
        // transition("IDLE") found Idle regardless of case but reported the name as given. With
        // FuryState set, the first Idle transition won, to FuryPunch.
        assertEquals("[null>Idle:anim:/Idle, Idle>Punch:Punch, Punch>IDLE:anim:/Idle, Idle>FuryPunch:anim:/Idle]", seen.toString());
    }

    @Test
    public void unknownStateNameIsNotFound()
    {
        StateMachine machine = new StateMachine();
        machine.setFsm((FsmResource)ResourceManager.load(new Text("fsm:/Fighter")));
        assertEquals("Punch", machine.findState("punch").getStateName());
        assertNull(machine.findState("TimesUp"));
        // The fight's phase names must all be states: an unknown target throws.
        assertThrows(NullPointerException.class, () -> machine.transition("TimesUp"));
    }

    @Test
    public void animPlaysItsEventsAndPoseFromThePackImage()
    {
        AnimPlayer player = new AnimPlayer();
        assertTrue(player.setSource(new Text("anim:/Idle")));
        // One frame in, the event on frame 1 fires and the pose shows the bone's source at x 5.
        // One frame more and the event is no longer among the start events.
        player.advance(1);
        assertTrue(player.getStartEvents().hasItem("EndPreFight"));
        assertEquals("image:/Fighter", player.getPose().resource.getValue());
        assertEquals(5f, player.getPose().transform.x, 0);
        assertEquals(1f, player.getPose().transform.alpha, 0);
        player.advance(1);
        assertFalse(player.getStartEvents().hasItem("EndPreFight"));
    }

    @Test
    public void boneOfItsOwnIsRefusedAndDrawsNothing()
    {
        AnimPlayer player = new AnimPlayer();
        assertTrue(player.setSource(new Text("anim:/Self")));
        player.advance(1);
        // The self-parented bone yields a pose with no children and no resource.
        assertEquals(0, player.getPose().children.count());
        assertNull(player.getPose().resource);
    }

    @Test
    public void imageEntryOfThePackDrawsFromItsAtlas()
    {
        AnimationRef image = (AnimationRef)ResourceManager.load(new Text("image:/Fighter"));
        // These values come straight from the BHDR floats written by pack().
        assertEquals(-80f, image.getQuad().origin.y, 0);
        assertEquals(160f, image.getQuad().size.y, 0);
        assertEquals(-1f, image.getTexCoords().size.y, 0);

        TextureAtlas atlas = (TextureAtlas)ResourceManager.load(new Text("atlas:/Main"));
        assertEquals(1, atlas.getAtlas().count());
        int name = ((Texture)atlas.getAtlas().elementAt(0)).getTextureId();
        assertNotEquals(0, name);
        // The image draws with the texture name of the atlas named in its AREF, and the GL gave
        // that texture a nonzero name.
        assertEquals(name, image.getTextureId());
    }

    @Test
    public void chunkPastTheEndIsNotRead()
    {
        TextureAtlas atlas = (TextureAtlas)ResourceManager.load(new Text("atlas:/Cut"));
        // The TDAT chunk claims 17 bytes where only 16 remain, so no texture is made.
        assertEquals(0, atlas.getAtlas().count());
    }

    @Test
    public void splitAssetIsJoinedOnlyWhenItsPartsMakeTheAnnouncedSize()
    {
        assertEquals(2, ResourceManager.load(new Text("anim:/Split")).getChildren().count());
        // Short's parts hold one byte less than announced, so both the load and the signature
        // check reject it.
        assertNull(ResourceManager.load(new Text("anim:/Short")));
        assertFalse(new AssetReader(new Text("anim:/Short")).checkSignature("ANM", "anim/Short"));
    }

    @Test
    public void unknownSchemeOrUnpackedImageLoadsNothing()
    {
        // sound: loads nothing even though its bytes are a valid anim.
        assertNull(ResourceManager.load(new Text("sound:/Beep")));
        // The pack claims image:, so a plain asset under image/ is not read.
        assertNull(ResourceManager.load(new Text("image:/Plain")));
    }
}
