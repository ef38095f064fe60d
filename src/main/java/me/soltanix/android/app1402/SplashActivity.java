/*
 * Shows a full-screen splash with an animated logo while a background thread loads quiz questions
 * from four XML resources into the QuestionsSets lists, then opens QuizActivity. onCreate starts
 * the animation, schedules a daily repeating broadcast to AlarmNotificationReceiver, and starts a
 * thread that runs XMLparse(1) and then sends message 0 to splashHandler, which closes this screen
 * and starts the quiz. XMLparse walks each resource as a stream of pull-parser events, keeping its
 * state between events in shared fields (startTag, isContent, isOption, optInd, q). Each finished
 * question goes through optionShuffle before it is added to its set. The id counter is reset once
 * per parse and keeps increasing across all four files, so ids are unique across the sets.
 */
package me.soltanix.android.app1402;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashActivity extends Activity{
	protected boolean _active = true;
	 
	int i = 0;
	private Context appContext;
	private SharedPreferences preferences;
	
	private float knowledge;
	
	//variabili per parser XML
	private String startTag = "";
	private String endTag = "";
	private boolean isContent = false;
	/**
	 * True between <options> and </options>; while set, each start tag is checked for the answer
	 * marker and each text event fills the next option slot.
	 */
	private boolean isOption = false;
	int depth = 0;
	int pos = 0;
	/**
	 * Next question id, assigned in document order across all four files; resetAll sets it back to
	 * 0.
	 */
	int id = 0;
	/**
	 * One-based slot (1 to 4) that the next option text goes into; it returns to 1 at each closing
	 * options tag.
	 */
	int optInd = 1;
	int numLoadedQuest = 0;
	/**
	 * Question being built between <question> and </question>; it is null outside a question, so
	 * text outside one would hit a null reference.
	 */
	Question q;
	
	//Animazione
	AnimationSet rootSet;
	
	/**
	 * Closes the activity when a dialog button is pressed.
	 */
	DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.splashscreen);	
		
		// getAnimation also assigns rootSet itself, so this assignment stores the same object.
		rootSet = getAnimation();
		findViewById(R.id.ivLogo).startAnimation(rootSet);

		// promemoria quotidiano: AlarmNotificationReceiver
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
				PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmNotificationReceiver.class), 0));
		
		// Parsing runs off the UI thread so the logo animation keeps running. The switch to the
		// quiz is posted through splashHandler as soon as parsing ends, whatever stage the
		// animation has reached.
		new Thread(){
			@Override
			public void run() {
				numLoadedQuest = 0;
				XMLparse(1);	
				splashHandler.sendEmptyMessage(0);
			}
		}.start();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The session is opened here and closed in onStop, so every visible period of the screen
		// gets exactly one session.
		FlurryAgent.onStartSession(this, this.getString(R.string.flurry_code));
		
		// Stored value under KNOWLEDGE, or 10 when nothing has been saved.
		knowledge = preferences.getFloat("KNOWLEDGE",10);

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void onSignInFailed() {
	}

	public void onSignInSucceeded() {
	}
	
	/**
	 * Created during field initialisation on the main thread, so messages from the loader thread
	 * are handled on the main looper, where finishing and starting activities is done.
	 */
	private final Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// finish only marks this activity to close, so the startActivity call that follows
				// still runs and the splash does not stay in the back stack.
				finish();
				startActivity(new Intent(SplashActivity.this, QuizActivity.class));
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Builds one set that plays a drop-in and a scale-up together, then a slide-out after a delay.
	 */
	private AnimationSet getAnimation() {
		rootSet = new AnimationSet(true);
		rootSet.setInterpolator(new BounceInterpolator());
		// Absolute pixel deltas: the logo starts 400 px above its layout position and lands on it
		// after 400 ms.
		TranslateAnimation trans1 = new TranslateAnimation(0, 0, -400, 0);
        trans1.setStartOffset(0);
        trans1.setDuration(400);
        trans1.setFillAfter(true); //resto nella condizione (dimensioni e posizione) di quando ho finito l'animazione (altrimenti torna all'inizio)
		rootSet.addAnimation(trans1);
		
		// Grows from zero size to full size around the view's own centre (0.5 of its width and
		// height), over the same 400 ms as the drop.
		final ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(400);
		scale.setFillAfter(true);
		AnimationSet childSet = new AnimationSet(true);
		childSet.addAnimation(scale);
		childSet.setInterpolator(new BounceInterpolator());
		rootSet.addAnimation(childSet);
		
		// Moves right by the full width of the parent, with no vertical movement, taking the logo
		// off screen.
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,1.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,0.0f);
		// Offset from the start of the set, so the slide begins 1600 ms after the 400 ms entry
		// animations end.
		outtoRight.setStartOffset(2000);
		outtoRight.setDuration(400);
		outtoRight.setInterpolator(new AccelerateInterpolator());	
		rootSet.addAnimation(outtoRight);
		
		return rootSet;		
	}
	
	/*parsing file xml
	 * - 1:	1° parsing
	 */
	private synchronized void XMLparse(int flag){
		// Only flag 1 does any work; any other value returns with the sets untouched. An XML or IO
		// exception is caught and ignored, which leaves the current set partly filled and the
		// later files unread, and the thread still sends message 0.
		if(flag == 1){
			try {								
				// Resets the parser state and ids before any list is touched, so every call
				// numbers the questions from 0 again.
				resetAll();
				// Each set is emptied before refilling, so calling the parse again does not add
				// duplicates.
				QuestionsSets.refQV1().removeAllElements();
				
				// The parser starts at START_DOCUMENT; every branch of the loop falls through to
				// next(), which advances exactly one event per pass.
				XmlResourceParser xrp = this.getResources().getXml(R.xml.questionsita);
				while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (xrp.getEventType() == XmlPullParser.START_TAG) {
						startTag = xrp.getName();
						if(startTag.equals("question")) {
							q = new Question();
							q.setId(id); //numero progressivo della queistone; in questo modo saranno sequenziali
							id++;
						} else if (startTag.equals("content")) {
							isContent = true;
						} else if (startTag.equals("options")) {
							isOption = true;
						}
						// This runs for the options tag itself and for every start tag inside it.
						// A tag with exactly one attribute marks the current slot as the answer,
						// and it is read before that option's text moves optInd on. For example,
						// when the third option tag carries one attribute, optInd is 3 and the
						// answer index becomes 3.
						if(isOption){
							int n = xrp.getAttributeCount();
							if(n==1)
								q.setAnsInd(optInd); //l'opzione con un solo attributo è la risposta corretta
						}
					}//END START_TAG
					else if(xrp.getEventType() == XmlPullParser.END_TAG) {	
						endTag = xrp.getName();
						// Resetting here makes the next question's first option text go to slot 1.
						if(endTag.equals("options")){
							isOption = false;
							optInd = 1;
						} else if (endTag.equals("content")) {
							isContent = false;
						} else if (endTag.equals("question")) {
							// The question is complete: its options are shuffled, it is stored,
							// and q is cleared until the next question tag.
							q = optionShuffle(q);
							QuestionsSets.addQV1(q);
							q=null;
						}
					}//END END_TAG
					else if (xrp.getEventType() == XmlPullParser.TEXT){
						//Questa è la parte che permette il riconoscimento tags<start>contenuto<stop>, quindi vado a popolare
						String s1 = xrp.getText();
						// The content check comes first. The nom branch depends on startTag, which
						// still holds the last opened tag after that tag closes; nom text is
						// stored untrimmed.
						if(isContent && !isOption)
							q.setQText(s1.trim());
						else if (startTag.equals("nom"))
							q.setIndFull(s1);
						else if(isOption) {
							// Text past the fourth slot is dropped, but optInd still increases.
							if(optInd==1) 
								q.setOption1(s1.trim());
							else if(optInd==2) 
								q.setOption2(s1.trim());
							else if(optInd==3) 
								q.setOption3(s1.trim());
							else if(optInd==4) 
								q.setOption4(s1.trim());
							// Each text event inside options uses up one slot, so an option split
							// into two text events would shift the later options.
							optInd++;
						}
						//END TEXT
					}//END IF-ELSE-IF
					xrp.next();
				}
				xrp.close();
				
				// Same event handling as the first file, but finished questions go to the second
				// set.
				QuestionsSets.refQV2().removeAllElements();
				xrp = this.getResources().getXml(R.xml.tra20e30);
				while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (xrp.getEventType() == XmlPullParser.START_TAG) {
						startTag = xrp.getName();
						if(startTag.equals("question")) {
							q = new Question();
							q.setId(id); //numero progressivo della queistone; in questo modo saranno sequenziali
							id++;
						} else if (startTag.equals("content")) {
							isContent = true;
						} else if (startTag.equals("options")) {
							isOption = true;
						}
						if(isOption){
							int n = xrp.getAttributeCount();
							if(n==1)
								q.setAnsInd(optInd); //l'opzione con un solo attributo è la risposta corretta
						}
					}//END START_TAG
					else if(xrp.getEventType() == XmlPullParser.END_TAG) {	
						endTag = xrp.getName();
						if(endTag.equals("options")){
							isOption = false;
							optInd = 1;
						} else if (endTag.equals("content")) {
							isContent = false;
						} else if (endTag.equals("question")) {
							q = optionShuffle(q);
							QuestionsSets.addQV2(q);
							q=null;
						}
					}//END END_TAG
					else if (xrp.getEventType() == XmlPullParser.TEXT){
						//Questa è la parte che permette il riconoscimento tags<start>contenuto<stop>, quindi vado a popolare
						String s1 = xrp.getText();
						if(isContent && !isOption)
							q.setQText(s1.trim());
						else if (startTag.equals("nom"))
							q.setIndFull(s1);
						else if(isOption) {
							if(optInd==1) 
								q.setOption1(s1.trim());
							else if(optInd==2) 
								q.setOption2(s1.trim());
							else if(optInd==3) 
								q.setOption3(s1.trim());
							else if(optInd==4) 
								q.setOption4(s1.trim());
							optInd++;
						}
						//END TEXT
					}//END IF-ELSE-IF
					xrp.next();
				}
				xrp.close();
				// Same handling again for the third set, with ids continuing from the previous
				// files.
				QuestionsSets.refQV3().removeAllElements();
				xrp = this.getResources().getXml(R.xml.tra10e20);
				while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (xrp.getEventType() == XmlPullParser.START_TAG) {
						startTag = xrp.getName();
						if(startTag.equals("question")) {
							q = new Question();
							q.setId(id); //numero progressivo della queistone; in questo modo saranno sequenziali
							id++;
						} else if (startTag.equals("content")) {
							isContent = true;
						} else if (startTag.equals("options")) {
							isOption = true;
						}
						if(isOption){
							int n = xrp.getAttributeCount();
							if(n==1)
								q.setAnsInd(optInd); //l'opzione con un solo attributo è la risposta corretta
						}
					}//END START_TAG
					else if(xrp.getEventType() == XmlPullParser.END_TAG) {	
						endTag = xrp.getName();
						if(endTag.equals("options")){
							isOption = false;
							optInd = 1;
						} else if (endTag.equals("content")) {
							isContent = false;
						} else if (endTag.equals("question")) {
							q = optionShuffle(q);
							QuestionsSets.addQV3(q);
							q=null;
						}
					}//END END_TAG
					else if (xrp.getEventType() == XmlPullParser.TEXT){
						//Questa è la parte che permette il riconoscimento tags<start>contenuto<stop>, quindi vado a popolare
						String s1 = xrp.getText();
						if(isContent && !isOption)
							q.setQText(s1.trim());
						else if (startTag.equals("nom"))
							q.setIndFull(s1);
						else if(isOption) {
							if(optInd==1) 
								q.setOption1(s1.trim());
							else if(optInd==2) 
								q.setOption2(s1.trim());
							else if(optInd==3) 
								q.setOption3(s1.trim());
							else if(optInd==4) 
								q.setOption4(s1.trim());
							optInd++;
						}
						//END TEXT
					}//END IF-ELSE-IF
					xrp.next();
				}
				xrp.close();
				// Same handling for the fourth set; the ids continue from the earlier files.
				QuestionsSets.refQV4().removeAllElements();
				xrp = this.getResources().getXml(R.xml.questionsusa);
				while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (xrp.getEventType() == XmlPullParser.START_TAG) {
						startTag = xrp.getName();
						if(startTag.equals("question")) {
							q = new Question();
							q.setId(id); //numero progressivo della queistone; in questo modo saranno sequenziali
							id++;
						} else if (startTag.equals("content")) {
							isContent = true;
						} else if (startTag.equals("options")) {
							isOption = true;
						}
						if(isOption){
							int n = xrp.getAttributeCount();
							if(n==1)
								q.setAnsInd(optInd); //l'opzione con un solo attributo è la risposta corretta
						}
					}//END START_TAG
					else if(xrp.getEventType() == XmlPullParser.END_TAG) {	
						endTag = xrp.getName();
						if(endTag.equals("options")){
							isOption = false;
							optInd = 1;
						} else if (endTag.equals("content")) {
							isContent = false;
						} else if (endTag.equals("question")) {
							q = optionShuffle(q);
							QuestionsSets.addQV4(q);
							q=null;
						}
					}//END END_TAG
					else if (xrp.getEventType() == XmlPullParser.TEXT){
						//Questa è la parte che permette il riconoscimento tags<start>contenuto<stop>, quindi vado a popolare
						String s1 = xrp.getText();
						if(isContent && !isOption)
							q.setQText(s1.trim());
						else if (startTag.equals("nom"))
							q.setIndFull(s1);
						else if(isOption) {
							if(optInd==1) 
								q.setOption1(s1.trim());
							else if(optInd==2) 
								q.setOption2(s1.trim());
							else if(optInd==3) 
								q.setOption3(s1.trim());
							else if(optInd==4) 
								q.setOption4(s1.trim());
							optInd++;
						}
						//END TEXT
					}//END IF-ELSE-IF
					xrp.next();
				}
				xrp.close();
			} catch (XmlPullParserException e) {}
			catch (IOException e) {}
		}//END IF FLAG=1
	}
	
	//funzione per il mescolamento delle opzioni
	private Question optionShuffle(Question oQ){		
		// The originals are copied first because the cases below overwrite the fields they read
		// from.
		String o1 = oQ.qOpt1; //opzione 1 originale
		String o2 = oQ.qOpt2; //opzione 2 originale
		String o3 = oQ.qOpt3; //opzione 3 originale
		String o4 = oQ.qOpt4; //opzione 4 originale
		
		Random generatoreNumeriCasuali = new Random();
		// key is 0 to 3; 0 has no case, so about one question in four keeps its order.
		int key = generatoreNumeriCasuali.nextInt(4);	//key=i indici gli intervalli sono [0-3, 3=numero opzioni-1]
				
		// Each case swaps option 1 with option 2, 3 or 4, and the answer index follows whichever of
		// the two swapped options held it.
		switch (key){//mescolamento opzioni e aggiornamento indice risposta corretta
		case 1: //scambio opzione 1 con opzione2
			oQ.qOpt1 = o2;
			oQ.qOpt2 = o1;
			oQ.qOpt3 = o3;
			oQ.qOpt4 = o4;
			oQ.qAnsInd = (oQ.qAnsInd == 1) ? 2 : (oQ.qAnsInd == 2) ? 1 : oQ.qAnsInd;
			break;
		case 2: //scambio opzione 1 con opzione 3
			oQ.qOpt1 = o3;
			oQ.qOpt2 = o2;
			oQ.qOpt3 = o1;
			oQ.qOpt4 = o4;
			// Example: the answer is 3, so options 1 and 3 swap and the answer becomes 1; an
			// answer of 2 or 4 stays where it is.
			oQ.qAnsInd = (oQ.qAnsInd == 1) ? 3 : (oQ.qAnsInd == 3) ? 1 : oQ.qAnsInd;
			break;
		case 3: //scambio opzione 1 con opzione 4
			oQ.qOpt1 = o4;
			oQ.qOpt2 = o2;
			oQ.qOpt3 = o3;
			oQ.qOpt4 = o1;
			oQ.qAnsInd = (oQ.qAnsInd == 1) ? 4 : (oQ.qAnsInd == 4) ? 1 : oQ.qAnsInd;
			break;
		}	
		// The same object passed in is changed in place and returned.
		return oQ;
	}
	
	/**
	 * Puts the parser back in its starting state, so ids start at 0 and the first option fills
	 * slot 1.
	 */
	private void resetAll() {
		startTag = "";
		endTag = "";
		isContent = false;
		isOption = false;
		depth = 0;
		pos = 0;
		id = 0;
		optInd = 1;
	}
	
}
