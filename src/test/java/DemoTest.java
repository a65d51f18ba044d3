/*
 * Starts the sketch once through its main method and runs each test against that one running
 * instance and its song. Key handling is driven by setting the sketch's key fields and calling its
 * key handler directly, not through the event queue. Playback state carries from one test to the
 * next, so each test that pauses the song resumes it before it ends.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PImage;

public class DemoTest {

    static demo s;

    @BeforeClass
    public static void start() throws Exception {
        demo.main(new String[] {"extra"});
        // Polls up to 300 times at 100 ms, so it waits at most about 30 s. It keeps the last demo
        // component found in any frame's content pane and stops once two frames are drawn, so
        // setup has finished.
        for (int i = 0; i < 300 && (s == null || s.frameCount < 2); i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames())
                for (Component c : ((JFrame) f).getContentPane().getComponents())
                    if (c instanceof demo) s = (demo) c;
        }
    }

    /**
     * Runs on the test thread and sets the same fields that keyPressed reads.
     */
    static void press(int key, int keyCode) {
        s.key = (char) key;
        s.keyCode = keyCode;
        s.keyPressed();
    }

    @Test
    public void startLoadsEverythingAndPlays() throws Exception {
        assertArrayEquals(new String[] {"extra"}, s.args);
        // The window must be as wide as the display.
        assertEquals(s.displayWidth, s.frame.getWidth());
        int images = 0;
        // Counts, by reflection, the declared PImage fields whose image has a width above zero,
        // meaning it loaded.
        for (Field f : demo.class.getDeclaredFields())
            if (f.getType() == PImage.class && ((PImage) f.get(s)).width > 0) images++;
        assertEquals(11, images);
        assertTrue(s.song.isPlaying());
    }

    @Test
    public void arrowsSkipTwoSeconds() {
        int before = s.song.position();
        press(demo.CODED, demo.RIGHT);
        int ahead = s.song.position();
        // The 300 ms tolerance covers playback moving on between the two reads.
        assertEquals(2000, ahead - before, 300);
        press(demo.CODED, demo.LEFT);
        assertEquals(-2000, s.song.position() - ahead, 300);
    }

    @Test
    public void spacePausesAndResumes() throws Exception {
        press(' ', 0);
        assertFalse(s.song.isPlaying());
        // The wait lets the paused position settle before it is read, then it must stay the same
        // for 500 ms.
        Thread.sleep(300);
        int paused = s.song.position();
        Thread.sleep(500);
        assertEquals(paused, s.song.position());
        press(' ', 0);
        assertTrue(s.song.isPlaying());
        // Waits up to 5 s for the resumed position to move past the paused one.
        for (int i = 0; i < 50 && s.song.position() == paused; i++) Thread.sleep(100);
        assertTrue(s.song.position() > paused);
    }

    @Test
    public void enterPrintsPositionAndUpDoesNothing() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes whatever the handler prints show up in the buffer at once. The finally
        // block restores the real stream even if an assertion fails.
        System.setOut(new PrintStream(printed, true));
        try {
            press(demo.CODED, demo.UP);
            assertEquals("", printed.toString());
            assertTrue(s.song.isPlaying());
            press(demo.ENTER, demo.ENTER);
        } finally {
            System.setOut(out);
        }
        // Enter must print only digits and ", " with no newline, and the number must be within 300
        // ms of the song's position.
        assertTrue(printed.toString().matches("\\d+, "));
        assertEquals(s.song.position(), Integer.parseInt(printed.toString().split(",")[0]), 300);
    }
}
