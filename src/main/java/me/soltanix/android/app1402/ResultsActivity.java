/*
 * Shows the outcome of a finished quiz and folds it into the player's saved progress. onStart
 * reads the stored totals from the default SharedPreferences and, once per quiz, the results from
 * the launching Intent. It then scores the quiz, updates the lifetime right and wrong counts, the
 * knowledge percentage and the level through setTopViews and levelUp, and shows a colored toast.
 * onStop writes the totals back, so points, level and knowledge carry from one quiz to the next.
 * The evaluationComplete flag, saved with the results in the instance state, keeps a recreated or
 * re-entered screen from scoring the same quiz twice.
 */
package me.soltanix.android.app1402;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class ResultsActivity extends Activity {

	/**
	 * Ad unit for the interstitial built in onCreate.
	 */
	private static final String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final int REQUEST_LEADERBOARD = 0;
	private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
	private static final int SPLASH = 0;
	private static final int SELECTION = 1;
	private static final int SETTINGS = 2;
	/**
	 * Keys passed to Parolario.getString for messages: VOTACI after opening the store, PASSAPAROLA
	 * when sharing, OTTIMO_RISULTATO and PESSIMO_RISULTATO for a perfect or an empty quiz, and
	 * DONTPLAYALONE on quitting.
	 */
	private static final int VOTACI = 3;
	private static final int PASSAPAROLA = 2;
	/**
	 * Points span of one level: level n ends at n × 2000, so level 3 ends at 6000 points.
	 */
	private static final int COSTANTE_DI_LIVELLO = 2000;
	private static final int OTTIMO_RISULTATO = 0;
	private static final int PESSIMO_RISULTATO = 1;
	private static final int DONTPLAYALONE = 4;
	/**
	 * Track ids for lettoreAudio.play; the major one plays when this quiz beat half the stored top
	 * score.
	 */
	private static final int SOFT_MUSIC_MAJOR = 2;
	private static final int SOFT_MUSIC = 1;
	private Context appContext;
	private static final String APP_ID = "me.soltanix.android.app1402";
	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final String DEFAULT_NICKNAME = "Italo";
	
	private static final String[] INAPP_IDS = {};
	private static final String[] FEATURES = {};

	/**
	 * Highest level; passing it in levelUp restarts the game from level 1.
	 */
	private static final int MAX_LEVEL = 25;
	private static final int FRAGMENT_COUNT = 3;

	private SharedPreferences preferencesFromActivity;

	private Fragment[] fragments = new Fragment[FRAGMENT_COUNT]; // splash, selection, setting

	/**
	 * Questions in this quiz, used as a divisor for time per question and for knowledge, so it
	 * must stay nonzero; the Intent default of 1 keeps it so.
	 */
	private int totalPlayerQuestions = 1;
	private String homeNickname = DEFAULT_NICKNAME;

	/**
	 * Knowledge values are percentages of correct answers: updated covers every quiz ever counted,
	 * stored is the value saved at the last onStop, latestQuiz covers this quiz only.
	 */
	float updatedKnowledge = 20;
	float storedKnowledge = 20;
	float latestQuizKnowledge = 20;

	/**
	 * Upper bound of each random color channel for the toast background, drawn in onStart.
	 */
	private int colorSpan = 255;
	private int greenL;
	private int redL;

	private int blueL;

	private int homeCorrectAnswers = 0;
	/**
	 * Stored points plus this quiz's points; saved in onStop and in the instance state.
	 */
	private int updatedPoints;
	private int storedPoints;
	private int launchesCount = 0;
	private int latestQuizPoints;
	private boolean perfectTest = false;
	/**
	 * 1.5 for a perfect quiz, 1.0 otherwise; a factor of the quiz points.
	 */
	private float perfectTestFactor;

	private int gameLevel = 1;
	/**
	 * End of the current level; recomputed from gameLevel in onStart and in levelUp.
	 */
	private int levelEndPoints = COSTANTE_DI_LIVELLO;
	/**
	 * 1 when two options are enabled, 1.5 otherwise, so quizzes with more options score half as
	 * much again.
	 */
	private float optionsFactor = 1;
	private boolean resultsFrom2PAvailable = false;

	private long totalLoadedQuestions = 1;

	/**
	 * Set once in onCreate and counts a connection still being set up; isNetworkAvailable instead
	 * checks at call time and needs a connected network.
	 */
	private boolean deviceIsOnline = false;

	SharedPreferences preferences;

	ImageButton ib1;
	ImageButton ib3;
	LocationManager lm;
	Location location;
	Context context;
	private AudioPlayer lettoreAudio = new AudioPlayer();

	Drawable drawable;
	Button btnMore;

	private View llDifficultQuestion;
	private String difficultQuestion = "";
	private String difficultQuestionAnswer = "";
	private TextView tvLatestDifficultQuestion;
	private ImageButton buttonDetails;
	private SharedPreferences.Editor editor;

	private TextView tvLevel;
	private TextView tvUpdatedPoints;
	private RatingBar rbKnowledge;
	private Toast resultToast;
	private TextView resultToastText;
	private View toastLayout;

	private Typeface internalFont;

	private Typeface internalBoldFont;
	private int visitorCorrectAnswers;
	private int homeEverCorrectAnswersCount;
	private int homeEverWrongAnswersCount;
	private boolean evaluationComplete;
	private boolean twoOptionsEnabled;
	/**
	 * Whole quiz duration from the Intent; questionDurationMilli is this divided by the question
	 * count.
	 */
	private long sessionDurationMilli;
	private long questionDurationMilli;
	/**
	 * Each bonus is 1.1 when its NAG_APP_n_DOWNLOADED preference is set and 1.0 otherwise; all
	 * five together multiply the points by about 1.61.
	 */
	private float bonusNagApp1;
	private float bonusNagApp2;
	private float bonusNagApp3;
	private float bonusNagApp4;
	/**
	 * Knowledge on the 0 to 5 star scale of rbKnowledge, in half steps.
	 */
	private float updatedKnowledgeRating;
	/**
	 * Together with getMorePoints and showInterstitial, chosen by setImageButton1 so that exactly
	 * one is true; onImageButton1 acts on it.
	 */
	private boolean rateThisApp;
	private String visitorNickname;
	TableRow tr1;
	private MenuItem settings;
	private boolean nagApp1downloaded;
	private boolean nagApp2downloaded;
	private boolean nagApp3downloaded;
	private boolean nagApp4downloaded;
	private boolean nagApp5downloaded;
	/**
	 * Base text size in dip, parsed from the dimensione_testo string preference.
	 */
	private Float textSize;
	private ImageButton nagScreenButton;
	private float bonusNagApp5;
	private boolean getMorePoints;
	private ProgressBar pbPointsInLevel;
	private TextView tvLevelEndPoints;
	private boolean showInterstitial;
	LinearLayout linearLayout;
	private InterstitialAd interstitial;
	/**
	 * Read under "homeTop" plus the scelta_comuni preference, so each selection keeps its own top
	 * score.
	 */
	private int homeTopCorrectAnswers;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_results);
		context = this;
		appContext = getApplicationContext();

		perfectTest = false;
		// Ricreata (per esempio dopo una rotazione): il quiz è già valutato e i suoi totali sono già
		// salvati, quindi si riprendono i risultati invece di sommarli di nuovo.
		if (savedInstanceState != null) {
			evaluationComplete = savedInstanceState.getBoolean("EVALUATION_COMPLETE");
			homeCorrectAnswers = savedInstanceState.getInt("HOME_CORRECT");
			totalPlayerQuestions = savedInstanceState.getInt("TOTAL_PLAYER_QUESTIONS");
			questionDurationMilli = savedInstanceState.getLong("QUESTION_MS");
			resultsFrom2PAvailable = savedInstanceState.getBoolean("TWO_PLAYERS_GAME");
			difficultQuestion = savedInstanceState.getString("DIFFICULT_QUESTION");
			difficultQuestionAnswer = savedInstanceState.getString("DIFFICULT_QUESTION_ANSWER");
			updatedPoints = savedInstanceState.getInt("PUNTEGGIO");
			updatedKnowledge = savedInstanceState.getFloat("KNOWLEDGE");
			updatedKnowledgeRating = savedInstanceState.getFloat("KNOWLEDGE_RATING");
			levelEndPoints = savedInstanceState.getInt("LEVEL_END_POINTS");
		}

		// GESTIONE TOAST PERSONALIZZATO
		// Initialize simple Toast
		resultToast = new Toast(getApplicationContext());

		// Set up inflater for inflating custom view
		LayoutInflater inflater = getLayoutInflater();

		// Display toast at center of screen
		resultToast.setGravity(Gravity.CENTER, 0, 0);
		resultToast.setDuration(Toast.LENGTH_SHORT);
		// The custom layout supplies resultToastText; each caller sets its text before showing.
		toastLayout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		resultToast.setView(toastLayout);
		resultToastText = (TextView) toastLayout.findViewById(R.id.toast_text);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tvAverageQuizTime = (TextView) findViewById(R.id.tvAverageQuizTime);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvUpdatedPoints = (TextView) findViewById(R.id.tvUpdatedPoints);
		 tvTitle = (TextView)findViewById(R.id.tvPrevTitle);
		rbKnowledge = (RatingBar) findViewById(R.id.rbKnowledge);
		pbPointsInLevel = (ProgressBar) findViewById(R.id.pbPointsInLevel);
		tvLevelEndPoints = (TextView) findViewById(R.id.tvLevelEndPoints);

		btnMore = (Button) findViewById(R.id.btnMore);
		ib1 = (ImageButton) findViewById(R.id.imageButton1);
		ib3 = (ImageButton) findViewById(R.id.imageButton3);
		// Looks up imageButton1, the same view as ib1.
		nagScreenButton = (ImageButton) findViewById(R.id.imageButton1);

		internalFont = Typeface.createFromAsset(getAssets(),
				"sansuswebissimo.ttf");
		internalBoldFont = Typeface.createFromAsset(getAssets(),
				"sansuswebissimo.ttf");
		tv1.setTypeface(internalBoldFont);
		tv2.setTypeface(internalFont);
		tv3.setTypeface(internalFont);
		tv4.setTypeface(internalBoldFont);
		tvTitle.setTypeface(internalBoldFont);
		tv2.setText(R.string.exact_answers);
		tv3.setText(R.string.your_level);
		// The interstitial is requested only when Google Play services reports SUCCESS and the API
		// level is Gingerbread or later; otherwise isLoaded stays false and setImageButton1 never
		// picks the ad.
		int playServicesStatus = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(INTERSTITIAL_UNIT_ID);
		AdRequest interstitialAdRequest = new AdRequest.Builder()
				.addKeyword("giochi").addKeyword("games").build();
		if (playServicesStatus == ConnectionResult.SUCCESS
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			interstitial.loadAd(interstitialAdRequest);
		}
		playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = conMgr.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
			deviceIsOnline = true;
		}
		llDifficultQuestion = (LinearLayout) findViewById(R.id.ll_results_difficult_question);
		llDifficultQuestion.setBackgroundResource(R.drawable.sfumato);
		tvLatestDifficultQuestion = (TextView) findViewById(R.id.tv_results_difficult_town);
		buttonDetails = (ImageButton) findViewById(R.id.btn_results_details);
		// ib1 and ib3 are visible only when a network is connected at creation.
		if (isNetworkAvailable()) {
			ib1.setVisibility(View.VISIBLE);
			ib3.setVisibility(View.VISIBLE);
		} else {
			ib3.setVisibility(View.INVISIBLE);
			ib1.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (Math.random() < .1) {
			colorSpan = 255;
		} // default: gamma completa
		// Each channel is an independent random value from 0 to colorSpan inclusive, so the toast
		// color changes on every start.
		redL = (int) Math.round(colorSpan * Math.random());
		greenL = (int) Math.round(colorSpan * Math.random());
		blueL = (int) Math.round(colorSpan * Math.random());

		// Both calls return the app's default preferences file.
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		preferencesFromActivity = PreferenceManager.getDefaultSharedPreferences(this);

		// Defaults for a first run: 0 points, knowledge 5, one launch, level 1.
		storedPoints = preferences.getInt("PUNTEGGIO", 0);
		storedKnowledge = preferences.getFloat("KNOWLEDGE", 5);
		launchesCount = preferences.getInt("LAUNCHES_COUNT", 1);
		homeNickname = preferencesFromActivity.getString("home_nickname", DEFAULT_NICKNAME );
		visitorNickname = preferencesFromActivity.getString("visitor_nickname", "Ospite");
		gameLevel = preferences.getInt("GAME_LEVEL", 1);
		twoOptionsEnabled = preferences.getBoolean("two_options_enabled", true);
		homeEverCorrectAnswersCount = preferences.getInt("HOME_EVER_CORRECT", 0);
		homeEverWrongAnswersCount = preferences.getInt("HOME_EVER_WRONG", 0);
		homeTopCorrectAnswers = preferences.getInt("homeTop" + preferences.getString("scelta_comuni", "1"), 0);
		nagApp1downloaded = preferences.getBoolean("NAG_APP_1_DOWNLOADED", false);
		nagApp2downloaded = preferences.getBoolean("NAG_APP_2_DOWNLOADED", false);
		nagApp3downloaded = preferences.getBoolean("NAG_APP_3_DOWNLOADED", false);
		nagApp4downloaded = preferences.getBoolean("NAG_APP_4_DOWNLOADED", false);
		nagApp5downloaded = preferences.getBoolean("NAG_APP_5_DOWNLOADED", false);
		
		// The title is drawn 10 dip larger, and tv4, which shows the knowledge percentage, at
		// twice the base size.
		textSize = Float.valueOf(preferences.getString("dimensione_testo", "30"));
		 tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
		 textSize+10);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize * 2);
		
		// The evaluation runs once per quiz. onStart runs again on returning from share, details
		// or settings, and without this flag points and lifetime counts would be added twice. The
		// quiz-start handlers clear it; a recreated screen takes it back from its saved state.
		if (!evaluationComplete) {
			// Null when the Intent carries no difficult question; the text below is then left as
			// the layout sets it.
			difficultQuestion = getIntent().getStringExtra("DIFFICULT_QUESTION");
			difficultQuestionAnswer = getIntent().getStringExtra("DIFFICULT_QUESTION_ANSWER");

			homeCorrectAnswers = getIntent().getIntExtra("HOME_CORRECT", 1);
			if (getIntent().hasExtra("VISITOR_CORRECT")) {
				visitorCorrectAnswers = getIntent().getIntExtra("VISITOR_CORRECT", 0);
			}
			if (getIntent().hasExtra("TWO_PLAYERS_GAME")) {
				resultsFrom2PAvailable = getIntent().getBooleanExtra("TWO_PLAYERS_GAME", false);
			}
			totalPlayerQuestions = getIntent().getIntExtra("TOTAL_PLAYER_QUESTIONS", 1);
			totalLoadedQuestions = getIntent().getIntExtra("TOTAL_LOADED_QUESTIONS", 1);
			// Missing extras default to one question, one correct answer and 60000 ms.
			sessionDurationMilli = getIntent().getLongExtra("ELAPSED_MS", 60000);
			// Derived from the stored level: level 2 ends at 4000 points.
			levelEndPoints = gameLevel * COSTANTE_DI_LIVELLO;

			// Long division: 80000 ms over 10 questions gives 8000 ms per question.
			questionDurationMilli = sessionDurationMilli / totalPlayerQuestions;
			// Lifetime counts grow by this quiz; onStop saves them.
			homeEverCorrectAnswersCount += homeCorrectAnswers;
			homeEverWrongAnswersCount += totalPlayerQuestions - homeCorrectAnswers;

			// For example, 7 correct out of 10 gives 70.0.
			latestQuizKnowledge = (float) (homeCorrectAnswers * 100) / totalPlayerQuestions;

			if (twoOptionsEnabled) {
				optionsFactor = 1;
			} else {
				optionsFactor = (float) 1.5;
			}

			if (homeCorrectAnswers == totalPlayerQuestions) {
				perfectTest = true;
				perfectTestFactor = (float) 1.5;
			} else {
				perfectTest = false;
				perfectTestFactor = (float) 1.0;
			}
			if (nagApp1downloaded) {
				bonusNagApp1 = (float) 1.1;
			} else {
				bonusNagApp1 = (float) 1.0;
			}
			if (nagApp2downloaded) {
				bonusNagApp2 = (float) 1.1;
			} else {
				bonusNagApp2 = (float) 1.0;
			}
			if (nagApp3downloaded) {
				bonusNagApp3 = (float) 1.1;
			} else {
				bonusNagApp3 = (float) 1.0;
			}
			if (nagApp4downloaded) {
				bonusNagApp4 = (float) 1.1;
			} else {
				bonusNagApp4 = (float) 1.0;
			}
			if (nagApp5downloaded) {
				bonusNagApp5 = (float) 1.1;
			} else {
				bonusNagApp5 = (float) 1.0;
			}
			/*
			 * - livello - domanda - punti/ms - opzioni - perfect
			 */
			latestQuizPoints = Math
					.round((int) Math.sqrt((26 - gameLevel))
							* homeCorrectAnswers * optionsFactor
							* perfectTestFactor * (Math
							.round(storedKnowledge * 2f / 10f) / 2f) * 1000f / questionDurationMilli
							* bonusNagApp1 * bonusNagApp2 * bonusNagApp3
							* bonusNagApp4 * bonusNagApp5);
			// latestQuizPoints, computed just above, multiplies left to right: the integer part of
			// sqrt(26 − level), the correct answers, the option and perfect factors, the stored
			// knowledge on a 0–5 scale in half steps, 1000 over the ms per question, and the five
			// bonuses. Example: level 1 gives 5; with 8 correct, two options, not perfect,
			// knowledge 60 giving 6 and 8000 ms per question, 5 × 8 × 6 × 1000 / 8000 = 30 points.
			// At level 11 the root part drops to 3. The toast must be set up after this, since it
			// shows the points.
			initializeResultToast();

			// Shown before setTopViews, which may replace the text with the level-up message and
			// show the toast again.
			resultToast.show();

			updatedPoints = storedPoints + latestQuizPoints;
			// Integer division truncates before Math.round: 2 right and 1 wrong give 200 / 3 = 66.
			// The rating then halves a rounded tenth: 66 → round(6.6) = 7 → 3.5 stars, and 85 →
			// 8.5 → 9 → 4.5.
			updatedKnowledge = Math.round(homeEverCorrectAnswersCount * 100 / (homeEverCorrectAnswersCount + homeEverWrongAnswersCount));
			updatedKnowledgeRating = Math.round(updatedKnowledge/10f)/2f;

			// Runs after updatedPoints is set, since it compares them with levelEndPoints.
			setTopViews();

				// Runs after the rating is computed, since the rate choice depends on it.
				setImageButton1();

			evaluationComplete = true;
		}

		audioEnabled = preferencesFromActivity.getBoolean("audio_enabled", false);

		FlurryAgent.onStartSession(this, getString(R.string.flurry_code));

		// Chosen again on every start, so the button switches to the ad once an interstitial has
		// finished loading.
		setImageButton1();
		if (audioEnabled) {
			// Integer half: with a top of 10, 6 correct answers play the major track; with a top
			// of 9, 5 are enough.
			if (homeCorrectAnswers > homeTopCorrectAnswers / 2) {
				lettoreAudio.play(this, SOFT_MUSIC_MAJOR, false);
			} else {
				lettoreAudio.play(this, SOFT_MUSIC, false);
			}
		}
		if (difficultQuestion != null) {
			tvLatestDifficultQuestion.setText(difficultQuestion + getString(R.string._si_trova_in_) + difficultQuestionAnswer);
			// The details button appears only when a difficult question exists and a network is
			// connected.
			if (isNetworkAvailable()) {
				buttonDetails.setVisibility(View.VISIBLE);
			} else {
				buttonDetails.setVisibility(View.GONE);
			}
		}
	}

	private void setTopViews() {
		// Strictly greater: exactly 4000 points at level 2 do not level up, and a single call
		// raises at most one level even if the points pass several ends.
		if (updatedPoints > levelEndPoints) {
			levelUp();
		}

		tv1.setText(String.valueOf(homeCorrectAnswers));
		tv4.setText(String.valueOf((int) updatedKnowledge) + "%");
		
		tvAverageQuizTime.setText(getString(R.string.Average_quiz_time_) + formatElapsedTime2(questionDurationMilli) + getString(R.string._secondi_));
		
		tvLevel.setText(getString(R.string.livello_) + String.valueOf(gameLevel));
		tvUpdatedPoints.setText(getString(R.string.punti_) + updatedPoints);
		rbKnowledge.setRating(updatedKnowledgeRating);
		// The bar measures total points against the end of the current level, for example 5000 of
		// 6000 at level 3.
		pbPointsInLevel.setMax(levelEndPoints);
		pbPointsInLevel.setProgress(updatedPoints);
		tvLevelEndPoints.setText(String.valueOf(levelEndPoints));
	}

	private void initializeResultToast() {
		// The first match wins: two-player scores, then a perfect quiz, then zero correct,
		// otherwise correct over total with the points gained.
		if (resultsFrom2PAvailable) {
			resultToastText.setText(homeNickname + " " + homeCorrectAnswers
					+ "\n" + visitorNickname + " " + visitorCorrectAnswers);
		} else if (perfectTest) {
			perfectTest = true;
			resultToastText.setText(homeNickname + ", "
					+ Parolario.getString(this, OTTIMO_RISULTATO) + "\n+"
					+ latestQuizPoints + " " + getString(R.string.punti));
		} else if (homeCorrectAnswers == 0) {
			resultToastText.setText("Forza, " + homeNickname + ". "
					+ Parolario.getString(this, PESSIMO_RISULTATO) + "\n"
					+ latestQuizPoints + " " + getString(R.string.punti)
			);
		} else {
			resultToastText.setText(getString(R.string.exact_answers)
					+ homeCorrectAnswers + "/" + totalPlayerQuestions + "\n+"
					+ latestQuizPoints + " " + getString(R.string.punti));
		}
		toastLayout.setBackgroundColor(Color.rgb(redL, greenL, blueL));
	}

	public void showResultToast(
			CharSequence messaggio
	) {
		// The duration set here stays LENGTH_LONG for later shows of the same toast, including
		// those from onStart and levelUp.
		resultToastText.setText(messaggio);
		toastLayout.setBackgroundColor(Color.rgb(redL, greenL, blueL));
		resultToast.setDuration(Toast.LENGTH_LONG);
		resultToast.show();
	}

	/*
	 * Chooses what image button 1 does: getMorePoints by default, rating
	 * after many launches with a high knowledge rating, or the interstitial
	 * when one is loaded.
	 */
	private void setImageButton1() {
		getMorePoints = true;
		rateThisApp = false;
		showInterstitial = false;
		ib1.setImageResource(R.drawable.bonus);
		// Rating replaces the bonus only after more than 100 launches, with a rating of at least
		// 4.5 (knowledge of 85% or more) and a connection at creation.
		if (launchesCount > 100 && updatedKnowledgeRating >= 4.5
				&& deviceIsOnline) {

			rateThisApp = true;
			getMorePoints = false;
			ib1.setImageResource(R.drawable.vota);
		}
		// A loaded ad overrides both earlier choices, so exactly one of the three flags ends true.
		if (interstitial.isLoaded() && deviceIsOnline) {
			ib1.setImageResource(R.drawable.pubblicita);
			rateThisApp = false;
			getMorePoints = false;
			showInterstitial = true;
		}
	}

	/**
	 * Formats milliseconds as seconds with one truncated tenth: 8450 gives "8.4", 750 gives "0.7",
	 * 12000 gives "12.0"; the under-one-second branch yields the same as the general one.
	 */
	private String formatElapsedTime2(long elapsedMilliseconds) {
		StringBuilder formattedTime = new StringBuilder();
		long seconds = 0;
		long fractionalSeconds = 0;
		if (elapsedMilliseconds < 1000) {
			fractionalSeconds = (elapsedMilliseconds / 100);
		} else {
			seconds = (elapsedMilliseconds / 1000);
			fractionalSeconds = ((elapsedMilliseconds - (seconds * 1000)) / 100);
		}
		formattedTime.append(seconds).append(".").append(fractionalSeconds);
		return formattedTime.toString();
	}

	private void levelUp() {
		// Level and points are saved at once with commit, rather than waiting for onStop.
		gameLevel += 1;
		isNetworkAvailable();
		resultToastText.setText(getString(R.string.new_level_));

		// Past level 25 the game restarts at level 1 with 1 point, and the completion text
		// replaces the new-level text.
		if (gameLevel > MAX_LEVEL) {
			gameLevel = 1;
			updatedPoints = 1;

			resultToastText.setText(getString(R.string.hai_completato_il_gioco_));
		}
		// For example, reaching level 4 moves the end to 8000 points.
		levelEndPoints = gameLevel * COSTANTE_DI_LIVELLO;
		resultToast.show();

		editor = preferences.edit();
		editor.putInt("GAME_LEVEL", gameLevel);
		editor.putInt("PUNTEGGIO", updatedPoints);

		editor.commit();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Math.random() < 0) {
			startActivity(new Intent(this, NagActivity.class));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves exactly the values onCreate reads back, under the same keys; EVALUATION_COMPLETE
		// makes a recreated screen skip scoring in onStart.
		outState.putBoolean("EVALUATION_COMPLETE", evaluationComplete);
		outState.putInt("HOME_CORRECT", homeCorrectAnswers);
		outState.putInt("TOTAL_PLAYER_QUESTIONS", totalPlayerQuestions);
		outState.putLong("QUESTION_MS", questionDurationMilli);
		outState.putBoolean("TWO_PLAYERS_GAME", resultsFrom2PAvailable);
		outState.putString("DIFFICULT_QUESTION", difficultQuestion);
		outState.putString("DIFFICULT_QUESTION_ANSWER", difficultQuestionAnswer);
		outState.putInt("PUNTEGGIO", updatedPoints);
		outState.putFloat("KNOWLEDGE", updatedKnowledge);
		outState.putFloat("KNOWLEDGE_RATING", updatedKnowledgeRating);
		outState.putInt("LEVEL_END_POINTS", levelEndPoints);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// mostra i risultati ripresi in onCreate
		setTopViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the Flurry session opened in onStart.
		FlurryAgent.onEndSession(this);

		// Writes the totals that onStart reads, so the next quiz's stored points and lifetime
		// counts include this one; commit writes synchronously.
		editor = preferences.edit();
		editor.putFloat("KNOWLEDGE", updatedKnowledge);
		editor.putInt("LAUNCHES_COUNT", launchesCount);
		editor.putBoolean("TWO_PLAYERS_GAME", resultsFrom2PAvailable);
		editor.putInt("PUNTEGGIO", updatedPoints);
		editor.putInt("GAME_LEVEL", gameLevel);
		editor.putInt("HOME_EVER_CORRECT", homeEverCorrectAnswersCount);
		editor.putInt("HOME_EVER_WRONG", homeEverWrongAnswersCount);
		editor.commit();

		// Stops the music started in onStart.
		lettoreAudio.stop();

	}

	/**
	 * Starts a new single-player quiz.
	 * 
	 * @param v
	 *            the button, ignored
	 */
	public void openQuizActivityStartQuiz1P(View v) {

		// Counted per quiz started here and saved by onStop when this screen stops; it gates the
		// rate choice.
		launchesCount += 1;
		evaluationComplete = false;
		Intent intent = new Intent(this, QuizActivity.class);
		intent.putExtra("TWO_PLAYER_GAME", false);
		// If a QuizActivity is already in the task, this screen and any above it close and that
		// instance gets the Intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	/**
	 * Same as the single-player start, with TWO_PLAYER_GAME set to true.
	 */
	public void openQuizActivityStartQuiz2P(View v) {

		launchesCount += 1;

		evaluationComplete = false;

		Intent intent = new Intent(this, QuizActivity.class);
		intent.putExtra("TWO_PLAYER_GAME", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Asks the user to confirm quitting when back is pressed.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		AlertDialog alertDialog;

		switch (id) {
		// SELECTION is the id that onKeyDown passes to showDialog.
		case SELECTION:
			dialog = new AlertDialog.Builder(this).create();
			alertDialog = (AlertDialog) dialog;
			alertDialog.setMessage(getResources().getString(
					R.string.quit_confirm_request));
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources()
					.getString(R.string.app_yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Closes this screen, then the quiz screen; the farewell toast still
							// shows because it uses the application context.
							finish();
							// Quitting also finishes the quiz screen returned by
							// QuizActivity.getInstance(), while it has not been destroyed.
							if (QuizActivity.getInstance() != null) {
								QuizActivity.getInstance().finish();
							}
							showResultToast(Parolario
									.getString(context, DONTPLAYALONE));
						}
					});
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources()
					.getString(R.string.app_no),
					new DialogInterface.OnClickListener() {
						// AlertDialog dismisses itself on any button, so No needs no code.
						@Override
						public void onClick(DialogInterface dialog, int which) {
						} // - gestite automaticamente - programmo solo SI
					});
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back always opens the quit dialog and is consumed; other keys return false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(SELECTION);
			handled = true;
		}
		return handled;
	}

	public void onShareButton(View view) {
		// Sharing is offered only on a connected network.
		if (isNetworkAvailable()) {
			FlurryAgent.logEvent("on share button click");
			String highlightResults = "";
			// The score is quoted only with more than 2 correct answers, for example "3/10".
			if (homeCorrectAnswers > 2) {
				highlightResults = getString(R.string.il_risultato_)
						+ homeCorrectAnswers + "/" + totalPlayerQuestions
						+ "!!\n";

			}
			String textToShare = getString(R.string.provate_voi_stessi);
			String marketUri = "http://play.google.com/store/apps/details?id=me.soltanix.android.app1402";
			textToShare = "(" + textToShare + "\n" + marketUri + ")";

			textToShare = highlightResults + textToShare;

			try {
				Intent sharingIntent = new Intent();
				sharingIntent.setAction(android.content.Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
				sharingIntent.setType("text/plain");
				Toast.makeText(this, Parolario.getString(this, PASSAPAROLA),
						Toast.LENGTH_SHORT).show();
				// Request code 1 ties this share to the bonus in onActivityResult; a failure to
				// start is caught and nothing follows.
				startActivityForResult(sharingIntent, 1);
			} catch (Exception e) {

			}

		}
	}
	public void onImageButton1(View view) {

		// The flags come from setImageButton1; the bonus choice opens NagActivity.
		if (getMorePoints) {
			resultToastText.setText(R.string.altre_app_);
			resultToast.show();
			startActivity(new Intent(this, NagActivity.class));
		}
		if (rateThisApp) {

			// The market scheme needs an app that handles it; without one
			// ActivityNotFoundException is caught and no toast shows.
			Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

			try {
				context.startActivity(goToMarket);
				resultToastText.setText(Parolario.getString(this, VOTACI));
				resultToast.show();
			} catch (ActivityNotFoundException e) {
			}
		}
		if (showInterstitial) {
			// Checks again, since the ad may have been shown or dropped since setImageButton1 ran.
			if (interstitial.isLoaded()) {
				displayInterstitial();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.quiz_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; any other item is left to super.
		boolean itemConsumed = true;
		switch (item.getItemId()) {

		case R.id.action_settings:
			openPreferences();
			break;

		case R.id.action_info:
			openInfo();
			break;

		case R.id.action_rate:
			// A failure to open the store listing is caught and ignored.
			Uri uri2 = Uri
					.parse("market://details?id=me.soltanix.android.app1402");
			try {
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setData(uri2);
				startActivity(intent2);
			} catch (Exception e) {
			}
			break;

		default:

			itemConsumed = super.onOptionsItemSelected(item);

		}

		return itemConsumed;

	}

	public void openPreferences() {

		Intent intent = new Intent(this, PreferencesActivity.class);

		startActivity(intent);

	}

	public void openInfo() {

		Intent intent = new Intent(this, InfoActivity.class);

		startActivity(intent);

	}

	/**
	 * Same as openPreferences, with the single-View signature a layout click handler needs.
	 */
	public void openSettings2(View v) {

		Intent intent = new Intent(this, PreferencesActivity.class);

		startActivity(intent);

	}

	public void displayInterstitial() {
		// Shows only a loaded ad, so early calls do nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	public void onSignInFailed() {
		// Both sign-in callbacks end with both bars hidden.
		showSignInBar();
	}

	public void onSignInSucceeded() {
		showSignOutBar();
	}

	private void showSignInBar() {
		findViewById(R.id.sign_in_bar).setVisibility(View.GONE);
		findViewById(R.id.sign_out_bar).setVisibility(View.GONE);
	}

	private void showSignOutBar() {
		findViewById(R.id.sign_in_bar).setVisibility(View.GONE);
		findViewById(R.id.sign_out_bar).setVisibility(View.GONE);
	}

	public void onDetails(View v) {
		if (isNetworkAvailable()) {

			Intent intent = new Intent(this, DetailsActivity.class);
			// A null question falls back to a fixed name, so the details screen always gets one.
			if (difficultQuestion == null) {
				difficultQuestion = "Cesano Maderno";
			}
			// Spaces become underscores: "San Marco" is sent as "San_Marco".
			String difficult = difficultQuestion.replaceAll(" ", "_");
			intent.putExtra("DIFFICULT_QUESTION", difficult);
			startActivity(intent);
		} else {
			Toast.makeText(this, "Attiva la rete per approfondire",
					Toast.LENGTH_LONG).show();
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Needs a connected network at call time; a connection still being set up does not count.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The bonus is 1000 points and only for RESULT_OK; setTopViews may level up, and onStop
		// saves the points.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// bonus for sharing the results
				updatedPoints += 1000;
				setTopViews();
				showResultToast(getString(R.string.congratulations_results_share));
			} else {
				Toast.makeText(this, getString(R.string.no_bonus),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// True only between onResume and onPause.
		isResumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

	/**
	 * Filled in onCreate: tv1 shows the correct answers, tv4 the knowledge percentage, tv2 and tv3
	 * labels.
	 */
	TextView tv4;
	TextView tv2;
	TextView tv3;
	TextView tv1;
	TextView tvAverageQuizTime;
	private TextView tvTitle;
	private boolean audioEnabled;
	private boolean isResumed = false;

}
