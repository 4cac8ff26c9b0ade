/*
 * Runs a falling-block game on a 10x20 boolean grid. A half-second timer thread and key events
 * drive it, and both hold the canvas lock. Every placement goes through move. fall either steps
 * the piece down or stamps it, clears full rows and spawns the next piece, and a locked trial ends
 * after ten rows.
 */
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

// The game screen: the well, the falling piece, the cleared rows and the trial's limit.
public class GameScreen extends GameCanvas implements Runnable {
	static final int W = 10, H = 20, TRIAL_ROWS = 10;
	/**
	 * Each shape is four dx,dy pairs added to px,py, and the grid is indexed well[y][x].
	 */
	static final int[][] PIECES = {{-1,0,0,0,1,0,2,0}, {0,0,1,0,0,1,1,1}, {-1,0,0,0,1,0,0,1},
		{-1,0,0,0,1,0,-1,1}, {-1,0,0,0,1,0,1,1}, {0,0,1,0,-1,1,0,1}, {-1,0,0,0,0,1,1,1}};
	myTetris_MIDP2 midlet;
	Random random = new Random();
	boolean[][] well;
	int[] piece;
	int px, py, rows;
	boolean over, locked = true;

	public GameScreen(myTetris_MIDP2 midlet) {
		super(false);
		this.midlet = midlet;
		newGame();
		new Thread(this).start();
	}

	void newGame() {
		well = new boolean[H][W];
		rows = 0;
		over = false;
		newPiece();
	}

	void newPiece() {
		// Spawning ends the game when the centre spawn is blocked or a locked trial already has
		// ten rows.
		over = !move(PIECES[random.nextInt(PIECES.length)], W / 2 - 1, 0) || locked && rows >= TRIAL_ROWS;
	}

	boolean move(int[] p, int x, int y) {
		for (int i = 0; i < 8; i += 2) {
			int cx = x + p[i], cy = y + p[i + 1];
			// Once over is set no move succeeds, which freezes the piece until newGame.
			if (over || cx < 0 || cx >= W || cy < 0 || cy >= H || well[cy][cx]) return false;
		}
		piece = p;
		px = x;
		py = y;
		return true;
	}

	void fall() {
		if (move(piece, px, py + 1) || over) return;
		for (int i = 0; i < 8; i += 2) well[py + piece[i + 1]][px + piece[i]] = true;
		for (int y = H - 1; y >= 0; y--) {
			int x = 0;
			while (x < W && well[y][x]) x++;
			if (x == W) {
				rows++;
				// Shifts row references 0..y-1 down one and repeats the same y, so stacked full
				// rows all clear. With rows 18 and 19 full, 19 clears and the old 18, now at 19,
				// is checked next.
				System.arraycopy(well, 0, well, 1, y++);
				well[0] = new boolean[W];
			}
		}
		newPiece();
	}

	public void run() {
		for (;;) {
			try { Thread.sleep(500); } catch (InterruptedException e) {}
			synchronized (this) { fall(); }
			repaint();
		}
	}

	protected synchronized void keyPressed(int key) {
		if (key == KEY_POUND) midlet.showUnlockForm();
		int a = getGameAction(key);
		if (a == UP) {
			int[] p = new int[8];
			for (int i = 0; i < 8; i += 2) {
				// Turns offset (x,y) into (1-y,x), and move rejects the result if any turned cell
				// is blocked.
				p[i] = 1 - piece[i + 1];
				p[i + 1] = piece[i];
			}
			move(p, px, py);
		}
		if (a == LEFT || a == RIGHT) move(piece, px + (a == LEFT ? -1 : 1), py);
		if (a == DOWN) fall();
		if (a == FIRE && over) newGame();
		repaint();
	}

	public synchronized void paint(Graphics g) {
		// Cell size fits twenty rows in the height less the border, so a 202-pixel screen gives
		// c=10 and puts the text at x=106.
		int c = (getHeight() - 2) / H, x = W * c + 6;
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.drawRect(0, 0, W * c + 1, H * c + 1);
		for (int i = 0; i < W * H; i++) if (well[i / W][i % W]) g.fillRect(1 + i % W * c, 1 + i / W * c, c - 1, c - 1);
		for (int i = 0; i < 8; i += 2) g.fillRect(1 + (px + piece[i]) * c, 1 + (py + piece[i + 1]) * c, c - 1, c - 1);
		g.drawString("Rows " + rows, x, 0, 0);
		if (over) g.drawString(locked && rows >= TRIAL_ROWS ? "Trial over" : "Game over", x, 20, 0);
		if (locked) g.drawString("#: key", x, 40, 0);
	}

	public String getUnlockKey() {
		return midlet.getAppProperty("Unlock-Key");
	}

	public synchronized void unlock() {
		locked = false;
	}
}
