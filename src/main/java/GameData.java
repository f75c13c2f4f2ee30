import javax.microedition.lcdui.Image;

/**
 * Shared static text, tables and screen metrics read by every screen. All fields are public,
 * mutable and static, so any screen can read or replace them.
 */
public final class GameData {
	//
	// Local game data type declarations
	//

	public static String mainTitle = "DeadeyeShooting";
	public static String airRifleName = "10m Air Rifile";
	public static String rapidFireName = "Rapid Fire Pistol";
	public static String quickPlayName = "Quick Play";
	public static String tournamentName = "Tournament";
	public static String enterNamePrompt = "ENTER YOUR NAME :";
	/**
	 * The two halves have 14 entries each, and the last entry of each is a command label rather
	 * than a letter.
	 */
	public static String[] letterKeysFirstHalf = {
			"A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J",
			"K", "L", "M", "SPACE"
	};
	public static String[] letterKeysSecondHalf = {
			"N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W",
			"X", "Y", "Z", "DELETE"
	};
	public static String selectTeamPrompt = "SELECT YOUR TEAM :";
	public static String[] countryNames = {"Austria", "China", "Czech Republic", "Finland", "France",
		"Germany", "Hungary", "India", "Italy", "Poland", "Romania", "Russia", "Serbia", "Ukraine", "U.S.A"};
	public static String finalRoundLabel = "Final Round";
	public static String qualificationRoundLabel = "Qualification Round ";
	public static String currentRoundScoreLabel = "Current Round Score : ";
	public static String posHeader = "Pos";
	public static String athletesHeader = "Athletes";
	public static String countryHeader = "Country";
	public static String resultHeader = "Result";
	public static String nextButtonLabel = "Next(#)";
	public static String chooseGameLabel = "Choose Game";
	public static String chooseModeLabel = "Choose Mode";
	public static String dataStoreKey = "DDBB";
	/**
	 * The 10m Air Rifle field. airRifleNames, airRifleFlags and airRifleFinal to airRifleTotal are
	 * parallel arrays of nine entries. The flags index countryNames. The last entry is an empty
	 * name with all zero values. Adding a player means inserting at the same index in every one of
	 * these arrays.
	 */
	public static String[] airRifleNames = {
			"Abhinav Bindra",
			"Qinan Zhu",
			"Henri Hakkinen",
			"A.G.Moldoveanu",
			"K.Prikhodchenko",
			"Peter Sidi",
			"Stevan Pletikosic",
			"Sergey Kruglov",
			""
	};
	public static int[] airRifleFlags = {
			7,
			1,
			3,
			10,
			11,
			6,
			12,
			11,
			0
	};
	/**
	 * Scores in tenths: the final round alone, the totals after qualification rounds 1 to 6, and
	 * the qualification plus the final. For index 0 they run 1045, 1000, 1990, 2990, 3970, 4970,
	 * 5960, 7005.
	 */
	public static int[] airRifleFinal = {
		1045,
		1027,
		1014,
		1029,
		1034,
		1034,
		1027,
		1020,
		   0
	};
	public static int[] airRifleRound1 = {
		1000,
		1000,
		1000,
		 990,
		 990,
		 980,
		1000,
		1000,
		   0
	};
	public static int[] airRifleRound2 = {
		1990,
		2000,
		2000,
		1980,
		1980,
		1970,
		1980,
		1990,
		   0
	};
	public static int[] airRifleRound3 = {
		2990,
		3000,
		2990,
		2970,
		2980,
		2970,
		2980,
		2970,
		   0
	};
	public static int[] airRifleRound4 = {
		3970,
		4000,
		3990,
		3970,
		3960,
		3960,
		3960,
		3950,
		   0
	};
	public static int[] airRifleRound5 = {
		4970,
		4990,
		4990,
		4970,
		4950,
		4950,
		4950,
		4950,
		   0
	};
	public static int[] airRifleRound6 = {
		5960,
		5970,
		5980,
		5960,
		5950,
		5950,
		5950,
		5950,
		   0
	};
	public static int[] airRifleTotal = {
		7005,
		6997,
		6994,
		6989,
		6984,
		6984,
		6977,
		6970,
		   0
	};
	/**
	 * The Rapid Fire Pistol field, in the same columns as the 10m Air Rifle one. rapidFireNames,
	 * rapidFireFlags and rapidFireFinal to rapidFireTotal are parallel arrays of seven entries.
	 * Each ends with an empty name or a zero entry, and they must stay the same length.
	 */
	public static String[] rapidFireNames = {
			"Oleksandr Petriv",
			"Ralf Schumann",
			"Christian Reitz",
			"Leonid Yekimov",
			"Keith Sanderson",
			"Roman Bondaruk",
			""
	};
	public static int[] rapidFireFlags = {
			13,
			5,
			5,
			11,
			14,
			13,
			0
	};
	public static int[] rapidFireFinal = {
			2002,
			2005,
			2003,
			1972,
			1936,
			1947,
			0
	};
	public static int[] rapidFireRound1 = {
		960,
		970,
		970,
		990,
		970,
		960,
		  0
	};
	public static int[] rapidFireRound2 = {
		1950,
		1960,
		1970,
		1940,
		1950,
		1900,
		   0
	};
	public static int[] rapidFireRound3 = {
		2890,
		2880,
		2890,
		2910,
		2890,
		2860,
		   0
	};
	public static int[] rapidFireRound4 = {
		3870,
		3870,
		3880,
		3900,
		3880,
		3860,
		   0
	};
	public static int[] rapidFireRound5 = {
		4830,
		4840,
		4850,
		4860,
		4870,
		4830,
		   0
	};
	public static int[] rapidFireRound6 = {
		5800,
		5790,
		5790,
		5810,
		5830,
		5800,
		   0
	};
	public static int[] rapidFireTotal = {
		7802,
		7795,
		7793,
		7782,
		7766,
		7747,
		   0
	};

	//
	//   Global game data type declarations
	//


	public static int screenWidth;		   /* Width of the screen area */
	/**
	 * These are 0 until assigned, so anything laid out with them before then is drawn at the
	 * origin.
	 */
	public static int screenHeight;		   /* Height of the screen area */
	public static int screenCenterX;		   /* Horizontal center of the screen area */
	public static int screenCenterY;		   /* Vertical center of the screen area */


	public static String currentStatusText;

	public static String pendingMessage;

	public static String[] mainMenuItems = {
			"Start Game",
			"Instructions",
			"Sound On",
			"Top Score",
			"Global Scorecard",
			"About Pufferfin",
			"Exit"
	};

	public static String[] pauseMenuItems = {
			"Continue",
			"New Game",
			"Main  Menu",
			"Exit"
	};

	public static String backLabel = "Back(@)";

	public static String pauseLabel = "pause";

	public static String continueLabel = "Continue(#)";

	public static String submitLabel = "Submit(@)";

	public static String menuLabel = "Menu(#)";

	public static String yesLabel = "YES(@)";

	public static String noLabel = "NO(#)";

	public static String soundOnLabel = "Sound On";

	public static String soundOffLabel = "Sound Off";

	public static String rankHeader = "Rank";

	public static String scoreHeader = "Score";

	public static String loadingText = "Loading...";

	/**
	 * The sections are joined with no separator, so any spacing between them has to sit inside the
	 * literals.
	 */
	public static String gameDescriptions =
			"Quick Play: Take on the Olympic greats at the Final Round of the "
					+ "10m Air Rifle. This fast paced round tests your shooting skill "
					+ "to the max." +
					"Tournament: Do you have nerves of steel and a rock steady trigger finger "
					+ "to last through 7 gruelling rounds on the way to winning an elusive gold? " +
					"Enter the tournament and judge for yourself"
					+ "." +
					"Controls: Use your mobile keypad (2,4,6,8) to move your gun sight and press joystick / 5 when you are ready to fire."
	;

	public static String promoText =
			"Did you know that Pufferfin is a fatal delicacy? Now experience "
					+ "the same heart pounding but yet deliciously prepared menu of games "
					+ "@ www.pufferfin.example. What r u waiting for? Get Hooked!";

	public static String scorecardNotice =
			"Retrieval of Global Scorecard depends on carrier network and handset compatibility.";

	public static String submitNotice =
			"Submit your score to compete with gamers all around the globe."
					+ "(This feature will depend on carrier networks and handset compatibility.";


	//
	//   Utility methods
	//

	private static int loadCount = 0;

	/**
	 * Returns null on any failure, such as a missing file or an undecodable image, so callers must
	 * handle null. The counter rises before the attempt, so failed loads are numbered in the log
	 * too.
	 */
	public static Image loadImage(String filename) {
		Image image = null;
		try {
			loadCount++;
			image = Image.createImage(filename);
			System.out.println(loadCount + "." + filename + "\t loaded");
		} catch (Exception ex) {
			System.out.println(loadCount + "." + filename + "\t load failed");
		}
		return image;
	}
} /* GameData */
