/*
 * Stand-in for Mobile Processing's core library, which no registry serves: only the members
 * that the sketch calls, drawing on a MIDP Canvas that the phone shows.
 */
package processing.core;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class PMIDlet extends MIDlet implements Runnable {
    public int width, height, keyCode;
    public char key;
    private final Random random = new Random();
    private Canvas canvas;
    private Graphics g;
    private PFont font;
    private int fillColor = 0xFFFFFF, strokeColor, frameDelay = 50;
    private boolean filled = true, stroked = true, started;

    public void setup() {
    }

    public void draw() {
    }

    public void keyPressed() {
    }

    protected void startApp() {
        if (canvas == null) {
            canvas = new Canvas() {
                protected void paint(Graphics graphics) {
                    synchronized (PMIDlet.this) {
                        g = graphics;
                        if (!started) {
                            started = true;
                            setup();
                        }
                        draw();
                    }
                }

                protected void keyPressed(int code) {
                    synchronized (PMIDlet.this) {
                        key = (char) code;
                        keyCode = getGameAction(code);
                        PMIDlet.this.keyPressed();
                    }
                }
            };
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(this).start();
        }
    }

    public void run() {
        while (true) {
            canvas.repaint();
            canvas.serviceRepaints();
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void framerate(int rate) {
        frameDelay = 1000 / rate;
    }

    public void size(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Only checks that the file exists, then uses a phone font sized by the digits in its name
     * without reading the file; Mobile Processing draws with the font the file holds.
     */
    public PFont loadFont(String name) {
        if (getClass().getResourceAsStream("/" + name) == null) {
            throw new RuntimeException("Font not found: " + name);
        }
        return new PFont(name);
    }

    public void textFont(PFont font) {
        this.font = font;
    }

    public int color(int gray) {
        return color(gray, gray, gray);
    }

    /** A colour carries an alpha of 0xFF, which tells it from a gray level. */
    public int color(int r, int g, int b) {
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    public void fill(int c) {
        fillColor = (c & 0xFF000000) == 0 ? color(c) : c;
        filled = true;
    }

    public void fill(int r, int g, int b) {
        fill(color(r, g, b));
    }

    public void noFill() {
        filled = false;
    }

    public void stroke(int gray) {
        strokeColor = color(gray);
        stroked = true;
    }

    public void noStroke() {
        stroked = false;
    }

    public void background(int gray) {
        if (g != null) {
            g.setColor(color(gray));
            g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        }
    }

    public void rect(int x, int y, int w, int h) {
        if (g != null && filled) {
            g.setColor(fillColor);
            g.fillRect(x, y, w, h);
        }
        if (g != null && stroked) {
            g.setColor(strokeColor);
            g.drawRect(x, y, w, h);
        }
    }

    public void text(String s, int x, int y) {
        if (g != null) {
            g.setColor(fillColor);
            g.setFont(font.font);
            g.drawString(s, x, y, Graphics.BASELINE | Graphics.LEFT);
        }
    }

    public int random(int n) {
        return random.nextInt(n);
    }

    public int random(int low, int high) {
        return low + random.nextInt(high - low + 1);
    }

    public int[] append(int[] array, int value) {
        int[] longer = new int[array.length + 1];
        System.arraycopy(array, 0, longer, 0, array.length);
        longer[array.length] = value;
        return longer;
    }
}
