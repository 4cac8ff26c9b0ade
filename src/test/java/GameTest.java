/*
 * Drives the real MIDlet in a headless emulator, injecting keys and commands and polling until the
 * expected screen is shown.
 */
import static org.junit.Assert.*;
import javax.microedition.lcdui.*;
import org.junit.*;
import org.microemu.*;

public class GameTest {
	static myTetris_MIDP2 m;
	static DisplayAccess d;

	@BeforeClass
	public static void start() {
		org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "myTetris_MIDP2"});
		m = (myTetris_MIDP2) MIDletBridge.getCurrentMIDlet();
		d = MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static void show(Displayable s) throws Exception {
		while (m.display.getCurrent() != s) Thread.sleep(9);
	}

	@Test(timeout = 9000)
	public void fullRowClearsAndTrialEnds() throws Exception {
		GameScreen g = m.gameScreen;
		show(g);
		synchronized (g) {
			g.newGame();
			g.piece = GameScreen.PIECES[0];
			g.rows = 9;
			g.well[18][0] = true;
			for (int x = 0; x < 10; x++) g.well[19][x] = x < 3 || x > 6;
		}
		while (!g.over) d.keyPressed(g.getKeyCode(Canvas.DOWN));
		synchronized (g) {
			assertEquals(10, g.rows);
			// Row 19 clears to reach the tenth row, the old row 18 drops down, and the locked
			// spawn ends the game.
			for (int x = 0; x < 20; x++) assertEquals(x == 0, g.well[19 - x / 10][x % 10]);
		}
	}

	@Test(timeout = 9000)
	public void wrongKeyIsRefused() throws Exception {
		show(m.gameScreen);
		d.keyPressed(Canvas.KEY_POUND);
		show(m.unlockForm);
		m.keyField.setString("1234");
		d.commandAction(m.okCommand, m.unlockForm);
		show(m.alert);
		assertEquals("Wrong key!", m.alert.getString());
		assertTrue(m.gameScreen.locked);
		d.commandAction(Alert.DISMISS_COMMAND, m.alert);
		show(m.gameScreen);
	}
}
