/*
 * Runs the game's whole frame loop as a timer task: each run reads the canvas's state number,
 * draws one frame for that screen, may change the state, then flushes the canvas. The states chain
 * into a fixed flow: intro logos into the menu; a new game (3) or a resumed save (4) into the
 * level intro (9); board reveal (11); play (16); push slides (13), line flashes (14) and refills
 * (15); level clear (12) and bonus tally (8); game over (10), name entry (5) and the high-score
 * table (2). Every drawing call and most game values go through static accessors on the one
 * GameCanvas. The animTick and selection fields are reused by many states, so each state
 * transition resets whichever of them the next state reads. Once the canvas stops running, the
 * task cancels itself for good.
 */
import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Holds no game rules of its own beyond the per-state animation scripts; everything it shows is
 * read from, or written back to, the canvas on each tick. As a TimerTask it runs on the timer's
 * thread, so its writes to canvas state interleave with whatever the canvas does on its own
 * thread.
 */
final class GameLoopTask extends TimerTask {
    /**
     * The single canvas this loop draws on and drives; it is passed to every static GameCanvas
     * accessor, and its state number selects the branch in run.
     */
    private final GameCanvas gameCanvas;
    /**
     * Null means the table must be reloaded. State 2 fills it on its first tick, and states 2 (on
     * exit), 5 and 10 set it back to null, so each visit to the table reads fresh names and
     * scores.
     */
    private String[] highScoreNames;
    /**
     * Five score slots filled in place by loadHighScores, in the constructor and again on each
     * state 2 load. State 10 compares the current score against the entry at index 4 to decide
     * whether name entry is offered.
     */
    private int[] highScores;
    /**
     * Created together with gameOverSpriteAlt only on the first time-out in state 16, from one
     * sheet cut into 150x60 frames; state 10 reads both, so it depends on state 16 having created
     * them first.
     */
    private Sprite gameOverSprite;
    private Sprite gameOverSpriteAlt;
    /**
     * Starts as /lg.png for the intro; at intro tick 51 it is replaced by /tl.png, which the menu
     * and the end of the intro draw as the header at y 15.
     */
    private Image titleImage;
    private Image splashImage;
    private Image sfLogoImage;
    /**
     * Loaded at start from /b.png but dropped at intro tick 51; state 1 in phase 7 later loads
     * /lose.png into the same field on demand when time is up or the level is done.
     */
    private Image backgroundImage;
    /**
     * Per-state tick counter with a meaning that changes by state: intro timeline in 0, setup flag
     * in 3, 4 and 9, the counted-up bonus in 8, animation ticks in 11, 12 and 14. Starting at -40
     * gives the first logo exactly 40 ticks.
     */
    private int animTick;
    /**
     * Shared scratch value: page index in the about (0..2) and help (0..5) screens, count step in
     * the bonus tally, flash countdown in state 14, and a temporary cell value in state 11. Any
     * state that reads it sets it first on entry.
     */
    private int selection;
    /**
     * Bonus computed when a level is cleared, then counted up on screen in state 8.
     */
    private int bonusTime;
    /**
     * Script position for the help screen's cursor demo on page 4: 0..20 index the waypoint
     * tables, 21..32 run the closing icon swaps, and 33 or more moves on to page 5. Reset to 0
     * whenever page 4 is entered.
     */
    private int tutorialStep;

    /**
     * Loads the four images in a single try, so an IOException on one leaves that image and all
     * later ones null, then fills the score slots from the canvas's store.
     */
    public GameLoopTask(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
        this.highScoreNames = null;
        this.highScores = new int[5];
        this.gameOverSprite = null;
        this.gameOverSpriteAlt = null;
        this.titleImage = null;
        this.splashImage = null;
        this.sfLogoImage = null;
        this.backgroundImage = null;
        // Intro timeline: ticks -40..-1 show sfLogoImage, 0..19 the title, 20..50 nothing, 51
        // swaps images, 52 on slides the icon in.
        this.animTick = -40;
        // Counted down by the intro's first two phases, but the intro sets it to 0 before it hands
        // over to the menu, so this start value never reaches another state.
        this.selection = 20;
        try {
            this.titleImage = Image.createImage("/lg.png");
            this.splashImage = Image.createImage("/splash.png");
            this.sfLogoImage = Image.createImage("/sflogo.png");
            this.backgroundImage = Image.createImage("/b.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the scores are needed here, so the returned names are discarded; state 2 calls the
        // same method again and keeps the names.
        gameCanvas.loadHighScores(this.highScores);
        // With no positive score stored, menu label 2 gets a leading asterisk; state 16 marks
        // label 1 the same way with "*CONTINUE". For example, five stored zeros take this branch,
        // while one score of 10 in any slot skips it.
        if (this.highScores[0] <= 0 && this.highScores[1] <= 0 && this.highScores[2] <= 0 && this.highScores[3] <= 0 && this.highScores[4] <= 0) {
            GameCanvas.getMenuLabels(gameCanvas)[2] = "*HIGHSCORES";
        }
    }

    /**
     * Called once per timer period. A hidden canvas skips the tick but keeps the task scheduled; a
     * canvas that is no longer running cancels the task, and no later tick will run.
     */
    public final void run() {
        if (!this.gameCanvas.isShown()) {
            return;
        }
        // While running, the switch below picks one state's code; every case ends in a break or a
        // labelled exit, so each processed tick reaches the single flushGraphics after the switch.
        if (GameCanvas.isRunning(this.gameCanvas)) {
            switch (GameCanvas.getState(this.gameCanvas)) {
                case 0:
                    // Incremented before the checks, so with the start value -40 the first tick
                    // draws the logo at tick -39 and the logo shows through tick -1.
                    this.animTick++;
                    if (this.animTick < 0) {
                        // Anchor 3 is HCENTER|VCENTER in MIDP, so the image is centred on the
                        // screen's midpoint.
                        GameCanvas.getGraphics(this.gameCanvas).drawImage(this.sfLogoImage, GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getHeight(this.gameCanvas) / 2, 3);
                        this.selection--;
                        break;
                    } else if (this.animTick < 20) {
                        GameCanvas.getGraphics(this.gameCanvas).drawImage(this.titleImage, GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getHeight(this.gameCanvas) / 2, 3);
                        this.selection--;
                        break;
                    } else if (this.animTick < 20 || this.animTick > 50) {
                        // Tick 51 runs once: it frees the start background, loads the header image
                        // used from here on, and parks the icon sprite at the bottom edge as the
                        // start of its slide.
                        if (this.animTick == 51) {
                            this.backgroundImage = null;
                            try {
                                this.titleImage = Image.createImage("/tl.png");
                            } catch (IOException e) {
                                System.out.println(new StringBuffer().append("cant create titleImage ").append(e).toString());
                                e.printStackTrace();
                            }
                            // The slide below moves this sprite's y toward 30; starting at the
                            // screen height puts it just below the visible area.
                            GameCanvas.getIconSprite(this.gameCanvas).setPosition(0, GameCanvas.getHeight(this.gameCanvas));
                            break;
                        } else {
                            // Same easing rule as elsewhere but with a fifth of the speed: step
                            // (d/20)+1. For example, from y 208 toward 30, d = 178, so the step is
                            // 8+1 = 9 and y becomes 199.
                            int titleY = GameCanvas.getIconSprite(this.gameCanvas).getY();
                            if (titleY < 30) {
                                // The +1 keeps the sprite moving when d/20 rounds to 0, and since
                                // (d/20)+1 never exceeds d for d of 1 or more, y lands on 30
                                // exactly instead of passing it.
                                titleY += ((30 - titleY) / 20) + 1;
                            } else if (titleY > 30) {
                                titleY -= ((titleY - 30) / 20) + 1;
                            }
                            GameCanvas.getGraphics(this.gameCanvas).drawImage(this.splashImage, GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getHeight(this.gameCanvas) / 2, 3);
                            GameCanvas.getIconSprite(this.gameCanvas).setPosition(0, titleY);
                            // Anchor 17 is HCENTER|TOP, so the header hangs from y 15 centred
                            // horizontally.
                            GameCanvas.getGraphics(this.gameCanvas).drawImage(this.titleImage, GameCanvas.getWidth(this.gameCanvas) / 2, 15, 17);
                            // The exact-equality test works only because the step never
                            // overshoots; reaching 30 ends the intro and starts the menu with both
                            // counters at 0.
                            if (titleY == 30) {
                                this.animTick = 0;
                                this.selection = 0;
                                // Passes the canvas's own list back to itself. This keeps
                                // GameCanvas's setter effects at the same point as in the
                                // high-score exit path.
                                GameCanvas.setListItems(this.gameCanvas, GameCanvas.getListItems(this.gameCanvas));
                                // Phase 0 is the menu's starting page; state 1 reads phase on
                                // every tick.
                                this.gameCanvas.phase = 0;
                                GameCanvas.setState(this.gameCanvas, 1);
                                // Clearing the key state keeps a key pressed during the intro from
                                // acting on the menu's first tick.
                                GameCanvas.setKeyState(this.gameCanvas, 0);
                                break;
                            }
                        }
                    }
                    break;
                case 1:
                    // Forced to 0 on every menu tick so the about and help screens start on their
                    // first page.
                    this.selection = 0;
                    // The board animations in states 13 to 15 narrow the clip to single 40x40
                    // cells; without resetting it here the menu would be drawn only inside the
                    // last cell.
                    GameCanvas.getGraphics(this.gameCanvas).setClip(0, 0, GameCanvas.getWidth(this.gameCanvas), GameCanvas.getHeight(this.gameCanvas));
                    GameCanvas.getGraphics(this.gameCanvas).drawImage(this.splashImage, GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getHeight(this.gameCanvas) / 2, 3);
                    // The title is hidden while the prompt sprite slides and during phase 7, which
                    // draws its own header.
                    if (!GameCanvas.isSettingsShown(this.gameCanvas) && this.gameCanvas.phase != 7) {
                        GameCanvas.getGraphics(this.gameCanvas).drawImage(this.titleImage, GameCanvas.getWidth(this.gameCanvas) / 2, 15, 17);
                    }
                    // Phase 7 eases the prompt sprite toward (45,50) with the same (d/5)+1 step
                    // used throughout this file.
                    if (this.gameCanvas.phase == 7) {
                        // Worked example of the (d/5)+1 step from x 0 toward 45: 10, 18, 24, 29,
                        // 33, 36, 38, 40, 42, 43, 44, 45, reaching the target in 12 ticks without
                        // passing it.
                        int x = GameCanvas.getPromptSprite(this.gameCanvas).getX();
                        if (x < 45) {
                            x += ((45 - x) / 5) + 1;
                        } else if (x > 45) {
                            x -= ((x - 45) / 5) + 1;
                        }
                        int y = GameCanvas.getPromptSprite(this.gameCanvas).getY();
                        if (y < 50) {
                            y += ((50 - y) / 5) + 1;
                        } else if (y > 50) {
                            y -= ((y - 50) / 5) + 1;
                        }
                        GameCanvas.getPromptSprite(this.gameCanvas).setPosition(x, y);
                        // When play ended by time-out or a finished level, the phase 7 page also
                        // shows a result image under the title position.
                        if (GameCanvas.isTimeUp(this.gameCanvas) || GameCanvas.isLevelDone(this.gameCanvas)) {
                            // Loaded once and kept in backgroundImage; the intro set that field to
                            // null, so the first phase 7 visit loads it.
                            if (this.backgroundImage == null) {
                                try {
                                    this.backgroundImage = Image.createImage("/lose.png");
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                }
                            }
                            GameCanvas.getGraphics(this.gameCanvas).drawImage(this.backgroundImage, GameCanvas.getWidth(this.gameCanvas) / 2, 15, 17);
                        }
                        // Frame 1 marks phase 7; the settings path below uses frame 2 and the card
                        // states use frame 0.
                        GameCanvas.getPromptSprite(this.gameCanvas).setFrame(1);
                        GameCanvas.getPromptSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    } else if (GameCanvas.isSettingsShown(this.gameCanvas)) {
                        // With settings shown, the prompt sprite only moves vertically, easing
                        // toward the canvas's text line at a fixed x of 30.
                        int y2 = GameCanvas.getPromptSprite(this.gameCanvas).getY();
                        int textY = GameCanvas.getTextY(this.gameCanvas);
                        if (y2 < textY) {
                            y2 += ((textY - y2) / 5) + 1;
                        } else if (y2 > textY) {
                            y2 -= ((y2 - textY) / 5) + 1;
                        }
                        GameCanvas.getPromptSprite(this.gameCanvas).setPosition(30, y2);
                        GameCanvas.getPromptSprite(this.gameCanvas).setFrame(2);
                        GameCanvas.getPromptSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    }
                    // Called after the backdrop and sprites are drawn, so whatever the menu logic
                    // draws is layered on top, and any state change it makes takes effect on the
                    // next tick.
                    this.gameCanvas.updateMenu();
                    break;
                case 2:
                    // The first tick of a visit only loads the table and prepares color and sprite
                    // frame; drawing starts on the next tick, so a one-tick blank frame is
                    // expected.
                    if (this.highScoreNames == null) {
                        this.highScoreNames = this.gameCanvas.loadHighScores(this.highScores);
                        // 16777215 is 0xFFFFFF, white, used by the drawString calls on later
                        // ticks.
                        GameCanvas.getGraphics(this.gameCanvas).setColor(16777215);
                        GameCanvas.getMainSprite(this.gameCanvas).setFrame(1);
                        break;
                    } else {
                        // The main sprite eases toward (45, 20), the same header position the
                        // level intro and bonus tally use.
                        GameCanvas.getBackdropLayer(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        int x2 = GameCanvas.getMainSprite(this.gameCanvas).getX();
                        if (x2 < 45) {
                            x2 += ((45 - x2) / 5) + 1;
                        } else if (x2 > 45) {
                            x2 -= ((x2 - 45) / 5) + 1;
                        }
                        int y3 = GameCanvas.getMainSprite(this.gameCanvas).getY();
                        if (y3 < 20) {
                            y3 += ((20 - y3) / 5) + 1;
                        } else if (y3 > 20) {
                            y3 -= ((y3 - 20) / 5) + 1;
                        }
                        GameCanvas.getMainSprite(this.gameCanvas).setPosition(x2, y3);
                        GameCanvas.getMainSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        this.gameCanvas.drawPanel(15, 67, 10, 7);
                        // Rows are 15 px apart starting at y 75, so slot 0 is at 75 and slot 4 at
                        // 135; slots with a score of 0 or less are left blank.
                        for (int index = 0; index < 5; index++) {
                            if (this.highScores[index] > 0) {
                                GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getNormalFont(this.gameCanvas));
                                // Anchor 20 is TOP|LEFT, so names start at x 45, while anchor 24
                                // on the score is TOP|RIGHT, so the digits end at x 155 and line
                                // up on the right.
                                GameCanvas.getGraphics(this.gameCanvas).drawString(this.highScoreNames[index], 45, (index * 15) + 75, 20);
                                GameCanvas.getGraphics(this.gameCanvas).drawString(new StringBuffer().append("").append(this.highScores[index]).toString(), 155, (index * 15) + 75, 24);
                            }
                        }
                        // The prompt sprite eases to 45 px above the bottom edge. Leaving is
                        // allowed only once it has settled there.
                        int y4 = GameCanvas.getPromptSprite(this.gameCanvas).getY();
                        int height = GameCanvas.getHeight(this.gameCanvas) - 45;
                        if (y4 < height) {
                            y4 += ((height - y4) / 5) + 1;
                        } else if (y4 > height) {
                            y4 -= ((y4 - height) / 5) + 1;
                        }
                        GameCanvas.getPromptSprite(this.gameCanvas).setPosition(37, y4);
                        GameCanvas.getPromptSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        // Leaving takes both the settled prompt sprite and key state -5; on exit,
                        // busy is cleared and the menu is rebuilt the same way the intro rebuilds
                        // it.
                        if (y4 == height && GameCanvas.getKeyState(this.gameCanvas) == -5) {
                            this.gameCanvas.selectedItem = 0;
                            GameCanvas.setBusy(this.gameCanvas, false);
                            GameCanvas.setListItems(this.gameCanvas, GameCanvas.getListItems(this.gameCanvas));
                            this.gameCanvas.phase = 0;
                            GameCanvas.setState(this.gameCanvas, 1);
                            // Nulling the names makes the next visit reload the table, so a score
                            // saved through name entry appears there.
                            this.highScoreNames = null;
                            GameCanvas.setKeyState(this.gameCanvas, 0);
                            break;
                        } else {
                            // Reading the key states here consumes any latched press, since MIDP
                            // getKeyStates reports presses since the previous call.
                            this.gameCanvas.getKeyStates();
                            break;
                        }
                    }
                case 3:
                    // A new game resets score, lives and level, then falls into state 9 on the
                    // same tick.
                    GameCanvas.setScore(this.gameCanvas, 0);
                    GameCanvas.setLives(this.gameCanvas, 3);
                    GameCanvas.setLevel(this.gameCanvas, 0);
                    // animTick 0 is the flag that makes state 9 run its level setup rather than
                    // draw the intro card.
                    this.animTick = 0;
                    // falls through to the level intro
                case 9:
                    // The music is started only when sound is on and it is not already playing.
                    if (GameCanvas.getSoundOn(this.gameCanvas) > 0 && GameCanvas.getPlayers(this.gameCanvas)[0].getState() != Player.STARTED) {
                        try {
                            GameCanvas.getPlayers(this.gameCanvas)[0].start();
                        } catch (MediaException e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Setup tick: it runs once per level, because it sets animTick to 1 and state
                    // 9 itself, so the next tick shows the card.
                    if (this.animTick == 0) {
                        // nextLevel updates the canvas level before the time limit and bonus are
                        // computed from it, so both use the new level.
                        GameCanvas.nextLevel(this.gameCanvas);
                        // The time limit grows 30 s per level. For example, level 2 gives 90 s.
                        GameCanvas.setTimeLimit(this.gameCanvas, (GameCanvas.getLevel(this.gameCanvas) + 1) * 30);
                        // Integer division happens before the multiply: a 90 s limit gives 90/4 =
                        // 22, times the multiplier, so multiplier 2 gives 44.
                        GameCanvas.setBonus(this.gameCanvas, (GameCanvas.getTimeLimit(this.gameCanvas) / 4) * GameCanvas.getMultiplier(this.gameCanvas));
                        // The line count restarts at 0; the card shows level + 1 - lines still to
                        // go, and state 14 ends the level when level equals lines - 1.
                        GameCanvas.setLines(this.gameCanvas, 0);
                        this.animTick++;
                        // prepareLevel runs after the level and limits are set, so it sees the new
                        // level's values.
                        this.gameCanvas.prepareLevel();
                        // The main sprite restarts at the screen centre and the prompt sprite at
                        // the top; the card ticks ease both from there.
                        GameCanvas.getMainSprite(this.gameCanvas).setPosition(GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getHeight(this.gameCanvas) / 2);
                        GameCanvas.getMainSprite(this.gameCanvas).setFrame(0);
                        GameCanvas.getPromptSprite(this.gameCanvas).setFrame(0);
                        GameCanvas.getPromptSprite(this.gameCanvas).setPosition(GameCanvas.getWidth(this.gameCanvas) / 2, 0);
                        // Setting 9 explicitly matters when this tick came in through state 3, so
                        // the next tick does not reset the game again.
                        GameCanvas.setState(this.gameCanvas, 9);
                        GameCanvas.setLevelDone(this.gameCanvas, false);
                        GameCanvas.setKeyState(this.gameCanvas, 0);
                        break;
                    } else {
                        // From here on animTick only counts card ticks; no branch reads it until
                        // the reveal in state 11 resets it to 0.
                        this.animTick++;
                        GameCanvas.getBackdropLayer(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        int x3 = GameCanvas.getMainSprite(this.gameCanvas).getX();
                        if (x3 < 45) {
                            x3 += ((45 - x3) / 5) + 1;
                        } else if (x3 > 45) {
                            x3 -= ((x3 - 45) / 5) + 1;
                        }
                        int y5 = GameCanvas.getMainSprite(this.gameCanvas).getY();
                        if (y5 < 20) {
                            y5 += ((20 - y5) / 5) + 1;
                        } else if (y5 > 20) {
                            y5 -= ((y5 - 20) / 5) + 1;
                        }
                        GameCanvas.getMainSprite(this.gameCanvas).setPosition(x3, y5);
                        GameCanvas.getMainSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        this.gameCanvas.drawPanel(7, 68, 10, 8);
                        // Labels sit at x 15 in pairs 15 px apart, with a larger gap between
                        // pairs; the values below are drawn on the second line of each pair.
                        GameCanvas.drawText(this.gameCanvas, "LEVEL", 15, 67, false, false);
                        GameCanvas.drawText(this.gameCanvas, "NO:", 15, 82, false, false);
                        GameCanvas.drawText(this.gameCanvas, "TIME", 15, 105, false, false);
                        GameCanvas.drawText(this.gameCanvas, "LIMIT", 15, 120, false, false);
                        GameCanvas.drawText(this.gameCanvas, "LINES", 15, 143, false, false);
                        GameCanvas.drawText(this.gameCanvas, "TOGO:", 15, 158, false, false);
                        // Levels above 300 are printed 15 px further left (x=90 instead of 105),
                        // leaving room for a wider number.
                        if (GameCanvas.getLevel(this.gameCanvas) > 300) {
                            GameCanvas.drawText(this.gameCanvas, new StringBuffer().append("").append(GameCanvas.getLevel(this.gameCanvas)).toString(), 90, 68, false, false);
                            GameCanvas.drawText(this.gameCanvas, new StringBuffer().append("").append(GameCanvas.getTimeLimit(this.gameCanvas)).toString(), 90, 113, false, false);
                            // Lines still to go = level + 1 - lines. For example, level 4 and
                            // lines 2 gives 3.
                            GameCanvas.drawText(this.gameCanvas, new StringBuffer().append("").append((GameCanvas.getLevel(this.gameCanvas) + 1) - GameCanvas.getLines(this.gameCanvas)).toString(), 90, 158, false, false);
                        } else {
                            GameCanvas.drawText(this.gameCanvas, new StringBuffer().append("").append(GameCanvas.getLevel(this.gameCanvas)).toString(), 105, 68, false, false);
                            GameCanvas.drawText(this.gameCanvas, new StringBuffer().append("").append(GameCanvas.getTimeLimit(this.gameCanvas)).toString(), 105, 113, false, false);
                            GameCanvas.drawText(this.gameCanvas, new StringBuffer().append("").append((GameCanvas.getLevel(this.gameCanvas) + 1) - GameCanvas.getLines(this.gameCanvas)).toString(), 105, 158, false, false);
                        }
                        int y6 = GameCanvas.getPromptSprite(this.gameCanvas).getY();
                        // The prompt sprite settles 30 px above the bottom edge. The intro is left
                        // only from there.
                        int height2 = GameCanvas.getHeight(this.gameCanvas) - 30;
                        if (y6 < height2) {
                            y6 += ((height2 - y6) / 5) + 1;
                        } else if (y6 > height2) {
                            y6 -= ((y6 - height2) / 5) + 1;
                        }
                        GameCanvas.getPromptSprite(this.gameCanvas).setPosition(37, y6);
                        GameCanvas.getPromptSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        // Fire only counts after the sprite has settled.
                        if (y6 == height2 && (this.gameCanvas.getKeyStates() & GameCanvas.FIRE_PRESSED) != 0) {
                            try {
                                // The intro music stops before the board reveal; state 16 later
                                // starts player 3 for the last ten seconds.
                                GameCanvas.getPlayers(this.gameCanvas)[0].stop();
                            } catch (MediaException e3) {
                                e3.printStackTrace();
                            }
                            // 14978292 becomes the fill color for the rectangles states 11, 13, 14
                            // and 15 draw behind cells, so it must be set before state 11 starts.
                            GameCanvas.getGraphics(this.gameCanvas).setColor(14978292);
                            // State 11 counts its animation from animTick 0.
                            GameCanvas.setState(this.gameCanvas, 11);
                            this.animTick = 0;
                            GameCanvas.setKeyState(this.gameCanvas, 0);
                            break;
                        } else {
                            this.gameCanvas.getKeyStates();
                            break;
                        }
                    }
                case 4:
                    // The score is a 16-bit little-endian value: byte 0 low, byte 1 high. For
                    // example, bytes 44 and 1 give 44 | 256 = 300; the masks keep a negative byte
                    // from spreading its sign bits.
                    GameCanvas.setScore(this.gameCanvas, (GameCanvas.getSaveBytes(this.gameCanvas)[0] & 255) | (GameCanvas.getSaveBytes(this.gameCanvas)[1] << 8 & 65280));
                    // With a saved level of 0 there is nothing to resume, so a fresh game starts
                    // instead.
                    if (GameCanvas.getLevel(this.gameCanvas) == 0) {
                        GameCanvas.setState(this.gameCanvas, 3);
                        break;
                    } else {
                        // Lines use bytes 2 and 3 in the same 16-bit little-endian layout as the
                        // score.
                        GameCanvas.setLines(this.gameCanvas, (GameCanvas.getSaveBytes(this.gameCanvas)[2] & 255) | ((GameCanvas.getSaveBytes(this.gameCanvas)[3] << 8) & 65280));
                        // Level and, below, the time limit use three bytes each, low byte first;
                        // for example, bytes 5, 0, 0 give level 5, and the 16711680 mask keeps the
                        // third byte only.
                        GameCanvas.setLevel(this.gameCanvas, (GameCanvas.getSaveBytes(this.gameCanvas)[4] & 255) | ((GameCanvas.getSaveBytes(this.gameCanvas)[5] << 8) & 65280) | ((GameCanvas.getSaveBytes(this.gameCanvas)[6] << 16) & 16711680));
                        GameCanvas.setTimeLimit(this.gameCanvas, (GameCanvas.getSaveBytes(this.gameCanvas)[7] & 255) | ((GameCanvas.getSaveBytes(this.gameCanvas)[8] << 8) & 65280) | ((GameCanvas.getSaveBytes(this.gameCanvas)[9] << 16) & 16711680));
                        // Bit 0x20 of byte 10 marks the level's lines as all done. Reaching
                        // level == lines-1 also marks it, even without the bit.
                        GameCanvas.setLevelDone(this.gameCanvas, (GameCanvas.getSaveBytes(this.gameCanvas)[10] & 32) == 32 || GameCanvas.getLevel(this.gameCanvas) == GameCanvas.getLines(this.gameCanvas) - 1);
                        this.animTick = 0;
                        // When the lines were all done, animTick stays 0, so state 9 sets up the
                        // next level. Otherwise setup is done here and animTick 1 makes state 9 go
                        // straight to the intro card.
                        if (GameCanvas.isLevelDone(this.gameCanvas)) {
                            this.animTick = 0;
                        } else {
                            this.animTick = 1;
                            // prepareLevel runs only for an unfinished level; for a finished one,
                            // state 9 runs nextLevel and prepareLevel itself on its setup tick.
                            this.gameCanvas.prepareLevel();
                        }
                        GameCanvas.getMainSprite(this.gameCanvas).setPosition(GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getHeight(this.gameCanvas) / 2);
                        GameCanvas.getMainSprite(this.gameCanvas).setFrame(0);
                        GameCanvas.getPromptSprite(this.gameCanvas).setFrame(0);
                        // The prompt sprite starts at the top and the card ticks ease it down to
                        // its resting height.
                        GameCanvas.getPromptSprite(this.gameCanvas).setPosition(30, 0);
                        GameCanvas.setState(this.gameCanvas, 9);
                        // Music starts here for the resumed game. State 9 checks whether player 0
                        // has already started before starting it again.
                        if (GameCanvas.getSoundOn(this.gameCanvas) > 0) {
                            try {
                                GameCanvas.getPlayers(this.gameCanvas)[0].start();
                            } catch (MediaException e4) {
                                e4.printStackTrace();
                            }
                        }
                        break;
                    }
                case 5:
                    // Name entry screen: it redraws the backdrop, panel and current name on each
                    // tick while the canvas's name input runs.
                    GameCanvas.getBackdropLayer(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    this.gameCanvas.drawPanel((GameCanvas.getWidth(this.gameCanvas) / 2) - 60, (GameCanvas.getHeight(this.gameCanvas) / 2) - 15, 7, 3);
                    GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getTitleFont(this.gameCanvas));
                    // nextInt() % 30 lies in -29..29, so each channel lands in 71..129 and changes
                    // on every tick, giving a flicker on the header.
                    GameCanvas.getGraphics(this.gameCanvas).setColor(100 + (GameCanvas.getRandom(this.gameCanvas).nextInt() % 30), 100 + (GameCanvas.getRandom(this.gameCanvas).nextInt() % 30), 100 + (GameCanvas.getRandom(this.gameCanvas).nextInt() % 30));
                    GameCanvas.getGraphics(this.gameCanvas).drawString("*** ENTER YOUR NAME ***", GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getTextY(this.gameCanvas), 17);
                    // The prompt sprite appears only once at least one character has been entered.
                    if (GameCanvas.getNameIndex(this.gameCanvas) > 0) {
                        GameCanvas.getPromptSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    }
                    GameCanvas.drawText(this.gameCanvas, new String(GameCanvas.getNameChars(this.gameCanvas)), (GameCanvas.getWidth(this.gameCanvas) / 2) - 45, 105, true, false);
                    // The underline moves 15 px per character: width 176 and index 2 give 88 + 30
                    // - 45 = 73. Anchor 36 is BOTTOM|LEFT, so the mark sits on y 122 below the
                    // name.
                    GameCanvas.getGraphics(this.gameCanvas).drawString("__", ((GameCanvas.getWidth(this.gameCanvas) / 2) + (15 * GameCanvas.getNameIndex(this.gameCanvas))) - 45, 122, 36);
                    // The canvas clears the active flag when the name is done; this tick then
                    // resets the input, places the sprites for the table and switches to state 2
                    // with the names set to reload.
                    if (!GameCanvas.isNameEntryActive(this.gameCanvas)) {
                        this.gameCanvas.resetNameEntry();
                        GameCanvas.setNameEntry(this.gameCanvas, false);
                        GameCanvas.getMainSprite(this.gameCanvas).setPosition(45, GameCanvas.getHeight(this.gameCanvas) / 2);
                        GameCanvas.getMainSprite(this.gameCanvas).setFrame(1);
                        GameCanvas.getPromptSprite(this.gameCanvas).setPosition(37, 0);
                        GameCanvas.getPromptSprite(this.gameCanvas).setFrame(0);
                        this.highScoreNames = null;
                        GameCanvas.setState(this.gameCanvas, 2);
                        GameCanvas.setKeyState(this.gameCanvas, 0);
                        break;
                    }
                    break;
                case 6:
                    // About screen with three side-by-side pages: the target x is width/2 -
                    // selection*width. For example, width 176 and page 1 give 88 - 176 = -88,
                    // which brings page 1's column to the centre.
                    int x4 = GameCanvas.getMainSprite(this.gameCanvas).getRefPixelX();
                    int width = (GameCanvas.getWidth(this.gameCanvas) / 2) - (this.selection * GameCanvas.getWidth(this.gameCanvas));
                    if (x4 < width) {
                        x4 += ((width - x4) / 5) + 1;
                    } else if (x4 > width) {
                        x4 -= ((x4 - width) / 5) + 1;
                    }
                    // The backdrop is painted before the sprite moves, so the eased position drawn
                    // this tick is the new one.
                    GameCanvas.getBackdropLayer(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    GameCanvas.getMainSprite(this.gameCanvas).setRefPixelPosition(x4, 100);
                    this.gameCanvas.drawPanel((GameCanvas.getWidth(this.gameCanvas) / 10) - 3, 30, 10, 10);
                    // Arrows and the BACK hint appear only when the page has settled, hiding them
                    // during slides.
                    if (x4 == width) {
                        GameCanvas.getGraphics(this.gameCanvas).setColor(153, 193, 204);
                        if (this.selection != 0) {
                            // The left arrow is drawn only when a page exists to the left; the
                            // right arrow below is skipped on page 2 for the same reason.
                            GameCanvas.getGraphics(this.gameCanvas).fillTriangle(22, 30 + (GameCanvas.getWidth(this.gameCanvas) / 2), 30, (30 + (GameCanvas.getWidth(this.gameCanvas) / 2)) - 7, 30, 30 + (GameCanvas.getWidth(this.gameCanvas) / 2) + 7);
                        }
                        if (this.selection != 2) {
                            GameCanvas.getGraphics(this.gameCanvas).fillTriangle((GameCanvas.getWidth(this.gameCanvas) - 15) - 7, 30 + (GameCanvas.getWidth(this.gameCanvas) / 2), GameCanvas.getWidth(this.gameCanvas) - 30, (30 + (GameCanvas.getWidth(this.gameCanvas) / 2)) - 7, GameCanvas.getWidth(this.gameCanvas) - 30, 30 + (GameCanvas.getWidth(this.gameCanvas) / 2) + 7);
                        }
                        // The BACK hint sits between two copies of icon frame 42 at the same
                        // height.
                        GameCanvas.drawText(this.gameCanvas, " BACK", ((GameCanvas.getWidth(this.gameCanvas) / 2) - 37) - 7, GameCanvas.getTextY(this.gameCanvas) + 120 + 15, true, false);
                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(42);
                        GameCanvas.getIconSprite(this.gameCanvas).setTransform(Sprite.TRANS_NONE);
                        GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getWidth(this.gameCanvas) / 2) - 45 - 7 - 7 - 10, GameCanvas.getTextY(this.gameCanvas) + 120 + 15 - 7 - 7 - 3);
                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        // Mirrored, the same icon frame 42 points the other way on the right.
                        GameCanvas.getIconSprite(this.gameCanvas).setTransform(Sprite.TRANS_MIRROR);
                        GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getWidth(this.gameCanvas) / 2) + 22 + 5, GameCanvas.getTextY(this.gameCanvas) + 120 + 15 - 7 - 7 - 3);
                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    }
                    GameCanvas.getGraphics(this.gameCanvas).setColor(16777215);
                    GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getNormalFont(this.gameCanvas));
                    // Each page's text is drawn at x4 plus that page's offset (0, width, 2*width),
                    // so all three pages slide together as x4 eases; anchor 17 centres each line
                    // on its x.
                    GameCanvas.getGraphics(this.gameCanvas).drawString("LSD Love", x4, 45, 17);
                    GameCanvas.getGraphics(this.gameCanvas).drawString("VERSION 1.0", x4, 60, 17);
                    GameCanvas.getGraphics(this.gameCanvas).drawString("\u00a9 2010 Sample Publisher", x4, 75, 17);
                    GameCanvas.getGraphics(this.gameCanvas).drawString("All Rights Reserved", x4, 90, 17);
                    // The heading names the page on pages 1 and 2 only, since page 0's text starts
                    // at the same height.
                    if (this.selection > 0) {
                        GameCanvas.getGraphics(this.gameCanvas).drawString("ABOUT", GameCanvas.getWidth(this.gameCanvas) / 2, 30, 17);
                    }
                    GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getNormalFont(this.gameCanvas));
                    GameCanvas.getGraphics(this.gameCanvas).drawString("Publisher : Sample Publisher", x4, 120, 17);
                    GameCanvas.getGraphics(this.gameCanvas).drawString("Co-Publisher : Sample Partner", x4, 135, 17);
                    GameCanvas.getGraphics(this.gameCanvas).drawString("Developed By : SAMPLE STUDIO", x4, 150, 17);
                    GameCanvas.getGraphics(this.gameCanvas).drawString("Build on: 30-11-2010", x4, 165, 17);
                    GameCanvas.getGraphics(this.gameCanvas).drawString("PROGRAMMERS", GameCanvas.getWidth(this.gameCanvas) + x4, 60, 17);
                    GameCanvas.getGraphics(this.gameCanvas).drawString("ARTIST", (GameCanvas.getWidth(this.gameCanvas) << 1) + x4, 60, 17);
                    GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getBoldFont(this.gameCanvas));
                    GameCanvas.getGraphics(this.gameCanvas).drawString("JOHN SMITH", GameCanvas.getWidth(this.gameCanvas) + x4, 75, 17);
                    GameCanvas.getGraphics(this.gameCanvas).drawString("JANE DOE", (GameCanvas.getWidth(this.gameCanvas) << 1) + x4, 75, 17);
                    // Key state -5 returns to the menu; 1 and -1 step the page within 0..2, and
                    // the key state is cleared every tick, so one press moves one page.
                    if (GameCanvas.getKeyState(this.gameCanvas) == -5) {
                        GameCanvas.setState(this.gameCanvas, 1);
                        this.selection = 0;
                    } else if (GameCanvas.getKeyState(this.gameCanvas) == 1 && this.selection < 2) {
                        // Adding the key state itself is +1 here and -1 in the next branch.
                        this.selection += GameCanvas.getKeyState(this.gameCanvas);
                    } else if (GameCanvas.getKeyState(this.gameCanvas) == -1 && this.selection > 0) {
                        this.selection += GameCanvas.getKeyState(this.gameCanvas);
                    }
                    GameCanvas.setKeyState(this.gameCanvas, 0);
                    break;
                case 7:
                    // Help screen with six pages; the same easing as the about screen, but with
                    // top-left positioning, and pages 0..5.
                    int x5 = GameCanvas.getMainSprite(this.gameCanvas).getX();
                    int width2 = (GameCanvas.getWidth(this.gameCanvas) / 2) - (this.selection * GameCanvas.getWidth(this.gameCanvas));
                    if (x5 < width2) {
                        x5 += ((width2 - x5) / 5) + 1;
                    } else if (x5 > width2) {
                        x5 -= ((x5 - width2) / 5) + 1;
                    }
                    GameCanvas.getMainSprite(this.gameCanvas).setPosition(x5, 100);
                    GameCanvas.getBackdropLayer(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getNormalFont(this.gameCanvas));
                    this.gameCanvas.drawPanel((GameCanvas.getWidth(this.gameCanvas) / 10) - 3, 30, 10, 10);
                    // Arrows and hint use the about screen's layout raised by 80 px.
                    if (x5 == width2) {
                        GameCanvas.getGraphics(this.gameCanvas).setColor(153, 193, 204);
                        if (this.selection != 0) {
                            GameCanvas.getGraphics(this.gameCanvas).fillTriangle(22, 30 + (GameCanvas.getWidth(this.gameCanvas) / 2) - 80, 30, 30 + (GameCanvas.getWidth(this.gameCanvas) / 2) - 7 - 80, 30, 30 + (GameCanvas.getWidth(this.gameCanvas) / 2) + 7 - 80);
                        }
                        if (this.selection != 5) {
                            GameCanvas.getGraphics(this.gameCanvas).fillTriangle((GameCanvas.getWidth(this.gameCanvas) - 15) - 7, 30 + (GameCanvas.getWidth(this.gameCanvas) / 2) - 80, GameCanvas.getWidth(this.gameCanvas) - 30, 30 + (GameCanvas.getWidth(this.gameCanvas) / 2) - 7 - 80, GameCanvas.getWidth(this.gameCanvas) - 30, 30 + (GameCanvas.getWidth(this.gameCanvas) / 2) + 7 - 80);
                        }
                        GameCanvas.drawText(this.gameCanvas, " BACK", (GameCanvas.getWidth(this.gameCanvas) / 2) - 37 - 7, 120 + GameCanvas.getTextY(this.gameCanvas) + 15 + 5, true, false);
                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(42);
                        GameCanvas.getIconSprite(this.gameCanvas).setTransform(Sprite.TRANS_NONE);
                        GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getWidth(this.gameCanvas) / 2) - 60 - 7 + 3, GameCanvas.getTextY(this.gameCanvas) + 120 + 5);
                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        GameCanvas.getIconSprite(this.gameCanvas).setTransform(Sprite.TRANS_MIRROR);
                        GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getWidth(this.gameCanvas) / 2) + 30 - 7, GameCanvas.getTextY(this.gameCanvas) + 120 + 5);
                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    }
                    GameCanvas.getGraphics(this.gameCanvas).setColor(16777215);
                    // Shows the page number counting from 1, for example selection 3 shows "HELP:
                    // 4/6".
                    GameCanvas.getGraphics(this.gameCanvas).drawString(new StringBuffer().append("HELP: ").append(this.selection + 1).append("/6").toString(), GameCanvas.getWidth(this.gameCanvas) / 2, 15, 17);
                    // Each page's block is drawn only when the current page is within one of it,
                    // so its neighbours stay visible while sliding and distant pages cost nothing.
                    // The block for page k sits at x5 + k*width.
                    if (this.selection == 0 || this.selection == 1) {
                        GameCanvas.getGraphics(this.gameCanvas).drawString("Short Description:", x5, 60, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("Spot and arrange Letters", x5, 75, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("L,S,D & LSD in a horizontal", x5, 90, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("or vertical sequence", x5, 105, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("before time runs out.", x5, 120, 17);
                    }
                    if (this.selection == 0 || this.selection == 1 || this.selection == 2) {
                        GameCanvas.getGraphics(this.gameCanvas).drawString("The faster you go", x5 + GameCanvas.getWidth(this.gameCanvas), 75, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("the more you score", x5 + GameCanvas.getWidth(this.gameCanvas), 90, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("as you get a time bonus.", x5 + GameCanvas.getWidth(this.gameCanvas), 105, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("after each level. Time", x5 + GameCanvas.getWidth(this.gameCanvas), 120, 17);
                    }
                    if (this.selection == 1 || this.selection == 2 || this.selection == 3) {
                        GameCanvas.getGraphics(this.gameCanvas).drawString("bonus will depend on", x5 + (GameCanvas.getWidth(this.gameCanvas) << 1), 30, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("the time left and the", x5 + (GameCanvas.getWidth(this.gameCanvas) << 1), 45, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("difficulty level of your", x5 + (GameCanvas.getWidth(this.gameCanvas) << 1), 60, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("game. You will earn", x5 + (GameCanvas.getWidth(this.gameCanvas) << 1), 75, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("highest time bonus for", x5 + (GameCanvas.getWidth(this.gameCanvas) << 1), 90, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("difficulty set as HARD and", x5 + (GameCanvas.getWidth(this.gameCanvas) << 1), 105, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("lowest for EASY. You should", x5 + (GameCanvas.getWidth(this.gameCanvas) << 1), 120, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("also go for high scoring", x5 + (GameCanvas.getWidth(this.gameCanvas) << 1), 135, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("chains in order to", x5 + (GameCanvas.getWidth(this.gameCanvas) << 1), 150, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("achieve higher scores.", x5 + (GameCanvas.getWidth(this.gameCanvas) << 1), 165, 17);
                    }
                    if (this.selection == 4 || this.selection == 3 || this.selection == 2) {
                        GameCanvas.getGraphics(this.gameCanvas).drawString("Following are the", x5 + (GameCanvas.getWidth(this.gameCanvas) * 3), 30, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("respective points for", x5 + (GameCanvas.getWidth(this.gameCanvas) * 3), 45, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("each Image", x5 + (GameCanvas.getWidth(this.gameCanvas) * 3), 60, 17);
                        // On page 3, two tall columns are filled with the cell color behind the
                        // scoring icons at fixed board positions.
                        if (this.selection == 3) {
                            GameCanvas.getGraphics(this.gameCanvas).setColor(14978292);
                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + 10, GameCanvas.getTextY(this.gameCanvas) + 20 + 10, 37, 90);
                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + 85, GameCanvas.getTextY(this.gameCanvas) + 20 + 10, 37, 90);
                        }
                        GameCanvas.getGraphics(this.gameCanvas).setColor(16777215);
                        GameCanvas.getIconSprite(this.gameCanvas).setTransform(Sprite.TRANS_NONE);
                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(0);
                        // Subtracting width/2 turns the centred x5 into a left edge: settled on
                        // page 3, x5 = width/2 - 3*width, so this icon lands at x 30 and its
                        // label, centred at +90, sits to its right.
                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(((x5 + 30) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2), 75);
                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getBoldFont(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).drawString("5", ((x5 + 90) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2), 85, 17);
                        GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getNormalFont(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).drawString("points", ((x5 + 90) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2), 100, 17);
                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(1);
                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(((x5 + 30) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2), 120);
                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getBoldFont(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).drawString("7", ((x5 + 90) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2), 130, 17);
                        GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getNormalFont(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).drawString("points", ((x5 + 90) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2), 145, 17);
                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(2);
                        // The second column of icons uses x 107 and labels at 165 on a settled
                        // page, with icon frames 0 to 3 paired with their point values.
                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(((x5 + 105) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2) + 2, 75);
                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getBoldFont(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).drawString("10", ((x5 + 165) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2), 85, 17);
                        GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getNormalFont(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).drawString("points", ((x5 + 165) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2), 100, 17);
                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(3);
                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(((x5 + 105) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2) + 2, 120);
                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getBoldFont(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).drawString("15", ((x5 + 165) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2), 130, 17);
                        GameCanvas.getGraphics(this.gameCanvas).setFont(GameCanvas.getNormalFont(this.gameCanvas));
                        GameCanvas.getGraphics(this.gameCanvas).drawString("points", ((x5 + 165) + (GameCanvas.getWidth(this.gameCanvas) * 3)) - (GameCanvas.getWidth(this.gameCanvas) / 2), 145, 17);
                    }
                    // Page 5's block is drawn for pages 3 to 5, one step past its neighbour rule,
                    // so it is already present during the slide from page 3.
                    if (this.selection == 5 || this.selection == 4 || this.selection == 3) {
                        GameCanvas.getGraphics(this.gameCanvas).drawString("You cannot move the", x5 + (GameCanvas.getWidth(this.gameCanvas) * 5), 45, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("Cross. It is", x5 + (GameCanvas.getWidth(this.gameCanvas) * 5), 60, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("an obstacle for you.", x5 + (GameCanvas.getWidth(this.gameCanvas) * 5), 75, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("If you want to pause", x5 + (GameCanvas.getWidth(this.gameCanvas) * 5), 135, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("the game anytime press", x5 + (GameCanvas.getWidth(this.gameCanvas) * 5), 150, 17);
                        GameCanvas.getGraphics(this.gameCanvas).drawString("RSK(Right Soft Key)", x5 + (GameCanvas.getWidth(this.gameCanvas) * 5), 165, 17);
                        GameCanvas.getIconSprite(this.gameCanvas).setTransform(Sprite.TRANS_NONE);
                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(43);
                        // Settled on page 5 this works out to x = width/2 - 20, placing frame 43
                        // near the centre between the two text groups.
                        GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getWidth(this.gameCanvas) / 2) - 20 + x5 + (GameCanvas.getWidth(this.gameCanvas) * 5) - (GameCanvas.getWidth(this.gameCanvas) / 2), 90);
                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    }
                    // The demo board of page 4 is drawn while page 4 or 5 is current.
                    if (this.selection == 6 || this.selection == 5 || this.selection == 4) {
                        // On page 4 itself, a 160x120 block in the cell color is painted first as
                        // the demo board's background, three 40 px rows high.
                        if (this.selection == 4) {
                            GameCanvas.getGraphics(this.gameCanvas).setColor(14978292);
                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + 40, 160, 120);
                            GameCanvas.getGraphics(this.gameCanvas).setColor(16777215);
                        }
                        // The actor row is drawn at textY+40 and the two grid rows at +80 and
                        // +120, with 40 px columns from boardX; a frame of -1 marks an empty slot
                        // and is skipped.
                        for (int index2 = 0; index2 < 4; index2++) {
                            if (GameCanvas.getActorFrames(this.gameCanvas)[index2] != -1) {
                                GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getActorFrames(this.gameCanvas)[index2]);
                                GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getBoardX(this.gameCanvas) + (index2 * 40) + x5 + (GameCanvas.getWidth(this.gameCanvas) << 2)) - (GameCanvas.getWidth(this.gameCanvas) / 2), GameCanvas.getTextY(this.gameCanvas) + 40);
                                GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                            }
                        }
                        for (int index3 = 0; index3 < 4; index3++) {
                            if (GameCanvas.getGridFrames(this.gameCanvas)[0][index3] != -1) {
                                GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getGridFrames(this.gameCanvas)[0][index3]);
                                GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getBoardX(this.gameCanvas) + (index3 * 40) + x5 + (GameCanvas.getWidth(this.gameCanvas) << 2)) - (GameCanvas.getWidth(this.gameCanvas) / 2), GameCanvas.getTextY(this.gameCanvas) + 80);
                                GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                            }
                            if (GameCanvas.getGridFrames(this.gameCanvas)[1][index3] != -1) {
                                GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getGridFrames(this.gameCanvas)[1][index3]);
                                GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getBoardX(this.gameCanvas) + (index3 * 40) + x5 + (GameCanvas.getWidth(this.gameCanvas) << 2)) - (GameCanvas.getWidth(this.gameCanvas) / 2), GameCanvas.getTextY(this.gameCanvas) + 120);
                                GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                            }
                        }
                        // the cursor demo runs only once the tutorial page has stopped sliding
                        if (x5 == (GameCanvas.getWidth(this.gameCanvas) / 2) - (4 * GameCanvas.getWidth(this.gameCanvas))) {
                            // Waypoints for the cursor as (column, row) cells, one per tutorial
                            // step 0..20. For example, step 0 targets column 3, row 0, that is
                            // (boardX+120, textY+40).
                            int[] rowX = {3, 2, 1, 1, 2, 3, 3, 2, 1, 0, 0, 0, 1, 1, 1, 0, 0, 3, 3, 3, 3};
                            int[] rowY = {0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 1, 0, 0, 1, 2, 2, 1, 1, 0, 1, 1};
                            int curX = GameCanvas.getCursorSprite(this.gameCanvas).getX();
                            // After the last waypoint, the cursor rests at column 0 on the bottom
                            // grid row, textY+120.
                            int desX = this.tutorialStep < 21 ? GameCanvas.getBoardX(this.gameCanvas) + (rowX[this.tutorialStep] * 40) : GameCanvas.getBoardX(this.gameCanvas);
                            if (curX < desX) {
                                curX += ((desX - curX) / 5) + 1;
                            } else if (curX > desX) {
                                curX -= ((curX - desX) / 5) + 1;
                            }
                            int curY = GameCanvas.getCursorSprite(this.gameCanvas).getY();
                            int desY = this.tutorialStep < 21 ? (GameCanvas.getTextY(this.gameCanvas) + (rowY[this.tutorialStep] * 40)) + 40 : GameCanvas.getTextY(this.gameCanvas) + 120;
                            if (curY < desY) {
                                curY += ((desY - curY) / 5) + 1;
                            } else if (curY > desY) {
                                curY -= ((curY - desY) / 5) + 1;
                            }
                            // Frame 41 is the cursor image, also set by states 11, 13 and 15
                            // before play resumes.
                            GameCanvas.getCursorSprite(this.gameCanvas).setFrame(41);
                            GameCanvas.getCursorSprite(this.gameCanvas).setPosition(curX, curY);
                            GameCanvas.getCursorSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                            // Steps 12 to 20 are scripted board moves; each waits for the cursor
                            // to arrive, then animates over 8 ticks before advancing.
                            switch (this.tutorialStep) {
                                // Step 12: actor slot 1 is emptied and its frame-2 icon slides
                                // right from boardX+40 to boardX+80, then is stored in slot 2.
                                case 12:
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("To push the actors in", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("empty block press 5", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                    if (curY == desY && curX == desX) {
                                        GameCanvas.getActorFrames(this.gameCanvas)[1] = -1;
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(2);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + 40 + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + 40);
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        // addMoveOffset(5) drives getMoveProgress: 8 ticks of 5 px make
                                        // one 40 px cell move.
                                        GameCanvas.addMoveOffset(this.gameCanvas, 5);
                                        if (GameCanvas.getMoveProgress(this.gameCanvas) >= 40) {
                                            GameCanvas.setMoveOffset(this.gameCanvas, 0);
                                            this.tutorialStep++;
                                            GameCanvas.getActorFrames(this.gameCanvas)[2] = 2;
                                        }
                                    }
                                    break;
                                // Step 13 only shows the hint until the cursor reaches its next
                                // waypoint.
                                case 13:
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("To push the actors in", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("empty block press 5", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                    if (curY == desY && curX == desX) {
                                        this.tutorialStep++;
                                    }
                                    break;
                                // Step 14: column 1 of both grid rows slides up one cell: the top
                                // icon (frame 0) into actor slot 1 and the lower one (frame 3)
                                // into grid row 0. Grid row 1, column 1, stays empty until step 15
                                // fills it.
                                case 14:
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("Go to the final", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("actor and press 5", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                    if (curY == desY && curX == desX) {
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][1] = -1;
                                        GameCanvas.getGridFrames(this.gameCanvas)[1][1] = -1;
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(0);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + 40, (GameCanvas.getTextY(this.gameCanvas) + 80) - GameCanvas.getMoveProgress(this.gameCanvas));
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(3);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + 40, (GameCanvas.getTextY(this.gameCanvas) + 120) - GameCanvas.getMoveProgress(this.gameCanvas));
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        GameCanvas.addMoveOffset(this.gameCanvas, 5);
                                        if (GameCanvas.getMoveProgress(this.gameCanvas) >= 40) {
                                            GameCanvas.setMoveOffset(this.gameCanvas, 0);
                                            this.tutorialStep++;
                                            GameCanvas.getActorFrames(this.gameCanvas)[1] = 0;
                                            GameCanvas.getGridFrames(this.gameCanvas)[0][1] = 3;
                                        }
                                    }
                                    break;
                                // Step 15: the frame-2 icon at grid row 1, column 0, slides right
                                // into the gap that step 14 left at column 1.
                                case 15:
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("Go to the final", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("actor and press 5", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                    if (curY == desY && curX == desX) {
                                        GameCanvas.getGridFrames(this.gameCanvas)[1][0] = -1;
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(2);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + 120);
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        GameCanvas.addMoveOffset(this.gameCanvas, 5);
                                        if (GameCanvas.getMoveProgress(this.gameCanvas) >= 40) {
                                            GameCanvas.setMoveOffset(this.gameCanvas, 0);
                                            this.tutorialStep++;
                                            GameCanvas.getGridFrames(this.gameCanvas)[1][1] = 2;
                                        }
                                    }
                                    break;
                                // Step 16: grid row 0, column 0 (frame 1) slides down into row 1,
                                // column 0.
                                case 16:
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("Also move circular", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("to save time", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                    if (curY == desY && curX == desX) {
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][0] = -1;
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(1);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + 80 + GameCanvas.getMoveProgress(this.gameCanvas));
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        GameCanvas.addMoveOffset(this.gameCanvas, 5);
                                        if (GameCanvas.getMoveProgress(this.gameCanvas) >= 40) {
                                            GameCanvas.setMoveOffset(this.gameCanvas, 0);
                                            this.tutorialStep++;
                                            GameCanvas.getGridFrames(this.gameCanvas)[1][0] = 1;
                                        }
                                    }
                                    break;
                                // Step 17: the three frame-3 icons in row 0, columns 1 to 3, slide
                                // left one cell, leaving column 3 empty for step 18.
                                case 17:
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("Also move circular", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("to save time", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                    if (curY == desY && curX == desX) {
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][1] = -1;
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][2] = -1;
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][3] = -1;
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(3);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getBoardX(this.gameCanvas) + 40) - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + 80);
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(3);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getBoardX(this.gameCanvas) + 80) - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + 80);
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(3);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition((GameCanvas.getBoardX(this.gameCanvas) + 120) - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + 80);
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        GameCanvas.addMoveOffset(this.gameCanvas, 5);
                                        if (GameCanvas.getMoveProgress(this.gameCanvas) >= 40) {
                                            GameCanvas.setMoveOffset(this.gameCanvas, 0);
                                            this.tutorialStep++;
                                            GameCanvas.getGridFrames(this.gameCanvas)[0][0] = 3;
                                            GameCanvas.getGridFrames(this.gameCanvas)[0][1] = 3;
                                            GameCanvas.getGridFrames(this.gameCanvas)[0][2] = 3;
                                        }
                                    }
                                    break;
                                // Step 18: actor slot 3 (frame 3) slides down into row 0, column
                                // 3, completing a row of four frame-3 icons.
                                case 18:
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("Push multiple actors", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("to save time", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                    if (curY == desY && curX == desX) {
                                        GameCanvas.getActorFrames(this.gameCanvas)[3] = -1;
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(3);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + 120, GameCanvas.getTextY(this.gameCanvas) + 40 + GameCanvas.getMoveProgress(this.gameCanvas));
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        GameCanvas.addMoveOffset(this.gameCanvas, 5);
                                        if (GameCanvas.getMoveProgress(this.gameCanvas) >= 40) {
                                            GameCanvas.setMoveOffset(this.gameCanvas, 0);
                                            this.tutorialStep++;
                                            GameCanvas.getGridFrames(this.gameCanvas)[0][3] = 3;
                                        }
                                    }
                                    break;
                                // Step 19 waits for the cursor, like step 13.
                                case 19:
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("Go to the final", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("actor and press 5", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                    if (curY == desY && curX == desX) {
                                        this.tutorialStep++;
                                    }
                                    break;
                                // Step 20: the offset counts 8 ticks with nothing sliding, then
                                // signals the finished line by vibration and player 1 when each is
                                // switched on.
                                case 20:
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("Plan, than move", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    GameCanvas.getGraphics(this.gameCanvas).drawString("time is very crucial", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                    if (curY == desY && curX == desX) {
                                        GameCanvas.addMoveOffset(this.gameCanvas, 5);
                                        if (GameCanvas.getMoveProgress(this.gameCanvas) >= 40) {
                                            GameCanvas.setMoveOffset(this.gameCanvas, 0);
                                            this.tutorialStep++;
                                            if (GameCanvas.isVibrateOn(this.gameCanvas)) {
                                                GameCanvas.getVibrator(this.gameCanvas).vibra(1000);
                                            }
                                            if (GameCanvas.getSoundOn(this.gameCanvas) > 0) {
                                                try {
                                                    GameCanvas.getPlayers(this.gameCanvas)[1].start();
                                                } catch (MediaException e5) {
                                                    e5.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    break;
                                // Steps below 12 show a direction hint and advance when the cursor
                                // reaches its waypoint: under 3 left, 3 and 4 down, 5 to 7 right,
                                // 8 and 9 up, 10 and 11 wrap-around.
                                default:
                                    if (this.tutorialStep < 3) {
                                        GameCanvas.getGraphics(this.gameCanvas).drawString("To move left press 4", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    } else if (this.tutorialStep < 5) {
                                        GameCanvas.getGraphics(this.gameCanvas).drawString("To move down press 8", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    } else if (this.tutorialStep < 8) {
                                        GameCanvas.getGraphics(this.gameCanvas).drawString("To move right press 6", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    } else if (this.tutorialStep < 10) {
                                        GameCanvas.getGraphics(this.gameCanvas).drawString("To move up press 2", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                    } else if (this.tutorialStep < 12) {
                                        GameCanvas.getGraphics(this.gameCanvas).drawString("If u cross one edge you", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                        GameCanvas.getGraphics(this.gameCanvas).drawString("will appear on other side", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                    } else if (this.tutorialStep > 20 && this.tutorialStep < 30) {
                                        GameCanvas.getGraphics(this.gameCanvas).drawString("Go for high scoring", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                        GameCanvas.getGraphics(this.gameCanvas).drawString("actors to set records", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][0] += 4;
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][1] += 4;
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][2] += 4;
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][3] += 4;
                                        this.tutorialStep++;
                                    } else if (this.tutorialStep >= 30 && this.tutorialStep < 33) {
                                        GameCanvas.getGraphics(this.gameCanvas).drawString("Be a topper set", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45, 17);
                                        GameCanvas.getGraphics(this.gameCanvas).drawString("unbreakable record", x5 + (GameCanvas.getWidth(this.gameCanvas) << 2), 45 + GameCanvas.getNormalFont(this.gameCanvas).getHeight(), 17);
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][0] -= 4;
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][1] -= 4;
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][2] -= 4;
                                        GameCanvas.getGridFrames(this.gameCanvas)[0][3] -= 4;
                                        this.tutorialStep++;
                                    } else {
                                        // Only step 33 and above reach this; it moves to page 5
                                        // without a key press, ending the demo.
                                        this.selection++;
                                    }
                                    // This arrival check also runs for steps 21 to 32, so a tick
                                    // can advance the step by two there once the cursor rests.
                                    if (curY == desY && curX == desX) {
                                        this.tutorialStep++;
                                    }
                                    break;
                            }
                        }
                    }
                    // Leaving help sets every demo slot back to -1, since states 13 to 15 reuse
                    // the same arrays during play.
                    if (GameCanvas.getKeyState(this.gameCanvas) == -5) {
                        GameCanvas.setState(this.gameCanvas, 1);
                        this.selection = 0;
                        for (int index4 = 0; index4 < 4; index4++) {
                            GameCanvas.getActorFrames(this.gameCanvas)[index4] = -1;
                            GameCanvas.getGridFrames(this.gameCanvas)[0][index4] = -1;
                            GameCanvas.getGridFrames(this.gameCanvas)[1][index4] = -1;
                        }
                    } else if (GameCanvas.getKeyState(this.gameCanvas) == 1 && this.selection < 5) {
                        // Entering page 4 from either side restarts the demo with its fixed start
                        // layout; the block below repeats for the backward step.
                        this.selection += GameCanvas.getKeyState(this.gameCanvas);
                        // Start layout: actors 0, 2, empty, 3 on top; grid row 0 holds 1, 0, 3, 3;
                        // row 1 holds 2, 3, 43, 1, where 43 is the icon page 5 shows beside its
                        // obstacle text.
                        if (this.selection == 4) {
                            this.tutorialStep = 0;
                            GameCanvas.setMoveOffset(this.gameCanvas, 0);
                            GameCanvas.getActorFrames(this.gameCanvas)[0] = 0;
                            GameCanvas.getActorFrames(this.gameCanvas)[1] = 2;
                            GameCanvas.getActorFrames(this.gameCanvas)[2] = -1;
                            GameCanvas.getActorFrames(this.gameCanvas)[3] = 3;
                            GameCanvas.getGridFrames(this.gameCanvas)[0][0] = 1;
                            GameCanvas.getGridFrames(this.gameCanvas)[0][1] = 0;
                            GameCanvas.getGridFrames(this.gameCanvas)[0][2] = 3;
                            GameCanvas.getGridFrames(this.gameCanvas)[0][3] = 3;
                            GameCanvas.getGridFrames(this.gameCanvas)[1][0] = 2;
                            GameCanvas.getGridFrames(this.gameCanvas)[1][1] = 3;
                            GameCanvas.getGridFrames(this.gameCanvas)[1][2] = 43;
                            GameCanvas.getGridFrames(this.gameCanvas)[1][3] = 1;
                        }
                    } else if (GameCanvas.getKeyState(this.gameCanvas) == -1 && this.selection > 0) {
                        this.selection += GameCanvas.getKeyState(this.gameCanvas);
                        if (this.selection == 4) {
                            this.tutorialStep = 0;
                            GameCanvas.setMoveOffset(this.gameCanvas, 0);
                            GameCanvas.getActorFrames(this.gameCanvas)[0] = 0;
                            GameCanvas.getActorFrames(this.gameCanvas)[1] = 2;
                            GameCanvas.getActorFrames(this.gameCanvas)[2] = -1;
                            GameCanvas.getActorFrames(this.gameCanvas)[3] = 3;
                            GameCanvas.getGridFrames(this.gameCanvas)[0][0] = 1;
                            GameCanvas.getGridFrames(this.gameCanvas)[0][1] = 0;
                            GameCanvas.getGridFrames(this.gameCanvas)[0][2] = 3;
                            GameCanvas.getGridFrames(this.gameCanvas)[0][3] = 3;
                            GameCanvas.getGridFrames(this.gameCanvas)[1][0] = 2;
                            GameCanvas.getGridFrames(this.gameCanvas)[1][1] = 3;
                            GameCanvas.getGridFrames(this.gameCanvas)[1][2] = 43;
                            GameCanvas.getGridFrames(this.gameCanvas)[1][3] = 1;
                        }
                    }
                    // One page per press, as on the about screen.
                    GameCanvas.setKeyState(this.gameCanvas, 0);
                    break;
                case 8:
                    // Bonus tally: music is restarted if sound is on and it has stopped.
                    if (GameCanvas.getSoundOn(this.gameCanvas) > 0 && GameCanvas.getPlayers(this.gameCanvas)[0].getState() != Player.STARTED) {
                        try {
                            GameCanvas.getPlayers(this.gameCanvas)[0].start();
                        } catch (MediaException e6) {
                            e6.printStackTrace();
                        }
                    }
                    // The main sprite eases to the same header position as the level intro, and
                    // the panel layout matches the intro card.
                    GameCanvas.getBackdropLayer(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    int x6 = GameCanvas.getMainSprite(this.gameCanvas).getX();
                    if (x6 < 45) {
                        x6 += ((45 - x6) / 5) + 1;
                    } else if (x6 > 45) {
                        x6 -= ((x6 - 45) / 5) + 1;
                    }
                    int y7 = GameCanvas.getMainSprite(this.gameCanvas).getY();
                    if (y7 < 20) {
                        y7 += ((20 - y7) / 5) + 1;
                    } else if (y7 > 20) {
                        y7 -= ((y7 - 20) / 5) + 1;
                    }
                    GameCanvas.getMainSprite(this.gameCanvas).setPosition(x6, y7);
                    GameCanvas.getMainSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    this.gameCanvas.drawPanel(7, 68, 10, 8);
                    GameCanvas.drawText(this.gameCanvas, "SCORE", 15, 67, false, false);
                    GameCanvas.drawText(this.gameCanvas, new StringBuffer().append("").append(GameCanvas.getScore(this.gameCanvas)).toString(), 15, 82, false, false);
                    GameCanvas.drawText(this.gameCanvas, "TIME BONUS", 15, 105, false, false);
                    // animTick holds the bonus counted so far, and the total line shows score plus
                    // that count; the score itself is changed only when the player confirms.
                    GameCanvas.drawText(this.gameCanvas, new StringBuffer().append("").append(this.animTick).toString(), 15, 120, false, false);
                    GameCanvas.drawText(this.gameCanvas, "TOTAL", 15, 143, false, false);
                    GameCanvas.drawText(this.gameCanvas, new StringBuffer().append("").append(GameCanvas.getScore(this.gameCanvas) + this.animTick).toString(), 15, 158, false, false);
                    // Counting stops at the first value not below bonusTime. For example,
                    // bonusTime 300 with step 15 takes 20 ticks; a bonus under 20 gives step 0,
                    // which counts by 1.
                    if (this.animTick < this.bonusTime) {
                        if (this.selection > 0) {
                            this.animTick += this.selection;
                            break;
                        } else {
                            this.animTick++;
                            break;
                        }
                    } else {
                        // After the count, the prompt sprite eases to 30 px above the bottom, and
                        // confirmation is accepted only from there.
                        int y8 = GameCanvas.getPromptSprite(this.gameCanvas).getY();
                        int height3 = GameCanvas.getHeight(this.gameCanvas) - 30;
                        if (y8 < height3) {
                            y8 += ((height3 - y8) / 5) + 1;
                        } else if (y8 > height3) {
                            y8 -= ((y8 - height3) / 5) + 1;
                        }
                        GameCanvas.getPromptSprite(this.gameCanvas).setPosition(37, y8);
                        GameCanvas.getPromptSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        // Fire adds the counted bonus to the score and returns to state 9 with
                        // animTick 0, so the next tick sets up the following level.
                        if (y8 == height3 && (this.gameCanvas.getKeyStates() & GameCanvas.FIRE_PRESSED) != 0) {
                            GameCanvas.getMainSprite(this.gameCanvas).setPosition(GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getHeight(this.gameCanvas) / 2);
                            GameCanvas.getMainSprite(this.gameCanvas).setFrame(1);
                            GameCanvas.setState(this.gameCanvas, 9);
                            GameCanvas.addScore(this.gameCanvas, this.animTick);
                            this.animTick = 0;
                            this.selection = 0;
                            // This extra read drops any press latched during this tick, so it
                            // cannot skip the next intro card.
                            this.gameCanvas.getKeyStates();
                            break;
                        } else {
                            this.gameCanvas.getKeyStates();
                            break;
                        }
                    }
                case 10:
                    // Game over screen: the backdrop, the prompt sprite and both game-over sprites
                    // are redrawn each tick.
                    GameCanvas.getBackdropLayer(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    int y9 = GameCanvas.getPromptSprite(this.gameCanvas).getY();
                    int height4 = GameCanvas.getHeight(this.gameCanvas) - 30;
                    if (y9 < height4) {
                        y9 += ((height4 - y9) / 5) + 1;
                    } else if (y9 > height4) {
                        y9 -= ((y9 - height4) / 5) + 1;
                    }
                    GameCanvas.getPromptSprite(this.gameCanvas).setPosition(37, y9);
                    GameCanvas.getPromptSprite(this.gameCanvas).setFrame(0);
                    GameCanvas.getPromptSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    // gameOverSprite eases to (30, 30) and the alternate sprite below to (30, 90),
                    // 60 px apart, matching the 60 px frame height, so the two frames stack into
                    // one picture.
                    int x7 = gameOverSprite.getX();
                    if (x7 < 30) {
                        x7 += ((30 - x7) / 5) + 1;
                    } else if (x7 > 30) {
                        x7 -= ((x7 - 30) / 5) + 1;
                    }
                    int y10 = gameOverSprite.getY();
                    if (y10 < 30) {
                        y10 += ((30 - y10) / 5) + 1;
                    } else if (y10 > 30) {
                        y10 -= ((y10 - 30) / 5) + 1;
                    }
                    gameOverSprite.setPosition(x7, y10);
                    gameOverSprite.paint(GameCanvas.getGraphics(this.gameCanvas));
                    int x8 = gameOverSpriteAlt.getX();
                    if (x8 < 30) {
                        x8 += ((30 - x8) / 5) + 1;
                    } else if (x8 > 30) {
                        x8 -= ((x8 - 30) / 5) + 1;
                    }
                    int y11 = gameOverSpriteAlt.getY();
                    if (y11 < 90) {
                        y11 += ((90 - y11) / 5) + 1;
                    } else if (y11 > 90) {
                        y11 -= ((y11 - 90) / 5) + 1;
                    }
                    gameOverSpriteAlt.setPosition(x8, y11);
                    gameOverSpriteAlt.paint(GameCanvas.getGraphics(this.gameCanvas));
                    // Only the alternate sprite's arrival is tested; gameOverSprite uses the same
                    // step toward a closer or equal target and is not checked.
                    if (y11 == 90 && x8 == 30 && (this.gameCanvas.getKeyStates() & GameCanvas.FIRE_PRESSED) != 0) {
                        // A score above the stored fifth slot leads to name entry; otherwise the
                        // table is shown directly. For example, with 120 in slot 4, a score of 120
                        // goes straight to the table.
                        if (GameCanvas.getScore(this.gameCanvas) > this.highScores[4]) {
                            GameCanvas.setNameIndex(this.gameCanvas, 0);
                            // The six name characters are blanked and the cursor index reset, so
                            // state 5 starts with an empty name.
                            GameCanvas.getNameChars(this.gameCanvas)[0] = ' ';
                            GameCanvas.getNameChars(this.gameCanvas)[1] = ' ';
                            GameCanvas.getNameChars(this.gameCanvas)[2] = ' ';
                            GameCanvas.getNameChars(this.gameCanvas)[3] = ' ';
                            GameCanvas.getNameChars(this.gameCanvas)[4] = ' ';
                            GameCanvas.getNameChars(this.gameCanvas)[5] = ' ';
                            // setNameEntry(true) makes isNameEntryActive true for state 5; state 5
                            // leaves when the canvas clears it.
                            GameCanvas.setNameEntry(this.gameCanvas, true);
                            GameCanvas.setState(this.gameCanvas, 5);
                            // The prompt sprite starts at its resting height, so the entry screen
                            // does not slide it in.
                            GameCanvas.getPromptSprite(this.gameCanvas).setPosition(37, GameCanvas.getHeight(this.gameCanvas) - 30);
                            GameCanvas.getPromptSprite(this.gameCanvas).setFrame(0);
                            GameCanvas.setKeyState(this.gameCanvas, 0);
                            GameCanvas.setBusy(this.gameCanvas, false);
                        } else {
                            // Going straight to the table places the sprites as state 2 expects
                            // and sets the names to reload.
                            GameCanvas.getMainSprite(this.gameCanvas).setPosition(45, GameCanvas.getHeight(this.gameCanvas) / 2);
                            GameCanvas.getMainSprite(this.gameCanvas).setFrame(1);
                            GameCanvas.getPromptSprite(this.gameCanvas).setPosition(15, GameCanvas.getHeight(this.gameCanvas) - 30);
                            GameCanvas.getPromptSprite(this.gameCanvas).setFrame(0);
                            this.highScoreNames = null;
                            GameCanvas.setState(this.gameCanvas, 2);
                            GameCanvas.setKeyState(this.gameCanvas, 0);
                            GameCanvas.setBusy(this.gameCanvas, false);
                        }
                    }
                    // Key state is cleared every tick, so input waiting for the sprites to settle
                    // is dropped.
                    GameCanvas.setKeyState(this.gameCanvas, 0);
                    break;
                case 11:
                    // Board reveal timeline: ticks 1 to 19 ease cell blocks into place, tick 20
                    // pauses, 21 to 26 step the tiles, and 27 starts play.
                    this.animTick++;
                    GameCanvas.getBackdropLayer(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    if (this.animTick < 20) {
                        // Both loops run from 3 down to 0, so later cells are drawn under earlier
                        // ones where blocks overlap while moving.
                        for (int index5 = 3; index5 >= 0; index5--) {
                            for (int index6 = 3; index6 >= 0; index6--) {
                                // positions[col][row] holds a cell block's current x and y; each
                                // is eased toward its slot at (boardX + 40*col, textY + 40*row)
                                // and written back, so the motion carries over between ticks.
                                int x9 = GameCanvas.getPositions(this.gameCanvas)[index5][index6][0];
                                int desX2 = GameCanvas.getBoardX(this.gameCanvas) + (index5 * 40);
                                if (x9 < desX2) {
                                    x9 += ((desX2 - x9) / 5) + 1;
                                } else if (x9 > desX2) {
                                    x9 -= ((x9 - desX2) / 5) + 1;
                                }
                                int y12 = GameCanvas.getPositions(this.gameCanvas)[index5][index6][1];
                                int desY2 = GameCanvas.getTextY(this.gameCanvas) + (index6 * 40);
                                if (y12 < desY2) {
                                    y12 += ((desY2 - y12) / 5) + 1;
                                } else if (y12 > desY2) {
                                    y12 -= ((y12 - desY2) / 5) + 1;
                                }
                                GameCanvas.getPositions(this.gameCanvas)[index5][index6][0] = x9;
                                GameCanvas.getPositions(this.gameCanvas)[index5][index6][1] = y12;
                                // Blocks are solid 40x40 rectangles in the cell color set when the
                                // intro card was left.
                                GameCanvas.getGraphics(this.gameCanvas).fillRect(x9, y12, 40, 40);
                            }
                        }
                        break;
                    } else if (this.animTick != 20) {
                        if (this.animTick <= 20 || this.animTick >= 27) {
                            if (this.animTick >= 27) {
                                // The countdown starts here, after the reveal: now in seconds plus
                                // the limit. For example, now 1000 and a 90 s limit give a
                                // deadline of 1090.
                                GameCanvas.setDeadline(this.gameCanvas, ((int) (System.currentTimeMillis() / 1000)) + GameCanvas.getTimeLimit(this.gameCanvas));
                                GameCanvas.setBusy(this.gameCanvas, true);
                                GameCanvas.getCursorSprite(this.gameCanvas).setFrame(41);
                                // Busy is set and the cursor frame restored before resumePlay
                                // hands control to play.
                                GameCanvas.resumePlay(this.gameCanvas);
                                break;
                            }
                        } else {
                            // Ticks 21 to 26 repaint each cell block and lower each tile value in
                            // 1..28 by 4, six steps that undo the +4 steps state 12 applies at the
                            // end of a level; for example, 27 steps down to 3.
                            for (int index7 = 3; index7 >= 0; index7--) {
                                for (int index8 = 3; index8 >= 0; index8--) {
                                    GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + (index7 * 40), GameCanvas.getTextY(this.gameCanvas) + (index8 * 40), 40, 40);
                                    // selection is only a temporary here; no later state reads
                                    // this value before setting its own.
                                    this.selection = GameCanvas.getBoard(this.gameCanvas).getCell(index7, index8);
                                    // Values of 0 (empty) and above 28 are left unchanged.
                                    if (this.selection > 0 && this.selection <= 28) {
                                        GameCanvas.getBoard(this.gameCanvas).setCell(index7, index8, GameCanvas.getBoard(this.gameCanvas).getCell(index7, index8) - 4);
                                    }
                                }
                            }
                            // The board is painted after the values change, so each tick shows the
                            // new tiles.
                            GameCanvas.getBoard(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                            break;
                        }
                    }
                    break;
                case 12:
                    // Level clear: the blocks are drawn at their tracked positions, then tiles
                    // fade over six ticks and blocks are removed one by one.
                    GameCanvas.getBackdropLayer(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                    for (int index9 = 3; index9 >= 0; index9--) {
                        for (int index10 = 3; index10 >= 0; index10--) {
                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getPositions(this.gameCanvas)[index9][index10][0], GameCanvas.getPositions(this.gameCanvas)[index9][index10][1], 40, 40);
                        }
                    }
                    this.animTick++;
                    // Ticks 1 to 6 paint the board and then raise each tile value of 24 or less by
                    // 4, empty 0 included. For example, tile 3 goes 7, 11, ..., 27 over the six
                    // ticks.
                    if (this.animTick < 7) {
                        GameCanvas.getBoard(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        for (int index11 = 3; index11 >= 0; index11--) {
                            for (int index12 = 3; index12 >= 0; index12--) {
                                if (GameCanvas.getBoard(this.gameCanvas).getCell(index11, index12) <= 24) {
                                    GameCanvas.getBoard(this.gameCanvas).setCell(index11, index12, GameCanvas.getBoard(this.gameCanvas).getCell(index11, index12) + 4);
                                }
                            }
                        }
                        break;
                    } else if (this.animTick >= 7 && this.animTick <= 22) {
                        // Ticks 7 to 22 remove one random block per tick, 16 ticks for the 16
                        // cells.
                        int rand = GameCanvas.getRandom(this.gameCanvas).nextInt();
                        // Math.abs keeps the index in 0..15, since % of a negative int is
                        // negative.
                        int cell = Math.abs(rand) % 16;
                        // Probes forward with wrap-around for a block still on screen; at most 15
                        // blocks are already gone when this runs, so it finds one, and a 17th tick
                        // in this range would find none and never end.
                        while (GameCanvas.getPositions(this.gameCanvas)[cell / 4][cell % 4][0] > GameCanvas.getWidth(this.gameCanvas)) {
                            cell = (cell + 1) % 16;
                        }
                        // Moving the block past the right edge both hides it and marks it as
                        // removed for the probe above.
                        GameCanvas.getPositions(this.gameCanvas)[cell / 4][cell % 4][0] = GameCanvas.getWidth(this.gameCanvas) + 5;
                        break;
                    } else {
                        // Tick 23 hands over to the bonus tally with its sprites placed and its
                        // panel drawn once.
                        this.animTick = 0;
                        GameCanvas.getMainSprite(this.gameCanvas).setPosition(45, GameCanvas.getHeight(this.gameCanvas) / 2);
                        GameCanvas.getMainSprite(this.gameCanvas).setFrame(2);
                        GameCanvas.getPromptSprite(this.gameCanvas).setFrame(0);
                        GameCanvas.getPromptSprite(this.gameCanvas).setPosition(30, 0);
                        GameCanvas.setState(this.gameCanvas, 8);
                        GameCanvas.getBackdropLayer(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        this.gameCanvas.drawPanel(10, 70, 10, 7);
                        GameCanvas.setKeyState(this.gameCanvas, 0);
                        // The tally step is a twentieth of the bonus, so most tallies take about
                        // 20 ticks; for example, 300 gives 15.
                        this.selection = this.bonusTime / 20;
                        // The key states are read and cleared so a press from play cannot confirm
                        // the tally early.
                        this.gameCanvas.getKeyStates();
                        GameCanvas.setKeyState(this.gameCanvas, 0);
                        break;
                    }
                case 13:
                    // Push slide: the pushed cells' icons, held in actorFrames by column or row
                    // index, move 5 px per tick toward the empty cell.
                    GameCanvas.getIconSprite(this.gameCanvas).setTransform(Sprite.TRANS_NONE);
                    // Exactly one branch runs, picked by the first differing coordinate; if both
                    // coordinates match, nothing is drawn and only the offset advances.
                    if (GameCanvas.getFromCol(this.gameCanvas) < GameCanvas.getToCol(this.gameCanvas)) {
                        // A rightward push: the cells from toCol-1 back to fromCol each shift by
                        // the offset. For example, from 0 to 3 draws columns 2, 1, 0 moving right.
                        for (int index13 = GameCanvas.getToCol(this.gameCanvas) - 1; index13 >= GameCanvas.getFromCol(this.gameCanvas); index13--) {
                            GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getActorFrames(this.gameCanvas)[index13]);
                            GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + (index13 * 40) + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (GameCanvas.getFromRow(this.gameCanvas) * 40));
                            // Each moving cell is clipped to its own 40x40 square and cleared with
                            // the cell color before its icon is painted, so it erases its previous
                            // image.
                            GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + (index13 * 40) + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (GameCanvas.getFromRow(this.gameCanvas) * 40), 40, 40);
                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + (index13 * 40) + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (GameCanvas.getFromRow(this.gameCanvas) * 40), 40, 40);
                            GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        }
                    } else if (GameCanvas.getFromCol(this.gameCanvas) > GameCanvas.getToCol(this.gameCanvas)) {
                        // A leftward push: the cells from toCol+1 to fromCol each shift left by
                        // the offset.
                        for (int index14 = GameCanvas.getToCol(this.gameCanvas) + 1; index14 <= GameCanvas.getFromCol(this.gameCanvas); index14++) {
                            GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getActorFrames(this.gameCanvas)[index14]);
                            GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + (index14 * 40) - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (GameCanvas.getFromRow(this.gameCanvas) * 40));
                            GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + (index14 * 40) - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (GameCanvas.getFromRow(this.gameCanvas) * 40), 40, 40);
                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + (index14 * 40) - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (GameCanvas.getFromRow(this.gameCanvas) * 40), 40, 40);
                            GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        }
                    } else if (GameCanvas.getFromRow(this.gameCanvas) < GameCanvas.getToRow(this.gameCanvas)) {
                        // Vertical pushes mirror the column cases, using the row index into
                        // actorFrames and keeping the column fixed.
                        for (int index15 = GameCanvas.getToRow(this.gameCanvas) - 1; index15 >= GameCanvas.getFromRow(this.gameCanvas); index15--) {
                            GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getActorFrames(this.gameCanvas)[index15]);
                            GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + (GameCanvas.getFromCol(this.gameCanvas) * 40), GameCanvas.getTextY(this.gameCanvas) + (index15 * 40) + GameCanvas.getMoveProgress(this.gameCanvas));
                            GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + (GameCanvas.getFromCol(this.gameCanvas) * 40), GameCanvas.getTextY(this.gameCanvas) + (index15 * 40) + GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + (GameCanvas.getFromCol(this.gameCanvas) * 40), GameCanvas.getTextY(this.gameCanvas) + (index15 * 40) + GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                            GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        }
                    } else if (GameCanvas.getFromRow(this.gameCanvas) > GameCanvas.getToRow(this.gameCanvas)) {
                        for (int index16 = GameCanvas.getToRow(this.gameCanvas) + 1; index16 <= GameCanvas.getFromRow(this.gameCanvas); index16++) {
                            GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getActorFrames(this.gameCanvas)[index16]);
                            GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + (GameCanvas.getFromCol(this.gameCanvas) * 40), GameCanvas.getTextY(this.gameCanvas) + (index16 * 40) - GameCanvas.getMoveProgress(this.gameCanvas));
                            GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + (GameCanvas.getFromCol(this.gameCanvas) * 40), GameCanvas.getTextY(this.gameCanvas) + (index16 * 40) - GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + (GameCanvas.getFromCol(this.gameCanvas) * 40), GameCanvas.getTextY(this.gameCanvas) + (index16 * 40) - GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                            GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        }
                    }
                    // 5 px per tick, so a move completes after 8 ticks at 40.
                    GameCanvas.addMoveOffset(this.gameCanvas, 5);
                    // After 8 ticks (40 px) the move is committed to the board, and the offset
                    // must be reset before any later slide.
                    if (GameCanvas.getMoveProgress(this.gameCanvas) >= 40) {
                        this.gameCanvas.endPush();
                        this.animTick = 0;
                        GameCanvas.setMoveOffset(this.gameCanvas, 0);
                        // With no line of four, play resumes. Otherwise state 14
                        // flashes the completed line.
                        if (!this.gameCanvas.findLine()) {
                            GameCanvas.getCursorSprite(this.gameCanvas).setFrame(41);
                            GameCanvas.resumePlay(this.gameCanvas);
                            break;
                        } else {
                            GameCanvas.setState(this.gameCanvas, 14);
                            break;
                        }
                    }
                    break;
                case 14:
                    // Flash phase one: ticks 0 to 9 step the line's tiles.
                    if (this.animTick < 10) {
                        // The clip covers the 4x4 board of 40 px cells, 160 px square, and the
                        // fill clears it before each repaint.
                        GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas), 160, 160);
                        GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas), 160, 160);
                        GameCanvas.getBoard(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        if (GameCanvas.isVertical(this.gameCanvas)) {
                            for (int y13 = 0; y13 < 4; y13++) {
                                // Each cell of the matched line gets pattern + 4*animTick; for
                                // example, tick 3 gives pattern + 12. The board is painted before
                                // this, so the new value shows on the next tick.
                                GameCanvas.getBoard(this.gameCanvas).setCell(GameCanvas.getEdge(this.gameCanvas), y13, GameCanvas.getPattern(this.gameCanvas) + (this.animTick << 2));
                            }
                        } else {
                            for (int x10 = 0; x10 < 4; x10++) {
                                GameCanvas.getBoard(this.gameCanvas).setCell(x10, GameCanvas.getEdge(this.gameCanvas), GameCanvas.getPattern(this.gameCanvas) + (this.animTick << 2));
                            }
                        }
                        this.animTick++;
                        // Set on each tick of phase one so the countdown phase starts from 4.
                        this.selection = 4;
                        break;
                    } else if (this.selection > 0) {
                        // Then four more ticks use pattern + countdown*4 + 20. For example,
                        // countdown 4 gives pattern + 36.
                        GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas), 160, 160);
                        // No fillRect here, so the board is repainted over the previous frame.
                        GameCanvas.getBoard(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                        if (GameCanvas.isVertical(this.gameCanvas)) {
                            for (int y13 = 0; y13 < 4; y13++) {
                                GameCanvas.getBoard(this.gameCanvas).setCell(GameCanvas.getEdge(this.gameCanvas), y13, GameCanvas.getPattern(this.gameCanvas) + (this.selection << 2) + 20);
                            }
                        } else {
                            for (int x10 = 0; x10 < 4; x10++) {
                                GameCanvas.getBoard(this.gameCanvas).setCell(x10, GameCanvas.getEdge(this.gameCanvas), GameCanvas.getPattern(this.gameCanvas) + (this.selection << 2) + 20);
                            }
                        }
                        // The countdown gives 4 ticks with offsets 36, 32, 28 and 24, then reaches
                        // the scoring branch.
                        this.selection--;
                        break;
                    } else {
                        // The offset is cleared because state 15 uses it next for the refill
                        // slide.
                        this.animTick = 0;
                        GameCanvas.setMoveOffset(this.gameCanvas, 0);
                        // Line score is the actor's points for the pattern times 4. The table
                        // index is pattern-1, so the pattern must be at least 1.
                        GameCanvas.addScore(this.gameCanvas, GameCanvas.getActorPoints(this.gameCanvas)[GameCanvas.getPattern(this.gameCanvas) - 1] << 2);
                        // addLine runs before the end-of-level test, so the test sees the updated
                        // count.
                        GameCanvas.addLine(this.gameCanvas);
                        // The level's last line ends the level with a bonus. The music switches from
                        // player 3 to player 0.
                        if (GameCanvas.getLevel(this.gameCanvas) == GameCanvas.getLines(this.gameCanvas) - 1) {
                            try {
                                // Player 3, the last-seconds music, is stopped even if it never
                                // started.
                                GameCanvas.getPlayers(this.gameCanvas)[3].stop();
                            } catch (MediaException e7) {
                                e7.printStackTrace();
                            }
                            if (GameCanvas.getSoundOn(this.gameCanvas) > 0) {
                                try {
                                    GameCanvas.getPlayers(this.gameCanvas)[0].start();
                                } catch (MediaException e8) {
                                    e8.printStackTrace();
                                }
                            }
                            // State 12 runs the level clear; the full clip is restored for its
                            // drawing.
                            GameCanvas.setState(this.gameCanvas, 12);
                            GameCanvas.getGraphics(this.gameCanvas).setClip(0, 0, GameCanvas.getWidth(this.gameCanvas), GameCanvas.getHeight(this.gameCanvas));
                            // Seconds left times 3, then half that times the multiplier added. For
                            // example, 20 s left: 60, then with multiplier 2, 60 + 60 = 120; with
                            // multiplier 1, 60 + 30 = 90.
                            this.bonusTime = (int) (GameCanvas.getDeadline(this.gameCanvas) - (System.currentTimeMillis() / 1000));
                            this.bonusTime *= 3;
                            this.bonusTime += (this.bonusTime * GameCanvas.getMultiplier(this.gameCanvas)) / 2;
                            // The level is marked done and busy set, so play input stays off
                            // during the clear.
                            GameCanvas.setLevelDone(this.gameCanvas, true);
                            GameCanvas.setBusy(this.gameCanvas, true);
                            break;
                        } else {
                            // Otherwise the game continues: a new set of four incoming actors is
                            // drawn for the refill.
                            for (int index17 = 0; index17 < 4; index17++) {
                                // Draws four new actors, each 0..actorKinds-1. Math.abs keeps the
                                // % result non-negative.
                                GameCanvas.getActorFrames(this.gameCanvas)[index17] = Math.abs(GameCanvas.getRandom(this.gameCanvas).nextInt() % GameCanvas.getActorKinds(this.gameCanvas));
                            }
                            // Actor 0 always differs from its drawn value: 0 becomes 1, anything
                            // else goes down by one, for example 3 becomes 2. With at least two
                            // kinds it stays within 0..kinds-1.
                            if (GameCanvas.getActorFrames(this.gameCanvas)[0] == 0) {
                                GameCanvas.getActorFrames(this.gameCanvas)[0] = GameCanvas.getActorFrames(this.gameCanvas)[0] + 1;
                            } else {
                                GameCanvas.getActorFrames(this.gameCanvas)[0] = GameCanvas.getActorFrames(this.gameCanvas)[0] - 1;
                            }
                            // The refill slide in state 15 starts on the next tick; the board
                            // changes below must be done before then.
                            GameCanvas.setState(this.gameCanvas, 15);
                            // For a vertical line, edge is the matched column. Board cells hold
                            // frame+1, with 0 meaning empty, so subtracting 1 stores frames and
                            // turns empty into -1.
                            if (GameCanvas.isVertical(this.gameCanvas)) {
                                switch (GameCanvas.getEdge(this.gameCanvas)) {
                                    // Edge 1: the column to its left is saved and emptied, to be
                                    // slid into column 1.
                                    case 1:
                                        for (int y14 = 0; y14 < 4; y14++) {
                                            GameCanvas.getGridFrames(this.gameCanvas)[0][y14] = GameCanvas.getBoard(this.gameCanvas).getCell(0, y14) - 1;
                                        }
                                        GameCanvas.getBoard(this.gameCanvas).fillCells(0, 0, 1, 4, 0);
                                        break;
                                    // Edge 2: the column to its right is saved and emptied, to be
                                    // slid into column 2.
                                    case 2:
                                        for (int y15 = 0; y15 < 4; y15++) {
                                            GameCanvas.getGridFrames(this.gameCanvas)[0][y15] = GameCanvas.getBoard(this.gameCanvas).getCell(3, y15) - 1;
                                        }
                                        GameCanvas.getBoard(this.gameCanvas).fillCells(3, 0, 1, 4, 0);
                                        break;
                                    default:
                                        break;
                                }
                                // The matched line itself is emptied for every edge value,
                                // including 0 and 3, which save nothing.
                                GameCanvas.getBoard(this.gameCanvas).fillCells(GameCanvas.getEdge(this.gameCanvas), 0, 1, 4, 0);
                                break;
                            } else {
                                // For a horizontal line, edge is the matched row, and the same
                                // save-and-clear steps work on rows 0 and 3.
                                switch (GameCanvas.getEdge(this.gameCanvas)) {
                                    case 1:
                                        for (int y16 = 0; y16 < 4; y16++) {
                                            GameCanvas.getGridFrames(this.gameCanvas)[0][y16] = GameCanvas.getBoard(this.gameCanvas).getCell(y16, 0) - 1;
                                        }
                                        GameCanvas.getBoard(this.gameCanvas).fillCells(0, 0, 4, 1, 0);
                                        break;
                                    case 2:
                                        for (int y17 = 0; y17 < 4; y17++) {
                                            GameCanvas.getGridFrames(this.gameCanvas)[0][y17] = GameCanvas.getBoard(this.gameCanvas).getCell(y17, 3) - 1;
                                        }
                                        GameCanvas.getBoard(this.gameCanvas).fillCells(0, 3, 4, 1, 0);
                                        break;
                                    default:
                                        break;
                                }
                                GameCanvas.getBoard(this.gameCanvas).fillCells(0, GameCanvas.getEdge(this.gameCanvas), 4, 1, 0);
                                break;
                            }
                        }
                    }
                case 15:
                    // Refill slide: the saved neighbour line moves into the emptied line, and the
                    // new actors enter from the nearer board side.
                    GameCanvas.getIconSprite(this.gameCanvas).setTransform(Sprite.TRANS_NONE);
                    // edges 0 and 1 also draw the incoming actors after the switch; edges 2 and 3 skip that
                    drawShift: {
                        // The case structure relies on fall-through: edge 2 runs into edge 3's
                        // loop, and edges 2 and 3 exit the labelled block before the left-side
                        // entry loop.
                        if (GameCanvas.isVertical(this.gameCanvas)) {
                            switch (GameCanvas.getEdge(this.gameCanvas)) {
                                case 0:
                                    break;
                                case 1:
                                    // Edge 1 slides the saved column from column 0 (boardX) right
                                    // toward column 1, skipping empty slots.
                                    for (int y18 = 0; y18 < 4; y18++) {
                                        if (GameCanvas.getGridFrames(this.gameCanvas)[0][y18] != -1) {
                                            GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getGridFrames(this.gameCanvas)[0][y18]);
                                            GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (y18 * 40));
                                            GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (y18 * 40), 40, 40);
                                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (y18 * 40), 40, 40);
                                            GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        }
                                    }
                                    break;
                                case 2:
                                    // Edge 2 slides the saved column from column 3 (boardX+120)
                                    // left toward column 2, then falls into edge 3's loop.
                                    for (int x11 = 0; x11 < 4; x11++) {
                                        if (GameCanvas.getGridFrames(this.gameCanvas)[0][x11] != -1) {
                                            GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getGridFrames(this.gameCanvas)[0][x11]);
                                            GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + 120 - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (x11 * 40));
                                            GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + 120 - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (x11 * 40), 40, 40);
                                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + 120 - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (x11 * 40), 40, 40);
                                            GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        }
                                    }
                                case 3:
                                    // New actors slide in from just past the right edge,
                                    // boardX+160, toward column 3.
                                    for (int y19 = 0; y19 < 4; y19++) {
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getActorFrames(this.gameCanvas)[y19]);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + 160 - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (y19 * 40));
                                        GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + 160 - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (y19 * 40), 40, 40);
                                        GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + 160 - GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (y19 * 40), 40, 40);
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                    }
                                    break drawShift;
                                default:
                                    break drawShift;
                            }
                            // Edges 0 and 1: new actors slide in from boardX-40, just left of the
                            // board, toward column 0.
                            for (int y24 = 0; y24 < 4; y24++) {
                                GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getActorFrames(this.gameCanvas)[y24]);
                                GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) - 40 + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (y24 * 40));
                                GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) - 40 + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (y24 * 40), 40, 40);
                                GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) - 40 + GameCanvas.getMoveProgress(this.gameCanvas), GameCanvas.getTextY(this.gameCanvas) + (y24 * 40), 40, 40);
                                GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                            }
                        } else {
                            // Horizontal lines use the same layout with rows: edge 1 moves row 0
                            // down, edge 2 moves row 3 up, and new actors enter from above for
                            // edges 0 and 1 or from below for edges 2 and 3.
                            switch (GameCanvas.getEdge(this.gameCanvas)) {
                                case 0:
                                    break;
                                case 1:
                                    for (int x12 = 0; x12 < 4; x12++) {
                                        if (GameCanvas.getGridFrames(this.gameCanvas)[0][x12] != -1) {
                                            GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getGridFrames(this.gameCanvas)[0][x12]);
                                            GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + (x12 * 40), GameCanvas.getTextY(this.gameCanvas) + GameCanvas.getMoveProgress(this.gameCanvas));
                                            GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + (x12 * 40), GameCanvas.getTextY(this.gameCanvas) + GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + (x12 * 40), GameCanvas.getTextY(this.gameCanvas) + GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                                            GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        }
                                    }
                                    break;
                                case 2:
                                    for (int x13 = 0; x13 < 4; x13++) {
                                        if (GameCanvas.getGridFrames(this.gameCanvas)[0][x13] != -1) {
                                            GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getGridFrames(this.gameCanvas)[0][x13]);
                                            GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + (x13 * 40), GameCanvas.getTextY(this.gameCanvas) + 120 - GameCanvas.getMoveProgress(this.gameCanvas));
                                            GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + (x13 * 40), GameCanvas.getTextY(this.gameCanvas) + 120 - GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                                            GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + (x13 * 40), GameCanvas.getTextY(this.gameCanvas) + 120 - GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                                            GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                        }
                                    }
                                case 3:
                                    for (int x14 = 0; x14 < 4; x14++) {
                                        GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getActorFrames(this.gameCanvas)[x14]);
                                        GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + (x14 * 40), GameCanvas.getTextY(this.gameCanvas) + 160 - GameCanvas.getMoveProgress(this.gameCanvas));
                                        GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + (x14 * 40), GameCanvas.getTextY(this.gameCanvas) + 160 - GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                                        GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + (x14 * 40), GameCanvas.getTextY(this.gameCanvas) + 160 - GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                                        GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                                    }
                                    break drawShift;
                                default:
                                    break drawShift;
                            }
                            for (int x19 = 0; x19 < 4; x19++) {
                                GameCanvas.getIconSprite(this.gameCanvas).setFrame(GameCanvas.getActorFrames(this.gameCanvas)[x19]);
                                GameCanvas.getIconSprite(this.gameCanvas).setPosition(GameCanvas.getBoardX(this.gameCanvas) + (x19 * 40), GameCanvas.getTextY(this.gameCanvas) - 40 + GameCanvas.getMoveProgress(this.gameCanvas));
                                GameCanvas.getGraphics(this.gameCanvas).setClip(GameCanvas.getBoardX(this.gameCanvas) + (x19 * 40), GameCanvas.getTextY(this.gameCanvas) - 40 + GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                                GameCanvas.getGraphics(this.gameCanvas).fillRect(GameCanvas.getBoardX(this.gameCanvas) + (x19 * 40), GameCanvas.getTextY(this.gameCanvas) - 40 + GameCanvas.getMoveProgress(this.gameCanvas), 40, 40);
                                GameCanvas.getIconSprite(this.gameCanvas).paint(GameCanvas.getGraphics(this.gameCanvas));
                            }
                        }
                    }
                    // Same 8-tick, 5 px step as a push.
                    GameCanvas.addMoveOffset(this.gameCanvas, 5);
                    // At 40 the slide is written into the board so the board matches what was
                    // drawn; values are frame+1 to keep 0 as empty.
                    if (GameCanvas.getMoveProgress(this.gameCanvas) >= 40) {
                        placeShift: {
                            if (GameCanvas.isVertical(this.gameCanvas)) {
                                // Placement mirrors the drawing: edge 1 fills column 1 from the
                                // saved line and column 0 with actors; edge 2 fills column 2 and,
                                // by fall-through, column 3; edge 3 fills only column 3; edge 0
                                // only column 0.
                                switch (GameCanvas.getEdge(this.gameCanvas)) {
                                    case 0:
                                        break;
                                    case 1:
                                        for (int y20 = 0; y20 < 4; y20++) {
                                            if (GameCanvas.getGridFrames(this.gameCanvas)[0][y20] != -1) {
                                                GameCanvas.getBoard(this.gameCanvas).setCell(1, y20, GameCanvas.getGridFrames(this.gameCanvas)[0][y20] + 1);
                                            }
                                        }
                                        break;
                                    case 2:
                                        for (int y21 = 0; y21 < 4; y21++) {
                                            if (GameCanvas.getGridFrames(this.gameCanvas)[0][y21] != -1) {
                                                GameCanvas.getBoard(this.gameCanvas).setCell(2, y21, GameCanvas.getGridFrames(this.gameCanvas)[0][y21] + 1);
                                            }
                                        }
                                    case 3:
                                        for (int y22 = 0; y22 < 4; y22++) {
                                            GameCanvas.getBoard(this.gameCanvas).setCell(3, y22, GameCanvas.getActorFrames(this.gameCanvas)[y22] + 1);
                                        }
                                        break placeShift;
                                    default:
                                        break placeShift;
                                }
                                // Reached for edges 0 and 1 only; the new actors take column 0.
                                for (int y23 = 0; y23 < 4; y23++) {
                                    GameCanvas.getBoard(this.gameCanvas).setCell(0, y23, GameCanvas.getActorFrames(this.gameCanvas)[y23] + 1);
                                }
                            } else {
                                // The horizontal placement follows the same edge rules with rows
                                // 1, 2, 3 and 0.
                                switch (GameCanvas.getEdge(this.gameCanvas)) {
                                    case 0:
                                        break;
                                    case 1:
                                        for (int x15 = 0; x15 < 4; x15++) {
                                            if (GameCanvas.getGridFrames(this.gameCanvas)[0][x15] != -1) {
                                                GameCanvas.getBoard(this.gameCanvas).setCell(x15, 1, GameCanvas.getGridFrames(this.gameCanvas)[0][x15] + 1);
                                            }
                                        }
                                        break;
                                    case 2:
                                        for (int x16 = 0; x16 < 4; x16++) {
                                            if (GameCanvas.getGridFrames(this.gameCanvas)[0][x16] != -1) {
                                                GameCanvas.getBoard(this.gameCanvas).setCell(x16, 2, GameCanvas.getGridFrames(this.gameCanvas)[0][x16] + 1);
                                            }
                                        }
                                    case 3:
                                        for (int x17 = 0; x17 < 4; x17++) {
                                            GameCanvas.getBoard(this.gameCanvas).setCell(x17, 3, GameCanvas.getActorFrames(this.gameCanvas)[x17] + 1);
                                        }
                                        break placeShift;
                                    default:
                                        break placeShift;
                                }
                                for (int x18 = 0; x18 < 4; x18++) {
                                    GameCanvas.getBoard(this.gameCanvas).setCell(x18, 0, GameCanvas.getActorFrames(this.gameCanvas)[x18] + 1);
                                }
                            }
                        }
                        // The offset is cleared before the next push or refill reads it.
                        GameCanvas.setMoveOffset(this.gameCanvas, 0);
                        // Same ending as a push: either play resumes, or another line
                        // flash in state 14.
                        if (!this.gameCanvas.findLine()) {
                            GameCanvas.getCursorSprite(this.gameCanvas).setFrame(41);
                            GameCanvas.resumePlay(this.gameCanvas);
                            break;
                        } else {
                            GameCanvas.setState(this.gameCanvas, 14);
                            break;
                        }
                    }
                    break;
                case 16:
                    // Play: updatePlay handles the board and input; this state adds the timer and
                    // the time-out.
                    this.gameCanvas.updatePlay();
                    // Levels above 300 draw the timer at x=60 instead of 120, the same wide-number
                    // layout as the level intro.
                    if (GameCanvas.getLevel(this.gameCanvas) > 300) {
                        // Seconds left is the deadline minus the current time in seconds. For
                        // example, deadline 1090 at 1085 shows "5 ".
                        int displayTime = (int) (GameCanvas.getDeadline(this.gameCanvas) - (System.currentTimeMillis() / 1000));
                        if (displayTime < 0) {
                            GameCanvas.drawText(this.gameCanvas, "0 ", 60, 29, false, false);
                        } else {
                            GameCanvas.drawText(this.gameCanvas, new StringBuffer().append(displayTime).append(" ").toString(), 60, 29, false, false);
                        }
                    } else {
                        int displayTime2 = (int) (GameCanvas.getDeadline(this.gameCanvas) - (System.currentTimeMillis() / 1000));
                        if (displayTime2 < 0) {
                            GameCanvas.drawText(this.gameCanvas, "0 ", 120, 29, false, false);
                        } else {
                            GameCanvas.drawText(this.gameCanvas, new StringBuffer().append(displayTime2).append(" ").toString(), 120, 29, false, false);
                        }
                    }
                    // The last ten seconds start the warning music below; a negative value ends
                    // the game.
                    if (GameCanvas.getDeadline(this.gameCanvas) - (System.currentTimeMillis() / 1000) <= 10) {
                        // Time-out needs a value below 0, so the display has shown 0 before this
                        // fires; for example, 1090 - 1091 = -1.
                        if (GameCanvas.getDeadline(this.gameCanvas) - (System.currentTimeMillis() / 1000) < 0) {
                            // Busy is set first so play input stops during game over.
                            GameCanvas.setBusy(this.gameCanvas, true);
                            try {
                                GameCanvas.getPlayers(this.gameCanvas)[3].stop();
                            } catch (MediaException e9) {
                                e9.printStackTrace();
                            }
                            // Both sprites are created once and reused by later game overs, with
                            // the second showing frame 1 of the same sheet.
                            if (this.gameOverSprite == null) {
                                try {
                                    this.gameOverSprite = new Sprite(Image.createImage("/go.png"), 150, 60);
                                    this.gameOverSpriteAlt = new Sprite(Image.createImage("/go.png"), 150, 60);
                                    this.gameOverSpriteAlt.setFrame(1);
                                } catch (Exception e10) {
                                    System.out.println(new StringBuffer().append("cant create game over Sprite").append(e10).toString());
                                }
                            }
                            // nextInt() % 5 ranges over -4..4, nine outcomes; 0 goes to default,
                            // which places the sprites like case 2. Each case starts the two
                            // sprites at opposite edges or corners, and state 10 eases them into
                            // place.
                            switch (GameCanvas.getRandom(this.gameCanvas).nextInt() % 5) {
                                case -4:
                                    this.gameOverSpriteAlt.setPosition(GameCanvas.getWidth(this.gameCanvas), GameCanvas.getHeight(this.gameCanvas) / 2);
                                    this.gameOverSprite.setPosition(0, GameCanvas.getHeight(this.gameCanvas));
                                    break;
                                case -3:
                                    this.gameOverSpriteAlt.setPosition(GameCanvas.getWidth(this.gameCanvas), 0);
                                    this.gameOverSprite.setPosition(0, GameCanvas.getHeight(this.gameCanvas));
                                    break;
                                case -2:
                                    this.gameOverSprite.setPosition(GameCanvas.getWidth(this.gameCanvas) / 2, 0);
                                    this.gameOverSpriteAlt.setPosition(GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getHeight(this.gameCanvas));
                                    break;
                                case -1:
                                    this.gameOverSprite.setPosition(0, 0);
                                    this.gameOverSpriteAlt.setPosition(GameCanvas.getWidth(this.gameCanvas), GameCanvas.getHeight(this.gameCanvas));
                                    break;
                                case 1:
                                    this.gameOverSpriteAlt.setPosition(0, 0);
                                    this.gameOverSprite.setPosition(GameCanvas.getWidth(this.gameCanvas), GameCanvas.getHeight(this.gameCanvas));
                                    break;
                                case 2:
                                    this.gameOverSpriteAlt.setPosition(GameCanvas.getWidth(this.gameCanvas) / 2, 0);
                                    this.gameOverSprite.setPosition(GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getHeight(this.gameCanvas));
                                    break;
                                case 3:
                                    this.gameOverSprite.setPosition(GameCanvas.getWidth(this.gameCanvas), 0);
                                    this.gameOverSpriteAlt.setPosition(0, GameCanvas.getHeight(this.gameCanvas));
                                    break;
                                case 4:
                                    this.gameOverSprite.setPosition(GameCanvas.getWidth(this.gameCanvas), GameCanvas.getHeight(this.gameCanvas) / 2);
                                    this.gameOverSpriteAlt.setPosition(0, GameCanvas.getHeight(this.gameCanvas) / 2);
                                    break;
                                default:
                                    this.gameOverSpriteAlt.setPosition(GameCanvas.getWidth(this.gameCanvas) / 2, 0);
                                    this.gameOverSprite.setPosition(GameCanvas.getWidth(this.gameCanvas) / 2, GameCanvas.getHeight(this.gameCanvas));
                                    break;
                            }
                            // The continue label is marked with a leading asterisk, the same form
                            // the constructor gives the empty high-score label.
                            GameCanvas.getMenuLabels(this.gameCanvas)[1] = "*CONTINUE";
                            // State 10 expects both game-over sprites set up as above.
                            GameCanvas.setState(this.gameCanvas, 10);
                            GameCanvas.getPromptSprite(this.gameCanvas).setFrame(0);
                            // The prompt sprite starts at its settled height, 30 px above the
                            // bottom.
                            GameCanvas.getPromptSprite(this.gameCanvas).setPosition(22, GameCanvas.getHeight(this.gameCanvas) - 30);
                            break;
                        } else {
                            // Within the last ten seconds, player 3 starts once and is not
                            // restarted while it plays.
                            if (GameCanvas.getSoundOn(this.gameCanvas) > 0 && GameCanvas.getPlayers(this.gameCanvas)[3].getState() != Player.STARTED) {
                                try {
                                    GameCanvas.getPlayers(this.gameCanvas)[3].start();
                                } catch (MediaException e11) {
                                    e11.printStackTrace();
                                }
                            }
                            break;
                        }
                    } else {
                        break;
                    }
                // Any state number not handled above starts a new game on the next tick.
                default:
                    GameCanvas.setState(this.gameCanvas, 3);
                    break;
            }
            // Shows the frame drawn this tick; it runs once per processed tick, after whichever
            // state ran.
            this.gameCanvas.flushGraphics();
            return;
        }
        // Reached only when the canvas reports it is no longer running; cancelling stops the timer
        // from calling run again.
        cancel();
    }
}
