/*
 * A Processing sketch that plays music through Minim and shows a fixed sequence of image scenes,
 * chosen each frame by the milliseconds elapsed since the sketch started. setup loads every image
 * and the song before playback begins, and draw only reads those fields. Keys move, pause or
 * report the song position, but the scenes follow millis(), not the song, so seeking does not
 * change the visuals.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import processing.core.PApplet;
import processing.core.PImage;

public class demo extends PApplet {

    int CANVAS_WIDTH = 480;
    int CANVAS_HEIGHT = 360;
    int SONG_SKIP_MILLISECONDS = 2000;
    Minim minim;
    AudioPlayer song;
    PImage hakkis;
    PImage maisema;
    PImage mahtavaa1;
    PImage mahtavaa2;
    PImage mahtavaa3;
    PImage hakkis_perusjanis;
    PImage hakkis_tyytyvainen;
    PImage hakkis_vihainen;
    PImage einiinmahtavaa1;
    PImage einiinmahtavaa2;
    PImage einiinmahtavaa3;

    public void setup() {
        size(CANVAS_WIDTH, CANVAS_HEIGHT, P2D);
        frameRate(60);
        hakkis = loadImage("hakkis_basic.png");
        maisema = loadImage("vuoristo.png");
        mahtavaa1 = loadImage("mahtavaa1.png");
        mahtavaa2 = loadImage("mahtavaa2.png");
        mahtavaa3 = loadImage("mahtavaa3.png");
        einiinmahtavaa1 = loadImage("einiinmahtavaa1.png");
        einiinmahtavaa2 = loadImage("einiinmahtavaa2.png");
        einiinmahtavaa3 = loadImage("einiinmahtavaa3.png");
        hakkis_perusjanis = loadImage("hakkis_perusjanis.png");
        hakkis_tyytyvainen = loadImage("hakkis_tyytyvainen.png");
        hakkis_vihainen = loadImage("hakkis_vihainen.png");

        minim = new Minim(this);
        song = minim.loadFile("musa.mp3");
        song.play();
    }

    public void draw() {
        if (millis() < 29*1000) {
            // The green and blue channels grow with time; for example, at 7000 ms green is 125 and
            // blue is 50.
            background(255, 250*millis()/(14*1000.0f), 50*millis()/(7*1000.0f));
            // The figure drifts one pixel right and up every 200 ms, from (-10, 110) at start to
            // (135, -35) at 29000 ms; the landscape is drawn after it, so it sits on top.
            image(hakkis_perusjanis, -10 + millis()/200.0f, -(-110 + millis()/200.0f), 300, 240);
            image(maisema, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        else if (millis() < 39*1000) {
            // millis() is an int, so x swings between -20 and 20 and flickers both the background
            // tint and the chosen image.
            float x = sin(millis()*6) * 20;
            background(255 + x, 250 + x, 50 + x);

            // Freezes the figure at its 29000 ms position, (135, -35), so it does not jump when
            // this scene starts.
            int xm = 29 * 1000;
            PImage nykyinen = hakkis_perusjanis;
            if (x < 0) nykyinen = hakkis_tyytyvainen;
            image(nykyinen, -10 + xm/200.0f, -(-110 + xm /200.0f), 300, 240);
            image(maisema, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        else if (millis() < 40*1000) {
            background(255, 255, 255);
        }
        else if (millis() < 41*1000) {
            image(mahtavaa1, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        else if (millis() < 42*1000) {
            image(mahtavaa2, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        else if (millis() < 43*1000) {
            image(mahtavaa3, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        else if (millis() < 50*1000) {
            float loppukerroin = 3.5f;
            // The zoom grows from 0.1 to 3.5 over seven seconds; for example, at 46500 ms the
            // fraction is 0.5, giving a scale of 1.8.
            float kerroin = lerp(0.1f, loppukerroin, (millis()-43*1000.0f)/(7*1000.0f));
            scale(kerroin);
            image(hakkis_tyytyvainen, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        else if (millis() < 55*1000) {
            // Red rises from 0 to 255 between 50 and 55 seconds.
            background(lerp(0, 255, (millis()-50*1000.0f)/(5*1000.0f)), 0, 0);
            image(hakkis_vihainen, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        else if (millis() < 56*1000) {
            image(einiinmahtavaa1, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        else if (millis() < 57*1000) {
            image(einiinmahtavaa2, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        else if (millis() < 58*1000) {
            image(einiinmahtavaa3, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
    }

    public void keyPressed() {
        if (key == CODED) {
            if (keyCode == LEFT) {
                // A negative skip rewinds by 2000 ms.
                song.skip(-SONG_SKIP_MILLISECONDS);
            } else if (keyCode == RIGHT) {
                song.skip(SONG_SKIP_MILLISECONDS);
            }
        } else if (key == ' ') {
            if (song.isPlaying()) {
                song.pause();
            } else {
                song.play();
            }
        } else if (key == ENTER) {
            // Prints the playback position in milliseconds.
            print(song.position() + ", ");
        }
    }

    public static void main(String args[]) {
        String[] newArgs = {"--full-screen", "--bgcolor=#666666", "--hide-stop", "demo"};
        // Any command-line arguments are appended after the sketch name.
        if (args != null)
            PApplet.main(concat(newArgs, args));
        else
            PApplet.main(newArgs);
    }
}
