/*
 * Tests drive snakeAI the way PMIDlet's canvas does: setup() once, then draw() as one frame and
 * keyPressed() after setting key and keyCode. The helpers build a sketch at the splash screen or
 * in a game, plant eggs and read a snake's head. Tests edit the pix grid and the snake fields
 * directly to force a case, then check the effect of one or two frames. In pix, 0 is empty, 1
 * body, 2 egg and 3 big egg. Directions are 0 right, 1 down, 2 left and 3 up.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Drives the sketch as the phone does: setup(), then draw() frames and keyPressed(). */
public class snakeAITest {
    static snakeAI started() {
        snakeAI s = new snakeAI();
        s.setup();
        return s;
    }

    /**
     * 'x' with keyCode 0 is taken as "any key", which leaves the splash screen for a game.
     */
    static snakeAI playing() {
        snakeAI s = started();
        press(s, 'x', 0);
        return s;
    }

    /**
     * Sets the public key fields and calls the handler directly, without getGameAction, so tests
     * choose the character and the game action independently.
     */
    static void press(snakeAI s, char key, int keyCode) {
        s.key = key;
        s.keyCode = keyCode;
        s.keyPressed();
    }

    /**
     * Clears the old egg cell first so the grid never holds two eggs.
     */
    static void egg(snakeAI s, int x, int y) {
        s.pix[s.xEgg][s.yEgg] = 0;
        s.xEgg = x;
        s.yEgg = y;
        s.pix[x][y] = 2;
    }

    /**
     * Index len - 1 is the head, so the x and y arrays run from tail to head.
     */
    static void assertHead(snakeAI.Snake snake, int x, int y) {
        assertEquals(x, snake.x[snake.len - 1]);
        assertEquals(y, snake.y[snake.len - 1]);
    }

    @Test
    public void setupShowsTheSplashScreen() {
        snakeAI s = started();
        assertEquals(0, s.gameState);
        assertEquals(40, s.pix.length);
        assertEquals(40, s.pix[39].length);
        assertHead(s.snake, 1, 39);
        assertHead(s.versus, 1, 0);
        assertEquals(2, s.pix[s.xEgg][s.yEgg]);
    }

    @Test
    public void splashSnakesMoveAndComeBackWithTheScores() {
        snakeAI s = started();
        s.draw();
        assertHead(s.snake, 2, 39);
        assertHead(s.versus, 2, 0);
        s.lastScore = 7;
        s.bestScore = 12;
        // Pushing the splash snakes off the screen makes them reappear, sized by the scores and
        // coloured blue and red.
        s.snake.d = 1;    // off the bottom
        s.versus.d = 3;   // off the top
        s.draw();
        assertEquals(7, s.snake.len);
        assertEquals(s.color(0, 0, 255), s.snake.col);
        assertHead(s.snake, 1, 39);
        assertEquals(12, s.versus.len);
        assertEquals(s.color(255, 0, 0), s.versus.col);
        assertHead(s.versus, 1, 0);
    }

    @Test
    public void anyKeyStartsAGame() {
        snakeAI s = playing();
        assertEquals(1, s.gameState);
        assertEquals(10, s.snake.len);
        assertEquals(s.color(0), s.snake.col);
        assertHead(s.snake, 11, 20);
        assertHead(s.versus, 1, 0);
        assertEquals(2, s.pix[s.xEgg][s.yEgg]);
        assertEquals(0, s.bigEgg);
    }

    @Test
    public void digitAndArrowKeysSteerButNeverReverse() {
        snakeAI s = playing();
        // Starting rightwards, the sequence gives left (refused), up to 3, down (refused), left to
        // 2, right (refused), down to 1, up (refused), right to 0. This shows that each reverse is
        // ignored.
        String digits = "42846826";
        int[] arrows = {Canvas.LEFT, Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.DOWN, Canvas.UP, Canvas.RIGHT};
        int[] expected = {0, 3, 3, 2, 2, 1, 1, 0};
        for (int i = 0; i < expected.length; i++) {
            press(s, digits.charAt(i), 0);
            assertEquals("digit " + i, expected[i], s.snake.d);
        }
        for (int i = 0; i < expected.length; i++) {
            press(s, '\0', arrows[i]);
            assertEquals("arrow " + i, expected[i], s.snake.d);
        }
    }

    @Test
    public void eggsGrowTheSnakeAndBigEggsRot() {
        snakeAI s = playing();
        // The egg sits directly ahead of the head at (11, 20), so a single frame eats it.
        egg(s, 12, 20);
        s.draw();
        assertTrue(s.snake.len > 10 && s.snake.len <= 16);
        assertEquals(1, s.pix[12][20]);
        assertEquals(2, s.pix[s.xEgg][s.yEgg]);

        s.xBigEgg = 30;
        s.yBigEgg = 35;
        s.pix[30][35] = 3;
        // A counter of 2 keeps the big egg for one frame and removes it on the next.
        s.bigEgg = 2;
        s.draw();
        assertEquals(3, s.pix[30][35]);
        s.draw();
        assertEquals(0, s.bigEgg);
        assertEquals(0, s.pix[30][35]);   // cleared on its last tick

        int len = s.snake.len;
        s.xBigEgg = s.snake.x[len - 1] + 1;
        s.yBigEgg = 20;
        s.pix[s.xBigEgg][20] = 3;
        // This big egg is directly ahead of the head, so it is eaten before the counter runs down.
        s.bigEgg = 40;
        s.draw();
        assertTrue(s.snake.len >= len + 7);
        assertEquals(0, s.bigEgg);
        assertEquals(1, s.pix[s.xBigEgg][20]);
    }

    @Test
    public void aiSnakeChasesEggsAvoidsWallsAndBodiesAndIsReplaced() {
        snakeAI s = playing();
        // A one-cell snake heading left has no body in the way, so only the egg decides its turn.
        s.versus = s.new Snake(1, 0, 20, 5);   // no neck that would turn it anyway
        s.versus.d = 2;
        egg(s, 30, 10);
        s.draw();
        assertEquals("down toward the egg, not back", 1, s.versus.d);

        egg(s, 0, 5);   // straight behind: the egg leaves the direction alone
        s.versus = s.new Snake(3, 0, 37, 5);
        s.draw();
        assertHead(s.versus, 39, 5);
        assertEquals("away from the wall", 1, s.versus.d);

        s.versus = s.new Snake(3, 0, 20, 5);
        s.pix[23][5] = 1;
        s.draw();
        assertEquals("away from the body", 1, s.versus.d);

        // Hitting the wall kills this snake; its cells are freed but the body it struck stays.
        s.versus = s.new Snake(3, 0, 37, 10);
        s.pix[39][10] = 1;
        // Because of this cell, the replacement snake is expected to die on its first move and
        // leave nothing behind.
        s.pix[1][0] = 1;   // the new snake comes up on a body
        s.draw();
        assertEquals(0, s.pix[38][10]);
        assertEquals("the body it hit stays", 1, s.pix[39][10]);
        assertHead(s.versus, 1, 0);
        s.draw();
        assertEquals(1, s.pix[1][0]);
        assertEquals("the dead snake leaves no cell filled", 0, s.pix[2][0]);
    }

    @Test
    public void playerDeathOnWallOrBodyEndsTheGameWithItsScore() {
        snakeAI s = playing();
        // Heading right near the right edge, this snake dies at once, and its length of 12 becomes
        // both scores.
        s.snake = s.new Snake(12, 0, 38, 5);
        s.draw();
        assertEquals(0, s.gameState);
        assertEquals(12, s.lastScore);
        assertEquals(12, s.bestScore);
        assertEquals(12, s.snake.len);

        press(s, 'x', 0);
        // A body cell right ahead kills this snake; 11 is below the best score, so bestScore stays
        // 12. The splash versus snake is built from the best.
        s.snake = s.new Snake(11, 0, 20, 30);
        s.pix[22][30] = 1;
        s.draw();
        assertEquals(0, s.gameState);
        assertEquals(11, s.lastScore);
        assertEquals(12, s.bestScore);
        assertEquals(11, s.snake.len);
        assertEquals(12, s.versus.len);
    }

    @Test
    public void headMayEnterTheCellItsTailJustLeft() {
        snakeAI s = playing();
        // A 2x2 loop with the tail at (5,5) and the head at (5,6) moving up. The head enters the
        // cell the tail leaves on the same frame.
        s.snake.x = new int[] {5, 6, 6, 5};
        s.snake.y = new int[] {5, 5, 6, 6};
        s.snake.len = 4;
        s.snake.d = 3;
        for (int i = 0; i < 4; i++) {
            s.pix[s.snake.x[i]][s.snake.y[i]] = 1;
        }
        s.draw();
        assertTrue(s.snake.alive);
        assertHead(s.snake, 5, 5);
    }

    @Test
    public void eggsOnlyLandOnEmptyCells() {
        snakeAI s = playing();
        // Only (30,30) and any cell freed by the move are empty, so egg placement has just those
        // choices.
        for (char[] column : s.pix) {
            java.util.Arrays.fill(column, (char) 1);
        }
        s.pix[30][30] = 0;
        s.pix[12][20] = 2;
        s.draw();   // the player eats it and leaves its tail cell (10, 20) empty
        assertTrue(s.xEgg == 30 && s.yEgg == 30 || s.xEgg == 10 && s.yEgg == 20);
    }

    /**
     * The timeout fails the test if the AI's move search never ends when every way out is blocked.
     */
    @Test(timeout = 5000)
    public void boxedInAiEndsItsSearchAndDiesCleanly() {
        snakeAI s = playing();
        egg(s, 0, 20);
        s.versus = s.new Snake(3, 0, 37, 0);
        s.pix[39][1] = 1;
        s.draw();   // into the corner, with wall and body all round
        assertHead(s.versus, 39, 0);
        s.draw();
        assertHead(s.versus, 1, 0);
        assertEquals(1, s.pix[39][1]);
    }
}
