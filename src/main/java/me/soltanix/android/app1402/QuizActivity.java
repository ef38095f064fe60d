/*
 * Runs a timed quiz in which one player, or two players taking turns, pick one of up to four
 * answers for each question drawn from a shared question set for the chosen category. onCreate
 * binds the views and the ad listener. onStart reads the preferences and then either starts a new
 * game through initializeQuiz2P or resumes a running game by rebuilding the countdown timer from
 * the time left. Each option tap runs giveVisualFeedback, then evaluateAnswer, then a delayed
 * setupQuestion, which by coin flip draws either a question with a non-zero difficulty level or
 * the next unseen one. The game ends when the countdown finishes or the player confirms quitting
 * after Back, and endQuizGameOpenResultsActivity sends the scores to the results screen. onStop
 * saves the records and the latest missed question.
 */
package me.soltanix.android.app1402;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public class QuizActivity extends ActionBarActivity {

	/**
	 * Pause before the next question after a right answer, so the green option stays on screen
	 * briefly. evaluateAnswer copies it into nextQuestionDelay.
	 */
	private static final long DELAY_CORRECT_ANSWER_MS = 150;

	/**
	 * A wrong answer gets a longer pause, so both the red pick and the green correct option can be
	 * seen.
	 */
	private static final long DELAY_WRONG_ANSWER_MS = 400;

	private static final int PASSAPAROLA = 2;

	/**
	 * Static handle set in onCreate and cleared in onDestroy only if it still points to the
	 * instance being destroyed.
	 */
	public static QuizActivity quizActivity;

	/**
	 * Shared question list for the current category. initializeQuiz2P shuffles it in place, and
	 * setupQuestion and pickDifficultQuestion read it through questionVectorPointer.
	 */
	private static Vector<Question> questionVector = null;

	private AdRequest adRequestQuiz;

	private AdView adViewQuiz;

	private Animation animation;

	private Context appContext;

	private ImageButton buttonDetails;

	private Integer categoriaDomande;

	private Context context;

	private Long elapsedTime;

	private Analista fAnalista;

	private Typeface fontCartello;

	/**
	 * Index of the question being shown in the current game, starting at 0. In a two-player game
	 * its parity decides whose turn it is.
	 */
	private int gameCurrentQuestionId;

	/**
	 * True from initializeQuiz2P until the countdown's onFinish or endQuizGameOpenResultsActivity.
	 * evaluateAndLoadNewQuestion reads it to choose between loading the next question and opening
	 * the results.
	 */
	private boolean gameRunning;

	private int homeCorrectAnsCount;

	private Typeface internalBoldFont;

	private Typeface internalFont;

	private ImageView ivQuestImg;

	private LinearLayout llDifficultQuestion;

	private LinearLayout llVisitorSign;

	CountDownTimer mCountDownTimer;

	ProgressBar mProgressBar;

	public RelativeLayout optionsLayout;

	private ProgressBar pbHomeCorrectAnswers;

	private ProgressBar pbVisitorProgress;

	private SharedPreferences.Editor prefEditor;

	SharedPreferences preferences;

	SharedPreferences preferencesFromActivity;

	public RelativeLayout questionTextLayout;

	private RelativeLayout rlStripe;

	private Animation shakeAnimation;

	private Long startTime;

	private Float textSize;

	private String townName;

	private TextView tvHomeCategory;

	private TextView tvHomeCorrectAnswers;

	private TextView tvHomeTopCorrectAnswers;

	private TextView tvLatestDifficultQuestion;

	TextView tvOp1;

	TextView tvOp2;

	TextView tvOp3;

	TextView tvOp4;

	TextView tvQTxt;

	TextView tvQuestId;

	private TextView tvShareQuestion;

	private TextView tvVisitorSign;

	/**
	 * Visitor score for the current game. It is reset only when a two-player game starts.
	 */
	private int visitorCorrectAnsCount;

	private int visitorCurrentQuestionId;

	/**
	 * Preference keys for the home record, indexed by category 1 to 4. Entry 0 is never selected
	 * by a valid category.
	 */
	private String[] HOME_TOP = new String[] { "",
			"homeTop1", "homeTop2", "homeTop3", "homeTop4" };

	/**
	 * String resources for category names, indexed like HOME_TOP, so categoriaDomande must be 1 to
	 * 4 for both lookups.
	 */
	private int[] categoryNameResId = new int[] { 0, R.string.categoria1,
			R.string.categoria2, R.string.categoria3, R.string.categoria4 };

	private final String DEFAULT_NICKNAME = "Apri le preferenze per impostare il tuo nome utente";

	private boolean feedbackGiven = false;

	private int homeCurrentQuestionId = 0;

	private String homeNickname = DEFAULT_NICKNAME;

	private String visitorNickname = "Ospite";

	/**
	 * Option number 1 to 4 of the current tap, or -1 when nothing has been tapped since
	 * setupQuestion.
	 */
	private int selectedOption = -1;

	private Question currentQ = null;

	private boolean twoOptionsEnabled = false;

	private boolean twoPlayersGame = false;

	/**
	 * Upper-cased option texts at indexes 1 to 4, matching option numbers and getCorrectAnsIndex,
	 * so evaluateAnswer can look up the correct answer's text.
	 */
	String[] questionOptions = new String[] { "", "", "", "", "" };

	/**
	 * Background stripe for each game level. The lookup uses gameLevel - 1, so level 1 gives the
	 * first drawable and GAME_LEVEL must stay between 1 and 25.
	 */
	int[] stripeResID = { R.drawable.str01, R.drawable.str02, R.drawable.str03,
			R.drawable.str04, R.drawable.str05, R.drawable.str06,
			R.drawable.str07, R.drawable.str08, R.drawable.str09,
			R.drawable.str10, R.drawable.str11, R.drawable.str12,
			R.drawable.str13, R.drawable.str14, R.drawable.str15,
			R.drawable.str16, R.drawable.str17, R.drawable.str18,
			R.drawable.str19, R.drawable.str20, R.drawable.str21,
			R.drawable.str22, R.drawable.str23, R.drawable.str24,
			R.drawable.str25 };

	/**
	 * Next read position in questionVector. When it passes the end, it jumps to a random index
	 * instead of going back to 0.
	 */
	private int questionVectorPointer = 0;

	/**
	 * Delay in ms used by the Handler posts after an answer and after the timer ends. It starts at
	 * 100 until the first answer sets it.
	 */
	private long nextQuestionDelay = 100;

	/**
	 * Text of the last question answered wrongly, together with the next field holding its correct
	 * answer. They are shown on screen, saved in onStop and passed to the results and details
	 * screens.
	 */
	private String difficultQuestion ="";

	private String difficultQuestionAnswer ="";

	private AudioPlayer lettoreAudio = new AudioPlayer();

	private boolean audioEnabled = false;

	private int gameLevel=1;

	/**
	 * Whose turn it is. It stays true for the whole of a one-player game.
	 */
	private boolean isHomeTurn=true;

	/**
	 * Best home score for the current category, loaded from HOME_TOP and used as the maximum of
	 * the home progress bar.
	 */
	private int homeTopCorrectAnswers=0;

	private int visitorTopCorrectAnswers=0;

	/**
	 * Replaced with QUESTION_TIME_MILLIS when a game starts, and by timer ticks after that.
	 */
	long remainingTimeMillis=50000;

	/**
	 * One of these is picked at random in onStart and played on the ad view when an ad loads.
	 */
	private int[] animationArray = new int[] {
	R.anim.alpha01, R.anim.animation02,
			R.anim.appear02, R.anim.appear03, R.anim.appear, R.anim.appear04,
			R.anim.appear05, R.anim.shake_animation, R.anim.translate };

	protected Analista analista() {
		return this.fAnalista;
	}

	public static QuizActivity getInstance() {
		return quizActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Static handle returned by getInstance. It points to the most recently created instance
		// until that instance is destroyed.
		quizActivity = this;
		this.context = this;
		this.appContext = getApplicationContext();
		// Both this call and the next resolve to the package's default preferences file, so the
		// two fields read the same stored values.
		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(appContext);
		this.preferencesFromActivity = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Full-screen mode is set before setContentView, while the window is being set up.
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_quiz);

		AppRater.app_launched(this);

		this.fAnalista = Analista.getInstance(appContext);

		this.questionTextLayout = ((RelativeLayout) findViewById(R.id.quizRlQTxt));

		this.optionsLayout = ((RelativeLayout) findViewById(R.id.quizRlQOptions));

		this.ivQuestImg = ((ImageView) findViewById(R.id.quizIvQImg));

		this.tvQuestId = (TextView) findViewById(R.id.quizTvQId);

		this.tvQTxt = (TextView) findViewById(R.id.quizTvQTxt);

		this.tvOp1 = (TextView) findViewById(R.id.op1);

		this.tvOp2 = (TextView) findViewById(R.id.op2);

		this.tvOp3 = (TextView) findViewById(R.id.op3);

		this.tvOp4 = (TextView) findViewById(R.id.op4);

		this.tvLatestDifficultQuestion = (TextView) findViewById(R.id.quizTvDifficultTown);

		this.rlStripe = ((RelativeLayout) findViewById(R.id.rlStripe));

		this.tvHomeCategory = ((TextView) findViewById(R.id.tvHomeCategory));

		this.tvVisitorSign = ((TextView) findViewById(R.id.tvVisitorSign));

		this.tvShareQuestion = (TextView) findViewById(R.id.quizTvShare);

		this.pbVisitorProgress = ((ProgressBar) findViewById(R.id.pbVisitorProgress));

		this.llVisitorSign = ((LinearLayout) findViewById(R.id.llVisitorSign));

		this.buttonDetails = ((ImageButton) findViewById(R.id.btn_details));

		this.llDifficultQuestion = ((LinearLayout) findViewById(R.id.ll_difficult_question));

		this.tvHomeCorrectAnswers = ((TextView) findViewById(R.id.tv_home_correct_answers));

		this.tvHomeTopCorrectAnswers = ((TextView) findViewById(R.id.tv_home_top_correct_answers));

		this.pbHomeCorrectAnswers = ((ProgressBar) findViewById(R.id.pb_home_correct_answers));

		this.mProgressBar = (ProgressBar) findViewById(R.id.progressbar_countdown);

		// Played on the question text after a wrong answer. The repeat count makes it shake
		// several times in a row.
		this.shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake_animation);

		this.shakeAnimation.setRepeatCount(10);

		// This must come after the four option views are found, because it attaches listeners to
		// them.
		setupOptionsListeners();

		buttonDetails.setVisibility(View.GONE);

		this.adViewQuiz = ((AdView) findViewById(R.id.adViewQuiz));

		this.adViewQuiz.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdFailedToLoad(int error) {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLoaded() {

				// The animation field is assigned in onStart, which runs before loadAd is ever
				// called, so it is set by the time an ad loads.
				adViewQuiz.startAnimation(animation);
			}
		});

		this.adRequestQuiz = new AdRequest.Builder()
				.addKeyword("sport")
				.addKeyword(
						"giochi").addKeyword("video").build();

	}

	@Override
	protected void onNewIntent(Intent fromIntent) {

		super.onNewIntent(fromIntent);

	}

	@Override
	protected void onStart() {

		super.onStart();

		FlurryAgent.onStartSession(this, getString(R.string.flurry_code));

		// Math.random() is below 1, so with nine animations the index ranges from 0 to 8.
		int animationPosition = (int) (Math.random() * animationArray.length);

		this.animation = AnimationUtils
				.loadAnimation(this, animationArray[animationPosition]);


		Tracker t = getTracker(TrackerName.APP_TRACKER);

		t.setScreenName("Quiz Activity in Quiz Comuni Italiani");

		t.send(new HitBuilders.AppViewBuilder().build());

		this.gameLevel = preferences.getInt("GAME_LEVEL", 1);

		this.visitorTopCorrectAnswers = preferences.getInt("VISITOR_TOP", 0);
		
		this.difficultQuestion = preferences.getString("DIFFICULT_QUESTION",
				"");
		
		this.difficultQuestionAnswer = preferences.getString(
				"DIFFICULT_QUESTION_ANSWER", "");

		this.twoOptionsEnabled = preferencesFromActivity.getBoolean(
				"two_options_enabled", false);
		
		// The size is stored as a string. Float.valueOf throws on text that is not a number, and a
		// missing value gives 30 dip for questions and options and 15 dip for the share label.
		this.textSize = Float.valueOf(preferences.getString(
				"dimensione_testo", "30"));
		
		this.audioEnabled = preferencesFromActivity.getBoolean("audio_enabled",
				false);
		
		this.homeNickname = preferencesFromActivity.getString("home_nickname",
				DEFAULT_NICKNAME);
		
		this.visitorNickname = preferencesFromActivity.getString(
				"visitor_nickname", "Ospite");
		
		// Category 1 to 4 from the stored string. It indexes HOME_TOP and categoryNameResId right
		// below, and it selects the question set in initializeQuestionVector.
		this.categoriaDomande = Integer.valueOf(preferences.getString(
				"scelta_comuni", "1")); 

		this.homeTopCorrectAnswers = preferences.getInt(
				HOME_TOP[categoriaDomande], 0);
		
		this.tvHomeCategory
				.setText(getString(categoryNameResId[categoriaDomande]));

		llVisitorSign.setVisibility(View.GONE);

		this.internalFont = Typeface.createFromAsset(getAssets(),
				getString(R.string.font1));

		this.internalBoldFont = Typeface.createFromAsset(getAssets(),
				getString(R.string.font1));

		this.tvQTxt.setTypeface(this.internalFont, Typeface.BOLD);

		this.tvOp1.setTypeface(this.internalFont, Typeface.BOLD);

		this.tvOp2.setTypeface(this.internalFont, Typeface.BOLD);

		this.tvOp3.setTypeface(this.internalFont, Typeface.BOLD);

		this.tvOp4.setTypeface(this.internalFont, Typeface.BOLD);

		this.tvShareQuestion.setTypeface(this.internalFont, Typeface.BOLD_ITALIC);

		this.tvQTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

		this.tvOp1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);

		this.tvOp2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);

		this.tvOp3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);

		this.tvOp4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);

		this.tvShareQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				textSize / 2);

		rlStripe.setBackgroundResource(this.stripeResID[this.gameLevel - 1]);

		buttonDetails.setVisibility(View.GONE);

		this.pbHomeCorrectAnswers.setProgress(homeCorrectAnsCount);

		this.pbVisitorProgress.setProgress(visitorCorrectAnsCount);

		this.llDifficultQuestion.setBackgroundResource(R.drawable.sfumato);

		if (this.audioEnabled) {

			this.lettoreAudio.play(this, 0, true);
		}

		// A fresh activity, or one whose last game has ended, starts a new game. The stored flag
		// can be overridden by the TWO_PLAYER_GAME intent extra.
		if (!gameRunning) {

			this.twoPlayersGame = preferences
					.getBoolean("TWO_PLAYERS_GAME", false);

			if (getIntent().hasExtra("TWO_PLAYER_GAME")) {

				this.twoPlayersGame = getIntent().getBooleanExtra(
						"TWO_PLAYER_GAME", false);
			}

			initializeQuiz2P(this.twoPlayersGame);

		} else {

			// Resuming: a new timer runs from the time saved by the last tick, and the two-option
			// mode and turn label are put back for the question already on screen.
			createCountDownTimer(remainingTimeMillis);

			this.mCountDownTimer.start();

			if (twoOptionsEnabled) {

				setTwoOptionsMode(true);

			} else {

				setTwoOptionsMode(false);
			}

			String questIdText;

			if (isHomeTurn) {

				questIdText = homeNickname
						+ ", "
						+ getResources().getString(R.string.quiz_pre_question);

			} else {

				questIdText = visitorNickname
						+ ", "
						+ getResources().getString(R.string.quiz_pre_question);
			}

			this.tvQuestId.setText(questIdText);

		}

		if (this.difficultQuestion != null) {

			this.tvLatestDifficultQuestion.setText(this.difficultQuestion
					+ getString(R.string._si_trova_in_)
					+ this.difficultQuestionAnswer);
		}

		if (isNetworkAvailable()) {

			this.buttonDetails.setVisibility(View.VISIBLE);

			this.tvShareQuestion.setVisibility(View.VISIBLE);

			// Riattiva la pubblicita (GPlay >= 2.3)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

				this.adViewQuiz.setVisibility(View.VISIBLE);

				this.adViewQuiz.loadAd(adRequestQuiz);
			}

		} else {

			this.buttonDetails.setVisibility(View.GONE);

			this.tvShareQuestion.setVisibility(View.GONE);

			this.adViewQuiz.setVisibility(View.GONE);

		}

		// This runs again after any new game has been set up, so the read pointer goes back to 0
		// for the shuffled list.
		initializeQuestionVector();

		onNewIntent(getIntent());

	}

	// Avvia una nuova partita, a uno o due giocatori
	public void initializeQuiz2P(boolean twoPlayerGame) {

		initializeQuestionVector();

		if (questionVector != null) {

			// Milliseconds part of the current clock, from 0 to 999, used as the shuffle seed.
			int millis = Calendar.getInstance().get(Calendar.MILLISECOND);

			this.startTime = System.currentTimeMillis();

			this.gameRunning = true;

			this.twoPlayersGame = twoPlayerGame;

			Random genOrdCasuale = new Random(millis);

			Collections.shuffle(questionVector, genOrdCasuale);

			isHomeTurn = true;

			homeCorrectAnsCount = 0;

			// Whole time allowance, 60000 ms, kept so onStart can resume from it if the activity
			// stops before the first tick.
			remainingTimeMillis=QUESTION_TIME_MILLIS;

			// Ticks overwrite remainingTimeMillis from here on.
			createCountDownTimer(QUESTION_TIME_MILLIS);

			this.mCountDownTimer.start();

			this.gameLevel = preferences.getInt("GAME_LEVEL", 1);

			this.rlStripe.setBackgroundResource(stripeResID[gameLevel - 1]);

			this.homeNickname = preferencesFromActivity.getString(
					"home_nickname", DEFAULT_NICKNAME);

			this.tvHomeCategory
					.setText(getString(categoryNameResId[categoriaDomande]));

			gameCurrentQuestionId = 0;

			homeCurrentQuestionId = 0;

			difficultQuestion=preferences.getString(
					"DIFFICULT_QUESTION", "");
			
			difficultQuestionAnswer=preferences .getString(
					"DIFFICULT_QUESTION_ANSWER", "");

			if (difficultQuestion != null) {

				tvLatestDifficultQuestion.setText(difficultQuestion
						+ getString(R.string._si_trova_in_)
						+ difficultQuestionAnswer);
			}

			// The details button only makes sense when there is a recorded missed question and a
			// network to load its details.
			if ((isNetworkAvailable()) && (!"".equals(difficultQuestion))) {

				buttonDetails.setVisibility(View.VISIBLE);

			} else {

				buttonDetails.setVisibility(View.GONE);

			}

			homeTopCorrectAnswers = preferences.getInt(
					HOME_TOP[categoriaDomande], 0);
			
			tvHomeCorrectAnswers.setText("0");
			
			pbHomeCorrectAnswers.setProgress(0);
			
			// The bar's maximum is the category record, so it fills as the score nears the best
			// result. evaluateAnswer raises it once the record is passed.
			pbHomeCorrectAnswers.setMax(homeTopCorrectAnswers);
			
			tvHomeTopCorrectAnswers.setText(String.valueOf(homeTopCorrectAnswers));

			if (this.twoPlayersGame) {

				visitorCorrectAnsCount = 0;
				
				visitorCurrentQuestionId = 0;
				
				this.visitorNickname = preferences
						.getString("visitor_nickname","Ospite");
				
				tvVisitorSign.setText(visitorNickname);
				
				pbVisitorProgress.setMax(visitorTopCorrectAnswers);
				
				pbVisitorProgress.setProgress(visitorCorrectAnsCount);

				llVisitorSign.setVisibility(View.VISIBLE);

			} else {

				this.llVisitorSign.setVisibility(View.GONE);
			}

			this.twoOptionsEnabled = preferencesFromActivity.getBoolean(
					"two_options_enabled", false);

			// First question of the game. gameCurrentQuestionId is 0, so in a two-player game home
			// starts.
			setupQuestion(gameCurrentQuestionId);

		} else {

			Toast.makeText(this, "Errore", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Chooses the shared set by category. Category 1 and any value outside 2 to 4 fall back to the
	 * first set, and the read pointer starts at 0.
	 */
	private void initializeQuestionVector() {

		this.questionVectorPointer = 0;

		switch (categoriaDomande) {

		case 2:

			this.questionVector = QuestionsSets.refQV2();

			break;

		case 3:

			this.questionVector = QuestionsSets.refQV3();

			break;

		case 4:

			this.questionVector = QuestionsSets.refQV4();

			break;

		case 1:

		default:

			this.questionVector = QuestionsSets.refQV1();

			break;

		}

		this.questionVectorPointer = 0;
	}

	@Override
	protected void onStop() {

		super.onStop();

		// The timer does not run while stopped. onStart builds a new one from remainingTimeMillis.
		mCountDownTimer.cancel();

		FlurryAgent.onEndSession(this);

		this.lettoreAudio.stop();

		// Records are written on every stop, so a score reached mid-game is kept even if the game
		// never reaches the results screen.
		this.prefEditor = this.preferences.edit();

		// Salva le risposte esatte se sono il record
		this.prefEditor
				.putInt(HOME_TOP[categoriaDomande], homeTopCorrectAnswers);

		this.prefEditor.putInt("VISITOR_TOP", visitorTopCorrectAnswers);

		this.prefEditor.putString("DIFFICULT_QUESTION", difficultQuestion);

		this.prefEditor.putString("DIFFICULT_QUESTION_ANSWER",
				difficultQuestionAnswer);

		this.prefEditor.commit();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (quizActivity == this) {

			quizActivity = null;
		}

	}

	// Assegna i listener ai bottoni delle opzioni
	private void setupOptionsListeners() {

		// Listener delle options

		this.tvOp1.setOnClickListener(new View.OnClickListener() {

			// Each listener stores its option number before giveVisualFeedback, which compares it
			// with the correct index.
			public void onClick(View v) {

				selectedOption = 1;

				giveVisualFeedback();

			}

		});

		this.tvOp2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				selectedOption = 2;

				giveVisualFeedback();

			}

		});

		this.tvOp3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				selectedOption = 3;

				giveVisualFeedback();

			}

		});

		this.tvOp4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				selectedOption = 4;

				giveVisualFeedback();

			}

		});

	}

	/**
	 * Returns the shared list itself, in the order of the last shuffle.
	 */
	public Vector<Question> getShuffledVector() {

		return questionVector;

	}

	/**
	 * Shows the question for the given game index. It re-enables the options, sets the turn,
	 * resets the option colours, tap state and feedback flag, draws a question, and fills in the
	 * text and options.
	 */
	private void setupQuestion(int gameCurrQuestionId) {

		enableButtons(true);

		this.pbVisitorProgress.setProgress(visitorCorrectAnsCount);

		String questIdText;

		if (twoPlayersGame) {

			// Even indexes are home turns and odd ones visitor turns. For example, ids 0, 1 and 2
			// go to home, visitor and home, and each side counts its own questions.
			if (gameCurrQuestionId % 2 == 0) {

				isHomeTurn = true;
				
				homeCurrentQuestionId++;

			} else {

				isHomeTurn = false;
				
				visitorCurrentQuestionId++;
				
			}

			if (isHomeTurn) {

				tvHomeCategory.setBackgroundColor(0xFF0000FF);
				
				tvVisitorSign.setBackgroundColor(getResources().getColor(R.color.Dark1));

			} else {

				tvHomeCategory.setBackgroundColor(getResources().getColor(R.color.Dark1));
				
				tvVisitorSign.setBackgroundColor(0xFF0000FF);

			}

		} else {

			homeCurrentQuestionId++;
		}

		tvOp1.setBackgroundResource(R.drawable.sfumato);

		tvOp2.setBackgroundResource(R.drawable.sfumato);

		tvOp3.setBackgroundResource(R.drawable.sfumato);

		tvOp4.setBackgroundResource(R.drawable.sfumato);

		tvOp1.setTextColor(getResources().getColor(R.color.Dark1));

		tvOp2.setTextColor(getResources().getColor(R.color.Dark1));

		tvOp3.setTextColor(getResources().getColor(R.color.Dark1));

		tvOp4.setTextColor(getResources().getColor(R.color.Dark1));

		feedbackGiven = false;

		selectedOption = -1;

		// Coin flip: half the time a question is taken from those with a non-zero difficulty
		// level, otherwise the next one not yet shown.
		if (Math.random() < 0.5) {

			currentQ = pickDifficultQuestion();

		} else {

			// Skips questions already shown (getqTimesSorted > 0). When the pointer runs past the
			// end, it jumps to a random index and the scan goes on from there.
			do {

				currentQ = questionVector
						.elementAt(questionVectorPointer);

				questionVectorPointer++;

				if (questionVectorPointer >= questionVector.size()) {

					questionVectorPointer = (int) Math.floor(Math.random()
							* questionVector.size());
				}

			} while ((currentQ.getqTimesSorted() > 0));

			// Moves one step further, so the element right after the chosen one is passed over by
			// the next scan.
			questionVectorPointer++;

			if (questionVectorPointer >= questionVector.size()) {

				questionVectorPointer = (int) Math.floor(Math.random()
						* questionVector.size());

			}
		}

		// Marks the question as shown, so the unseen-question scan skips it from now on.
		// pickDifficultQuestion does not check this count.
		currentQ.increaseTimesSorted();

		if (currentQ.getQText() != null) {

			townName = currentQ.getQText();

			tvQTxt.setText(townName.toUpperCase());

			if (isHomeTurn) {

				questIdText = homeNickname
						+ ", "
						+ getResources().getString(R.string.quiz_pre_question);

			} else {

				questIdText = visitorNickname
						+ ", "
						+ getResources().getString(R.string.quiz_pre_question);

			}

			tvQuestId.setText(questIdText);
		}

		// Questions whose text contains the image key string get the image background.
		if (tvQTxt.getText().toString()
				.contains(getResources().getString(R.string.quiz_key_image_text)))

			ivQuestImg.setBackgroundResource(R.drawable.immagine1);

		// A missing option hides its view and clears its text, and only present options are stored
		// in questionOptions.
		if (currentQ.getOption1() != null) {

			tvOp1.setVisibility(View.VISIBLE);

			tvOp1.setText(currentQ.getOption1().toUpperCase());

			questionOptions[1] = currentQ.getOption1().toUpperCase();

		} else {

			tvOp1.setVisibility(View.GONE);

			tvOp1.setText("");
		}

		if (currentQ.getOption2() != null) {

			tvOp2.setVisibility(View.VISIBLE);

			tvOp2.setText(currentQ.getOption2().toUpperCase());

			questionOptions[2] = currentQ.getOption2().toUpperCase();

		} else {

			tvOp2.setVisibility(View.GONE);

			tvOp2.setText("");
		}

		if (currentQ.getOption3() != null) {

			tvOp3.setVisibility(View.VISIBLE);

			tvOp3.setText(currentQ.getOption3().toUpperCase());

			questionOptions[3] = currentQ.getOption3().toUpperCase();

		} else {

			tvOp3.setVisibility(View.GONE);

			tvOp3.setText("");
		}

		if (currentQ.getOption4() != null) {

			tvOp4.setVisibility(View.VISIBLE);

			tvOp4.setText(currentQ.getOption4().toUpperCase());

			questionOptions[4] = currentQ.getOption4().toUpperCase();

		} else {

			tvOp4.setVisibility(View.GONE);

			tvOp4.setText("");
		}

		if (twoOptionsEnabled) {

			setTwoOptionsMode(true);

		} else {

			setTwoOptionsMode(false);
		}

	}

	/**
	 * With two options, hides the pair that does not hold the correct answer: a correct index of 1
	 * or 2 keeps options 1 and 2, and 3 or 4 keeps options 3 and 4. Without it, all four views are
	 * made visible.
	 */
	private void setTwoOptionsMode(boolean twoOptions) {

		if (twoOptions) {

			switch (currentQ.getCorrectAnsIndex()) {

			case 1:

			case 2:

				tvOp3.setVisibility(View.GONE);

				tvOp4.setVisibility(View.GONE);

				break;

			case 3:

			case 4:

				tvOp1.setVisibility(View.GONE);

				tvOp2.setVisibility(View.GONE);

				break;

			}

		} else {

			tvOp1.setVisibility(View.VISIBLE);

			tvOp2.setVisibility(View.VISIBLE);

			tvOp3.setVisibility(View.VISIBLE);

			tvOp4.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Scans forward for a question with a non-zero difficulty level. If the scan reaches the end,
	 * whatever it found is replaced by the element at a random index. For example, with 10
	 * questions, pointer 7 and level 0 at 7, 8 and 9, the pointer reaches 10, jumps to a random
	 * index such as 4, and element 4 is returned with the pointer moved to 5.
	 */
	private Question pickDifficultQuestion() {

		Question q;

		if (questionVectorPointer >= questionVector.size()) {

			questionVectorPointer = (int) Math.floor(Math.random()
					* questionVector.size());
			
		}

		do {

			q = questionVector.elementAt(questionVectorPointer);

			questionVectorPointer++;

		} while ((q.getDifficultyLevel() == 0)
				&& (questionVectorPointer < questionVector.size()));

		if (questionVectorPointer >= questionVector.size()) {

			questionVectorPointer = (int) Math.floor(Math.random()
					* questionVector.size());

			q = questionVector.elementAt(questionVectorPointer);

			questionVectorPointer++;

			if (questionVectorPointer >= questionVector.size()) {

				questionVectorPointer = (int) Math.floor(Math.random()
						* questionVector.size());

			}

		}

		return q;

	}

	private void giveVisualFeedback() {

		// Painting happens only for the first tap on a question that exists. A right pick turns
		// green; a wrong pick turns red and the correct option turns green.
		if ((!feedbackGiven) && (currentQ != null)) {

			if (selectedOption == currentQ.getCorrectAnsIndex()) {

				switch (selectedOption) {

				case 1:

					tvOp1.setBackgroundResource(R.drawable.regioneok);

					tvOp1.setTextColor(0xFFFFFFFF);

					break;

				case 2:

					tvOp2.setBackgroundResource(R.drawable.regioneok);

					tvOp2.setTextColor(0xFFFFFFFF);

					break;

				case 3:

					tvOp3.setBackgroundResource(R.drawable.regioneok);

					tvOp3.setTextColor(0xFFFFFFFF);

					break;

				case 4:

					tvOp4.setBackgroundResource(R.drawable.regioneok);

					tvOp4.setTextColor(0xFFFFFFFF);

					break;

				}

			} else {

				switch (selectedOption) {

				case 1:

					tvOp1.setBackgroundResource(R.drawable.regioneno);

					tvOp1.setTextColor(0xFFFFFFFF);

					break;

				case 2:

					tvOp2.setBackgroundResource(R.drawable.regioneno);

					tvOp2.setTextColor(0xFFFFFFFF);

					break;

				case 3:

					tvOp3.setBackgroundResource(R.drawable.regioneno);

					tvOp3.setTextColor(0xFFFFFFFF);

					break;

				case 4:

					tvOp4.setBackgroundResource(R.drawable.regioneno);

					tvOp4.setTextColor(0xFFFFFFFF);

					break;

				}

				switch (currentQ.getCorrectAnsIndex()) // Mostra corretta
				{

				case 1:

					tvOp1.setBackgroundResource(R.drawable.regioneok);

					tvOp1.setTextColor(0xFFFFFFFF);

					break;

				case 2:

					tvOp2.setBackgroundResource(R.drawable.regioneok);

					tvOp2.setTextColor(0xFFFFFFFF);

					break;

				case 3:

					tvOp3.setBackgroundResource(R.drawable.regioneok);

					tvOp3.setTextColor(0xFFFFFFFF);

					break;

				case 4:

					tvOp4.setBackgroundResource(R.drawable.regioneok);

					tvOp4.setTextColor(0xFFFFFFFF);

					break;

				}

			}

		}

		// These steps run after the guard. They lock the options until setupQuestion re-enables
		// them, and they start scoring and loading the next question.
		this.feedbackGiven = true;

		enableButtons(false);

		evaluateAndLoadNewQuestion();

	}

	/**
	 * Scores the answer, which also sets nextQuestionDelay, then after that delay either opens the
	 * results if the game has stopped or slides in the next question with the next game index.
	 */
	private void evaluateAndLoadNewQuestion() {

		evaluateAnswer();

		this.elapsedTime = System.currentTimeMillis() - this.startTime;

		if (!gameRunning) {

			new Handler().postDelayed(new Runnable() {

				public void run() {

					endQuizGameOpenResultsActivity();

				}

			}, this.nextQuestionDelay);

		} else {

			new Handler().postDelayed(new Runnable() {

				public void run() {

					makeAnimate();

					gameCurrentQuestionId += 1;

					setupQuestion(gameCurrentQuestionId);

				}

			}, this.nextQuestionDelay);

		}

	}

	private void enableButtons(boolean enB) {

		tvOp1.setEnabled(enB);

		tvOp2.setEnabled(enB);

		tvOp3.setEnabled(enB);

		tvOp4.setEnabled(enB);

	}

	// Gestore del clic sulla freccia

	public void onNextQuestionButton(View v) {

		// -1 means no option has been tapped since the current question was set up.
		if (selectedOption == -1) {

			AlertMessage.showMessage(
					this.context,
					getResources().getString(
							R.string.alert_no_answer_selected),
					getResources().getString(R.string.alert_please_select_answer));

		} else if (!feedbackGiven) {

			// A tapped option has already been evaluated and its next question is on its way.
			evaluateAndLoadNewQuestion();
		}
	}

	/**
	 * The answer and question are passed to the Analista helper before scoring. A right answer
	 * raises the current player's score and lowers the question's difficulty level. A wrong answer
	 * shakes the question, raises its level and records it as the latest missed question.
	 */
	private void evaluateAnswer() {

		if (currentQ != null) {

			analista().aggiornaAnalisi(selectedOption, currentQ);

			// *** if answer is correct ***
			if (selectedOption == currentQ.getCorrectAnsIndex()) {

				if (isHomeTurn) {
					
					homeCorrectAnsCount++;
					
				} else {
					
					visitorCorrectAnsCount++;

					// The visitor's record is raised like the home one, so the visitor's bar has a
					// maximum. onStop saves it as VISITOR_TOP.
					if (visitorCorrectAnsCount > visitorTopCorrectAnswers) {

						visitorTopCorrectAnswers = visitorCorrectAnsCount;

						pbVisitorProgress.setMax(visitorTopCorrectAnswers);
					}
				}

				// Both bars and the home counter are refreshed on every right answer, whichever
				// player scored.
				pbVisitorProgress.setProgress(visitorCorrectAnsCount);
				
				tvHomeCorrectAnswers.setText(String.valueOf(homeCorrectAnsCount));
				
				pbHomeCorrectAnswers.setProgress(homeCorrectAnsCount);

				// The home record is saved by onStop under the key for the current category.
				if (homeCorrectAnsCount > homeTopCorrectAnswers) {

					homeTopCorrectAnswers = homeCorrectAnsCount;
					
					tvHomeTopCorrectAnswers.setText(String.valueOf(homeTopCorrectAnswers));
					
					pbHomeCorrectAnswers.setMax(homeTopCorrectAnswers);
					
					pbHomeCorrectAnswers.setProgress(homeCorrectAnsCount);

				}

				nextQuestionDelay = DELAY_CORRECT_ANSWER_MS;

				currentQ.decreaseDifficultyLevel();

				gameRunning = true;

			} else {

				// *** if answer is NOT correct ***
				tvQTxt.startAnimation(shakeAnimation);

				currentQ.increaseDifficultyLevel();

				difficultQuestion = currentQ.getQText();

				if (isNetworkAvailable()) {
					
					buttonDetails.setVisibility(View.VISIBLE);
					
				} else {
					
					buttonDetails.setVisibility(View.GONE);
					
				}

				// Looks up the correct option's text by its number. For example, a correct index
				// of 3 reads questionOptions[3], the upper-cased third option.
				difficultQuestionAnswer = questionOptions[currentQ
						.getCorrectAnsIndex()];

				tvLatestDifficultQuestion.setText(difficultQuestion
						+ getString(R.string._si_trova_in_)
						+ difficultQuestionAnswer);

				nextQuestionDelay = DELAY_WRONG_ANSWER_MS;
				
			}

		}

	}

	protected void makeAnimate() {

		this.optionsLayout.startAnimation(SlideAnimation
				.inFromBottomAnimation());

	}

	/**
	 * Stops the game and opens the results screen with both scores, the elapsed time and the
	 * latest missed question. Cancelling the timer keeps onFinish from calling this again.
	 */
	public void endQuizGameOpenResultsActivity() {

		this.gameRunning = false;

		this.elapsedTime = (System.currentTimeMillis() - this.startTime);

		Intent intent = new Intent(this, ResultsActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("HOME_CORRECT", homeCorrectAnsCount);

		intent.putExtra("VISITOR_CORRECT", visitorCorrectAnsCount);

		intent.putExtra("ELAPSED_MS", elapsedTime);

		// gameCurrentQuestionId starts at 0, so after questions 0 to 4 the count sent is 5.
		intent.putExtra(
				"TOTAL_LOADED_QUESTIONS",
				gameCurrentQuestionId + 1);

		intent.putExtra("TOTAL_PLAYER_QUESTIONS",
				gameCurrentQuestionId + 1);

		intent.putExtra("DIFFICULT_QUESTION", difficultQuestion);

		intent.putExtra("DIFFICULT_QUESTION_ANSWER", difficultQuestionAnswer);

		intent.putExtra("TWO_PLAYERS_GAME", twoPlayersGame);

		intent.putExtra("VISITOR_NAME", visitorNickname);

		mCountDownTimer.cancel();

		startActivity(intent);

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Id 1 matches showDialog(1) in onKeyDown. The No button only closes the dialog, and Yes
		// ends the game.
		switch (id) {

		case 1:

			// Create out AlterDialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			AlertDialog asktoCloseQuizGame = builder.create();

			asktoCloseQuizGame.setMessage(getResources().getString(
					R.string.quit_quiz_session));

			asktoCloseQuizGame.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.app_no),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							return;

						}

					});

			asktoCloseQuizGame.setButton(DialogInterface.BUTTON_POSITIVE,
					getResources().getString(R.string.app_yes),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							endQuizGameOpenResultsActivity();

						}

					});

			return asktoCloseQuizGame;

		}

		return super.onCreateDialog(id);

	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// Back never leaves directly; it asks for confirmation. Other keys return false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showDialog(1);

			return true;
		}

		return false;

	}

	public void onQuestionTap(View v) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.quiz_activity_actions, menu);

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean itemConsumed = true;

		switch (item.getItemId()) {

		case R.id.action_rate:

			// The store URI is opened in a try block, so a device with no app to handle it simply
			// does nothing.
			Uri uriWebUrl = Uri
					.parse("market://details?id=me.soltanix.android.app1402");

			try {

				Intent openWebUriIntent = new Intent(Intent.ACTION_VIEW);

				openWebUriIntent.setData(uriWebUrl);

				startActivity(openWebUriIntent);

			} catch (Exception e) {

			}

			break;

		case R.id.action_settings:

			openPreferences();

			break;

		case R.id.action_info:

			openInfo();

			break;

		case R.id.action_promo_app1:

			Uri uriPromoUrl = Uri
					.parse("market://details?id=com.remifasonpr.wifipasswordconnected");

			try {

				Intent openWebUriIntent = new Intent(Intent.ACTION_VIEW);

				openWebUriIntent.setData(uriPromoUrl);

				startActivity(openWebUriIntent);

			} catch (Exception e) {

			}

			break;

		default:

			itemConsumed = super.onOptionsItemSelected(item);

			break;

		}

		return itemConsumed;
	}

	public void openPreferences() {

		Intent openPreferencesActivity = new Intent(this,
				PreferencesActivity.class);

		startActivity(openPreferencesActivity);

	}

	public void openInfo() {

		Intent openInfoActivity = new Intent(this, InfoActivity.class);

		startActivity(openInfoActivity);

	}

	public void onSignInFailed() {

	}

	public void onSignInSucceeded() {

	}

	/**
	 * Opens details for the latest missed question, with spaces replaced by underscores, so
	 * "Cesano Maderno" becomes "Cesano_Maderno". Without a network only a message is shown.
	 */
	public void onDetails(View v) {

		if (isNetworkAvailable()) {

			Intent openDetailsActivity = new Intent(this, DetailsActivity.class);

			if (difficultQuestion == null) {

				difficultQuestion = "Cesano Maderno";

			}

			String sanitizedDifficultQuestion = difficultQuestion.replaceAll(
					" ", "_");

			openDetailsActivity.putExtra("DIFFICULT_QUESTION",
					sanitizedDifficultQuestion);

			startActivity(openDetailsActivity);

		} else {

			Toast.makeText(this, "Attiva la rete per visualizzare i dettagli",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Reads the active network from ConnectivityManager. It returns false when there is none or it
	 * is not connected.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Keys of mTrackers. getTracker builds every tracker from the same configuration whatever the
	 * key.
	 */
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg:
						// roll-up tracking.
		ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a
							// company.
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Full countdown length of a new game in ms, and the value remainingTimeMillis is reset to.
	 */
	private long QUESTION_TIME_MILLIS = 60000;

	/**
	 * Creates each tracker once per key and caches it. Synchronization keeps two concurrent
	 * callers from creating two trackers for the same key.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {

		if (!mTrackers.containsKey(trackerId)) {

			Tracker t = GoogleAnalytics.getInstance(this).newTracker(
					R.xml.app_tracker);

			mTrackers.put(trackerId, t);

		}

		return mTrackers.get(trackerId);
	}

	public void onShareTextView(View v) {

		FlurryAgent.logEvent("on share button click");

		String questionToShare = getString(R.string.dove_si_trova_);

		questionToShare += currentQ.getQText() + "?";

		String optionsToShare = "" + currentQ.getOption1() + ", "
				+ currentQ.getOption2() + ", " + currentQ.getOption3() + ", "
				+ currentQ.getOption4() + "?";

		String statusToShare = getString(R.string.provate_voi_stessi);

		String urlToShare = "http://play.google.com/store/apps/details?id=me.soltanix.android.app1402";
		
		String textToShare = questionToShare + "\n" + optionsToShare + "\n"
				+ "(" + statusToShare + "\n" + urlToShare + ")";
		
		try {

			Intent shareTextIntent = new Intent();

			shareTextIntent.setAction(Intent.ACTION_SEND);

			shareTextIntent.putExtra(Intent.EXTRA_TEXT, textToShare);

			shareTextIntent.setType("text/plain");

			// Request code 1 is the one onActivityResult checks before granting the time bonus.
			startActivityForResult(shareTextIntent, 1);

		} catch (Exception e) {

			// Intercetta l'errore se l'app non esiste

		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == 1) {
			
			if (resultCode == RESULT_OK) {
				
				Toast.makeText(this, getString(R.string.congratulations),
						Toast.LENGTH_SHORT).show();

				if (mCountDownTimer!=null) {
					
					mCountDownTimer.cancel();
				}
				
				// A confirmed share grants 10000 ms. The current timer is cancelled because its
				// length cannot change, and a new one runs from the time left plus the bonus.
				this.remainingTimeMillis+=10000;

				// For example, with 23000 ms left the new timer runs 33000 ms, and its first tick
				// sets the bar to about 330.
				createCountDownTimer(remainingTimeMillis);

				this.mCountDownTimer.start();
				
			} else {
				
				Toast.makeText(this, getString(R.string.no_bonus),
						Toast.LENGTH_SHORT).show();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	   /**
	    * Replaces mCountDownTimer with a timer of the given length that ticks every 10 ms. Callers
	    * must call start() and must cancel any timer still running.
	    */
	   private void createCountDownTimer(long countDownTimeMillis) {
	    	
	        mCountDownTimer = new CountDownTimer(countDownTimeMillis, 10) {
	        	  	
	            @Override
	            public void onTick(long millisUntilFinished) {

	            	// Progress is the time left in tenths of a second: 60000 ms gives 600 and 1550
	            	// ms gives 15. Saving the value lets onStart and the share bonus continue from
	            	// it.
	            	mProgressBar.setProgress((int) (millisUntilFinished/100));
	            	
	            	remainingTimeMillis=millisUntilFinished;
	            	
	            }
	 
	            @Override
	            public void onFinish() {
	            	
	            	mProgressBar.setProgress(0);
	            	// Clearing the flag sends any answer still being handled to the results
	            	// instead of a new question. The results screen opens after the current delay,
	            	// so the last feedback stays visible.
	            	gameRunning=false;
	            	new Handler().postDelayed(new Runnable() {

	    				public void run() {

	    					endQuizGameOpenResultsActivity();
	    	                return;
	    	 
	    				}

	    			}, nextQuestionDelay);
	            }

	           };
	    }
	
}
