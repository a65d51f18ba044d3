/*
 * Drives the sketch on a clock the test sets and checks scenes by sampling the pixels of drawn
 * frames. The Timed subclass returns a settable time from millis and copies each drawn frame into
 * a one-slot queue. The test swaps the sketch's images for solid colours, then asks for frames at
 * chosen times and compares pixel colours.
 */
import static org.junit.Assert.*;

import java.util.concurrent.ArrayBlockingQueue;

import org.junit.Test;

import processing.core.PApplet;
import processing.core.PImage;

public class ScenesTest {

    static class Timed extends demo {
        volatile int now;
        /**
         * With capacity 1, offer drops any frame while the slot is full, so draw never blocks.
         */
        final ArrayBlockingQueue<int[]> frames = new ArrayBlockingQueue<>(1);

        public int millis() {
            return now;
        }

        public void draw() {
            super.draw();
            loadPixels();
            frames.offer(pixels.clone());
        }

        PImage fill(int rgb, int w, int h, int fromRow) {
            PImage image = createImage(w, h, ARGB);
            // Fills from the start of row fromRow to the end and leaves earlier rows at their
            // initial pixels. With w 480 and fromRow 200 it starts at index 96000. The high byte
            // makes filled pixels opaque.
            for (int p = fromRow * w; p < w * h; p++) image.pixels[p] = 0xFF000000 | rgb;
            image.updatePixels();
            return image;
        }

        /** A frame drawn wholly at the given time. */
        int[] at(int ms) throws InterruptedException {
            now = ms;
            frames.clear();
            // The first frame taken may have begun before now changed, so it is dropped and the
            // next one is returned.
            frames.take();
            return frames.take();
        }
    }

    static int rgb(int[] frame, int x, int y) {
        // Indexes row by row at a width of 480 and drops alpha. For example, (400, 20) gives 20 *
        // 480 + 400 = 10000.
        return frame[y * 480 + x] & 0xFFFFFF;
    }

    @Test
    public void scenesFollowTheClock() throws Exception {
        Timed s = new Timed();
        PApplet.runSketch(new String[] {"Timed"}, s);
        // Waits until the sketch has drawn, so the images assigned below replace the ones it
        // already set up.
        s.at(0);
        s.hakkis_perusjanis = s.fill(0x0000FF, 300, 240, 0);
        s.hakkis_tyytyvainen = s.fill(0x00FF00, 300, 240, 0);
        s.hakkis_vihainen = s.fill(0xFFFF00, 300, 240, 200);
        s.maisema = s.fill(0x808080, 480, 360, 200);
        s.mahtavaa1 = s.fill(0x11, 480, 360, 0);
        s.mahtavaa2 = s.fill(0x22, 480, 360, 0);
        s.mahtavaa3 = s.fill(0x33, 480, 360, 0);
        s.einiinmahtavaa1 = s.fill(0x44, 480, 360, 0);
        s.einiinmahtavaa2 = s.fill(0x55, 480, 360, 0);
        s.einiinmahtavaa3 = s.fill(0x66, 480, 360, 0);

        int[] f = s.at(7000); // sprite at (25, 75), behind the landscape's lower part
        // A pixel that neither the sprite nor the landscape's filled rows cover.
        assertEquals(0xFF7D32, rgb(f, 400, 20));
        assertEquals(0x0000FF, rgb(f, 100, 100));
        assertEquals(0x808080, rgb(f, 100, 250));
        assertEquals(0x00FF00, rgb(s.at(30000), 200, 100)); // sin < 0
        assertEquals(0x0000FF, rgb(s.at(30014), 200, 100)); // sin > 0
        assertEquals(0xFFFFFF, rgb(s.at(39500), 240, 180));
        // k 0 to 2 samples at 40500, 41500 and 42500, and k 3 to 5 at 55500, 56500 and 57500. They
        // expect 0x11 to 0x66 in turn, the colours of the six full-screen images.
        for (int k = 0; k < 6; k++)
            assertEquals(0x11 * (k + 1), rgb(s.at((k < 3 ? 40500 : 52500) + 1000 * k), 240, 180));
        f = s.at(44000); // scale 0.59: the sprite covers 0..281 x 0..210
        assertEquals(0x00FF00, rgb(f, 270, 200));
        // (300, 220) lies outside that area.
        assertNotEquals(0x00FF00, rgb(f, 300, 220));
        f = s.at(51000); // red 51 under the angry sprite's lower part
        assertEquals(0x330000, rgb(f, 20, 20));
        assertEquals(0xFFFF00, rgb(f, 20, 340));
    }
}
