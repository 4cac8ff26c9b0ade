/*
 * A MIDlet that shows the game screen as soon as it is constructed and lets the player unlock the
 * game through a text form. The form's OK command compares the typed text with the game screen's
 * unlock key, unlocks on a match, and reports either outcome in an alert that stays up until
 * dismissed. BACK and dismissing the alert both return to the game screen.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

// The main class: creates an instance of the gameScreen and the unlockForm and runs the game.
public class myTetris_MIDP2 extends MIDlet implements CommandListener {
	Display display;
	GameScreen gameScreen;
	Alert alert;
	Form unlockForm;
	TextField keyField;
	Command okCommand, backCommand;
    
    public myTetris_MIDP2() {
        display = Display.getDisplay(this);
        gameScreen = new GameScreen(this);
        alert = new Alert("Notice");
        alert.setTimeout(Alert.FOREVER);
        unlockForm = new Form("Enter Unlock Key");
        // The field holds at most 20 characters, so a longer key cannot be entered.
        keyField = new TextField("", "", 20, TextField.ANY);
        okCommand = new Command("OK" ,Command.OK, 1);
        backCommand = new Command("BACK" ,Command.BACK, 2);
        unlockForm.append(keyField);
        unlockForm.addCommand(okCommand);
        unlockForm.addCommand(backCommand);
        unlockForm.setCommandListener(this);
        // Setting a listener on the alert replaces its default dismissal, so the DISMISS_COMMAND
        // branch below must bring back the game screen.
        alert.setCommandListener(this);

        display.setCurrent(gameScreen);
    }
    
    public void startApp() {
    	
    }
    
    public void pauseApp() {
    	
    }
    
    public void destroyApp(boolean unconditional) {
    	
    }
    
    public void commandAction(Command command, Displayable screen) {
        if(command == okCommand && screen == unlockForm) {
            // String.equals makes the comparison exact and case-sensitive.
            if(keyField.getString().equals(gameScreen.getUnlockKey())) {
                gameScreen.unlock();
                alert.setString("Game has been unlocked!");
                display.setCurrent(alert);
            }else {
                alert.setString("Wrong key!");
                display.setCurrent(alert);
            }
        }
        // BACK is handled from any screen, not only the unlock form.
        if(command == backCommand) {
            display.setCurrent(gameScreen);
        }
        if(command == Alert.DISMISS_COMMAND) {
            display.setCurrent(gameScreen);
        }
    }

    // Show the screen for adding an unlock key
    public final void showUnlockForm() {
        display.setCurrent(unlockForm);
    }
}
