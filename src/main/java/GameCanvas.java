/*
 * Holds the shared game state and the handlers that change it. A 50 ms timer task, started last in
 * init, drives the frames. Key presses are mapped in keyPressed and latched in keyState, which
 * updateMenu and updatePlay read and clear on their frame; during name entry they go straight to
 * enterName instead. A push is found from the cursor by findPush, shown while the state is 13, and
 * committed by endPush, and findLine then looks for four equal actors. The game in progress and
 * the high-score table persist in the record stores "save" and "scores", each as record 1.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The game's canvas: holds every value the frame loop reads, loads the resources, turns key
 * presses into key codes, and runs the menus, the play screen and name entry. GameLoopTask draws
 * the rest and moves the state machine on.
 */
class GameCanvas extends javax.microedition.lcdui.game.GameCanvas {
    /**
     * The MIDlet, used to end the app from EXIT and handed out by getVibrator.
     */
    private final LSDLove208 midlet;
    /**
     * GameLoopTask's state: 0 intro, 1 menu, 2 high scores, 3 new game, 4 continue, 5 name entry,
     * 6 about, 7 help, 8 bonus, 9 level intro, 10 game over, 11 wipe-in, 12 fly-out, 13 push,
     * 14 line flash, 15 line refill, 16 play.
     */
    private int state;
    /**
     * Cleared only by EXIT in chooseMenu; isRunning reports it.
     */
    private boolean running;
    /**
     * The canvas's own graphics, taken once in init; the drawing methods here paint through it.
     */
    private Graphics graphics;
    private Font normalFont;
    private Font boldFont;
    private Font titleFont;
    /**
     * Frames 0..3 are the four actors, 4..39 their animation frames in groups of four, 41 the
     * cursor, 42 the arrow and 43 the cross.
     */
    private Sprite iconSprite;
    /**
     * Shares the icon image with iconSprite but stays on frame 41, the cursor, and is eased toward
     * the cursor cell in updatePlay.
     */
    private Sprite cursorSprite;
    /**
     * A cell holds frame+1, so 0 is empty and 44 the cross.
     */
    private TiledLayer board;
    /**
     * Full-screen backdrop from bg.png, painted first in updatePlay so the HUD and board draw over
     * it.
     */
    private Sprite backdropLayer;
    /**
     * Frames 0 the 'press 5' prompt, 1 the pause header, 2 the settings header.
     */
    private Sprite promptSprite;
    /**
     * Frames 0 LEVEL, 1 HIGHSCORES, 2 BONUS header.
     */
    private Sprite mainSprite;
    private Random random;
    /**
     * One MIDI player per resource /0.mid to /3.mid, realized in init; an entry stays null if its
     * file fails to load.
     */
    private Player[] players;
    /**
     * 1 on, 0 off; chooseSetting flips it with 1 - soundOn.
     */
    private int soundOn;
    private boolean vibrate;
    /**
     * Difficulty 1 EASY, 2 NORMAL, 3 HARD, as labelSettings names it; starts at 2.
     */
    private int multiplier;
    private int[] actorPoints;
    /**
     * Number of actor kinds prepareLevel draws from; with 4, new cells hold 25 to 28.
     */
    private int actorKinds;
    /**
     * LEFT -1, RIGHT 1, UP -2, DOWN 2, FIRE -5, left soft key -6, right soft key -7, 0 none.
     */
    private int keyState;
    /**
     * Pixels a push has slid so far; updatePlay zeroes it when a push starts and addMoveOffset
     * grows it.
     */
    private int moveOffset;
    /**
     * The push under way: from is the cursor cell, to the empty cell.
     */
    private int fromCol;
    private int fromRow;
    /**
     * Set by findPush; endPush tells a column push from a row push by whether toCol equals
     * fromCol.
     */
    private int toCol;
    private int toRow;
    /**
     * The pushed line's cells as frames, cell value minus 1, so -1 marks the empty cell and 43 the
     * cross; filled by findPush.
     */
    private int[] actorFrames;
    private int[][] gridFrames;
    /**
     * Set by findLine together with edge and pattern: whether the line found is a column.
     */
    private boolean vertical;
    private int edge;
    private int pattern;
    /**
     * Wipe-in start points per cell as [col][row][x, y], filled by prepareLevel.
     */
    private int[][][] positions;
    private int score;
    private int lives;
    private int level;
    /**
     * Lines completed, kept in bytes 2..3 of the save.
     */
    private int lines;
    private int timeLimit;
    /**
     * Epoch second at which the level's time runs out; pause stores what is left and RESUME adds
     * it back to the current time.
     */
    private int deadline;
    private int bonus;
    /**
     * Saved as 0x20 in byte 10 of the save.
     */
    private boolean levelDone;
    /**
     * hideNotify saves and pauses only while this is set and play (state 16) is showing.
     */
    private boolean busy;
    /**
     * The saved game, little-endian: [0..1] score, [2..3] lines, [4..6] level, [7..9] seconds
     * left, [10] 0x20 when the level's lines are all done.
     */
    private byte[] saveBytes;
    /**
     * Six letters of the name being entered, a space meaning not chosen yet; nameIndex is the
     * letter being edited.
     */
    private char[] nameChars;
    private int nameIndex;
    /**
     * Cleared by enterName once the table is written.
     */
    private boolean nameEntry;
    /**
     * The list updateMenu draws; it is the same array as menuLabels, settingsLabels or
     * pauseLabels, so writing to those changes the screen at once.
     */
    private String[] listItems;
    /**
     * A leading '*' disables an item; pause and enterName re-enable CONTINUE and HIGHSCORES by
     * writing the plain names.
     */
    private String[] menuLabels;
    private String[] settingsLabels;
    private String[] pauseLabels;
    /**
     * Y of the highlight bar, eased each frame toward the selected row.
     */
    private int barY;
    /**
     * 0 main menu, 1 settings, 7 pause.
     */
    int phase;
    /**
     * The selected item of the list shown.
     */
    int selectedItem;

    GameCanvas(LSDLove208 midlet) {
        super(false);
        this.midlet = midlet;
    }

    /**
     * An image that fails to load leaves its field and those after it in the same try block null.
     * The timer is scheduled last, after every field it reads has been set.
     */
    void init() {
        setFullScreenMode(true);
        this.graphics = getGraphics();
        this.normalFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        try {
            Image icons = Image.createImage("/icons.png");
            // Both sprites cut icons.png into 40 by 40 frames, the size of one board cell.
            this.iconSprite = new Sprite(icons, 40, 40);
            this.cursorSprite = new Sprite(icons, 40, 40);
            this.cursorSprite.setFrame(41);
            // 4 by 4 cells of 40 px make the board 160 px square, matching the fill in updatePlay.
            this.board = new TiledLayer(4, 4, icons, 40, 40);
            this.board.setPosition(getBoardX(this), getTextY(this));
            this.backdropLayer = new Sprite(Image.createImage("/bg.png"));
            Image prompts = Image.createImage("/p.png");
            // p.png and h.png each hold three frames stacked vertically, so a frame is a third of
            // the image height.
            this.promptSprite = new Sprite(prompts, prompts.getWidth(), prompts.getHeight() / 3);
            Image headers = Image.createImage("/h.png");
            this.mainSprite = new Sprite(headers, headers.getWidth(), headers.getHeight() / 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.random = new Random();
        this.players = new Player[4];
        for (int index = 0; index < 4; index++) {
            try {
                this.players[index] = Manager.createPlayer(getClass().getResourceAsStream(new StringBuffer().append("/").append(index).append(".mid").toString()), "audio/midi");
                this.players[index].realize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.soundOn = 1;
        this.vibrate = true;
        // Settings start as sound on, vibration on and NORMAL.
        this.multiplier = 2;
        this.actorPoints = new int[] {5, 7, 10, 15};
        this.actorKinds = 4;
        // -1 in these arrays means no frame yet.
        this.actorFrames = new int[] {-1, -1, -1, -1};
        this.gridFrames = new int[][] {{-1, -1, -1, -1}, {-1, -1, -1, -1}};
        this.positions = new int[4][4][2];
        this.nameChars = new char[6];
        resetNameEntry();
        this.menuLabels = new String[] {"NEW GAME", "CONTINUE", "HIGHSCORES", "SETTINGS", "HELP", "ABOUT", "EXIT"};
        this.settingsLabels = new String[4];
        this.pauseLabels = new String[] {"RESUME", "MAIN MENU"};
        labelSettings();
        setListItems(this, this.menuLabels);
        // Eleven bytes in the layout described on saveBytes; all zero when no save exists.
        this.saveBytes = new byte[11];
        byte[] saved = readRecord("save");
        if (saved != null) {
            System.arraycopy(saved, 0, this.saveBytes, 0, this.saveBytes.length);
        }
        // Only the level is restored at start-up, from bytes 4..6 little-endian; the masks stop
        // negative bytes from sign-extending. For example, bytes 2C 01 00 give 0x012C, which is
        // 300.
        this.level = (this.saveBytes[4] & 255) | ((this.saveBytes[5] << 8) & 65280) | ((this.saveBytes[6] << 16) & 16711680);
        this.running = true;
        new Timer().schedule(new GameLoopTask(this), 0, 50);
    }

    /**
     * Number keys 2, 4, 6, 8 and 5 are checked first, then the game action of any other key; -6
     * and -7 pass through unchanged, and an unmapped key becomes 0.
     */
    protected void keyPressed(int keyCode) {
        int key = 0;
        if (keyCode == -6 || keyCode == -7) {
            key = keyCode;
        } else if (keyCode == KEY_NUM2) {
            key = -2;
        } else if (keyCode == KEY_NUM4) {
            key = -1;
        } else if (keyCode == KEY_NUM6) {
            key = 1;
        } else if (keyCode == KEY_NUM8) {
            key = 2;
        } else if (keyCode == KEY_NUM5) {
            key = -5;
        } else {
            switch (getGameAction(keyCode)) {
                case UP:
                    key = -2;
                    break;
                case LEFT:
                    key = -1;
                    break;
                case RIGHT:
                    key = 1;
                    break;
                case DOWN:
                    key = 2;
                    break;
                case FIRE:
                    key = -5;
                    break;
                default:
                    break;
            }
        }
        // Name entry acts on each key here, in the event thread. Elsewhere the code is latched for
        // the next frame, and a second press before then replaces it.
        if (this.state == 5) {
            enterName(key);
        } else {
            this.keyState = key;
        }
    }

    /**
     * When the canvas leaves the screen the music stops, and a game in play is saved and switched
     * to the pause menu.
     */
    protected void hideNotify() {
        stopPlayers();
        if (this.busy && this.state == 16) {
            pause();
        }
    }

    /**
     * Draws the list shown under the title or header and acts on the key: UP/DOWN move the
     * selection past disabled items ('*'), FIRE or the left soft key chooses.
     */
    void updateMenu() {
        // The bar eases toward y = 90 + 16 * item, the rows the items are drawn at, so with item 2
        // it settles at 122.
        this.barY = ease(this.barY, 90 + (this.selectedItem * 16));
        this.graphics.setColor(153, 193, 204);
        this.graphics.fillRoundRect((getWidth() / 2) - 60, this.barY - 1, 120, 16, 8, 8);
        this.graphics.setFont(this.boldFont);
        for (int index = 0; index < this.listItems.length; index++) {
            // A disabled item is drawn grey without its star, and the selection steps over it.
            if (this.listItems[index].charAt(0) == '*') {
                this.graphics.setColor(128, 128, 128);
                this.graphics.drawString(this.listItems[index].substring(1), getWidth() / 2, 90 + (index * 16), 17);
            } else {
                this.graphics.setColor(16777215);
                this.graphics.drawString(this.listItems[index], getWidth() / 2, 90 + (index * 16), 17);
            }
        }
        int key = this.keyState;
        // The key is consumed so that one press acts once, even though the menu is redrawn every
        // tick.
        this.keyState = 0;
        if (key == -2 || key == 2) {
            // UP (-2) gives -1 and DOWN (2) gives +1. If stepping over disabled items runs off
            // either end, the selection stays: with item 1 disabled, DOWN from 0 lands on 2 and UP
            // from 0 does nothing.
            int step = key / 2;
            int item = this.selectedItem + step;
            while (item >= 0 && item < this.listItems.length && this.listItems[item].charAt(0) == '*') {
                item += step;
            }
            if (item >= 0 && item < this.listItems.length) {
                this.selectedItem = item;
            }
        } else if (key == -5 || key == -6) {
            // Phase tells which list is shown: 1 settings, 7 pause, otherwise the main menu.
            if (this.phase == 1) {
                chooseSetting();
            } else if (this.phase == 7) {
                if (this.selectedItem == 0) {
                    // RESUME rebuilds the deadline from the seconds left that pause stored in
                    // bytes 7..9, so paused time does not count; 42 seconds left gives now + 42.
                    this.deadline = ((int) (System.currentTimeMillis() / 1000)) + savedInt(7);
                    resumePlay(this);
                }
                // Both pause choices restore the main menu list; MAIN MENU stays in state 1, set
                // by pause, so the main menu shows next.
                this.phase = 0;
                setListItems(this, this.menuLabels);
            } else {
                chooseMenu();
            }
        }
    }

    /**
     * Rows 0..5 follow menuLabels order; any other row, EXIT, ends the app.
     */
    private void chooseMenu() {
        switch (this.selectedItem) {
            case 0:
                this.state = 3;
                break;
            case 1:
                this.state = 4;
                break;
            case 2:
                // The header and prompt for the high-score screen are placed here, the prompt at
                // the bottom edge, before state 2 takes over.
                this.mainSprite.setPosition(45, getHeight() / 2);
                this.promptSprite.setPosition(37, getHeight());
                this.promptSprite.setFrame(0);
                this.state = 2;
                break;
            case 3:
                // Settings stay in state 1 and only swap the list; phase 1 routes FIRE to
                // chooseSetting.
                this.phase = 1;
                this.promptSprite.setPosition(30, getHeight());
                setListItems(this, this.settingsLabels);
                break;
            case 4:
                this.state = 7;
                break;
            case 5:
                this.state = 6;
                break;
            default:
                // running is cleared before notifyDestroyed; isRunning reports it.
                this.running = false;
                this.midlet.notifyDestroyed();
                break;
        }
    }

    private void chooseSetting() {
        switch (this.selectedItem) {
            case 0:
                this.soundOn = 1 - this.soundOn;
                if (this.soundOn == 0) {
                    stopPlayers();
                }
                break;
            case 1:
                this.vibrate = !this.vibrate;
                break;
            case 2:
                // Cycles 1, 2, 3, then back to 1, since (3 % 3) + 1 is 1.
                this.multiplier = (this.multiplier % 3) + 1;
                break;
            default:
                this.phase = 0;
                setListItems(this, this.menuLabels);
                break;
        }
        // settingsLabels is the array on screen, so relabelling shows on the next draw; after BACK
        // it refreshes the array that is no longer shown.
        labelSettings();
    }

    /**
     * Rewrites the entries in place rather than building a new array, because listItems may point
     * at this one.
     */
    private void labelSettings() {
        this.settingsLabels[0] = this.soundOn > 0 ? "SOUND ON" : "SOUND OFF";
        this.settingsLabels[1] = this.vibrate ? "VIBRA ON" : "VIBRA OFF";
        this.settingsLabels[2] = this.multiplier == 1 ? "EASY" : this.multiplier == 2 ? "NORMAL" : "HARD";
        this.settingsLabels[3] = "BACK";
    }

    /**
     * The play screen: HUD, board and cursor. The arrows move the cursor round the board, FIRE
     * pushes, the right soft key pauses.
     */
    void updatePlay() {
        // The clip is reset to the full screen so the backdrop covers all of it, whatever clip
        // earlier drawing left.
        this.graphics.setClip(0, 0, getWidth(), getHeight());
        this.backdropLayer.paint(this.graphics);
        drawText(this, "SCORE", 5, 14, false, false);
        drawText(this, new StringBuffer().append("").append(this.score).toString(), 5, 29, false, false);
        drawText(this, "TIME", 120, 14, false, false);
        this.graphics.setColor(14978292);
        // Fills the board's 160 px square behind the tiles, so empty cells show this colour.
        this.graphics.fillRect(getBoardX(this), getTextY(this), 160, 160);
        this.board.paint(this.graphics);
        // The cursor glides toward the cell's corner at boardX + 40 * col and textY + 40 * row.
        this.cursorSprite.setPosition(ease(this.cursorSprite.getX(), getBoardX(this) + (this.fromCol * 40)), ease(this.cursorSprite.getY(), getTextY(this) + (this.fromRow * 40)));
        this.cursorSprite.paint(this.graphics);
        // Consumes the latched presses too, so a push's FIRE does not pass the game-over screen.
        getKeyStates();
        int key = this.keyState;
        this.keyState = 0;
        switch (key) {
            case -2:
                // Adding 3 mod 4 steps back with wrap-around, so UP from row 0 goes to row 3; the
                // other arrows wrap the same way.
                this.fromRow = (this.fromRow + 3) % 4;
                break;
            case 2:
                this.fromRow = (this.fromRow + 1) % 4;
                break;
            case -1:
                this.fromCol = (this.fromCol + 3) % 4;
                break;
            case 1:
                this.fromCol = (this.fromCol + 1) % 4;
                break;
            case -5:
                // Empty cells and the cross cannot be pushed. The row is tried first, then the
                // column, and a push found starts state 13 with no slide yet.
                int tile = this.board.getCell(this.fromCol, this.fromRow);
                if (tile != 0 && tile != 44 && (findPush(false) || findPush(true))) {
                    this.moveOffset = 0;
                    this.state = 13;
                }
                break;
            case -7:
                // The right soft key saves the game and opens the pause menu.
                pause();
                break;
            default:
                break;
        }
    }

    /**
     * Looks along the cursor's row (or column) for the empty cell with no cross between; if
     * there is one, sets the push's target and the line's frames.
     */
    private boolean findPush(boolean column) {
        // from is the cursor's index along the line; the scan keeps the last empty index it meets.
        int from = column ? this.fromRow : this.fromCol;
        int empty = -1;
        for (int index = 0; index < 4; index++) {
            if (lineCell(column, index) == 0) {
                empty = index;
            }
        }
        if (empty < 0) {
            return false;
        }
        // updatePlay only calls this on a non-empty cursor cell, so empty differs from from and
        // step points toward it. Only cells strictly between are checked for the cross: row [A, 0,
        // B, C] with the cursor at 3 checks index 2 and, with no cross there, targets column 1.
        int step = empty > from ? 1 : -1;
        for (int index = from + step; index != empty; index += step) {
            if (lineCell(column, index) == 44) {
                return false;
            }
        }
        this.toCol = column ? this.fromCol : empty;
        this.toRow = column ? empty : this.fromRow;
        // Frames are copied only once the push is known to be possible, so a failed row try leaves
        // them untouched for the column try.
        for (int index = 0; index < 4; index++) {
            this.actorFrames[index] = lineCell(column, index) - 1;
        }
        return true;
    }

    /**
     * Reads along the cursor's column or along its row, so findPush and endPush handle both
     * directions with one loop.
     */
    private int lineCell(boolean column, int index) {
        return column ? this.board.getCell(this.fromCol, index) : this.board.getCell(index, this.fromRow);
    }

    private void pause() {
        // Seconds left are clamped at 0, so a deadline already passed saves 0, which isTimeUp
        // reads as time up.
        int secondsLeft = this.deadline - ((int) (System.currentTimeMillis() / 1000));
        if (secondsLeft < 0) {
            secondsLeft = 0;
        }
        // Packs the save little-endian; the byte cast keeps the low eight bits, so score and lines
        // keep their low 16 bits, and level and seconds left their low 24.
        int[] values = {this.score, this.score >> 8, this.lines, this.lines >> 8, this.level, this.level >> 8, this.level >> 16, secondsLeft, secondsLeft >> 8, secondsLeft >> 16, this.levelDone ? 32 : 0};
        for (int index = 0; index < values.length; index++) {
            this.saveBytes[index] = (byte) values[index];
        }
        writeRecord("save", this.saveBytes);
        stopPlayers();
        // Enables CONTINUE by dropping any '*'.
        this.menuLabels[1] = "CONTINUE";
        this.promptSprite.setPosition(45, getHeight());
        this.phase = 7;
        setListItems(this, this.pauseLabels);
        this.keyState = 0;
        // The pause list is drawn by menu state 1 with phase 7.
        this.state = 1;
    }

    /**
     * Reads three bytes little-endian from index, masked so that negative bytes don't sign-extend;
     * bytes 5A 00 00 at index 7 give 90 seconds.
     */
    private int savedInt(int index) {
        return (this.saveBytes[index] & 255) | ((this.saveBytes[index + 1] << 8) & 65280) | ((this.saveBytes[index + 2] << 16) & 16711680);
    }

    /**
     * A MediaException from one player is printed and the others are still stopped.
     */
    private void stopPlayers() {
        for (int index = 0; index < 4; index++) {
            try {
                this.players[index].stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A new board: one empty cell, one cross, and random actors raised by 24 for the wipe-in,
     * whose squares start below the screen.
     */
    void prepareLevel() {
        // empty is 0..15, and cross is drawn from 15 values and moved up past empty, so the two
        // never coincide: with empty 5, cross 5 becomes 6 and cross 4 stays 4.
        int empty = Math.abs(this.random.nextInt() % 16);
        int cross = Math.abs(this.random.nextInt() % 15);
        if (cross >= empty) {
            cross++;
        }
        for (int cell = 0; cell < 16; cell++) {
            // With actorKinds 4 this gives 25..28, the actors' cell values 1..4 raised by 24.
            int tile = Math.abs(this.random.nextInt() % this.actorKinds) + 25;
            if (cell == empty) {
                tile = 0;
            } else if (cell == cross) {
                tile = 44;
            }
            this.board.setCell(cell % 4, cell / 4, tile);
            // Start point for the wipe-in: a random x that keeps the 40 px square on screen, and y
            // at the bottom edge.
            this.positions[cell % 4][cell / 4][0] = Math.abs(this.random.nextInt() % (getWidth() - 40));
            this.positions[cell % 4][cell / 4][1] = getHeight();
        }
        // The cursor restarts at the top-left cell.
        this.fromCol = 0;
        this.fromRow = 0;
    }

    /**
     * Commits a push that has slid one cell: the cells from the cursor up to the empty cell move
     * one cell toward it, and the cursor cell becomes empty.
     */
    void endPush() {
        // Must run before the cursor moves, since lineCell reads fromCol and fromRow. The copy
        // runs from the empty end back toward the cursor, so each cell is read before it is
        // overwritten: row [A, 0, B, C] with the cursor at 3 and the target at 1 gives [A, B, C,
        // 0].
        boolean column = this.fromCol == this.toCol;
        int from = column ? this.fromRow : this.fromCol;
        int to = column ? this.toRow : this.toCol;
        int step = to > from ? 1 : -1;
        for (int index = to; index != from; index -= step) {
            setLineCell(column, index, lineCell(column, index - step));
        }
        setLineCell(column, from, 0);
    }

    private void setLineCell(boolean column, int index, int tile) {
        if (column) {
            this.board.setCell(this.fromCol, index, tile);
        } else {
            this.board.setCell(index, this.fromRow, tile);
        }
    }

    /**
     * Looks for a row, then a column, of four equal actors.
     */
    boolean findLine() {
        for (int line = 0; line < 8; line++) {
            boolean column = line >= 4;
            int tile = column ? this.board.getCell(line - 4, 0) : this.board.getCell(0, line);
            int same = 0;
            for (int index = 0; index < 4; index++) {
                if ((column ? this.board.getCell(line - 4, index) : this.board.getCell(index, line)) == tile) {
                    same++;
                }
            }
            // Only settled actors, values 1..4, count; the empty cell, the cross and raised values
            // of 25 and up never form a line.
            if (same == 4 && tile >= 1 && tile <= 4) {
                this.vertical = column;
                // edge is the row or column index, pattern the cell value (actor frame + 1).
                this.edge = line % 4;
                this.pattern = tile;
                if (this.soundOn > 0) {
                    try {
                        // Player 2 sounds the line when sound is on.
                        this.players[2].start();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the five high scores, highest first, into scores and returns their names.
     */
    String[] loadHighScores(int[] scores) {
        // Missing entries stay as an empty name and 0, so a new table reads as five zeros. An
        // error part way through keeps the entries read before it, and scores needs room for five.
        String[] names = {"", "", "", "", ""};
        for (int index = 0; index < 5; index++) {
            scores[index] = 0;
        }
        byte[] table = readRecord("scores");
        if (table != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(table));
                for (int index = 0; index < 5; index++) {
                    names[index] = in.readUTF();
                    scores[index] = in.readInt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return names;
    }

    /**
     * Name entry: UP/DOWN step the letter, FIRE or RIGHT accept it, LEFT steps back; a soft key
     * (once a letter is accepted) or the sixth letter puts the score in the table.
     */
    private void enterName(int key) {
        // UP from a blank or Z gives A, DOWN from a blank or A gives Z, and otherwise the letter
        // steps by one.
        char letter = this.nameChars[this.nameIndex];
        if (key == -2) {
            this.nameChars[this.nameIndex] = letter == ' ' || letter == 'Z' ? 'A' : (char) (letter + 1);
        } else if (key == 2) {
            this.nameChars[this.nameIndex] = letter == ' ' || letter == 'A' ? 'Z' : (char) (letter - 1);
        } else if (key == -1 && this.nameIndex > 0) {
            this.nameIndex--;
        } else if ((key == -5 || key == 1) && letter != ' ') {
            this.nameIndex++;
        }
        // A soft key ends entry only after at least one letter has been accepted; the sixth accept
        // ends it too. The whole buffer is stored trimmed, so a letter shown at the current index
        // counts even if it was not accepted.
        if (this.nameIndex == 6 || ((key == -6 || key == -7) && this.nameIndex > 0)) {
            int[] scores = new int[5];
            String[] names = loadHighScores(scores);
            // place starts below the table and moves up while the score beats the entry above it,
            // so a tie stays below. With [60, 50, 40, 30, 20], 45 gets place 2, and 20 gets place
            // 5, which rewrites the table unchanged.
            int place = 5;
            while (place > 0 && this.score > scores[place - 1]) {
                place--;
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                for (int index = 0; index < 5; index++) {
                    // Entries above place are copied as they are and entries below shift down one,
                    // so the old fifth drops out.
                    int from = index > place ? index - 1 : index;
                    out.writeUTF(index == place ? new String(this.nameChars).trim() : names[from]);
                    out.writeInt(index == place ? this.score : scores[from]);
                }
                writeRecord("scores", bytes.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // HIGHSCORES is re-enabled after any write.
            this.menuLabels[2] = "HIGHSCORES";
            this.nameEntry = false;
        }
    }

    /**
     * Blanks all six letters and returns to the first; enterName treats a space as a letter not
     * chosen yet.
     */
    void resetNameEntry() {
        this.nameIndex = 0;
        for (int index = 0; index < 6; index++) {
            this.nameChars[index] = ' ';
        }
    }

    /**
     * The store is created if it is missing, so a first run returns null rather than failing; any
     * other error gives null too.
     */
    private static byte[] readRecord(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites record 1, or adds it to an empty store, where RMS gives the first record ID 1. An
     * error is printed and the write is lost.
     */
    private static void writeRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * White bold text from (x, y); spaced puts each character in its own 15-px cell, centred
     * anchors it at its centre. The colour and font are left as they were.
     */
    static void drawText(GameCanvas gameCanvas, String text, int x, int y, boolean spaced, boolean centred) {
        // Anchor 20 is TOP|LEFT and 17 is TOP|HCENTER. Spaced and centred text starts half its
        // width to the left: "LEVEL" at x 120 is 75 px wide and starts at 83.
        Graphics graphics = gameCanvas.graphics;
        int color = graphics.getColor();
        Font font = graphics.getFont();
        graphics.setColor(16777215);
        graphics.setFont(gameCanvas.boldFont);
        if (spaced) {
            int left = centred ? x - ((text.length() * 15) / 2) : x;
            for (int index = 0; index < text.length(); index++) {
                graphics.drawChar(text.charAt(index), left + (index * 15), y, 20);
            }
        } else {
            graphics.drawString(text, x, y, centred ? 17 : 20);
        }
        graphics.setColor(color);
        graphics.setFont(font);
    }

    /**
     * A panel of 15-px cells: a filled rounded rectangle with a border. The colour is left as it
     * was.
     */
    void drawPanel(int x, int y, int columns, int rows) {
        // Size arguments are in 15 px cells, so 8 by 3 gives a 120 by 45 px panel.
        int color = this.graphics.getColor();
        this.graphics.setColor(30, 40, 70);
        this.graphics.fillRoundRect(x, y, columns * 15, rows * 15, 10, 10);
        this.graphics.setColor(153, 193, 204);
        this.graphics.drawRoundRect(x, y, columns * 15, rows * 15, 10, 10);
        this.graphics.setColor(color);
    }

    /**
     * Eases value toward target by (distance/5)+1 a tick, as everywhere in the game.
     */
    private static int ease(int value, int target) {
        // The added 1 lets value reach the target even when the distance is under 5, and the step
        // never exceeds the distance, so there is no overshoot; from 0 toward 100 it goes 21, 37,
        // 50 and so on.
        if (value < target) {
            return value + ((target - value) / 5) + 1;
        } else if (value > target) {
            return value - ((value - target) / 5) - 1;
        }
        return value;
    }

    /**
     * Returns to play with no latched key left over.
     */
    static void resumePlay(GameCanvas gameCanvas) {
        gameCanvas.state = 16;
        gameCanvas.keyState = 0;
    }

    static int getState(GameCanvas gameCanvas) { return gameCanvas.state; }

    static void setState(GameCanvas gameCanvas, int state) { gameCanvas.state = state; }

    static boolean isRunning(GameCanvas gameCanvas) { return gameCanvas.running; }

    static Graphics getGraphics(GameCanvas gameCanvas) { return gameCanvas.graphics; }

    static int getWidth(GameCanvas gameCanvas) { return gameCanvas.getWidth(); }

    static int getHeight(GameCanvas gameCanvas) { return gameCanvas.getHeight(); }

    /**
     * Centres the 160 px board: a 240 px wide screen gives x 40.
     */
    static int getBoardX(GameCanvas gameCanvas) { return (gameCanvas.getWidth() - 160) / 2; }

    /**
     * Puts the board's bottom 4 px above the screen's bottom: a 320 px high screen gives y 156.
     */
    static int getTextY(GameCanvas gameCanvas) { return gameCanvas.getHeight() - 164; }

    static Sprite getIconSprite(GameCanvas gameCanvas) { return gameCanvas.iconSprite; }

    static Sprite getCursorSprite(GameCanvas gameCanvas) { return gameCanvas.cursorSprite; }

    static TiledLayer getBoard(GameCanvas gameCanvas) { return gameCanvas.board; }

    static Sprite getBackdropLayer(GameCanvas gameCanvas) { return gameCanvas.backdropLayer; }

    static Sprite getPromptSprite(GameCanvas gameCanvas) { return gameCanvas.promptSprite; }

    static Sprite getMainSprite(GameCanvas gameCanvas) { return gameCanvas.mainSprite; }

    static Font getNormalFont(GameCanvas gameCanvas) { return gameCanvas.normalFont; }

    static Font getBoldFont(GameCanvas gameCanvas) { return gameCanvas.boldFont; }

    static Font getTitleFont(GameCanvas gameCanvas) { return gameCanvas.titleFont; }

    static Random getRandom(GameCanvas gameCanvas) { return gameCanvas.random; }

    static Player[] getPlayers(GameCanvas gameCanvas) { return gameCanvas.players; }

    static int getSoundOn(GameCanvas gameCanvas) { return gameCanvas.soundOn; }

    static boolean isVibrateOn(GameCanvas gameCanvas) { return gameCanvas.vibrate; }

    static LSDLove208 getVibrator(GameCanvas gameCanvas) { return gameCanvas.midlet; }

    static int getMultiplier(GameCanvas gameCanvas) { return gameCanvas.multiplier; }

    static int[] getActorPoints(GameCanvas gameCanvas) { return gameCanvas.actorPoints; }

    static int getActorKinds(GameCanvas gameCanvas) { return gameCanvas.actorKinds; }

    static int getKeyState(GameCanvas gameCanvas) { return gameCanvas.keyState; }

    static void setKeyState(GameCanvas gameCanvas, int keyState) { gameCanvas.keyState = keyState; }

    static int getMoveProgress(GameCanvas gameCanvas) { return gameCanvas.moveOffset; }

    static void setMoveOffset(GameCanvas gameCanvas, int moveOffset) { gameCanvas.moveOffset = moveOffset; }

    static void addMoveOffset(GameCanvas gameCanvas, int pixels) { gameCanvas.moveOffset += pixels; }

    static int getFromCol(GameCanvas gameCanvas) { return gameCanvas.fromCol; }

    static int getFromRow(GameCanvas gameCanvas) { return gameCanvas.fromRow; }

    static int getToCol(GameCanvas gameCanvas) { return gameCanvas.toCol; }

    static int getToRow(GameCanvas gameCanvas) { return gameCanvas.toRow; }

    static int[] getActorFrames(GameCanvas gameCanvas) { return gameCanvas.actorFrames; }

    static int[][] getGridFrames(GameCanvas gameCanvas) { return gameCanvas.gridFrames; }

    static boolean isVertical(GameCanvas gameCanvas) { return gameCanvas.vertical; }

    static int getEdge(GameCanvas gameCanvas) { return gameCanvas.edge; }

    static int getPattern(GameCanvas gameCanvas) { return gameCanvas.pattern; }

    static int[][][] getPositions(GameCanvas gameCanvas) { return gameCanvas.positions; }

    static int getScore(GameCanvas gameCanvas) { return gameCanvas.score; }

    static void setScore(GameCanvas gameCanvas, int score) { gameCanvas.score = score; }

    static void addScore(GameCanvas gameCanvas, int points) { gameCanvas.score += points; }

    static void setLives(GameCanvas gameCanvas, int lives) { gameCanvas.lives = lives; }

    static int getLevel(GameCanvas gameCanvas) { return gameCanvas.level; }

    static void setLevel(GameCanvas gameCanvas, int level) { gameCanvas.level = level; }

    static void nextLevel(GameCanvas gameCanvas) { gameCanvas.level++; }

    static void setLines(GameCanvas gameCanvas, int lines) { gameCanvas.lines = lines; }

    static int getLines(GameCanvas gameCanvas) { return gameCanvas.lines; }

    static void addLine(GameCanvas gameCanvas) { gameCanvas.lines++; }

    static void setTimeLimit(GameCanvas gameCanvas, int timeLimit) { gameCanvas.timeLimit = timeLimit; }

    static int getTimeLimit(GameCanvas gameCanvas) { return gameCanvas.timeLimit; }

    static void setDeadline(GameCanvas gameCanvas, int deadline) { gameCanvas.deadline = deadline; }

    static int getDeadline(GameCanvas gameCanvas) { return gameCanvas.deadline; }

    static void setBonus(GameCanvas gameCanvas, int bonus) { gameCanvas.bonus = bonus; }

    static void setLevelDone(GameCanvas gameCanvas, boolean levelDone) { gameCanvas.levelDone = levelDone; }

    static boolean isLevelDone(GameCanvas gameCanvas) { return gameCanvas.levelDone; }

    static void setBusy(GameCanvas gameCanvas, boolean busy) { gameCanvas.busy = busy; }

    /**
     * True when the saved seconds left are 0, which pause writes once the deadline has passed and
     * which also holds before any save.
     */
    static boolean isTimeUp(GameCanvas gameCanvas) { return gameCanvas.savedInt(7) == 0; }

    static byte[] getSaveBytes(GameCanvas gameCanvas) { return gameCanvas.saveBytes; }

    static char[] getNameChars(GameCanvas gameCanvas) { return gameCanvas.nameChars; }

    static int getNameIndex(GameCanvas gameCanvas) { return gameCanvas.nameIndex; }

    static void setNameIndex(GameCanvas gameCanvas, int nameIndex) { gameCanvas.nameIndex = nameIndex; }

    static boolean isNameEntryActive(GameCanvas gameCanvas) { return gameCanvas.nameEntry; }

    static void setNameEntry(GameCanvas gameCanvas, boolean nameEntry) { gameCanvas.nameEntry = nameEntry; }

    static String[] getListItems(GameCanvas gameCanvas) { return gameCanvas.listItems; }

    /**
     * Shows another list and selects its first enabled item.
     */
    static void setListItems(GameCanvas gameCanvas, String[] items) {
        gameCanvas.listItems = items;
        gameCanvas.selectedItem = 0;
        while (items[gameCanvas.selectedItem].charAt(0) == '*') {
            gameCanvas.selectedItem++;
        }
    }

    static String[] getMenuLabels(GameCanvas gameCanvas) { return gameCanvas.menuLabels; }

    /**
     * Phase 1 means the settings list is showing.
     */
    static boolean isSettingsShown(GameCanvas gameCanvas) { return gameCanvas.phase == 1; }
}
