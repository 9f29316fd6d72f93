/*
 * Runs a snake game on a 40 by 40 cell grid in which the player races a computer-steered snake for
 * eggs. The char grid pix records what fills each cell (0 empty, 1 snake body, 2 egg, 3 big egg).
 * Each Snake's move reads pix to detect collisions and eating, and writes its own head and tail
 * into it, so snakes block one another. Each frame, draw moves the snakes, steers the computer
 * ones with AIegg and then AIobject, and replaces dead computer snakes. gameState 0 is a splash
 * where two computer snakes play; any key starts a game, and the player's death records the score
 * and returns to the splash.
 */
import javax.microedition.lcdui.Canvas;

import processing.core.PFont;
import processing.core.PMIDlet;

/**
 * As a PMIDlet, setup runs once, draw runs every frame at the rate set by framerate, and
 * keyPressed runs on each key press.
 */
public class snakeAI extends PMIDlet{

    /**
     * An inner class, so it reads and writes the enclosing pix, gridSize and egg fields directly
     * and can call spawnEgg.
     */
    class Snake {
        /**
         * Segment coordinates in cells: index 0 is the tail and index len-1 is the head; append
         * and len++ always grow both arrays together.
         */
        int[] x, y;
        /**
         * d is the heading: 0 adds 1 to x, 1 adds 1 to y, 2 subtracts 1 from x and 3 subtracts 1
         * from y, so 0/2 and 1/3 are opposite pairs.
         */
        int d, len, col;
        boolean alive;

        /**
         * Steps one cell: the tail cell is emptied, every segment shifts one index toward the
         * tail, and the head advances along d; the new head cell then decides death, growth or a
         * plain move.
         */
        public void move() {
            if (!alive) {
                return;     // A snake that came up dead is replaced, not moved
            }
            // Cleared before the shift while x[0] still names the tail, and before the head test,
            // so the head may enter the cell the tail just left.
            pix[x[0]][y[0]] = 0;      // Update lost tail tile
            for (int i = 1; i < len; i++) {   // Update snake
                x[i - 1] = x[i];
                y[i - 1] = y[i];
            }
            switch (d) {                  // Add new head tile
                case 0:
                    x[len - 1]++;
                    break;
                case 1:
                    y[len - 1]++;
                    break;
                case 2:
                    x[len - 1]--;
                    break;
                case 3:
                    y[len - 1]--;
                    break;
            }
            // Bounds come first so leaving the grid means death rather than an out-of-range index;
            // in that case the head stays outside and no cell is written.
            if (x[len - 1] < gridSize && x[len - 1] > -1 && y[len - 1] < gridSize && y[len - 1] > -1) {
                switch (pix[x[len - 1]][y[len - 1]]) {
                    case 1:
                        alive = false;       // COLLISION WITH WALL - GAME OVER
                        return;
                    case 2:           // ATE EGG - YUM!
                        // n copies of the head position are appended, so len and the score jump by
                        // n at once, while the stacked copies spread into distinct cells over the
                        // following moves.
                        for (int i = 0, n = random(1, 6); i < n; i++) {
                            x = append(x, x[len - 1]);
                            y = append(y, y[len - 1]);
                            len++;
                            pix[x[len - 1]][y[len - 1]] = 1;  // Length increases incrementally
                        }
                        // Returns early because the loop has already set the head cell to 1.
                        spawnEgg();          // Spawn new egg
                        return;
                    case 3:           // ATE BIG EGG - BIGGER YUM!
                        for (int i = 0, n = random(7, 15); i < n; i++) {
                            x = append(x, x[len - 1]);
                            y = append(y, y[len - 1]);
                            len++;
                            pix[x[len - 1]][y[len - 1]] = 1;  // Length increases incrementally
                        }
                        // Zeroing the timer stops checkBigEgg from later erasing this cell, which
                        // now holds the head; there is no return, so the fill below runs.
                        bigEgg = 0;          // Remove big egg from grid
                }
                pix[x[len - 1]][y[len - 1]] = 1;    // Fill tile
            } else {
                alive = false;            // MOVE OUTSIDE GRID - GAME OVER
            }
        }

        public void draw() {
            fill(col);                    // Draw snake
            for (int i = 0; i < len; i++) {
                // Offsets by xc and yc so cells land inside the drawn board.
                rect(xc + x[i] * gridUnit, yc + y[i] * gridUnit, gridUnit, gridUnit);
            }
        }

        /*------------------------------------------------
         * AIegg:
         * 
         * Bias the random AI towards eggs
         */
        public void AIegg() {
            // Tests x before y, and the first test that holds wins; each test is skipped if it
            // would reverse the heading. Example: with heading 2 and the egg to the right and
            // below, d becomes 1. If the egg lies straight behind, no test holds and d is kept.
            if (xEgg > x[len - 1] && d != 2) {
                d = 0;
            } else if (yEgg > y[len - 1] && d != 3) {
                d = 1;
            } else if (xEgg < x[len - 1] && d != 0) {
                d = 2;
            } else if (yEgg < y[len - 1] && d != 1) {
                d = 3;
            }
        }

        /*------------------------------------------------
         * AIobject:
         * 
         * Implement a scan of surrounding area, to detect
         * collisions and try to avoid them...
         */
        public void AIobject() {
            if (!alive) {
                return;     // A dead snake is not steered
            }
            // Each pass first turns away from the grid edge and then away from a body cell one
            // step ahead, rotating d through 0, 1, 2, 3 and back to 0. Eggs do not block, since
            // only 1 is tested.
            boolean turn = false;
            int trys = 0;
            while (!turn) {
                // Edge check: if the next cell along d would be off the grid, rotate and clear
                // turn to force another pass.
                switch (this.d) {
                    case 0:
                        if (x[len - 1] + 1 != gridSize) {
                            turn = true;
                        } else {
                            this.d = 1;
                            turn = false;
                        }
                        break;
                    case 1:
                        if (y[len - 1] + 1 != gridSize) {
                            turn = true;
                        } else {
                            this.d = 2;
                            turn = false;
                        }
                        break;
                    case 2:
                        if (x[len - 1] - 1 != -1) {
                            turn = true;
                        } else {
                            this.d = 3;
                            turn = false;
                        }
                        break;
                    case 3:
                        if (y[len - 1] - 1 != -1) {
                            turn = true;
                        } else {
                            this.d = 0;
                            turn = false;
                        }
                        break;
                }
                // Obstacle check on the possibly rotated d. When its bounds guard fails, turn
                // keeps the edge check's value. Example: head at (39, 5) with heading 0 turns to 1
                // above; if (39, 6) is not a body cell, turn is true and d stays 1.
                switch (this.d) { // Scan
                    case 0:
                        if (x[len - 1] < gridSize - 1) {
                            if (pix[x[len - 1] + 1][y[len - 1]] != 1) {
                                turn = true;
                            } else {
                                turn = false;
                                this.d = 1;
                            }
                        }
                        break;
                    case 1:
                        if (y[len - 1] < gridSize - 1) {
                            if (pix[x[len - 1]][y[len - 1] + 1] != 1) {
                                turn = true;
                            } else {
                                turn = false;
                                this.d = 2;
                            }
                        }
                        break;
                    case 2:
                        if (x[len - 1] > 0) {
                            if (pix[x[len - 1] - 1][y[len - 1]] != 1) {
                                turn = true;
                            } else {
                                turn = false;
                                this.d = 3;
                            }
                        }
                        break;
                    case 3:
                        if (y[len - 1] > 0) {
                            if (pix[x[len - 1]][y[len - 1] - 1] != 1) {
                                turn = true;
                            } else {
                                turn = false;
                                this.d = 0;
                            }
                        }
                        break;
                }
                // trys reaches 8 on the eighth pass, so there are at most 8 passes; if the snake
                // is boxed in, d keeps the last rotation and the next move may collide.
                if (++trys > 7) {
                    break;  // To prevent deathlock
                }
            }
        }

        /**
         * All segments start stacked on (sx, sy) with heading 0, and the closing move() puts the
         * head at (sx + 1, sy), so pix must already be allocated. If that cell holds a body, the
         * snake is dead at once, and the callers' alive checks replace it on a later frame.
         */
        Snake(int len, int col, int sx, int sy) {
            this.len = len;               // Snake length
            x = new int[len];
            y = new int[len];
            this.col = col;               // Snake color
            alive = true;
            d = 0;
            for (int i = 0; i < len; i++) {
                x[i] = sx;
                y[i] = sy;
            }
            move();
        }
    }
    /**
     * snake is the player's snake during a game and a computer-run one on the splash; versus is
     * always steered by the AI.
     */
    Snake snake, versus;
    /**
     * Indexed [x][y] with codes 0 empty, 1 body, 2 egg and 3 big egg; newGame and newSplash
     * replace it whole.
     */
    char[][] pix;                            // Array for the grid
    /**
     * 3 pixels times 40 cells gives 120, the board size drawn in draw and the size passed to size.
     */
    int gridUnit = 3;                                 // Size of a pixel
    int gridSize = 40;                                // Size of the grid
    int xc, yc;                                    // Drawing bounds
    int xEgg, yEgg;                                // Egg location
    int xBigEgg, yBigEgg;                          // Big egg coordinates
    /**
     * 0 means no big egg is on the grid.
     */
    int bigEgg;                                    // Big Egg state: time to rot
    /**
     * Scores are snake lengths, so 10 matches a new snake; they also set the lengths of the two
     * splash snakes.
     */
    int bestScore = 10, lastScore = 10;            // Keep track of scores
    /**
     * 0 is the splash, 1 is a game in progress.
     */
    int gameState;                                 // State of the game
    PFont font;                                    // Text font

    @Override
    public void setup() {
        size(120, 120);
        font = loadFont("Kartika-20.mvlw");        // Load custom font
        textFont(font);                        // Use the loaded font for text
        // Must run before the first draw, which moves snake and versus.
        newSplash();                              // Generate a spash screen snake
        framerate(24);
        // Centres the 120-pixel board: with width 120, xc = 60 - 60 = 0.
        xc = (width >> 1) - 60;
        yc = (height >> 1) - 60;
    }

    @Override
    public void draw() {
        background(255);
        noFill();
        stroke(0);
        rect(xc, yc, gridSize * gridUnit, gridSize * gridUnit);
        noStroke();
        fill(0);
        switch (gameState) {
            case 0:
                gameOver();
                fill(0);
                text("Snake Versus", xc + 5, yc + 30);
                text("Best Score:" + bestScore, xc + 5, yc + 80);
                text("Last Score:" + lastScore, xc + 5, yc + 100);
                break;
            case 1:
                snake.move();          // Move snake
                versus.move();
                // versus is steered after it moves, so the new heading takes effect on the next
                // frame. AIobject runs last so edge and obstacle avoidance can override the egg
                // bias.
                versus.AIegg();
                versus.AIobject();
                snake.draw();          // Draw snake
                versus.draw();
                fill(255, 0, 0);
                drawEgg();   // Draw egg
                if (bigEgg > 0) {
                    checkBigEgg();     // Check if big egg has not rotten
                    fill(0, 0, 255);
                    drawBigEgg();
                } else if (random(200) == 0) {
                    spawnBigEgg();   // Random chance to spawn big egg
                }
                if (!snake.alive) {
                    hiScore();         // Check if high score
                    gameState = 0;     // Change game state
                    // newSplash swaps in fresh snakes, so the versus check below then tests the
                    // new splash snake.
                    newSplash();          // New splash screen
                }
                if (!versus.alive) {
                    // Stopping before the head also avoids indexing pix with a head that left the
                    // grid.
                    for (int i = 0; i < versus.len - 1; i++) { // Remove lost snake; its head cell was never filled
                        pix[versus.x[i]][versus.y[i]] = 0;
                    }

                    // Respawns at the top-left corner with length 10.
                    versus = new Snake(10, color(10, 200, 10), 0, 0);
                }
                break;
        }
    }

    @Override
    public void keyPressed() {
        if (gameState == 1) {
            // Keypad digits act as arrows: 2 is up (d = 3, y falls) and 8 is down. A key is
            // ignored when it would reverse the current heading.
            switch (key) {
                case '2':
                    if (snake.d != 1) {
                        snake.d = 3;
                    }
                    break;
                case '4':
                    if (snake.d != 0) {
                        snake.d = 2;
                    }
                    break;
                case '6':
                    if (snake.d != 2) {
                        snake.d = 0;
                    }
                    break;
                case '8':
                    if (snake.d != 3) {
                        snake.d = 1;
                    }
                    break;
            }
            // Both switches run on every press, and arrow keys use the same mapping and reversal
            // rule.
            switch (keyCode) {          // Key listener for game play
                case Canvas.UP:
                    if (snake.d != 1) {
                        snake.d = 3;
                    }
                    break;
                case Canvas.LEFT:
                    if (snake.d != 0) {
                        snake.d = 2;
                    }
                    break;
                case Canvas.RIGHT:
                    if (snake.d != 2) {
                        snake.d = 0;
                    }
                    break;
                case Canvas.DOWN:
                    if (snake.d != 3) {
                        snake.d = 1;
                    }
                    break;
            }
        } else {
            // Any key on the splash starts a game; newGame discards the splash grid and snakes.
            newGame();
            gameState = 1;
        }
    }

    public void hiScore() {  // Find high score
        // The score is the length at death, including segments still stacked on the head.
        lastScore = snake.len;
        if (lastScore > bestScore) {
            bestScore = lastScore;
        }
    }

    /**
     * Paints every cell by its pix code at the canvas origin, without the xc and yc offset: bodies
     * red, small eggs blue, everything else (big eggs included) white.
     */
    public void printWalls() {               // Simpleminded debugger
        for (int i = 0; i < pix.length; i++) {
            for (int j = 0; j < pix[i].length; j++) {
                switch (pix[i][j]) {
                    case 1:
                        fill(255, 50, 50);
                        break;
                    case 2:
                        fill(50, 50, 255);
                        break;
                    default:
                        fill(255);
                        break;
                }
                rect(i * gridUnit, j * gridUnit, gridUnit, gridUnit);
            }
        }
    }

    /**
     * Runs one splash frame with both snakes steered by the AI. Dead snakes are cleared and
     * respawned at the corners newSplash uses, with lengths lastScore and bestScore; no big egg
     * appears here.
     */
    public void gameOver() {           // Game Over splash screen
        snake.move();
        snake.AIegg();                  // Snake operations
        snake.AIobject();
        versus.move();
        versus.AIegg();
        versus.AIobject();
        snake.draw();
        versus.draw();
        fill(0, 255, 0);
        drawEgg();
        if (!snake.alive) {
            for (int i = 0; i < snake.len - 1; i++) {  // The head cell was never filled
                pix[snake.x[i]][snake.y[i]] = 0;
            }
            snake = new Snake(lastScore, color(0, 0, 255), 0, gridSize - 1);
        }

        if (!versus.alive) {
            for (int i = 0; i < versus.len - 1; i++) {  // The head cell was never filled
                pix[versus.x[i]][versus.y[i]] = 0;
            }
            versus = new Snake(bestScore, color(255, 0, 0), 0, 0);
        }

    }

    /**
     * Player starts at (10, 20), so after the constructor's move its head is at (11, 20).
     * Resetting bigEgg stops a leftover timer from clearing a cell in the new grid.
     */
    public void newGame() {                 // New game setup
        pix = new char[gridSize][gridSize];
        snake = new Snake(10, color(0), (gridSize >> 1) - 10, gridSize >> 1);            // Player snake
        versus = new Snake(10, color(10, 200, 10), 0, 0); // Versus snake
        spawnEgg();
        bigEgg = 0;
    }

    public void newSplash() {                 // Spash screen setup
        // Allocated before the snakes, because their constructors call move, which writes pix.
        pix = new char[gridSize][gridSize];
        versus = new Snake(bestScore, color(255, 0, 0), 0, 0);
        snake = new Snake(lastScore, color(0, 0, 255), 0, gridSize - 1);
        spawnEgg();
    }

    public void drawEgg() {           // Draw egg
        rect(xc + xEgg * gridUnit, yc + yEgg * gridUnit, gridUnit, gridUnit);
    }

    public void drawBigEgg() {        // Draw big egg
        rect(xc + xBigEgg * gridUnit, yc + yBigEgg * gridUnit, gridUnit, gridUnit);
    }

    /**
     * Called once per frame while bigEgg is positive; it clears the egg cell when the count is 1
     * and then reaches 0. Example: spawned with 40, the egg is erased on the 40th call.
     */
    public void checkBigEgg() {         // Check big egg rot
        if (bigEgg > 0) {
            if (bigEgg == 1) {
                pix[xBigEgg][yBigEgg] = 0;
            }
            bigEgg--;
        }
    }

    public void spawnEgg() {            // Spawn small egg
        // Redraws random cells until one is empty, so at least one empty cell must exist.
        do {
            xEgg = random(0, gridSize - 1);
            yEgg = random(0, gridSize - 1);
        } while (pix[xEgg][yEgg] != 0);
        pix[xEgg][yEgg] = 2;
    }

    public void spawnBigEgg() {         // Spawn big egg
        do {
            xBigEgg = random(0, gridSize - 1);
            yBigEgg = random(0, gridSize - 1);
        } while (pix[xBigEgg][yBigEgg] != 0);
        // Sets how many frames the big egg lasts before checkBigEgg removes it.
        bigEgg = random(35, 50);
        pix[xBigEgg][yBigEgg] = 3;
    }
}
